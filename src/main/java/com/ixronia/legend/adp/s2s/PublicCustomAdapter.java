package com.ixronia.legend.adp.s2s;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixronia.legend.controller.ClickSingleton;
import com.ixronia.legend.controller.LegendCore;
import com.ixronia.legend.controller.adsmogoconfigsource.LegendConfigCenter;
import com.ixronia.legend.controller.service.CountService;
import com.ixronia.legend.encryption.EtmobBase64;
import com.ixronia.legend.itl.LegendConfigInterface;
import com.ixronia.legend.model.obj.CustomAdInfo;
import com.ixronia.legend.model.obj.Ration;
import com.ixronia.legend.mriad.view.LegendRMWebView;
import com.ixronia.legend.util.GetUserInfo;
import com.ixronia.legend.util.L;
import com.ixronia.legend.util.LegendRequestDomain;
import com.ixronia.legend.util.LegendScreenCalc;
import com.ixronia.legend.util.LegendUtilTool;
import com.ixronia.legend.util.RepeatCheck;
import com.ixronia.legend.view.LegendWebView;
import com.ixronia.legend.view.ShowInfoDialog;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * The SDK's own custom ad for the banner (ad type 2), the defined ad (16) and the splash (32): fetches
 * the ad from the custom-ad server, shows it in a web view or caches it for the splash, and counts it.
 */
public class PublicCustomAdapter extends PublicCustomSuperAdapter {
	Activity activity;
	LegendConfigCenter configCenter;
	LegendConfigInterface configInterface;
	CustomAdInfo custom;
	double density;
	WebView webView;
	RelativeLayout overlay;
	private WebView overlayButton;
	private RelativeLayout rootLayout;
	private TranslateAnimation showAnimation;
	private TranslateAnimation hideAnimation;
	private double adWidthPx;
	private double adHeightPx;
	private boolean clickReported = false;
	private boolean trackSent = false;

	public PublicCustomAdapter(LegendConfigInterface configInterface, Ration ration) {
		super(configInterface, ration);
		L.v("Legend SDK", "start public custom Adapter");
	}

	@Override
	public void handle() {
		configInterface = adsMogoConfigInterfaceReference.get();
		if (configInterface == null || configInterface.getActivityReference() == null)
			return;
		activity = configInterface.getActivityReference().get();
		if (activity == null || configInterface.getScheduler() == null)
			return;
		configCenter = configInterface.getLegendConfigCenter();
		if (configCenter == null)
			return;
		int adType = configCenter.getAdType();
		if (adType != 2 && adType != 16 && adType != 32) {
			L.e("Legend SDK", "nonsupport type");
			notifyAdResult(false, null);
			return;
		}
		startTimer(TIMEOUT_TIME + 8000);
		density = LegendScreenCalc.getDensity(activity);
		adWidthPx = LegendScreenCalc.convertToScreenPixels(320, density);
		adHeightPx = LegendScreenCalc.convertToScreenPixels(50, density);
		if (configInterface.getScheduler().executeTask(new PublicCustomFetchTask(this, (byte) 0))) {
			notifyAdResult(false, null);
		}
	}

	/** GETs the custom ad for the ration from the custom-ad server and parses it; null when there is none. */
	final CustomAdInfo fetchCustom(String nid, int type) {
		String appId = configCenter.getAppid();
		String adType = configCenter.getAdType() == 16 ? "10" : "1";
		String country = configCenter.getCountryCode();
		if (TextUtils.isEmpty(country) || country.length() != 2)
			country = "cn";
		String cityName = configCenter.getCityName();
		if (TextUtils.isEmpty(cityName))
			cityName = "n";
		String deviceId = GetUserInfo.getDeviceID(activity);
		String networkType = GetUserInfo.getNetworkType(activity);
		String path;
		String sign = null;
		if (type == 45) {
			path = String.format(LegendRequestDomain.urlExchange, appId, country, adType, "2", networkType, cityName, deviceId);
		} else if (type == 27) {
			path = String.format(LegendRequestDomain.urlMogo, appId, country, nid, adType, "2", networkType, cityName, deviceId);
			sign = LegendUtilTool.convertToHex(appId + adType + country + "2" + networkType + deviceId + nid + "YOUR_SIGN_SECRET");
		} else if (type == 48) {
			path = String.format(LegendRequestDomain.urlPremium, appId, country, nid, adType, "2", networkType, cityName, deviceId);
		} else if (type == 54) {
			path = String.format(LegendRequestDomain.urlRecommend, appId, country, nid, adType, "2", networkType, cityName, deviceId);
		} else {
			path = String.format(LegendRequestDomain.urlCustom, appId, country, nid, adType, deviceId);
		}
		int index = new Random().nextInt(LegendRequestDomain.getThirdDomains().size());
		String url = LegendRequestDomain.firstCusDomain + LegendRequestDomain.getSecondDomain()
				+ LegendRequestDomain.getThirdDomains().get(index) + path;
		L.i("Legend SDK", "custom ad url:" + url);
		HttpGet get = new HttpGet(url);
		if (sign != null)
			get.setHeader("c", sign);
		try {
			BasicHttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_TIME);
			HttpConnectionParams.setSoTimeout(params, TIMEOUT_TIME);
			HttpClient client = new DefaultHttpClient(params);
			String json;
			try {
				HttpEntity entity = client.execute(get).getEntity();
				json = entity == null ? null : EntityUtils.toString(entity, "UTF-8");
			} finally {
				client.getConnectionManager().shutdown();
			}
			if (TextUtils.isEmpty(json)) {
				L.e("Legend SDK", "PublicCustom jsonString is null");
				return null;
			}
			return parseCustomJson(json);
		} catch (Exception e) {
			L.e("Legend SDK", "PublicCustom request err:" + e);
			return null;
		}
	}

	/** Builds the ad's page and posts its loading, or for the splash starts caching its image. */
	static void onCustomLoaded(PublicCustomAdapter adapter) {
		Handler handler = adapter.configInterface.getHandler();
		if (handler == null)
			return;
		if (adapter.configCenter.getAdType() == 32) {
			new Thread(new PublicCustomImageTask(adapter)).start();
			return;
		}
		String html;
		if (adapter.custom.type == 6) {
			html = adapter.custom.adText;
		} else {
			html = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' />"
					+ "<style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>"
					+ "<a href='" + adapter.custom.link + "'><img width='100%' height='100%' src='"
					+ adapter.custom.imageLink + "'></img></a>";
		}
		if (TextUtils.isEmpty(html)) {
			adapter.notifyAdResult(false, null);
			return;
		}
		handler.post(new PublicCustomLoadTask(adapter, html));
		if (adapter.custom.type != 6)
			handler.post(new PublicCustomReadyTask(adapter));
	}

	final void loadHtml(String html) {
		if (activity == null)
			return;
		if (custom.isRm && custom.type == 6 && html.indexOf("mraid.js") > 0) {
			// the rich-media scripts are served from the SDK's own domain
			String host = "my." + LegendRequestDomain.secondDomain + "com";
			html = html.replace("\"mraid.js\"", "\"http://" + host + "/SDK/IOS/rm/mogoRM/android_mogo_bridge.js\"></script>"
					+ "<script type=\"application/javascript\" src=\"http://" + host + "/SDK/IOS/rm/mogoRM/android_mraid.js\"");
			webView = new LegendRMWebView(activity, new PublicCustomRmListener(this), true);
			// the ad's own size, which the page gets before the view is in the layout
			webView.setLayoutParams(new ViewGroup.LayoutParams((int) adWidthPx, (int) adHeightPx));
			webView.setOnTouchListener(new PublicCustomFirstTouchListener(this));
			webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
			return;
		}
		webView = new WebView(activity);
		webView.setWebViewClient(new PublicCustomWebViewClient(this, (byte) 0));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setBackgroundColor(0);
		if (!TextUtils.isEmpty(custom.cc)) {
			custom.isCc = true;
			getRation().isCc = true;
			webView.setOnTouchListener(new PublicCustomClickAreaListener(this));
		} else if (custom.type == 6) {
			webView.setOnTouchListener(new PublicCustomDismissTouchListener(this));
		} else if (configCenter.getAdType() != 16) {
			// the defined ad takes the image's link as its click (PublicCustomWebViewClient)
			webView.setOnTouchListener(new PublicCustomBackTouchListener(this));
		}
		webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
	}

	final void notifyAdResult(boolean success, ViewGroup view) {
		shoutdownTimer();
		if (activity == null || activity.isFinishing() || adsMogoCoreListener == null)
			return;
		if (RIBAdcount != null) {
			String key = getRation().nid + "|" + getRation().type;
			RIBAdcount.getNidAndType().put(key, key);
		}
		if (!success) {
			adsMogoCoreListener.requestAdFail(view);
		} else {
			if (custom != null && custom.isCc) {
				rootLayout = new RelativeLayout(activity);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) adWidthPx, (int) adHeightPx);
				params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				rootLayout.addView(view, params);
				view = rootLayout;
			}
			adsMogoCoreListener.requestAdSuccess(view, getRation().type, (int) adWidthPx, (int) adHeightPx);
			if (custom != null && custom.impUrls != null)
				new UrlLoadThread(this, custom.impUrls).start();
		}
		adsMogoCoreListener = null;
	}

	/** Opens the ad's link as its link type says. */
	final boolean handleClick() {
		if (activity == null || custom == null || TextUtils.isEmpty(custom.link)) {
			L.w("Legend SDK", "custom click without link");
			return false;
		}
		if (custom.linkType == 2) {
			if (custom.launchType == 2) {
				if (configInterface.getDownloadIsShowDialog()) {
					boolean cn = configCenter.getCountryCode().equalsIgnoreCase("cn");
					new AlertDialog.Builder(activity).setMessage(cn ? "确定要下载吗?" : "Are you sure you want to download?")
							.setTitle(cn ? "提示" : "Message")
							.setPositiveButton(cn ? "确认" : "OK", new PublicCustomInstallListener(this))
							.setNegativeButton(cn ? "取消" : "Cancel", new PublicCustomCancelListener(this)).show();
				} else {
					LegendUtilTool.startUpdateDownload(custom.promptInstall, custom.link, custom.appName, activity,
							custom.cpapkg, custom.cpaiurl, custom.cparurl, custom.cpadurl);
					reportClick();
					countInstall(this, getRation().type);
					pause();
				}
			} else {
				boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
				new ShowInfoDialog(getRation().type, custom.cid, configInterface, activity, custom.iconLink,
						custom.appName, custom.appDes, custom.imageUrlList, custom.link, landscape, this).show();
				countInstall(this, getRation().type);
			}
		} else if (custom.linkType == 1) {
			ClickSingleton.getInstance();
			String key = toString();
			try {
				ClickSingleton.getMap().put(key, this);
				Intent intent = new Intent(activity, LegendWebView.class);
				Bundle bundle = new Bundle();
				bundle.putString("link", custom.link);
				bundle.putString("sendClickSingleton", key);
				intent.putExtras(bundle);
				activity.startActivity(intent);
			} catch (Exception e) {
				ClickSingleton.getMap().remove(key);
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(custom.link)));
				reportClick();
			}
		} else if (custom.linkType == 7) {
			try {
				activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage(extendPackage));
				reportClick();
			} catch (Exception e) {
				Toast.makeText(activity, "打开应用失败", Toast.LENGTH_SHORT).show();
			}
		} else {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(custom.link));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if (custom.linkType == 4)
					intent.setDataAndType(Uri.parse(custom.link), "video/*");
				if (custom.linkType == 5)
					intent.setDataAndType(Uri.parse(custom.link), "audio/*");
				activity.startActivity(intent);
				reportClick();
			} catch (Exception e) {
				L.w("Legend SDK", "onclick open activity err:" + e);
			}
		}
		return true;
	}

	/** Counts the click with the core, and once sends the ad's click URLs. */
	final void reportClick() {
		LegendCore core = adsMogoCoreReference == null ? null : adsMogoCoreReference.get();
		if (core != null)
			core.countClick(getRation());
		if (!clickReported) {
			clickReported = true;
			if (custom != null && custom.clickUrls != null)
				new UrlLoadThread(this, custom.clickUrls).start();
		}
	}

	/** Shows or hides the "tap again to open" layer over the ad, and once reports the first tap. */
	static void clickAt(PublicCustomAdapter adapter, int x, int y) {
		if (adapter.rootLayout == null)
			return;
		if (adapter.overlay == null || adapter.overlayButton == null) {
			adapter.overlay = new RelativeLayout(adapter.activity);
			adapter.overlay.setBackgroundColor(Color.parseColor("#80000000"));
			adapter.overlay.setVisibility(View.GONE);
			adapter.overlayButton = new WebView(adapter.activity);
			adapter.overlayButton.setBackgroundColor(2);
			String name = adapter.configCenter.getPngSize() == 3 ? "tow_click_open_webview_btn_640.gif"
					: "tow_click_open_webview_btn_320.gif";
			byte[] image = null;
			try {
				InputStream in = PublicCustomAdapter.class.getResourceAsStream("/com/ixronia/legend/assets/" + name);
				if (in == null)
					in = LegendUtilTool.openAssetStream(adapter.activity, name);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;)
					out.write(buffer, 0, n);
				in.close();
				image = out.toByteArray();
			} catch (Exception e) {
				L.e("Legend SDK", "tip image err:" + e);
			}
			adapter.overlayButton.loadDataWithBaseURL(null, "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' />"
					+ "<style type='text/css'>*{padding:0px;margin:0px;} </style><img width='100' height='38' src=\"data:image/jpeg;base64,"
					+ EtmobBase64.encodeToString(image, 0) + "\" />", "text/html", null, null);
			adapter.overlayButton.setOnTouchListener(new PublicCustomCloseAdTouchListener(adapter));
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) adapter.adWidthPx, (int) adapter.adHeightPx);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			adapter.rootLayout.addView(adapter.overlay, params);
			RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
					LegendScreenCalc.convertToScreenPixels(100, adapter.density), LegendScreenCalc.convertToScreenPixels(38, adapter.density));
			buttonParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			buttonParams.setMargins(0, 0, 10, 0);
			adapter.overlay.addView(adapter.overlayButton, buttonParams);
		}
		float shift = LegendScreenCalc.convertToScreenPixels(30, adapter.density) + adapter.overlayButton.getWidth();
		if (adapter.overlay.getVisibility() == View.VISIBLE) {
			if (adapter.hideAnimation == null) {
				adapter.hideAnimation = new TranslateAnimation(0.0F, shift, 0.0F, 0.0F);
				adapter.hideAnimation.setDuration(200L);
				adapter.hideAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
				adapter.hideAnimation.setAnimationListener(new PublicCustomAnimationListener(adapter));
			}
			adapter.overlayButton.startAnimation(adapter.hideAnimation);
		} else {
			adapter.configInterface.setCloseButtonVisibility(8);
			adapter.overlay.setVisibility(View.VISIBLE);
			if (adapter.showAnimation == null) {
				adapter.showAnimation = new TranslateAnimation(shift, 0.0F, 0.0F, 0.0F);
				adapter.showAnimation.setDuration(200L);
				adapter.showAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
			}
			adapter.overlayButton.startAnimation(adapter.showAnimation);
		}
		if (!adapter.trackSent) {
			adapter.trackSent = true;
			new PublicCustomClickThread(adapter, x, y).start();
		}
	}

	static String clickUrlTemplate(PublicCustomAdapter adapter) {
		int index = new Random().nextInt(LegendRequestDomain.getThirdDomains().size());
		return LegendRequestDomain.firstImpDomain + LegendRequestDomain.getSecondDomain()
				+ LegendRequestDomain.getThirdDomains().get(index) + "/pclk/%s/%s/%s/%s?cp=%s";
	}

	/** Starts the install count of a downloaded app (CountService), for the ad types that count installs. */
	static void countInstall(PublicCustomAdapter adapter, int type) {
		if (adapter.custom.al != 1 || type == 45 || type == 9)
			return;
		Intent intent = new Intent(adapter.activity, CountService.class);
		intent.putExtra("package_name", adapter.custom.pn);
		intent.putExtra("package_time", System.currentTimeMillis());
		intent.putExtra("appid", adapter.configCenter.getAppid());
		intent.putExtra("cid", adapter.custom.cid);
		intent.putExtra("uuid", GetUserInfo.getDeviceID(adapter.activity));
		intent.putExtra("country", adapter.configCenter.getCountryCode());
		intent.putExtra("adtype", "1");
		intent.putExtra("type", "" + type);
		intent.putExtra("actype", "3");
		intent.putExtra("secondDomain", LegendRequestDomain.getSecondDomain());
		adapter.activity.startService(intent);
	}

	/**
	 * Caches the splash: the image under the app's data directory, named by the MD5 of prefsName, and
	 * the ad's data in the preferences of that name; then posts the splash's showing.
	 */
	final void downloadBitmap(String url, String prefsName) {
		String path = "/data/data/" + GetUserInfo.getPackageName(activity) + "/" + LegendUtilTool.md5(prefsName);
		HttpURLConnection connection = null;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT_TIME);
			connection.setReadTimeout(TIMEOUT_TIME);
			in = connection.getInputStream();
			out = new FileOutputStream(path);
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;)
				out.write(buffer, 0, n);
			out.close();
			in.close();
		} catch (Exception e) {
			L.e("Legend SDK", "splash image download err:" + e);
			return;
		} finally {
			closeQuietly(out);
			closeQuietly(in);
			if (connection != null)
				connection.disconnect();
		}
		SharedPreferences.Editor editor = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		editor.putString("ade", custom.ade);
		editor.putString("adt", custom.adt);
		editor.putString("link", custom.link);
		editor.putString("nid", custom.cid);
		editor.putInt("type", getRation().type);
		editor.putString("iurl", custom.impUrlStrings);
		editor.putString("curl", custom.clickUrlStrings);
		editor.putString("country", configCenter.getCountryCode());
		editor.commit();
		// the ad is in: the request timer must not end the splash while it shows
		shoutdownTimer();
		Handler handler = configInterface.getHandler();
		if (handler != null)
			handler.post(new PublicCustomSplashTask(this));
	}

	private static void closeQuietly(Closeable closeable) {
		if (closeable == null)
			return;
		try {
			closeable.close();
		} catch (Exception e) {
			L.e("Legend SDK", "close err:" + e);
		}
	}

	@Override
	public void pause() {
		if (custom == null || TextUtils.isEmpty(custom.pn) || custom.isExtend || activity == null)
			return;
		RepeatCheck.isAppRepeated(activity, custom.pn);
	}

	@Override
	public CustomAdInfo getPublicCustom() {
		return custom;
	}

	@Override
	public void finish() {
		L.d("Legend SDK", "public custom finished");
		adsMogoCoreListener = null;
	}

	@Override
	public void clearCache() {
		super.clearCache();
		if (webView != null) {
			webView.clearView();
			webView = null;
		}
	}

	@Override
	public void requestTimeOut() {
		L.e("Legend SDK", "public custom time out");
		notifyAdResult(false, webView);
	}

	@Override
	public void onPageComplete() {
		reportClick();
	}
}
