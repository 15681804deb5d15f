package com.ixronia.legend.view;

import android.view.ViewGroup;

import com.ixronia.legend.adapter.LegendCustomEventPlatformEnum;
import com.ixronia.legend.controller.listener.LegendListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Records the banner callbacks in the order they come.
 */
public class BannerEvents implements LegendListener {
	public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	public boolean keepOnClose;

	public int count(String call) {
		return Collections.frequency(new ArrayList<String>(calls), call);
	}

	public void onInitFinish() {
		calls.add("onInitFinish");
	}

	public void onRequestAd(String adName) {
		calls.add("onRequestAd " + adName);
	}

	public void onReceiveAd(ViewGroup view, String adName) {
		calls.add("onReceiveAd " + adName);
	}

	public void onFailedReceiveAd() {
		calls.add("onFailedReceiveAd");
	}

	public void onClickAd(String adName) {
		calls.add("onClickAd " + adName);
	}

	public void onRealClickAd() {
		calls.add("onRealClickAd");
	}

	public boolean onCloseAd() {
		calls.add("onCloseAd");
		return keepOnClose;
	}

	public void onCloseMogoDialog() {
		calls.add("onCloseMogoDialog");
	}

	public Class getCustomEvemtPlatformAdapterClass(LegendCustomEventPlatformEnum platform) {
		return AppBannerAdapter.class;
	}
}
