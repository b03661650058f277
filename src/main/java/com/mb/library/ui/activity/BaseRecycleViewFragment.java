package com.mb.library.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.Common.ProtocalObserver;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * RecyclerView base for paging. onRefresh resets to page 1, and the list is set to not over-scroll
 * after setup.
 */
public class BaseRecycleViewFragment extends BaseFragment implements ProtocalObserver {

    // 列表
    protected RecyclerView recyclerView;
    protected PtrFrameLayout ptrFrame;

    // 分页
    protected int pageIndex;
    protected int startPage;
    protected int pageCount;
    /**
     * Separate from BaseFragment.refreshing, so onRequestError does not clear it.
     */
    protected boolean refreshing3;

    public BaseRecycleViewFragment() {
        pageIndex = 1;
        startPage = 1;
        pageCount = 1;
        refreshing3 = false;
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        startTask(0);
    }

    // The older list screens' API (as BaseListFragment's): a page counter, init(schema) ->
    // setupView, requestData -> request, the protocol answers through mHandler (what < 0:
    // showError, > 0: parserMessage) and a busy flag while a request is out.
    protected Handler mHandler;
    protected int mPage = 1;
    private boolean loadingNet;

    protected void init(int requestSchema) {
        mHandler = new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what < 0) {
                showError(msg);
            } else if (msg.what > 0) {
                parserMessage(msg);
            }
            return true;
        });
        setupView();
    }

    protected void setupView() {
    }

    protected void requestData(int schemaDef) {
        request(schemaDef);
    }

    protected void request(int schemaDef) {
    }

    protected void parserMessage(Message msg) {
    }

    /** A failed request (msg.obj: what the protocol reported): the next request may go. */
    protected void showError(Message msg) {
        resumeNet();
    }

    public boolean isNet() {
        return loadingNet;
    }

    public void waitNet() {
        loadingNet = true;
    }

    public void resumeNet() {
        loadingNet = false;
    }

    @Override
    public void onProtocalError(Object errorType, Object extra) {
        resumeNet();
        if (mHandler != null) {
            mHandler.sendMessage(mHandler.obtainMessage(-1, errorType));
        }
    }

    @Override
    public void onProtocalProcess(Object ratio) {
    }

    @Override
    public void onProtocalSuccess(Object data, Object extra) {
        resumeNet();
    }

    @Override
    protected void initAll() {
        // Over-scroll is set after super, because subclasses usually assign recyclerView inside
        // initViews.
        super.initAll();
        if (recyclerView != null) {
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    @Override
    protected void initAndStartTask(int type) {
        super.initAndStartTask(type);
        if (recyclerView != null) {
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    @Override
    protected void loadData() {
    }

    /**
     * The lists that load through an ApiRequester (ResponseCallback): its answer comes to
     * onRequestSuccess on the UI thread, a failure (onResult's code) to onRequestFailed. Unless a
     * list takes it there, the answer goes on to dispatchToUi, as in BaseSimpleFragment.
     */
    public void onRequestSuccess(Object response, Object tag) {
        dispatchToUi(response, tag);
    }

    public void onRequestFailed(Object response, Object tag) {
        onLoadFailed(response, tag);
    }

    /** The older lists' name for onRequestFailed: what a failed load does. */
    public void onLoadFailed(Object response, Object tag) {
    }

    /** The loading bar after a load: hidden when something came, its empty or error state otherwise. */
    protected void updateAdapters2(int dataCount, boolean success) {
        if (loadingBar != null) {
            loadingBar.handleLoadResultDefault(dataCount, success);
        }
    }

    @Override
    public void onSuccess(Object response, Object tag) {
        handler.post(() -> {
            if (isAdded()) {
                onRequestSuccess(response, tag);
            }
        });
    }

    @Override
    protected void dispatchFailure(Object code, Object tag) {
        onRequestFailed(code, tag);
    }

    @Override
    protected void onMessage(Message msg) {
    }

    @Override
    protected void doInBackground(int type) {
    }

    /** The older lists' steps (see below): the views, the loading view, then the page's own setup. */
    @Override
    protected void initViews() {
        findViews();
        initLoadingView();
        onSetup();
    }

    // The older lists' template (SearchTagFragment): initViews finds the views (findViews), makes
    // the loading view (initLoadingView, loadingView) and sets the page up (onSetup); loadData(type)
    // loads (page is the page to load) and onLoadFinished ends a load.
    protected com.mb.library.ui.widget.MLoadingView loadingView;
    protected int page = 1;

    protected void findViews() {
    }

    protected void initLoadingView() {
    }

    protected void onSetup() {
    }

    protected void loadData(int type) {
    }

    /** A load ended (either way): the list may be refreshed again. */
    protected void onLoadFinished() {
        clearRefreshing();
    }

    // The paging lists' template of the explore page (PribeNexExploreV5Fragment): setupView(type)
    // sets up the refresh layout and the loading bar, then loads (loadData(type)); currentPage is
    // the page to load next, lastPage the one a failed load goes back to; onLoadFinished(count,
    // success) ends a load and lets the loading bar show the list, its empty or error state.
    protected int currentPage = 1;
    protected int lastPage = 1;

    protected void setupView(int type) {
        initRefreshView();
        initLoadingBar();
        loadData(type);
    }

    protected void initRefreshView() {
    }

    protected void initLoadingBar() {
    }

    protected void onLoadFinished(int dataCount, boolean success) {
        onLoadFinished();
        updateAdapters2(dataCount, success);
    }

    /** The key a list's refresh time is kept under (CacheTimestampStore): one per list class. */
    protected String getCacheKey() {
        return getClass().getSimpleName();
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onResponseUi(Object type, Object position) {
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
}
