package com.ixronia.legend.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.XmlBlock;
import android.content.res.XmlResourceParser;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixronia.legend.controller.CountryCodeHelper;
import com.ixronia.legend.controller.LegendCore;
import com.ixronia.legend.controller.adsmogoconfigsource.LegendConfigCenter;
import com.ixronia.legend.model.obj.Ration;
import com.ixronia.legend.standin.StandInServer;
import com.ixronia.legend.util.LegendRequestDomain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.res.android.ResourceTypes;
import org.robolectric.res.android.ResourceTypes.ResStringPool_header;
import org.robolectric.res.android.ResourceTypes.ResXMLTree_attrExt;
import org.robolectric.res.android.ResourceTypes.ResXMLTree_endElementExt;
import org.robolectric.res.android.ResourceTypes.ResXMLTree_header;
import org.robolectric.res.android.ResourceTypes.ResXMLTree_node;
import org.robolectric.res.android.ResourceTypes.Res_value;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class LegendLayoutTest {

	static String ration(String nid, int type, String name, int weight, int priority, String appid1) {
		return "{\"nid\":\"" + nid + "\",\"type\":" + type + ",\"nname\":\"" + name + "\",\"weight\":" + weight
				+ ",\"priority\":" + priority + ",\"key\":\"{\\\"APPID-1\\\":\\\"" + appid1 + "\\\"}\"}";
	}

	static String config(String extra, String... rations) {
		return "{\"extra\":{\"cl\":0,\"l\":0,\"t\":0" + extra + "},\"rts\":[" + String.join(",", rations) + "]}";
	}

	static final String ONE_AD = config(",\"c\":30", ration("n1", 81, "first", 100, 1, "ok"));

	StandInServer server;
	ActivityController<? extends Activity> controller;
	Activity activity;
	BannerEvents events = new BannerEvents();
	LegendLayout layout;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer();
		server.answer("/rib/", 200, "").answer("/clk/", 200, "").answer("/Audiance.ashx", 200, "");
		LegendLayout.clear();
		controller = Robolectric.buildActivity(Activity.class).create();
		activity = controller.get();
	}

	@After
	public void tearDown() {
		if (layout != null) {
			layout.clearThread();
		}
		server.stop();
	}

	LegendLayout show(String appid, String config, boolean manual) {
		server.answer("/cf/323/" + appid + "/", 200, config);
		return attach(new LegendLayout(activity, appid, manual));
	}

	LegendLayout attach(LegendLayout created) {
		layout = created;
		layout.setLegendListener(events);
		activity.setContentView(layout);
		controller.start().resume().visible();
		// Robolectric's window stays GONE: shown as the window manager would show it
		activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
		return layout;
	}

	static boolean until(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	void touch(float x, float y) {
		long now = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	@Test
	public void loadsConfigShowsAdAndReportsImpressions() throws Exception {
		// the first ration (by weight) fails: rotation moves on to the next by priority
		show("app1", config(",\"c\":30", ration("n1", 81, "first", 100, 1, "fail"),
				ration("n2", 82, "second", 0, 2, "ok")), false);
		assertNotNull(server.await("/cf/323/app1/", 10000));
		assertTrue(until(() -> events.count("onReceiveAd second") == 1));
		assertEquals("[onInitFinish, onRequestAd first, onRequestAd second, onReceiveAd second]", events.calls.toString());
		assertEquals(1, layout.getChildCount());
		StandInServer.Request rib = server.await("/rib/323/app1/", 10000);
		assertNotNull(rib);
		assertTrue(rib.uri, rib.uri.contains("n1%7C81%2Cn2%7C82"));
	}

	@Test
	public void clickOnShownAdIsCountedOnce() throws Exception {
		show("app2", ONE_AD, false);
		assertTrue(until(() -> events.count("onReceiveAd first") == 1));
		touch(5, 5);
		touch(5, 5);
		assertEquals(2, events.count("onRealClickAd"));
		assertEquals(1, events.count("onClickAd first"));
		StandInServer.Request click = server.await("/clk/323/app2/", 10000);
		assertNotNull(click);
		assertTrue(click.uri, click.uri.contains("/n1/81/1/"));
	}

	@Test
	public void aCustomAdapterThatTimesOutAfterItsActivityIsGoneEndsQuietly() throws Exception {
		show("app12", ONE_AD, false);
		assertTrue(until(() -> events.count("onReceiveAd first") == 1));
		AppBannerAdapter late = new AppBannerAdapter(layout, new Ration());
		layout.activityReference = new WeakReference<Activity>(null);
		late.requestTimeOut();
		assertEquals(1, events.count("onReceiveAd first"));
	}

	@Test
	public void closeButtonHidesLayoutWithoutCountingAClick() throws Exception {
		show("app3", config(",\"c\":30,\"clo\":1", ration("n1", 81, "first", 100, 1, "ok")), false);
		assertTrue(until(() -> events.count("onReceiveAd first") == 1 && layout.closeButton != null
				&& layout.closeButton.getWidth() > 0));
		Rect button = new Rect();
		Rect frame = new Rect();
		layout.closeButton.getGlobalVisibleRect(button);
		layout.getGlobalVisibleRect(frame);
		touch(button.centerX() - frame.left, button.centerY() - frame.top);
		assertEquals(1, events.count("onCloseAd"));
		assertEquals(0, events.count("onRealClickAd"));
		assertEquals(View.GONE, layout.getVisibility());
	}

	@Test
	public void manualRefreshWaitsForRefreshAd() throws Exception {
		server.answer("/cf/323/app4/", 200, config(",\"c\":30000", ration("n1", 81, "first", 100, 1, "ok")));
		LegendLayout created = new LegendLayout(activity, "app4", true);
		created.refreshAd(); // before its config has arrived: refused
		attach(created);
		assertWaitsForRefreshAd();
	}

	/** The layout's config has come, yet no ad is asked for until the app calls refreshAd. */
	void assertWaitsForRefreshAd() throws InterruptedException {
		assertTrue(until(() -> events.count("onInitFinish") == 1));
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("[onInitFinish]", events.calls.toString());
		layout.refreshAd();
		assertTrue(until(() -> events.count("onReceiveAd first") == 1));
	}

	/**
	 * The attributes of an app's compiled layout element, under the layout's own namespace: the framework takes only
	 * compiled XML, and Robolectric.buildAttributeSet() takes only attributes that are resources. Built with the
	 * binary XML writers that buildAttributeSet() uses.
	 */
	static AttributeSet layoutAttributes(String appid, boolean manualRefresh) throws Exception {
		ByteBuffer buf = ByteBuffer.allocate(1024).order(ByteOrder.LITTLE_ENDIAN);
		ResStringPool_header.Writer pool = new ResStringPool_header.Writer();
		ResXMLTree_attrExt.Writer element = new ResXMLTree_attrExt.Writer(buf, pool, null, "LegendLayout");
		int ns = pool.string("http://www." + LegendRequestDomain.secondDomain + "com");
		element.attr(ns, pool.string("appid"), pool.string(appid),
				new Res_value((byte) Res_value.TYPE_STRING, pool.string(appid)), "appid");
		element.attr(ns, pool.string("manualRefresh"), -1,
				new Res_value((byte) Res_value.TYPE_INT_BOOLEAN, manualRefresh ? -1 : 0), "manualRefresh");
		ResXMLTree_endElementExt.Writer end = new ResXMLTree_endElementExt.Writer(buf, pool, null, "LegendLayout");
		ResXMLTree_header.write(buf, pool, () -> {
			ResXMLTree_node.write(buf, ResourceTypes.RES_XML_START_ELEMENT_TYPE, element::write);
			ResXMLTree_node.write(buf, ResourceTypes.RES_XML_END_ELEMENT_TYPE, end::write);
		});
		XmlResourceParser parser = new XmlBlock(Arrays.copyOf(buf.array(), buf.position())).newParser();
		parser.next();
		parser.next(); // at the element, as LayoutInflater hands it on
		return parser;
	}

	@Test
	public void xmlLayoutTakesAppidAndManualRefreshFromItsAttributes() throws Exception {
		server.answer("/cf/323/xml1/", 200, config(",\"c\":30000", ration("n1", 81, "first", 100, 1, "ok")));
		attach(new LegendLayout(activity, layoutAttributes("xml1", true)));
		assertNotNull(server.await("/cf/323/xml1/", 10000));
		assertWaitsForRefreshAd();
		assertEquals(1, layout.getChildCount());
	}

	@Test
	public void hostControls() throws Exception {
		LegendLayout.setAllADEnable(false);
		try {
			assertEquals(View.GONE, new LegendLayout(activity, "off").getVisibility());
		} finally {
			LegendLayout.setAllADEnable(true);
		}
		show("app5", config(",\"c\":1", ration("n1", 81, "first", 100, 1, "ok")), false);
		assertTrue("the next rotation after the 1 s cycle", until(() -> events.count("onReceiveAd first") == 2));
		assertFalse(LegendConfigCenter.configTable.isEmpty());
		LegendLayout.clear();
		assertTrue(LegendConfigCenter.configTable.isEmpty());
		layout.clearThread();
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("rotation ends with clearThread", 2, events.count("onRequestAd first"));
	}

	@Test
	public void thirtyMinuteRefreshReloadsConfigAndAudienceIsReportedOnce() throws Exception {
		Field firstLoad = LegendLayout.class.getDeclaredField("firstLoad");
		firstLoad.setAccessible(true);
		firstLoad.set(null, true);
		show("app6", ONE_AD, false);
		assertTrue(until(() -> events.count("onReceiveAd first") == 1));
		assertNotNull(server.await("/Audiance.ashx?aid=app6", 10000));
		Constructor<?> task = Class.forName("com.ixronia.legend.controller.CoreTimerTask")
				.getDeclaredConstructor(LegendCore.class);
		task.setAccessible(true);
		((Runnable) task.newInstance(layout.core)).run();
		assertTrue(until(() -> server.requests("/cf/323/app6/").size() == 2));
		assertEquals(1, server.requests("/Audiance.ashx").size());
	}

	@Test
	public void installedRecordedAppIsReported() throws Exception {
		server.answer("/installedapp.ashx", 200, "");
		activity.getSharedPreferences("Q8tFVImbNuvsmBwWwdqsPE6jsRQsSPkQ", 0).edit()
				.putString("pks", "|com.example.game|com.example.absent|").commit();
		PackageInfo game = new PackageInfo();
		game.packageName = "com.example.game";
		game.applicationInfo = new ApplicationInfo();
		game.applicationInfo.packageName = game.packageName;
		shadowOf(activity.getPackageManager()).installPackage(game);
		show("app7", ONE_AD, false);
		StandInServer.Request report = server.await("/installedapp.ashx", 10000);
		assertNotNull(report);
		assertTrue(report.uri, report.uri.contains("pn=com.example.game&"));
	}

	@Test
	public void savedConfigServesWhenTheServerFails() throws Exception {
		server.answer("/cf/323/app8/", 404, "");
		String country = CountryCodeHelper.getCountryCode(activity);
		activity.getSharedPreferences("app8", 0).edit().putString("app82" + country + "config", ONE_AD).commit();
		attach(new LegendLayout(activity, "app8"));
		assertTrue(until(() -> events.count("onReceiveAd first") == 1));
		assertNotNull("refreshed from the server in the background", server.await("/cf/323/app8/", 10000));
	}

	/** A host app whose APK holds assets: Robolectric gives the test app none. */
	public static class AppWithAssets extends Activity {
		AssetManager assets;

		@Override
		public AssetManager getAssets() {
			return assets != null ? assets : super.getAssets();
		}
	}

	@Test
	public void offlineAssetConfigServesWhenTheServerFailsAndNothingIsSaved() throws Exception {
		server.answer("/cf/323/app9/", 404, "");
		String banner = config(",\"c\":30", ration("n1", 81, "offline", 100, 1, "ok"));
		File apk = File.createTempFile("app9", ".apk");
		apk.deleteOnExit();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			zip.putNextEntry(new ZipEntry("assets/app9.config"));
			zip.write(("{\"banner_cn\":" + banner + ",\"banner_en\":" + banner + "}").getBytes(StandardCharsets.UTF_8));
		}
		ActivityController<AppWithAssets> app = Robolectric.buildActivity(AppWithAssets.class).create();
		app.get().assets = AssetManager.class.getDeclaredConstructor().newInstance();
		app.get().assets.addAssetPath(apk.getPath());
		controller = app;
		activity = app.get();
		attach(new LegendLayout(activity, "app9"));
		assertTrue(until(() -> events.count("onReceiveAd offline") == 1));
		assertNotNull(server.await("/cf/323/app9/", 10000));
	}
}
