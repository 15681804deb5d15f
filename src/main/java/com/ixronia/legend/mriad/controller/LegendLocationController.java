package com.ixronia.legend.mriad.controller;

import android.content.Context;

import com.ixronia.legend.mriad.view.LegendRMWebView;

/**
 * Bridge for the device's location: location services are allowed, so the page's first state lists
 * location when the app may read it.
 */
public class LegendLocationController extends LegendController {

	public LegendLocationController(LegendRMWebView view, Context context) {
		super(view, context);
	}

	public boolean allowLocationServices() {
		return true;
	}

	@Override
	public void stopAllListeners() {
	}
}
