/*
 * Base Dialog that stores the ad context and material, plus screen, orientation and web view
 * fields for subclasses to fill. The constructor records the requested orientation of the context
 * when it is an Activity; otherwise mContextOrientation stays 0.
 */
package com.ixronia.legend.ycm.android.ads.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.ixronia.legend.ycm.android.ads.base.AdEntity;
import com.ixronia.legend.ycm.android.ads.base.AdMaterial;

public class BaseDialog extends Dialog {
    protected Context mContext;
    protected int mRequestScreenWidth = 0;
    protected int mRequestScreenHeight = 0;
    protected int mRequestOrientation = 0;
    protected int mContextOrientation = 0;
    protected AdMaterial mAdMaterial;

    protected DisplayMetrics mDisplay;
    protected AdWebView mWebView;
    protected int mScreenWidth, mScreenHeight;
    protected WindowManager.LayoutParams oldWinLayoutParam;

    public BaseDialog(Context context, AdMaterial adMaterial) {
        super(context);
        mContext = context;
        mAdMaterial = adMaterial;

        // 取得ADM/Context的Orientation
        if (context instanceof Activity) {
            mContextOrientation = ((Activity) mContext).getRequestedOrientation();
        }

    }

    /**
     * Forwards ad data to mWebView; does nothing until a subclass assigns the web view.
     */
    public void setMdata(AdEntity data){
        if(mWebView!=null)
            mWebView.setmData(data);
    }

}
