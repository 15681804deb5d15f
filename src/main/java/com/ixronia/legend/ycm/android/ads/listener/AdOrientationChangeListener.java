package com.ixronia.legend.ycm.android.ads.listener;

public interface AdOrientationChangeListener {
	public void onOrientationChanged(int orientation);
}
