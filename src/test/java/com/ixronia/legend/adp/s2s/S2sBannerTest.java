package com.ixronia.legend.adp.s2s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebViewClient;

import com.ixronia.legend.controller.service.UpdateService;
import com.ixronia.legend.standin.StandInServer;
import com.ixronia.legend.util.LegendRequestDomain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The server-to-server banner from LegendLayout: a ration of an own S2S type (1000-1499), the
 * stand-in playing the ad server api2.
 */
@RunWith(RobolectricTestRunner.class)
public class S2sBannerTest extends OwnAdTestBase {
	/** The SDK's own domain word, as its hosts and page signals carry it. */
	static final String WORD = LegendRequestDomain.secondDomain.replace(".", "");
	/** The root element of the ad server's answers. */
	static final String ROOT = Character.toUpperCase(WORD.charAt(3)) + WORD.substring(4) + "ADJson";
	static final String TRACK = "http://imp." + LegendRequestDomain.getSecondDomain() + "com";

	static String answer(String body) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><" + ROOT + "><status>1</status><type>1300</type><sid>S1</sid>"
				+ "<wh>320,50</wh><la_type>0</la_type><rm>0</rm>" + body + "</" + ROOT + ">";
	}

	@Test
	public void bannerIsShownCountedAndOpensItsLandingPage() throws Exception {
		serveConfig(1300, "s2skey");
		server.answer("/ad/323/", 200, answer("<ad_html>&lt;html&gt;&lt;body&gt;ad&lt;/body&gt;&lt;/html&gt;</ad_html>"
				+ "<imp_url><url>" + TRACK + "/imp1</url></imp_url><clk_url><url>" + TRACK + "/clk1</url></clk_url>"));
		startBanner();
		LegendS2sAdapter adapter = awaitAdapter(LegendS2sAdapter.class, a -> a.adWebView != null);
		StandInServer.Request request = server.requests("/ad/323/ownappid/1300").get(0);
		assertEquals("POST", request.method);
		assertTrue(request.bodyText(), request.bodyText().contains("P01=s2skey") && request.bodyText().contains("P30=1.0")
				&& request.bodyText().contains("P33=2"));
		WebViewClient client = pageFinished(adapter.adWebView);
		awaitEvent("receive");
		assertNotNull(server.await("/imp1", 5000));
		assertTrue(client.shouldOverrideUrlLoading(adapter.adWebView, "http://land.example/x"));
		assertNotNull(server.await("/clk1", 5000));
		landAndComplete("http://land.example/x");
		awaitEvent("click");
		assertNotNull(server.await("/clk/323/ownappid/S1/1300", 5000));
	}

	@Test
	public void thePagesLoadSignalIsNoClick() throws Exception {
		serveConfig(1300, "s2skey");
		String signal = WORD + "://www." + WORD + ".com";
		server.answer("/ad/323/", 200, answer("<ad_html>&lt;img src='x' onload=\"location.href='" + signal
				+ "?action=load'\"/&gt;</ad_html>"));
		startBanner();
		LegendS2sAdapter adapter = awaitAdapter(LegendS2sAdapter.class, a -> a.adWebView != null);
		WebViewClient client = pageFinished(adapter.adWebView);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse("success waits for the page's signal", events.contains("receive"));
		assertTrue(client.shouldOverrideUrlLoading(adapter.adWebView, signal + "?action=load"));
		awaitEvent("receive");
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void clickConfirmOverlayAsksForASecondTap() throws Exception {
		serveConfig(1300, "s2skey");
		server.answer("/ad/323/", 200, answer("<cc>32,10,32,10</cc><ad_html>&lt;b&gt;ad&lt;/b&gt;</ad_html>"));
		startBanner();
		LegendS2sAdapter adapter = awaitAdapter(LegendS2sAdapter.class, a -> a.adWebView != null);
		WebViewClient client = pageFinished(adapter.adWebView);
		awaitEvent("receive");
		// a tap on the edge band shows the overlay and reports the first tap
		shadowOf(adapter.adWebView).getOnTouchListener().onTouch(adapter.adWebView,
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertTrue(client.shouldOverrideUrlLoading(adapter.adWebView, "http://land.example/cc"));
		assertEquals(View.VISIBLE, adapter.tipLayout.getVisibility());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertNotNull(server.await("/pclk/323/ownappid/1300/n1300?cp=5,5", 5000));
		// the overlay's button opens the landing page
		shadowOf(adapter.tipWebView).getOnTouchListener().onTouch(adapter.tipWebView,
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals("/1?", adapter.getRation().cc);
		landAndComplete("http://land.example/cc");
	}

	@Test
	public void anInstalledAppsAnswerUsesItsSecondCreativeAndOpensBySystemIntent() throws Exception {
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.installed";
		installed.applicationInfo = new ApplicationInfo();
		installed.applicationInfo.packageName = installed.packageName;
		shadowOf(activity.getPackageManager()).installPackage(installed);
		serveConfig(1300, "s2skey");
		server.answer("/ad/323/", 200, answer("<pn>com.example.installed</pn><opt>1</opt><ad_html>first</ad_html>"
				+ "<ad_html2>second</ad_html2>").replace("<la_type>0</la_type>", "<la_type>1</la_type>"));
		startBanner();
		LegendS2sAdapter adapter = awaitAdapter(LegendS2sAdapter.class, a -> a.adWebView != null);
		assertEquals("second", shadowOf(adapter.adWebView).getLastLoadDataWithBaseURL().data);
		WebViewClient client = pageFinished(adapter.adWebView);
		awaitEvent("receive");
		client.shouldOverrideUrlLoading(adapter.adWebView, "http://land.example/v");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://land.example/v", view.getDataString());
		assertNotNull(server.await("/clk/323/ownappid/S1/1300", 5000));
	}

	@Test
	public void trackerAdsOpenOnlyThroughTheirPageBridge() throws Exception {
		serveConfig(1300, "s2skey");
		server.answer("/ad/323/", 200, answer("<ad_html>&lt;b&gt;ad&lt;/b&gt;</ad_html>").replace("<type>1300</type>", "<type>1039</type>"));
		startBanner();
		LegendS2sAdapter adapter = awaitAdapter(LegendS2sAdapter.class, a -> a.adWebView != null);
		assertNotNull(adapter.tracker);
		WebViewClient client = pageFinished(adapter.adWebView);
		awaitEvent("receive");
		assertTrue(client.shouldOverrideUrlLoading(adapter.adWebView, "http://land.example/t"));
		assertNull("a tracker ad's navigation is swallowed", shadowOf(activity).getNextStartedActivity());
		adapter.tracker.openInnerBrowser("http://land.example/t");
		landAndComplete("http://land.example/t");
		assertNotNull(server.await("/clk/323/ownappid/S1/1039", 5000));
		adapter.tracker.downloadApp("http://land.example/app.apk", "App", "com.example.app");
		Intent download = shadowOf(activity).getNextStartedService();
		assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
		assertEquals("3", download.getStringExtra("aduuValidaction"));
	}

	@Test
	public void aFailureAnswerMovesTheCoreOn() throws Exception {
		serveConfig(1300, "s2skey");
		server.answer("/ad/323/", 500, "");
		startBanner();
		awaitEvent("failed");
		assertNull(awaitAdapter(LegendS2sAdapter.class, a -> true).adWebView);
	}

	@Test
	public void aFailingFallbackNetworkLeadsToTheServersOwnAd() throws Exception {
		serveConfig(1300, "s2skey");
		server.answer("/ad/323/", 200, answer("<ad_url>" + TRACK + "/creative</ad_url>"
				+ "<networks><nw type=\"2999\"><key>k</key></nw></networks>"));
		startBanner();
		LegendS2sAdapter adapter = awaitAdapter(LegendS2sAdapter.class, a -> a.adWebView != null);
		assertTrue(adapter.networkList.isEmpty());
		assertEquals(TRACK + "/creative", shadowOf(adapter.adWebView).getLastLoadedUrl());
		pageFinished(adapter.adWebView);
		awaitEvent("receive");
		assertNotNull(server.await("/req/323/ownappid/S1/1/1300", 5000));
	}

	@Test
	public void fallbackNetworksAreTriedInOrderThroughTheFactory() throws Exception {
		serveConfig(1300, "s2skey");
		server.answer("/ad/323/", 200, answer("<ad_url>" + TRACK + "/creative</ad_url><networks><nw type=\"2999\"><key>k</key></nw>"
				+ "<nw type=\"2089\"><section_id>s1</section_id><secret_key>k1</secret_key></nw></networks>"));
		server.answer("/api/ad_feed", 200, "<a href='http://api.leadbolt.net/c'>ad</a>");
		startBanner();
		LeadboltAdapter network = awaitAdapter(LeadboltAdapter.class, a -> a.webView != null);
		assertTrue(server.requests("/api/ad_feed").get(0).uri.contains("section_id=s1&secret_key=k1"));
		pageFinished(network.webView);
		awaitEvent("receive");
		LegendS2sAdapter adapter = awaitAdapter(LegendS2sAdapter.class, a -> true);
		assertNull("the server's own ad is not shown", adapter.adWebView);
		assertEquals(2089, adapter.getRation().type);
		assertNotNull(server.await("/req/323/ownappid/S1/1/2089", 5000));
	}
}
