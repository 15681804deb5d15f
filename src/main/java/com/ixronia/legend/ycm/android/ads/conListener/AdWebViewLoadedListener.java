/*
 * Single callback signalling that an ad web view has finished loading.
 */
package com.ixronia.legend.ycm.android.ads.conListener;

public interface AdWebViewLoadedListener {
	public void onWebViewLoadFinished();
}
