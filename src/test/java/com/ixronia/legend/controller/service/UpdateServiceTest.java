package com.ixronia.legend.controller.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.ixronia.legend.standin.StandInServer;
import com.ixronia.legend.util.LegendUtilTool;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

	private static final byte[] APK = "PK\3\4 not really an apk".getBytes();

	private StandInServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer();
		server.answer("/game.apk", 200, APK, "application/vnd.android.package-archive");
		server.answer("/missing.apk", 404, "no");
		server.answer("/durl", 200, "ok");
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Starts the service with the intent the app's download call built; returns once it stopped. */
	private UpdateService download(String link, int promptInstall) throws Exception {
		LegendUtilTool.startUpdateDownload(promptInstall, link, "Game", app, "com.example.game",
				"http://localhost/iurl", "http://localhost/rurl", "http://localhost/durl");
		Intent intent = shadowOf(app).getNextStartedService();
		UpdateService service = Robolectric.buildService(UpdateService.class, intent).create().get();
		service.onStartCommand(intent, 0, 1);
		for (int i = 0; i < 200 && service.startTimes > 0; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull("service stopped itself", shadowOf(app).getNextStoppedService());
		return service;
	}

	@Test
	public void downloadsInstallsAndStartsTracking() throws Exception {
		download("http://localhost/game.apk", 0);

		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
		assertNotNull(server.await("/durl", 2000));

		Intent count = shadowOf(app).getNextStartedService();
		assertEquals(CountService.class.getName(), count.getComponent().getClassName());
		assertEquals("com.example.game", count.getStringExtra("pkg"));
		assertEquals("http://localhost/iurl", count.getStringExtra("iurl"));
		assertEquals("http://localhost/rurl", count.getStringExtra("rurl"));
	}

	@Test
	public void promptInstallAsksBeforeInstalling() throws Exception {
		download("http://localhost/game.apk", 1);
		assertNull(shadowOf(app).getNextStartedActivity());

		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void failedOrEmptyDownloadToastsAndInstallsNothing() throws Exception {
		server.answer("/empty.apk", 200, "");
		for (String link : new String[] { "http://localhost/missing.apk", "http://localhost/empty.apk" }) {
			download(link, 0);
			assertTrue(link, ShadowToast.getTextOfLatestToast().contains("\"Game\"下载失败"));
		}
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(server.requests("/durl").isEmpty());
	}
}
