package com.ixronia.legend.adp.s2s;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The type-66 API banner from LegendLayout, the stand-in playing the API server.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiAdapterTest extends OwnAdTestBase {

	@Test
	public void apiBannerIsShownAndItsClickSentWithTheAppId() throws Exception {
		serveConfig(66, "");
		server.answer("/ad.mh", 200, "{\"sid\":\"sess1\",\"ad_img\":\"http://img.example/a.png\",\"link_url\":\"http://land.example/a\"}");
		server.answer("/Event.mh", 200, "");
		startBanner();
		APIAdapter adapter = awaitAdapter(APIAdapter.class, a -> a.bannerWebView != null);
		assertTrue(server.requests("/ad.mh").get(0).uri.startsWith("/ad.mh?appid=ownappid&width=320&height=50&"));
		assertTrue(shadowOf(adapter.bannerWebView).getLastLoadDataWithBaseURL().data.contains("http://img.example/a.png"));
		pageFinished(adapter.bannerWebView);
		awaitEvent("receive");
		shadowOf(adapter.bannerWebView).getWebViewClient().shouldOverrideUrlLoading(adapter.bannerWebView, "http://x/");
		landAndComplete("http://land.example/a");
		assertNotNull(server.await("/Event.mh?type=2&appid=ownappid&sessionid=sess1", 5000));
	}
}
