package com.ixronia.legend.adp.s2s;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.ixronia.legend.itl.LegendInterstitial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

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
		PublicCustomInterstitialAdapter adapter = awaitAdapter(PublicCustomInterstitialAdapter.class, a -> webView(a) != null);
		assertTrue(server.requests("/ad/9/323/").get(0).uri.contains("/6?uuid="));
		WebView webView = webView(adapter);
		((PublicCustomInterstitialAdapter.MyJavaScriptInterface) shadowOf(webView).getJavascriptInterface("javaScriptInterface"))
				.adsmogoImageOnload();
		awaitAdapter(PublicCustomInterstitialAdapter.class, a -> a.isRequestSucceed());
		interstitial.interstitialShow(false);
		awaitEvent("show");
		assertNotNull(server.await("/ci", 5000));
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://www.adcdefg.com/");
		landAndComplete("http://land.example/c");
		assertNotNull(server.await("/cc", 5000));
	}

	static WebView webView(PublicCustomInterstitialAdapter adapter) {
		try {
			Field field = PublicCustomInterstitialAdapter.class.getDeclaredField("webView");
			field.setAccessible(true);
			return (WebView) field.get(adapter);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
