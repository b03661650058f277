// Stand-in for MagicHeaderViewPager's pull-to-refresh (com.calravo.mhvp.integrated.ptr), which the
// registry does not serve. A vertical layout around one refreshable view with a loading header:
// pulling the view down from its top past a threshold and letting go starts a refresh (the listener's
// onPullDownToRefresh), pulling up at its end a load (onPullUpToRefresh); onRefreshComplete ends it.
package com.calravo.mhvp.integrated.ptr.pulltorefresh;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView header;
    private final LoadingLabels labels = new LoadingLabels();
    private OnRefreshListener2<T> listener;
    private final int touchSlop;
    private float downY;
    private boolean pulling;
    private boolean refreshing;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the view shows its first row at its top. */
    protected abstract boolean isReadyForPullStart();

    /** True when the view shows its last row at its bottom. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return labels;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!refreshing && Math.abs(dy) > touchSlop
                        && ((dy > 0 && isReadyForPullStart()) || (dy < 0 && isReadyForPullEnd()))) {
                    pulling = true;
                }
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getY() - downY;
        boolean far = Math.abs(dy) > touchSlop * 4;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The library slides its header (or footer, for a pull up) into view by the pulled
                // distance. This stub only shows or hides a text header, and shows nothing while
                // pulling up.
                header.setVisibility(dy > 0 ? VISIBLE : GONE);
                header.setText(far ? labels.release : labels.pull);
                return true;
            case MotionEvent.ACTION_UP:
                pulling = false;
                if (far) {
                    startRefresh(dy > 0);
                } else {
                    header.setVisibility(GONE);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                header.setVisibility(GONE);
                return true;
            default:
                return true;
        }
    }

    /** Starts a refresh as a pull would (down: the first page, up: the next one). */
    public void startRefresh(boolean pullDown) {
        refreshing = true;
        header.setVisibility(pullDown ? VISIBLE : GONE);
        header.setText(labels.refreshing);
        if (listener != null) {
            if (pullDown) {
                listener.onPullDownToRefresh(this);
            } else {
                listener.onPullUpToRefresh(this);
            }
        }
    }

    private final class LoadingLabels implements ILoadingLayout {
        /**
         * All three labels start empty here, while the library's loading layouts start with
         * default pull, release and refreshing texts, so the header shows blank text until the
         * setters are called.
         */
        CharSequence pull = "", release = "", refreshing = "";

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            pull = pullLabel;
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            refreshing = refreshingLabel;
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            release = releaseLabel;
        }

        /**
         * Ignores the label in this stub; the library's loading layout shows it as a second line
         * under the header text.
         */
        @Override
        public void setLastUpdatedLabel(CharSequence lastUpdatedLabel) {
        }

        @Override
        public void setLoadingDrawable(Drawable drawable) {
            header.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        @Override
        public void setTextTypeface(Typeface tf) {
            header.setTypeface(tf);
        }

        @Override
        public void setLoadTextColor(int textColor) {
            header.setTextColor(textColor);
        }

        @Override
        public void setHeaderLoadBg(int headerLoadBg) {
            header.setBackgroundColor(headerLoadBg);
        }
    }
}
