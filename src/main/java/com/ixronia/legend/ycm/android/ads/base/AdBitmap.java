/*
 * Holds one bitmap with its x and y offsets and a delay value, with no setters. clone deep-copies
 * the pixels.
 */
package com.ixronia.legend.ycm.android.ads.base;

import android.graphics.Bitmap;

public class AdBitmap {
	private int delay = 100;
	private Bitmap mBitmap;
	private int offsetX;
	private int offsetY;

	public AdBitmap(Bitmap bitmap, int mOffsetX, int mOffsetY, int delay) {
		this.mBitmap = bitmap;
		this.offsetX = mOffsetX;
		this.offsetY = mOffsetY;
		this.delay = delay;
	}

	/**
	 * Copies the pixels into a new mutable bitmap with the same config, so drawing on the clone
	 * leaves the original untouched.
	 */
	@Override
	public AdBitmap clone() {
		return new AdBitmap(mBitmap.copy(mBitmap.getConfig(), true), offsetX,
				offsetY, delay);
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	public int getDelay() {
		return delay;
	}

	public int getOffsetX() {
		return offsetX;
	}

	public int getOffsetY() {
		return offsetY;
	}
}
