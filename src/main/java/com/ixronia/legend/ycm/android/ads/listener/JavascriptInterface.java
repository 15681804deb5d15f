package com.ixronia.legend.ycm.android.ads.listener;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ixronia.legend.ycm.android.ads.util.HttpUtil;
import com.ixronia.legend.ycm.android.ads.util.Utils;
import com.ixronia.legend.ycm.android.ads.views.AdWebView;

import org.json.JSONObject;

import java.io.InputStream;

/**
 * The page's way into the native side (added to AdWebView as AdWebView.BRIDGE). The old-SDK calls
 * go to the AdWebOldSdkListener and the MRAID calls to the view's message handler, both on the
 * handler's (main) thread.
 */
public class JavascriptInterface {
	public static final int MRAID_CLOSE = 1001;
	public static final int MRAID_EXPAND = 1002;
	public static final int MRAID_RESIZE = 1003;
	public static final int MRAID_OPEN = 1004;
	public static final int MRAID_PLAY_VIDEO = 1005;
	public static final int MRAID_CREATE_CALENDAR = 1006;
	public static final int MRAID_ORIENTATION = 1008;
	public static final int MRAID_STORE_PICTURE = 1009;
	public static final int MRAID_ERROR = 1010;
	/** The Bundle key of the argument of an MRAID message. */
	public static final String ARG = "arg";

	Context context;
	Handler mHandler;
	private AdWebView webView;
	private AdWebOldSdkListener oldSdkListener;
	private final Bundle expandProperties = new Bundle();

	public JavascriptInterface(Context context, AdWebView webView, Handler handler) {
		this.context = context;
		this.webView = webView;
		this.mHandler = handler;
	}

	public void setAdWebOldSdkListener(AdWebOldSdkListener listener) {
		oldSdkListener = listener;
	}

	public AdWebOldSdkListener getAdWebOldSdkListener() {
		return oldSdkListener;
	}

	public static String getJsonValue(JSONObject obj, String key) {
		return Utils.getJsonValue(obj, key);
	}

	InputStream getPicture(String url) throws Exception {
		return HttpUtil.requestGet(url);
	}

	/** The expand properties that the page set: "width", "height", "useCustomClose". */
	public Bundle getItstBundler() {
		synchronized (expandProperties) {
			return new Bundle(expandProperties);
		}
	}

	private void send(int what, String arg) {
		Message msg = mHandler.obtainMessage(what);
		Bundle b = new Bundle();
		b.putString(ARG, arg);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}

	private abstract class OldSdkCall implements Runnable {
		public final void run() {
			if (oldSdkListener != null) {
				call(oldSdkListener);
			}
		}

		abstract void call(AdWebOldSdkListener l);
	}

	private void post(OldSdkCall call) {
		mHandler.post(call);
	}

	// MRAID

	@android.webkit.JavascriptInterface
	public void close() {
		send(MRAID_CLOSE, null);
	}

	@android.webkit.JavascriptInterface
	public void expand(String url) {
		send(MRAID_EXPAND, url);
	}

	@android.webkit.JavascriptInterface
	public void setExpandProperties(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			synchronized (expandProperties) {
				for (String key : new String[] { "width", "height", "useCustomClose" }) {
					if (obj.has(key)) {
						expandProperties.putString(key, obj.getString(key));
					}
				}
			}
			webView.setExpandProperties(expandProperties.getString("width"),
					expandProperties.getString("height"), expandProperties.getString("useCustomClose"));
		} catch (Exception e) {
			send(MRAID_ERROR, "setExpandProperties " + e.getMessage());
		}
	}

	@android.webkit.JavascriptInterface
	public void useCustomClose(boolean custom) {
		synchronized (expandProperties) {
			expandProperties.putString("useCustomClose", String.valueOf(custom));
		}
	}

	@android.webkit.JavascriptInterface
	public void resize(String json) {
		send(MRAID_RESIZE, json);
	}

	@android.webkit.JavascriptInterface
	public void open(String url) {
		send(MRAID_OPEN, url);
	}

	@android.webkit.JavascriptInterface
	public void playVideo(String url) {
		send(MRAID_PLAY_VIDEO, url);
	}

	@android.webkit.JavascriptInterface
	public void storePicture(String json) {
		new StorePictureTask(this, json).start();
	}

	@android.webkit.JavascriptInterface
	public void createCalendarEvent(String json) {
		send(MRAID_CREATE_CALENDAR, json);
	}

	@android.webkit.JavascriptInterface
	public void setOrientationProperties(String json) {
		send(MRAID_ORIENTATION, json);
	}

	// Old SDK

	@android.webkit.JavascriptInterface
	public void actevt(final String json) {
		post(new OldSdkCall() { void call(AdWebOldSdkListener l) { l.actevt(json); } });
	}

	@android.webkit.JavascriptInterface
	public void adClick(final String url) {
		post(new OldSdkCall() { void call(AdWebOldSdkListener l) { l.adClick(url); } });
	}

	@android.webkit.JavascriptInterface
	public void addbookmark(final String json) {
		post(new OldSdkCall() { void call(AdWebOldSdkListener l) { l.addbookmark(json); } });
	}

	@android.webkit.JavascriptInterface
	public void addcalendar(final String json) {
		post(new OldSdkCall() { void call(AdWebOldSdkListener l) { l.addcalendar(json); } });
	}

	@android.webkit.JavascriptInterface
	public void addpicture(final String json) {
		post(new OldSdkCall() { void call(AdWebOldSdkListener l) { l.addpicture(json); } });
	}

	@android.webkit.JavascriptInterface
	public void closesensor() {
		post(new OldSdkCall() { void call(AdWebOldSdkListener l) { l.closesensor(); } });
	}

	@android.webkit.JavascriptInterface
	public void closeweb(final String json) {
		post(new OldSdkCall() { void call(AdWebOldSdkListener l) { l.closeweb(json); } });
	}

	@android.webkit.JavascriptInterface
	public void endblow() {
		post(new OldSdkCall() { void call(AdWebOldSdkListener l) { l.endblow(); } });
	}

	@android.webkit.JavascriptInterface
	public void loadsdkinfo(final String json) {
		post(new OldSdkCall() { void call(AdWebOldSdkListener l) { l.loadsdkinfo(json); } });
	}

	@android.webkit.JavascriptInterface
	public void openbysystem(final String json) {
		post(new OldSdkCall() { void call(AdWebOldSdkListener l) { l.openbysystem(json); } });
	}

	@android.webkit.JavascriptInterface
	public void opensensor() {
		post(new OldSdkCall() { void call(AdWebOldSdkListener l) { l.opensensor(); } });
	}

	@android.webkit.JavascriptInterface
	public void openvideo(final String url) {
		post(new OldSdkCall() { void call(AdWebOldSdkListener l) { l.openvideo(url); } });
	}

	@android.webkit.JavascriptInterface
	public void openweb(final String url) {
		post(new OldSdkCall() { void call(AdWebOldSdkListener l) { l.openweb(url); } });
	}

	@android.webkit.JavascriptInterface
	public void setShareContent(final String json) {
		post(new OldSdkCall() { void call(AdWebOldSdkListener l) { l.setShareContent(json); } });
	}

	@android.webkit.JavascriptInterface
	public void share(final String json) {
		post(new OldSdkCall() { void call(AdWebOldSdkListener l) { l.share(json); } });
	}

	@android.webkit.JavascriptInterface
	public void startblow() {
		post(new OldSdkCall() { void call(AdWebOldSdkListener l) { l.startblow(); } });
	}

	@android.webkit.JavascriptInterface
	public void supports() {
		post(new OldSdkCall() { void call(AdWebOldSdkListener l) { l.supports(); } });
	}
}
