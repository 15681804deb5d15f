/*
 * Runnable that builds an AdViewLoader for the splash screen from the config view, the key appid +
 * "MOGO", the activity, the core listener and the splash core layout. Constructing the loader is
 * the whole action, and the object is not kept.
 */
package com.ixronia.legend.adp.s2s;

import com.ixronia.legend.splash.LegendSplashCore;
import com.ixronia.legend.view.AdViewLoader;

final class PublicCustomSplashTask implements Runnable
{
  private PublicCustomAdapter adapter;
  
  public PublicCustomSplashTask(PublicCustomAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  @Override
  public final void run()
  {
    // get() is read when the task runs, not when it is created, so the layout passed is whatever
    // the reference holds at that moment.
    LegendSplashCore coreLayout = adapter.adsmogosplashCoreReference.get();
    new AdViewLoader(this.adapter.configCenter.getView(), this.adapter.configCenter.getAppid()
        + "MOGO", this.adapter.activity, this.adapter.adsMogoCoreListener, coreLayout);
  }
}
