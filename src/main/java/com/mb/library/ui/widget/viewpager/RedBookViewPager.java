package com.mb.library.ui.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.callback.TouchEventCallback;

/**
 * A pager whose height follows its pages: the adapter gives each page's size (width and height),
 * the pager scales it to its own width, and while the user drags between two pages of different
 * heights the height moves from one to the other. Dragging can be turned off; every touch is also
 * handed to the touch listener.
 */
public class RedBookViewPager extends ViewPager {

    /** What the pager asks of its pages: their size, written into outSize (width, height). */
    public static abstract class RedBookBaseAdapter extends PagerAdapter {
        public abstract void fillPageSize(int position, int[] outSize);
    }

    private boolean scrollEnabled = true;
    private TouchEventCallback touchListener;
    private int scrollPosition;
    private float scrollOffset;

    public RedBookViewPager(Context context) {
        this(context, null);
    }

    public RedBookViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                scrollPosition = position;
                scrollOffset = positionOffset;
                requestLayout();
            }
        });
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    public void setViewPagerTouchEventListener(TouchEventCallback touchListener) {
        this.touchListener = touchListener;
    }

    /** With caching on, every page is kept, so the first and the last stay ready at the ends. */
    public void setBoundaryCaching(boolean caching) {
        PagerAdapter adapter = getAdapter();
        setOffscreenPageLimit(caching && adapter != null ? Math.max(1, adapter.getCount()) : 1);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        scrollPosition = 0;
        scrollOffset = 0;
        super.setAdapter(adapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        PagerAdapter adapter = getAdapter();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (adapter instanceof RedBookBaseAdapter && width > 0 && adapter.getCount() > 0) {
            RedBookBaseAdapter pages = (RedBookBaseAdapter) adapter;
            int height = pageHeight(pages, scrollPosition, width);
            if (scrollOffset > 0 && scrollPosition + 1 < adapter.getCount()) {
                int next = pageHeight(pages, scrollPosition + 1, width);
                if (height > 0 && next > 0) {
                    height = Math.round(height + (next - height) * scrollOffset);
                }
            }
            if (height > 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private static int pageHeight(RedBookBaseAdapter adapter, int position, int width) {
        int[] size = new int[2];
        adapter.fillPageSize(position, size);
        if (size[0] <= 0 || size[1] <= 0) {
            return 0;
        }
        return Math.round((float) size[1] * width / size[0]);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchListener != null) {
            touchListener.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onTouchEvent(ev);
    }
}
