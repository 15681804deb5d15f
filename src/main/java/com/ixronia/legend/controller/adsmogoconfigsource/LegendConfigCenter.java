package com.ixronia.legend.controller.adsmogoconfigsource;

import android.location.Location;
import android.view.ViewGroup;

import com.ixronia.legend.model.LegendConfigDataList;

import java.util.Hashtable;

public class LegendConfigCenter {
   
	public static Hashtable configTable = new Hashtable();
	public static Hashtable configTableB = new Hashtable();
	public LegendConfigDataList adsMogoConfigDataList = new LegendConfigDataList();
	private String appid;
	
	private int adType;
	private int width;
	private int height;
	private int adSize;
	private boolean expressMode;
  private boolean manualRefresh;

	private ViewGroup view;
	private boolean rotateDefinedAd = false;

  private boolean sendDataed = false;
	
	private String countryCode;
	private String cityName;
	private String latitudeAndlongitude;
	private int pngSize;

  private Location mogoLocation;
	
	public String getAppid() {
		return appid;
	}
	public void setAppid(String appid) {
		this.appid = appid;
	}
	public ViewGroup getView() {
		return view;
	}
	public void setView(ViewGroup view) {
		this.view = view;
	}
	public boolean isRotate_DEFINED_AD() {
		return rotateDefinedAd;
	}
	public void setRotate_DEFINED_AD(boolean rotateDefinedAd) {
		this.rotateDefinedAd = rotateDefinedAd;
	}
	public int getAdType() {
		return adType;
	}
	public void setAdType(int adType) {
		this.adType = adType;
	}
	public boolean isSendDataed() {
		return sendDataed;
	}
	public void setSendDataed(boolean sendDataed) {
		this.sendDataed = sendDataed;
	}
	public boolean isExpressMode() {
		return expressMode;
	}
	
	public void setManualRefresh(boolean manualRefresh) {
	  this.manualRefresh = manualRefresh;
	}
	 public boolean isManualRefresh() {
	   return manualRefresh;
	 }
	public void setExpressMode(boolean expressMode) {
		this.expressMode = expressMode;
	}

	public String getCountryCode() {
		return countryCode;
	}
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getCityName() {
		return cityName;
	}
  public String getLatitudeAndlongitude() {
    return latitudeAndlongitude;
  }
  public void setLatitudeAndlongitude(String latitudeAndlongitude) {
    this.latitudeAndlongitude = latitudeAndlongitude;
  }
  public int getPngSize() {
    return pngSize;
  }
  public void setPngSize(int pngSize) {
    this.pngSize = pngSize;
  }
  public Location getMogoLocation() {
    return mogoLocation;
  }
  public void setMogoLocation(Location mogoLocation) {
    this.mogoLocation = mogoLocation;
  }
  public int getWidth() {
    return width;
  }
  public void setWidth(int width) {
    this.width = width;
  }
  public int getHeight() {
    return height;
  }
  public void setHeight(int height) {
    this.height = height;
  }
  public int getAdSize() {
    return adSize;
  }
  public void setAdSize(int adSize) {
    this.adSize = adSize;
  }
	
}
