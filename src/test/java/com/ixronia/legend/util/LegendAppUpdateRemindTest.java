package com.ixronia.legend.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.ixronia.legend.controller.service.UpdateService;
import com.ixronia.legend.model.obj.UpdateInfo;
import com.ixronia.legend.standin.StandInServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LegendAppUpdateRemindTest {

	private static final String NEWER = "{\"pk\":\"com.example\",\"vnu\":99,\"des\":\"Faster\","
			+ "\"url\":\"http://localhost/new.apk\",\"vna\":\"2.0\",\"dt\":\"2024-01-01\",\"ut\":24}";

	private StandInServer server;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void newerVersionShowsDialogThatStartsTheDownload() throws Exception {
		server.answer("/avr/", 200, NEWER);
		new LegendAppUpdateRemind(activity, "upd").checkUpdate();
		AlertDialog dialog = null;
		for (int i = 0; i < 200 && dialog == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			dialog = ShadowAlertDialog.getLatestAlertDialog();
		}
		assertNotNull("update dialog", dialog);
		assertNotNull(server.await("/avr/upd/", 0));
		assertTrue(shadowOf(dialog).getMessage().toString().contains("2.0"));
		assertEquals(1, activity.getSharedPreferences("upd", 0).getAll().size());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent start = shadowOf(activity).getNextStartedService();
		assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
		assertTrue(start.getExtras().toString().contains("http://localhost/new.apk"));
	}

	/** Runs one check as checkUpdate/manualCheckUpdate do, on this thread; returns what the listener got. */
	private List<UpdateInfo> check(LegendAppUpdateRemind remind, List<UpdateInfo> got, boolean manual) {
		got.clear();
		remind.manualCheck = manual;
		new UpdateCheckTask(remind).run();
		shadowOf(Looper.getMainLooper()).idle();
		return got;
	}

	@Test
	public void remindsOnlyForNewerVersionsOncePerInterval() throws Exception {
		final List<UpdateInfo> got = new ArrayList<UpdateInfo>();
		LegendAppUpdateRemind remind = new LegendAppUpdateRemind(activity, "upd", info -> got.add(info));

		server.answer("/avr/", 200, "[\"empty\"]");
		assertTrue(check(remind, got, true).isEmpty());
		server.answer("/avr/", 200, NEWER.replace("99", "0"));
		assertTrue(check(remind, got, true).isEmpty());

		server.answer("/avr/", 200, NEWER);
		assertEquals("2.0", check(remind, got, false).get(0).version);
		assertTrue("within ut hours", check(remind, got, false).isEmpty());
		assertEquals(1, check(remind, got, true).size());
	}
}
