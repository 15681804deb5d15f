/*
 * Downloads an image from a URL on its own thread, decodes it to an ARGB_8888 bitmap and inserts
 * it into the device image store under a title of the form picture-<current millis>.jpg. It then
 * broadcasts a media-scan request for the URI the insert returns. The controller supplies the
 * context used for the content resolver and for the broadcast.
 */
package com.ixronia.legend.mriad.controller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixronia.legend.util.L;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class StorePictureThread extends Thread {
  private LegendUtilityController controller;
  private String url;

  StorePictureThread(LegendUtilityController controller, String url) {
    this.controller = controller;
    this.url = url;
  }

  @Override
  public final void run() {
    DefaultHttpClient httpClient = new DefaultHttpClient();
    InputStream input = null;
    try {
      HttpGet httpGet = new HttpGet(this.url);
      // Asks the server to close the connection after the response, since the client is shut down
      // when the thread ends.
      httpGet.addHeader("Connection", "close");
      HttpResponse response = httpClient.execute(httpGet);
      // Any status other than 200 leaves input null, so nothing is decoded or saved and no error
      // is logged.
      if (response.getStatusLine().getStatusCode() == 200) {
        input = response.getEntity().getContent();
      }
	if (input != null) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);
        int width = options.outWidth;
        int height = options.outHeight;
        long currentTimeMillis = System.currentTimeMillis();
        String fileTitle = "picture-" + Long.toString(currentTimeMillis) + ".jpg";
        // insertImage returns the new item's URI as a string, or null when the insert fails, which
        // is logged below.
        String pictureUrl = MediaStore.Images.Media.insertImage(this.controller.context.getContentResolver(),
                                                          bitmap, fileTitle, "");
	
	if (pictureUrl == null) {
	    L.e("AdsMOGO SDK", "MOGORM storePicture filePath is null");
          }
	else {
          Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
          scanIntent.setData(Uri.parse(pictureUrl));
          this.controller.context.sendBroadcast(scanIntent);
	 }
      }
    }
    catch (Exception exception) {
      // Network, decode and insert errors all end here and are only logged.
      String err = "Exception addPicture event: " + exception.getMessage();
      L.e("AdsMOGO SDK", "MOGORM storePicture err:" + err);
    }
    finally {
      // Runs on every path: it closes the stream if one was opened, ignoring close errors, and
      // shuts down the client's connection manager.
      if (input != null) {
        try {
          input.close();
        } catch (IOException e) {
        }
      }
      httpClient.getConnectionManager().shutdown();
    }
  }
}
