// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): a footer that shows what the
// refresh layout beside it is doing at the end of its list (loading the next page, or no more data).
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {

    /** The layout is loading the next page (true) or not (false). */
    void onLoading(boolean loading);

    /** The list has no more pages; returns whether the footer shows it. */
    boolean setNoMoreData(boolean noMoreData);
}
