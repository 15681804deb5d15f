/*
 * Shows ad landing content in one of three modes that onCreate picks from intent extras. When the
 * boolean extra "isaXdXcXhXiXnXa" is true, it shows an ad page in an AdWebView. When "isItl" is
 * true, it shows a full-screen landscape video built from an AdData. Otherwise it shows a plain
 * WebView with a five-button bottom bar for a click link. Static setters store launch listeners
 * and an AdEntity before the activity starts; onCreate calls the listeners' parse callbacks, and
 * closeWebView calls their resume callbacks and then clears them. notifyPageComplete passes a
 * one-time page-complete event to the adapter kept in ClickSingleton under singletonKey.
 * onDownloadStart either hands the URL to another app or queues an APK download through
 * DownloadManager, reached by reflection.
 */
package com.ixronia.legend.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronia.legend.adapter.LegendAdapter;
import com.ixronia.legend.controller.ClickSingleton;
import com.ixronia.legend.encryption.MD5;
import com.ixronia.legend.itl.LegendInterstitialVideoSendCounter;
import com.ixronia.legend.model.obj.AdData;
import com.ixronia.legend.splash.LegendSplash;
import com.ixronia.legend.util.L;
import com.ixronia.legend.util.LegendScreenCalc;
import com.ixronia.legend.util.LegendUtilTool;
import com.ixronia.legend.ycm.android.ads.base.AdEntity;
import com.ixronia.legend.ycm.android.ads.base.RecordThread;
import com.ixronia.legend.ycm.android.ads.conListener.AdBannerLaunchListener;
import com.ixronia.legend.ycm.android.ads.conListener.AdFsLaunchListener;
import com.ixronia.legend.ycm.android.ads.conListener.AdVideoLaunchListener;
import com.ixronia.legend.ycm.android.ads.controller.AdBaseController;
import com.ixronia.legend.ycm.android.ads.listener.OnLandingPageListener;
import com.ixronia.legend.ycm.android.ads.util.EncryptUtil;
import com.ixronia.legend.ycm.android.ads.util.LogUtil;
import com.ixronia.legend.ycm.android.ads.util.Utils;
import com.ixronia.legend.ycm.android.ads.views.AdWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LegendWebView extends Activity implements DownloadListener {

	/**
	 * Static, so the listener outlives this activity until closeWebView nulls it; a new launch
	 * must set it again before onCreate runs.
	 */
	private static AdFsLaunchListener fsListener;

	private static AdBannerLaunchListener bannerListener;

	private static AdVideoLaunchListener videoListener;

	static OnLandingPageListener landingPageListener = null;

	/**
	 * Kept across instances; setAdEntity never overwrites it with null, and only closeWebView in
	 * ad-page mode clears it.
	 */
	static AdEntity adEntity;

	/**
	 * Read from the "isopenweb" extra; when true this instance registers itself as
	 * AdBaseController.browserView, and closeWebView clears that reference.
	 */
	private static boolean openInBrowser = false;

	/**
	 * Used only in the plain link mode; the ad-page mode uses adWebView instead.
	 */
	WebView webView;

	/**
	 * Click URL from the "link" extra; handleScheme decides whether it opens in another app or
	 * loads here.
	 */
	String link;

	String title;

	WebLoadingBar adBar;

	BitmapDrawable barBackgroundPressed;

	BitmapDrawable barBackground;

	ImageView backButton;

	ImageView nextButton;

	ImageView refreshButton;

	/**
	 * durl, rurl, iurl, pkg, title and promptInstall are filled only when the page is not a splash
	 * page.
	 */
	String durl;

	String rurl;

	String pkg;

	private FrameLayout rootFrame;

	private RelativeLayout rootLayout;

	String iurl;

	/**
	 * Fires WebViewTimerTask 2000 ms after onCreate when singletonKey is set; cancelTimer stops it
	 * once the page completes or the activity is destroyed.
	 */
	private Timer timer;

	/**
	 * Key into ClickSingleton's map; the adapter stored under it gets onPageComplete, and
	 * onDestroy removes the entry either way.
	 */
	private String singletonKey;

	int promptInstall = 0;

	/**
	 * True while the refresh button shows the pause icon (showPauseButton), false after either
	 * nav-button update.
	 */
	boolean paused = false;

	private String downloadTrackUrl;

	AdWebView adWebView;

	/**
	 * Guards notifyPageComplete so the adapter is notified at most once per activity.
	 */
	private boolean pageCompleted = false;

	/**
	 * Full-screen view and its callback from the chrome client; closeWebView expects the callback
	 * to be set whenever customView is.
	 */
	View customView;

	WebChromeClient.CustomViewCallback customViewCallback;

	FrameLayout customViewFrame;

	private FrameLayout webViewFrame;

	private FrameLayout outerFrame;

	/**
	 * Interstitial video data from the "s2s" extra; setupVideo reads the URL, extension and
	 * closable flag from it.
	 */
	private AdData s2s;

	boolean isSplash = false;

	LegendVideoView videoView = null;

	TextView videoTipView = null;

	ImageView closeButton = null;

	boolean videoPlaying = false;

	/**
	 * -2 means playback was never interrupted, so focus gain does nothing. A value of 0 or more is
	 * the position to seek to on the next focus gain, and -1 means resume without seeking.
	 */
	private int seekPosition = -2;

	/**
	 * Key into LegendInterstitialVideoSendCounter's map, removed in onDestroy; onCreate finishes
	 * at once if it is empty.
	 */
	String sendCount;

	boolean videoFinished = false;

	/**
	 * Matches CJK unified ideographs U+4E00 to U+9FA5; setupVideo percent-encodes these characters
	 * before parsing the video URL.
	 */
	private String chineseCharRegex = "[\\u4e00-\\u9fa5]";

	RecordThread recordThread;

	boolean showBackButton = true;
	/**
	 * Local cache path for the interstitial video; stays "" when the AdData gives no extension.
	 */
	public String videoPath = "";

	Handler mainHandler = new Handler();

	Handler uiHandler;

	private boolean isItl = false;

	private boolean isAdsMogoPage = false;

	/**
	 * 是否透明
	 */
	private boolean transparent = true;

	/**
	 * Scaled by the display density in ad-page mode, e.g. 48 at density 2.0 becomes 96 pixels.
	 */
	private int iconWidth = 48;

	private int iconHeight = 48;

	int handleScheme(String url) {

		int ret = 0;

		if (url.startsWith("tel:")) {
			try {
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
			} catch (Exception e) {
				L.w("AdsMOGO SDK", "open tel err:" + e);
			}
		} else if (url.contains("market://")) {

			// Only starts the activity when at least one activity resolves the market intent, so
			// startActivity cannot fail for lack of a handler.
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			PackageManager packageManager = getPackageManager();
			List<ResolveInfo> list = packageManager.queryIntentActivities(it,
					0);
			if (list.size() > 0) {
				startActivity(it);
			} else {
				Toast.makeText(this, "无可用市场", 200).show();
			}
		} else if (url.startsWith("http:") && url.toLowerCase().endsWith(".mp3")
				|| url.startsWith("http:")
				&& url.toLowerCase().endsWith(".mp4")) {
			if (url.toLowerCase().endsWith(".mp3")) {
				try {
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					Uri uri1 = Uri.parse(url);
					intent.setDataAndType(uri1, "audio/*");
					startActivity(intent);
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "splash startActivity err(mp3):"
							+ e);
				}

			} else if (url.toLowerCase().endsWith(".mp4")) {
				try {
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					Uri uri = Uri.parse(url);
					intent.setDataAndType(uri, "video/*");
					startActivity(intent);
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "splash startActivity err(mp4):"
							+ e);
				}
			}

		} else {
			// Anything not matched above, including https media links, falls through to WebView
			// loading.
			ret = -1;
		}

		return ret;
	}

	/**
	 * Each image is looked up first as a classpath resource and then as an asset. Back and next
	 * start grey with no touch listener, and refresh starts with the pause icon and id 6. The ids
	 * 1 to 6 tell the shared NavButtonTouchListener which button was touched. One try covers all
	 * of it, so an exception stops the remaining buttons from being added.
	 */
	private void setupBar(LinearLayout bottomBar, LinearLayout.LayoutParams llp) {
		try {
			InputStream bgIs = getClass().getResourceAsStream(
					"/com/ixronia/legend/assets/webview_bar_bgimg.png");
			if (null == bgIs) {
				bgIs = LegendUtilTool.openAssetStream(this,
						"webview_bar_bgimg.png");
			}
			barBackground = new BitmapDrawable(bgIs);
			bgIs.close();
			bgIs = getClass().getResourceAsStream(
					"/com/ixronia/legend/assets/webview_bar_bgimg_prs.png");
			if (null == bgIs) {
				bgIs = LegendUtilTool.openAssetStream(this,
						"webview_bar_bgimg_prs.png");
			}
			barBackgroundPressed = new BitmapDrawable(bgIs);
			bgIs.close();

			InputStream backIs = getClass().getResourceAsStream(
					"/com/ixronia/legend/assets/webview_bar_back_grey.png");
			if (null == backIs) {
				backIs = LegendUtilTool.openAssetStream(this,
						"webview_bar_back_grey.png");
			}
			BitmapDrawable back = new BitmapDrawable(backIs);
			backIs.close();

			InputStream nextIs = getClass().getResourceAsStream(
					"/com/ixronia/legend/assets/webview_bar_next_grey.png");
			if (null == nextIs) {
				nextIs = LegendUtilTool.openAssetStream(this,
						"webview_bar_next_grey.png");
			}
			BitmapDrawable next = new BitmapDrawable(nextIs);
			nextIs.close();

			InputStream refreshIs = getClass().getResourceAsStream(
					"/com/ixronia/legend/assets/webview_bar_pause.png");
			if (null == refreshIs) {
				refreshIs = LegendUtilTool.openAssetStream(this,
						"webview_bar_pause.png");
			}
			BitmapDrawable refresh = new BitmapDrawable(refreshIs);
			refreshIs.close();

			InputStream shareIs = getClass().getResourceAsStream(
					"/com/ixronia/legend/assets/webview_bar_share.png");
			if (null == shareIs) {
				shareIs = LegendUtilTool.openAssetStream(this,
						"webview_bar_share.png");
			}
			BitmapDrawable share = new BitmapDrawable(shareIs);
			shareIs.close();

			InputStream closeIs = getClass().getResourceAsStream(
					"/com/ixronia/legend/assets/webview_bar_close.png");
			if (null == closeIs) {
				closeIs = LegendUtilTool.openAssetStream(this,
						"webview_bar_close.png");
			}

			BitmapDrawable close = new BitmapDrawable(closeIs);
			closeIs.close();

			backButton = new ImageView(this);
			backButton.setId(1);
			backButton.setImageDrawable(back);
			backButton.setBackgroundDrawable(barBackground);

			// 12 px of top and bottom padding shrinks the icon within the bar height set by llp.
			backButton.setPadding(0, 12, 0, 12);

			nextButton = new ImageView(this);
			nextButton.setId(2);
			nextButton.setBackgroundDrawable(barBackground);

			nextButton.setImageDrawable(next);

			nextButton.setPadding(0, 12, 0, 12);

			refreshButton = new ImageView(this);
			refreshButton.setId(6);
			refreshButton.setImageDrawable(refresh);
			refreshButton.setBackgroundDrawable(barBackground);
			refreshButton.setPadding(0, 12, 0, 12);

			ImageView copyButton = new ImageView(this);
			copyButton.setId(4);
			copyButton.setImageDrawable(share);
			copyButton.setBackgroundDrawable(barBackground);
			copyButton.setOnTouchListener(new NavButtonTouchListener(this));
			copyButton.setPadding(0, 12, 0, 12);

			ImageView closeButton = new ImageView(this);
			closeButton.setId(5);
			closeButton.setImageDrawable(close);
			closeButton.setBackgroundDrawable(barBackground);
			closeButton.setOnTouchListener(new NavButtonTouchListener(this));
			closeButton.setPadding(0, 12, 0, 12);

			bottomBar.addView(backButton, llp);
			bottomBar.addView(nextButton, llp);
			bottomBar.addView(refreshButton, llp);
			bottomBar.addView(copyButton, llp);
			bottomBar.addView(closeButton, llp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null argument is ignored, so the previous entity stays in place.
	 */
	public static void setAdEntity(AdEntity adEntity) {

		if (adEntity != null) {

			LegendWebView.adEntity = adEntity;
		}

	}

	public static final void setBannerListener(
			AdBannerLaunchListener bannerListener) {

		LegendWebView.bannerListener = bannerListener;
	}

	public static final void setFsListener(AdFsLaunchListener fsListener) {

		LegendWebView.fsListener = fsListener;
	}

	public static final void setVideoListener(
			AdVideoLaunchListener videoListener) {

		LegendWebView.videoListener = videoListener;
	}

	public static void setLandingPageListener(
			OnLandingPageListener landingPageListener) {

		LegendWebView.landingPageListener = landingPageListener;
	}

	/**
	 * Copies the body of url into the file path name in 1024-byte chunks. It returns false on any
	 * IOException and true otherwise. Connect and read timeouts are both 30 seconds.
	 */
	public static boolean downloadFile(String url, String name) {

		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {

			URL sourceUrl = new URL(url);
			conn = (HttpURLConnection) sourceUrl
					.openConnection();
			conn.setConnectTimeout(30 * 1000);
			conn.setReadTimeout(30 * 1000);
			conn.setDoInput(true);
			conn.connect();
			is = conn.getInputStream();
			fos = new FileOutputStream(name);
			byte[] buffer = new byte[1024];
			int length = 0;
			// read returns -1 at end of stream, which ends the loop.
			while ((length = is.read(buffer)) > 0) {
				fos.write(buffer, 0, length);
			}
			fos.close();
			is.close();

		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
			}
			Utils.closeStream(is);
			if (conn != null) {
				conn.disconnect();
			}
		}
		return true;
	}

	/**
	 * Synchronized on the activity, so two callers cannot start threads at the same instant,
	 * though each call still starts a new BookmarkThread.
	 */
	final synchronized void startLoadThread(String url) {
		BookmarkThread bt = new BookmarkThread(this, url);
		bt.start();

	}

	/**
	 * 分享当前链接
	 */
	final void shareLink() {
		// Shares the link field, which is set only in plain link mode; the chooser lets the user
		// pick the target app.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "");
		intent.putExtra(Intent.EXTRA_TEXT, link);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(intent, "选择分享方式"));
	}

	/**
	 * Safe to call repeatedly: after the first call timer is null and later calls do nothing.
	 */
	private void cancelTimer() {
		if (null != timer) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * 页面加载完成后按 webView 的历史刷新导航按钮
	 */
	final void updateNavButtons() {
		try {
			// Loading has ended, so the refresh slot goes back to the refresh icon below. Back and
			// next get a live touch listener only when webView's history allows that move, and the
			// grey versions have none.
			paused = false;
			if (webView.canGoBack()) {
				InputStream backIs = getClass().getResourceAsStream(
						"/com/ixronia/legend/assets/webview_bar_back.png");
				if (null == backIs) {
					backIs = LegendUtilTool.openAssetStream(this,
							"webview_bar_back.png");
				}
				backButton.setImageDrawable(new BitmapDrawable(backIs));
				backIs.close();
				backButton.setOnTouchListener(new NavButtonTouchListener(this));
			} else {
				InputStream backIs = getClass().getResourceAsStream(
						"/com/ixronia/legend/assets/webview_bar_back_grey.png");
				if (null == backIs) {
					backIs = LegendUtilTool.openAssetStream(this,
							"webview_bar_back_grey.png");
				}
				backButton.setImageDrawable(new BitmapDrawable(backIs));
				backIs.close();
				backButton.setOnTouchListener(null);
			}
			if (webView.canGoForward()) {
				InputStream nextIs = getClass().getResourceAsStream(
						"/com/ixronia/legend/assets/webview_bar_next.png");
				if (null == nextIs) {
					nextIs = LegendUtilTool.openAssetStream(this,
							"webview_bar_next.png");
				}
				nextButton.setImageDrawable(new BitmapDrawable(nextIs));
				nextIs.close();
				nextButton.setOnTouchListener(new NavButtonTouchListener(this));
			} else {
				InputStream nextIs = getClass().getResourceAsStream(
						"/com/ixronia/legend/assets/webview_bar_next_grey.png");
				if (null == nextIs) {
					nextIs = LegendUtilTool.openAssetStream(this,
							"webview_bar_next_grey.png");
				}
				nextButton.setImageDrawable(new BitmapDrawable(nextIs));
				nextIs.close();
				nextButton.setOnTouchListener(null);
			}
			InputStream refreshIs = getClass().getResourceAsStream(
					"/com/ixronia/legend/assets/webview_bar_refresh.png");
			if (null == refreshIs) {
				refreshIs = LegendUtilTool.openAssetStream(this,
						"webview_bar_refresh.png");
			}
			refreshButton.setImageDrawable(new BitmapDrawable(refreshIs));
			refreshIs.close();
			// Id 3 marks the button as refresh; showPauseButton switches it back to 6 (pause)
			// while loading.
			refreshButton.setId(3);
			refreshButton.setOnTouchListener(new NavButtonTouchListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void notifyPageComplete() {
		// The timer is cancelled even on repeat calls, so WebViewTimerTask cannot fire after
		// completion.
		cancelTimer();
		if (!pageCompleted) {
			pageCompleted = true;

			if (!TextUtils.isEmpty(singletonKey)) {
				ClickSingleton.getInstance();
				// remove both fetches and deletes the adapter, so onPageComplete fires at most
				// once per key, even if another instance shares the key.
				if (ClickSingleton.getMap().containsKey(singletonKey)) {
					((LegendAdapter) ClickSingleton.getMap().remove(
							singletonKey)).onPageComplete();
				}
			}

		}
	}

	/**
	 * 页面加载完成后按 adWebView 的历史刷新导航按钮
	 */
	final void updateAdNavButtons() {
		try {
			// Same logic as updateNavButtons but driven by adWebView's history; the refresh button
			// again becomes id 3.
			paused = false;
			if (adWebView.canGoBack()) {
				InputStream backIs = getClass().getResourceAsStream(
						"/com/ixronia/legend/assets/webview_bar_back.png");
				if (null == backIs) {
					backIs = LegendUtilTool.openAssetStream(this,
							"webview_bar_back.png");
				}
				backButton.setImageDrawable(new BitmapDrawable(backIs));
				backIs.close();
				backButton.setOnTouchListener(new NavButtonTouchListener(this));
			} else {
				InputStream backIs = getClass().getResourceAsStream(
						"/com/ixronia/legend/assets/webview_bar_back_grey.png");
				if (null == backIs) {
					backIs = LegendUtilTool.openAssetStream(this,
							"webview_bar_back_grey.png");
				}
				backButton.setImageDrawable(new BitmapDrawable(backIs));
				backIs.close();
				backButton.setOnTouchListener(null);
			}
			if (adWebView.canGoForward()) {
				InputStream nextIs = getClass().getResourceAsStream(
						"/com/ixronia/legend/assets/webview_bar_next.png");
				if (null == nextIs) {
					nextIs = LegendUtilTool.openAssetStream(this,
							"webview_bar_next.png");
				}
				nextButton.setImageDrawable(new BitmapDrawable(nextIs));
				nextIs.close();
				nextButton.setOnTouchListener(new NavButtonTouchListener(this));
			} else {
				InputStream nextIs = getClass().getResourceAsStream(
						"/com/ixronia/legend/assets/webview_bar_next_grey.png");
				if (null == nextIs) {
					nextIs = LegendUtilTool.openAssetStream(this,
							"webview_bar_next_grey.png");
				}
				nextButton.setImageDrawable(new BitmapDrawable(nextIs));
				nextIs.close();
				nextButton.setOnTouchListener(null);
			}
			InputStream refreshIs = getClass().getResourceAsStream(
					"/com/ixronia/legend/assets/webview_bar_refresh.png");
			if (null == refreshIs) {
				refreshIs = LegendUtilTool.openAssetStream(this,
						"webview_bar_refresh.png");
			}
			refreshButton.setImageDrawable(new BitmapDrawable(refreshIs));
			refreshIs.close();
			refreshButton.setId(3);
			refreshButton.setOnTouchListener(new NavButtonTouchListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the interstitial screen. It encodes the URL, picks a cached local file or a stream,
	 * attaches the video listeners, and stacks the close button and tip text over the video.
	 */
	private void setupVideo() {
		String videoUrl = s2s.getVideoUrl();
		Pattern pattern = Pattern.compile(chineseCharRegex);
		Matcher matcher = pattern.matcher(videoUrl);
		// The regex has no groups, so groupCount is 0 and only group(0) is encoded. replaceAll
		// then replaces every occurrence of that character, and each one becomes three %XX escapes
		// because these code points take three bytes in UTF-8.
		while (matcher.find()) {
			for (int i = 0; i <= matcher.groupCount(); i++) {
				try {
					videoUrl = videoUrl.replaceAll(matcher.group(i),
							URLEncoder.encode(matcher.group(i), "utf-8"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		Uri uri = Uri.parse(videoUrl);
		videoTipView = new TextView(this);
		videoTipView.setVisibility(View.GONE);
		// The tip background is about 40 percent opaque (alpha 100 of 255) so the video shows
		// through.
		videoTipView.setBackgroundColor(Color.argb(100, 128, 155, 173));
		videoTipView.setTextColor(Color.WHITE);

		// The close button exists only when the AdData marks the video closable (value 1);
		// otherwise closeButton stays null and every later use checks for null.
		if (s2s.getVideoClosable() == 1) {

			closeButton = new ImageView(this);
			// Hidden until startVideo or a focus gain shows it together with the tip.
			closeButton.setVisibility(View.GONE);
			try {
				InputStream closeIs = getClass().getResourceAsStream(
						"/com/ixronia/legend/assets/adsmogo_fullad_close.png");
				if (null == closeIs) {
					closeIs = LegendUtilTool.openAssetStream(this,
							"adsmogo_fullad_close.png");
				}
				BitmapDrawable close = new BitmapDrawable(closeIs);
				closeIs.close();
				closeButton.setBackgroundDrawable(close);
			} catch (Exception e) {
				e.printStackTrace();
			}
			closeButton.setOnClickListener(new VideoCloseClickListener(this));

		}

		videoView = new LegendVideoView(this);
		RelativeLayout rlContainer = new RelativeLayout(this);
		new MediaController(this).hide();
		if (!TextUtils.isEmpty(s2s.getVideoExt())) {
			// With an extension given, the video is cached under /sdcard/MOGO_VIDEO, named by
			// MD5.MD5Encode of the encoded URL. The first play streams while LoadUrlTask fetches
			// the file, and later plays use the local file.
			File fd = new File("/sdcard/MOGO_VIDEO");
			if (!fd.exists()) {
				fd.mkdir();
			}
			videoPath = "/sdcard/MOGO_VIDEO/" + MD5.MD5Encode(videoUrl) + "."
					+ s2s.getVideoExt();
			fd = new File(videoPath);
			if (!fd.exists()) {
				videoView.setVideoURI(uri);
				new Thread(new LoadUrlTask(this, videoUrl, videoPath)).start();
			} else {
				videoView.setVideoPath(videoPath);
			}
		} else {
			videoView.setVideoURI(uri);
		}

		// Errors, preparation, completion and touches are each handled by a separate helper bound
		// to this activity.
		videoView.setOnErrorListener(new VideoErrorListener(this));

		videoView.setOnPreparedListener(new VideoPreparedListener(this));

		videoView.setOnCompletionListener(new VideoCompletionListener(this));

		videoView.setOnTouchListener(new VideoTouchListener(this));
		android.widget.RelativeLayout.LayoutParams tipLp = new android.widget.RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		tipLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		tipLp.setMargins(0, 2, 2, 0);
		android.widget.RelativeLayout.LayoutParams closeLp = new android.widget.RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		closeLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		closeLp.setMargins(0, 0, 0, 0);
		// Added in this order so the close button and tip draw above the video.
		rlContainer.addView(videoView);
		if (null != closeButton) {
			rlContainer.addView(closeButton, closeLp);
		}
		rlContainer.addView(videoTipView, tipLp);
		setContentView(rlContainer);

	}

	/**
	 * rootFrame must already exist, since onCreate creates it first. The root layout and AdWebView
	 * are each created only once, so later calls, as from onConfigurationChanged, skip creation
	 * and keep the loaded page.
	 */
	private void setupWebView() {

		Display display = getWindowManager().getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();

		if (rootLayout == null) {
			rootLayout = new RelativeLayout(getApplicationContext());
			rootLayout.setLayoutParams(new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			rootFrame.addView(rootLayout);
			// setContentView happens here, after onCreate has already called requestWindowFeature,
			// which Android requires to come first.
			setContentView(rootFrame);
		}

		if (adWebView == null) {

			adWebView = new AdWebView(this);

			if (transparent) {
				// API 11 及以上的透明方法
				if (Integer.valueOf(android.os.Build.VERSION.SDK).intValue() >= 11) {
					try {
						java.lang.reflect.Method method = adWebView.getClass()
								.getMethod("setLayerType", int.class,
										Paint.class);
						Integer swl = Integer.class.cast(View.class
								.getField("LAYER_TYPE_SOFTWARE").getInt(
										android.view.View.class));
						method.invoke(adWebView, swl, null);
					} catch (Exception e) {
					}
				}

				adWebView.setBackgroundColor(Color.TRANSPARENT);
			}

			WebSettings settings = adWebView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setUseWideViewPort(true);
			settings.setLoadWithOverviewMode(true);

			settings.setCacheMode(WebSettings.LOAD_DEFAULT);

			adWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

			outerFrame = new FrameLayout(this);
			outerFrame.setLayoutParams(new FrameLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.FILL_PARENT,
					android.view.ViewGroup.LayoutParams.FILL_PARENT));

			// customViewFrame is added to outerFrame before the web view container, so it sits
			// underneath; it stays GONE until a custom view is shown.
			customViewFrame = new FrameLayout(this);
			customViewFrame.setLayoutParams(new FrameLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.FILL_PARENT,
					android.view.ViewGroup.LayoutParams.FILL_PARENT));
			customViewFrame.setVisibility(View.GONE);

			outerFrame.addView(customViewFrame);

			LinearLayout webViewContainer = new LinearLayout(this);
			webViewContainer.setLayoutParams(new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));

			webViewFrame = new FrameLayout(this);
			webViewFrame.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));

			webViewContainer.addView(webViewFrame);
			webViewFrame.addView(adWebView);

			outerFrame.addView(webViewContainer);
			rootLayout.addView(outerFrame);

			// Wires the JS bridge, share actions, page client, chrome client, downloads (this
			// activity's onDownloadStart) and touch handling to this activity.
			adWebView.setAdWebOldSdkListener(new JsBridgeListener(this));
			adWebView.setOnActionListener(new ShareActionListener(
					LegendWebView.this));

			adWebView.setWebViewClient(new PageWebViewClient(LegendWebView.this));
			adWebView.setWebChromeClient(new LegendChromeClient(this));
			adWebView.setDownloadListener(this);
			adWebView.setOnTouchListener(new ZoomTouchListener(this));
		}

		int iconWidth = Utils.dip2px(this, (float) 64.0);
		int iconHeight = Utils.dip2px(this, (float) 64.0);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				iconWidth, iconHeight);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

	}

	/**
	 * Only ad-page mode tears anything down; the other modes just finish.
	 */
	final void closeWebView() {
		LogUtil.addLog("closeLegendWebView");
		if (isAdsMogoPage) {

			if (adWebView != null) {
				// Loading stops before the view is removed and destroyed, and the field is nulled
				// so onDestroy and later calls skip this block.
				adWebView.stopLoading();
				adWebView.clearCache(false);
				webViewFrame.removeView(adWebView);
				adWebView.clearHistory();
				adWebView.freeMemory();
				adWebView.destroy();
				adWebView = null;
			}
			if (customView != null) {
				customView.setVisibility(View.GONE);
				customViewFrame.removeView(customView);
				customView = null;
				customViewFrame.setVisibility(View.GONE);
				// Tells the WebChromeClient the full-screen view is gone so the page can leave
				// full-screen state.
				customViewCallback.onCustomViewHidden();
			}
			try {
				if (recordThread != null) {
					recordThread.stopBlow();
					recordThread = null;
				}
				if (bannerListener != null) {
					// Each listener gets its resume callback, pairing the parse callbacks from
					// onCreate, and then all three are nulled because they are static.
					bannerListener.bannerLandingPageResume();
				}
				if (fsListener != null) {
					fsListener.fsLandingPageResume();
				}
				if (videoListener != null) {
					videoListener.videoLandingPageResume();
				}
				bannerListener = null;
				fsListener = null;
				videoListener = null;
				if (openInBrowser) {
					// Clears only the reference this instance set in onCreate when openInBrowser
					// was true.
					AdBaseController.browserView = null;
				}
				adEntity = null;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		finish();
	}

	/**
	 * 加载中：刷新按钮换成暂停图标
	 */
	final void showPauseButton() {
		try {
			// Marks loading; the refresh button now shows pause and takes id 6 until a nav-button
			// update sets id 3.
			paused = true;
			InputStream pauseIs = getClass().getResourceAsStream(
					"/com/ixronia/legend/assets/webview_bar_pause.png");
			if (null == pauseIs) {
				pauseIs = LegendUtilTool.openAssetStream(this,
						"webview_bar_pause.png");
			}
			refreshButton.setImageDrawable(new BitmapDrawable(pauseIs));
			pauseIs.close();
			refreshButton.setId(6);
			refreshButton.setOnTouchListener(new NavButtonTouchListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * videoPlaying makes this start only once. It returns early when setupVideo has not built the
	 * views.
	 */
	public final void startVideo() {
		if (null != videoView && null != videoTipView && !videoPlaying) {
			videoPlaying = true;
			// The progress thread starts before playback begins.
			new VideoProgressThread(this).start();
			videoView.start();
			videoTipView.setVisibility(View.VISIBLE);
			if (null != closeButton) {
				closeButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Builds the same five-button bar as setupBar, 43 density-scaled units high, plus a 10-unit
	 * loading strip. Both are added to rootFrame; the strip is added last so it draws over the top
	 * edge.
	 */
	public final void setupBottomBar() {
		double density = LegendScreenCalc.getDensity(this);
		double barHeight = LegendScreenCalc.convertToScreenPixels(43, density);
		double extraSpace = LegendScreenCalc
				.convertToScreenPixels(10, density);
		FrameLayout.LayoutParams extraLayout = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, (int) extraSpace);
		adBar = new WebLoadingBar(LegendWebView.this);
		adBar.setVisibility(View.GONE);
		RelativeLayout rl = new RelativeLayout(this);
		RelativeLayout.LayoutParams rlLayout = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		// Id 51 is the bottom bar's id, set below, so this rule points at that bar.
		rlLayout.addRule(RelativeLayout.ABOVE, 51);
		RelativeLayout.LayoutParams bottomBarLayout = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, (int) barHeight);
		bottomBarLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		LinearLayout bottomBar = new LinearLayout(this);
		bottomBar.setId(51);
		bottomBar.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, (int) barHeight, 1);
		llp.gravity = Gravity.CENTER_VERTICAL;
		try {
			InputStream bgIs = getClass().getResourceAsStream(
					"/com/ixronia/legend/assets/webview_bar_bgimg.png");
			if (null == bgIs) {
				bgIs = LegendUtilTool.openAssetStream(this,
						"webview_bar_bgimg.png");
			}
			barBackground = new BitmapDrawable(bgIs);
			bgIs.close();
			bgIs = getClass().getResourceAsStream(
					"/com/ixronia/legend/assets/webview_bar_bgimg_prs.png");
			if (null == bgIs) {
				bgIs = LegendUtilTool.openAssetStream(this,
						"webview_bar_bgimg_prs.png");
			}
			barBackgroundPressed = new BitmapDrawable(bgIs);
			bgIs.close();

			InputStream backIs = getClass().getResourceAsStream(
					"/com/ixronia/legend/assets/webview_bar_back_grey.png");
			if (null == backIs) {
				backIs = LegendUtilTool.openAssetStream(this,
						"webview_bar_back_grey.png");
			}
			BitmapDrawable back = new BitmapDrawable(backIs);
			backIs.close();

			InputStream nextIs = getClass().getResourceAsStream(
					"/com/ixronia/legend/assets/webview_bar_next_grey.png");
			if (null == nextIs) {
				nextIs = LegendUtilTool.openAssetStream(this,
						"webview_bar_next_grey.png");
			}
			BitmapDrawable next = new BitmapDrawable(nextIs);
			nextIs.close();

			InputStream refreshIs = getClass().getResourceAsStream(
					"/com/ixronia/legend/assets/webview_bar_pause.png");
			if (null == refreshIs) {
				refreshIs = LegendUtilTool.openAssetStream(this,
						"webview_bar_pause.png");
			}
			BitmapDrawable refresh = new BitmapDrawable(refreshIs);
			refreshIs.close();

			InputStream shareIs = getClass().getResourceAsStream(
					"/com/ixronia/legend/assets/webview_bar_share.png");
			if (null == shareIs) {
				shareIs = LegendUtilTool.openAssetStream(this,
						"webview_bar_share.png");
			}
			BitmapDrawable share = new BitmapDrawable(shareIs);
			shareIs.close();

			InputStream closeIs = getClass().getResourceAsStream(
					"/com/ixronia/legend/assets/webview_bar_close.png");
			if (null == closeIs) {
				closeIs = LegendUtilTool.openAssetStream(this,
						"webview_bar_close.png");
			}

			BitmapDrawable close = new BitmapDrawable(closeIs);
			closeIs.close();

			backButton = new ImageView(this);
			backButton.setId(1);
			backButton.setImageDrawable(back);
			backButton.setBackgroundDrawable(barBackground);

			backButton.setPadding(0, 12, 0, 12);

			nextButton = new ImageView(this);
			nextButton.setId(2);
			nextButton.setBackgroundDrawable(barBackground);

			nextButton.setImageDrawable(next);

			nextButton.setPadding(0, 12, 0, 12);

			refreshButton = new ImageView(this);
			refreshButton.setId(6);
			refreshButton.setImageDrawable(refresh);
			refreshButton.setBackgroundDrawable(barBackground);
			refreshButton.setPadding(0, 12, 0, 12);

			ImageView shareButton = new ImageView(this);
			shareButton.setId(4);
			shareButton.setImageDrawable(share);
			shareButton.setBackgroundDrawable(barBackground);
			shareButton.setOnTouchListener(new NavButtonTouchListener(this));
			shareButton.setPadding(0, 12, 0, 12);

			ImageView closeButton = new ImageView(this);
			closeButton.setId(5);
			closeButton.setImageDrawable(close);
			closeButton.setBackgroundDrawable(barBackground);
			closeButton.setOnTouchListener(new NavButtonTouchListener(this));
			closeButton.setPadding(0, 12, 0, 12);

			bottomBar.addView(backButton, llp);
			bottomBar.addView(nextButton, llp);
			bottomBar.addView(refreshButton, llp);
			bottomBar.addView(shareButton, llp);
			bottomBar.addView(closeButton, llp);
			rl.addView(bottomBar, bottomBarLayout);
			rootFrame.addView(rl);
			rootFrame.addView(adBar, extraLayout);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only ad-page mode reacts, and setupWebView reuses the views it already built.
		if (isAdsMogoPage) {
			setupWebView();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Intent it = getIntent();
	    // The mode flag must be read before any window setup, because the three branches differ in
	    // window features and layout.
	    isAdsMogoPage = it.getBooleanExtra("isaXdXcXhXiXnXa", false);
		L.e("AdsMOGO SDK", "adsmogowebview isaXdXcXhXiXnXa: " + isAdsMogoPage);
		if (isAdsMogoPage) {
			// Must precede setupWebView, which calls setContentView; Android rejects window
			// features requested after content is added.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			DisplayMetrics metrics = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			float density = metrics.density;
			iconWidth = (int) (iconWidth * density);
			iconHeight = (int) (iconHeight * density);
			LogUtil.addLog("LegendWebView onCreate");

			String url = "";
			Bundle extras = getIntent().getExtras();
			// Without extras, url stays "" and openInBrowser and transparent keep their earlier
			// values.
			if (extras != null) {
				openInBrowser = extras.getBoolean("isopenweb");
				transparent = extras.getBoolean("istransparent");
				url = extras.getString("browserurl");
				downloadTrackUrl = extras.getString("downloadtrack");
				if (openInBrowser) {
					AdBaseController.browserView = this;
				}
			}

			// Each set listener gets its parse callback; closeWebView later calls the matching
			// resume callback.
			if (bannerListener != null) {
				bannerListener.bannerLandingPageParse();
			}
			if (fsListener != null) {
				fsListener.fsLandingPageParse();
			}
			if (videoListener != null) {
				videoListener.videoLandingPageParse();
			}

			if (rootFrame == null) {
				rootFrame = new FrameLayout(LegendWebView.this);
				rootFrame.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT));
			}

			// uiHandler must exist before HandlerMessageThread starts, since that thread is given
			// this activity.
			uiHandler = new WebViewHandler(this);
			new HandlerMessageThread(this).start();

			setupWebView();

			adWebView.loadUrl(url);
			LogUtil.addLog(url);
		} else {
			isItl = it.getBooleanExtra("isItl", false);
			if (isItl) {
				L.d("AdsMOGO SDK", "adsmogowebview :\u3000s2s video ");
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				// Interstitial video is fixed to landscape and full screen, with no title bar.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				try {
					// A failed cast or read of the extra ends the activity before any view is
					// built.
					s2s = (AdData) it.getSerializableExtra("s2s");
				} catch (Exception e) {
					L.e("AdsMOGO SDK",
							"LegendInterstitialActivity getS2s err:" + e);
					finish();
					return;
				}
				sendCount = getIntent().getStringExtra(
						"adsMogoInterstitialSendCount");
				// Both the AdData and the send-count key are required; without either the activity
				// finishes and logs what it got.
				if (null == s2s || TextUtils.isEmpty(sendCount)) {
					finish();
					L.e("AdsMOGO SDK",
							"LegendInterstitialActivity s2s:" + s2s
									+ " and adsMogoInterstitialSendCount:"
									+ sendCount);
					return;
				}

				setupVideo();

			} else {
				double density = LegendScreenCalc.getDensity(this);
				double barHeight = LegendScreenCalc.convertToScreenPixels(43,
						density);
				double extraSpace = LegendScreenCalc.convertToScreenPixels(10,
						density);
				FrameLayout fl = new FrameLayout(this);
				FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT);
				FrameLayout.LayoutParams extraLayout = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, (int) extraSpace);
				adBar = new WebLoadingBar(LegendWebView.this);
				adBar.setVisibility(View.GONE);
				RelativeLayout rl = new RelativeLayout(this);
				RelativeLayout.LayoutParams rlLayout = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT);
				// The web view fills the space above the bar with id 51, which is the bottomBar
				// created below.
				rlLayout.addRule(RelativeLayout.ABOVE, 51);
				RelativeLayout.LayoutParams bottomBarLayout = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, (int) barHeight);
				bottomBarLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				webView = new WebView(this);
				webView.setVerticalScrollBarEnabled(false);

				LinearLayout bottomBar = new LinearLayout(this);
				bottomBar.setId(51);
				bottomBar.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, (int) barHeight, 1);
				llp.gravity = Gravity.CENTER_VERTICAL;

				setupBar(bottomBar, llp);

				rl.addView(bottomBar, bottomBarLayout);
				rl.addView(webView, rlLayout);
				fl.addView(rl, layout);
				// adBar goes last in the FrameLayout, so the loading strip overlays the top of the
				// page.
				fl.addView(adBar, extraLayout);
				addContentView(fl, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT));

				webView.setWebViewClient(new LegendWebViewClient(this));

				// Extras are assumed present here; link, singletonKey and isSplash are read
				// unconditionally.
				Bundle extra = getIntent().getExtras();

				link = extra.getString("link");

				singletonKey = extra.getString("sendClickSingleton");

				isSplash = extra.getBoolean("isSplash", false);

				if (!isSplash) {
					L.d("AdsMOGO SDK", "adsmogowebview :\u3000mogo public webview ");
					durl = extra.getString("durl");
					rurl = extra.getString("rurl");

					iurl = extra.getString("iurl");
					pkg = extra.getString("pkg");
					title = extra.getString("mogo_title");
					if (TextUtils.isEmpty(title)) {
						title = "APK";
					}
					promptInstall = extra.getInt("promptInstall", 0);
				}else{
					L.d("AdsMOGO SDK", "adsmogowebview :\u3000mogo splash webview ");
				}

				// Starts the 2000 ms timer only for tracked clicks; any earlier timer is cancelled
				// first.
				if (!TextUtils.isEmpty(singletonKey)) {
					if (null != timer) {
						timer.cancel();
						timer = null;
					}
					timer = new Timer();
					timer.schedule(new WebViewTimerTask(this), 2000L);
				}

				int ret = handleScheme(link);
				if (ret != -1) {
					notifyPageComplete();
					if (!isSplash) {
						finish();
					}
					return;
				} else {

					webView.setDownloadListener(new WebDownloadListener(this));
					webView.setWebChromeClient(new ProgressChromeClient(this));

					WebSettings settings = webView.getSettings();
					settings.setUseWideViewPort(true);
					settings.setJavaScriptEnabled(true);
					// The plugin-state setting exists from API 8; older versions use the boolean
					// switch.
					if (android.os.Build.VERSION.SDK_INT >= 8) {
						settings.setPluginState(WebSettings.PluginState.ON);
					} else {
						settings.setPluginsEnabled(true);
					}
					settings.setSupportZoom(true);
					settings.setBuiltInZoomControls(true);
					LegendUtilTool.disableZoomControls(settings, webView);

					// Starts at 25 percent scale, so a wide page first appears zoomed out.
					webView.setInitialScale(25);

					webView.loadUrl(link);
				}
			}

		}
	}

	@Override
	protected void onDestroy() {
		// Only when the activity is truly finishing; a destroy for recreation keeps the static
		// listeners.
		if (isAdsMogoPage && adWebView != null && isFinishing()) {
			closeWebView();
		}
		if (!isAdsMogoPage) {
			if (isItl) {
				LegendInterstitialVideoSendCounter.getInstance();
				HashMap countMap = LegendInterstitialVideoSendCounter
						.getCountMap();
				// Removes this video's send-count entry so the counter map does not keep it after
				// the screen closes.
				if (null != countMap && countMap.containsKey(sendCount)) {
					countMap.remove(sendCount);
				}
			} else {
				cancelTimer();
				if (null != webView) {
					webView.stopLoading();
					webView.destroy();
					webView = null;
				}
				// The entry is dropped without calling onPageComplete, so a page that never
				// completed notifies nobody.
				if (!TextUtils.isEmpty(singletonKey)) {
					ClickSingleton.getInstance();
					if (ClickSingleton.getMap().containsKey(singletonKey)) {
						ClickSingleton.getMap().remove(singletonKey);
					}
				}
			}
		}

		super.onDestroy();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// In ad-page mode, back walks the page history first and closes only at the first
			// page; the key is consumed either way.
			if (isAdsMogoPage) {
				if (adWebView != null && adWebView.canGoBack()) {
					adWebView.goBack();
				} else {
					closeWebView();
				}
				return true;
			} else if (isItl) {
				// The interstitial video consumes back, so the key cannot dismiss it.
				return true;
			} else {
				// A splash page reports its close to the splash listener before finishing.
				if (LegendSplash.splashListener != null && isSplash) {
					LegendSplash.splashListener.onSplashClose();
				}
				finish();
			}
		}
		super.onKeyDown(keyCode, event);
		return false;

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onWindowFocusChanged(boolean hasfocus) {
		super.onWindowFocusChanged(hasfocus);
		if (hasfocus) {
			// seekPosition of -2 means playback never paused, so the first focus gain does nothing
			// here. Example: focus lost at 12000 ms stores 12000 and pauses. The next gain seeks
			// to 12000, sets -1, shows the overlays and resumes.
			if (null != videoView && seekPosition != -2) {
				if (seekPosition >= 0) {
					videoView.seekTo(seekPosition);
					seekPosition = -1;
				}
				videoTipView.setVisibility(View.VISIBLE);
				if (null != closeButton) {
					closeButton.setVisibility(View.VISIBLE);
				}
				videoView.start();
				videoFinished = false;
			}
		} else {
			if (null != videoView) {
				videoTipView.setVisibility(View.GONE);
				if (null != closeButton) {
					closeButton.setVisibility(View.GONE);
				}
				// The position is saved before pausing so the focus-gain branch can restore it.
				seekPosition = videoView.getCurrentPosition();
				videoView.pause();
			}
		}
	}

	@Override
	public void onDownloadStart(final String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		try {
			LogUtil.addLog("onDownloadStart");
			// DownloadManager exists only from API 9, which is why older versions take the first
			// branch.
			int apkVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
			// The URL goes to another app when the page already has a URL, the API is below 9, the
			// type is not an APK, or no external storage is mounted. Otherwise the APK is queued
			// with DownloadManager.
			if (adWebView.getUrl() != null || apkVersion < 9
					|| !mimetype.equalsIgnoreCase("application/vnd.android.package-archive")
					|| !Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Only MP4 gets an explicit type; other types open by URL alone.
				if (mimetype.equalsIgnoreCase("video/mp4")) {
					intent.setDataAndType(uri, mimetype);
				}
				startActivity(intent);
			} else {

				try {
					// The service name and request class are read by reflection, so nothing here
					// links against DownloadManager directly.
					Object downloadServiceObj = getSystemService(Context.class
							.getField("DOWNLOAD_SERVICE").get(null)
							.toString());
					Uri uri = Uri.parse(url);
					Class managerRequestClass = getClass().getClassLoader()
							.loadClass("android.app.DownloadManager$Request");
					Object dwRequestObject = managerRequestClass.getConstructor(
							new Class[] { Uri.class }).newInstance(
							new Object[] { uri });

					// Both mobile and Wi-Fi are allowed, combined as one bit flag, while roaming
					// is refused.
					managerRequestClass.getMethod("setAllowedNetworkTypes",
							new Class[] { int.class }).invoke(
							dwRequestObject,
							new Object[] {
									managerRequestClass
											.getField("NETWORK_MOBILE").getInt(
													null)
											| managerRequestClass.getField(
													"NETWORK_WIFI").getInt(null) });

					managerRequestClass.getMethod("setAllowedOverRoaming",
							new Class[] { boolean.class }).invoke(
							dwRequestObject, new Object[] { false });
					String filename = MimeTypeMap.getFileExtensionFromUrl(url);
					String mimeString = MimeTypeMap.getSingleton()
							.getMimeTypeFromExtension(filename);
					managerRequestClass.getMethod("setMimeType",
							new Class[] { String.class }).invoke(
							dwRequestObject, new Object[] { mimeString });

					managerRequestClass.getMethod("setShowRunningNotification",
							new Class[] { boolean.class }).invoke(
							dwRequestObject, new Object[] { true });
					managerRequestClass.getMethod("setVisibleInDownloadsUi",
							new Class[] { boolean.class }).invoke(
							dwRequestObject, new Object[] { true });
					boolean downloadToSDcard = Environment
							.getExternalStorageState()
							.equals(Environment.MEDIA_MOUNTED);
					Method setDestMethod = managerRequestClass
							.getMethod("setDestinationInExternalPublicDir",
									new Class[] { String.class, String.class });

					Date currDate = new Date();
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyyMMddHHmmss");
					String destName = sdf.format(currDate);
					String name = destName + ".apk";
					// Builds a unique file name from the last URL segment plus a yyyyMMddHHmmss
					// stamp. Example: "Game.APK" becomes "game<stamp>.apk", "setup" becomes
					// "setup<stamp>.apk", and an empty segment keeps "<stamp>.apk".
					if (url != null && url.lastIndexOf("/") != -1) {
						String n1 = url.substring(url.lastIndexOf("/") + 1);
						if (n1 != null && n1.length() > 0) {
							if (n1.toLowerCase().contains(".apk")) {
								name = n1.toLowerCase().replace(".apk", destName
										+ ".apk");
							} else {
								name = n1 + destName + ".apk";
							}
						}
					}

					if (downloadToSDcard) {
						if (contentDisposition == null
								|| contentDisposition.length() <= 0) {
							contentDisposition = name;
						} else {
							// Takes the filename parameter, quoted or not. Example: 'attachment;
							// filename="a.apk"' yields "a.apk". Without a match, the stamped name
							// is used.
							Matcher cdMatcher = Pattern.compile(
									"filename\\s*=\\s*\"?([^\";]*)\"?",
									Pattern.CASE_INSENSITIVE).matcher(
									contentDisposition);
							contentDisposition = cdMatcher.find() ? cdMatcher
									.group(1) : name;
						}
						// Any directory part is cut at the last / or \, and an empty, "." or ".."
						// result falls back to the stamped name.
						int sepIndex = Math.max(contentDisposition.lastIndexOf('/'),
								contentDisposition.lastIndexOf('\\'));
						String destFileName = contentDisposition
								.substring(sepIndex + 1);
						if (destFileName.length() == 0
								|| ".".equals(destFileName)
								|| "..".equals(destFileName)) {
							destFileName = name;
						}
						String dowloadString = Environment.class.getField(
								"DIRECTORY_DOWNLOADS").get(null)
								.toString();
						// An empty downloads directory name falls back to a download folder under
						// Utils.getSDPath().
						if (dowloadString.length() == 0) {
							dowloadString = Utils.getSDPath() + "/download";
						}
						setDestMethod.invoke(dwRequestObject, new Object[] {
								dowloadString, destFileName });
					}
					managerRequestClass.getMethod("setTitle",
							new Class[] { CharSequence.class }).invoke(
							dwRequestObject, new Object[] { "下载应用" });

					Class managerClass = getClass().getClassLoader().loadClass(
							"android.app.DownloadManager");
					// enqueue returns the download id, which goes into the tracking file name
					// below.
					long id = (Long) managerClass.getMethod("enqueue",
							new Class[] { managerRequestClass }).invoke(
							downloadServiceObj, new Object[] { dwRequestObject });

					// The tracking URL is stored encrypted in a private file named with a
					// timestamp and the download id.
					if (downloadTrackUrl != null && downloadTrackUrl.length() > 0) {
						FileOutputStream fos = openFileOutput("ad_download_"
								+ sdf.format(new Date()) + "_" + id + ".txt",
								MODE_PRIVATE);
						byte[] trackByte = EncryptUtil.encrypt(downloadTrackUrl
								.getBytes());
						fos.write(trackByte);
						fos.flush();
						fos.close();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			// With no page URL, the page existed only to start this download, so the screen closes
			// afterwards.
			if (adWebView.getUrl() == null) {
				closeWebView();
			}
		} catch (Exception e) {
			LogUtil.addErrorLog(e.getMessage());
		}

	}

}
