/*
 * Builds a Mojiva ad request on the calling thread, sends it, and posts the HTML reply to the
 * config interface's Handler as a MojivaDisplayTask. Identifiers are prepared before formatting:
 * the IMEI is MD5-hashed, colons are removed from the MAC-based id, and the Android id is
 * SHA1-hashed. Optional test, location, country and city parameters are appended after the
 * formatted template. An empty reply, the "invalid params" marker, a missing Handler or any
 * exception ends in notifyResult(false, null).
 */
package com.ixronia.legend.adp.s2s;

import android.os.Handler;
import android.text.TextUtils;

import com.ixronia.legend.controller.LegendNetWorkHelper;
import com.ixronia.legend.encryption.MD5;
import com.ixronia.legend.encryption.SHA1;
import com.ixronia.legend.util.GetUserInfo;
import com.ixronia.legend.util.L;

import java.net.URLEncoder;

final class MojivaAdRequestTask implements Runnable {
  private MojivaAdapter adapter;

  MojivaAdRequestTask(MojivaAdapter mojivaAdapter) {
    this.adapter = mojivaAdapter;
  }

  public final void run() {
    try {
      String siteId = null;
      String ipAddress = null;
      String googleAid = null;
      String uid = null;
      String width = null;
      String height = null;
      // The whole ration key is used as the site id, with no parsing.
      siteId = this.adapter.getRation().key;
      ipAddress = GetUserInfo.getIpAddress();
      googleAid = this.adapter.userAgent;
      uid = GetUserInfo.getImei(this.adapter.activity);
      uid = MD5.MD5Encode(uid);
      String idByMAC = GetUserInfo.getIDByMAC(this.adapter.activity);
      // A null id from GetUserInfo makes this replace throw, which the outer catch turns into a
      // failed result.
      idByMAC = idByMAC.replace(":", "");
      String aid = GetUserInfo.getAndroidId(adapter.activity);
      aid = SHA1.SHA(aid);
      width = "320";
      height = "50";
      String testDevice = GetUserInfo.getAndroidId(adapter.activity);
      String timeOut = "15000";
      // The fourteen arguments are positional and must match the order of the template's
      // placeholders; the literal flags and the "15000" time-out value are passed unchanged.
      String requestUrl = String.format(this.adapter.requestUrlTemplate, siteId, ipAddress, googleAid, uid, idByMAC, aid, testDevice, "1", "3", "3",
          width, height, "1", timeOut);
      StringBuffer buffer = new StringBuffer();
      if (this.adapter.getRation().testmodel)
        buffer.append("&test=1");
      String lat;
      String longitude;
      String country;
      String city;
      if (this.adapter.configCenter != null) {
        lat = this.adapter.configCenter.getLatitudeAndlongitude();
        String[] arrayLatLon;
        // A location of "31.2,121.5" appends "&lat=31.2&long=121.5"; a value without a comma
        // appends nothing.
        if (!TextUtils.isEmpty(lat)) {
          arrayLatLon = lat.split(",");
          if (arrayLatLon.length > 1) {
            lat = arrayLatLon[0];
            longitude = arrayLatLon[1];
            buffer.append("&lat=" + lat + "&long=" + longitude);
          }
        }
        if (!TextUtils.isEmpty(adapter.configCenter.getCountryCode())) {
          country = adapter.configCenter.getCountryCode();
          buffer.append("&country=" + country);
        }
        city = adapter.configCenter.getCityName();
        if (!TextUtils.isEmpty(city)) {
          // The city is URL-encoded as UTF-8, so "New York" is sent as "New+York".
          buffer.append("&city=" + URLEncoder.encode(city, "UTF-8"));
        }
      }
      requestUrl = requestUrl + buffer.toString();
      L.i("Legend SDK", "mojiva api reurl:" + requestUrl);
      LegendNetWorkHelper helper = new LegendNetWorkHelper(MojivaAdapter.TIMEOUT_TIME);
      String htmlStr = helper.getContentByGetType(requestUrl);
      L.i("Legend SDK", "mojiva api htmlStr:" + htmlStr);
      if (TextUtils.isEmpty(htmlStr)) {
        this.adapter.notifyResult(false, null);
        L.e("Legend SDK", "mojiva api htmlStr is null");
      } else if (htmlStr.equals("<!-- invalid params -->")) {
        this.adapter.notifyResult(false, null);
        L.e("Legend SDK", "mojiva api invalid params");
      } else {
        Handler adsMogoHandler = this.adapter.configInterface.getHandler();
        if (adsMogoHandler == null) {
          this.adapter.notifyResult(false, null);
          L.e("Legend SDK", "mojiva api handler is null");
        } else {
          // The HTML is handed to the Handler so that showAdView runs on that Handler's thread.
          adsMogoHandler.post(new MojivaDisplayTask(this.adapter, htmlStr));
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      this.adapter.notifyResult(false, null);
    }
  }
}
