/*
 * Requests the ad list from a randomly chosen domain, parses it into the owner's adList and tells
 * the listener whether any ads came back. LegendInformationFlow schedules it once from its
 * constructor. getAd depends on adList, which stays null until this task finishes.
 */
package com.ixronia.legend.informationflow;

import android.app.Activity;
import android.text.TextUtils;

import com.ixronia.legend.informationflow.util.DeviceInfo;
import com.ixronia.legend.util.L;
import com.ixronia.legend.util.LegendRequestDomain;

import java.util.Random;

final class AdListLoadTask implements Runnable {
	private LegendInformationFlow flow;
	private Activity activity;
	private String appId;
	private int adCount;
	private int adType;
	private int width;
	private int height;
	private boolean isGetAd;

	public AdListLoadTask(final LegendInformationFlow flow,
			final Activity activity, final String appId, final int adCount,
			final int adType, final int width, final int height,
			final boolean isGetAd) {
		this.flow = flow;
		this.activity = activity;
		this.appId = appId;
		this.adCount = adCount;
		this.adType = adType;
		this.width = width;
		this.height = height;
		this.isGetAd = isGetAd;
	}

	public final void run() {
		String url = null;
		String realDomain;
		int ads;
		realDomain = (String) LegendRequestDomain.getThirdDomains().get(new Random().nextInt(LegendRequestDomain.getThirdDomains().size()));

		// The nine placeholders are filled in order below: a fixed number, appId, adCount, "2",
		// client parameters, adType, width, height and the ads flag.
		url = "http://cfg." + LegendRequestDomain.getSecondDomain() + realDomain + "/adlist/%s/%s/%s/%s/%s/%s/%s/%s/%s";
		ads = 0;
		// The boolean travels in the path as 1 or 0.
		if (isGetAd) {
			ads = 1;
		}
		
		url = String.format(url, 315, appId, adCount, "2", DeviceInfo.getClientParam(activity), adType, width, height, ads);
		
		L.d("Nova SDK", "InformationFlowUtil adlist url>>>> " + url);
		String json = flow.postRequest(url);
		L.i("Nova SDK", "getlist josn>>>>>>\n" + json);
		if (!TextUtils.isEmpty(json)) {

			// Overwrites adList even when parsing fails, so a bad reply leaves it null.
			flow.adList = flow.parseInformationFlowList(json, isGetAd);
			if (flow.listener != null) {
				// An empty but valid list is reported as an error, the same as a null one.
				if (flow.adList != null && flow.adList.size() > 0) {
					flow.listener.onSuccess();
				} else {
					flow.listener.onError();
				}
			}
		} else {
			if (flow.listener != null) {
				flow.listener.onError();
			}
			L.e("Nova SDK", "json is null");
		}

	}
}
