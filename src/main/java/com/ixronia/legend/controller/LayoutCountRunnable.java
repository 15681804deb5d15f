package com.ixronia.legend.controller;

import com.ixronia.legend.view.LegendLayout;
import com.ixronia.legend.controller.count.CountReporter;
import com.ixronia.legend.model.obj.Ration;

import java.lang.ref.WeakReference;

/**
 * @ClassName: LayoutCountRunnable
 * @Description: Ration count thread
 * 
 */
final class LayoutCountRunnable implements Runnable {
	private WeakReference layoutRef;
	private Ration ration;

	/**
     * @param core for special core
     * @param layout for special layout
     * @param ration for special ration
	 */
	public LayoutCountRunnable(LegendCore core, LegendLayout layout,
			Ration ration) {
		// Weak, so a pending count does not keep the layout alive. If the layout is collected
		// before run, the click is not counted.
		this.layoutRef = new WeakReference(layout);
		this.ration = ration;
	}

	@Override
	final public void run() {
		LegendLayout layout = (LegendLayout) this.layoutRef.get();
		if (null != layout) {
			CountReporter.countClick(layout, this.ration);
		}
	}
}
