/*
 * Reads display metrics and converts density-independent sizes to physical pixels. Density is read
 * once per process and cached in a static field. DPI, orientation and screen size are read fresh
 * on each call. getPngSize sorts the DPI into three levels, and getWidthAndHeight orders the two
 * screen sides by length.
 */
package com.ixronia.legend.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class LegendScreenCalc {
	private static int pngSizeLevel = -1;
	private static double cachedDensity = -1;
	private static int[] cachedScreenSize;
	
	public static double convertToScreenPixels(double pixels, double density) {
		// A zero or negative density leaves the value unscaled. Example: 50 at density 1.5 gives
		// 75.
		if (density > 0) {
			return pixels * density;
		} else {
			return pixels;
		}
	}

	public static int convertToScreenPixels(int pixels, double density) {
		// The cast truncates toward zero. Example: 25 at density 1.5 is 37.5, which becomes 37.
		return (int) convertToScreenPixels((double) pixels, density);
	}
	public static int getDPI(Activity activity){
		DisplayMetrics displayMetrics = new DisplayMetrics();
		Display display = activity.getWindowManager().getDefaultDisplay();
		display.getMetrics(displayMetrics);
		return displayMetrics.densityDpi;
	}
	public static double getDensity(Activity activity) {
		// -1 marks "not read yet". After the first call, the activity argument is ignored even if
		// a different one is passed. A failure caches 1, so the read is not retried.
		if (cachedDensity == -1) {
			try {
				DisplayMetrics displayMetrics = new DisplayMetrics();
				Display display = activity.getWindowManager().getDefaultDisplay();
				display.getMetrics(displayMetrics);
				cachedDensity = displayMetrics.density;
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "get density error", e);
				cachedDensity = 1;
			}
		}
		return cachedDensity;
	}
	
	/**
	 *   1: <= 120DPI
	 *   2: 120DPI~160DPI
	 *   3: > 160DPI
	 */
	public static int getPngSize(Activity activity){
		int dpi=getDPI(activity);
		// Example: 120 dpi gives level 1, 160 gives 2 and 240 gives 3.
		if(dpi<=120){
			pngSizeLevel=1;
		}else if(dpi<=160){
			pngSizeLevel=2;
		}else{
			pngSizeLevel=3;
		}
		return pngSizeLevel;
	}

	public static boolean getScreenIsHorizontal(Context context) {
		int screenOrientation = context.getResources().getConfiguration().orientation;
		if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			return true;
		} else if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
			return false;
		}
		// Any other orientation value, such as undefined or square, counts as horizontal.
		return true;
	}

	/** 返回一个长度为2的int数组
	 * int[0]为屏幕较短的一边，int[1]为屏幕较长的一边 */
	public static int[] getWidthAndHeight(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		// Equal sides take the else branch; the array then holds the same two values either way.
		if (height > width) {
			cachedScreenSize = new int[] { width, height };
		} else {
			cachedScreenSize = new int[] { height, width };
		}

		return cachedScreenSize;
	}
}
