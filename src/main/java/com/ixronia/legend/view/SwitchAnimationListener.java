/*
 * Animation progress listener that, once interpolated time passes halfway while the layout is
 * transitioning, clears the transition flag and removes the old group from the layout.
 */
package com.ixronia.legend.view;

import android.view.ViewGroup;

import com.ixronia.legend.animation.InterpolatedTimeListener;

/**
 * 置换动画监听器
 *
 * 
 */
final class SwitchAnimationListener implements InterpolatedTimeListener {

	/***
	 * 视图
	 */
	private LegendLayout layout;
	
	/***
	 * 视图群组
	 */
	private ViewGroup group;
	
	/***
	 * 置换动画监听器
	 * @param layout 视图
	 * @param group 群组
	 */
	SwitchAnimationListener(LegendLayout layout,ViewGroup group){
		this.layout=layout;
		this.group=group;
	}
	
	@Override
	public final void onInterpolatedTime(float f) {
		// The non-short-circuit & reads both sides; clearing the flag makes the removal happen
		// once per transition.
		if (f > 0.5F & layout.transitioning) {
			LegendLayout.resetTransitioning(layout, false);
			if (group != null)
				layout.removeView(group);
		}
	}
}
