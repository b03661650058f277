/*
 * Base activity for paged lists shown in a pull-to-refresh ListView, with two parallel sets of
 * state. initListView binds the list with a footer and a scroll listener. From then on, refresh,
 * reaching the end of the list and footer taps all lead to startTask(0), guarded by refreshing,
 * loadingMore and loadMoreEnabled, and stopRefreshing ends either kind of load. setListView binds
 * the same layout to the m-prefixed fields instead; once it has run, onRefresh and onLoadMore
 * forward to onPullDownToRefresh and onPullUpToRefresh.
 */
package com.mb.library.ui.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import au.com.belvonor.android.R;

import com.mb.library.ui.core.internal.FooterLoadingLayout;
import com.mb.library.ui.core.internal.LoadingLayout;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.PullToRefreshBase;
import com.mb.library.ui.widget.PullToRefreshListView;

import java.util.ArrayList;

public abstract class BaseListActivity extends SlideBackAppCompatActivity implements PullToRefreshBase.OnRefreshListener, AbsListView.OnScrollListener {
    /**
     * Created empty in the constructor; this class never fills it.
     */
    protected ArrayList<Object> dataList;

    // 列表
    protected ListView listView;
    protected PullToRefreshListView refreshListView;
    protected FooterLoadingLayout footerLayout;

    // 分页
    protected boolean hasMore;
    protected String query;
    protected int pageIndex;

    /**
     * Starts true, so refreshData does nothing until stopRefreshing has cleared it after the first
     * load.
     */
    protected boolean refreshing;
    protected boolean loadingMore;

    /**
     * Off by default, so footer taps do nothing until a subclass turns it on.
     */
    protected boolean loadOnFooterClick;
    protected boolean loadMoreEnabled;

    public BaseListActivity() {
        hasMore = false;
        query = "";
        pageIndex = 1;
        dataList = new ArrayList<>();
        loadingMore = false;
        refreshing = true;
        loadMoreEnabled = true;
        this.loadOnFooterClick = false;
    }

    protected void loadMoreIfEnabled() {
        if (loadOnFooterClick) {
            onLoadMore();
        }
    }

    /**
     * Needs initListView to have run, since it uses refreshListView. Resetting both busy flags
     * lets the next refresh or page start.
     */
    protected void stopRefreshing() {
        loadingMore = false;
        refreshing = false;
        refreshListView.onRefreshComplete();
        refreshListView.onLoadMoreComplete();
    }

    /**
     * Must run after the layout containing pull_refresh_list is set. The footer becomes one of the
     * list's items, so it counts in totalItemCount in onScroll.
     */
    protected void initListView() {
        footerLayout = new FooterLoadingLayout(this, PullToRefreshBase.RefreshMode.PULL_UP_TO_REFRESH, null);
        refreshListView = findViewById(R.id.pull_refresh_list);
        refreshListView.setOnRefreshListener(this);
        refreshListView.setMode(PullToRefreshBase.RefreshMode.PULL_DOWN_TO_REFRESH);
        listView = refreshListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        listView.addFooterView(footerLayout);
        refreshListView.setOnScrollListener(this);
        footerLayout.setOnClickListener(this::onFooterClick);
    }
    // The older list screens' names: they bind their own list in setupView and take pulls in
    // onPullDownToRefresh/onPullUpToRefresh.
    protected ListView mListView;
    protected PullToRefreshListView mPullToRefreshListView;
    protected LoadingLayout mFooterLayout;
    protected int mPage = 1;
    protected boolean isRefresh, isLoadMore;
    protected boolean isCanLoadMore = true;
    protected boolean isRequestFail;

    /** Binds the list of the old layout (pull_refresh_list) with a footer; pulls come to onPullDownToRefresh/onPullUpToRefresh. */
    protected void setListView() {
        // No scroll listener is set here, so for lists bound this way, reaching the end of the
        // list doesn't load more.
        mFooterLayout = new FooterLoadingLayout(this, PullToRefreshBase.RefreshMode.PULL_UP_TO_REFRESH, null);
        mPullToRefreshListView = findViewById(R.id.pull_refresh_list);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView = mPullToRefreshListView.getRefreshableView();
        mListView.setOnItemClickListener(this);
        mListView.addFooterView(mFooterLayout);
    }

    protected void resumeLoadMore() {
        isCanLoadMore = true;
    }

    /** Reloads the first page as a pull down would. */
    protected void doOnrefresh() {
        onPullDownToRefresh();
    }

    protected void onRefreshComplete() {
        isRefresh = false;
        isLoadMore = false;
        if (mPullToRefreshListView != null) {
            mPullToRefreshListView.onRefreshComplete();
            mPullToRefreshListView.onLoadMoreComplete();
        }
    }

    protected void noLoadMore() {
        isCanLoadMore = false;
    }

    // The older list screens' flag: a page is wanted (isRequestFail, above, marks a failed one).
    protected boolean isLoadData;

    /** A tap on the footer after a failed page: asks for the next page again. */
    protected void onLoadMoreRetry() {
        if (isCanLoadMore && !isLoadMore) {
            onPullUpToRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Once the old list is bound, the old pull path takes over from the page reset below.
        if (mPullToRefreshListView != null) {
            onPullDownToRefresh();
            return;
        }
        pageIndex = 1;
        startTask(0);
    }

    @Override
    public void onLoadMore() {
        if (mPullToRefreshListView != null) {
            onPullUpToRefresh();
            return;
        }
        // onScroll can fire many times at the bottom; this flag keeps it to one request until
        // stopRefreshing clears it.
        if (loadingMore) {
            return;
        }
        if (!loadMoreEnabled) {
            return;
        }
        loadingMore = true;
        footerLayout.refreshing();
        startTask(0);
    }

    private void onFooterClick(View view) {
        loadMoreIfEnabled();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // End-of-list check: for example, firstVisibleItem 10 with 5 visible and 15 in total
        // (footer included) means the last row is on screen.
        if (totalItemCount <= 0) {
            return;
        }
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            onLoadMore();
        }
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onAutoRefresh() {
        refreshData();
    }

    protected void refreshData() {
        // Ignored while a refresh is out; otherwise the load restarts at page 1.
        if (!refreshing) {
            pageIndex = 1;
            refreshing = true;
            startTask(0);
        }
    }

    public void disableLoadMore() {
        loadMoreEnabled = false;
    }

    public void enableLoadMore() {
        loadMoreEnabled = true;
    }
}
