/*
 * Copies linear acceleration readings into the AdWebView's shared array and, on each event,
 * reformats the device motion script with the latest values from all three motion sources.
 */
package com.ixronia.legend.ycm.android.ads.views;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * 线性加速度感应事件监听类
 * @desc MotionSensorListener
 */
final class MotionSensorListener implements SensorEventListener {
    /** AdWebView对象 */
    private AdWebView webView;

    /**
     * 构造函数
     * @param webView AdWebView对象
     */
    MotionSensorListener(AdWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // 获取记录手机加速度变化对象x轴数据
        webView.linear_acceleration_values[0] = event.values[0];
        // 获取记录手机加速度变化对象y轴数据
        webView.linear_acceleration_values[1] = event.values[1];
        // 获取记录手机加速度变化对象z轴数据
        webView.linear_acceleration_values[2] = event.values[2];
        // Values this listener does not set keep whatever the accelerometer and gyroscope
        // listeners last stored, so the page sees one combined snapshot; gyroscope values are
        // passed in y, z, x order.
        webView.loadSensorJS(webView.motionSensorSupport, String.format(webView.devicemotionJs, webView.linear_acceleration_values[0], webView.linear_acceleration_values[1], webView.linear_acceleration_values[2],//调用传感器js给webview注入数据
                webView.accelerometer_values[0], webView.accelerometer_values[1], webView.accelerometer_values[2], webView.gyroscope_values[1], webView.gyroscope_values[2], webView.gyroscope_values[0]));
    }
}
