/*
 * Receives an image once AsyncImageLoader has downloaded it in the background.
 */
package com.ixronia.legend.util;

import android.graphics.drawable.Drawable;

public abstract interface ImageLoadCallback
{
  public abstract void onImageLoaded(Drawable paramDrawable);
}
