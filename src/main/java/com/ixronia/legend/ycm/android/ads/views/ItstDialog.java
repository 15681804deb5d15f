/*
 * Shows an HTML interstitial ad in a full-window dialog. onCreate sizes the window from the
 * requested screen size, configures an AdWebView, loads the ad HTML and places a hidden close
 * button over it. Once the page loads, ItstWebLoadedListener builds the DialogOptions through
 * getOptions and may show that button. The close button and the back key both run the options'
 * dismiss action, which goes through the MRAID interface for MRAID ads and calls dismiss
 * otherwise. dismiss destroys the web view and restores the window attributes and activity
 * orientation that onCreate changed.
 */
package com.ixronia.legend.ycm.android.ads.views;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixronia.legend.ycm.android.ads.base.AdMaterial;
import com.ixronia.legend.ycm.android.ads.base.RecordThread;
import com.ixronia.legend.ycm.android.ads.conListener.AdItstLaunchListener;
import com.ixronia.legend.ycm.android.ads.conListener.AdItstTrackListener;
import com.ixronia.legend.ycm.android.ads.conListener.AdOnTouchListener;
import com.ixronia.legend.ycm.android.ads.conListener.AdWebViewLoadedListener;
import com.ixronia.legend.ycm.android.ads.listener.AdWebOldSdkListener;
import com.ixronia.legend.ycm.android.ads.listener.MraidInterface;
import com.ixronia.legend.ycm.android.ads.listener.OnActionListener;
import com.ixronia.legend.ycm.android.ads.listener.OnLandingPageListener;
import com.ixronia.legend.ycm.android.ads.util.EnumUtil.EXPAND_PROPERTIES;
import com.ixronia.legend.ycm.android.ads.util.EnumUtil.PLACEMENT_TYPES;
import com.ixronia.legend.ycm.android.ads.util.LogUtil;
import com.ixronia.legend.ycm.android.ads.util.Utils;

import java.util.Locale;

public class ItstDialog extends BaseDialog {

	private RelativeLayout.LayoutParams params;

	ImageView mCloseButton;

	DialogOptions mOptions;

	/**
	 * Holds units until onCreate multiplies them by the integer part of the display density.
	 */
	private int mCloseButtonMinWidth = 50;

	private int mCloseButtonMinHeight = 50;

	private RelativeLayout.LayoutParams closeLayoutParams;

	AdOnTouchListener mAdOnTouchListener;

	private AdItstTrackListener mTrackListener;

	private AdItstLaunchListener mAdLaunchListener;

	AdWebViewLoadedListener mAdWebLoadedListener;

	private RelativeLayout mLayout;

	/**
	 * Created lazily by startblow and cleared by endblow.
	 */
	private RecordThread recordThread;

	/**
	 * Ad area size that setParams fits to the screen.
	 */
	private int layoutWidth;

	private int layoutHeight;

	/**
	 * Created with the dialog, so its messages run on the looper of the thread that built the
	 * dialog.
	 */
	private Handler videoHandler = new ItstDialogHandler(this);

	/**
	 * The web view is built here so setters called before the dialog is shown can reach it.
	 */
	public ItstDialog(Context ctx, AdMaterial adMaterial) {
		super(ctx, adMaterial);
		mWebView = new AdWebView(ctx);
	}

	/**
	 * Computes the web view's initial zoom in percent. The ad is fitted to the screen width, its
	 * height is capped at the screen height, and the width is recomputed from that height. For a
	 * 720x1280 area and a 480x800 ad, ratioH = 720*800/480 = 1200, layoutWidth = 1200*480/800 =
	 * 720, and the scale is 720/480 = 1.5, giving 150. Returns 100 with no material, and 1 when
	 * either declared dimension is missing or zero.
	 */
	private int setParams() {

		int scale = 100;

		if (mAdMaterial != null) {

			int imageWidth = 0;
			int imageHeight = 0;

			if (mAdMaterial.getcWidth() != null
					&& mAdMaterial.getcWidth().length() > 0) {
				imageWidth = Integer.valueOf(mAdMaterial.getcWidth());
			}

			if (mAdMaterial.getcHeight() != null
					&& mAdMaterial.getcHeight().length() > 0) {
				imageHeight = Integer.valueOf(mAdMaterial.getcHeight());
			}

			if (imageWidth != 0 && imageHeight != 0) {
				int ratioW = mScreenWidth;
				int ratioH = mScreenWidth * imageHeight / imageWidth;

				if (ratioW > mScreenWidth) {
					ratioW = mScreenWidth;
				}

				if (ratioH > mScreenHeight) {
					ratioH = mScreenHeight;
				}

				layoutWidth = ratioW;
				layoutHeight = ratioH;

				if (mScreenWidth * imageHeight / imageWidth < ratioH) {
					layoutHeight = mScreenWidth * imageHeight / imageWidth;
				} else {
					layoutWidth = ratioH * imageWidth / imageHeight;
				}

				try {
					// A parse failure here falls back to 100.
					double actualScale = (double) layoutWidth / (double) imageWidth;
					// 保留两位小数，固定使用小数点格式以便解析
					actualScale = Double.valueOf(String.format(Locale.US, "%.2f",
							actualScale));
					int newScale = (int) (actualScale * 100);
					scale = newScale;
				} catch (NumberFormatException e) {
					LogUtil.addErrorLog("scale error =" + e.getMessage());
					scale = 100;
				}

			} else {
				scale = 1;
			}
		}
		return scale;
	}

	public void SetBrowserShareListener(OnLandingPageListener listener) {

		if (mWebView != null) {
			mWebView.SetBrowserShareListener(listener);
		}

	}

	public void closeSensor() {

		if (mWebView != null) {
			mWebView.closeSensor();
		}

	}

	/**
	 * Pins the close button to the top-right corner at its content size.
	 */
	protected void createCloseLayoutParameters() {
		closeLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,
				RelativeLayout.TRUE);
	}

	/**
	 * Stops recording and removes the views. The web view is destroyed and nulled, so later web
	 * view calls on this dialog become no-ops. The window attributes saved in onCreate and the
	 * activity orientation are restored, and the launch listener is told before the base dismiss
	 * runs.
	 */
	@Override
	public void dismiss() {
		endblow();
		mLayout.removeAllViews();

		if (mWebView != null) {
			mWebView.clearCache(true);
			mWebView.destroy();
			mWebView = null;
		}

		if (oldWinLayoutParam != null) {
			getWindow().setAttributes(oldWinLayoutParam);
		}

		if (mContext instanceof Activity) {
			((Activity) mContext).setRequestedOrientation(mContextOrientation);
		}

		if (mAdLaunchListener != null) {
			mAdLaunchListener.itstClose();
		}
		super.dismiss();
	}

	/**
	 * Dropping the thread makes the next startblow create a new one.
	 */
	public void endblow() {
		if (recordThread != null) {
			recordThread.stopBlow();
			recordThread = null;
		}
	}

	/**
	 * Builds the close options from the ad's expand properties, defaulting to the full display
	 * size and a non-custom close. Returns null until onCreate has set mDisplay.
	 */
	public synchronized DialogOptions getOptions(Bundle bundle) {

		if (mDisplay == null) {
			return null;
		}

		Integer width = mDisplay.widthPixels;
		Integer height = mDisplay.heightPixels;
		Boolean customClose = false;

		/*
		 * 读取广告支持的容器属性值 [width||height||useCustomClose]
		 */

		try {

			// Any exception stops the reading, and the remaining properties keep their defaults. A
			// null bundle skips all of them, and a non-numeric width also skips height and
			// useCustomClose.
			String sWidth = bundle.getString(MraidInterface
					.get_expandProperties_name(EXPAND_PROPERTIES.width));
			if (sWidth != null) {
				width = Integer.parseInt(sWidth);
			}

			String sHeight = bundle.getString(MraidInterface
					.get_expandProperties_name(EXPAND_PROPERTIES.height));
			if (sHeight != null) {
				height = Integer.parseInt(sHeight);
			}

			String sCustomClose = bundle.getString(MraidInterface
					.get_expandProperties_name(EXPAND_PROPERTIES.useCustomClose));
			if (sCustomClose != null && sCustomClose.equalsIgnoreCase("true")) {
				customClose = true;
			}

		} catch (Exception e) {
			LogUtil.addErrorLog("itst 未取到properties");
		}

		/*
		 * 属性值容错
		 */

		if (width < 0 || width > mDisplay.widthPixels) {
			// Negative or oversized values fall back to the display size; for example, -1 and 2000
			// on a 1080-pixel-wide display both become 1080.
			width = mDisplay.widthPixels;
		}

		if (height < 0 || height > mDisplay.heightPixels) {
			height = mDisplay.heightPixels;
		}

		/*
		 * 设置容器的属性
		 */

		final DialogOptions dialogOptions = new DialogOptions();
		dialogOptions.customClose = customClose;
		dialogOptions.height = height;
		dialogOptions.width = width;

		// MRAID ads close through the web view's MRAID interface; other ads dismiss the dialog
		// directly.
		if (mAdMaterial.isMraid()) {
			dialogOptions.dismissRunnable = new ItstMraidCloseRunnable(this);
		} else {
			dialogOptions.dismissRunnable = new ItstDismissRunnable(this);
		}

		return dialogOptions;

	}

	/**
	 * Posts what 1 so the web view call runs on the handler's thread; loadSupportSensor posts what
	 * 0 in the same way.
	 */
	public void loadSdkInfo() {
		if (videoHandler != null) {
			videoHandler.sendEmptyMessage(1);
		}
	}

	public void loadSupportSensor() {
		if (videoHandler != null) {
			videoHandler.sendEmptyMessage(0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ColorDrawable color = new ColorDrawable(Color.BLACK);
		getWindow().setBackgroundDrawable(color);

		if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 11) {
			getWindow().setFlags(0x1000000, 0x1000000);// 开启硬件加速
		}

		// 横竖屏属性
		if (mContext instanceof Activity) {
			if (Utils.isUserAllowOrientation(mContext)) {
				// Code 2 forces landscape and 1 forces portrait; any other value leaves the
				// orientation unchanged.
				if (mRequestOrientation == 2) {
					((Activity) mContext)
							.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				} else if (mRequestOrientation == 1) {
					((Activity) mContext)
							.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			}
		}

		// getOptions returns null until this assignment has run.
		mDisplay = mContext.getResources().getDisplayMetrics();

		final Rect rect = new Rect();
		if (mContext instanceof Activity) {
			((Activity) mContext).getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(rect);
		} else {
			getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		}

		// Density is truncated, so at 1.5 the minimum size stays 50 pixels and at 3.0 it becomes
		// 150.
		float scale = mDisplay.density;
		final int ratio = (int) scale;
		mCloseButtonMinWidth = mCloseButtonMinWidth * ratio;
		mCloseButtonMinHeight = mCloseButtonMinHeight * ratio;

		// The requested size comes from setRequestOrientation, which has to run before the dialog
		// is shown; the top of the visible frame is subtracted from the height.
		mScreenWidth = mRequestScreenWidth;
		mScreenHeight = mRequestScreenHeight - rect.top;

		LogUtil.addLog("rect.top = " + rect.top + " mScreenWidth = "
				+ mScreenWidth + "mScreenHeight = " + mScreenHeight);

		// 构造广告view
		mLayout = new RelativeLayout(mContext);

		final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				mScreenWidth, mScreenHeight);
		mLayout.setLayoutParams(layoutParams);
		setContentView(mLayout);

		// 设置弹出窗口
		final Window window = getWindow();
		final WindowManager.LayoutParams lp = window.getAttributes();

		// The attributes are copied before they change, so that dismiss can restore them.
		oldWinLayoutParam = new WindowManager.LayoutParams();
		oldWinLayoutParam.copyFrom(lp);

		// A zero dim amount leaves the content behind the dialog undimmed.
		lp.dimAmount = 0;
		window.setAttributes(lp);
		getWindow().setLayout(mScreenWidth, mScreenHeight);

		// Needed when an earlier dismiss destroyed the web view and the dialog is shown again.
		if (mWebView == null) {
			mWebView = new AdWebView(mContext);
		}

		params = new RelativeLayout.LayoutParams(mScreenWidth, mScreenHeight);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		mWebView.setLayoutParams(params);
		int webViewScale = setParams();
		LogUtil.addLog("scale ==" + webViewScale);
		try {
			// The scale from setParams is applied only below API 19.
			if (Integer.valueOf(android.os.Build.VERSION.SDK) < 19) {
				mWebView.setInitialScale(webViewScale);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		mWebView.setLoaded(false);
		mWebView.setLayoutParams(params);
		if (mAdMaterial != null) {
			if (mAdMaterial.isTrans()) {
				mWebView.setBackgroundColor(Color.TRANSPARENT);
			}
			mWebView.setIssupportMraid(mAdMaterial.isMraid());
			mWebView.setIsTransparent(mAdMaterial.isTrans());
			mWebView.setPlacementType(PLACEMENT_TYPES.interstitial);
		}
		// Listeners are attached before loading, so the page-finished callback reaches
		// ItstWebLoadedListener, which builds mOptions.
		mWebView.setAdItstTrackListener(mTrackListener);
		mWebView.setAdWebLoadedListener(new ItstWebLoadedListener(this));
		mWebView.setOnTouchListener(new ItstTouchListener(this));
		mLayout.addView(mWebView);

		String adData = mAdMaterial.getcHtmlData();

		// For MRAID ads, the web view's message handler gets a reference to this dialog.
		if (mAdMaterial.isMraid()) {
			mWebView.getMessageHandler().setItstDialog(this);
		}

		mCloseButton = new ImageView(mContext);
		createCloseLayoutParameters();
		mCloseButton.setMinimumHeight(mCloseButtonMinWidth);
		mCloseButton.setMinimumWidth(mCloseButtonMinHeight);
		mCloseButton.setBackgroundColor(Color.TRANSPARENT);
		mCloseButton.setOnClickListener(new ItstCloseClickListener(this));

		if (mCloseButton != null) {
			mCloseButton.setLayoutParams(closeLayoutParams);
			// The button starts hidden; ItstWebLoadedListener shows it when the ad does not use a
			// custom close.
			mCloseButton.setVisibility(View.GONE);
			mLayout.addView(mCloseButton);
		}

		// Loading comes last, after the layout, listeners and close button are in place.
		mWebView.loadDataWithBaseURL(null, adData, "text/html", "utf-8", null);

	}

	/**
	 * Reports a custom close whenever the window detaches, including after a normal dismiss.
	 */
	@Override
	public void onDetachedFromWindow() {
		if (mTrackListener != null) {
			mTrackListener.onItstCustomClose();
		}
		super.onDetachedFromWindow();
	}

	/**
	 * Back runs the dismiss action once options exist, and the key is still passed to the base
	 * dialog.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mOptions != null && mOptions.dismissRunnable != null) {
				mOptions.dismissRunnable.run();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onShareClicked() {
		if (mWebView != null) {
			mWebView.onShareClicked();
		}
	}

	public void openSensor() {

		if (mWebView != null) {
			mWebView.openSensor();
		}

	}

	public void setAdDownloadTrack(String downloadTrack) {

		if (mWebView != null && downloadTrack != null) {
			mWebView.setmDownloadTrack(downloadTrack);
		}

	}

	public void setAdItstLaunchListener(AdItstLaunchListener listener) {
		mAdLaunchListener = listener;
	}

	public void setAdOnTouchListener(AdOnTouchListener listener) {
		mAdOnTouchListener = listener;
	}

	public void setAdTrackListener(AdItstTrackListener listener) {
		mTrackListener = listener;
	}

	public void setAdWebOldSdkListener(AdWebOldSdkListener listener) {

		if (mWebView != null) {
			mWebView.setAdWebOldSdkListener(listener);
		}

	}

	public void setAdWebViewLoadedListener(AdWebViewLoadedListener listener) {
		mAdWebLoadedListener = listener;
	}

	public void setOnActionListener(OnActionListener listener) {

		if (mWebView != null) {
			mWebView.setOnActionListener(listener);
		}

	}

	/**
	 * The values are read only in onCreate, so calling this after the dialog is created does not
	 * change the current layout.
	 */
	public void setRequestOrientation(int orientation, int screenWidth,
			int screenHeight) {
		this.mRequestOrientation = orientation;
		this.mRequestScreenWidth = screenWidth;
		this.mRequestScreenHeight = screenHeight;
	}

	/**
	 * Reuses the current RecordThread or creates one whose messages reach the web view's
	 * loadRecord through ItstRecordHandler.
	 */
	public void startblow() {
		if (recordThread == null) {
			recordThread = new RecordThread(new ItstRecordHandler(this));
		}
		recordThread.startBlow();
	}

}
