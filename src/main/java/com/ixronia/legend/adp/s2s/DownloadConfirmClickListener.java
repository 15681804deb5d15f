package com.ixronia.legend.adp.s2s;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ixronia.legend.controller.service.UpdateService;
import com.ixronia.legend.util.L;

/**
 * OK in the download dialog: the ad's first click URL (the package) goes to the download service,
 * or to a browser if the service can't be started. The click is counted either way.
 */
final class DownloadConfirmClickListener implements DialogInterface.OnClickListener {

	private AdClickWebViewClient client;

	DownloadConfirmClickListener(AdClickWebViewClient client) {
		this.client = client;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String url = client.adapter.ad.getAdclickurl1();
		try {
			Intent intent = new Intent(client.adapter.activity, UpdateService.class);
			intent.putExtra("mogo_title", "APK");
			intent.putExtra("mogo_link", url);
			client.adapter.activity.startService(intent);
		} catch (Exception e) {
			L.e("Legend SDK", "FXrXaXcXtXaXl download err:" + e);
			client.adapter.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
		client.adapter.reportClick();
	}
}
