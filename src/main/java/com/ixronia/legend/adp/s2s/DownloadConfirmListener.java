/*
 * OK-button listener for the download prompt. It asks UpdateService to download the stored URL,
 * passing the install prompt flag and the title from the adapter's s2s response, and then reports
 * a click. If starting the service throws, the URL is opened with an ACTION_VIEW intent instead,
 * and a click is still reported.
 */
package com.ixronia.legend.adp.s2s;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ixronia.legend.controller.service.UpdateService;
import com.ixronia.legend.util.L;

/**
 * 确定下载
 */
final class DownloadConfirmListener implements DialogInterface.OnClickListener {
	
	/**
	 * 下载URL地址
	 */
	private String url;
	
	/**
	 * 动作监听
	 */
	private S2sActionListener actionListener;
	
	/**
	 * 点击确定下载
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		try{
			Intent intent = new Intent(actionListener.adapter.activity, UpdateService.class);
			intent.putExtra("promptInstall", actionListener.adapter.s2sResponse.getPromptInstall());
			intent.putExtra("mogo_title", actionListener.adapter.s2sResponse.getTitle());
			intent.putExtra("mogo_link", url);
			intent.putExtra("isAXdXuXu", false);
			actionListener.adapter.activity.startService(intent);
			actionListener.adapter.reportClick();
		}catch(Exception e1){
			L.e("AdMesh SDK", "admesh not UpdateService");
			Intent intent = new Intent();     
			intent.setAction(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(url);     
			intent.setData(uri);
			// If this fallback also throws, the exception leaves onClick and no click is reported.
			actionListener.adapter.activity.startActivity(intent);
			actionListener.adapter.reportClick();
		}
	}

	/**
	 * 创建对话框事件监听者<BR>
	 */
	DownloadConfirmListener(S2sActionListener actionListener, String url){
		this.actionListener = actionListener;
		this.url = url;
	}
}
