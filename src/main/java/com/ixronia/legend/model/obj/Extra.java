/*
 * Public-field settings holder in which every field has an explicit default, so a new instance is
 * usable before any value is assigned.
 */
package com.ixronia.legend.model.obj;

public class Extra{
	public int locationOn = 1;
	/**
	 * 背景颜色,例如：000000;
	 */
	public String bgColor="000000";
	/**
	 * 文字颜色,例如：FFFFFF;
	 */
	public String textColor="FFFFFF";
	/**
	 * 刷新时间
	 */
	public int cycleTime = 30;
	/**
	 * 过渡效果
	 */
	public int transition = 6;
	public int improveClick = 1;
	
	/**
	 * 时间戳
	 */
	public String timestamp = "";
	
	public int version = 0;
	
	/**
	 * 包名
	 */
	
	public String packageName = "";
	
	/**
	 * SDK版本
	 */
	public int SDKversion = 0;
	

	public int adFirst = 0;
	
	public int closeAdOn = 0;
	
	/**
	 * rate, timestamp and packageName default to empty strings, not null.
	 */
	public String rate = "";
	
	public boolean cl = true;
	
	public int ach = 0;
	
	public int transitionResult = 0;
	
	public int ib = 1;
	public int insc = 30;
	public int bai = 1;
	
}
