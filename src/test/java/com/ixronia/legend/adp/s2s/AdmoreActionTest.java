package com.ixronia.legend.adp.s2s;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.admore.mobile.lite.SZEventListener;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixronia.legend.ycm.android.ads.api.Ads;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

/**
 * The ad page's actions reach the adapter through the admore SDK's event listener: an AnMob
 * banner (39) from LegendLayout, loaded, then the page asks to open its link in the app.
 */
@RunWith(RobolectricTestRunner.class)
public class AdmoreActionTest extends OwnAdTestBase {

	@Test
	public void pageActionOpensTheLinkAndCountsTheClick() throws Exception {
		serveConfig(39, "k1");
		server.answer("/request", 200, "{\"status\":\"0\",\"sid\":\"s1\",\"adid\":\"a1\",\"html\":\"<b>ad</b>\"}");
		ViewGroup layout = startBanner();
		AnMobAPIAdapter adapter = awaitAdapter(AnMobAPIAdapter.class, a -> a.bannerView != null);
		assertTrue(server.requests("/request").get(0).uri.startsWith("/request?key=k1&w=320&h=48"));
		pageFinished(getField(adapter, "webView"));
		awaitEvent("receive");
		WebView webView = Ads.find(layout, WebView.class);
		assertNotNull(webView);
		Object bridge = shadowOf(webView).getJavascriptInterface(SZEventListener.BRIDGE_NAME);
		Method open = bridge.getClass().getMethod("openInnerBrowser", String.class);
		open.setAccessible(true);
		open.invoke(bridge, "http://mobile-ad.example/land");
		landAndComplete("http://mobile-ad.example/land");
		awaitEvent("click");
	}
}
