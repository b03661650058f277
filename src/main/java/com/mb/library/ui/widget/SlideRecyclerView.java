package com.mb.library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list whose rows slide left under the finger to show a menu (a delete button...): a row is a
 * ViewGroup whose last child is the menu, laid out past the row's right edge. Let go past half
 * the menu's width and the row stays open; one row is open at a time, a touch on another row or
 * closeMenu() closes it. The slide listener hears the row moving and the row closing.
 */
public class SlideRecyclerView extends RecyclerView {

    public interface OnSlideListener {
        /** The open row closed again. */
        void onSlideClosed();

        /** A row moved sideways by dx pixels. */
        void onScrolled(int dx);
    }

    private final int touchSlop;
    private boolean canSlide = true;
    private OnSlideListener slideListener;
    private ViewGroup touchedItem;
    private ViewGroup openItem;
    private float downX;
    private float downY;
    private float lastX;
    private boolean sliding;

    public SlideRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public SlideRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCanSlide(boolean canSlide) {
        this.canSlide = canSlide;
        if (!canSlide) {
            closeMenu();
        }
    }

    public void setOnSlideVListener(OnSlideListener listener) {
        slideListener = listener;
    }

    public void setOnSlideListener(OnSlideListener listener) {
        slideListener = listener;
    }

    /** Whether a row is open. */
    public boolean isMenuOpen() {
        return openItem != null && openItem.getScrollX() != 0;
    }

    /** Closes the open row, if any. */
    public void closeMenu() {
        if (openItem != null) {
            openItem.scrollTo(0, 0);
            openItem = null;
            if (slideListener != null) {
                slideListener.onSlideClosed();
            }
        }
    }

    public void closeOpenedView() {
        closeMenu();
    }

    private static int menuWidth(ViewGroup item) {
        if (item == null || item.getChildCount() < 2) {
            return 0;
        }
        return item.getChildAt(item.getChildCount() - 1).getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                downX = lastX = x;
                downY = y;
                sliding = false;
                View child = findChildViewUnder(x, y);
                touchedItem = child instanceof ViewGroup ? (ViewGroup) child : null;
                if (openItem != null && openItem != touchedItem) {
                    closeMenu();
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float dx = x - downX;
                float dy = y - downY;
                if (canSlide && touchedItem != null && menuWidth(touchedItem) > 0
                        && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    sliding = true;
                    lastX = x;
                    return true;
                }
                break;
            }
            default:
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!sliding || touchedItem == null) {
            return super.onTouchEvent(e);
        }
        int width = menuWidth(touchedItem);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                int dx = (int) (lastX - e.getX());
                lastX = e.getX();
                int target = Math.max(0, Math.min(width, touchedItem.getScrollX() + dx));
                int moved = target - touchedItem.getScrollX();
                if (moved != 0) {
                    touchedItem.scrollTo(target, 0);
                    if (slideListener != null) {
                        slideListener.onScrolled(moved);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                sliding = false;
                if (touchedItem.getScrollX() > width / 2) {
                    touchedItem.scrollTo(width, 0);
                    openItem = touchedItem;
                } else {
                    openItem = touchedItem;
                    closeMenu();
                }
                return true;
            }
            default:
                return true;
        }
    }
}
