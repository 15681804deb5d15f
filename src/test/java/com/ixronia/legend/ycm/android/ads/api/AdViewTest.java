package com.ixronia.legend.ycm.android.ads.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixronia.legend.standin.StandInServer;
import com.ixronia.legend.view.LegendWebView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdViewTest {
	static final String HOST = Ads.HOST;
	static final String HTML = Ads.HTML;

	static String ad(boolean openSys) {
		return "{\"type\":\"html\",\"aid\":\"7\",\"clickUrl\":\"" + HOST + "/landing\",\"openSys\":" + openSys
				+ ",\"track\":{\"33\":[\"" + HOST + "/thd?e=33\"]},\"materials\":[{\"cType\":\"img\","
				+ "\"cWidth\":\"320\",\"cHeight\":\"50\",\"cHtmlData\":\"" + HTML + "\",\"isTrans\":false}]}";
	}

	private StandInServer server;
	private Activity activity;
	private final Listener listener = new Listener();

	static class Listener implements AdBannerListener {
		int received, failed, clicked;

		public void onReceiveAd(AdView v) {
			received++;
		}

		public void onFailedToReceiveAd(AdView v) {
			failed++;
		}

		public void onClickBanner(AdView v) {
			clicked++;
		}
	}

	@Before
	public void setUp() throws Exception {
		server = new StandInServer();
		server.answer("/track", 200, "").answer("/thd", 200, "");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private AdView startBanner(int refresh) throws Exception {
		AdView view = new AdView(activity, "zone1", false, false);
		view.setAdBannerListener(listener);
		view.setAdRefreshTime(refresh);
		view.start();
		assertTrue(server.await("/ad?adspace_id=zone1&adtype=101", 5000) != null);
		for (int i = 0; i < 100 && listener.received + listener.failed == 0; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return view;
	}

	private static WebView webView(AdView view) {
		return (WebView) ((ViewGroup) view.getChildAt(0)).getChildAt(0);
	}

	@Test
	public void bannerShowsTheAdTracksItAndOpensTheLandingPageOnTouch() throws Exception {
		server.answer("/ad", 200, ad(false));
		AdView view = startBanner(-1);
		assertEquals(1, listener.received);
		WebView web = webView(view);
		assertEquals(HTML, shadowOf(web).getLastLoadDataWithBaseURL().data);

		shadowOf(web).getWebViewClient().onPageFinished(web, null);
		assertNotNull(server.await("/track?evt=33&adspace_id=zone1&aid=7", 5000));
		assertNotNull(server.await("/thd?e=33", 5000));
		// a link inside the creative loads as it is written
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, HOST + "/next?to=a%26b");
		assertEquals(HOST + "/next?to=a%26b", shadowOf(web).getLastLoadedUrl());

		web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals(1, listener.clicked);
		Intent landing = shadowOf(activity).getNextStartedActivity();
		assertEquals(LegendWebView.class.getName(), landing.getComponent().getClassName());
		assertEquals(HOST + "/landing", landing.getStringExtra("browserurl"));
		assertTrue(landing.getBooleanExtra("isaXdXcXhXiXnXa", false));
		assertNotNull(server.await("/track?evt=34", 5000));
		view.stop();
	}

	@Test
	public void anAdThatAsksForTheSystemBrowserOpensIt() throws Exception {
		server.answer("/ad", 200, ad(true));
		AdView view = startBanner(-1);
		WebView web = webView(view);
		web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(HOST + "/landing", intent.getDataString());
		view.stop();
	}

	@Test
	public void noFillReportsFailure() throws Exception {
		server.answer("/ad", 200, "{\"type\":\"\"}");
		AdView view = startBanner(-1);
		assertEquals(0, listener.received);
		assertEquals(1, listener.failed);
		view.stop();
		view.start();
		for (int i = 0; i < 100 && server.requests("/ad?").size() < 2; i++) {
			Thread.sleep(20);
		}
		assertEquals("a start after stop requests again", 2, server.requests("/ad?").size());
		view.stop();
	}

	@Test
	public void refreshTimeBelowTwentySecondsBecomesTwenty() throws Exception {
		server.answer("/ad", 200, ad(false));
		AdView view = startBanner(5);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
		Thread.sleep(300);
		assertEquals(1, server.requests("/ad?").size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		for (int i = 0; i < 100 && server.requests("/ad?").size() < 2; i++) {
			Thread.sleep(20);
		}
		assertEquals(2, server.requests("/ad?").size());
		view.stop();
	}

	@Test
	public void aPausedBannerSkipsItsRefreshAndResumeRequestsAtOnce() throws Exception {
		server.answer("/ad", 200, ad(false));
		AdView view = startBanner(0);
		view.parse();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		Thread.sleep(300);
		assertEquals(1, server.requests("/ad?").size());
		view.resume();
		for (int i = 0; i < 100 && server.requests("/ad?").size() < 2; i++) {
			Thread.sleep(20);
		}
		assertEquals(2, server.requests("/ad?").size());
		view.stop();
	}

	@Test
	public void aTouchOutsideTheConfirmAreaCountsOnlyOnceTheUserConfirms() throws Exception {
		server.answer("/ad", 200, Ads.ad("html", false, false,
				",\"confirmX\":\"0\",\"confirmY\":\"0\",\"confirmWidth\":\"20\",\"confirmHeight\":\"20\""));
		AdView view = startBanner(-1);
		WebView web = webView(view);
		web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 5, 0));
		assertEquals(0, listener.clicked);
		assertNotNull(server.await("/track?evt=98", 5000));
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, listener.clicked);
		assertNotNull(server.await("/track?evt=99", 5000));
		assertEquals(LegendWebView.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals(2, listener.clicked);
		assertNotNull(server.await("/track?evt=97", 5000));
		view.stop();
	}
}
