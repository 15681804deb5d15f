package com.ixronia.legend.example;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronia.legend.adapter.LegendBannerCustomEventPlatformAdapter;
import com.ixronia.legend.adapter.LegendCustomEventPlatformEnum;
import com.ixronia.legend.controller.listener.LegendListener;
import com.ixronia.legend.controller.service.CountService;
import com.ixronia.legend.controller.service.UpdateService;
import com.ixronia.legend.itl.LegendConfigInterface;
import com.ixronia.legend.model.obj.Ration;
import com.ixronia.legend.standin.StandInServer;
import com.ixronia.legend.view.LegendLayout;
import com.ixronia.legend.view.LegendWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

/**
 * The README's example: a host app shows a banner for the appid "example", whose config the
 * stand-in server serves, and prints the banner's callbacks and the requests the stand-in saw.
 * Run it with: mvn -B test -Dtest=BannerExample
 */
@RunWith(RobolectricTestRunner.class)
public class BannerExample {

	static final String CONFIG = "{\"extra\":{\"c\":30,\"t\":0,\"l\":0,\"cl\":0},\"rts\":[{\"nid\":\"n1\","
			+ "\"type\":81,\"nname\":\"house\",\"weight\":100,\"priority\":1,\"key\":\"{\\\"APPID-1\\\":\\\"a\\\"}\"}]}";

	/** The app's own ad network (custom event platform 1): a text banner. */
	public static class HouseAdapter extends LegendBannerCustomEventPlatformAdapter {
		public HouseAdapter(LegendConfigInterface inter, Ration ration) {
			super(inter, ration);
		}

		public void startRequestBannerAd() {
			TextView text = new TextView(getLegendActivity());
			text.setText("House ad " + getAPPID_1());
			text.setBackgroundColor(Color.YELLOW);
			android.widget.RelativeLayout ad = new android.widget.RelativeLayout(getLegendActivity());
			ad.addView(text, 320, 50);
			addAdView(ad);
			notifyAdsmogoAdRequestAdSuccess();
		}

		public void onFinishClearCache() {
		}
	}

	/** The host app's Activity: a banner as its content, its callbacks printed. */
	public static class HostActivity extends Activity implements LegendListener {
		LegendLayout banner;
		volatile boolean received;

		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			banner = new LegendLayout(this, "example");
			banner.setLegendListener(this);
			setContentView(banner);
		}

		public void onInitFinish() {
			System.out.println("callback onInitFinish");
		}

		public void onRequestAd(String adName) {
			System.out.println("callback onRequestAd " + adName);
		}

		public void onReceiveAd(ViewGroup view, String adName) {
			System.out.println("callback onReceiveAd " + adName);
			received = true;
		}

		public void onFailedReceiveAd() {
			System.out.println("callback onFailedReceiveAd");
		}

		public void onClickAd(String adName) {
			System.out.println("callback onClickAd " + adName);
		}

		public void onRealClickAd() {
			System.out.println("callback onRealClickAd");
		}

		public boolean onCloseAd() {
			System.out.println("callback onCloseAd");
			return false;
		}

		public void onCloseMogoDialog() {
			System.out.println("callback onCloseMogoDialog");
		}

		public Class getCustomEvemtPlatformAdapterClass(LegendCustomEventPlatformEnum platform) {
			return HouseAdapter.class;
		}
	}

	@Test
	public void run() throws Exception {
		StandInServer server = new StandInServer();
		server.answer("/cf/323/example/", 200, CONFIG).answer("/rib/", 200, "").answer("/clk/", 200, "")
				.answer("/Audiance.ashx", 200, "");
		try {
			// what the SDK's manifest asks of the app
			ShadowPackageManager pm = shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager());
			String pkg = org.robolectric.RuntimeEnvironment.getApplication().getPackageName();
			pm.addServiceIfNotPresent(new ComponentName(pkg, UpdateService.class.getName()));
			pm.addServiceIfNotPresent(new ComponentName(pkg, CountService.class.getName()));
			pm.addActivityIfNotPresent(new ComponentName(pkg, LegendWebView.class.getName()));

			HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
			// Robolectric leaves the window GONE: show it as the window manager would
			host.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
			long end = System.currentTimeMillis() + 15000;
			while (!host.received && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
				Thread.sleep(20);
			}
			long now = SystemClock.uptimeMillis();
			host.banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
			assertNotNull(server.await("/rib/", 10000));
			assertNotNull(server.await("/clk/", 10000));
			host.banner.clearThread();
			for (StandInServer.Request request : server.requests()) {
				System.out.println("stand-in saw " + request.method + " http://" + request.host + request.uri);
			}
		} finally {
			server.stop();
		}
	}
}
