/*
 * Callback contract between an ad host object and config-loading code. It exposes the host's
 * activity reference, handler, scheduler and config center, and receives notifications such as
 * isReadyLoadAd and isSplashNotGetInfo.
 */
package com.ixronia.legend.itl;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixronia.legend.controller.adsmogoconfigsource.LegendConfigCenter;
import com.ixronia.legend.util.SafeScheduledExecutor;

import java.lang.ref.WeakReference;

public interface LegendConfigInterface {
	void addMogoView(ViewGroup viewgroup,
			RelativeLayout.LayoutParams relativelayout);

	WeakReference<Activity> getActivityReference();

	boolean getDownloadIsShowDialog();

	Handler getHandler();

	boolean getIsOtherSizes();

	LegendConfigCenter getLegendConfigCenter();

	SafeScheduledExecutor getScheduler();

	boolean isGetinfoRefresh();

	void isReadyLoadAd();

	void isSplashNotGetInfo();

	void setCloseButtonVisibility(int i);

}
