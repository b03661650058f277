// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which the registry does not serve.
// A working refresh layout written from its callers: it holds one content view; pulling the content
// down from its top past a threshold starts a refresh (the refresh listener is called), and reaching
// the end of the content starts a load-more (the load-more listener is called) while load-more is on
// and there is more data. The finish calls end those states. Its footer (a RefreshFooter among its
// children, or beside it in its parent) shows the loading and the end of the data.
// As the real one, it takes its children as header, content and footer (the content is the scrolling
// view, else the middle of three or the first of two; those before it are the header, after it the
// footer): the header lies above the top edge, out of sight until a pull draws it in, and a shown
// footer lies under the content, which is made that much shorter, never over the rows.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private RefreshState state = RefreshState.None;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    /**
     * Load-more is on from the start here; in SmartRefreshLayout 1.x it starts off and is turned
     * on when a load-more listener is set, unless it was set by hand, which setOnLoadMoreListener
     * here does not do.
     */
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private boolean noMoreData;
    private final int touchSlop;
    private final float pullThreshold;
    private float downY;
    private boolean dragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullThreshold = 60 * context.getResources().getDisplayMetrics().density;
    }

    private int contentIndex() {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v instanceof androidx.core.view.ScrollingView || v instanceof android.widget.AbsListView
                    || v instanceof android.widget.ScrollView || v instanceof android.webkit.WebView
                    || v instanceof androidx.core.view.NestedScrollingChild) {
                return i;
            }
        }
        return getChildCount() == 3 ? 1 : 0;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(contentIndex()) : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int footers = 0;
        for (int i = contentIndex() + 1; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v.getVisibility() != GONE) {
                MarginLayoutParams lp = (MarginLayoutParams) v.getLayoutParams();
                footers += v.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            }
        }
        View content = content();
        if (footers > 0 && content != null && content.getVisibility() != GONE) {
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) { // wrapping: the footers go under the whole content
                setMeasuredDimension(getMeasuredWidth(), resolveSize(getMeasuredHeight() + footers, heightMeasureSpec));
            }
            measureChildWithMargins(content, widthMeasureSpec, 0,
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY), footers);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int index = contentIndex();
        View content = content();
        int y = content == null || content.getVisibility() == GONE ? getPaddingTop()
                : content.getBottom() + ((MarginLayoutParams) content.getLayoutParams()).bottomMargin;
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (i < index) {
                v.layout(v.getLeft(), getPaddingTop() - v.getMeasuredHeight(), v.getRight(), getPaddingTop());
            } else if (i > index && v.getVisibility() != GONE) {
                MarginLayoutParams lp = (MarginLayoutParams) v.getLayoutParams();
                v.layout(v.getLeft(), y + lp.topMargin, v.getRight(), y + lp.topMargin + v.getMeasuredHeight());
                y += lp.topMargin + v.getMeasuredHeight() + lp.bottomMargin;
            }
        }
    }

    /** The pull moves the content down and draws the header in after it. */
    private void pullTo(float pulled) {
        for (int i = 0; i <= contentIndex() && i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(pulled);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        watchContentEnd();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        watchContentEnd();
    }

    private void watchContentEnd() {
        View content = content();
        if (content != null) {
            content.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
                if (y != oldY && !v.canScrollVertically(1) && enableAutoLoadMore) { // a scroll, not a layout (a list's layout reports 0,0)
                    startLoadMore();
                }
            });
        }
    }

    // As the real one (a nested-scrolling parent), a drag past the end of the content starts a load-more,
    // also where the content is too short to scroll; the scroll is passed on to the parents as before.
    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return (axes & SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        super.onNestedScrollAccepted(child, target, axes);
        setNestedScrollingEnabled(true);
        startNestedScroll(axes);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (dyUnconsumed > 0 && enableAutoLoadMore) {
            startLoadMore();
        }
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    public void onStopNestedScroll(View child) {
        super.onStopNestedScroll(child);
        stopNestedScroll();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && enableRefresh && state == RefreshState.None
                        && (content == null || !content.canScrollVertically(-1))) {
                    dragging = true;
                    return true;
                }
                if (dy < -touchSlop && content != null && !content.canScrollVertically(1)) {
                    startLoadMore();
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        float pulled = Math.max(0, ev.getY() - downY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                pullTo(pulled);
                state = pulled >= pullThreshold ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // The content springs back at once on release, so the header is out of sight again
                // while refreshing; the real layout holds the header open at its height until the
                // refresh is finished.
                pullTo(0);
                if (state == RefreshState.ReleaseToRefresh && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    state = RefreshState.None;
                    startRefresh();
                } else {
                    state = RefreshState.None;
                }
                return true;
            default:
                return true;
        }
    }

    private void startRefresh() {
        if (state.isOpening()) {
            return;
        }
        state = RefreshState.Refreshing;
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        if (!enableLoadMore || noMoreData || state != RefreshState.None) {
            return;
        }
        state = RefreshState.Loading;
        showFooter();
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    /** The footer: a RefreshFooter among the children, else beside this layout in its parent. */
    private RefreshFooter footer() {
        ViewGroup[] places = {this, getParent() instanceof ViewGroup ? (ViewGroup) getParent() : null};
        for (ViewGroup place : places) {
            for (int i = 0; place != null && i < place.getChildCount(); i++) {
                if (place.getChildAt(i) instanceof RefreshFooter) {
                    return (RefreshFooter) place.getChildAt(i);
                }
            }
        }
        return null;
    }

    private void showFooter() {
        RefreshFooter footer = footer();
        if (footer != null) {
            footer.setNoMoreData(noMoreData && enableLoadMore); // as the real one, no footer while load-more is off
            footer.onLoading(state == RefreshState.Loading);
        }
    }

    private void later(int delayed, Runnable action) {
        if (delayed > 0) {
            postDelayed(action, delayed);
        } else {
            action.run();
        }
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        showFooter();
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        showFooter();
        return this;
    }

    @Override
    public SmartRefreshLayout resetNoMoreData() {
        return setNoMoreData(false);
    }

    public boolean isEnableLoadMore() {
        return enableLoadMore;
    }

    public boolean isNoMoreData() {
        return noMoreData;
    }

    @Override
    public boolean autoRefresh() {
        return autoRefresh(0);
    }

    @Override
    public boolean autoRefresh(int delayed) {
        if (state != RefreshState.None || !enableRefresh) {
            return false;
        }
        // Only the refresh listener is called, after the delay; no header is animated into view as
        // the real layout does on an auto refresh.
        later(delayed, this::startRefresh);
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        boolean can = state == RefreshState.None && enableLoadMore && !noMoreData;
        startLoadMore();
        return can;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        // The success flag is ignored here and the state just goes back to None; the real layout
        // hands it to the header to show a success or a failure.
        return finishRefresh(0);
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        later(delayed, () -> {
            // The state goes straight back to None, at once or after the delay, with no header to
            // close; the real layout passes through RefreshFinish while its header animates shut.
            if (state == RefreshState.Refreshing || state == RefreshState.RefreshFinish) {
                state = RefreshState.None;
            }
        });
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(0, true, noMoreData);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed) {
        return finishLoadMore(delayed, true, noMoreData);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0, success, noMoreData);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed, boolean success, boolean noMoreData) {
        // The success argument is never read here; the real layout hands it to the footer's finish
        // so it can show a failed load.
        later(delayed, () -> {
            if (state == RefreshState.Loading || state == RefreshState.LoadFinish) {
                state = RefreshState.None;
            }
            this.noMoreData = noMoreData;
            showFooter();
        });
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(0, true, true);
    }

    @Override
    public SmartRefreshLayout closeHeaderOrFooter() {
        if (state == RefreshState.Refreshing) {
            finishRefresh();
        } else if (state == RefreshState.Loading) {
            finishLoadMore();
        }
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return state == RefreshState.Refreshing;
    }

    @Override
    public boolean isLoading() {
        return state == RefreshState.Loading;
    }
}
