/*
 * A ViewPager whose own move handling is switched off. onTouchEvent consumes every ACTION_MOVE
 * without passing it to ViewPager, so a drag never pages it. canScroll makes RecyclerView children
 * always count as horizontally scrollable and InterceptHorizontalScrollView children never count,
 * and ViewPager uses that answer when deciding whether to take a drag from a child.
 * dispatchTouchEvent also records the gesture's direction in a static flag shared by every
 * instance.
 */
package com.draleren.expressnews.pribenex.main;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mb.library.ui.widget.InterceptHorizontalScrollView;

public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Touch-down point (x, y) and the latest point (x1, y1), used by dispatchTouchEvent to compare
     * horizontal and vertical travel.
     */
    float x = 0, y = 0, x1 = 0, y1 = 0;
    private static boolean isCanScroll = true;

    public static void setScanScroll(boolean CanScroll) {
        isCanScroll = CanScroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = ev.getX();
                y = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                x1 = ev.getX();
                y1 = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                x1 = ev.getX();
                y1 = ev.getY();
                break;
        }
        // The flag becomes false when horizontal travel exceeds vertical travel. For example, a
        // down at (100,100) followed by a move to (160,120) gives 60 > 20, so it is false.
        if (Math.abs(x - x1) > Math.abs(y - y1)) {
            isCanScroll = false;
        } else {
            isCanScroll = true;
        }

        return super.dispatchTouchEvent(ev);

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Returning true marks the move as handled but skips ViewPager's drag logic, so pages stay
        // put during a swipe.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }

        return super.onTouchEvent(ev);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {

        return v instanceof InterceptHorizontalScrollView ? false : (v instanceof RecyclerView ? true : super.canScroll(v, checkV, dx, x, y));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }
}
