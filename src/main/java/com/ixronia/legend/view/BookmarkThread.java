/*
 * Adds a home-screen shortcut described by a JSON string, on its own thread because the icon is
 * fetched over HTTP. run reads title, icon and url, downloads and decodes the icon, and broadcasts
 * a launcher install-shortcut intent whose target carries the url. Any failure, such as bad JSON
 * or a network error, is logged and no broadcast is sent.
 */
package com.ixronia.legend.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.ixronia.legend.ycm.android.ads.util.HttpUtil;
import com.ixronia.legend.ycm.android.ads.util.LogUtil;
import com.ixronia.legend.ycm.android.ads.util.Utils;

import java.io.InputStream;

import org.json.JSONObject;

final class BookmarkThread extends Thread {
	
	private LegendWebView webView;
	private String json;
	
	BookmarkThread(LegendWebView baseView,String json){
		this.webView = baseView;
		this.json = json;
	}
	
	@Override
	public final void run() {
		try {
			JSONObject bookmark = new JSONObject(json);
			String title = Utils.getJsonValue(bookmark, "title");
			String iconurl = Utils.getJsonValue(bookmark, "icon");
			String linkurl = Utils.getJsonValue(bookmark, "url");
			// This blocking download is why the work runs off the caller's thread; the stream is
			// decoded straight into the shortcut bitmap.
			InputStream is = HttpUtil.requestGet(iconurl);
			Bitmap bitmap = Utils.convertStreamToBitmap(is);
			Uri uri = Uri.parse(linkurl);
			Intent shortcutintent = new Intent(
			"com.android.launcher.action.INSTALL_SHORTCUT");
			shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
			shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
			// The inner intent carries only the link's URI and no action.
			Intent intent = new Intent();
			intent.setData(uri);
			shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
			webView.sendBroadcast(shortcutintent);
		} catch (Exception e) {
			LogUtil.addErrorLog("addbaseBookmark error:" + e.toString());
		} 
	}
}
