/*
 * Wraps the adapter's loadHtml call with fixed HTML so it can run as a task.
 */
package com.ixronia.legend.adp.s2s;

final class ContentLoaderTask implements Runnable {
	private FXrXaXcXtXaXlAdapter adapter;
	private String html;

	public ContentLoaderTask(FXrXaXcXtXaXlAdapter adapter, String html) {
		this.adapter = adapter;
		this.html = html;
	}

	@Override
	public final void run() {
		this.adapter.loadHtml(this.html);
	}
}
