/*
 * Holds one promotion entry in public fields that also have getters and setters, so the same value
 * can be read either way.
 */
package com.ixronia.legend.model.obj;

public class PromotionItem {
	/**
	 * String fields default to empty strings and int fields to 0, so the getters return null only
	 * if null has been assigned.
	 */
	public String id = "";
	public int Type = 0;
	public String Text = "";
	public String Img = "";
	public int link_Type = 0;
	public String link_Url = "";
	public String apk="";
	
	public String getApk() {
		return apk;
	}
	public String getId() {
		return id;
	}
	public String getImg() {
		return Img;
	}
	public int getLink_Type() {
		return link_Type;
	}
	public String getLink_Url() {
		return link_Url;
	}
	public String getText() {
		return Text;
	}
	public int getType() {
		return Type;
	}		

	public void setApk(String apk) {
		this.apk = apk;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setImg(String img) {
		Img = img;
	}
	public void setLink_Type(int link_Type) {
		this.link_Type = link_Type;
	}
	public void setLink_Url(String link_Url) {
		this.link_Url = link_Url;
	}
	public void setText(String text) {
		Text = text;
	}
	
	
	public void setType(int type) {
		Type = type;
	}
	
}
