package com.ixronia.legend.ycm.android.ads.common;

import android.content.Context;
import android.location.LocationManager;

import com.ixronia.legend.ycm.android.ads.util.LogUtil;

/**
 * Global switches of the ad SDK, and its start: the first ad controller loads the server config
 * (and, when the config asks, runs the speed test) once per process.
 */
public class AdManager {
    /** The ad server of the SDK: config, ad, track and speed-test paths hang under it. */
    public static final String SERVER = "http://ycm.ixronia.com/";
    public static final String SDK_VERSION = "1.0";

    private static boolean animation = true;
    private static boolean debugMode = false;
    private static boolean relateScreenRotate = false;
    private static LocationManager locationManager;
    static boolean configStarted = false;

    public static void setLogMode(boolean log) {
        LogUtil.logMode = log;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void setAnimation(boolean anim) {
        animation = anim;
    }

    public static void setLocationManager(LocationManager manager) {
        locationManager = manager;
    }

    public static LocationManager getLocationManager() {
        return locationManager;
    }

    public static void setRelateScreenRotate(Context context, boolean relate) {
        relateScreenRotate = relate;
    }

    /** Starts the config load (and the speed test it may ask for) once. */
    public static synchronized void loadConfig(Context context) {
        if (!configStarted) {
            configStarted = true;
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            AdAsyncWorker.doAsyncJob(new ConfigLoadJob(app), new ConfigResultListener(app));
        }
    }
}
