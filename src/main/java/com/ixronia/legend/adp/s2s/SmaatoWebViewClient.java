package com.ixronia.legend.adp.s2s;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixronia.legend.controller.ClickSingleton;
import com.ixronia.legend.view.LegendWebView;

/**
 * The banner page's script signals through mediation://banner.example/ URLs: action=onload means
 * an image loaded, action=fail that none did. Every other URL is a click.
 */
final class SmaatoWebViewClient extends WebViewClient {

	private SXmXaXaXtXoAdapter adapter;

	SmaatoWebViewClient(SXmXaXaXtXoAdapter adapter, byte ignored) {
		this.adapter = adapter;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("mediation://banner.example/")) {
			// notifyResult is one-shot, so the first loaded image decides.
			adapter.notifyResult(url.contains("action=onload"), view);
			return true;
		}
		if (adapter.activity == null) {
			return true;
		}
		String operatorId = toString();
		try {
			Intent intent = new Intent(adapter.activity, LegendWebView.class);
			Bundle bundle = new Bundle();
			bundle.putString("link", url);
			ClickSingleton.getMap().put(operatorId, adapter);
			bundle.putString("sendClickSingleton", operatorId);
			intent.putExtras(bundle);
			adapter.activity.startActivity(intent);
		} catch (Exception e) {
			ClickSingleton.getMap().remove(operatorId);
			adapter.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			adapter.reportClick();
		}
		return true;
	}
}
