package com.ixronia.legend.adp.s2s;

import android.content.DialogInterface;

final class CancelClickListener2 implements DialogInterface.OnClickListener {
	
	CancelClickListener2(LandingWebViewClient client){
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
