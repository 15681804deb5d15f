/*
 * Runs a video ad. At construction it wires in VideoRunContent, VideoMessageHandler and the track
 * and launch listeners. The handler stores material only for a valid video ad. showVideo shows a
 * non-cancelable VideoDialog and records the show start time, which VideoTouchListener turns into
 * click timing. onClickVideo opens the click target. stop dismisses the dialog and clears it,
 * which turns the pause and resume calls from VideoLaunchListener into no-ops.
 */
package com.ixronia.legend.ycm.android.ads.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ixronia.legend.view.LegendWebView;
import com.ixronia.legend.ycm.android.ads.base.AdMaterial;
import com.ixronia.legend.ycm.android.ads.conListener.AdVideoControllerListener;
import com.ixronia.legend.ycm.android.ads.conListener.AdVideoLaunchListener;
import com.ixronia.legend.ycm.android.ads.conListener.AdVideoTrackListener;
import com.ixronia.legend.ycm.android.ads.util.LogUtil;
import com.ixronia.legend.ycm.android.ads.views.VideoDialog;

/**
 * @ClassName: AdVideoController 
 * @Description: video
 */
public class AdVideoController extends AdBaseController {

	AdVideoControllerListener mControllerListener;
	AdMaterial mAdMateriadl;
	protected AdVideoTrackListener mAdVideoTrackListener;
	/**
	 * VideoLaunchListener reads this to pause and resume playback around the landing page; stop
	 * sets it to null.
	 */
	VideoDialog dialog;
	private AdVideoLaunchListener mAdLaunchListener;

	public AdVideoController(Context context, String adspaceid) {
		super(context, adspaceid);
		initVideo();
	}

	private void initVideo() {
		mRunContent = new VideoRunContent(this);
		mRunThread.setRunContent(mRunContent);
		mConHandler = new VideoMessageHandler(this, (byte) 0);
		mAdVideoTrackListener = new VideoTrackListener(this);
		// The same launch listener goes to the dialog and to LegendWebView, so playback events
		// from both places reach one object.
		mAdLaunchListener = new VideoLaunchListener(this);
	}

	public void setAdVideoControllerListener(AdVideoControllerListener listener) {
		mControllerListener = listener;
	}

	protected void parse() {
	}

	protected void resume() {
	}

	public void showVideo() {
		if (mContext instanceof Activity) {
			Activity activity = (Activity) mContext;
			if (activity.isFinishing()) {
				LogUtil.addErrorLog("context instanceof Activity is finishing");
				return;
			}
			// Unlike the other controllers, no ad data, orientation or download track is passed to
			// this dialog.
			dialog = new VideoDialog(mContext, mAdMateriadl);
			dialog.setCancelable(false);
			dialog.setAdTrackListener(mAdVideoTrackListener);
			dialog.setAdOnTouchListener(new VideoTouchListener(this));
			dialog.setAdVideoLaunchListener(mAdLaunchListener);
			dialog.show();
			// Recorded after show. VideoTouchListener subtracts it from the touch time: a touch
			// 3200 ms later gives dts "3200".
			beginShowTime = System.currentTimeMillis();
		} else {
			LogUtil.addErrorLog("context must instanceof Activity");
		}
	}

	private void resetData() {
		mData = null;
	}

	final void onClickVideo(String targetUrl) {
		if (targetUrl.length() > 0 && mContext != null) {
			try {
				if (mData.isOpenSys()) {
					// 跳系统浏览器
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(targetUrl);
					intent.setData(content_url);
					mContext.startActivity(intent);
					if (mAdVideoTrackListener != null) {
						mAdVideoTrackListener.onVideoOpenLandingPage();
					}
				} else {
					Uri.parse(targetUrl);
					// Each in-app click makes a new landing-page listener with code 104 rather
					// than reusing a field.
					LegendWebView.setVideoListener(mAdLaunchListener);
					LegendWebView
							.setLandingPageListener(new BaseLandingPageListener(
									this, 104));
					LegendWebView.setAdEntity(mData);
					Intent intent = new Intent();
					intent.putExtra("isaXdXcXhXiXnXa", true);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					bundle.putString("browserurl", targetUrl);
					bundle.putBoolean("istransparent",
							mAdMateriadl.isTrans());
					if (mDownloadTrack != null) {
						bundle.putString("downloadtrack", mDownloadTrack);
					}
					intent.putExtras(bundle);
					intent.setClass(mContext, LegendWebView.class);
					mContext.startActivity(intent);
					if (mAdVideoTrackListener != null) {
						mAdVideoTrackListener.onVideoOpenLandingPage();
					}
				}
			} catch (Exception e) {
				LogUtil.addErrorLog(
						"video onClick targetUrl is error  or AdBrowserView is not in AdBrowserView");
			}

		}

	}

	@Override
	public void stop() {
		LogUtil.addLog("video stop");
		if (dialog != null && dialog.isShowing()) {
			dialog.stopTimer();
			dialog.dismiss();
			// Cleared only when the dialog was showing; after that, the null checks in
			// VideoLaunchListener skip it.
			dialog = null;
		}
		super.stop();
	}
}
