package com.ixronia.legend.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * This class creates a flipping animation and is used to create flipping cards.
 */
public final class FlipAnimation extends Animation
{
    /**
     * Created in initialize, so applyTransformation must not run before initialize.
     */
    private Camera camera;

    private final float centerX;
    private final float centerY;

    private final boolean positive;

    private boolean rotateAroundY = true;

    private InterpolatedTimeListener listener;

    /**
     * Creates a new animation to rotate a view around y axis (when rotateAroundY is true) or the x axis (when
     * rotateAroundY is false). The center of rotation is defined by centerX and centerY; positive selects the
     * direction of the rotation (towards 180 or towards -180 degrees).
     */
    public FlipAnimation(float centerX, float centerY, boolean positive, boolean rotateAroundY)
    {
        this.rotateAroundY = rotateAroundY;
        this.centerX = centerX;
        this.centerY = centerY;
        this.positive = positive;
        // Fixed 800 ms; callers can override it with setDuration after construction.
        setDuration(800);
    }

    /**
     * Sets an listener which will get a callback when applyTransformation is called.
     */
    public final void setListener(InterpolatedTimeListener listener)
    {
        this.listener = listener;
    }

    /**
     * @see android.view.animation.Animation#applyTransformation(float,
     * android.view.animation.Transformation)
     */
    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation transformation)
    {
        if (this.listener != null)
        {
            this.listener.onInterpolatedTime(interpolatedTime);
        }

        float centerY = this.centerY;
        float centerX = this.centerX;
        final float fromDegrees = 0.0f;
        final float toDegrees = positive ? 180.0f : -180.0f;

        // Runs linearly from 0 to 180 (or -180) degrees, e.g. 90 at interpolatedTime 0.5.
        float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);

        boolean overHalf = (interpolatedTime > 0.5f ? true : false);
        // Past halfway the angle is shifted back by 180, so the second half runs from -90 towards
        // 0 and the view is never drawn mirrored. For example, at 0.75 it gives 135 - 180 = -45.
        if (overHalf)
        {
            degrees -= 180.0f;
        }

        // Pushes the view away most at the midpoint and not at all at the ends: 155 at 0.5, 0 at 0
        // and 1.
        float depth = (0.5f - Math.abs(interpolatedTime - 0.5f)) * 310;

        final Matrix matrix = transformation.getMatrix();

        // save and restore keep each frame's translate and rotate from adding up on the shared
        // camera.
        camera.save();
        camera.translate(0.0f, 0.0f, depth);
        if (rotateAroundY)
        {
            camera.rotateY(degrees);
        }
        else
        {
            camera.rotateX(degrees);
        }

        camera.getMatrix(matrix);
        camera.restore();

        // Moves the pivot to (centerX, centerY) rather than the view's top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }

    /**
     * @see android.view.animation.Animation#initialize(int, int, int, int)
     */
    @Override
    public final void initialize(int width, int height, int parentWidth, int parentHeight)
    {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }
}
