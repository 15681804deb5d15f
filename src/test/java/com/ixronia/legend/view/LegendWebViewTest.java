package com.ixronia.legend.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ixronia.legend.adapter.LegendAdapter;
import com.ixronia.legend.adp.s2s.LegendItlAdapter;
import com.ixronia.legend.controller.ClickSingleton;
import com.ixronia.legend.controller.service.UpdateService;
import com.ixronia.legend.itl.LegendConfigInterface;
import com.ixronia.legend.model.obj.AdData;
import com.ixronia.legend.model.obj.Ration;
import com.ixronia.legend.splash.LegendSplash;
import com.ixronia.legend.ycm.android.ads.conListener.AdBannerLaunchListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The landing-page activity in click-through mode, opened as the adapters open it after a click. */
@RunWith(RobolectricTestRunner.class)
public class LegendWebViewTest {
	private final List<String> calls = new CopyOnWriteArrayList<>();

	private final LegendAdapter adapter = new LegendAdapter(null, new Ration()) {
		public Ration click() { return null; }
		public void finish() { }
		public void handle() { }
		public void onPageComplete() { calls.add("pageComplete"); }
	};

	private final List<ActivityController<LegendWebView>> opened = new ArrayList<>();

	@After
	public void tearDown() {
		for (ActivityController<LegendWebView> page : opened) {
			page.destroy();
		}
		ClickSingleton.getMap().clear();
		LegendSplash.splashListener = null;
	}

	private LegendWebView start(Intent intent) {
		ActivityController<LegendWebView> page = Robolectric.buildActivity(LegendWebView.class, intent).setup();
		opened.add(page);
		return page.get();
	}

	private LegendWebView open(String link) {
		ClickSingleton.getMap().put("click-1", adapter);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LegendWebView.class);
		intent.putExtra("link", link);
		intent.putExtra("sendClickSingleton", "click-1");
		return start(intent);
	}

	private static void tap(View v) {
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	@Test
	public void pageLoadsUnderItsBarAndItsEndCompletesTheClick() {
		LegendWebView page = open("http://localhost/landing");
		assertEquals("http://localhost/landing", shadowOf(page.webView).getLastLoadedUrl());
		assertNotNull("the navigation bar is built", page.backButton);
		shadowOf(page.webView).getWebChromeClient().onProgressChanged(page.webView, 40);
		assertEquals(View.VISIBLE, page.adBar.getVisibility());
		assertEquals("loading shows the stop button", 6, page.refreshButton.getId());
		shadowOf(page.webView).getWebChromeClient().onProgressChanged(page.webView, 100);
		shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, "http://localhost/landing");
		assertEquals(View.GONE, page.adBar.getVisibility());
		assertEquals(3, page.refreshButton.getId());
		assertEquals(List.of("pageComplete"), calls);
		tap(page.findViewById(5));
		assertTrue(page.isFinishing());
	}

	@Test
	public void adPageRunsWithItsBridgeAndCloseResumesTheAd() throws InterruptedException {
		LegendWebView.setBannerListener(new AdBannerLaunchListener() {
			public void bannerExpandParse() { }
			public void bannerExpandResume() { }
			public void bannerLandingPageParse() { calls.add("parse"); }
			public void bannerLandingPageResume() { calls.add("resume"); }
			public void bannerPlayVideoParse() { }
			public void bannerPlayVideoResume() { }
			public void bannerResizeParse() { }
			public void bannerResizeResume() { }
		});
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LegendWebView.class);
		intent.putExtra("isaXdXcXhXiXnXa", true);
		intent.putExtra("browserurl", "http://localhost/ad-page");
		intent.putExtra("istransparent", true);
		LegendWebView page = start(intent);
		assertEquals("http://localhost/ad-page", shadowOf(page.adWebView).getLastLoadedUrl());
		for (long end = System.currentTimeMillis() + 5000; page.backButton == null && System.currentTimeMillis() < end;) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull("the bar is built from the handler", page.backButton);
		new JsBridgeListener(page).openbysystem("{\"url\":\"http://localhost/other\"}");
		assertEquals("http://localhost/other", shadowOf(page).getNextStartedActivity().getDataString());
		tap(page.findViewById(5));
		assertTrue(page.isFinishing());
		assertEquals(List.of("parse", "resume"), calls);
	}

	/** Opens the video activity with the Intent that the S2S interstitial adapter builds for a video ad. */
	private LegendWebView openVideo() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		LegendConfigInterface config = (LegendConfigInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { LegendConfigInterface.class },
				(proxy, method, args) -> method.getName().equals("getActivityReference") ? new WeakReference<>(host) : null);
		LegendItlAdapter itl = new LegendItlAdapter(config, new Ration()) {
			public void onInterstitialVideoSendResult(boolean ok) { calls.add("result " + ok); }
			public boolean onInterstitialVideoSendClick() { calls.add("click"); return true; }
			public void onInterstitialVideoEndSendResult() { calls.add("end " + getRation().videoend); }
			public void onInterstitialVideoSendCloseed() { calls.add("closed"); }
		};
		AdData video = new AdData();
		video.setVideoType(8);
		video.setVideoUrl("http://localhost/clip.mp4");
		video.setVideoClosable(1);
		ReflectionHelpers.setField(itl, "s2sAd", video);
		itl.showInterstitialAd();
		return start(shadowOf(host).getNextStartedActivity());
	}

	@Test
	public void interstitialVideoPlaysAndReportsItsEnd() throws InterruptedException {
		LegendWebView page = openVideo();
		assertEquals("http://localhost/clip.mp4", shadowOf(page.videoView).getVideoURIString());
		shadowOf(page.videoView).getOnPreparedListener().onPrepared(null);
		for (long end = System.currentTimeMillis() + 5000; calls.isEmpty() && System.currentTimeMillis() < end;) {
			Thread.sleep(50);
		}
		long now = SystemClock.uptimeMillis();
		page.videoView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		page.closeButton.performClick();
		assertTrue(page.isFinishing());
		assertEquals(List.of("result true", "click", "end 1", "closed"), calls);
	}

	@Test
	public void videoThatCannotPlayFailsTheAd() {
		LegendWebView page = openVideo();
		shadowOf(page.videoView).getOnErrorListener().onError(null, 1, 0);
		assertTrue(page.isFinishing());
		assertEquals(List.of("result false"), calls);
	}

	@Test
	public void closingASplashClickClosesTheSplash() {
		LegendSplash.splashListener = () -> calls.add("splashClose");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LegendWebView.class);
		intent.putExtra("link", "http://localhost/landing");
		intent.putExtra("isSplash", true);
		LegendWebView page = start(intent);
		tap(page.findViewById(5));
		assertTrue(page.isFinishing());
		assertEquals(List.of("splashClose"), calls);
	}

	@Test
	public void withoutPageEndTheClickCompletesAfterTwoSeconds() throws InterruptedException {
		open("http://localhost/slow");
		for (long end = System.currentTimeMillis() + 5000; calls.isEmpty() && System.currentTimeMillis() < end;) {
			Thread.sleep(50);
		}
		assertEquals(List.of("pageComplete"), calls);
	}

	@Test
	public void schemesLeaveThePage() {
		LegendWebView dial = open("tel:10086");
		Intent call = shadowOf(dial).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertTrue(dial.isFinishing());
		assertEquals(List.of("pageComplete"), calls);

		open("market://details?id=com.example");
		assertEquals("无可用市场", ShadowToast.getTextOfLatestToast());

		LegendWebView video = open("http://localhost/clip.mp4");
		assertEquals("video/*", shadowOf(video).getNextStartedActivity().getType());
	}

	@Test
	public void downloadGoesToTheUpdateService() {
		LegendWebView page = open("http://localhost/landing");
		shadowOf(page.webView).getDownloadListener().onDownloadStart("http://localhost/app.apk", "", "",
				"application/vnd.android.package-archive", 10);
		Intent download = shadowOf(page).getNextStartedService();
		assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
		assertTrue(page.isFinishing());
	}
}
