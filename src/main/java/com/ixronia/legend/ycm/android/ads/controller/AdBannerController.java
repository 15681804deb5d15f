/*
 * Drives a banner ad. It builds an AdContentView inside the given AdView, wires that view to
 * banner-specific track, load, touch, web bridge, launch and landing page listeners, and opens
 * landing pages on click. Refreshing goes through the inherited run thread. resume posts to it
 * only when refresh is enabled and none of the five pause flags (landing page, expand, resize,
 * video, hidden) is set. Refresh stays stopped until those flags are cleared, through resetData
 * followed by resume, or through visibileResume for the hidden flag.
 */
package com.ixronia.legend.ycm.android.ads.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.ixronia.legend.view.LegendWebView;
import com.ixronia.legend.ycm.android.ads.api.AdView;
import com.ixronia.legend.ycm.android.ads.base.AdMaterial;
import com.ixronia.legend.ycm.android.ads.conListener.AdBannerControllerListener;
import com.ixronia.legend.ycm.android.ads.conListener.AdBannerLaunchListener;
import com.ixronia.legend.ycm.android.ads.conListener.AdBannerTrackListener;
import com.ixronia.legend.ycm.android.ads.conListener.AdOnTouchListener;
import com.ixronia.legend.ycm.android.ads.conListener.AdWebViewLoadedListener;
import com.ixronia.legend.ycm.android.ads.listener.AdWebOldSdkListener;
import com.ixronia.legend.ycm.android.ads.listener.OnLandingPageListener;
import com.ixronia.legend.ycm.android.ads.util.LogUtil;
import com.ixronia.legend.ycm.android.ads.views.AdContentView;

/**
 * banner广告controller
 *         
 */
public class AdBannerController extends AdBaseController {
    /**
     * Host container; it may be null, in which case the content view is created but never
     * attached.
     */
    private AdView mAdView;

    protected AdBannerTrackListener mAdBannerTrackListener;
    private AdWebViewLoadedListener mWebViewLoadedListener;
    private AdOnTouchListener mOnTouchListener;
    private AdWebOldSdkListener mOldSdkListener;
    AdBannerLaunchListener mAdLaunchListener;
    
    OnLandingPageListener onLandingPageListener;
    
    Handler mBannerHandler;
    private int aOrientation;
    
    AdContentView mContentView;
    /**
     * Current banner material; onClickBanner reads its isTrans flag on the in-app browser path, so
     * it must be set before a click takes that path.
     */
    AdMaterial mAdMateriadl;
    
    AdBannerControllerListener mControllerListener;
    /**
     * Floor that setRefreshTime applies to any enabled refresh time.
     */
    private final int minDelay = 20;
    /**
     * Refresh time set by the host; -1 disables refresh, and resume then posts nothing. It starts
     * at 0, which resume treats as enabled.
     */
    int userRefreshTime = 0;
    
	public AdBannerController(Context context, String appKey, 
			AdView adView) {
		// The base constructor must run first, because initBanner uses the inherited run thread
		// and context.
		super(context, appKey);
		mAdView = adView;
		initBanner();
	}
	private void initBanner() {
		// The run content has to exist before it is handed to the run thread, so the thread has
		// banner work to execute.
		mRunContent = new BannerRunContent(this);
		mRunThread.setRunContent(mRunContent);
		mConHandler = new BannerMessageHandler(this, (byte) 0);
		
		if (mAdView != null) {
            mAdView.setGravity(Gravity.CENTER);
        }
        // The content view is created even without an AdView, so the listener wiring below never
        // meets null.
        mContentView = new AdContentView(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
                LinearLayout.LayoutParams.WRAP_CONTENT);
        if (mAdView != null) {
            mAdView.addView(mContentView, lp);
        }
        mAdBannerTrackListener = new AdBannerTrackAdapter(this);
        mWebViewLoadedListener = new BannerWebViewLoadListener(this);
        mOnTouchListener = new BannerTouchListener(this);
        mOldSdkListener = new BannerWebListener(this);
        mAdLaunchListener = new BannerLaunchListener(this);
        onLandingPageListener = new BaseLandingPageListener(this, 101);
        
        mContentView.setAdTrackListener(mAdBannerTrackListener);
        mContentView.setAdWebViewLoadedListener(mWebViewLoadedListener);
        mContentView.setAdOnTouchListener(mOnTouchListener);
        mContentView.setOnActionListener(new EmptyBannerActionListener(this, 101));
        mContentView.setAdLaunchListener(mAdLaunchListener);
        mContentView.setAdWebOldSdkListener(mOldSdkListener);
        mContentView.SetBrowserShareListener(onLandingPageListener);
        
        mBannerHandler = new BannerMessageHandler2(this);
	}
	
	/**
	 * Opens the banner's target URL, and returns at once for an empty URL or a missing context. If
	 * the ad data asks for the system browser, a plain VIEW intent is sent. Otherwise the static
	 * LegendWebView hooks are set and that activity is started with the URL, the material's
	 * transparency and any download track. onBannerOpenLandingPage fires only after a start that
	 * did not throw.
	 */
	final void onClickBanner(String targetUrl) {
	    if (targetUrl.length() <= 0 || mContext == null) {
            return;
        }
	    try {
	        if (mData.isOpenSys()) {
	            Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(targetUrl));
                mContext.startActivity(intent);
                if (mAdBannerTrackListener != null) {
                    mAdBannerTrackListener.onBannerOpenLandingPage();
                }
	        } else {
                // These static setters run before startActivity so that the new activity finds
                // them already set.
                LegendWebView.setBannerListener(mAdLaunchListener);
                LegendWebView.setLandingPageListener(onLandingPageListener);
                LegendWebView.setAdEntity(mData);
                Intent intent = new Intent();
                intent.putExtra("isaXdXcXhXiXnXa", true);
                // NEW_TASK lets the activity start from a context that is not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putString("browserurl", targetUrl);
                bundle.putBoolean("istransparent", mAdMateriadl.isTrans());
                // The download track extra is added only when one exists.
                if (mDownloadTrack != null) {
                    bundle.putString("downloadtrack", mDownloadTrack);
                }
                intent.putExtras(bundle);
                intent.setClass(mContext, LegendWebView.class);
                mContext.startActivity(intent);
                if (mAdBannerTrackListener != null) {
                    mAdBannerTrackListener.onBannerOpenLandingPage();
                }
	        }
         
	    } catch (Exception e) {
	        // Any failure above, including a null material, falls back to a plain VIEW intent; if
	        // that also fails, the failure is only logged.
	        LogUtil.addErrorLog("banner onClick targetUrl is error or AdBrowserView is not in AdBrowserView");
	        Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(targetUrl));
            try {
                mContext.startActivity(intent);
                if (mAdBannerTrackListener != null) {
                    mAdBannerTrackListener.onBannerOpenLandingPage();
                }
            } catch (Exception e2) {
                LogUtil.addErrorLog("banner onClick targetUrl can not be opened");
            }
	    }
	}
	
	
	/**
	 * Clears all five pause flags and calls endblow on the content view. It does not restart
	 * refresh, so call resume afterwards when refresh is needed.
	 */
	final void resetData() {
	    isLandingPageParse = false;
	    isExpandParse = false;
	    isResizeParse = false;
	    isPalyVideoParse = false;
	    isHiddenParse = false;
	    
	    if(mContentView != null)
        {
            mContentView.endblow();
        }
	    
	}
	
	/**
	 * Restarts refreshing by posting to the run thread, but only when refresh is enabled and no
	 * pause flag is set; for example, with isExpandParse still true nothing is posted.
	 */
	public final void resume() {
	    // Logs six booleans back to back: refresh enabled, then the landing page, expand, video,
	    // resize and hidden flags, for example truefalsefalsefalsefalsefalse.
	    LogUtil.addLog(String.valueOf(userRefreshTime != -1) 
	            + String.valueOf(isLandingPageParse) 
	            + String.valueOf(isExpandParse) 
	            + String.valueOf(isPalyVideoParse) 
	            + String.valueOf(isResizeParse)
	            + String.valueOf(isHiddenParse));
	    if (userRefreshTime != -1 && !isLandingPageParse && !isExpandParse
	            && !isResizeParse && !isPalyVideoParse && !isHiddenParse) {
	        if (mRunThread != null) {
                mRunThread.postRunable();
            }
        }	    
	}
	
	/**
     * 设置回调方法
     * 
     * @param controlladapter 回调接口
     */
    public void setAdBannerControllerListener(AdBannerControllerListener controlladapter) {
        this.mControllerListener = controlladapter;
    }
    
    /**
     * 设置刷新时间，如果是-1则不刷新
     * 
     * @param time 刷新时间
     */
    public void setRefreshTime(int time) {
        // -1 turns refresh off. Any other value below minDelay, including 0 and other negatives,
        // is raised to it: 5 becomes 20, and 45 stays 45.
        userRefreshTime = time;
        if (userRefreshTime != -1 && userRefreshTime < minDelay) {
            userRefreshTime = minDelay;
        }
    }
    
    /**
     * Marks the banner hidden, so resume posts nothing until visibileResume clears the flag.
     */
    public final void visibileParse() {
        LogUtil.addLog("visibileParse");
        isHiddenParse = true;
    }
    
    public final void visibileResume() {
        LogUtil.addLog("visibileResume");
        // The flag is cleared before resume so that resume can post when no other pause flag is
        // set.
        isHiddenParse = false;
        resume();
    }
}
