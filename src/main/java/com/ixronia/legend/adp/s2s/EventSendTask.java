/*
 * Runnable that makes the AXdXuXu adapter call loadHtml with the stored event type, on whatever
 * thread executes it.
 */
package com.ixronia.legend.adp.s2s;

final class EventSendTask implements Runnable {

	private AXdXuXuAdapter adapter;
	private String eventType;
	
	public EventSendTask(AXdXuXuAdapter adapter,String eventType) {
		this.adapter = adapter;
		this.eventType = eventType;
	}
	@Override
	public final void run() {
		adapter.loadHtml(eventType);
	}

}
