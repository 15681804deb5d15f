/*
 * Loads an ad configuration bundled in the app's assets as "<appid>.config", picks the section for
 * the current ad type and country, and stores the parsed result. startConfig resolves the activity
 * and config center from configInterface, reads the asset with readStream, then hands the text to
 * parseOfflineConfigurationString. A parsed result goes into the shared static configTable and the
 * center's data list. The raw section is persisted through LegendAdapterFactory.saveConfig. Unlike
 * the other sources, this one never hands the request to next.
 */
package com.ixronia.legend.controller.adsmogoconfigsource;

import android.app.Activity;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.ixronia.legend.adapter.LegendAdapterFactory;
import com.ixronia.legend.itl.LegendConfigInterface;
import com.ixronia.legend.util.L;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public final class OfflineConfigSource extends LegendConfigSource {

	public OfflineConfigSource(LegendConfigInterface configInterface) {
		super(configInterface);
	}

	@Override
	public final void startConfig() {
		LegendConfigCenter configCenter;
		Activity activity;
		try {
			L.v("AdsMOGO SDK", "read Offline File");
			if (configInterface == null) {
				L.i("AdsMOGO SDK", "LegendConfigSourceOfflineFile refreshConfig adsMogoConfigInterface is null");
				return;
			}

			WeakReference weakReference = configInterface.getActivityReference();
			if (weakReference == null) {
				L.e("AdsMOGO SDK", "weakReference is null");
				return;
			}

			// The activity is held weakly; if it has already been collected, get returns null and
			// the load is abandoned with only a log entry.
			activity = (Activity) weakReference.get();
			if (activity == null) {
				L.e("AdsMOGO SDK", "activity is null");
				return;
			}
			
			configCenter = configInterface.getLegendConfigCenter();
			if (configCenter == null) {
				L.e("AdsMOGO SDK", "configCenter is null");
				return;
			}

			String appid = configCenter.getAppid();
			int adType = configCenter.getAdType();
			// For appid "abc" the asset looked up is "abc.config" at the root of the assets
			// folder.
			String fileName = appid + ".config";
			
			AssetManager am = activity.getAssets();
			// A missing asset makes open throw IOException, caught below, so the absence of an
			// offline file only produces a verbose log and nothing is stored.
			InputStream configStream = am.open(fileName);
			String configString = readStream(configStream);

			// 将离线文件转换成配置策略
			parseOfflineConfigurationString(configString, appid, adType);
		} catch (IOException e) {
			L.v("AdsMOGO SDK", "No Offline File");
		}
	}

	/**
	 * Reads the whole stream line by line through an 8 KB buffer and appends "\n" after every
	 * line, so "a\r\nb" becomes "a\nb\n". The stream is closed in finally. A failure while reading
	 * or closing returns null, and because the return inside finally wins, a close failure yields
	 * null even after a complete read.
	 */
	private static String readStream(InputStream is) {
		BufferedReader reader = new BufferedReader(
				new InputStreamReader(is), 8 * 1024);
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			L.e("AdsMOGO SDK", "Caught IOException in convertStreamToString()", e);
			return null;
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				L.e("AdsMOGO SDK", "Caught IOException in convertStreamToString()", e);
				return null;
			}
		}
		return sb.toString();
	}
	
	/**
	 * Resolves the activity and center again because saveConfig needs the activity; any missing
	 * piece returns before parsing.
	 */
	private void parseOfflineConfigurationString(String configString, String appid, int adType) {

		Activity activity;
		LegendConfigCenter configCenter;
		if (configInterface == null) {
			L.i("AdsMOGO SDK", "LegendConfigSourceOfflineFile parseOfflineConfigurationString adsMogoConfigInterface is null");
			return;
		}

		WeakReference weakReference = configInterface.getActivityReference();
		if (weakReference == null) {
			L.e("AdsMOGO SDK", "weakReference is null");
			return;
		}

		activity = (Activity) weakReference.get();
		if (activity == null) {
			L.e("AdsMOGO SDK", "activity is null");
			return;
		}
		
		configCenter = configInterface.getLegendConfigCenter();
		if (configCenter == null) {
			L.e("AdsMOGO SDK", "configCenter is null");
			return;
		}
		
		try {
			// Malformed text, or a null string from readStream, ends up in one of the catch blocks
			// below, so nothing is cached or saved.
			JSONObject jsonObject = new JSONObject(configString); // 将传入的配置策略转化成json

			// 读取默认广告类型。如果是全屏,则获取全屏的全球或者国内策略。如果不是全屏，则获得正常的全球或者全内策略
			String countryCode = configCenter.getCountryCode();

			JSONObject jsonConfig;
			// Type 6 selects the fullscreen section and any other type the banner section. Country
			// "cn" in any letter case picks the _cn variant and every other code picks _en. For
			// example, adType 6 with "CN" reads "fullscreen_cn", and adType 2 with "us" reads
			// "banner_en". A missing section throws JSONException and a null country code throws
			// NullPointerException; both are caught.
			if (adType == 6) {
				if (countryCode.equalsIgnoreCase("cn")) {
					jsonConfig = jsonObject.getJSONObject("fullscreen_cn");
				} else {
					jsonConfig = jsonObject.getJSONObject("fullscreen_en");
				}
			} else {
				if (countryCode.equalsIgnoreCase("cn")) {
					jsonConfig = jsonObject.getJSONObject("banner_cn");
				} else {
					jsonConfig = jsonObject.getJSONObject("banner_en");
				}
			}
					 
			// The raw section is saved even when parseConfig returns null, so the stored copy does
			// not depend on parsing succeeding.
			if (!TextUtils.isEmpty(jsonConfig.toString())) {
				
				// 解析配置策略
				LegendConfigData data = LegendAdapterFactory.parseConfig(
						jsonConfig.toString(), countryCode);

				// 解析成功添加到内存
				if (data != null) {
					// The cache key is plain concatenation, so appid "abc", type 6 and "cn" give
					// "abc6cn"; the other sources read and write the same key.
					LegendConfigCenter.configTable.put(appid + adType + countryCode, data);
					configCenter.adsMogoConfigDataList.add(data);
				}

				// 保存配置
				LegendAdapterFactory.saveConfig(activity, 
						appid, 
						adType+"",
						countryCode,
						jsonConfig.toString());
			}
		} catch (JSONException e) {
			L.e("AdsMOGO SDK",
					"Unable to parse response from JSON. This may or may not be fatal.", e);
		} catch (NullPointerException e) {
			L.e("AdsMOGO SDK",
					"Unable to parse response from JSON. This may or may not be fatal.", e);
		}
	
	}

}
