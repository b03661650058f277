package com.mb.library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 描述 : 外层的ViewPager，用户解决连环画组图嵌套滑动的问题
 */
public class ParentViewPager extends ViewPager {

    private ViewPager picturePager;

    public ParentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParentViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int y = (int) ev.getRawY();
                int x = (int) ev.getRawX();
                int[] vPos = new int[2];
                if (picturePager != null) {
                    picturePager.getLocationOnScreen(vPos);
                    final int vCount = picturePager.getAdapter() == null ? 0 : picturePager.getAdapter().getCount();
                    final int bottom = vPos[1] + picturePager.getHeight();
                    // Applies only on the first page, for touches above the inner pager's bottom,
                    // when the inner pager has more than one page.
                    if (vCount > 1 && y < bottom && getCurrentItem() == 0) {
                        // On the inner pager's last page, this pager intercepts only touches past
                        // three quarters of its width. Elsewhere it leaves the touch alone unless
                        // it falls within 10 px of the right edge.
                        if (picturePager.getCurrentItem() == vCount - 1)
                            return x > picturePager.getWidth() * 3 / 4;
                        else if (x < getWidth() - 10)
                            return false;
                    }
                }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Without a picture pager, interception is left to ViewPager.
     */
    public void setPicturePager(ViewPager picturePager) {
        this.picturePager = picturePager;
    }
}
