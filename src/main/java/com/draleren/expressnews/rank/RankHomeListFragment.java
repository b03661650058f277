/*
 * Shows one category's ranking as a pull-to-refresh, three-column grid of top sp items, a
 * full-width row and deal cells, and reports taps and item impressions to analytics. Pages are
 * fetched with DealListRequest under the tag "request_ranklist"; dispatchToUi passes results to
 * handleDealsResult, which advances pageIndex and caps the list at 100 deals. Impressions move
 * through three stores: impressionEvents holds candidates seen while scrolling, readyEvents
 * collects beans to post, and sentEventIds stops duplicates. sendEvents posts a batch on
 * AppEventBus and empties it, while beans built when the fragment is not resumed wait in
 * pendingEvents until onResume or the next scroll.
 */
package com.draleren.expressnews.rank;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealImpLogBean;
import com.belvonor.android.databinding.PtrToRefreshRecycler4Binding;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.widget.updownwidget.JClassicsHeader;
import com.draleren.expressnews.analytics.Analytics;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import app.util.TextWidthUtils;

import app.ad.model.BrandInfo;
import app.ad.model.SchemeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.response.TimedListResult;

import app.model4.ProductDetail2;

import app.util2.ChannelUtils;
import app.util2.Logger2;

import app.router.DeepLinkRouter;
import app.glide.VariantDetector;
import app.ranking.RankTimeCache;

import apilog.EventTracker;

import bus.AppEventBus;

import ranklist.DealListRequest;
import ranklist.DealListResponse;

public class RankHomeListFragment extends BaseRecycleViewFragment {

    private String categoryName;
    private Activity activity;
    private PtrToRefreshRecycler4Binding ptrRecyclerBinding;

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView5;
    JClassicsHeader header;
    private RankListAdapter rankAdapter;
    /**
     * Every deal received since the last first page with content, in server order; the adapter is
     * shown at most the first 100.
     */
    private final List<DealSummary> dealList = new ArrayList<>();
    private String categoryPath, categoryTime;

    /**
     * Impressions built by a dy 0 pass while the fragment was not resumed, held until
     * sendPendingEvents posts them.
     */
    private final List<DealImpLogBean> pendingEvents = new ArrayList<>();
    /**
     * Ids of the beans in pendingEvents, used to skip duplicates while the fragment is not
     * resumed.
     */
    private final List<String> pendingEventIds = new ArrayList<>();
    private final List<DealImpLogBean> readyEvents = new ArrayList<>();
    /**
     * Impression candidates keyed by sp or deal id, each stamped with its creation time; a
     * candidate is queued when scrolling stops with it in view, or when its row leaves view after
     * at least 1000 ms.
     */
    private final HashMap<String, DealImpLogBean> impressionEvents = new HashMap<>();

    /**
     * Ids already queued or posted, checked before any bean is added to readyEvents;
     * removeImpressionEvent takes an id out again so an item scrolled away can be reported on its
     * next appearance.
     */
    private final List<String> sentEventIds=new ArrayList<>();

    /**
     * The argument keys are read back in onCreate, where a blank path becomes "New" and a blank
     * time is replaced by the cached rank time.
     */
    public static RankHomeListFragment newInstance(String tabPath, String name, String time) {
        RankHomeListFragment fragment = new RankHomeListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mCategoryPath", tabPath);
        bundle.putString("mName", name);
        bundle.putString("mTime", time);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onAfterInit() {

        // The loading bar comes from the view binding, so this setup needs onCreateView to have
        // run; its retry button reloads through retryLoad.
        loadingBar = ptrRecyclerBinding.loadingBar;
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default);
        loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_rank));
        loadingBar.setRetryButtonListener(this::retryLoad);
        loadingBar.showLoadingIndicator();

    }

    private void retryLoad() {
        loadingBar.showLoadingIndicator();
        // Shows the indicator at once and starts the inherited onRefresh half a second later.
        loadingBar.postDelayed(this::onRefresh, 500);
    }


    @Override
    protected void doInBackground(int action) {
        // Requests the page held in pageIndex; dispatchToUi and dispatchFailure match on the same
        // tag string, so all three must change together.
        DealListRequest request = new DealListRequest(activity);
        request.requestRankList(categoryPath, categoryTime, pageIndex, this, "request_ranklist");
    }


    @Override
    protected void initData() {
        refreshLayout = ptrRecyclerBinding.smartRefresh.smartRefreshLayout;
        recyclerView5 = ptrRecyclerBinding.smartRefresh.recyclerView;
        header = ptrRecyclerBinding.smartRefresh.header;
        // Load more stays off until handleDealsResult receives a first page with content.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this::onRefreshRequested);
        refreshLayout.setOnLoadMoreListener(this::onLoadMoreRequested);
        initRecyclerView();

    }


    private void initRecyclerView() {
        // The same spacing sets both decoration gaps and, halved, the list's side padding.
        int space = getResources().getDimensionPixelSize(R.dimen.pad6);
        rankAdapter = new RankListAdapter(activity);

        rankAdapter.setOnRankItemClickListener(new RankListAdapter.OnRankItemClickListener() {
            @Override
            public void onSchemeClick(app.ad.model.AdScheme schemeInfo) {
                // Scheme taps are logged only when VariantDetector reports a configuration; the
                // route also receives a title built from the category name.
                if (VariantDetector.isConfigured()) {
                    logClickEvent("dm-deal-chart-sp-click-more");
                }
                Bundle bundle = new Bundle();
                bundle.putString("title",categoryName+" · 好货排行");
                DeepLinkRouter.routeSchemeWithBundle(activity, schemeInfo, bundle);
            }

            @Override
            public void onDealClick(int position, DealSummary deal) {
                // The click log and the detail page both use a 1-based position, so the first deal
                // is reported as 1.
                HashMap<String, Object> ussParams = new HashMap<>();
                ussParams.put("dealId", deal.dealId);
                ussParams.put("id", deal.dealId);
                ussParams.put("page", "chart_home|deal");
                ussParams.put("module", "deal_click");
                ussParams.put("category_value",categoryPath);
                ussParams.put("type","deal");
                ussParams.put("position",position+1);

                new EventTracker(activity).trackClickEvent(ussParams,null);
                Bundle bundle = new Bundle();
                //for uss log
                bundle.putString("fromPage", "chart_home|deal");
                bundle.putString("fromObj", "deal_click");
                bundle.putString("rip", "chart_home|deal");
                bundle.putString("rip_value",categoryPath);
                bundle.putString("rip_position",String.valueOf(position+1));
                DeepLinkRouter.openDealDetailDefault(activity, deal, bundle);

            }

            @Override
            public void onSpClick(int position, ProductDetail2 sp) {

                // Only the first three sp positions have their own analytics action; any other
                // position opens the detail without one.
                switch (position) {
                    case 0:
                        if (VariantDetector.isConfigured()) {
                            logClickEvent("dm-deal-chart-sp-click-1");
                        }
                        break;
                    case 1:
                        if (VariantDetector.isConfigured()) {
                            logClickEvent("dm-deal-chart-sp-click-2");
                        }
                        break;
                    case 2:
                        if (VariantDetector.isConfigured()) {
                            logClickEvent("dm-deal-chart-sp-click-3");
                        }
                        break;
                }
                Bundle bundle = new Bundle();

                //for uss log
                bundle.putString("fromPage", "chart_home|deal");
                bundle.putString("fromObj", "sp_click");
                bundle.putString("rip", "chart_home|deal");
                bundle.putString("rip_value",categoryPath);
                bundle.putString("dealId",sp.dealId);
                //从1开始
                bundle.putString("rip_position",String.valueOf(position+1));
                bundle.putString("category_value",categoryPath);
                DeepLinkRouter.openSpDetail(activity, sp.spId, bundle);

            }
        });
        RankItemDecoration itemDecoration = new RankItemDecoration(getContext(), space, space);
        itemDecoration.setTopOffset(getResources().getDimensionPixelSize(R.dimen.pad61));
        // Three spans per row; getSpanSize gives view type 1 the whole row, while every other type
        // takes one column.
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (rankAdapter.getItemViewType(position) == 1) {
                    return 3; // 占满一行
                }
                return 1;
            }
        });

        // Together with the decoration's column insets, this gives 1.5 spacings at each outer edge
        // and one spacing between columns, because column 0 keeps a third on its right and column
        // 1 takes two thirds on its left.
        recyclerView5.setPadding(space / 2, 0, space / 2, 0);
        recyclerView5.setLayoutManager(layoutManager);
        recyclerView5.addItemDecoration(itemDecoration);
        recyclerView5.setAdapter(rankAdapter);
        recyclerView5.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, each completely visible cell becomes an impression;
                // tracking runs only for the default channel.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    if (getActivity() == null || !ChannelUtils.isDefaultChannel(getActivity())) {
                        return;
                    }

                    RecyclerView.LayoutManager rvLayoutManager = recyclerView.getLayoutManager();
                    // GridLayoutManager extends LinearLayoutManager, so the grid set up above
                    // passes this check.
                    if (!(rvLayoutManager instanceof LinearLayoutManager)) {
                        return;
                    }
                    if (rankAdapter == null) {
                        return;
                    }

                    LinearLayoutManager llm = (LinearLayoutManager) rvLayoutManager;
                    int firstPos = llm.findFirstCompletelyVisibleItemPosition();
                    int lastPos = llm.findLastCompletelyVisibleItemPosition();
                    int start = Math.max(0, firstPos);
                    // When nothing is completely visible, lastPos is -1, end falls below start,
                    // and the loop does nothing.
                    int end = Math.min(lastPos, rankAdapter.getItemCount());
                    List<ProductDetail2> topSpItems = rankAdapter.getTopSpItems();
                    for (int i = start; i <= end; i++) {
                        // View type 0 cells are the top sp items, indexed by their adapter
                        // position directly.
                        if (rankAdapter.getItemViewType(i) == 0) {

                            recordStopImpression(i, topSpItems.get(i));

                        } else if (rankAdapter.getItemViewType(i) == 2) {

                            int index = i;

                            // deal positions come after the top sp items and their title row
                            if (topSpItems.size() > 0) {
                                // For example, with three sp items, adapter position 4 becomes
                                // deal 0 and position 5 becomes deal 1.
                                index = i - topSpItems.size() - 1;
                            }

                            if (index >= 0) {
                                recordStopImpression(index, rankAdapter.getItems().get(index));
                            }

                        }
                    }
                    // Once the visible items are queued, leftover candidates are discarded, and
                    // the ready batch is posted and emptied.
                    impressionEvents.clear();
                    sendEvents(readyEvents);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only vertical movement drives the row-by-row tracking; callbacks with dy of 0
                // are ignored.
                if (dy != 0) {
                    reportVisibleItems(recyclerView, dy);
                }
            }
        });

    }

    /**
     * Ends the refresh and load-more animations after 100 ms without marking the end of data; on
     * the first page it also passes state to the inherited showLoadingStateNoText.
     */
    private void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(100);
            refreshLayout.finishLoadMore(100, false, false);
        }
        if (pageIndex == 1) {
            showLoadingStateNoText(0, false);
        }
    }

    @Override
    public void dispatchFailure(final Object data, final Object tag) {
        // Callbacks that arrive after the fragment has left its activity are dropped.
        if (isDetached() || activity == null) return;
        if ("request_ranklist".equals(tag)) {
            finishRefresh();
        }
    }

    @Override
    public void dispatchToUi(Object data, Object tag) {
        if (isDetached() || activity == null) return;
        //for CustomLoadingBar and RecycleViewFragment
        if (loadingBar != null) {
            loadingBar.hide();
        }

        if ("request_ranklist".equals(tag)) {
            if (data instanceof DealListResponse) {

                // An unsuccessful response, or one without data, only ends the refresh and leaves
                // the current list in place.
                if (((DealListResponse) data).isSuccess()) {
                    DealListResponse.ResponseData responseData = ((DealListResponse) data).getResponseData();
                    if (responseData != null) {
                        handleDealsResult(responseData.getDeals(), responseData.getSpObj());
                    } else {
                        finishRefresh();
                    }
                } else {
                    finishRefresh();
                }
            }
        }
    }

    /**
     * Merges a fetched page into dealList and moves the refresh layout and pageIndex forward. A
     * first page counts as content when it has at least three sp items or any deal; otherwise the
     * old list stays and only the animations end. A later page without deals marks no more data.
     * For example, a first page with three sp items and no deals shows the sp header, enables load
     * more, sets no more data at once, and leaves pageIndex at 1.
     */
    private void handleDealsResult(List<DealSummary> deals, BrandInfo spObj) {

        // A callback can arrive before initData has bound the layout, and then nothing is updated.
        if (refreshLayout == null) {
            return;
        }

        if (pageIndex == 1) {

            if ((spObj != null && spObj.getSpList() != null && spObj.getSpList().size() >= 3)  || (deals != null && deals.size() != 0)) {

                dealList.clear();
                refreshLayout.finishRefresh(100);
                refreshLayout.setEnableLoadMore(true);

                if (deals == null || deals.isEmpty()) {
                    refreshLayout.finishLoadMore(100, true, true);

                } else {
                    refreshLayout.setNoMoreData(false);
                    // pageIndex now names the next page, so load more requests it unchanged.
                    pageIndex++;
                }
                rankAdapter.setRankData(spObj);

            } else {
                finishRefresh();
                return;
            }
        } else {
            if (deals != null && !deals.isEmpty()) {
                refreshLayout.finishLoadMore(100, true, false);
                pageIndex++;
            } else {
                refreshLayout.finishLoadMore(100, true, true);
            }
        }

        // The first-page branch above has already cleared dealList, so a refresh replaces the old
        // deals while later pages append.
        if (deals != null) {
            dealList.addAll(deals);
            // The list is capped at 100 entries, and subList(0, 100) shows items 0 through 99.
            // Further loads are then switched off.
            if (dealList.size() >= 100) {
                // For example, 80 deals plus a page of 30 gives 110, of which the adapter shows
                // 100.
                rankAdapter.setItems(dealList.subList(0,100));
                refreshLayout.finishLoadMore(100, true, true);
            } else {
                rankAdapter.setItems(dealList);
            }

            // pageIndex is 1 or 2 right after a first-page load (2 when it had deals), and it also
            // stays 2 when page two comes back empty. The 500 ms delay lets the grid lay out
            // before visible items are read.
            if (pageIndex == 1 || pageIndex==2) {
                recyclerView5.postDelayed(this::checkVisibleItems, 500);
            }

        }

    }

    private void onRefreshRequested(final RefreshLayout event) {
        // Pull-to-refresh restarts from the first page; handleDealsResult clears the old deals
        // only if that page has content.
        pageIndex = 1;
        doInBackground(0);
    }

    private void onLoadMoreRequested(final RefreshLayout event) {
        // Load more asks for pageIndex as it was left by the last page that had deals.
        doInBackground(0);
    }

    /**
     * A dy of 0 makes reportVisibleItems report everything shown up to the last completely visible
     * position.
     */
    private void checkVisibleItems() {
        reportVisibleItems(recyclerView5, 0);
    }

    // 实现列表滚动停止上报数据
    private void recordStopImpression(int position, Object data) {

        Logger2.log("putStopImpreLogData --- "+position);

        if (data == null) {
            return;
        }

        DealImpLogBean bean = null;

        if (data instanceof ProductDetail2) {
            bean = buildSpEvent(position + 1, (ProductDetail2) data);
        } else if (data instanceof DealSummary) {
            bean = buildDealEvent(position + 1, (DealSummary) data);
        }

        if (bean == null) {
            return;
        }

        String id = bean.getId();
        DealImpLogBean oldBean = impressionEvents.get(id);
        if (oldBean == null) {
            if (!sentEventIds.contains(id)) {
                readyEvents.add(bean);
                sentEventIds.add(id);
            }
        } else {
            if (!sentEventIds.contains(id)) {
                readyEvents.add(oldBean);
                sentEventIds.add(id);
            }
            impressionEvents.remove(id);
        }


    }


    /**
     * Handles an item in a row leaving view. A candidate that has lived at least 1000 ms is
     * queued, any candidate is dropped, and the id leaves sentEventIds so the item is reported
     * again when it comes back.
     */
    private void removeImpressionEvent(Object data) {

        if (data == null) {
            return;
        }

        String id = "";
        if (data instanceof ProductDetail2) {
            id = ((ProductDetail2) data).spId;
        } else if (data instanceof DealSummary) {
            id = ((DealSummary) data).dealId;
        }

        long currentTime = System.currentTimeMillis();
        DealImpLogBean bean = impressionEvents.get(id);
        if (bean != null) {
            // For example, a candidate created at 10 000 ms and removed at 10 800 ms is discarded,
            // while one removed at 11 000 ms is queued.
            if (currentTime - bean.getCreateTime() >= 1000) {
                readyEvents.add(bean);
            }
            impressionEvents.remove(id);
        }
        sentEventIds.remove(id);
    }

    /**
     * Adds or replaces the candidate for an item entering view, so an item that re-enters restarts
     * its 1000 ms clock.
     */
    private void putImpressionEvent(int position, Object data) {

        if (data == null) {
            return;
        }

        DealImpLogBean bean = null;

        if (data instanceof ProductDetail2) {
            bean = buildSpEvent(position + 1, (ProductDetail2) data);
        } else if (data instanceof DealSummary) {
            bean = buildDealEvent(position + 1, (DealSummary) data);
        }

        if (bean == null) {
            return;
        }

        impressionEvents.put(bean.getId(), bean);

    }


    /**
     * Position arrives already 1-based and is stored both as a number and as text; the creation
     * time set here is what removeImpressionEvent measures against.
     */
    private DealImpLogBean buildDealEvent(int position, DealSummary deal) {
        HashMap<String, Object> extraData = new HashMap<>();
        extraData.put("position_type", "v");

        DealImpLogBean bean = new DealImpLogBean(deal.dealId, deal.type, categoryPath, "", "", position, String.valueOf(position), false, "chart_home|deal",
                "", "", "deal_click");
        bean.setExtra(extraData);
        bean.setCreateTime(System.currentTimeMillis());
        return bean;
    }

    /**
     * Builds the same kind of bean as buildDealEvent, but keyed by spId with type "sp" and the
     * linked deal id in the extras.
     */
    private DealImpLogBean buildSpEvent(int position, ProductDetail2 productDetail2) {
        HashMap<String, Object> extraData = new HashMap<>();
        extraData.put("position_type", "v");
        extraData.put("dealId", productDetail2.dealId);


        DealImpLogBean bean = new DealImpLogBean(productDetail2.spId, "sp", categoryPath, "", "", position, String.valueOf(position), false, "chart_home|deal",
                "", "", "sp_click");
        bean.setExtra(extraData);
        bean.setCreateTime(System.currentTimeMillis());
        return bean;
    }


    /**
     * Tracks impressions row by row. With dy 0 it queues every cell from position 0 to the last
     * completely visible one and posts them, or parks them in pendingEvents when not resumed.
     * Scrolling down adds candidates for the row ending at the last completely visible cell and
     * drops the row starting at the first visible one; scrolling up mirrors this at the top and
     * bottom. The last* fields remember each edge so that a row is handled once per change.
     */
    private void reportVisibleItems(RecyclerView recyclerView, int dy) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }

        LinearLayoutManager llManager = (LinearLayoutManager) layoutManager;
        int firstVisiblePosition = llManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = llManager.findLastVisibleItemPosition();

        if (rankAdapter == null) {
            return;
        }
        int firstCompletelyVisiblePosition = llManager.findFirstCompletelyVisibleItemPosition();
        int lastCompletelyVisiblePosition = llManager.findLastCompletelyVisibleItemPosition();

        List<DealSummary> itemList = rankAdapter.getItems();

        List<ProductDetail2> topSpList = rankAdapter.getTopSpItems();

        if (dy == 0) {
            lastStartPosition=0;
            lastEndPosition = Math.min(lastCompletelyVisiblePosition, rankAdapter.getItemCount());
            for (int i=lastStartPosition;i<=lastEndPosition;i++) {
                DealImpLogBean bean=null;
                if (rankAdapter.getItemViewType(i) == 0) {
                    bean = buildSpEvent(i+1, topSpList.get(i));
                }else if(rankAdapter.getItemViewType(i) == 2){
                    int index=i;
                    if (topSpList.size() > 0) {
                        index = i - topSpList.size() - 1;
                    }
                    if (index >= 0) {
                        bean = buildDealEvent(index + 1, itemList.get(index));
                    }
                }

                if (bean != null) {
                    // resumed comes from the base fragment; while it is false, beans wait in
                    // pendingEvents so they are posted only once the page is resumed.
                    if (resumed) {
                        if (!sentEventIds.contains(bean.getId())) {
                            readyEvents.add(bean);
                            sentEventIds.add(bean.getId());
                        }
                    } else {
                        if (!pendingEventIds.contains(bean.getId())) {
                            pendingEventIds.add(bean.getId());
                            pendingEvents.add(bean);
                        }
                    }
                }
            }

            sendEvents(readyEvents);
            return;
        }

        if (dy > 0) {
            // Beans pending from an earlier dy 0 pass are posted as soon as the user scrolls.
            sendPendingEvents();

            // Nothing happens when the edge has not moved, when there are no top sp items, or when
            // the edge is position 3, which the decoration lays out as the full-width row.
            if (!(lastEndPosition == lastCompletelyVisiblePosition || topSpList.size() <= 0
                    || lastCompletelyVisiblePosition == 3)) {
                lastEndPosition = lastCompletelyVisiblePosition;

                if (lastCompletelyVisiblePosition >= 0 && lastCompletelyVisiblePosition < rankAdapter.getItemCount()) {

                    // Walks the three cells of the row whose last cell is the edge; for example,
                    // an edge at 10 covers 8, 9 and 10.
                    for (int end = lastEndPosition - 2; end <= lastEndPosition; end++) {
                        if (rankAdapter.getItemViewType(end) == 0) {
                            putImpressionEvent(end, topSpList.get(end));
                        } else if (rankAdapter.getItemViewType(end) == 2) {
                            int index = end;
                            if (topSpList.size() > 0) {
                                index = end - topSpList.size() - 1;
                            }
                            if (index >= 0) {
                                putImpressionEvent(index, itemList.get(index));
                            }
                        }
                    }

                }
            }

            if (!(lastFirstVisiblePosition == firstVisiblePosition || topSpList.size() <= 0 || firstVisiblePosition == 3)) {

                lastFirstVisiblePosition = firstVisiblePosition;

                if (firstVisiblePosition >= 0 && firstVisiblePosition < rankAdapter.getItemCount()) {
                    int begin = lastFirstVisiblePosition;
                    // Covers the row that starts at the first visible cell, for example 7, 8 and 9
                    // when that cell is 7.
                    for (int begin1 = begin; begin1 <= begin + 2; begin1++) {
                        if (rankAdapter.getItemViewType(begin1) == 0) {
                            removeImpressionEvent(topSpList.get(begin1));
                        } else if (rankAdapter.getItemViewType(begin1) == 2) {
                            int index = begin1;
                            if (topSpList.size() > 0) {
                                index = begin1 - topSpList.size() - 1;
                            }
                            if (index >= 0) {
                                removeImpressionEvent(itemList.get(index));
                            }
                        }
                    }
                }
            }

        }else  {  // dy<0
            sendPendingEvents();
            // When scrolling up, the first completely visible cell is the edge where rows enter.
            if (!(lastStartPosition == firstCompletelyVisiblePosition || topSpList.size() <= 0 || firstCompletelyVisiblePosition == 3)) {
                lastStartPosition = firstCompletelyVisiblePosition;

                if (firstCompletelyVisiblePosition >= 0 && firstCompletelyVisiblePosition < rankAdapter.getItemCount()) {

                    for (int start = lastStartPosition; start <= lastStartPosition + 2; start++) {
                        if (rankAdapter.getItemViewType(start) == 0) {
                            putImpressionEvent(start, topSpList.get(start));
                        } else if (rankAdapter.getItemViewType(start) == 2) {
                            int index = start;
                            if (topSpList.size() > 0) {
                                index = start - topSpList.size() - 1;
                            }
                            if (index >= 0) {
                                putImpressionEvent(index, itemList.get(index));
                            }
                        }
                    }
                }
            }

            if (!(lastLastVisiblePosition == lastVisiblePosition || topSpList.size() <= 0 || lastVisiblePosition == 3)) {

                lastLastVisiblePosition = lastVisiblePosition;

                if (lastVisiblePosition >= 0 && lastVisiblePosition < rankAdapter.getItemCount()) {
                    // The row ending at the last visible cell is the one leaving view at the
                    // bottom.
                    int end = lastLastVisiblePosition - 2;
                    for (; end <= lastLastVisiblePosition; end++) {
                        if (rankAdapter.getItemViewType(end) == 0) {
                            removeImpressionEvent(topSpList.get(end));
                        } else if (rankAdapter.getItemViewType(end) == 2) {
                            int index = end;
                            if (topSpList.size() > 0) {
                                index = end - topSpList.size() - 1;
                            }
                            if (index >= 0) {
                                removeImpressionEvent(itemList.get(index));
                            }
                        }
                    }
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        if (VariantDetector.isConfigured()) {
            // The "New" category is reported as the all-chart screen, and any other path is
            // appended to the screen name.
            String screenName=TextUtils.equals(categoryPath,"New")?"dm-deal-chart-all":"dm-deal-chart-"+categoryPath;
            AnalyticsEvent event = new AnalyticsEvent();
            event.category = "deal";
            event.site = "dm";
            event.label = "deal-" + categoryPath;
            Analytics.instance.trackScreenWithDimensions(screenName, event);
        }

        // Beans gathered while the fragment was not resumed are posted here.
        sendPendingEvents();
    }


    /**
     * Starts at -1 so that the first downward check always differs from a real position; a dy 0
     * pass resets it.
     */
    private int lastEndPosition = -1;

    /**
     * Starts at -1 for the same reason on upward scrolls; a dy 0 pass sets it to 0.
     */
    private int lastStartPosition = -1;

    /**
     * These two start at 0, so an edge at position 0 counts as unchanged on the first check.
     */
    private int lastLastVisiblePosition;

    private int lastFirstVisiblePosition;

    /**
     * Marks each pending id as sent before posting, so later passes do not queue the same items
     * again; sendEvents then empties pendingEvents.
     */
    private void sendPendingEvents() {
        if (pendingEvents.size() > 0) {
            for (DealImpLogBean bean:pendingEvents){
                sentEventIds.add(bean.getId());
            }
            sendEvents(pendingEvents);
        }
    }


    /**
     * Posts the given list as one TimedListResult and then clears the caller's list, which is
     * either readyEvents or pendingEvents.
     */
    private void sendEvents(List<DealImpLogBean> events) {
        if (events == null || events.size() == 0) {
            return;
        }

        AppEventBus.getInstance().post(new TimedListResult(events));
        events.clear();
    }

    /**
     * Reloads from the top only when no deal has been loaded yet.
     */
    public void refreshIfEmpty() {
        if (dealList.isEmpty()) {
            if (recyclerView5 != null) {
                recyclerView5.scrollToPosition(0);
            }
            onRefresh();
        }
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            Bundle args = getArguments();
            categoryPath = args.getString("mCategoryPath");
            categoryName = args.getString("mName");
            categoryTime = args.getString("mTime");

        }

        // A blank path falls back to "New", which onResume reports as the all-chart screen.
        if (TextWidthUtils.isBlank(categoryPath)) {
            categoryPath = "New";
        }

        if (TextWidthUtils.isBlank(categoryTime) && getActivity() != null) {
            // A blank time is taken from RankTimeCache; without an attached activity it stays
            // blank.
            categoryTime =String.valueOf(RankTimeCache.getRankCacheTime(getActivity()));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ptrRecyclerBinding = PtrToRefreshRecycler4Binding.inflate(getLayoutInflater(), container, false);
        return ptrRecyclerBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {

            // Starts the base fragment's setup and first load; any exception is printed rather
            // than thrown.
            initAndStartTask(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is released with the view, and onCreateView inflates a new one next time.
        if (ptrRecyclerBinding != null) {
            ptrRecyclerBinding = null;
        }
    }


    /**
     * Posts an action under the dealchart page key, labelled with the category name; the
     * VariantDetector check repeats the one at the call sites.
     */
    private void logClickEvent(String action) {
        if (VariantDetector.isConfigured()) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.site = "dm";
            event.category = "deal";
            event.label = "sp-" + categoryName;
            Analytics.instance.trackActionWithDimensions("dm_deal_chart", action, AnalyticsKeyBuilder
                    .pageKeyFor("dealchart"), event);
        }
    }

}
