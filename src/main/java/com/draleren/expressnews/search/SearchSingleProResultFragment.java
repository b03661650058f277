/*
 * Shows single-product search results for a keyword in a two-column grid, with sort radios (hot,
 * newest, price ascending or descending), a deal-only switch and optional filter parameters. Each
 * load goes through SpApi under a fresh time-stamped tag. dispatchToUi matches the tag of each
 * response and routes it to handleSearchResult or handleHotResult, so replies to superseded
 * requests are ignored. When a search returns nothing, the fragment requests spelling suggestions
 * and falls back to a paged hot list. Pages advance only after a full page of 20 items, and
 * onError restores the last committed page. Scroll callbacks track which items were visible and
 * post impression logs on the app event bus.
 */
package com.draleren.expressnews.search;

import app.toast.ToastUtils;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import androidx.appcompat.widget.SwitchCompat;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.ProductPageResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.SpApi;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealImpLogBean;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvonor.android.databinding.FragmentSearchSingleProBinding;
import com.belvonor.android.databinding.LayoutSearchFilterSortBinding;
import com.mb.library.ui.activity.BaseSimpleForSearchFragment;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.widget.GridSpacingItemDecoration;
import com.draleren.expressnews.dataengine.search.model.SuggestionModel;
import com.draleren.expressnews.search.adapter.SearchNoResultErrorCorrectionAdapter;
import com.draleren.expressnews.singleproduct.adapter.SingleProductListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import app.model4.DealFilter;
import app.model4.ProductDetail2;
import app.model4.ProductListResult;
import app.model4.SearchFilter2;
import app.util2.ChannelUtils;
import app.util2.RecyclerUtils;

import apilog.EventTracker;

import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.kotlin.utils.LogKt;

import bus.AppEventBus;

import kotlin.Pair;

import event.FilterEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.response.TimedListResult;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResult;

import app.router.DeepLinkRouter;

import pending.PendingRequest;

/**
 * The view fields below are assigned in initListeners from the binding inflated in onCreateView,
 * so every method that touches them assumes the view has been set up.
 */
public class SearchSingleProResultFragment extends BaseSimpleForSearchFragment {
    LinearLayout emptyLayout;
    SmartRefreshLayout refreshLayout;
    RecyclerView productList;
    RelativeLayout contentLayout;
    TextView filterButton;
    RadioGroup sortRadioGroup;
    RadioButton sortHotRadio;
    RadioButton sortLatestRadio;
    RadioButton sortPriceRadio;
    LinearLayout dealSwitchLayout;
    SwitchCompat dealSwitch;
    RecyclerView errorCorrectionList;

    /**
     * Fetches keyword suggestions under the fixed tag "search_error_correction_request". Its reply
     * comes back through dispatchToUi or onError, and onDestroyView cancels it.
     */
    private final requester.DealRequester errorCorrectionRequester = new requester.DealRequester();
    private final SearchNoResultErrorCorrectionAdapter errorCorrectionAdapter = new SearchNoResultErrorCorrectionAdapter();
    /**
     * Told about deal-switch changes; may be null, so callers check it first.
     */
    private FilterListener filterListener;
    private SingleProductListAdapter productAdapter;

    private String keyword;
    /**
     * Replaced on every hot-list load with the prefix plus the current milliseconds, so only the
     * newest hot response matches in dispatchToUi.
     */
    private String hotRequestTag = "PRO_HOT";
    /**
     * Replaced the same way for each search load; an older search reply whose tag no longer
     * matches is dropped.
     */
    private String searchRequestTag = "PRO";
    /**
     * Null means unfiltered: loadSearchResults then sends empty strings for every filter argument.
     */
    private SearchFilter2 filterParams;
    private SearchMultiActivity activity;
    private SpApi singleProductApi;

    /**
     * Items of the page just received. dispatchToUi clears it and then points it at the response's
     * own list before a handler appends it.
     */
    private ArrayList<ProductDetail2> fetchedItems = new ArrayList<>();
    /**
     * Search pages accumulated across load-more. The adapter is built on this list, and
     * clearResults empties it for a new search.
     */
    private final ArrayList<ProductDetail2> resultItems = new ArrayList<>();
    /**
     * Hot-list pages accumulated after an empty search; cleared on hot page 1.
     */
    private final ArrayList<ProductDetail2> accumulatedItems = new ArrayList<>();

    /**
     * True until the first product click after a page-1 result; sent in the DealItem and then
     * dropped to false.
     */
    private boolean firstClick = true;

    /**
     * Remembered by search() so onViewReady can run the search once the view exists.
     */
    private String initialKeyword = "";
    /**
     * Logged by the next doSearch and then nulled in logSearchEvent, so one source is reported
     * once.
     */
    private PendingRequest sourceInfo = null;

    /**
     * "" for hot and new sorting, "asc" or "desc" for price; onPriceSortClick toggles on it.
     */
    private String sortOrder = "";
    private String sortType = "hot";
    /**
     * Next page to request; incremented only after a page of at least 20 items arrives.
     */
    private int pageNum = 1;
    /**
     * pageNum as it stood after the last handled result; onError copies it back into pageNum.
     */
    private int committedPage = 1;

    private boolean dealOnly = false;
    /**
     * Set when a search returned no items, so onLoadMore pages the hot list instead;
     * loadSearchResults resets it.
     */
    private boolean emptyResult = false;
    /**
     * Set by onSortChanged so the click event that follows a check change on the price radio is
     * not also taken as an asc/desc toggle.
     */
    private boolean ignoreSortCallback = false;
    /**
     * Swallows one hot-radio check callback coming from resetFilters, so resetting the sort does
     * not track a click or trigger a refresh.
     */
    private boolean initialSort = true;

    private FragmentSearchSingleProBinding binding;

    private String noDataUrl = "";
    private String channel = "";

    /**
     * Kept in a field so resetDealSwitch can detach and reattach the same listener around a
     * programmatic setChecked.
     */
    private final CompoundButton.OnCheckedChangeListener dealSwitchListener =
            (buttonView, isChecked) -> onDealOnlyChanged(buttonView, isChecked);

    /**
     * Records the new deal-only flag, tells the listener, then scrollToTop starts an auto refresh
     * that reloads page 1 with the flag.
     */
    private void onDealOnlyChanged(CompoundButton buttonView, boolean isChecked) {
        RecyclerView v = productList;
        if (v.getLayoutManager() instanceof VirtualLayoutManager) {
            VirtualLayoutManager layoutManager = (VirtualLayoutManager) v.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
        dealOnly = isChecked;
        if (filterListener != null) {
            filterListener.onSwitchChanged(isChecked);
        }
        scrollToTop();
    }

    /**
     * Subtracted from layout positions to turn them into adapter data indexes in the exposure
     * code.
     */
    private int positionOffset = 0;
    /**
     * Impressions collected by the first dy == 0 pass while the resumed flag is off; posted on the
     * next scroll by flushPendingReports.
     */
    private final List<DealImpLogBean> pendingReports = new ArrayList<>();
    /**
     * Ids already in pendingReports, so that pass adds each item once.
     */
    private final List<String> reportedIds = new ArrayList<>();
    /**
     * Impressions ready to post; reportExposures posts it and clears it.
     */
    private final List<DealImpLogBean> exposureQueue = new ArrayList<>();
    /**
     * Items that scrolled into full view, keyed by id, with their entry time. They move to
     * exposureQueue if they leave after at least a second, or at scroll idle while still visible.
     */
    private final HashMap<String, DealImpLogBean> pendingExposures = new HashMap<>();
    /**
     * Ids already in exposureQueue, so the idle pass does not queue one item twice.
     */
    private final List<String> queuedIds = new ArrayList<>();
    private final io.reactivex.rxjava3.disposables.CompositeDisposable disposables =
            new io.reactivex.rxjava3.disposables.CompositeDisposable();
    /**
     * Edge positions last handled for each scroll direction; a callback acts only when an edge
     * moves, so each boundary change is processed once.
     */
    private int lastExposedIndex;
    private int firstExposedIndexDown;
    private int firstExposedIndex;
    private int lastExposedIndexUp;

    /**
     * Opens the detail page for the tapped item. While emptyResult holds, the adapter shows hot
     * items, so both rip and the tracked event switch to the "-none" variants. rip_position is
     * 1-based: position 0 is sent as "1". An empty adapter only shows a toast.
     */
    BaseSubAdapter.OnSubItemClickListener itemClickListener =
            new BaseSubAdapter.OnSubItemClickListener(){
                @Override
                public void onItemClick6(int position, Object object) {
                    List<ProductDetail2> list = productAdapter.getData();
                    if (list != null && list.size() != 0) {
                        ProductDetail2 item = list.get(position);
                        String rip = emptyResult ?  "spsearchresult-none" : "spsearchresult";
                        if (emptyResult) {
                            trackClick("click-dm-searchresult-none-hotsp", "spsearchresult-none");
                        } else {
                            trackClick("click-dm-searchresult-spdetail", "spsearchresult");
                        }
                        Bundle data = new Bundle();
                        data.putString("fromPage", "spsearchresult");
                        data.putString("rip", rip);
                        data.putString("rip_value", "spflow");
                        data.putString("rip_position", String.valueOf(position + 1));
                        com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealItem dealItem = new com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealItem();
                        dealItem.setKeyword(keyword);
                        dealItem.setIndex(position);
                        dealItem.setFirstClick(firstClick);
                        data.putSerializable("datastr", dealItem);
                        if (firstClick) {
                            firstClick = false;
                        }
                        DeepLinkRouter.openSpDetail(activity, item.spId, data);
                    } else {
                        ToastUtils.showBottomCustomToast("数据出错!");
                    }
                }
            };

    /**
     * Drives exposure tracking from scroll deltas, only when there is a host activity, the channel
     * check passes and the layout manager is linear (the grid's GridLayoutManager is one). dy == 0
     * comes only from reportVisibleOnShow, because onScrolled skips zero deltas. That pass logs
     * every fully visible item from index 0 onward, either queued and posted at once or, when not
     * resumed, stashed in pendingReports. A nonzero dy flushes that stash, starts timers for items
     * entering at the leading edge and settles items leaving at the trailing edge.
     */
    private void reportVisibleItems(RecyclerView recyclerView, int dy) {
        if (getActivity() == null) {
            return;
        }
        if (!ChannelUtils.isBelvonorChannel(getActivity())) {
            return;
        }
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstCompletelyItem = layoutManager.findFirstCompletelyVisibleItemPosition() - positionOffset;
        int lastCompletelyItem = layoutManager.findLastCompletelyVisibleItemPosition() - positionOffset;
        int firstItem = layoutManager.findFirstVisibleItemPosition() - positionOffset;
        int lastItem = layoutManager.findLastVisibleItemPosition() - positionOffset;
        if (lastCompletelyItem < 0) {
            return;
        }
        if (dy == 0) {
            firstExposedIndex = 0;
            // Clamped to the data size: with the fifth index fully visible but only 4 items
            // loaded, indexes 0 to 3 are logged.
            lastExposedIndex = Math.min(lastCompletelyItem, productAdapter.getData().size() - 1);
            // Each impression gets position i + 1, so the item at index 0 is reported as position
            // 1.
            for (int i = firstExposedIndex; i <= lastExposedIndex; i++) {
                ProductDetail2 visibleHomeBean = productAdapter.getData().get(i);
                DealImpLogBean impLog = buildExposure(i + 1, visibleHomeBean);
                impLog.setCreateTime(System.currentTimeMillis());
                if (resumed) {
                    exposureQueue.add(impLog);
                    queuedIds.add(impLog.getId());
                } else {
                    if (!reportedIds.contains(impLog.getId())) {
                        reportedIds.add(impLog.getId());
                        pendingReports.add(impLog);
                    }
                }
            }
            reportExposures(exposureQueue);
        } else if (dy > 0) {
            flushPendingReports();

            // Scrolling down, a new last fully visible index starts timers for it and the index
            // before it, which in the two-column grid are usually the two cells of the row just
            // revealed.
            if (lastExposedIndex != lastCompletelyItem) {
                lastExposedIndex = lastCompletelyItem;
                if (lastExposedIndex < productAdapter.getData().size()) {
                    queueExposure(lastExposedIndex - 1);
                    queueExposure(lastExposedIndex);
                }
            }

            // The first partly visible index moving down means the items at it and after it are
            // leaving the top, so removeExposure settles their timers.
            if (firstExposedIndexDown != firstItem) {
                firstExposedIndexDown = firstItem;
                if (firstExposedIndexDown >= 0 && firstExposedIndexDown < productAdapter.getData().size()) {
                    removeExposure(firstExposedIndexDown);
                    removeExposure(firstExposedIndexDown + 1);
                }
            }
        } else {
            flushPendingReports();

            // Scrolling up mirrors the above: the new first fully visible index and the one after
            // it start timers.
            if (firstExposedIndex != firstCompletelyItem) {
                firstExposedIndex = firstCompletelyItem;
                if (firstExposedIndex >= 0 && firstExposedIndex < productAdapter.getData().size()) {
                    queueExposure(firstExposedIndex);
                    queueExposure(firstExposedIndex + 1);
                }
            }

            // The items at the last partly visible index and the one before it are leaving the
            // bottom.
            if (lastExposedIndexUp != lastItem) {
                lastExposedIndexUp = lastItem;
                if (lastExposedIndexUp >= 0 && lastExposedIndexUp < productAdapter.getData().size()) {
                    removeExposure(lastExposedIndexUp - 1);
                    removeExposure(lastExposedIndexUp);
                }
            }
        }
    }

    /**
     * Posts the stash collected while not resumed; reportExposures empties the list, and clearing
     * reportedIds lets a later dy == 0 pass collect those ids again.
     */
    private void flushPendingReports() {
        if (pendingReports.size() > 0) {
            reportExposures(pendingReports);
            reportedIds.clear();
        }
    }

    /**
     * Starts the visibility timer for one item. Indexes out of range and null items are ignored,
     * and a second put for the same id replaces the entry, restarting its timer.
     */
    private void queueExposure(int currentIndex) {
        if (currentIndex >= 0 && currentIndex < productAdapter.getData().size()) {
            ProductDetail2 currentHomeBean = productAdapter.getData().get(currentIndex);
            if (currentHomeBean == null) {
                return;
            }
            DealImpLogBean currentExposure = buildExposure(currentIndex + 1, currentHomeBean);
            pendingExposures.put(currentExposure.getId(), currentExposure);
        }
    }

    /**
     * Settles an item that is leaving the view. It looks up the entry by spId, which buildExposure
     * passes as the first DealImpLogBean argument. An entry started at 10,000 ms and removed at
     * 10,600 ms is dropped; one removed at 11,200 ms is queued. Removing the id from queuedIds
     * lets the item be logged again when it comes back.
     */
    private void removeExposure(int currentIndex) {
        if (currentIndex >= 0 && currentIndex < productAdapter.getData().size()) {
            ProductDetail2 currentHomeBean = productAdapter.getData().get(currentIndex);
            if (currentHomeBean == null) {
                return;
            }
            String id = currentHomeBean.spId;
            long now = System.currentTimeMillis();
            DealImpLogBean currentExposure = pendingExposures.get(id);
            if (currentExposure != null) {
                if (now - currentExposure.getCreateTime() >= 1000L) {
                    exposureQueue.add(currentExposure);
                }

                pendingExposures.remove(id);
            }

            queuedIds.remove(id);
        }
    }

    /**
     * currentIndex here is already the 1-based position that callers compute. The current channel
     * tags the log: "" for search results, "hottopicsp" for the hot list.
     */
    private DealImpLogBean buildExposure(int currentIndex, ProductDetail2 bean) {
        HashMap<String, Object> eventInfo = new HashMap<>();
        eventInfo.put("position_type", "v");
        DealImpLogBean realProcessedBean = new DealImpLogBean(bean.spId, "sp",
                "sp", "", channel, "", currentIndex,
                String.valueOf(currentIndex), false, "search_list", "", "",
                "feed_list", eventInfo);
        realProcessedBean.setCreateTime(System.currentTimeMillis());
        return realProcessedBean;
    }

    /**
     * Called at scroll idle for each fully visible item. If the item already has a running timer,
     * that entry keeps its original time and is queued without the one-second rule. Otherwise a
     * fresh entry is queued. Either way, an id already in queuedIds is not added again.
     */
    private void addVisibleExposure(int currentIndex, ProductDetail2 bean) {
        if (bean == null) {
            return;
        }
        DealImpLogBean realProcessedBean = buildExposure(currentIndex + 1, bean);

        String id = realProcessedBean.getId();
        DealImpLogBean pendingReport = pendingExposures.get(id);
        if (pendingReport == null) {
            if (!queuedIds.contains(id)) {
                realProcessedBean.setCreateTime(System.currentTimeMillis());
                exposureQueue.add(realProcessedBean);
                queuedIds.add(id);
            }
        } else {
            if (!queuedIds.contains(id)) {
                exposureQueue.add(pendingReport);
                queuedIds.add(id);
            }
            pendingExposures.remove(id);
        }
    }

    /**
     * The order matters. The old keyword must still be in this.keyword when it is compared, so
     * sort and deal switch reset only for a different keyword. On the first search, this.keyword
     * is null, so the reset always runs. resetDealSwitch detaches its listener, so it does not
     * start a second refresh.
     */
    private void doSearch(String keyword) {
        // The local copy shadows the field, because logSearchEvent nulls the field.
        PendingRequest sourceInfo = this.sourceInfo;
        String fromObj = null;
        HashMap<String, Object> dataMap = null;
        if (sourceInfo != null) {
            fromObj = sourceInfo.getFromObj();
            dataMap = this.sourceInfo.getDataMap();
        }
        if (dataMap == null) {
            dataMap = new HashMap<>();
        }
        dataMap.put("keyword", keyword);
        logSearchEvent(fromObj, dataMap);

        if (!TextUtils.isEmpty(keyword)) {
            SearchKeywordSaver.saveKeyword(keyword, activity, 0);
        }

        clearResults();
        if (!TextUtils.equals(this.keyword, keyword)) {
            clearFilters();
            resetDealSwitch();
        }
        this.keyword = keyword;
        // The filter button shows as selected whenever filter parameters are present.
        if (this.filterParams != null) {
            filterButton.setSelected(true);
        } else {
            filterButton.setSelected(false);
        }
        trackClick("SKU-Search-Results", "spsearchresult");
        pageNum = 1;
        loadSearchResults();
    }

    private void logSearchEvent(String fromObj, HashMap<String, Object> dataMap) {
        // Sending sourceInfo once per search keeps a later refresh from re-reporting an old
        // source.
        EventTracker eventTracker = new EventTracker(activity);
        eventTracker.trackPageEventNoRip("au.search_analysis", "sp_search_event",
                "ProductsearchSpList", fromObj, null, dataMap,
                this, "SEARCH.EVENT.LOG");
        sourceInfo = null;
    }

    /**
     * Hides both result views and shows the loader until the response arrives. Clearing
     * resultItems empties the adapter's backing list.
     */
    private void clearResults() {
        emptyLayout.setVisibility(View.GONE);
        productList.setVisibility(View.GONE);
        if (loadingBar != null) {
            loadingBar.showLoadingIndicator();
        }
        resultItems.clear();
        productAdapter.notifyDataSetChanged();
    }

    private void resetFilters() {
        // Checking the hot radio fires onSortChanged only if it was not already checked, so
        // initialSort is armed in exactly that case and swallows that one callback.
        initialSort = !sortHotRadio.isChecked();
        sortType = "hot";
        sortOrder = "";
        sortHotRadio.setChecked(true);
    }

    /**
     * setChecked with the listener detached avoids onDealOnlyChanged, which would scroll and
     * auto-refresh in the middle of doSearch.
     */
    private void resetDealSwitch() {
        if (dealSwitch != null) {
            dealSwitch.setOnCheckedChangeListener(null);
            dealSwitch.setChecked(false);
            dealOnly = false;
            dealSwitch.setOnCheckedChangeListener(dealSwitchListener);
        }
    }

    /**
     * Every call gets a new tag, so dispatchToUi accepts only this request's reply. Without
     * filterParams, every filter argument is an empty string. Exceptions are printed and
     * swallowed.
     */
    private void loadSearchResults() {
        emptyResult = false;
        try {
            searchRequestTag = "PRO" + System.currentTimeMillis();
            if (filterParams == null) {
                singleProductApi.searchAdvanced(pageNum, "", "", "", "", "", "", "", sortType, sortOrder, keyword, dealOnly, this, searchRequestTag);
            } else {
                String selectedSpcIds = stripBrackets(filterParams.mSelectedSPCIds.toString());
                String selectedSpsIds = stripBrackets(filterParams.mSelectedSpSIds.toString());
                String selectedSpbIds = stripBrackets(filterParams.mSelectedSpBIds.toString());
                SearchFilter2 filter = filterParams;
                DealFilter dealFilter = filter.spFilterDeal;
                String minDeal = dealFilter.minDeal;
                String maxDeal = dealFilter.maxDeal;

                singleProductApi.searchAdvanced(pageNum, minDeal, maxDeal, selectedSpsIds, selectedSpcIds, selectedSpbIds, filter.minPrice, filter.maxPrice, sortType, sortOrder, keyword, dealOnly, this, searchRequestTag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a bracketed toString such as "[12, 34]" into "12,34"; "[]" becomes "". Input must be
     * at least two characters long.
     */
    private String stripBrackets(String value) {
        return value.substring(1, value.length() - 1).replace(" ", "");
    }

    /**
     * Always sorts by "hot" but passes the current sortOrder; the reply goes to handleHotResult.
     */
    private void loadHotResults() {
        hotRequestTag = "PRO_HOT" + System.currentTimeMillis();
        singleProductApi.loadListPage(pageNum, "hot", sortOrder, this, hotRequestTag);
    }

    /**
     * Shows the loader and reruns page 1 after 1.5 seconds.
     */
    private void retryLoad() {
        loadingBar.showLoadingIndicator();
        loadingBar.postDelayed(this::refreshAfterRetry, 1500);
    }

    private void refreshAfterRetry() {
        onRefresh();
    }

    /**
     * Pull-to-refresh always reloads search page 1, even while the hot list is showing;
     * loadSearchResults clears emptyResult.
     */
    private void onRefresh(RefreshLayout layout) {
        pageNum = 1;
        loadSearchResults();
    }

    /**
     * Pages whichever list is showing: the hot list after an empty search, otherwise search
     * results.
     */
    private void onLoadMore(RefreshLayout layout) {
        if (emptyResult) {
            loadHotResults();
        } else {
            loadSearchResults();
        }
    }

    /**
     * The price arrow is first reset to neutral, so leaving price clears the arrow. Choosing price
     * always starts ascending. Each handled change ends in scrollToTop, whose auto refresh reloads
     * page 1 with the new sort. The hot branch returns early once after resetFilters.
     */
    private void onSortChanged(RadioGroup group, int checkedId) {
        sortPriceRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.svg_ic_price_normal, 0);
        if (checkedId == R.id.radio_sort_type_hot) {
            if (initialSort) {
                initialSort = false;
                return;
            }
            trackClick("click-dm-searchresult-sort", "spsearchresult");
            sortOrder = "";
            sortType = "hot";
            ignoreSortCallback = true;
        } else if (checkedId == R.id.radio_sort_type_latest) {
            trackClick("click-dm-searchresult-sort", "spsearchresult");
            sortOrder = "";
            sortType = "new";
            ignoreSortCallback = true;
        } else if (checkedId == R.id.radio_sort_type_price) {
            sortPriceRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.svg_ic_price_up, 0);
            sortType = "price";
            sortOrder = "asc";
            ignoreSortCallback = true;
        }

        productAdapter.setSortOrder(sortType);
        scrollToTop();
    }

    /**
     * Runs after the check-change callback, because a radio button toggles its checked state
     * before calling its click listener. A first tap on price is therefore consumed by
     * ignoreSortCallback. Later taps on the already checked radio flip asc and desc, swap the
     * arrow and reload.
     */
    private void onPriceSortClick(View v) {
        if (ignoreSortCallback) {
            ignoreSortCallback = false;
            return;
        }
        trackClick("click-dm-searchresult-sort", "spsearchresult");
        if (TextUtils.equals(sortOrder, "asc")) {
            sortPriceRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.svg_ic_price_down, 0);
            sortType = "price";
            sortOrder = "desc";
            productAdapter.setSortOrder("price");
            scrollToTop();
        } else if (TextUtils.equals(sortOrder, "desc")) {
            sortPriceRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.svg_ic_price_up, 0);
            sortType = "price";
            sortOrder = "asc";
            productAdapter.setSortOrder("price");
            scrollToTop();
        }
    }

    /**
     * Only posts a FilterEvent on the app bus; whatever receives it handles the filter.
     */
    private static void onFilterButtonClick(View v) {
        AppEventBus.getInstance().post(new FilterEvent());
    }

    /**
     * Tapping the row toggles the switch, and dealSwitchListener then applies the change.
     */
    private void onDealSwitchClick(View v) {
        dealSwitch.setChecked(!dealSwitch.isChecked());
        AnalyticsTracker.instance.trackCategoryEvent("dm-search-click", "click-dm-search-sp-dealswitch", "spsearchresult");
    }

    /**
     * autoRefresh fires the refresh listener, which resets pageNum to 1 and loads search results,
     * so every caller gets a fresh page 1.
     */
    public void scrollToTop() {
        productList.scrollToPosition(0);
        refreshLayout.autoRefresh();
    }

    private void trackClick(String event, String source) {
        AnalyticsTracker.instance.trackCategoryEvent("dm-sp-click", event, source);
    }

    /**
     * Example: page 1 with 20 items clears earlier hot items, re-enables loading and moves pageNum
     * to 2. A page of 12 marks no more data. The adapter then gets the whole accumulated list.
     */
    private void handleHotResult() {
        channel = "hottopicsp";
        if (pageNum == 1) {
            accumulatedItems.clear();
            refreshLayout.finishRefresh(100);
            if (!fetchedItems.isEmpty() && fetchedItems.size() >= 20) {
                refreshLayout.setNoMoreData(false);
                pageNum += 1;
            } else {
                refreshLayout.finishLoadMore(100, true, true);
            }
            RecyclerUtils.scrollToPosition(productList, 0);
        } else if (!fetchedItems.isEmpty() && fetchedItems.size() >= 20) {
            refreshLayout.finishLoadMore(100, true, false);
            pageNum += 1;
        } else {
            refreshLayout.finishLoadMore(100, true, true);
        }
        committedPage = pageNum;
        accumulatedItems.addAll(fetchedItems);
        productAdapter.setSortOrder("hot");
        productAdapter.setHotLimit(99);
        productAdapter.refreshValues(accumulatedItems);
        showLoading(accumulatedItems.size(), true);
    }

    /**
     * Page 1 resets firstClick, clears earlier results, enables load-more and, after 500 ms so the
     * grid has been laid out, logs the visible items.
     */
    private void handleSearchResult() {
        channel = "";
        productList.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        contentLayout.setBackgroundColor(getResources().getColor(R.color.color_FAFAFA));
        if (pageNum == 1) {
            firstClick = true;
            refreshLayout.setEnableLoadMore(true);
            resultItems.clear();
            refreshLayout.finishRefresh(100);
            if (!fetchedItems.isEmpty() && fetchedItems.size() >= 20) {
                refreshLayout.setNoMoreData(false);
                pageNum += 1;
            } else {
                refreshLayout.finishLoadMore(100, true, true);
            }
            RecyclerUtils.scrollToPosition(productList, 0);
            productList.postDelayed(this::reportVisibleOnShow, 500);
        } else if (!fetchedItems.isEmpty() && fetchedItems.size() >= 20) {
            refreshLayout.finishLoadMore(100, true, false);
            pageNum += 1;
        } else {
            refreshLayout.finishLoadMore(100, true, true);
        }
        committedPage = pageNum;
        resultItems.addAll(fetchedItems);
        productAdapter.refreshValues(resultItems);
        // An empty result switches to the fallback: emptyResult is set, pageNum goes back to 1,
        // suggestions are requested and hot page 1 is loaded into the same grid.
        if (resultItems.isEmpty()) {
            AnalyticsTracker.instance.trackScreenName("dm-sp-searchresult-none");
            emptyLayout.setVisibility(View.VISIBLE);
            errorCorrectionAdapter.setNewData(null);
            productList.setVisibility(View.VISIBLE);

            emptyResult = true;
            pageNum = 1;
            requestErrorCorrection();
            loadHotResults();
        } else {
            emptyLayout.setVisibility(View.GONE);
            AnalyticsTracker.instance.trackScreenName("dm-sp-searchresult");
        }
    }

    private void reportVisibleOnShow() {
        reportVisibleItems(productList, 0);
    }

    /**
     * Null or empty lists post nothing. The list is cleared after posting so the caller's queue
     * starts fresh.
     */
    private void reportExposures(List<DealImpLogBean> logs) {
        if (logs == null || logs.size() == 0) {
            return;
        }
        AppEventBus.getInstance().post(new TimedListResult(logs));
        logs.clear();
    }

    /**
     * The listener is set before the fragment is attached; it is not kept in arguments.
     */
    public static Fragment newInstance(FilterListener filterListener) {
        SearchSingleProResultFragment fragment = new SearchSingleProResultFragment();
        fragment.setFilterListener(filterListener);
        return fragment;
    }

    /**
     * Configures the loader's empty state, and its retry button routes to retryLoad.
     */
    @Override
    protected void onAfterInit() {
        loadingBar = binding.loadingBar;
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default);
        loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_subject_list_history));
        loadingBar.setRetryButtonListener(this::retryLoad);
    }

    /**
     * Public entry from the host. The parameters are stored first, so a call made before the view
     * exists is run later by onViewReady with initialKeyword.
     */
    public void search(String keyword, SearchFilter2 filterParams, PendingRequest sourceInfo) {
        this.initialKeyword = keyword;
        this.filterParams = filterParams;
        this.sourceInfo = sourceInfo;
        if (!isViewCreated()) {
            return;
        }
        doSearch(keyword);
    }

    @Override
    protected void onViewReady(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewReady(rootView, savedInstanceState);
        initAndStartTask(0);
        // Runs whenever onViewReady runs with a non-empty initialKeyword, so the last keyword
        // passed to search() is searched again.
        if (!TextUtils.isEmpty(initialKeyword)) {
            doSearch(initialKeyword);
        }
    }

    /**
     * Same page-1 reload as pull-to-refresh, plus the base class refresh step.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        pageNum = 1;
        loadSearchResults();
    }

    /**
     * Binds the view fields from the binding inflated in onCreateView and sets up the suggestion
     * grid, then hands off to initResultList.
     */
    @Override
    protected void initListeners() {
        FragmentSearchSingleProBinding binding = this.binding;
        emptyLayout = binding.llNoData;
        refreshLayout = binding.refreshLayout;
        productList = binding.recyclerView;
        LayoutSearchFilterSortBinding filterBinding = binding.sortBar;
        contentLayout = filterBinding.contentLayout;
        filterButton = filterBinding.tvFilter;
        sortRadioGroup = filterBinding.radioGroupSort;
        sortHotRadio = filterBinding.radioSortTypeHot;
        sortLatestRadio = filterBinding.radioSortTypeLatest;
        sortPriceRadio = filterBinding.radioSortTypePrice;
        dealSwitchLayout = filterBinding.llDealSwitch;
        dealSwitch = filterBinding.switchDeal;
        errorCorrectionList = binding.rvErrorCorrection;

        errorCorrectionList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        errorCorrectionList.setAdapter(errorCorrectionAdapter);

        errorCorrectionAdapter.setOnItemClickListener((adapter, view, position) -> onErrorCorrectionItemClick(adapter, view, position));

        // Example for the top gap: the header row is at position 0, positions 1 and 2 give (0 or
        // 1) / 2 = 0 and get no gap, while position 3 gives 2 / 2 = 1 and gets 8dp. The two
        // columns get 15dp and 6dp of left and right spacing, mirrored.
        errorCorrectionList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                int spanSize = layoutParams.getSpanSize();
                int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
                //跨栏item 不设置间距
                if (spanSize == spanCount) {
                    return;
                }

                //两栏不同padding
                int position = layoutParams.getSpanIndex();
                if (position == 0) {
                    outRect.left = SizeUtils.dp2px(15);
                    outRect.right = SizeUtils.dp2px(6);
                } else if (position == spanCount - 1) {
                    outRect.left = SizeUtils.dp2px(6);
                    outRect.right = SizeUtils.dp2px(15);
                }

                //除第一行外，其他推荐商品添加上间距
                if ((layoutParams.getBindingAdapterPosition() - 1) / spanCount > 0) {
                    outRect.top = SizeUtils.dp2px(8);
                }
            }
        });

        initResultList();
    }

    /**
     * A 10101 row holds a Pair whose second value is a SuggestionModel, as built in
     * showErrorCorrection. Tapping it hands the suggested keyword to the activity. Types 10102 to
     * 10104 open noDataUrl, and any other type is ignored.
     */
    private void onErrorCorrectionItemClick(BaseQuickAdapter adapter, View view, int position) {
        int type = adapter.getItemViewType(position);
        switch (type) {
            case 10101:
                SuggestionModel bean = (SuggestionModel) ((Pair) errorCorrectionAdapter.getData().get(position)).getSecond();
                activity.setKeyword(bean.getKeyword());
                AnalyticsEvent event = new AnalyticsEvent();
                event.module = "dm";
                event.category = "search";
                event.type = "sp";
                AnalyticsTracker.instance.trackActionWithDimensions("dm-search-click", "click-dm-search-result-recommend", AnalyticsKeyBuilder.pageKeyFor("searchresult"), event);
                break;
            case 10102:
            case 10103:
            case 10104:
                openAmazon();
                break;
        }
    }

    /**
     * noDataUrl comes from the latest search response; when it is empty, only the log and tracking
     * happen.
     */
    public void openAmazon() {
        LogKt.logDebug("open to amazon: 单品TAB~~~");
        trackClick("click-dm-searchresult-none-amazon", "spsearchresult-none");
        if (!TextUtils.isEmpty(noDataUrl)) {
            DeepLinkRouter.openInBrowser(noDataUrl, getActivity());
        }
    }

    /**
     * Load-more stays disabled until handleSearchResult enables it on page 1. The adapter shares
     * resultItems, and the scroll listener feeds exposure tracking.
     */
    private void initResultList() {
        int gap = getResources().getDimensionPixelSize(R.dimen.pad10);
        GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(2, gap, true);
        gridSpacingItemDecoration.setIncludeTop(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        productAdapter = new SingleProductListAdapter(activity, resultItems);
        productAdapter.setOnItemClickListener(itemClickListener);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        productList.addItemDecoration(gridSpacingItemDecoration);
        productList.setLayoutManager(gridLayoutManager);
        productList.setAdapter(productAdapter);
        productList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // At idle, every fully visible item is queued through addVisibleExposure. Timers
                // for items no longer visible are discarded, and the queue is posted. The start
                // index is clamped to 0 and the end index to the data size.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (getActivity() == null) {
                        return;
                    }
                    if (!ChannelUtils.isBelvonorChannel(getActivity())) {
                        return;
                    }
                    if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                        return;
                    }
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstVisibleIndex = Math.max(0, layoutManager.findFirstCompletelyVisibleItemPosition() - positionOffset);
                    int lastVisibleIndex = Math.min(layoutManager.findLastCompletelyVisibleItemPosition() - positionOffset, productAdapter.getData().size() - 1);
                    for (int i = firstVisibleIndex; i <= lastVisibleIndex; i++) {
                        ProductDetail2 visibleHomeBean = productAdapter.getData().get(i);
                        addVisibleExposure(i, visibleHomeBean);
                    }
                    pendingExposures.clear();
                    reportExposures(exposureQueue);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Zero deltas are skipped here, which reserves the dy == 0 path of
                // reportVisibleItems for reportVisibleOnShow.
                if(dy != 0){
                    reportVisibleItems(recyclerView, dy);
                }
            }
        });
        filterButton.setOnClickListener(SearchSingleProResultFragment::onFilterButtonClick);
        sortRadioGroup.setOnCheckedChangeListener((group, checkedId) -> onSortChanged(group, checkedId));
        sortPriceRadio.setOnClickListener(this::onPriceSortClick);
        dealSwitch.setOnCheckedChangeListener(dealSwitchListener);
        dealSwitchLayout.setOnClickListener(this::onDealSwitchClick);
        // Called last, after the radio listener is attached, so its hot check reaches
        // onSortChanged and is swallowed by initialSort.
        resetFilters();
    }

    /**
     * resetRefreshing runs for every reply, including stale ones. A reply whose tag does not match
     * the current search or hot tag falls through unhandled. Suggestion replies use a fixed tag.
     */
    @Override
    public void dispatchToUi(Object result, Object object) {
        resetRefreshing();
        if (productList == null) {
            return;
        }
        if (searchRequestTag.equals(object) && result instanceof ProductPageResponse) {
            ProductPageResponse productPageResponse = (ProductPageResponse) result;
            ProductListResult listResult = productPageResponse.getData();
            fetchedItems.clear();
            if (listResult != null) {
                if (listResult.getData() != null) {
                    fetchedItems = listResult.getData();
                }
                // Overwritten on each search reply, so openAmazon uses the latest link.
                noDataUrl = listResult.getNoDataUrl();
            }
            if (loadingBar != null) {
                loadingBar.hide();
            }
            handleSearchResult();
        } else if (hotRequestTag.equals(object) && result instanceof ProductPageResponse) {
            ApiResponse2 apiResponse = (ApiResponse2) result;
            // A failed hot reply shows the loader's state for zero items and keeps the current
            // list.
            if (!apiResponse.isSuccess()) {
                showLoading(0, false);
                return;
            }
            ProductPageResponse productPageResponse = (ProductPageResponse) result;
            fetchedItems.clear();
            ProductListResult data = productPageResponse.getData();
            if (data != null && data.getData() != null) {
                fetchedItems = data.getData();
            }
            handleHotResult();
        } else if ("search_error_correction_request".equals(object)) {
            if (result instanceof ApiResponse2) {
                showErrorCorrection((ApiResponse2) result);
            }
        }
    }

    /**
     * The keyword is read at call time, so the suggestions match the search that just came back
     * empty.
     */
    private void requestErrorCorrection() {
        errorCorrectionRequester.request(keyword, 1, "search_error_correction_request", this);
    }

    /**
     * Builds the suggestion rows. A failed or empty reply gives a single 10104 row. Otherwise
     * there is a 10105 header, one 10101 row per suggestion, and a trailer of 10103 for an even
     * count or 10102 for an odd one. Three suggestions give 5 rows.
     */
    private void showErrorCorrection(ApiResponse2 result) {
        List<Pair<Integer, Object>> list = new ArrayList<>();
        if (result == null || !result.isSuccess() || result.getData() == null || ((List<?>) result.getData()).isEmpty()) {
            list.add(new Pair<>(10104, "单品"));
        } else {
            List<SuggestionModel> suggestionModelList = (List<SuggestionModel>) result.getData();
            list.add(new Pair<>(10105, new Pair<>(101, "")));
            for (SuggestionModel item : suggestionModelList) {
                list.add(new Pair<>(10101, item));
            }
            if (suggestionModelList.size() % 2 == 0) {
                list.add(new Pair<>(10103, ""));
            } else {
                list.add(new Pair<>(10102, ""));
            }
        }
        errorCorrectionAdapter.setNewData((List) list);
    }

    /**
     * Ignored once the fragment is removing or detached. Otherwise it stops both refresh
     * animations and, for the suggestion request, shows the fallback row. A page-1 failure shows
     * the loader state for the current item count. pageNum goes back to committedPage so the next
     * load-more asks for the same page again.
     */
    @Override
    public void onError(Object result, Object object) {
        if (isRemoving() || isDetached()) {
            return;
        }
        resetRefreshing();
        refreshLayout.finishRefresh(100);
        refreshLayout.finishLoadMore(100, false, false);
        if ("search_error_correction_request".equals(object)) {
            showErrorCorrection(null);
        }
        if (pageNum == 1) {
            showLoading(resultItems.size(), false);
        }
        ToastUtils.showBottomCustomToast("网络不给力啊");
        pageNum = committedPage;
    }

    /**
     * The host must be a SearchMultiActivity, or the cast throws. SpApi is created here, so
     * requests can only run after attach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (SearchMultiActivity) context;
        singleProductApi = new SpApi(activity);
    }

    /**
     * The binding is kept and reused, so a recreated view returns the same tree and the views
     * bound to it.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (binding != null) {
            return binding.getRoot();
        }
        binding = FragmentSearchSingleProBinding.inflate(getLayoutInflater(), container, false);
        return binding.getRoot();
    }

    /**
     * Cancels outstanding requests so no reply reaches the view after it is gone; the binding
     * itself is kept.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        errorCorrectionRequester.cancel();
        singleProductApi.disposeRequests();
        disposables.clear();
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsTracker.instance.trackScreenName("dm-sp-searchrecommend");
    }

    /**
     * Only resets the sort; filterParams is left as doSearch received it.
     */
    private void clearFilters() {
        resetFilters();
    }

    /**
     * Implemented by the host to learn when the deal-only switch changes.
     */
    public interface FilterListener {
        public void onSwitchChanged(boolean isChecked);
    }

    /**
     * Reflects the switch: set by onDealOnlyChanged and cleared by resetDealSwitch.
     */
    public boolean isDealOnly() {
        return this.dealOnly;
    }

    public void setFilterListener(FilterListener filterListener) {
        this.filterListener = filterListener;
    }
}
