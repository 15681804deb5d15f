package com.ixronia.legend.informationflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixronia.legend.informationflow.util.OfflineDataStore;
import com.ixronia.legend.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LegendInformationFlowTest {

	private static final String IMG_AD = "{\"adid\":\"a1\",\"ad_type\":1,\"clk_url\":\"http://x/c\",\"w\":320,\"h\":50,"
			+ "\"img\":{\"src\":\"http://x/s.png\",\"hdsrc\":\"http://x/hd.png\"},\"imp_track\":[\"http://x/i\"]}";

	private StandInServer server;
	private Activity activity;

	/** Records the callbacks, which arrive on worker threads. */
	static class Events implements LegendInformationFlowListener {
		final CountDownLatch list = new CountDownLatch(1);
		final CountDownLatch ad = new CountDownLatch(1);
		volatile String result;
		volatile InformationFlow flow;

		public void onSuccess() {
			result = "success";
			list.countDown();
		}

		public void onError() {
			result = "error";
			list.countDown();
		}

		public void onADSuccess(InformationFlow f) {
			flow = f;
			ad.countDown();
		}

		public void onADError() {
			ad.countDown();
		}
	}

	@Before
	public void setUp() throws Exception {
		server = new StandInServer();
		server.answer("/Audiance.ashx", 200, "");
		server.answer("/batch.ashx", 200, "");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Each start's audience report ends the start's background work. */
	@After
	public void tearDown() throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (server.requests("/Audiance.ashx").size() < starts && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		server.stop();
	}

	private Events start(boolean isGetAd) {
		Events events = new Events();
		starts++;
		LegendInformationFlow flow = new LegendInformationFlow(activity, "app1", 2, 1, 320, 50, isGetAd);
		flow.setLegendInformationFlowListener(events);
		this.flow = flow;
		return events;
	}

	private LegendInformationFlow flow;
	private int starts;

	@Test
	public void listThenDetailsThenImpression() throws Exception {
		server.answer("/adlist/", 200, "{\"ad_count\":2,\"ads\":[{\"adid\":\"a1\"},{\"adid\":\"a2\"}]}");
		server.answer("/adinfo/", 200, IMG_AD);
		server.answer("/imp/", 200, "");
		Events events = start(false);
		assertTrue(events.list.await(10, TimeUnit.SECONDS));
		assertEquals("success", events.result);
		StandInServer.Request list = server.requests("/adlist/").get(0);
		assertEquals("POST", list.method);
		assertTrue(list.uri, list.uri.startsWith("/adlist/315/app1/2/2/"));
		assertTrue(list.uri, list.uri.endsWith("/1/320/50/0"));
		assertTrue(list.bodyText(), list.bodyText().contains("UUID=") && list.bodyText().contains("MAC="));

		flow.getAd(0);
		assertTrue(events.ad.await(10, TimeUnit.SECONDS));
		assertNotNull(events.flow);
		assertEquals("http://x/s.png", events.flow.getSrc());
		assertEquals("/adinfo/315/app1/a1", server.requests("/adinfo/").get(0).uri);
		StandInServer.Request imp = server.await("/imp/315/app1/a1/48", 10000);
		assertNotNull(imp);
		// The details are kept: the next getAd of that item reports at once, without a request.
		Events again = new Events();
		flow.setLegendInformationFlowListener(again);
		flow.getAd(0);
		assertTrue(again.ad.await(1, TimeUnit.SECONDS));
		assertEquals(1, server.requests("/adinfo/").size());
		for (int i = 0; i < 500 && server.requests("/imp/").size() < 2; i++) {
			Thread.sleep(20);
		}
		assertTrue(imp.uri, imp.uri.contains("?uuid="));
		assertNotNull(server.await("/Audiance.ashx?aid=app1", 10000));
	}

	@Test
	public void failedListAndDetailsGiveErrors() throws Exception {
		server.answer("/adlist/", 500, "");
		Events events = start(true);
		assertTrue(events.list.await(10, TimeUnit.SECONDS));
		assertEquals("error", events.result);
		flow.getAd();
		assertNull(events.flow);
		assertEquals(0, events.ad.getCount());

		server.answer("/adlist/", 200, "{\"ad_count\":1,\"ads\":[{\"adid\":\"a1\"}]}");
		server.answer("/adinfo/", 404, "");
		events = start(false);
		assertTrue(events.list.await(10, TimeUnit.SECONDS));
		assertEquals("success", events.result);
		flow.getAd(0);
		assertTrue(events.ad.await(10, TimeUnit.SECONDS));
		assertNull(events.flow);
	}

	@Test
	public void failedImpressionIsResentAtTheNextStart() throws Exception {
		server.answer("/adlist/", 200, "{\"ad_count\":1,\"ads\":[" + IMG_AD + "]}");
		server.answer("/imp/", 500, "");
		server.answer("/batch.ashx", 500, "");
		Events events = start(true);
		assertTrue(events.list.await(10, TimeUnit.SECONDS));
		flow.getAd();
		assertTrue(events.ad.await(10, TimeUnit.SECONDS));
		assertNotNull(server.await("/imp/", 10000));
		OfflineDataStore store = new OfflineDataStore();
		store.open(activity);
		long end = System.currentTimeMillis() + 10000;
		while (store.readData() == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertTrue(store.readData().contains("a1"));

		server.answer("/batch.ashx", 200, "");
		int sent = server.requests("/batch.ashx").size();
		start(true);
		end = System.currentTimeMillis() + 10000;
		while (store.readData() != null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertNull(store.readData());
		StandInServer.Request resend = server.requests("/batch.ashx").get(sent);
		assertTrue(resend.bodyText(), resend.bodyText().contains("appid=app1") && resend.bodyText().contains("a1"));
	}

	@Test
	public void parseRules() throws Exception {
		server.answer("/adlist/", 200, "{\"ad_count\":0,\"ads\":[]}");
		starts++;
		LegendInformationFlow owner = new LegendInformationFlow(activity, "app1", 1, 1, 320, 50, true);
		String head = "{\"adid\":\"a\",\"clk_url\":\"u\",\"w\":1,\"h\":2,";
		assertEquals("hd", owner.parseInformationFlow(head + "\"ad_type\":7,\"gif\":{\"src\":\"s\",\"hdsrc\":\"hd\"}}").getHdsrc());
		assertEquals("i", owner.parseInformationFlow(head + "\"ad_type\":2,\"txt\":{\"text\":\"t\",\"icon\":\"i\"}}").getIcon());
		assertEquals("<b/>", owner.parseInformationFlow(head + "\"ad_type\":6,\"html\":{\"snippet\":\"<b/>\"}}").getSnippet());
		assertEquals("{\"k\":1}", owner.parseInformationFlow(head + "\"ad_type\":9,\"custom\":{\"content\":{\"k\":1}}}").getContent());
		// a missing required key fails the ad, and in a list the whole list
		assertNull(owner.parseInformationFlow(head + "\"ad_type\":2,\"txt\":{\"text\":\"t\"}}"));
		assertNull(owner.parseInformationFlow("{\"adid\":\"a\",\"ad_type\":1,\"w\":1,\"h\":2,\"img\":{\"src\":\"s\",\"hdsrc\":\"h\"}}"));
		assertNull(owner.parseInformationFlowList("{\"ad_count\":1,\"ads\":[{\"adid\":\"a\",\"ad_type\":1}]}", true));
		assertNull(owner.parseInformationFlowList("{\"ads\":[{\"adid\":\"a\"}]}", false));
		assertEquals(1, owner.parseInformationFlowList("{\"ad_count\":1,\"ads\":[{\"adid\":\"a\",\"ad_type\":1}]}", false).size());
	}
}
