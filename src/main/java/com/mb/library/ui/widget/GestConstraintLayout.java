/*
 * A ConstraintLayout that passes touches to a GestureDetector and reports downward flings that are
 * not clearly horizontal to a FlingListener, always with direction value 3.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

public class GestConstraintLayout extends ConstraintLayout {
    private GestureDetector gestureDetector;
    private int flingThreshold = 10;
    private FlingListener flingListener;

    public GestConstraintLayout(Context context) {
        super(context);
        setGestureDetector(context);
    }

    public GestConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGestureDetector(context);
    }

    public GestConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGestureDetector(context);
    }

    private void setGestureDetector(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                int dx = (int) (e2.getX() - e1.getX());
                // A fling counts as horizontal, and is dropped, when it moved more than 10 px
                // sideways and its x speed beats its y speed. Otherwise any positive velocityY,
                // which is downward, reports direction 3: dx 4 with velocityY 900 reports.
                if (Math.abs(dx) > flingThreshold && Math.abs(velocityX) > Math.abs(velocityY)) {
                    return false;
                } else if (velocityY > 0) {
                    System.out.println("velocityY : " + velocityY);
                    if (flingListener != null) {
                        flingListener.onFlingDirection(3);
                    }
                }
                // Returns false in every case, so the detector never reports the fling as
                // consumed.
                return false;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The detector sees events on their way to the children; a true result here would route
        // the rest of the gesture to onTouchEvent.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Returning true keeps delivering the rest of any gesture that reaches this view, so the
        // detector sees it through to the fling.
        return true;
    }

    public void setOnFlingListener(FlingListener listener) {
        flingListener = listener;
    }

    @FunctionalInterface
    public interface FlingListener {
        void onFlingDirection(int pullDirection);
    }
}
