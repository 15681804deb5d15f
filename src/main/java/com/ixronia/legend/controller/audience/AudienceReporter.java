package com.ixronia.legend.controller.audience;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.text.TextUtils;

import com.ixronia.legend.controller.LegendNetWorkHelper;
import com.ixronia.legend.controller.adsmogoconfigsource.LegendConfigCenter;
import com.ixronia.legend.itl.LegendConfigInterface;
import com.ixronia.legend.util.GetUserInfo;
import com.ixronia.legend.util.L;
import com.ixronia.legend.util.LegendRequestDomain;
import com.ixronia.legend.util.LegendUtilTool;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AudienceReporter {
  private LegendConfigInterface configInterface;
  public AudienceReporter(LegendConfigInterface configInterface) {
    this.configInterface = configInterface;
  }

  public final void sendAudience() {
    L.d_developer("AdsMOGO SDK", "sendAudiance start");

    if(configInterface == null) {
      L.i("AdsMOGO SDK", "LegendAudiance sendAudiance adsMogoConfigInterface is null");
      return ;
    }

    LegendConfigCenter configCenter = configInterface.getLegendConfigCenter();
    if(configCenter == null) {
      L.e("AdsMOGO SDK", "configCenter is null");
      return ;
    }        

    WeakReference weakReference = configInterface.getActivityReference();
    if(weakReference == null) {
      return;
    }

    Activity activity = (Activity) weakReference.get();
    if(activity == null) {
      return;
    }

    String appid = configCenter.getAppid();
    int isaudiance = LegendUtilTool.checkAndUpdateMark(activity, appid);

    boolean locationOn = false;
    if(configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().locationOn == 1)
      locationOn = true;
    try {
      if(locationOn) {
        if(configInterface == null) {
          L.i("AdsMOGO SDK", "LegendConfigServiceSource  startLocationAndGeocode adsMogoConfigInterface is null");
        } else {
          LegendConfigCenter configCenter2 = configInterface.getLegendConfigCenter();
          if(configCenter2 == null) {
            L.e("AdsMOGO SDK", "configCenter is null");
          } else {
            WeakReference weakReference2 = configInterface.getActivityReference();
            Activity activity2 = weakReference2 == null ? null : (Activity) weakReference2.get();
            if(activity2 != null) {
              LocationManager locationManager;
              Location location;
              locationManager = (LocationManager) activity2.getSystemService(Context.LOCATION_SERVICE);

              location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
              if (location ==null) {
                // fall back to the last known network location
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
              }
              if (location  != null) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();

                String latitudeAndlongitude = latitude + "," + longitude;
                L.i("AdsMOGO SDK", "Location success latitudeAndlongitude-->" + latitudeAndlongitude);
                configCenter2.setLatitudeAndlongitude(latitudeAndlongitude);
                String url = "http://maps.google.com/maps/api/geocode/json?latlng=" + latitudeAndlongitude + "&sensor=false&language=zh-cn";
                String json = new LegendNetWorkHelper().getContentByGetType(url);
                if(TextUtils.isEmpty(json)) {
                  L.e("AdsMOGO SDK", "adsmogo geocode fail");
                } else {
                  String regionString = parseCountryCode(json);
                  if(!TextUtils.isEmpty(regionString)) {
                    configCenter2.setCountryCode(regionString);
                  }
                  regionString = parseRegion(json);
                  if(!TextUtils.isEmpty(regionString)) {
                    configCenter2.setCityName(regionString);
                  }
                }
              } else {
                L.w("AdsMOGO SDK", "location is null");
              }
            }
          }
        }
      }
    } catch (Exception e) {
      L.w("AdsMOGO SDK", "startLocationAndGeocode is Exception" ,e);
    }

    String requestDomainnet = (String) LegendRequestDomain.getThirdDomains().get(new Random().nextInt(LegendRequestDomain.getThirdDomains().size()));
    String AUDIENCIE_URL_FORMAT = "http://cfg." + LegendRequestDomain.getSecondDomain() + requestDomainnet + "/Audiance.ashx?aid=%s&uid=%s&vr=%s&pn=%s&uv=%s&uc=%s&nt=%s&mn=%s&os=%s&dn=%s&si=%s%s&ra=%s&cn=%s&lc=%s&ll=%s&new=%s";
    String uuid = GetUserInfo.getDeviceID(activity);
    String pkgName = GetUserInfo.getPackageName(activity);
    String versionName = URLEncoder.encode(GetUserInfo.getVersionName(activity));
    String versionCode = GetUserInfo.getVersionCode(activity) + "";
    String networkType = GetUserInfo.getNetworkType(activity);
    String operators = URLEncoder.encode(GetUserInfo.getOperators(activity));
    String osVersion = URLEncoder.encode(Build.VERSION.RELEASE);
    String device = URLEncoder.encode(Build.MODEL);
    String screen = GetUserInfo.getScreenSize(activity);
    String mac = GetUserInfo.GetxCxPxUxIxnxfxox();
    String ro = GetUserInfo.getMemoryInfo(activity);
    String ra = configCenter.getCountryCode();
    String cityName = configCenter.getCityName()==null?"":URLEncoder.encode(configCenter.getCityName());
    String latitudeAndlongitude = configCenter.getLatitudeAndlongitude()==null?"":configCenter.getLatitudeAndlongitude();
    String REQ_VERSION = "1.4.9";
    String audienceUrl = String.format(AUDIENCIE_URL_FORMAT, appid, uuid, REQ_VERSION, pkgName, versionName, versionCode, networkType, operators, osVersion, device, screen, mac, ro, ra, cityName, latitudeAndlongitude, isaudiance);
    if(isaudiance!=0) {
      LegendNetWorkHelper netWorkHelper = new LegendNetWorkHelper();

      L.d("AdsMOGO SDK", audienceUrl);
      int statusCode = netWorkHelper.getStatusCodeByGetType(audienceUrl);
      L.d_developer("AdsMOGO SDK", "sendAudiance finish status code-->" + statusCode);
    } else {            
      L.d_developer("AdsMOGO SDK", "Do not send audianceUrl");

    }
  }

  private static String parseCountryCode(String jsonString) {
    String countryCode = "";
    try {
      JSONObject jsonObject = new JSONObject(jsonString);
      JSONArray results = jsonObject.getJSONArray("results");
      JSONObject result = results.getJSONObject(0);
      JSONArray addressComponents = result.getJSONArray("address_components");

      for(int i = 0; i < addressComponents.length(); i++) {

        JSONObject countryNode = addressComponents.getJSONObject(i);

        JSONArray typesArray = countryNode.getJSONArray("types");
        if(typesArray.length() > 1 && typesArray.getString(1).equals("political")) {
          countryCode = countryNode.getString("short_name");
        }
      }
    } catch (JSONException je) {
      L.e("AdsMOGO SDK", "Caught JSONException in parseCityJsonString()", je);
      return "";
    }
    if(TextUtils.isEmpty(countryCode)) {
      return "";
    } else {
      return countryCode.toLowerCase();
    }
  }

  private static String parseRegion(String jsonString) {
    String locality = "";
    String administrative_area_level_1 = "";
    try {
      JSONObject jsonObject = new JSONObject(jsonString);
      JSONArray results = jsonObject.getJSONArray("results");
      JSONObject result = results.getJSONObject(0);
      JSONArray addressComponents = result.getJSONArray("address_components");

      for(int i = 0; i < addressComponents.length(); i++) {

        JSONObject countryNode = addressComponents.getJSONObject(i);

        JSONArray typesArray = countryNode.getJSONArray("types");
        String type = typesArray.getString(0);
        if(type.equals("locality")) {
          locality = countryNode.getString("long_name");
        } else if(type.equals("administrative_area_level_1")) {
          administrative_area_level_1 = countryNode.getString("long_name");
        }
      }
    } catch (JSONException je) {
      L.e("AdsMOGO SDK", "Caught JSONException in parseCityJsonString()", je);
      return "";
    }
    if(TextUtils.isEmpty(locality)||TextUtils.isEmpty(administrative_area_level_1)) {
      return "";
    } else {
      return administrative_area_level_1 + ","  + locality;
    }
  }
}
