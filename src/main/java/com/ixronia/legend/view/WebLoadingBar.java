package com.ixronia.legend.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The thin loading bar over the landing page: a bar as wide as the page's progress, shown while the page loads
 * and gone when it is done.
 */
final class WebLoadingBar extends View {
	private final Paint paint = new Paint();
	int progress;

	WebLoadingBar(Context context) {
		super(context);
		paint.setColor(Color.rgb(0x33, 0x99, 0xFF));
	}

	/** progress: 0..100. */
	void updateProgress(int progress) {
		this.progress = progress;
		setVisibility(progress > 0 && progress < 100 ? VISIBLE : GONE);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
	}
}
