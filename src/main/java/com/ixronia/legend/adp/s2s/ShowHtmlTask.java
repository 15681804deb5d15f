package com.ixronia.legend.adp.s2s;

/**
 * 显示网页
 */
final class ShowHtmlTask implements Runnable {

	/**
	 * 网页内容
	 */
	private String html;
	
	/**
	 * 广告适配者
	 */
	private LXmXMXoXbInterstitialAPIAdapter adapter;
	
	/**
	 * 显示广告网页任务<BR>
	 */
	public ShowHtmlTask(LXmXMXoXbInterstitialAPIAdapter adapter, String html){
		this.adapter = adapter;
		this.html = html;
    }
	
	/**
	 * Lets loadWebView(html) be posted to a Handler and run on its thread.
	 */
	@Override
	public void run() {
		adapter.loadWebView(html);
	}

}
