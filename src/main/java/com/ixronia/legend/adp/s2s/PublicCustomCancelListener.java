/*
 * Dialog button listener that only cancels the dialog; it ignores the adapter passed to it.
 */
package com.ixronia.legend.adp.s2s;

import android.content.DialogInterface;

final class PublicCustomCancelListener implements DialogInterface.OnClickListener
{
  PublicCustomCancelListener(PublicCustomAdapter publicCustomAdapter) {}
  
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
  }
}
