/*
 * Treats touches on a playing video as ad clicks, passing them to the adapter mapped to sendCount,
 * and sets videoFinished when the adapter's click handler returns true. Touches while the video is
 * not playing are ignored. Returning false leaves the event to the view's normal handling.
 */
package com.ixronia.legend.view;

import android.view.MotionEvent;
import android.view.View;

import com.ixronia.legend.adapter.LegendAdapter;
import com.ixronia.legend.itl.LegendInterstitialVideoSendCounter;

import java.util.HashMap;

final class VideoTouchListener implements View.OnTouchListener {
	
	private LegendWebView webView;
	
	VideoTouchListener(LegendWebView baseView){
		this.webView = baseView;
	}
	@Override
    public final boolean onTouch(View v, MotionEvent event) {
    	LegendAdapter adapter;
		if(webView.videoView.isPlaying()){
			LegendInterstitialVideoSendCounter.getInstance();
			HashMap<String,LegendAdapter> countMap = LegendInterstitialVideoSendCounter.getCountMap();
			if(countMap != null && countMap.containsKey(webView.sendCount)){

				adapter = countMap.get(webView.sendCount);

				if(adapter != null){
					if(adapter.onInterstitialVideoSendClick()){
						webView.videoFinished = true;
					}

				}

			}
		}
        return false;
    }
}
