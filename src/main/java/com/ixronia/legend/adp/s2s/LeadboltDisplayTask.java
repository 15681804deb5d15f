/*
 * Runnable that passes a stored URL to the Leadbolt adapter's loadWebView when it is run,
 * typically after being posted to a Handler.
 */
package com.ixronia.legend.adp.s2s;

final class LeadboltDisplayTask implements Runnable
{
	private LeadboltAdapter adapter;
	private String url;
	
	public LeadboltDisplayTask(LeadboltAdapter adapter, String url)
	{
		this.adapter = adapter;
		this.url = url;
	}
	
	@Override
	public final void run()
	{
		// The URL is captured at construction, so the adapter loads exactly the value given when
		// the task was created.
		adapter.loadWebView(url);
	}
}
