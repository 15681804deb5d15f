/*
 * Close-button handler for a playing interstitial video in LegendWebView. It takes the adapter
 * registered under the web view's sendCount out of the shared counter map and reports the played
 * time and end of video to it. It then finishes the web view and hides and releases the video
 * views.
 */
package com.ixronia.legend.view;

import android.view.View;

import com.ixronia.legend.adapter.LegendAdapter;
import com.ixronia.legend.itl.LegendInterstitialVideoSendCounter;

import java.util.HashMap;

final class VideoCloseClickListener implements android.view.View.OnClickListener {

  VideoCloseClickListener(LegendWebView webview) {
    webView = webview;
  }

  @Override
  public final void onClick(View view) {
    LegendInterstitialVideoSendCounter.getInstance();
    HashMap countMap = LegendInterstitialVideoSendCounter.getCountMap();
    if(countMap != null && countMap.containsKey(webView.sendCount)) {
      // The entry is removed rather than read, so the close result is reported at most once per
      // sendCount.
      LegendAdapter adapter = (LegendAdapter)countMap.remove(webView.sendCount);
      if(adapter != null) {
        // report the played seconds and mark the video as ended
        adapter.getRation().videoplaytime = "" + webView.videoView.getCurrentPosition() / 1000;
        adapter.getRation().videoend = 1;
        adapter.onInterstitialVideoEndSendResult();
        adapter.onInterstitialVideoSendCloseed();
      }
    }
    webView.finish();
    webView.videoPlaying = false;
    webView.videoTipView.setVisibility(View.GONE);
    if(webView.closeButton != null)
      webView.closeButton.setVisibility(View.GONE);
    webView.videoView.setVisibility(View.GONE);
    webView.videoView = null;
  }

  private LegendWebView webView;

}
