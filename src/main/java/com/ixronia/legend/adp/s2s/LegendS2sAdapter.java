/*
 * Fetches and shows a server-to-server banner ad. handle() checks its weak references, notes where
 * the banner sits on screen, reads the WebView user agent and starts the request on a background
 * thread; postS2sRequest posts device and app fields to a URL from getRequestUrl, and parseS2sXml
 * turns the XML reply into an AdData held in s2sResponse. showSdkAd tries the reply's mediated
 * networks one at a time through S2sAdapterCore and falls back to showApiAd, which sizes the ad
 * and posts the view work to the UI handler, where loadAdWebView builds a rich-media or plain
 * WebView. Every outcome ends in handleRequestResult and dispatchRequestResult, which stop the
 * timer, record nid|type and notify the core listener at most once, because the listener is then
 * cleared.
 */
package com.ixronia.legend.adp.s2s;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.ixronia.legend.adapter.LegendAdapter;
import com.ixronia.legend.view.LegendLayout;
import com.ixronia.legend.view.LegendWebView;
import com.ixronia.legend.controller.ClickSingleton;
import com.ixronia.legend.controller.LegendCore;
import com.ixronia.legend.controller.LegendNetWorkHelper;
import com.ixronia.legend.controller.adsmogoconfigsource.LegendConfigCenter;
import com.ixronia.legend.controller.count.AdsCount;
import com.ixronia.legend.encryption.EtmobBase64;
import com.ixronia.legend.encryption.MD5;
import com.ixronia.legend.itl.LegendConfigInterface;
import com.ixronia.legend.model.obj.Ration;
import com.ixronia.legend.model.obj.AdData;
import com.ixronia.legend.mriad.view.LegendRMWebView;
import com.ixronia.legend.util.GetUserInfo;
import com.ixronia.legend.util.L;
import com.ixronia.legend.util.LegendRequestDomain;
import com.ixronia.legend.util.LegendScreenCalc;
import com.ixronia.legend.util.LegendUtil;
import com.ixronia.legend.util.LegendUtilTool;
import com.ixronia.legend.util.RepeatCheck;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class LegendS2sAdapter extends LegendAdapter {
	/**
	 * Taken from the base class's weak reference in handle(); the static helpers below dereference
	 * it without a null check, so they need handle() to have run first.
	 */
	LegendConfigInterface configInterface;
	Activity activity;
	/**
	 * The view that shows the ad; loadAdWebView replaces it, and clearCache drops it.
	 */
	WebView adWebView;
	RelativeLayout tipLayout;
	WebView tipWebView;
	TranslateAnimation showAnimation;
	TranslateAnimation hideAnimation;
	LegendConfigCenter configCenter;
	/**
	 * Parsed reply from the ad server; most URL builders return null while it is still unset.
	 */
	AdData s2sResponse;
	/**
	 * Only set for the response types 1051, 2051, 1039 and 2039; when set, dispatchRequestResult
	 * sends a show log through it on success.
	 */
	S2sActionListener tracker;
	/**
	 * Ad size in screen pixels, taken from the reply's dp size and the density in showApiAd, and
	 * reused by every layout below.
	 */
	double adWidthPx;
	double adHeightPx;
	double density;
	String appId;
	String rationKey;
	String macId;
	/**
	 * The nid and type from construction; the failure count in dispatchRequestResult uses these
	 * because parsing and showApiAd may overwrite the ration's own nid and type.
	 */
	private String adNid = "";
	private int adType = 0;
	private String userAgent = "";
	/**
	 * -1 until loadAdWebView sets it: 0 for an ad_url page or for HTML without the load signal, 1
	 * for HTML that carries the load signal.
	 */
	int adsmogoJsFlag = -1;
	int retryCount = 0;
	/**
	 * Once true it is never reset in this class, so each adapter reports at most one click.
	 */
	private boolean clickReported = false;
	/**
	 * While true, click() hands back no ration and the count path gets a "/type" suffix; showApiAd
	 * sets it for types 1027 and 2027, and clearShowRationType clears it.
	 */
	boolean showRationType = true;
	String extraText;
	/**
	 * Created once by showSdkAd and kept until clearCache, so the mediated networks share one
	 * loader.
	 */
	S2sAdapterCore sdkNetworkLoader;
	/**
	 * Working copy of the reply's network list; showSdkAd takes entries off its head, so it
	 * shrinks as networks are tried.
	 */
	ArrayList networkList;
	//拟合请求url
	private String adUrlFormat = "http://api2.%s%s/ad/%s/%s/%s";
	//点击succ时，拟合post上传url
	private String clickUrlFormat = "http://api2.%s%s/clk/%s/%s/%s/%s";
	//拟合重新请求url
	private String reqUrlFormat = "http://api2.%s%s/req/%s/%s/%s/%s%s";


	/**
	 * Three placeholders: scheme, host label and domain label; it is used for the signal host and
	 * for the rich-media script URLs in loadAdWebView.
	 */
	String schemeHostFormat = "%s://%s.%s.com";
	// scheme and host of the page-to-SDK signals (load, error)
	String signalHost = String.format(schemeHostFormat, "adsmogo", "www", "adsmogo");

	/**
	 * Makes the two-click tracking thread in toggleTipLayout start only on the first toggle.
	 */
	boolean trackSent = false;

	/**
	 * getPclkUrl returns this with its five placeholders still unfilled, so whoever calls it has
	 * to format it.
	 */
	String pclkPathFormat = "/pclk/%s/%s/%s/%s?cp=%s";
	float posX = -1.0F;
	float posY = -1.0F;
	boolean sdkFlag = false;

	/**
	 * Keeps the ration's nid and type before any server reply can change them; the rest of the
	 * setup is in handle().
	 */
	public LegendS2sAdapter(LegendConfigInterface configInterface, Ration ration) {
		super(configInterface, ration);
		adNid = ration.nid;
		adType = ration.type;
		L.d("AdsMOGO SDK", "start LegendS2sAdapter");
	}

	@Override
	public void handle() {
		// Each early return below leaves the request unanswered without reporting a failure; only
		// a wrong ad type or a thread that will not start reports one.
		configInterface = adsMogoConfigInterfaceReference.get();
		if (configInterface == null) {
			return;
		}

		WeakReference activityReference = configInterface
				.getActivityReference();

		if (activityReference == null)
			return;
		activity = (Activity) activityReference.get();
		if (activity == null)
			return;
		configCenter = configInterface.getLegendConfigCenter();
		if (configCenter == null)
			return;

		// Only ad type 2 is handled; any other type fails at once, without a network request.
		if (configCenter.getAdType() != 2) {
			L.e("AdsMOGO SDK", "nonsupport type");
			handleRequestResult(false, null, false);
			return;
		}

		if (configInterface.getScheduler() == null) {
			return;
		}
		// Records the banner's top-left corner on screen; it is later sent as P36 in "x,y" form
		// and stays 0,0 when the core is gone.
		if(adsMogoCoreReference!=null&&adsMogoCoreReference.get()!=null){
			LegendCore core = adsMogoCoreReference.get();
			if(core!=null){
				Rect boundsInScreen = new Rect();
				core.layout.getGlobalVisibleRect(boundsInScreen);
				locationX = boundsInScreen.left;
				locationY = boundsInScreen.top;
				L.i("AdsMOGO SDK", "获取当前banner的展示坐标：x:"+locationX+",y:"+locationY);
			}
		}

		density = LegendScreenCalc.getDensity(activity);
		Activity activity = this.activity;
		// This WebView exists only to read the platform's default user agent string for P11.
		WebView webView = new WebView(activity);
		WebSettings webSettings = webView.getSettings();
		userAgent = webSettings.getUserAgentString();

		boolean isException = false;
		// 开线程请求初始化拟合数据
		try {
			// The request runs off the caller's thread; a failure to start the thread is turned
			// into an ordinary request failure below.
			new Thread(new S2sRequestTask(this, (byte) 0)).start();
		} catch (Exception e) {
			isException = true;
			e.printStackTrace();
		}
		if (isException) {
			handleRequestResult(false, null, false);
		}
	}
	/**
	 * Stay 0 unless handle() could read the core layout's visible rectangle.
	 */
	private int locationX = 0;
	private int locationY = 0;

	/**
	 * 拟合请求相关逻辑
	 */
	String postS2sRequest(String url) {
		// Returns null for a non-200 status or any exception while sending, so callers must treat
		// null as a failed request.
		String content = null;
		BasicHttpParams basicHttpParams = new BasicHttpParams();
		//添加超时
		HttpConnectionParams.setConnectionTimeout(basicHttpParams, TIMEOUT_TIME);
		HttpConnectionParams.setSoTimeout(basicHttpParams, TIMEOUT_TIME);
		HttpClient client = null;

		HttpPost post = null;

		client = new DefaultHttpClient(basicHttpParams);

		post = new HttpPost(url);
		post.setHeader("AuthKey", "mogo_sdk");

		// Also caches the ration key in a field for the Signature header below.
		rationKey = getRation().key;
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		String applicationName = GetUserInfo.getApplicationName(activity);//5
		String userAgent = this.userAgent;//11
		// Caches the MAC-based ID in a field because the Signature header needs it as well.
		macId = GetUserInfo.getIDByMAC(activity);//12
		String imei = GetUserInfo.getImei(activity);//13
		String imsi = GetUserInfo.getImsi(activity);//14
		String networkType = GetUserInfo.getNetworkType(activity);//16
		L.d("AdsMOGO SDK", "s2s p16:"+networkType);
		// Needs an IMSI of at least five characters: this call is outside the try block, so a
		// shorter or missing IMSI throws out of the method before anything is sent.
		String prefix = GetUserInfo.getImsi(activity).substring(0, 5);//17
		String handsetType = encodeUtf8(android.os.Build.MODEL);//18
		String osVersion = "Android_" + android.os.Build.VERSION.RELEASE;//19
		String width = "";
		String height = "";
		int[] widthAndHeight = LegendScreenCalc.getWidthAndHeight(activity);
		// Width and height stay empty strings if the screen calculation gives back fewer than two
		// values.
		if(widthAndHeight.length>1){
			width = widthAndHeight[0]+"";
			height = widthAndHeight[1]+"";
		}
		//P20:高
		//P21:宽
		String latitudeAndlongitude = configCenter.getLatitudeAndlongitude();//22
		String ll = "";
		if (latitudeAndlongitude != null && !latitudeAndlongitude.equals("")) {
			// Swaps the stored pair, so "30.5,120.1" is sent as "120.1,30.5"; a value with no
			// comma sends an empty P22.
			String[] llStrings = latitudeAndlongitude.split(",");
			if (llStrings != null && llStrings.length > 1) {
				ll = llStrings[1] + ","
						+ llStrings[0];
			}
		}
		L.i("AdsMOGO SDK","p22---->ll:"+latitudeAndlongitude+"p22:"+ll);

		String pvType = "1";//23
		// A ration in test model sends pv type "0" instead of "1".
		if (getRation().testmodel) pvType = "0";

		String language = GetUserInfo.getLanguage();//24
		L.d("AdsMOGO SDK", "s2s p24:"+language);

		String androidId = GetUserInfo.getAndroidId(activity);//25
		String deviceProvider = encodeUtf8(android.os.Build.MANUFACTURER);//26
		String canUseSdCard = GetUserInfo.IsCanUseSdCard() ? "1" : "0";//27
		String lac = GetUserInfo.getLac(activity);//28
		String cell = GetUserInfo.getCell(activity);//29
		String density = "" + this.density;//30
		String packageName = GetUserInfo.getPackageName(activity);//31
		String isLand = "1";//32
		// "1" for portrait and "2" when the screen is horizontal.
		if (LegendScreenCalc.getScreenIsHorizontal(activity)) {
			isLand = "2";
		}

		String ip = LegendUtil.defaultNetworkType;//35
		String xy = locationX+","+locationY;//36
		String resizingHeight = "2";//37
		// The initial "2" is always overwritten: tablets send "2", other devices "1".
		if (GetUserInfo.isTabletDevice(activity))
			resizingHeight = "2";
		else
			resizingHeight = "1";
		L.d("AdsMOGO SDK", "s2s P37:"+resizingHeight);

		params.add(new BasicNameValuePair("P01", rationKey));
		// P02 and P03 always send 320 by 50, whatever size the reply later gives in wh.
		params.add(new BasicNameValuePair("P02", "320"));
		params.add(new BasicNameValuePair("P03", "50"));
		params.add(new BasicNameValuePair("P04", "2"));
		params.add(new BasicNameValuePair("P05", applicationName));
		params.add(new BasicNameValuePair("P11", userAgent));
		params.add(new BasicNameValuePair("P12", macId));
		params.add(new BasicNameValuePair("P13", imei));
		params.add(new BasicNameValuePair("P14", imsi));
		params.add(new BasicNameValuePair("P16", networkType));
		params.add(new BasicNameValuePair("P17", prefix));
		params.add(new BasicNameValuePair("P18", handsetType));
		// osVersion always starts with "Android_", so all three checks pass and P19, P20 and P21
		// are always sent.
		if (!TextUtils.isEmpty(osVersion)) {
			params.add(new BasicNameValuePair("P19", osVersion));
		}
		if (!TextUtils.isEmpty(osVersion)) {
			params.add(new BasicNameValuePair("P20", height));
		}
		if (!TextUtils.isEmpty(osVersion)) {
			params.add(new BasicNameValuePair("P21", width));
		}
		params.add(new BasicNameValuePair("P22", ll));
		params.add(new BasicNameValuePair("P23", pvType));
		params.add(new BasicNameValuePair("P24", language));
		params.add(new BasicNameValuePair("P25", androidId));
		params.add(new BasicNameValuePair("P26", deviceProvider));
		params.add(new BasicNameValuePair("P27", canUseSdCard));
		params.add(new BasicNameValuePair("P28", lac));
		params.add(new BasicNameValuePair("P29", cell));
		params.add(new BasicNameValuePair("P30", density));
		params.add(new BasicNameValuePair("P31", packageName));
		params.add(new BasicNameValuePair("P32", isLand));
		params.add(new BasicNameValuePair("P33", "2"));
		params.add(new BasicNameValuePair("P35", ip));
		params.add(new BasicNameValuePair("P36", xy));
		params.add(new BasicNameValuePair("P37", resizingHeight));

		// appId is set by getRequestUrl, so that method must run before this one or the digest
		// input holds the text "null".
		post.setHeader("Signature", MD5.MD5Encode("323" + appId + getRation().type + rationKey + macId));

		try {
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

			HttpResponse response = client.execute(post);

			if (response.getStatusLine().getStatusCode() == 200) {
				content = EntityUtils.toString(response.getEntity());
			} else {
				L.e("AdsMOGO SDK", "S2S StatusCode :" + response.getStatusLine().getStatusCode());
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "httpRequesGetHtml err:" + e);
		} finally {
			// Shuts the connection manager down on every path, because each call makes its own
			// client.
			client.getConnectionManager().shutdown();
		}
		return content;
	}

	/**
	 * Picks a third domain once per ration and caches it in the ration and in the count object;
	 * later calls reuse it.
	 */
	private String getThirdDomain() {
		String thirdDomain = "com";
		try {
			if (null == getRation().thirdDomain || getRation().thirdDomain.equals("")) {
				Random random = new Random();
				ArrayList domains = LegendRequestDomain.getThirdDomains();
				// An empty domain list makes nextInt(0) throw, which lands in the catch and fixes
				// the domain to "com".
				int rd = random.nextInt(domains.size());
				getRation().thirdDomain = (String) domains.get(rd);
				RIBAdcount.setThirdDomain(getRation().thirdDomain);
			}
			thirdDomain = getRation().thirdDomain;
		} catch (Exception e) {
			getRation().thirdDomain = "com";
			RIBAdcount.setThirdDomain(getRation().thirdDomain);
			thirdDomain = getRation().thirdDomain;
		}
		return thirdDomain;
	}

	/**
	 * Gives back the input unchanged if the encoding is not supported; for example "Model X"
	 * becomes "Model+X".
	 */
	private static String encodeUtf8(String x) {
		try {
			x = URLEncoder.encode(x, "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		return x;
	}

	/**
	 * Fills placeholders as second domain, third domain, "323", appId and ration type, so appId
	 * "A1" and type 5 end in "/ad/323/A1/5"; sets the appId field as a side effect and gives null
	 * if formatting throws.
	 */
	final String getRequestUrl() {
		appId = configCenter.getAppid();
		String adType = "" + getRation().type;
		String request = null;
		try {
			request = String.format(adUrlFormat, LegendRequestDomain.getSecondDomain(), getThirdDomain(), "323", appId, adType);
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "getRequestUtl err:" + e);
		}
		return request;
	}

	/**
	 * Fills seven placeholders; the suffix is appended right after the type with no separator, so
	 * type 2 and suffix "/x" end in ".../2/x"; gives null while there is no reply.
	 */
	private String getReImUrl(int type, String suffix) {
		String url = null;
		appId = configCenter.getAppid();
		if (s2sResponse != null) {
			String sid = s2sResponse.getSid();
			try {
				url = String.format(reqUrlFormat, LegendRequestDomain.getSecondDomain(), getThirdDomain(), "323", appId, sid, type, suffix);
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "getReImUrl err:" + e);
			}
		}
		return url;
	}

	static String buildReImUrl(LegendS2sAdapter adapter, int type, String suffix) {
		return adapter.getReImUrl(type, suffix);
	}

	/**
	 * Gives null for a null map or if the JSON conversion fails.
	 */
	private static String mapToJson(HashMap<String, String> map) {
		if (map != null) {
			try {
				JSONObject json = new JSONObject(map);
				return json.toString();
			} catch (Exception e) {
			}
		}
		return null;
	}

	/**
	 * Reads the package name and option tags used to handle ads for apps that are already installed.
	 */
	private S2sUrlHolder parseDuplicateInfo(InputStream stream, String packageTag, String optionTag) {
		// Holds the package name in the first slot and the option in the second; it stays null
		// until a MogoADJson start tag has been seen.
		S2sUrlHolder info;
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(stream, "UTF-8");
			int eventType = parser.getEventType();
			info = null;
			for (; eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
				String name = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("MogoADJson".equals(name)) {
						info = new S2sUrlHolder(this, (byte) 0);
						break;
					}
					// Later matching tags overwrite earlier ones, so the last pn and opt in the
					// document win.
					if (packageTag.equals(name) && info != null) {
						info.setFirstUrl(parser.nextText());
						break;
					}
					if (optionTag.equals(name) && info != null) {
						info.setSecondUrl(parser.nextText());
					}
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			// Any parse failure gives null, which the caller treats the same as having no
			// duplicate information.
			info = null;
		}
		return info;
	}

	/**
	 * Runs two passes: one reads pn and opt to choose between the normal and the alternate ad
	 * fields, the other fills the AdData; it returns null when the chosen alternate content is
	 * absent.
	 */
	public final AdData parseS2sXml(String xml) throws IOException, XmlPullParserException {
		AdData entity = null;
		int urlKind = -1;
		L.v("AdsMOGO SDK", "s2s parseS2sXml:" + xml);
		S2sUrlHolder duplicateInfo = parseDuplicateInfo(new ByteArrayInputStream(xml.getBytes()), "pn", "opt");
		String installedPackage = "";
		String option = "";
		if (duplicateInfo != null) {
			installedPackage = duplicateInfo.getFirstUrl();
			option = duplicateInfo.getSecondUrl();
		}
		L.e("AdsMOGO SDK", "pn == " + installedPackage + " opt == " + option);
		// 0: replace the ad with <ad2>, 1: use ad_url2 / ad_html2 instead of ad_url / ad_html
		int useSecondAd;
		// The alternate handling applies only when pn and opt are both present and the named
		// package is installed; a non-numeric opt throws NumberFormatException to the caller.
		if (!TextUtils.isEmpty(installedPackage) && !TextUtils.isEmpty(option) && RepeatCheck.isAppInstalled(activity, installedPackage)) {
			switch (Integer.parseInt(option)) {
			case 0:
				if (xml.indexOf("<ad2>") != -1) {
					// Keeps only the first <ad2> block inside a new root with status 1, so
					// "<ad2><ad_url>u</ad_url></ad2>" becomes a document whose status is 1 and
					// whose ad_url is u.
					xml = "<?xml version=\"1.0\"?><MogoADJson xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><status>1</status>"
							+ xml.split("<ad2>")[1].split("</ad2>")[0] + "</MogoADJson>";
					L.d("AdsMOGO SDK", "Remove duplicate  : " + xml);
					useSecondAd = 0;
					break;
				}
				L.e("AdsMOGO SDK", "Remove duplicate : ad2 does not exist");
				return entity;
			case 1:
				// Option 1 keeps the document as it is and only switches parsing to ad_url2 and
				// ad_html2; the three checks differ only in what they log.
				if (xml.indexOf("<ad_url2>") != -1 && xml.indexOf("<ad_html2>") != -1) {
					L.d("AdsMOGO SDK", "Download extensions : ad_url2 and ad_html2 is exist ");
					useSecondAd = 1;
					break;
				}
				if (xml.indexOf("<ad_url2>") != -1) {
					L.d("AdsMOGO SDK", "Download extensions : ad_url2 is exist ");
					useSecondAd = 1;
					break;
				}
				if (xml.indexOf("<ad_html2>") != -1) {
					L.d("AdsMOGO SDK", "Download extensions : ad_html2 is exist ");
					useSecondAd = 1;
					break;
				}
				L.e("AdsMOGO SDK", "Download extensions : ad_url2 and ad_html2 not exist");
				return entity;
			// Any other option value parses the normal ad fields.
			default:
				useSecondAd = 0;
				break;
			}
		} else {
			useSecondAd = 0;
		}
		XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
		parser.setInput(new ByteArrayInputStream(xml.getBytes()), "UTF-8");
		L.i("AdsMOGO SDK", "PullParseXML start");
		int eventType = parser.getEventType();
		HashMap<String, String> map = null;
		Ration ration = null;
		entity = null;
		for (; eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
			String name = parser.getName();
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				if ("MogoADJson".equals(name)) {
					entity = new AdData();
					break;
				}
				if ("pit".equals(name) && entity != null) {
					entity.setPromptInstall(Integer.parseInt(parser.nextText()));
					break;
				}
				if ("status".equals(name) && entity != null) {
					entity.setStatus(Integer.parseInt(parser.nextText()));
					break;
				}
				if ("cc".equals(name) && entity != null) {
					entity.setCc(true);
					entity.setCc(parser.nextText());
					break;
				}
				// ad_url and ad_html are read only in normal mode, and the *2 variants only in
				// mode 1, so each reply fills at most one pair.
				if ("ad_url".equals(name) && entity != null && useSecondAd == 0) {
					entity.setAd_url(parser.nextText());
					break;
				}
				if ("ad_html".equals(name) && entity != null && useSecondAd == 0) {
					entity.setAd_html(parser.nextText());
					break;
				}
				if ("ad_url2".equals(name) && entity != null && useSecondAd == 1) {
					entity.setAd_url(parser.nextText());
					break;
				}
				if ("ad_html2".equals(name) && entity != null && useSecondAd == 1) {
					entity.setAd_html(parser.nextText());
					break;
				}
				if ("la_type".equals(name) && entity != null) {
					entity.setLa_type(Integer.parseInt(parser.nextText()));
					break;
				}
				if ("type".equals(name) && entity != null) {
					entity.setType(Integer.parseInt(parser.nextText()));
					// The server's type replaces the ration's type, which is why the constructor
					// kept the original in adType.
					getRation().type = entity.getType();
					break;
				}
				if ("wh".equals(name) && entity != null) {
					entity.setWh(parser.nextText());
					break;
				}
				if ("rm".equals(name) && entity != null) {
					entity.setRm(Integer.parseInt(parser.nextText()));
					break;
				}
				if ("sid".equals(name) && entity != null) {
					entity.setSid(parser.nextText());
					break;
				}
				if ("adid".equals(name) && entity != null) {
					entity.setAdid(parser.nextText());
					break;
				}
				// imp_url and clk_url only mark which list the following url tags belong to; the
				// mark stays until the other one appears.
				if ("imp_url".equals(name) && entity != null) {
					urlKind = 0;
					break;
				}
				if ("clk_url".equals(name) && entity != null) {
					urlKind = 1;
					break;
				}
				if ("durl".equals(name) && entity != null) {
					entity.setDurl(parser.nextText());
					break;
				}
				if ("iurl".equals(name) && entity != null) {
					entity.setIurl(parser.nextText());
					break;
				}
				if ("rurl".equals(name) && entity != null) {
					entity.setRurl(parser.nextText());
					break;
				}
				if ("pkg".equals(name) && entity != null) {
					entity.setPkg(parser.nextText());
					break;
				}
				if ("name".equals(name) && entity != null) {
					entity.setTitle(parser.nextText());
					break;
				}
				// Each url tag is appended to the marked list, which is created on first use; url
				// tags seen before any marker are skipped.
				if ("url".equals(name) && entity != null) {
					switch (urlKind) {
					case 0: {
						if (entity.getImp_url() == null) {
							ArrayList<String> urls = new ArrayList<String>();
							urls.add(parser.nextText());
							entity.setImp_url(urls);
							// continue moves on through the loop update, the same as break would
							// here, because nextText has already consumed the element.
							continue;
						}
						entity.getImp_url().add(parser.nextText());
						continue;
					}
					case 1: {
						if (entity.getClk_url() == null) {
							ArrayList<String> urls = new ArrayList<String>();
							urls.add(parser.nextText());
							entity.setClk_url(urls);
							continue;
						}
						entity.getClk_url().add(parser.nextText());
						continue;
					}
					default:
						continue;
					}
				}
				if ("ssid".equals(name) && entity != null) {
					entity.setSsid(parser.nextText());
					break;
				}
				// Creates the list that nw entries are added to; nw entries that come before this
				// tag are parsed but dropped.
				if ("networks".equals(name) && entity != null) {
					entity.setNetworks(new ArrayList<>());
					break;
				}
				if ("nw".equals(name) && entity != null) {
					ration = new Ration();
					// The first attribute minus 2000 gives the network type, so 2031 becomes 31;
					// the child tags that follow are collected into the map.
					ration.type = Integer.parseInt(parser.getAttributeValue(0)) - 2000;
					map = new HashMap<String, String>();
					break;
				}
				// Inside an nw element every other child tag is stored by name and text; outside
				// one the map is null and unknown tags are skipped.
				if (map != null && entity != null) {
					map.put(name, parser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				// Child elements are consumed by nextText, so the first end tag seen here while a
				// map is open is normally the closing nw tag.
				if (map != null) {
					String key = "";
					// Several children become a JSON object as the key, and one child becomes its
					// bare text; for example a single id child with text abc gives the key "abc",
					// and an nw with no children is dropped.
					if (map.size() > 1) {
						key = mapToJson(map);
					} else {
						Iterator<String> iterator = map.keySet().iterator();
						if (iterator.hasNext()) {
							key = map.get(iterator.next());
						}
					}
					if (!TextUtils.isEmpty(key) && ration != null) {
						ration.key = key;
						ArrayList networks = entity.getNetworks();
						if (networks != null) {
							networks.add(ration);
						}
					}
					map.clear();
					map = null;
				}
				break;
			default:
				break;
			}
		}
		L.i("AdsMOGO SDK", "PullParseXML end");
		try {
			// A document with no MogoADJson root leaves entity null; the exception raised here is
			// caught and null is returned.
			if (entity.getRm() == 1 && !TextUtils.isEmpty(entity.getAd_url())) {
				// For rich-media replies with an ad_url, the page content is fetched now and
				// stored as rmHtml, which loadAdWebView then uses instead of loading the URL.
				entity.setRmHtml(new LegendNetWorkHelper().getContentByGetType(entity.getAd_url()));
				L.e("AdsMOGO SDK", "adurl to rehtml");
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "adurl to rehtml err:" + e);
		}
		return entity;
	}

	@Override
	public void finish() {
		// Only the mediated network adapter currently in use is finished; this adapter's own views
		// are released in clearCache.
		if (this.sdkNetworkLoader != null) {
			LegendAdapter adapter = sdkNetworkLoader.getCurrentAdapter();
			if (adapter != null) {
				adapter.finish();
			}
		}
	}

	@Override
	public void clearCache() {
		// Clears a rich-media view before the reference is dropped.
		if (adWebView != null) {
			if (adWebView instanceof LegendRMWebView) {
				((LegendRMWebView) adWebView).clearView();
			}
			adWebView = null;
		}
		if (sdkNetworkLoader != null) {
			LegendAdapter adapter = sdkNetworkLoader.removeCurrentAdapter();
			if (adapter != null) {
				adapter.finish();
			}
			sdkNetworkLoader = null;
		}
	}

	@Override
	public void onPageComplete() {
		// A completed page counts as a click, both through the core and through the one-time click
		// report.
		reportClick();
	}

	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "s2s time out");
		handleRequestResult(false, adWebView, false);
	}

	@Override
	public Ration click() {
		// Returns null while showRationType is set; otherwise it reports the click once and
		// returns the current ration.
		if (showRationType) {
			return null;
		} else {
			reportClickAsync();
			return getRation();
		}
	}

	/**
	 * Ignores the value argument: it always clears the flag and returns false.
	 */
	static boolean clearShowRationType(LegendS2sAdapter adapter, boolean value) {
		adapter.showRationType = false;
		return false;
	}

	final void reportClick() {
		// If the core has been collected, neither the click count nor the report is sent.
		LegendCore core = adsMogoCoreReference.get();
		if (core != null) {
			core.countClick(getRation());
			reportClickAsync();
		}
	}

	/**
	 * Fills six placeholders; the last two are the reply's sid and the ration type, and it gives
	 * null while there is no reply.
	 */
	final String getClickUrl() {
		String url = null;
		appId = configCenter.getAppid();
		if (s2sResponse != null) {
			String sid = s2sResponse.getSid();
			try {
				url = String.format(clickUrlFormat, LegendRequestDomain.getSecondDomain(), getThirdDomain(), "323", appId, sid, getRation().type);
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "getClickUrl err:" + e);
			}
		}
		return url;
	}

	private void reportClickAsync() {
		// The flag is set before the thread starts, so repeated clicks, even from different paths,
		// send one report.
		if (!clickReported) {
			clickReported = true;
			S2sClickThread thread = new S2sClickThread(this);
			thread.start();
		}
	}


	/**
	 * Dereferences s2sResponse without a check, so it needs a parsed reply; the timer starts first
	 * so that a view that never loads still times out.
	 */
	final void showApiAd() {
		L.i("AdsMOGO SDK", "s2sShowApiAd");
		startTimer();
		if (!TextUtils.isEmpty(s2sResponse.getAdid())) {
			// For types 1027 and 2027 the ration's nid becomes the reply's adid, and click() then
			// stops returning the ration.
			if (s2sResponse.getType() == 1027 || s2sResponse.getType() == 2027) {
				getRation().nid = s2sResponse.getAdid();
				showRationType = true;
			}

		}
		String wh = s2sResponse.getWh();
		int _width = 320;
		int _height = 50;
		if (!TextUtils.isEmpty(wh)) {
			String parts[] = wh.split(",");
			// "300,250" gives 300 by 250 dp; a single value keeps 320 by 50, and "300,abc" resets
			// only the width, which leaves 320 by 50.
			if (parts.length > 1) {
				try {
					_width = Integer.parseInt(parts[0]);
					_height = Integer.parseInt(parts[1]);
				} catch (Exception e) {
					_width = 320;
				}
			}
		}

		density = LegendScreenCalc.getDensity(activity);
		adWidthPx = LegendScreenCalc.convertToScreenPixels(_width, density);
		adHeightPx = LegendScreenCalc.convertToScreenPixels(_height, density);

		if (configInterface != null) {
			Handler handler = configInterface.getHandler();
			if (handler != null) {
				// The view work is posted to the UI handler; without a handler nothing is shown
				// and only the running timer ends the request.
				handler.post(new S2sRunnable(this, (byte) 0));
			}
		}
	}

	/**
	 * Built only in handleRequestResult for successful cc replies, with the ad view centered
	 * inside it; toggleTipLayout does nothing without it.
	 */
	RelativeLayout rootLayout;

	/**
	 * Shows or hides the overlay with the "click again to open" button over the ad.
	 */
	static void toggleTipLayout(LegendS2sAdapter adapter, int x, int y) {
		// Builds the overlay on first use: a half-transparent black layer the size of the ad,
		// holding a small WebView button that is right-aligned and vertically centered.
		if (adapter.rootLayout != null) {
			if (adapter.tipLayout == null || adapter.tipWebView == null) {
				adapter.tipLayout = null;
				adapter.tipLayout = new RelativeLayout(adapter.activity);
				adapter.tipLayout.setBackgroundColor(Color.parseColor("#80000000"));
				adapter.tipLayout.setVisibility(View.GONE);
				adapter.tipWebView = null;
				adapter.tipWebView = new WebView(adapter.activity);
				adapter.tipWebView.setBackgroundColor(2);
				InputStream imageStream;
				// A png size of 3 selects the 640 image; other values use the 320 one. Each is
				// looked up on the classpath first and then in the app assets.
				if (adapter.configCenter.getPngSize() == 3) {
					imageStream = adapter.getClass()
							.getResourceAsStream("/com/ixronia/legend/assets/tow_click_open_webview_btn_640.gif");
					if (imageStream == null) {
						imageStream = LegendUtilTool.openAssetStream(adapter.activity, "tow_click_open_webview_btn_640.gif");
					}
				} else {
					imageStream = adapter.getClass()
							.getResourceAsStream("/com/ixronia/legend/assets/tow_click_open_webview_btn_320.gif");
					if (imageStream == null) {
						imageStream = LegendUtilTool.openAssetStream(adapter.activity, "tow_click_open_webview_btn_320.gif");
					}
				}
				byte[] imageBytes = null;
				try {
					ByteArrayOutputStream output = new ByteArrayOutputStream();
					// Reads the image one byte at a time; a read error is only printed, which
					// leaves imageBytes null.
					while (true) {
						int read = imageStream.read();
						if (read == -1) {
							break;
						}
						output.write(read);
					}
					output.flush();
					imageBytes = output.toByteArray();
					imageStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The page draws the image at 100 by 38 CSS pixels from a base64 data URI, while
				// the view holding it is 100 by 38 dp.
				String html = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} </style><img width='100' height='38' src=\"data:image/jpeg;base64,"
						+ EtmobBase64.encodeToString(imageBytes, 0) + "\" />";
				adapter.tipWebView.loadDataWithBaseURL(null, html, "text/html", null, null);
				adapter.tipWebView.setFocusable(true);
				adapter.tipWebView.setOnTouchListener(new S2sTipTouchListener(adapter));
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) adapter.adWidthPx, (int) adapter.adHeightPx);
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				adapter.rootLayout.addView(adapter.tipLayout, layoutParams);
				int buttonWidth = LegendScreenCalc.convertToScreenPixels(100, adapter.density);
				int buttonHeight = LegendScreenCalc.convertToScreenPixels(38, adapter.density);
				RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(buttonWidth,
						buttonHeight);
				buttonParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				buttonParams.setMargins(0, 0, 10, 0);
				adapter.tipLayout.addView(adapter.tipWebView, buttonParams);
			}
			// A visible overlay plays the hide animation, whose listener handles what comes after;
			// otherwise the close button is switched off and the overlay slides in.
			if (adapter.tipLayout.getVisibility() == View.VISIBLE) {
				if (adapter.hideAnimation == null) {
					// The slide distance is 30 dp plus the button's width when the animation is
					// first made; the animation is cached, so if the button has not been laid out
					// yet the distance stays 30 dp.
					adapter.hideAnimation = new TranslateAnimation(0.0F,
							LegendScreenCalc.convertToScreenPixels(30, adapter.density) + adapter.tipWebView.getWidth(), 0.0F, 0.0F);
					adapter.hideAnimation.setDuration(200L);
					adapter.hideAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
					adapter.hideAnimation.setAnimationListener(new S2sAnimationListener(adapter));
				}
				adapter.tipWebView.startAnimation(adapter.hideAnimation);
			} else {
				adapter.configInterface.setCloseButtonVisibility(8);
				adapter.tipLayout.setVisibility(View.VISIBLE);
				if (adapter.showAnimation == null) {
					adapter.showAnimation = new TranslateAnimation(LegendScreenCalc.convertToScreenPixels(30, adapter.density)
							+ adapter.tipWebView.getWidth(), 0.0F, 0.0F, 0.0F);
					adapter.showAnimation.setDuration(200L);
					adapter.showAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
				}
				adapter.tipWebView.startAnimation(adapter.showAnimation);
			}
			// The two-click tracking thread is started only on the first toggle, with that first
			// touch's coordinates.
			if (!adapter.trackSent) {
				try {
					new S2sTowClickThread(adapter, x, y).start();
				} catch (Exception e) {
				}
				adapter.trackSent = true;
			}
		}
	}

	/**
	 * Opens the ad link according to the reply's la_type; any clk_url list is then loaded on a
	 * thread whatever la_type is, even an unsupported one.
	 */
	static void openLandingPage(LegendS2sAdapter adapter, String link) {
		if (adapter.s2sResponse != null && adapter.activity != null) {
			if (adapter.s2sResponse.getLa_type() == 0) {
				L.d("AdsMOGO SDK", "s2s La_type : 0");
				ClickSingleton.getInstance();
				// The adapter is registered under its toString() key so that the in-app browser
				// can find it through the key passed in the bundle.
				String adapterKey = adapter.toString();
				try {
					ClickSingleton.getMap().put(adapterKey, adapter);
					Intent intent = new Intent(adapter.activity, LegendWebView.class);
					Bundle bundle = new Bundle();
					bundle.putString("link", link);
					bundle.putString("sendClickSingleton", adapterKey);
					// Download extras and the title are added only when at least one of durl,
					// iurl, rurl or pkg is present; promptInstall is always passed.
					if (!TextUtils.isEmpty(adapter.s2sResponse.getDurl()) || !TextUtils.isEmpty(adapter.s2sResponse.getIurl())
							|| !TextUtils.isEmpty(adapter.s2sResponse.getRurl()) || !TextUtils.isEmpty(adapter.s2sResponse.getPkg())) {
						intent.putExtra("mogo_title", adapter.s2sResponse.getTitle());
						bundle.putString("durl", adapter.s2sResponse.getDurl());
						bundle.putString("iurl", adapter.s2sResponse.getIurl());
						bundle.putString("rurl", adapter.s2sResponse.getRurl());
						bundle.putString("pkg", adapter.s2sResponse.getPkg());
					}
					bundle.putInt("promptInstall", adapter.s2sResponse.getPromptInstall());
					intent.putExtras(bundle);
					adapter.activity.startActivity(intent);
				} catch (Exception e) {
					try {
						// If the in-app browser cannot start, the registration is undone, the link
						// goes to a VIEW intent and the click is reported here instead.
						ClickSingleton.getMap().remove(adapterKey);
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						intent.setData(Uri.parse(link));
						adapter.activity.startActivity(intent);
						adapter.reportClick();
					} catch (Exception e1) {
						L.e("AdsMOGO SDK", "s2s startActivity err:" + e1);
					}
				}
			} else if (adapter.s2sResponse.getLa_type() == 1) {
				L.d("AdsMOGO SDK", "s2s La_type : 1");
				Uri uri = Uri.parse(link);
				if (link.startsWith("tel:")) {
					try {
						Intent intent = new Intent("android.intent.action.DIAL", uri);
						intent.addFlags(268435456);
						adapter.activity.startActivity(intent);
					} catch (Exception e) {
						L.e("AdsMOGO SDK", "s2s Can't call:" + e);
					}
				} else if (link.startsWith("mailto:")) {
					try {
						Intent intent = new Intent("android.intent.action.SENDTO", uri);
						adapter.activity.startActivity(intent);
					} catch (Exception e) {
						L.e("AdsMOGO SDK", "s2s Can't mailto:" + e);
					}
				} else if (link.startsWith("sms")) {
					try {
						Intent intent = new Intent("android.intent.action.SENDTO", uri);
						adapter.activity.startActivity(intent);
					} catch (Exception e) {
						L.e("AdsMOGO SDK", "s2s Can't sms:" + e);
					}
				} else if (link.startsWith("http:")) {
					if (link.toLowerCase().endsWith(".mp3")) {
						try {
							Intent intent = new Intent();
							intent.setAction("android.intent.action.VIEW");
							intent.setDataAndType(uri, "audio/*");
							adapter.activity.startActivity(intent);
						} catch (Exception e) {
							L.e("AdsMOGO SDK", "s2s startActivity err(mp3):" + e);
						}
					} else if (link.toLowerCase().endsWith(".mp4")) {
						try {
							Intent intent = new Intent();
							intent.setAction("android.intent.action.VIEW");
							intent.setDataAndType(uri, "video/*");
							adapter.activity.startActivity(intent);
						} catch (Exception e) {
							L.e("AdsMOGO SDK", "s2s startActivity err(mp4):" + e);
						}
					} else {
						try {
							Intent intent = new Intent();
							intent.setAction("android.intent.action.VIEW");
							intent.setData(uri);
							adapter.activity.startActivity(intent);
						} catch (Exception e) {
							L.e("AdsMOGO SDK", "s2s startActivity err:" + e);
						}
					}
				} else {
					try {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						intent.setData(uri);
						adapter.activity.startActivity(intent);
					} catch (Exception e) {
						L.e("AdsMOGO SDK", "s2s startActivity err:" + e);
					}
				}
				// In la_type 1 the click is reported after any branch, even when starting the
				// activity failed.
				adapter.reportClick();
			} else {
				L.e("AdsMOGO SDK", "s2s nonsupport La_type : " + adapter.s2sResponse.getLa_type());
			}
			if (adapter.s2sResponse.getClk_url() != null) {
				new S2sBannerLoadUrlThread(adapter, adapter.s2sResponse.getClk_url()).start();
			}
		}
	}

	static void loadAdWebView(LegendS2sAdapter adapter) {
		// Rich-media replies try to load as MRAID first and return if that works; otherwise, or
		// for other replies, a plain WebView replaces adWebView.
		int jsFlagOn = 1;
		if (adapter.activity != null) {
			if (adapter.s2sResponse == null) {
				adapter.handleRequestResult(false, null, false);
			} else {
				if (adapter.s2sResponse.getRm() == 1) {
					adapter.adWebView = new LegendRMWebView(adapter.activity, new S2sRmViewListener(adapter), true);
					// the ad's own size, which the page gets before the view is in the layout
					adapter.adWebView.setLayoutParams(new ViewGroup.LayoutParams((int) adapter.adWidthPx, (int) adapter.adHeightPx));
					adapter.adWebView.setOnTouchListener(new S2sTouchListener(adapter));
					int rmLoaded;
					if (!TextUtils.isEmpty(adapter.s2sResponse.getAd_url())) {
						String rmHtml = adapter.s2sResponse.getRmHtml();
						// Only HTML that contains "mraid.js" after its first character is loaded;
						// the quoted name is replaced with the bridge script URL, a closing tag
						// and a second script tag for the mraid script, both built from
						// schemeHostFormat.
						if (rmHtml != null && rmHtml.indexOf("mraid.js") > 0) {
							rmHtml = rmHtml.replace("\"mraid.js\"",
									String.format(adapter.schemeHostFormat, "\"http", "my", "adsmogo")
									+ "/SDK/IOS/rm/mogoRM/android_mogo_bridge.js\"></script><script type=\"application/javascript\" src=\""
									+ String.format(adapter.schemeHostFormat, "http", "my", "adsmogo")
									+ "/SDK/IOS/rm/mogoRM/android_mraid.js\"");
							rmLoaded = 1;
						} else {
							rmLoaded = 0;
						}
						L.d("AdsMOGO SDK", ">>rmHtml>>" + rmHtml);
						if (rmLoaded != 0) {
							// The ad_url is used as base URL, so relative links in the fetched
							// page still resolve against it.
							adapter.adWebView.loadDataWithBaseURL(adapter.s2sResponse.getAd_url(), rmHtml, "text/html", "UTF-8", null);
						}
					} else if (!TextUtils.isEmpty(adapter.s2sResponse.getAd_html())) {
						String adHtml = adapter.s2sResponse.getAd_html();
						if (adHtml.indexOf("mraid.js") > 0) {
							adHtml = adHtml.replace("\"mraid.js\"",
									String.format(adapter.schemeHostFormat, "\"http", "my", "adsmogo")
									+ "/SDK/IOS/rm/mogoRM/android_mogo_bridge.js\"></script><script type=\"application/javascript\" src=\""
									+ String.format(adapter.schemeHostFormat, "http", "my", "adsmogo")
									+ "/SDK/IOS/rm/mogoRM/android_mraid.js\"");
							rmLoaded = 1;
						} else {
							rmLoaded = 0;
						}
						L.d("AdsMOGO SDK", ">>rmHtml>>" + adHtml);
						if (rmLoaded != 0) {
							adapter.adWebView.loadDataWithBaseURL(null, adHtml, "text/html", "UTF-8", null);
						}
					} else {
						rmLoaded = 0;
					}
					// A loaded rich-media page gets a 10 second timer; when nothing was loaded the
					// code falls through to the plain WebView.
					if (rmLoaded != 0) {
						adapter.startTimer(10000);
						return;
					}
				}
				adapter.adWebView = new WebView(adapter.activity);
				// Types 1051, 2051, 1039 and 2039 get an action tracker instead of the cc touch
				// handling; other types with cc mark the ration and watch touches.
				if (adapter.s2sResponse.getType() != 1051 && adapter.s2sResponse.getType() != 2051 && adapter.s2sResponse.getType() != 1039
						&& adapter.s2sResponse.getType() != 2039) {
					if (adapter.s2sResponse.isCc()) {
						adapter.getRation().isCc = true;
						adapter.adWebView.setOnTouchListener(new S2sDownTouchListener(adapter));
					}
				} else {
					adapter.tracker = new S2sActionListener(adapter, adapter.activity, adapter.adWebView);
				}
				adapter.adWebView.setWebViewClient(new S2sWebViewClient(adapter));
				adapter.adWebView.getSettings().setJavaScriptEnabled(true);
				adapter.adWebView.getSettings().setDefaultTextEncodingName("UTF-8");
				adapter.adWebView.setScrollBarStyle(33554432);
				if (Build.VERSION.SDK_INT >= 11) {
					adapter.adWebView.setLayerType(1, null);
				}
				adapter.adWebView.setBackgroundColor(0);
				if (!TextUtils.isEmpty(adapter.s2sResponse.getAd_url())) {
					// A URL page never sets the flag, because its HTML cannot be checked here.
					adapter.adsmogoJsFlag = 0;
					adapter.adWebView.loadUrl(adapter.s2sResponse.getAd_url());
				} else if (!TextUtils.isEmpty(adapter.s2sResponse.getAd_html())) {
					String adHtml = adapter.s2sResponse.getAd_html();
					String loadAction = adapter.signalHost + "?action=load";
					// Both sides of the condition are the same check, so the flag is 1 only when
					// the HTML contains the signal host with "?action=load".
					adapter.adsmogoJsFlag = adHtml.indexOf(loadAction) == -1 || adHtml.indexOf(loadAction) == -1 ? 0 : jsFlagOn;
					L.d("AdsMOGO SDK", "s2s adsmogoJs : " + adapter.adsmogoJsFlag);
					adapter.adWebView.loadDataWithBaseURL(null, adapter.s2sResponse.getAd_html(), "text/html", "UTF-8", null);
				} else {
					L.e("AdsMOGO SDK", "s2s Ad_url and Ad_html is null");
					// A reply with neither ad_url nor ad_html fails at once and does not wait for
					// the timer.
					adapter.handleResult(false, null);
				}
			}
		}
	}

	static String getPclkUrl(LegendS2sAdapter adapter) {
		// nextDouble() times the list size, cast down, gives an index from 0 to size minus 1; an
		// empty list makes get(0) throw.
		int index = (int) (new Random().nextDouble() * LegendRequestDomain.getThirdDomains().size());
		return "http://imp." + LegendRequestDomain.getSecondDomain()
				+ (String) LegendRequestDomain.getThirdDomains().get(index) + adapter.pclkPathFormat;
	}

	/**
	 * Each call tries the next mediated network in server order, and calls showApiAd once none are
	 * left or the reply lists none.
	 */
	static void showSdkAd(LegendS2sAdapter adapter) {
		L.i("AdsMOGO SDK", "s2sShowSdkAd");
		if (adapter.s2sResponse != null) {
			ArrayList networks = adapter.s2sResponse.getNetworks();
			if (networks == null) {
				adapter.showApiAd();
			} else {
				if (adapter.networkList == null) {
					// Copied only once, so later calls keep consuming the same list instead of
					// starting over.
					adapter.networkList = (ArrayList) networks.clone();
				}
				if (adapter.sdkNetworkLoader == null) {
					adapter.sdkNetworkLoader = new S2sAdapterCore(adapter, (LegendLayout) adapter.configInterface);
				}
				if (adapter.networkList != null) {
					if (adapter.networkList.size() <= 0) {
						adapter.showApiAd();
					} else {
						// The head is removed before the request, so a failed network is not tried
						// again.
						adapter.sdkNetworkLoader.buildAndRequestAdapter((Ration) adapter.networkList.remove(0));
					}
				}
			}
		} else {
			adapter.handleRequestResult(false, null, false);
		}
	}

	public final void handleResult(boolean success, ViewGroup group) {
		handleRequestResult(success, group, false);
	}

	/**
	 * Notifies the core listener at most once: the listener is cleared at the end, so later
	 * results, such as a timeout after success, are ignored.
	 */
	public final void dispatchRequestResult(boolean success, ViewGroup group, int width, int height) {
		shoutdownTimer();
		if (activity != null) {
			if (RIBAdcount != null) {
				// Success records the ration's current nid|type, which the reply may have changed;
				// failure records the values kept at construction.
				if (success) {
					RIBAdcount.getNidAndType()
							.put(getRation().nid + "|" + getRation().type, getRation().nid + "|" + getRation().type);
				} else {
					RIBAdcount.getNidAndType().put(adNid + "|" + adType, adNid + "|" + adType);
				}
			}
			// A finishing activity gets no callback, and the listener is then kept for a later
			// call.
			if (!activity.isFinishing() && adsMogoCoreListener != null) {
				if (!success) {
					adsMogoCoreListener.requestAdFail(group);
				} else {
					if (tracker != null && s2sResponse != null) {
						L.v("AdsMOGO SDK", "s2s suizong sendShowlog");
						tracker.sendShowlog(s2sResponse.getSsid(), s2sResponse.getAdid(), "");
					}
					adsMogoCoreListener.requestAdSuccess(group, getRation().type, width, height);
				}
				// With mediated networks, the keys from the loader's count are joined with no
				// separator, and "/type" is added when showRationType is set and the type is not
				// 2000; for example "n1|31" and "n2|45" with type 27 give "n1|31n2|45/27", in
				// HashMap order.
				if (s2sResponse != null && s2sResponse.getNetworks() != null && s2sResponse.getNetworks().size() > 0 && sdkNetworkLoader != null) {
					AdsCount count = sdkNetworkLoader.getAdsCount();
					if (count != null) {
						HashMap nidAndType = count.getNidAndType();
						if (nidAndType != null) {
							StringBuffer buffer = new StringBuffer();
							for (String key : (Set<String>) nidAndType.keySet()) {
								buffer.append(key);
							}
							if (showRationType && getRation().type != 2000) {
								buffer.append("/" + getRation().type);
							}
							String countPath = buffer.toString();
							if (!TextUtils.isEmpty(countPath)) {
								new S2sReimpThread(this, success, countPath).start();
							}
						}
					}
				}
				adsMogoCoreListener = null;
			}
		}
	}

	/**
	 * withoutSize reports -3 by -3 instead of the ad's pixel size.
	 */
	public final void handleRequestResult(boolean success, ViewGroup group, boolean withoutSize) {
		if (withoutSize) {
			dispatchRequestResult(success, group, -3, -3);
		} else {
			shoutdownTimer();
			// With no listener the timer is still stopped, but nothing else is done.
			if (adsMogoCoreListener != null) {
				// A successful cc reply wraps the view in a new rootLayout, centered at the ad's
				// size; toggleTipLayout needs that layout for its overlay.
				if (success && s2sResponse != null && s2sResponse.isCc()) {
					this.rootLayout = new RelativeLayout(activity);
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) adWidthPx, (int) adHeightPx);
					layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
					this.rootLayout.addView(group, layoutParams);
					dispatchRequestResult(success, this.rootLayout, (int) adWidthPx, (int) adHeightPx);
				} else {
					dispatchRequestResult(success, group, (int) adWidthPx, (int) adHeightPx);
				}
			}
		}
	}
}
