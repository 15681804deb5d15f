/*
 * Serializable callback whose one method, itstClose, signals that the Itst ad is closing.
 */
package com.ixronia.legend.ycm.android.ads.conListener;

import java.io.Serializable;

public interface AdItstLaunchListener extends Serializable{
	
	public void itstClose();
}
