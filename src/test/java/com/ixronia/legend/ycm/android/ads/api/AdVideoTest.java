package com.ixronia.legend.ycm.android.ads.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class AdVideoTest extends FullScreenAdTestBase {
	@Before
	public void serveVideo() {
		server.answer("/v.mp4", 200, "video-bytes");
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
	}

	@Test
	public void videoIsDownloadedPlayedToItsEndAndTracked() throws Exception {
		server.answer("/ad", 200, Ads.ad("prvd", false, false, ""));
		AdVideo video = new AdVideo(activity, "video1");
		video.setAdVideoListener(new AdVideoListener() {
			public void onFailedToReceiveVideoAd() { events.append("failed "); }
			public void onReceiveVideoAd() { events.append("received "); }
			public void onPlayVideoAd() { events.append("play "); }
			public void onClickVideo() { events.append("click "); }
			public void onFailedToPlayVideoAd() { events.append("playfailed "); }
			public void onFinishVideo() { events.append("finish "); }
		});
		video.start();
		awaitReceived("/ad?adspace_id=video1&adtype=104");
		assertNotNull(server.await("/v.mp4", 0));

		video.showVideo();
		Dialog dialog = ShadowDialog.getLatestDialog();
		SurfaceView surface = Ads.find(dialog.getWindow().getDecorView(), SurfaceView.class);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("received play ", events.toString());
		assertNotNull(server.await("/track?evt=217&adspace_id=video1", 5000));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertEquals("received play finish ", events.toString());
		assertFalse(dialog.isShowing());
		assertNotNull(server.await("/track?evt=208", 5000));
		video.stop();
	}
}
