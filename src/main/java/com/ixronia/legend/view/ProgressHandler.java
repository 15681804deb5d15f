/*
 * Handler for the web loading bar: on any message it hides the bar and resets its progress once
 * progress has reached 100; below 100 it changes nothing.
 */
package com.ixronia.legend.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 
 * 进度条
 * 
 */
final class ProgressHandler extends Handler {
	private WebLoadingBar view;
	ProgressHandler(WebLoadingBar view){
		this.view=view;
	}
	@Override
	public final void handleMessage(Message message) {
		if (view.progress == 100) {
			view.setVisibility(View.GONE);
			view.progress = 0;
		}
		super.handleMessage(message);
	}
}
