/*
 * Runs one banner request through the Baidu SDK for the mediation core. handle() reads an app ID
 * and secret from the ration's JSON key and registers them for the configured ad type. For banners
 * it builds a container sized from the configured size code and screen density, then attaches it
 * hidden to the host view. The SDK answers through the AdViewListener callbacks, and the base
 * timer answers through requestTimeOut. onAdShow, onAdFailed and requestTimeOut all end in
 * sendResult, which reports to the core listener once. clearCache releases the AdService when one
 * was created.
 */
package com.ixronia.legend.adp.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.baidu.mobads.AdService;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.mobads.InterstitialAd;
import com.ixronia.legend.adapter.LegendAdapter;
import com.ixronia.legend.controller.LegendCore;
import com.ixronia.legend.controller.adsmogoconfigsource.LegendConfigCenter;
import com.ixronia.legend.itl.LegendConfigInterface;
import com.ixronia.legend.model.obj.Extra;
import com.ixronia.legend.model.obj.Ration;
import com.ixronia.legend.util.GetUserInfo;
import com.ixronia.legend.util.L;
import com.ixronia.legend.util.LegendScreenCalc;
import com.ixronia.legend.util.LegendUtilTool;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduJsonAdapter extends LegendAdapter implements AdViewListener {
	
	/**
	 * Copied from the current config data once the AdService path has attached its container.
	 */
	Extra extra;
    /**
     * Created in handle only when the AdService class loads, and destroyed in clearCache.
     */
    AdService mAdService;
	/**
	 * Set only on the fallback path, when the AdService class cannot be loaded or constructing it
	 * throws.
	 */
	AdView adView;
	
	private Activity activity;
	/**
	 * Holds the ad and stays INVISIBLE until sendResult reports success; it is also the view
	 * passed to the core on success and on most failures.
	 */
	private RelativeLayout adViewrelativeLayout;
	private LegendConfigInterface adsMogoConfigInterface;
	private LegendConfigCenter configCenter;
	
	public BaiduJsonAdapter(LegendConfigInterface legendConfigInterface,Ration ration)throws JSONException {
		super(legendConfigInterface, ration);
	}
	
	/**
	 * Stops the timer first, so a timeout cannot follow a result already given. Nulling the
	 * listener makes this one-shot: after a timeout, a late onAdShow reports nothing, and the
	 * reverse also holds.
	 */
	private void sendResult(boolean success,ViewGroup adSpace) {
        shoutdownTimer();
        if (activity != null && !activity.isFinishing() && adsMogoCoreListener != null) {
            if (!success) {
                adsMogoCoreListener.requestAdFail(adSpace);
            } else {
                adsMogoCoreListener.requestAdSuccess(adSpace,44);
                adViewrelativeLayout.setVisibility(View.VISIBLE);
            }
            adsMogoCoreListener = null;
        }
    }
	
	@Override
	public void clearCache() {		
		super.clearCache();
        // If destroy throws, the fallback adView reference is dropped instead; on the normal path
        // adView is left as it is.
        try {
        	if(mAdService!=null){
        		mAdService.destroy();
                mAdService = null;
        	}
		} catch (Exception e) {
			if(adView != null){
				adView = null;
			}
		}
		L.d("Sample SDK", "BaiDu Finished");
	}
	
	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void finish() {
	}

	@Override
	public void handle() {
		
		// Each missing weak-referenced object ends the request silently: nothing is reported, and
		// the timer has not started yet, so no timeout follows either.
		adsMogoConfigInterface = adsMogoConfigInterfaceReference
				.get();
		if (null == adsMogoConfigInterface) {
			return;
		}
		WeakReference activityReference = adsMogoConfigInterface
				.getActivityReference();
		if (null == activityReference) {
			return;
		}
		activity = (Activity) activityReference.get();
		if (null == activity) {
			return;
		}
		this.configCenter = adsMogoConfigInterface.getLegendConfigCenter();
		if (null == configCenter) {
			return;
		}
	
        try {
        	// The key must be a JSON object with "AppID" and "AppSEC"; a missing field throws
        	// JSONException, which the catch below reports as a failure.
        	JSONObject baiduJsonObject = new JSONObject(getRation().key);
        	String appID = baiduJsonObject.getString("AppID");
            String appSec = baiduJsonObject.getString("AppSEC");
            
            // Empty credentials report a failure and end this request.
            if(TextUtils.isEmpty(appSec)|| TextUtils.isEmpty(appID)){
            	sendResult(false, null);
            	return;
            }
            // ad type 2 is served by AdView, 128 by InterstitialAd
            if (configCenter.getAdType() == 2) {
                AdView.setAppSec(activity, appSec);
                AdView.setAppSid(activity, appID);
            } else if (configCenter.getAdType() == 128) {
                InterstitialAd.setAppSec(activity, appSec);
                InterstitialAd.setAppSid(activity, appID);
            } else {
                L.e("Sample SDK",
                        "nonsupport type");
                sendResult(false, null);
                return;
            }
            
           // Class.forName throws rather than returning null, so the channel ID is set whenever
           // the AdService class is present.
           try {
			  if(Class.forName("com.baidu.mobads.AdService")!=null)
				  AdService.setChannelId("YOUR_CHANNEL_ID");
			 
		    } catch (ClassNotFoundException e) {
		    	Log.e("Sample SDK", "您使用百度SDK版本错误。");
			    Log.e("Sample SDK", "请您务必使用在示例官网下载的百度SDK，");
			    Log.e("Sample SDK", "此SDK是示例与百度进行技术联调后与示例SDK无缝兼容的版本，");
			    Log.e("Sample SDK", "以保证广告的正常展示及APP的稳定运行。");
			    Log.e("Sample SDK", "The Baidu SDK you are using is wrong. Please use the Baidu SDK that downloads from Sample website. And this Baidu SDK is seamless compatible with Sample SDK,  so that your application can display ads normally and run smoothly.");
		        if(LegendUtilTool.isEmulator(activity)) {
		        	AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		            builder.setMessage("您使用的百度SDK版本有误。请您务必使用在示例官网下载的百度SDK，此SDK是示例与百度进行技术联调后与示例SDK无缝兼容的版本，以保证广告的正常展示及APP的稳定运行。")
		            	  .setTitle("提示")
		       	          .setPositiveButton("确认", new DialogInterface.OnClickListener() {
		       	      		public void onClick(DialogInterface dialog, int id) {
		       	      			dialog.cancel();
		       	      		}
		       	          }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
		       	      		public void onClick(DialogInterface dialog, int id) {
		       	      			dialog.cancel();
		       	      		}            	  
		       	            });
		      	      AlertDialog dialog = builder.create();
		      	      // The dialog is given the system alert window type so it is not tied to the
		      	      // activity's window.
		      	      dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		      	      dialog.show();
		         }
		        try {
		 			if(configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().bai == 1) {
		 				sendResult(false, null);
		                return;
		 			}
		 		} catch (Exception ex) {
		 			sendResult(false, null);
		            return;
		 		}
		    }
        } catch (JSONException e) {
            L.e("Sample SDK",
                    "get Bidu key fail", e);
            sendResult(false,adViewrelativeLayout);
            return;
        }
			
		try {
			
            // Only ad type 2 gets a view. Type 128 registers its credentials above but ends up in
            // the else branch here and fails.
            if(configCenter.getAdType()==2){
            	// Started before any view is built, so requestTimeOut fires if the SDK never calls
            	// back.
            	startTimer();
            	double densityFactor = LegendScreenCalc.getDensity(activity);
            	int adWidth = 0, adHeight = 0;
            	// ad sizes: 0 = 320x50, 1 = 468x60, 2 = 728x90, 3 = fit to screen
            	if (configCenter.getAdSize() == 0) {
            		adWidth = LegendScreenCalc.convertToScreenPixels(320, densityFactor);
            		adHeight = LegendScreenCalc.convertToScreenPixels(50, densityFactor);
                } else if (configCenter.getAdSize() == 1) {
                	adWidth = LegendScreenCalc.convertToScreenPixels(468, densityFactor);
                	adHeight = LegendScreenCalc.convertToScreenPixels(60, densityFactor);
                } else if (configCenter.getAdSize() == 2) {
                	adWidth = LegendScreenCalc.convertToScreenPixels(728, densityFactor);
                	adHeight = LegendScreenCalc.convertToScreenPixels(90, densityFactor);
         		}
            	adViewrelativeLayout = new RelativeLayout(activity);
            	LayoutParams mRlp;
            	if (configCenter.getAdSize() == 3) {
            		
					// In orientation 1, flexible size is allowed only if the host accepts other
					// sizes, and then uses 320x50. In orientation 0 it fills the width.
					int orientation = GetUserInfo.getScreenOrientation(activity);
					if (orientation == 1) {
						if (!adsMogoConfigInterface.getIsOtherSizes()) {
							sendResult(false, adViewrelativeLayout);
							return;
						}
						mRlp = new LayoutParams(LegendScreenCalc.convertToScreenPixels(320,densityFactor), LegendScreenCalc.convertToScreenPixels(50,densityFactor));
					} else if (orientation == 0) {
						mRlp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
					} else {
						mRlp = null;
					}
				} else {
					mRlp = new LayoutParams(adWidth, adHeight);
				}

            	mRlp.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
            	try{
            		if(Class.forName("com.baidu.mobads.AdService")!= null){
            			// AdService places the ad inside the container with mRlp and reports to
            			// this listener.
            			mAdService = new AdService(activity,adViewrelativeLayout,mRlp, this);
                		// These params place the container itself in the host: full width for
                		// flexible size, wrap content otherwise.
                		LayoutParams rlp;
                		if (configCenter.getAdSize() == 3){
                			rlp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);

						}else {
							rlp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
						}
                		rlp.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);  
                		adViewrelativeLayout.setVisibility(View.INVISIBLE);
                		adsMogoConfigInterface.addMogoView(adViewrelativeLayout, rlp);
                		// Only the AdService path stores extra; the fallback path leaves it as it
                		// was.
                		extra = configCenter.adsMogoConfigDataList.getCurConfigData().getExtra();
            		}
            	}catch (Exception e) {
            		// AdService is not available: fall back to a plain AdView
                    adView = new AdView(activity);
                    adView.setListener(this);
                    adViewrelativeLayout.addView(adView,mRlp);
					LayoutParams rlp;
					if (configCenter.getAdSize() == 3){
						rlp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);

					}else {
						rlp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
					}
                    rlp.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
                    adViewrelativeLayout.setVisibility(View.INVISIBLE);
                    adsMogoConfigInterface.addMogoView(adViewrelativeLayout, rlp);
				}
             }else{
                L.e("Sample SDK",
                        "nonsupport type");
                sendResult(false, null);
            }
        } catch (Exception e) {
            L.e("Sample SDK", "Bidu fail");
            sendResult(false, null);
        }
		
	}

	@Override
	public void onAdClick(JSONObject arg0) {
		// The click is counted on the core through its weak reference; it is ignored if the core
		// is gone.
		if(adsMogoCoreReference!=null){
			LegendCore core = adsMogoCoreReference.get();
			if(core!=null){
				core.countClick(getRation());
			}
		}
	}

	@Override
	public void onAdFailed(String arg0) {
		// The SDK's failure message is logged before the failure is reported.
		L.e("Sample SDK", "Baidu Fail msg is "+arg0);
		if (activity != null && !activity.isFinishing()) {
			sendResult(false,adViewrelativeLayout);
		}
	}

	@Override
	public void onAdReady(AdView arg0) {
		
	}

	@Override
	public void onAdShow(JSONObject arg0) {
		// Success is reported on show rather than in onAdReady, which does nothing.
		L.d_developer("Sample SDK", "Baidu Success");
	      if (activity != null && !activity.isFinishing()) {
	    	  sendResult(true,adViewrelativeLayout);
	      }
	}

	@Override
	public void onAdSwitch() {
		
	}

	@Override
	public void requestTimeOut() {
    	// Reports failure with the container even when a result has already been given; sendResult
    	// then does nothing, because the listener is null.
    	L.e("Sample SDK", "Baidu Time out");
        sendResult(false,adViewrelativeLayout);
	}
	
	@Override
	public void onVideoClickAd() {
		
		
	}

	@Override
	public void onVideoClickClose() {
		
		
	}

	@Override
	public void onVideoClickReplay() {
		
		
	}

	@Override
	public void onVideoError() {
		
		
	}

	@Override
	public void onVideoFinish() {
		
		
	}

	@Override
	public void onVideoStart() {
		
		
	}



}
