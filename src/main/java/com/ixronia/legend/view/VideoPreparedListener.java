/*
 * When the player is prepared, starts the video and launches a background task that reports a
 * successful show. showBackButton is a one-shot flag, cleared after the first start, so a second
 * prepare does neither.
 */
package com.ixronia.legend.view;

import android.media.MediaPlayer;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

	final LegendWebView webView;
	
	VideoPreparedListener(LegendWebView baseView){
		this.webView = baseView;
	}
	
	@Override
	public final void onPrepared(MediaPlayer arg0) {
		if(webView.showBackButton){
			webView.startVideo();
			new Thread(new VideoResultTask(this)).start();
			webView.showBackButton = false;
		}
	}
	
}
