/*
 * Reacts to touches on the interstitial video. While the video plays, it marks the adapter paused
 * and opens the ad link in an in-app web view. Before doing so it registers the adapter in the
 * shared click map under this listener's string, and passes that string to the web view as an
 * extra. If starting that activity throws, it removes the map entry, opens the link with a plain
 * view intent and reports the click through sendClickCount. The touch is never consumed.
 */
package com.ixronia.legend.adp.s2s;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.ixronia.legend.view.LegendWebView;
import com.ixronia.legend.controller.ClickSingleton;
import com.ixronia.legend.itl.LegendConfigInterface;

final class AdClickListener implements View.OnTouchListener {
	private PublicCustomInterstitialAdapter adapter;

	AdClickListener(PublicCustomInterstitialAdapter paramr) {
		this.adapter = paramr;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		Activity localActivity = null;
		try {
			LegendConfigInterface localLegendInterface = this.adapter.adsMogoConfigInterfaceReference
					.get();
			localActivity = localLegendInterface.getActivityReference().get();
		} catch (Exception localException) {
			localActivity = null;
		}
		// Touches while the video is not playing fall straight through to return false.
		if (this.adapter.videoView.isPlaying()) {
			this.adapter.paused = true;
			ClickSingleton.getInstance();
			String str = toString();
			try {
				ClickSingleton.getMap().put(str, this.adapter);
				Intent localIntent = new Intent(localActivity, LegendWebView.class);
				Bundle localBundle = new Bundle();
				localBundle.putString("link", this.adapter.ad.link);
				localBundle.putString("sendClickSingleton", str);
				localIntent.putExtras(localBundle);
				localActivity.startActivity(localIntent);
			} catch (Exception localException) {
				// Fall back to the system browser when the in-app web view cannot be opened
				ClickSingleton.getMap().remove(str);
				Intent localIntent = new Intent();
				localIntent.setAction("android.intent.action.VIEW");
				localIntent.setData(Uri.parse(this.adapter.ad.link));
				localActivity.startActivity(localIntent);
				this.adapter.sendClickCount();
				return false;
			}
		}
		return false;
	}
}
