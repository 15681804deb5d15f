/*
 * Posts message 0 to the web view's UI handler from a background thread, and skips it when no
 * handler is set.
 */
package com.ixronia.legend.view;

final class HandlerMessageThread extends Thread {
	
	private LegendWebView webView;
	
	HandlerMessageThread(LegendWebView baseView){
		this.webView = baseView;
	}
	
	@Override
	final public void run() {
		if (webView.uiHandler != null) {
			webView.uiHandler.sendEmptyMessage(0);
		}
	}
	
}
