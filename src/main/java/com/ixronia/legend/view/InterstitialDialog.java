/*
 * Wraps a full-screen translucent Dialog that shows an ad view. showView builds the dialog and can
 * add a top-right close button wired to CloseClickListener2. It also attaches BackKeyListener2,
 * and DialogCancelListener when an adapter is already set. show displays the dialog and dismiss
 * cancels it. The package-private fields backEnabled, backPressCount, closeCount and adapter are
 * shared with those listeners, so setAdapter must come before showView for cancel events to reach
 * the adapter.
 */
package com.ixronia.legend.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.ixronia.legend.adapter.LegendAdapter;
import com.ixronia.legend.util.LegendUtilTool;

import java.io.InputStream;

public final class InterstitialDialog {

  public InterstitialDialog(Activity activity1) {
    dialog = null;
    backEnabled = true;
    backPressCount = 0;
    activity = activity1;
    flag = 0;
    handler = new Handler(activity.getMainLooper());
  }

  public final void show() {
    // A no-op before showView has built a dialog, while it is already showing, or once the
    // activity is finishing.
    if(activity != null && !activity.isFinishing() && dialog != null && !dialog.isShowing())
      dialog.show();
  }

  /**
   * A null view leaves any previous dialog in place; each call with a view builds a new Dialog and
   * replaces the reference to any earlier one.
   */
  public final void showView(View view, boolean showCloseButton) {
    if(view != null) {
      Dialog dialog1 = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
      dialog = dialog1;
      RelativeLayout relativelayout = new RelativeLayout(activity);
      // Color 0 is fully transparent, so the translucent theme shows through around the ad view.
      relativelayout.setBackgroundColor(0);
      relativelayout.addView(view, new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.MATCH_PARENT));
      if(showCloseButton) {
        try{
          ImageButton imagebutton = new ImageButton(activity);
          // default button size, replaced by the icon width when the icon is loaded here
          int buttonSize = 60;
          // The icon is loaded once per InterstitialDialog and then reused, but buttonSize is only
          // updated on load, so later showView calls size the button at 60 pixels.
          if(closeDrawable == null) {
            InputStream inputstream = getClass().getResourceAsStream("/com/ixronia/legend/assets/adsmogo_rm_closeBtn.png");
            if(inputstream == null)
              inputstream = LegendUtilTool.openAssetStream(activity, "adsmogo_rm_closeBtn.png");
            closeDrawable = new BitmapDrawable(inputstream);
            // The button is square and sized to the icon's pixel width, so a 48-pixel-wide icon
            // gives a 48x48 button.
            buttonSize = closeDrawable.getBitmap().getWidth();
            inputstream.close();
          }
          android.widget.RelativeLayout.LayoutParams layoutparams1 = new android.widget.RelativeLayout.LayoutParams(buttonSize, buttonSize);
          layoutparams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
          imagebutton.setBackgroundDrawable(closeDrawable);
          imagebutton.setOnClickListener(new CloseClickListener2(this));
          relativelayout.addView(imagebutton, layoutparams1);
        }catch(Exception exception) {
          exception.printStackTrace();
        }
      }
      dialog.setContentView(relativelayout);
      dialog.setOnKeyListener(new BackKeyListener2(this));
      // Checked only at build time; an adapter set later gets no cancel notifications from this
      // dialog.
      if(adapter != null)
        dialog.setOnCancelListener(new DialogCancelListener(this));
    }
  }

  public final void setAdapter(LegendAdapter adapter1) {
    adapter = adapter1;
  }

  /**
   * Cancel fires DialogCancelListener when one is attached, which notifies the adapter. The
   * reference is dropped only if the dialog was showing, so a built but never shown dialog stays
   * available to show().
   */
  public final void dismiss() {
    if(dialog != null) {
      if(backEnabled)
        backEnabled = false;
      if(dialog != null) {
        if(dialog.isShowing()) {
          dialog.cancel();
          dialog = null;
        }
      }
    }
  }

  private Activity        activity;

  private Dialog          dialog;

  boolean             backEnabled;

  /**
   * Toggled between 0 and 1 by BackKeyListener2.
   */
  int                 backPressCount;

  private int             flag;

  private Handler         handler;

  private BitmapDrawable  closeDrawable;

  /**
   * Reset to 0 by DialogCancelListener.
   */
  int                 closeCount;

  LegendAdapter         adapter;
}
