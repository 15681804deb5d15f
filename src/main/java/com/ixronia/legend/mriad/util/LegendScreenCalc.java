/*
 * Static helpers for screen measurements: scaling pixel values by display density, reading the
 * density once and caching it, reporting orientation, and returning the screen's two sides as
 * shorter then longer. getDensity keeps its result in a static field for the life of the process,
 * so later calls skip the package and display lookups.
 */
package com.ixronia.legend.mriad.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.ixronia.legend.util.L;

public class LegendScreenCalc {

	/**
	 * -1 means the density has not been read yet; any other value is returned by every later
	 * getDensity call.
	 */
	static private double cachedDensity = -1;

	/**
	 * 
	 * @param input
	 *            in pixels
	 * @param density
	 * @return converted input for the device, or the same number if the density
	 *         is not positive
	 */
	public static double convertToScreenPixels(double input, double density) {
		// Example: input 100 at density 1.5 gives 150; a density of 0 or below returns 100
		// unchanged.
		return (density > 0) ? (input * density) : input;
	}

	public static int convertToScreenPixels(int input, double density) {
		// The cast truncates toward zero, so 7 at density 1.5 gives 10, not 11.
		return (int) convertToScreenPixels((double) input, density);
	}

	public static double getDensity(Activity activity) {
		if (cachedDensity == -1) {
			try {
				PackageManager packageManager = activity.getPackageManager();
				ApplicationInfo app = packageManager.getApplicationInfo(activity.getPackageName(), 0);
				// Apps targeting an API level below 4 get a fixed density of 1, so their values
				// are left unscaled.
				if (app.targetSdkVersion < 4) {
					cachedDensity = 1d;
				} else {
					Display display = activity.getWindowManager().getDefaultDisplay();
					DisplayMetrics outMetrics = new DisplayMetrics();
					display.getMetrics(outMetrics);
					cachedDensity = outMetrics.density;
				}
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "get density error", e);
				// Any failure also falls back to 1, and that value is cached, so the lookup is not
				// retried.
				cachedDensity = 1d;
			}
		}
		return cachedDensity;
	}

	/**
	 * 
	 * @param c
	 * @return true if in landscape mode, false if in portrait mode.
	 */
	public static boolean getScreenIsHorizontal(Context c) {
		int ori = c.getResources().getConfiguration().orientation;
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			return true;
		} else if (ori == Configuration.ORIENTATION_PORTRAIT) {
			return false;
		} else {
			// Undefined or square orientations count as landscape.
			return true; // default to land
		}
	}

	private static int[] screenSize = null;
	
	public static int[] getWidthAndHeight(Context context) {
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		// The result is always {shorter, longer}, whatever the rotation: 1280x720 in landscape
		// returns {720, 1280}, and equal sides take the else branch with the same values.
		if (screenHeight > screenWidth) {
			screenSize = new int[]{screenWidth,screenHeight};
		} else {
			screenSize = new int[]{screenHeight,screenWidth};
		}
		return screenSize;
	}
	

}
