/*
 * Wraps a ListView in PullToRefreshBase, mirroring the grid version: createRefreshableView builds
 * the list with an unselectable header row, and the isReadyFor checks tell the base when the list
 * is flush with its top or bottom edge. The constructor installs the list's only scroll listener,
 * which calls onReachEnd when the last row is visible and then forwards the event to the caller's
 * listener. Callers register through setOnScrollListener here and pass adapters and item clicks
 * through the wrapper.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that is pulled down to refresh (see PullToRefreshBase); scrolled to its last row it
 * asks the listener for more when its mode allows pulling up.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private AbsListView.OnScrollListener scrollListener;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list holds a single scroll listener, so setting another one directly on the list
        // would replace this one and drop the onReachEnd calls.
        refreshableView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount includes the header row, so an adapter with no rows still reports
                // a total of 1 and can reach this call. For example, first 0, visible 5, total 5
                // fires on each scroll callback while the end is in view.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    onReachEnd();
                }
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setId(android.R.id.list);
        // The pull header's row, as the list's first (unselectable) position: the screens count it
        // (mDatas.get(position - 1), setSelection(1) for the first row).
        listView.addHeaderView(new View(context), null, false);
        return listView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView list = refreshableView;
        // A list with no children laid out yet counts as at its top, so a pull is allowed before
        // the first layout.
        if (list.getCount() == 0 || list.getChildCount() == 0) {
            return true;
        }
        // Position 0 is the header row, so this checks that the header, not the first data row,
        // sits at the top. With 8px top padding, a top of 8 is ready and a top of 3 is not.
        return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullUp() {
        ListView list = refreshableView;
        // This count includes the header row, and the last position it yields is count - 1.
        int count = list.getCount();
        if (count == 0 || list.getChildCount() == 0) {
            return true;
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        // Ready only when the adapter's last position is shown and its bottom lies within the
        // height minus the bottom padding. With height 800 and padding 10, a bottom at 790 passes
        // and one at 820 does not.
        return list.getLastVisiblePosition() == count - 1 && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setAdapter(ListAdapter adapter) {
        refreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        refreshableView.setOnItemClickListener(listener);
    }

    public void setSelection(int position) {
        refreshableView.setSelection(position);
    }
}
