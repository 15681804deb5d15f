/*
 * Handles the dialog's negative button by cancelling it; the constructor's client argument is not
 * stored.
 */
package com.ixronia.legend.adp.s2s;

import android.content.DialogInterface;

final class CancelClickListener
  implements DialogInterface.OnClickListener
{
  CancelClickListener(AdClickWebViewClient client)
  {
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
  }
}
