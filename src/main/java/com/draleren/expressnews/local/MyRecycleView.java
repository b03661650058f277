package com.draleren.expressnews.local;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.core.internal.ViewPagerTouchEventListener;

/**
 * A horizontal list inside a pager (the bf home's hot stores, the local post header): it hands
 * every touch to its listener first, so that the pager around it can tell a swipe inside the list.
 */
public class MyRecycleView extends RecyclerView {
    private ViewPagerTouchEventListener touchListener;

    public MyRecycleView(Context context) {
        super(context);
    }

    public MyRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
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
