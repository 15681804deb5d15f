/*
 * Carries the size, layout type and host ViewGroup used to place an ad view.
 */
package com.ixronia.legend.model.obj;

import android.view.ViewGroup;

/**
 *  <p>广告视图参数类</p>
 */
public class AdLayoutParams {
	private ViewGroup adView;
	private int layoutType;
	private int width;
	private int height;
	
	
	/**
	 * Only width and height are set here. adView stays null and layoutType stays 0 until their
	 * setters are called.
	 */
	public AdLayoutParams(int width, int height) {
		super();
		this.width = width;
		this.height = height;
	}
	public ViewGroup getAdView() {
		return adView;
	}
	public int getHeight() {
		return height;
	}
	/**
	 * getType and setType read and write layoutType.
	 */
	public int getType() {
		return layoutType;
	}
	public int getWidth() {
		return width;
	}
	public void setAdView(ViewGroup adView) {
		this.adView = adView;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public void setType(int layoutType) {
		this.layoutType = layoutType;
	}
	public void setWidth(int width) {
		this.width = width;
	}
}
