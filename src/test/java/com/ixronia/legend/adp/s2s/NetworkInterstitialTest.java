package com.ixronia.legend.adp.s2s;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ixronia.legend.itl.LegendInterstitial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each network's interstitial from LegendInterstitial: the type-128 config's one ration is the
 * network's type; the ad loads, shows full screen when the app asks, and a click opens its link.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkInterstitialTest extends NetworkAdTestBase {

	@Test
	public void lmMobInterstitialLoadsShowsAndClicks() throws Exception {
		serveConfig(46, "unit1");
		server.answer("/squeryad", 200, "{\"statuscode\":200,\"type\":8,\"data\":{\"camp1\":{\"clickurl\":\"http://adserving.immob.cn/c\","
				+ "\"beacon\":{\"beaconnum\":0},\"content\":{\"iconurl\":\"http://adserving.immob.cn/i.png\"}}}}");
		LegendInterstitial interstitial = startInterstitial();
		LXmXMXoXbInterstitialAPIAdapter adapter = awaitAdapter(LXmXMXoXbInterstitialAPIAdapter.class, a -> a.webView != null);
		assertTrue(server.requests("/squeryad").get(0).uri.contains("&adformat=8&"));
		pageFinished(adapter.webView);
		awaitAdapter(LXmXMXoXbInterstitialAPIAdapter.class, a -> a.isRequestSucceed());
		interstitial.interstitialShow(false);
		awaitEvent("show");
		shadowOf(adapter.webView).getWebViewClient().shouldOverrideUrlLoading(adapter.webView, "http://adserving.immob.cn/c");
		assertLanding("http://adserving.immob.cn/c");
	}

	@Test
	public void beiJingMobileInterstitialBridgeShowAndClick() throws Exception {
		serveConfig(115, "app1");
		server.answer("/dispatch", 200, NetworkBannerTest.BJM_AD);
		server.answer("/track", 200, "");
		LegendInterstitial interstitial = startInterstitial();
		BeiJingMobileInterstitialApiAdapter adapter = awaitAdapter(BeiJingMobileInterstitialApiAdapter.class, a -> a.webView != null);
		assertTrue(server.requests("/dispatch").get(0).uri.contains("&adspacetype=2&"));
		((BeiJingMobileInterstitialApiAdapter$MyJavaScriptInterface) shadowOf(adapter.webView).getJavascriptInterface("javaScriptInterface"))
				.adsmogoImageOnload();
		awaitAdapter(BeiJingMobileInterstitialApiAdapter.class, a -> a.isRequestSucceed());
		interstitial.interstitialShow(false);
		awaitEvent("show");
		assertNotNull(server.await("/track/show", 5000));
		shadowOf(adapter.webView).getWebViewClient().shouldOverrideUrlLoading(adapter.webView, "http://app.4mp.cn/c");
		assertLanding("http://app.4mp.cn/land");
		assertNotNull(server.await("/track/click", 5000));
	}

	@Test
	public void baiDuInterstitialShowClickLogAndClose() throws Exception {
		serveConfig(44, "{\"AppID\":\"a1\",\"AppSEC\":\"s1\"}");
		server.answer("/request", 200, "{\"ad\":{\"type\":\"image\",\"picurl\":\"http://interstitial-ad.example/i.png\",\"act\":1,"
				+ "\"curl\":\"http://interstitial-ad.example/land\",\"clklogurl\":\"http://interstitial-ad.example/clklog\"}}");
		server.answer("/clklog", 200, "ok");
		LegendInterstitial interstitial = startInterstitial();
		BaiDuInterstitialApiAdapter adapter = awaitAdapter(BaiDuInterstitialApiAdapter.class, a -> a.webView != null);
		assertTrue(server.requests("/request").get(0).uri.startsWith("/request?appid=a1&"));
		pageFinished(adapter.webView);
		awaitAdapter(BaiDuInterstitialApiAdapter.class, a -> a.isRequestSucceed());
		interstitial.interstitialShow(false);
		awaitEvent("show");
		shadowOf(adapter.webView).getWebViewClient().shouldOverrideUrlLoading(adapter.webView, "http://interstitial-ad.example/land");
		assertLanding("http://interstitial-ad.example/land");
		assertNotNull(server.await("/clklog", 5000));
		awaitEvent("close");
	}
}
