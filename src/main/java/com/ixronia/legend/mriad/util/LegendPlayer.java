package com.ixronia.legend.mriad.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import com.ixronia.legend.mriad.controller.LegendController;

/**
 * Plays the rich-media ad's video or audio: auto play, mute and loop as the page asked, controls for video, and
 * tells its listener when it is ready, done or failed.
 */
public class LegendPlayer extends VideoView implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	private LegendController.PlayerProperties properties;
	private String url;
	private LegendPlayerListener listener;

	public LegendPlayer(Context context) {
		super(context);
	}

	public void setPlayData(LegendController.PlayerProperties properties, String url) {
		this.properties = properties;
		this.url = url;
	}

	public void setListener(LegendPlayerListener listener) {
		this.listener = listener;
	}

	public void playVideo() {
		MediaController controller = new MediaController(getContext());
		controller.setAnchorView(this);
		setMediaController(controller);
		play();
	}

	public void playAudio() {
		play();
	}

	private void play() {
		setOnPreparedListener(this);
		setOnCompletionListener(this);
		setOnErrorListener(this);
		setVideoURI(Uri.parse(url));
		if (properties.autoPlay) {
			start();
		}
	}

	/** Stops playback and takes the player out of its parent. */
	public void releasePlayer() {
		stopPlayback();
		ViewGroup parent = (ViewGroup) getParent();
		if (parent != null) {
			parent.removeView(this);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (properties.audioMuted) {
			mp.setVolume(0f, 0f);
		}
		mp.setLooping(properties.loop);
		if (listener != null) {
			listener.onPrepared();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		releasePlayer();
		if (listener != null) {
			listener.onComplete();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		releasePlayer();
		if (listener != null) {
			listener.onError();
		}
		return true;
	}
}
