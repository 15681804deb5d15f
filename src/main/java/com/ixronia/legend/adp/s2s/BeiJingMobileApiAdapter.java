/*
 * Adapter that requests one ad from a remote dispatch service and reports the outcome once to the
 * core listener. handle checks that the config, activity, scheduler and config center are all
 * present, then schedules a RequestAdRunnable. parseAd turns the JSON reply into a MobileAdInfo,
 * and loadAdWebView renders the creative. The page's script calls back through
 * MyJavaScriptInterface into notifyResult. onAdClick, and countClick which it uses, read
 * configCenter and adData, so handle has to run before a click is handled.
 */
package com.ixronia.legend.adp.s2s;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ixronia.legend.adapter.LegendAdapter;
import com.ixronia.legend.view.LegendWebView;
import com.ixronia.legend.controller.ClickSingleton;
import com.ixronia.legend.controller.LegendCore;
import com.ixronia.legend.controller.adsmogoconfigsource.LegendConfigCenter;
import com.ixronia.legend.itl.LegendConfigInterface;
import com.ixronia.legend.itl.LegendInterstitialCore;
import com.ixronia.legend.model.obj.MobileAdInfo;
import com.ixronia.legend.model.obj.Ration;
import com.ixronia.legend.util.L;
import com.ixronia.legend.util.LegendScreenCalc;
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

public class BeiJingMobileApiAdapter extends LegendAdapter{
	
	Activity activity;
	
	LegendConfigInterface configInterface;
	LegendConfigCenter configCenter;
	public String dispatchUrlFormat = "http://app.4mp.cn/dispatch?key=%s&plat=%s&appid=%s&packagename=%s&uuid=%s&client=%s&operator=%s&adspacetype=%s&ip=%s&os_version=%s&aw=%s&ah=%s&timestamp=%s&sign=%s&density=%s&pw=%s&ph=%s";
	private double density;
	
	MobileAdInfo adData = null;
	
	WebView webView;
	private double buttonHeight;
	private double buttonWidth;
	
	/**
	 * Set back to true on every handle call, so each new ad can send its click trackers once.
	 */
	private boolean clickTrackPending = true;//防止重复上报点击统计url
	
	public BeiJingMobileApiAdapter(LegendConfigInterface configInterface,
			Ration ration) {
		super(configInterface, ration);
	}

	/**
	 * Bound under the name "javaScriptInterface" by loadAdWebView. WebView calls these methods off
	 * the UI thread, so the success path posts to the config's handler; if that handler is null,
	 * nothing is reported.
	 */
	public static final class MyJavaScriptInterface{
		
		private final BeiJingMobileApiAdapter adapter;
		
		public MyJavaScriptInterface(BeiJingMobileApiAdapter adapter) {
			this.adapter = adapter;
		}

		@JavascriptInterface
		public final void adsmogoImageOnload(){
			Handler handler = adapter.configInterface.getHandler();
			if (handler != null) {
				handler.post(new ReportResultRunnable(adapter));
			}
		}
		
		@JavascriptInterface
		public final void adsmogoImageOnError(){
			
			L.e("AdsMOGO SDK", "image err");

			adapter.notifyResult(false, adapter.webView);
		}
	}

	/**
	 * Reads data.ad[0].creative. A missing key, a wrong value type or an empty array throws
	 * JSONException, and the method then returns null instead of a partly filled object.
	 */
	static MobileAdInfo parseAd(String adContent) {
		MobileAdInfo adInfo = new MobileAdInfo();
		try {
			JSONObject jsonObj = new JSONObject(adContent);
			JSONObject dataObj = jsonObj.getJSONObject("data");
			JSONArray adArr = dataObj.getJSONArray("ad");
			JSONObject adObj = (JSONObject) adArr.get(0);

			JSONObject creativeObj = adObj.getJSONObject("creative");
			//显示信息
			JSONObject displayinfoObj = creativeObj.getJSONObject("displayinfo");
			// The display type picks which fields are stored (1 image, 2 text with icon and
			// colour, 3 html body, 4 video image). For any other type only ad_type is set.
			int showType = displayinfoObj.getInt("type");
			adInfo.setAd_type(showType);
			JSONObject info = creativeObj.getJSONObject("displayinfo");
			switch (showType) {
			case 1://图片
				String ad_img = info.getString("img");
				adInfo.setImg(ad_img);
				break;
			case 2://文字
				JSONObject texObj = info.getJSONObject("text");
				String ad_tex = texObj.getString("adtext");
				JSONObject imgObj = info.getJSONObject("icon");
				String ad_imgTex = imgObj.getString("iconurl");
				String back = info.getString("backgroundcolor");
				
				adInfo.setBackgroundcolor(back);
				adInfo.setAdtext(ad_tex);
				adInfo.setIconurl(ad_imgTex);
				
				break;
			case 3://html
				String ad_html = info.getString("body");
				adInfo.setBody(ad_html);
				break;
			case 4://视频
				String ad_video = info.getString("img");
				adInfo.setImg(ad_video);
				break;
			default:
				break;
			}
		
			//监测
			
			//1，点击
			JSONObject trackersObj = creativeObj.getJSONObject("trackers");
			// Every "clicks" entry holds its own "urls" array. All of them are flattened, in
			// order, into one click_count list.
			JSONArray clicksArr= trackersObj.getJSONArray("clicks");
			for(int i=0; i<clicksArr.length();i++){
				JSONObject urlsObj = (JSONObject) clicksArr.get(i);
				JSONArray urlsArr = urlsObj.getJSONArray("urls");
				for(int j = 0; j < urlsArr.length(); j ++){
					adInfo.getClick_count().add(urlsArr.getString(j));
				}
			}
			//2,展示
			JSONObject displayObj = trackersObj.getJSONObject("display");
			JSONArray urlsArr = displayObj.getJSONArray("urls");
			for(int j = 0; j < urlsArr.length(); j ++){
				adInfo.getDisplay_count().add(urlsArr.getString(j));
			}//展示监测
			
			//点击类型
			JSONArray clickinfosArr = creativeObj.getJSONArray("clkinfos");
			JSONObject clickinfoObj = (JSONObject) clickinfosArr.get(0);
			int clickType = clickinfoObj.getInt("type");
			adInfo.setClick_type(clickType);
			switch(clickType){
			case 1:
				//普通点击
				String url = clickinfoObj.getString("url");
				adInfo.setUrl(url);
				break; 
			case 2:
				String appName = clickinfoObj.getString("appname");
				String url_ = clickinfoObj.getString("url");
				adInfo.setAppname(appName);
				adInfo.setUrl(url_);
				break;
			case 3:
				//拨打电话
				String tel = clickinfoObj.getString("tel");
				adInfo.setUrl("tel:" + tel);
				break;
			case 4:
				//点击是视频
				String video = clickinfoObj.getString("url");
				adInfo.setUrl(video);
				break;
			case 5:
				//点击发短信
				String smsTel = clickinfoObj.getString("tel");
				String smsText = clickinfoObj.getString("text");
				adInfo.setSms_tel(smsTel);
				adInfo.setSms_text(smsText);
				break;
			case 6:
				//点击是音频
				String audio = clickinfoObj.getString("url");
				adInfo.setUrl(audio);
				break;
			case 7:
				String url__ = clickinfoObj.getString("url");
				adInfo.setUrl(url__);
				break;
			}
		} catch (JSONException e) {
			adInfo = null;
			e.printStackTrace();
		}
		return adInfo;
	}
	
	/**
	 * The TreeMap sorts keys in natural String order, and the pairs are joined as key=value with
	 * no separator before the secret is appended. For example, {b=2, a=1} with secret "s" hashes
	 * "a=1b=2s". The result is the MD5 of that string as 32 lowercase hex digits.
	 */
	public static String sign(HashMap<String, String> map, String appsecret) {
		
		Map<String, String> sortedMap = new TreeMap<String, String>(map);
		Set<Map.Entry<String, String>> entrys = sortedMap.entrySet();
		StringBuilder basestring = new StringBuilder();
		for(Map.Entry<String, String> param : entrys){
			basestring.append(param.getKey()).append("=").append(param.getValue());
		}
		basestring.append(appsecret);
		byte[] bytes = null;

		try {
			bytes = MessageDigest.getInstance("MD5").digest(basestring.toString().getBytes("UTF-8"));
		} catch (GeneralSecurityException e) {

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		StringBuilder secret = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			
			// Masking with 0xFF turns the signed byte into 0..255. Byte -1 becomes "ff", and byte
			// 10 becomes "a", which the next step pads to "0a".
			String tmp = Integer.toHexString(bytes[i] & 0XFF);

			if (tmp.length() == 1) {
				secret.append("0");
			}

			secret.append(tmp);
		}
	
		return secret.toString();
	}
	
	// 创建广告WebView并加载返回的html
	void loadAdWebView(String html) {
		// Without an activity nothing is created, and webView keeps whatever it held before.
		if (activity == null)
			return;
		webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.addJavascriptInterface(new MyJavaScriptInterface(this), "javaScriptInterface");
		webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setWebViewClient(new BannerWebViewClient(this));
		// adData must be assigned before this call. Only HTML ads (type 3) get the touch listener.
		if (adData != null && adData.getAd_type() == 3) {
			webView.setOnTouchListener(new AdTouchListener(this));
		}
	}
	
	@Override
	public void clearCache() {
		if (webView != null) {
			// Only the reference is dropped; the view itself is not destroyed here.
			webView = null;
		}
	}
	
	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void finish() {

	}

	
	@Override
	public void handle() {
		L.d("AdsMOGO SDK", "BeiJingMobile API");
		
		// Each early return below leaves without starting a timer or notifying the listener.
		this.configInterface = this.adsMogoConfigInterfaceReference.get();
		if(this.configInterface == null)
			return; 
		WeakReference activityReference = this.configInterface.getActivityReference();
		if(activityReference == null)
			return;
		activity = (Activity)activityReference.get();
		if(activity == null)
			return;
		SafeScheduledExecutor scheduler = this.configInterface.getScheduler();
		if(scheduler == null)
			return;
		this.configCenter = this.configInterface.getLegendConfigCenter();
		if(this.configCenter == null)
			return;
		clickTrackPending = true;
		int adType = this.configCenter.getAdType();
		// Only ad type 2 gets a timeout, of TIMEOUT_TIME plus 8000. It also gets a 320 by 50 size
		// converted with the screen density, which notifyResult later passes to the listener.
		if(adType == 2){
			startTimer(TIMEOUT_TIME + 8000);
			density = LegendScreenCalc.getDensity(activity);
			buttonHeight = LegendScreenCalc.convertToScreenPixels(50, density);
			buttonWidth = LegendScreenCalc.convertToScreenPixels(320, density);
		}
		
		
		
		// A true return from scheduleTask is treated as a failure and reported at once.
		if(scheduler.scheduleTask(new RequestAdRunnable(this), 0L, TimeUnit.SECONDS))
			notifyResult(false, null);
	}

	@Override
	public void onPageComplete() {
		countClick();
	}

	
	/**
	 * Needs configCenter to be set. Type 2 counts through LegendCore and type 128 through the
	 * interstitial core. If the matching reference is null or already cleared, or the type is
	 * anything else, nothing is counted.
	 */
	private void countClick() {
		
		int adType = this.configCenter.getAdType();
		
		if(adType == 2){
			LegendCore core = null;
			if(adsMogoCoreReference != null){
				core = adsMogoCoreReference.get();
				if(core == null){
					return;
				}
				core.countClick(getRation());
			}
		} else if(adType == 128){
			LegendInterstitialCore core = null;
			if(adsMogoInterstitialCoreReference != null){
				core = adsMogoInterstitialCoreReference.get();
				if(core == null){
					return;
				}
				core.countClick(getRation());
			}
		}
	}
	
	/**
	 * The timer is stopped first, even when no report follows. The listener is cleared after the
	 * first report, so a later timeout or image error cannot report a second result. On success
	 * with a type other than 2 or 128, nothing is sent but the listener is still cleared.
	 */
	void notifyResult(boolean isSuccess, ViewGroup view) {
		
		shoutdownTimer();
		
		if(activity == null || activity.isFinishing() || adsMogoCoreListener == null){
			return ;
		}
		
		if(!isSuccess){
			adsMogoCoreListener.requestAdFail(view);
		} else {
			if(configCenter.getAdType() == 2){
				adsMogoCoreListener.requestAdSuccess(view, 115, (int)buttonWidth, (int)buttonHeight);
			} else if(configCenter.getAdType() == 128){
				adsMogoCoreListener.requestAdSuccess(view, 115);
			}
		}
		adsMogoCoreListener = null;
	}

	/**
	 * Interstitials (type 128) are closed before anything else, even when no activity is left.
	 */
	public final void onAdClick() {
		
		if(configCenter.getAdType() == 128){
			//退出全屏
			closeInterstitialAD();
		}
		if(activity == null)
			return ;
		// Click trackers are sent at most once per handle call, however many times the ad is
		// tapped.
		if(adData != null && adData.getClick_count().size() > 0 && clickTrackPending){
			new BannerUrlLoadThread(this, adData.getClick_count()).start();
			clickTrackPending = false;
		}
		
		// For SMS, video and audio clicks, the click is counted before the intent is launched, so
		// a failed launch is still counted.
		if(adData != null && adData.getClick_type() == 5){
			
			countClick();
			
			try{
				// The "smsto:" URI with the sms_body extra opens a messaging app with the number
				// and text filled in.
				Uri smsToUri = Uri.parse("smsto:" + adData.getSms_tel());    
				Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
				intent.putExtra("sms_body", adData.getSms_text());      
				activity.startActivity(intent);  
			}catch(Exception e){
				L.w("AdsMOGO SDK", "beiJingMoblie API send sms error ", e);
			}
		} else if(adData != null && adData.getClick_type() == 4){
			
			countClick();
			
			try{
				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				Uri uri = Uri.parse(adData.getUrl());
				intent.setDataAndType(uri, "video/*");
				activity.startActivity(intent);
			}catch(Exception e){
				L.w("AdsMOGO SDK", "beiJingMoblie API video error ", e);
			}
			
		} else if(adData != null && adData.getClick_type() == 6){
			
			countClick();
			
			try{
				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				Uri uri = Uri.parse(adData.getUrl());
				intent.setDataAndType(uri, "audio/*");
				activity.startActivity(intent);
			}catch(Exception e){
				L.w("AdsMOGO SDK", "BeiJingMobile API audio error ", e);
			}
		} else {
			// Every other click type opens LegendWebView. This adapter is stored in
			// ClickSingleton's map under its toString key, and that key is passed as
			// "sendClickSingleton" so the adapter can be found from there. This path does not call
			// countClick itself.
			ClickSingleton.getInstance();
			String key = this.toString();
			try{
				Intent intent = new Intent(activity, LegendWebView.class);
				Bundle bundle = new Bundle();
				bundle.putString("link", adData.getUrl());
				ClickSingleton.getMap().put(key, this);
				bundle.putString("sendClickSingleton", key);
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}catch(Exception e){
				// When the in-app view cannot be started, the map entry is removed so the adapter
				// is not left registered. The URL is then opened with ACTION_VIEW and the click is
				// counted directly.
				ClickSingleton.getMap().remove(key);
				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				Uri uri = Uri.parse(adData.getUrl());
				intent.setData(uri);
				activity.startActivity(intent);
				countClick();
			}
		}
		
	}
}
