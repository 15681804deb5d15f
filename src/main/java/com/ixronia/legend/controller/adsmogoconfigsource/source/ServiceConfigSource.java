/*
 * Fetches a configuration from the server through ConfigFetcher, sending the timestamp of the
 * config already collected, and stores any result in configTable and the center's data list. For
 * splash type 32 the timestamp is forced to "0". While LegendUtil.adsEnabled is still set, a fresh
 * splash result replaces the list rather than adding to it. When the fetch fails, next is called
 * only if no config has been collected yet.
 */
package com.ixronia.legend.controller.adsmogoconfigsource.source;

import com.ixronia.legend.controller.adsmogoconfigsource.ConfigFetcher;
import com.ixronia.legend.controller.adsmogoconfigsource.LegendConfigCenter;
import com.ixronia.legend.controller.adsmogoconfigsource.LegendConfigData;
import com.ixronia.legend.controller.adsmogoconfigsource.LegendConfigSource;
import com.ixronia.legend.itl.LegendConfigInterface;
import com.ixronia.legend.model.obj.Extra;
import com.ixronia.legend.util.L;
import com.ixronia.legend.util.LegendUtil;

public final class ServiceConfigSource extends LegendConfigSource {

	public ServiceConfigSource(LegendConfigInterface configInterface) {
		super(configInterface);
	}

	
	@Override
	public final void startConfig() {
		LegendConfigCenter configCenter;
		
		if (configInterface == null) {
			L.i("AdsMOGO SDK", "LegendConfigServiceSource refreshConfig adsMogoConfigInterface is null");
			return;
		}

		configCenter = configInterface.getLegendConfigCenter();
		if (configCenter == null) {
			L.e("AdsMOGO SDK", "configCenter is null");
			return;
		}
		if (configCenter.adsMogoConfigDataList == null) {
			L.i("AdsMOGO SDK", "LegendConfigServiceSource refreshConfig configList is null");
			return;
		}
		
		// This keeps its initial value when the list is empty or its entry has no Extra.
		String timeStamp = "";

		if (configCenter.adsMogoConfigDataList.size() > 0) { // 如果配置策略中有东东
			Extra extra = configCenter.adsMogoConfigDataList.getConfigData(false)
					.getExtra();
			if (extra != null)
				timeStamp = extra.timestamp; // 请求接口时所带的时间戳
		}
		
		
		// 开屏广告的时间戳为0，表示立刻需要更新
		if (configCenter.getAdType() == 32)
			timeStamp = "0";
		
		
		L.i("AdsMOGO SDK", "Config timeStamp is :" + timeStamp);
		ConfigFetcher fetcher = new ConfigFetcher(configInterface, timeStamp);
		
		// 从服务端获取配置
		LegendConfigData configData = fetcher.fetchConfig();

		if (configData != null) {
			L.i("AdsMOGO SDK", "LegendConfigCallService configData is not null");
			String appid = configCenter.getAppid();
			int adType = configCenter.getAdType();
			// For type 32, while adsEnabled holds and the list already has an entry, the server
			// result replaces the list's content. Once RomResetTask has cleared adsEnabled, or for
			// any other type or an empty list, the result is appended instead.
			String countryCode = configCenter.getCountryCode();
			// 将数据同时也添加到ram中去

			LegendConfigCenter.configTable.put(appid + adType + countryCode, configData);
			// 开屏增加ConfigDataList判断
			
			if(configCenter.getAdType() == 32 && LegendUtil.adsEnabled && configCenter.adsMogoConfigDataList.size() !=0){
				L.d("AdsMOGO SDK", "splash getinfo the service");
				configCenter.adsMogoConfigDataList.replace(configData);
			}else{
				L.d("AdsMOGO SDK", "splash getinfo the rom");
				configCenter.adsMogoConfigDataList.add(configData);	
			}
			

		} else {
			L.i("AdsMOGO SDK", "LegendConfigCallService configData is null");
			// A failed fetch falls back to next only when nothing has been collected, so a config
			// already in the list is kept as it is.
			if(configCenter.adsMogoConfigDataList.size() <= 0){
				next.startConfig();
			}			
		}
	}

}
