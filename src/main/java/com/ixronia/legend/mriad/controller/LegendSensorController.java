package com.ixronia.legend.mriad.controller;

import android.content.Context;

import com.ixronia.legend.mriad.view.LegendRMWebView;

/** Bridge for the device's sensors; the container offers none to the page, so it holds no listener. */
public class LegendSensorController extends LegendController {

	public LegendSensorController(LegendRMWebView view, Context context) {
		super(view, context);
	}

	@Override
	public void stopAllListeners() {
	}
}
