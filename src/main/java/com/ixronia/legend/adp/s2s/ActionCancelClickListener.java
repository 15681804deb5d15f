/*
 * Dialog button handler that only cancels the dialog it belongs to; the owner passed to the
 * constructor is not kept.
 */
package com.ixronia.legend.adp.s2s;

import android.content.DialogInterface;

final class ActionCancelClickListener implements
		android.content.DialogInterface.OnClickListener {
	ActionCancelClickListener(ActionEventListener owner) {
		
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
