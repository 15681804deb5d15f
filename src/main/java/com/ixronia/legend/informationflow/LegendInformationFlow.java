/*
 * Public entry point: constructing it starts background work that sends offline data, reports
 * startup and loads the ad list into adList. getAd then picks an ad from that list. An ad listed
 * without details gets an AdInfoLoadTask, while a loaded one goes straight to the listener and is
 * reported. The tasks share this object's package fields (activity, appId, adList, listener) and
 * call back into postRequest and the two parsers. The listener should be set right after
 * construction, since the tasks skip callbacks while it is null.
 */
package com.ixronia.legend.informationflow;

import android.app.Activity;
import android.text.TextUtils;

import com.ixronia.legend.informationflow.util.DeviceInfo;
import com.ixronia.legend.util.L;
import com.ixronia.legend.informationflow.util.OfflineDataSender;
import com.ixronia.legend.informationflow.util.SafeScheduler;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.TimeUnit;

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
import org.json.JSONArray;
import org.json.JSONObject;

public class LegendInformationFlow {

	/**
	 * Null until setLegendInformationFlowListener runs, and every caller checks it first.
	 */
	protected LegendInformationFlowListener listener = null;

	/**
	 * Used for both the connect and the read timeout, in milliseconds, so 15000 is 15 seconds.
	 */
	private static int timeoutMillis = 15000;

	Activity activity;

    String appId;

	/**
	 * Null until AdListLoadTask finishes, and null again if the list reply fails to parse.
	 */
	InformationFlowList adList = null;

	private final SafeScheduler executor = new SafeScheduler();

	/**
	 * Parses a single-ad reply. A missing required key (adid, ad_type, clk_url, w, h or the type's
	 * media object) makes it return null, while a missing tracking array only sets that list to
	 * null. Example: ad_type 2 reads txt as a string, parses it again and takes text and icon from
	 * it.
	 */
	final InformationFlow parseInformationFlow(final String listJsonInfo) {
		InformationFlow informationFlow = new InformationFlow(activity, appId);
		int ad_type = 0;
		try {
			JSONObject listJson = new JSONObject(listJsonInfo);

			informationFlow.setAdid(listJson.getString("adid"));
			// Always true here, since this reply carries the full details.
			informationFlow.setIsgetAd(true);
			ad_type = listJson.getInt("ad_type");
			informationFlow.setAd_type(ad_type);
			informationFlow.setClickurl(listJson.getString("clk_url"));
			informationFlow.setWidth(listJson.getInt("w"));
			informationFlow.setHeight(listJson.getInt("h"));
			if (ad_type == 1) {
				JSONObject image = new JSONObject(listJson.getString("img"));

				informationFlow.setSrc(image.getString("src"));
				informationFlow.setHdsrc(image.getString("hdsrc"));
			} else if (ad_type == 7) {
				JSONObject image = new JSONObject(listJson.getString("gif"));

				informationFlow.setSrc(image.getString("src"));
				informationFlow.setHdsrc(image.getString("hdsrc"));
			} else if (ad_type == 2) {
				JSONObject image = new JSONObject(listJson.getString("txt"));

				informationFlow.setText(image.getString("text"));
				informationFlow.setIcon(image.getString("icon"));
			} else if (ad_type == 6) {
				JSONObject image = new JSONObject(listJson.getString("html"));

				informationFlow.setSnippet(image.getString("snippet"));
			} else if (ad_type == 9) {
				JSONObject image = new JSONObject(listJson.getString("custom"));

				informationFlow.setContent(image.getString("content"));
			}

			// Separate try blocks, so a bad imp_track drops neither clk_track nor the ad.
			try {
				JSONArray IJarr = listJson.getJSONArray("imp_track");

				ArrayList<String> imArr = new ArrayList<String>();
				for (int j = 0; j < IJarr.length(); j++) {
					imArr.add(IJarr.getString(j));
				}
				informationFlow.setImp_track(imArr);
			} catch (Exception e5) {
				e5.printStackTrace();
				informationFlow.setImp_track(null);
			}
			try {
				JSONArray CJarr = listJson.getJSONArray("clk_track");

				ArrayList<String> clArr = new ArrayList<String>();
				for (int k = 0; k < CJarr.length(); k++) {
					clArr.add(CJarr.getString(k));
				}
				informationFlow.setClk_track(clArr);
			} catch (Exception e5) {
				e5.printStackTrace();
				informationFlow.setClk_track(null);
			}

		} catch (Exception e) {
			L.e("Nova SDK", "parseInformationFlowJsonString Exception or not have ads " + e.getMessage());
			e.printStackTrace();
			informationFlow = null;
		}

		return informationFlow;
	}

	/**
	 * Parses the list reply: ad_count applies to every item, and each entry of ads becomes one
	 * InformationFlow, in order. With isGetAd false only adid and the count are read; with true
	 * each item is parsed as parseInformationFlow does. A failure on any required key returns null
	 * for the whole list, not a partial one. Example: ad_count 5 with two ads gives two items,
	 * each reporting 5.
	 */
	@SuppressWarnings("static-access")
	final InformationFlowList parseInformationFlowList(
			final String listJsonInfo, final boolean isGetAd) {

		int ad_type = 0;
		InformationFlowList informationFlowList = new InformationFlowList();
		try {
			JSONObject listJson = new JSONObject(listJsonInfo);
			int ad_count = listJson.getInt("ad_count");
			JSONArray ads = listJson.getJSONArray("ads");
			for (int i = 0; i < ads.length(); i++) {
				InformationFlow informationFlow = new InformationFlow(activity, appId);
				JSONObject json = (JSONObject) ads.get(i);
				informationFlow.setAdid(json.getString("adid"));
				informationFlow.setAd_count(ad_count);
				// These items stay placeholders until AdInfoLoadTask loads them.
				if (!isGetAd) {
					informationFlow.setIsgetAd(false);
				} else {
					informationFlow.setIsgetAd(true);
					ad_type = json.getInt("ad_type");
					informationFlow.setAd_type(ad_type);
					informationFlow.setClickurl(json.getString("clk_url"));
					informationFlow.setWidth(json.getInt("w"));
					informationFlow.setHeight(json.getInt("h"));
					if (ad_type == 1) {
						JSONObject image = new JSONObject(json.getString("img"));

						informationFlow.setSrc(image.getString("src"));
						informationFlow.setHdsrc(image.getString("hdsrc"));
					} else if (ad_type == 7) {
						JSONObject image = new JSONObject(json.getString("gif"));

						informationFlow.setSrc(image.getString("src"));
						informationFlow.setHdsrc(image.getString("hdsrc"));
					} else if (ad_type == 2) {
						JSONObject image = new JSONObject(json.getString("txt"));

						informationFlow.setText(image.getString("text"));
						informationFlow.setIcon(image.getString("icon"));
					} else if (ad_type == 6) {
						JSONObject html = new JSONObject(json.getString("html"));

						informationFlow.setSnippet(html.getString("snippet"));
					} else if (ad_type == 9) {
						JSONObject custom = new JSONObject(json.getString("custom"));

						informationFlow.setContent(custom.getString("content"));
					}

					// tracking lists are only read when full ad details were requested
					try {
						JSONArray IJarr = json.getJSONArray("imp_track");

						ArrayList<String> imArr = new ArrayList<String>();
						for (int j = 0; j < IJarr.length(); j++) {
							imArr.add(IJarr.getString(j));
						}
						informationFlow.setImp_track(imArr);
					} catch (Exception e5) {
						e5.printStackTrace();
						informationFlow.setImp_track(null);
					}
					try {
						JSONArray CJarr = json.getJSONArray("clk_track");

						ArrayList<String> clArr = new ArrayList<String>();
						for (int k = 0; k < CJarr.length(); k++) {
							clArr.add(CJarr.getString(k));
						}
						informationFlow.setClk_track(clArr);
					} catch (Exception e5) {
						e5.printStackTrace();
						informationFlow.setClk_track(null);
					}
				}

				informationFlowList.add(informationFlow);

			}
		} catch (Exception e) {
			L.e("Nova SDK", "parseListJsonString Exception or not have ads " + e.getMessage());
			e.printStackTrace();
			return null;
		}

		return informationFlowList;
	}

	private void startLoading(final Activity activity, final String appId,
			final int ad_count, final int ad_type, final int adwidth,
			final int adheight, final boolean isGetAd) {
		Activity act = activity;
		try {
			while (act.isChild()) {
				act = act.getParent();
			}
		} catch (Exception e) {
		}

		L.d("Nova SDK", "Welcome to use NovaInformationFlow SDK \nYour appId is " + appId);

		// Passes this.activity, which the constructor set before calling startLoading.
		new Thread(new OfflineDataSender(this.activity, appId)).start();

		new Thread(new SdkStartupTask(this, activity, appId)).start();
		
		// With zero delay the list load is queued on the scheduler at once instead of running on
		// the caller's thread.
		executor.schedule(new AdListLoadTask(this, activity, appId, ad_count, ad_type, adwidth, adheight, isGetAd),
				0L, TimeUnit.SECONDS);
		
	}

	/**
	 * Starts network work immediately, so results can arrive before the caller sets a listener.
	 */
	public LegendInformationFlow(final Activity activity,
			final String appId, final int ad_count, final int ad_type,
			final int adwidth, final int adheight, final boolean isGetAd) {
		this.activity = activity;
		this.appId = appId;
		startLoading(activity, appId, ad_count, ad_type, adwidth, adheight, isGetAd);
	}

	/**
	 * Posts the device id under UUID and the MAC address without colons, so "aa:bb:cc" becomes
	 * "aabbcc". It returns the body only on status 200. Any other status or an exception gives
	 * null, which every caller treats as an error. Each call makes a new client and shuts it down
	 * in finally.
	 */
	final String postRequest(String wallString) {
		HttpPost localHttpPost = null;
		localHttpPost = new HttpPost(wallString);

		String json = null;
		BasicHttpParams httpParams = new BasicHttpParams();

		HttpConnectionParams.setConnectionTimeout(httpParams, timeoutMillis);

		HttpConnectionParams.setSoTimeout(httpParams, timeoutMillis);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		java.util.List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		String IMEI = DeviceInfo.getDeviceId(activity);
		String MACAddress = DeviceInfo.getMacAddress(activity);
		if (!TextUtils.isEmpty(MACAddress)) {
			MACAddress = MACAddress.replaceAll(":", "");
		}
		nameValuePairs.add(new BasicNameValuePair("UUID", IMEI));
		nameValuePairs.add(new BasicNameValuePair("MAC", MACAddress));
		try {
			localHttpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
					"UTF-8"));
			HttpResponse localHttpResponse = httpClient.execute(localHttpPost);
			if (localHttpResponse.getStatusLine().getStatusCode() == 200) {
				String eitityContent = EntityUtils.toString(localHttpResponse
						.getEntity());
				json = eitityContent;
			} else {
				L.e("Nova SDK", "informationFlow StatusCode :"
								+ localHttpResponse.getStatusLine()
										.getStatusCode());
			}
		} catch (Exception e) {
			L.e("Nova SDK", "httpRequesGetHtml err:" + e);
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return json;

	}

	/**
	 * Picks a random index in adList, so a size of 4 gives 0 to 3. An unloaded ad is fetched on a
	 * new thread, which reports it there. A loaded ad goes to the listener on the caller's thread,
	 * then an AdReportTask reports it. A null or empty list calls onADError.
	 */
	public void getAd() {
		String adId = null;
		InformationFlow aInformationFlow = null;
		int index = 0;
		if (adList != null && adList.size() != 0) {
			Random random = new Random();
			int randomAdSource = random.nextInt(adList.size());
			aInformationFlow = adList.getInformationFlow(randomAdSource);
			if (!aInformationFlow.isIsgetAd()) {
				index = randomAdSource;
				new Thread(new AdInfoLoadTask(this, aInformationFlow, index)).start();
			} else {
				if (listener != null) {
					listener.onADSuccess(aInformationFlow);
				}
				adId = aInformationFlow.getAdid();
				
				new Thread(new AdReportTask(this, adId)).start();

			}
		} else {
			L.e("Nova SDK", "nova_Adlist is null or nova_Adlist.size == 0");
			if (listener != null) {
				listener.onADError();
			}
		}

	}

	/**
	 * Works like getAd with a caller-chosen index, which is not range-checked and must lie in 0 to
	 * size-1, or getInformationFlow throws.
	 */
	public void getAd(final int index) {
		String adId = null;
		if ((adList == null) || (adList.size() == 0)) {
			L.e("Nova SDK",
					"nova_Adlist is null or nova_Adlist.size == 0");
			if (listener != null) {
				listener.onADError();
			}
			return;
		}
		InformationFlow aInformationFlow = adList
				.getInformationFlow(index);
		if (!aInformationFlow.isIsgetAd()) {
			new Thread(new AdInfoLoadTask(this, aInformationFlow, index)).start();
		} else {
			if (listener != null) {
				listener.onADSuccess(aInformationFlow);
			}
			adId = aInformationFlow.getAdid();
			
			new Thread(new AdReportRetryTask(this, adId)).start();
		}

	}

	public void setLegendInformationFlowListener(
			final LegendInformationFlowListener informationFlowListener) {
		listener = informationFlowListener;
	}
}
