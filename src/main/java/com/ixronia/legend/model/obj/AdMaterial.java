/*
 * Holds one ad material's type, text, image link, click link, resource link and tracking links as
 * plain string fields, all null until set.
 */
package com.ixronia.legend.model.obj;

public class AdMaterial {
	//类型
	private String type;
	//文本
	private  String text;
	//图片链接
	private String imageUrl;
	//点击链接
	private String clickUrl;
	private String resourceUrl;
	private String impTrackUrl;
	private String clickTrackUrl;
	
	
	/**
	 * The accessor names differ from the field names: Ctu works on clickTrackUrl, Cu on clickUrl,
	 * Img on imageUrl, Itu on impTrackUrl, Rbu on resourceUrl and Txt on text.
	 */
	public String getCtu() {
		return clickTrackUrl;
	}
	public String getCu() {
		return clickUrl;
	}
	public String getImg() {
		return imageUrl;
	}
	public String getItu() {
		return impTrackUrl;
	}
	public String getRbu() {
		return resourceUrl;
	}
	public String getTxt() {
		return text;
	}
	public String getType() {
		return type;
	}
	public void setCtu(String clickTrackUrl) {
		this.clickTrackUrl = clickTrackUrl;
	}
	public void setCu(String clickUrl) {
		this.clickUrl = clickUrl;
	}
	public void setImg(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setItu(String impTrackUrl) {
		this.impTrackUrl = impTrackUrl;
	}
	public void setRbu(String resourceUrl) {
		this.resourceUrl = resourceUrl;
	}
	public void setTxt(String text) {
		this.text = text;
	}
	public void setType(String type) {
		this.type = type;
	}
	
}
