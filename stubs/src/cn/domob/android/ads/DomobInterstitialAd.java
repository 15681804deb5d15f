/*
 * Stand-in for the Domob ads SDK (third-party, cn.domob.android.ads; not part of this library).
 * A plain replacement with the members the Domob adapters call: no network, the callbacks fire
 * on the main thread so the adapters' code runs. DomobAdManager.setAdAvailable(false) makes
 * every request fail (no fill).
 */
package cn.domob.android.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/** Interstitial: load reports ready, show opens a dialog (present); its view reports clicks, closing it dismisses. */
public class DomobInterstitialAd {

	private final String publisherId;
	private final String placementId;
	private DomobInterstitialAdListener listener;
	private boolean ready;

	public DomobInterstitialAd(Context context, String publisherId, String placementId, String size) {
		this.publisherId = publisherId;
		this.placementId = placementId;
	}

	public void setInterstitialAdListener(DomobInterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadInterstitialAd() {
		DomobAdManager.post(new Runnable() {
			public void run() {
				ready = DomobAdManager.isAdAvailable() && publisherId != null && placementId != null;
				if (listener == null) {
					return;
				}
				if (ready) {
					listener.onInterstitialAdReady();
				} else {
					listener.onInterstitialAdFailed(DomobAdManager.ErrorCode.NO_FILL);
				}
			}
		});
	}

	public void showInterstitialAd(Context context) {
		if (!ready) {
			return;
		}
		ready = false;
		Dialog dialog = new Dialog(context);
		View ad = new View(context);
		ad.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onInterstitialAdClicked(DomobInterstitialAd.this);
				}
			}
		});
		dialog.setContentView(ad);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				if (listener != null) {
					listener.onInterstitialAdDismiss();
				}
			}
		});
		dialog.show();
		if (listener != null) {
			listener.onInterstitialAdPresent();
		}
	}
}
