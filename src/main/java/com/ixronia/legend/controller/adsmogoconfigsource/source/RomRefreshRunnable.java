/*
 * Runs on the scheduler to hand the request to the next source after the ROM source, refreshing a
 * config that was just served from device storage.
 */
package com.ixronia.legend.controller.adsmogoconfigsource.source;

import com.ixronia.legend.util.L;

final class RomRefreshRunnable implements Runnable {
	
	private RomConfigSource source;
	public RomRefreshRunnable(RomConfigSource source , String timeStamp, RomConfigSource romConfigSource) {
		this.source = romConfigSource;
	}

	@Override
	public final void run() {
		L.i("AdsMOGO SDK", "Runnable call service");
		// next is read only when run executes; if it is null at that moment the task does nothing.
		if (source.next != null)
			source.next.startConfig();
	}
}
