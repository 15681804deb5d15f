/*
 * Optional settings read by ExpandWebDialog; a null field means the setting was not supplied.
 */
package com.ixronia.legend.ycm.android.ads.views;

public class DialogOptions {
    Runnable dismissRunnable = null;
    Integer backgroundColor = null;
    Integer height = null;
    Integer width = null;
    Boolean customClose = null;
    Boolean noClose = null;
}
