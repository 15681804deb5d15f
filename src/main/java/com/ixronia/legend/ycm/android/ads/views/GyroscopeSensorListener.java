/*
 * Stores gyroscope readings on the shared AdWebView and pushes the combined device motion script
 * to the page. Each axis rate is converted from radians to degrees per second.
 */
package com.ixronia.legend.ycm.android.ads.views;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * 陀螺仪监听事件类
 * @desc GyroscopeSensorListener
 */
final class GyroscopeSensorListener implements SensorEventListener {
    /** AdWebView对象 */
    private AdWebView webView;

    /**
     * 构造函数
     * @param webView AdWebView对象
     */
    GyroscopeSensorListener(AdWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // 转换陀螺仪x轴的值
        webView.gyroscope_values[0] = (float) Math.toDegrees(event.values[0]);
        // 转换陀螺仪y轴的值
        webView.gyroscope_values[1] = (float) Math.toDegrees(event.values[1]);
        // 转换陀螺仪z轴的值
        webView.gyroscope_values[2] = (float) Math.toDegrees(event.values[2]);
        // Each event sends all nine shared values, with linear acceleration and accelerometer data
        // taken from the other listeners; the gyroscope values go in y, z, x order.
        webView.loadSensorJS(webView.motionSensorSupport, String.format(webView.devicemotionJs, webView.linear_acceleration_values[0], webView.linear_acceleration_values[1], webView.linear_acceleration_values[2],
                webView.accelerometer_values[0], webView.accelerometer_values[1], webView.accelerometer_values[2], webView.gyroscope_values[1], webView.gyroscope_values[2], webView.gyroscope_values[0]));
    }
}
