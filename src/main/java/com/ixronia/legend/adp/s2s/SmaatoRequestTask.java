package com.ixronia.legend.adp.s2s;

import android.os.Handler;
import android.text.TextUtils;

import com.ixronia.legend.controller.LegendNetWorkHelper;
import com.ixronia.legend.model.obj.Ration;
import com.ixronia.legend.util.GetUserInfo;
import com.ixronia.legend.util.L;

import org.json.JSONObject;

/**
 * Fetches one banner page for the ration and posts it to the host's handler. The ration key is
 * JSON holding "adspaceId" and "publisherId".
 */
final class SmaatoRequestTask implements Runnable {

	private SXmXaXaXtXoAdapter adapter;
	private Ration ration;

	SmaatoRequestTask(SXmXaXaXtXoAdapter adapter, SXmXaXaXtXoAdapter sameAdapter, Ration ration) {
		this.adapter = adapter;
		this.ration = ration;
	}

	@Override
	public final void run() {
		String adspace;
		String pub;
		try {
			JSONObject key = new JSONObject(ration.key);
			adspace = key.getString("adspaceId");
			pub = key.getString("publisherId");
		} catch (Exception e) {
			L.e("Legend SDK", "smaato api get key err:" + e);
			adapter.notifyResult(false, null);
			return;
		}
		String ownId = GetUserInfo.getImei(adapter.activity);
		String url = String.format(SXmXaXaXtXoAdapter.requestUrlTemplate, adspace, pub, adapter.userAgent, ownId);
		L.i("Legend SDK", "smaato api reurl:" + url);
		String html = new LegendNetWorkHelper(SXmXaXaXtXoAdapter.TIMEOUT_TIME).getContentByGetType(url);
		Handler handler = adapter.configInterface.getHandler();
		if (TextUtils.isEmpty(html) || handler == null) {
			L.e("Legend SDK", "smaato api html or handler is null");
			adapter.notifyResult(false, null);
			return;
		}
		final String page = html;
		handler.post(new Runnable() {
			@Override
			public void run() {
				adapter.serveBanner(page);
			}
		});
	}
}
