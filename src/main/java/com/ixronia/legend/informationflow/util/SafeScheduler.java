/*
 * Wraps a single-thread scheduled executor created in the constructor and hands tasks to it. A
 * missing or shut-down executor, or any exception from scheduling, becomes a true return instead
 * of a throw.
 */
package com.ixronia.legend.informationflow.util;

import com.ixronia.legend.util.L;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class SafeScheduler {
	private ScheduledExecutorService executor;

	public SafeScheduler() {
		super();
		this.executor = null;
		this.executor = Executors.newScheduledThreadPool(1);
	}

	/**
	 * Runs the task at once; returns true if it could not be scheduled.
	 */
	public final boolean schedule(Runnable task, long delay, TimeUnit timeUnit) {
		boolean failed = false;
		try {
			// isShutdown is checked first because scheduling on a shut-down executor would throw
			// RejectedExecutionException.
			if(this.executor == null || this.executor.isShutdown()) {
				L.e("AdsMOGO SDK", "scheduler is null or isShutdown");
				failed = true;
			}
			else {
				this.executor.schedule(task, 0, timeUnit);
			}
		}
		catch(Exception e) {
			L.e("AdsMOGO SDK", "LegendScheduledExecutorService err:"
					+ e);
			L.e("AdsMOGO SDK", "scheduler is null or isShutdown");
			failed = true;
		}

		return failed;
	}
}
