/*
 * Maps the device to a lowercase two-letter country code, preferring the network country when a
 * usable device ID exists and the default locale's country otherwise. Each candidate must be
 * exactly two lowercase letters after lowercasing and must be present in a static lookup table,
 * which isCountryListed fills once on first use. The lookup uppercases the code, so the table
 * holds uppercase keys while callers receive lowercase ones. Any candidate that fails these checks
 * yields the fallback "cn".
 */
package com.ixronia.legend.controller;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * @ClassName: CountryCodeHelper
 * @Description: 用国家代码,因在国内通过国家判断,所以所有不支持的国家都返回cn
 * 
 */
public final class CountryCodeHelper {
	/**
	 * Lookup table keyed by uppercase country code; it starts empty so that the first
	 * isCountryListed call populates it, and only key presence is ever checked, never the stored
	 * values.
	 */
	@SuppressWarnings("rawtypes")
	private static HashMap countries = new HashMap();

	/**
	 * Example: a network ISO of "US" lowercases to "us", passes the pattern, and is looked up as
	 * "US" in the table, so "us" is returned.
	 */
	public static String getCountryCode(Context context) {
		String ac = null;
		// matches() must cover the whole string, so only exactly two lowercase letters pass; a
		// three-letter value such as "usa" fails.
		Pattern p = Pattern.compile("[a-z][a-z]");
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceid = telephonyManager.getDeviceId();
		// The network country is consulted only when a device ID is returned and differs from this
		// fixed zero string; otherwise the locale branch below runs.
		if (deviceid != null && !deviceid.equals("000000000000000")) {
			ac = telephonyManager.getNetworkCountryIso();
			// Lowercasing first lets uppercase ISO values pass the lowercase pattern.
			ac = ac.toLowerCase();
			if (p.matcher(ac).matches()) {
				// A well-formed but unlisted network code falls through to "cn" without the locale
				// being tried.
				if (isCountryListed(ac)) {
					return ac;
				}
			} else {
				// Locale fallback for a malformed network code; it must pass both the pattern and
				// the table in one step, or the method ends at "cn".
				ac = Locale.getDefault().getCountry();
				ac = ac.toLowerCase();
				if (p.matcher(ac).matches() && isCountryListed(ac)) {
					return ac;
				}
			}
		} else {
			// Without a usable device ID, the default locale's country is the only source.
			ac = Locale.getDefault().getCountry();
			ac = ac.toLowerCase();
			if (p.matcher(ac).matches()) {
				if (isCountryListed(ac)) {
					return ac;
				}
			} else {
				return "cn";
			}
		}
		// Reached whenever a well-formed code is not in the table.
		return "cn";
	}

	@SuppressWarnings("unchecked")
	private static boolean isCountryListed(String countryCode) {
		// Recreates the map if it has been set to null, so the fill below always has a target.
		if (countries == null) {
			countries = new HashMap();
		}
		// Fills the table only while it is empty, so the entries are added once and reused by
		// every later call.
		if (countries.isEmpty()) {
			countries.put("AO", true);
			countries.put("AF", true);
			countries.put("AL", true);
			countries.put("DZ", true);
			countries.put("AD", true);
			countries.put("AI", true);
			countries.put("AG", true);
			countries.put("AR", true);
			countries.put("AM", true);
			countries.put("AU", true);
			countries.put("AT", true);
			countries.put("AZ", true);
			countries.put("BS", true);
			countries.put("BH", true);
			countries.put("BD", true);
			countries.put("BB", true);
			countries.put("BY", true);
			countries.put("BE", true);
			countries.put("BZ", true);
			countries.put("BJ", true);
			countries.put("BM", true);
			countries.put("BO", true);
			countries.put("BW", true);
			countries.put("BR", true);
			countries.put("BN", true);
			countries.put("BG", true);
			countries.put("BF", true);
			countries.put("MM", true);
			countries.put("BI", true);
			countries.put("CM", true);
			countries.put("CA", true);
			countries.put("CF", true);
			countries.put("TD", true);
			countries.put("CL", true);
			countries.put("CN", true);
			countries.put("CO", true);
			countries.put("CG", true);
			countries.put("CK", true);
			countries.put("CR", true);
			countries.put("CU", true);
			countries.put("CY", true);
			countries.put("CZ", true);
			countries.put("DK", true);
			countries.put("DJ", true);
			countries.put("DO", true);
			countries.put("EC", true);
			countries.put("EG", true);
			countries.put("SV", true);
			countries.put("EE", true);
			countries.put("ET", true);
			countries.put("FJ", true);
			countries.put("FI", true);
			countries.put("FR", true);
			countries.put("GF", true);
			countries.put("GA", true);
			countries.put("GM", true);
			countries.put("GE", true);
			countries.put("DE", true);
			countries.put("GH", true);
			countries.put("GI", true);
			countries.put("GR", true);
			countries.put("GD", true);
			countries.put("GU", true);
			countries.put("GT", true);
			countries.put("GN", true);
			countries.put("GY", true);
			countries.put("HT", true);
			countries.put("HN", true);
			countries.put("HK", true);
			countries.put("HU", true);
			countries.put("IS", true);
			countries.put("IN", true);
			countries.put("ID", true);
			countries.put("IR", true);
			countries.put("IQ", true);
			countries.put("IE", true);
			countries.put("IL", true);
			countries.put("IT", true);
			countries.put("JM", true);
			countries.put("JP", true);
			countries.put("JO", true);
			countries.put("KH", true);
			countries.put("KZ", true);
			countries.put("KE", true);
			countries.put("KR", true);
			countries.put("KW", true);
			countries.put("KG", true);
			countries.put("LA", true);
			countries.put("LV", true);
			countries.put("LB", true);
			countries.put("LS", true);
			countries.put("LR", true);
			countries.put("LY", true);
			countries.put("LI", true);
			countries.put("LT", true);
			countries.put("LU", true);
			countries.put("MO", true);
			countries.put("MG", true);
			countries.put("MW", true);
			countries.put("MY", true);
			countries.put("MV", true);
			countries.put("ML", true);
			countries.put("MT", true);
			countries.put("MU", true);
			countries.put("MX", true);
			countries.put("MD", true);
			countries.put("MC", true);
			countries.put("MN", true);
			countries.put("MS", true);
			countries.put("MA", true);
			countries.put("MZ", true);
			countries.put("NA", true);
			countries.put("NR", true);
			countries.put("NP", true);
			countries.put("NL", true);
			countries.put("NZ", true);
			countries.put("NI", true);
			countries.put("NE", true);
			countries.put("NG", true);
			countries.put("KP", true);
			countries.put("NO", true);
			countries.put("OM", true);
			countries.put("PK", true);
			countries.put("PA", true);
			countries.put("PG", true);
			countries.put("PY", true);
			countries.put("PE", true);
			countries.put("PH", true);
			countries.put("PL", true);
			countries.put("PF", true);
			countries.put("PT", true);
			countries.put("PR", true);
			countries.put("QA", true);
			countries.put("RO", true);
			countries.put("RU", true);
			countries.put("LC", true);
			countries.put("VC", true);
			countries.put("SM", true);
			countries.put("ST", true);
			countries.put("SA", true);
			countries.put("SN", true);
			countries.put("SC", true);
			countries.put("SL", true);
			countries.put("SG", true);
			countries.put("SK", true);
			countries.put("SI", true);
			countries.put("SB", true);
			countries.put("SO", true);
			countries.put("ZA", true);
			countries.put("ES", true);
			countries.put("LK", true);
			// LC and VC, and ZA further down, are put a second time; put only replaces the value,
			// so the key set is unchanged.
			countries.put("LC", true);
			countries.put("VC", true);
			countries.put("SD", true);
			countries.put("SR", true);
			countries.put("SZ", true);
			countries.put("SE", true);
			countries.put("CH", true);
			countries.put("SY", true);
			countries.put("TW", true);
			countries.put("TJ", true);
			countries.put("TZ", true);
			countries.put("TH", true);
			countries.put("TG", true);
			countries.put("TO", true);
			countries.put("TT", true);
			countries.put("TN", true);
			countries.put("TR", true);
			countries.put("TM", true);
			countries.put("UG", true);
			countries.put("UA", true);
			countries.put("AE", true);
			countries.put("GB", true);
			countries.put("US", true);
			countries.put("UY", true);
			countries.put("UZ", true);
			countries.put("VE", true);
			countries.put("VN", true);
			countries.put("YE", true);
			countries.put("YU", true);
			countries.put("ZA", true);
			countries.put("ZW", true);
			countries.put("ZR", true);
			countries.put("ZM", true);
		}
		// Uppercasing matches the table's keys, so "fr" and "FR" are both treated as listed.
		return countries.containsKey(countryCode.toUpperCase());
	}
}
