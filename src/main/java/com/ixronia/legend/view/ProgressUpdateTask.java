/*
 * Updates the owning LegendWebView's tip text with the whole seconds left in its video, and hides
 * the tip when there is no video or no positive duration.
 */
package com.ixronia.legend.view;

import android.view.View;

public final class ProgressUpdateTask implements Runnable {
	private LegendWebView webView;
	
	public ProgressUpdateTask(LegendWebView lwv) {
		this.webView = lwv;
	}

	@Override
	public final void run() {
		
		if(webView.videoTipView.getVisibility()==View.GONE){
			webView.videoTipView.setVisibility(View.VISIBLE);
		}
		
		if (webView.videoView != null && webView.videoView.getDuration()>0) {
			
			if((webView.videoView.getDuration() - webView.videoView.getCurrentPosition())>=0	){
				// Integer division truncates, so a duration of 65000 ms at position 3500 ms shows
				// 61 seconds.
				webView.videoTipView.setText("剩余时间:" + (webView.videoView.getDuration() - webView.videoView.getCurrentPosition()) / 1000 + "秒");
			}else{
				webView.videoTipView.setText("剩余时间:" + 0 + "秒");
			}
		}else{
			webView.videoTipView.setVisibility(View.GONE);
		}
		
	}
}
