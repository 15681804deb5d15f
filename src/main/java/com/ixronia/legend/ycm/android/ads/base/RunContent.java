package com.ixronia.legend.ycm.android.ads.base;

/**
 * The work that AdHandlerThread runs each time it is posted.
 */
public interface RunContent {
	public void run();
}
