package com.mb.library.ui.slideback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import app.callback3.ActionHandler;

/**
 * A horizontal RecyclerView inside a screen that slides back: while a finger is on it, its
 * parents don't take the touch, and the touch listener hears onPrimary() when a touch starts and
 * onSecondary() when it ends.
 */
public class SlideBackCompatibleRecyclerView extends RecyclerView {
    private ActionHandler touchListener;

    public SlideBackCompatibleRecyclerView(Context context) {
        super(context);
    }

    public SlideBackCompatibleRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideBackCompatibleRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSlideBackCompatibleViewTouchListener(ActionHandler listener) {
        touchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (touchListener != null) {
                    touchListener.onPrimary();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchListener != null) {
                    touchListener.onSecondary();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
