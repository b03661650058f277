/*
 * Shows a city's local "discount" feed in a pull-to-refresh list, loading 20-item pages off the
 * main thread and reporting ad impressions as the list scrolls. A refresh gesture or autoRefresh
 * reaches doInBackground(1), which resets pageNum and calls loadFeed; load-more calls loadFeed
 * directly. Each response goes to onFeedSuccess or onFeedError, and a response is used only if its
 * tag matches requestTag. mergeFeedList turns pinned, ad and normal items into mergedList for the
 * adapter, and onLoadFinished advances pageNum. The city id comes from saved state, arguments or
 * SharedSettings, and setCityId starts a new refresh when it changes.
 */
package com.draleren.expressnews.local.main.home;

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
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalContentListResponse;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.draleren.expressnews.dataengine.local.LocalApiClient;
import com.draleren.expressnews.local.main.LocalFeedADHolder;
import com.draleren.expressnews.local.main.LocalFeedNormalHolder;
import com.draleren.expressnews.local.main.LocalHomeFeedAdapter;
import com.draleren.expressnews.more.set.SharedSettings;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import app.ad.model.AdItem;

import apilog.EventTracker;
import apilog.LogUploader;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import mainthread.MainSchedulers;

import app.alvidor.AlviDorUtils;

import org.json.JSONArray;
import org.json.JSONException;

import app.util2.ChannelUtils;

import schedulers.IoSchedulers;

public class LocalHomeNationalFragmentV2 extends BaseSimpleFragment {

    private Context context;
    private View rootView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LocalHomeFeedAdapter feedAdapter;
    private LocalApiClient localFeedRepository;
    private CompositeDisposable disposables;

    /**
     * 1-based page sent in the next request. doInBackground(1) resets it to 1, and onLoadFinished
     * increments it only when the server reports more data. A value of 1 also tells mergeFeedList
     * to rebuild its lists instead of appending.
     */
    private int pageNum = 1;
    private String cityId;
    /**
     * Holds the tag of the newest request only. Callbacks carrying any older tag are ignored.
     */
    private String requestTag;
    /**
     * Last reported edges of the visible range, as data indexes (adapter position minus
     * headerCount). Keeping them lets scrolling report an item only when an edge moves onto a new
     * one.
     */
    private int lastVisiblePosition;
    private int firstVisiblePosition;
    private int headerCount = 0;//刷新头距有多少头部view
    /**
     * Rebuilt on every successful load and handed to the adapter through setData.
     */
    private ArrayList<LocalContentItem> mergedList = new ArrayList<>();

    /**
     * The ad, top and slot-type collections are filled only from page 1 and cleared on each page-1
     * load. normalList instead keeps growing as later pages arrive.
     */
    private ArrayList<LocalContentItem> adList = new ArrayList<>();
    private ArrayList<LocalContentItem> normalList = new ArrayList<>();
    private ArrayList<LocalContentItem> topList = new ArrayList<>();
    /**
     * Maps resType + resData of each page-1 ad to its slot show type. The key matches an item's
     * type + item id, for example "deal" + "123" → "deal123".
     */
    private HashMap<String, String> adSlotShowTypes = new HashMap<>();

    private int channelId;

    public LocalHomeNationalFragmentV2() {
        disposables = new CompositeDisposable();
    }

    /**
     * Closes whichever indicator is running: refresh for page 1, load-more otherwise. On failure
     * pageNum has not been advanced, so this still picks the indicator of the request that just
     * ended.
     */
    private void stopRefreshing() {
        if (pageNum == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    private void loadFeed() {
        if (localFeedRepository == null) {
            localFeedRepository = new LocalApiClient(context);
        }

        // the tag lets responses of outdated requests be ignored
        requestTag = "List_" + System.currentTimeMillis();
        final String tag = requestTag;
        // Requests page pageNum, 20 items, for cityId and category "discount". Work runs on the IO
        // scheduler and the result is delivered on the main thread.
        Disposable disposable = localFeedRepository.getFeedByTag(cityId,"discount", pageNum, 20)
            .subscribeOn(IoSchedulers.io())
            .observeOn(MainSchedulers.main())
            .subscribe(response -> onFeedSuccess(tag, response), error -> onFeedError(tag, error));
        // Kept so onDestroy can dispose it, which stops callbacks after the fragment is gone.
        disposables.add(disposable);
    }

    /**
     * Only items of type "ad" that carry an AdItem are reported. Each one becomes a single
     * FeedListAdItem record with its 1-based list position and the city. The record is serialized
     * with fastjson, re-parsed into an org.json array and passed to LogUploader.
     */
    private void reportAdExposure(int position, LocalContentItem item) {
        if (item == null || !"ad".equals(item.getType())) {
            return;
        }
        LocalContentItem localContentItem = item;
        AdItem adItem = localContentItem.getObj(AdItem.class);
        if (adItem == null) {
            return;
        }

        List<DealImpLogBean> data = new LinkedList<DealImpLogBean>();
        DealImpLogBean bean = new FeedListAdItem(LocalFeedADHolder.getTargetId(adItem), adItem.getType(), String.valueOf(channelId), EventTracker.localAd, position, String.valueOf(adItem.getAdSlotNum()), adItem.isAdvertiser(), cityId, "local");
        bean.setCreateTime(System.currentTimeMillis());
        data.add(bean);
        JSONArray jsonData = null;
        try {
            jsonData = new JSONArray(JSON.toJSONString(data));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUploader.getInstance().upload(jsonData);
    }

    /**
     * When more data exists, load-more is closed as successful and pageNum moves to the next page;
     * on page 1 the no-more-data state is also reset. Example: page 1 with hasMore=true sets
     * pageNum to 2. If that load-more then returns hasMore=false, finishLoadMoreWithNoMoreData is
     * called and pageNum stays 2.
     */
    private void onLoadFinished(boolean hasMore) {
        if (hasMore) {
            refreshLayout.finishLoadMore(true);
            if (pageNum == 1) {
                refreshLayout.setNoMoreData(false);
            }
            pageNum++;
        } else {
            if (pageNum == 1) {
                refreshLayout.setNoMoreData(true);
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    /**
     * Reports ad exposure for items coming on screen, and only when impressions are enabled for
     * the channel. dy == 0 reports every item from index 0 through the last visible one. A
     * positive dy reports the new last item, a negative dy the new first item, and each only if
     * that edge changed.
     */
    private void reportVisibleExposure(int dy) {
        if (context != null && ChannelUtils.isImpressionEnabled(context)) {
            if (isDetached()) {
                return;
            }
            // The cast holds because initAdapter installs a VirtualLayoutManager.
            VirtualLayoutManager virtualLayoutManager = (VirtualLayoutManager) recyclerView.getLayoutManager();
            if (virtualLayoutManager == null) {
                return;
            }
            int firstVisible = virtualLayoutManager.findFirstVisibleItemPosition();
            int lastVisible = virtualLayoutManager.findLastVisibleItemPosition();
            // Returns when nothing is laid out (-1) or when position 0 is the last visible item.
            if (lastVisible <= 0) {
                return;
            }
            if (dy == 0) {
                firstVisiblePosition = 0;
                lastVisiblePosition = lastVisible - headerCount;
                // Example with headerCount 0, last visible position 5 and 20 items: indexes 0..5
                // are reported as positions 1..6. If lastVisiblePosition is past the end of the
                // data, nothing in the loop is reported.
                for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                    if (lastVisiblePosition < feedAdapter.getData().size()) {
                        reportAdExposure(i + 1, feedAdapter.getData().get(i));
                    }
                }
            } else if (dy > 0) {
                if (lastVisiblePosition != lastVisible - headerCount) {
                    lastVisiblePosition = lastVisible - headerCount;
                    if (lastVisiblePosition >= 0 && lastVisiblePosition < feedAdapter.getData().size()) {
                        reportAdExposure(lastVisiblePosition + 1, feedAdapter.getData().get(lastVisiblePosition));
                    }
                }
            } else if (firstVisiblePosition != firstVisible - headerCount) {
                firstVisiblePosition = firstVisible - headerCount;
                // This bound tests firstVisiblePosition, the index used below, at both ends.
                if (firstVisiblePosition >= 0 && firstVisiblePosition < feedAdapter.getData().size()) {
                    reportAdExposure(firstVisiblePosition + 1, feedAdapter.getData().get(firstVisiblePosition));
                }
            }
        }
    }

    // builds the shown list: top items first, then normal items with the ads inserted at their positions
    private void mergeFeedList(ArrayList<LocalContentItem> data) {
        ArrayList<LocalContentItem> list = new ArrayList<>();
        // Only page 1 is split into top, ad and normal items. Later pages are added whole as
        // normal items, including any top or ad items they contain.
        if (pageNum == 1) {
            normalList.clear();
            adList.clear();
            topList.clear();
            adSlotShowTypes.clear();
            for (int i = 0; i < data.size(); i++) {
                LocalContentItem item = data.get(i);
                if (TextUtils.equals("true", item.isTop)) {
                    topList.add(item);
                }else if (TextUtils.equals((item).getType(), "ad")) {
                    adList.add(item);
                    AdItem adItem = item.getObj(AdItem.class);
                    if (adItem != null) {
                        adSlotShowTypes.put(adItem.getResType() + adItem.getResData(),adItem.getSlotShowType());
                    }
                }else {
                    list.add(item);
                }
            }
            // The insertion loops below stop at the first ad that cannot be placed, so they expect
            // adList in ascending position order.
            AlviDorUtils.sortByPosition(adList);
        } else {
            list.addAll(data);
        }
        // Handles content that appears both as a normal item and as an ad. The slot show type of
        // the matching ad decides which of the two is kept. On later pages the same page-1 map is
        // used.
        if(adSlotShowTypes.size() > 0){
            ArrayList<String> slotTypeList = new ArrayList<>();
            Iterator<LocalContentItem> iterator = list.iterator();
            while (iterator.hasNext()) {
                LocalContentItem item = iterator.next();
                String key = item.getType() + LocalFeedNormalHolder.getItemId(item);
                if (adSlotShowTypes.containsKey(key)) {
                    // items promoted by a "timing" ad are dropped from the normal list, otherwise the ad is dropped
                    if (TextUtils.equals(adSlotShowTypes.get(key), "timing")) {
                        iterator.remove();
                    }else {
                        slotTypeList.add(key);
                    }
                }
            }
            // Each ad whose key was collected above is removed, so that content shows once as a
            // normal item.
            if(slotTypeList.size() > 0){
                Iterator<LocalContentItem> adIterator = adList.iterator();
                while (adIterator.hasNext()) {
                    LocalContentItem adContentItem = adIterator.next();
                    AdItem adItem = adContentItem.getObj(AdItem.class);
                    if (adItem != null) {
                        String key = adItem.getResType() + adItem.getResData();
                        if (slotTypeList.contains(key)) {
                            adIterator.remove();
                        }
                    }
                }
            }
        }

        // mergedList is built again from scratch, from every page loaded so far.
        normalList.addAll(list);
        mergedList.clear();
        if (topList.size() > 0) {
            mergedList.addAll(topList);
            if (adList.size() > 0) {
                // Ad positions are 1-based in the final list. Ads whose position falls inside the
                // top block plus the ads already taken are placed directly after the top items.
                // Example: 2 top items and ads at 1, 3, 6. Ad 1 ≤ 2 is taken, ad 3 ≤ 3 is taken,
                // and ad 6 > 4 stops the loop.
                ArrayList<LocalContentItem> valid = new ArrayList<>();
                for (int i = 0; i < adList.size(); i++) {
                    LocalContentItem item = adList.get(i);
                    AdItem adItem = item.getObj(AdItem.class);
                    if(adItem != null){
                        if (adItem.getPosition() > topList.size() + valid.size()) {
                            break;
                        }
                        valid.add(item);
                    }
                }
                if (valid.size() > 0) {
                    mergedList.addAll(valid);
                }
                mergedList.addAll(normalList);
                // Ads beyond the top block are inserted at index position − 1. In the example, ad
                // 6 lands at index 5.
                for (int i = 0; i < adList.size(); i++) {
                    LocalContentItem item = adList.get(i);
                    AdItem adItem = item.getObj(AdItem.class);
                    if(adItem != null){
                        if (adItem.getPosition() > topList.size() + valid.size()) {
                            // Inserting at index == size appends the ad. Example: with size 10,
                            // position 11 is appended, while position 12 stops this ad and every
                            // later one.
                            if (adItem.getPosition()  - 1 > mergedList.size()) {
                                break;
                            }
                            mergedList.add(adItem.getPosition() - 1, item);
                        }
                    }
                }
            } else {
                mergedList.addAll(normalList);
            }
        } else {
            // With no top items, each ad goes straight to index position − 1. Because the ads are
            // sorted, earlier inserts do not shift later targets. Example: 5 normal items and ads
            // at 2 and 4 end up at positions 2 and 4.
            mergedList.addAll(normalList);
            if (adList.size() > 0) {
                for (int i = 0; i < adList.size(); i++) {
                    LocalContentItem item = adList.get(i);
                    AdItem adItem = item.getObj(AdItem.class);
                    if(adItem != null){
                        if (adItem.getPosition()  - 1 > mergedList.size()) {
                            break;
                        }
                        mergedList.add(adItem.getPosition() - 1, item);
                    }
                }
            }
        }
    }

    /**
     * The city is not compared to an older value here; any non-empty city starts autoRefresh. That
     * runs the refresh listener, which calls doInBackground(1). refreshLayout is null until
     * onCreateView has run initData.
     */
    private void refreshIfCityChanged() {
        if (TextUtils.isEmpty(cityId)) {
            return;
        }
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Puts the city in the arguments, where onActivityCreated reads it back.
     */
    public static LocalHomeNationalFragmentV2 newInstance(String cityId) {
        LocalHomeNationalFragmentV2 fragment = new LocalHomeNationalFragmentV2();
        Bundle args = new Bundle();
        args.putString("cityId", cityId);
        fragment.setArguments(args);
        return fragment;
    }

    private void initAdapter() {
        // Guard so the layout manager and adapters are created only once per fragment.
        if (feedAdapter != null) {
            return;
        }
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(context);
        recyclerView.setLayoutManager(virtualLayoutManager);
        DelegateAdapter delegateAdapter = new DmDelegateAdapter(virtualLayoutManager, false, this.getClass().getSimpleName());
        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        feedAdapter = new LocalHomeFeedAdapter(context);
        feedAdapter.setTabName("Homepage");
        adapters.add(feedAdapter);
        delegateAdapter.setAdapters(adapters);
        recyclerView.setAdapter(delegateAdapter);
    }

    /**
     * clearRefreshing resets the flag that doInBackground checks. A failed or empty response is
     * treated as the end of the data.
     */
    private void onFeedSuccess(String tag, LocalContentListResponse response) throws Throwable {
        if (!TextUtils.equals(requestTag, tag)) return;
        clearRefreshing();
        refreshLayout.finishRefresh(100);
        if (!response.isSuccess() || response.getData() == null || response.getData().size() <= 0) {
            onLoadFinished(false);
            stopRefreshing();
            return;
        }
        mergeFeedList(response.getData());
        feedAdapter.setData(mergedList);
        feedAdapter.notifyDataSetChanged();
        if (pageNum == 1) {
            // Load-more stays off from initData until page 1 has loaded successfully.
            refreshLayout.setEnableLoadMore(true);
            // 800 ms later the items on screen are reported with dy 0.
            handler.postDelayed(this::scrollToTop, 800);
        }
        onLoadFinished(response.isHasMore());
    }

    /**
     * pageNum is left unchanged, so the next load-more asks for the same page again. A page-1
     * error also marks the list as having no more data.
     */
    private void onFeedError(String tag, Throwable error) throws Throwable {
        if (!TextUtils.equals(requestTag, tag)) return;
        clearRefreshing();
        refreshLayout.finishRefresh(100);
        if (pageNum == 1) {
            onLoadFinished(false);
        }
        stopRefreshing();
    }

    /**
     * Does nothing for the same id. The new id is also written into the arguments so the fragment
     * restores it when recreated.
     */
    public void setCityId(String id) {
        if (TextUtils.equals(this.cityId, id)) {
            return;
        }
        this.cityId = id;
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.putString("cityId", cityId);
        }
        refreshIfCityChanged();
    }

    @Override
    protected void doInBackground(int requestState) {
        // Without a city, the refresh indicator is closed and nothing is requested.
        if (TextUtils.isEmpty(cityId)) {
            refreshLayout.finishRefresh(100);
            return;
        }
        // Skips the request while another refresh is still marked as in progress.
        if (isRefreshing()) {
            return;
        }
        markRefreshing();
        // Only requestState 1 loads; it restarts from page 1.
        if (requestState == 1) {
            pageNum = 1;
            loadFeed();
        }
    }

    @Override
    protected void initData() {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshListener(refreshEvent -> onRefreshRequested(refreshEvent));
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener(refreshEvent -> onLoadMoreRequested(refreshEvent));
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy 0 is left to scrollToTop, which reports the full visible range instead of one
                // edge.
                if (dy != 0) {
                    reportVisibleExposure(dy);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        loadingBar = (CustomLoadingBar) rootView.findViewById(R.id.custom_loading_bar);
        loadingBar.setEmptyTextViewText("暂无数据");
        // Retry goes through autoRefresh and so through the normal refresh path.
        loadingBar.setRetryButtonListener(() -> restartRefresh());
        initAdapter();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Saved state is read first. Arguments that contain cityId override it, and SharedSettings
        // is the fallback only when arguments exist and give an empty city.
        if (savedInstanceState != null) {
            cityId = savedInstanceState.getString("cityId");
        }

        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("cityId")) {
                cityId = arguments.getString("cityId");
            }
            if (TextUtils.isEmpty(cityId)) {
                cityId = SharedSettings.getCityId();
            }
        }
        refreshIfCityChanged();
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // This context is used by LocalApiClient, the adapter and the impression check.
        context = activity;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // The same rootView is reused across view recreation. It is detached from its old
            // parent before being returned, and only the first call inflates it and runs initData.
            if (rootView != null && rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            } else if (rootView == null) {
                rootView = inflater.inflate(R.layout.fragment_local_home_category, null);
                initData();
            }
        } catch (Exception e) {
            // After an exception, rootView is returned as it stands, which may be null.
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The city is written both to outState and to the arguments, so either path restores it.
        outState.putString("cityId", cityId);
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.putString("cityId", cityId);
        }
    }

    private void onRefreshRequested(RefreshLayout refreshEvent) {
        doInBackground(1);
    }

    private void onLoadMoreRequested(RefreshLayout refreshEvent) {
        // Uses the current pageNum, which onLoadFinished has already advanced after the previous
        // page.
        loadFeed();
    }

    private void restartRefresh() {
        refreshLayout.autoRefresh();
    }

    private void scrollToTop() {
        // Does not move the list. It reports exposure for everything on screen from index 0 using
        // dy 0.
        reportVisibleExposure(0);
    }
}
