package com.ixronia.legend.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.ixronia.legend.standin.StandInServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CrashHandlerTest.ProcessEnd.class)
public class CrashHandlerTest {

	/** Stops the handler where it would end the process, so that its System.exit is never reached. */
	@Implements(android.os.Process.class)
	public static class ProcessEnd extends ShadowProcess {
		@Implementation
		protected static void killProcess(int pid) {
			throw new Killed();
		}
	}

	static class Killed extends RuntimeException {
	}

	private StandInServer server;
	private Thread.UncaughtExceptionHandler systemHandler;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer();
		server.answer("/crashlog", 200, "ok");
		systemHandler = Thread.getDefaultUncaughtExceptionHandler();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		CrashHandler.resetInstance();
	}

	@After
	public void tearDown() throws Exception {
		Thread.setDefaultUncaughtExceptionHandler(systemHandler);
		CrashHandler.resetInstance();
		server.stop();
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			if (looper.getThread() instanceof CrashToastThread) {
				looper.quit();
				looper.getThread().join(2000);
			}
		}
	}

	@Test
	public void crashWritesLogThatTheNextStartUploads() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		CrashHandler handler = CrashHandler.getInstance(context, "app1");
		assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());
		try {
			handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
			fail("the handler ends the process");
		} catch (Killed expected) {
		}

		File log;
		try (Stream<Path> files = Files.walk(Environment.getExternalStorageDirectory().toPath())) {
			log = files.filter(p -> p.toString().endsWith(".log")).findFirst().get().toFile();
		}
		JSONObject json = new JSONObject(new String(Files.readAllBytes(log.toPath()), "UTF-8"));
		assertEquals("app1", json.getString("aid"));
		assertTrue(json.getString("log").contains("boom"));
		assertTrue(server.requests("/crashlog").isEmpty());

		// a failed upload keeps the log for the next start
		server.answer("/crashlog", 500, "");
		CrashHandler.resetInstance();
		CrashHandler.getInstance(context, "app1");
		assertEquals(1, server.requests("/crashlog").size());
		assertTrue(log.exists());

		server.answer("/crashlog", 200, "ok");
		CrashHandler.resetInstance();
		CrashHandler.getInstance(context, "app1");
		StandInServer.Request upload = server.requests("/crashlog").get(1);
		assertEquals("POST", upload.method);
		assertTrue(upload.bodyText().contains("aid=app1") && upload.bodyText().contains("boom"));
		assertFalse(log.exists());
	}
}
