// Stand-in for StretchPager (com.uis.stretch), which the registry does not serve: a ViewPager that
// can be pulled past its first page (STRETCH_LEFT) or its last (STRETCH_RIGHT) when that edge is in
// its stretch model. While pulled, the pages move with the finger at half its distance, the edge's
// refresh view shows beside them, and the listener is told the pull's start, its distance and its end.
package com.uis.stretch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class StretchPager extends ViewPager {
    public static final int STRETCH_NONE = 0;
    public static final int STRETCH_LEFT = 1;
    public static final int STRETCH_RIGHT = 16;
    public static final int STRETCH_BOTH = STRETCH_LEFT | STRETCH_RIGHT;

    private int stretchModel = STRETCH_NONE;
    private View leftView;
    private View rightView;
    private OnStretchListener listener;
    private float downX;
    private int stretching = STRETCH_NONE;

    public StretchPager(Context context) {
        super(context);
    }

    public StretchPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStretchModel(int model) {
        stretchModel = model;
    }

    public int getStretchModel() {
        return stretchModel;
    }

    /** The views shown beside the pages while pulled at the left and the right edge. */
    public void setRefreshView(View left, View right) {
        leftView = left;
        rightView = right;
        for (View v : new View[]{left, right}) {
            if (v != null) {
                v.setVisibility(GONE);
            }
        }
    }

    /** The edges that have a refresh view: STRETCH_LEFT, STRETCH_RIGHT or both. */
    public int getRefreshModel() {
        return (leftView != null ? STRETCH_LEFT : 0) | (rightView != null ? STRETCH_RIGHT : 0);
    }

    public void setOnStretchListener(OnStretchListener listener) {
        this.listener = listener;
    }

    private int edgeFor(float dx) {
        if (getAdapter() == null || getAdapter().getCount() == 0) {
            return STRETCH_NONE;
        }
        if (dx > 0 && getCurrentItem() == 0 && (stretchModel & STRETCH_LEFT) != 0) {
            return STRETCH_LEFT;
        }
        if (dx < 0 && getCurrentItem() == getAdapter().getCount() - 1 && (stretchModel & STRETCH_RIGHT) != 0) {
            return STRETCH_RIGHT;
        }
        return STRETCH_NONE;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getX() - downX;
                int edge = stretching != STRETCH_NONE ? stretching : edgeFor(dx);
                if (edge != STRETCH_NONE && (edge == STRETCH_LEFT ? dx > 0 : dx < 0)) {
                    if (stretching == STRETCH_NONE) {
                        stretching = edge;
                        View v = edge == STRETCH_LEFT ? leftView : rightView;
                        if (v != null) {
                            v.setVisibility(VISIBLE);
                        }
                        if (listener != null) {
                            listener.onStretchStart(edge, getWidth() / 4);
                        }
                    }
                    int progress = (int) (dx / 2);
                    setTranslationX(progress);
                    if (listener != null) {
                        listener.onStretchProgress(edge, progress);
                    }
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (stretching != STRETCH_NONE) {
                    int edge = stretching;
                    stretching = STRETCH_NONE;
                    setTranslationX(0);
                    View v = edge == STRETCH_LEFT ? leftView : rightView;
                    if (v != null) {
                        v.setVisibility(GONE);
                    }
                    if (listener != null) {
                        listener.onStretchEnd(edge);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
