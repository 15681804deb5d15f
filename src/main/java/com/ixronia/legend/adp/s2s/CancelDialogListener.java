/*
 * Dialog button listener that simply cancels the dialog it belongs to; the adapter passed in is
 * not kept.
 */
package com.ixronia.legend.adp.s2s;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	CancelDialogListener(PublicCustomInterstitialAdapter paramr) {
	}

	public final void onClick(DialogInterface arg1, int paramInt) {
		arg1.cancel();
	}
}
