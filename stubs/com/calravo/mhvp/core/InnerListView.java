// Stand-in for MagicHeaderViewPager's core (com.calravo.mhvp), which the registry does not serve.
// A ListView that registers with the outer scroller, leaves room for its header with an empty list
// header of the header's height, and reports its scroll position to it.
package com.calravo.mhvp.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class InnerListView extends ListView implements InnerScroller {

    private OuterScroller outerScroller;
    private int index;
    private View headerSpace;

    public InnerListView(Context context) {
        super(context);
        init();
    }

    public InnerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InnerListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (userScrollListener != null) {
                    userScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (outerScroller != null) {
                    outerScroller.onInnerScroll(index, getInnerScrollY());
                }
                if (userScrollListener != null) {
                    userScrollListener.onScroll(view, first, visible, total);
                }
            }
        });
    }

    private OnScrollListener userScrollListener;

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        userScrollListener = l;
    }

    @Override
    public void register2Outer(OuterScroller outerScroller, int index) {
        if (outerScroller == null) {
            return;
        }
        this.outerScroller = outerScroller;
        this.index = index;
        if (headerSpace == null) {
            headerSpace = new View(getContext());
            headerSpace.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                    Math.max(0, outerScroller.getHeaderHeight())));
            addHeaderView(headerSpace, null, false);
        }
        outerScroller.registerInnerScroller(index, this);
    }

    @Override
    public OuterScroller getOuterScroller() {
        return outerScroller;
    }

    @Override
    public int getInnerScrollY() {
        View first = getChildAt(0);
        if (first == null) {
            return 0;
        }
        int rowHeight = first.getHeight();
        return getFirstVisiblePosition() * rowHeight - first.getTop();
    }
}
