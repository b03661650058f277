package com.draleren.expressnews.photo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import uk.co.senab.photoview.PhotoView;

/**
 * A zoomable photo that also reports each touch event, with how far the finger moved since the
 * previous one, to a listener (the image preview closes on an upward swipe). Zoom and taps work as
 * in PhotoView: the events still go to it.
 */
public class SwipePhotoView extends PhotoView {

    /** Each touch event on the photo, with the move since the previous event (0 on a down). */
    public interface OnPhotoTouchListener {
        void onPhotoTouch(MotionEvent ev, float dx, float dy);
    }

    private OnPhotoTouchListener photoTouchListener;
    private float lastX;
    private float lastY;

    public SwipePhotoView(Context context) {
        super(context);
    }

    public SwipePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipePhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnPhotoTouchListener(OnPhotoTouchListener listener) {
        photoTouchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (photoTouchListener != null) {
            float dx = 0f;
            float dy = 0f;
            if (ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
                dx = ev.getRawX() - lastX;
                dy = ev.getRawY() - lastY;
            }
            lastX = ev.getRawX();
            lastY = ev.getRawY();
            photoTouchListener.onPhotoTouch(ev, dx, dy);
        }
        return super.dispatchTouchEvent(ev);
    }
}
