/*
 * Process-wide registry of LegendInterstitial instances keyed by app key. Video instances are
 * stored under the app key plus the suffix Video, so both kinds can exist for one key. Static
 * setters record the activity, view group, default app key and manual-refresh flag. The lookup
 * methods create and store an instance on first request using the values set at that moment, so
 * setInitActivity, and for video also setInitVideoViewGroup, must run first or the lookups return
 * null. The default-key methods go through the same lookups, and the remove methods cancel and
 * release an instance after taking it out of the map.
 */
package com.ixronia.legend.itl;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ixronia.legend.util.L;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LegendInterstitialManager {

    /**
     * All state is static, so the object from shareInstance carries nothing of its own and every
     * caller sees the same map and defaults.
     */
    private static LegendInterstitialManager instance = null;

    private static Activity initActivity = null;
    private static String defaultInitAppKey = null;
    private static boolean defaultManualRefresh = false;
    private static ViewGroup initViewGroup = null;
    /**
     * Created lazily on the first insert, which is why every reader treats null, empty and a
     * missing key the same way.
     */
    private static HashMap interstitialInstances = null;

    private LegendInterstitialManager() {
    }

    /**
     * 设置默认插屏appkey
     *
     * @param appKey 初始化视频/插屏的appkey
     */
    public static void setDefaultInitAppKey(String appKey) {
        if (TextUtils.isEmpty(appKey)) {
            L.e("AdsMOGO SDK", "setDefaultInitAppKey appkey is null");
        } else {
            //当默认key为空或容器中没有这个实例时, 设定这个appkey为默认的插屏/视频实例
            if (TextUtils.isEmpty(defaultInitAppKey) ||
                    interstitialInstances == null ||
                    interstitialInstances.size() <= 0 ||
                    !interstitialInstances.containsKey(appKey)) {
                // The default changes unless a default is already set and the given key already
                // has an instance. For example, with default a and an instance stored under b,
                // calling with b keeps a, while calling with c switches the default to c.
                defaultInitAppKey = appKey;
            }
        }
    }

    /**
     * 设定默认的视频/插屏只能手动刷新
     *
     * @param manualRefresh 插屏只能手动刷新
     */
    public static void setDefaultInitManualRefresh(boolean manualRefresh) {
        // Read only when an instance is created, so changing it later does not affect instances
        // already in the map.
        defaultManualRefresh = manualRefresh;
    }

    /**
     * 设置插屏需要的Activity
     *
     * @param activity 需要用到的Activity
     */
    public static void setInitActivity(Activity activity) {
        if (activity == null) {
            L.e("AdsMOGO SDK", "setInitActivity Activity is null");
        } else {
            initActivity = activity;
        }
    }

    /**
     * 设置视频需要的ViewGroup
     *
     * @param viewGroup 需要一个当前activity的把广告直接加到上面的
     */
    public static void setInitVideoViewGroup(ViewGroup viewGroup) {
        if (viewGroup == null) {
            L.e("AdsMOGO SDK", "setInitVideoViewGroup ViewGroup is null");
        } else {
            initViewGroup = viewGroup;
        }
    }

    /**
     * base shared instance, 不做任何初始化
     *
     * @return LegendInterstitialManager base instance
     */
    public static LegendInterstitialManager shareInstance() {
        if (instance == null) {
            instance = new LegendInterstitialManager();
        }

        return instance;
    }

    /**
     * 根据appKey获取插屏广告接口
     *
     * @param appKey key of application
     * @return 插屏实例
     */
    public LegendInterstitial adsMogoInterstitialByAppKey(String appKey) {
        if (TextUtils.isEmpty(appKey)) {
            L.e("AdsMOGO SDK", "adsMogoInterstitialByAppKey appKey is null");
            return null;
        }

        //当这个实例不在容器中, 需要创建并加入容器
        if (interstitialInstances == null ||
                interstitialInstances.size() <= 0 ||
                !interstitialInstances.containsKey(appKey)) {
            if (initActivity == null) {
                L.e("AdsMOGO SDK", "defaultInterstitial initActivity is null");
                return null;
            }
            // The activity and refresh flag are read here, at creation time. A later
            // setInitActivity or setDefaultInitManualRefresh call does not reach an instance that
            // is already stored.
            LegendInterstitial instance = new LegendInterstitial(initActivity, appKey, defaultManualRefresh);

            if (interstitialInstances == null) {
                interstitialInstances = new HashMap();
            }

            interstitialInstances.put(appKey, instance);
        }

        return (LegendInterstitial) interstitialInstances.get(appKey);
    }

    /**
     * 根据appKey获取视频接口
     *
     * @param appKey key of application
     * @return 视频实例
     */
    public LegendInterstitial adsMogoVideoByAppKey(String appKey) {
        // Uses its own key, the app key plus Video, so it never returns the interstitial stored
        // under the bare key. Both the activity and the view group must be set first, and an empty
        // key returns null.
        if (!TextUtils.isEmpty(appKey)) {
            if (interstitialInstances == null ||
                    interstitialInstances.size() <= 0 ||
                    !interstitialInstances.containsKey(appKey + "Video")) {
                if (initActivity == null) {
                    L.e("AdsMOGO SDK", "defaultInterstitial initActivity is null");
                    return null;
                }

                if (initViewGroup == null) {
                    L.e("AdsMOGO SDK", "defaultInterstitial initViewGroup is null");
                    return null;
                }
                LegendInterstitial instance = new LegendInterstitial(initActivity, appKey, initViewGroup, defaultManualRefresh);
                if (interstitialInstances == null) {
                    interstitialInstances = new HashMap();
                }

                interstitialInstances.put(appKey + "Video", instance);
            }
            return (LegendInterstitial) interstitialInstances.get(appKey + "Video");
        }
        return null;
    }

    /**
     * 表示容器中是否包含一个默认插屏/视频实例, 它的key在不断的变化中
     *
     * @return true: 容器中包含, false: 容器中不包含
     */
    public boolean containDefaultInterstitia() {
        return containInterstitiaByAppKey(defaultInitAppKey);
    }

    /**
     * 表示容器中是否包含一个插屏实例
     *
     * @return true: 容器中包含, false: 容器中不包含
     */
    public boolean containInterstitiaByAppKey(String appKey) {
        // A pure lookup that never creates an instance. The bare app key does not find a video
        // instance; containVideoByAppKey adds the suffix for that.
        boolean result = false;
        if (TextUtils.isEmpty(appKey)) {
            L.e("AdsMOGO SDK", "containInterstitiaByAppKey appkey is null");
        } else {
            if (interstitialInstances != null &&
                    interstitialInstances.size() > 0 &&
                    interstitialInstances.containsKey(appKey)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 表示容器中是否包含一个视频实例
     *
     * @return true: 容器中包含, false: 容器中不包含
     */
    public boolean containVideoByAppKey(String appKey) {
        boolean result = false;
        if (TextUtils.isEmpty(appKey)) {
            L.e("AdsMOGO SDK", "containVideoByAppKey appkey is null");
        } else {
            result = containInterstitiaByAppKey(appKey + "Video");
        }
        return result;
    }

    /**
     * 获取默认的插屏/视频实例, 它的key在不断的变化中
     *
     * @return LegendInterstitial
     */
    public LegendInterstitial defaultInterstitial() {
        // Unlike the contain methods, this creates and stores the default instance when it is
        // missing, and initDefaultInterstitial relies on exactly that.
        if (TextUtils.isEmpty(defaultInitAppKey)) {
            L.e("AdsMOGO SDK", "defaultInterstitial defaultInitAppKey is null");
            return null;
        }

        return adsMogoInterstitialByAppKey(defaultInitAppKey);
    }

    /**
     * 默认插屏轮询中调用的取消轮询
     */
    public void defaultInterstitialCancel() {
        // Presence is checked first so that cancelling or showing never creates a default instance
        // as a side effect.
        if (containDefaultInterstitia()) {
            defaultInterstitial().interstitialCancel();
        }
    }

    /**
     * 默认插屏轮询中调用的显示插屏
     *
     * @param showButtonClose 于默认插屏中是否显示关闭按钮
     */
    public void defaultInterstitialShow(boolean showButtonClose) {
        if (containDefaultInterstitia()) {
            defaultInterstitial().interstitialShow(showButtonClose);
        }
    }

    /**
     * 初始化默认插屏
     */
    public void initDefaultInterstitial() {
        defaultInterstitial();
    }

    /**
     * 释放所有插屏实例
     */
    public void removeAllInterstitialInstance() {
        if (interstitialInstances != null && interstitialInstances.size() > 0) {
            // Keys are copied into a separate list before removal. Removing from the map while
            // iterating its entry set would make the HashMap iterator throw
            // ConcurrentModificationException.
            Iterator assembleIter = interstitialInstances.entrySet().iterator();
            ArrayList temp = new ArrayList();
            while (assembleIter.hasNext()) {
                Map.Entry en = (Map.Entry) assembleIter.next();
                temp.add(en.getKey().toString());
            }
            removeInstancesByAppKeys(temp);
        }
    }

    private void removeInstancesByAppKeys(ArrayList appKeys) {
        if (appKeys != null && appKeys.size() > 0) {
            Iterator iterator = appKeys.iterator();
            while (iterator.hasNext()) {
                removeInterstitialInstanceByAppKey((String) iterator.next());
            }
            appKeys.clear();
        }
    }

    /**
     * 释放容器中的默认插屏实例
     */
    public void removeDefaultInterstitialInstance() {
        // The default key is an interstitial key, so a video stored under the default key plus
        // Video is not removed here.
        removeInterstitialInstanceByAppKey(defaultInitAppKey);
    }

    /**
     * 释放容器中的某插屏实例
     */
    public void removeInterstitialInstanceByAppKey(String appKey) {
        if (TextUtils.isEmpty(appKey)) {
            L.e("AdsMOGO SDK", "removeInterstitialInstanceByAppKey appKey is null");
            return;
        }

        //当这个实例在容器中时, 取出并释放
        if (interstitialInstances != null &&
                interstitialInstances.size() > 0 &&
                interstitialInstances.containsKey(appKey)) {
            // The instance leaves the map first, then is cancelled and has its threads cleared.
            // showAd and the static LegendInterstitial.clear follow, in that order. Because it is
            // gone from the map, a later lookup builds a new instance.
            LegendInterstitial instance = (LegendInterstitial) interstitialInstances.remove(appKey);
            instance.interstitialCancel();

            instance.clearThread();
            instance.showAd();

            LegendInterstitial.clear();

            new WeakReference(instance).clear();
        }
    }

    /**
     * 释放容器中的某视频实例
     */
    public void removeVideoInstanceByAppKey(String appKey) {
        // Adds the Video suffix and reuses the interstitial removal, so both kinds go through the
        // same release steps.
        if (TextUtils.isEmpty(appKey)) {
            L.e("AdsMOGO SDK", "removeVideoInstanceByAppKey appKey is null");
            return;
        }
        removeInterstitialInstanceByAppKey(appKey + "Video");
    }
}
