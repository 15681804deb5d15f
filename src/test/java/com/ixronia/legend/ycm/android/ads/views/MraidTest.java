package com.ixronia.legend.ycm.android.ads.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.ViewGroup;

import com.ixronia.legend.standin.StandInServer;
import com.ixronia.legend.ycm.android.ads.api.AdInterstitial;
import com.ixronia.legend.ycm.android.ads.api.AdInterstitialListener;
import com.ixronia.legend.ycm.android.ads.api.AdView;
import com.ixronia.legend.ycm.android.ads.api.Ads;
import com.ixronia.legend.ycm.android.ads.listener.JavascriptInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The page's mraid calls, made as the page would through the bridge; the page's load is driven too. */
@RunWith(RobolectricTestRunner.class)
public class MraidTest {
	private StandInServer server;
	private Activity activity;
	private AdView view;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer();
		server.answer("/track", 200, "").answer("/ad", 200, Ads.ad("html", false, true, ""));
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		if (view != null) {
			view.stop();
		}
		server.stop();
	}

	private static JavascriptInterface bridge(AdWebView web) {
		return (JavascriptInterface) shadowOf(web).getJavascriptInterface(AdWebView.BRIDGE);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private AdWebView banner() throws Exception {
		view = new AdView(activity, "mraid1", false, false);
		view.setAdRefreshTime(-1);
		view.start();
		Ads.idleUntil(() -> ((ViewGroup) view.getChildAt(0)).getChildCount() > 0);
		AdWebView web = (AdWebView) ((ViewGroup) view.getChildAt(0)).getChildAt(0);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.startsWith("<script"));
		shadowOf(web).getWebViewClient().onPageFinished(web, null);
		assertEquals("javascript:mraid.fireViewableChangeEvent(true);", shadowOf(web).getLastLoadedUrl());
		return web;
	}

	@Test
	public void bannerExpandsIntoADialogAndClosesBack() throws Exception {
		AdWebView web = banner();
		bridge(web).setExpandProperties("{\"width\":\"300\",\"height\":\"400\",\"useCustomClose\":\"false\"}");
		bridge(web).expand("");
		idle();
		AdWebView expanded = web.getMessageHandler().expandedAdView;
		assertEquals(shadowOf(web).getLastLoadDataWithBaseURL().data, shadowOf(expanded).getLastLoadDataWithBaseURL().data);
		assertNotNull(server.await("/track?evt=41", 5000));

		shadowOf(expanded).getWebViewClient().onPageFinished(expanded, null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ExpandWebDialog && dialog.isShowing());

		bridge(expanded).close();
		idle();
		assertFalse(dialog.isShowing());
		assertEquals("javascript:mraid.fireStateChangeEvent(\"default\");", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void calendarEventOpensTheEditorWithTheDatesOfThePage() throws Exception {
		AdWebView web = banner();
		bridge(web).createCalendarEvent("{\"summary\":\"Sale\",\"start\":\"2026-12-20T10:00+0000\",\"end\":\"2026-12-20T11:00+0000\"}");
		idle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, intent.getAction());
		assertEquals("Sale", intent.getStringExtra(CalendarContract.Events.TITLE));
		assertEquals(1797760800000L, intent.getLongExtra(CalendarContract.Events.DTSTART, 0));
		assertEquals("javascript:mraid.fireCalendarAddedEvent(\"true\");", shadowOf(web).getLastLoadedUrl());
		assertNotNull(server.await("/track?evt=39", 5000));
	}

	@Test
	public void interstitialClosesWhenThePageCallsClose() throws Exception {
		AdInterstitial itst = new AdInterstitial(activity, "mraid2");
		StringBuilder events = new StringBuilder();
		itst.setAdInterstitialListener(new AdInterstitialListener() {
			public void onClickItst() { }
			public void onDisplayItst() { events.append("display "); }
			public void onCloseItst() { events.append("close "); }
			public void onReceivedItstAd() { events.append("received "); }
			public void onFailedToReceiveItstAd() { }
		});
		itst.start();
		Ads.idleUntil(() -> events.length() > 0);
		itst.showItst();
		Dialog dialog = ShadowDialog.getLatestDialog();
		AdWebView web = Ads.find(dialog.getWindow().getDecorView(), AdWebView.class);
		shadowOf(web).getWebViewClient().onPageFinished(web, null);
		bridge(web).close();
		idle();
		assertFalse(dialog.isShowing());
		assertEquals("received display close ", events.toString());
		itst.stop();
	}
}
