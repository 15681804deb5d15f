/*
 * Loads a configuration saved earlier on the device through LegendAdapterFactory.loadConfig. On a
 * hit it uses that config at once and asks the next source to refresh in the background. The
 * result is added to the center's data list and cached in the static configTable under appid +
 * adType + countryCode. A miss turns logging off and calls next synchronously. For ad type 32, a
 * one-shot RomResetTask fires one second after a hit to clear LegendUtil.adsEnabled.
 */
package com.ixronia.legend.controller.adsmogoconfigsource.source;

import android.app.Activity;

import com.ixronia.legend.adapter.LegendAdapterFactory;
import com.ixronia.legend.controller.adsmogoconfigsource.LegendConfigCenter;
import com.ixronia.legend.controller.adsmogoconfigsource.LegendConfigData;
import com.ixronia.legend.controller.adsmogoconfigsource.LegendConfigSource;
import com.ixronia.legend.itl.LegendConfigInterface;
import com.ixronia.legend.util.L;
import com.ixronia.legend.util.LegendUtil;
import com.ixronia.legend.util.SafeScheduledExecutor;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public final class RomConfigSource extends LegendConfigSource {
	//开屏广告使用的定时器
	
	Timer timer = new Timer(); 
	
	//定时器执行的任务
	private TimerTask resetTask = null; 
	
	public RomConfigSource(LegendConfigInterface configInterface) {
		super(configInterface);
	}

	@Override
	public final void startConfig() {
		LegendConfigCenter configCenter;
		Activity activity;
		
		if (configInterface == null) {
			L.i("AdsMOGO SDK", "LegendConfigRomSourceFast refreshConfig adsMogoConfigInterface is null");
			return;
		}

		configCenter = configInterface.getLegendConfigCenter();
		if (configCenter == null) {
			L.e("AdsMOGO SDK", "configCenter is null");
			return;
		}
		
		if (configCenter.adsMogoConfigDataList == null) {
			L.i("AdsMOGO SDK", "LegendConfigRomSourceFast refreshConfig adsMogoConfigDataList is null");

			return;
		}
		

		WeakReference weakReference = configInterface.getActivityReference();
		if (weakReference == null) {
			L.e("AdsMOGO SDK", "weakReference is null");
			return;
		}

		activity = (Activity) weakReference.get();
		if (activity == null) {
			L.i("AdsMOGO SDK", "LegendConfigRomSourceFast refreshConfig adsMogoLayout is null");
			return;
		}
		
		String appid = configCenter.getAppid();
		int adType = configCenter.getAdType();
		String countryCode = configCenter.getCountryCode();
		LegendConfigData data;
		// The ad type is passed as a decimal string, so 32 becomes "32".
		data = LegendAdapterFactory.loadConfig(activity, appid, adType+"", countryCode);
		if (data == null) {
			L.i("AdsMOGO SDK", "rom is null");
			// logEnabled follows whether a stored config was found: false on a miss, true on a
			// hit.
			LegendUtil.logEnabled = false;
			if (next != null)
				next.startConfig();
		} else {
			LegendUtil.logEnabled = true;
			if(configCenter.getAdType() == 32){
				//开始定时任务
				resetTask = new RomResetTask(this);
				// The delay is in milliseconds, so the reset runs about one second after the
				// stored splash config is used.
				timer.schedule(resetTask, 1*1000); 
			}
			L.i("AdsMOGO SDK", "rom not is null");
			configCenter.adsMogoConfigDataList.add(data);
			// 存到LegendConfigCenter中
			
			LegendConfigCenter.configTable.put(appid + adType + countryCode, data);
			
			// 将service更新添加到线程中运行
			SafeScheduledExecutor scheduler = configInterface.getScheduler();
			if (scheduler != null) {
				String timeStamp = data.getExtra().timestamp; // 获取配置策略的时间
				RomRefreshRunnable refreshThread = new RomRefreshRunnable(this, timeStamp, this); // 构造调用service的任务
				// The refresh is queued with zero delay, so next.startConfig runs on the
				// scheduler's thread rather than here. Without a scheduler no refresh is started.
				scheduler.scheduleTask(refreshThread, 0,
						TimeUnit.SECONDS); // 运行该线程以获取配置策略

			}
	
		}
	}
}
