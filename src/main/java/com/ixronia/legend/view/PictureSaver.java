/*
 * Background thread that saves a picture named in a JSON request. It reads "url" from the JSON,
 * fetches a stream through the owning JsBridgeListener, decodes it to a bitmap and inserts it into
 * the MediaStore images collection under a time-stamped name. It then broadcasts a media-scanner
 * intent for the returned URI. A null stream ends the thread silently, and every exception,
 * including a null insert result, is only logged.
 */
package com.ixronia.legend.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixronia.legend.ycm.android.ads.util.LogUtil;
import com.ixronia.legend.ycm.android.ads.util.Utils;

import java.io.File;
import java.io.InputStream;

import org.json.JSONObject;

final class PictureSaver
        extends Thread {
    private String json;
    private JsBridgeListener owner;

    PictureSaver(JsBridgeListener listener, String json) {
        this.owner = listener;
        this.json = json;
    }

    @Override
    public final void run() {
        try {
            String url = Utils.getJsonValue(new JSONObject(this.json), "url");
            InputStream stream = this.owner.requestStream(url);
            if (stream != null) {
                Bitmap bitmap = Utils.convertStreamToBitmap(stream);
                long time = System.currentTimeMillis();
                String path = MediaStore.Images.Media.insertImage(this.owner.webView.getContentResolver(), bitmap, "picture-" + time + ".jpg", "");
                if (path == null) {
                    throw new Exception("storePicture error");
                }
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                intent.setData(Uri.parse(path));
                this.owner.webView.sendBroadcast(intent);
            }
        } catch (Exception e) {
            LogUtil.addErrorLog("Exception addPicture event: " + e.getMessage());
        }
    }
}
