package com.mb.library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 描述 : 解决同一页面中同一水平滚动方向的两层滚动容器间的冲突问题
 */
public class InterceptHorizontalScrollView extends HorizontalScrollView {

    private static final String TAG = InterceptHorizontalScrollView.class
            .getSimpleName();

    float lastX, lastY;
    int scrollX, scrollY;
    float downX, downY;
    /**
     * Releases or locks the parent's intercept on each move, so an outer horizontal container can
     * take over only when this view cannot scroll further.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View childView = getChildAt(0);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                scrollX = getScrollX();
                scrollY = getScrollY();
                break;
            case MotionEvent.ACTION_MOVE:
                lastX = ev.getX();
                lastY = ev.getY();
                scrollX = getScrollX();
                scrollY = getScrollY();
                // Squared distance from the down point; 25 means a move of more than 5 px in any
                // direction.
                if (Math.pow(downX - lastX, 2) + Math.pow(downY - lastY, 2) > 25) {
                    if (childView != null) {
                        // The parent may intercept when the child is within 5 px of this view's
                        // width, or when the view is within 5 px of its left or right end. The left
                        // end frees the parent unless the drag goes mostly leftward, the right end
                        // unless it goes mostly rightward, so the content can scroll back from an end.
                        if (Math.abs(childView.getMeasuredWidth() - getWidth()) < 5) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        } else if (Math.abs(scrollX) < 5 && downX - lastX <= Math.abs(downY - lastY)) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        } else if (Math.abs(childView.getMeasuredWidth() - scrollX - getWidth()) < 5 && lastX - downX <= Math.abs(downY - lastY)) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        } else {
                            // In the middle of the content, keep the parent from stealing the
                            // drag.
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                lastX = ev.getX();
                lastY = ev.getY();
                scrollX = getScrollX();
                scrollY = getScrollY();
                // Each gesture ends with the parent allowed to intercept again.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public InterceptHorizontalScrollView(Context context) {
        super(context);
    }

    public InterceptHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
