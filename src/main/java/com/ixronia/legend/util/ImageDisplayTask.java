/*
 * Runnable posted to the loader's handler; it passes the downloaded drawable to the originating
 * task's callback on the handler's thread.
 */
package com.ixronia.legend.util;

import android.graphics.drawable.Drawable;

final class ImageDisplayTask
  implements Runnable
{
  ImageDisplayTask(ImageLoadTask paramImageLoadTask, Drawable paramDrawable)
  {
    this.task = paramImageLoadTask;
    this.drawable = paramDrawable;
  }

  public final void run()
  {
    this.task.callback.onImageLoaded(this.drawable);
  }

  private Drawable drawable;
  private ImageLoadTask task;
}
