/*
 * Turns proximity readings into a near or far level and sends it to the web view's script, locking
 * on webView.proximityObject.
 */
package com.ixronia.legend.ycm.android.ads.views;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class ProximitySensorListener implements SensorEventListener {
	private AdWebView webView;
	ProximitySensorListener(AdWebView webView) { this.webView = webView; }

	@Override
	public final void onSensorChanged(SensorEvent event) {
		synchronized (webView.proximityObject) {
			webView.proximity_value = event.values[0];
			// Readings of 3.0 or less count as near, so 2.5 gives level 1 and 5.0 gives 0.
			if (webView.proximity_value <= 3.0)
				webView.proximityLevel = 1; // 代表近端
			else
				webView.proximityLevel = 0;
			webView.loadSensorJS(webView.proximitySensorSupport, String.format(
                    webView.deviceproximityJs,webView.proximityLevel));

		}
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) { }
}
