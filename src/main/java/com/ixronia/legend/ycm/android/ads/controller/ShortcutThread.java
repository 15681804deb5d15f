/*
 * Adds a home-screen shortcut on its own thread. It reads title, icon and url from the JSON,
 * downloads the icon with a GET request, and broadcasts the launcher's install-shortcut intent,
 * whose launch intent views the url.
 */
package com.ixronia.legend.ycm.android.ads.controller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.ixronia.legend.ycm.android.ads.util.HttpUtil;
import com.ixronia.legend.ycm.android.ads.util.LogUtil;
import com.ixronia.legend.ycm.android.ads.util.Utils;

import org.json.JSONObject;

final class ShortcutThread extends Thread {
	
	private AdBaseController controller;
	private String json;
	
	ShortcutThread(AdBaseController controller, String json){
		this.controller = controller;
		this.json = json;
	}
	
	public final void run() {
		try {
			JSONObject obj = new JSONObject(json);
			String title = Utils.getJsonValue(obj, "title");
			String iconUrl = Utils.getJsonValue(obj, "icon");
			String url = Utils.getJsonValue(obj, "url");
			// The icon is fetched over the network here. Any failure in parsing, download or
			// broadcast is caught below and only logged.
			Bitmap iconBitmap = Utils.convertStreamToBitmap(HttpUtil.requestGet(iconUrl));
			Uri uri = Uri.parse(url);
			Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, iconBitmap);
			// The launch intent carries the parsed URI as data but sets no action.
			Intent bintent = new Intent();
			bintent.setData(uri);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, bintent);
			// action add to desktop
			controller.mContext.sendBroadcast(shortcut);
		} catch (Exception e) {
			LogUtil.addErrorLog("addbaseBookmark error:" + e.toString());
		}
	}
}
