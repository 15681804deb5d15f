package com.ixronia.legend.view;

import android.view.View;
import android.widget.RelativeLayout;

import com.ixronia.legend.adapter.LegendBannerCustomEventPlatformAdapter;
import com.ixronia.legend.itl.LegendConfigInterface;
import com.ixronia.legend.model.obj.Ration;

/**
 * The host app's custom-event adapter: its ration key's APPID-1 says whether the request fails.
 */
public class AppBannerAdapter extends LegendBannerCustomEventPlatformAdapter {

	public AppBannerAdapter(LegendConfigInterface inter, Ration ration) {
		super(inter, ration);
	}

	@Override
	public void startRequestBannerAd() {
		if ("fail".equals(getAPPID_1())) {
			notifyAdsmogoAdRequestAdFail();
			return;
		}
		RelativeLayout ad = new RelativeLayout(getLegendActivity());
		ad.addView(new View(getLegendActivity()), new RelativeLayout.LayoutParams(320, 50));
		addAdView(ad);
		notifyAdsmogoAdRequestAdSuccess();
	}

	@Override
	public void onFinishClearCache() {
	}
}
