/*
 * A ScrollView that stretches a header view when the content is at the top and the user drags
 * down, then springs it back on release. setZoomView must be called before touches arrive while
 * zooming is enabled: it records the resting height and the layout params that the touch handler
 * resizes and that computeScroll animates back through a Scroller. Interception takes vertical
 * drags past the touch slop, so the stretch is computed in onTouchEvent. Scroll changes are
 * forwarded to an optional listener, offset by the combined header, title and local heights.
 */
package com.mb.library.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ScrollView;
import android.widget.Scroller;

import androidx.core.view.ViewCompat;

import com.belvonor.android.R;

import crash.ErrorReporter;

import app.util2.ScreenUtil;

/**
 * 局部放大ScrollView.
 */
public class PullToZoomView extends ScrollView {

    /**
     * 反正切进行缓动函数处理, 获取要缩放的高度
     */
    private static final Interpolator ZOOM_INTERPOLATOR = input -> arcTanEase(input);
    /**
     * 缩进高度
     */
    private int titleHeight = 0;
    /**
     * Activity自测高度
     */
    private int localHeight = 0;
    /**
     * 放大效果控件
     */
    private View zoomView;
    /**
     * 放大效果实际高度
     */
    private int zoomHeight;
    /**
     * 最大放大倍数
     */
    private float zoomFactor = 1.6f;
    /**
     * 在回弹动画中,可以设置回弹持续时长
     */
    private int animDuration = 500;
    /**
     * True while the header is taller than its resting height; it makes onTouchEvent consume
     * events instead of scrolling and triggers the spring-back on release.
     */
    private boolean zooming = false;
    /**
     * 滚动监听器
     */
    private ScrollListener scrollListener;
    private boolean zoomable = true;
    /**
     * 触屏操作正切能力
     */
    private int touchSlop;
    /**
     * MarginLayoutParams
     */
    private ViewGroup.MarginLayoutParams zoomParams;
    private float downX;
    private float downY;
    private int downScrollY;
    private Scroller scroller;
    /**
     * Sum of the zoom, title and local heights, recomputed on each scroll change only while a
     * listener is set.
     */
    private int gapHeight;

    public PullToZoomView(Context context) {
        this(context, null);
        init(context, null);
    }

    public PullToZoomView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.scrollViewStyle);
        init(context, attrs);
    }

    public PullToZoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.PullToZoomView);
            zoomFactor = array.getFloat(0, zoomFactor);
            array.recycle();
        }
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * For non-negative input this maps 0 to 0 and 1 to 0.5 and grows toward 1 without reaching it,
     * so the stretch approaches zoomHeight times zoomFactor but never exceeds it.
     */
    private static float arcTanEase(float input) {
        return (float) (2.0 * Math.atan(input) / Math.PI);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Each frame applies the scroller's current value as the header height until the animation
        // ends.
        if (scroller.computeScrollOffset()) {
            zoomParams.height = scroller.getCurrY();
            zoomView.setLayoutParams(zoomParams);
            postInvalidate();
        }
    }

    /**
     * 不带外部放大的View
     *
     * @param zoomView   放大View
     * @param zoomHeight -1或者为0采用默认16/9后高度
     */
    public void setZoomView(View zoomView, int zoomHeight) {
        if (zoomView == null) {
            throw new IllegalStateException("zoomView不能为空！");
        }
        this.zoomView = zoomView;
        zoomParams = (ViewGroup.MarginLayoutParams) zoomView.getLayoutParams();
        // The cast requires margin-capable layout params. A height of 0 or less uses 16:9 of the
        // screen width, so a 1080 px wide screen gives 607 px.
        zoomParams.height = zoomHeight <= 0 ? ScreenUtil.getScreenWidth(getContext()) * 9 / 16 : zoomHeight;
        this.zoomHeight = zoomParams.height;
        smoothScrollTo(0, 0);
    }

    public void setZoomable(boolean b) {
        zoomable = b;
    }

    public void setZoomHeader(View header) {
        setZoomView(header, 0);
    }

    public void setZoomHeader(int layoutResId) {
        setZoomHeaderById(layoutResId, 0);
    }

    public void setZoomHeaderById(int zoomViewId, int zoomHeight) {
        setZoomView(findViewById(zoomViewId), zoomHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!zoomable) return super.onInterceptTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // A new touch stops any running spring-back and leaves the header at its current
                // height.
                scroller.abortAnimation();
                downScrollY = getScrollY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the vertical move exceeds the slop the view claims the gesture whatever the
                // horizontal movement, so later moves reach onTouchEvent.
                if (Math.abs(ev.getY() - downY) > touchSlop) return true;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 是否让先让滑动处理onTouchEvent.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!zoomable) return super.onTouchEvent(e);
        float curX = e.getX();
        float curY = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = curX;
                downY = curY;
                scroller.abortAnimation();
                downScrollY = getScrollY();
                break;
            case MotionEvent.ACTION_MOVE:
                float distanceX = curX - downX;
                float distanceY = curY - downY;
                if (getScrollY() <= 0 && Math.abs(distanceY) > Math.abs(distanceX)
                        && Math.abs(distanceY) > touchSlop) {
                    distanceY = distanceY < 0 ? 0 : distanceY;
                    // The extra height is zoomHeight*(zoomFactor-1) scaled by the eased drag. With
                    // zoomHeight 400 and factor 1.6 the range is 240; a 240 px drag from scroll 0
                    // eases to 0.5, so the header becomes 520 px. A positive scroll offset at the
                    // down event is subtracted first, and any result below the resting height is
                    // held at it.
                    int newHeight = (int) (zoomHeight + zoomHeight * (zoomFactor - 1) * ZOOM_INTERPOLATOR.getInterpolation((distanceY - downScrollY) / (zoomHeight * (zoomFactor - 1))));
                    if (newHeight <= zoomHeight) {
                        zooming = false;
                        newHeight = zoomHeight;
                    } else {
                        zooming = true;
                    }
                    zoomParams.height = newHeight;
                    zoomView.setLayoutParams(zoomParams);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (zooming) {
                    // Animates the height from its current value back to the resting height over
                    // animDuration ms; computeScroll applies each step.
                    scroller.startScroll(0, zoomParams.height, 0, -(zoomParams.height - zoomHeight), animDuration);
                    zooming = false;
                    ViewCompat.postInvalidateOnAnimation(this);
                }
                break;
        }
        try {
            // While zooming, super.onTouchEvent is skipped, so the content does not scroll under
            // the stretch. An IllegalArgumentException from the scroll view is reported, and the
            // event is treated as unhandled.
            return zooming || super.onTouchEvent(e);
        } catch (IllegalArgumentException e1) {
            e1.printStackTrace();
            ErrorReporter.Companion.report(e1);
            return false;
        }
    }

    public int getGapHeight() {
        return gapHeight;
    }

    public void setLocalHeight(int localHeight) {
        this.localHeight = localHeight;
    }

    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener == null) return;
        gapHeight = zoomHeight + titleHeight + localHeight;
        // onScroll receives positions measured from the end of the gap, so y is negative while the
        // header area is still showing.
        scrollListener.onScroll(l, t - gapHeight, oldl, oldt - gapHeight);
        // A jump across 0 or gapHeight is clamped to that edge, so onOverScroll still sees the
        // boundary: with gapHeight 500, oldt 480 and t 530 it reports 500. Positions outside 0 to
        // gapHeight otherwise give no call.
        if (t < 0 && oldt >= 0) t = 0;
        else if (t > gapHeight && oldt <= gapHeight) t = gapHeight;
        if (t >= 0 && t <= gapHeight) scrollListener.onOverScroll(t, gapHeight);
    }

    public void setTitleHeight(int titleHeight) {
        this.titleHeight = titleHeight;
    }

    public interface ScrollListener {
        void onScroll(int x, int y, int oldx, int oldy);

        void onOverScroll(int y, int gap);
    }
}
