/*
 * When the video completes, reports the end and close to the adapter registered under this view's
 * sendCount. It then stops the player, finishes the screen, hides the tip, close button and video
 * views, and drops the video view.
 */
package com.ixronia.legend.view;

import android.media.MediaPlayer;
import android.view.View;

import com.ixronia.legend.adapter.LegendAdapter;
import com.ixronia.legend.itl.LegendInterstitialVideoSendCounter;

import java.util.HashMap;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	
	private LegendWebView webView;
	
	VideoCompletionListener(LegendWebView baseView){
		this.webView = baseView;
	}
	
	@Override
	public final void onCompletion(MediaPlayer arg0) {
		LegendAdapter adapter;
		LegendInterstitialVideoSendCounter.getInstance();
		HashMap<String,LegendAdapter> countMap = LegendInterstitialVideoSendCounter.getCountMap();
		if(countMap != null && countMap.containsKey(webView.sendCount)){

			// remove rather than get, so the end and close results are sent once and later lookups
			// for this sendCount find nothing.
			adapter = countMap.remove(webView.sendCount);

			if(adapter != null){
				// Play time is the duration in whole seconds; for example, 15500 ms becomes "15".
				adapter.getRation().videoplaytime = (webView.videoView.getDuration()/1000)+ "";
				adapter.getRation().videoend = 1;
				adapter.onInterstitialVideoEndSendResult();
				adapter.onInterstitialVideoSendCloseed();
			}

		}
		arg0.stop();

		webView.finish();
		webView.videoPlaying = false;
		webView.videoTipView.setVisibility(View.GONE);
		if(webView.closeButton!=null){
			webView.closeButton.setVisibility(View.GONE);
		}
		webView.videoView.setVisibility(View.GONE);
		webView.videoView = null;
	}
	
}
