package com.ixronia.legend.adp.s2s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixronia.legend.controller.service.UpdateService;
import com.ixronia.legend.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Each network's banner from LegendLayout: the config's one ration is the network's type, the
 * stand-in answers the network's request with a plain ad, the test plays the page's signal, and a
 * click goes where the adapter says.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkBannerTest extends NetworkAdTestBase {

	@Test
	public void lmMobImageBanner() throws Exception {
		serveConfig(46, "unit1");
		server.answer("/squeryad", 200, "{\"statuscode\":200,\"type\":2,\"data\":{\"camp1\":{\"clickurl\":\"http://adserving.immob.cn/c\","
				+ "\"beacon\":{\"beaconnum\":0},\"content\":{\"imgurl\":\"http://adserving.immob.cn/i.png\"}}}}");
		startBanner();
		LXmXMXoXbAPIAdapter adapter = awaitAdapter(LXmXMXoXbAPIAdapter.class, a -> a.webView != null);
		assertTrue(shadowOf(adapter.webView).getLastLoadDataWithBaseURL().data.contains("http://adserving.immob.cn/i.png"));
		loadAndClick(adapter.webView, "http://adserving.immob.cn/c", "http://adserving.immob.cn/c");
	}

	@Test
	public void leadboltHtmlBanner() throws Exception {
		serveConfig(89, "{\"section_id\":\"s1\",\"secret_key\":\"k1\"}");
		server.answer("/api/ad_feed", 200, "<a href='http://api.leadbolt.net/c'>ad</a>");
		startBanner();
		LeadboltAdapter adapter = awaitAdapter(LeadboltAdapter.class, a -> a.webView != null);
		assertTrue(server.requests("/api/ad_feed").get(0).uri.contains("section_id=s1&secret_key=k1"));
		loadAndClick(adapter.webView, "http://api.leadbolt.net/c", "http://api.leadbolt.net/c");
	}

	@Test
	public void mobFoxXmlBanner() throws Exception {
		serveConfig(90, "{\"publisherId\":\"p1\",\"requestURL\":\"x\"}");
		server.answer("/request.php", 200, "<request type=\"textAd\"><htmlString>&lt;b&gt;ad&lt;/b&gt;</htmlString>"
				+ "<clicktype>inapp</clicktype><clickurl>http://my.mobfox.com/c</clickurl></request>");
		startBanner();
		MobFoxBannerApiAdapter adapter = awaitAdapter(MobFoxBannerApiAdapter.class, a -> a.webView != null);
		assertEquals("<b>ad</b>", shadowOf(adapter.webView).getLastLoadDataWithBaseURL().data);
		loadAndClick(adapter.webView, "http://anything/", "http://my.mobfox.com/c");
	}

	@Test
	public void mojivaHtmlBanner() throws Exception {
		serveConfig(91, "zone1");
		server.answer("/ad", 200, "<a href='http://ads.mojiva.com/c'><img src='http://ads.mojiva.com/i.png'/></a>");
		startBanner();
		MojivaAdapter adapter = awaitAdapter(MojivaAdapter.class, a -> a.webView != null);
		assertTrue(server.requests("/ad").get(0).uri.startsWith("/ad?zone=zone1&"));
		loadAndClick(adapter.webView, "http://ads.mojiva.com/c", "http://ads.mojiva.com/c");
	}

	@Test
	public void aFailedNetworkLetsTheCoreMoveOn() throws Exception {
		server.answer("/cf/", 200, config(91, ration(91, "zone1", "mojiva", 1), ration(89, "{\"section_id\":\"s1\",\"secret_key\":\"k1\"}", "leadbolt", 2)).toString());
		server.answer("/ad", 200, "<!-- invalid params -->");
		server.answer("/api/ad_feed", 200, "<b>ad</b>");
		startBanner();
		LeadboltAdapter adapter = awaitAdapter(LeadboltAdapter.class, a -> a.webView != null);
		assertEquals(1, server.requests("/ad?").size());
		pageFinished(adapter.webView);
		awaitEvent("receive");
	}

	@Test
	public void smaatoOnloadSignalAndClick() throws Exception {
		serveConfig(35, "{\"adspaceId\":\"a1\",\"publisherId\":\"p1\"}");
		server.answer("/oapi/reqAd.jsp", 200, "<a href=\"http://soma.smaato.net/c\"><img src=\"http://soma.smaato.net/i.png\" width=\"300\"/></a>");
		startBanner();
		SXmXaXaXtXoAdapter adapter = awaitAdapter(SXmXaXaXtXoAdapter.class, a -> getField(a, "bannerView") != null);
		WebView webView = getField(adapter, "bannerView");
		assertTrue(server.requests("/oapi/reqAd.jsp").get(0).uri.contains("adspace=a1&pub=p1&"));
		assertTrue(shadowOf(webView).getLastLoadData().data.contains("width=\"320\""));
		WebViewClient client = shadowOf(webView).getWebViewClient();
		client.shouldOverrideUrlLoading(webView, "mediation://banner.example/?action=onload&width=320&height=50&length=1&index=1");
		awaitEvent("receive");
		client.shouldOverrideUrlLoading(webView, "http://soma.smaato.net/c");
		assertLanding("http://soma.smaato.net/c");
	}

	@Test
	public void beiJingMobileSignedRequestBridgeAndTrackers() throws Exception {
		serveConfig(115, "app1");
		server.answer("/dispatch", 200, BJM_AD);
		server.answer("/track", 200, "");
		startBanner();
		BeiJingMobileApiAdapter adapter = awaitAdapter(BeiJingMobileApiAdapter.class, a -> a.webView != null);
		String uri = server.requests("/dispatch").get(0).uri;
		assertTrue(uri.contains("&appid=app1&") && uri.contains("&sign="));
		((BeiJingMobileApiAdapter.MyJavaScriptInterface) shadowOf(adapter.webView).getJavascriptInterface("javaScriptInterface"))
				.adsmogoImageOnload();
		awaitEvent("receive");
		assertNotNull(server.await("/track/show", 5000));
		WebViewClient client = shadowOf(adapter.webView).getWebViewClient();
		client.shouldOverrideUrlLoading(adapter.webView, "http://app.4mp.cn/c");
		assertLanding("http://app.4mp.cn/land");
		assertNotNull(server.await("/track/click", 5000));
		client.shouldOverrideUrlLoading(adapter.webView, "http://app.4mp.cn/c");
		assertLanding("http://app.4mp.cn/land");
		Thread.sleep(300);
		assertEquals("click trackers go once", 1, server.requests("/track/click").size());
	}

	static final String BJM_AD = "{\"status\":\"100\",\"data\":{\"ad\":[{\"creative\":{"
			+ "\"displayinfo\":{\"type\":1,\"img\":\"http://app.4mp.cn/i.png\"},"
			+ "\"trackers\":{\"clicks\":[{\"urls\":[\"http://app.4mp.cn/track/click\"]}],\"display\":{\"urls\":[\"http://app.4mp.cn/track/show\"]}},"
			+ "\"clkinfos\":[{\"type\":1,\"url\":\"http://app.4mp.cn/land\"}]}}]}}";

	@Test
	public void aduuAdListShowAndClickEvents() throws Exception {
		serveConfig(60, "{\"appid\":\"a1\",\"appsecret\":\"s1\"}");
		server.answer("/v1/adlist", 200, "{\"reqid\":\"r1\",\"ads\":[{\"showtype\":\"2\",\"adid\":\"ad1\",\"feecode\":\"0\","
				+ "\"feetype\":\"0\",\"clicktype\":\"1\",\"clickcontent\":\"http://api.adcome.cn/land\",\"pic\":\"http://api.adcome.cn/p.png\"}]}");
		server.answer("/v1/evt", 200, "{\"result\":\"0\"}");
		startBanner();
		AXdXuXuAdapter adapter = awaitAdapter(AXdXuXuAdapter.class, a -> getField(a, "webView") != null);
		WebView webView = getField(adapter, "webView");
		assertEquals("POST", server.requests("/v1/adlist").get(0).method);
		WebViewClient client = pageFinished(webView);
		awaitEvent("receive");
		assertNotNull(server.await("/v1/evt", 5000));
		assertTrue(server.requests("/v1/evt").get(0).bodyText().contains("evttype=1"));
		client.shouldOverrideUrlLoading(webView, "http://api.adcome.cn/anything");
		assertLanding("http://api.adcome.cn/land");
	}

	@Test
	public void adwoPageBeaconsAndTouch() throws Exception {
		StandInServer adServer = new StandInServer(18080);
		try {
			// the factory takes this network's API adapter only for an unnamed ration
			serveConfig(33, "pid1", "");
			adServer.answer("/adserver", 200, "{\"resultcode\":\"1\",\"ad\":{\"actiontype\":\"1\",\"adclickinfo\":\"http://a-ad.adwo.com/land\","
					+ "\"adid\":\"ad1\",\"adtype\":\"1\",\"adurl\":\"http://a-ad.adwo.com/page\",\"chargeurl\":\"http://a-ad.adwo.com/charge\","
					+ "\"showbeaconurl\":[{\"url\":\"http://a-ad.adwo.com/show\"}],\"beaconurl\":[{\"url\":\"http://a-ad.adwo.com/clickbeacon\"}]}}");
			server.answer("/", 200, "");
			startBanner();
			AXdXwXoApiAdapter adapter = awaitAdapter(AXdXwXoApiAdapter.class, a -> a.webView != null);
			assertTrue(adServer.requests("/adserver").get(0).bodyText().contains("pid=pid1"));
			assertEquals("http://a-ad.adwo.com/page", shadowOf(adapter.webView).getLastLoadedUrl());
			pageFinished(adapter.webView);
			awaitEvent("receive");
			assertNotNull(server.await("/show", 5000));
			long now = SystemClock.uptimeMillis();
			adapter.webView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
			assertEquals(1, server.requests("/charge").size());
			assertLanding("http://a-ad.adwo.com/land");
			assertNotNull(server.await("/clickbeacon", 5000));
		} finally {
			adServer.stop();
		}
	}

	@Test
	public void adfonicRequestsItsHtmlAndOpensClicks() throws Exception {
		serveConfig(70, "slot1");
		server.answer("/request", 200, "<a href='http://banner-ad.example/c'>ad</a>");
		startBanner();
		AXdXfXoXnXiXcAdapter adapter = awaitAdapter(AXdXfXoXnXiXcAdapter.class, a -> getField(a, "webView") != null);
		WebView webView = getField(adapter, "webView");
		assertTrue(server.requests("/request").get(0).uri.startsWith("/request?slot=slot1&ua="));
		WebViewClient client = pageFinished(webView);
		awaitEvent("receive");
		assertTrue("the creative stays", client.shouldOverrideUrlLoading(webView, "http://banner-ad.example/c"));
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		awaitEvent("click");
	}

	@Test
	public void fractalContentBeaconAndClick() throws Exception {
		serveConfig(50, "pid1");
		server.answer("/ftad/apiadreq", 200, "{\"ftad\":{\"adcontents\":{\"adcontent\":[{\"adviewparam1\":\"t\",\"adviewparam2\":\"\","
				+ "\"adviewurl1\":\"http://www.admarket.mobi/i.png\",\"adviewurl2\":\"\",\"adclicktype\":\"1\",\"adclickslogan\":\"\","
				+ "\"adclickurl1\":\"http://www.admarket.mobi/land\",\"adclickurl2\":\"\",\"adclickurl3\":\"\",\"adviewtype\":3,"
				+ "\"adtitle\":\"ad\",\"beacon\":\"http://www.admarket.mobi/beacon\",\"addesc\":\"\"}]}}}");
		server.answer("/beacon", 200, "");
		startBanner();
		FXrXaXcXtXaXlAdapter adapter = awaitAdapter(FXrXaXcXtXaXlAdapter.class, a -> getField(a, "webView") != null);
		WebView webView = getField(adapter, "webView");
		WebViewClient client = pageFinished(webView);
		awaitEvent("receive");
		assertEquals(1, server.requests("/beacon").size());
		client.shouldOverrideUrlLoading(webView, "http://anything/");
		assertLanding("http://www.admarket.mobi/land");
	}

	@Test
	public void fractalDownloadClickAsksThenStartsTheDownload() throws Exception {
		serveConfig(50, "pid1");
		server.answer("/ftad/apiadreq", 200, "{\"ftad\":{\"adcontents\":{\"adcontent\":[{\"adviewparam1\":\"t\",\"adviewparam2\":\"\","
				+ "\"adviewurl1\":\"\",\"adviewurl2\":\"http://www.admarket.mobi/icon.png\",\"adclicktype\":\"2\",\"adclickslogan\":\"\","
				+ "\"adclickurl1\":\"http://www.admarket.mobi/app.apk\",\"adclickurl2\":\"\",\"adclickurl3\":\"\",\"adviewtype\":2,"
				+ "\"adtitle\":\"ad\",\"beacon\":\"\",\"addesc\":\"\"}]}}}");
		startBanner();
		FXrXaXcXtXaXlAdapter adapter = awaitAdapter(FXrXaXcXtXaXlAdapter.class, a -> getField(a, "webView") != null);
		WebView webView = getField(adapter, "webView");
		pageFinished(webView).shouldOverrideUrlLoading(webView, "http://anything/");
		awaitEvent("receive");
		assertNull(shadowOf(activity).getNextStartedService());
		assertDownload("http://www.admarket.mobi/app.apk");
		awaitEvent("click");
	}

	@Test
	public void aduuDownloadClickAsksThenStartsTheDownload() throws Exception {
		serveConfig(60, "{\"appid\":\"a1\",\"appsecret\":\"s1\"}");
		server.answer("/v1/adlist", 200, "{\"reqid\":\"r1\",\"ads\":[{\"showtype\":\"4\",\"adid\":\"ad1\",\"feecode\":\"0\",\"feetype\":\"0\","
				+ "\"clicktype\":\"2\",\"clickcontent\":\"http://api.adcome.cn/app.apk\",\"text\":\"t\",\"subtext\":\"s\"}]}");
		server.answer("/v1/evt", 200, "{\"result\":\"0\"}");
		startBanner().downloadIsShowDialog = true;
		AXdXuXuAdapter adapter = awaitAdapter(AXdXuXuAdapter.class, a -> getField(a, "webView") != null);
		WebView webView = getField(adapter, "webView");
		pageFinished(webView).shouldOverrideUrlLoading(webView, "http://anything/");
		awaitEvent("receive");
		Intent download = assertDownload("http://api.adcome.cn/app.apk");
		assertEquals("ad1", download.getStringExtra("adid"));
		awaitEvent("click");
	}

	/** The page loads, the banner is received, and a click on the url opens the landing page. */
	void loadAndClick(WebView webView, String url, String landing) throws InterruptedException {
		WebViewClient client = pageFinished(webView);
		awaitEvent("receive");
		client.shouldOverrideUrlLoading(webView, url);
		assertLanding(landing);
	}

	/** OK in the download dialog must start the download service for the link. */
	Intent assertDownload(String link) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(activity).getNextStartedService();
		assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
		assertEquals(link, download.getStringExtra("mogo_link"));
		return download;
	}
}
