/*
 * Holds the target's state captured when the fingers lift and, on each frame of the return
 * animation, passes it with the animator to PinchZoom.updateFrame, which interpolates from those
 * values by the animated fraction. The fields are fixed at construction, so each instance serves a
 * single animation.
 */
package app.zoom;

import android.animation.ValueAnimator;

public final class ZoomUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final PinchZoom host;
    public final float startScaleY;
    public final float startScaleX;
    public final int startLeft;
    public final int startTop;
    public final int startOffsetX;
    public final int startOffsetY;
    public final float startAlpha;

    public ZoomUpdateListener(PinchZoom host, float startScaleY, float startScaleX, int startLeft, int startTop, int startOffsetX, int startOffsetY, float startAlpha) {
        this.host = host;
        this.startScaleY = startScaleY;
        this.startScaleX = startScaleX;
        this.startLeft = startLeft;
        this.startTop = startTop;
        this.startOffsetX = startOffsetX;
        this.startOffsetY = startOffsetY;
        this.startAlpha = startAlpha;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        PinchZoom.updateFrame(host, startScaleY, startScaleX, startLeft, startTop, startOffsetX, startOffsetY, startAlpha, animator);
    }
}
