/*
 * Holds the pieces from which request URLs are assembled. These are a scheme-and-host prefix, a
 * second-level name, a randomly chosen top-level suffix, and a path template with %s placeholders
 * for String.format. A static initializer turns on test mode when a marker file exists on external
 * storage. Test mode swaps the second-level name and shrinks the suffix list to one entry. Callers
 * join the parts in that order and then fill the placeholders.
 */
package com.ixronia.legend.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class LegendRequestDomain {
	public static boolean isTestModel = false;

	static {
		try {
			// Checked only once at class load, so creating or deleting the file later does not
			// change the flag.
			File file = new File("/sdcard/Mogo/test.mogo");
			if (file.exists()) {
				isTestModel = true;
			} else {
				isTestModel = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getSecondDomain() {
		if (LegendRequestDomain.isTestModel) {
			return LegendRequestDomain.secondTestDomain;
		} else {
			return LegendRequestDomain.secondDomain;
		}
	}

	/**
	 * 用随机数取模来获取随机值
	 */
	public static String getThirdDomain() {
		// nextInt(size) gives an index in 0..size-1 directly, with each suffix equally likely.
		return (String) getThirdDomains().get(
				new Random().nextInt(getThirdDomains().size()));
	}

	/**
	 * 获取第三级域名
	 */
	public static ArrayList getThirdDomains() {
		if (isTestModel) {
			// A new one-element list is built on each call, so test mode always yields the suffix
			// "com".
			ArrayList list = new StringArrayList(new String[] { "com" });
			return list;
		} else {
			return thirdDomains;
		}
	}

	public final static String firstCfgDomain = "http://cfg.";
	public final static String firstClkDomain = "http://clk.";
	public final static String firstImpDomain = "http://imp.";
	public final static String firstCusDomain = "http://cus.";
	public final static String firstFullUrlDomain = "http://ins.";
	public final static String secondDomain = "adsmogo.";
	public final static String secondTestDomain = "himogo.";
	public final static ArrayList thirdDomains = new StringArrayList(
			new String[] { "com", "org", "mobi", "net" });
	public final static String fourthFullClkUrl = "/ins/clk";
	public final static String fourthFullImpUrl = "/ins/imp";
	public final static String fourthFullChncUrl = "/ins/chnc";
	public final static String fourthFullReqUrl = "/ins/req";

	/**
	 * Ten placeholders. The last one follows the androidid value with no separator, so whatever
	 * fills it supplies its own leading separator.
	 */
	public final static String fifthFullUrl = "/%s/%s/%s/%s/%s/%s?mac=%s&imei=%s&androidid=%s%s";
	/**
	 * 配置请求
	 */
	public static String urlConfig = "/cf/%s/%s/%s/%s";

	/**
	 * 上线请求
	 */
	public static String urlStat = "/stat/323/%s/%s/%s/%s/%s?uuid=%s";
	/**
	 * 更新版本
	 */
	public static String urlUpdate = "/avr/%s/%s/%s/%s/%s?ver=%s";


	public static String urlCustom = "/ad/9/323/%s/%s/%s/%s?uuid=%s";

	public static String urlCustom_defind = "/ad/9/323/%s/%s/%s/%s/%s/%s?uuid=%s";

	public static String urlExchange = "/ad/45/323/%s/%s/%s/%s/%s/%s?uuid=%s";

	public static String urlMogo = "/ad/27/323/%s/%s/%s/%s/%s/%s/%s?uuid=%s";

	public static String urlPremium = "/ad/48/323/%s/%s/%s/%s/%s/%s/%s?uuid=%s";

	public static String urlPremium_defind = "/ad/48/323/%s/%s/%s/%s/%s/%s/%s/%s/%s?uuid=%s";

	public static String urlRecommend = "/ad/54/323/%s/%s/%s/%s/%s/%s/%s?uuid=%s";

	/**
	 *  存储广告数据到服务器
	 */
	public static String urlRecordData = "/batch.ashx";

	/**
	 * The two placeholders before uuid= have no separator between them or after them, so the query
	 * separators have to come from the values passed in.
	 */
	public static String urlClick = "/clk/323/%s/%s/%s/%s/%s/%s/%s%suuid=%s";
	public static String urlAction = "/act/323/%s/%s/%s/%s/%s/%s/%s?uuid=%s";
	/**
	 * 获取IP
	 */
	public static String urlGetIp = "/GetIP.ashx";
	/**
	 * 激活请求
	 */
	public static String urlCheckApp = "/InstalledApp.ashx?uuid=%s&pn=%s&mac=%s";

}
