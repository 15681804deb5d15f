package com.ixronia.legend.mriad.controller;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import com.ixronia.legend.mriad.view.LegendRMWebView;
import com.ixronia.legend.util.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge for the container: the page's size questions and its expand, resize, close, hide, show, open and
 * player requests. Sizes from and to the page are in CSS pixels (screen pixels / density).
 */
public class LegendDisplayController extends LegendController {
	private final float density;
	private int maxWidth = -1;
	private int maxHeight = -1;

	public LegendDisplayController(LegendRMWebView view, Context context) {
		super(view, context);
		density = context.getResources().getDisplayMetrics().density;
	}

	private DisplayMetrics metrics() {
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	private Dimensions dimensions(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		DisplayMetrics metrics = metrics();
		Dimensions d = new Dimensions();
		d.x = (int) (o.optInt("x", 0) * density);
		d.y = (int) (o.optInt("y", 0) * density);
		d.w = o.has("width") ? (int) (o.getInt("width") * density) : metrics.widthPixels;
		d.h = o.has("height") ? (int) (o.getInt("height") * density) : metrics.heightPixels;
		return d;
	}

	private Properties properties(String json) throws JSONException {
		JSONObject o = new JSONObject(json == null || json.length() == 0 ? "{}" : json);
		Properties p = new Properties();
		p.useBG = o.optBoolean("useBackground", false);
		p.bgColor = o.has("backgroundColor") ? Color.parseColor(o.getString("backgroundColor")) & 0xFFFFFF : 0;
		p.bgOpacity = (float) o.optDouble("backgroundOpacity", 1.0);
		p.useCustomClose = o.optBoolean("useCustomClose", false);
		return p;
	}

	@JavascriptInterface
	public String getSize() {
		return view.getSize();
	}

	@JavascriptInterface
	public String getMaxSize() {
		if (maxWidth >= 0) {
			return "{ width: " + maxWidth + ", height: " + maxHeight + "}";
		}
		return getScreenSize();
	}

	@JavascriptInterface
	public String getScreenSize() {
		DisplayMetrics metrics = metrics();
		return "{ width: " + (int) (metrics.widthPixels / density) + ", height: "
				+ (int) (metrics.heightPixels / density) + "}";
	}

	/** Degrees the screen is turned: 0, 90, 180 or 270. */
	@JavascriptInterface
	public int getOrientation() {
		int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getRotation();
		return rotation * 90;
	}

	public void setMaxSize(int width, int height) {
		maxWidth = width;
		maxHeight = height;
	}

	@JavascriptInterface
	public void expand(String dimensions, String url, String properties) {
		try {
			Properties props = properties(properties);
			view.sendProperties(props);
			view.expand(dimensions(dimensions), url, props);
		} catch (JSONException e) {
			L.e("Legend SDK", "expand: bad arguments " + dimensions + " " + properties);
			view.raiseError("Bad arguments", "expand");
		}
	}

	@JavascriptInterface
	public void useCustomClose(boolean useCustomClose) {
		Properties props = new Properties();
		props.useCustomClose = useCustomClose;
		view.sendProperties(props);
	}

	@JavascriptInterface
	public void resize(int width, int height) {
		view.resize((int) (width * density), (int) (height * density));
	}

	@JavascriptInterface
	public void close() {
		view.close();
	}

	@JavascriptInterface
	public void hide() {
		view.hide();
	}

	@JavascriptInterface
	public void show() {
		view.show();
	}

	@JavascriptInterface
	public void open(String url, boolean back, boolean forward, boolean refresh) {
		view.open(url, back, forward, refresh);
	}

	@JavascriptInterface
	public void openMap(String url, boolean fullscreen) {
		view.openMap(url, fullscreen);
	}

	@JavascriptInterface
	public void playAudio(String url, boolean autoPlay, boolean controls, boolean loop, boolean startStyleNormal,
			String stopStyle, String position) {
		view.playAudio(url, autoPlay, controls, loop, startStyleNormal, stopStyle, position);
	}

	/** dimensions: JSON {x, y, width, height}; missing width or height take the screen's. */
	@JavascriptInterface
	public void playVideo(String url, boolean fullscreen, boolean autoPlay, boolean audioMuted,
			boolean startStyleNormal, String dimensions, String stopStyle, String position) {
		try {
			view.playVideo(url, fullscreen, autoPlay, audioMuted, startStyleNormal,
					dimensions(fullscreen || dimensions == null ? "{}" : dimensions), stopStyle, position);
		} catch (JSONException e) {
			view.raiseError("Bad arguments", "playVideo");
		}
	}

	@JavascriptInterface
	public void pauseVideo() {
		view.pauseVideo();
	}

	@JavascriptInterface
	public void hideVideo() {
		view.hideVideo();
	}

	@JavascriptInterface
	public void showVideo() {
		view.showVideo();
	}

	@Override
	public void stopAllListeners() {
	}
}
