package com.ixronia.legend.mriad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixronia.legend.controller.service.UpdateService;
import com.ixronia.legend.mriad.RichMediaScripts;
import com.ixronia.legend.mriad.controller.LegendDisplayController;
import com.ixronia.legend.mriad.controller.LegendUtilityController;
import com.ixronia.legend.mriad.util.LegendPlayer;
import com.ixronia.legend.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * The rich-media view as an adapter builds it (its start from an adapter: RichMediaBannerTest), driven from the
 * page's side through its bridge objects.
 */
@RunWith(RobolectricTestRunner.class)
public class LegendRMWebViewTest {
	private final List<String> calls = new ArrayList<>();
	private Activity activity;
	private FrameLayout slot;
	private LegendRMWebView view;

	private final LegendRMWebView.LegendRmViewListener listener = new LegendRMWebView.LegendRmViewListener() {
		public boolean onDefaultClose() { calls.add("defaultClose"); return false; }
		public boolean onExpandClose() { calls.add("expandClose"); return false; }
		public boolean onExpand() { calls.add("expand"); return false; }
		public boolean onResizeClose() { calls.add("resizeClose"); return false; }
		public boolean onResize() { calls.add("resize"); return false; }
		public void handleRequest(String url) { calls.add("request " + url); }
		public void onAdSucceed() { calls.add("succeed"); }
		public void onAdFailure() { calls.add("failure"); }
		public void onAdStart() { calls.add("start"); }
		public void onAdStop() { calls.add("stop"); }
	};

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		slot = new FrameLayout(activity);
		((FrameLayout) activity.findViewById(android.R.id.content)).addView(slot);
		view = new LegendRMWebView(activity, listener, true);
		slot.addView(view, new FrameLayout.LayoutParams(320, 50));
		view.loadDataWithBaseURL("http://localhost/ad", "<html><body>ad</body></html>", "text/html", "UTF-8", null);
	}

	private <T> T bridge(Class<T> type) {
		return RichMediaScripts.bridge(view, type);
	}

	private void pageReady() {
		shadowOf(view).getWebViewClient().onPageFinished(view, "http://localhost/ad");
		bridge(LegendUtilityController.class).activate("http://localhost/ad");
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void closeUnwindsExpandedThenResizedThenDefault() {
		pageReady();
		String firstState = shadowOf(view).getLastLoadedUrl();
		String pageObject = firstState.substring(0, firstState.indexOf(".fireChangeEvent({ state: 'default'"));
		LegendDisplayController display = bridge(LegendDisplayController.class);
		display.expand("{\"x\":0,\"y\":0}", "", "{\"useCustomClose\":false}");
		idle();
		assertTrue(view.isExpanded());
		ViewGroup layer = (ViewGroup) view.getParent();
		assertEquals(101, layer.getId());
		assertEquals("the close button is drawn", 2, layer.getChildCount());
		layer.getChildAt(1).performClick();
		idle();
		assertSame(slot, view.getParent());
		assertEquals("the placeholder is gone", 1, slot.getChildCount());

		display.resize(100, 200);
		idle();
		assertTrue("the page object of the first state", shadowOf(view).getLastLoadedUrl().startsWith(pageObject
				+ ".fireChangeEvent({ state: 'resized'"));
		assertEquals((int) (200 * activity.getResources().getDisplayMetrics().density), view.getLayoutParams().height);
		display.close();
		idle();
		assertEquals(50, view.getLayoutParams().height);
		display.close();
		idle();
		assertEquals(List.of("succeed", "stop", "expand", "start", "expandClose", "resize", "resizeClose",
				"defaultClose"), calls);
	}

	@Test
	public void videoPlaysOverTheAdAndItsEndLetsTheAdRunAgain() {
		pageReady();
		bridge(LegendDisplayController.class).playVideo("http://localhost/v.mp4", true, true, false, true, null,
				"exit", "");
		idle();
		FrameLayout content = activity.findViewById(android.R.id.content);
		ViewGroup layer = content.findViewById(102);
		LegendPlayer player = (LegendPlayer) ((ViewGroup) layer.getChildAt(0)).getChildAt(0);
		assertEquals("http://localhost/v.mp4", shadowOf(player).getVideoURIString());
		shadowOf(player).getOnCompletionListener().onCompletion(null);
		assertNull(content.findViewById(102));
		assertEquals(List.of("succeed", "stop", "start"), calls);
	}

	@Test
	public void pageReachesTheDeviceFeatures() {
		LegendUtilityController utility = bridge(LegendUtilityController.class);
		utility.makeCall("10086");
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals("tel:10086", call.getDataString());
		utility.sendSMS("10086", "hi");
		assertEquals("vnd.android-dir/mms-sms", shadowOf(activity).getNextStartedActivity().getType());
		utility.createEvent("202601021030", "202601021130", "title", "body", "place");
		Intent event = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, event.getAction());
		assertNotNull(event.getExtras().get("dtstart"));

		utility.monitorDownloadInstallRun("com.example.app", "http://localhost/app.apk", "http://localhost/d", "", "");
		Intent download = shadowOf(activity).getNextStartedService();
		assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
		assertEquals("com.example.app", download.getStringExtra("pkg"));
		assertEquals("http://localhost/d", download.getStringExtra("durl"));
	}

	@Test
	public void storedPictureIsFetchedAndSaved() throws Exception {
		StandInServer server = new StandInServer();
		try {
			server.answer("/pic.png", 200, getClass().getResourceAsStream("/com/ixronia/legend/assets/webview_bar_close.png")
					.readAllBytes(), "image/png");
			bridge(LegendUtilityController.class).storePicture("http://localhost/pic.png");
			assertNotNull(server.await("/pic.png", 5000));
			ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
			for (long end = System.currentTimeMillis() + 5000; resolver.getInsertStatements().isEmpty()
					&& System.currentTimeMillis() < end;) {
				Thread.sleep(20);
			}
			String title = resolver.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME);
			assertTrue(title, title.startsWith("picture-"));
		} finally {
			server.stop();
		}
	}
}
