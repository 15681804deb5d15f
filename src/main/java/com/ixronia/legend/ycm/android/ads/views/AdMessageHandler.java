package com.ixronia.legend.ycm.android.ads.views;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import com.ixronia.legend.ycm.android.ads.listener.JavascriptInterface;
import com.ixronia.legend.ycm.android.ads.listener.MraidInterface;
import com.ixronia.legend.ycm.android.ads.util.EnumUtil;
import com.ixronia.legend.ycm.android.ads.util.HttpUtil;
import com.ixronia.legend.ycm.android.ads.util.LogUtil;
import com.ixronia.legend.ycm.android.ads.util.Utils;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * Carries out, on the main thread, the MRAID calls that the page of an AdWebView makes through
 * its JavascriptInterface.
 */
public class AdMessageHandler extends Handler {
	Context mContext;
	AdWebView mWebView;
	AdWebView expandedAdView;
	MraidInterface mraidInterface;
	ExpandWebDialog exPandDialog;
	private ItstDialog itstDialog;
	/** Set on the handler of an expanded view: its close closes the expand of this one. */
	private AdMessageHandler parent;
	private ViewGroup.LayoutParams defaultLayoutParams;
	private String forceOrientation;

	AdMessageHandler(AdWebView webView) {
		super(Looper.getMainLooper());
		mWebView = webView;
		mContext = webView.context;
		mraidInterface = webView.getMraidInterface();
	}

	public void setItstDialog(ItstDialog dialog) {
		itstDialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle data = msg.getData();
		String arg = data.getString(JavascriptInterface.ARG);
		try {
			switch (msg.what) {
			case JavascriptInterface.MRAID_CLOSE:
				close();
				break;
			case JavascriptInterface.MRAID_EXPAND:
				expand(arg);
				break;
			case JavascriptInterface.MRAID_RESIZE:
				resize(new JSONObject(arg));
				break;
			case JavascriptInterface.MRAID_OPEN:
				open(arg);
				break;
			case JavascriptInterface.MRAID_PLAY_VIDEO:
				playVideo(arg);
				break;
			case JavascriptInterface.MRAID_CREATE_CALENDAR:
				createCalendarEvent(new JSONObject(arg));
				break;
			case JavascriptInterface.MRAID_ORIENTATION:
				forceOrientation = new JSONObject(arg).optString("forceOrientation", "none");
				updateOrientation();
				break;
			case JavascriptInterface.MRAID_STORE_PICTURE:
				boolean stored = data.getBoolean("storePicture");
				mraidInterface.firePictureAddedEvent(stored);
				if (stored) {
					if (mWebView.bannerTrackListener != null) {
						mWebView.bannerTrackListener.onBannerStorePicture();
					}
					if (mWebView.itstTrackListener != null) {
						mWebView.itstTrackListener.onItstStorePicture();
					}
				}
				break;
			case JavascriptInterface.MRAID_ERROR:
				mraidInterface.fireErrorEvent(data.getString("error.Message", arg),
						data.getString("error.Action", "mraid"));
				break;
			default:
				super.handleMessage(msg);
			}
		} catch (Exception e) {
			LogUtil.addErrorLog("AdMessageHandler " + msg.what + " " + e);
			mraidInterface.fireErrorEvent(String.valueOf(e.getMessage()), String.valueOf(msg.what));
		}
	}

	private void close() {
		if (parent != null) {
			parent.closeExpand();
		} else if (exPandDialog != null && exPandDialog.isShowing()) {
			closeExpand();
		} else if (itstDialog != null) {
			itstDialog.dismiss();
			itstDialog = null;
		} else if (mraidInterface.getState() == EnumUtil.STATES.resized) {
			mWebView.setLayoutParams(defaultLayoutParams);
			changeState(EnumUtil.STATES.DEFAULT);
			if (mWebView.bannerLaunchListener != null) {
				mWebView.bannerLaunchListener.bannerResizeResume();
			}
		} else {
			changeState(EnumUtil.STATES.hidden);
		}
	}

	private void changeState(EnumUtil.STATES state) {
		mraidInterface.setState(state);
		mraidInterface.fireStateChangeEvent(state);
	}

	void closeExpand() {
		if (exPandDialog != null) {
			exPandDialog.dismiss();
			exPandDialog = null;
		}
		if (expandedAdView != null) {
			expandedAdView.destroy();
			expandedAdView = null;
		}
		changeState(EnumUtil.STATES.DEFAULT);
		if (mWebView.bannerLaunchListener != null) {
			mWebView.bannerLaunchListener.bannerExpandResume();
		}
	}

	private int px(String points, int otherwise) {
		try {
			return (int) (Integer.parseInt(points) * mWebView.metrics.density);
		} catch (Exception e) {
			return otherwise;
		}
	}

	/** Shows the creative (or the page at url) in a full-screen ExpandWebDialog. */
	private void expand(final String url) {
		Bundle props = mWebView.getJavascriptInterface().getItstBundler();
		final ExpandParams params = new ExpandParams();
		params.handler = this;
		params.width = px(props.getString("width"), mWebView.metrics.widthPixels);
		params.height = px(props.getString("height"), mWebView.metrics.heightPixels);
		params.useCustomClose = "true".equalsIgnoreCase(props.getString("useCustomClose"));
		params.options = new DialogOptions();
		params.options.width = params.width;
		params.options.height = params.height;
		params.options.customClose = params.useCustomClose;
		params.options.dismissRunnable = new Runnable() {
			public void run() {
				closeExpand();
			}
		};
		if (mWebView.bannerTrackListener != null) {
			mWebView.bannerTrackListener.onBannerExpand();
		}
		if (mWebView.bannerLaunchListener != null) {
			mWebView.bannerLaunchListener.bannerExpandParse();
		}
		if (url == null || url.length() == 0 || "undefined".equals(url)) {
			runExpand(params, mWebView.html);
		} else {
			new Thread("ExpandLoad") {
				public void run() {
					try {
						final String html = Utils.convertStreamToString(HttpUtil.requestGet(url));
						post(new Runnable() {
							public void run() {
								runExpand(params, html);
							}
						});
					} catch (Exception e) {
						Message m = obtainMessage(JavascriptInterface.MRAID_ERROR);
						Bundle b = new Bundle();
						b.putString("error.Message", "expand " + e.getMessage());
						b.putString("error.Action", MraidInterface.MRAID_ERROR_ACTION_EXPAND);
						m.setData(b);
						sendMessage(m);
					}
				}
			}.start();
		}
	}

	private void runExpand(ExpandParams params, String html) {
		new ExpandTask(params, html).run();
		if (expandedAdView != null) {
			expandedAdView.getMessageHandler().parent = this;
		}
	}

	private void resize(JSONObject props) {
		if (defaultLayoutParams == null) {
			defaultLayoutParams = mWebView.getLayoutParams();
		}
		int w = px(props.optString("width"), mWebView.getWidth());
		int h = px(props.optString("height"), mWebView.getHeight());
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(w, h);
		mWebView.setLayoutParams(lp);
		changeState(EnumUtil.STATES.resized);
		mraidInterface.fireSizeChangeEvent(w, h);
		if (mWebView.bannerTrackListener != null) {
			mWebView.bannerTrackListener.onBannerResize();
		}
		if (mWebView.bannerLaunchListener != null) {
			mWebView.bannerLaunchListener.bannerResizeParse();
		}
	}

	/** A click of the page: through the ad's own click (landing page and track), else the browser. */
	private void open(String url) throws Exception {
		if (mWebView.getJavascriptInterface().getAdWebOldSdkListener() != null) {
			mWebView.getJavascriptInterface().getAdWebOldSdkListener().adClick(URLEncoder.encode(url, "utf-8"));
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
	}

	private void playVideo(String url) {
		AdVideoDialogPlayer player = new AdVideoDialogPlayer(mContext, url);
		if (mWebView.bannerLaunchListener != null) {
			mWebView.bannerLaunchListener.bannerPlayVideoParse();
		}
		player.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				if (mWebView.bannerLaunchListener != null) {
					mWebView.bannerLaunchListener.bannerPlayVideoResume();
				}
			}
		});
		player.show();
		if (mWebView.bannerTrackListener != null) {
			mWebView.bannerTrackListener.onBannerOpenVideo();
		}
		if (mWebView.itstTrackListener != null) {
			mWebView.itstTrackListener.onItstOpenVideo();
		}
	}

	private void createCalendarEvent(JSONObject event) {
		DeviceFeatures features = new DeviceFeatures(mContext);
		String error = features.createCalendarInteractive(Utils.getJsonValue(event, "description"),
				Utils.getJsonValue(event, "location"), Utils.getJsonValue(event, "summary"),
				Utils.getJsonValue(event, "start"), Utils.getJsonValue(event, "end"));
		if (error == null) {
			mraidInterface.fireCalendarAddedEvent(true);
			if (mWebView.bannerTrackListener != null) {
				mWebView.bannerTrackListener.onBannerCreateCalendar();
			}
			if (mWebView.itstTrackListener != null) {
				mWebView.itstTrackListener.onItstCreateCalendar();
			}
		} else {
			mraidInterface.fireCalendarAddedEvent(false);
			mraidInterface.fireErrorEvent(error, MraidInterface.MRAID_ERROR_ACTION_CREATE_EVENT);
		}
	}

	/** Applies the page's forceOrientation to the activity. */
	void updateOrientation() {
		if (mContext instanceof Activity && forceOrientation != null) {
			if ("portrait".equalsIgnoreCase(forceOrientation)) {
				((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else if ("landscape".equalsIgnoreCase(forceOrientation)) {
				((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}
	}
}
