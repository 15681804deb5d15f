/*
 * Close-button click handler for the interstitial dialog: it dismisses the dialog only when an
 * adapter is set and that adapter's onClickCloseButton returns false.
 */
package com.ixronia.legend.view;

import android.view.View;

final class CloseClickListener2 implements android.view.View.OnClickListener {

  CloseClickListener2(InterstitialDialog interstitialdialog) {
    interstitial = interstitialdialog;
  }

  @Override
  public final void onClick(View view) {
    if(interstitial.adapter != null && !interstitial.adapter.onClickCloseButton())
      interstitial.dismiss();
  }
  
  private InterstitialDialog interstitial;

}
