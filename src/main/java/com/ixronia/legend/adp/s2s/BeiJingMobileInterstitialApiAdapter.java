/*
 * Loads and shows one BeiJingMobile interstitial ad inside a WebView and routes its clicks.
 * handle() must run first: it fills configInterface and configCenter, re-arms the one-shot click
 * tracker flag, starts a timeout for ad type 128 and schedules BeiJingMobileRequestTask. parseAd
 * turns a JSON reply into the MobileAdInfo kept in adInfo. loadAdWebView builds the shared
 * webView, whose JavaScript bridge reports whether loading succeeded. showInterstitialAd then
 * places that same webView in a full-screen dialog and fires the display trackers. onAdClick fires
 * the click trackers once, then opens SMS, a media player or an in-app browser depending on the
 * ad's click type.
 */
package com.ixronia.legend.adp.s2s;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.ixronia.legend.adapter.LegendAdapter;
import com.ixronia.legend.view.LegendWebView;
import com.ixronia.legend.view.ShowFullScreenDialog;
import com.ixronia.legend.controller.ClickSingleton;
import com.ixronia.legend.controller.LegendCore;
import com.ixronia.legend.controller.adsmogoconfigsource.LegendConfigCenter;
import com.ixronia.legend.itl.LegendConfigInterface;
import com.ixronia.legend.itl.LegendInterstitialCore;
import com.ixronia.legend.model.obj.MobileAdInfo;
import com.ixronia.legend.model.obj.Ration;
import com.ixronia.legend.util.L;
import com.ixronia.legend.util.SafeScheduledExecutor;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * BeiJingMobile插屏广告Adapter
 */
public class BeiJingMobileInterstitialApiAdapter extends LegendAdapter {

	/**
	 * The placeholders are filled by position, in the order shown, so any caller formatting this
	 * template must pass its 17 arguments in exactly that order.
	 */
	public String dispatchUrlFormat = "http://app.4mp.cn/dispatch?key=%s&plat=%s&appid=%s&packagename=%s&uuid=%s&client=%s&operator=%s&adspacetype=%s&ip=%s&os_version=%s&aw=%s&ah=%s&timestamp=%s&sign=%s&density=%s&pw=%s&ph=%s";

	/** 按 key 排序拼接参数并追加密钥后计算 MD5 签名 **/
	public static String sign(HashMap<String, String> data, String secretKey) {
		// A TreeMap orders the entries by key, so the signature does not depend on HashMap
		// iteration order. For example {b=2, a=1} with secret "k" is hashed as "a=1b=2k".
		TreeMap<String, String> sequntialData = new TreeMap<String, String>(data);
		Set<Map.Entry<String, String>> sets = sequntialData.entrySet();
		StringBuilder dataSb = new StringBuilder();
		for (Map.Entry<String, String> entry : sets) {
			dataSb.append(entry.getKey()).append("=").append(entry.getValue());
		}
		dataSb.append(secretKey);
		byte[] md5Bytes = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md5Bytes = md.digest(dataSb.toString().getBytes("UTF-8"));
		} catch (GeneralSecurityException e) {
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		StringBuilder signSb = new StringBuilder();
		for (int i = 0; i < md5Bytes.length; i++) {
			// The mask stops negative bytes from sign-extending, so byte -1 becomes "ff". A single
			// digit gets a leading zero, so 5 becomes "05" and the result is always two hex
			// characters per byte.
			String temp = Integer.toHexString(md5Bytes[i] & 0xFF);
			if (temp.length() == 1) {
				signSb.append("0");
			}
			signSb.append(temp);
		}
		return signSb.toString();
	}

	WebView webView;

	/**
	 * Set by handle(). The other methods dereference it, so they assume handle() has already run.
	 */
	LegendConfigInterface configInterface;

	LegendConfigCenter configCenter;

	/**
	 * Instantiates a new BeiJingMobile interstitial api adapter.
	 * 
	 * @param configInterface
	 *            the config interface
	 * @param ration
	 *            the ration
	 */
	public BeiJingMobileInterstitialApiAdapter(LegendConfigInterface configInterface, Ration ration) {
		super(configInterface, ration);
	}

	/** The fs dialog. **/
	private ShowFullScreenDialog fullScreenDialog;

	/**
	 * A click is counted on LegendCore when the ad type is 2 and on LegendInterstitialCore when it
	 * is 128. For any other type, or when the referenced core is gone, nothing is counted.
	 */
	private void countClick() {
		if (configCenter.getAdType() == 2) {
			if (null != adsMogoCoreReference) {
				LegendCore adsMogoCore = adsMogoCoreReference.get();
				if (null != adsMogoCore) {
					adsMogoCore.countClick(getRation());
				}
			}
		} else if (configCenter.getAdType() == 128) {
			if (null != adsMogoInterstitialCoreReference) {
				LegendInterstitialCore adsMogoInterstitialCore = adsMogoInterstitialCoreReference.get();
				if (null != adsMogoInterstitialCore) {
					adsMogoInterstitialCore.countClick(getRation());
				}
			}
		}
	}

	/**
	 * Reads only the first entry of data.ad and its first clkinfos entry. Any missing key or wrong
	 * type throws JSONException, and the method then returns null instead of a partial object.
	 */
	static MobileAdInfo parseAd(String adstr) {
		MobileAdInfo adMobile = new MobileAdInfo();
		try {
			JSONObject response = new JSONObject(adstr);
			JSONArray adArray = response.getJSONObject("data").getJSONArray("ad");
			JSONObject ad = (JSONObject) adArray.get(0);
			JSONObject creative = ad.getJSONObject("creative");
			JSONObject displayinfo = creative.getJSONObject("displayinfo");
			int type = displayinfo.getInt("type");
			adMobile.setAd_type(type);
			// This is the same displayinfo object read above; the type switch takes its creative
			// fields from it.
			JSONObject css = creative.getJSONObject("displayinfo");
			// Types other than 1 to 4 set no creative fields, leaving only ad_type recorded.
			switch (type) {
			case 1:
				adMobile.setImg(css.getString("img"));
				break;
			case 2:
				String adtext = css.getJSONObject("text").getString("adtext");
				String iconurl = css.getJSONObject("icon").getString("iconurl");
				String background = css.getString("backgroundcolor");
				adMobile.setBackgroundcolor(background);
				adMobile.setAdtext(adtext);
				adMobile.setIconurl(iconurl);
				break;
			case 3:
				adMobile.setBody((css.getString("body")));
				break;
			case 4:
				adMobile.setImg(css.getString("img"));
				break;
			}

			// Every url of every click tracker is flattened into one list, which onAdClick later
			// loads in a single LoadUrlThread.
			JSONArray clickTrackers = creative.getJSONObject("trackers").getJSONArray("clicks");
			for (int i = 0; i < clickTrackers.length(); i++) {
				JSONArray clickTrackerArray = ((JSONObject) clickTrackers.get(i)).getJSONArray("urls");
				for (int j = 0; j < clickTrackerArray.length(); j++) {
					adMobile.getClick_count().add(clickTrackerArray.getString(j));
				}
			}

			JSONObject displayTrackers = creative.getJSONObject("trackers").getJSONObject("display");
			JSONArray displayTrackersArray = displayTrackers.getJSONArray("urls");
			for (int j = 0; j < displayTrackersArray.length(); j++) {
				adMobile.getDisplay_count().add(displayTrackersArray.getString(j));
			}
			JSONObject clkinfos = (JSONObject) creative.getJSONArray("clkinfos").get(0);
			int click_type = clkinfos.getInt("type");
			adMobile.setClick_type(click_type);
			switch (click_type) {
			case 7:
			case 6:
			case 4:
			case 1:
				adMobile.setUrl(clkinfos.getString("url"));
				break;
			case 5:
				adMobile.setSms_tel(clkinfos.getString("tel"));
				adMobile.setSms_text(clkinfos.getString("text"));
				break;
			case 3:

				// Click type 3 stores the number as a "tel:" URI. onAdClick has no case for it, so
				// it falls through to the browser branch with that URI.
				adMobile.setUrl("tel:" + clkinfos.getString("tel"));
				break;
			case 2:
				adMobile.setAppname(clkinfos.getString("appname"));
				adMobile.setUrl(clkinfos.getString("url"));
				break;
			}
		} catch (JSONException e) {
			adMobile = null;
			e.printStackTrace();
		}

		return adMobile;

	}

	/**
	 * Set from outside this class. The null checks below fall back to default behaviour until it
	 * is filled.
	 */
	MobileAdInfo adInfo = null;

	/** 创建用于展示广告的 WebView 并加载广告 HTML **/
	void loadAdWebView(String html) {
		// Without a live Activity no WebView can be created, so the request fails right away
		// instead of waiting for the timeout.
		WeakReference<Activity> activityReference = configInterface.getActivityReference();
		if (null == activityReference) {
			sendInterstitialRequestResult(false);
			return;
		}
		Activity activity = activityReference.get();
		if (null == activity) {
			sendInterstitialRequestResult(false);
			return;
		}
		webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		// The page's scripts reach the bridge under the name "javaScriptInterface"; those
		// callbacks are what report the request result.
		webView.addJavascriptInterface(new BeiJingMobileInterstitialApiAdapter$MyJavaScriptInterface(this),
				"javaScriptInterface");
		// A null base URL means the HTML must reference its resources with absolute URLs.
		webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setWebViewClient(new BeiJingWebViewClient(this, (byte) 0));
		// HTML 类型广告通过触摸处理点击
		if (adInfo != null && adInfo.getAd_type() == 3) {
			webView.setOnTouchListener(new InterstitialTouchListener(this));
		}
	}

	/** 供 JavaScript 回调接口上报广告请求结果 **/
	void reportRequestResult(boolean success) {
		sendInterstitialRequestResult(success);
	}

	/**
	 * Called from touch listeners and the web client. When the ad type is 128 the interstitial is
	 * closed before the click is acted on.
	 */
	public final void onAdClick() {
		WeakReference<Activity> activityReference = configInterface.getActivityReference();
		if (null == activityReference) {
			return;
		}
		Activity activity = activityReference.get();
		if (null == activity) {
			return;
		}

		if (configCenter.getAdType() == 128) {
			closeInterstitialAD();
		}

		if (activity != null) {

			// clickPending lets the click trackers fire only once per handle() cycle, even if the
			// ad is tapped repeatedly.
			if (adInfo != null && adInfo.getClick_count().size() > 0 && clickPending) {
				new LoadUrlThread(this, adInfo.getClick_count()).start();
				clickPending = false;
			}

			// Click type 5 opens the SMS composer, 4 opens the link as video, 6 as audio; each of
			// these counts the click before starting the Activity.
			if (adInfo != null && adInfo.getClick_type() == 5) {
				countClick();
				// 发送短信
				try {
					Uri smsToUri = Uri.parse("smsto:" + adInfo.getSms_tel());
					Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
					intent.putExtra("sms_body", adInfo.getSms_text());// 短信内容
					activity.startActivity(intent);
				} catch (Exception e) {
					L.w("AdsMOGO SDK", "beiJingMoblie API send sms error ", e);
				}
			} else if (adInfo != null && adInfo.getClick_type() == 4) {
				countClick();
				try {
					Intent it = new Intent();
					it.setAction(android.content.Intent.ACTION_VIEW);
					Uri uri = Uri.parse(adInfo.getUrl());
					it.setDataAndType(uri, "video/*");
					activity.startActivity(it);
				} catch (Exception e) {
					L.w("AdsMOGO SDK", "beiJingMoblie API video error ", e);
				}
			} else if (adInfo != null && adInfo.getClick_type() == 6) {
				countClick();
				try {
					Intent it = new Intent();
					it.setAction(android.content.Intent.ACTION_VIEW);
					Uri uri = Uri.parse(adInfo.getUrl());
					it.setDataAndType(uri, "audio/*");
					activity.startActivity(it);
				} catch (Exception e) {
					L.w("AdsMOGO SDK", "BeiJingMobile API audio error ", e);
				}
			} else {
				// The adapter is registered in ClickSingleton under its toString() key, and that
				// key is passed to LegendWebView. No click is counted on this path; onPageComplete
				// counts it instead.
				ClickSingleton.getInstance();
				String temp = this.toString();
				try {

					Intent intent = new Intent(activity, LegendWebView.class);
					Bundle extras = new Bundle();
					extras.putString("link", adInfo.getUrl());

					ClickSingleton.getMap().put(temp, this);
					extras.putString("sendClickSingleton", temp);

					intent.putExtras(extras);
					activity.startActivity(intent);
				} catch (Exception ex) {
					// If the in-app browser cannot start, the registration is undone, the link is
					// opened in an external viewer and the click is counted here.
					ClickSingleton.getMap().remove(temp);

					Intent it = new Intent();
					it.setAction(Intent.ACTION_VIEW);
					Uri uri = Uri.parse(adInfo.getUrl());
					it.setData(uri);
					activity.startActivity(it);
					countClick();
				}
			}

		}

	}

	private boolean clickPending = true;

	@Override
	public void clearCache() {
		// Only the reference is dropped; the WebView is not destroyed here.
		if (webView != null) {
			webView = null;
		}
	}

	@Override
	public Ration click() {

		return null;
	}

	@Override
	public void closeInterstitialAD() {
		super.closeInterstitialAD();
		L.d("AdsMOGO SDK", "BeiJingMobile closeInterstitialAD");
		if (null != fullScreenDialog) {
			fullScreenDialog.closeDialog();
		}
	}

	@Override
	public void finish() {

	}

	/** The dialog width. **/
	private int dialogWidth = 480;

	/** The dialog height. **/
	private int dialogHeight = 700;

	@Override
	public void handle() {
		L.d("AdsMOGO SDK", "BeiJingMobile API");
		// Each missing dependency below makes handle return silently, with no request result sent.
		configInterface = adsMogoConfigInterfaceReference.get();
		if (configInterface == null) {
			return;
		}
		WeakReference<Activity> activityReference = configInterface.getActivityReference();
		if (activityReference == null) {
			return;
		}
		Activity activity = activityReference.get();
		if (activity == null) {
			return;
		}

		SafeScheduledExecutor scheduleService = configInterface.getScheduler();

		if (null == scheduleService) {
			return;
		}

		configCenter = configInterface.getLegendConfigCenter();
		if (configCenter == null) {
			return;
		}
		this.clickPending = true;
		// 插屏广告启动超时计时
		if (configCenter.getAdType() == 128) {
			// For interstitials the timeout is TIMEOUT_TIME plus 15000, giving the remote request
			// and page load extra time.
			startTimer(TIMEOUT_TIME + 15000);
		}
		BeiJingMobileRequestTask task = new BeiJingMobileRequestTask(this);
		// A true return from scheduleTask is treated as a scheduling failure and reported as a
		// failed request.
		if (scheduleService.scheduleTask(task, 0, TimeUnit.SECONDS)) {
			sendInterstitialRequestResult(false);
		}
	}

	/**
	 * Returns false when the interstitial core has already been released.
	 */
	@Override
	public boolean onClickCloseButton() {
		boolean isCloseAnimationEnd = false;
		LegendInterstitialCore adsMogoInterstitialCore = adsMogoInterstitialCoreReference.get();
		if (adsMogoInterstitialCore != null) {
			isCloseAnimationEnd = adsMogoInterstitialCore.handleCloseButtonClick();
		}
		return isCloseAnimationEnd;
	}

	@Override
	public void onPageComplete() {
		countClick();
	}

	@Override
	public void showInterstitialAd() {
		// Relies on configInterface having been set by handle(). Nothing is shown, and no result
		// is reported, if the Activity is gone or finishing.
		WeakReference<Activity> activityReference = configInterface.getActivityReference();

		if (null == activityReference) {
			return;
		} else {
			Activity activity = activityReference.get();
			if (null != activity && !activity.isFinishing()) {
				super.showInterstitialAd();
				fullScreenDialog = new ShowFullScreenDialog(activity, false, 0, 1);
				fullScreenDialog.setLegendAdapter(this);
				fullScreenDialog.showFullAdDialog(webView, true, dialogWidth, dialogHeight, true);

				// Display trackers fire each time the dialog is shown, unlike the click trackers,
				// which are guarded by clickPending.
				if (adInfo != null && adInfo.getDisplay_count().size() > 0) {
					new LoadUrlThread(this, adInfo.getDisplay_count()).start();
				}

				sendInterstitialShowSucceed();
			}
		}
	}
}
