package com.ixronia.legend.ycm.android.ads.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixronia.legend.ycm.android.ads.base.AdEntity;
import com.ixronia.legend.ycm.android.ads.base.AdMaterial;
import com.ixronia.legend.ycm.android.ads.base.RecordThread;
import com.ixronia.legend.ycm.android.ads.conListener.AdBannerLaunchListener;
import com.ixronia.legend.ycm.android.ads.conListener.AdBannerTrackListener;
import com.ixronia.legend.ycm.android.ads.conListener.AdOnTouchListener;
import com.ixronia.legend.ycm.android.ads.conListener.AdWebViewLoadedListener;
import com.ixronia.legend.ycm.android.ads.listener.AdWebOldSdkListener;
import com.ixronia.legend.ycm.android.ads.listener.OnActionListener;
import com.ixronia.legend.ycm.android.ads.listener.OnLandingPageListener;
import com.ixronia.legend.ycm.android.ads.util.Utils;

/**
 * The banner's content: an AdWebView showing the creative. A touch outside the ad's confirm area
 * asks the user before it counts as a click.
 */
public class AdContentView extends RelativeLayout {
	private AdWebView mWebView;
	private AdBannerTrackListener mTrackListener;
	private AdWebViewLoadedListener mLoadedListener;
	private AdOnTouchListener mOnTouchListener;
	private OnActionListener mOnActionListener;
	private AdBannerLaunchListener mLaunchListener;
	private AdWebOldSdkListener mOldSdkListener;
	private OnLandingPageListener mLandingPageListener;
	private AdEntity mData;
	private String mDownloadTrack;
	private RecordThread recordThread;
	private int confirmX, confirmY, confirmW, confirmH;

	public AdContentView(Context context) {
		super(context);
	}

	public void setAdTrackListener(AdBannerTrackListener listener) {
		mTrackListener = listener;
	}

	public void setAdWebViewLoadedListener(AdWebViewLoadedListener listener) {
		mLoadedListener = listener;
	}

	public void setAdOnTouchListener(AdOnTouchListener listener) {
		mOnTouchListener = listener;
	}

	public void setOnActionListener(OnActionListener listener) {
		mOnActionListener = listener;
	}

	public void setAdLaunchListener(AdBannerLaunchListener listener) {
		mLaunchListener = listener;
	}

	public void setAdWebOldSdkListener(AdWebOldSdkListener listener) {
		mOldSdkListener = listener;
	}

	public void SetBrowserShareListener(OnLandingPageListener listener) {
		mLandingPageListener = listener;
	}

	public void setMdata(AdEntity data) {
		mData = data;
	}

	public void setAdDownloadTrack(String downloadTrack) {
		mDownloadTrack = downloadTrack;
	}

	private static int size(int viewSize, String materialSize, Context context) {
		if (viewSize > 0 || viewSize == ViewGroup.LayoutParams.MATCH_PARENT) {
			return viewSize;
		}
		try {
			return Utils.dip2px(context, Integer.parseInt(materialSize));
		} catch (Exception e) {
			return ViewGroup.LayoutParams.WRAP_CONTENT;
		}
	}

	/** Shows the material in a new web view sized by the AdView (or by the material). */
	public void setContent(AdMaterial material, int adViewW, int adViewH, int confirmX, int confirmY,
			int confirmW, int confirmH) {
		this.confirmX = confirmX;
		this.confirmY = confirmY;
		this.confirmW = confirmW;
		this.confirmH = confirmH;
		endblow();
		if (mWebView != null) {
			removeView(mWebView);
			mWebView.closeSensor();
			mWebView.destroy();
		}
		AdWebView webView = new AdWebView(getContext());
		webView.setIssupportMraid(material.isMraid());
		webView.setIsTransparent(material.isTrans());
		if (material.isTrans()) {
			webView.setBackgroundColor(Color.TRANSPARENT);
		}
		webView.setAdWebLoadedListener(mLoadedListener);
		webView.setAdBannerTrackListener(mTrackListener);
		webView.setAdBannerLaunchListener(mLaunchListener);
		webView.setOnActionListener(mOnActionListener);
		webView.setAdWebOldSdkListener(mOldSdkListener);
		webView.SetBrowserShareListener(mLandingPageListener);
		webView.setmData(mData);
		webView.setmDownloadTrack(mDownloadTrack);
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return onAdTouch(v, event);
			}
		});
		mWebView = webView;
		addView(webView, new RelativeLayout.LayoutParams(size(adViewW, material.getcWidth(), getContext()),
				size(adViewH, material.getcHeight(), getContext())));
		webView.loadDataWithBaseURL(null, material.getcHtmlData(), "text/html", "utf-8", null);
	}

	private boolean onAdTouch(final View v, MotionEvent event) {
		if (mOnTouchListener == null) {
			return false;
		}
		if (confirmW <= 0 || confirmH <= 0 || event.getAction() != MotionEvent.ACTION_DOWN) {
			return mOnTouchListener.onTouch(v, event);
		}
		float x = event.getX(), y = event.getY();
		if (x >= confirmX && x < confirmX + confirmW && y >= confirmY && y < confirmY + confirmH) {
			if (mTrackListener != null) {
				mTrackListener.onBannerInAreaClick();
			}
			return mOnTouchListener.onTouch(v, event);
		}
		if (mTrackListener != null) {
			mTrackListener.onBannerOutAreaClick();
		}
		final MotionEvent down = MotionEvent.obtain(event);
		new AlertDialog.Builder(getContext()).setMessage("打开广告?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (mTrackListener != null) {
							mTrackListener.onBannerAreaClickConfirm();
						}
						mOnTouchListener.onTouch(v, down);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (mTrackListener != null) {
							mTrackListener.onBannerAreaClickCancle();
						}
					}
				}).show();
		return true;
	}

	public void startblow() {
		if (recordThread == null) {
			recordThread = new RecordThread(new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (mWebView != null) {
						mWebView.loadRecord(String.valueOf(msg.what));
					}
				}
			});
		}
		recordThread.startBlow();
	}

	public void endblow() {
		if (recordThread != null) {
			recordThread.stopBlow();
			recordThread = null;
		}
	}

	public void loadSupportSensor() {
		if (mWebView != null) {
			mWebView.loadSupportSensor();
		}
	}

	public void loadSdkInfo() {
		if (mWebView != null) {
			mWebView.loadSdkInfo();
		}
	}

	public void openSensor() {
		if (mWebView != null) {
			mWebView.openSensor();
		}
	}

	public void closeSensor() {
		if (mWebView != null) {
			mWebView.closeSensor();
		}
	}

	public void onShareClicked() {
		if (mWebView != null) {
			mWebView.onShareClicked();
		}
	}
}
