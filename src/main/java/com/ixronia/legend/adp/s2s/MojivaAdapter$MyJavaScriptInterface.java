/*
 * Receives image sizes from the script that MojivaAdapter injects into its ad page, and overwrites
 * that adapter's banner size.
 */
package com.ixronia.legend.adp.s2s;

import android.webkit.JavascriptInterface;

import com.ixronia.legend.util.LegendScreenCalc;

public final class MojivaAdapter$MyJavaScriptInterface
{
	public MojivaAdapter$MyJavaScriptInterface(MojivaAdapter adapter)
	{
		this.mojivaAdapter = adapter;
	}
	final MojivaAdapter mojivaAdapter;

  @JavascriptInterface
  public final void adsmogoGetImageSize(int width, int height)
  {
    // Only images of at least 200x40 replace the default banner size.
    if((width >= 200) && (height >= 40))
    {
      // Both values are converted with the adapter's density, which handle() sets before the
      // request is scheduled.
      mojivaAdapter.bannerHeight = LegendScreenCalc.convertToScreenPixels(height, mojivaAdapter.density);
      mojivaAdapter.bannerWidth = LegendScreenCalc.convertToScreenPixels(width, mojivaAdapter.density);
    }
  }
}
