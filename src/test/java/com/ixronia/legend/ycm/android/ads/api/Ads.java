package com.ixronia.legend.ycm.android.ads.api;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.function.BooleanSupplier;

/** What the ad SDK's tests share: the ad server's answers and waiting on the main looper. */
public final class Ads {
	public static final String HOST = "http://ycm.ixronia.com";
	public static final String HTML = "<html><body>ad</body></html>";

	/** An ad answer of the given type with one material. */
	public static String ad(String type, boolean openSys, boolean mraid, String extra) {
		return "{\"type\":\"" + type + "\",\"aid\":\"7\",\"clickUrl\":\"" + HOST + "/landing\",\"openSys\":" + openSys
				+ ",\"track\":{\"33\":[\"" + HOST + "/thd?e=33\"]}" + extra + ",\"materials\":[{\"cType\":\"img\","
				+ "\"cUrl\":\"" + HOST + "/v.mp4\",\"cWidth\":\"320\",\"cHeight\":\"50\",\"cHtmlData\":\"" + HTML
				+ "\",\"isMraid\":" + mraid + ",\"isTrans\":false}]}";
	}

	/** Runs the main looper until the condition holds (background work gets up to 5 s). */
	public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The first view of the class in the tree. */
	public static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
