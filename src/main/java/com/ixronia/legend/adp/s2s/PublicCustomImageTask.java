/*
 * Runnable that downloads the custom ad's image link under the key appid + "MOGO", the same name
 * the fetch task uses for the splash cache.
 */
package com.ixronia.legend.adp.s2s;

final class PublicCustomImageTask implements Runnable
{

  private PublicCustomAdapter adapter;

  PublicCustomImageTask(PublicCustomAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public final void run()
  {
    // adapter.custom must already be set, or reading imageLink throws.
    this.adapter.downloadBitmap(this.adapter.custom.imageLink, this.adapter.configCenter.getAppid()
        + "MOGO");
  }
}
