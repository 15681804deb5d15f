package com.ixronia.legend.ycm.android.ads.views;

/**
 * What an MRAID expand needs: the handler of the web view that expands, the size and close
 * button the page asked for and the options of the dialog that shows it.
 */
final class ExpandParams {
	AdMessageHandler handler;
	Integer width;
	Integer height;
	Boolean useCustomClose;
	DialogOptions options;
}
