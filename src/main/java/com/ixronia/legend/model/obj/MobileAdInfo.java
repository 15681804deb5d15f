/*
 * Holds one parsed mobile ad's identifiers, content, click and display settings, app details and
 * SMS data, plus two lists of monitoring entries.
 */
package com.ixronia.legend.model.obj;

import java.util.ArrayList;

/**
 *<p>广告解析类</p>
 *
 */
public class MobileAdInfo {
	//id
	private String sessionid;
	
	/**
	 * aid, ad_type and click_type are ints and read 0 until set. The String fields read null.
	 */
	private int aid;
	
	private String body;
	
	//点击url
	private String url;
	//图片
	private String img;
	/**
	 * 广告类型
	 */
	private int ad_type;
	
	private String adtext;
	
	/**
	 * 点击类型
	 */
	private int click_type; 
	
	private String backgroundcolor;
	
	private String appname;
	
	private String iconurl;
	/**
	 * 点击监控
	 */
	private ArrayList click_count = new ArrayList();
	/**
	 * 展示监控
	 */
	private ArrayList display_count = new ArrayList();
	
	/**
	 * sms_tel and sms_text are stored as given, with no format check.
	 */
	private String sms_tel;
	
	private String sms_text;

	public int getAd_type() {
		return ad_type;
	}

	public String getAdtext() {
		return adtext;
	}

	public int getAid() {
		return aid;
	}

	public String getAppname() {
		return appname;
	}

	public String getBackgroundcolor() {
		return backgroundcolor;
	}

	public String getBody() {
		return body;
	}

	public ArrayList getClick_count() {
		return click_count;
	}

	public int getClick_type() {
		return click_type;
	}

	public ArrayList getDisplay_count() {
		return display_count;
	}

	
	public String getIconurl() {
		return iconurl;
	}

	public String getImg() {
		return img;
	}


	public String getSessionid() {
		return sessionid;
	}

	public String getSms_tel() {
		return sms_tel;
	}

	public String getSms_text() {
		return sms_text;
	}

	/**
	 * getType and setType are a second name for ad_type, so setType(2) and setAd_type(2) have the
	 * same effect, and getAd_type then returns 2.
	 */
	public int getType() {
		return ad_type;
	}
	public String getUrl() {
		return url;
	}

	public void setAd_type(int ad_type) {
		this.ad_type = ad_type;
	}

	public void setAdtext(String adtext) {
		this.adtext = adtext;
	}

	public void setAid(int aid) {
		this.aid = aid;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public void setBackgroundcolor(String backgroundcolor) {
		this.backgroundcolor = backgroundcolor;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setClick_type(int click_type) {
		this.click_type = click_type;
	}

	public void setIconurl(String iconurl) {
		this.iconurl = iconurl;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public void setSms_tel(String sms_tel) {
		this.sms_tel = sms_tel;
	}

	public void setSms_text(String sms_text) {
		this.sms_text = sms_text;
	}

	public void setType(int ad_type) {
		this.ad_type = ad_type;

	}
	public void setUrl(String url) {
		this.url = url;
	}
}
