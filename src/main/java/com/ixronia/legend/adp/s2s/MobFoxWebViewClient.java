/*
 * WebViewClient for the MobFox banner's WebView. A finished page reports success with the
 * adapter's WebView. Every navigation is intercepted and sent to the click URL stored in
 * adapter.adResponse, not to the URL the page asked for. Clicks whose type ends in "inapp" open
 * LegendWebView; the others go to an external ACTION_VIEW intent.
 */
package com.ixronia.legend.adp.s2s;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixronia.legend.controller.ClickSingleton;
import com.ixronia.legend.view.LegendWebView;

final class MobFoxWebViewClient extends WebViewClient
{

  private MobFoxBannerApiAdapter adapter;
  

  private MobFoxWebViewClient(final MobFoxBannerApiAdapter adapter)
  {
    this.adapter = adapter;
  }

  /**
   * The byte argument is ignored; this constructor only forwards to the private one.
   */
  MobFoxWebViewClient(final MobFoxBannerApiAdapter adapter, byte marker)
  {
    this(adapter);
  }

  public final void onPageFinished(WebView view, String url)
  {
    super.onPageFinished(view, url);
    this.adapter.notifyResult(true, this.adapter.webView);
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    Intent i = null;
    if (this.adapter.activity != null && this.adapter.adResponse != null
        && !TextUtils.isEmpty(this.adapter.adResponse.getClickurl()))
    {
      if (this.adapter.adResponse.getClicktype().endsWith("inapp"))
      {
        // The adapter is put in the ClickSingleton map under this client's toString() id, and the
        // same id goes into the "sendClickSingleton" extra so the opened screen can be linked back
        // to it.
        ClickSingleton clickSingleton = ClickSingleton.getInstance();
        String id = this.toString();
        try
        {
          i = new Intent(this.adapter.activity, LegendWebView.class);

          Bundle bundle = new Bundle();
          bundle.putString("link", this.adapter.adResponse.getClickurl());

          clickSingleton.getMap().put(id, this.adapter);
          bundle.putString("sendClickSingleton", id);
          i.putExtras(bundle);
          this.adapter.activity.startActivity(i);
        }
        catch (Exception e)
        {
          // If the in-app launch throws, the map entry is removed so it is not left behind, and
          // the click URL is opened with ACTION_VIEW and reported as a click instead.
          clickSingleton.getMap().remove(id);
          i = new Intent();
          i.setAction("android.intent.action.VIEW");
          Uri u = Uri.parse(this.adapter.adResponse.getClickurl());
          i.setData(u);
          this.adapter.activity.startActivity(i);
          this.adapter.reportClick();
        }

      }
      else
      {
        i = new Intent();
        i.setAction("android.intent.action.VIEW");
        Uri u = Uri.parse(this.adapter.adResponse.getClickurl());
        i.setData(u);
        this.adapter.activity.startActivity(i);
        this.adapter.reportClick();
      }
    }
    return true;
  }
}
