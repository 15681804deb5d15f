package com.ixronia.legend.adp.s2s;

import android.content.DialogInterface;

/**
 * Dialog listener that only cancels the dialog; the owner argument is ignored.
 */
final class CancelClickListener3 implements
		android.content.DialogInterface.OnClickListener {
	CancelClickListener3(ActionEventListener owner) {
		
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
