/*
 * Forwards the first value of each pressure sensor reading to the web view's script through
 * loadSensorJS.
 */
package com.ixronia.legend.ycm.android.ads.views;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class PressureSensorListener implements SensorEventListener {
    private AdWebView webView;
    PressureSensorListener(AdWebView webView) { this.webView = webView; }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // Stored on the web view, then formatted into its atmpressureJs template together with the
        // support flag.
        webView.pressure_value = event.values[0];
        webView.loadSensorJS(webView.atmPressureSensorSupport, String.format(
                webView.atmpressureJs,webView.pressure_value));
    }

}
