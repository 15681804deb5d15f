package com.ixronia.legend.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixronia.legend.controller.adsmogoconfigsource.LegendConfigCenter;
import com.ixronia.legend.controller.adsmogoconfigsource.LegendConfigData;
import com.ixronia.legend.model.obj.Ration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class RationManagerTest {

	private static Ration ration(int type, int priority, double weight) {
		Ration r = new Ration();
		r.type = type;
		r.priority = priority;
		r.weight = weight;
		return r;
	}

	private static LegendConfigCenter center(int adType, Ration... rations) {
		LegendConfigData data = new LegendConfigData();
		ArrayList list = new ArrayList();
		for (Ration r : rations) {
			list.add(r);
		}
		data.setConfigDataList(list);
		data.getExtra().adFirst = -1;
		data.getExtra().improveClick = 0;
		LegendConfigCenter center = new LegendConfigCenter();
		center.setAdType(adType);
		center.adsMogoConfigDataList.add(data);
		return center;
	}

	@Test
	public void withoutRefreshRationsAreWalkedByPriorityThenExhausted() {
		RationManager manager = new RationManager(center(2, ration(7, 2, 10), ration(8, 1, 10), ration(9, 3, 10)));
		// the first in list order whose priority is above the last one taken
		assertEquals(7, manager.getRation(false).type);
		assertEquals(9, manager.getRation(false).type);
		assertNull(manager.getRation(false));
	}

	@Test
	public void refreshPicksByWeightAndAPreferredTypeWins() {
		RationManager byWeight = new RationManager(center(2, ration(7, 1, 0), ration(8, 2, 5)));
		for (int i = 0; i < 20; i++) {
			assertEquals("a ration of weight 0 is never drawn", 8, byWeight.getRation(true).type);
		}
		LegendConfigCenter preferred = center(2, ration(7, 1, 5), ration(8, 2, 5));
		preferred.adsMogoConfigDataList.getConfigData(true).getExtra().adFirst = 8;
		assertEquals(8, new RationManager(preferred).getRation(true).type);
	}
}
