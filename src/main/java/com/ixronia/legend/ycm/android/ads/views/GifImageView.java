package com.ixronia.legend.ycm.android.ads.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * The view of animation frames, whose GifTimerTask sends what 1 (the next frame) to mGifMsgHandler
 * on the main thread. Nothing in the SDK gives it frames, so the handler has none to show.
 */
public class GifImageView extends ImageView {

	Handler mGifMsgHandler = new Handler(Looper.getMainLooper());

	public GifImageView(Context context) {
		super(context);
	}
}
