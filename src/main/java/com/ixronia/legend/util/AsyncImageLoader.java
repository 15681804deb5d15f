/*
 * Loads images from URLs on a five-thread pool and caches them as soft references keyed by URL.
 * loadDrawable returns a cached Drawable at once while its soft reference still holds one.
 * Otherwise it submits an ImageLoadTask, which downloads through loadDrawableFromUrl, stores the
 * result in cache and posts an ImageDisplayTask to handler, so the callback runs on the handler's
 * thread. cache is written from pool threads and read by callers, so it is wrapped in a
 * synchronized map.
 */
package com.ixronia.legend.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AsyncImageLoader
{
  public AsyncImageLoader()
  {
  }

  /**
   * Blocking download with 30-second connect and read timeouts. The stream is closed even when
   * decoding throws, and any failure, such as a malformed URL or a timeout, is rethrown wrapped in
   * a RuntimeException.
   */
  protected static Drawable loadDrawableFromUrl(String paramString)
  {
    try
    {
      URLConnection localURLConnection = new URL(paramString).openConnection();
      localURLConnection.setReadTimeout(30000);
      localURLConnection.setConnectTimeout(30000);
      InputStream localInputStream = localURLConnection.getInputStream();
      try
      {
        Drawable localDrawable = Drawable.createFromStream(localInputStream, "image.png");
        return localDrawable;
      }
      finally
      {
        localInputStream.close();
      }
    }
    catch (Exception localException)
    {
      throw new RuntimeException(localException);
    }
  }

  /**
   * Returns null whenever a download is started, so the image then arrives only through the
   * callback. A cache entry whose referent the garbage collector has cleared falls through to a
   * new download, and repeated calls for an uncached URL each submit their own task.
   */
  public final Drawable loadDrawable(String paramString, ImageLoadCallback paramImageLoadCallback)
  {
    if (this.cache.containsKey(paramString))
    {
      SoftReference localSoftReference = (SoftReference)this.cache.get(paramString);
      if (localSoftReference.get() != null)
        return (Drawable)localSoftReference.get();
    }
    else
    {
      this.cache.remove(paramString);
    }
    this.executor.submit(new ImageLoadTask(this, paramString, paramImageLoadCallback));
    return null;
  }

  public Map cache = Collections.synchronizedMap(new HashMap());
  private ExecutorService executor = Executors.newFixedThreadPool(5);
  /**
   * The no-argument Handler binds to the looper of the thread that constructs the loader, so
   * callbacks run on that thread.
   */
  final Handler handler = new Handler();
}
