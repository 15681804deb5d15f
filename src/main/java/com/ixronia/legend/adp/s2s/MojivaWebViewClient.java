/*
 * WebViewClient for the Mojiva ad's WebView. A finished page reports success with the adapter's
 * WebView. Unlike the MobFox client, it opens the URL the page is navigating to, trying
 * LegendWebView first and falling back to an external ACTION_VIEW intent.
 */
package com.ixronia.legend.adp.s2s;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixronia.legend.controller.ClickSingleton;
import com.ixronia.legend.util.L;
import com.ixronia.legend.view.LegendWebView;

final class MojivaWebViewClient extends WebViewClient
{

  private MojivaAdapter adapter;

  
  private MojivaWebViewClient(MojivaAdapter adapter)
  {
    this.adapter = adapter;
  }

  /**
   * The byte argument is ignored; this constructor only forwards to the private one.
   */
  MojivaWebViewClient(MojivaAdapter adapter, byte marker)
  {
    this(adapter);
  }

  @Override
  public final void onPageFinished(WebView view, String url)
  {
    super.onPageFinished(view, url);
    this.adapter.notifyResult(true, this.adapter.webView);
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    Intent i = null;
    // Nothing is opened without an activity or with an empty URL, but true is still returned, so
    // the WebView stays on its page.
    if (this.adapter.activity != null && !TextUtils.isEmpty(url))
    {
      ClickSingleton clickSingleton = ClickSingleton.getInstance();
      String id = this.toString();
      try
      {
        i = new Intent(this.adapter.activity, LegendWebView.class);
        Bundle bundle = new Bundle();
        bundle.putString("link", url);
        // The adapter is put in the ClickSingleton map under this client's id, and the id is
        // passed in the "sendClickSingleton" extra.
        clickSingleton.getMap().put(id, this.adapter);
        bundle.putString("sendClickSingleton", id);
        i.putExtras(bundle);
        this.adapter.activity.startActivity(i);
      }
      catch (Exception e)
      {
        // The fallback has its own try, so if the external intent also fails, the error is only
        // logged and no click is reported.
        try
        {
          clickSingleton.getMap().remove(id);
          i = new Intent();
          i.setAction("android.intent.action.VIEW");
          Uri u = Uri.parse(url);
          i.setData(u);
          this.adapter.activity.startActivity(i);
          this.adapter.reportClick();
        }
        catch (Exception e1)
        {
          L.e("Legend SDK", "mojiva open err:" + e1);
        }
      }
    }
    return true;
  }
}
