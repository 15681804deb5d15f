/*
 * Cancel handler for the interstitial dialog: it clears backEnabled and calls
 * sendInterstitialCloseed(false) on any attached adapter. It also resets closeCount to zero, so
 * every cancel starts the count afresh.
 */
package com.ixronia.legend.view;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {

  DialogCancelListener(InterstitialDialog interstitialdialog) {
    interstitial = interstitialdialog;
  }

  @Override
  public final void onCancel(DialogInterface dialoginterface) {
    if(interstitial.backEnabled)
      interstitial.backEnabled = false;
    if(interstitial.adapter != null)
      interstitial.adapter.sendInterstitialCloseed(false);
    interstitial.closeCount = 0;
  }
  
  private InterstitialDialog interstitial;

}
