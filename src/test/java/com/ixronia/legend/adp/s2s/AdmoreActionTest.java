package com.ixronia.legend.adp.s2s;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.admore.mobile.lite.SZEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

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

	static WebView findWebView(View root) {
		if (root instanceof WebView) {
			return (WebView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				WebView found = findWebView(((ViewGroup) root).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void pageActionOpensTheLinkAndCountsTheClick() throws Exception {
		serveConfig(39, "k1");
		server.answer("/request", 200, "{\"status\":\"0\",\"sid\":\"s1\",\"adid\":\"a1\",\"html\":\"<b>ad</b>\"}");
		ViewGroup layout = startBanner();
		AnMobAPIAdapter adapter = awaitAdapter(AnMobAPIAdapter.class, a -> a.bannerView != null);
		pageFinished(webViewOf(adapter));
		awaitEvent("receive");
		WebView webView = findWebView(layout);
		assertNotNull(webView);
		Object bridge = shadowOf(webView).getJavascriptInterface(SZEventListener.BRIDGE_NAME);
		Method open = bridge.getClass().getMethod("openInnerBrowser", String.class);
		open.setAccessible(true);
		open.invoke(bridge, "http://mobile-ad.example/land");
		landAndComplete("http://mobile-ad.example/land");
		awaitEvent("click");
	}

	static WebView webViewOf(AnMobAPIAdapter adapter) throws Exception {
		java.lang.reflect.Field f = AnMobAPIAdapter.class.getDeclaredField("webView");
		f.setAccessible(true);
		return (WebView) f.get(adapter);
	}
}
