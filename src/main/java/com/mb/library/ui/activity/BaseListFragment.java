package com.mb.library.ui.activity;

import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import au.com.belvonor.android.R;

import com.mb.library.ui.core.internal.FooterLoadingLayout;
import com.mb.library.ui.widget.PullToRefreshBase;
import com.mb.library.ui.widget.PullToRefreshListView;

/**
 * Fragment version of the pull-to-refresh list. It uses refreshing2 as its own flag, separate from
 * BaseFragment.refreshing, which onRequestError clears.
 */
public class BaseListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener, AbsListView.OnScrollListener {

    // 列表
    public ListView listView;
    protected PullToRefreshListView refreshListView;
    protected FooterLoadingLayout footerLayout;

    // 分页
    protected boolean hasMore;
    protected String query;
    protected int pageIndex;

    protected boolean refreshing2;
    protected boolean loadingMore;

    protected boolean loadMoreEnabled;
    protected boolean loadOnFooterClick;

    public BaseListFragment() {
        hasMore = false;
        query = "";
        pageIndex = 1;
        loadingMore = false;
        // Starts true, so refreshData is ignored until stopRefreshing runs once.
        refreshing2 = true;
        loadMoreEnabled = true;
        loadOnFooterClick = false;
    }

    @Override
    public void onRefresh() {
        // Resets to the first page without checking refreshing2.
        pageIndex = 1;
        startTask(0);
    }

    @Override
    public void onLoadMore() {
        // Guards against repeated onScroll calls at the bottom starting duplicate loads.
        if (loadingMore) {
            return;
        }
        if (!loadMoreEnabled) {
            return;
        }
        loadingMore = true;
        // The footer is reset before showing progress, so an earlier end or error state does not
        // remain.
        footerLayout.reset();
        footerLayout.refreshing();
        startTask(0);
    }

    protected void refreshData() {
        if (!refreshing2) {
            pageIndex = 1;
            refreshing2 = true;
            startTask(0);
        }
    }

    protected void loadMoreOnFooterClick() {
        if (loadOnFooterClick) {
            onLoadMore();
        }
    }

    /**
     * Must follow every load. Otherwise loadingMore and refreshing2 block further loads and
     * refreshes.
     */
    protected void stopRefreshing() {
        loadingMore = false;
        refreshing2 = false;
        refreshListView.onRefreshComplete();
        refreshListView.onLoadMoreComplete();
    }

    protected void initListView(View rootView) {
        footerLayout = new FooterLoadingLayout(getActivity(), PullToRefreshBase.RefreshMode.PULL_UP_TO_REFRESH, null);
        refreshListView = rootView.findViewById(R.id.pull_refresh_list);
        refreshListView.setOnRefreshListener(this);
        refreshListView.setMode(PullToRefreshBase.RefreshMode.PULL_DOWN_TO_REFRESH);
        listView = refreshListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        listView.addFooterView(footerLayout);
        refreshListView.setOnScrollListener(this);
        footerLayout.setOnClickListener(this::onFooterClick);
        // Turned off on both the wrapper and the inner list so edge glow does not compete with the
        // pull gesture.
        refreshListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    private void onFooterClick(View view) {
        loadMoreOnFooterClick();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With zero items the end check would be 0 + 0 == 0, so it is skipped.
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

    @Override
    protected void loadData() {
    }

    @Override
    protected void onMessage(Message msg) {
    }

    @Override
    protected void doInBackground(int type) {
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onResponseUi(Object type, Object position) {
    }

    public void disableLoadMore() {
        loadMoreEnabled = false;
    }

    @Override
    public void onCenterTitleClick(View view) {
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onLeftTitleClick(View view) {
    }

    @Override
    public void onRightTitleClick(View view) {
    }

    @Override
    public void onSedRightTitleClick(View view) {
    }

    @Override
    public void onThirdRightTitleClick(View view) {
    }

    public void enableLoadMore() {
        loadMoreEnabled = true;
    }

}
