/*
 * Runnable wrapper that lets a Handler run MobFoxBannerApiAdapter.showAdView with the stored
 * adapter and HTML on the handler's thread.
 */
package com.ixronia.legend.adp.s2s;

/**
 * MobFoxBanner显示网页
 */
final class MobFoxShowHtmlTask implements Runnable {

	/**
	 * 网页内容
	 */
	private String html;
	
	/**
	 * 广告适配者
	 */
	private MobFoxBannerApiAdapter adapter;
	
	/**
	 * 显示广告网页任务<BR>
	 */
	public MobFoxShowHtmlTask(MobFoxBannerApiAdapter adapter, String html){
		this.adapter = adapter;
		this.html = html;
    }
	
	@Override
	public void run() {
		MobFoxBannerApiAdapter.showAdView(adapter, html);
	}

}
