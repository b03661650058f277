/*
 * StickHeaderLayout that tracks one active pointer's vertical travel while deciding on
 * interception. When mWhenMoveDownSetChildDisableTouch is set, it takes over upward drags instead
 * of leaving them to its children. For the length of each gesture it also stops its parent from
 * intercepting. Every event still reaches the superclass, so the superclass's own tracking stays
 * in step.
 */
package com.mb.library.ui.stickheaderlayout;

import android.content.Context;
import androidx.core.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.sys.blackcat.stickheaderlayout.StickHeaderLayout;

public class CompatStickHeaderLayout extends StickHeaderLayout {


    private static final int INVALID_POINTER = -1;
    private int mScrollPointerId = INVALID_POINTER;
    private int mInitialTouchY;

    /**
     * When true, moves where the tracked pointer is above its start point are intercepted.
     */
    public boolean mWhenMoveDownSetChildDisableTouch = false;

    public CompatStickHeaderLayout(Context context) {
        super(context);
    }

    public CompatStickHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompatStickHeaderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);
        final int actionIndex = MotionEventCompat.getActionIndex(ev);

        boolean b = false;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (this.getParent() != null) {
                    // Blocks ancestors from intercepting until ACTION_UP or ACTION_CANCEL lifts
                    // the block.
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                }

                mScrollPointerId = MotionEventCompat.getPointerId(ev, 0);
                // Adding 0.5 before the int cast rounds a non-negative coordinate to the nearest
                // pixel, so 10.6 becomes 11.
                mInitialTouchY = (int) (ev.getY() + 0.5f);
                b = super.onInterceptTouchEvent(ev);
                break;
            // A pointer that goes down later becomes the tracked one, and the start point moves to
            // it.
            case MotionEventCompat.ACTION_POINTER_DOWN: {
                mScrollPointerId = MotionEventCompat.getPointerId(ev, actionIndex);
                mInitialTouchY = (int) (MotionEventCompat.getY(ev, actionIndex) + 0.5f);
                b = super.onInterceptTouchEvent(ev);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (this.getParent() != null) {
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                }

                b = super.onInterceptTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                final int index = MotionEventCompat.findPointerIndex(ev, mScrollPointerId);
                // findPointerIndex returns -1 when the tracked pointer is missing from the event,
                // and then b stays false.
                if (index >= 0) {
                    int y = (int) (MotionEventCompat.getY(ev, index) + 0.5f);

                    int dy = y - mInitialTouchY;

                    // Example: start 300 and now 260 gives dy -40. With the flag set, the event is
                    // intercepted, and super is still called so its state follows.
                    if (dy < 0 && mWhenMoveDownSetChildDisableTouch) {
                        super.onInterceptTouchEvent(ev);
                        b = true;
                    } else {
                        b = super.onInterceptTouchEvent(ev);
                    }
                }
                break;
            case MotionEventCompat.ACTION_POINTER_UP:
                if (MotionEventCompat.getPointerId(ev, actionIndex) == mScrollPointerId) {
                    // When the tracked pointer lifts, tracking moves to whichever of the first two
                    // pointers remains, and its current y becomes the new start.
                    final int newIndex = actionIndex == 0 ? 1 : 0;
                    mScrollPointerId = MotionEventCompat.getPointerId(ev, newIndex);
                    mInitialTouchY = (int) (MotionEventCompat.getY(ev, newIndex) + 0.5f);
                }
                b = super.onInterceptTouchEvent(ev);
                break;
            default:
                b = super.onInterceptTouchEvent(ev);
        }
        return b;
    }

}
