package com.mb.library.ui.slideback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager inside a screen that slides back: it keeps its swipes from the slide-back gesture,
 * and its swiping can be turned off (setEnableScroll(false)).
 */
public class SlideBackCompatibleViewPager extends ViewPager {
    private boolean enableScroll = true;

    public SlideBackCompatibleViewPager(Context context) {
        super(context);
    }

    public SlideBackCompatibleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableScroll(boolean enableScroll) {
        this.enableScroll = enableScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableScroll) {
            return false;
        }
        // Past the first page a swipe belongs to the pager, not to the slide-back layout.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && getCurrentItem() > 0 && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return enableScroll && super.onTouchEvent(ev);
    }
}
