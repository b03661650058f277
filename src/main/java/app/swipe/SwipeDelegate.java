/*
 * Contract for a view that handles horizontal swipes. It takes MotionEvents, asks a SwipeCallback
 * which directions are allowed, reports open and animating state, and supplies animator update
 * listeners for a given translation.
 */
package app.swipe;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

public interface SwipeDelegate {

    boolean isOpen();

    void onTouchEvent(MotionEvent event);

    void setOffsets(int heightPixels, int left, int right);

    void setCallback(SwipeCallback callback);

    void setLocked(boolean locked);

    ValueAnimator.AnimatorUpdateListener getAnimatorUpdateListener(int translation);

    boolean isAnimating();

    @NonNull
    View getView();

    void attachChildren(PanelConfigurator editor, View activeView, View inactiveView);

    @NonNull
    View getContentView();
}
