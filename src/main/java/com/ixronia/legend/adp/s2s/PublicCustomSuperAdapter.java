/*
 * Base adapter that turns a custom-ad JSON object into a CustomAdInfo. Keys "id", "img", "img1",
 * "type", "size" and "lnt" are required, and a missing one makes the whole parse return null; most
 * other keys fall back to empty strings, zero or false. When the advertised package is already
 * installed and the link type is 2, the parse can restart on a spare or alternate JSON, and image
 * and icon links are rewritten for the configured PNG size. A parse yielding an id also writes the
 * id and a tag into the current ration, while the lifecycle methods here do nothing or return
 * null.
 */
package com.ixronia.legend.adp.s2s;

import android.app.Activity;
import android.text.TextUtils;

import com.ixronia.legend.adapter.LegendAdapter;
import com.ixronia.legend.itl.LegendConfigInterface;
import com.ixronia.legend.model.obj.CustomAdInfo;
import com.ixronia.legend.model.obj.Ration;
import com.ixronia.legend.util.L;
import com.ixronia.legend.util.RepeatCheck;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublicCustomSuperAdapter extends LegendAdapter
{
  // package of the installed app whose ad was swapped for the alternate creative
  protected String extendPackage;

  public PublicCustomSuperAdapter(LegendConfigInterface configInterface, Ration ration)
  {
    super(configInterface, ration);
  }

  /**
   * Collects the array's strings, skipping nulls; any JSONException discards the list and returns
   * null instead of a partial result.
   */
  private static List<String> parseStringArray(JSONArray array)
  {
    ArrayList<String> list = new ArrayList<String>();
    try
    {
      for (int i = 0; i < array.length(); i++)
      {
        String str = array.getString(i);
        if (str != null)
          list.add(str);
      }
    }
    catch (JSONException e)
    {
      L.e("Mediation SDK", "JSONException in parsing image JSON. This may or may not be fatal.", e);
      return null;
    }
    return list;
  }

  protected final CustomAdInfo parseCustomJson(String json)
  {
    L.i("Mediation SDK", "jsonString:" + json);
    CustomAdInfo custom = new CustomAdInfo();
    try
    {
      JSONObject object = new JSONObject(json);
      // These reads, and those of "type", "size" and "lnt" below, have no fallback: a missing key
      // throws JSONException and the method returns null.
      custom.cid = object.getString("id");
      custom.imageLink = object.getString("img");
      custom.imageLink1 = object.getString("img1");
      try
      {
        custom.promptInstall = object.getInt("pit");
      }
      catch (Exception e)
      {
        custom.promptInstall = 0;
      }
      try
      {
        custom.cpapkg = object.getString("cpapkg");
      }
      catch (Exception e)
      {
        custom.cpapkg = "";
      }
      try
      {
        custom.cparurl = object.getString("cparurl");
      }
      catch (Exception e)
      {
        custom.cparurl = "";
      }
      try
      {
        custom.cpadurl = object.getString("cpadurl");
      }
      catch (Exception e)
      {
        custom.cpadurl = "";
      }
      try
      {
        custom.cpaiurl = object.getString("cpaiurl");
      }
      catch (Exception e)
      {
        custom.cpaiurl = "";
      }
      try
      {
        // ad_res needs type, url, closable and ext; if any is missing, ad_res_type is reset to 0
        // while fields already read keep their values, and clkUrl alone defaults to empty.
        JSONObject adRes = object.getJSONObject("ad_res");
        custom.ad_res_type = adRes.getInt("type");
        custom.ad_res_url = adRes.getString("url");
        custom.ad_res_closable = adRes.getInt("closable");
        custom.ad_res_ext = adRes.getString("ext");
        try
        {
          custom.ad_res_clkUrl = adRes.getString("clkUrl");
        }
        catch (Exception e)
        {
          custom.ad_res_clkUrl = "";
        }
      }
      catch (Exception e)
      {
        L.w("Mediation SDK", "parsePublicCustomJsonString is ad_res error" + e);
        custom.ad_res_type = 0;
      }
      try
      {
        custom.ach = object.getInt("ach");
      }
      catch (Exception e)
      {
        custom.ach = 0;
      }
      try
      {
        custom.link = object.getString("lnk");
      }
      catch (Exception e)
      {
        custom.link = "";
      }
      custom.type = object.getInt("type");
      custom.ad_size = object.getString("size");
      custom.linkType = object.getInt("lnt");
      // optional fields
      try
      {
        // Missing "text" or "lat" leaves adText or launchType at whatever a new CustomAdInfo
        // holds.
        custom.adText = object.getString("text");
      }
      catch (Exception e)
      {
      }
      try
      {
        custom.launchType = object.getInt("lat");
      }
      catch (Exception e)
      {
      }
      try
      {
        // "DisplayTime" is read only when "adt" is missing, and the empty string is used when both
        // are.
        custom.adt = object.getString("adt");
      }
      catch (Exception e)
      {
        try
        {
          custom.adt = object.getString("DisplayTime");
        }
        catch (Exception e2)
        {
          custom.adt = "";
        }
      }
      try
      {
        custom.ade = object.getString("ade");
      }
      catch (Exception e)
      {
        custom.ade = "";
      }
      try
      {
        // "apk" holds a JSON object as a string; a missing inner key stops the block, so fields
        // read before it stay set and later ones, such as imageUrlList, remain unset.
        String apk = object.getString("apk");
        if (!TextUtils.isEmpty(apk))
        {
          JSONObject apkObject = new JSONObject(apk);
          custom.al = apkObject.getInt("cpa");
          custom.pn = apkObject.getString("pn");
          custom.appName = apkObject.getString("name");
          custom.iconLink = apkObject.getString("icon");
          custom.appDes = apkObject.getString("des");
          custom.imageUrlList = parseStringArray(apkObject.getJSONArray("img"));
        }
      }
      catch (Exception e)
      {
      }
      try
      {
        // "iurl" and "curl" are JSON arrays stored as strings: the raw string is kept even if it
        // fails to parse or is empty, but impUrls and clickUrls are set only when the array has at
        // least one entry.
        String impUrlString = object.getString("iurl");
        if (!TextUtils.isEmpty(impUrlString))
        {
          custom.impUrlStrings = impUrlString;
          JSONArray impArray = new JSONArray(impUrlString);
          int length = impArray.length();
          ArrayList<String> impList = new ArrayList<String>();
          for (int i = 0; i < length; i++)
            impList.add(impArray.getString(i));
          if (impList.size() > 0)
            custom.impUrls = impList;
        }
      }
      catch (Exception e)
      {
      }
      try
      {
        String clickUrlString = object.getString("curl");
        if (!TextUtils.isEmpty(clickUrlString))
        {
          custom.clickUrlStrings = clickUrlString;
          JSONArray clickArray = new JSONArray(clickUrlString);
          int length = clickArray.length();
          ArrayList<String> clickList = new ArrayList<String>();
          for (int i = 0; i < length; i++)
            clickList.add(clickArray.getString(i));
          if (clickList.size() > 0)
            custom.clickUrls = clickList;
        }
      }
      catch (Exception e)
      {
      }
      try
      {
        // isCc records whether "cc" was present; without it cc is the empty string.
        custom.cc = object.getString("cc");
        custom.isCc = true;
      }
      catch (Exception e)
      {
        custom.isCc = false;
        custom.cc = "";
      }
      try
      {
        custom.isRm = object.getBoolean("rm");
      }
      catch (Exception e)
      {
        custom.isRm = false;
      }
      // when the advertised app is already installed, fall back to the spare or alternate creative
      try
      {
        // The installed-app check runs only for link type 2 with a package name and a live
        // activity; any exception here, such as a missing "opt", leaves isExtend false and keeps
        // the ad parsed so far.
        if ((!TextUtils.isEmpty(custom.pn)) && (custom.linkType == 2))
        {
          Activity activity = this.adsMogoConfigInterfaceReference.get().getActivityReference().get();
          if (activity != null)
          {
            int opt = object.getInt("opt");
            // isExtend is set as soon as "opt" is read, whether or not the app turns out to be
            // installed.
            custom.isExtend = true;
            if (RepeatCheck.isAppInstalled(activity, custom.pn))
            {
              L.d("Mediation SDK", "this app is installed,opt:" + opt);
              // opt 0 replaces the whole ad with the "spare" JSON, parsed recursively; opt 1
              // parses the "adc" JSON after copying this ad's id, size, ade and ach into it and
              // records the package in extendPackage; any other opt keeps the current ad.
              if (opt == 0)
              {
                String spare = object.getString("spare");
                L.d("Mediation SDK", "排重:" + spare);
                return parseCustomJson(spare);
              }
              if (opt == 1)
              {
                JSONObject alternate = new JSONObject(object.getString("adc"));
                alternate.put("id", custom.cid);
                alternate.put("size", custom.ad_size);
                alternate.put("ade", custom.ade);
                alternate.put("ach", custom.ach);
                String alternateJson = alternate.toString();
                this.extendPackage = custom.pn;
                L.d("Mediation SDK", "使用另一个物料:" + alternateJson);
                return parseCustomJson(alternateJson);
              }
            }
          }
        }
      }
      catch (Exception e)
      {
        custom.isExtend = false;
      }
      // pick image and icon sizes matching the screen
      if (this.adsMogoConfigInterfaceReference.get().getLegendConfigCenter().getAdType() != 128)
      {
        switch (this.adsMogoConfigInterfaceReference.get().getLegendConfigCenter().getPngSize())
        {
        case 1:
          if (custom.iconLink != null)
            custom.iconLink = custom.iconLink.replace("76x76", "38x38");
          break;
        case 2:
          if (custom.iconLink != null)
            custom.iconLink = custom.iconLink.replace("76x76", "38x38");
          break;
        case 3:
          if (!custom.imageLink1.equals(""))
            custom.imageLink = custom.imageLink1;
          if (custom.iconLink != null)
            custom.iconLink = custom.iconLink.replace("76x76", "60x60");
          if (custom.imageUrlList != null)
          {
            int size = custom.imageUrlList.size();
            for (int i = 0; i < size; i++)
              custom.imageUrlList.set(i, ((String)custom.imageUrlList.get(i)).replace("104x156", "208x312"));
          }
          break;
        default:
          break;
        }
      }
    }
    catch (JSONException e)
    {
      L.w("Mediation SDK", "parsePublicCustomJson Exception or not have ads " + e);
      e.printStackTrace();
      return null;
    }
    // Only a non-empty id updates the ration: nid becomes the id and tag becomes "3" for link type
    // 2, otherwise "0"; after a recursive parse the inner call has already done this.
    if (!TextUtils.isEmpty(custom.cid))
    {
      getRation().nid = custom.cid;
      String tag = custom.linkType == 2 ? "3" : "0";
      getRation().tag = tag;
    }
    return custom;
  }

  /**
   * Subclasses that need these hooks must override them; here they do nothing or return null.
   */
  public void pause()
  {
  }

  @Override
  public Ration click()
  {
    return null;
  }

  public void prepare()
  {
  }

  public CustomAdInfo getPublicCustom()
  {
    return null;
  }

  @Override
  public void finish()
  {
  }

  @Override
  public void handle()
  {
  }
}
