package com.ixronia.legend.adp.s2s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixronia.legend.itl.LegendInterstitial;
import com.ixronia.legend.model.obj.AdData;
import com.ixronia.legend.view.LegendWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The server-to-server interstitial and video from LegendInterstitial: a ration of an own S2S type,
 * the stand-in playing the ad server api2.
 */
@RunWith(RobolectricTestRunner.class)
public class S2sInterstitialTest extends OwnAdTestBase {

	@Test
	public void interstitialIsRequestedShownAndClicked() throws Exception {
		serveConfig(1300, "itlkey");
		server.answer("/ad/323/", 200, S2sBannerTest.answer("<adsize>5</adsize><ad_html>&lt;b&gt;ad&lt;/b&gt;</ad_html>"
				+ "<imp_url><url>" + S2sBannerTest.TRACK + "/imp1</url></imp_url>"));
		LegendInterstitial interstitial = startInterstitial();
		LegendItlAdapter adapter = awaitAdapter(LegendItlAdapter.class, a -> a.webView != null);
		String body = server.requests("/ad/323/ownappid/1300").get(0).bodyText();
		assertTrue(body, body.contains("P33=128") && !body.contains("P36="));
		pageFinished(adapter.webView);
		awaitAdapter(LegendItlAdapter.class, a -> a.isRequestSucceed());
		interstitial.interstitialShow(false);
		awaitEvent("show");
		assertNotNull(server.await("/imp1", 5000));
		shadowOf(adapter.webView).getWebViewClient().shouldOverrideUrlLoading(adapter.webView, "http://land.example/i");
		landAndComplete("http://land.example/i");
		assertNotNull(server.await("/clk/323/ownappid/S1/1300", 5000));
	}

	@Test
	public void videoIsPlayedByTheWebActivity() throws Exception {
		serveConfig(1300, "itlkey");
		server.answer("/ad/323/", 200, S2sBannerTest.answer("<ad_res><type>8</type><url>http://video.example/v.mp4</url>"
				+ "<closable>1</closable><ext>mp4</ext></ad_res>"));
		LegendInterstitial interstitial = startInterstitial();
		awaitAdapter(LegendItlAdapter.class, a -> a.isRequestSucceed());
		interstitial.interstitialShow(false);
		Intent started = null;
		for (int i = 0; i < 100 && started == null; i++) {
			shadowOf(android.os.Looper.getMainLooper()).idle();
			started = shadowOf(activity).getNextStartedActivity();
		}
		assertNotNull(started);
		assertEquals(LegendWebView.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getBooleanExtra("isItl", false));
		assertEquals("http://video.example/v.mp4", ((AdData) started.getSerializableExtra("s2s")).getVideoUrl());
	}
}
