/*
 * Holds app update details in public fields. The constructor sets every String to empty,
 * versionCode to 0 and ut to 24.
 */
package com.ixronia.legend.model.obj;

public class UpdateInfo {
	public int versionCode;
	public String packageName;
	public String appName;
	public String version;
	public String date; 
	public String description;
	public String download_url;
	public int ut;
	
	public UpdateInfo(){
		versionCode = 0;
		packageName = "";
		appName = "";
		version = "";
		date = ""; 
		description = "";
		download_url = "";
		ut = 24;
	}
	

}
