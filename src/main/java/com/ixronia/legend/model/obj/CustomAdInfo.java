/*
 * Public-field holder for one custom ad's tracking URLs, links, app details, images and video
 * resource settings. It has no methods.
 */
package com.ixronia.legend.model.obj;

import java.util.ArrayList;
import java.util.List;

public class CustomAdInfo {
	public int type;
	/**
	 * The impression and click URLs exist both as a single string and as a list, and nothing here
	 * keeps the two forms in step.
	 */
	public String impUrlStrings;
	public ArrayList impUrls;
	public String clickUrlStrings;
	public ArrayList clickUrls;
	public String ad_size;
	public String cid;
	public int al;
	public String adt;
	public String ade;
	public int ach;
	public int launchType;
	public String cpaiurl;
	public String cpadurl;
	public String cparurl;
	public String cpapkg;
	public String link;
	public String iconLink;
	public int linkType;
	public String appName;
	public String appDes;
	public List imageUrlList;
	public String imageLink;
	public String imageLink1;
	public String cc;
	/**
	 * isCc and isRm start false, and ad_res_type, ad_res_closable and promptInstall start at 0.
	 */
	public boolean isCc = false;
	public boolean isExtend;
	public String adText;
	public int ad_res_type = 0;
	public String ad_res_url;
	public int ad_res_closable = 0;
	public String ad_res_ext;
	public String ad_res_clkUrl;
	public boolean isRm = false;
	public String pn;
	public int promptInstall = 0;
}
