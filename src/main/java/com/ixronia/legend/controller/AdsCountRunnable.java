package com.ixronia.legend.controller;

import android.content.Context;

import com.ixronia.legend.controller.count.AdsCount;
import com.ixronia.legend.controller.count.CountReporter;

/**
 * @ClassName: AdsCountRunnable
 * @Description: Count report runnable
 * 
 */
final class AdsCountRunnable implements Runnable {
	private AdsCount adsCount;
	private Context context;

	/**
	 * @param core for special core
     * @param adsCount for special adsCount runnable
     * @param context for specified context
	 */
	public AdsCountRunnable(LegendCore core, AdsCount adsCount, Context context) {
		// The context is held strongly until run; core is not kept.
		this.adsCount = adsCount;
		this.context = context;
	}

	@Override
	final public void run() {
		// A new reporter for each report.
		new CountReporter().countRib(adsCount, context);
	}
}
