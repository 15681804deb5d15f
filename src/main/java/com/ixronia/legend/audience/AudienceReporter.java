package com.ixronia.legend.audience;

import android.app.Activity;
import android.os.Build;

import com.ixronia.legend.informationflow.util.DeviceInfo;
import com.ixronia.legend.informationflow.util.HttpGetExecutor;
import com.ixronia.legend.util.L;
import com.ixronia.legend.util.LegendRequestDomain;

import java.net.URLEncoder;
import java.util.Random;

import org.apache.http.client.methods.HttpGet;

/**
 * Sends one audience report for an ad id to a domain suffix picked at random. The response status
 * code is only logged.
 */
public final class AudienceReporter {
  private String adId;
  private Activity activity;

  public AudienceReporter(Activity paramActivity, String paramString) {
    this.activity = paramActivity;
    this.adId = paramString;
  }

  public final void sendAudience() {
    L.i("AdsMOGO SDK", "sendAudiance start");
    // Device details are read from the activity, so without one nothing is sent.
    if (this.activity != null) {
      // one of the request domain suffixes, picked at random
      String str = (String)LegendRequestDomain.getThirdDomains().get(new Random().nextInt(LegendRequestDomain.getThirdDomains().size()));
      // The 14 arguments fill the 14 placeholders in order. si gets the screen info and its suffix
      // joined with no separator. The ad id, version name, network operator, OS release and model
      // are URL-encoded here.
      str = String.format("http://cfg." + LegendRequestDomain.getSecondDomain() + str + "/Audiance.ashx?aid=%s&uid=%s&vr=%s&pn=%s&uv=%s&uc=%s&nt=%s&mn=%s&os=%s&dn=%s&si=%s%s&ra=%s&cn=%s", new Object[] { URLEncoder.encode(String.valueOf(this.adId)), DeviceInfo.getUid(this.activity), "1.4.1", DeviceInfo.getPackageName(this.activity), URLEncoder.encode(String.valueOf(DeviceInfo.getVersionName(this.activity))), DeviceInfo.getVersionCode(this.activity) + "", DeviceInfo.getNetworkType(this.activity), URLEncoder.encode(String.valueOf(DeviceInfo.getNetworkOperator(this.activity))), URLEncoder.encode(Build.VERSION.RELEASE), URLEncoder.encode(Build.MODEL), DeviceInfo.getScreenInfo(this.activity), DeviceInfo.getScreenInfoSuffix(), DeviceInfo.getResolution(this.activity), "cn" });
      L.i("AdsMOGO SDK", "audianceUrl>>>>>" + str);
      int i = new HttpGetExecutor().requestStatusCode(new HttpGet(str));
      L.i("AdsMOGO SDK", "sendAudiance finish status code-->" + i);
    }
  }
}
