/*
 * Runnable posted to the UI thread each second that shows the remaining whole seconds, or, once
 * under 1000 ms remain, turns off auto-close and closes the dialog.
 */
package com.ixronia.legend.view;

/***
 * 更新广告消失时间
 *
 * 
 */
public final class CountdownTask implements Runnable{
	/***
	 * 对话框
	 */
    private ShowFullScreenDialog dialog;
    
    /***
     * 时间
     */
    private int msTimer;
    
    /***
     * 更新广告消失时间
     * @param dialog 对话框
     * @param msTimer 时间
     */
    public CountdownTask(ShowFullScreenDialog dialog,int msTimer)
    {
        this.dialog=dialog;
        this.msTimer =msTimer ;
    }
	
  /***
   * 开始更新
   */
@Override
public final void run() {
		// Integer division: 2500 ms shows 2 seconds, while 999 ms or a negative value closes.
		if(msTimer / 1000 > 0){
			dialog.countdownText.setText("广告将在" + msTimer / 1000 + "秒以后关闭");
		}
		else{
			ShowFullScreenDialog.setAutoClose(dialog, false);
			dialog.closeDialog();
		}
	}
}
