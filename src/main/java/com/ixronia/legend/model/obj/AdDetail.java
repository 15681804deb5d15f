/*
 * Holds one ad's detail settings (ids, type, action, URLs and two groups of beacon URLs) through
 * plain getters and setters that do no checks.
 */
package com.ixronia.legend.model.obj;

/**
 *<p>广告详细配置类，包括点击显示的url 和监控</p>
 *
 */
public class AdDetail {
	//广告类型
	private String adtype;
	
	/**
	 * adid and the other String fields are null until set, because no defaults are assigned.
	 */
	private String adid;
	
	
	//监控信息
	/**
	 * 监控地址
	 */
	private String[] beaconurl;
	/**
	 * 展示监控
	 */
	private String[] showbeaconurl;

	/**
	 * 监控操作
	 */
	private String actiontype;
	
	/**
	 * 其他信息
	 */
	private String adother;
	
	/**
	 * 广告地址
	 */
	private String adurl;
	
	/**
	 * 计费地址
	 */
	private String chargeurl;
	
	/**
	 * 点击信息
	 */
	private String adclickinfo;
	
	
	/**
	 * The array getters and setters pass the array reference through unchanged. Changes a caller
	 * makes to the array after calling setShowbeaconurl or setBeaconurl are therefore visible to
	 * later readers.
	 */
	public String[] getShowbeaconurl() {
		return showbeaconurl;
	}
	public void setShowbeaconurl(String[] showbeaconurl) {
		this.showbeaconurl = showbeaconurl;
	}
	public String getActiontype() {
		return actiontype;
	}
	public String getAdclickinfo() {
		return adclickinfo;
	}
	public String getAdid() {
		return adid;
	}
	public String getAdother() {
		return adother;
	}
	public String getAdtype() {
		return adtype;
	}
	public String getAdurl() {
		return adurl;
	}
	public String[] getBeaconurl() {
		return beaconurl;
	}
	public String getChargeurl() {
		return chargeurl;
	}
	public void setActiontype(String actiontype) {
		this.actiontype = actiontype;
	}
	public void setAdclickinfo(String adclickinfo) {
		this.adclickinfo = adclickinfo;
	}
	public void setAdid(String adid) {
		this.adid = adid;
	}
	public void setAdother(String adother) {
		this.adother = adother;
	}
	public void setAdtype(String adtype) {
		this.adtype = adtype;
	}
	public void setAdurl(String adurl) {
		this.adurl = adurl;
	}
	public void setBeaconurl(String[] beaconurl) {
		this.beaconurl = beaconurl;
	}
	public void setChargeurl(String chargeurl) {
		this.chargeurl = chargeurl;
	}

}
