/*
 * Callbacks a media player reports back through: ready, finished, or failed.
 */
package com.ixronia.legend.mriad.util;

public interface LegendPlayerListener {
	public void onPrepared();

	public void onComplete();

	public void onError();
}
