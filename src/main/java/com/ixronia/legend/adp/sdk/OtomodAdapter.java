/*
 * Runs Otomod ads in two modes chosen by the config center's ad type. Type 2 places a centred
 * banner in a new LinearLayout added to the mogo view. Type 128 creates a popup or full-screen ad
 * only when showInterstitialAd() is called, and handle() does nothing more for it.
 * OtomodAdListenerImpl routes SDK success, failure and clicks through sendResult() and the core
 * references. sendResult() stops the timer, reports with code 104 and clears adsMogoCoreListener.
 */
package com.ixronia.legend.adp.sdk;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.otomod.ad.AdView;
import com.otomod.ad.listener.O2OAdListener;
import com.ixronia.legend.adapter.LegendAdapter;
import com.ixronia.legend.controller.LegendCore;
import com.ixronia.legend.controller.adsmogoconfigsource.LegendConfigCenter;
import com.ixronia.legend.itl.LegendConfigInterface;
import com.ixronia.legend.itl.LegendInterstitialCore;
import com.ixronia.legend.model.obj.Ration;
import com.ixronia.legend.util.L;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class OtomodAdapter extends LegendAdapter {
    private String appKey = "";
    private LegendConfigInterface adsMogoConfigInterface;
    private LegendConfigCenter configCenter;
    /**
     * Static, so setADOtomodTYPE changes the mode for every instance; defaults to the popup
     * interstitial.
     */
    private static ADOtomodTYPE adOtomodAdTYPE=ADOtomodTYPE.OTOMOD_INTERSTITIAL;
    private Activity activity;
    public static void setADOtomodTYPE(ADOtomodTYPE type) {
	adOtomodAdTYPE = type;
    }

    /**
     * Banner container, set only on the type 2 path of handle(); otherwise null, so type 128
     * failures and timeouts pass null.
     */
    LinearLayout linearLayout;

    public OtomodAdapter(
	    LegendConfigInterface adsMogoConfigInterface,
	    Ration ration) {
	super(adsMogoConfigInterface, ration);
    }

    @Override
    public Ration click() {
	return null;
    }

    @Override
    public void finish() {
	L.d("AdsMOGO SDK", "otomod finish");
    }

    public class OtomodAdListenerImpl implements O2OAdListener {

	@Override
	public void onAdFailed() {
		L.e("AdsMOGO SDK", "otomod onAdFailed ");
	    // Type 128 passes no view, type 2 passes the banner container, and any other type reports
	    // nothing.
	    if (configCenter.getAdType() == 128) {
		sendResult(false, null);
	    } else if (configCenter.getAdType() == 2) {
		sendResult(false, linearLayout);
	    }
	}

	@Override
	public void onAdSuccess() {
	    L.d_developer("AdsMOGO SDK",
		    "otomod onAdSuccess");
	    if (configCenter.getAdType() == 128) {
		sendResult(true, null);
	    } else if (configCenter.getAdType() == 2) {
		sendResult(true, linearLayout);
	    }
	}

	@Override
	public void onClick() {
	    L.d("AdsMOGO SDK",
		    "otomod onClick");
	    if (configCenter != null) {
		if (configCenter.getAdType() == 128) {
			WeakReference<LegendInterstitialCore> adsMogoInterstitialCoreReference = OtomodAdapter.this.adsMogoInterstitialCoreReference;
		    LegendInterstitialCore adsMogoInterstitialCore = adsMogoInterstitialCoreReference
			    .get();
		    if (adsMogoInterstitialCore != null) {
			adsMogoInterstitialCore.countClick(getRation());
		    }

		} else if (configCenter.getAdType() == 2) {
			// Type 2 clicks are counted through the banner core, checked for null at both levels.
			WeakReference<LegendCore> adsMogoCoreReference = OtomodAdapter.this.adsMogoCoreReference;
		    if (adsMogoCoreReference != null) {
			LegendCore legendCore = adsMogoCoreReference.get();
			if (legendCore != null) {
			    legendCore.countClick(getRation());
			}
		    }
		}
	    }
	}

	@Override
	public void onClose() {
		L.d("AdsMOGO SDK", "otomod onClose");
	}
    }

    @Override
    public void handle() {
	adsMogoConfigInterface = adsMogoConfigInterfaceReference.get();
	if (null == adsMogoConfigInterface)
	    return;
	WeakReference<Activity> weakReference = adsMogoConfigInterface.getActivityReference();
	if (null == weakReference)
		return;
	activity = weakReference.get();
	if(null == activity)
		return;
	configCenter = adsMogoConfigInterface.getLegendConfigCenter();
	if(null == configCenter)
		return;
	
	// A bad key reports failure with no view and ends the request before any timer or view is
	// created.
	try{
	JSONObject obj = new JSONObject(getRation().key);
	appKey = obj.getString("appKey");
	}catch (Exception e) {
		 L.e("AdsMOGO SDK","OtomodAdapter get key err:"+e);
		 sendResult(false, null);
		 return;
    }
	if (configCenter.getAdType() == 2) {
	    // The timer is started only for the banner path.
	    startTimer();
	    linearLayout = new LinearLayout(activity);
	    linearLayout.setGravity(Gravity.CENTER);
	    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
		    ViewGroup.LayoutParams.WRAP_CONTENT);
	    linearLayout.setLayoutParams(layoutParams);
	    RelativeLayout.LayoutParams viewparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
		    RelativeLayout.LayoutParams.WRAP_CONTENT);
	    viewparams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
	    adsMogoConfigInterface.addMogoView(linearLayout, viewparams);
	    // Maps ad size 0..3 to Otomod sizes 1..4, and any other value keeps 4; for example,
	    // getAdSize() 2 gives size 3.
	    int size = 4;
	    if (configCenter.getAdSize() == 0) {
		size = 1;
	    } else if (configCenter.getAdSize() == 1) {
		size = 2;
	    } else if (configCenter.getAdSize() == 2) {
		size = 3;
	    } else if (configCenter.getAdSize() == 3) {
		size = 4;
	    }
	    AdView adView = AdView.createBanner(activity, linearLayout, size,
		    appKey);
	    adView.isCraousel(false);
	    adView.setAdListener(new OtomodAdListenerImpl());
	    adView.request();
	}
    }

    @Override
    public void requestTimeOut() {
	super.requestTimeOut();
    L.e("AdsMOGO SDK", "Otomod Time out");
	// Passes linearLayout, which is null unless a banner was set up.
	sendResult(false,linearLayout);
    }

    @Override
    public void showInterstitialAd() {
	// The base show runs before the activity check, so it happens even when this method returns
	// early.
	super.showInterstitialAd();
	if (null == activity || activity.isFinishing())
	    return;
	try{
		// Falls back to the ordinary timer if starting the full-screen timer throws.
		startFullTimer();
		}catch(Exception e){
			startTimer();
		}
	// Each show creates a new AdView and listener; a null type set through setADOtomodTYPE creates
	// nothing.
	if(adOtomodAdTYPE==ADOtomodTYPE.OTOMOD_INTERSTITIAL){
		AdView adView = AdView.createPopup(activity, appKey);
		adView.setAdListener(new OtomodAdListenerImpl());
		adView.request();
	}else if(adOtomodAdTYPE==ADOtomodTYPE.OTOMOD_FULL){
		AdView adView= AdView.createFullScreen(activity, appKey);
		adView.setAdListener(new OtomodAdListenerImpl());
		adView.request();
	}
    }

    private void sendResult(boolean isSuccess, ViewGroup adsMogoLayout) {
	// The timer is stopped first, even when the activity is gone and no result is sent.
	shoutdownTimer();
	if (null == activity || activity.isFinishing())
	    return;
	if (adsMogoCoreListener != null) {
	    if (isSuccess) {
		// Both ad types report the same success code 104; any other type sends no success but
		// still clears the listener.
		if (configCenter.getAdType() == 2) {
		    adsMogoCoreListener.requestAdSuccess(adsMogoLayout,
			    104);

		} else if (configCenter.getAdType() == 128) {
		    adsMogoCoreListener.requestAdSuccess(adsMogoLayout,
			    104);
		}
	    } else {
		adsMogoCoreListener.requestAdFail(adsMogoLayout);
	    }
	    // Cleared after one report so later callbacks send nothing.
	    adsMogoCoreListener = null;
	}
    }
    public enum ADOtomodTYPE{
	OTOMOD_FULL,OTOMOD_INTERSTITIAL;
}
}
