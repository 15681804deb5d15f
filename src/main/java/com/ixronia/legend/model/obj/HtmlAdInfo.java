/*
 * Holds an HTML ad's type, click URL, click type and markup as strings through plain getters and
 * setters. All of them start as null.
 */
package com.ixronia.legend.model.obj;

public class HtmlAdInfo {
	private String type;
	private String clickurl;
	private String htmlString;
	private String clicktype;
	public String getClicktype() {
		return clicktype;
	}
	public String getClickurl() {
		return clickurl;
	}
	
	/**
	 * Returns the markup exactly as stored.
	 */
	public String getHtmlString() {
		return htmlString;
	}
	public String getType() {
		return type;
	}
	public void setClicktype(String clicktype) {
		this.clicktype = clicktype;
	}
	public void setClickurl(String clickurl) {
		this.clickurl = clickurl;
	}
	public void setHtmlString(String htmlString) {
		this.htmlString = htmlString;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	

}
