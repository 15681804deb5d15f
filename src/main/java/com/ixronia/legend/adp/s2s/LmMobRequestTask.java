/*
 * Fetches one interstitial ad on a worker thread and turns it into HTML. It fills a URL template
 * with the ration key, package name, user id, ad format, size and user agent, then issues an HTTP
 * GET using the adapter's timeout. It checks both the HTTP status and a "statuscode" field in the
 * JSON body. On success the adapter parses the response, and markup chosen by the ad type is
 * posted through the config handler as a ShowHtmlTask. Each failure path reports false to the
 * adapter instead.
 */
package com.ixronia.legend.adp.s2s;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.ixronia.legend.model.obj.Ration;
import com.ixronia.legend.util.L;
import com.ixronia.legend.util.GetUserInfo;

import java.lang.ref.WeakReference;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 请求广告网络信息
 */
final class LmMobRequestTask implements Runnable {

	/**
	 * 渠道管理者
	 */
	private Ration ration;
	
	/**
	 * 广告适配者
	 */
	private LXmXMXoXbInterstitialAPIAdapter adapter;
	
	/**
	 * 请求LmMob广告<BR>
	 */
	public LmMobRequestTask(LXmXMXoXbInterstitialAPIAdapter layerAdapter, LXmXMXoXbInterstitialAPIAdapter adapter,
			Ration ration) {
		// Only layerAdapter is stored; the second adapter argument is not used.
		this.adapter = layerAdapter;
		this.ration = ration;
	}

	@Override
	public void run() {
		// With no activity reference, or a cleared one, the request fails.
		WeakReference<Activity> activityReference = adapter.configInterface.getActivityReference();
		if (activityReference == null) {
			adapter.sendInterstitialRequestResult(false);
			return;
		}
		Activity activity = activityReference.get();
		if (activity == null) {
			adapter.sendInterstitialRequestResult(false);
			return;
		}
		String url = null;
		try {
			double lat = 0;
			String day = LXmXMXoXbInterstitialAPIAdapter.getUserAgent();
			String uid = GetUserInfo.getLmMobUID(activity);
			String packageName = GetUserInfo.getPackageName(activity);
			// The latitude is always sent as 0. Any format error leaves url null, so the request
			// block below is skipped after the failure is reported.
			url = String.format(LXmXMXoXbInterstitialAPIAdapter.adUrlTemplate, "account@admesh.example",
					ration.key, packageName, uid, lat, adapter.adFormat,
					day, adapter.heightPx, adapter.widthPx);
		} catch (Exception e) {
			L.e("AdMesh SDK", "LmMob parse JSON or Stringformat err :" + e);
			adapter.sendInterstitialRequestResult(false);
			url = null;
		}
		HttpClient httpClient = null;
		try {
			// Both the connect timeout and the read timeout use TIMEOUT_TIME. The finally block
			// shuts the connection manager down on every path, including the early returns.
			BasicHttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params,
			        LXmXMXoXbInterstitialAPIAdapter.TIMEOUT_TIME);
			HttpConnectionParams.setSoTimeout(params,
			        LXmXMXoXbInterstitialAPIAdapter.TIMEOUT_TIME);
			httpClient = new DefaultHttpClient(params);
			HttpGet httpGet;
			// When url is empty nothing is requested, and run ends without reporting any further
			// result.
			if(!TextUtils.isEmpty(url)){
				httpGet = new HttpGet(url);
				HttpResponse httpResponse;
				httpResponse = httpClient.execute(httpGet);
				StatusLine status = httpResponse.getStatusLine();
				if (status.getStatusCode() == HttpStatus.SC_OK) {
					String jstr = EntityUtils.toString(httpResponse
							.getEntity());
					JSONObject json = new JSONObject(jstr);
					int statuscode = json.getInt("statuscode");
					// HTTP 200 alone is not enough: the body's own statuscode must also be 200
					// before the response is parsed.
					if (statuscode != 200) {
						L.e("AdMesh SDK", "LmMob request statuscode:"
								+ statuscode);
						adapter.sendInterstitialRequestResult(false);
						return;
					}
					adapter.parseResponse(jstr);
					Handler handler = adapter.configInterface.getHandler();
					// If there is no handler, or parseResponse left adInfo null, run falls through
					// to the end without reporting success or failure.
					if (null != handler && adapter.adInfo != null) {
						String html = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>";
						// Types 2 and 5 give a 320x50 image link, 3 gives a 320x50 centred text
						// link, and 8 gives an image filling the view. Any other type posts only
						// the meta and style header.
						switch (adapter.adInfo.getType()) {
						case 5:
						case 2:
							// Values are HTML-escaped so that a quote inside a URL does not end
							// the single-quoted attribute early.
							html += String.format(
									"<a href='%s'><img width='320' height='50' src='%s'></img></a>",
									htmlEncode(adapter.adInfo.getClickurl()),
									htmlEncode(adapter.adInfo.getImgurl()));
							break;
						case 3:
							html += String.format(
									"<a href='%s'><div style='width:320px;height:50px;'><p style='line-height:50px;text-align:center'>%s</p></div></a>",
									htmlEncode(adapter.adInfo.getClickurl()),
									htmlEncode(adapter.adInfo.getTxt()));
							break;
						case 8:
							html += String.format(
									"<a href='%s'><img width='%s' height='%s' src='%s'></img></a>",
									htmlEncode(adapter.adInfo.getClickurl()),
									"100%", "100%",
									htmlEncode(adapter.adInfo.getImgurl()));
							break;
						default:
							break;
						}
						// loadWebView runs on the handler's thread, not on this worker.
						handler.post(new ShowHtmlTask(adapter, html));
						return;
					}
				} else {
					L.e("AdMesh SDK", "LmMob request StatusCode:"
							+ status.getStatusCode());
					adapter.sendInterstitialRequestResult(false);
					return;
				}
			}
		} catch (Exception e) {
			adapter.sendInterstitialRequestResult(false);
			L.e("AdMesh SDK", "LmMob request err:" + e);
			return;
		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
	}

	/**
	 * Returns null for null, which String.format then writes as the text "null".
	 */
	private static String htmlEncode(String value) {
		return value == null ? null : TextUtils.htmlEncode(value);
	}

}
