/*
 * Holds what is needed to show one ad and report on it: its image and click targets, app name, and
 * display and click monitoring values. Each field has a plain getter and setter.
 */
package com.ixronia.legend.model.obj;

/**
 *<p>广告展示信息</p>
 *
 */
public class AdDisplayInfo {
	//类型
		private String type;
		
		//图片地址
		private String picurl;
		
		//点击内容
		private int act;
		
		/**
		 * curl, like every String field here, reads null until set, while act reads 0.
		 */
		private String curl;
		
		//曝光监控
		private String monS;
		
		//点击监控
		private String monC;
		
		//app的名称
		private String appName;
		
		//点击上报的url
		private String clklogurl;


		public int getAct() {
			return act;
		}

		public String getAppName() {
			return appName;
		}

		public String getClklogurl() {
			return clklogurl;
		}

		public String getCurl() {
			return curl;
		}

		/**
		 * monC and monS each hold a single string, not a list of URLs.
		 */
		public String getMonC() {
			return monC;
		}

		public String getMonS() {
			return monS;
		}

		public String getPicurl() {
			return picurl;
		}

		public String getType() {
			return type;
		}

		public void setAct(int act) {
			this.act = act;
		}

		public void setAppName(String appName) {
			this.appName = appName;
		}

		public void setClklogurl(String clklogurl) {
			this.clklogurl = clklogurl;
		}

		public void setCurl(String curl) {
			this.curl = curl;
		}

		public void setMonC(String monC) {
			this.monC = monC;
		}

		public void setMonS(String monS) {
			this.monS = monS;
		}

		public void setPicurl(String picurl) {
			this.picurl = picurl;
		}

		public void setType(String type) {
			this.type = type;
		}
		
		

}
