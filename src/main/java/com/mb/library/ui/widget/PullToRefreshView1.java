/*
 * Adds pull-to-refresh to a plain vertical LinearLayout. The header text goes in as the first
 * child, and the footer spinner goes after the inflated children. onInterceptTouchEvent takes over
 * a drag once it passes the touch slop while the inner list can scroll no further in that
 * direction. onTouchEvent then fires the matching listener on release if the drag covered at least
 * 60dp. The two refreshing flags make the layout ignore new pulls until the screen calls
 * onHeaderRefreshComplete or onFooterRefreshComplete.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A vertical layout around a list: pulling the list down from its top past a threshold asks the
 * header listener to refresh, pushing it up from its end asks the footer listener for more. The
 * header shows when the list was last updated; the screens end each state with
 * onHeaderRefreshComplete and onFooterRefreshComplete.
 */
public class PullToRefreshView1 extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView1 view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView1 view);
    }

    private final TextView headerView;
    private final ProgressBar footerView;
    private final int touchSlop;
    private final float pullThreshold;
    private OnHeaderRefreshListener headerListener;
    private OnFooterRefreshListener footerListener;
    private boolean headerRefreshing;
    private boolean footerRefreshing;
    /**
     * Y of the current gesture's ACTION_DOWN; both handlers measure the drag distance from it.
     */
    private float downY;
    /**
     * Set to 1 for a pull down to the header, -1 for a pull up to the footer, and 0 when no pull
     * is in progress.
     */
    private int pullDirection;

    public PullToRefreshView1(Context context) {
        this(context, null);
    }

    public PullToRefreshView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A 60dp release distance, e.g. 120px at density 2.
        pullThreshold = 60 * context.getResources().getDisplayMetrics().density;
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setVisibility(GONE);
        // Inserted at index 0 so the header stays above any children inflated later.
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footerView = new ProgressBar(context);
        footerView.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Appended after the inflated children so the footer sits below the list. This runs only
        // when the layout is inflated from XML.
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerListener = listener;
    }

    /** The "updated at" line of the header. */
    public void setLastUpdated(CharSequence lastUpdated) {
        headerView.setText(lastUpdated);
    }

    public void onHeaderRefreshComplete(CharSequence lastUpdated) {
        setLastUpdated(lastUpdated);
        headerRefreshing = false;
        // Hiding the header and clearing the flag lets the next pull down be intercepted again.
        headerView.setVisibility(GONE);
    }

    public void onFooterRefreshComplete() {
        footerRefreshing = false;
        footerView.setVisibility(GONE);
    }

    /** The list inside: the first child that is neither header nor footer. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            // Each new gesture starts with no direction; the list keeps the events until a MOVE
            // qualifies.
            pullDirection = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !headerRefreshing && !footerRefreshing) {
            View content = content();
            float dy = ev.getY() - downY;
            // canScrollVertically(-1) being false means the list is at its top. A missing list
            // still allows the header pull, but the footer pull below needs a list that cannot
            // scroll further down.
            if (dy > touchSlop && headerListener != null && (content == null || !content.canScrollVertically(-1))) {
                pullDirection = 1;
            } else if (dy < -touchSlop && footerListener != null && content != null && !content.canScrollVertically(1)) {
                pullDirection = -1;
            }
            // Returning true takes the gesture from the list, which then receives ACTION_CANCEL,
            // and the later events come to onTouchEvent.
            return pullDirection != 0;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without a pull in progress, the plain LinearLayout handling applies.
        if (pullDirection == 0) {
            return super.onTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY;
            // With downY 100 and release at 230 on density 2, dy 130 >= 120 triggers a refresh. A
            // release at 210 (dy 110) does nothing, and the header stays hidden.
            if (pullDirection > 0 && dy >= pullThreshold) {
                // The flag stays set until onHeaderRefreshComplete, and in the meantime
                // onInterceptTouchEvent ignores moves.
                headerRefreshing = true;
                headerView.setVisibility(VISIBLE);
                headerListener.onHeaderRefresh(this);
            } else if (pullDirection < 0 && -dy >= pullThreshold) {
                footerRefreshing = true;
                footerView.setVisibility(VISIBLE);
                footerListener.onFooterRefresh(this);
            }
            pullDirection = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            pullDirection = 0;
        }
        // Consuming every event keeps the rest of the gesture, up to UP or CANCEL, coming here.
        return true;
    }
}
