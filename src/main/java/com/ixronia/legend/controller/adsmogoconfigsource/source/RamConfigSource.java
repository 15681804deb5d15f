/*
 * Serves a configuration from the static in-memory configTable when it holds an entry for the
 * current appid, ad type and country. Otherwise it passes the request to next. A hit is appended
 * to the center's data list and clears next, so no later source in the chain is reached through
 * this one.
 */
package com.ixronia.legend.controller.adsmogoconfigsource.source;

import com.ixronia.legend.controller.adsmogoconfigsource.LegendConfigCenter;
import com.ixronia.legend.controller.adsmogoconfigsource.LegendConfigData;
import com.ixronia.legend.controller.adsmogoconfigsource.LegendConfigSource;
import com.ixronia.legend.itl.LegendConfigInterface;
import com.ixronia.legend.util.L;

public final class RamConfigSource extends LegendConfigSource {

	public RamConfigSource(LegendConfigInterface configInterface) {
		super(configInterface);
	}

	@Override
	public final void startConfig() {
		LegendConfigCenter configCenter;
		LegendConfigData data = null;
		if (configInterface == null) {
			L.i("AdsMOGO SDK", "LegendConfigRamSourceFast refreshConfig adsMogoLayout is null");
			return;
		}
		
		
		configCenter = configInterface.getLegendConfigCenter();
		if (configCenter == null) {
			L.e("AdsMOGO SDK", "configCenter is null");
			return;
		}
		// 先尝试从RAM中获取配置文件
		if (LegendConfigCenter.configTable.size() > 0) {
			L.i("AdsMOGO SDK", "ramConfig size > 0");
			String appid = configCenter.getAppid();
			int adType = configCenter.getAdType();
			String countryCode = configCenter.getCountryCode();
			data = (LegendConfigData) LegendConfigCenter.configTable.get(appid + adType + countryCode);
		}
		// On a miss control moves down the chain; if next is null the request ends with nothing
		// added.
		if (data == null) { // ram中无可用数据
			L.i("AdsMOGO SDK", "ram is null");
			if (next != null)
				next.startConfig();
		} else {
			L.i("AdsMOGO SDK", "ram is not null");
			// next is cleared only when the list exists and the data was added. With a null list,
			// a hit is neither stored nor passed on.
			if (configCenter.adsMogoConfigDataList != null) {
				configCenter.adsMogoConfigDataList.add(data);
				next = null;
			}
		}

	}

}
