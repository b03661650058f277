/*
 * Extends DmWebView to pass each scroll-position change on to one optional listener, after the
 * superclass has handled it.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.draleren.expressnews.dealdetail.DmWebView;

/**
 * A web view whose scrolling can be observed: the listener hears each change of the scroll position.
 */
public class ObsWebView extends DmWebView {

    public interface OnScrollListener {
        void onScrollChanged(int left, int top, int oldLeft, int oldTop);
    }

    /**
     * One listener at a time; setting another replaces it and null stops the calls.
     */
    private OnScrollListener onScrollListener;

    public ObsWebView(Context context) {
        super(context);
    }

    public ObsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObsWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Superclass first, so the view's own scroll handling is done before the listener hears
        // the new and old positions.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
