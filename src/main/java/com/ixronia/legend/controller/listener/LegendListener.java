package com.ixronia.legend.controller.listener;

import android.view.ViewGroup;

import com.ixronia.legend.adapter.LegendCustomEventPlatformEnum;

/**
 * The host app's banner callbacks.
 */
public interface LegendListener {
	void onInitFinish();

	void onRequestAd(String adName);

	void onReceiveAd(ViewGroup view, String adName);

	void onFailedReceiveAd();

	void onClickAd(String adName);

	void onRealClickAd();

	/** @return true to keep the layout visible after its close button was touched */
	boolean onCloseAd();

	void onCloseMogoDialog();

	/** The app's own adapter class for a custom-event platform, or null. */
	Class getCustomEvemtPlatformAdapterClass(LegendCustomEventPlatformEnum platform);
}
