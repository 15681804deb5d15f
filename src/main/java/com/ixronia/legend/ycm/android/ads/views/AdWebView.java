package com.ixronia.legend.ycm.android.ads.views;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.DisplayMetrics;

import android.webkit.WebView;

import com.ixronia.legend.ycm.android.ads.base.AdEntity;
import com.ixronia.legend.ycm.android.ads.common.AdManager;
import com.ixronia.legend.ycm.android.ads.conListener.AdBannerLaunchListener;
import com.ixronia.legend.ycm.android.ads.conListener.AdBannerTrackListener;
import com.ixronia.legend.ycm.android.ads.conListener.AdItstTrackListener;
import com.ixronia.legend.ycm.android.ads.conListener.AdWebViewLoadedListener;
import com.ixronia.legend.ycm.android.ads.listener.AdOrientationChangeListener;
import com.ixronia.legend.ycm.android.ads.listener.AdWebOldSdkListener;
import com.ixronia.legend.ycm.android.ads.listener.JavascriptInterface;
import com.ixronia.legend.ycm.android.ads.listener.MraidInterface;
import com.ixronia.legend.ycm.android.ads.listener.OnActionListener;
import com.ixronia.legend.ycm.android.ads.listener.OnLandingPageListener;
import com.ixronia.legend.ycm.android.ads.util.EnumUtil;
import com.ixronia.legend.ycm.android.ads.util.LogUtil;

import java.util.ArrayList;

/**
 * The web view of the ad SDK: shows the creative, runs MRAID through MraidInterface (native to
 * page) and JavascriptInterface (page to native, under the name BRIDGE), and feeds the sensors
 * and the microphone level to the page through its sdkDeviceInfo object.
 */
public class AdWebView extends WebView {
	/** The name under which the page reaches JavascriptInterface. */
	public static final String BRIDGE = "adBridge";

	final String devicemotionJs = "sdkDeviceInfo.fireEvent('devicemotion',{'acceleration':{'x':%f,'y':%f,'z':%f},'accelerationIncludingGravity':{'x':%f,'y':%f,'z':%f},'rotationRate':{'gamma':%f,'alpha':%f,'beta':%f}});";
	final String devicemagneticfieldJs = "sdkDeviceInfo.fireEvent('devicemagneticfield',{'level':%d,'x':%f,'y':%f,'z':%f});";
	final String deviceorientationJs = "sdkDeviceInfo.fireEvent('deviceorientation',{'beta':%f,'gamma':%f,'alpha':%f});";
	final String atmpressureJs = "sdkDeviceInfo.fireEvent('atmpressure',{'value':%f});";
	final String deviceproximityJs = "sdkDeviceInfo.fireEvent('deviceproximity',{'value':%d});";
	final String temperatureJs = "sdkDeviceInfo.fireEvent('temperature',{'f':%f,'c':%f,'k':%f});";

	Context context;
	DisplayMetrics metrics;
	MraidInterface mraidInterface;
	private JavascriptInterface javascriptInterface;
	private AdMessageHandler messageHandler;
	boolean supportMraid = false;
	boolean isLoaded = false;
	private boolean isTransparent = true;
	EnumUtil.PLACEMENT_TYPES adPlacementType = EnumUtil.PLACEMENT_TYPES.inline;
	String expandWidth, expandHeight, expandUseCustomClose;
	AdWebViewLoadedListener mAdWebLoadedListener, otherWebLoadedListener;
	private AdOrientationChangeListener orientationChangeListener;
	private WebViewOrientationListener orientationListener;
	int lastOrientation;
	AdItstTrackListener itstTrackListener;
	AdBannerTrackListener bannerTrackListener;
	AdBannerLaunchListener bannerLaunchListener;
	OnActionListener onActionListener;
	OnLandingPageListener landingPageListener;
	String mDownloadTrack;
	AdEntity mData;
	/** The HTML last loaded with loadDataWithBaseURL (an MRAID one-part expand shows it again). */
	String html;

	final Object magneticObject = new Object();
	final Object proximityObject = new Object();
	float[] gyroscope_values = new float[3];
	float[] linear_acceleration_values = new float[3];
	float[] accelerometer_values = new float[3];
	float[] magnetic_field_values = new float[3];
	float[] orientation_values = new float[3];
	float[] R2 = new float[9];
	int magneticLevel, proximityLevel;
	float proximity_value, pressure_value, temp_value;
	boolean motionSensorSupport, magneticSensorSupport, orientationSensorSupport,
			atmPressureSensorSupport, proximitySensorSupport, temperatureSensorSupport;
	private final ArrayList<SensorEventListener> sensorListeners = new ArrayList<SensorEventListener>();

	public AdWebView(Context context) {
		super(context);
		this.context = context;
		metrics = context.getResources().getDisplayMetrics();
		lastOrientation = context.getResources().getConfiguration().orientation;
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new AdWebViewClient(this));
		setWebChromeClient(new AdWebChromeClient(this));
		mraidInterface = new MraidInterface(context, this);
		messageHandler = new AdMessageHandler(this);
		javascriptInterface = new JavascriptInterface(context, this, messageHandler);
		addJavascriptInterface(javascriptInterface, BRIDGE);
		orientationListener = new WebViewOrientationListener(this, context);
	}

	@Override
	public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding,
			String historyUrl) {
		html = data;
		super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		orientationListener.enable();
	}

	@Override
	protected void onDetachedFromWindow() {
		orientationListener.disable();
		closeSensor();
		super.onDetachedFromWindow();
	}

	public void injectJavaScript(String js) {
		loadUrl("javascript:" + js);
	}

	void loadSensorJS(boolean support, String js) {
		if (support) {
			injectJavaScript(js);
		}
	}

	void onOrientationChange(int orientation) {
		if (orientationChangeListener != null) {
			orientationChangeListener.onOrientationChanged(orientation);
		}
		if (supportMraid) {
			metrics = context.getResources().getDisplayMetrics();
			mraidInterface.setScreenSize(metrics.widthPixels, metrics.heightPixels);
			mraidInterface.setMaxSize(metrics.widthPixels, metrics.heightPixels);
			mraidInterface.fireSizeChangeEvent(getWidth(), getHeight());
		}
	}

	public MraidInterface getMraidInterface() {
		return mraidInterface;
	}

	public JavascriptInterface getJavascriptInterface() {
		return javascriptInterface;
	}

	public AdMessageHandler getMessageHandler() {
		return messageHandler;
	}

	public void setIssupportMraid(boolean support) {
		supportMraid = support;
	}

	public void setIsTransparent(boolean transparent) {
		isTransparent = transparent;
	}

	public boolean isServerTransparent() {
		return isTransparent;
	}

	public void setExpandProperties(String width, String height, String useCustomClose) {
		expandWidth = width;
		expandHeight = height;
		expandUseCustomClose = useCustomClose;
	}

	public void setAdOtherWebLoadedListener(AdWebViewLoadedListener listener) {
		otherWebLoadedListener = listener;
	}

	public void setAdWebLoadedListener(AdWebViewLoadedListener listener) {
		mAdWebLoadedListener = listener;
	}

	public void setAdOrientationChangeListener(AdOrientationChangeListener listener) {
		orientationChangeListener = listener;
	}

	public void setLoaded(boolean loaded) {
		isLoaded = loaded;
	}

	public void setPlacementType(EnumUtil.PLACEMENT_TYPES type) {
		adPlacementType = type;
	}

	public void setAdItstTrackListener(AdItstTrackListener listener) {
		itstTrackListener = listener;
	}

	void setAdBannerTrackListener(AdBannerTrackListener listener) {
		bannerTrackListener = listener;
	}

	void setAdBannerLaunchListener(AdBannerLaunchListener listener) {
		bannerLaunchListener = listener;
	}

	public void SetBrowserShareListener(OnLandingPageListener listener) {
		landingPageListener = listener;
	}

	public void setAdWebOldSdkListener(AdWebOldSdkListener listener) {
		javascriptInterface.setAdWebOldSdkListener(listener);
	}

	public void setOnActionListener(OnActionListener listener) {
		onActionListener = listener;
	}

	public void setmDownloadTrack(String downloadTrack) {
		mDownloadTrack = downloadTrack;
	}

	public void setmData(AdEntity data) {
		mData = data;
	}

	/** Registers the sensor listeners that feed the page. */
	public void openSensor() {
		closeSensor();
		DeviceFeatures features = new DeviceFeatures(context);
		motionSensorSupport = features.motionSensorSupport();
		magneticSensorSupport = features.magneticSensorSupport();
		orientationSensorSupport = features.orientationSensorSupport();
		atmPressureSensorSupport = features.atmPressureSensorSupport();
		proximitySensorSupport = features.proximitySensorSupport();
		temperatureSensorSupport = features.temperatureSensorSupport();
		register(Sensor.TYPE_GYROSCOPE, new GyroscopeSensorListener(this));
		register(Sensor.TYPE_LINEAR_ACCELERATION, new MotionSensorListener(this));
		register(Sensor.TYPE_ACCELEROMETER, new OrientationSensorListener(this));
		register(Sensor.TYPE_MAGNETIC_FIELD, new MagneticSensorListener(this));
		register(Sensor.TYPE_PRESSURE, new PressureSensorListener(this));
		register(Sensor.TYPE_PROXIMITY, new ProximitySensorListener(this));
		register(Sensor.TYPE_AMBIENT_TEMPERATURE, new TemperatureSensorListener(this));
	}

	private void register(int type, SensorEventListener listener) {
		SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sm.getDefaultSensor(type);
		if (sensor != null) {
			sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
			sensorListeners.add(listener);
		}
	}

	public void closeSensor() {
		SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		for (SensorEventListener listener : sensorListeners) {
			sm.unregisterListener(listener);
		}
		sensorListeners.clear();
	}

	public void onShareClicked() {
		if (onActionListener != null && context instanceof Activity) {
			onActionListener.OnShare((Activity) context);
		}
	}

	public void onShareInit() {
		if (onActionListener != null && context instanceof Activity) {
			onActionListener.OnJSInit((Activity) context);
		}
	}

	/** Tells the page which sensors the device has. */
	public void loadSupportSensor() {
		DeviceFeatures f = new DeviceFeatures(context);
		injectJavaScript("sdkDeviceInfo.fireEvent('supports',{'motion':" + f.motionSensorSupport()
				+ ",'magnetic':" + f.magneticSensorSupport() + ",'orientation':" + f.orientationSensorSupport()
				+ ",'atmpressure':" + f.atmPressureSensorSupport() + ",'proximity':" + f.proximitySensorSupport()
				+ ",'temperature':" + f.temperatureSensorSupport() + "});");
	}

	/** Tells the page about the SDK and the screen. */
	public void loadSdkInfo() {
		injectJavaScript("sdkDeviceInfo.fireEvent('sdkinfo',{'os':'android','sdkv':'" + AdManager.SDK_VERSION
				+ "','width':" + metrics.widthPixels + ",'height':" + metrics.heightPixels + ",'density':"
				+ metrics.density + "});");
	}

	/** Hands the page the microphone level of a "blow" creative. */
	public void loadRecord(String level) {
		LogUtil.addLog("loadRecord " + level);
		injectJavaScript("sdkDeviceInfo.fireEvent('blow',{'level':" + level + "});");
	}
}
