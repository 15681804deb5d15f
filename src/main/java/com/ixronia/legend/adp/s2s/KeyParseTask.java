/*
 * Parses the ration key as JSON such as {"appid":"a1","appsecret":"s1"} and stores it as appInfo
 * {"a1","s1"} before requesting an ad. A missing field makes getString throw, and an empty value
 * is rejected; both end in notifyAdResult(false, null).
 */
package com.ixronia.legend.adp.s2s;

import android.text.TextUtils;

import org.json.JSONObject;

import com.ixronia.legend.util.L;

final class KeyParseTask  implements Runnable {
	private AXdXuXuAdapter adapter;
	KeyParseTask(AXdXuXuAdapter adp){
		this.adapter = adp;
	}
	@Override
	public final void run() {
		try {
			JSONObject jsonObject = new JSONObject(adapter.getRation().key);
			String appid = jsonObject.getString("appid");
			String appsecret = jsonObject.getString("appsecret");
			if(!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(appsecret))
			{
				adapter.appInfo = new String[]{appid,appsecret};
				adapter.requestAd();
			}else {
				L.e("AdsMOGO SDK", "get key err");
				adapter.notifyAdResult(false,null);
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "get key err");
			adapter.notifyAdResult(false,null);
		}
	}
}
