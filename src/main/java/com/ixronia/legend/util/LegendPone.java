package com.ixronia.legend.util;

/**
 * 获得电话号码相关
 */

public class LegendPone {
	//电话号码
	public static String PONE_NUM = "";
}
