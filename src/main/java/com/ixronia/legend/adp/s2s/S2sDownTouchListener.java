/*
 * On touch-down, stores the touch position in posX and posY and sets sdkFlag: false when the tip
 * layout is visible, after calling toggleTipLayout(adapter, 0, 0), and true otherwise.
 */
package com.ixronia.legend.adp.s2s;

import android.view.MotionEvent;
import android.view.View;

final class S2sDownTouchListener implements View.OnTouchListener {
	private LegendS2sAdapter adapter;

	S2sDownTouchListener(LegendS2sAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			adapter.posX = event.getX();
			adapter.posY = event.getY();
			if (adapter.tipLayout != null
					&& adapter.tipLayout.getVisibility() == View.VISIBLE) {
				LegendS2sAdapter.toggleTipLayout(adapter, 0, 0);
				adapter.sdkFlag = false;
			} else {
				adapter.sdkFlag = true;
			}
		}
		// Returns false so the view keeps its own touch handling.
		return false;
	}
}
