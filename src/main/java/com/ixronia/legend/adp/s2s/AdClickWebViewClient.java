/*
 * A WebViewClient for an ad page: when the page finishes it reports the ad as loaded through the
 * adapter and requests the ad's beacon URL. Every link the page tries to open is intercepted and
 * routed by the ad's click type. Type "1" opens the first click URL in LegendWebView and passes
 * the adapter through ClickSingleton's map under a string key. Type "2" asks for download
 * confirmation in a dialog, "3" opens the second URL with the VIEW action, and "4" opens the
 * dialer with the third. All state is read from the shared FXrXaXcXtXaXlAdapter.
 */
package com.ixronia.legend.adp.s2s;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixronia.legend.view.LegendWebView;
import com.ixronia.legend.controller.ClickSingleton;
import com.ixronia.legend.util.L;

final class AdClickWebViewClient extends WebViewClient
{
  final FXrXaXcXtXaXlAdapter adapter;

  private AdClickWebViewClient(FXrXaXcXtXaXlAdapter adapter)
  {
    this.adapter = adapter;
  }

  /**
   * The byte parameter is never read; this constructor only forwards to the private one.
   */
  AdClickWebViewClient(FXrXaXcXtXaXlAdapter adapter, byte unused)
  {
    this(adapter);
  }

  @Override
  public final void onPageFinished(WebView view, String url)
  {
    // Both ad and configInterface must be set; otherwise the finish goes to the superclass with no
    // load report and no beacon.
    if ((this.adapter.ad != null) && (this.adapter.configInterface != null))
    {
      FXrXaXcXtXaXlAdapter.notifyLoaded(this.adapter, true, view);
      // The beacon is requested after the load is reported, and only when the ad carries a
      // non-empty beacon URL.
      if (!TextUtils.isEmpty(this.adapter.ad.getBeacon()))
        FXrXaXcXtXaXlAdapter.loadUrl(this.adapter.ad.getBeacon());
    }
    super.onPageFinished(view, url);
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    // Without an activity or an ad nothing is handled, but the method still returns true, so the
    // WebView never follows the link itself.
    if ((this.adapter.activity != null) && (this.adapter.ad != null))
    {
      String clickType = this.adapter.ad.getAdclicktype();
      // getAdclicktype must not return null here; type "0" and any value other than "1" to "4"
      // leave the click unhandled.
      if (!clickType.equals("0"))
      {
        if (clickType.equals("1"))
        {
          ClickSingleton.getInstance();
          // The client's toString is the key: the adapter is stored in the shared map under it,
          // and the key travels in the bundle as "sendClickSingleton" so the started activity can
          // look the adapter up.
          String key = toString();
          try
          {
            Intent intent = new Intent(this.adapter.activity, LegendWebView.class);
            Bundle bundle = new Bundle();
            bundle.putString("link", this.adapter.ad.getAdclickurl1());
            ClickSingleton.getMap().put(key, this.adapter);
            bundle.putString("sendClickSingleton", key);
            intent.putExtras(bundle);
            this.adapter.activity.startActivity(intent);
          }
          catch (Exception e)
          {
            // fall back to the system browser
            ClickSingleton.getMap().remove(key);
            // If starting LegendWebView throws, the map entry is removed so the adapter does not
            // linger in the shared map, and the same URL goes to any app handling VIEW; within
            // type "1" the click is counted only on this path.
            Intent viewIntent = new Intent();
            viewIntent.setAction("android.intent.action.VIEW");
            viewIntent.setData(Uri.parse(this.adapter.ad.getAdclickurl1()));
            this.adapter.activity.startActivity(viewIntent);
            this.adapter.reportClick();
          }
        }
        else if (clickType.equals("2"))
        {
          String title;
          String message;
          String okText;
          String cancelText;
          // Text is chosen by the config center's country code compared without case, so "CN" and
          // "cn" both get Chinese text and every other code gets English; configCenter must not be
          // null.
          if (this.adapter.configCenter.getCountryCode().equalsIgnoreCase("cn"))
          {
            title = "提示";
            message = "确定要下载吗?";
            okText = "确认";
            cancelText = "取消";
          }
          else
          {
            title = "Message";
            message = "Are you sure you want to download?";
            okText = "OK";
            cancelText = "Cancel";
          }
          AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.activity);
          // The positive listener receives this client; the negative listener only cancels the
          // dialog.
          builder.setMessage(message).setTitle(title).setPositiveButton(okText, new DownloadConfirmClickListener(this)).setNegativeButton(cancelText, new CancelClickListener(this));
          builder.create();
          builder.show();
        }
        else if (clickType.equals("3"))
        {
          try
          {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // Type "3" uses getAdclickurl2; the click is counted only if startActivity does not
            // throw, and a failure is just logged.
            intent.setData(Uri.parse(this.adapter.ad.getAdclickurl2()));
            this.adapter.activity.startActivity(intent);
            this.adapter.reportClick();
          }
          catch (Exception e)
          {
            L.w("Mediation SDK", "FXrXaXcXtXaXl open link err:" + e);
          }
        }
        else if (clickType.equals("4"))
        {
          try
          {
            // Type "4" dials getAdclickurl3; after the dialer starts and the click is counted, the
            // same URL is also requested through loadUrl when it is non-empty.
            Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(this.adapter.ad.getAdclickurl3()));
            this.adapter.activity.startActivity(intent);
            this.adapter.reportClick();
            if (!TextUtils.isEmpty(this.adapter.ad.getAdclickurl3()))
              FXrXaXcXtXaXlAdapter.loadUrl(this.adapter.ad.getAdclickurl3());
          }
          catch (Exception e)
          {
            L.w("Mediation SDK", "FXrXaXcXtXaXl open call err:" + e);
          }
        }
      }
    }
    return true;
  }
}
