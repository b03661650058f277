/*
 * Shows the ranked deals of one category at one rank time as a paged list, with pull-to-refresh
 * and load-more. Loads start from refreshData or load-more and reach doInBackground, which sends a
 * rank list request. onSuccess stores the page in newDeals and posts message 1, and reloadList
 * merges that page into dealList, the list the adapter draws. refreshing2 marks a reload from page
 * 1 and loadingMore a next-page load, and refreshData will not start while either is set. The host
 * drives the fragment through back2Top and homeCallBack, which post messages 14 and 10 to the
 * handler.
 */
package com.draleren.expressnews.rank;

import app.toast.ToastUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import au.com.belvonor.android.R;

import app.ranking.CategoryRankAdapter;
import app.ranking.RankTimeCache;
import app.storage.FileCache;
import app.util.TextWidthUtils;
import app.util2.ErrorMessages;
import app.glide.VariantDetector;
import app.router.DeepLinkRouter;
import apilog.EventTracker;

import app.util2.Logger2;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;
import com.mb.library.ui.activity.BaseListFragment;
import com.mb.library.ui.widget.BusinessFilter;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.home.CategoryActionListener;
import com.draleren.expressnews.more.set.SharedSettings;

import java.util.ArrayList;
import java.util.List;

import ranklist.DealListRequest;
import ranklist.DealListResponse;

@SuppressLint("ValidFragment")
public class CategroyRankListFragment extends BaseListFragment implements CategoryActionListener {

    /**
     * Nothing is requested until this is set, either by the first load in initAndStartTask or by
     * homeCallBack's load.
     */
    public boolean canLoad = false;
    private static final String TAG = CategroyRankListFragment.class.getSimpleName();
    private List<DealSummary> dealList = new ArrayList<>();
    /**
     * The last page received; mergeNewDeals appends it to dealList and then empties it.
     */
    private List<DealSummary> newDeals = new ArrayList<>();
    /**
     * A copy of the first page as of the last reload from page 1.
     */
    private List<DealSummary> cachedDeals = new ArrayList<>();
    private CategoryRankAdapter adapter;
    private String categoryId = "";
    private String time = "";
    private Activity activity;
    /**
     * Limits error toasts to one per request; doInBackground resets it.
     */
    private boolean errorShown = false;
    /**
     * The time of the first deal on the latest non-empty page.
     */
    String lastTime = "";

    public CategroyRankListFragment() {
    }

    /** The rank list of one category path at one rank time (RankFragment makes one per path). */
    public CategroyRankListFragment(android.content.Context context, String categoryId, String time) {
        this.categoryId = categoryId;
        this.time = time;
    }

    /** The tab was tapped again: the list goes back to the top and refreshes (message 14). */
    public void back2Top() {
        handler.sendEmptyMessage(14);
    }

    /** The page became the current one: it loads, from the cache first (message 10). */
    public void homeCallBack() {
        handler.sendEmptyMessage(10);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pull_to_refresh_list, container, false);
        return view;
    }

    /**
     * Whether the pull-to-refresh indicator is showing and must be closed when the load ends.
     */
    private boolean refreshing5 = false;

    private int pendingSelection = 0;

    /**
     * Handles message 1. The flags are read after the merge, which does not change them.
     */
    private void reloadList() {
        showLoadingBar();
        mergeNewDeals();
        updateAdapter(refreshing2 || loadingMore);
    }

    /**
     * The adapter wraps dealList itself, so later merges only need notifyDataSetChanged. When v is
     * set, a reload or next-page load was in progress and stopRefreshing ends it.
     */
    private void updateAdapter(boolean v) {
        if (adapter == null) {
            adapter = new CategoryRankAdapter(activity, 0, dealList);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        if (refreshing5) {
            setRefreshing(false);
            refreshListView.onRefreshComplete();
        }
        if (v) {
            stopRefreshing();
        }
    }

    private void mergeNewDeals() {
        // A reload from page 1 replaces the list and makes load-more possible again.
        if (refreshing2) {
            dealList.clear();
            cachedDeals.clear();
            cachedDeals.addAll(newDeals);
            enableLoadMore();
            footerLayout.reset();
        }
        dealList.addAll(newDeals);
        // pageIndex points at the next page to ask for: once page 1 is merged, it is 2.
        pageIndex++;
        // An empty page marks the end. The footer text is Chinese or English depending on the
        // channel setting.
        if (newDeals.size() < 1) {
            disableLoadMore();
            if (SharedSettings.isChannelCh(activity)) {
                footerLayout.setEmpty("列表加载完毕");
            } else {
                footerLayout.setEmpty("Loaded");
            }
        }
        newDeals.clear();
    }

    private void scrollToTop() {
        // Marks the pull indicator so that updateAdapter or the error path closes it. Row 1 is the
        // first deal, because list positions run one ahead of dealList.
        setRefreshing(true);
        if (dealList.size() > 1) {
            listView.setSelection(1);
        }
        // Clearing refreshing2 lets refreshData start even if an earlier reload is still marked; a
        // next-page load still blocks it.
        refreshing2 = false;
        stopLoading();
        refreshData();
    }

    private void loadFromCache() {
        // If a cache file exists for this category, load-more is ended and the pull indicator
        // marked before the reload.
        if (hasCache()) {
            stopLoading();
            setRefreshing(true);
        }
        canLoad = true;
        refreshData();
    }

    // Drops deals from the new page that are already in the list.
    private List<DealSummary> removeDuplicates(List<DealSummary> newDeals) {
        // Compares each new deal's dealId with every listed deal: with a new page of [A, B, C] and
        // B already shown, [A, C] comes back. The passed list is changed in place and returned; if
        // a comparison throws, the list is returned unfiltered.
        try {
            List<DealSummary> regetDeals = new ArrayList<DealSummary>();
            for (DealSummary deal : newDeals) {
                for (DealSummary d : dealList) {
                    if (d.dealId.equals(deal.dealId)) {
                        regetDeals.add(deal);
                        break;
                    }
                }
            }

            newDeals.removeAll(regetDeals);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newDeals;
    }

    @Override
    public void onRefresh() {
        pendingSelection = 0;
        refreshData();
    }

    @Override
    public void onConfirm() {
        if (!dealList.isEmpty()) {
            // Jumps to the first deal when the BusinessFilter reports a confirm and there are
            // deals.
            listView.setSelection(1);
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    protected void initAndStartTask(int task) {
        enableBackground();
        initData();
        onAfterInit();
        // A new view with no deals starts at page 1. Otherwise the deals kept from an earlier view
        // move to newDeals and are replayed through message 1, so a new adapter binds them to the
        // new list view. pageIndex is lowered first because mergeNewDeals raises it again, so 3
        // stays 3.
        if (dealList.isEmpty()) {
            canLoad = true;
            pageIndex = 1;
            startTask(task);
        } else {
            newDeals.addAll(dealList);
            dealList.clear();
            adapter = null;

            pageIndex--;

            handler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void onAfterInit() {
        if (activity == null) {
            activity = getActivity();
        }
        // The BusinessFilter works on this fragment's view and reports onConfirm and onCancel back
        // here.
        dataHandler = new BusinessFilter(activity, getView());
        dataHandler.setActionListener(this);
    }

    @Override
    protected void onMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (refreshListView != null) {
                    reloadList();
                }
                break;
            case 10:
                loadFromCache();
                break;

            case 11:
                stopRefreshing();
                break;

            case 12:
                setRefreshing(false);
                refreshListView.onRefreshComplete();
                break;

            case 14:
                scrollToTop();
                break;
        }

    }

    @Override
    protected void doInBackground(int message) {
        if (!canLoad) {
            return;
        }
        // Nothing is sent while a request is marked as running.
        if (isRefreshing()) {
            return;
        }

        errorShown = false;
        markRefreshing();
        // The start time for the 500 ms minimum in onSuccess.
        requestStartTime = System.currentTimeMillis();
        loadOnFooterClick = false;
        DealListRequest request = new DealListRequest(activity);
        request.requestRankList(categoryId, time, pageIndex, this, null);
    }

    private long requestStartTime;

    @Override
    protected void initData() {
        try {
            initListView(getView());
            listView.setHeaderDividersEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showLoadingBar() {
        refreshListView.setVisibility(View.VISIBLE);
    }

    private void stopLoading() {
        refreshListView.onLoadMoreComplete();
    }

    @Override
    protected void handleErrorMessage(Message msg) {
        super.handleErrorMessage(msg);
        // After a failure, the footer can be tapped to retry.
        loadOnFooterClick = true;
        if (loadingMore) {
            if (SharedSettings.isChannelCh(getActivity())) {
                footerLayout.setEmpty("加载失败，点击重试");
            } else {
                footerLayout.setEmpty("Error,Retry");
            }
        }

        // Only the first failure of a request shows a toast.
        if (!errorShown) {
            errorShown = true;
            Object error = msg.obj;
            String errorMsg = ErrorMessages.getErrorMessage(error);

            ToastUtils.showBottomCustomToast(errorMsg);
        }
        if (refreshing5) {
            setRefreshing(false);
            refreshListView.onRefreshComplete();
        }
        stopRefreshing();
    }

    /** A failed request (no answer, or one that could not be read) ends the load as handleErrorMessage does. */
    @Override
    protected void dispatchFailure(Object code, Object tag) {
        onRequestError(code, tag);
    }

    @Override
    public void onSuccess(Object obj, Object tag) {
        if (obj instanceof DealListResponse) {
            DealListResponse response = (DealListResponse) obj;
            if (response.isSuccess()) {
                // No response data counts as an empty page, which ends paging in mergeNewDeals.
                if (response.getResponseData() == null) {
                    newDeals.clear();
                } else if (!refreshing2 && pageIndex != 1) {
                    newDeals = removeDuplicates(response.getResponseData().getDeals());
                } else {
                    newDeals = response.getResponseData().getDeals();
                }
                if (!newDeals.isEmpty()) {
                    lastTime = newDeals.get(0).time;
                }

            } else {
                // A reply that reports a failure brings no usable data: the list stays.
                onRequestError(ERROR_NODATA, tag);
                return;
            }

            // Keep the loading state visible for at least 500 ms on a first page load.
            long requestTime = System.currentTimeMillis() - requestStartTime;
            // For example, a first page that returns after 120 ms is applied 380 ms later.
            if (requestTime < 500 && (refreshing2 || pageIndex == 1)) {
                handler.sendEmptyMessageDelayed(1, 500 - requestTime);
            } else {
                handler.sendEmptyMessage(1);
            }
        }
        // Reached for every reply except a reported failure, which returns earlier.
        clearRefreshing();
    }

    @Override
    protected void refreshData() {
        // A refresh already pending is not restarted, and none starts while the next page is on its
        // way: its load would not run, and that page's answer would be taken for the refresh's.
        if (refreshing2 || loadingMore) {
            return;
        }

        pageIndex = 1;
        refreshing2 = true;
        startTask(0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            initAndStartTask(0);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger2.debug(TAG, "onCreate , mId : " + categoryId + ", mTime : " + time);

        // A blank category falls back to "New", which onResume reports as the all-deals chart
        // screen. A blank time falls back to the cached rank time.
        if (TextWidthUtils.isBlank(categoryId)) {
            categoryId = "New";
        }
        if (TextWidthUtils.isBlank(time)) {
            time = String.valueOf(RankTimeCache.getRankCacheTime(getActivity()));
        }
    }

    private boolean hasCache() {
        // The cache file path is the cache directory joined directly with the category id.
        return FileCache.fileExists(FileCache.cacheDir + categoryId);
    }

    @Override
    public void onDetach() {
        // Resets the adapter and the load flags, so a fragment attached again starts without a
        // stale adapter or a blocked load.
        super.onDetach();
        adapter = null;
        loadMoreEnabled = true;
        refreshing2 = false;
        loadingMore = false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // List positions run one ahead of dealList. A bad position throws and is caught below,
            // so the tap does nothing.
            DealSummary summary = dealList.get(position - 1);

            EventTracker tracker = new EventTracker(activity);
            String dealId = summary.dealId;
            tracker.trackDealLeadinClick(dealId, "chart_category", "");

            Bundle bundle = new Bundle();
            bundle.putString("rip", "chart_category");
            // rip_position carries the list position, not the index in dealList.
            bundle.putString("rip_position", String.valueOf(position));
            bundle.putString("rip_value", categoryId);
            DeepLinkRouter.openDealDetailDefault(activity, summary, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }

      }

    private void setRefreshing(boolean v) {
        refreshing5 = v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // "New" is reported as "dm-deal-chart-all"; any other id, such as "12", is reported as
        // "dm-deal-chart-12".
        if (VariantDetector.isConfigured()) {
            String screenName = TextUtils.equals(categoryId, "New") ? "dm-deal-chart-all" : "dm-deal-chart-" + categoryId;

            AnalyticsEvent event = new AnalyticsEvent();
            event.platform = "dm";
            event.category = "deal";
            event.label = "deal-" + categoryId;
            AnalyticsTracker.instance.trackScreenWithDimensions(screenName, event);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

}
