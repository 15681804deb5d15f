/*
 * Single callback taking a position index and returning a boolean.
 */
package com.ixronia.legend.ycm.android.ads.listener;

public interface OnPaltformListener {

	public boolean OnPaltformSelected(final int position);
}
