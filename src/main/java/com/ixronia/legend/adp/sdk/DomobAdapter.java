/*
 * Runs one banner request through a DomobAdView for the mediation core. handle() reads publisher
 * and placement IDs from the ration's JSON key and maps the configured size code to an SDK size
 * string. It builds the view with refresh turned off, applies LegendTargeting data and requests an
 * ad. The listener callbacks and the timer end in sendResult, which reports once and then clears
 * the core listener. Reflection helpers call the view's non-public report methods at load,
 * impression and dismissal.
 */
package com.ixronia.legend.adp.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import cn.domob.android.ads.DomobAdEventListener;
import cn.domob.android.ads.DomobAdManager;
import cn.domob.android.ads.DomobAdView;

import com.ixronia.legend.adapter.LegendAdapter;
import com.ixronia.legend.controller.adsmogoconfigsource.LegendConfigCenter;
import com.ixronia.legend.itl.LegendConfigInterface;
import com.ixronia.legend.model.obj.Ration;
import com.ixronia.legend.util.Gender;
import com.ixronia.legend.util.L;
import com.ixronia.legend.util.LegendTargeting;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.json.JSONObject;

public class DomobAdapter extends LegendAdapter {
	
	private Activity activity;
	private String PublisherID;
	/**
	 * Read from the JSON key and passed to the constructor as the placement; the local placementId
	 * in handle holds the size string instead.
	 */
	private String PlacementId;
	private DomobAdView adView;
	private LegendConfigInterface adsMogoConfigInterface;
	private LegendConfigCenter configCenter;
	public DomobAdapter(LegendConfigInterface legendConfigInterface, Ration ration) {
		super(legendConfigInterface, ration);
	}

	private void domobAdImpression(Object adView) {
		doDomobAdReport(adView, "domobAdImpression");
	}

	private void domobAdDismiss(Object adView) {
		doDomobAdReport(adView, "domobAdDismiss");
	}

	private void domobAdLoad(Object adView) {
		doDomobAdReport(adView, "domobAdLoad");
	}

	// Invokes a non-public reporting method of the ad view by reflection; failures are ignored.
	private void doDomobAdReport(Object adView, String methodName) {
		try {
			Method method = adView.getClass().getDeclaredMethod(methodName);
			method.setAccessible(true);
			method.invoke(adView);
		} catch (Exception e) {
		}
	}

	/**
	 * Stops the timer and reports only while the activity is alive and a listener remains;
	 * clearing the listener makes later results no-ops. On success it also sends an impression
	 * report for the reported view.
	 */
	private void sendResult(boolean success, ViewGroup adSpace) {
		shoutdownTimer();
		if (activity != null && !activity.isFinishing()
				&& adsMogoCoreListener != null) {
			if (!success) {
				adsMogoCoreListener.requestAdFail(adSpace);
			} else {
				adsMogoCoreListener.requestAdSuccess(adSpace,29, -2,-2);
				domobAdImpression(adSpace);
			}
			adsMogoCoreListener = null;
		}
	}

	@Override
	public void clearCache() {
		// The dismiss report is sent before the reference is dropped. After onDomobAdFailed has
		// already nulled adView, no dismiss is sent.
		if (adView != null) {
			domobAdDismiss(adView);
			adView = null;
		}
		super.clearCache();
	}

	@Override
	public Ration click() {
		return getRation();
	}

	@Override
	public void finish() {
		// Clearing the listener makes any later callback or timeout report nothing.
		adsMogoCoreListener = null;
		L.d("Sample SDK", "Domob Finished");
	}

	@Override
	public void handle() {
		try {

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
			// Missing "PublisherId" or "PlacementId" throws, and the outer catch turns that into a
			// failure.
			JSONObject domobJsonObject = new JSONObject(getRation().key);
			PublisherID = domobJsonObject.getString("PublisherId");
			PlacementId = domobJsonObject.getString("PlacementId");

			// ad type 2 is the banner type; sizes: 0 = 320x50, 1 = 468x60, 2 = 728x90, 3 = flexible
			if (configCenter.getAdType() == 2) {
				startTimer();
				String placementId = "FLEXIBLE_BANNER";
				// Size 1 (468x60) is served only if the host accepts other sizes, and even then it
				// requests "320x50". For example, size 1 with other sizes allowed yields "320x50".
				// Size 2 gives "728x90", and 3 or any other code gives "FLEXIBLE_BANNER".
				if (configCenter.getAdSize() == 0) {
					placementId = "320x50";
				} else if (configCenter.getAdSize() == 1) {
					if (!adsMogoConfigInterface.getIsOtherSizes()) {
						// The view is not built yet, so this passes null on a first request, or
						// the previous request's view.
						sendResult(false, adView);
						return;
					}
					placementId = "320x50";
				} else if (configCenter.getAdSize() == 2) {
					placementId = "728x90";
				} else if (configCenter.getAdSize() == 3) {
					placementId = "FLEXIBLE_BANNER";
				}
				adView = new DomobAdView(activity, PublisherID, PlacementId);
				adView.setAdSize(placementId);
				// The load report is sent before the listener is set and before the request.
				domobAdLoad(adView);
				adView.setRefreshable(false);
				adView.setAdEventListener(new DomobAdEventListener() {
					public void onDomobAdReturned(DomobAdView adView) {
						L.d_developer("Sample SDK", "Domob Success");
						if (!activity.isFinishing()) {
							// Reports the adapter's own adView field rather than the callback
							// argument.
							sendResult(true, DomobAdapter.this.adView);
						}
					}

					public void onDomobAdOverlayPresented(DomobAdView arg0) {
						L.d("Sample SDK",
								"Domob onDomobAdOverlayPresented");
					}

					public void onDomobAdOverlayDismissed(DomobAdView arg0) {
						L.d("Sample SDK",
								"Domob onDomobAdOverlayDismissed");

					}

					public void onDomobLeaveApplication(DomobAdView adView) {
						L.d("Sample SDK",
								"Domob onDomobLeaveApplication");
					}

					public void onDomobAdClicked(DomobAdView arg0) {

					}

					public Context onDomobAdRequiresCurrentContext() {
						return null;
					}

					public void onDomobAdFailed(DomobAdView adView,
							DomobAdManager.ErrorCode errorCode) {
						L.d("Sample SDK", "Domob Failed");
						if (!activity.isFinishing()) {
							sendResult(false, DomobAdapter.this.adView);
						}
						// Clearing the field means a later clearCache sends no dismiss report for
						// this view.
						DomobAdapter.this.adView = null;
					}

				});
				// Gender is sent only when it is FEMALE or MALE.
				Gender gender = LegendTargeting.getGender();
				if (gender == Gender.FEMALE) {
					adView.setUserGender("female");
				} else if (gender == Gender.MALE) {
					adView.setUserGender("male");
				}
				GregorianCalendar birthDate = LegendTargeting.getBirthDate();
				if (birthDate != null) {
					// The birth date is formatted as yyyy-MM-dd in the calendar's own time zone,
					// so the day does not shift.
					SimpleDateFormat birthFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
					birthFormat.setTimeZone(birthDate.getTimeZone());
					adView.setUserBirthdayStr(birthFormat.format(birthDate.getTime()));
				}
				String postalCode = LegendTargeting.getPostalCode();
				if (!TextUtils.isEmpty(postalCode)) {
					adView.setUserPostcode(postalCode);
				}
				L.i("Sample SDK", "adViewRequest");
				// Only the listener or the timer delivers the outcome after this call.
				adView.requestAdForAggregationPlatform();
			}else{
                L.e("Sample SDK",
                        "nonsupport type");
                sendResult(false, null);
            }
		} catch (Exception e) {
			L.e("Sample SDK", "domob err" + e);
			// Reports directly instead of through sendResult, so the timer is not stopped. Its
			// later requestTimeOut finds the listener cleared and reports nothing.
			if(adsMogoCoreListener != null){
				adsMogoCoreListener.requestAdFail(null);
			}
			adsMogoCoreListener = null;
		}

	}

	@Override
	public void requestTimeOut() {
		L.e("Sample SDK", "domob time out");
		// adView may already be null if onDomobAdFailed ran; sendResult then reports nothing
		// anyway, because the listener was cleared.
		sendResult(false, adView);
	}

}
