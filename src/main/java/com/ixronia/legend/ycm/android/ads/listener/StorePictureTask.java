/*
 * Runs on its own thread once started, using the context, handler and picture fetch of the
 * JavascriptInterface it was given. The request JSON is parsed only inside run, so a malformed
 * request is reported through the handler rather than failing at construction. A saved picture or
 * a null stream sends a single 1009 message with the storePicture flag; an exception instead sends
 * a false 1009 followed by a 1010 that carries the error text.
 */
package com.ixronia.legend.ycm.android.ads.listener;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;

import com.ixronia.legend.ycm.android.ads.util.LogUtil;
import com.ixronia.legend.ycm.android.ads.util.Utils;

import java.io.File;
import java.io.InputStream;
import java.net.URLDecoder;

import org.json.JSONObject;

// Fetches the picture named in the JSON request, saves it to the gallery and
// reports the outcome (message 1009) and any error (message 1010) to the handler.
final class StorePictureTask extends Thread {

	private JavascriptInterface jsInterface;
	private String json;

	StorePictureTask(JavascriptInterface jsInterface, String json) {
		super();
		this.jsInterface = jsInterface;
		this.json = json;
	}

	@Override
	public final void run() {
		try {
			JSONObject jsonObject = new JSONObject(json);
			String uri = JavascriptInterface.getJsonValue(jsonObject, "url");
			// The url value is URL-decoded as UTF-8 before fetching, so a%20b.jpg is requested as
			// a b.jpg.
			uri = URLDecoder.decode(uri, "utf-8");
			InputStream in = jsInterface.getPicture(uri);
			if (in != null) {
				final Bitmap bitp = Utils.convertStreamToBitmap(in);
				// The current time in milliseconds forms the title, e.g. a time of 123 gives
				// picture-123.jpg.
				long date = System.currentTimeMillis();
				String url = MediaStore.Images.Media.insertImage(jsInterface.context
						.getContentResolver(), bitp, "picture-" + date + ".jpg",
						"");
				// insertImage returns null when it cannot store the image; throwing sends that
				// case down the error path below, so a 1010 is sent too.
				if(url == null){
					throw new Exception("storePicture error");
				}
				// Asks the media scanner to index the content URI that insertImage returned.
				Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri picUri = Uri.parse(url);
				i.setData(picUri);
				jsInterface.context.sendBroadcast(i);
				Message msg = jsInterface.mHandler.obtainMessage(1009);
				Bundle b = new Bundle();
				b.putBoolean("storePicture", true);
				msg.setData(b);
				jsInterface.mHandler.sendMessage(msg);
			} else {
				// No stream was returned: failure is reported without an error message.
				Message msg = jsInterface.mHandler.obtainMessage(1009);
				Bundle b = new Bundle();
				b.putBoolean("storePicture", false);
				msg.setData(b);
				jsInterface.mHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			Message msg = jsInterface.mHandler.obtainMessage(1009);
			Bundle b = new Bundle();
			b.putBoolean("storePicture", false);
			msg.setData(b);
			jsInterface.mHandler.sendMessage(msg);
			// The error text and action go under the keys error.Message and error.Action, and the
			// failure is also written to the error log.
			String err = "Exception storePicture event javascript: " + e.getMessage();
			Message m = jsInterface.mHandler.obtainMessage(1010);
			Bundle bundle = new Bundle();
			bundle.putString("error.Message", err);
			bundle.putString("error.Action", "storePicture");
			m.setData(bundle);
			jsInterface.mHandler.sendMessage(m);
			LogUtil.addErrorLog(err);
		}
	}
}
