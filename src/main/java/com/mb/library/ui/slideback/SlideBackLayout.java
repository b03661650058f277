package com.mb.library.ui.slideback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Wraps a screen's content so that a drag to the right slides it away: past a third of the width
 * the listener hears onSlideBackComplete() (the screen closes), short of it the content goes back.
 * The gesture can be turned off, kept to the left edge, or held off while a child scrolls
 * sideways (setDisallowIntercept).
 */
public class SlideBackLayout extends FrameLayout {
    public interface SlideBackListener {
        void onSlideBackComplete();

        void onSlideBackProgress(float percent);
    }

    private SlideBackListener listener;
    private boolean enableGesture = true;
    private boolean edgeOnly;
    private boolean disallowIntercept;
    private final int touchSlop;
    private final int edgeSize;
    private float downX;
    private float downY;
    private boolean dragging;

    public SlideBackLayout(Context context) {
        this(context, null);
    }

    public SlideBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        edgeSize = (int) (24 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnSlideBackCompleteListener(SlideBackListener listener) {
        this.listener = listener;
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    public void setEdgeOnly(boolean edgeOnly) {
        this.edgeOnly = edgeOnly;
    }

    public void setDisallowIntercept(boolean disallow) {
        disallowIntercept = disallow;
    }

    /** The screen's content slides over the window's dim (BaseKtActivity paints the decor's background so), so it takes
     *  the theme's window background where it has none of its own, as it shows in a plain window. */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child.getBackground() == null) {
            android.content.res.TypedArray a = getContext().obtainStyledAttributes(new int[] {android.R.attr.windowBackground});
            child.setBackground(a.getDrawable(0));
            a.recycle();
        }
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableGesture || disallowIntercept || content() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = Math.abs(ev.getY() - downY);
                if ((!edgeOnly || downX <= edgeSize) && dx > touchSlop && dx > dy) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (!dragging || content == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float offset = Math.max(0, ev.getX() - downX);
                content.setTranslationX(offset);
                if (listener != null && getWidth() > 0) {
                    listener.onSlideBackProgress(offset / getWidth());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (content.getTranslationX() > getWidth() / 3f) {
                    content.animate().translationX(getWidth()).withEndAction(() -> {
                        if (listener != null) {
                            listener.onSlideBackComplete();
                        }
                    }).start();
                } else {
                    content.animate().translationX(0).start();
                }
                return true;
            default:
                return true;
        }
    }
}
