package com.ixronia.legend.animation;

/**
 * Gets each frame's interpolated time before that frame's flip matrix is computed.
 */
public interface InterpolatedTimeListener
{
    /**
     * Called when a animation's applyTransformation is called. The interpolatedTime will grow from 0.0 to 1.0.
     */
    public void onInterpolatedTime(float interpolatedTime);
}
