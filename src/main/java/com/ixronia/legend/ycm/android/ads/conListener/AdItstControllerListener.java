/*
 * Host-facing callbacks for an Itst ad being clicked, closed, displayed or received, or failing to
 * be received.
 */
package com.ixronia.legend.ycm.android.ads.conListener;

public interface AdItstControllerListener {
	public void onClickItst();
	
	public void onCloseItst();
	
	public void onDisplayItst();
	
	public void onFailedToReceiveItstAd();
	
	public void onReceivedItstAd();
    
}
