/*
 * Stand-in for the Otomod ads SDK (third-party, com.otomod.ad; not part of this library).
 * A plain replacement with the members the Otomod adapters call: no network, the callbacks fire
 * on the main thread so the adapters' code runs. AdView.setAdAvailable(false) makes every
 * request fail (no fill).
 */
package com.otomod.ad.listener;

public interface O2OAdListener {
	void onAdFailed();

	void onAdSuccess();

	void onClick();

	void onClose();
}
