/*
 * Serializable value object for one ad entry, covering tracking URL lists, HTML content, links and
 * video settings, read and written through plain accessors. promptInstall can also be reached
 * directly as a public field. Two accessor pairs do not match their field names: getCc and
 * setCc(String) work on ccText, while isCc and setCc(boolean) work on cc.
 */
package com.ixronia.legend.model.obj;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization of this object succeeds only if every object held in the three ArrayList
 * fields is itself serializable.
 */
public class  AdData implements Serializable{
	
	/**
	 * la_type, videoType, videoClosable and promptInstall start at 0, and cc starts false. The
	 * other int fields also default to 0.
	 */
	private int la_type = 0;
	private int status;
	private String ssid;
	private String sid;
	private int type;
	/**
	 * The three lists start as null, not empty, so getImp_url, getClk_url and getNetworks return
	 * null until their setters run, and callers must check before iterating. The setters store the
	 * list reference itself, so later changes to that list show through the getters.
	 */
	private ArrayList imp_url = null;
	private ArrayList clk_url = null;
	private String ad_html;
	private int rm;
	private String adid;
	private ArrayList networks = null;
	private int ach;
	private String durl;
	private String iurl;
	private String pkg;
	private String rurl;
	private String ad_url;
	private String wh;
	private boolean cc = false;
	private String ccText;
	private String rmHtml;
	public int promptInstall = 0;
	private int adSize;
	private String title;
	
	private int videoType = 0;
	private String videoUrl;
	private int videoClosable = 0;
	private String videoExt;
	private String videoClkUrl;
	
	public int getAch() {
		return ach;
	}

	public int getAdSize() {
		return adSize;
	}

	public String getAd_html() {
		return ad_html;
	}
	
	public String getAd_url() {
		return ad_url;
	}

	public String getAdid() {
		return adid;
	}

	/**
	 * Returns ccText, the String stored by setCc(String). The boolean flag is read with isCc
	 * instead.
	 */
	public String getCc() {
		return ccText;
	}

	public ArrayList getClk_url() {
		return clk_url;
	}

	public String getDurl() {
		return durl;
	}

	public ArrayList getImp_url() {
		return imp_url;
	}

	public String getIurl() {
		return iurl;
	}

	public int getLa_type() {
		return la_type;
	}

	public ArrayList getNetworks() {
		return networks;
	}

	public String getPkg() {
		return pkg;
	}
	
	public int getPromptInstall() {
		return promptInstall;
	}

	public int getRm() {
		return rm;
	}
	
	public String getRmHtml() {
		return rmHtml;
	}

	public String getRurl() {
		return rurl;
	}

	public String getSid() {
		return sid;
	}

	public String getSsid() {
		return ssid;
	}

	public int getStatus() {
		return status;
	}
	
	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}
	
	public String getVideoClkUrl() {
		return videoClkUrl;
	}
	
	public int getVideoClosable() {
		return videoClosable;
	}

	public String getVideoExt() {
		return videoExt;
	}

	public int getVideoType() {
		return videoType;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public String getWh() {
		return wh;
	}

	public boolean isCc() {
		return cc;
	}

	/**
	 * Stores the argument in ach. The parameter name differs from the field, but no conversion is
	 * made.
	 */
	public void setAch(int actionType) {
		this.ach = actionType;
	}

	public void setAdSize(int adSize) {
		this.adSize = adSize;
	}

	public void setAd_html(String adHtml) {
		this.ad_html = adHtml;
	}

	public void setAd_url(String adUrl) {
		this.ad_url = adUrl;
	}

	public void setAdid(String adid) {
		this.adid = adid;
	}

	/**
	 * Overloaded with setCc(String). The argument type picks the field: a boolean sets cc, and a
	 * String sets ccText.
	 */
	public void setCc(boolean cc) {
		this.cc = cc;
	}

	public void setCc(String ccText) {
		this.ccText = ccText;
	}

	public void setClk_url(ArrayList clkUrl) {
		this.clk_url = clkUrl;
	}

	public void setDurl(String durl) {
		this.durl = durl;
	}

	public void setImp_url(ArrayList list) {
		this.imp_url = list;
	}

	public void setIurl(String iurl) {
		this.iurl = iurl;
	}

	public void setLa_type(int la_type) {
		this.la_type = la_type;
	}

	public void setNetworks(ArrayList networks) {
		this.networks = networks;
	}

	public void setPkg(String pkg) {
		this.pkg = pkg;
	}

	public void setPromptInstall(int promptInstall) {
		this.promptInstall = promptInstall;
	}
	
	public void setRm(int rm) {
		this.rm = rm;
	}
	
	public void setRmHtml(String rmHtml) {
		this.rmHtml = rmHtml;
	}
	
	

	public void setRurl(String rurl) {
		this.rurl = rurl;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public void setStatus(int status) {
		this.status = status;
	}


	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setVideoClkUrl(String videoClkUrl) {
		this.videoClkUrl = videoClkUrl;
	}

	public void setVideoClosable(int videoClosable) {
		this.videoClosable = videoClosable;
	}

	public void setVideoExt(String videoExt) {
		this.videoExt = videoExt;
	}

	public void setVideoType(int videoType) {
		this.videoType = videoType;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public void setWh(String wh) {
		this.wh = wh;
	}
	
}
