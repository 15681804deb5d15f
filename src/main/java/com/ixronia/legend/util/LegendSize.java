/*
 * Integer codes for ad sizes: three banner sizes and one automatic screen-fitting size.
 */
package com.ixronia.legend.util;

/**
 * 各种广告尺寸常量值集合类
 */

public class LegendSize {
	public final static int AdsMoGoBanner = 0;
	public final static int AdsMoGoMediumBanner = 1;
	public final static int AdsMoGoLargerBanner = 2;
	public final static int LegendAutomaticScreen = 3;
	
}
