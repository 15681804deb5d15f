package com.ixronia.legend.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.ixronia.legend.adapter.LegendAdapter;
import com.ixronia.legend.model.obj.Ration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The interstitial dialog as the adapters open it. */
@RunWith(RobolectricTestRunner.class)
public class ShowFullScreenDialogTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<String> calls = new ArrayList<>();
	private boolean veto;

	private final LegendAdapter adapter = new LegendAdapter(null, new Ration()) {
		public Ration click() { return null; }
		public void finish() { }
		public void handle() { }
		public boolean onClickCloseButton() { calls.add("closeButton"); return veto; }
		public void sendInterstitialCloseed(boolean auto) { calls.add("closed " + auto); }
	};

	private ShowFullScreenDialog show(int closeDelay) {
		ShowFullScreenDialog dialog = new ShowFullScreenDialog(activity, false, closeDelay, 0);
		dialog.setLegendAdapter(adapter);
		dialog.showFullAdDialog(new View(activity), true, 300, 250);
		return dialog;
	}

	private static ImageButton closeButton(View v) {
		if (v instanceof ImageButton) {
			return (ImageButton) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ImageButton found = closeButton(((ViewGroup) v).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void closeButtonClosesUnlessTheAdapterVetoes() {
		ShowFullScreenDialog dialog = show(0);
		assertTrue(dialog.getDialogIsOpened());
		ImageButton close = closeButton(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		veto = true;
		close.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialog.getDialogIsOpened());
		veto = false;
		close.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.getDialogIsOpened());
		assertEquals(List.of("closeButton", "closeButton", "closed false"), calls);
	}

	@Test
	public void countdownClosesTheAdByItself() throws InterruptedException {
		ShowFullScreenDialog dialog = show(1000);
		dialog.startThread();
		for (long end = System.currentTimeMillis() + 5000; dialog.getDialogIsOpened()
				&& System.currentTimeMillis() < end;) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(dialog.getDialogIsOpened());
		assertEquals(List.of("closed true"), calls);
	}
}
