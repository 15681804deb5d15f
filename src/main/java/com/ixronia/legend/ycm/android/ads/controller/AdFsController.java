/*
 * Runs a full-screen ad. The constructor puts a request task on the inherited run thread and sets
 * up a message handler and the listeners. showFs builds an FsDialog from the stored material and
 * ad data, then shows it. onClickFs opens a click target in the system browser or in
 * LegendWebView. The dialog and LegendWebView share the track, launch and landing-page listeners
 * made here, so callbacks from either one come back to this controller. stop dismisses a dialog
 * that is showing, then runs the base stop.
 */
package com.ixronia.legend.ycm.android.ads.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ixronia.legend.view.LegendWebView;
import com.ixronia.legend.ycm.android.ads.base.AdMaterial;
import com.ixronia.legend.ycm.android.ads.conListener.AdFsControllerListener;
import com.ixronia.legend.ycm.android.ads.conListener.AdFsLaunchListener;
import com.ixronia.legend.ycm.android.ads.conListener.AdFsTrackListener;
import com.ixronia.legend.ycm.android.ads.listener.OnActionListener;
import com.ixronia.legend.ycm.android.ads.listener.OnLandingPageListener;
import com.ixronia.legend.ycm.android.ads.util.LogUtil;
import com.ixronia.legend.ycm.android.ads.views.FsDialog;

/**
 * @ClassName: AdFsController
 * @Description: Fs控制器
 */
public class AdFsController extends AdBaseController {
	/**
	 * Set by each showFs that gets past the Activity checks, and read by stop; it stays null until
	 * then.
	 */
	FsDialog dialog;
	AdFsTrackListener mAdFsTrackListener;
	AdFsControllerListener mControllerListener;
	/**
	 * This class never assigns it; showFs hands it to the dialog and onClickFs reads its
	 * transparency flag.
	 */
	AdMaterial mAdMateriadl;
	private OnActionListener mOnActionListener;
	private AdFsLaunchListener mAdFsLaunchListener;
	OnLandingPageListener onLandingPageListener;

	public AdFsController(Context context, String adspaceid) {
		super(context, adspaceid);
		// initFs dereferences mRunThread, so it can only run after the base constructor has set up
		// the inherited fields.
		initFs();
	}

	private void initFs() {
		mRunContent = new FsRequestTask(this);
		mRunThread.setRunContent(mRunContent);
		mConHandler = new FsMessageHandler(this, (byte) 0);
		mAdFsTrackListener = new FsTrackListener(this);
		// Code 102 goes to both the action listener and the landing-page listener; the
		// interstitial controller passes 103 here, and the video controller passes 104.
		mOnActionListener = new EmptyFsActionListener(this, 102);
		mAdFsLaunchListener = new FsLaunchListener(this);
		onLandingPageListener = new BaseLandingPageListener(this, 102);
	}

	public void setAdFsControllerListener(AdFsControllerListener listener) {
		mControllerListener = listener;
	}

	protected void parse() {
	}

	protected void resume() {
	}

	public void showFs() {
		// A dialog needs an Activity context; any other context only logs and shows nothing.
		if (mContext instanceof Activity) {
			Activity activity = (Activity) mContext;
			if (activity.isFinishing()) {
				LogUtil.addErrorLog("mcontext instanceof Activity is finishing");
				return;
			}
			dialog = new FsDialog(mContext, mAdMateriadl);
			// rt is a countdown string. For example, "5" sets the dialog timer to 5, while "0",
			// "-3" or "abc" leave the dialog's own default.
			if (mData.getRt() != null) {
				try {
					int fsTime = Integer.valueOf(mData.getRt());
					if (fsTime > 0) {
						dialog.setTimeNumber(fsTime);
					}
				} catch (NumberFormatException e) {
					LogUtil.addErrorLog("fs 倒计时时间错误");
				}
			}
			// Back and outside touches cannot close it; stop dismisses it from the controller
			// side.
			dialog.setCancelable(false);
			dialog.setAdDownloadTrack(mDownloadTrack);
			dialog.setRequestOrientation(requestScreenOrientation,
					requestScreenWidth, requestScreenHeight);
			dialog.setAdWebViewLoadedListener(new FsWebViewLoadListener(this));
			dialog.setAdOnTouchListener(new FsTouchListener(this));
			dialog.setAdTrackListener(mAdFsTrackListener);
			dialog.setOnActionListener(mOnActionListener);
			dialog.setAdWebOldSdkListener(new FsWebListener(this));
			dialog.setAdFsLaunchListener(mAdFsLaunchListener);
			dialog.SetBrowserShareListener(onLandingPageListener);
			if (mData != null)
				dialog.setMdata(mData);
			dialog.show();
		} else {
			LogUtil.addErrorLog("context must instanceof Activity");
		}
	}

	/**
	 * Does nothing for an empty URL or a null context. Any exception from either branch, including
	 * no activity to handle the intent, is logged and swallowed, so the landing-page track is sent
	 * only after startActivity returns.
	 */
	final void onClickFs(String targetUrl) {
		if (targetUrl.length() > 0 && mContext != null) {
			try {
				if (mData.isOpenSys()) {
					// 跳系统浏览器
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(targetUrl);
					intent.setData(content_url);
					mContext.startActivity(intent);
					if (mAdFsTrackListener != null) {
						mAdFsTrackListener.onFsOpenLadingPage();
					}
				} else {
					Uri.parse(targetUrl);
					// LegendWebView takes its listeners and ad entity through static setters, so
					// they must be set before the activity starts, and the next controller that
					// launches it overwrites them.
					LegendWebView.setFsListener(mAdFsLaunchListener);
					LegendWebView.setLandingPageListener(onLandingPageListener);
					LegendWebView.setAdEntity(mData);
					Intent intent = new Intent();
					// NEW_TASK lets startActivity work from a context that is not an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					// The extras carry the target URL, the material's transparency flag and the
					// download-track string when there is one; a boolean flag is added under a
					// fixed key below.
					bundle.putString("browserurl", targetUrl);
					bundle.putBoolean("istransparent",
							mAdMateriadl.isTrans());
					if (mDownloadTrack != null) {
						bundle.putString("downloadtrack", mDownloadTrack);
					}
					intent.putExtras(bundle);
					intent.putExtra("isaXdXcXhXiXnXa", true);
					intent.setClass(mContext, LegendWebView.class);
					mContext.startActivity(intent);
					if (mAdFsTrackListener != null) {
						mAdFsTrackListener.onFsOpenLadingPage();
					}
				}
			} catch (Exception e) {
				LogUtil.addErrorLog("fs onClick targetUrl is error  or AdBrowserView is not in AdBrowserView");
			}
		}
	}

	@Override
	public void start() {
		super.start();
	}

	@Override
	public void stop() {
		LogUtil.addLog("fs stop");
		// The countdown is stopped before dismiss. The dialog reference is kept, while the video
		// controller clears its own.
		if (dialog != null && dialog.isShowing()) {
			dialog.stopTimer();
			dialog.dismiss();
		}
		super.stop();
	}

}
