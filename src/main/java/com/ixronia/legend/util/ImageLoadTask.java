/*
 * Pool-thread job for one URL: downloads the drawable, caches it under that URL as a soft
 * reference and posts an ImageDisplayTask to the loader's handler. A failed download throws out of
 * run, so neither the cache nor the callback is touched.
 */
package com.ixronia.legend.util;

import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;

final class ImageLoadTask
  implements Runnable
{
  ImageLoadTask(AsyncImageLoader paramAsyncImageLoader, String paramString, ImageLoadCallback paramImageLoadCallback)
  {
    this.loader = paramAsyncImageLoader;
    this.url = paramString;
    this.callback = paramImageLoadCallback;
  }

  /**
   * The image is cached before the post, so a loadDrawable call for the same URL after this point
   * gets a cache hit.
   */
  public final void run()
  {
    try
    {
      Drawable localDrawable = AsyncImageLoader.loadDrawableFromUrl(this.url);
      this.loader.cache.put(this.url, new SoftReference(localDrawable));
      AsyncImageLoader localAsyncImageLoader = this.loader;
      localAsyncImageLoader.handler.post(new ImageDisplayTask(this, localDrawable));
      return;
    }
    catch (Exception localException)
    {
      throw new RuntimeException(localException);
    }
  }

  private String url;
  final ImageLoadCallback callback;
  private AsyncImageLoader loader;
}
