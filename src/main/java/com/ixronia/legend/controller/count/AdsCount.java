package com.ixronia.legend.controller.count;

import android.content.Context;

import com.ixronia.legend.util.GetUserInfo;

import java.util.LinkedHashMap;

/**
 * Banner count payload: device identifiers, app id, country, ad type, city, the blank flag and the
 * queued "nid|type" keys of the requested rations.
 */
public class AdsCount {
	private String uuid;
	private String mac;
	private String imei;
	private String androidId;
	private String aid;
	private String cn;
	private int adtype;
	private String lc;
	private int bk;
	private String thirdDomain;
	private LinkedHashMap<String, String> nidAndType = new LinkedHashMap<String, String>();

	private AdsCount() {
	}

	public AdsCount(Context context) {
		this.uuid = GetUserInfo.getDeviceID(context);
		this.mac = GetUserInfo.getIDByMAC(context).replace(":", "");
		this.imei = GetUserInfo.getImei(context);
		this.androidId = GetUserInfo.getAndroidId(context);
	}

	@Override
	public AdsCount clone() {
		AdsCount count = new AdsCount();
		count.uuid = uuid;
		count.mac = mac;
		count.imei = imei;
		count.androidId = androidId;
		count.aid = aid;
		count.cn = cn;
		count.adtype = adtype;
		count.lc = lc;
		count.bk = bk;
		count.thirdDomain = thirdDomain;
		count.nidAndType = new LinkedHashMap<String, String>(nidAndType);
		return count;
	}

	public LinkedHashMap<String, String> getNidAndType() {
		return nidAndType;
	}

	public String getUuid() {
		return uuid;
	}

	public String getMac() {
		return mac;
	}

	public String getImei() {
		return imei;
	}

	public String getAndroidId() {
		return androidId;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getCn() {
		return cn;
	}

	public void setCn(String cn) {
		this.cn = cn;
	}

	public int getAdtype() {
		return adtype;
	}

	public void setAdtype(int adtype) {
		this.adtype = adtype;
	}

	public String getLc() {
		return lc;
	}

	public void setLc(String lc) {
		this.lc = lc;
	}

	public int getBk() {
		return bk;
	}

	public void setBk(int bk) {
		this.bk = bk;
	}

	public String getThirdDomain() {
		return thirdDomain;
	}

	public void setThirdDomain(String thirdDomain) {
		this.thirdDomain = thirdDomain;
	}
}
