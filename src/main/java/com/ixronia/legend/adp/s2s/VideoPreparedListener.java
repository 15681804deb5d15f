/*
 * When the player is prepared, it reports request success only if a request is still active, then
 * clears that flag so a later prepare does not report again.
 */
package com.ixronia.legend.adp.s2s;

import android.media.MediaPlayer;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	private PublicCustomInterstitialAdapter adapter;

	VideoPreparedListener(PublicCustomInterstitialAdapter paramr) {
		this.adapter = paramr;
	}

	public final void onPrepared(MediaPlayer mp) {
		if (this.adapter.requestActive) {
			this.adapter.notifyRequestSucceed();
			this.adapter.requestActive = false;
		}
	}
}
