/*
 * Dialog click listener that cancels its dialog, whichever button index is passed.
 */
package com.ixronia.legend.util;

import android.content.DialogInterface;

final class CancelButtonClickListener
  implements DialogInterface.OnClickListener
{
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.cancel();
  }
}
