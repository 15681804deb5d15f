/*
 * Thread that deletes the file at the web view's videoPath, reached through the error listener,
 * and logs whether deletion succeeded; nothing happens if the file is already gone.
 */
package com.ixronia.legend.view;

import com.ixronia.legend.util.L;

import java.io.File;

final class VideoFileDeleter extends Thread {

  VideoFileDeleter(VideoErrorListener errorlistener) {
    errorListener = errorlistener;
  }

  @Override
  public final void run() {
    File file = new File(errorListener.webView.videoPath);
    if(file.exists()) {
      boolean flag = file.delete();
      L.d("Legend", (new StringBuilder()).append("Delete local video is ").append(flag).toString());
    }
  }
  
  private VideoErrorListener errorListener;

}
