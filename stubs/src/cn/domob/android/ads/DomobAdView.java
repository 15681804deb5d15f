/*
 * Stand-in for the Domob ads SDK (third-party, cn.domob.android.ads; not part of this library).
 * A plain replacement with the members the Domob adapters call: no network, the callbacks fire
 * on the main thread so the adapters' code runs. DomobAdManager.setAdAvailable(false) makes
 * every request fail (no fill).
 */
package cn.domob.android.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/** Banner view: a request adds the ad (a plain view) to itself; a click on it reports a click. */
public class DomobAdView extends RelativeLayout {

	private final String publisherId;
	private final String placementId;
	private String adSize;
	private DomobAdEventListener listener;

	public DomobAdView(Context context, String publisherId, String placementId) {
		super(context);
		this.publisherId = publisherId;
		this.placementId = placementId;
	}

	public void setAdSize(String adSize) {
		this.adSize = adSize;
	}

	public void setRefreshable(boolean refreshable) {
	}

	public void setAdEventListener(DomobAdEventListener listener) {
		this.listener = listener;
	}

	public void setUserGender(String gender) {
	}

	public void setUserBirthdayStr(String birthday) {
	}

	public void setUserPostcode(String postcode) {
	}

	public void requestAdForAggregationPlatform() {
		DomobAdManager.post(new Runnable() {
			public void run() {
				if (listener == null) {
					return;
				}
				if (!DomobAdManager.isAdAvailable() || publisherId == null || placementId == null) {
					listener.onDomobAdFailed(DomobAdView.this, DomobAdManager.ErrorCode.NO_FILL);
					return;
				}
				View ad = new View(getContext());
				ad.setContentDescription("domob " + adSize);
				ad.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						if (listener != null) {
							listener.onDomobAdClicked(DomobAdView.this);
						}
					}
				});
				addView(ad, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				listener.onDomobAdReturned(DomobAdView.this);
			}
		});
	}
}
