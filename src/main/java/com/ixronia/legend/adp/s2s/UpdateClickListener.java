/*
 * Dialog button handler that hands the stored link to UpdateService through an intent carrying a
 * title, the link and a boolean flag. If building or starting that service throws, it opens the
 * link with a VIEW intent instead. Both paths end by reporting a click through the owner's
 * adapter, so the click is counted whichever way the link was opened.
 */
package com.ixronia.legend.adp.s2s;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ixronia.legend.controller.service.UpdateService;
import com.ixronia.legend.util.L;

final class UpdateClickListener implements
		android.content.DialogInterface.OnClickListener {
	private ActionEventListener owner;
	private String link;

	UpdateClickListener(ActionEventListener owner, String link) {
		this.owner = owner;
		this.link = link;
	}

	public final void onClick(DialogInterface dialog, int which) {
		try {
			Intent intent = new Intent(owner.adapter.activity,
					UpdateService.class);
			intent.putExtra("mogo_title", "APK");
			intent.putExtra("mogo_link", this.link);
			intent.putExtra("isAXdXuXu", true);
			owner.adapter.activity.startService(intent);
			this.owner.adapter.reportClick();
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "adsmogo not UpdateService");
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri uri = Uri.parse(this.link);
			intent.setData(uri);
			owner.adapter.activity.startActivity(intent);
			this.owner.adapter.reportClick();
		}
	}
}
