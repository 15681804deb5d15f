package com.ixronia.legend.adp.s2s;

/**
 * 广告请求完成
 */
final class S2sFinishTask implements Runnable {

	/**
	 * 广告适配者
	 */
	private LegendS2sAdapter adapter;
	
	/**
	 * 请求完成<BR>
	 */
	S2sFinishTask(LegendS2sAdapter adapter){
		this.adapter = adapter;
	}
	
	/**
	 * Runnable so showSdkAd can be posted to a Handler.
	 */
	@Override
	public void run() {
		LegendS2sAdapter.showSdkAd(adapter);
	}

}
