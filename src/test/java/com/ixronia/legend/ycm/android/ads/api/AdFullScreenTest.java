package com.ixronia.legend.ycm.android.ads.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixronia.legend.view.LegendWebView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdFullScreenTest extends FullScreenAdTestBase {
	@Test
	public void fullScreenAdCountsDownItsSecondsAndCloses() throws Exception {
		server.answer("/ad", 200, Ads.ad("html", false, false, ",\"rt\":\"3\""));
		AdFullScreen fs = new AdFullScreen(activity, "fs1");
		fs.setAdFsListener(new AdFsListener() {
			public void onReceiveFullScreenAd() { events.append("received "); }
			public void onFailedToReceiveFullScreenAd() { events.append("failed "); }
			public void onDisplayFullScreenAd() { events.append("display "); }
			public void onClickFullScreenAd() { events.append("click "); }
			public void onStartFullScreenLandPage() { events.append("landing "); }
			public void onEndFullScreenLandpage() { events.append("back "); }
			public void onFinishFullScreenAd() { events.append("finish "); }
		});
		fs.start();
		awaitReceived("/ad?adspace_id=fs1&adtype=102");

		fs.showFs();
		Dialog dialog = ShadowDialog.getLatestDialog();
		WebView web = Ads.find(dialog.getWindow().getDecorView(), WebView.class);
		TextView timer = Ads.find(dialog.getWindow().getDecorView(), TextView.class);
		shadowOf(web).getWebViewClient().onPageFinished(web, null);
		assertNotNull(server.await("/track?evt=216&adspace_id=fs1", 5000));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertTrue(timer.getText().toString().matches(" 广告剩余 [01] 秒 "));

		web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		Intent landing = shadowOf(activity).getNextStartedActivity();
		assertEquals(LegendWebView.class.getName(), landing.getComponent().getClassName());
		assertNotNull(server.await("/track?evt=214", 5000));
		LegendWebView page = Robolectric.buildActivity(LegendWebView.class, landing).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue("the countdown waits while the landing page is open", dialog.isShowing());
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(dialog.isShowing());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertFalse(dialog.isShowing());
		assertNotNull(server.await("/track?evt=212", 5000));
		assertEquals("received display click landing back finish ", events.toString());
		fs.stop();
	}
}
