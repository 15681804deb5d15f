package com.ixronia.legend.ycm.android.ads.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.Settings;

import com.ixronia.legend.ycm.android.ads.base.AdEntity;
import com.ixronia.legend.ycm.android.ads.base.AdMaterial;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Helpers of the ad SDK.
 */
public class Utils {
	/** The page script that talks to AdWebView's bridge (mraid and sdkDeviceInfo). */
	static final String MRAID_JS = "/com/ixronia/legend/ycm/android/ads/mraid.js";
	private static String mraidJs;

	public static void closeStream(InputStream is) {
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				LogUtil.addErrorLog("closeStream " + e.getMessage());
			}
		}
	}

	public static Bitmap convertStreamToBitmap(InputStream is) throws IOException {
		if (is == null) {
			throw new IOException("no stream");
		}
		return BitmapFactory.decodeStream(is);
	}

	public static String convertStreamToString(InputStream is) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		try {
			int n;
			while ((n = is.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} catch (Exception e) {
			LogUtil.addErrorLog("convertStreamToString " + e.getMessage());
			return null;
		} finally {
			closeStream(is);
		}
	}

	public static int devicePixelToMraidPoint(int px, float scale) {
		return (int) (px / scale);
	}

	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static String getJsonValue(JSONObject obj, String key) {
		return obj.optString(key, "");
	}

	/** The HTML to load: an MRAID creative gets the page script in front of it. */
	public static String getMraidCretive(Context context, AdMaterial material, AdEntity data) {
		String html = material.getcHtmlData();
		if (!material.isMraid()) {
			return html;
		}
		if (mraidJs == null) {
			mraidJs = convertStreamToString(Utils.class.getResourceAsStream(MRAID_JS));
		}
		return "<script type=\"text/javascript\">" + mraidJs + "</script>" + html;
	}

	public static String getSDPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/** Whether the user lets the screen rotate by itself. */
	public static boolean isUserAllowOrientation(Context context) {
		return Settings.System.getInt(context.getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
	}

	/** An image bundled with the SDK, or null. */
	public static Bitmap loadAssetsBitmap(Context context, String name) {
		InputStream is = Utils.class.getResourceAsStream("/com/ixronia/legend/assets/" + name);
		try {
			return is == null ? null : BitmapFactory.decodeStream(is);
		} finally {
			closeStream(is);
		}
	}
}
