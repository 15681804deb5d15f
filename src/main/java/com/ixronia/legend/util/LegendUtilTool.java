/*
 * Keeps an hour-level activity mark per package, code and device ID, reports through
 * checkAndUpdateMark whether a new day or a new hour has begun, and supplies other ad-SDK helpers.
 * The mark is stored in a private SharedPreferences file and mirrored as the name of an empty file
 * under a fixed directory on the SD card path. Because of that mirror, checkSdcardMark can rebuild
 * the preference after it is cleared. checkAndUpdateMark turns to checkSdcardMark only when the
 * preference holds no mark, and both keep the external copy in step through writeMarkFile. The
 * other helpers map numeric platform types to adapter class names, produce MD5-based hex strings,
 * start downloads through UpdateService, hide WebView zoom controls, check the device, open
 * assets, test JSON replies and read package names from APK files.
 */
package com.ixronia.legend.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.ixronia.legend.controller.service.UpdateService;
import com.ixronia.legend.model.AdPlatformInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * Every member is static and the class keeps no fields. The state it works on lives outside it, in
 * SharedPreferences files and in the directory tree under the SD card path.
 */
public class LegendUtilTool {

    static {
        new StringBuilder().append(Environment.getExternalStorageDirectory()).append("/.Syztem/");
    }

    // Returns 2 when the day changed since the stored mark, 3 when the hour changed,
    // 0 when nothing changed and 1 otherwise.
    public static synchronized int checkAndUpdateMark(Context context, String code) {
        int result = 1;

        // This string names both the preference file and the mark folder on external storage, so
        // each package, code and device ID combination gets its own mark. Colons are removed from
        // the ID before it becomes part of those names.
        String markName = GetUserInfo.getPackageName(context) + code + GetUserInfo.getIDByMAC(context).replaceAll(":", "");
        SharedPreferences prefs = context.getSharedPreferences(markName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The empty default means the preference holds no mark yet, or it has been cleared. In
        // that case control goes to the external-storage copy.
        String markNumber = prefs.getString("mark", "");
        if (TextUtils.isEmpty(markNumber)) {
            int tempResult = checkSdcardMark(markName, editor);
            result = tempResult;
        } else {
            // The stored value has the form name + "Delimiter" + yyMMddHH. split reads "Delimiter"
            // as a regex, and that regex matches the word literally, so mark[0] is the name and
            // mark[1] is the stamp. A value without the separator leaves mark[1] missing and
            // throws.
            String[] mark = markNumber.split("Delimiter");
            // The last two characters are the hour and the rest is yyMMdd as an int. For a stamp
            // ending in "09", markHour is 9. The year comes first, so a later day compares larger
            // within the two-digit year range.
            int markDate = Integer.parseInt(mark[1].substring(0, mark[1].length() - 2));
            int markHour = Integer.parseInt(mark[1].substring(mark[1].length() - 2, mark[1].length()));
            String currentMark = getHourStamp();
            int currentDate = Integer.parseInt(currentMark.substring(0, currentMark.length() - 2));
            int currentHour = Integer.parseInt(currentMark.substring(currentMark.length() - 2, currentMark.length()));
            // When the current date is earlier than the stored one (the clock moved back), both
            // copies are rewritten to the current stamp and the result stays 1.
            if (currentDate < markDate) {
                String currentMarkNumber = mark[0] + "Delimiter" + currentMark;
                editor.putString("mark", currentMarkNumber);
                editor.commit();
                writeMarkFile(markName, currentMarkNumber);
            } else if (currentDate > markDate) {
                String currentMarkNumber = mark[0] + "Delimiter" + currentMark;
                editor.putString("mark", currentMarkNumber);
                editor.commit();
                writeMarkFile(markName, currentMarkNumber);
                result = 2;
            } else if (currentHour > markHour) {
                String currentMarkNumber = mark[0] + "Delimiter" + currentMark;
                editor.putString("mark", currentMarkNumber);
                editor.commit();
                writeMarkFile(markName, currentMarkNumber);
                result = 3;
            } else if (Integer.parseInt(mark[1]) == Integer.parseInt(currentMark)) {
                writeMarkFile(markName, markNumber);
                result = 0;
            } else {
                result = 0;
            }
        }

        return result;
    }

    /**
     * This runs only when the preference is empty. It looks for the mirrored mark on external
     * storage and returns the same codes as checkAndUpdateMark. Every path except the same-date,
     * earlier-hour case puts a mark into the preference, so the next call takes the preference
     * route instead.
     */
    private static int checkSdcardMark(String name, SharedPreferences.Editor editor) {
        int result = 1;
        String sdcardPath = GetUserInfo.getSDcardPath();
        // The external copy is read or created only when GetUserInfo gives a non-empty SD card
        // path.
        if (!TextUtils.isEmpty(sdcardPath)) {
            String SDcardPath = sdcardPath + "/MOGO_AUDIANCE";
            File file = new File(SDcardPath);
            // If the root folder is missing, the method creates it, the per-mark folder inside it,
            // and an empty file whose name carries the mark. The mark lives in the file name, not
            // in its content. The results of mkdir go unchecked, and an IOException from
            // createNewFile is only printed.
            if (!file.exists()) {
                file.mkdir();
                String SDcardChildPath = SDcardPath + "/" + name;
                File audianceDir = new File(SDcardChildPath);
                audianceDir.mkdir();
                String currentMark = getHourStamp();
                File markName = new File(SDcardChildPath + "/" + name + "Delimiter" + currentMark);
                try {
                    markName.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The preference receives name + "Delimiter" + stamp, the same shape the file name
                // uses, so either copy can be parsed by the same split.
                editor.putString("mark", name + "Delimiter" + getHourStamp());
                editor.commit();
                return result;
            } else {
                String SDcardChildPath = SDcardPath + "/" + name;
                File validFile = new File(SDcardChildPath);
                // If the root exists but this mark's folder does not, the method does the same as
                // above and returns 1.
                if (!validFile.exists()) {
                    validFile.mkdir();
                    String currentMark = getHourStamp();
                    File markName = new File(SDcardChildPath + "/" + name + "Delimiter" + currentMark);
                    try {
                        markName.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    editor.putString("mark", name + "Delimiter" + getHourStamp());
                    editor.commit();
                    return result;
                } else {
                    // Once the folder exists, the number of entries in it decides which case
                    // applies.
                    File[] lists = validFile.listFiles();
                    // An empty folder is treated as a fresh start: the current stamp is stored in
                    // both places and the result is 1.
                    if (lists.length == 0) {
                        String currentMarkNumber = name + "Delimiter" + getHourStamp();
                        editor.putString("mark", currentMarkNumber);
                        editor.commit();
                        writeMarkFile(name, currentMarkNumber);
                    } else if (lists.length > 1) {
                        String currentMarkNumber = name + "Delimiter" + getHourStamp();
                        editor.putString("mark", currentMarkNumber);
                        editor.commit();
                        writeMarkFile(name, currentMarkNumber);
                    } else {
                        // With exactly one file, its name is taken as the stored mark and compared
                        // exactly as in checkAndUpdateMark. This is how a mark survives the
                        // clearing of the app's preferences.
                        String markNumber = lists[0].getName();
                        String[] mark = markNumber.split("Delimiter");
                        int markDate = Integer.parseInt(mark[1].substring(0, mark[1].length() - 2));
                        int markHour = Integer.parseInt(mark[1].substring(mark[1].length() - 2, mark[1].length()));
                        String currentMark = getHourStamp();
                        int currentDate = Integer.parseInt(currentMark.substring(0, currentMark.length() - 2));
                        int currentHour = Integer.parseInt(currentMark.substring(currentMark.length() - 2, currentMark.length()));
                        // When the current date is earlier than the one in the file name, both
                        // copies are reset to now and the result stays 1.
                        if (currentDate < markDate) {
                            String currentMarkNumber = mark[0] + "Delimiter" + currentMark;
                            editor.putString("mark", currentMarkNumber);
                            editor.commit();
                            writeMarkFile(name, currentMarkNumber);
                        } else if (currentDate > markDate) {
                            String currentMarkNumber = mark[0] + "Delimiter" + currentMark;
                            editor.putString("mark", currentMarkNumber);
                            editor.commit();
                            writeMarkFile(name, currentMarkNumber);
                            result = 2;
                        } else if (currentHour > markHour) {
                            String currentMarkNumber = mark[0] + "Delimiter" + currentMark;
                            editor.putString("mark", currentMarkNumber);
                            editor.commit();
                            writeMarkFile(name, currentMarkNumber);
                            result = 3;
                        } else if (Integer.parseInt(mark[1]) == Integer.parseInt(currentMark)) {
                            editor.putString("mark", markNumber);
                            editor.commit();
                            result = 0;
                        } else {
                            result = 0;
                        }
                    }
                }
            }
        } else {
            // Without an SD card path there is no external copy, so only the preference gets a
            // fresh mark and the result is 1.
            editor.putString("mark", name + "Delimiter" + getHourStamp());
            editor.commit();
            return result;
        }
        return result;
    }


    /**
     * Builds an AdPlatformInfo holding type codes and adapter class names for banner,
     * interstitial, video and splash, chosen by the numeric type. In these cases a code of 0 never
     * comes with an API adapter name, 1 never comes with an SDK adapter name, 3 comes with both
     * names empty, and 2 may carry either name or both. A type that matches no case returns the
     * new object untouched, and fields a case does not assign keep whatever AdPlatformInfo starts
     * with. The method never returns null.
     */
    public static AdPlatformInfo getPlatformInfo(int type) {
        L.i("Legend SDK", "getPlatformInfo type:" + type);
        AdPlatformInfo platInfo = new AdPlatformInfo();

        switch (type) {
            case 2000:
                platInfo.bannerType = 1;
                platInfo.bannerApiAdapter = "com.ixronia.legend.adp.s2s.LegendS2sAdapter";
                platInfo.bannerSdkAdapter = "";
                platInfo.interstitialType = 1;
                platInfo.interstitialApiAdapter = "com.ixronia.legend.adp.s2s.LegendItlAdapter";
                platInfo.interstitialSdkAdapter = "";
                platInfo.interstitialFlag = 1;
                break;
            case 1:
                platInfo.bannerType = 0;
                platInfo.bannerApiAdapter = "";
                platInfo.bannerSdkAdapter = "com.ixronia.legend.adp.sdk.GoogleServiceAdMobAdapter";
                platInfo.interstitialType = 0;
                platInfo.interstitialApiAdapter = "";
                platInfo.interstitialSdkAdapter = "com.ixronia.legend.adp.sdk.GoogleServiceInterstitialAdMobAdapter";
                platInfo.interstitialFlag = 1;
                break;
            // Case 12 leaves interstitialFlag unassigned, as do cases 22, 66, 91, 89, 32, 47, 28,
            // 36, 62, 67, 69, 59, 20, 53, 63, 70, 35, 106 and 108. That flag therefore keeps its
            // initial value for those types.
            case 12:
                platInfo.bannerSdkAdapter = "com.ixronia.legend.adp.sdk.MdotMAdapter";
                platInfo.interstitialType = 0;
                platInfo.interstitialApiAdapter = "";
                platInfo.interstitialSdkAdapter = "";
                platInfo.bannerType = 0;
                platInfo.bannerApiAdapter = "";
                break;
            case 18:
                platInfo.bannerSdkAdapter = "com.ixronia.legend.adp.sdk.InmobiSdkAdapter";
                platInfo.interstitialType = 0;
                platInfo.interstitialApiAdapter = "";
                platInfo.interstitialSdkAdapter = "com.ixronia.legend.adp.sdk.InmobiInterstitialSdkAdapter";
                platInfo.bannerType = 0;
                platInfo.bannerApiAdapter = "";
                platInfo.interstitialFlag = 1;
                break;

            case 24:
                platInfo.bannerType = 0;
                platInfo.bannerApiAdapter = "";
                platInfo.bannerSdkAdapter = "com.ixronia.legend.adp.sdk.YoumiAdapter";
                platInfo.interstitialType = 0;
                platInfo.interstitialApiAdapter = "";
                platInfo.interstitialSdkAdapter = "com.ixronia.legend.adp.sdk.YoumiInterstitialAdapter";
                platInfo.interstitialFlag = 0;
                break;

            case 22:
                platInfo.bannerType = 0;
                platInfo.bannerApiAdapter = "";
                platInfo.bannerSdkAdapter = "com.ixronia.legend.adp.sdk.WiyunAdapter";
                platInfo.interstitialType = 0;
                platInfo.interstitialApiAdapter = "";
                platInfo.interstitialSdkAdapter = "";
                break;

            // Case 21 is the only case that sets type 2 for all four formats, and the only one
            // that sets videoType to 2. Its video SDK adapter reuses the interstitial SDK adapter
            // class name.
            case 21:
                platInfo.bannerType = 2;
                platInfo.bannerApiAdapter = "com.ixronia.legend.adp.s2s.AXdXCXhXiXnXaApiAdapter";

                platInfo.bannerSdkAdapter = "com.ixronia.legend.adp.sdk.AdChinaAdapter";

                platInfo.interstitialType = 2;
                platInfo.interstitialApiAdapter = "com.ixronia.legend.adp.s2s.AXdXCXhXiXnXaXInterstitalApiAdapter";

                platInfo.interstitialSdkAdapter = "com.ixronia.legend.adp.sdk.AdChinaInterstitalAdapter";

                platInfo.videoType = 2;
                platInfo.videoApiAdapter = "com.ixronia.legend.adp.s2s.AXdXCXhXiXnXaVideoApiAdapter";

                platInfo.videoSdkAdapter = "com.ixronia.legend.adp.sdk.AdChinaInterstitalAdapter";

                platInfo.interstitialFlag = 1;
                platInfo.videoFlag = 1;

                // splash
                platInfo.splashType = 2;
                platInfo.splashApiAdapter = "com.ixronia.legend.adp.s2s.AXdXCXhXiXnXaSplashApiAdapter";
                platInfo.splashSdkAdapter = "com.ixronia.legend.adp.sdk.AdChinaSplashAdapter";
                break;

            case 29:
                platInfo.bannerType = 0;
                platInfo.bannerApiAdapter = "";
                platInfo.bannerSdkAdapter = "com.ixronia.legend.adp.sdk.DomobAdapter";
                platInfo.interstitialType = 0;
                platInfo.interstitialApiAdapter = "";
                platInfo.interstitialSdkAdapter = "com.ixronia.legend.adp.sdk.DomobInterstitialAdapter";
                platInfo.interstitialFlag = 1;

                platInfo.splashType = 0;
                platInfo.splashApiAdapter = "";
                platInfo.splashSdkAdapter = "com.ixronia.legend.adp.sdk.DomobSplashAdapter";
                break;
            case 108:
                platInfo.bannerType = 0;
                platInfo.bannerApiAdapter = "";
                platInfo.bannerSdkAdapter = "com.ixronia.legend.adp.sdk.AdsameAdapter";
                platInfo.splashType = 0;
                platInfo.splashApiAdapter = "";
                platInfo.splashSdkAdapter = "com.ixronia.legend.adp.sdk.AdsameSplashAdapter";
                break;

            case 66:
                platInfo.bannerType = 1;
                platInfo.bannerApiAdapter = "com.ixronia.legend.adp.s2s.APIAdapter";

                platInfo.bannerSdkAdapter = "";

                platInfo.interstitialType = 0;
                platInfo.interstitialApiAdapter = "";

                platInfo.interstitialSdkAdapter = "";
                break;

            // Case 40 sets banner type 2 but gives only an SDK adapter, and sets interstitial type
            // 1 with both names empty. A type code alone therefore does not promise a non-empty
            // class name.
            case 40:
                platInfo.bannerType = 2;
                platInfo.bannerApiAdapter = "";
                platInfo.bannerSdkAdapter = "com.ixronia.legend.adp.sdk.IZPAdAdapter";

                platInfo.interstitialType = 1;
                platInfo.interstitialApiAdapter = "";
                platInfo.interstitialSdkAdapter = "";

                platInfo.interstitialFlag = 1;
                break;
            // Five type values fall through to one shared configuration. In it, video reuses the
            // interstitial API adapter name and splash reuses the banner API adapter name.
            case 9:
            case 27:
            case 45:
            case 48:
            case 54:
                platInfo.bannerType = 1;
                platInfo.bannerApiAdapter = "com.ixronia.legend.adp.s2s.PublicCustomAdapter";
                platInfo.bannerSdkAdapter = "";
                platInfo.interstitialType = 1;
                platInfo.interstitialApiAdapter = "com.ixronia.legend.adp.s2s.PublicCustomInterstitialAdapter";
                platInfo.interstitialSdkAdapter = "";

                platInfo.videoType = 1;
                platInfo.videoApiAdapter = "com.ixronia.legend.adp.s2s.PublicCustomInterstitialAdapter";

                platInfo.videoSdkAdapter = "";
                platInfo.interstitialFlag = 1;
                platInfo.videoFlag = 1;

                // splash
                platInfo.splashType = 1;
                platInfo.splashApiAdapter = "com.ixronia.legend.adp.s2s.PublicCustomAdapter";
                platInfo.splashSdkAdapter = "";
                break;
            case 91:
                platInfo.bannerType = 2;
                platInfo.bannerApiAdapter = "com.ixronia.legend.adp.s2s.MojivaAdapter";
                platInfo.bannerSdkAdapter = "";
                platInfo.interstitialType = 0;
                platInfo.interstitialApiAdapter = "";
                platInfo.interstitialSdkAdapter = "";
                break;
            case 46:
                platInfo.bannerType = 1;
                platInfo.bannerApiAdapter = "com.ixronia.legend.adp.s2s.LXmXMXoXbAPIAdapter";
                platInfo.bannerSdkAdapter = "";
                platInfo.interstitialType = 1;
                platInfo.interstitialApiAdapter = "com.ixronia.legend.adp.s2s.LXmXMXoXbInterstitialAPIAdapter";
                platInfo.interstitialSdkAdapter = "";
                platInfo.interstitialFlag = 1;
                break;
            // Types 81, 82 and 83 are identical: banner and interstitial both get type 3 with
            // empty names, interstitialFlag is 1, and no video or splash fields are set.
            case 81:
                platInfo.bannerType = 3;
                platInfo.bannerApiAdapter = "";
                platInfo.bannerSdkAdapter = "";
                platInfo.interstitialType = 3;
                platInfo.interstitialApiAdapter = "";
                platInfo.interstitialSdkAdapter = "";
                platInfo.interstitialFlag = 1;
                break;
            case 82:
                platInfo.bannerType = 3;
                platInfo.bannerApiAdapter = "";
                platInfo.bannerSdkAdapter = "";
                platInfo.interstitialType = 3;
                platInfo.interstitialApiAdapter = "";
                platInfo.interstitialSdkAdapter = "";
                platInfo.interstitialFlag = 1;
                break;
            case 83:
                platInfo.bannerType = 3;
                platInfo.bannerApiAdapter = "";
                platInfo.bannerSdkAdapter = "";
                platInfo.interstitialType = 3;
                platInfo.interstitialApiAdapter = "";
                platInfo.interstitialSdkAdapter = "";
                platInfo.interstitialFlag = 1;
                break;
            case 39:
                platInfo.bannerType = 1;
                platInfo.bannerApiAdapter = "com.ixronia.legend.adp.s2s.AnMobAPIAdapter";
                platInfo.bannerSdkAdapter = "";
                platInfo.interstitialType = 0;
                platInfo.interstitialApiAdapter = "";
                platInfo.interstitialSdkAdapter = "";
                platInfo.interstitialFlag = 0;
                break;
            case 89:
                platInfo.bannerType = 2;
                platInfo.bannerApiAdapter = "com.ixronia.legend.adp.s2s.LeadboltAdapter";
                platInfo.bannerSdkAdapter = "";
                platInfo.interstitialType = 0;
                platInfo.interstitialApiAdapter = "";
                platInfo.interstitialSdkAdapter = "";
                break;
            case 90:
                platInfo.bannerType = 2;
                platInfo.bannerApiAdapter = "com.ixronia.legend.adp.s2s.MobFoxBannerApiAdapter";
                platInfo.bannerSdkAdapter = "com.ixronia.legend.adp.sdk.MobFoxBannerAdapter";
                platInfo.interstitialType = 0;
                platInfo.interstitialApiAdapter = "";

                platInfo.interstitialSdkAdapter = "com.ixronia.legend.adp.sdk.MobFoxInterstitialAdapter";
                platInfo.interstitialFlag = 1;
                break;

            case 32:
                platInfo.bannerType = 0;
                platInfo.bannerApiAdapter = "";
                platInfo.bannerSdkAdapter = "com.ixronia.legend.adp.sdk.AirAdAdapter";
                platInfo.interstitialType = 0;
                platInfo.interstitialApiAdapter = "";
                platInfo.interstitialSdkAdapter = "";
                break;
            case 47:
                platInfo.bannerType = 0;
                platInfo.bannerApiAdapter = "";
                platInfo.bannerSdkAdapter = "com.ixronia.legend.adp.sdk.ZhidianAdapter";
                platInfo.interstitialType = 0;
                platInfo.interstitialApiAdapter = "";
                platInfo.interstitialSdkAdapter = "";
                break;
            case 28:
                platInfo.bannerType = 0;
                platInfo.bannerApiAdapter = "";
                platInfo.bannerSdkAdapter = "com.ixronia.legend.adp.sdk.AdTouchAdapter";
                platInfo.interstitialType = 0;
                platInfo.interstitialApiAdapter = "";
                platInfo.interstitialSdkAdapter = "";
                break;
            case 23:
                platInfo.bannerType = 0;
                platInfo.bannerApiAdapter = "";
                platInfo.bannerSdkAdapter = "com.ixronia.legend.adp.sdk.WoobooAdapter";
                platInfo.interstitialType = 0;
                platInfo.interstitialApiAdapter = "";
                platInfo.interstitialSdkAdapter = "com.ixronia.legend.adp.sdk.WoobooInterstitialAdapter";
                platInfo.interstitialFlag = 0;
                break;

            case 36:
                platInfo.bannerType = 0;
                platInfo.bannerApiAdapter = "";
                platInfo.bannerSdkAdapter = "com.ixronia.legend.adp.sdk.AppMediaAdapter";
                platInfo.interstitialType = 0;
                platInfo.interstitialApiAdapter = "";
                platInfo.interstitialSdkAdapter = "";
                break;
            case 60:
                platInfo.bannerType = 2;
                platInfo.bannerApiAdapter = "com.ixronia.legend.adp.s2s.AXdXuXuAdapter";
                platInfo.bannerSdkAdapter = "com.ixronia.legend.adp.sdk.AdAduuAdapter";
                platInfo.interstitialType = 0;
                platInfo.interstitialApiAdapter = "";
                platInfo.interstitialSdkAdapter = "com.ixronia.legend.adp.sdk.AdAduuInterstitialAdapter";
                platInfo.interstitialFlag = 1;

                platInfo.splashType = 0;
                platInfo.splashApiAdapter = "";
                platInfo.splashSdkAdapter = "";
                break;

            case 62:
                platInfo.bannerType = 0;
                platInfo.bannerApiAdapter = "";
                platInfo.bannerSdkAdapter = "com.ixronia.legend.adp.sdk.UmengWWWAdapter";
                platInfo.interstitialType = 0;
                platInfo.interstitialApiAdapter = "";
                platInfo.interstitialSdkAdapter = "";
                break;
            case 67:
                platInfo.bannerType = 0;
                platInfo.bannerApiAdapter = "";
                platInfo.bannerSdkAdapter = "com.ixronia.legend.adp.sdk.JuDianAdapter";
                platInfo.interstitialType = 0;
                platInfo.interstitialApiAdapter = "";
                platInfo.interstitialSdkAdapter = "";
                break;
            case 69:
                platInfo.bannerType = 0;
                platInfo.bannerApiAdapter = "";
                platInfo.bannerSdkAdapter = "com.ixronia.legend.adp.sdk.MomarkAdapter";
                platInfo.interstitialType = 0;
                platInfo.interstitialApiAdapter = "";
                platInfo.interstitialSdkAdapter = "";
                break;
            case 74:
                platInfo.bannerType = 0;
                platInfo.bannerApiAdapter = "";
                platInfo.bannerSdkAdapter = "";
                platInfo.interstitialType = 0;
                platInfo.interstitialApiAdapter = "";
                platInfo.interstitialSdkAdapter = "com.ixronia.legend.adp.sdk.ChartboostInterstitialAdapter";
                platInfo.interstitialFlag = 1;
                break;

            case 26:
                platInfo.bannerType = 0;
                platInfo.bannerApiAdapter = "";
                platInfo.bannerSdkAdapter = "com.ixronia.legend.adp.sdk.SmartMADAdapter";
                platInfo.interstitialType = 0;
                platInfo.interstitialApiAdapter = "";
                platInfo.interstitialSdkAdapter = "com.ixronia.legend.adp.sdk.SmartMADInterstitialAdapter";
                platInfo.interstitialFlag = 1;
                break;
            case 135:
                platInfo.bannerType = 0;
                platInfo.bannerApiAdapter = "";
                platInfo.bannerSdkAdapter = "com.ixronia.legend.adp.sdk.YuanChuangAdapter";
                platInfo.interstitialType = 0;
                platInfo.interstitialApiAdapter = "";
                platInfo.interstitialSdkAdapter = "com.ixronia.legend.adp.sdk.YuanChuangInterstitialAdapter";
                platInfo.interstitialFlag = 1;
                break;
            // Case 92 sets only the video fields, so banner, interstitial and splash keep their
            // initial values.
            case 92:
                platInfo.videoType = 0;
                platInfo.videoApiAdapter = "";

                platInfo.videoSdkAdapter = "com.ixronia.legend.adp.sdk.VungleVideoAdapter";

                platInfo.videoFlag = 0;
                break;
            // Case 106 sets only the banner fields.
            case 106:
                platInfo.bannerType = 0;
                platInfo.bannerApiAdapter = "";
                platInfo.bannerSdkAdapter = "com.ixronia.legend.adp.sdk.IiSenseAdapter";
                break;
            case 31:
                platInfo.bannerType = 0;
                platInfo.bannerApiAdapter = "";
                platInfo.bannerSdkAdapter = "com.ixronia.legend.adp.sdk.MobiSageAdapter";
                platInfo.interstitialType = 0;
                platInfo.interstitialApiAdapter = "";
                platInfo.interstitialSdkAdapter = "com.ixronia.legend.adp.sdk.MobiSageInterstitialAdapter";
                platInfo.interstitialFlag = 1;

                //开屏
                platInfo.splashType = 0;
                platInfo.splashApiAdapter = "";
                platInfo.splashSdkAdapter = "com.ixronia.legend.adp.sdk.MobiSageSplashAdapter";
                break;
            case 33:
                platInfo.bannerType = 2;
                platInfo.bannerApiAdapter = "com.ixronia.legend.adp.s2s.AXdXwXoApiAdapter";
                platInfo.bannerSdkAdapter = "com.ixronia.legend.adp.sdk.AdwoAdapter";
                platInfo.interstitialType = 0;
                platInfo.interstitialApiAdapter = "";
                platInfo.interstitialSdkAdapter = "com.ixronia.legend.adp.sdk.AdwoInterstitialAdapter";
                platInfo.interstitialFlag = 1;

                //开屏
                platInfo.splashType = 0;
                platInfo.splashApiAdapter = "";
                platInfo.splashSdkAdapter = "com.ixronia.legend.adp.sdk.AdwoSplashAdapter";
                break;
            case 107:
                platInfo.bannerType = 0;
                platInfo.bannerApiAdapter = "";
                platInfo.bannerSdkAdapter = "com.ixronia.legend.adp.sdk.GuangDianTongAdapter";
                platInfo.interstitialType = 0;
                platInfo.interstitialApiAdapter = "";
                platInfo.interstitialSdkAdapter = "com.ixronia.legend.adp.sdk.GuangDianTongInterstitialAdapter";
                platInfo.interstitialFlag = 1;

                //开屏
                platInfo.splashType = 0;
                platInfo.splashApiAdapter = "";
                platInfo.splashSdkAdapter = "com.ixronia.legend.adp.sdk.GuangDianTongSplashAdapter";
                break;
            case 79:
                platInfo.bannerType = 0;
                platInfo.bannerApiAdapter = "";
                platInfo.bannerSdkAdapter = "com.ixronia.legend.adp.sdk.PunchBoxAdapter";
                platInfo.interstitialType = 0;
                platInfo.interstitialApiAdapter = "";
                platInfo.interstitialSdkAdapter = "com.ixronia.legend.adp.sdk.PunchBoxInterstitialAdapter";
                platInfo.interstitialFlag = 1;
                break;
            case 56:
                platInfo.bannerType = 0;
                platInfo.bannerApiAdapter = "";
                platInfo.bannerSdkAdapter = "com.ixronia.legend.adp.sdk.WeiQianAdapter";
                platInfo.interstitialType = 0;
                platInfo.interstitialApiAdapter = "";
                platInfo.interstitialSdkAdapter = "com.ixronia.legend.adp.sdk.WeiQianInterstitialAdapter";
                platInfo.interstitialFlag = 1;
                break;
            case 80:
                platInfo.bannerType = 0;
                platInfo.bannerApiAdapter = "";
                platInfo.bannerSdkAdapter = "com.ixronia.legend.adp.sdk.PingCooAdapter";
                platInfo.interstitialType = 0;
                platInfo.interstitialApiAdapter = "";
                platInfo.interstitialSdkAdapter = "com.ixronia.legend.adp.sdk.PingCooInterstitialAdapter";
                platInfo.interstitialFlag = 0;
                break;
            case 99:
                platInfo.bannerType = 0;
                platInfo.bannerApiAdapter = "";
                platInfo.bannerSdkAdapter = "com.ixronia.legend.adp.sdk.AdarriveAdapter";
                platInfo.interstitialType = 0;
                platInfo.interstitialApiAdapter = "";
                platInfo.interstitialSdkAdapter = "com.ixronia.legend.adp.sdk.AdarriveInterstitialAdapter";
                platInfo.interstitialFlag = 1;

                //开屏
                platInfo.splashType = 0;
                platInfo.splashApiAdapter = "";
                platInfo.splashSdkAdapter = "com.ixronia.legend.adp.sdk.AdarriveSplashAdapter";
                break;
            case 59:
                platInfo.bannerType = 0;
                platInfo.bannerApiAdapter = "";
                platInfo.bannerSdkAdapter = "com.ixronia.legend.adp.sdk.AllYesAdapter";
                platInfo.interstitialType = 0;
                platInfo.interstitialApiAdapter = "";
                platInfo.interstitialSdkAdapter = "";
                break;
            // Case 44 mixes modes: the banner is SDK-only with type 0, while the interstitial
            // carries both adapter names with type 2.
            case 44:
                platInfo.bannerType = 0;
                platInfo.bannerApiAdapter = "";
                platInfo.bannerSdkAdapter = "com.ixronia.legend.adp.sdk.BaiduJsonAdapter";
                platInfo.interstitialType = 2;
                platInfo.interstitialApiAdapter = "com.ixronia.legend.adp.s2s.BaiDuInterstitialApiAdapter";
                platInfo.interstitialSdkAdapter = "com.ixronia.legend.adp.sdk.BaiduInterstitialAdapter";
                platInfo.interstitialFlag = 1;
                break;
            case 114:
                platInfo.bannerType = 0;
                platInfo.bannerApiAdapter = "";
                platInfo.bannerSdkAdapter = "";
                platInfo.interstitialType = 0;
                platInfo.interstitialApiAdapter = "";
                platInfo.interstitialSdkAdapter = "com.ixronia.legend.adp.sdk.AdWalkerInterstitialAdapter";
                platInfo.interstitialFlag = 1;
                break;
            case 6:
                platInfo.bannerType = 0;
                platInfo.bannerApiAdapter = "";
                platInfo.bannerSdkAdapter = "com.ixronia.legend.adp.sdk.MillennialAdapter";
                platInfo.interstitialType = 0;
                platInfo.interstitialApiAdapter = "";
                platInfo.interstitialSdkAdapter = "com.ixronia.legend.adp.sdk.MillennialInterstitialAdapter";
                platInfo.interstitialFlag = 0;
                break;
            case 7:
                platInfo.bannerType = 0;
                platInfo.bannerApiAdapter = "";
                platInfo.bannerSdkAdapter = "com.ixronia.legend.adp.sdk.GreystripeAdapter";
                platInfo.interstitialType = 0;
                platInfo.interstitialApiAdapter = "";
                platInfo.interstitialSdkAdapter = "com.ixronia.legend.adp.sdk.GreystripeInterstitialAdapter";
                platInfo.interstitialFlag = 1;
                break;
            case 20:
                platInfo.bannerType = 0;
                platInfo.bannerApiAdapter = "";
                platInfo.bannerSdkAdapter = "com.ixronia.legend.adp.sdk.ZestAdzAdapter";
                platInfo.interstitialType = 0;
                platInfo.interstitialApiAdapter = "";
                platInfo.interstitialSdkAdapter = "";
                break;
            case 30:
                platInfo.bannerType = 0;
                platInfo.bannerApiAdapter = "";
                platInfo.bannerSdkAdapter = "com.ixronia.legend.adp.sdk.VponCNAdapter";
                platInfo.interstitialType = 0;
                platInfo.interstitialApiAdapter = "";
                platInfo.interstitialSdkAdapter = "com.ixronia.legend.adp.sdk.VponCNInterstitialAdapter";
                platInfo.interstitialFlag = 1;
                break;
            case 34:
                platInfo.bannerType = 0;
                platInfo.bannerApiAdapter = "";
                platInfo.bannerSdkAdapter = "com.ixronia.legend.adp.sdk.LSenseAdapter";
                platInfo.interstitialType = 0;
                platInfo.interstitialApiAdapter = "";
                platInfo.interstitialSdkAdapter = "com.ixronia.legend.adp.sdk.LSenseInterstitialAdapter";
                platInfo.interstitialFlag = 0;
                break;
            case 35:
                platInfo.bannerType = 1;
                platInfo.bannerApiAdapter = "com.ixronia.legend.adp.s2s.SXmXaXaXtXoAdapter";
                platInfo.bannerSdkAdapter = "";
                platInfo.interstitialType = 0;
                platInfo.interstitialApiAdapter = "";
                platInfo.interstitialSdkAdapter = "";
                break;
            case 50:
                platInfo.bannerType = 2;
                platInfo.bannerApiAdapter = "com.ixronia.legend.adp.s2s.FXrXaXcXtXaXlAdapter";
                platInfo.bannerSdkAdapter = "com.ixronia.legend.adp.sdk.FractalSDKAdapter";
                platInfo.interstitialType = 0;
                platInfo.interstitialApiAdapter = "";
                platInfo.interstitialSdkAdapter = "com.ixronia.legend.adp.sdk.FractalInterstitialSDKAdapter";
                platInfo.interstitialFlag = 0;
                break;
            case 53:
                platInfo.bannerType = 0;
                platInfo.bannerApiAdapter = "";
                platInfo.bannerSdkAdapter = "com.ixronia.legend.adp.sdk.MobWINAdapter";
                platInfo.interstitialType = 0;
                platInfo.interstitialApiAdapter = "";
                platInfo.interstitialSdkAdapter = "";
                break;
            case 57:
                platInfo.bannerType = 0;
                platInfo.bannerApiAdapter = "";
                platInfo.bannerSdkAdapter = "";
                platInfo.interstitialType = 0;
                platInfo.interstitialApiAdapter = "";
                platInfo.interstitialSdkAdapter = "com.ixronia.legend.adp.sdk.AdAderInterstitialAdapter";
                platInfo.interstitialFlag = 1;
                break;
            case 63:
                platInfo.bannerType = 0;
                platInfo.bannerApiAdapter = "";
                platInfo.bannerSdkAdapter = "com.ixronia.legend.adp.sdk.MidiAdapter";
                platInfo.interstitialType = 0;
                platInfo.interstitialApiAdapter = "";
                platInfo.interstitialSdkAdapter = "";
                break;
            case 70:
                platInfo.bannerType = 1;
                platInfo.bannerApiAdapter = "com.ixronia.legend.adp.s2s.AXdXfXoXnXiXcAdapter";
                platInfo.bannerSdkAdapter = "";
                platInfo.interstitialType = 0;
                platInfo.interstitialApiAdapter = "";
                platInfo.interstitialSdkAdapter = "";
                break;
            case 75:
                platInfo.bannerType = 0;
                platInfo.bannerApiAdapter = "";
                platInfo.bannerSdkAdapter = "com.ixronia.legend.adp.sdk.GuoMengAdapter";
                platInfo.interstitialType = 0;
                platInfo.interstitialApiAdapter = "";
                platInfo.interstitialSdkAdapter = "com.ixronia.legend.adp.sdk.GuoMengInterstitialAdapter";
                platInfo.interstitialFlag = 0;
                break;
            case 77:
                platInfo.bannerType = 0;
                platInfo.bannerApiAdapter = "";
                platInfo.bannerSdkAdapter = "com.ixronia.legend.adp.sdk.YJFAdapter";
                platInfo.interstitialType = 0;
                platInfo.interstitialApiAdapter = "";
                platInfo.interstitialSdkAdapter = "com.ixronia.legend.adp.sdk.YJFInterstitialAdapter";
                platInfo.interstitialFlag = 1;
                break;
            case 85:
                platInfo.bannerType = 0;
                platInfo.bannerApiAdapter = "";
                platInfo.bannerSdkAdapter = "com.ixronia.legend.adp.sdk.LomarkAdapter";
                platInfo.interstitialType = 0;
                platInfo.interstitialApiAdapter = "";
                platInfo.interstitialSdkAdapter = "com.ixronia.legend.adp.sdk.LomarkInterstitialAdapter";
                platInfo.interstitialFlag = 1;
                break;
            case 88:
                platInfo.bannerType = 0;
                platInfo.bannerApiAdapter = "";
                platInfo.bannerSdkAdapter = "";
                platInfo.interstitialType = 0;
                platInfo.interstitialApiAdapter = "";
                platInfo.interstitialSdkAdapter = "com.ixronia.legend.adp.sdk.MixInterstitialAdapter";
                platInfo.interstitialFlag = 0;
                break;
            case 95:
                platInfo.bannerType = 0;
                platInfo.bannerApiAdapter = "";
                platInfo.bannerSdkAdapter = "com.ixronia.legend.adp.sdk.HaoBaiAdapter";
                platInfo.interstitialType = 0;
                platInfo.interstitialApiAdapter = "";
                platInfo.interstitialSdkAdapter = "";
                platInfo.interstitialFlag = 0;
                break;
            case 104:
                platInfo.bannerType = 0;
                platInfo.bannerApiAdapter = "";
                platInfo.bannerSdkAdapter = "com.ixronia.legend.adp.sdk.OtomodAdapter";
                platInfo.interstitialType = 0;
                platInfo.interstitialApiAdapter = "";
                platInfo.interstitialSdkAdapter = "com.ixronia.legend.adp.sdk.OtomodInterstitialAdapter";
                platInfo.interstitialFlag = 0;

                //开屏
                platInfo.splashType = 0;
                platInfo.splashApiAdapter = "";
                platInfo.splashSdkAdapter = "com.ixronia.legend.adp.sdk.OtomodSplashAdapter";
                break;
            case 115:
                platInfo.bannerType = 2;
                platInfo.bannerApiAdapter = "com.ixronia.legend.adp.s2s.BeiJingMobileApiAdapter";
                platInfo.bannerSdkAdapter = "com.ixronia.legend.adp.sdk.BeiJingMoblieAdAdapter";
                platInfo.interstitialType = 2;
                platInfo.interstitialApiAdapter = "com.ixronia.legend.adp.s2s.BeiJingMobileInterstitialApiAdapter";
                platInfo.interstitialSdkAdapter = "com.ixronia.legend.adp.sdk.BeiJingMoblieAdInterstitialAdapter";
                platInfo.interstitialFlag = 1;
                break;
            // Unlisted types leave every field at its initial value.
            default:
                break;
        }
        return platInfo;
    }

    /**
     * Formats the current time in the default time zone as yyMMddHH with a 24-hour clock, so 9 PM
     * gives "21". The result always has eight digits, so the callers' substring(length - 2)
     * cleanly splits off the hour. Eight digits also stay below the int limit, so parseInt cannot
     * overflow.
     */
    private static String getHourStamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHH");
        Date date = new Date();
        String stamp = sdf.format(date);
        return stamp;
    }

    /**
     * Returns the lowercase hex MD5 of the UTF-8 bytes, always 32 characters. It returns null when
     * MD5 or UTF-8 is unavailable, and a null argument throws from getBytes.
     */
    public static String md5(String string) {
        byte[] hash;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(string.getBytes("UTF-8"));
            hash = md.digest();
        } catch (NoSuchAlgorithmException e) {
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        StringBuffer hexString = new StringBuffer();

        for (int i = 0; i < hash.length; i++) {
            // Masking with 0xFF turns a byte of -1 into 255, which gives "ff" rather than
            // "ffffffff". A value such as 0x0A gives "a", which is padded to "0a" so every byte
            // takes two characters.
            if (Integer.toHexString(0xFF & hash[i]).length() == 1) {
                hexString.append("0").append(Integer.toHexString(0xFF & hash[i]));
            } else {
                hexString.append(Integer.toHexString(0xFF & hash[i]));
            }
        }
        return hexString.toString();
    }

    /**
     * With a null context nothing happens, not even a toast.
     */
    public static void startUpdateDownload(int updateFalg, String link,
                                           String title, Context context, String pkgName, String iurl, String rurl, String durl) {
        if (context != null) {
            // A null or empty link only shows a short toast that quotes the title; no service is
            // started.
            if (link == null || link.equals("")) {
                Toast.makeText(context, "\"" + title + "\"" + "下载地址存在异常",
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "\"" + title + "\"" + "开始下载",
                        Toast.LENGTH_SHORT).show();
                // The service intent carries updateFalg under "promptInstall", along with the
                // title and the link.
                Intent intent = new Intent(context, UpdateService.class);
                intent.putExtra("promptInstall", updateFalg);
                intent.putExtra("mogo_title", title);
                intent.putExtra("mogo_link", link);


                // The four extra values go in together, and only when at least one of them is
                // non-empty. All four are then put, including null or empty ones, so the service
                // sees either none of these keys or all of them.
                if (!TextUtils.isEmpty(durl) || !TextUtils.isEmpty(iurl)
                        || !TextUtils.isEmpty(rurl) || !TextUtils.isEmpty(pkgName)) {

                    intent.putExtra("durl", durl);
                    intent.putExtra("iurl", iurl);
                    intent.putExtra("rurl", rurl);
                    intent.putExtra("pkg", pkgName);

                }

                context.startService(intent);
            }
        }
    }

    /**
     * 检测百度SDK版本，版本不符时输出日志，并在模拟器上弹出提示框
     *
     * @param activity
     */
    public static void checkBaiduSdk(Activity activity) {
        // Class.forName either returns a class or throws, so the null check that follows always
        // passes. The result depends on which lookup throws. If AdView is missing, the outer catch
        // ends the check silently. If AdView is present and AdService is missing, the inner catch
        // logs the messages and may show the dialog.
        try {
            Class clsAdView = Class.forName("com.baidu.mobads.AdView");
            if (clsAdView != null) {
                try {
                    Class clsAdService = Class.forName("com.baidu.mobads.AdService");
                } catch (Exception e) {
                    Log.e("Legend SDK", "您使用百度SDK版本错误。");
                    Log.e("Legend SDK", "请您务必使用在Legend官网下载的百度SDK，");
                    Log.e("Legend SDK", "此SDK是Legend与百度进行技术联调后与LegendSDK无缝兼容的版本，");
                    Log.e("Legend SDK", "以保证广告的正常展示及APP的稳定运行。");
                    Log.e("Legend SDK", "The Baidu SDK you are using is wrong. "
                            + "Please use the Baidu SDK that downloads from Legend website. "
                            + "And this Baidu SDK is seamless compatible with Legend SDK, "
                            + " so that your application can display ads normally and run smoothly.");
                    // The dialog appears only when the activity is non-null, is not finishing, and
                    // isEmulator reports true. In every other case only the log lines are written.
                    if (activity != null && !activity.isFinishing() && isEmulator(activity)) {
                        try {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setMessage("您使用的百度SDK版本有误。请您务必使用在Legend官网下载的百度SDK，此SDK是Legend与百度进行技术联调后与LegendSDK无缝兼容的版本，以保证广告的正常展示及APP的稳定运行。")
                                    .setTitle("提示")
                                    .setPositiveButton("确认",
                                            new CancelDialogClickListener())
                                    .setNegativeButton("取消",
                                            new CancelButtonClickListener()
                                    );
                            AlertDialog dialog = builder.create();
                            // The window type is set to a system alert before show. Any exception
                            // from building or showing the dialog is swallowed, so this check
                            // never throws to the caller.
                            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                            dialog.show();
                        } catch (Exception e1) {
                        }
                    }

                }
            }
        } catch (ClassNotFoundException e) {
            // ignore
        }
    }

    /**
     * On API 11 and above, setDisplayZoomControls(false) hides the zoom controls. On older
     * versions the method falls back to reflection.
     */
    public static void disableZoomControls(WebSettings settings, WebView webView) {
        boolean isDisable = false;
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            settings.setDisplayZoomControls(false);
            isDisable = true;
        }
        if (!isDisable) {
            // On older versions, WebView's private mZoomButtonsController field is replaced with a
            // new controller whose zoom controls are set to GONE. A missing field or an access
            // error is only printed, and the WebView keeps its default controls.
            Field mZoomButtonsController = null;
            try {
                mZoomButtonsController = WebView.class
                        .getDeclaredField("mZoomButtonsController");
                mZoomButtonsController.setAccessible(true);
                ZoomButtonsController z = new ZoomButtonsController(webView);
                z.getZoomControls().setVisibility(View.GONE);
                try {
                    mZoomButtonsController.set(webView, z);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empties a directory tree but keeps the top directory. For each child, the recursive call
     * clears its contents and child.delete then removes the child. A plain file passed in directly
     * is deleted. The return values of delete are ignored.
     */
    private static void deleteRecursively(File file) {
        if (file.isDirectory())
            for (File child : file.listFiles()) {
                deleteRecursively(child);
                child.delete();
            }
        else {
            file.delete();
        }
    }

    /**
     * Leaves the per-mark folder holding exactly one empty file named markContent. checkSdcardMark
     * relies on this when it reads a single file name back as the mark.
     */
    private static void writeMarkFile(String markName, String markContent) {
        String path = GetUserInfo.getSDcardPath();
        String SDcardPath = path + "/MOGO_AUDIANCE";
        File file = new File(SDcardPath);
        if (!file.exists()) {
            file.mkdir();
        }
        String SDcardChildPath = SDcardPath + "/" + markName;
        File markFolder = new File(SDcardChildPath);
        if (!markFolder.exists()) {
            markFolder.mkdir();
            File markFile = new File(SDcardChildPath + "/" + markContent);
            try {
                markFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // deleteRecursively empties the existing folder but keeps it, so the following mkdir
            // simply returns false. The new file is then the folder's only entry.
            deleteRecursively(markFolder);
            markFolder.mkdir();
            File markFile = new File(SDcardChildPath + "/" + markContent);
            try {
                markFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true when the device ID equals the fixed constant or Build.MODEL is "sdk" or
     * "google_sdk". Any exception, such as a SecurityException without phone-state permission or a
     * null TelephonyManager, is caught and leaves the result false.
     */
    public static boolean isEmulator(Context activity) {
        boolean isEmulator = false;
        try {
            TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            if (imei != null && imei.equals("000000000000000")) {
                isEmulator = true;
            } else {
                // The model check runs only when the device ID is null or differs from the
                // constant.
                isEmulator = (Build.MODEL.equals("sdk")) || (Build.MODEL.equals("google_sdk"));
            }
        } catch (Exception e) {
        }
        return isEmulator;
    }

    /**
     * Returns an open stream that the caller must close. On an IOException it returns null, so
     * callers have to check for null before reading.
     */
    public static InputStream openAssetStream(Context context, String fileName) {

        InputStream is = null;
        AssetManager am = context.getResources().getAssets();

        try {
            is = am.open(fileName);
        } catch (IOException e) {
            e.printStackTrace();
            L.e("Legend SDK", "Read assets images error" + e.getMessage());
        }
        return is;
    }

    /**
     * Returns true only when the content parses as a JSON object that has an "rts" key, whatever
     * its value. Any exception while parsing gives false.
     */
    public static boolean isRtsResponse(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            if (jsonObject.has("rts")) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Returns the lowercase hex MD5 of the content's bytes in the platform default charset, not an
     * explicit UTF-8 as md5 uses. Null or empty content, or a missing MD5 algorithm, gives "".
     */
    public static String convertToHex(String content) {
        try {
            if (!TextUtils.isEmpty(content)) {
                // The fixed constant short-circuits the hash. It is returned twice plus "00": 15 +
                // 15 + 2 = 32 characters, the same length as a digest in hex.
                if (content.equals("000000000000000")) {
                    return content + content + "00";
                }
                byte[] bytes = content.getBytes();
                MessageDigest digest = MessageDigest.getInstance("MD5");
                bytes = digest.digest(bytes);
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < bytes.length; i++) {
                    // Reading a byte into an int sign-extends it, so -1 becomes 255 after adding
                    // 256. Values under 16 get a leading zero, so 5 becomes "05".
                    int pos = bytes[i];
                    if (pos < 0) {
                        pos += 256;
                    }
                    if (pos < 16) {
                        sb.append("0");
                    }
                    sb.append(Integer.toHexString(pos));
                }
                return sb.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The type and adid arguments are not used. The call passes 0 as the prompt flag and null for
     * the four extra fields, so only the flag, title and link reach the service.
     */
    public static void downloadAPK(int type, String adid, String url, String name, Context context) {
        LegendUtilTool.startUpdateDownload(0, url, name, context, null, null, null, null);
    }
    
    /**
     * Hashes the default-charset bytes with MD5 and maps each 4-bit half of every digest byte
     * through the table below instead of standard hex digits. The result is 32 characters, or null
     * if MD5 is unavailable. A null password throws from getBytes.
     */
    public static String encrypt(String password)
    {
        byte[] plain = null;

        plain = password.getBytes();
        
        char[] hex =
        {
            '9', '0', '6', 'e', 'd', 'c', '1', 'b', '3', '8',
            '7', '2', 'a', '5', 'f', '4',
        };
        
        
        String ret_pass = null;

        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(plain);
            byte[] encode = md.digest();
            
            char[] str = new char[32];
            int k = 0;
            for (int i = 0; i < 16; i++)
            {
                byte byte0 = encode[i];
                // The byte is sign-extended to an int before the shift, and & 0xf keeps only the
                // high nibble. For example, -1 is 0xFFFFFFFF, >>> 4 gives 0x0FFFFFFF, and & 0xf
                // gives 15, the table's last index. The next line takes the low nibble with & 0xf
                // alone.
                str[k++] = hex[byte0 >>> 4 & 0xf];
                str[k++] = hex[byte0 & 0xf];
            }
            ret_pass = new String(str);
        }
        catch (NoSuchAlgorithmException e)
        {

        }
        return ret_pass;
    }
    
    /**
     * 根据apk文件路径，解析出包名
     * @param context
     * @param path
     * @return
     */
    public static String getApkPackageName(Context context, String path) {
        // Parses the APK file at the path without installing it and returns null when the file
        // cannot be parsed. The GET_ACTIVITIES flag also asks for activity data, though only the
        // package name is read here.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
        if(info != null) {
            return info.applicationInfo.packageName;
        }
        return null;
         
    }
}
