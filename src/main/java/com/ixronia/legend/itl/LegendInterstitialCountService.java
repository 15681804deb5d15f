/*
 * Builds and sends statistics requests for interstitial and video ads. reportCount takes a
 * LegendInterstitialCount and has buildUrlPath turn its URL type, 1 to 5, into a path with a query
 * string. It then picks a domain segment, signs the path into a small tag map and issues a GET
 * through LegendNetWorkHelper, logging only the path and the status code. joinNids supplies the
 * comma-joined nid list used by the two request types. Nothing is kept between calls, so each
 * report stands alone.
 */
package com.ixronia.legend.itl;

import android.content.Context;
import android.text.TextUtils;

import com.ixronia.legend.controller.LegendNetWorkHelper;
import com.ixronia.legend.util.L;
import com.ixronia.legend.util.LegendRequestDomain;
import com.ixronia.legend.util.LegendUtilTool;

import java.util.HashMap;
import java.util.Set;

public class LegendInterstitialCountService {

    /**
     * Returns the relative path for the count's URL type, or null when the count is null, the type
     * is outside 1 to 5, or building the arguments throws. Every branch fills six path segments
     * and the mac, imei and androidid query parameters. The last placeholder is an extra query
     * suffix that is empty except for impressions.
     */
    private String buildUrlPath(LegendInterstitialCount count) {
        if (count == null) {
            return null;
        }
        String url = null;
        try {
            switch (count.getUrlType()) {
                //request
                case 1: {
                    url = String.format("/ins/req/%s/%s/%s/%s/%s/%s?mac=%s&imei=%s&androidid=%s%s",
                            "323", //SdkVersion
                            count.getAid(), //AppID
                            count.getCn(), //CountyCode
                            "" + count.getAdtype(),  //AdType
                            joinNids(count),
                            "0",
                            count.getMac(),
                            count.getImei(),
                            count.getAndroidId(),
                            "");
                    break;
                }
                case 2: {
                    url = String.format("/ins/req/%s/%s/%s/%s/%s/%s?mac=%s&imei=%s&androidid=%s%s",
                            "323", //SdkVersion
                            count.getAid(), //AppID
                            count.getCn(), //CountyCode
                            "" + count.getAdtype(),  //AdType
                            joinNids(count),
                            "1",
                            count.getMac(),
                            count.getImei(),
                            count.getAndroidId(),
                            "");
                    break;
                }
                //choice
                case 3: {
                    // Without a show ration, the nid and type fall back to a fixed nid and 0, so
                    // choice, impression and click reports are still sent. Cases 4 and 5 and the
                    // click branch of reportCount repeat the same fallback.
                    String nid = "00000000000000000000000000000000";
                    String type = "0";
                    if (count.getShowRation() != null) {
                        nid = count.getShowRation().nid;
                        type = String.valueOf(count.getShowRation().type);
                    }
                    url = String.format("/ins/chnc/%s/%s/%s/%s/%s/%s?mac=%s&imei=%s&androidid=%s%s",
                            "323", //SdkVersion
                            count.getAid(), //AppID
                            count.getCn(), //CountyCode
                            nid, //nid
                            type, //type
                            "" + count.getAdtype(), //AdType
                            count.getMac(), //Mac
                            count.getImei(), //Imei
                            count.getAndroidId(), //AndroidId
                            "");
                    break;
                }
                //impression
                case 4: {
                    String nid = "00000000000000000000000000000000";
                    String type = "0";
                    String videoTimesTr = "";

                    if (count.getShowRation() != null) {
                        nid = count.getShowRation().nid;

                        type = String.valueOf(count.getShowRation().type);
                        // The play-time parameter is added only when videoend is exactly 1. For
                        // example, videoplaytime 15 makes the query end in &vt=15, while any other
                        // videoend leaves the suffix empty.
                        if (count.getShowRation().videoend == 1) {
                            videoTimesTr = "&vt=" + count.getShowRation().videoplaytime;
                        }
                    }
                    url = String.format("/ins/imp/%s/%s/%s/%s/%s/%s?mac=%s&imei=%s&androidid=%s%s",
                            "323", //SdkVersion
                            count.getAid(), //AppID
                            count.getCn(), //CountyCode
                            nid, //nid
                            type, //type
                            "" + count.getAdtype(), //AdType
                            count.getMac(), //Mac
                            count.getImei(), //Imei
                            count.getAndroidId(), //AndroidId
                            videoTimesTr); //视频播放时长
                    break;
                }
                //click
                case 5: {
                    String nid = "00000000000000000000000000000000";
                    String type = "0";
                    if (count.getShowRation() != null) {
                        nid = count.getShowRation().nid;
                        type = String.valueOf(count.getShowRation().type);
                    }
                    url = String.format("/ins/clk/%s/%s/%s/%s/%s/%s?mac=%s&imei=%s&androidid=%s%s",
                            "323", //SdkVersion
                            count.getAid(), //AppID
                            count.getCn(), //CountyCode
                            nid, //nid
                            type, //type
                            "" + count.getAdtype(), //AdType
                            count.getMac(), //Mac
                            count.getImei(), //Imei
                            count.getAndroidId(), //AndroidId
                            "");
                    break;
                }
                default: {
                    return null;
                }
            }
        } catch (Exception e) {
            url = null;
            L.e("AdsMOGO SDK", "reurl format err:" + e);
        }

        if (TextUtils.isEmpty(url)) {
            return null;
        }

        return url;
    }

    /**
     * Joins the non-empty values of the count's nid-and-type map with commas, skipping empty
     * values without leaving gaps: the values a, empty and b give a,b. The order follows HashMap
     * iteration, which is unspecified, and an empty map gives an empty string.
     */
    private static String joinNids(LegendInterstitialCount count) {
        if (count == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();

        int index = 0;

        HashMap nidAndTypes = count.getNidAndType();

        Set keys = nidAndTypes.keySet();
        for (Object key : keys) {

            String nidAndTypeStr = (String) nidAndTypes.get(key);
            if (TextUtils.isEmpty(nidAndTypeStr)) {
                continue;
            }
            if (index == 0) {
                sb.append(nidAndTypeStr);
            } else {
                sb.append("," + nidAndTypeStr);
            }
            index++;
        }

        return sb.toString();

    }

    public final void reportCount(LegendInterstitialCount count, Context context) {
        //需要统计的数据对象和Context存在
        if (count == null || context == null) {
            return;
        }

        //根据不同的统计类型，拼接url
        String url = buildUrlPath(count);

        if (TextUtils.isEmpty(url)) {
            return;
        }
        //广告平台发送的地址进行替换
        String fullThirdUrl = LegendRequestDomain.getThirdDomain();

        String logType = "";

        HashMap<String,String> tag = new HashMap<String,String>();
        // Every signature is the MD5 of the relative path plus a fixed suffix, so it covers the
        // path and query but not the domain. Types 1 and 2 store it under mogostat and types 3 to
        // 5 under val. Types outside 1 to 5 never reach this switch, because buildUrlPath already
        // returned null for them.
        switch (count.getUrlType()) {
            case 1: {
                tag.put("mogostat", LegendUtilTool.md5(url + "YOUR_STAT_SIGN_SALT"));
                logType = " Req ";
                if (!TextUtils.isEmpty(count.getThirdDomain())) {
                    fullThirdUrl = count.getThirdDomain();
                }
                break;
            }
            case 2: {
                tag.put("mogostat", LegendUtilTool.md5(url + "YOUR_STAT_SIGN_SALT"));
                logType = " Bla ";
                if (!TextUtils.isEmpty(count.getThirdDomain())) {
                    fullThirdUrl = count.getThirdDomain();
                }
                break;
            }
            case 3: {
                tag.put("val", LegendUtilTool.md5(url + "YOUR_STAT_SIGN_SALT"));
                logType = " Chnc ";

                if (count.getShowRation() != null) {
                    if (count.getShowRation().thirdDomain != null && !count.getShowRation().thirdDomain.equals("")) {
                        fullThirdUrl = count.getShowRation().thirdDomain;
                    }
                }
                break;
            }
            case 4: {
                tag.put("val", LegendUtilTool.md5(url + "YOUR_STAT_SIGN_SALT"));
                logType = " Imp ";


                if (count.getShowRation() != null) {
                    if (count.getShowRation().thirdDomain != null && !count.getShowRation().thirdDomain.equals("")) {
                        fullThirdUrl = count.getShowRation().thirdDomain;
                    }
                }

                break;
            }
            case 5: {
                //点击数据到广告平台
                String nid = "00000000000000000000000000000000";
                String type = "0";
                if (count.getShowRation() != null) {
                    nid = count.getShowRation().nid;
                    type = String.valueOf(count.getShowRation().type);
                    if (count.getShowRation().thirdDomain != null && !count.getShowRation().thirdDomain.equals("")) {
                        fullThirdUrl = count.getShowRation().thirdDomain;
                    }
                }
                logType = " Clk ";
                // The click tag joins country code, app id, nid, type, ad type and uuid. It
                // lowercases the whole string before adding the fixed suffix and sends the hex
                // form as c, next to the usual val signature.
                String appTag = count.getCn() + count.getAid() + nid + type + count.getAdtype() + count.getUuid();
                appTag = appTag.toLowerCase() + "YOUR_STAT_SIGN_SALT";
                tag.put("c", LegendUtilTool.convertToHex(appTag));
                tag.put("val", LegendUtilTool.md5(url + "YOUR_STAT_SIGN_SALT"));

                break;
            }
            default: {
                break;
            }
        }


        // The absolute URL is assembled only now, after signing, so none of the signatures above
        // include the domain.
        fullThirdUrl = "http://ins." + LegendRequestDomain.getSecondDomain()  + fullThirdUrl + url;
        int rspCode = new LegendNetWorkHelper().getStatusCodeByGetType(fullThirdUrl, tag);
        L.i("AdsMOGO SDK", "Full" + logType + "url:" + url);
        L.i("AdsMOGO SDK", "Full" + logType + "StatusCode:" + rspCode);
    }
}
