/*
 * Stores the ambient temperature reading and sends it to the page in Fahrenheit, Celsius and
 * Kelvin.
 */
package com.ixronia.legend.ycm.android.ads.views;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * 温度监听事件类
 * @desc TemperatureSensorListener
 */
final class TemperatureSensorListener implements SensorEventListener {
    private AdWebView webView;

    /**
     * 构造函数
     * @param webView AdWebView对象
     */
    TemperatureSensorListener(AdWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * The reading is treated as Celsius: 25 gives 9*25/5+32 = 77 Fahrenheit and 25+273.15 = 298.15
     * Kelvin.
     */
    @Override
    public final void onSensorChanged(SensorEvent event) {
        // 修改当前的温度值
        webView.temp_value = event.values[0];
        // 设置温度(华氏度、摄氏度、开氏度)
        webView.loadSensorJS(webView.temperatureSensorSupport, String.format(webView.temperatureJs, (((9 * webView.temp_value) / 5) + 32), webView.temp_value, (webView.temp_value + 273.15)));
    }
}
