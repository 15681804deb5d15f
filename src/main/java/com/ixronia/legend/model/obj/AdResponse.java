/*
 * Holds a parsed ad response: status, ad count, content fields, and a Vector of beacon entries.
 */
package com.ixronia.legend.model.obj;

import java.util.Vector;

public class AdResponse {
	private int statuscode;
	/**
	 * adtotal is stored as given and is not checked against the size of beacon.
	 */
	private int adtotal;
	private String cid;
	private int type;
	private String txt;
	private String clickurl;
	private String imgurl;
	/**
	 * beacon is null until setBeacon is called. getBeacon returns the stored Vector itself, so
	 * changes to it are shared with whoever set it.
	 */
	private Vector beacon;
	public int getAdtotal() {
		return adtotal;
	}
	public Vector getBeacon() {
		return beacon;
	}
	public String getCid() {
		return cid;
	}
	public String getClickurl() {
		return clickurl;
	}
	public String getImgurl() {
		return imgurl;
	}
	public int getStatuscode() {
		return statuscode;
	}
	public String getTxt() {
		return txt;
	}
	public int getType() {
		return type;
	}
	public void setAdtotal(int adtotal) {
		this.adtotal = adtotal;
	}
	public void setBeacon(Vector beacon) {
		this.beacon = beacon;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public void setClickurl(String clickurl) {
		this.clickurl = clickurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public void setStatuscode(int statuscode) {
		this.statuscode = statuscode;
	}
	public void setTxt(String txt) {
		this.txt = txt;
	}
	public void setType(int type) {
		this.type = type;
	}
}
