/*
 * Handles a MediaPlayer error for the web view's video. It logs the two error codes and reports a
 * failed send to the adapter registered under sendCount. It then hides the tip, close button and
 * video view, finishes the web view, and deletes the local video file on a background thread.
 */
package com.ixronia.legend.view;

import android.media.MediaPlayer;
import android.view.View;

import com.ixronia.legend.adapter.LegendAdapter;
import com.ixronia.legend.itl.LegendInterstitialVideoSendCounter;
import com.ixronia.legend.util.L;

import java.util.HashMap;

final class VideoErrorListener implements android.media.MediaPlayer.OnErrorListener {

  VideoErrorListener(LegendWebView webview) {
    webView = webview;
  }

  @Override
  public final boolean onError(MediaPlayer mediaplayer, int i, int j) {
    L.e("Legend", (new StringBuilder()).append(i).append("   ").append(j).toString());
    L.e("Legend", "Can not play video");
    LegendInterstitialVideoSendCounter.getInstance();
    HashMap countMap = LegendInterstitialVideoSendCounter.getCountMap();
    if(countMap != null && countMap.containsKey(webView.sendCount)) {
      // The entry is read, not removed, so the adapter stays in the shared map.
      LegendAdapter adapter = (LegendAdapter)countMap.get(webView.sendCount);
      if(adapter != null)
        adapter.onInterstitialVideoSendResult(false);
    }
    webView.videoPlaying = false;
    if(webView.videoTipView != null)
      webView.videoTipView.setVisibility(View.GONE);
    if(webView.closeButton != null)
      webView.closeButton.setVisibility(View.GONE);
    if(webView.videoView != null) {
      webView.videoView.setVisibility(View.GONE);
      webView.videoView = null;
    }
    webView.finish();
    // remove the broken local video file in the background
    (new VideoFileDeleter(this)).start();
    // Returning true marks the error as handled, so MediaPlayer does not also call its completion
    // listener.
    return true;
  }

  final LegendWebView webView;
}
