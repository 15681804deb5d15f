/*
 * Button handler that cancels the dialog it belongs to, whichever button was pressed.
 */
package com.ixronia.legend.adp.s2s;

import android.content.DialogInterface;

final class LandingCancelClickListener implements DialogInterface.OnClickListener {
	
	LandingCancelClickListener(LandingWebViewClient client){
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Cancelling also runs any OnCancelListener registered on the dialog, which dismiss()
		// alone would not.
		dialog.cancel();
	}

}
