/*
 * Reports each scroll position change to one optional listener, along with whether a finger drag
 * is in progress as tracked from touch events.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollview extends ScrollView {

    /**
     * Set on a move and cleared on up or cancel, so scrolls after the finger lifts, such as a fling,
     * report false.
     */
    public boolean touching = false;
    private OnScrollChangedListener listener;//定义监听接口

    public MyScrollview(Context context) {
        this(context, null);
    }

    public MyScrollview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyScrollview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX,
                                   int oldScrollY) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);

        // Only one listener is kept; setting another replaces it, and setting null stops the
        // callbacks.
        if (listener != null) {
            listener.onScrolled(touching, this, scrollX, scrollY, oldScrollX, oldScrollY);//回调
        }

    }

    public void setOnScrollChangedListener2(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only a move sets the flag, so a tap, or a down without movement, leaves it false.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            touching = true;
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            touching = false;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 回调接口
     */
    public interface OnScrollChangedListener {
        /**
         * user carries the touching flag at the time of the scroll; l and t are the new scroll x
         * and y, oldl and oldt the previous ones.
         */
        void onScrolled(Boolean user, ScrollView scrollView, int l, int t, int oldl, int oldt);
    }
}
