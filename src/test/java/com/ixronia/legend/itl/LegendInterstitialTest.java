package com.ixronia.legend.itl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.ixronia.legend.adapter.LegendCustomEventPlatformEnum;
import com.ixronia.legend.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LegendInterstitialTest {
	static final String APP = "itlapp81";
	/** Each start gets its own app key: the config sources keep a config per key for the process. */
	static int keys;
	String app;
	static final List<String> events = Collections.synchronizedList(new ArrayList<>());
	static volatile boolean vetoClose;
	static volatile boolean keepStale;

	static final LegendInterstitialListener LISTENER = new LegendInterstitialListener() {
		public void onInterstitialCloseAd(boolean auto) { events.add("close:" + auto); }
		public void onInterstitialClickAd(String name) { events.add("click:" + name); }
		public void onInterstitialRealClickAd(String name) { events.add("realclick:" + name); }
		public void onShowInterstitialScreen(String name) { events.add("show:" + name); }
		public boolean onInterstitialClickCloseButton() { events.add("closebutton"); return vetoClose; }
		public View onInterstitialGetView() { return null; }
		public boolean onInterstitialStaleDated(String name) { events.add("stale:" + name); return keepStale; }
		public void onInitFinish() { events.add("init"); }
		public Class getCustomEvemtPlatformAdapterClass(LegendCustomEventPlatformEnum platform) {
			return AppInterstitialAdapter.class;
		}
	};

	StandInServer server;
	Activity activity;
	final List<LegendInterstitial> made = new ArrayList<>();

	static String config(int insc) {
		return "{\"app\":{\"insc\":" + insc + "},\"rts\":[{\"nid\":\"n81\",\"type\":81,\"nname\":\"app\","
				+ "\"weight\":100,\"priority\":1,\"key\":\"{}\"}]}";
	}

	@Before
	public void setUp() throws Exception {
		events.clear();
		vetoClose = false;
		keepStale = false;
		AppInterstitialAdapter.last = null;
		AppInterstitialAdapter.loadAtOnce = true;
		server = new StandInServer();
		server.answer("/cf/", 200, config(30)).answer("/ins/", 200, "");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		for (LegendInterstitial itl : made) {
			itl.showAd();
			itl.clearThread();
		}
		LegendInterstitial.clear();
		server.stop();
	}

	LegendInterstitial start(Activity host, ViewGroup video, boolean manual) {
		app = APP + (keys++);
		LegendInterstitial itl = video == null ? new LegendInterstitial(host, app, manual)
				: new LegendInterstitial(host, app, video, manual);
		itl.setLegendInterstitialListener(LISTENER);
		made.add(itl);
		return itl;
	}

	/** Runs the main looper until the condition holds (the config and counts come on other threads). */
	static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	AppInterstitialAdapter loadedAdapter() throws InterruptedException {
		idleUntil(() -> AppInterstitialAdapter.last != null);
		return AppInterstitialAdapter.last;
	}

	static ImageButton closeButton(Dialog dialog) {
		ViewGroup content = (ViewGroup) dialog.findViewById(android.R.id.content);
		ViewGroup layout = (ViewGroup) content.getChildAt(0);
		return (ImageButton) layout.getChildAt(1);
	}

	@Test
	public void interstitialLoadsShowsCountsOneClickAndClosesUnlessVetoed() throws Exception {
		LegendInterstitial itl = start(activity, null, false);
		AppInterstitialAdapter adapter = loadedAdapter();
		assertNotNull("request count", server.await("/ins/req/323/" + app + "/", 5000));
		assertTrue(server.requests("/ins/req/").get(0).uri.contains("/6/n81_81/0?"));
		assertTrue(events.contains("init"));

		itl.interstitialShow(false);
		idleUntil(() -> events.contains("show:app"));
		assertNotNull("show chance count", server.await("/ins/chnc/323/" + app + "/", 5000));
		assertNotNull("impression count", server.await("/ins/imp/323/" + app + "/", 5000));
		assertTrue(server.requests("/ins/imp/").get(0).uri.contains("/n81/81/6?"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());

		adapter.adView.performClick();
		adapter.adView.performClick();
		assertNotNull("click count", server.await("/ins/clk/323/" + app + "/", 5000));
		Thread.sleep(300);
		assertEquals(1, server.requests("/ins/clk/").size());
		assertTrue(server.requests("/ins/clk/").get(0).uri.contains("/n81/81/6?"));
		assertEquals(2, Collections.frequency(events, "realclick:app"));
		assertEquals(1, Collections.frequency(events, "click:app"));

		vetoClose = true;
		closeButton(dialog).performClick();
		assertTrue("the listener vetoed the close", dialog.isShowing());
		assertFalse(events.contains("close:false"));
		vetoClose = false;
		closeButton(dialog).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertTrue(events.contains("close:false"));
	}

	@Test
	public void theBackKeyOrTheHostClosesTheInterstitialAndTheNextAdFollows() throws Exception {
		LegendInterstitial itl = start(activity, null, false);
		AppInterstitialAdapter first = loadedAdapter();
		itl.interstitialShow(false);
		idleUntil(() -> events.contains("show:app"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(events.contains("closebutton"));
		assertFalse(dialog.isShowing());
		assertTrue(events.contains("close:false"));

		events.clear();
		idleUntil(() -> AppInterstitialAdapter.last != first);
		itl.interstitialShow(false);
		idleUntil(() -> events.contains("show:app"));
		itl.closeLegendInterstitial();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(events.contains("close:false"));
	}

	@Test
	public void aWaitingShowTakesTheAdWhenItArrivesAndCancelDropsTheWait() throws Exception {
		AppInterstitialAdapter.loadAtOnce = false;
		LegendInterstitial waiting = start(activity, null, false);
		AppInterstitialAdapter first = loadedAdapter();
		waiting.interstitialShow(true);
		assertTrue(waiting.getSateIsWait());
		first.loaded();
		idleUntil(() -> events.contains("show:app"));
		assertFalse(waiting.getSateIsWait());

		events.clear();
		AppInterstitialAdapter.last = null;
		LegendInterstitial cancelled = start(activity, null, false);
		AppInterstitialAdapter second = loadedAdapter();
		cancelled.interstitialShow(true);
		cancelled.interstitialCancel();
		assertFalse(cancelled.getSateIsWait());
		second.loaded();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(events.contains("show:app"));
	}

	@Test
	public void manualRefreshWaitsForRefreshAdAndAStaleAdIsNotShown() throws Exception {
		server.answer("/cf/", 200, config(30000));
		LegendInterstitial itl = start(activity, null, true);
		idleUntil(() -> events.contains("init"));
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("no request before refreshAd", null, AppInterstitialAdapter.last);
		itl.refreshAd();
		AppInterstitialAdapter adapter = loadedAdapter();

		keepStale = true;
		adapter.staleDated();
		assertTrue(events.contains("stale:app"));
		itl.interstitialShow(false);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse("a stale ad is dropped", events.contains("show:app"));
	}

	@Test
	public void changingTheActivityEndsTheLoadedAdAndRequestsANewOneForTheNewActivity() throws Exception {
		server.answer("/cf/", 200, config(1));
		LegendInterstitial itl = start(activity, null, false);
		AppInterstitialAdapter first = loadedAdapter();
		Activity next = Robolectric.buildActivity(Activity.class).setup().get();
		AppInterstitialAdapter.last = null;
		itl.changeCurrentActivity(next);
		AppInterstitialAdapter second = loadedAdapter();
		assertNotSame(first, second);
		assertEquals(next, second.host());
	}

	@Test
	public void aVideoLoadsIntoItsSlotPlaysCountsAndEnds() throws Exception {
		String ycm = "http://ycm.ixronia.com";
		server.answer("/cf/", 200, "{\"app\":{\"insc\":30},\"rts\":[{\"nid\":\"n21\",\"type\":21,\"nname\":\"video\","
				+ "\"weight\":100,\"priority\":1,\"key\":\"zone1\"}]}");
		server.answer("/ad", 200, "{\"type\":\"prvd\",\"aid\":\"7\",\"clickUrl\":\"" + ycm + "/landing\",\"openSys\":false,"
				+ "\"track\":{},\"materials\":[{\"cType\":\"img\",\"cUrl\":\"" + ycm + "/v.mp4\",\"cWidth\":\"320\","
				+ "\"cHeight\":\"50\",\"cHtmlData\":\"\",\"isMraid\":false,\"isTrans\":false}]}");
		server.answer("/v.mp4", 200, "video-bytes").answer("/track", 200, "");
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		LegendInterstitial video = start(activity, new FrameLayout(activity), false);
		idleUntil(() -> !server.requests("/ins/req/323/" + app + "/").isEmpty());
		assertTrue(server.requests("/ins/req/").get(0).uri.contains("/11/n21_21/0?"));
		assertNotNull(server.await("/ad?adspace_id=zone1", 0));

		video.interstitialShow(false);
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(find(dialog.getWindow().getDecorView(), SurfaceView.class))
				.getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		idleUntil(() -> events.contains("show:video"));
		assertNotNull("impression count", server.await("/ins/imp/323/" + app + "/", 5000));
		assertTrue(server.requests("/ins/imp/").get(0).uri.contains("/n21/21/11?"));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertFalse(dialog.isShowing());
		assertTrue(events.contains("close:false"));
	}

	static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
