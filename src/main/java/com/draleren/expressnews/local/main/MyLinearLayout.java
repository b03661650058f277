package com.draleren.expressnews.local.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.mb.library.ui.core.internal.ViewPagerTouchEventListener;

/**
 * The body of the local home's post and "may you like" grids: a LinearLayout that hands every touch
 * to its listener first, so that the pager around it can tell a swipe inside the grid.
 */
public class MyLinearLayout extends LinearLayout {
    private ViewPagerTouchEventListener touchListener;

    public MyLinearLayout(Context context) {
        super(context);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPagerTouchEventListener(ViewPagerTouchEventListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchListener != null) {
            touchListener.getDispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
