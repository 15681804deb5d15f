/*
 * A Serializable record of one ad, stored as plain fields with getters and setters and no logic of
 * its own. Nearly every value is a String, including coordinates and sizes such as confirmX or
 * confirmWidth, so any numeric use has to parse it. The two collections are raw types and are
 * stored and returned by reference.
 */
package com.ixronia.legend.ycm.android.ads.base;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class AdEntity implements Serializable {

	private String adCid;
	private String adMid;
	private String aid;
	private String clickUrl;
	private String confirmHeight;
	private String confirmWidth;
	private String confirmX;
	private String confirmY;
	private String dst;
	/**
	 * False until setOpenSys is called.
	 */
	private boolean isOpenSys = false;
	private String guid;
	/**
	 * Defaults to an empty string rather than null, unlike the other String fields, so it reads
	 * non-null unless a setter stores null.
	 */
	private String ispad = "";
	private String lat;
	private String lng;
	private ArrayList materialList;
	private String mpp;
	/**
	 * A String here, unlike the boolean field of the same name in AdInitData.
	 */
	private String needReset;
	private String rt;
	private HashMap trackList;
	private String type;

	public AdEntity() {

	}

	public String getAdCid() {
		return adCid;
	}

	public String getAdMid() {
		return adMid;
	}

	public String getAid() {
		return aid;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	public String getConfirmHeight() {
		return confirmHeight;
	}

	public String getConfirmWidth() {
		return confirmWidth;
	}

	public String getConfirmX() {
		return confirmX;
	}

	public String getConfirmY() {
		return confirmY;
	}

	public String getDst() {
		return dst;
	}

	public String getGuid() {
		return guid;
	}

	public String getIspad() {
		return ispad;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	/**
	 * Returns the stored list itself; changes made through the result alter this entity.
	 */
	public ArrayList getMaterialList() {
		return this.materialList;
	}

	public String getMpp() {
		return mpp;
	}

	public String getNeedReset() {
		return needReset;
	}

	public String getRt() {
		return rt;
	}

	/**
	 * Shares the map the same way as getMaterialList; it is not copied.
	 */
	public HashMap getTrackList() {
		return trackList;
	}

	public String getType() {
		return type;
	}

	public boolean isOpenSys() {
		return isOpenSys;
	}

	public void setAdCid(String adCid) {
		this.adCid = adCid;
	}

	public void setAdMid(String adMid) {
		this.adMid = adMid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	public void setConfirmHeight(String confirmHeight) {
		this.confirmHeight = confirmHeight;
	}

	public void setConfirmWidth(String confirmWidth) {
		this.confirmWidth = confirmWidth;
	}

	public void setConfirmX(String confirmX) {
		this.confirmX = confirmX;
	}

	public void setConfirmY(String confirmY) {
		this.confirmY = confirmY;
	}

	public void setDst(String dst) {
		this.dst = dst;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setIspad(final String ispad) {
		this.ispad = ispad;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	/**
	 * Keeps the caller's list reference, so later changes the caller makes show up here.
	 */
	public void setMaterialList(ArrayList materialList) {
		this.materialList = materialList;
	}

	public void setMpp(String mppStr) {
		this.mpp = mppStr;
	}

	public void setNeedReset(String needReset) {
		this.needReset = needReset;
	}

	public void setOpenSys(final boolean isOpenSys) {
		this.isOpenSys = isOpenSys;
	}

	public void setRt(final String rt) {
		this.rt = rt;
	}

	public void setTrackList(HashMap trackList) {
		this.trackList = trackList;
	}

	public void setType(String type) {
		this.type = type;
	}

}
