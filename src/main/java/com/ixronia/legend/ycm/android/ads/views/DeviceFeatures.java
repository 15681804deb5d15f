/*
 * Reports which device capabilities an ad can use, covering telephony, SMS, calendar, picture
 * storage, inline video and several hardware sensors, and opens the system calendar editor for a
 * new event. Each check computes its answer once and keeps it in a nullable Boolean field, so null
 * means not yet checked and later calls return the stored value. The sensor checks share one
 * SensorManager, fetched lazily by whichever check runs first. isSupported dispatches a feature
 * enum value to the matching check.
 */
package com.ixronia.legend.ycm.android.ads.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.provider.CalendarContract.Events;
import android.telephony.TelephonyManager;

import com.ixronia.legend.ycm.android.ads.util.EnumUtil;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;

public final class DeviceFeatures {
    /**
     * Used for system services, permission checks and starting the calendar activity; every method
     * dereferences it, so it must be non-null.
     */
    private final Context context;
    /**
     * Cached results; each stays null until its method first runs.
     */
    private Boolean cacheSmsSupport = null;
    private Boolean cachePhoneSupport = null;
    private Boolean cacheCalendarSupport = null;
    private Boolean cachePictureSupport = null;
    private Boolean cacheVideoSupport = null;
    /**
     * Created by the first sensor check that runs and reused by the others.
     */
    private SensorManager sensorMgr;
    private Boolean motionSensorSupport = null;
    private Boolean orientationSensorSupport = null;
    private Boolean temperatureSensorSupport = null;
    private Boolean atmPressureSensorSupport = null;
    private Boolean proximitySensorSupport = null;
    private Boolean lightSensorSupport = null;
    private Boolean magneticSensorSupport = null;

    public DeviceFeatures(Context context) {
        this.context = context;
    }

    /**
     * Built lazily by parseDateString and reused; it is only touched inside that synchronized
     * method because SimpleDateFormat is not thread-safe.
     */
    private SimpleDateFormat dateFormat = null;

    /**
     * Converts a timestamp in the form yyyy-MM-dd'T'HH:mm followed by an RFC 822 offset such as
     * +0800 into epoch milliseconds. Any failure, including null or a string without the zone
     * part, falls back to the current time, so callers always get a value.
     */
    private synchronized Long parseDateString(String dateStr) {
        try {
            if (dateFormat == null)
                dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ");

            return dateFormat.parse(dateStr).getTime();
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }

    public final boolean atmPressureSensorSupport() {
        // The first call queries the sensor service and stores true when a default pressure sensor
        // exists; later calls return the cached flag.
        if (atmPressureSensorSupport == null) {
            if (sensorMgr == null) {
                sensorMgr = (SensorManager) context
                        .getSystemService(Context.SENSOR_SERVICE);
            }
            if (sensorMgr
                    .getDefaultSensor(android.hardware.Sensor.TYPE_PRESSURE) != null)
                atmPressureSensorSupport = true;
            else
                atmPressureSensorSupport = false;
        }
        return atmPressureSensorSupport;
    }

    /**
     * True only when both WRITE_CALENDAR and READ_CALENDAR are granted to this process or its
     * caller. If the check throws, false is returned without caching, so the next call checks
     * again.
     */
    public final boolean calendarSupport() {
        if (cacheCalendarSupport == null) {
            try {
                cacheCalendarSupport = context
                        .checkCallingOrSelfPermission("android.permission.WRITE_CALENDAR") == PackageManager.PERMISSION_GRANTED
                        && context
                        .checkCallingOrSelfPermission("android.permission.READ_CALENDAR") == PackageManager.PERMISSION_GRANTED;

            } catch (Exception e) {
                return false;
            }
        }

        return cacheCalendarSupport;
    }

    /**
     * Opens the system calendar editor prefilled with the event, where the user confirms it.
     * Returns null on success or an error message when starting the activity fails. Unparseable
     * start or end strings become the current time rather than an error.
     */
    public final String createCalendarInteractive(final String description,
                                                  final String location, final String summary, final String startString,
                                                  final String endString) {
        try {
            Intent intent = new Intent(Intent.ACTION_EDIT);
            // MIME type of a single calendar event, so ACTION_EDIT opens an event editor.
            intent.setType("vnd.android.cursor.item/event");
            intent.putExtra(Events.DTSTART, parseDateString(startString));
            intent.putExtra(Events.DTEND, parseDateString(endString));
            intent.putExtra(Events.TITLE, summary);
            intent.putExtra(Events.EVENT_LOCATION, location);
            intent.putExtra(Events.DESCRIPTION, description);
            // Starting an activity from a non-Activity context can throw; that lands in the catch
            // and becomes the returned message.
            context.startActivity(intent);
        } catch (Exception ex) {
            return "Error creating calendar: " + ex.getMessage();
        }

        return null;
    }

    /**
     * True only on API 11 or later and when the context is an Activity; an Application context
     * yields false even on a newer device.
     */
    public final boolean inlineVideoSupport() {
        if (cacheVideoSupport == null) {
            // 3.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && context instanceof Activity) {
                cacheVideoSupport = true;
            } else {
                cacheVideoSupport = false;
            }
        }
        return cacheVideoSupport;
    }

    /**
     * @param feature The feature to check for.
     * @return <code>true</code> if the feature is supported.
     */
    public final boolean isSupported(EnumUtil.FEATURES feature) {
        System.out.println("Sam  Lee  isSupported ");
        // Covers five features; any other enum value reports false.
        switch (feature) {
            case sms:
                return smsSupport();
            case tel:
                return phoneSupport();
            case calendar:
                return calendarSupport();
            case storePicture:
                return storePictureSupport();
            case inlineVideo:
                return inlineVideoSupport();
            default:
                return false;
        }
    }

    public final boolean lightSensorSupport() {
        if (lightSensorSupport == null) {
            if (sensorMgr == null) {
                sensorMgr = (SensorManager) context
                        .getSystemService(Context.SENSOR_SERVICE);
            }
            if (sensorMgr
                    .getDefaultSensor(android.hardware.Sensor.TYPE_LIGHT) != null)
                lightSensorSupport = true;
            else
                lightSensorSupport = false;
        }
        return lightSensorSupport;
    }

    public final boolean magneticSensorSupport() {
        if (magneticSensorSupport == null) {
            if (sensorMgr == null) {
                sensorMgr = (SensorManager) context
                        .getSystemService(Context.SENSOR_SERVICE);
            }
            if (sensorMgr
                    .getDefaultSensor(android.hardware.Sensor.TYPE_MAGNETIC_FIELD) != null)
                magneticSensorSupport = true;
            else
                magneticSensorSupport = false;
        }
        return magneticSensorSupport;
    }

    /**
     * Motion support requires linear acceleration, accelerometer and gyroscope sensors all to be
     * present.
     */
    public final boolean motionSensorSupport() {
        if (motionSensorSupport == null) {
            if (sensorMgr == null) {
                sensorMgr = (SensorManager) context
                        .getSystemService(Context.SENSOR_SERVICE);
            }
            Sensor linear_acceleration_Sensor = null;
            int osVer = 0;
            try {
                // Build.VERSION.SDK is a string; if it fails to parse, osVer stays 0, the
                // linear-acceleration lookup is skipped and the result becomes false.
                osVer = Integer.valueOf(Build.VERSION.SDK);
            } catch (java.lang.NumberFormatException e) {
                e.printStackTrace();
            }
            // Both the constant and getDefaultSensor are reached through reflection; any
            // reflection failure returns false without caching, so a later call tries again.
            if (osVer >= 9) {
                // 以反射取得 TYPE_LINEAR_ACCELERATION 感應器
                try {
                    final Class sensorManagerClass = sensorMgr.getClass();
                    final Method methodGetDefaultSensor = sensorManagerClass.getMethod("getDefaultSensor", new Class<?>[]{int.class});
                    final int iS_TYPE_LINEAR_ACC = Sensor.class.getField("TYPE_LINEAR_ACCELERATION").getInt(Sensor.class);
                    linear_acceleration_Sensor = (Sensor) methodGetDefaultSensor.invoke(sensorMgr, new Object[]{iS_TYPE_LINEAR_ACC});
                } catch (Exception e) {
                    return false;
                }
            }

            Sensor accelerometer_Sensor = sensorMgr
                    .getDefaultSensor(android.hardware.Sensor.TYPE_ACCELEROMETER);
            Sensor gyro_Sensor = sensorMgr
                    .getDefaultSensor(android.hardware.Sensor.TYPE_GYROSCOPE);

            if (linear_acceleration_Sensor != null &&
                    accelerometer_Sensor != null && gyro_Sensor != null)
                motionSensorSupport = true;
            else
                motionSensorSupport = false;
        }
        return motionSensorSupport;
    }

    /**
     * Judged from the accelerometer alone, a sensor that motionSensorSupport also requires.
     */
    public final boolean orientationSensorSupport() {
        if (orientationSensorSupport == null) {
            if (sensorMgr == null) {
                sensorMgr = (SensorManager) context
                        .getSystemService(Context.SENSOR_SERVICE);
            }
            if (sensorMgr
                    .getDefaultSensor(android.hardware.Sensor.TYPE_ACCELEROMETER) != null)
                orientationSensorSupport = true;
            else
                orientationSensorSupport = false;
        }
        return orientationSensorSupport;
    }

    /**
     * Phone support means the SIM state is READY; a missing or locked SIM yields false. smsSupport
     * applies the same test with its own cache.
     */
    public final boolean phoneSupport() {
        if (cachePhoneSupport == null) {
            TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (TelephonyManager.SIM_STATE_READY == tel.getSimState()) {
                cachePhoneSupport = true;
            } else {
                cachePhoneSupport = false;
            }
        }
        return cachePhoneSupport;
    }

    public final boolean proximitySensorSupport() {
        if (proximitySensorSupport == null) {
            if (sensorMgr == null) {
                sensorMgr = (SensorManager) context
                        .getSystemService(Context.SENSOR_SERVICE);
            }
            if (sensorMgr
                    .getDefaultSensor(android.hardware.Sensor.TYPE_PROXIMITY) != null)
                proximitySensorSupport = true;
            else
                proximitySensorSupport = false;
        }
        return proximitySensorSupport;
    }

    public final boolean smsSupport() {
        if (cacheSmsSupport == null) {
            TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (TelephonyManager.SIM_STATE_READY == tel.getSimState()) {
                cacheSmsSupport = true;
            } else {
                cacheSmsSupport = false;
            }
        }
        return cacheSmsSupport;
    }

    /**
     * Always true; no permission or storage check is made.
     */
    public final boolean storePictureSupport() {
        if (cachePictureSupport == null) {
            cachePictureSupport = true;
        }

        return cachePictureSupport;
    }

    /**
     * Uses the TYPE_TEMPERATURE sensor type.
     */
    public final boolean temperatureSensorSupport() {
        if (temperatureSensorSupport == null) {
            if (sensorMgr == null) {
                sensorMgr = (SensorManager) context
                        .getSystemService(Context.SENSOR_SERVICE);
            }
            if (sensorMgr
                    .getDefaultSensor(android.hardware.Sensor.TYPE_TEMPERATURE) != null)
                temperatureSensorSupport = true;
            else
                temperatureSensorSupport = false;
        }
        return temperatureSensorSupport;
    }
}
