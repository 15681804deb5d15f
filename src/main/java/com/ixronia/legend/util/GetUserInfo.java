package com.ixronia.legend.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.ixronia.legend.encryption.MD5;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

/**
 * Device and app facts sent with requests and reports. Every String member returns "" rather than
 * null when the fact cannot be read.
 */
public class GetUserInfo {
	private static final String NO_ID = "000000000000000";

	private static PackageInfo getPackageInfo(Context context) throws Exception {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	public static String getVersionName(Context context) {
		try {
			String name = getPackageInfo(context).versionName;
			return name == null ? "" : name;
		} catch (Exception e) {
			return "";
		}
	}

	public static int getVersionCode(Context context) {
		try {
			return getPackageInfo(context).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	public static int getAppVersionCode(Context context) {
		return getVersionCode(context);
	}

	public static String getApplicationName(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			return String.valueOf(pm.getApplicationLabel(context.getApplicationInfo()));
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The IMEI, or the MAC address when the device has none.
	 */
	public static String getDeviceID(Context context) {
		String imei = getImei(context);
		return NO_ID.equals(imei) ? getIDByMAC(context) : imei;
	}

	public static String getImei(Context context) {
		try {
			String imei = getTelephony(context).getDeviceId();
			if (imei != null && imei.length() > 0) {
				return imei;
			}
		} catch (Exception e) {
			L.w("Legend SDK", "getImei", e);
		}
		return NO_ID;
	}

	/**
	 * At least five characters, since callers take the operator prefix.
	 */
	public static String getImsi(Context context) {
		try {
			String imsi = getTelephony(context).getSubscriberId();
			if (imsi != null && imsi.length() >= 5) {
				return imsi;
			}
		} catch (Exception e) {
			L.w("Legend SDK", "getImsi", e);
		}
		return NO_ID;
	}

	public static String getAndroidId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/**
	 * The Wi-Fi MAC address in the form "aa:bb:cc:dd:ee:ff".
	 */
	public static String getIDByMAC(Context context) {
		try {
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			String mac = wm.getConnectionInfo().getMacAddress();
			if (mac != null) {
				return mac;
			}
		} catch (Exception e) {
			L.w("Legend SDK", "getIDByMAC", e);
		}
		return "00:00:00:00:00:00";
	}

	private static NetworkInfo getActiveNetwork(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			return cm.getActiveNetworkInfo();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * "2" for Wi-Fi, "1" for a mobile network, "" when there is none.
	 */
	public static String getNetworkType(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		if (info == null || !info.isConnected()) {
			return "";
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "2" : "1";
	}

	public static String getaXdXuXuNetworkType(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		if (info == null || !info.isConnected()) {
			return "";
		}
		return info.getTypeName().toLowerCase(Locale.US);
	}

	private static TelephonyManager getTelephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static String getOperators(Context context) {
		try {
			String name = getTelephony(context).getNetworkOperatorName();
			return name == null ? "" : name;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The carrier's name by the IMSI prefix, "" when it is none of the three known ones.
	 */
	public static String getProvidersName(Context context) {
		String imsi = getImsi(context);
		if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
			return "中国移动";
		} else if (imsi.startsWith("46001")) {
			return "中国联通";
		} else if (imsi.startsWith("46003")) {
			return "中国电信";
		}
		return "";
	}

	private static String getNetworkOperator(Context context) {
		try {
			String op = getTelephony(context).getNetworkOperator();
			return op == null ? "" : op;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getMccInfo(Context context) {
		String op = getNetworkOperator(context);
		return op.length() >= 3 ? op.substring(0, 3) : "";
	}

	public static String getMncInfo(Context context) {
		String op = getNetworkOperator(context);
		return op.length() > 3 ? op.substring(3) : "";
	}

	private static GsmCellLocation getGsmCell(Context context) {
		try {
			Object location = getTelephony(context).getCellLocation();
			if (location instanceof GsmCellLocation) {
				return (GsmCellLocation) location;
			}
		} catch (Exception e) {
			L.w("Legend SDK", "getCellLocation", e);
		}
		return null;
	}

	public static String getCell(Context context) {
		GsmCellLocation cell = getGsmCell(context);
		return cell == null ? "" : String.valueOf(cell.getCid());
	}

	public static String getLac(Context context) {
		GsmCellLocation cell = getGsmCell(context);
		return cell == null ? "" : String.valueOf(cell.getLac());
	}

	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	/**
	 * For example "zh-CN".
	 */
	public static String getLanguageCountry() {
		Locale locale = Locale.getDefault();
		return locale.getLanguage() + "-" + locale.getCountry();
	}

	/**
	 * The first IPv4 address of a non-loopback interface.
	 */
	public static String getIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				for (Enumeration<InetAddress> addrs = en.nextElement().getInetAddresses(); addrs.hasMoreElements();) {
					InetAddress addr = addrs.nextElement();
					if (!addr.isLoopbackAddress() && addr.getAddress().length == 4) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			L.w("Legend SDK", "getIpAddress", e);
		}
		return "";
	}

	public static String getLmMobUID(Context context) {
		return MD5.MD5Encode(getDeviceID(context));
	}

	public static boolean IsCanUseSdCard() {
		try {
			return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		} catch (Exception e) {
			return false;
		}
	}

	public static String getSDcardPath() {
		return IsCanUseSdCard() ? Environment.getExternalStorageDirectory().getPath() : "";
	}

	/**
	 * "W*H" with the short side first, for example "480*800".
	 */
	public static String getScreenSize(Context context) {
		int[] size = LegendScreenCalc.getWidthAndHeight(context);
		return size[0] + "*" + size[1];
	}

	/**
	 * 0 portrait, 1 landscape.
	 */
	public static int getScreenOrientation(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
	}

	/**
	 * The total memory in MB.
	 */
	public static String getMemoryInfo(Context context) {
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(info);
			return String.valueOf(info.totalMem / (1024 * 1024));
		} catch (Exception e) {
			return "";
		}
	}

	public static String GetxCxPxUxIxnxfxox() {
		return "";
	}

	public static boolean isPermission(Context context, String permission) {
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static boolean isTabletDevice(Context context) {
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
