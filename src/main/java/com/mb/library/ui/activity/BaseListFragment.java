/*
 * Concrete list fragment that layers two paging schemes on BaseFragment and leaves empty hooks for
 * subclasses. The newer scheme binds a pull-to-refresh list in initListView. It drives
 * startTask(0) from refresh, reaching the end of the list and footer taps, under the refreshing2,
 * loadingMore and loadMoreEnabled flags. The older scheme runs init(schema): a main-thread
 * handler, then setupView, setUpTopView, the MLoadingView and request(schema). In that scheme,
 * protocol errors are posted to mHandler, which sends negative messages to showError and positive
 * ones to parserMessage. Once setListView has bound the old list, onRefresh and onLoadMore hand
 * off to onPullDownToRefresh and onPullUpToRefresh.
 */
package com.mb.library.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import au.com.belvonor.android.R;

import com.CalleTo.Common.ProtocalObserver;
import com.mb.library.ui.core.internal.FooterLoadingLayout;
import com.mb.library.ui.core.internal.ReLoadingListener;
import com.mb.library.ui.widget.MLoadingView;
import com.mb.library.ui.widget.PullToRefreshBase;
import com.mb.library.ui.widget.PullToRefreshListView;

public class BaseListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener, AbsListView.OnScrollListener,
        ProtocalObserver, ReLoadingListener {

    // 列表
    public ListView listView;
    protected PullToRefreshListView refreshListView;
    protected FooterLoadingLayout footerLayout;

    // 分页
    protected boolean hasMore;
    protected String query;
    protected int pageIndex;

    /**
     * Starts true, so refreshData does nothing until stopRefreshing clears it.
     */
    protected boolean refreshing2;
    protected boolean loadingMore;

    protected boolean loadMoreEnabled;
    /**
     * Off by default, so footer taps load nothing until a subclass enables it.
     */
    protected boolean loadOnFooterClick;

    public BaseListFragment() {
        hasMore = false;
        query = "";
        pageIndex = 1;
        loadingMore = false;
        refreshing2 = true;
        loadMoreEnabled = true;
        loadOnFooterClick = false;
    }

    // The older list screens' API (as BaseActivity's): their own m-named list, a page counter and
    // flags, init(schema) -> setupView/request, and the protocol answers through mHandler
    // (what < 0: showError, > 0: parserMessage).
    public ListView mListView;
    protected PullToRefreshListView mPullToRefreshListView;
    protected FooterLoadingLayout mFooterLayout;
    protected MLoadingView mLoadingView;
    /** The older list pages' progress dialog, made by the page where it shows one. */
    protected com.mb.library.ui.widget.CustomProgressDialog sProgressDialog;
    /**
     * Made in onCreate and made again by each init call, which replaces the earlier handler.
     */
    protected Handler mHandler;
    protected int mPage = 1;
    protected boolean isRefresh, isLoadMore, isRequestFail, isLoadingNet;
    /** Set once the list has asked for its first page (a pager's list loads when first shown). */
    protected boolean isLoadData;
    protected boolean isCanLoadMore = true;

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pages that override init(schema) without initHandler (RuleListFragment) still get their answers.
        initHandler();
    }

    /**
     * The handler exists before request can get an answer, and the loading view is created before
     * requestData, so an early error can be shown on it.
     */
    protected void init(int requestSchema) {
        initHandler();
        setupView();
        setUpTopView();
        initLoadingView();
        requestData(requestSchema);
    }

    /** The older pages' start: sets up and asks for the first page (schema 0). */
    protected void init() {
        init(0);
    }

    protected void initHandler() {
        // Uses the main looper so that showError and parserMessage touch views on the UI thread. A
        // what of 0 is dropped, and returning true stops the Handler's own handleMessage.
        mHandler = new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what < 0) {
                showError(msg);
            } else if (msg.what > 0) {
                if (mLoadingView != null) {
                    // Any positive message ends the loading view before the subclass parses the
                    // data.
                    mLoadingView.loadOver();
                }
                parserMessage(msg);
            }
            return true;
        });
    }

    /** Binds the list of the old layout (pull_refresh_list) with a footer; pulls come to onPullDownToRefresh/onPullUpToRefresh. */
    protected void setListView(View rootView) {
        // No scroll listener is attached here, so only the pull gestures load pages for this list.
        mFooterLayout = new FooterLoadingLayout(getActivity(), PullToRefreshBase.RefreshMode.PULL_UP_TO_REFRESH, null);
        mPullToRefreshListView = rootView.findViewById(R.id.pull_refresh_list);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView = mPullToRefreshListView.getRefreshableView();
        mListView.setOnItemClickListener(this);
        mListView.addFooterView(mFooterLayout);
    }

    protected void setupView() {
    }

    protected void setUpTopView() {
    }

    protected void initTopView() {
    }

    protected void initProgressDialog() {
    }

    protected void initLoadingView() {
        // The view is created only while the fragment is attached, and only once; the reload
        // listener is set again on each call.
        if (mLoadingView == null && getActivity() != null) {
            mLoadingView = new MLoadingView(getActivity());
        }
        if (mLoadingView != null) {
            mLoadingView.setReLoadingListener(this);
        }
    }

    protected void requestData(int schemaDef) {
        request(schemaDef);
    }

    protected void request(int schemaDef) {
    }

    protected void parserMessage(Message msg) {
    }

    /** A failed request: ends the pull and the load, shows the error on the loading view. */
    protected void showError(Message msg) {
        isRequestFail = true;
        // Clears the busy flag so the next request can go.
        resumeNet();
        onRefreshComplete();
        if (mLoadingView != null) {
            mLoadingView.showError(msg.obj);
        }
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

    protected void resumeLoadMore() {
        isCanLoadMore = true;
    }

    /** Reloads the first page as a pull down would. */
    protected void doOnrefresh() {
        onPullDownToRefresh();
    }

    /**
     * waitNet sets isLoadingNet; resumeNet clears it, and so do onProtocalProcess, onProtocalError
     * and showError.
     */
    public boolean isNet() {
        return isLoadingNet;
    }

    public void waitNet() {
        isLoadingNet = true;
    }

    public void resumeNet() {
        isLoadingNet = false;
    }

    @Override
    public void onProtocalError(Object errorType, Object extra) {
        // The error code becomes a what -1 message, so showError runs on the main thread whatever
        // thread reported it. Nothing is sent if no handler exists yet.
        resumeNet();
        if (mHandler != null) {
            mHandler.sendMessage(mHandler.obtainMessage(-1, errorType));
        }
    }

    @Override
    public void onProtocalProcess(Object ratio) {
        // Any progress report clears the busy flag.
        resumeNet();
    }

    @Override
    public void onProtocalSuccess(Object data, Object extra) {
    }

    @Override
    public void onReLoadData() {
        // A retry from the loading view reloads from the first page through onPullDownToRefresh.
        doOnrefresh();
    }

    @Override
    public void onRefresh() {
        // When the old list is bound, the old pull path takes over.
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
        // Repeated scroll callbacks at the bottom stop here until stopRefreshing clears
        // loadingMore.
        if (loadingMore) {
            return;
        }
        if (!loadMoreEnabled) {
            return;
        }
        loadingMore = true;
        // The footer is reset before it shows progress, clearing whatever state it showed before.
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

    protected void stopRefreshing() {
        loadingMore = false;
        refreshing2 = false;
        // Needs initListView to have run, since refreshListView is set only there.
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
        // Over-scroll is turned off on both the wrapper and the inner list.
        refreshListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    private void onFooterClick(View view) {
        loadMoreOnFooterClick();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount <= 0) {
            return;
        }
        // For example, firstVisibleItem 10 plus 5 visible equals 15 in total (footer included):
        // the end is reached, so more is loaded.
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

    /**
     * These empty overrides make the class concrete; subclasses override only what they use.
     */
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

    /**
     * Answers from onResponse and onSuccess end here unless a subclass overrides this or
     * dispatchToUi.
     */
    @Override
    public void onResponseUi(Object type, Object position) {
    }

    /** An ApiRequester's answer (ResponseCallback.onSuccess) goes to dispatchToUi on the UI thread, as onResponse's do. */
    @Override
    public void onSuccess(Object response, Object tag) {
        onResponse(response, tag);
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
