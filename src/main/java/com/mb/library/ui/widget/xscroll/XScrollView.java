/*
 * Wraps one content view between a hidden header spinner and a hidden footer spinner inside the
 * ScrollView. onTouchEvent tracks a downward pull that starts at scroll position 0 and, on release
 * beyond pullThreshold, runs autoRefresh. onScrollChanged fires load-more when a downward scroll
 * reaches the bottom. The refreshing and loading flags stop repeat calls until the caller invokes
 * stopRefresh or stopLoadMore, which also hide the spinners again.
 */
package com.mb.library.ui.widget.xscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

/**
 * A scroll view around one content view (setView) that refreshes and loads more: pulling it down
 * from its top past a threshold calls onRefresh, scrolling to its end calls onLoadMore. Each is on
 * only while enabled, and runs once until stopRefresh or stopLoadMore ends it.
 */
public class XScrollView extends ScrollView {

    public interface IXScrollViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Shown while a refresh is running and hidden by stopRefresh.
     */
    private final ProgressBar header;
    private final FrameLayout content;
    /**
     * Shown while more items are loading and hidden by stopLoadMore.
     */
    private final ProgressBar footer;
    /**
     * 60dp in pixels: at density 3 a pull must travel 180 px.
     */
    private final float pullThreshold;
    private IXScrollViewListener listener;
    private boolean pullRefreshEnable;
    private boolean pullLoadEnable;
    /**
     * Set by autoRefresh and cleared only by stopRefresh, so a second pull has no effect until
     * then.
     */
    private boolean refreshing;
    private boolean loading;
    /**
     * Y where a pull began at the top, or -1 when no pull is being tracked.
     */
    private float downY = -1;

    public XScrollView(Context context) {
        this(context, null);
    }

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullThreshold = 60 * context.getResources().getDisplayMetrics().density;
        // The ScrollView's single child, a vertical stack of header, content and footer;
        // onScrollChanged measures its height.
        LinearLayout inner = new LinearLayout(context);
        inner.setOrientation(LinearLayout.VERTICAL);
        header = new ProgressBar(context);
        header.setVisibility(GONE);
        content = new FrameLayout(context);
        footer = new ProgressBar(context);
        footer.setVisibility(GONE);
        inner.addView(header, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inner.addView(content, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inner.addView(footer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(inner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setView(View view) {
        // Replaces any earlier content view instead of stacking a second one.
        content.removeAllViews();
        content.addView(view);
    }

    public void setIXScrollViewListener(IXScrollViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    /** Refreshes as if the user had pulled. */
    public void autoRefresh() {
        // Skipped while disabled or while a refresh is already running, so the listener is not
        // called twice.
        if (!pullRefreshEnable || refreshing) {
            return;
        }
        refreshing = true;
        header.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void stopRefresh() {
        // Only ends the refresh state; the listener is not called again.
        refreshing = false;
        header.setVisibility(GONE);
    }

    public void stopLoadMore() {
        loading = false;
        footer.setVisibility(GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A pull is only tracked if the view is already at the top when the finger goes
                // down.
                downY = getScrollY() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // A gesture that scrolls back up to the top starts tracking at that point, so only
                // the distance pulled after reaching the top counts.
                if (downY < 0 && getScrollY() == 0) {
                    downY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Example: the pull starts at y 100 and ends at 300, giving 200 px; with a 180 px
                // threshold this refreshes.
                if (downY >= 0 && getScrollY() == 0 && ev.getY() - downY >= pullThreshold) {
                    autoRefresh();
                }
                downY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                break;
        }
        // The ScrollView still handles every event, so tracking a pull does not stop normal
        // scrolling.
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View inner = getChildAt(0);
        // Fires only on downward scrolling, when the bottom edge reaches the stack's end. For
        // example, with a stack of 2000 and a view of 800, a scroll to t = 1200 triggers it, once,
        // until stopLoadMore.
        if (t > oldt && pullLoadEnable && !loading && inner != null && t + getHeight() >= inner.getHeight()) {
            loading = true;
            footer.setVisibility(VISIBLE);
            if (listener != null) {
                listener.onLoadMore();
            }
        }
    }
}
