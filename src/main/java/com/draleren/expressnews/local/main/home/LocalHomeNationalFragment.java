/*
 * Shows a city's local feed as a paged, pull-to-refresh list topped by a category tag bar, and
 * reports ad impressions as ads scroll into view. A refresh requests the home data for cityId,
 * saves it to a local cache and hands its category list to updateCategories, which chooses a
 * category and starts the paged feed request. Each feed page goes through mergeFeeds, which splits
 * pinned, ad and normal items, removes duplicate ad slots and places ads at their positions in
 * displayList before the feed adapter is told to redraw. Paging state is shared through pageNumber
 * and requestTag, and the visible range drives checkVisibleAdExposure, which sends one exposure
 * record per ad through FeedAdLoader.
 */
package com.draleren.expressnews.local.main.home;

import storage.FeedAdCache;
import storage.HomeLocalCache;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealImpLogBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.FeedListAdItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalContentItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalHomeData;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalContentListResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalHomeResponse;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.draleren.expressnews.local.main.LocalFeedADHolder;
import com.draleren.expressnews.local.main.LocalFeedNormalHolder;
import com.draleren.expressnews.local.main.LocalHomeFeedAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import network.NetworkUtils;

import schedulers.IoSchedulers;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import city.CityProvider;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.json.JSONArray;
import org.json.JSONException;

import feed.FeedTagAdapter;
import feed.HomePlaceholderAdapter;

import com.draleren.expressnews.dataengine.local.LocalApiClient;

import v3.FeedAdLoader;
import apilog.EventTracker;

import app.ad.model.AdItem;

import mainthread.MainSchedulers;

public class LocalHomeNationalFragment extends BaseSimpleFragment {

    /**
     * Set in onAttach and used to build the API client, the adapters and the ad loader, so it must
     * be set before initViews or any request runs.
     */
    private Context context;
    /**
     * Comes from saved state or arguments; while it is empty, loadData ends the refresh indicators
     * and sends no request.
     */
    private String cityId;

    private View rootView;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;


    //当前显示的列表
    private ArrayList<LocalContentItem> displayList = new ArrayList<>();
    //所有广告
    private ArrayList<LocalContentItem> adList = new ArrayList<>();
    //所有非置顶非广告
    private ArrayList<LocalContentItem> normalList = new ArrayList<>();
    //置顶信息
    private ArrayList<LocalContentItem> topList = new ArrayList<>();
    //key: resType+resData    value: slotShowType
    private HashMap<String, String> adSlotTypes = new HashMap<>();

    /**
     * Created lazily by whichever of loadFeeds or loadHomeData runs first.
     */
    private LocalApiClient homeApi;
    /**
     * Holds every pending request so onDestroy can dispose them all together.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The last successful home response; whether it is null decides whether showLoadState gets 0
     * (nothing to show) or 1 (content present).
     */
    private LocalHomeData homeData;
    /**
     * Tag of the latest feed request; a feed response whose tag differs from it is dropped, so a
     * slow reply for an earlier category or page cannot overwrite the list.
     */
    private String requestTag;
    private int categoryId;
    /**
     * Created in setupAdapter; shows the loading or empty message in its own row.
     */
    private HomePlaceholderAdapter placeholderAdapter;

    /**
     * Feed-data indices most recently reported at the top and bottom edges of the screen, so a
     * scroll reports an edge item only when that edge moves to a new index.
     */
    private int firstExposedIndex;
    private int lastExposedIndex;
    /**
     * Subtracted from layout positions to turn them into feed-data indices; for example, last
     * visible position 9 gives feed index 7.
     */
    private int exposureOffset = 2;

    private LocalHomeFeedAdapter feedAdapter;
    private FeedTagAdapter feedTagAdapter;
    /**
     * Last category list applied to the tag bar, compared id by id so a reload with the same
     * categories keeps the current selection.
     */
    private ArrayList<LocalCategory> cachedCategories;

    /**
     * Page the next feed request asks for; 1 means the list is being rebuilt, and finishLoading
     * advances it only when the server reports more data.
     */
    private int pageNumber = 1;
    /**
     * Created on the first ad report and released in onDestroy.
     */
    private FeedAdLoader feedAdLoader;

    /**
     * A success with data replaces homeData; on a failed response the earlier homeData is kept, so
     * content already on screen stays and only the success flag passed to showLoadState changes.
     */
    private void handleHomeResponse(LocalHomeResponse response) throws Throwable {
        stopLoading();
        refreshLayout.finishLoadMore(100);
        if (response.isSuccess() && null != response.getData()) {
            homeData = response.getData();
            // Must come before updateCategories, which uses feedTagAdapter and feedAdapter, both
            // built here.
            setupAdapter();
            // Type 2 marks a network response, so updateCategories also requests the first feed
            // page.
            updateCategories(homeData.feeds, 2);
            HomeLocalCache.save(context, JSON.toJSONString(homeData));
        }

        showLoadState((homeData == null ? 0 : 1), response.isSuccess());
    }

    /**
     * Any error while fetching home data ends both indicators; the state passed shows existing
     * content if there is any, otherwise the empty state.
     */
    private void handleHomeError(Throwable throwable) throws Throwable {
        stopLoading();
        refreshLayout.finishLoadMore(100);
        if (homeData == null) {
            showLoadState(0, false);
        } else {
            showLoadState(1, false);
        }
    }

    /**
     * A pull-to-refresh reloads home data, and its response resets the category and the first feed
     * page.
     */
    private void onRefresh(RefreshLayout event) {
        loadData(1);
    }

    /**
     * Requests the page in pageNumber, which finishLoading advanced after the previous page.
     */
    private void onLoadMore(RefreshLayout event) {
        loadFeeds();
    }

    /**
     * autoRefresh starts the refresh animation and runs the refresh listener, which leads to
     * loadData(1).
     */
    private void onRetry() {
        refreshLayout.autoRefresh();
    }

    /**
     * Called only after finishLoading(false), which leaves pageNumber unchanged, so page 1 still
     * means a first-page load whose refresh must be ended.
     */
    private void showEmptyIfNeeded() {
        if (pageNumber == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        if (displayList.size() <= 0) {
            placeholderAdapter.setVisible(true);
            placeholderAdapter.setMessage("暂无数据");
        }
    }

    /**
     * The first page shows the loading placeholder in the list; later pages hide it, because the
     * load-more footer shows progress instead.
     */
    private void loadFeeds() {
        if (homeApi == null)
            homeApi = new LocalApiClient(context);

        if (pageNumber == 1) {
            placeholderAdapter.setVisible(true);
            placeholderAdapter.setMessage("加载中...");
        } else {
            placeholderAdapter.setVisible(false);
        }

        // The tag is captured by both callbacks, so each response can be checked against
        // requestTag when it arrives.
        String currentTag = "List_" + System.currentTimeMillis();
        requestTag = currentTag;
        // Asks for 20 items of the current category for cityId; the three empty strings are passed
        // as they stand.
        Disposable disposable = homeApi.getFeed(cityId, String.valueOf(categoryId), "", "",
                "", pageNumber, 20).subscribeOn(IoSchedulers.get()).
                observeOn(MainSchedulers.get()).subscribe(localFeedPage -> onFeedsLoaded(currentTag, localFeedPage), throwable -> onFeedsFailed(currentTag, throwable));
        disposables.add(disposable);

    }

    /**
     * Does not reset paging itself; the response handler calls updateCategories, which does.
     */
    private void loadHomeData() {
        if (homeApi == null) {
            homeApi = new LocalApiClient(context);
        }
        Disposable localHomeRespDisposable = homeApi.getHomeData(cityId)
                .subscribeOn(IoSchedulers.get()).observeOn(MainSchedulers.get())
                .subscribe(response -> handleHomeResponse(response),
                        error -> handleHomeError(error));

        disposables.add(localHomeRespDisposable);

    }

    /**
     * requestType 1 is used when restoring from the cache, 2 for a network response and 3 for the
     * reset in onActivityCreated; only type 2 starts a feed request.
     */
    private void updateCategories(ArrayList<LocalCategory> data, int requestType) {
        if (data != null && data.size() > 0) {
            boolean equal = false;
            // Lists are equal only when they have the same size and the same id at every index; a
            // null cache counts as different.
            if (null != cachedCategories && cachedCategories.size() == data.size()) {
                equal = true;
                for (int i = 0; i < cachedCategories.size(); i++) {
                    if (cachedCategories.get(i).id != data.get(i).id) {
                        equal = false;
                        break;
                    }
                }
            }
            if (equal) {
                // Same categories from the network: the current categoryId is kept and its first
                // page is loaded again, so a refresh does not move the user back to the first tag.
                if (requestType == 2) {
                    pageNumber = 1;
                    displayList.clear();
                    feedAdapter.notifyDataSetChanged();
                    loadFeeds();
                }
                return;
            }

            // A new list selects its first tag; for example, ids [5, 8] set categoryId to 5 and
            // the tab info to the first category's name.
            cachedCategories = data;

            feedTagAdapter.setTags(data, 0);
            categoryId = data.get(0).id;
            feedAdapter.setChannelId(cityId);
            feedAdapter.setTabInfo(String.valueOf(categoryId), data.get(0).name);

            if (requestType == 2) {
                loadFeeds();
            }
            return;
        }


        // On a reset the tag bar keeps the cached tags, and the cache is cleared so the next
        // network response is treated as a new list.
        if (requestType == 3) {
            if (feedTagAdapter != null) {
                feedTagAdapter.setTags(cachedCategories, 0);
            }
            cachedCategories = null;
        } else {
            if (feedTagAdapter != null) {
                feedTagAdapter.setTags(null, 0);
            }
        }

        // Empty or null data always clears the shown items and restarts paging, as long as the
        // adapters exist.
        if (feedAdapter != null) {
            pageNumber = 1;
            displayList.clear();
            feedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only items of type "ad" with a parsable AdItem are reported. Here i is the 1-based
     * feed position. If serialising fails, json stays null and is still passed on to report.
     */
    private void reportAdExposure(int i, LocalContentItem business) {
        if (business == null) {
            return;
        }
        if ("ad".equals(business.getType())) {
            AdItem adObject = business.getObj(AdItem.class);
            if (adObject == null) {//数据不合法
                return;
            }

            // One record carries the ad's target id, type, current category, 1-based feed
            // position, slot number, advertiser flag and city.
            DealImpLogBean exposureRecord = new FeedListAdItem(LocalFeedADHolder.getTargetId(adObject),
                    adObject.getType(), String.valueOf(categoryId), EventTracker.localAd, i,
                    String.valueOf(adObject.getAdSlotNum()),
                    adObject.isAdvertiser(), cityId, "local");

            exposureRecord.setCreateTime(System.currentTimeMillis());
            // The record is wrapped in a one-item list because the loader is given a JSON array.
            LinkedList<DealImpLogBean> list = new LinkedList<>();
            list.add(exposureRecord);
            JSONArray json = null;

            try {
                json = new JSONArray(JSON.toJSONString(list));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (feedAdLoader == null) {
                feedAdLoader = new FeedAdLoader(context);
            }
            feedAdLoader.report(json, this, null);
        }
    }

    /**
     * Example: a first page with more data keeps load-more enabled and sets pageNumber to 2; a
     * first page without more data marks the list complete without stopping a load-more that never
     * started.
     */
    private void finishLoading(boolean hasMore) {
        if (hasMore) {
            refreshLayout.finishLoadMore(true);
            if (pageNumber == 1) {
                refreshLayout.setNoMoreData(false);
            }
            pageNumber++;
        } else {
            if (pageNumber == 1) {
                refreshLayout.setNoMoreData(true);
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    /**
     * Uses the feed adapter's data, so it needs setupAdapter to have run and the layout manager to
     * be a VirtualLayoutManager.
     */
    private void checkVisibleAdExposure(int dy) {
        if (context == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(context))
            return;

        if (isDetached()) {
            return;
        }

        VirtualLayoutManager vlayoutManager = (VirtualLayoutManager) recyclerView.getLayoutManager();
        if (vlayoutManager == null) {
            return;
        }
        int firstVisibleItemPosition = vlayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = vlayoutManager.findLastVisibleItemPosition();
        // Nothing to report when no row is visible or only the first row is.
        if (lastVisibleItemPosition <= 0)
            return;

        // dy 0 is the delayed check after a first page: it reports every feed item from index 0 to
        // the last visible one, for example last visible position 7 reports indices 0 to 5 as
        // positions 1 to 6.
        if (dy == 0) {
            firstExposedIndex = 0;
            lastExposedIndex = lastVisibleItemPosition - exposureOffset;
            for (int i = 0; i <= lastExposedIndex; i++) {
                // This tests lastExposedIndex, not i, so when the computed last index lies beyond
                // the data, nothing at all is reported in this pass.
                if (lastExposedIndex < feedAdapter.getData().size()) {
                    reportAdExposure(i + 1, feedAdapter.getData().get(i));
                }
            }
            return;
        }
        // Scrolling down reports only the item that became the new bottom edge; scrolling up
        // reports only the new top edge, and negative indices from rows above the feed are
        // skipped.
        if (dy > 0) {
            if (lastExposedIndex != lastVisibleItemPosition - exposureOffset) {
                lastExposedIndex = lastVisibleItemPosition - exposureOffset;
                if (lastExposedIndex >= 0 && lastExposedIndex < feedAdapter.getData().size()) {
                    reportAdExposure(lastExposedIndex + 1, feedAdapter.getData().get(lastExposedIndex));
                }
            }
        } else {
            if (firstExposedIndex != firstVisibleItemPosition - exposureOffset) {
                firstExposedIndex = firstVisibleItemPosition - exposureOffset;
                if (firstExposedIndex >= 0 && firstExposedIndex < feedAdapter.getData().size()) {
                    reportAdExposure(firstExposedIndex + 1, feedAdapter.getData().get(firstExposedIndex));
                }
            }
        }
    }

    /**
     * Must run while pageNumber still holds the page just fetched, since page 1 rebuilds every
     * list and later pages only add normal items; adList and topList from page 1 carry over to
     * later pages.
     */
    private void mergeFeeds(ArrayList<LocalContentItem> retrievedList) {
        ArrayList<LocalContentItem> tempNormalList = new ArrayList<>();
        if (pageNumber == 1) {//第一页需要过滤置顶、ad广告、归类normal列表，并判断同广告位是否有timing
            normalList.clear();
            adList.clear();
            topList.clear();
            adSlotTypes.clear();

            for (int x = 0; x < retrievedList.size(); x++) {
                LocalContentItem business = retrievedList.get(x);
                // isTop is compared as the text "true", so only that exact value marks a pinned
                // item.
                if (TextUtils.equals("true", business.isTop)) {
                    topList.add(business);
                } else {
                    //广告数据
                    if (TextUtils.equals(business.getType(), "ad")) {
                        adList.add(business);
                        AdItem adObject = business.getObj(AdItem.class);
                        if (adObject != null) {
                            // Slot key is resType followed by resData; a later ad with the same
                            // key replaces the earlier one's show type.
                            adSlotTypes.put(adObject.getResType() + adObject.getResData(), adObject.getSlotShowType());
                        }

                    } else {//普通列表数据
                        tempNormalList.add(business);
                    }
                }
            }
            // The cache gets the page-1 ads before same-slot removal below takes any out of
            // adList.
            FeedAdCache.cacheAds(adList);
        } else {
            tempNormalList.addAll(retrievedList);
        }

        //查看同广告位是否有timing
        if (null != adSlotTypes && adSlotTypes.size() > 0) {
            ArrayList<String> removeKeys = new ArrayList<>();
            for (Iterator<LocalContentItem> iterator = tempNormalList.iterator(); iterator.hasNext(); ) {
                LocalContentItem business = iterator.next();
                StringBuilder adSlot = new StringBuilder();
                // A normal item's key is built as type plus item id, so it matches an ad whose
                // resType and resData name the same content.
                adSlot.append(business.getType()).append(LocalFeedNormalHolder.getItemId(business));
                String slotKey = adSlot.toString();
                if (adSlotTypes.containsKey(slotKey)) {
                    String slotShowType = adSlotTypes.get(slotKey);
                    // When an ad slot matches a normal item, a "timing" slot keeps the ad and
                    // drops the normal item; any other show type keeps the normal item and removes
                    // the matching ad from adList.
                    if (TextUtils.equals(slotShowType, "timing")) {
                        iterator.remove();
                    } else {
                        removeKeys.add(slotKey);
                    }
                }
            }

            //查看是否有同广告位
            if (removeKeys.size() > 0) {
                for (Iterator<LocalContentItem> iterator = adList.iterator(); iterator.hasNext(); ) {
                    LocalContentItem business = iterator.next();
                    AdItem adObject = business.getObj(AdItem.class);
                    if (adObject != null && removeKeys.contains(adObject.getResType() + adObject.getResData())) {
                        iterator.remove();
                    }
                }
            }
        }
        normalList.addAll(tempNormalList);

        //合并所有状态数据
        displayList.clear();
        // With pinned items, the order is pinned items, then ads that directly follow them, then
        // normal items, then the remaining ads inserted by position.
        if (topList.size() > 0) {
            //自动添加广告数据
            displayList.addAll(topList);
            if (adList.size() > 0) {
                ArrayList<LocalContentItem> validTopAds = new ArrayList<>();
                for (int i = 0; i < adList.size(); i++) {
                    AdItem adObject = adList.get(i).getObj(AdItem.class);
                    if (adObject != null) {
                        // An ad is taken only while its position does not pass the pinned count
                        // plus ads already taken; the first ad past that ends the loop, so adList
                        // is read in its own order.
                        if (adObject.getPosition() > (topList.size() + validTopAds.size())) {//只取紧跟置顶区域的广告
                            break;
                        }
                        validTopAds.add(adList.get(i));
                    }
                }
                if (validTopAds.size() > 0) {
                    displayList.addAll(validTopAds);
                }
                displayList.addAll(normalList);

                // Example: 2 pinned, ads at positions 2 and 6, 10 normal items; the position-2 ad
                // follows the pinned ones, the list has 13 items, and the position-6 ad goes in at
                // index 5.
                for (int i = 0; i < adList.size(); i++) {
                    LocalContentItem business = adList.get(i);
                    AdItem adObject = business.getObj(AdItem.class);
                    if (adObject != null && (adObject.getPosition() > (topList.size() + validTopAds.size()))) {//其余广告按position插入
                        // An ad whose position lies more than one past the end stops the loop, so
                        // ads after it in adList are also left out.
                        if (adObject.getPosition() - 1 > displayList.size()) {
                            break;
                        }
                        displayList.add(adObject.getPosition() - 1, business);
                    }
                }
            } else {//将置顶和非置顶merge
                displayList.addAll(normalList);
            }
        } else {
            // Example with no pinned items: 3 normal items and ads at positions 2 and 10 put the
            // first ad at index 1 and stop at the second, since index 9 lies past the 4-item list.
            displayList.addAll(normalList);
            if (adList.size() > 0) {
                for (int i = 0; i < adList.size(); i++) {
                    LocalContentItem business = adList.get(i);
                    AdItem adObject = business.getObj(AdItem.class);
                    if (adObject != null) {
                        if (adObject.getPosition() - 1 > displayList.size()) {
                            break;
                        }
                        // Each insert grows the list, so the positions of later ads count the ads
                        // already placed.
                        displayList.add(adObject.getPosition() - 1, business);
                    }
                }
            }
        }
    }

    /**
     * Runs once; both the cache path and the first network response call it, and later calls
     * return at once.
     */
    private void setupAdapter() {
        if (null != feedAdapter) {
            return;
        }

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        DelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, false, getClass().getSimpleName());

        // Adapter order fixes the row order: tag bar, then placeholder, then feed items.
        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        feedTagAdapter = new FeedTagAdapter(context);
        feedTagAdapter.setOnFeedTagListener((id, name) -> onFeedTagSelected(id, name));
        adapters.add(feedTagAdapter.getAdapter());

        placeholderAdapter = new HomePlaceholderAdapter(context);
        adapters.add(placeholderAdapter.getAdapter());
        placeholderAdapter.setVisible(false);

        feedAdapter = new LocalHomeFeedAdapter(context);
        feedAdapter.setTabName("Homepage");
        adapters.add(feedAdapter);
        delegateAdapter.setAdapters(adapters);

        recyclerView.setAdapter(delegateAdapter);
    }

    /**
     * Switching tags clears the list at once and rebuilds it from page 1 of the new category.
     */
    private void onFeedTagSelected(int id, String name) {
        pageNumber = 1;
        categoryId = id;
        displayList.clear();
        feedAdapter.setTabInfo(String.valueOf(categoryId), name);
        feedAdapter.notifyDataSetChanged();

        loadFeeds();
    }

    private void onDelayedExposureCheck() {
        checkVisibleAdExposure(0);
    }

    /**
     * Empty data is handled like the end of the list: no more pages, plus the empty message if
     * nothing is shown.
     */
    private void onFeedsLoaded(String currentTag, LocalContentListResponse localFeedPage) throws Throwable {
        if (TextUtils.equals(requestTag, currentTag)) {
            placeholderAdapter.setVisible(false);
            if (localFeedPage.isSuccess() && localFeedPage.getData() != null && localFeedPage.getData().size() > 0) {

                mergeFeeds(localFeedPage.getData());
                // The adapter is given displayList, the list mergeFeeds rebuilds on every page.
                feedAdapter.setData(displayList);
                feedAdapter.notifyDataSetChanged();

                // Load-more stays disabled until a first page arrives; the 800 ms delay lets the
                // rows lay out before the first exposure pass.
                if (pageNumber == 1) {
                    refreshLayout.setEnableLoadMore(true);
                    handler.postDelayed(() -> onDelayedExposureCheck(), 800);
                }

                finishLoading(localFeedPage.isHasMore());
            } else {
                finishLoading(false);
                showEmptyIfNeeded();
            }
        }
    }

    /**
     * Only the latest request's failure changes the list; it ends paging and may show the empty
     * message.
     */
    private void onFeedsFailed(String currentTag, Throwable throwable) throws Throwable {
        if (TextUtils.equals(requestTag, currentTag)) {
            placeholderAdapter.setVisible(false);
            finishLoading(false);
            showEmptyIfNeeded();
        }
    }

    /**
     * The isLoading guard stops overlapping home requests; startLoading is paired with the
     * stopLoading at the start of both home-data handlers.
     */
    @Override
    protected void loadData(int what) {
        if (TextUtils.isEmpty(cityId)) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore(100);
            return;
        }
        if (isLoading()) {
            return;
        }
        startLoading();
        if (what == 1)
            loadHomeData();
    }

    /**
     * Builds the views once per inflated rootView; a cached home response fills the tag bar at
     * once but loads no feed, since type 1 skips the request.
     */
    @Override
    protected void initViews() {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshListener(event -> onRefresh(event));
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener(event -> onLoadMore(event));

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // Ad exposure is checked on each scroll callback that moves vertically, and the direction
        // of dy picks which edge is reported.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy == 0) {
                    return; // 不是滚动，不上报
                }

                checkVisibleAdExposure(dy);
            }
        });

        // loadingBar is a field inherited from the base fragment; its retry button starts the same
        // refresh as pull-to-refresh.
        loadingBar = (CustomLoadingBar) rootView.findViewById(R.id.custom_loading_bar);
        loadingBar.setEmptyTextViewText("暂无数据");
        loadingBar.setRetryButtonListener(() -> onRetry());

        String data = HomeLocalCache.read(context);
        if (!TextUtils.isEmpty(data)) {
            LocalHomeData cacheHomeData = JSON.parseObject(data, LocalHomeData.class);
            if (null != cacheHomeData) {
                setupAdapter();
                updateCategories(cacheHomeData.feeds, 1);
            }
        }
    }

    /**
     * Arguments override the saved state. An empty city falls back to CityProvider, but only
     * when arguments exist. If homeData is present, it is cleared with a reset before reloading.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Arguments are read after saved state, so a cityId found in the arguments wins.
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            cityId = savedInstanceState.getString("cityId");
        }

        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle.containsKey("cityId")) {
                cityId = bundle.getString("cityId");
            }
            if (TextUtils.isEmpty(cityId)) {
                cityId = CityProvider.getCityId();
            }
        }

        // After a reset the next home response is treated as a change, so the first tag is chosen
        // again.
        if (null != homeData) {
            homeData = null;
            updateCategories(null, 3);
        }

        // Every activity creation starts a full refresh, whatever was restored from the cache.
        onRetry();
    }

    /**
     * The activity is kept as the context for requests, adapters and the ad loader until the
     * fragment is destroyed.
     */
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    /**
     * The inflated root is reused when the view is recreated, so it is first removed from its old
     * parent, as an Android view can have only one parent; an error during the first inflation
     * leaves rootView null.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            if (rootView != null && rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            } else if (rootView == null) {
                rootView = inflater.inflate(R.layout.fragment_local_home_category, null);
                initViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Clearing the disposables disposes every pending request, so no callback touches the views
     * after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.clear();
        if (null != feedAdLoader)
            feedAdLoader.release();
    }

    /**
     * The city is also written into the arguments, because onActivityCreated reads the arguments
     * after saved state and would otherwise restore a stale value.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cityId", cityId);
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.putString("cityId", cityId);
        }
    }
}
