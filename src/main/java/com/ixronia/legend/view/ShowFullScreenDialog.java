/*
 * Builds and shows a full-screen interstitial dialog around a supplied ad view. Callers pass sizes
 * straight to the six-argument showFullAdDialog, or use the five-argument form, which records the
 * request and orientation and lets sizeAndShowAd compute a size before calling back in. Each show
 * rebuilds the layout tree but reuses one FullScreenDialog until closeDialog cancels it.
 * showInterstitalAd re-shows a built dialog and starts the countdown timer.
 */
package com.ixronia.legend.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronia.legend.adapter.LegendAdapter;
import com.ixronia.legend.util.LegendScreenCalc;
import com.ixronia.legend.util.LegendUtilTool;

import java.io.InputStream;

/**
 * 显示插屏广告功能类
 */
public class ShowFullScreenDialog
{
  /**
   * Created lazily on the first show and reused; closeDialog nulls it after cancelling, so the
   * next show builds a new one.
   */
  private Dialog dialog = null;
  Activity activity;

  boolean autoCloseEnabled = true;
  int elapsedSeconds = 0;
  View adView = null;
  boolean fillScreen = false;
  boolean keepLayout = false;
  private RelativeLayout contentLayout = null;
  private RelativeLayout adLayout = null;

  /** 是否按640x1136的设计尺寸缩放广告 */
  private boolean designScale;
  LegendAdapter legendAdapter;
	int showCount;
	int adWidth;
	int adHeight;

	/** 广告自动关闭前的时间（毫秒） */
	int closeDelay;
  /** 是否是水平显示 */
  boolean isHorizontal;
  
	int lastOrientation = -1;
			
  /** 关闭按钮的背景图 */
  private BitmapDrawable closeDrawable;
  /** 这个用来做不同广告的布局标记 */
  private int layoutMode;
  /** 主线程的Handler */
  Handler uiHandler;
	/** 倒计时提示文本 */
  TextView countdownText;
  /** 方向事件监听器 */
	OrientationEventListener orientationListener;


  /**
   * Leaves closeDelay and layoutMode at zero, so this form shows no countdown text and no border
   * view.
   */
  public ShowFullScreenDialog(Activity activity)
  {
    this.activity = activity;
    this.designScale = true;
    this.uiHandler=new Handler(activity.getMainLooper());
  }

  public ShowFullScreenDialog(Activity activity, boolean custom, int delay, int mode)
  {
    this.activity = activity;
    this.designScale = custom;
    this.closeDelay = delay;
    this.layoutMode = mode;
    this.uiHandler=new Handler(activity.getMainLooper());
  }

  static void updateLayout(ShowFullScreenDialog dialog, View view, boolean unusedFlag, boolean showCloseButton, int adW, int adH)
  {
    dialog.sizeAndShowAd(view, showCloseButton, adW, adH);
  }

  static boolean setAutoClose(ShowFullScreenDialog dialog, boolean value)
  {
    dialog.autoCloseEnabled = false;
    return false;
  }

  static int setElapsed(ShowFullScreenDialog dialog, int value)
  {
    dialog.elapsedSeconds = 0;
    return 0;
  }

  /** 按需创建方向监听器并启用 */
  static void initLayout(ShowFullScreenDialog dialog)
  {
    if (dialog.orientationListener == null) {
      dialog.orientationListener = new OrientationListener(dialog, dialog.activity);
    }
    dialog.orientationListener.enable();
  }

  static int setLayoutMode(ShowFullScreenDialog dialog, int value)
  {
    dialog.showCount = 0;
    return 0;
  }

  /**
   * Clears autoCloseEnabled whenever a dialog exists, but cancels and drops it only while showing,
   * so a built, hidden dialog survives for showInterstitalAd.
   */
  public void closeDialog()
  {
    if (this.dialog != null)
    {
      if (this.autoCloseEnabled)
      {
        this.autoCloseEnabled = false;
      }
      boolean opened = getDialogIsOpened();
      if (opened)
      {
        this.dialog.cancel();

        this.dialog = null;
      }
    }
  }

  public boolean getDialogIsOpened()
  {
    return this.dialog != null ? this.dialog.isShowing() : false;
  }

  public void setLegendAdapter(LegendAdapter adapter)
  {
    this.legendAdapter = adapter;
  }

  public void showFullAdDialog(View view, boolean showCloseButton)
  {
    showFullAdDialog(view, showCloseButton, -2, -2, 0, 0);
  }

  public void showFullAdDialog(View view, boolean showCloseButton, int width, int height)
  {
    showFullAdDialog(view, showCloseButton, width, height, 0, 0);
  }

  /**
   * Rebuilds the whole tree each call: the ad view goes into a fresh adLayout inside two nested
   * FrameLayouts, with optional border, countdown text and close button, all centred in a
   * full-size RelativeLayout. A null view returns before any state changes.
   */
  public void showFullAdDialog(View view, boolean showCloseButton, int adWidth, int adHeight, int paddingHorizontal, int paddingVertical)
  {
    if (view == null)
    	return;
    if (this.dialog == null) {
      this.dialog = new FullScreenDialog(this, this.activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }
    if ((this.contentLayout == null) || (this.contentLayout.getChildCount() == 0)) {
      this.contentLayout = new RelativeLayout(this.activity);
    } else {
      this.contentLayout.removeAllViews();
    }
    // The old ad layout is emptied so the reused ad view is detached; a view that still has a
    // parent cannot be added to the new layout.
    if ((this.adLayout != null) && (this.adLayout.getChildCount() != 0)) {
      this.adLayout.removeAllViews();
      this.adLayout = null;
    }
    this.adLayout = new RelativeLayout(this.activity);
    // Negative padding pushes the ad outward on each side; sizeAndShowAd passes half of the design
    // frame's excess over the screen.
    if (this.designScale)
      this.adLayout.setPadding(-paddingHorizontal, -paddingVertical, -paddingHorizontal, -paddingVertical);
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(adWidth, adHeight);
    this.adLayout.addView(view, layoutParams);

    FrameLayout frameLayout = new FrameLayout(this.activity);
    FrameLayout content = new FrameLayout(this.activity);
    if (!this.designScale) {
      content.setPadding(27, 27, 27, 27);
    }
    content.setBackgroundColor(0);
    FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    contentParams.gravity = 17;

    content.addView(this.adLayout, contentParams);
    frameLayout.addView(content, contentParams);
    if ((!this.designScale) && (this.layoutMode == 1)) {
      AdBorderView contentBorderView = new AdBorderView(this, this.activity, adWidth, adHeight);
			contentParams = new FrameLayout.LayoutParams(adWidth + 12, adHeight + 12);
      contentParams.gravity = 17;
      content.addView(contentBorderView, contentParams);
    }

    if (this.closeDelay != 0) {
      this.countdownText = new TextView(this.activity);
      this.countdownText.setBackgroundColor(Color.argb(100, 128, 155, 173));
      this.countdownText.setTextColor(-1);
      // Integer division drops the remainder, so a closeDelay of 5500 shows 5 seconds.
      this.countdownText.setText("广告将在" + this.closeDelay / 1000 + "秒以后关闭");
      FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
      textParams.gravity = 51;
      if (!this.designScale) {
        textParams.setMargins(40, 38, 0, 0);
      }
      else {
        textParams.setMargins(15, 35, 0, 0);
      }
      frameLayout.addView(this.countdownText, textParams);
    }
    if (showCloseButton)
    {
      ImageButton closeButton = new ImageButton(this.activity);
      FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(60, 60);
      try
      {
        // The close image is loaded once and cached, first as a classpath resource, then from the
        // app assets. Any failure is only printed; the button is still added and clickable,
        // without the image or the gravity set here.
        if (this.closeDrawable == null) {
          InputStream is = getClass().getResourceAsStream("/com/ixronia/legend/assets/adsmogo_fullad_close.png");
          if (is == null) {
            is = LegendUtilTool.openAssetStream(this.activity, "adsmogo_fullad_close.png");
          }
          
          this.closeDrawable = new BitmapDrawable(is);
          is.close();
        }
        closeParams.gravity = 53;
        closeButton.setBackgroundDrawable(this.closeDrawable);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      closeButton.setOnClickListener(new CloseClickListener(this));
      if (this.designScale) {
        closeParams.setMargins(0, 20, 20, 0);
      }
      frameLayout.addView(closeButton, closeParams);
    }
    RelativeLayout relativeLayout = new RelativeLayout(this.activity);
    RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    relativeLayout.addView(frameLayout, relativeParams);
    relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    this.contentLayout.addView(relativeLayout, relativeParams);


    this.dialog.setContentView(this.contentLayout);
    this.dialog.setOnKeyListener(new BackKeyListener(this));
    if (this.legendAdapter != null) {
      this.dialog.setOnCancelListener(new CancelListener(this));
    }
    // The content is set even when the activity is finishing; only the show is skipped.
    if ((this.activity != null) && (!this.activity.isFinishing()))
      this.dialog.show();
  }

  public void showFullAdDialog(View view, boolean showCloseButton, int width, int height, boolean keep)
  {
    this.adView = view;
    this.fillScreen = showCloseButton;
    this.adWidth = width;
    this.adHeight = height;
    this.keepLayout = keep;

		this.isHorizontal = LegendScreenCalc.getScreenIsHorizontal(this.activity);

    sizeAndShowAd(view, showCloseButton, width, height);
  }
  
  /**
   * Computes the displayed size from LegendScreenCalc's screen values and does nothing if they are
   * null or fewer than two. Design scaling replaces the passed size with a scaled 640x1136 frame
   * and always requests a close button.
   */
  final void sizeAndShowAd(View view, boolean showCloseButton, int adW, int adH)
  {
	int[] widthAndHeight = LegendScreenCalc.getWidthAndHeight(this.activity);
	if ((widthAndHeight != null) && (widthAndHeight.length >= 2))
	{
	  int i;
	  int j;
	  int k;
	  int m;
	  if (this.designScale)
	  {
		// The larger scale factor makes the frame cover the screen both ways, and k and m are the
		// excess. Example: screen values 1280 and 2000 give factors 2.0 and about 1.76, so the
		// frame is 1280 by 2272, k is 0, m is 272 and vertical padding is 136.
		double d1 = widthAndHeight[0] / 640.0F;
		double d2 = widthAndHeight[1] / 1136.0F;
		double d3 = d1 >= d2 ? d1 : d2;
		i = (int)(640.0D * d3);
		j = (int)(1136.0D * d3);
		k = i - widthAndHeight[0];
		m = j - widthAndHeight[1];
		if (this.isHorizontal)
		{
		  int padX = 0;
		  int padY = 0;
		  if (k > m)
			padX = k / 2;
		  else if (m > k)
			padY = m / 2;
		  showFullAdDialog(view, true, j, i, padY, padX);
		}
		else
		{
		  
		  int padX = 0;
		  int padY = 0;
		  if (k > m)
			padX = k / 2;
		  else if (m > k)
			padY = m / 2;
		  showFullAdDialog(view, true, i, j, padX, padY);
		}
	  }
	  else
	  {
		// The smaller ratio, already multiplied by 0.9, is applied with another 0.9, giving 81
		// percent of the fitting size. Example in portrait: screen 1000 by 2000 and a 400 by 300
		// ad give ratios 2.25 and 6.0, so the ad becomes about 810 by 607.
		float f = 0.9F;
		if (this.isHorizontal)
		{
			double d2 = (widthAndHeight[1] / (float) adH) * f;
			double d1 =  (widthAndHeight[0] / (float) adW) * f;
			double d3 = d2 <= d1 ? d2 : d1;
			i = (int)(d3 * adH * f);
			j = (int)(d3 * adW * f);
			showFullAdDialog(view, showCloseButton, i, j);
		}
		else
		{
			double d2 = (widthAndHeight[0] / (float) adW) * f;
			double d1 =  (widthAndHeight[1] / (float) adH) * f;
			double d3 = d2 <= d1 ? d2 : d1;
			i = (int)(d3 * adW * f);
			j = (int)(d3 * adH * f);
			showFullAdDialog(view, showCloseButton, i, j);
		}
	  }
	}
  }

  /**
   * Works only on a dialog already built by showFullAdDialog and does nothing while it is showing,
   * so each show starts at most one timer thread, and only when closeDelay is nonzero.
   */
  public void showInterstitalAd()
  {
    if ((this.activity == null) || (this.activity.isFinishing()) || (this.dialog == null)) {
      return;
    }
    boolean open = this.dialog.isShowing();
    if (!open) {
      this.dialog.show();
      if (this.closeDelay != 0)
      startThread();
    }
  }

  public void startThread()
  {
    new AdTimerThread(this).start();
  }
}
