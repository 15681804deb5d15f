package com.ixronia.legend.ycm.android.ads.listener;

/**
 * Calls of an old-SDK page into the native side (through the page bridge of AdWebView).
 */
public interface AdWebOldSdkListener {
	public void actevt(String json);

	public void adClick(String url);

	public void addbookmark(String json);

	public void addcalendar(String json);

	public void addpicture(String json);

	public void closesensor();

	public void closeweb(String json);

	public void endblow();

	public void loadsdkinfo(String json);

	public void openbysystem(String json);

	public void opensensor();

	public void openvideo(String url);

	public void openweb(String url);

	public void setShareContent(String json);

	public void share(String json);

	public void startblow();

	public void supports();
}
