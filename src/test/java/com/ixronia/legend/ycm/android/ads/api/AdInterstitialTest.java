package com.ixronia.legend.ycm.android.ads.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ixronia.legend.view.LegendWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdInterstitialTest extends FullScreenAdTestBase {
	@Test
	public void interstitialLoadsShowsOpensTheLandingPageAndCloses() throws Exception {
		server.answer("/ad", 200, Ads.ad("html", false, false, ""));
		AdInterstitial itst = new AdInterstitial(activity, "itst1");
		itst.setAdInterstitialListener(new AdInterstitialListener() {
			public void onClickItst() { events.append("click "); }
			public void onDisplayItst() { events.append("display "); }
			public void onCloseItst() { events.append("close "); }
			public void onReceivedItstAd() { events.append("received "); }
			public void onFailedToReceiveItstAd() { events.append("failed "); }
		});
		itst.start();
		awaitReceived("/ad?adspace_id=itst1&adtype=103");

		itst.showItst();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		WebView web = Ads.find(dialog.getWindow().getDecorView(), WebView.class);
		assertEquals(Ads.HTML, shadowOf(web).getLastLoadDataWithBaseURL().data);
		ImageView close = Ads.find(dialog.getWindow().getDecorView(), ImageView.class);
		assertEquals(View.GONE, close.getVisibility());

		shadowOf(web).getWebViewClient().onPageFinished(web, null);
		assertEquals(View.VISIBLE, close.getVisibility());
		assertNotNull(server.await("/track?evt=65&adspace_id=itst1", 5000));

		web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		Intent landing = shadowOf(activity).getNextStartedActivity();
		assertEquals(LegendWebView.class.getName(), landing.getComponent().getClassName());
		assertNotNull(server.await("/track?evt=66", 5000));

		close.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals("received display click close ", events.toString());
		itst.stop();
	}
}
