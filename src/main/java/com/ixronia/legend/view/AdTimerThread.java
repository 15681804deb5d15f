/*
 * Ticks once per second on a background thread while the dialog's auto-close flag stays on,
 * posting a countdown update to its UI handler.
 */
package com.ixronia.legend.view;

/***
 * 时间刷新
 *
 * 
 */
public final class AdTimerThread  extends Thread{
	
	/***
	 * 对话框
	 */
	private ShowFullScreenDialog dialog;
    public AdTimerThread(ShowFullScreenDialog dialog)
    {
    	super();
        this.dialog=dialog;
    }
 
	@Override
	public final void run() {
		try {
			while (dialog.autoCloseEnabled) {
				try {
					// A closeDelay of 5000 with showCount 2 posts 3000 ms.
					dialog.uiHandler.post(new CountdownTask(dialog,(dialog.closeDelay - dialog.showCount * 1000)));
					dialog.showCount++;
					Thread.sleep(1000L);
				}catch(InterruptedException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
		}
	}
}
