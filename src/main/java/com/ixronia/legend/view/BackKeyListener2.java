/*
 * Handles key events for the interstitial dialog, passing a back event to the adapter's close
 * handler only when backPressCount is 0 and consuming the key only if the adapter reports it
 * handled the close.
 */
package com.ixronia.legend.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener2 implements android.content.DialogInterface.OnKeyListener {
  
  BackKeyListener2(InterstitialDialog interstitialdialog) {
    interstitial = interstitialdialog;
  }

  @Override
  public final boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent) {
    // Returning false lets the dialog apply its default key handling, such as cancelling on back.
    boolean flag = false;
    // only the first back press is handed to the adapter
    if(i == 4 && interstitial.backPressCount == 0) {
      interstitial.backPressCount++;
      if(interstitial.adapter != null && interstitial.adapter.onClickCloseButton())
        flag = true;
    } else {
      // Any other key, or a back event while the count is 1, resets the count, so the down and up
      // events of one back press leave it at 0 again.
      interstitial.backPressCount = 0;
    }
    return flag;
  }

  private InterstitialDialog interstitial;

}
