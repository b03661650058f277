package com.mb.library.ui.activity;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

/**
 * Paging state only. Starts at page 1 with 10 items per page, and hasMore starts true so the first
 * load is allowed.
 */
public abstract class BaseListAppCompatAct extends SlideBackAppCompatActivity {
    protected int currentPage;
    protected int firstPage;
    protected int pageSize;
    protected boolean hasMore;
    protected boolean loadMoreEnabled;
    /** True while a page request is out; list screens skip a second request until it answers. */
    protected boolean loading;

    public BaseListAppCompatAct() {
        currentPage = 1;
        firstPage = 1;
        pageSize = 10;
        hasMore = true;
        loadMoreEnabled = true;
    }

    public void disableLoadMore() {
        loadMoreEnabled = false;
    }

    public void enableLoadMore() {
        loadMoreEnabled = true;
    }

    public boolean isLoading() {
        return loading;
    }

    public void startLoading() {
        loading = true;
    }

    public void stopLoading() {
        loading = false;
    }

    /** The page's loading view, when it has one; BaseActivity's handler ends it on the screen's next message. */
    protected void showLoading() {
        if (mLoadingView != null) {
            mLoadingView.showLoading();
        }
    }

    /** Pull-to-refresh of the list: list screens reload their first page here. */
    protected void onRefreshList() {
    }

    /** The list reached its end: list screens load the next page here. */
    protected void onLoadMoreList() {
    }
}
