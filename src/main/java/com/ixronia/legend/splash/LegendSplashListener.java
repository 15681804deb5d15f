package com.ixronia.legend.splash;

/**
 * The host app's splash callback.
 */
public interface LegendSplashListener {
	/** The splash has ended (shown, failed or closed); the app goes on. */
	void onSplashClose();
}
