package com.ixronia.legend.adp.s2s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.ixronia.legend.controller.service.UpdateService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The SDK's own custom ads (types 9, 27, 45, 48, 54) from LegendLayout and LegendInterstitial, the
 * stand-in playing the custom-ad server cus.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomAdTest extends OwnAdTestBase {
	static final String TRACK = S2sBannerTest.TRACK;

	static JSONObject imageAd(int linkType) throws Exception {
		return new JSONObject().put("id", "c1").put("img", TRACK + "/a.png").put("img1", "").put("type", 1).put("size", "5")
				.put("lnt", linkType).put("lnk", "http://land.example/c").put("iurl", new JSONArray().put(TRACK + "/ci"))
				.put("curl", new JSONArray().put(TRACK + "/cc"));
	}

	static void touch(WebView view) {
		shadowOf(view).getOnTouchListener().onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, 25, 0));
	}

	@Test
	public void imageBannerIsShownCountedAndOpensItsLink() throws Exception {
		serveConfig(9, "");
		server.answer("/ad/9/323/ownappid/", 200, imageAd(1).toString());
		startBanner();
		awaitEvent("receive");
		PublicCustomAdapter adapter = awaitAdapter(PublicCustomAdapter.class, a -> a.webView != null);
		assertTrue(shadowOf(adapter.webView).getLastLoadDataWithBaseURL().data.contains("src='" + TRACK + "/a.png'"));
		assertNotNull(server.await("/ci", 5000));
		touch(adapter.webView);
		landAndComplete("http://land.example/c");
		awaitEvent("click");
		assertNotNull(server.await("/cc", 5000));
	}

	@Test
	public void htmlBannerIsReadyWhenItsPageIsLoaded() throws Exception {
		serveConfig(9, "");
		server.answer("/ad/9/323/", 200, imageAd(1).put("type", 6).put("text", "<b>own</b>").toString());
		startBanner();
		PublicCustomAdapter adapter = awaitAdapter(PublicCustomAdapter.class, a -> a.webView != null);
		assertEquals("<b>own</b>", shadowOf(adapter.webView).getLastLoadDataWithBaseURL().data);
		pageFinished(adapter.webView);
		awaitEvent("receive");
	}

	@Test
	public void directDownloadStartsTheUpdateService() throws Exception {
		serveConfig(54, "");
		server.answer("/ad/54/323/", 200, imageAd(2).put("lat", 2).toString());
		startBanner();
		awaitEvent("receive");
		PublicCustomAdapter adapter = awaitAdapter(PublicCustomAdapter.class, a -> a.webView != null);
		touch(adapter.webView);
		Intent service = shadowOf(activity).getNextStartedService();
		assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
		assertNotNull(server.await("/cc", 5000));
	}
}
