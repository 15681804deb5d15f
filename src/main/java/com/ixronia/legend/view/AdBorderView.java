package com.ixronia.legend.view;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The frame drawn around a centred interstitial ad (layout mode 1): laid out 12 px larger than the ad, it shows
 * a 6 px border on each side.
 */
final class AdBorderView extends View {
	private static final int BORDER = 6;
	private final int adWidth;
	private final int adHeight;
	private final Paint paint = new Paint();

	AdBorderView(ShowFullScreenDialog dialog, Activity activity, int adWidth, int adHeight) {
		super(activity);
		this.adWidth = adWidth;
		this.adHeight = adHeight;
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(BORDER);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float half = BORDER / 2f;
		canvas.drawRect(half, half, adWidth + 2 * BORDER - half, adHeight + 2 * BORDER - half, paint);
	}
}
