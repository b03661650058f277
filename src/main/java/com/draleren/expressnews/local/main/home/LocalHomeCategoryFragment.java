/*
 * Shows one category's paged feed of local content and logs ad impressions as rows scroll into
 * view. A load starts in doInBackground, which blocks overlapping requests and calls
 * requestCategoryList; that fetches a page of 20 on an IO scheduler and hands the result to
 * onListLoaded or onListError on the main thread. Those callbacks update the shared items list,
 * the adapter and the SmartRefreshLayout state. The shared page counter marks the first page as 1
 * and rises only when the server reports more data. initData has to run, through onCreateView,
 * before onActivityCreated, because onActivityCreated configures feedAdapter and starts the first
 * load.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.ad.model.AdItem;

import apilog.EventTracker;
import apilog.LogUploader;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealImpLogBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.FeedListAdItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalContentItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalContentListResponse;
import com.alibaba.fastjson.JSON;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.draleren.expressnews.dataengine.local.LocalApiClient;
import com.draleren.expressnews.local.main.LocalFeedADHolder;
import com.draleren.expressnews.local.main.LocalHomeFeedAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedList;

import mainthread.MainSchedulers;

import org.json.JSONArray;
import org.json.JSONException;

import schedulers.IoSchedulers;

import app.util2.ChannelUtils;

public class LocalHomeCategoryFragment extends BaseSimpleFragment {
    private Context context;
    private RecyclerView recyclerView;
    private LocalHomeFeedAdapter feedAdapter;
    private SmartRefreshLayout refreshLayout;
    private ArrayList<LocalContentItem> items = new ArrayList<>();
    /**
     * Next page to request. Only updatePagingState raises it, and only after a non-empty
     * successful response that reports more data.
     */
    private int page = 1;
    private String categoryId;
    private String categoryName;
    private LocalApiClient localDataEngine;
    private CompositeDisposable disposables = new CompositeDisposable();
    private String cityId;
    /**
     * Pipe-separated area ids, either "district|subArea" or "district|subArea|area"; parseSourceId
     * splits it into the three fields below.
     */
    private String sourceIdCityId = "";
    private String districtId = "", subAreaId = "", areaId = "";
    /**
     * Data indexes of the top and bottom rows last reported, so scrolling within the same rows
     * logs nothing again.
     */
    private int firstExposedPosition;
    private int lastExposedPosition;
    /**
     * Subtracted from adapter positions to get data indexes. Nothing here assigns it, so it stays
     * 0 and positions map directly to indexes.
     */
    private int headerCount = 0;

    @Override
    protected void doInBackground(int action) {
        if (TextUtils.isEmpty(categoryId)) {
            return;
        }
        // The refreshing flag stays set until a callback calls clearRefreshing, so a second pull
        // during a request is ignored.
        if (isRefreshing()) {
            return;
        }
        markRefreshing();
        // Action 0 (first load and retry) shows the full loading indicator. Action 1 comes from
        // the load-more pull, which shows its own indicator.
        if (action == 0) {
            loadingBar.showLoadingIndicator();
        }
        requestCategoryList();
    }

    private void requestCategoryList() {
        if (localDataEngine == null) {
            localDataEngine = new LocalApiClient(context);
        }
        // Parsing runs only while district and sub-area are both empty, so parsed ids are reused
        // for later pages. A source id with some other number of parts leaves them empty, and it
        // is parsed again on every request.
        if (TextUtils.isEmpty(districtId) && TextUtils.isEmpty(subAreaId)) {
            parseSourceId();
        }
        Disposable disposable = localDataEngine.getFeed(cityId, categoryId, areaId, subAreaId, districtId, page, 20)
                .subscribeOn(IoSchedulers.io()).observeOn(MainSchedulers.mainThread())
                .subscribe(this::onListLoaded, this::onListError);
        // Holding the subscription lets onDestroy dispose it, so callbacks do not touch views
        // after the fragment is destroyed.
        disposables.add(disposable);
    }

    private void parseSourceId() {
        districtId = "";
        subAreaId = "";
        areaId = "";
        if (!TextUtils.isEmpty(sourceIdCityId)) {
            // The pipe is escaped because split takes a regex, in which a bare "|" means
            // alternation. For example "a|b" gives district a and sub-area b with no area, and
            // "a|b|c" also sets area c.
            String[] sourceIdCityIdArray = sourceIdCityId.split("\\|");
            if (sourceIdCityIdArray.length == 2) {
                districtId = sourceIdCityIdArray[0];
                subAreaId = sourceIdCityIdArray[1];
            } else if (sourceIdCityIdArray.length == 3) {
                districtId = sourceIdCityIdArray[0];
                subAreaId = sourceIdCityIdArray[1];
                areaId = sourceIdCityIdArray[2];
            }
        }
    }

    private void onListError(Throwable throwable) throws Throwable {
        clearRefreshing();
        // finishRefreshing closes the pull-to-refresh or the load-more indicator, depending on the
        // page that failed. page is left unchanged, so the next pull asks for the same page again.
        finishRefreshing();
        showLoadingStateNoText(items.size(), false);
    }

    private void onListLoaded(LocalContentListResponse response) throws Throwable {
        clearRefreshing();
        // Only a successful, non-empty response changes the list. An empty or failed one just
        // closes the indicator and leaves page unchanged.
        if (response.isSuccess() && response.getData() != null && response.getData().size() > 0) {
            if (page == 1) {
                items.clear();
            }
            items.addAll(response.getData());
            feedAdapter.setData(items);
            feedAdapter.notifyDataSetChanged();
            if (page == 1) {
                // Load-more stays off from initData until the first page has arrived.
                refreshLayout.setEnableLoadMore(true);
                // Posting with a 200 ms delay lets the first-screen pass read visible positions
                // after the adapter change. Passing dy 0 selects that pass.
                handler.postDelayed(this::reportFirstExposure, 200);
            }
            updatePagingState(response.isHasMore());
        } else {
            finishRefreshing();
        }
        showLoadingStateNoText(items.size(), response.isSuccess());
    }

    private void reportFirstExposure() {
        reportVisibleExposure(0);
    }

    /**
     * Example: on page 1 with more data, the load-more state is finished, the no-more flag is
     * cleared and page becomes 2. On page 3 with no more data, load-more finishes with the no-more
     * footer and page stays 3.
     */
    private void updatePagingState(boolean hasMore) {
        if (hasMore) {
            refreshLayout.finishLoadMore(true);
            if (page == 1) {
                refreshLayout.setNoMoreData(false);
            }
            page++;
        } else {
            if (page == 1) {
                refreshLayout.setNoMoreData(true);
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    private void finishRefreshing() {
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    protected void initData() {
        refreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
        // With auto load-more off, the next page loads only when the user pulls up.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMore(false);

        // The load-more listener reaches doInBackground(1) through onRefresh; this is the only
        // shown path to pages after the first.
        refreshLayout.setOnLoadMoreListener(this::onRefresh);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        feedAdapter = new LocalHomeFeedAdapter(context);
        feedAdapter.setTabName("Local Home");

        recyclerView.setAdapter(feedAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The sign of dy gives the scroll direction. Zero is reserved for the first-screen
                // pass.
                if (dy != 0) {
                    reportVisibleExposure(dy);
                }

            }
        });

        loadingBar = rootView.findViewById(R.id.custom_loading_bar);
        loadingBar.setEmptyTextViewText("暂无数据");
        loadingBar.setRetryButtonListener(this::onRetry);
    }

    private void reportVisibleExposure(int dy) {
        // Exposure is logged only while tracking is enabled for this context and the fragment is
        // attached.
        if (context != null && ChannelUtils.isTrackingEnabled(context)) {
            if (isDetached()) {
                return;
            }
            LinearLayoutManager ll = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (ll == null) return;
            int firstPosition = ll.findFirstVisibleItemPosition();// 滑动顶端
            int lastPosition = ll.findLastVisibleItemPosition();// 滑动底端

            // Returns when no row is visible (-1) or only position 0 is the last visible row.
            if (lastPosition <= 0) {
                return;
            }

            if (dy == 0) {// 首屏
                firstExposedPosition = 0;
                // Example: last visible position 4 sets lastExposedPosition to 4 and logs indexes
                // 0 to 4 with 1-based positions 1 to 5. This happens only when 4 is below the data
                // size.
                lastExposedPosition = lastPosition - headerCount;
                for (int i = 0; i <= lastExposedPosition; i++) {
                    if (lastExposedPosition < feedAdapter.getData().size()) {
                        int currentIndex = i + 1;
                        reportAdExposure(currentIndex, feedAdapter.getData().get(i));
                    }
                }
            } else if (dy > 0) {// 向上滚动的时候去获取最后一个下标的数据
                // When the list advances, only the newly visible bottom row is logged. For
                // example, the bottom moving from 7 to 8 logs index 8 as position 9.
                if (lastExposedPosition != lastPosition - headerCount) {// 最后一个下标曝光过的话就不走了
                    lastExposedPosition = lastPosition - headerCount;
                    if (lastExposedPosition >= 0 && lastExposedPosition < feedAdapter.getData().size()) {
                        int currentIndex = lastExposedPosition + 1;
                        reportAdExposure(currentIndex, feedAdapter.getData().get(lastExposedPosition));
                    }
                }
            } else {// 向下滚动的时候去获取第一个下标的数据
                // When the list moves back, only the newly visible top row is logged, again as a
                // 1-based position.
                if (firstExposedPosition != firstPosition - headerCount) {
                    firstExposedPosition = firstPosition - headerCount;
                    // This bound tests firstExposedPosition, the index used below, at both ends.
                    if (firstExposedPosition >= 0 && firstExposedPosition < feedAdapter.getData().size()) {
                        int currentIndex = firstExposedPosition + 1;
                        reportAdExposure(currentIndex, feedAdapter.getData().get(firstExposedPosition));
                    }
                }
            }
        }
    }

    private void reportAdExposure(int currentIndex, LocalContentItem localContentItem) {
        if (localContentItem == null) {
            return;
        }
        String type = localContentItem.getType();
        // Only items typed "ad" that carry an AdItem payload produce a log entry; other content is
        // ignored.
        if ("ad".equals(type)) {
            AdItem adItem = localContentItem.getObj(AdItem.class);
            if (adItem == null) {
                return;
            }
            DealImpLogBean bean = new FeedListAdItem(LocalFeedADHolder.getTargetId(adItem),
                    adItem.getType(), categoryId, EventTracker.localAd, currentIndex,
                    String.valueOf(adItem.getAdSlotNum()),
                    adItem.isAdvertiser(), cityId, "local");
            // Each call uploads a single-entry batch stamped with the current time.
            bean.setCreateTime(System.currentTimeMillis());
            LinkedList<DealImpLogBean> beans = new LinkedList<>();
            beans.add(bean);
            JSONArray jsonArray = null;
            try {
                // The bean list is serialized with fastjson and reparsed as an org.json array. If
                // parsing throws, jsonArray stays null and the upload call still runs with null.
                jsonArray = new JSONArray(JSON.toJSONString(beans));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUploader.getInstance().upload(jsonArray);
        }
    }

    @Override
    public void onAttach(@NonNull Activity context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            Bundle args = getArguments();
            if (args.containsKey("categoryId")) {
                categoryId = args.getString("categoryId");
            }
            if (args.containsKey("cityId")) {
                cityId = args.getString("cityId");
            }
            if (args.containsKey("sourceIdCityId")) {
                sourceIdCityId = args.getString("sourceIdCityId");
            }
            if (args.containsKey("categoryName")) {
                categoryName = args.getString("categoryName");
            }
        }
        // feedAdapter already exists here because onCreateView ran initData first.
        feedAdapter.setChannelId(cityId);
        feedAdapter.setTabInfo(categoryId, categoryName);
        // Fetches only when the list is empty, so recreating the activity over an existing list
        // does not reload it.
        if (items.size() <= 0) {
            startTask(0);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // rootView is kept for the fragment's lifetime: on a later view creation it is
            // detached from its old parent and returned again. initData therefore runs once per
            // fragment instance, and the views, adapter and items survive.
            if (rootView != null && rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            } else {
                if (rootView == null) {
                    rootView = inflater.inflate(R.layout.fragment_local_home_category, null);
                    initData();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }

    private View rootView;

    private void onRefresh(RefreshLayout refreshEvent) {
        doInBackground(1);
    }

    private void onRetry() {
        doInBackground(0);
    }
}
