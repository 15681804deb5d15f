package com.ixronia.legend.ycm.android.ads.views;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixronia.legend.ycm.android.ads.base.AdMaterial;
import com.ixronia.legend.ycm.android.ads.conListener.AdOnTouchListener;
import com.ixronia.legend.ycm.android.ads.conListener.AdVideoLaunchListener;
import com.ixronia.legend.ycm.android.ads.conListener.AdVideoTrackListener;
import com.ixronia.legend.ycm.android.ads.util.LogUtil;
import com.ixronia.legend.ycm.android.ads.util.Utils;

/**
 * Plays the downloaded video of a video ad (cPath) full screen, with a close button.
 */
public class VideoDialog extends BaseDialog {
	AdVideoTrackListener mTrackListener;
	MediaPlayer mediaPlayer;
	int mSeek = 0;
	AdOnTouchListener mAdOnTouchListener;
	private AdVideoLaunchListener mLaunchListener;
	private boolean started = false;

	public VideoDialog(Context context, AdMaterial adMaterial) {
		super(context, adMaterial);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		FrameLayout layout = new FrameLayout(mContext);
		layout.setBackgroundColor(Color.BLACK);
		SurfaceView surfaceView = new SurfaceView(mContext);
		surfaceView.setOnTouchListener(new VideoTouchListener(this));
		layout.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		ImageView close = new ImageView(mContext);
		close.setImageBitmap(Utils.loadAssetsBitmap(mContext, "ycm_mraid_close.png"));
		close.setOnClickListener(new VideoCloseClickListener(this));
		int size = Utils.dip2px(mContext, 50);
		layout.addView(close, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
		setContentView(layout);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				mp.start();
				if (mSeek > 0) {
					mp.seekTo(mSeek);
				}
				if (!started) {
					started = true;
					if (mTrackListener != null) {
						mTrackListener.onVideoStart();
					}
					if (mLaunchListener != null) {
						mLaunchListener.videoPlay();
					}
				}
			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				if (mTrackListener != null) {
					mTrackListener.onVideoEnd();
				}
				if (mLaunchListener != null) {
					mLaunchListener.videoFinish();
				}
				dismiss();
			}
		});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				if (mLaunchListener != null) {
					mLaunchListener.videoFailedToPlay();
				}
				dismiss();
				return true;
			}
		});
		surfaceView.getHolder().addCallback(new VideoSurfaceCallback(this));
	}

	void play(SurfaceHolder holder) {
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(mAdMaterial.getcPath());
			mediaPlayer.setDisplay(holder);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			LogUtil.addErrorLog("VideoDialog play " + e.getMessage());
			if (mLaunchListener != null) {
				mLaunchListener.videoFailedToPlay();
			}
			dismiss();
		}
	}

	public void setAdTrackListener(AdVideoTrackListener listener) {
		mTrackListener = listener;
	}

	public void setAdOnTouchListener(AdOnTouchListener listener) {
		mAdOnTouchListener = listener;
	}

	public void setAdVideoLaunchListener(AdVideoLaunchListener listener) {
		mLaunchListener = listener;
	}

	/** Stops the playback (the dialog is closing). */
	public void stopTimer() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
	}

	public void parseVideo() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mSeek = mediaPlayer.getCurrentPosition();
			mediaPlayer.pause();
		}
	}

	public void resumeVideo() {
		if (mediaPlayer != null && started && !mediaPlayer.isPlaying()) {
			mediaPlayer.start();
		}
	}

	@Override
	public void dismiss() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.dismiss();
	}
}
