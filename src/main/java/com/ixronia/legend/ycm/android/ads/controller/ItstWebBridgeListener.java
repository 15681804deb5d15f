/*
 * Carries commands from an Itst ad's web page to its AdItstController. These include track events,
 * clicks, bookmarks, browser and video launches, and dialog features such as sensors, blow and
 * share. Dialog commands act only while controller.dialog exists and is showing, and do nothing
 * otherwise. Launch commands URL-decode their input as UTF-8, and openweb falls back to a system
 * VIEW intent on failure. It reads the controller's package-visible mData, mContext, mAdMateriadl
 * and onLandingPageListener, so these must be set before the page sends commands.
 */
package com.ixronia.legend.ycm.android.ads.controller;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ixronia.legend.view.LegendWebView;
import com.ixronia.legend.ycm.android.ads.listener.AdWebOldSdkListener;
import com.ixronia.legend.ycm.android.ads.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

final class ItstWebBridgeListener implements AdWebOldSdkListener
{
    private AdItstController controller;
    ItstWebBridgeListener(AdItstController controller) {
        this.controller = controller;
    }
    
    /**
     * Parses the page's key as an integer and sends it as a track event; a non-numeric key, for
     * example "abc", is logged instead of sent.
     */
    @Override
    public final void actevt(String key)
    {
        try{
            controller.SendTrack(Integer.valueOf(key));
        }catch(NumberFormatException nfe){
            LogUtil.addErrorLog("网页发送消息错误");
        }
    }

    @Override
    public final void adClick(String Url)
    {
        try{
            if(Url != null && Url.length() > 0){
                String dUrl = URLDecoder.decode(Url, "utf-8");
                controller.onClickItst(dUrl);
            } else {
                controller.onClickItst(controller.mData.getClickUrl());    
            }
            
        }catch(UnsupportedEncodingException e1){
            // UTF-8 is a standard charset, so this fallback only covers the checked exception that
            // decode declares.
            controller.onClickItst(controller.mData.getClickUrl());
        }
    }
    
    @Override
    public final void addbookmark(String json)
    {
        // Passes the bookmark JSON unchanged to the controller's shared handler.
        controller.addbaseBookmark(json);
    }

    @Override
    public final void addcalendar(String json)
    {
        
    }

    @Override
    public final void addpicture(String url)
    {
        
    }

    @Override
    public final void closesensor()
    {
        if(controller.dialog != null && controller.dialog.isShowing())
        {
            controller.dialog.closeSensor();
        }
    }

    @Override
    public final void closeweb(String json)
    {
        // Finishes the shared static browser activity and clears the reference, so a later
        // closeweb does nothing.
        if(AdBaseController.browserView != null){
            AdBaseController.browserView.finish();
            AdBaseController.browserView = null;
        }
    }

    @Override
    public final void endblow()
    {
        if(controller.dialog != null && controller.dialog.isShowing())
        {
            controller.dialog.endblow();
        }        
    }

    @Override
    public final void loadsdkinfo(String json)
    {
        if(controller.dialog != null && controller.dialog.isShowing())
        {
            if(controller.mData != null){
                // Loads SDK info only when ad data exists in addition to a showing dialog.
                controller.dialog.loadSdkInfo();
            }
        }
    }

    /**
     * Reads the url key from the JSON and opens it with a system VIEW intent; bad JSON, a missing
     * key or no activity to handle the intent are all caught and printed.
     */
    @Override
    public final void openbysystem(String json)
    {
        try
        {
          JSONObject jsonObject = new JSONObject(json);
          String url = jsonObject.getString("url");
          Intent intent = new Intent();
          intent.setAction("android.intent.action.VIEW");
          intent.setData(Uri.parse(url));
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          controller.mContext.startActivity(intent);
            
        }catch (Exception e1)
        {
          e1.printStackTrace();
        }
    }
    
    @Override
    public final void opensensor()
    {
        if(controller.dialog != null && controller.dialog.isShowing())
        {
            controller.dialog.openSensor();
        }
    }

    @Override
    public final void openvideo(String url)
    {
        // An empty URL is ignored; otherwise the decoded URL is opened with the video/mp4 type so
        // that a video player is chosen.
        if(url.length() > 0){
            try{
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                String dUrl = URLDecoder.decode(url, "utf-8");
                Uri uri = Uri.parse(dUrl);
                intent.setDataAndType(uri, "video/mp4");
                controller.mContext.startActivity(intent);
            }catch(Exception e){
                LogUtil.addErrorLog("播放video错误");
            }
        }
    }
    
    /**
     * Opens the decoded URL in LegendWebView with isopenweb set. Any failure, for example a null
     * material, retries the raw, undecoded host through the system browser, and a second failure
     * is only logged.
     */
    @Override
    public final void openweb(String host)
    {
        try{
            // The static hooks are set before the start so that the new activity finds them.
            LegendWebView.setLandingPageListener(controller.onLandingPageListener);
            LegendWebView.setAdEntity(controller.mData);
            Intent intent = new Intent();
            intent.putExtra("isaXdXcXhXiXnXa", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isopenweb", true);
            bundle.putBoolean("istransparent", controller.mAdMateriadl.isTrans());
            String url = URLDecoder.decode(host.toString(), "utf-8");
            bundle.putString("browserurl", url);
            intent.putExtras(bundle);
            intent.setClass(controller.mContext, LegendWebView.class);
            controller.mContext.startActivity(intent);
        }catch(Exception e2){
            LogUtil.addErrorLog("网页地址错误");
            try{
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(host));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                controller.mContext.startActivity(intent);
            }catch(Exception e3){
                LogUtil.addErrorLog("网页地址错误");
            }
        }
    }

    @Override
    public final void setShareContent(String json)
    {

    }

    /**
     * Ignores the JSON and only tells the showing dialog that share was clicked.
     */
    @Override
    public final void share(String json)
    {
        if(controller.dialog != null && controller.dialog.isShowing())
        {
            controller.dialog.onShareClicked();
        }        
    }

    @Override
    public final void startblow()
    {
        if(controller.dialog != null && controller.dialog.isShowing())
        {
            controller.dialog.startblow();
        }        
    }

    @Override
    public final void supports()
    {
        if(controller.dialog != null && controller.dialog.isShowing())
        {
            controller.dialog.loadSupportSensor();
        }        
    }
    
}
