package com.ixronia.legend.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixronia.legend.controller.adsmogoconfigsource.LegendConfigData;
import com.ixronia.legend.model.obj.Extra;
import com.ixronia.legend.model.obj.Ration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LegendAdapterFactoryTest {

	@Test
	public void shortAndLongKeysParseAlike() {
		String[] configs = {
				"{\"app\":{\"c\":20,\"t\":3,\"clo\":1,\"cl\":0},"
						+ "\"rts\":[{\"id\":\"n1\",\"ty\":1081,\"n\":\"x\",\"w\":5,\"p\":2,\"k\":\"key\"}]}",
				"{\"extra\":{\"cycle_time\":20,\"transition\":3,\"closead_on\":1,\"cl\":0},"
						+ "\"rations\":[{\"nid\":\"n1\",\"type\":1081,\"nname\":\"x\",\"weight\":5,\"priority\":2,\"key\":\"key\"}]}" };
		for (String json : configs) {
			LegendConfigData data = LegendAdapterFactory.parseConfig(json, "us");
			Extra extra = data.getExtra();
			assertEquals(20, extra.cycleTime);
			assertEquals(3, extra.transition);
			assertEquals(1, extra.closeAdOn);
			assertFalse(extra.cl);
			assertEquals("us", data.getLabel());
			Ration ration = (Ration) data.getConfigDataList().get(0);
			assertEquals("n1", ration.nid);
			assertEquals(1081, ration.type);
			assertTrue(ration.isS2s);
			assertEquals("key", ration.key);
		}
		assertNull("no extra block", LegendAdapterFactory.parseConfig("{\"rts\":[]}", "us"));
	}
}
