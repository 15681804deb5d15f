/*
 * Copies each magnetometer reading into the shared AdWebView arrays under its magneticObject lock
 * and buckets the field magnitude into a level from 1 to 4. It then passes a script built from
 * devicemagneticfieldJs to loadSensorJS.
 */
package com.ixronia.legend.ycm.android.ads.views;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class MagneticSensorListener implements SensorEventListener {

	private AdWebView webView;

	MagneticSensorListener(AdWebView awv) {
		this.webView = awv;
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		// Any code holding the same lock sees all three axes from one event.
		synchronized (webView.magneticObject) {
			webView.magnetic_field_values[0] = event.values[0];
			webView.magnetic_field_values[1] = event.values[1];
			webView.magnetic_field_values[2] = event.values[2];

			// Field strength magnitude, bucketed into levels 1..4
			int num = (int) Math.sqrt(webView.magnetic_field_values[0]
					* webView.magnetic_field_values[0]
					+ webView.magnetic_field_values[1]
					* webView.magnetic_field_values[1]
					+ webView.magnetic_field_values[2]
					* webView.magnetic_field_values[2]);
			// The cast truncates the magnitude, so for example readings of 100, 100, 100 give
			// sqrt(30000) ≈ 173.2, which becomes 173 and then level 2.
			if (num < 150) {
				webView.magneticLevel = 1;
			} else if (num >= 150 && num < 300) {
				webView.magneticLevel = 2;
			} else if (num >= 300 && num < 500) {
				webView.magneticLevel = 3;
			} else if (num >= 500) {
				webView.magneticLevel = 4;
			}
		}

		// The template is filled with the level followed by the x, y and z values.
		webView.loadSensorJS(webView.magneticSensorSupport, String.format(
				webView.devicemagneticfieldJs, webView.magneticLevel,
				webView.magnetic_field_values[0],
				webView.magnetic_field_values[1],
				webView.magnetic_field_values[2]));
	}
}
