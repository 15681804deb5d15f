package com.ixronia.legend.adp.s2s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.ixronia.legend.controller.service.CountService;
import com.ixronia.legend.itl.LegendInterstitial;
import com.ixronia.legend.view.ShowInfoDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The SDK's own custom interstitial from LegendInterstitial, the stand-in playing the custom-ad
 * server cus.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomInterstitialTest extends OwnAdTestBase {

	@Test
	public void interstitialIsRequestedShownAndClicked() throws Exception {
		serveConfig(9, "");
		server.answer("/ad/9/323/", 200, CustomAdTest.imageAd(1).toString());
		LegendInterstitial interstitial = startInterstitial();
		WebView webView = showWhenLoaded(interstitial);
		assertTrue(server.requests("/ad/9/323/").get(0).uri.contains("/6?uuid="));
		assertNotNull(server.await("/ci", 5000));
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://www.adcdefg.com/");
		landAndComplete("http://land.example/c");
		assertNotNull(server.await("/cc", 5000));
	}

	@Test
	public void appDetailsOpenFromAnInterstitial() throws Exception {
		serveConfig(54, "");
		JSONObject apk = new JSONObject().put("cpa", 1).put("pn", "com.example.app").put("name", "App").put("icon", CustomAdTest.TRACK + "/icon.png")
				.put("des", "about").put("img", new JSONArray().put(CustomAdTest.TRACK + "/shot.png"));
		server.answer("/ad/54/323/", 200, CustomAdTest.imageAd(2).put("lat", 1).put("apk", apk.toString()).toString());
		LegendInterstitial interstitial = startInterstitial();
		WebView webView = showWhenLoaded(interstitial);
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://www.adcdefg.com/");
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShowInfoDialog);
		assertEquals(CountService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void videoIsPreparedPlayedAndClosed() throws Exception {
		serveConfig(9, "");
		server.answer("/ad/9/323/", 200, CustomAdTest.imageAd(1).put("img", "http://video.example/v.3gp").toString());
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		FrameLayout videoGroup = new FrameLayout(activity);
		activity.setContentView(videoGroup);
		LegendInterstitial interstitial = listen(new LegendInterstitial(activity, "ownappid", videoGroup, false));
		PublicCustomInterstitialAdapter adapter = awaitAdapter(PublicCustomInterstitialAdapter.class, a -> a.videoView != null);
		assertTrue(server.requests("/ad/9/323/").get(0).uri.contains("/11?uuid="));
		VideoView video = adapter.videoView;
		shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
		awaitAdapter(PublicCustomInterstitialAdapter.class, a -> a.isRequestSucceed());
		interstitial.interstitialShow(false);
		awaitEvent("show");
		assertNotNull(server.await("/ci", 5000));
		shadowOf(video).getOnCompletionListener().onCompletion(new MediaPlayer());
		awaitEvent("close");
		assertEquals(0, videoGroup.getChildCount());
	}

	/** The custom interstitial's page says its image has loaded; the ad is then ready and shown. */
	WebView showWhenLoaded(LegendInterstitial interstitial) throws InterruptedException {
		PublicCustomInterstitialAdapter adapter = awaitAdapter(PublicCustomInterstitialAdapter.class, a -> getField(a, "webView") != null);
		WebView webView = getField(adapter, "webView");
		((PublicCustomInterstitialAdapter.MyJavaScriptInterface) shadowOf(webView).getJavascriptInterface("javaScriptInterface"))
				.adsmogoImageOnload();
		awaitAdapter(PublicCustomInterstitialAdapter.class, a -> a.isRequestSucceed());
		interstitial.interstitialShow(false);
		awaitEvent("show");
		return webView;
	}
}
