/*
 * A Serializable record of one ad material: its type, URLs, path, HTML data, layout and size, plus
 * mraid and trans flags. It has getters and setters and no logic.
 */
package com.ixronia.legend.ycm.android.ads.base;

import java.io.Serializable;

public class AdMaterial implements Serializable {

	/**
	 * Width and height are Strings, e.g. "320"; readers must parse them and handle null when they
	 * are unset.
	 */
	private String cHeight;
	private String cHtmlData;
	/**
	 * False by default; its setter is named setIsMraid while its getter is isMraid.
	 */
	private boolean isMraid = false;
	private String cLayout;
	/**
	 * Defaults to true, so a material whose setTrans is never called reports isTrans as true.
	 */
	private boolean isTrans = true;
	private String cPath;
	private String cTargetUrl;
	private String cType;
	private String cUrl;
	private String cWidth;

	public AdMaterial() {

	}

	public String getcHeight() {
		return cHeight;
	}

	public String getcHtmlData() {
		return cHtmlData;
	}

	public String getcLayout() {
		return cLayout;
	}

	public String getcPath() {
		return cPath;
	}

	public String getcTargetUrl() {
		return cTargetUrl;
	}

	public String getcType() {
		return cType;
	}

	public String getcUrl() {
		return cUrl;
	}

	public String getcWidth() {
		return cWidth;
	}

	public boolean isMraid() {
		return isMraid;
	}

	public boolean isTrans() {
		return isTrans;
	}

	/**
	 * Only this setter changes the flag; the no-argument constructor leaves it false.
	 */
	public void setIsMraid(final boolean isMraid) {
		this.isMraid = isMraid;
	}

	public void setTrans(final boolean isTrans) {
		this.isTrans = isTrans;
	}

	public void setcHeight(String height) {
		this.cHeight = height;
	}

	public void setcHtmlData(String htmlData) {
		this.cHtmlData = htmlData;
	}

	public void setcLayout(String layout) {
		this.cLayout = layout;
	}

	public void setcPath(String path) {
		this.cPath = path;
	}

	public void setcTargetUrl(String targetUrl) {
		this.cTargetUrl = targetUrl;
	}

	public void setcType(String type) {
		this.cType = type;
	}

	public void setcUrl(String url) {
		this.cUrl = url;
	}

	public void setcWidth(String width) {
		this.cWidth = width;
	}

}
