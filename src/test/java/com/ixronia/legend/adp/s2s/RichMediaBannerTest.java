package com.ixronia.legend.adp.s2s;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixronia.legend.mriad.RichMediaScripts;
import com.ixronia.legend.mriad.controller.LegendDisplayController;
import com.ixronia.legend.mriad.controller.LegendUtilityController;
import com.ixronia.legend.mriad.view.LegendRMWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A rich-media S2S banner from the app's LegendLayout: the ad page's bridge decides when it is shown. */
@RunWith(RobolectricTestRunner.class)
public class RichMediaBannerTest extends OwnAdTestBase {

	@Test
	public void richMediaBannerIsShownOnceItsPageIsReadyAndActive() throws Exception {
		serveConfig(1300, "s2skey");
		server.answer("/ad/323/", 200, S2sBannerTest.answer("<ad_html>&lt;html&gt;&lt;script src=\"mraid.js\"&gt;"
				+ "&lt;/script&gt;ad&lt;/html&gt;</ad_html>").replace("<rm>0</rm>", "<rm>1</rm>")
				.replace("<wh>320,50</wh>", "<wh>300,250</wh>"));
		startBanner();
		LegendS2sAdapter adapter = awaitAdapter(LegendS2sAdapter.class, a -> a.adWebView != null);
		LegendRMWebView view = (LegendRMWebView) adapter.adWebView;
		String html = shadowOf(view).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("_bridge.js\"></script><script") && html.contains("/android_mraid.js\""));
		RichMediaScripts.serve(server, html);

		pageFinished(view);
		String injected = shadowOf(view).getLastLoadedUrl();
		assertTrue(injected, injected.startsWith("javascript:") && injected.contains("state: 'default'")
				&& injected.contains("placementType: 'inline'") && injected.contains("'video'")
				&& injected.contains("size: { width: 300, height: 250}"));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse("the page has not yet said it is active", events.contains("receive"));
		RichMediaScripts.bridge(view, LegendUtilityController.class).activate("about:blank");
		awaitEvent("receive");

		LegendDisplayController display = RichMediaScripts.bridge(view, LegendDisplayController.class);
		display.resize(100, 100);
		shadowOf(Looper.getMainLooper()).idle();
		display.close();
		shadowOf(Looper.getMainLooper()).idle();
		injected = shadowOf(view).getLastLoadedUrl();
		assertTrue(injected, injected.contains("state: 'default', size: { width: 300, height: 250}"));
	}
}
