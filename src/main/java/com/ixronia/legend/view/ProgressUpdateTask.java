package com.ixronia.legend.view;

import android.view.View;

/**
 * Shows the whole seconds left, truncated, so 65400 ms gives 65. A negative remainder shows 0.
 * Without a player or a positive duration, the label is hidden.
 */
public final class ProgressUpdateTask implements Runnable {
	private LegendWebView webView;
	
	public ProgressUpdateTask(LegendWebView lwv) {
		this.webView = lwv;
	}

	@Override
	public final void run() {
		
		if(webView.remainingTimeView.getVisibility()==View.GONE){
			webView.remainingTimeView.setVisibility(View.VISIBLE);
		}
		
		if (webView.videoPlayer != null && webView.videoPlayer.getDuration()>0) {
			
			if((webView.videoPlayer.getDuration() - webView.videoPlayer.getCurrentPosition())>=0	){
				webView.remainingTimeView.setText("剩余时间:" + (webView.videoPlayer.getDuration() - webView.videoPlayer.getCurrentPosition()) / 1000 + "秒");
			}else{
				webView.remainingTimeView.setText("剩余时间:" + 0 + "秒");
			}
		}else{
			webView.remainingTimeView.setVisibility(View.GONE);
		}
		
	}
}
