package com.ixronia.legend.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixronia.legend.adp.s2s.PublicCustomSuperAdapter;
import com.ixronia.legend.controller.listener.LegendListener;
import com.ixronia.legend.controller.service.UpdateService;
import com.ixronia.legend.model.obj.CustomAdInfo;
import com.ixronia.legend.model.obj.Ration;
import com.ixronia.legend.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The app-download detail dialog as a custom ad opens it. */
@RunWith(RobolectricTestRunner.class)
public class ShowInfoDialogTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<String> layoutCalls = new ArrayList<>();
	private StandInServer server;
	private LegendLayout layout;
	private ShowInfoDialog dialog;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer();
		byte[] png = getClass().getResourceAsStream("/com/ixronia/legend/assets/webview_bar_close.png").readAllBytes();
		server.answer("/img/", 200, png, "image/png");
		layout = new LegendLayout(activity, "app-id");
		layout.setLegendListener((LegendListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { LegendListener.class }, (proxy, method, args) -> {
					layoutCalls.add(method.getName());
					return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
				}));
		CustomAdInfo ad = new CustomAdInfo();
		ad.cpapkg = "com.example.app";
		PublicCustomSuperAdapter adapter = new PublicCustomSuperAdapter(layout, new Ration()) {
			public CustomAdInfo getPublicCustom() { return ad; }
		};
		dialog = new ShowInfoDialog(1, "ad-1", layout, activity, "http://localhost/img/icon.png", "App", "An app",
				List.of("http://localhost/img/shot1.png"), "http://localhost/app.apk", false, adapter);
		dialog.show();
	}

	@After
	public void tearDown() {
		layout.clearThread();
		server.stop();
	}

	private static Button button(View v, String text) {
		if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
			return (Button) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Button found = button(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private void tap(String text) {
		Button b = button(dialog.getWindow().getDecorView(), text);
		long now = SystemClock.uptimeMillis();
		b.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		b.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	@Test
	public void downloadStartsTheDownloadService() throws InterruptedException {
		assertNotNull("the screenshots are fetched", server.await("/img/shot1.png", 5000));
		tap("下   载");
		assertFalse(dialog.isShowing());
		Intent download = shadowOf(activity).getNextStartedService();
		assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
		assertEquals("com.example.app", download.getStringExtra("pkg"));
	}

	@Test
	public void cancelClosesTheDialogAndTellsTheLayout() {
		tap("取   消");
		assertFalse(dialog.isShowing());
		assertTrue(layoutCalls.toString(), layoutCalls.stream().anyMatch(name -> name.endsWith("Dialog")));
	}
}
