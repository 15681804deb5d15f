package com.ixronia.legend.ycm.android.ads.views;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronia.legend.ycm.android.ads.base.AdMaterial;
import com.ixronia.legend.ycm.android.ads.base.RecordThread;
import com.ixronia.legend.ycm.android.ads.conListener.AdFsLaunchListener;
import com.ixronia.legend.ycm.android.ads.conListener.AdFsTrackListener;
import com.ixronia.legend.ycm.android.ads.conListener.AdOnTouchListener;
import com.ixronia.legend.ycm.android.ads.conListener.AdWebViewLoadedListener;
import com.ixronia.legend.ycm.android.ads.listener.AdWebOldSdkListener;
import com.ixronia.legend.ycm.android.ads.listener.OnActionListener;
import com.ixronia.legend.ycm.android.ads.listener.OnLandingPageListener;
import com.ixronia.legend.ycm.android.ads.util.Utils;

/**
 * Full-screen (splash) ad dialog: the creative with a countdown of mNumber seconds that starts
 * when the page has loaded and closes the dialog at its end; a tap on the countdown closes it
 * early.
 */
public class FsDialog extends BaseDialog {
	AdFsTrackListener mTrackListener;
	int mNumber = 5;
	TextView mTxtTimer;
	AdOnTouchListener mAdOnTouchListener;
	AdWebViewLoadedListener mAdWebLoadedListener;
	FsCountdownTimer countDowntimer;
	private AdFsLaunchListener mAdFsLaunchListener;
	private RelativeLayout mLayout;
	private RecordThread recordThread;

	public FsDialog(Context context, AdMaterial adMaterial) {
		super(context, adMaterial);
		mWebView = new AdWebView(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		if (mContext instanceof Activity && Utils.isUserAllowOrientation(mContext)) {
			if (mRequestOrientation == 2) {
				((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else if (mRequestOrientation == 1) {
				((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
		mDisplay = mContext.getResources().getDisplayMetrics();
		mLayout = new RelativeLayout(mContext);
		setContentView(mLayout);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		countDowntimer = new FsCountdownTimer(this, mNumber * 1000L, 1000);
		if (mAdMaterial.isTrans()) {
			mWebView.setBackgroundColor(Color.TRANSPARENT);
		}
		mWebView.setIsTransparent(mAdMaterial.isTrans());
		mWebView.setWebViewClient(new FsWebViewClient(this));
		mWebView.setOnTouchListener(new FsTouchListener(this));
		mLayout.addView(mWebView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mTxtTimer = new TextView(mContext);
		mTxtTimer.setTextColor(Color.WHITE);
		mTxtTimer.setBackgroundColor(0x80000000);
		mTxtTimer.setText(" 广告剩余 " + mNumber + " 秒 ");
		mTxtTimer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mTrackListener != null) {
					mTrackListener.onFsCustomClose();
				}
				dismiss();
			}
		});
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		mLayout.addView(mTxtTimer, lp);
		mWebView.loadDataWithBaseURL(null, mAdMaterial.getcHtmlData(), "text/html", "utf-8", null);
	}

	@Override
	public void dismiss() {
		stopTimer();
		endblow();
		if (mLayout != null) {
			mLayout.removeAllViews();
		}
		if (mWebView != null) {
			mWebView.closeSensor();
			mWebView.destroy();
			mWebView = null;
		}
		if (mContext instanceof Activity) {
			((Activity) mContext).setRequestedOrientation(mContextOrientation);
		}
		if (mAdFsLaunchListener != null) {
			mAdFsLaunchListener.fsFinish();
		}
		super.dismiss();
	}

	public void setTimeNumber(int seconds) {
		mNumber = seconds;
	}

	public void setAdDownloadTrack(String downloadTrack) {
		if (mWebView != null && downloadTrack != null) {
			mWebView.setmDownloadTrack(downloadTrack);
		}
	}

	public void setRequestOrientation(int orientation, int screenWidth, int screenHeight) {
		mRequestOrientation = orientation;
		mRequestScreenWidth = screenWidth;
		mRequestScreenHeight = screenHeight;
	}

	public void setAdWebViewLoadedListener(AdWebViewLoadedListener listener) {
		mAdWebLoadedListener = listener;
	}

	public void setAdOnTouchListener(AdOnTouchListener listener) {
		mAdOnTouchListener = listener;
	}

	public void setAdTrackListener(AdFsTrackListener listener) {
		mTrackListener = listener;
	}

	public void setOnActionListener(OnActionListener listener) {
		if (mWebView != null) {
			mWebView.setOnActionListener(listener);
		}
	}

	public void setAdWebOldSdkListener(AdWebOldSdkListener listener) {
		if (mWebView != null) {
			mWebView.setAdWebOldSdkListener(listener);
		}
	}

	public void setAdFsLaunchListener(AdFsLaunchListener listener) {
		mAdFsLaunchListener = listener;
	}

	public void SetBrowserShareListener(OnLandingPageListener listener) {
		if (mWebView != null) {
			mWebView.SetBrowserShareListener(listener);
		}
	}

	public void stopTimer() {
		if (countDowntimer != null) {
			countDowntimer.cancel();
		}
	}

	public void parseTimer() {
		if (countDowntimer != null) {
			countDowntimer.pause();
		}
	}

	public void resumeTimer() {
		if (countDowntimer != null) {
			countDowntimer.resume();
		}
	}

	public void closeSensor() {
		if (mWebView != null) {
			mWebView.closeSensor();
		}
	}

	public void openSensor() {
		if (mWebView != null) {
			mWebView.openSensor();
		}
	}

	public void startblow() {
		if (recordThread == null) {
			recordThread = new RecordThread(new FsDialogHandler(this));
		}
		recordThread.startBlow();
	}

	public void endblow() {
		if (recordThread != null) {
			recordThread.stopBlow();
			recordThread = null;
		}
	}

	public void loadSdkInfo() {
		if (mWebView != null) {
			mWebView.loadSdkInfo();
		}
	}

	public void loadSupportSensor() {
		if (mWebView != null) {
			mWebView.loadSupportSensor();
		}
	}

	public void onShareClicked() {
		if (mWebView != null) {
			mWebView.onShareClicked();
		}
	}
}
