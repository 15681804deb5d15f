/*
 * Builds and sends a MobFox banner request on the calling thread, then routes the result. The
 * publisher id comes from the ration key, which is JSON. Device and location data are formatted
 * into the adapter's URL template, the XML reply is parsed into adapter.adResponse, and only a
 * "textAd" with non-empty HTML goes on: it is posted as a MobFoxShowHtmlTask to the config
 * interface's Handler. Every other outcome calls notifyResult(false, null).
 */
package com.ixronia.legend.adp.s2s;

import android.os.Handler;
import android.text.TextUtils;

import com.ixronia.legend.controller.LegendNetWorkHelper;
import com.ixronia.legend.util.GetUserInfo;
import com.ixronia.legend.util.L;

import org.json.JSONObject;

final class MobFoxAdRequestTask implements Runnable
{

  private MobFoxBannerApiAdapter adapter;
  

  MobFoxAdRequestTask(MobFoxBannerApiAdapter adapter)
  {
    this.adapter = adapter;
  }

  public final void run()
  {
    String pubId = null;
    try
    {
      // The ration key must be a JSON object; if parsing fails, the catch reports failure and
      // returns before any request is made.
      JSONObject obj = new JSONObject(this.adapter.getRation().key);
      pubId = obj.getString("publisherId");
      // The value is discarded, but getString throws when "requestURL" is absent, so a key without
      // it is treated as a failure.
      obj.getString("requestURL");
    }
    catch (Exception e)
    {
      L.e("Legend SDK", "mobFox api get key err:" + e);
      this.adapter.notifyResult(false, null);
      return;
    }
    if (TextUtils.isEmpty(pubId))
    {
      this.adapter.notifyResult(false, null);
      L.e("Legend SDK", "mobFox api key is null");
    }
    else
    {
      String op_sys = this.adapter.userAgent;
      String requestID = GetUserInfo.getIpAddress();
      String requestMethod = !this.adapter.getRation().testmodel ? "live" : "test";
      String sdkAdapter = "0";
      String deviceID = GetUserInfo.getImei(this.adapter.activity);
      String sdkVersion = "2.0";
      String extraString = "";
      // The location string is expected as "lat,lon"; "31.2,121.5" yields
      // "&longitude=121.5&latitude=31.2", and a value without a comma adds nothing.
      if (this.adapter.configCenter != null && !TextUtils.isEmpty(this.adapter.configCenter
          .getLatitudeAndlongitude()))
      {
        String[] arrayLatLon = this.adapter.configCenter.getLatitudeAndlongitude().split(",");
        if (arrayLatLon.length > 1)
        {
          String longitude = arrayLatLon[1];
          String latitude = arrayLatLon[0];
          extraString = "&longitude=" + longitude + "&latitude=" + latitude;
        }
      }
      String imageWidth = "320";
      String imageHeight = "50";
      // Arguments are positional, so the template's ten placeholders must follow this order:
      // publisher id, user agent, request id, live/test, adapter flag, device id, SDK version,
      // location suffix, width, height.
      String n = String.format(this.adapter.requestUrlTemplate, pubId,
          op_sys, requestID, requestMethod, sdkAdapter, deviceID, sdkVersion, extraString,
          imageWidth, imageHeight);
      L.i("Legend SDK", "mobfox api reurl:" + n);
      LegendNetWorkHelper helper = new LegendNetWorkHelper(MobFoxBannerApiAdapter.TIMEOUT_TIME);
      String xmlStr = helper.getContentByGetType(n);
      L.i("Legend SDK", "mobfox api xmlStr:" + xmlStr);
      // The parsed response is kept on the adapter because MobFoxWebViewClient later reads its
      // click URL and click type from it.
      this.adapter.adResponse = MobFoxBannerApiAdapter.parseXml(xmlStr);
      if (this.adapter.adResponse == null)
      {
        L.e("Legend SDK", "mobfox is null");
        this.adapter.notifyResult(false, null);
      }
      else if (this.adapter.adResponse.getType().equals("noAd"))
      {
        L.e("Legend SDK", "mobfox noAd");
        this.adapter.notifyResult(false, null);
      }
      else if (this.adapter.adResponse.getType().equals("textAd"))
      {
        if (TextUtils.isEmpty(this.adapter.adResponse.getHtmlString()))
        {
          L.e("Legend SDK", "mobfox HtmlString is null");
          this.adapter.notifyResult(false, null);
        }
        else
        {
          // The HTML is shown through the config interface's Handler, so the display step runs on
          // that Handler's thread rather than on this one.
          Handler handler = this.adapter.configInterface.getHandler();
          if (handler == null)
          {
            this.adapter.notifyResult(false, null);
            L.e("Legend SDK", "mobfox api handler is null");
          }
          else
          {
            handler.post(new MobFoxShowHtmlTask(this.adapter, this.adapter.adResponse.getHtmlString()));
          }
        }
      }
      else
      {
        L.e("Legend SDK",
            "mobfox nonsupport adtype:" + this.adapter.adResponse.getType());
        this.adapter.notifyResult(false, null);
      }
    }
  }
}
