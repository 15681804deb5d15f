package com.ixronia.legend.adp.s2s;

import android.app.Activity;

import com.ixronia.legend.adapter.LegendAdapter;
import com.ixronia.legend.adp.AdTestBase;
import com.ixronia.legend.controller.ClickSingleton;
import com.ixronia.legend.itl.LegendInterstitial;
import com.ixronia.legend.view.LegendLayout;

import org.junit.After;
import org.robolectric.Robolectric;

/**
 * Starts the app's banner (LegendLayout) or interstitial (LegendInterstitial) against the stand-in
 * server, with a config whose one ration is of the SDK's own ad types.
 */
abstract class OwnAdTestBase extends AdTestBase {

	@Override
	protected Activity startActivity() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void clearInterstitials() {
		LegendInterstitial.clear();
	}

	/** The config server answers one ration of the given type, nid and key. */
	void serveConfig(int type, String key) throws Exception {
		serveConfig(ration(type, key, "own" + type, 1));
	}

	LegendLayout startBanner() {
		LegendLayout layout = banner("ownappid");
		// Robolectric's window stays GONE: shown as the window manager would show it
		activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(android.view.View.VISIBLE);
		return layout;
	}

	LegendInterstitial startInterstitial() {
		return listen(new LegendInterstitial(activity, "ownappid", false));
	}

	/**
	 * The next activity started must be the landing page for the link; the page completes as
	 * LegendWebView would say it: through the shared click map.
	 */
	void landAndComplete(String link) {
		((LegendAdapter) ClickSingleton.getMap().remove(assertLanding(link).getStringExtra("sendClickSingleton"))).onPageComplete();
	}
}
