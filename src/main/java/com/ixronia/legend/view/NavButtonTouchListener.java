/*
 * Drives the browser toolbar's image buttons. A press shows the pressed background; a release
 * restores the normal background and runs the action chosen by the view id on whichever of the two
 * web views exist. Stop also refreshes the nav buttons of each view it stops. Close notifies the
 * splash listener first when the page is a splash. Returns true, so the button consumes the whole
 * gesture.
 */
package com.ixronia.legend.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ixronia.legend.splash.LegendSplash;

final class NavButtonTouchListener implements View.OnTouchListener {

	private LegendWebView webView;

	public NavButtonTouchListener(LegendWebView baseView) {
		this.webView = baseView;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The cast requires the listener to be attached only to ImageView buttons.
			ImageView target = (ImageView) v;
			target.setBackgroundDrawable(webView.barBackgroundPressed);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			ImageView target = (ImageView) v;
			target.setBackgroundDrawable(webView.barBackground);

			// When both webView and adWebView are set, each action applies to both; with neither
			// set, a release only resets the background.
			if (webView.webView != null || webView.adWebView != null) {
				final int id = v.getId();
				// button ids: 1 back, 2 forward, 3 reload, 4 new, 5 close, 6 stop
				if (id == 1) {
					if (webView.webView != null)
						webView.webView.goBack();
					if (webView.adWebView != null)
						webView.adWebView.goBack();
				} else if (id == 2) {
					if (webView.webView != null)
						webView.webView.goForward();
					if (webView.adWebView != null)
						webView.adWebView.goForward();
				} else if (id == 4) {
					webView.shareLink();
				} else if (id == 3) {
					if (webView.webView != null)
						webView.webView.reload();
					if (webView.adWebView != null)
						webView.adWebView.reload();
				} else if (id == 6) {
					if (webView.webView != null) {
						webView.webView.stopLoading();
						webView.updateNavButtons();
					}
					if (webView.adWebView != null) {
						webView.adWebView.stopLoading();
						webView.updateAdNavButtons();
					}
				} else if (id == 5) {
					if (LegendSplash.splashListener != null && webView.isSplash) {
						LegendSplash.splashListener.onSplashClose();
					}
					webView.closeWebView();
				}
			}
		}
		return true;
	}
}
