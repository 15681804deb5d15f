/*
 * Holds one ad: its id, type, size, click URL, tracking URL lists and media fields that depend on
 * the type. Parsers in LegendInformationFlow fill it through the protected setters, while callers
 * outside the package only read it. Which media fields get set depends on ad_type: 1 and 7 set src
 * and hdsrc, 2 sets text and icon, 6 sets snippet and 9 sets content. Any other type leaves all of
 * them null.
 */
package com.ixronia.legend.informationflow;

import android.app.Activity;

import java.util.ArrayList;

public class InformationFlow {

	private String adid;

	/**
	 * Click tracking URLs as strings; null when the reply had no readable clk_track array.
	 */
	@SuppressWarnings("rawtypes")
	private ArrayList clkTrack;

	private String clickurl;

	private String content;

	private String hdsrc;

	private int height;

	private String icon;

	@SuppressWarnings("rawtypes")
	private ArrayList impTrack;

	/**
	 * False while only the id is known, and AdInfoLoadTask must fetch the rest before the ad is
	 * shown.
	 */
	private boolean isgetAd;

	private String snippet;

	private String src;

	private String text;

	private int width;

	/**
	 * Taken from the list reply's ad_count, or from the list size when the ad was loaded on its
	 * own.
	 */
	private int adCount;

	private int adType;

	/**
	 * Both arguments are ignored, so the object starts with every field empty.
	 */
	protected InformationFlow(final Activity activity, final String appId) {
	}

	public int getAd_count() {
		return adCount;
	}

	public int getAd_type() {
		return adType;
	}

	public String getAdid() {
		return adid;
	}

	public String getClickurl() {
		return clickurl;
	}

	@SuppressWarnings("rawtypes")
	public ArrayList getClk_track() {
		return clkTrack;
	}

	public String getContent() {
		return content;
	}

	public String getHdsrc() {
		return hdsrc;
	}

	public int getHeight() {
		return height;
	}

	public String getIcon() {
		return icon;
	}

	@SuppressWarnings("rawtypes")
	public ArrayList getImp_track() {
		return impTrack;
	}

	public String getSnippet() {
		return snippet;
	}

	public String getSrc() {
		return src;
	}

	public String getText() {
		return text;
	}

	public int getWidth() {
		return width;
	}

	protected boolean isIsgetAd() {
		return isgetAd;
	}

	protected void setAd_count(final int adCount) {
		this.adCount = adCount;
	}

	protected void setAd_type(final int adType) {
		this.adType = adType;
	}

	protected void setAdid(final String adid) {
		this.adid = adid;
	}

	protected void setClickurl(final String clickurl) {
		this.clickurl = clickurl;
	}

	@SuppressWarnings("rawtypes")
	protected void setClk_track(final ArrayList clkTrack) {
		this.clkTrack = clkTrack;
	}

	protected void setContent(final String content) {
		this.content = content;
	}

	protected void setHdsrc(final String hdsrc) {
		this.hdsrc = hdsrc;
	}

	protected void setHeight(final int height) {
		this.height = height;
	}

	protected void setIcon(final String icon) {
		this.icon = icon;
	}

	@SuppressWarnings("rawtypes")
	protected void setImp_track(final ArrayList impTrack) {
		this.impTrack = impTrack;
	}

	protected void setIsgetAd(final boolean isgetAd) {
		this.isgetAd = isgetAd;
	}

	protected void setSnippet(final String snippet) {
		this.snippet = snippet;
	}

	protected void setSrc(final String src) {
		this.src = src;
	}

	protected void setText(final String text) {
		this.text = text;
	}

	protected void setWidth(final int width) {
		this.width = width;
	}
}
