/*
 * VideoView that skips the usual aspect-ratio sizing and takes the size the parent's measure specs
 * allow, so the video fills its container.
 */
package com.ixronia.legend.view;

import android.content.Context;
import android.widget.VideoView;

/***
 * 视屏
 *
 */
public final class LegendVideoView extends VideoView{
	/***
	 * 视屏
	 * @param context 上下文
	 */
	public LegendVideoView(Context context) {
        super(context);
    }
	
	/***
	 * 视屏
	 */
    @Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED spec falls back to a size of 0.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
