package com.ixronia.legend.controller.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixronia.legend.standin.StandInServer;
import com.ixronia.legend.util.LegendRequestDomain;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CountServiceTest {

	private static final String PKG = "com.example.game";

	private StandInServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer();
		server.answer("/", 200, "ok");
		app = RuntimeEnvironment.getApplication();
		PackageInfo info = new PackageInfo();
		info.packageName = PKG;
		shadowOf(app.getPackageManager()).installPackage(info);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(PKG, PKG + ".Main");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private CountService start(Intent intent) throws Exception {
		CountService service = Robolectric.buildService(CountService.class, intent).create().get();
		service.onStartCommand(intent, 0, 1);
		for (int i = 0; i < 200 && !shadowOf(service).isStoppedBySelf(); i++) {
			Thread.sleep(50);
		}
		assertTrue("service stopped itself", shadowOf(service).isStoppedBySelf());
		return service;
	}

	@Test
	public void reportsInstallAndFirstRun() throws Exception {
		Intent intent = new Intent(app, CountService.class);
		intent.putExtra("iurl", "http://localhost/iurl?x=1");
		intent.putExtra("rurl", "http://localhost/rurl?x=2");
		intent.putExtra("pkg", PKG);
		intent.putExtra("package_time", System.currentTimeMillis());
		start(intent);

		assertNotNull(server.await("/iurl", 3000));
		assertNotNull(server.await("/rurl", 3000));
	}

	@Test
	public void stopsWhenNothingOrOnlyTheInstallIsLeftToWatch() throws Exception {
		start(new Intent(app, CountService.class));

		Intent intent = new Intent(app, CountService.class);
		intent.putExtra("iurl", "http://localhost/iurl?x=3");
		intent.putExtra("pkg", PKG);
		start(intent);
		assertNotNull(server.await("/iurl?x=3", 3000));
	}

	@Test
	public void reportsOwnAdActionWhenTheAppIsOpened() throws Exception {
		Intent intent = new Intent(app, CountService.class);
		intent.putExtra("package_name", PKG);
		intent.putExtra("package_time", System.currentTimeMillis());
		intent.putExtra("appid", "app1");
		intent.putExtra("cid", "c9");
		intent.putExtra("uuid", "u1");
		intent.putExtra("country", "us");
		intent.putExtra("adtype", "1");
		intent.putExtra("type", "27");
		intent.putExtra("actype", "3");
		intent.putExtra("secondDomain", LegendRequestDomain.getSecondDomain());
		start(intent);

		StandInServer.Request report = server.await("/act/323/", 3000);
		assertEquals("/act/323/" + PKG + "/app1/c9/us/1/27/3?uuid=u1", report.uri);
		assertTrue(report.host.startsWith("cus."));
	}

	@Test
	public void tracksNetworkDownloadWhenTheAppIsOpened() throws Exception {
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
		Intent intent = new Intent(app, CountService.class);
		intent.putExtra("package_name", PKG);
		intent.putExtra("isAXdXuXu", true);
		intent.putExtra("uuid", "app7");
		intent.putExtra("reqid", "r1");
		intent.putExtra("adid", "a1");
		start(intent);

		String body = server.await("/v1/evt", 3000).bodyText();
		assertTrue(body, body.contains("evttype=3") && body.contains("reqid=r1")
				&& body.contains("adid=a1") && body.contains("appid=app7"));
	}
}
