/*
 * Holds one count report: device identifiers read at construction, app and config identifiers, ad
 * type, URL type, the shown Ration, and an ordered map of nid_type entries. The core fills it in
 * and passes it, or a clone, to CountReportTask on a new thread.
 */
package com.ixronia.legend.itl;

import android.content.Context;

import com.ixronia.legend.model.obj.Ration;
import com.ixronia.legend.util.GetUserInfo;

import java.util.LinkedHashMap;

public class LegendInterstitialCount {
	private String uuid;
	private String mac;
	private String imei;
	private String androidId;
	private int v;
	private int adtype;
	private String aid;
	private String cn;
	private String thirdDomain;
	/**
	 * Key and value are the same "nid_type" string, so the map keeps each entry once, in insertion
	 * order.
	 */
	private LinkedHashMap nidAndType;
	/**
	 * Set by the core to 1 or 2 for a request result, 3 for a show attempt, 4 for a show or play
	 * end, and 5 for a click.
	 */
	private int urlType;
	private Ration showRation;

	/**
	 * Leaves every field unset, including a null nidAndType; clone fills in every field
	 * afterwards.
	 */
	public LegendInterstitialCount() {

	}
	
	public LegendInterstitialCount(Context activity) {
		this.uuid = GetUserInfo.getDeviceID(activity);
		// Colons are removed from the MAC value before it is stored.
		this.mac = GetUserInfo.getIDByMAC(activity).replace(":", "");
		this.imei = GetUserInfo.getImei(activity);
		this.androidId = GetUserInfo.getAndroidId(activity);
		this.v = 323;
		// Starts each count with an empty map for nid_type entries.
		this.nidAndType = new LinkedHashMap();
	}
	
	@Override
	public LegendInterstitialCount clone() {
		// Fields are copied one by one, but nidAndType and showRation are passed as the same
		// objects, so the clone and the original share one map.
		LegendInterstitialCount intersCount = new LegendInterstitialCount();

		intersCount.setAdtype(adtype);
		intersCount.setNidAndType(nidAndType);
		intersCount.setAid(aid);
		intersCount.setCn(cn);
		intersCount.setUuid(uuid);
		intersCount.setV(v);
		intersCount.setUrlType(urlType);
		intersCount.setMac(mac);
		intersCount.setImei(imei);
		intersCount.setAndroidId(androidId);
		intersCount.setThirdDomain(thirdDomain);
		intersCount.setShowRation(getShowRation());

		return intersCount;
	}
	
	public int getAdtype() {
		return adtype;
	}

	public String getAid() {
		return aid;
	}

	public String getAndroidId() {
		return androidId;
	}

	public String getCn() {
		return cn;
	}

	public String getImei() {
		return imei;
	}

	public String getMac() {
		return mac;
	}

	public LinkedHashMap getNidAndType() {
		return nidAndType;
	}

	
	public Ration getShowRation() {
		return showRation;
	}

	public String getThirdDomain() {
		return thirdDomain;
	}
	
	public int getUrlType() {
		return urlType;
	}
	
	public String getUuid() {
		return uuid;
	}

	public int getV() {
		return v;
	}

	public void setAdtype(int adtype) {
		this.adtype = adtype;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public void setAndroidId(String androidId) {
		this.androidId = androidId;
	}

	public void setCn(String cn) {
		this.cn = cn;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setNidAndType(LinkedHashMap nidAndType) {
		this.nidAndType = nidAndType;
	}
	
	public void setShowRation(Ration showRation) {
		this.showRation = showRation;
	}
	
	public void setThirdDomain(String thirdDomain) {
		this.thirdDomain = thirdDomain;
	}
	
	public void setUrlType(int urlType) {
		this.urlType = urlType;
	}
	
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setV(int v) {
		this.v = v;
	}
}
