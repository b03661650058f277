package com.mb.library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mb.library.ui.core.internal.LoadingLayout;

/**
 * A view that the user pulls down (from the top of its content) to refresh: a header with the
 * loading layout sits above the refreshable view and follows the finger; let go once the header
 * is all shown and the refresh listener's onRefresh (or the second listener's onPullDownToRefresh)
 * runs while the header spins, until onRefreshComplete. Pulling up at the end of the content,
 * where the mode allows it, asks for more (onLoadMore / onPullUpToRefresh) until
 * onLoadMoreComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        PULL_DOWN_TO_REFRESH, PULL_UP_TO_REFRESH, BOTH, DISABLED;

        public boolean canPullDown() {
            return this == PULL_DOWN_TO_REFRESH || this == BOTH;
        }

        public boolean canPullUp() {
            return this == PULL_UP_TO_REFRESH || this == BOTH;
        }
    }

    /** The same modes, under the name the list screens and their footers use. */
    public enum RefreshMode {
        PULL_DOWN_TO_REFRESH, PULL_UP_TO_REFRESH, BOTH, DISABLED;

        public Mode toMode() {
            return Mode.valueOf(name());
        }
    }

    public interface OnRefreshListener {
        /** Pulled down and let go: load the first page again. */
        void onRefresh();

        /** At the end of the content: load the next page. */
        void onLoadMore();

        /** The screen asks for a refresh by itself (not pulled). */
        void onAutoRefresh();

        default void onPullDownToRefresh() {
        }

        default void onPullUpToRefresh() {
        }
    }

    public interface OnRefreshListener2 {
        void onPullDownToRefresh();

        void onPullUpToRefresh();
    }

    private static final float FRICTION = 2.0f;

    protected final T refreshableView;
    private final LoadingLayout headerLayout;
    private Mode mode = Mode.PULL_DOWN_TO_REFRESH;
    private OnRefreshListener refreshListener;
    private OnRefreshListener2 refreshListener2;
    private final int touchSlop;
    private int headerHeight;
    private float initialY;
    private float lastY;
    private boolean dragging;
    private boolean refreshing;
    private boolean loadingMore;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerLayout = new LoadingLayout(context, Mode.PULL_DOWN_TO_REFRESH, null);
        addView(headerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /** Makes the view that holds the content (a ListView, a GridView...). */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the content shows its first row at the top, so a pull down starts a refresh. */
    protected abstract boolean isReadyForPullDown();

    /** Whether the content shows its last row, so a pull up asks for more. */
    protected abstract boolean isReadyForPullUp();

    public final T getRefreshableView() {
        return refreshableView;
    }

    /** The header, to change its labels. */
    public LoadingLayout getLoadingLayoutProxy() {
        return headerLayout;
    }

    public LoadingLayout getHeaderLayout() {
        return headerLayout;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode == null ? Mode.DISABLED : mode;
    }

    public void setMode(RefreshMode mode) {
        setMode(mode == null ? Mode.DISABLED : mode.toMode());
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2 listener) {
        refreshListener2 = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /** Shows the header spinning and tells the listener, as a pull would. */
    public void setRefreshing() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        setHeaderOffset(measuredHeaderHeight());
        headerLayout.refreshing();
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
        if (refreshListener2 != null) {
            refreshListener2.onPullDownToRefresh();
        }
    }

    /** The older screens' names: the header spins without telling the listener (the screen loads by itself), then stops. */
    public void setAutoRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        setHeaderOffset(measuredHeaderHeight());
        headerLayout.refreshing();
    }

    public void stopAutoRefersh() {
        onRefreshComplete();
    }

    public void stopAutoLoadMore() {
        onLoadMoreComplete();
    }

    public void onRefreshComplete() {
        refreshing = false;
        loadingMore = false;
        headerLayout.reset();
        setHeaderOffset(0);
    }

    public void onLoadMoreComplete() {
        loadingMore = false;
    }

    /** The content reached its end: asks the listener for more, once until onLoadMoreComplete. */
    protected void onReachEnd() {
        if (!mode.canPullUp() || loadingMore || refreshing) {
            return;
        }
        loadingMore = true;
        if (refreshListener != null) {
            refreshListener.onLoadMore();
        }
        if (refreshListener2 != null) {
            refreshListener2.onPullUpToRefresh();
        }
    }

    private int measuredHeaderHeight() {
        if (headerHeight <= 0) {
            headerLayout.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 1), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            headerHeight = headerLayout.getMeasuredHeight();
        }
        return headerHeight;
    }

    /** How much of the header shows: 0 hides it. */
    private void setHeaderOffset(int shown) {
        LayoutParams lp = (LayoutParams) headerLayout.getLayoutParams();
        lp.topMargin = shown - measuredHeaderHeight();
        headerLayout.setLayoutParams(lp);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (headerHeight <= 0 && headerLayout.getMeasuredHeight() > 0) {
            headerHeight = headerLayout.getMeasuredHeight();
            if (!refreshing && !dragging) {
                LayoutParams lp = (LayoutParams) headerLayout.getLayoutParams();
                lp.topMargin = -headerHeight;
                headerLayout.setLayoutParams(lp);
            }
        }
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mode.canPullDown() || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - initialY;
                if (dy > touchSlop && isReadyForPullDown()) {
                    lastY = event.getY();
                    dragging = true;
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                lastY = event.getY();
                int shown = (int) Math.max(0, (lastY - initialY) / FRICTION);
                setHeaderOffset(shown);
                int height = measuredHeaderHeight();
                headerLayout.onPullY(height > 0 ? Math.min(1f, shown / (float) height) : 0f);
                if (shown >= height) {
                    headerLayout.releaseToRefresh();
                } else {
                    headerLayout.pullToRefresh();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                dragging = false;
                int shown = (int) Math.max(0, (lastY - initialY) / FRICTION);
                if (shown >= measuredHeaderHeight() && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    setRefreshing();
                } else {
                    headerLayout.reset();
                    setHeaderOffset(0);
                }
                return true;
            }
            default:
                return true;
        }
    }
}
