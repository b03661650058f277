// Stand-in for the StickHeaderLayout library (com.sys.blackcat.stickheaderlayout), which the registry does not serve.
// A working layout written from its callers (CompatStickHeaderLayout, TagDetailActivity): a vertical layout whose
// first child is a header and whose last child is the content; dragging up first scrolls the header away (the content
// then sticks at the top), dragging down brings it back once the listener says the content is at its top
// (isReadyForPull). The listener hears each scroll offset and when a drag starts and stops.
package com.sys.blackcat.stickheaderlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class StickHeaderLayout extends LinearLayout {

    private IpmlScrollChangListener scrollListener;
    private final int touchSlop;
    private float lastY;
    private float downY;
    private boolean dragging;

    public StickHeaderLayout(Context context) {
        this(context, null);
    }

    public StickHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickHeaderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setScroll(IpmlScrollChangListener listener) {
        scrollListener = listener;
    }

    /** How far the header can scroll away: its height (0 with no header). */
    public int getMaxScrollY() {
        if (getChildCount() < 2) {
            return 0;
        }
        View header = getChildAt(0);
        return header.getVisibility() == GONE ? 0 : header.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The content gets the whole height, so once the header is scrolled away it fills the layout.
        if (getChildCount() >= 2 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            View content = getChildAt(getChildCount() - 1);
            int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
            content.measure(MeasureSpec.makeMeasureSpec(content.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY));
            setMeasuredDimension(getMeasuredWidth(), MeasureSpec.getSize(heightMeasureSpec));
        }
    }

    private boolean contentAtTop() {
        return scrollListener == null || scrollListener.isReadyForPull();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop) {
                    // Up while the header shows, or down while it is (partly) away and the content is at its top.
                    boolean up = dy < 0 && getScrollY() < getMaxScrollY();
                    boolean down = dy > 0 && getScrollY() > 0 && contentAtTop();
                    if (up || down) {
                        startDrag(ev.getY());
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void startDrag(float y) {
        dragging = true;
        lastY = y;
        if (scrollListener != null) {
            scrollListener.onStartScroll();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDrag(ev.getY());
                }
                int delta = (int) (lastY - ev.getY());
                lastY = ev.getY();
                scrollTo(0, getScrollY() + delta);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (scrollListener != null) {
                        scrollListener.onStopScroll();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, Math.max(0, Math.min(y, getMaxScrollY())));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChange(l, t);
        }
    }
}
