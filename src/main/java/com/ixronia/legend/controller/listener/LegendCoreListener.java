package com.ixronia.legend.controller.listener;

import android.view.ViewGroup;

/**
 * What an adapter reports to the core that requested it (banner, interstitial or splash core).
 */
public interface LegendCoreListener {
	/** The ad could not be played to its end. */
	void ErrorPlayEnd();

	/** The ad (e.g. a splash or a video) has played to its end. */
	void playEnd();

	void requestAdFail(ViewGroup view);

	void requestAdSuccess(ViewGroup view, int type);

	void requestAdSuccess(ViewGroup view, int type, int width, int height);
}
