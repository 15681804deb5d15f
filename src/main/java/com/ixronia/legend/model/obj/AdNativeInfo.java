/*
 * Holds one parsed native ad's content, images, and show, click and fee settings, each behind a
 * plain getter and setter.
 */
package com.ixronia.legend.model.obj;

/**
 *<p>广告解析类</p>
 *
 */
public class AdNativeInfo {
	/**
	 * Every field is a String and starts as null. The setters accept any value, including null,
	 * without checks.
	 */
	private String adid;
	private String clickcontent;
	/**
	 * bg, text and subtext are returned exactly as set, with no formatting or trimming here.
	 */
	private String bg;
	private String text;
	private String subtext;
	private String pic;
	private String icon;
	
	/**
	 * showtype, clicktype and feetype are stored as Strings, not numbers, so comparisons against
	 * them need String equality rather than ==.
	 */
	private String showtype;
	private String clicktype;
	private String reqid;//请求id
	private String feetype;
	/**
	 * 计费码
	 */
	private String feecode;
	public String getAdid() {
		return adid;
	}
	public String getBg() {
		return bg;
	}
	public String getClickcontent() {
		return clickcontent;
	}
	public String getClicktype() {
		return clicktype;
	}
	public String getFeecode() {
		return feecode;
	}
	public String getFeetype() {
		return feetype;
	}
	public String getIcon() {
		return icon;
	}
	public String getPic() {
		return pic;
	}
	public String getReqid() {
		return reqid;
	}
	public String getShowtype() {
		return showtype;
	}
	public String getSubtext() {
		return subtext;
	}
	public String getText() {
		return text;
	}
	public void setAdid(String adid) {
		this.adid = adid;
	}
	public void setBg(String bg) {
		this.bg = bg;
	}
	public void setClickcontent(String clickcontent) {
		this.clickcontent = clickcontent;
	}
	public void setClicktype(String clicktype) {
		this.clicktype = clicktype;
	}
	public void setFeecode(String feecode) {
		this.feecode = feecode;
	}
	public void setFeetype(String feetype) {
		this.feetype = feetype;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public void setReqid(String reqid) {
		this.reqid = reqid;
	}
	public void setShowtype(String showtype) {
		this.showtype = showtype;
	}
	public void setSubtext(String subtext) {
		this.subtext = subtext;
	}
	public void setText(String text) {
		this.text = text;
	}
}
