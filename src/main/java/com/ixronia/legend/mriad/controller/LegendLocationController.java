package com.ixronia.legend.mriad.controller;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.JavascriptInterface;

import com.ixronia.legend.mriad.view.LegendRMWebView;

/** Bridge for the device's location: the last known fix of any provider the app may read. */
public class LegendLocationController extends LegendController {

	public LegendLocationController(LegendRMWebView view, Context context) {
		super(view, context);
	}

	public boolean allowLocationServices() {
		return true;
	}

	/** "{ lat: .., lon: .., acc: .. }", or null without a fix or permission. */
	@JavascriptInterface
	public String getLocation() {
		try {
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			for (String provider : manager.getProviders(true)) {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null) {
					return "{ lat: " + location.getLatitude() + ", lon: " + location.getLongitude() + ", acc: "
							+ location.getAccuracy() + "}";
				}
			}
		} catch (SecurityException e) {
			// no permission: no location
		}
		return null;
	}

	@Override
	public void stopAllListeners() {
	}
}
