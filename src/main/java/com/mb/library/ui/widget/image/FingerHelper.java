package com.mb.library.ui.widget.image;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The frame of a full-screen picture that closes when the picture is dragged down or up: while
 * dragging, the picture follows the finger and the listener hears the drag distance (for its
 * scale) and its share of the height; let go past a quarter of the height and the activity
 * closes, else the picture springs back. Single-finger vertical drags only, so zoom and paging
 * stay with the picture and the pager.
 */
public class FingerHelper extends FrameLayout {

    public interface OnAlphaChangeListener {
        /** The drag distance in pixels (negative upwards). */
        void onAlphaChanged(float alpha);

        /** The drag distance as a share of the height, 0 to 1. */
        void onScrollChanged(float scrollPercent);
    }

    private final int touchSlop;
    private OnAlphaChangeListener listener;
    private float downX;
    private float downY;
    private boolean dragging;

    public FingerHelper(Context context) {
        this(context, null);
    }

    public FingerHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnAlphaChangeListener(OnAlphaChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getPointerCount() > 1) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getRawX() - downX);
                float dy = Math.abs(ev.getRawY() - downY);
                if (dy > touchSlop && dy > dx * 2) {
                    dragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging || content == null) {
                    return true;
                }
                float offset = event.getRawY() - downY;
                content.setTranslationY(offset);
                notifyDrag(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && content != null) {
                    float distance = content.getTranslationY();
                    if (Math.abs(distance) > getHeight() / 4f && getContext() instanceof Activity) {
                        ((Activity) getContext()).finish();
                    } else {
                        content.animate().translationY(0).setDuration(150).start();
                        notifyDrag(0);
                    }
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void notifyDrag(float offset) {
        if (listener == null) {
            return;
        }
        listener.onAlphaChanged(offset);
        listener.onScrollChanged(getHeight() > 0 ? Math.min(1f, Math.abs(offset) / getHeight()) : 0f);
    }
}
