/*
 * Thread that runs the layout core's checkSubView on the given group off the calling thread.
 */
package com.ixronia.legend.view;

import android.view.ViewGroup;

/**
 * 
 * 子线程更新
 * 
 * 
 */
final class SubViewCheckThread extends Thread {
	private LegendLayout layout;
	private ViewGroup group;
	SubViewCheckThread(LegendLayout layout,ViewGroup group){
		super();
		this.layout = layout;
		this.group = group;
	}
	@Override
	public final void run() {
		layout.core.checkSubView(group);
	}
}
