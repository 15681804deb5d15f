/*
 * Fetches full details for one ad that was listed without them, parses the reply and stores it
 * back into the owner's list slot before telling the owner's listener. It runs on its own thread,
 * started by LegendInformationFlow.getAd. On success it starts an AdInfoReportTask for the loaded
 * ad.
 */
package com.ixronia.legend.informationflow;

import android.text.TextUtils;

import com.ixronia.legend.util.L;
import com.ixronia.legend.util.LegendRequestDomain;

import java.util.Random;

final class AdInfoLoadTask implements Runnable {
	/**
	 * Package-visible so AdInfoReportTask can reach the activity and appId through this task.
	 */
	final LegendInformationFlow owner;
	private InformationFlow flow;
	private int index;

	public AdInfoLoadTask(final LegendInformationFlow owner,
			final InformationFlow flow, final int index) {
		this.owner = owner;

		this.flow = flow;
		this.index = index;

	}

	public final void run() {
		String enQuery = "http://cfg." + LegendRequestDomain.getSecondDomain();
		String url = null;
		String realDomain;
		// Picks one entry of getThirdDomains at random as the host suffix; an empty list would
		// make nextInt throw.
		realDomain = (String) LegendRequestDomain.getThirdDomains().get(new Random().nextInt(LegendRequestDomain.getThirdDomains().size()));
		enQuery += realDomain;
		url = enQuery + "/adinfo/%s/%s/%s";
		url = String.format(url, 315, owner.appId, flow.getAdid());
		L.e("Nova SDK", url);
		String json = owner.postRequest(url);
		if (TextUtils.isEmpty(json)) {
			L.e("Nova SDK", "novaInformationFlow  adinfo json is null");
			if (owner.listener != null) {
				owner.listener.onADError();
			}
		} else {
			L.i("Nova SDK", "getInfor json>>>>\n" + json);

			// Replaces the placeholder with the parsed result, which is null when the reply lacks
			// a required key.
			flow = owner.parseInformationFlow(json);
			if (flow == null) {
				L.e("Nova SDK", "novaInformationFlow  parseInformationFlowJsonString is error");
				
				if (owner.listener != null) {
					owner.listener.onADError();
				}
			} else {
				String adId = flow.getAdid();
				new Thread(new AdInfoReportTask(this, adId)).start();
				flow.setIsgetAd(true);
				// The count becomes the current list size, not the ad_count the list reply
				// carried.
				flow.setAd_count(owner.adList.size());
				// index must still be valid in adList, because set replaces an entry and never
				// grows the list.
				owner.adList.set(index, flow);
				if (owner.listener != null) {
					owner.listener.onADSuccess(flow);
				}
			}
		}
	}
}
