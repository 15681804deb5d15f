/*
 * Shows an AdWebView in a full-screen, untitled, non-cancelable dialog with a close button in the
 * top-right corner. onCreate builds a main layout holding a background layout, which in turn holds
 * the web view and the close button, all sized to the screen width and to the height below the
 * visible frame's top. Close clicks and the back key only run the options' dismissRunnable;
 * dismiss restores the saved window attributes, detaches the orientation listener and removes the
 * views. An OrientationChangeListener registered on the web view resizes the same layouts, locking
 * on oriObject.
 */
package com.ixronia.legend.ycm.android.ads.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixronia.legend.util.LegendUtilTool;
import com.ixronia.legend.ycm.android.ads.conListener.AdBannerLaunchListener;
import com.ixronia.legend.ycm.android.ads.util.Utils;

import java.io.IOException;
import java.io.InputStream;

public class ExpandWebDialog extends Dialog {

    Context mContext;
    AdWebView mWebView;

    private AdBannerLaunchListener mAdLaunchListener;
    /**
     * Read by onCreate, the click listener, onKeyDown and the orientation listener; onCreate
     * expects it to be non-null.
     */
    DialogOptions mOptions;
    RelativeLayout mainLayout;
    RelativeLayout mLayout;
    private RelativeLayout.LayoutParams webViewLayoutParams;

    private ImageView mCloseButton;
    /**
     * Base sizes that onCreate multiplies by the integer part of the display density.
     */
    private int mCloseButtonMinWidth = 50;
    private int mCloseButtonMinHeight = 50;
    private static final String closeImgName = "ycm_mraid_close.png";

    DisplayMetrics mDisplay;
    int mScreenWidth, mScreenHeight;
    private int layoutWidth;
    private int layoutHeight;
    /**
     * Copy of the window attributes taken in onCreate before they are changed, so dismiss can put
     * them back.
     */
    private WindowManager.LayoutParams oldWinLayoutParam;

    /**
     * Lock shared with OrientationChangeListener so that overlapping orientation callbacks resize
     * the layouts one at a time.
     */
    Object oriObject  = new Object();
    /**
     * The web view may be null; onCreate then creates a fresh AdWebView.
     */
    public ExpandWebDialog(Context context, AdWebView webView, DialogOptions options) {
        super(context);

        mContext = context;
        mWebView = webView;
        mOptions = options;
    }

    public void setDialogOptions(DialogOptions options) {
        mOptions = options;
    }

    protected RelativeLayout.LayoutParams createCloseLayoutParameters() {
        RelativeLayout.LayoutParams buttonLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        buttonLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        return buttonLayout;
    }

    /**
     * Relies on onCreate having run, since mLayout is built there. Removing all views detaches
     * both the web view and the close button from this dialog.
     */
    @Override
    public void dismiss() {

        // 強制將WINDOW Layout參數，還原成修改前的
        if(oldWinLayoutParam != null) {
            getWindow().setAttributes(oldWinLayoutParam);
        }

        mWebView.setAdOrientationChangeListener(null);
        mLayout.removeAllViews();
        super.dismiss();
    }

    /**
     * Replaces the options and updates the close icon: customClose false loads the default asset
     * image, true clears it, and null leaves the button unchanged. Must be called after onCreate,
     * which creates mCloseButton.
     */
    public void expandDialogOptions(DialogOptions options) {
        mOptions = options;

        if (options != null && options.customClose != null) {

            if (!options.customClose) {
                // Tries the bitmap helper first, then decodes the raw asset stream; the stream is
                // closed in finally. A failed decode leaves a null bitmap, so the button shows no
                // image but stays clickable.
                Bitmap closeBitmap = Utils.loadAssetsBitmap(mContext, closeImgName);
                if(closeBitmap==null){
                    InputStream is = LegendUtilTool.openAssetStream(mContext, closeImgName);
                    try {
                        closeBitmap = Utils.convertStreamToBitmap(is);
                    } catch (NullPointerException e1) {
                        e1.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }finally {
                        Utils.closeStream(is);
                    }
                }
                mCloseButton.setImageBitmap(closeBitmap);
                mCloseButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }else {
                mCloseButton.setImageBitmap(null);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);  // 無標題
        ColorDrawable colorDrawable = new ColorDrawable(Color.BLACK);
        getWindow().setBackgroundDrawable(colorDrawable);

        // enable hardware acceleration
        if(Integer.valueOf(Build.VERSION.SDK) >= 11) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        setCancelable(false); //this dialog不能被取消

        mDisplay  = mContext.getResources().getDisplayMetrics();

        Rect rect = new Rect();
        if (mContext instanceof Activity) {
            Window window = ((Activity) mContext).getWindow();
            View view = window.getDecorView();
            view.getWindowVisibleDisplayFrame(rect);
        }
        mScreenWidth = mDisplay.widthPixels;
        // Subtracts the visible frame's top, the status bar area, from the display height; for
        // example 1920 - 63 gives 1857. With a non-Activity context rect stays empty and the full
        // height is used.
        mScreenHeight = mDisplay.heightPixels-rect.top;

        // 依螢幕密度設定關閉按鈕大小
        int density = (int) mDisplay.density;
        // Density is truncated to an int, so 2.75 gives 2 and the 50-pixel minimum becomes 100; a
        // density below 1 truncates to 0.
        mCloseButtonMinWidth *= density;
        mCloseButtonMinHeight *= density;

        // AdBanner指定大小
        if(mOptions.width == null || mOptions.width <=0) {
            layoutWidth = mScreenWidth;
        }else {
            layoutWidth = mOptions.width;
        }

        if(mOptions.height == null || mOptions.height <=0) {
            layoutHeight = mScreenHeight;
        }else {
            layoutHeight = mOptions.height;
        }

        // 先設定主要Layout，Size跟Screen相等
        mainLayout = new RelativeLayout(mContext);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(mScreenWidth,
                mScreenHeight);
        mainLayout.setLayoutParams(params);  // 設定全版
        setContentView(mainLayout);

        Window window = getWindow();
        WindowManager.LayoutParams winLayoutParam = window.getAttributes();
        // getAttributes returns the window's own object, so a separate copy is taken before
        // dimAmount changes; otherwise dismiss would restore the already modified values.
        oldWinLayoutParam = new WindowManager.LayoutParams();
        oldWinLayoutParam.copyFrom(window.getAttributes());
        // No dimming behind the dialog.
        winLayoutParam.dimAmount = 0.0f;
        window.setAttributes(winLayoutParam);

        // The window itself is sized to match the layouts, so the dialog fills the area below the
        // status bar.
        getWindow().setLayout(mScreenWidth, mScreenHeight);

        // 在主Layout產生新的RelativeLayout當背景
        mLayout = new RelativeLayout(mContext);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mScreenWidth, mScreenHeight);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mLayout.setLayoutParams(layoutParams);  // 設定全版
        mainLayout.addView(mLayout);

        mContext.getResources().getConfiguration();
        if (mWebView == null) {
            mWebView = new AdWebView(mContext);
        }

        // When isServerTransparent is true the web view background is cleared, so the window's
        // black background shows through.
        if(mWebView.isServerTransparent()) {
            mWebView.setBackgroundColor(Color.TRANSPARENT);
        }

        webViewLayoutParams = new RelativeLayout.LayoutParams(mScreenWidth, mScreenHeight); // 設定全版
        webViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mWebView.setLayoutParams(webViewLayoutParams);
        mLayout.addView(mWebView);

        // 若使用者設定要使用預設的close圖示
        mCloseButton = new ImageView(mContext);
        mCloseButton.setMinimumHeight(mCloseButtonMinWidth);
        mCloseButton.setMinimumWidth(mCloseButtonMinHeight);
        mCloseButton.setBackgroundColor(Color.TRANSPARENT);  //隱藏軸關閉按鈕ic檔
        // The default close image is drawn only when customClose is explicitly false; with true or
        // null the button stays an invisible but clickable area.
        if (mOptions != null) {
            if (mOptions.customClose != null && !mOptions.customClose){    //使用廣告站預設Deffult的關閉icon
                Bitmap closeBitmap = Utils.loadAssetsBitmap(mContext, closeImgName);
                if(closeBitmap==null){
                    InputStream is = LegendUtilTool.openAssetStream(mContext, closeImgName);
                    try {
                        closeBitmap = Utils.convertStreamToBitmap(is);
                    } catch (NullPointerException e1) {
                        e1.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }finally {
                        Utils.closeStream(is);
                    }
                }

                mCloseButton.setImageBitmap(closeBitmap);
                mCloseButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        }
        // A click runs dismissRunnable rather than calling dismiss directly.
        mCloseButton.setOnClickListener(new DismissClickListener(this));
        if (mCloseButton != null) {
            mCloseButton.setLayoutParams(createCloseLayoutParameters());
            mLayout.addView(mCloseButton);
        }

        // Registered last, after all layouts exist; dismiss clears it again.
        mWebView.setAdOrientationChangeListener(new OrientationChangeListener(this));
    }

    /* 攔截back鍵的KeyDown消息，執行dismissRunnable */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Runs dismissRunnable on back, then passes the key to Dialog; because the dialog is not
        // cancelable, Dialog does not close itself.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mOptions != null)
                if (mOptions.dismissRunnable != null) {
                    mOptions.dismissRunnable.run();
                }
        }
        return super.onKeyDown(keyCode, event);
    }
}
