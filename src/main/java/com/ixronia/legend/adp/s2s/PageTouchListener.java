/*
 * Touch listener on the AXdXwXo ad WebView. It calls handleClick for the task's adapter on each
 * ACTION_DOWN and returns false, so the WebView still handles the touch.
 */
package com.ixronia.legend.adp.s2s;

import android.view.MotionEvent;
import android.view.View;

final class PageTouchListener implements View.OnTouchListener {

	private WebViewLoadTask pageTask;
	PageTouchListener(WebViewLoadTask pageTask){
		this.pageTask = pageTask;
	}
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		// ACTION_DOWN starts each gesture, so one touch counts as one click.
		if (action == MotionEvent.ACTION_DOWN) {
			AXdXwXoApiAdapter.handleClick(pageTask.adapter);
		}
		return false;
	}

}
