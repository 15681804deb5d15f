/*
 * Keeps process-wide static targeting data about the user and the app, with plain getters and
 * setters. The data covers birth date, gender, postal code, keywords, phone number and names. The
 * static initializer calls resetData, which clears these and sets gender to UNKNOWN instead of
 * null. birthDate is the one source behind getAge, and both setAge and setBirthday write it. The
 * constants are ad-type codes, and each GETINFO code is a power of two.
 */
package com.ixronia.legend.util;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;

public class LegendTargeting {
	private static GregorianCalendar birthDate;
	private static String birthday;
	private static String appName;
	private static String companyName;
	private static Gender gender;
	/** 国家地区信息，默认为“” */
	public static String countryCode="";
	private static String postalCode;
	private static String keywords;
	private static Set keywordSet;
	private static String telephoneNumber;
	private static int adchinaDefaultImage;


	public static final int PHONE_BANNER_AD = 1;
	public static final int APad_BIG_BANNER_AD = 2;
	public static final int APad_SMALL_BANNER_AD = 3;
	public static final int APad_RECTANGLE_AD = 4;
	public static final int APad_SKYSCRAPER_AD = 5;
	public static final int FULLSCREEN_AD = 6;
	public static final int VIDEO_AD = 11;
	public static final int SPLASH_AD = 12;
	public static final int DEFIND_AD = 10;
	public static final int GETINFO_PHONE_BANNER_AD = 2;
	/**
	 * 4 << 1 is 8, 4 << 2 is 16, 4 << 3 is 32 and 4 << 5 is 128. Together with the 2 above, each
	 * GETINFO code is a distinct single bit.
	 */
	public static final int GETINFO_VIDEO_AD = 4 << 1;
	public static final int GETINFO_DEFINED_AD = 4 << 2;
	public static final int GETINFO_SPLASH_AD = 4 << 3;
	public static final int GETINFO_FULLSCREEN_AD = 4 << 5;
	static {
		resetData();
	}

	public static void addKeyword(String keyword) {
		// The set is created on first use, so getKeywordSet returns null until a keyword is added
		// or a set is supplied. Adding the same keyword twice keeps one entry.
		if (keywordSet == null) {
			keywordSet = new HashSet();
		}
		keywordSet.add(keyword);
	}

	public static int getAdchinaDefaultImage() {
		return adchinaDefaultImage;
	}

	/**
	 * 获取年龄
	 */
	public static int getAge() {
		int age;
		if (birthDate != null) {
			// Only years are subtracted, not months or days. Example: someone born last December
			// gets age 1 for the whole current year.
			age = Calendar.getInstance().get(Calendar.YEAR)
					- birthDate.get(Calendar.YEAR);
		} else {
			age = -1;
		}
		return age;
	}

	public static String getAppName() {
		return appName;
	}

	/**
	 * 获取生日
	 */
	public static GregorianCalendar getBirthDate() {
		return birthDate;
	}

	public static String getBirthday() {
		return birthday;
	}

	/**
	 * 公司名称
	 */
	public static String getCompanyName() {
		return companyName;
	}

	/**
	 * 性别
	 */
	public static Gender getGender() {
		return gender;
	}

	/**
	 * 返回关键字集合
	 */
	public static Set getKeywordSet() {
		return keywordSet;
	}

	public static String getKeywords() {
		return keywords;
	}

	/**
	 * 邮政编码
	 */
	public static String getPostalCode() {
		return postalCode;
	}

	public static String getTelephoneNumber() {
		return telephoneNumber;
	}

	/**
	 * countryCode and the default image id are not touched, so they keep their values through a
	 * reset.
	 */
	public static void resetData() {
		appName = null;
		companyName = null;
		gender = Gender.UNKNOWN;
		birthDate = null;
		birthday = null;
		postalCode = null;
		keywords = null;
		keywordSet = null;
		telephoneNumber = null;
	}

	/**
	 * 设置默认图片资源
	 */
	public static void setAdchinaDefaultImage(int resId) {
		adchinaDefaultImage = resId;
	}

	public static void setAge(int age) {
		// Stores 1 January of the current year minus age. Example: setAge(30) makes getAge return
		// 30 again within the same calendar year.
		birthDate = new GregorianCalendar(Calendar.getInstance().get(
				Calendar.YEAR) - age, 0, 1);
	}

	public static void setAppName(String name) {
		appName = name;
	}

	public static void setBirthDate(GregorianCalendar date) {
		birthDate = date;
	}

	/** 生日格式 yyyyMMdd */
	public static void setBirthday(String aBirthday) {
		birthday = aBirthday;

		// Needs at least eight digits in yyyyMMdd order. A shorter or non-numeric string throws
		// here, but only after birthday has already been assigned.
		int year = Integer.parseInt(birthday.substring(0, 4));
		int month = Integer.parseInt(birthday.substring(4, 6));
		int day = Integer.parseInt(birthday.substring(6, 8));

		// The calendar starts at the current time, so the stored date keeps today's hour, minute
		// and second.
		GregorianCalendar aBirthDate = new GregorianCalendar();
		aBirthDate.set(Calendar.YEAR, year);
		// Calendar.MONTH is zero-based
		aBirthDate.set(Calendar.MONTH, month - 1);
		aBirthDate.set(Calendar.DAY_OF_MONTH, day);
		setBirthDate(aBirthDate);
	}

	/**
	 * 公司名称
	 */
	public static void setCompanyName(String name) {
		companyName = name;
	}

	public static void setGender(Gender vgender) {
		// null becomes UNKNOWN, and this is the only setter, so getGender never returns null.
		gender = vgender == null ? Gender.UNKNOWN : vgender;
	}

	/*
	设置关键字
	 */
	public static void setKeywords(String key) {
		keywords = key;
	}

	public static void setKeywordSet(Set keywordSet) {
		// Stores the caller's set itself, not a copy, so later changes by either side are seen by
		// both.
		LegendTargeting.keywordSet = keywordSet;
	}

	public static void setPostalCode(String code) {
		postalCode = code;
	}

	public static void setTelephoneNumber(String telephoneNumber) {
		LegendTargeting.telephoneNumber = telephoneNumber;
	}

	@Deprecated
	public static void setTestMode(boolean isTest) {
		// Only logs a warning; no state changes.
		L.w("AdsMOGO SDK", "Please set testMode in Website");
	}

}
