/*
 * Positive-button handler for LandingWebViewClient's download dialog. It starts UpdateService to
 * fetch the APK at url, marked with isAXdXuXu and carrying appInfo[0] as uuid plus the ad's reqid
 * and adid. If that fails, it opens the url with ACTION_VIEW instead.
 */
package com.ixronia.legend.adp.s2s;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ixronia.legend.controller.service.UpdateService;
import com.ixronia.legend.util.L;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
	private String url;
	private LandingWebViewClient clickHandler;

	ConfirmClickListener(LandingWebViewClient clickH,String url){
		this.clickHandler = clickH;
		this.url = url;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		try {
			// Needs appInfo with at least two entries (the appid and appsecret KeyParseTask
			// stores) and a loaded ad; otherwise nothing starts and no click is reported.
			if (clickHandler.adapter.appInfo != null && clickHandler.adapter.appInfo.length>1 && clickHandler.adapter.ad!=null) {
				try {
					Intent intentUpdateService = new Intent(clickHandler.adapter.activity,
							UpdateService.class);
					intentUpdateService.putExtra("mogo_title","APK");
					intentUpdateService.putExtra("mogo_link",url);
					intentUpdateService.putExtra("isAXdXuXu", true);
					intentUpdateService.putExtra("uuid", clickHandler.adapter.appInfo[0]);
					
					intentUpdateService.putExtra("reqid", clickHandler.adapter.ad.getReqid());
					intentUpdateService.putExtra("adid", clickHandler.adapter.ad.getAdid());
					
					clickHandler.adapter.activity.startService(intentUpdateService);
				}catch (Exception e) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					clickHandler.adapter.activity.startActivity(intent);

				}
				// Reached after either the service or the browser fallback; if the fallback itself
				// throws, the outer catch only logs and no click is reported.
				clickHandler.adapter.reportClick();
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "adsmogo not UpdateService");
		}
	}	
}
