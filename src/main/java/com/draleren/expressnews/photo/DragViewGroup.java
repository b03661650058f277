/*
 * Lets the user drag its first child vertically with ViewDragHelper, keeping it pinned at the left
 * edge, and reports each move to a DragListener as the signed top offset and that offset as a
 * fraction of the child's height. On release the listener may take over; otherwise the child
 * slides back to the origin, and computeScroll drives the slide frame by frame.
 * onInterceptTouchEvent lets the helper claim a drag, and onTouchEvent feeds it every event.
 * dragView is set in onFinishInflate and dragRange in onSizeChanged, so the group must be inflated
 * with a child before it is first sized.
 */
package com.draleren.expressnews.photo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

public class DragViewGroup extends FrameLayout {
    private ViewDragHelper dragHelper;
    private View dragView;
    private int dragRange;
    private DragListener listener;

    public DragViewGroup(Context context) {
        super(context);
        initDragHelper();

    }

    public DragViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDragHelper();

    }

    public DragViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDragHelper();

    }

    private void initDragHelper() {
        // A sensitivity of 0.1 scales the helper's touch slop by 1/0.1, so a finger must travel
        // ten times the usual slop before a drag starts.
        dragHelper = ViewDragHelper.create(this, 0.1f, dragCallback);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only this first child can be captured; tryCaptureView compares against it by reference.
        dragView = getChildAt(0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The child's height is the denominator of every reported fraction; e.g. height 1000 and
        // top -250 give 0.25. A height of 0 yields Infinity, or NaN when top is also 0.
        dragRange = dragView.getMeasuredHeight();

    }

    private ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return dragView == child;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // Any value above zero lets the helper start vertical drags from intercepted events;
            // how far the child moves is not limited by this number.
            return 100;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // The proposed top is returned unchanged, so the child follows the finger up or down
            // without bound.
            return top;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Returning 0 keeps the child at the left edge, so horizontal finger motion never
            // moves it.
            return 0;
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            super.onViewCaptured(capturedChild, activePointerId);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Math.abs makes up and down drags count alike; with top 300 and height 1200 the
            // listener sees 0.25. When it returns true, the child stays where it was released
            // unless the listener moves it.
            if (listener != null && listener.shouldRelease((float) Math.abs(releasedChild.getTop()) / dragRange)) {
                // 由监听器处理
            } else {
                //慢慢返回
                dragHelper.smoothSlideViewTo(releasedChild, 0, 0);
                // smoothSlideViewTo only starts the settle; this invalidate triggers
                // computeScroll, which advances it.
                ViewCompat.postInvalidateOnAnimation(DragViewGroup.this);
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            if (listener != null) {
                // top keeps its sign so the listener can tell direction; the fraction is always
                // non-negative.
                listener.onPositionChanged(top, (float) Math.abs(top) / dragRange);
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {
            super.onViewDragStateChanged(state);
        }
    };

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps this group receiving the rest of the gesture, which the helper
        // needs in order to track the drag.
        return true;
    }

    @Override
    public void computeScroll() {
        // continueSettling(true) moves the child one step per frame and stays true until the slide
        // ends, so this reposts until then.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Package-private, so only code in this package can implement it and pass it to setListener.
     */
    interface DragListener {
        void onPositionChanged(int top, float percent);

        boolean shouldRelease(float percent);
    }

    public void setListener(DragListener listener) {
        this.listener = listener;
    }
}
