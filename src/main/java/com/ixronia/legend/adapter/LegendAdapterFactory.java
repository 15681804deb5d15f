/*
 * Builds ad adapters and reads the ad configuration they come from. createAdapter takes one Ration
 * and the AdPlatformInfo record for its type, then picks an SDK, API, S2S or custom-event class
 * name based on isDefault and the configured ad type, and builds it by reflection through
 * instantiateAdapter. The configuration is JSON: parseConfig splits it into an Extra from
 * parseExtra and a sorted Ration list from parseRations, and many fields accept either a short or
 * a long key before falling back to a default. saveConfig and loadConfig write and reread that
 * JSON in SharedPreferences under a key built from the same three strings, so a load finds only a
 * save made with matching arguments. The remaining helpers copy CDMA cell fields into a string map
 * and build the in or out Animation used when ad views are swapped. createAnimation is the only
 * instance method, and it keeps the last Animation it built in a field.
 */
package com.ixronia.legend.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.CellLocation;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.ixronia.legend.animation.FlipAnimation;
import com.ixronia.legend.view.LegendLayout;
import com.ixronia.legend.controller.adsmogoconfigsource.LegendConfigData;
import com.ixronia.legend.controller.listener.LegendListener;
import com.ixronia.legend.itl.LegendConfigInterface;
import com.ixronia.legend.itl.LegendInterstitial;
import com.ixronia.legend.itl.LegendInterstitialListener;
import com.ixronia.legend.model.AdPlatformInfo;
import com.ixronia.legend.model.obj.Extra;
import com.ixronia.legend.model.obj.Ration;
import com.ixronia.legend.util.L;
import com.ixronia.legend.util.LegendScreenCalc;
import com.ixronia.legend.util.LegendUtilTool;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All helpers are static except createAnimation, which needs an instance because it writes the
 * currentAnimation field; instances hold no other state.
 */
public class LegendAdapterFactory {

    /**
     * Given a Ration object, construct the appropriate adapter. If we don't
     * support the Ration type symbolized by the Ration, return a null Adapter.
     */
    public static LegendAdapter createAdapter(LegendConfigInterface legendConfigInterface, Ration requestRation, boolean isDefault) {

        // Instantiate our adapter variable to null
        LegendAdapter adapter = null;

        // Strips the 1000 offset of S2S types so the platform lookup below sees the base type:
        // 1033 becomes 33, while 1500 or 999 stay as they are. This changes the caller's Ration in
        // place. Each S2S branch below adds 1000 back, so a ration sent down an S2S path leaves
        // with 1033 even if no adapter was built, and one sent down any other path keeps 33.
        if (requestRation.type >= 1000 && requestRation.type < 1500) {
            requestRation.type -= 1000;
        }
        // A null result means there is no platform record for the base type; only S2S rations can
        // still get an adapter then.
        AdPlatformInfo adPlatformInfo = LegendUtilTool.getPlatformInfo(requestRation.type);
        if (adPlatformInfo == null) {
            if (requestRation.isS2s) {
                requestRation.type += 1000;
                // isDefault chooses the generic S2S class. Otherwise an S2S ration gets the
                // LegendItlAdapter class only under ad type 128, and nothing under any other ad
                // type.
                if (isDefault) {
                    adapter = instantiateAdapter("com.ixronia.legend.adp.s2s.LegendS2sAdapter", legendConfigInterface, requestRation);
                } else if (legendConfigInterface.getLegendConfigCenter().getAdType() == 128) {
                    adapter = instantiateAdapter("com.ixronia.legend.adp.s2s.LegendItlAdapter", legendConfigInterface, requestRation);
                } else {
                    // This null path does not go through unsupportedAdapter, so nothing is
                    // reported for it.
                    adapter = null;
                }
                // setS2s runs only on a built adapter, because instantiateAdapter returns null
                // when the class cannot be loaded or constructed.
                if (adapter != null) {
                    adapter.setS2s(true);
                }
            } else {
                adapter = unsupportedAdapter(requestRation);
            }
        } else {
            // A default request always uses the banner fields of the platform record, whatever the
            // configured ad type. The else-if chain below is reached only for non-default requests
            // and branches on that ad type.
            if (isDefault) {
                // bannerType 0 has only an SDK adapter. If its class is absent, S2S rations fall
                // back to the platform's default S2S adapter and all other rations get null.
                if (adPlatformInfo.bannerType == 0) {
                    try {
                        Class classes = null;
                        // Class.forName throws ClassNotFoundException when the named class is not
                        // packaged with the app, which sends control to the catch block below.
                        classes = Class.forName(adPlatformInfo.bannerSdkAdapter);

                        if (classes != null) {
                            L.i("AdsMOGO SDK", "getNetworkAdapter classes != null");
                            adapter = instantiateAdapter(
                                    adPlatformInfo.bannerSdkAdapter, legendConfigInterface,
                                    requestRation);
                        } else {
                            L.i("AdsMOGO SDK", "getNetworkAdapter classes == null");
                            adapter = unsupportedAdapter(requestRation);
                        }
                    } catch (Exception e) {
                        // Adds the offset back before building the S2S adapter, so the adapter
                        // receives the ration with its original type, for example 33 back to 1033.
                        // The type stays at 1033 even if the adapter below ends up null.
                        if (requestRation.isS2s) {
                            requestRation.type += 1000;
                            adapter = instantiateAdapter(adPlatformInfo.defaultS2sAdapter, legendConfigInterface,
                                    requestRation);
                            if (adapter != null)
                                adapter.setS2s(true);
                        } else {
                            adapter = unsupportedAdapter(requestRation);
                        }
                    }
                } else if (adPlatformInfo.bannerType == 2) {
                    try {
                        Class classes = null;
                        classes = Class.forName(adPlatformInfo.bannerSdkAdapter);
                        if (classes != null) {
                            adapter = instantiateAdapter(
                                    adPlatformInfo.bannerSdkAdapter, legendConfigInterface,
                                    requestRation);
                        } else {
                            adapter = instantiateAdapter(
                                    adPlatformInfo.bannerApiAdapter, legendConfigInterface,
                                    requestRation);
                        }
                    } catch (Exception e) {
                        if (requestRation.isS2s) {
                            requestRation.type += 1000;
                            adapter = instantiateAdapter(adPlatformInfo.defaultS2sAdapter, legendConfigInterface,
                                    requestRation);
                            if (adapter != null)
                                adapter.setS2s(true);
                        } else {
                            // The API fallback is gated by isRationSupported. For instance, type
                            // 33 with a non-empty name yields null here instead of an API adapter.
                            if (isRationSupported(legendConfigInterface, requestRation))
                                adapter = instantiateAdapter(
                                        adPlatformInfo.bannerApiAdapter, legendConfigInterface,
                                        requestRation);
                            else
                                adapter = unsupportedAdapter(requestRation);
                        }
                    }
                } else if (adPlatformInfo.bannerType == 1) {
                    // bannerType 1 never tries an SDK class: S2S rations take the default S2S
                    // adapter and all others take the API adapter, with no isRationSupported
                    // check.
                    if (requestRation.isS2s) {
                        requestRation.type += 1000;
                        adapter = instantiateAdapter(adPlatformInfo.defaultS2sAdapter, legendConfigInterface,
                                requestRation);
                        if (adapter != null)
                            adapter.setS2s(true);
                    } else {
                        adapter = instantiateAdapter(
                                adPlatformInfo.bannerApiAdapter, legendConfigInterface,
                                requestRation);
                    }
                } else if (adPlatformInfo.bannerType == 3) {
                    // This cast requires the config interface to be a LegendLayout whenever a
                    // default request meets bannerType 3. Any other implementation throws
                    // ClassCastException out of createAdapter, since no try surrounds the cast.
                    LegendListener customEventListener = ((LegendLayout) legendConfigInterface).getListener();
                    if (customEventListener != null) {
                        LegendCustomEventPlatformEnum platformEnum = null;
                        // Only base types 81, 82 and 83 map to the three custom event platforms.
                        // Any other type leaves platformEnum null and ends as unsupported.
                        switch (requestRation.type) {
                            case 81:
                                platformEnum = LegendCustomEventPlatformEnum.LegendCustomEventPlatform_1;
                                break;
                            case 82:
                                platformEnum = LegendCustomEventPlatformEnum.LegendCustomEventPlatform_2;
                                break;
                            case 83:
                                platformEnum = LegendCustomEventPlatformEnum.LegendCustomEventPlatform_3;
                                break;
                        }
                        if (platformEnum != null) {
                            // The listener supplies the adapter class, but the class is still
                            // built by name through instantiateAdapter, so it needs a public
                            // constructor taking LegendConfigInterface and Ration. A null class
                            // makes getName throw inside the try; that is caught and reported as
                            // unsupported.
                            Class classes = customEventListener.getCustomEvemtPlatformAdapterClass(platformEnum);
                            try {
                                adapter = instantiateAdapter(classes.getName(), legendConfigInterface, requestRation);
                            } catch (Exception e) {
                                L.w("AdsMOGO SDK", "CustomEvemtPlatformClass newInstance,error= " + e.getMessage());
                                adapter = unsupportedAdapter(requestRation);
                            }
                        } else {
                            adapter = unsupportedAdapter(requestRation);
                        }
                    } else {
                        adapter = unsupportedAdapter(requestRation);
                    }
                } else {
                    adapter = unsupportedAdapter(requestRation);
                }

            } else if (legendConfigInterface.getLegendConfigCenter().getAdType() == 32) {
                if (adPlatformInfo.splashType == 0) {
                    try {
                        Class classes = null;
                        classes = Class.forName(adPlatformInfo.splashSdkAdapter);

                        if (classes != null) {
                            L.i("AdsMOGO SDK", "getNetworkAdapter classes != null");
                            adapter = instantiateAdapter(
                                    adPlatformInfo.splashSdkAdapter, legendConfigInterface,
                                    requestRation);
                        } else {
                            L.i("AdsMOGO SDK", "getNetworkAdapter classes == null");
                            adapter = unsupportedAdapter(requestRation);
                        }
                    } catch (Exception e) {
                        adapter = unsupportedAdapter(requestRation);
                    }
                } else if (adPlatformInfo.splashType == 2) {
                    // splashType 2 tries the SDK class. When that class cannot be loaded, it falls
                    // to the API class only if isRationSupported allows it.
                    try {
                        Class classes = null;
                        classes = Class.forName(adPlatformInfo.splashSdkAdapter);

                        if (classes != null) {
                            adapter = instantiateAdapter(
                                    adPlatformInfo.splashSdkAdapter, legendConfigInterface,
                                    requestRation);
                        } else {
                            adapter = instantiateAdapter(
                                    adPlatformInfo.splashApiAdapter, legendConfigInterface,
                                    requestRation);
                        }
                    } catch (Exception e) {
                        if (isRationSupported(legendConfigInterface, requestRation))
                            adapter = instantiateAdapter(
                                    adPlatformInfo.splashApiAdapter, legendConfigInterface,
                                    requestRation);
                        else
                            adapter = unsupportedAdapter(requestRation);
                    }
                } else if (adPlatformInfo.splashType == 1) {
                    // splashType 1 builds the API adapter directly, without the isRationSupported
                    // check used by the type 2 fallback.
                    adapter = instantiateAdapter(
                            adPlatformInfo.splashApiAdapter, legendConfigInterface,
                            requestRation);
                } else {
                    adapter = unsupportedAdapter(requestRation);
                }

            } else if (legendConfigInterface.getLegendConfigCenter().getAdType() == 8) {
                // Ad type 8 reads the video fields and, like splash, has no S2S route. Every video
                // adapter built in this chain passes through the same videoFlag check.
                if (adPlatformInfo.videoType == 0) {
                    try {
                        Class classes = null;
                        classes = Class.forName(adPlatformInfo.videoSdkAdapter);

                        if (classes != null) {
                            L.i("AdsMOGO SDK", "getNetworkAdapter classes != null");
                            adapter = instantiateAdapter(
                                    adPlatformInfo.videoSdkAdapter, legendConfigInterface,
                                    requestRation);
                            if (adapter != null) {
                                // A videoFlag of 0 turns off load support on whichever
                                // video adapter was built, SDK or API. Any other value leaves the
                                // adapter's own setting.
                                if (adPlatformInfo.videoFlag == 0) {
                                    adapter.setSupportLoad(false);
                                }
                            }
                        } else {
                            L.i("AdsMOGO SDK", "getNetworkAdapter classes == null");
                            adapter = unsupportedAdapter(requestRation);
                        }
                    } catch (Exception e) {
                        // Under videoType 0 a missing SDK class has no API fallback.
                        adapter = unsupportedAdapter(requestRation);
                    }
                } else if (adPlatformInfo.videoType == 2) {
                    // videoType 2 uses the SDK class if it loads and the API class otherwise; the
                    // catch path first asks isRationSupported.
                    try {
                        Class classes = null;
                        classes = Class.forName(adPlatformInfo.videoSdkAdapter);

                        if (classes != null) {
                            adapter = instantiateAdapter(
                                    adPlatformInfo.videoSdkAdapter, legendConfigInterface,
                                    requestRation);
                            if (adapter != null) {
                                if (adPlatformInfo.videoFlag == 0) {
                                    adapter.setSupportLoad(false);
                                }
                            }
                        } else {
                            adapter = instantiateAdapter(
                                    adPlatformInfo.videoApiAdapter,
                                    legendConfigInterface, requestRation);
                            if (adapter != null) {
                                if (adPlatformInfo.videoFlag == 0) {
                                    adapter.setSupportLoad(false);
                                }
                            }
                        }
                    } catch (Exception e) {
                        if (isRationSupported(legendConfigInterface, requestRation)) {
                            adapter = instantiateAdapter(
                                    adPlatformInfo.videoApiAdapter, legendConfigInterface,
                                    requestRation);
                            if (adapter != null) {
                                if (adPlatformInfo.videoFlag == 0) {
                                    adapter.setSupportLoad(false);
                                }
                            }
                        } else {
                            adapter = unsupportedAdapter(requestRation);
                        }
                    }
                } else if (adPlatformInfo.videoType == 1) {
                    adapter = instantiateAdapter(
                            adPlatformInfo.videoApiAdapter, legendConfigInterface,
                            requestRation);
                    if (adapter != null) {
                        if (adPlatformInfo.videoFlag == 0) {
                            adapter.setSupportLoad(false);
                        }
                    }
                } else {
                    adapter = unsupportedAdapter(requestRation);
                }

            } else if (legendConfigInterface.getLegendConfigCenter().getAdType() == 128) {
                // Ad type 128 reads the interstitial fields. It is the only ad type in this chain
                // with an S2S route, and that route uses interstitialS2sAdapter rather than
                // defaultS2sAdapter. interstitialFlag 0 turns off load support on each SDK, API or
                // S2S adapter built here.
                if (adPlatformInfo.interstitialType == 0) {
                    try {
                        Class classes = null;
                        classes = Class.forName(adPlatformInfo.interstitialSdkAdapter);

                        if (classes != null) {
                            L.i("AdsMOGO SDK", "getNetworkAdapter classes != null");
                            adapter = instantiateAdapter(
                                    adPlatformInfo.interstitialSdkAdapter,
                                    legendConfigInterface, requestRation);
                            if (adapter != null)
                                if (adPlatformInfo.interstitialFlag == 0) {
                                    adapter.setSupportLoad(false);
                                }
                        } else {
                            L.i("AdsMOGO SDK", "getNetworkAdapter classes == null");
                            adapter = unsupportedAdapter(requestRation);
                        }
                    } catch (Exception e) {
                        if (requestRation.isS2s) {
                            requestRation.type += 1000;
                            adapter = instantiateAdapter(adPlatformInfo.interstitialS2sAdapter, legendConfigInterface,
                                    requestRation);
                            if (adapter != null) {
                                adapter.setS2s(true);
                                if (adPlatformInfo.interstitialFlag == 0) {
                                    adapter.setSupportLoad(false);
                                }
                            }
                        } else {
                            adapter = unsupportedAdapter(requestRation);
                        }
                    }
                } else if (adPlatformInfo.interstitialType == 2) {
                    // interstitialType 2 tries the SDK class first. When it is missing, S2S
                    // rations take the S2S class and the rest take the API class if
                    // isRationSupported allows.
                    try {
                        Class classes = null;
                        classes = Class.forName(adPlatformInfo.interstitialSdkAdapter);

                        if (classes != null) {
                            adapter = instantiateAdapter(
                                    adPlatformInfo.interstitialSdkAdapter,
                                    legendConfigInterface, requestRation);
                            if (adapter != null)
                                if (adPlatformInfo.interstitialFlag == 0) {
                                    adapter.setSupportLoad(false);
                                }
                        } else {
                            adapter = instantiateAdapter(
                                    adPlatformInfo.interstitialApiAdapter,
                                    legendConfigInterface, requestRation);
                            if (adapter != null) {
                                if (adPlatformInfo.interstitialFlag == 0) {
                                    adapter.setSupportLoad(false);
                                }
                            }
                        }
                    } catch (Exception e) {
                        if (requestRation.isS2s) {
                            requestRation.type += 1000;
                            adapter = instantiateAdapter(adPlatformInfo.interstitialS2sAdapter, legendConfigInterface,
                                    requestRation);
                            if (adapter != null) {
                                adapter.setS2s(true);
                                if (adPlatformInfo.interstitialFlag == 0) {
                                    adapter.setSupportLoad(false);
                                }
                            }
                        } else {
                            if (isRationSupported(legendConfigInterface, requestRation)) {
                                adapter = instantiateAdapter(
                                        adPlatformInfo.interstitialApiAdapter,
                                        legendConfigInterface, requestRation);
                                if (adapter != null) {
                                    if (adPlatformInfo.interstitialFlag == 0) {
                                        adapter.setSupportLoad(false);
                                    }
                                }
                            } else {
                                adapter = unsupportedAdapter(requestRation);
                            }
                        }
                    }
                } else if (adPlatformInfo.interstitialType == 1) {
                    // interstitialType 1 matches bannerType 1: S2S rations go to the S2S class and
                    // the rest go to the API class without an isRationSupported check.
                    if (requestRation.isS2s) {
                        requestRation.type += 1000;
                        adapter = instantiateAdapter(adPlatformInfo.interstitialS2sAdapter, legendConfigInterface,
                                requestRation);
                        if (adapter != null) {
                            adapter.setS2s(true);
                            if (adPlatformInfo.interstitialFlag == 0) {
                                adapter.setSupportLoad(false);
                            }
                        }
                    } else {
                        adapter = instantiateAdapter(
                                adPlatformInfo.interstitialApiAdapter, legendConfigInterface,
                                requestRation);
                        if (adapter != null) {
                            if (adPlatformInfo.interstitialFlag == 0) {
                                adapter.setSupportLoad(false);
                            }
                        }
                    }
                } else if (adPlatformInfo.interstitialType == 3) {
                    // Here the config interface must be a LegendInterstitial, and the listener is
                    // a LegendInterstitialListener. The 81 to 83 mapping and the failure handling
                    // match the banner custom event branch.
                    LegendInterstitialListener customEventListener = ((LegendInterstitial) legendConfigInterface).getListener();
                    if (customEventListener != null) {
                        LegendCustomEventPlatformEnum platformEnum = null;
                        switch (requestRation.type) {
                            case 81:
                                platformEnum = LegendCustomEventPlatformEnum.LegendCustomEventPlatform_1;
                                break;
                            case 82:
                                platformEnum = LegendCustomEventPlatformEnum.LegendCustomEventPlatform_2;
                                break;
                            case 83:
                                platformEnum = LegendCustomEventPlatformEnum.LegendCustomEventPlatform_3;
                                break;
                        }
                        if (platformEnum != null) {
                            Class classes = customEventListener.getCustomEvemtPlatformAdapterClass(platformEnum);
                            try {
                                adapter = instantiateAdapter(classes.getName(), legendConfigInterface, requestRation);
                            } catch (Exception e) {
                                L.w("AdsMOGO SDK", "CustomEvemtPlatformClass newInstance,error= " + e.getMessage());
                                adapter = unsupportedAdapter(requestRation);
                            }
                        } else {
                            adapter = unsupportedAdapter(requestRation);
                        }
                    } else {
                        adapter = unsupportedAdapter(requestRation);
                    }
                } else {
                    // Any other interstitialType, including an unknown value, ends as unsupported.
                    adapter = unsupportedAdapter(requestRation);
                }

            } else {
                // Any other ad type uses the interstitial adapter settings
                if (adPlatformInfo.interstitialType == 0) {
                    // Unlike ad type 128, this chain ignores isS2s and interstitialFlag.
                    // interstitialType 3 falls to the final else, so custom event classes are not
                    // used for these ad types.
                    try {
                        Class classes = null;
                        classes = Class.forName(adPlatformInfo.interstitialSdkAdapter);

                        if (classes != null) {
                            L.i("AdsMOGO SDK", "getNetworkAdapter classes != null");
                            adapter = instantiateAdapter(
                                    adPlatformInfo.interstitialSdkAdapter,
                                    legendConfigInterface, requestRation);
                        } else {
                            L.i("AdsMOGO SDK", "getNetworkAdapter classes == null");
                            adapter = unsupportedAdapter(requestRation);
                        }
                    } catch (Exception e) {
                        adapter = unsupportedAdapter(requestRation);
                    }
                } else if (adPlatformInfo.interstitialType == 2) {
                    try {
                        Class classes = null;
                        classes = Class.forName(adPlatformInfo.interstitialSdkAdapter);

                        if (classes != null) {
                            adapter = instantiateAdapter(
                                    adPlatformInfo.interstitialSdkAdapter,
                                    legendConfigInterface, requestRation);
                        } else {
                            adapter = instantiateAdapter(
                                    adPlatformInfo.interstitialApiAdapter,
                                    legendConfigInterface, requestRation);
                        }
                    } catch (Exception e) {
                        if (isRationSupported(legendConfigInterface, requestRation))
                            adapter = instantiateAdapter(
                                    adPlatformInfo.interstitialApiAdapter,
                                    legendConfigInterface, requestRation);
                        else
                            adapter = unsupportedAdapter(requestRation);
                    }
                } else if (adPlatformInfo.interstitialType == 1) {
                    adapter = instantiateAdapter(
                            adPlatformInfo.interstitialApiAdapter, legendConfigInterface,
                            requestRation);
                } else {
                    adapter = unsupportedAdapter(requestRation);
                }
            }
        }

        // Null is an ordinary result here; it tells the caller that no adapter could be made for
        // this ration.
        return adapter;
    }

    /**
     * Reports the ration type and returns null, so each call site can assign the result straight
     * to adapter.
     */
    private static LegendAdapter unsupportedAdapter(Ration ration) {
        L.w("AdsMOGO SDK", "Unsupported ration type: " + ration.type);
        return null;
    }

    /**
     * Builds an adapter by reflection through a two-argument constructor, passing on the same
     * config interface and Ration the factory received.
     */
    private static LegendAdapter instantiateAdapter(String className,
                                                    LegendConfigInterface legendConfigInterface, Ration ration) {

        LegendAdapter adapter = null;

        // Any failure to load or construct the adapter leaves it null
        try {
            Class c = Class.forName(className);
            // getConstructor matches public constructors only, so an adapter class must declare a
            // public constructor with exactly these two parameter types.
            Object o = c.getConstructor(LegendConfigInterface.class, Ration.class).newInstance(
                    legendConfigInterface, ration);
            // This cast is not among the caught exception types: a class that builds but does not
            // extend LegendAdapter throws ClassCastException to the caller.
            adapter = (LegendAdapter) o;
        } catch (ClassNotFoundException e) {
        } catch (SecurityException e) {
        } catch (NoSuchMethodException e) {
        } catch (InvocationTargetException e) {
        } catch (IllegalAccessException e) {
        } catch (InstantiationException e) {
        }

        return adapter;
    }

    /**
     * Reads back the JSON that saveConfig stored and parses it for countryCode. The preference
     * file is prefName and the key is prefName + adType + countryCode + "config"; for example,
     * "abc", "2" and "US" give the key "abc2USconfig". If nothing is stored or countryCode is
     * empty, it returns null without parsing.
     */
    public static LegendConfigData loadConfig(Context context, String prefName, String adType, String countryCode) {
        LegendConfigData configData = null;
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences saved = context.getSharedPreferences(prefName, 0);
        String loaderCfg = saved.getString(prefName + adType + countryCode + "config", "");
        if (!TextUtils.isEmpty(loaderCfg) && !TextUtils.isEmpty(countryCode)) {
            configData = parseConfig(loaderCfg, countryCode);
        }

        return configData;
    }

    /**
     * Returns a LegendConfigData only when both the extra object and the rations array were read.
     * Otherwise, and for an empty json or countryCode, the result is null. The country code
     * becomes the data's label.
     */
    public static LegendConfigData parseConfig(String json, String countryCode) {
        LegendConfigData pLegendConfigData = new LegendConfigData();
        if (!TextUtils.isEmpty(json) && !TextUtils.isEmpty(countryCode)) {
            Extra pExtra = null;
            ArrayList<Ration> pRationDataList = null;
            try {
                L.d_developer("AdsMOGO SDK", "parseJson is :" + json + " \n countryCode is :" + countryCode);
                JSONObject jobject = new JSONObject(json);
                JSONObject extraObj = null;

                // Either key is accepted for the extra object. A missing "app" makes getJSONObject
                // throw, so "extra" is tried next. If that is also missing, its JSONException
                // escapes this try and reaches the outer catch, which leaves pExtra null.
                try {
                    extraObj = jobject.getJSONObject("app");
                    pExtra = parseExtra(extraObj);
                } catch (Exception e) {
                    extraObj = jobject.getJSONObject("extra");
                    pExtra = parseExtra(extraObj);
                }

                JSONArray jarray;
                try {
                    // The rations array follows the same pattern, "rts" first and "rations"
                    // second.
                    jarray = jobject.getJSONArray("rts");
                    pRationDataList = parseRations(jarray);
                } catch (Exception e) {
                    jarray = jobject.getJSONArray("rations");
                    pRationDataList = parseRations(jarray);
                }
            } catch (JSONException e) {
                L.e("AdsMOGO SDK", "Unable to parse response from JSON. This may or may not be fatal.", e);
            } catch (NullPointerException e) {
                L.e("AdsMOGO SDK", "Unable to parse response from JSON. This may or may not be fatal.", e);
            }

            if (pExtra != null && pRationDataList != null && countryCode != null) {
                pLegendConfigData.setExtra(pExtra);
                pLegendConfigData.setConfigDataList(pRationDataList);
                pLegendConfigData.setLabel(countryCode);
            } else {
                pLegendConfigData = null;
            }
        } else {
            L.i("AdsMOGO SDK", "parseConfigurationString json or countryCode is null");
            pLegendConfigData = null;
        }

        return pLegendConfigData;
    }

    /**
     * Fills an Extra field by field, each in its own try, so a bad or missing key affects only
     * that field and parsing continues. Keys are tried short form first, then long form, then a
     * fixed default.
     */
    public static Extra parseExtra(JSONObject extra) {
        Extra pExtra = new Extra();
        try {
            try {
                // insc and cycleTime both fall back to key "c". A config with only "c": 20 sets
                // both to 20, and one with neither key sets both to 30.
                pExtra.insc = extra.getInt("insc");
            } catch (Exception e) {
                try {
                    pExtra.insc = extra.getInt("c");
                } catch (Exception e1) {
                    pExtra.insc = 30;
                }
            }

            try {
                pExtra.transitionResult = extra.getInt("tr");
            } catch (Exception e) {
                pExtra.transitionResult = 0;
            }
            try {
                pExtra.ib = extra.getInt("ib");
            } catch (Exception e) {
                pExtra.ib = 1;
            }
            try {
                // ach is scaled by 1000, so "ach": 5 becomes 5000; a missing value gives 0.
                pExtra.ach = extra.getInt("ach") * 1000;
            } catch (Exception e) {
                L.w("AdsMOGO SDK", "No ach node");
                pExtra.ach = 0;
            }
            try {
                pExtra.cycleTime = extra.getInt("c");
            } catch (Exception e) {
                try {
                    pExtra.cycleTime = extra.getInt("cycle_time");
                } catch (Exception e1) {
                    pExtra.cycleTime = 30;
                }
            }
            try {
                pExtra.bai = extra.getInt("bai");
            } catch (Exception e) {
                pExtra.bai = 1;
            }
            try {
                // locationOn, improveClick, ib and bai default to 1 when absent, while
                // transitionResult, closeAdOn and adFirst default to 0.
                pExtra.locationOn = extra.getInt("l");
            } catch (Exception e) {
                try {
                    pExtra.locationOn = extra.getInt("location_on");
                } catch (Exception e1) {
                    pExtra.locationOn = 1;
                }
            }
            try {
                pExtra.transition = extra.getInt("t");
            } catch (Exception e) {
                try {
                    pExtra.transition = extra.getInt("transition");
                } catch (Exception e1) {
                    pExtra.transition = 6;
                }
            }
            try {
                pExtra.improveClick = extra.getInt("clk");
            } catch (Exception e) {
                try {
                    pExtra.improveClick = extra.getInt("improve_click");
                } catch (Exception e1) {
                    pExtra.improveClick = 1;
                }
            }
            try {
                pExtra.closeAdOn = extra.getInt("clo");
            } catch (Exception e) {
                try {
                    pExtra.closeAdOn = extra.getInt("closead_on");
                } catch (Exception e1) {
                    pExtra.closeAdOn = 0;
                }
            }
            try {
                pExtra.adFirst = extra.getInt("adf");
            } catch (Exception e) {
                pExtra.adFirst = 0;
            }

            try {
                // A missing timestamp becomes the empty string rather than null.
                pExtra.timestamp = extra.getString("ts");
            } catch (Exception e) {
                try {
                    pExtra.timestamp = extra.getString("timestamp");
                } catch (Exception e1) {
                    pExtra.timestamp = "";
                }
            }
            try {
                // version is read as a string and converted. An empty "ver" gives -1 and "12"
                // gives 12. A non-numeric "ver" makes Integer.valueOf throw, so the "version" key
                // is tried next and, if that also fails, -1 is used.
                String temp = extra.getString("ver");
                if (TextUtils.isEmpty(temp)) {
                    pExtra.version = -1;
                } else {
                    pExtra.version = Integer.valueOf(extra.getString("ver"));
                }
            } catch (Exception e) {
                try {
                    String temp = extra.getString("version");
                    if (TextUtils.isEmpty(temp)) {
                        pExtra.version = -1;
                    } else {
                        pExtra.version = Integer.valueOf(extra.getString("version"));
                    }
                } catch (Exception e1) {
                    pExtra.version = -1;
                }
            }
            try {
                // SDKversion follows the same string-to-number path with the keys "sdk" and
                // "sdkver", but its fallback is 0 instead of -1.
                String temp = extra.getString("sdk");
                if (TextUtils.isEmpty(temp)) {
                    pExtra.SDKversion = 0;
                } else {
                    pExtra.SDKversion = Integer.valueOf(extra.getString("sdk"));
                }
            } catch (Exception e) {
                try {
                    String temp = extra.getString("sdkver");
                    if (TextUtils.isEmpty(temp)) {
                        pExtra.SDKversion = 0;
                    } else {
                        pExtra.SDKversion = Integer.valueOf(extra.getString("sdkver"));
                    }
                } catch (Exception e1) {
                    pExtra.SDKversion = 0;
                }
            }
            try {
                pExtra.packageName = extra.getString("pk");
            } catch (Exception e) {
                try {
                    pExtra.packageName = extra.getString("package");
                } catch (Exception e1) {
                    pExtra.packageName = "";
                }
            }
            /* 兼容两种字段：直接色值或 RGB 对象 */
            try {
                pExtra.bgColor = extra.getString("bc");
            } catch (Exception e) {
                try {
                    // A "bc" value is stored exactly as given. This RGB form is a JSON string that
                    // is parsed again and converted to six hex digits: red 255, green 0, blue 16
                    // gives "FF0010". Any failure here, including a missing channel, leaves
                    // "000000".
                    String color = extra.getString("background_color_rgb");
                    JSONObject jsonObject = new JSONObject(color);
                    pExtra.bgColor = toHexColor(jsonObject.getInt("red"), jsonObject.getInt("green"), jsonObject.getInt("blue"));
                    L.i("AdsMOGO SDK", "background_color is :" + pExtra.bgColor);
                } catch (Exception e1) {
                    pExtra.bgColor = "000000";
                }
            }

            try {
                pExtra.textColor = extra.getString("tc");
            } catch (Exception e) {
                try {
                    // Text color accepts the same two forms and defaults to "FFFFFF".
                    String color = extra.getString("text_color_rgb");
                    JSONObject jsonObject = new JSONObject(color);
                    pExtra.textColor = toHexColor(jsonObject.getInt("red"), jsonObject.getInt("green"), jsonObject.getInt("blue"));
                    L.i("AdsMOGO SDK", "text_color is :" + pExtra.textColor);
                } catch (Exception e1) {
                    pExtra.textColor = "FFFFFF";
                }
            }
            try {
                // Only 0 gives false; any other number gives true, and a missing value also gives
                // true.
                int temp = extra.getInt("cl");
                if (temp == 0) {
                    pExtra.cl = false;
                } else {
                    pExtra.cl = true;
                }
            } catch (Exception e) {
                pExtra.cl = true;
            }

        } catch (Exception e) {
            // The Extra is returned even if this catch runs, carrying whatever fields were set
            // before the failure.
            L.e("AdsMOGO SDK", "Exception in parsing config.extra JSON. This may or may not be fatal.", e);
        }
        return pExtra;
    }

    /**
     * Formats the low eight bits of a value as two upper-case hex digits. Because of the mask, 10
     * gives "0A", 255 gives "FF", 256 gives "00" and -1 gives "FF".
     */
    private static String toHexByte(int intValue) {
        String temp = "00";
        try {
            temp = Integer.toHexString((intValue) & 0xFF);
            StringBuilder sb = new StringBuilder(temp);
            // left-pad to two hex digits
            while (sb.length() < 2) {
                sb.insert(0, "0");
            }
            temp = sb.toString().toUpperCase();
        } catch (Exception e) {
            return temp;
        }
        return temp;
    }

    /**
     * Joins three channel values into an RRGGBB string with no leading '#', the same plain form as
     * the defaults used in parseExtra.
     */
    private static String toHexColor(int red, int green, int blue) {
        StringBuilder sb = new StringBuilder();
        sb.append(toHexByte(red)).append(toHexByte(green)).append(toHexByte(blue));
        return sb.toString();
    }

    /**
     * Builds one Ration per array element and returns them sorted. The paired keys id/nid,
     * ty/type, n/nname, w/weight, p/priority and k/key throw when both are absent. That
     * JSONException ends the whole loop, so rations before the faulty element are kept and it and
     * every later one are dropped. For example, three elements where the second lacks a key give a
     * one-item list.
     */
    public static ArrayList parseRations(JSONArray rations) {
        ArrayList<Ration> r_mRationDataList = new ArrayList<Ration>();
        try {
            for (int i = 0; i < rations.length(); i++) {
                JSONObject ration = rations.getJSONObject(i);
                if (ration != null) {
                    Ration data = new Ration();
                    try {
                        // ate is optional, and -1 marks its absence.
                        data.ate = ration.getInt("ate");
                    } catch (Exception e) {
                        data.ate = -1;
                    }
                    try {
                        data.nid = ration.getString("id");
                    } catch (Exception e) {
                        data.nid = ration.getString("nid");
                    }
                    int type = 0;
                    // The type is read from "ty" or "type"; a missing type throws like the other
                    // required keys.
                    try {
                        type = ration.getInt("ty");
                    } catch (Exception e) {
                        type = ration.getInt("type");
                    }
                    // Types 1000 to 1499 are flagged as S2S but stored with the offset intact;
                    // createAdapter removes it before looking up the platform.
                    if (type >= 1000 && type < 1500) {
                        data.isS2s = true;
                    }
                    data.type = type;

                    try {
                        data.name = ration.getString("n");
                    } catch (Exception e) {
                        data.name = ration.getString("nname");
                    }
                    try {
                        data.weight = ration.getInt("w");
                    } catch (Exception e) {
                        data.weight = ration.getInt("weight");
                    }
                    try {
                        data.priority = ration.getInt("p");
                    } catch (Exception e) {
                        data.priority = ration.getInt("priority");
                    }
                    try {
                        // Any non-zero value makes testmodel true; without either key it stays
                        // false.
                        data.testmodel = ration.getInt("t") != 0;
                    } catch (Exception e) {
                        try {
                            data.testmodel = ration.getInt("testmodel") != 0;
                        } catch (Exception e1) {
                            data.testmodel = false;
                        }
                    }
                    try {
                        data.key = ration.getString("k");
                    } catch (Exception e) {
                        data.key = ration.getString("key");
                    }
                    try {
                        // The value in "to" is multiplied by 1000, so 8 gives 8000. Without it,
                        // timeOut keeps whatever value new Ration() gave it.
                        data.timeOut = ration.getInt("to") * 1000;
                    } catch (Exception e) {
                    }
                    r_mRationDataList.add(data);
                }
            }
        } catch (JSONException e) {
            L.e("AdsMOGO SDK", "JSONException in parsing config.rations JSON. This may or may not be fatal.", e);
        }

        // Sorting uses Ration's own compareTo, so the returned order comes from that class and not
        // from the JSON order.
        Collections.sort(r_mRationDataList);

        return r_mRationDataList;
    }

    /**
     * Copies five CDMA cell fields into a map of strings. It returns null when the CDMA class
     * cannot be loaded, when cellLocation is not a CdmaCellLocation (the cast throws
     * ClassCastException), or when it is null (the first getter throws NullPointerException). The
     * single catch swallows each of these failures.
     */
    @TargetApi(5)
    public static Map getCdmaCellInfo(CellLocation cellLocation) {
        Map<String, String> infoMap = null;
        try {
            Class.forName("android.telephony.cdma.CdmaCellLocation");
            CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
            int baseStationId = cdmaCellLocation.getBaseStationId();
            int baseStationLatitude = cdmaCellLocation.getBaseStationLatitude();
            int baseStationLongitude = cdmaCellLocation.getBaseStationLongitude();
            int networkId = cdmaCellLocation.getNetworkId();
            int systemId = cdmaCellLocation.getSystemId();
            // The map is created only after all five getters have succeeded, so callers see either
            // all five entries or null.
            infoMap = new HashMap<String, String>();
            infoMap.put("baseStationId", String.valueOf(baseStationId));
            infoMap.put("baseStationLatitude", String.valueOf(baseStationLatitude));
            infoMap.put("baseStationLongitude", String.valueOf(baseStationLongitude));
            infoMap.put("networkId", String.valueOf(networkId));
            infoMap.put("systemId", String.valueOf(systemId));
        } catch (Exception e) {
        }
        return infoMap;
    }

    /**
     * Writes the raw config JSON under the same file and key layout that loadConfig reads, with
     * pubid serving as both file name and key prefix. loadConfig must receive that pubid as its
     * prefName to find the data.
     */
    public static void saveConfig(Context context, String pubid, String adType, String countryCode, String configCacheString) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(pubid, 0);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString(pubid + adType + countryCode + "config", configCacheString);
        // commit writes synchronously, and its boolean result is ignored here.
        mEditor.commit();
    }

    /**
     * Consulted only where an API adapter is the fallback after an SDK class failed to load. It
     * rejects two base types under certain conditions and passes every other type.
     */
    private static boolean isRationSupported(LegendConfigInterface pLegendConfigInterface, Ration ration) {
        switch (ration.type) {
            // Type 18 is rejected only under ad type 128.
            case 18: {
                if (pLegendConfigInterface.getLegendConfigCenter().getAdType() == 128) {
                    L.w("AdsMOGO SDK", ration.type + " api not support full screen AD");
                    return false;
                }
                break;
            }
            // Type 33 is rejected whenever its name is non-empty, whatever the ad type, and also
            // under ad type 128. Type 33 with an empty name under ad type 32 passes.
            case 33: {
                if (!TextUtils.isEmpty(ration.name)) {
                    return false;
                }

                if (pLegendConfigInterface.getLegendConfigCenter().getAdType() == 128) {
                    L.w("AdsMOGO SDK", ration.type + " api not support full screen AD");
                    return false;
                }
                break;
            }
            default:
                break;
        }

        return true;
    }

    /**
     * Returns an in or out animation based on animationType and the bounds of the
     * supplied ViewGroup.
     */
    private Animation currentAnimation;

    /**
     * Builds the animation for an ad view coming in (isIn true) or going out, stores it in
     * currentAnimation and returns it, so each call replaces the previous one. Types 1, 2, 9 and
     * 10 give a FlipAnimation whatever isIn is. Types 3 to 7 give 800 ms slides or fades, and any
     * other type gives a fade with zero duration.
     */
    public Animation createAnimation(int animationType, ViewGroup view, Activity mActivity, boolean isIn) {
        int width = view.getWidth();
        int height = view.getHeight();

        // The density is read on every call but is used only for the fallback size below.
        double densityScale = LegendScreenCalc.getDensity(mActivity);

        // A view that has not been laid out yet reports 0, so sizes under 10 pixels fall back to
        // 320 by 50 scaled by the screen density. Without this, the slides would move by almost
        // nothing.
        if (width < 10) {
            width = LegendScreenCalc.convertToScreenPixels(320, densityScale);
        }
        if (height < 10) {
            height = LegendScreenCalc.convertToScreenPixels(50, densityScale);
        }
        // The four flip variants differ only in their two boolean arguments; all receive half the
        // width and half the height.
        if (animationType == 1) {
            currentAnimation = new FlipAnimation(width / 2, height / 2, true, true);
        } else if (animationType == 2) {
            currentAnimation = new FlipAnimation(width / 2, height / 2, false, true);
        } else if (animationType == 9) {
            currentAnimation = new FlipAnimation(width / 2, height / 2, true, false);
        } else if (animationType == 10) {
            currentAnimation = new FlipAnimation(width / 2, height / 2, false, false);
        } else {
            if (isIn) {
                switch (animationType) {
                    case 3:
                        // Type 3 enters from one view-height above (fromYDelta is -height) and
                        // slides down into place. Its exit also moves downward, so the ad moves
                        // down in both directions.
                        currentAnimation = new TranslateAnimation(0, 0, -height, 0);
                        currentAnimation.setDuration(800L);
                        currentAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                        break;
                    case 4:
                        // Type 4 enters from below and moves up; its exit also moves up.
                        currentAnimation = new TranslateAnimation(0, 0, height, 0);
                        currentAnimation.setDuration(800L);
                        currentAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                        break;
                    case 5:
                        // Type 5 enters from the left, and its exit slides right, so the motion is
                        // rightward both ways.
                        currentAnimation = new TranslateAnimation(-width, 0, 0, 0);
                        currentAnimation.setDuration(800L);
                        currentAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                        break;
                    case 6:
                        // Type 6 mirrors type 5 and moves leftward both ways.
                        currentAnimation = new TranslateAnimation(width, 0, 0, 0);
                        currentAnimation.setDuration(800L);
                        currentAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                        break;
                    case 7:
                        // Type 7 fades in from 10 percent opacity rather than from zero.
                        currentAnimation = new AlphaAnimation(0.1f, 1.0f);
                        currentAnimation.setDuration(800L);
                        currentAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                        break;
                    default:
                        // With duration 0 the default fade is not spread over time, so unknown
                        // types swap the view at once.
                        currentAnimation = new AlphaAnimation(0.1f, 1.0f);
                        currentAnimation.setDuration(0);
                        currentAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                }
            } else {
                switch (animationType) {
                    case 3:
                        // Exit slides start at the current position (delta 0) and end one
                        // view-height or view-width away, in the same direction as the entry for
                        // that type.
                        currentAnimation = new TranslateAnimation(0, 0, 0, height);
                        currentAnimation.setDuration(800L);
                        currentAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                        break;
                    case 4:
                        currentAnimation = new TranslateAnimation(0, 0, 0, -height);
                        currentAnimation.setDuration(800L);
                        currentAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                        break;
                    case 5:
                        currentAnimation = new TranslateAnimation(0, width, 0, 0);
                        currentAnimation.setDuration(800L);
                        currentAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                        break;
                    case 6:
                        currentAnimation = new TranslateAnimation(0, -width, 0, 0);
                        currentAnimation.setDuration(800L);
                        currentAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                        break;
                    case 7:
                        // The exit fade stops at 10 percent opacity, mirroring the entry fade.
                        currentAnimation = new AlphaAnimation(1.0f, 0.1f);
                        currentAnimation.setDuration(800L);
                        currentAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                        break;
                    default:
                        currentAnimation = new AlphaAnimation(1.0f, 0.1f);
                        currentAnimation.setDuration(0);
                        currentAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                }
            }

        }

        // This is not null, because every path above assigns currentAnimation.
        return currentAnimation;
    }
}
