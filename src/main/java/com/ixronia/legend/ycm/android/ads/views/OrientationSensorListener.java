/*
 * Turns accelerometer readings into device orientation for the ad page. Each event stores the raw
 * acceleration and combines it with the shared magnetic field values into a rotation matrix. From
 * that matrix it derives azimuth, pitch and roll in degrees and remaps azimuth and pitch. It then
 * sends both the device motion script and the device orientation script.
 */
package com.ixronia.legend.ycm.android.ads.views;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 屏幕方向改变监听事件类
 * @desc OrientationSensorListener
 */
final class OrientationSensorListener implements SensorEventListener {
    /** AdWebView对象 */
    private AdWebView webView;

    /**
     * 构造函数
     * @param webview AdWebView对象
     */
    OrientationSensorListener(AdWebView webview) {
        this.webView = webview;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // 获取记录手机加速度变化对象x轴数据
        webView.accelerometer_values[0] = event.values[0];
        // 获取记录手机加速度变化对象y轴数据
        webView.accelerometer_values[1] = event.values[1];
        // 获取记录手机加速度变化对象z轴数据
        webView.accelerometer_values[2] = event.values[2];
        // 通过重力感应器和地磁场传感器，来检测当前设备的旋转矩阵。
        // 完成从手机坐标系统到大地坐标系统的坐标转换，该旋转矩阵会根据设备的方向而改变
        // 参数1：输出的旋转矩阵R
        // 参数2：倾斜矩阵，此处不需要
        // 参数3：加速度数值
        // 参数4：地磁场数值
        SensorManager.getRotationMatrix(webView.R2, null, webView.accelerometer_values, webView.magnetic_field_values);
        // 该方法用来计算设备旋转数据
        // 参数一：这是输入值，即为方法getRotationMatrix计算的旋转矩阵
        SensorManager.getOrientation(webView.R2, webView.orientation_values);
        // 获取x轴与北方向的夹角
        webView.orientation_values[0] = (float) Math.toDegrees(webView.orientation_values[0]);
        // 获取y轴与Z轴的夹角
        webView.orientation_values[1] = (float) Math.toDegrees(webView.orientation_values[1]);
        // 获取z轴与Y轴的夹角
        webView.orientation_values[2] = (float) Math.toDegrees(webView.orientation_values[2]);
        // Azimuth from getOrientation lies in -180..180. Values from -180 to -90 become their
        // absolute value minus 90, so -120 becomes 30; all others become 270 minus the angle, so 0
        // becomes 270 and 90 becomes 180. The result runs from 0 to just under 360.
        if(-180 <= webView.orientation_values[0] && webView.orientation_values[0] <= -90) {
            webView.orientation_values[0] = Math.abs(webView.orientation_values[0]) - 90;
        } else {
            webView.orientation_values[0] = 270 - webView.orientation_values[0];
        }
        // Pitch is negated, and the orientation script then receives pitch, roll and azimuth in
        // that order.
        webView.orientation_values[1] = -webView.orientation_values[1];
        // 调用传感器js给webview注入数据
        webView.loadSensorJS(webView.motionSensorSupport, String.format(webView.devicemotionJs, webView.linear_acceleration_values[0], webView.linear_acceleration_values[1], webView.linear_acceleration_values[2],
                webView.accelerometer_values[0], webView.accelerometer_values[1], webView.accelerometer_values[2], webView.gyroscope_values[1], webView.gyroscope_values[2], webView.gyroscope_values[0]));
        // 加载传感器数据JS
        webView.loadSensorJS(webView.orientationSensorSupport,
                String.format(webView.deviceorientationJs, webView.orientation_values[1], webView.orientation_values[2], webView.orientation_values[0]));
    }
}
