package com.ixronia.legend.controller.adsmogoconfigsource;

import com.ixronia.legend.model.obj.Extra;

import java.util.ArrayList;

public class LegendConfigData {
  private ArrayList configDataList = null;
  private String label="";
  private Extra extra = null;
	public LegendConfigData(){
	  extra = new Extra();
		configDataList = new ArrayList();
	}
	final public String getLabel() {
		return label;
	}
	final public void setLabel(String label) {
		this.label = label;
	}
	final public ArrayList getConfigDataList() {
		return configDataList;
	}
	final public void setConfigDataList(ArrayList configDataList) {
		this.configDataList = configDataList;
	}
  public Extra getExtra() {
    return extra;
  }
  final public void setExtra(Extra extra) {
    this.extra = extra;
  }
}
