package com.ixronia.legend.ycm.android.ads.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ixronia.legend.ycm.android.ads.util.LogUtil;
import com.ixronia.legend.ycm.android.ads.util.Utils;

/**
 * Full-screen player of the page's MRAID playVideo: a surface, a loading view until the video
 * starts and a close button.
 */
public class AdVideoDialogPlayer extends Dialog {
	Context mContext;
	MediaPlayer mediaPlayer;
	int mSeek = 0;
	View cacheView;
	int lastOrientation;
	private final String url;
	private SurfaceView surfaceView;
	private VideoOrientationListener orientationListener;

	public AdVideoDialogPlayer(Context context, String url) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		mContext = context;
		this.url = url;
		lastOrientation = context.getResources().getConfiguration().orientation;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		FrameLayout layout = new FrameLayout(mContext);
		layout.setBackgroundColor(Color.BLACK);
		surfaceView = new SurfaceView(mContext);
		layout.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		cacheView = new ProgressBar(mContext);
		layout.addView(cacheView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		ImageView close = new ImageView(mContext);
		close.setImageBitmap(Utils.loadAssetsBitmap(mContext, "ycm_mraid_close.png"));
		close.setOnClickListener(new VideoCloseClickListener2(this));
		int size = Utils.dip2px(mContext, 50);
		layout.addView(close, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
		setContentView(layout);
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this));
		mediaPlayer.setOnCompletionListener(new VideoCompletionListener(this));
		mediaPlayer.setOnErrorListener(new VideoErrorListener(this));
		mediaPlayer.setOnBufferingUpdateListener(new VideoBufferingListener(this));
		surfaceView.getHolder().addCallback(new VideoSurfaceCallback2(this));
		orientationListener = new VideoOrientationListener(this, mContext);
		orientationListener.enable();
	}

	void play(SurfaceHolder holder) {
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			mediaPlayer.setDisplay(holder);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			LogUtil.addErrorLog("AdVideoDialogPlayer play " + e.getMessage());
			dismiss();
		}
	}

	/** Lays the surface out again for the new screen shape. */
	void onOrientationChange(int orientation) {
		if (surfaceView != null) {
			surfaceView.requestLayout();
		}
	}

	@Override
	public void dismiss() {
		if (orientationListener != null) {
			orientationListener.disable();
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.dismiss();
	}
}
