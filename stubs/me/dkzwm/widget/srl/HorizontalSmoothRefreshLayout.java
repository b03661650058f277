// Stand-in for SmoothRefreshLayout (me.dkzwm.widget.srl), which the registry does not serve at the
// version tried (1.7.2.5): a horizontal pull layout written from its caller. Its content can be
// pulled past its start or end edge (unless refresh or load-more is disabled) and springs back when
// let go; a refresh or load-more is only performed where that is not disabled, and the caller here
// disables both.
package me.dkzwm.widget.srl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class HorizontalSmoothRefreshLayout extends FrameLayout {
    private boolean disableRefresh;
    private boolean disableLoadMore;
    private boolean disablePerformRefresh;
    private boolean disablePerformLoadMore;
    private boolean keepRefreshView;
    private OnRefreshListener listener;
    private final int touchSlop;
    private float downX;
    private boolean dragging;

    public HorizontalSmoothRefreshLayout(Context context) {
        this(context, null);
    }

    public HorizontalSmoothRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDisableRefresh(boolean disable) {
        disableRefresh = disable;
    }

    public void setDisableLoadMore(boolean disable) {
        disableLoadMore = disable;
    }

    public void setDisablePerformRefresh(boolean disable) {
        disablePerformRefresh = disable;
    }

    public void setDisablePerformLoadMore(boolean disable) {
        disablePerformLoadMore = disable;
    }

    /**
     * The flag is stored but never read, so no refresh view is kept, unlike SmoothRefreshLayout,
     * where it holds the header in place while refreshing.
     */
    public void setEnableKeepRefreshView(boolean enable) {
        keepRefreshView = enable;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && content != null) {
            float dx = ev.getX() - downX;
            boolean atStart = dx > touchSlop && !disableRefresh && !content.canScrollHorizontally(-1);
            boolean atEnd = dx < -touchSlop && !disableLoadMore && !content.canScrollHorizontally(1);
            if (atStart || atEnd) {
                dragging = true;
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (!dragging || content == null) {
            return super.onTouchEvent(ev);
        }
        float dx = (ev.getX() - downX) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(dx);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                content.animate().translationX(0).setDuration(200).start();
                // Any release after a drag past the touch slop fires the callback, however short
                // the pull, unlike SmoothRefreshLayout, which triggers only past its trigger
                // offset and then stays refreshing until completed.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
                    if (dx > 0 && !disablePerformRefresh) {
                        listener.onRefreshing();
                    } else if (dx < 0 && !disablePerformLoadMore) {
                        listener.onLoadingMore();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    public interface OnRefreshListener {
        void onRefreshing();

        void onLoadingMore();
    }
}
