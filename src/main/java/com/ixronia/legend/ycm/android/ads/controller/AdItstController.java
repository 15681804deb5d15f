/*
 * Runs an interstitial ad in the same way as the full-screen controller: a request task and a
 * handler are wired in at construction, showItst shows an ItstDialog, and onClickItst opens the
 * click target. There are two differences. Action, touch, web, launch and load listeners are made
 * new on each show. A failed click launch falls back to a plain ACTION_VIEW intent. The track
 * listener is protected so that ItstWebViewLoadedListener can report the show.
 */
package com.ixronia.legend.ycm.android.ads.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ixronia.legend.view.LegendWebView;
import com.ixronia.legend.ycm.android.ads.base.AdMaterial;
import com.ixronia.legend.ycm.android.ads.conListener.AdItstControllerListener;
import com.ixronia.legend.ycm.android.ads.conListener.AdItstTrackListener;
import com.ixronia.legend.ycm.android.ads.listener.OnLandingPageListener;
import com.ixronia.legend.ycm.android.ads.util.LogUtil;
import com.ixronia.legend.ycm.android.ads.views.ItstDialog;

/**
 * @ClassName: AdItstController
 * @Description: 插屏控制器
 */
public class AdItstController extends AdBaseController {
	/**
	 * Set by each showItst that gets past the Activity checks; a new dialog replaces the previous
	 * reference.
	 */
	ItstDialog dialog;
	AdItstControllerListener mControllerListener;
	AdMaterial mAdMateriadl;
	OnLandingPageListener onLandingPageListener;
	protected AdItstTrackListener mAdItstTrackListener;

	public AdItstController(Context context, String adspaceid) {
		super(context, adspaceid);
		initItst();
	}

	private void initItst() {
		mRunContent = new ItstRequestTask(this);
		mRunThread.setRunContent(mRunContent);
		mConHandler = new ItstMessageHandler(this, (byte) 0);
		mAdItstTrackListener = new ItstTrackListener(this);
		// Code 103 tags this controller's landing-page and action listeners; the full-screen
		// controller uses 102.
		onLandingPageListener = new BaseLandingPageListener(this, 103);
	}

	public void setAdItstControllerListener(AdItstControllerListener listener) {
		mControllerListener = listener;
	}

	public void showItst() {
		if (mContext instanceof Activity) {
			Activity activity = (Activity) mContext;
			if (activity.isFinishing()) {
				LogUtil.addErrorLog("context instanceof Activity is finishing");
				return;
			}
			// Unlike the full-screen dialog, no countdown and no setCancelable call are applied
			// here.
			dialog = new ItstDialog(mContext, mAdMateriadl);
			dialog.setAdDownloadTrack(mDownloadTrack);
			dialog.setRequestOrientation(requestScreenOrientation,
					requestScreenWidth, requestScreenHeight);
			dialog.setAdTrackListener(mAdItstTrackListener);
			// Each show creates its own action, touch, web and launch listeners, each tied to this
			// controller.
			dialog.setOnActionListener(new ItstActionListener(this, 103));
			dialog.setAdOnTouchListener(new ItstTouchListener(this));
			dialog.setAdWebViewLoadedListener(new ItstWebViewLoadedListener(
					this));
			dialog.setAdWebOldSdkListener(new ItstWebBridgeListener(this));
			dialog.setAdItstLaunchListener(new ItstLaunchListener(this));
			dialog.SetBrowserShareListener(onLandingPageListener);
			if (mData != null)
				dialog.setMdata(mData);
			dialog.show();
		} else {
			LogUtil.addErrorLog("context must instanceof Activity");
		}
	}

	/**
	 * Does nothing for an empty URL or a null context. If either branch throws, the catch tries an
	 * ACTION_VIEW intent, so a click can still reach a system browser; the landing-page track
	 * follows a start call that returned.
	 */
	final void onClickItst(String targetUrl) {
		if (targetUrl.length() > 0 && mContext != null) {
			try {
				if (mData.isOpenSys()) {
					// 跳系统浏览器
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(targetUrl);
					intent.setData(content_url);
					mContext.startActivity(intent);
					if (mAdItstTrackListener != null) {
						mAdItstTrackListener.onItstOpenLandingPage();
					}
				} else {
					// Unlike the full-screen path, no launch listener is set on LegendWebView
					// here, so it keeps whatever was set last.
					LegendWebView.setLandingPageListener(onLandingPageListener);
					LegendWebView.setAdEntity(mData);
					Uri.parse(targetUrl);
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
					if (mAdItstTrackListener != null) {
						mAdItstTrackListener.onItstOpenLandingPage();
					}
				}
			} catch (Exception e) {
				// The fallback has its own try, so an exception here is logged and the click ends. An
				// example is no activity handling the URL.
				LogUtil.addErrorLog(
						"itst onClick targetUrl is error  or AdBrowserView is not in AdBrowserView");
				// Same ACTION_VIEW intent as the system-browser branch, and like it this intent
				// sets no NEW_TASK flag.
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(targetUrl);
				intent.setData(content_url);
				try {
					mContext.startActivity(intent);
				} catch (Exception ex) {
					LogUtil.addErrorLog("itst onClick no activity can open targetUrl");
					return;
				}
				if (mAdItstTrackListener != null) {
					mAdItstTrackListener.onItstOpenLandingPage();
				}
			}

		}

	}

	private void resetData() {
		mData = null;
	}

}
