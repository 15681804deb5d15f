/*
 * Waits one second after playback starts, then reports a successful video show to the adapter
 * mapped to the web view's sendCount. It uses get rather than remove, leaving the entry in place
 * for the completion listener to remove.
 */
package com.ixronia.legend.view;

import com.ixronia.legend.adapter.LegendAdapter;
import com.ixronia.legend.itl.LegendInterstitialVideoSendCounter;

import java.util.HashMap;

final class VideoResultTask implements Runnable {
	
	private VideoPreparedListener preparedListener;
	
	VideoResultTask(VideoPreparedListener preparedListener){
		this.preparedListener = preparedListener;
	}
	
	@Override
	public final void run() {
		try {
			// If the thread is interrupted, the wait is cut short but the result is still sent.
			Thread.sleep(1000);
		} catch (InterruptedException e2) {
			e2.printStackTrace();
		}
		LegendAdapter adapter;
		LegendInterstitialVideoSendCounter.getInstance();
		HashMap<String,LegendAdapter> countMap = LegendInterstitialVideoSendCounter.getCountMap();
		if(countMap != null && countMap.containsKey(preparedListener.webView.sendCount)){

			adapter = countMap.get(preparedListener.webView.sendCount);

			if(adapter != null){

				adapter.onInterstitialVideoSendResult(true);

			}

		}
	}
	
}
