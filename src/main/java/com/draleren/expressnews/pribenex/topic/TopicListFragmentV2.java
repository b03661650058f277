/*
 * Hot-activities list fragment: a RecyclerView with a VirtualLayoutManager whose DmDelegateAdapter
 * stacks a one-item banner section above a two-column grid of topics. Pull-to-refresh sets
 * pageIndex to 1 and calls doInBackground, which also requests banners on page 1; load-more calls
 * it with the current pageIndex. onListLoaded merges results into items, advances pageIndex while
 * the server reports more, and updates the refresh layout. The banner section is shown only when
 * both topics and banners are non-empty. All requests go into one CompositeDisposable, which
 * onDestroyView clears.
 */
package com.draleren.expressnews.pribenex.topic;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexKeywordInfo;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.banner.BannerAdapter;
import com.draleren.expressnews.banner.VLPagerAdapter;
import com.draleren.expressnews.dataengine.ugc.UgcApi2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.ad.model.AdImageInfo;
import app.ad.model.AdInfo;
import app.ad.model.SchemeInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import apilog.EventTracker;
import banner.BannerListResponse;
import display.DensityUtil;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import schedulers.IoSchedulers;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.MarginLayoutHelper;
import mainthread.MainSchedulers;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import app.router.DeepLinkRouter;
import app.toast.ToastUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * 热门活动列表
 */
public class TopicListFragmentV2 extends BaseRecycleViewFragment {

    private Context context;
    private View rootView;

    /**
     * Handed to the grid adapter in initListAdapter; the loaders change this list in place and
     * then notify the adapter.
     */
    private ArrayList<PribeNexKeywordInfo> items = new ArrayList<>();
    /**
     * Handed to the pager adapter in initBannerPager; onBannerLoaded clears and refills this same
     * list.
     */
    private final ArrayList<AdImageInfo> banners = new ArrayList<>();

    private BannerAdapter bannerAdapter;
    private TopicListAdapterV2 adapter;
    private SmartRefreshLayout refreshLayout;

    private final CompositeDisposable disposables = new CompositeDisposable();  // 内部持有了多个 Disposable
    /**
     * Sent as the prize filter with every list request; set first from the "onlyShowPrize"
     * argument and later by setOnlyShowPrize.
     */
    private boolean onlyShowPrize;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();

        if (arguments != null) {
            // getBoolean yields false when the key is absent, so an unfiltered list is the
            // default.
            this.onlyShowPrize = arguments.getBoolean("onlyShowPrize");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = LayoutInflater.from(this.context).inflate(R.layout.ptr_to_refresh_recycler5, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super, so banner and list callbacks still in flight are dropped before
        // the views they update are torn down.
        disposables.clear();

        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        this.rootView = view;
        initAndStartTask(0);

        // initRecyclerView reads the recyclerView field, which initData assigns, so it must run
        // after that assignment has happened.
        initRecyclerView();
    }

    @Override
    protected void onAfterInit() {
        // Sets up the empty state with a default image, no action button and a fixed message, and
        // wires retry to onRetryClicked.
        loadingBar = rootView.findViewById(R.id.custom_loading_bar);

        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default);
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setEmptyTextViewText("当前没有什么活动呢");
        final TopicListFragmentV2 this_ = this;
        loadingBar.setRetryButtonListener(()->{
            this_.onRetryClicked();
        });

        // The loading indicator stays up until showLoadingStateNoText reports the item count after
        // a load.
        loadingBar.showLoadingIndicator();
    }

    @Override
    protected void initData() {
        final TopicListFragmentV2 this_ = this;
        refreshLayout = rootView.findViewById(R.id.smart_refresh_layout);

        // Refresh restarts from page 1; load-more keeps the pageIndex advanced by the last
        // successful page.
        refreshLayout.setOnRefreshListener(event -> {
            this_.onRefreshRequested(event);
        });
        refreshLayout.setOnLoadMoreListener(event -> {
            this_.onRefreshLoadMore(event);
        });

        recyclerView = rootView.findViewById(R.id.recycler_view);
        initRecyclerView();
    }

    @Override
    public void dispatchToUi(Object data, Object b) {
        if (data instanceof ApiResponse2) {
            ApiResponse2 response = (ApiResponse2) data;
            if (response.isSuccess()) {

                boolean isLastPage = true;
                // A page counts as the last one unless the total exceeds pageIndex * 21. With a
                // total of 50, page 2 checks 50 > 42 and keeps paging; page 3 checks 50 > 63 and
                // stops.
                if (response.getTotal() > 0 && response.getTotal() > pageIndex * 21) {
                    isLastPage = false;
                }

                // Page 1 replaces the list, so old items are cleared before the new page is
                // appended.
                if (this.pageIndex == 1) {
                    items.clear();
                }

                boolean firstPage = this.pageIndex == 1;
                // Page 1 finishes the pull-to-refresh; later pages finish load-more.
                finishRefresh(firstPage, true, isLastPage);

                if (!isLastPage) {
                    this.pageIndex++;
                }

                this.appendData(response);
            } else {
            	// On failure the server error is shown, and the pending refresh or load-more is
            	// closed as unsuccessful.
            	ToastUtils.showBottomCustomToast(response.getError());

                finishRefresh(this.pageIndex == 1, false, false);
            }
            clearRefreshing();
            dismissDialog();
        }
    }

    public void appendData(ApiResponse2 response) {
        if (response.getData() != null) {
            // The raw cast adds whatever the response carries; the grid adapter later reads each
            // element as PribeNexKeywordInfo.
            items.addAll((Collection) response.getData());
        }

        this.adapter.notifyDataSetChanged();
    }

    /**
     * 设置是否仅显示有奖活动
     */
    public void setOnlyShowPrize(boolean onlyShowPrize) {
        // Resets to page 1, and once initData has created the refresh layout, autoRefresh fires
        // the refresh listener for a new filtered request. Before that, the value is only stored
        // for the first request.
        this.onlyShowPrize = onlyShowPrize;

        this.pageIndex = 1;
        if (this.refreshLayout != null) {
            this.refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onResult(Object data, Object b) {
        // Failure path: pageIndex falls back to pageCount, the page recorded after the last
        // success, so the next load-more retries the same page. For example, after page 1 with
        // more data both are 2, and a failure keeps 2.
        this.pageIndex = this.pageCount;

        this.showLoadingStateNoText(items.size(), false);

        this.refreshLayout.finishRefresh(false);
        this.refreshLayout.finishLoadMore(false);
    }

    /**
     * 第一页时同时请求 banner，然后请求列表
     */
    @Override
    protected void doInBackground(int b) {
        // Banners are refetched only with the first page; later pages request only the list.
        if (this.pageIndex == 1) {
            this.requestBanners();
        }
        this.requestList();
    }
    
    private void initRecyclerView() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        // The pool is set before initBanner, because the pager adapter takes the recycler's pool.
        // It caps type 0 at 2, type 2 at 1, type 3 at 4 and the type-6 grid cells at 15.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0, 2);
        viewPool.setMaxRecycledViews(2, 1);
        viewPool.setMaxRecycledViews(3, 4);
        viewPool.setMaxRecycledViews(6, 15);

        final DelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager,
                false, getClass().getSimpleName());
        recyclerView.setAdapter(delegateAdapter);

        // Built in the same order they are added below: the banner section first, then the grid.
        initBanner();
        initListAdapter();

        List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        adapters.add(bannerAdapter);
        adapters.add(adapter);

        delegateAdapter.setAdapters(adapters);
    }

    private void initListAdapter() {
        // Two columns with a 1 dp gap converted to whole pixels; for example, a density of 2.75
        // gives 2 px.
        final GridLayoutHelper layoutHelper = new GridLayoutHelper(2);

        int space = (int) (App.density * 1.0f);
        layoutHelper.setVGap(space);
        layoutHelper.setHGap(space);

        layoutHelper.setWeights(new float[]{50, 50, 50});

        this.adapter = new TopicListAdapterV2(context, layoutHelper);
        this.adapter.setData(items);

        final TopicListFragmentV2 this_ = this;
        this.adapter.setOnItemClickListener((index, item) -> this_.onHotEventClicked(index, item));
    }

    /**
     * 热门活动项目点击
     */
    private void onHotEventClicked(int index, Object item) {
        if (item instanceof PribeNexKeywordInfo) {
            PribeNexKeywordInfo hotEvent = (PribeNexKeywordInfo)item;

            AnalyticsEvent analyticsEvent = new AnalyticsEvent();
            analyticsEvent.site = "dm";
            analyticsEvent.category = "ugc";
            analyticsEvent.label = hotEvent.getKeyword();
            AnalyticsTracker.instance.trackActionWithDimensions("dm-ugc-click", "click-dm-ugc-hotevent-list",
                    AnalyticsKeyBuilder.pageKeyFor("ugchotevent"), analyticsEvent);

            // Routing errors are caught and printed, so a malformed scheme cannot crash the click.
            try {
                DeepLinkRouter.routeSchemeDefault(context, hotEvent.getScheme());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initBanner() {
        MarginLayoutHelper layoutHelper = new LinearLayoutHelper();
        // A 1 dp bottom margin separates the banner from the grid.
        layoutHelper.setMargin(0, 0, 0, DensityUtil.dpToPx( 1.0f));

        this.bannerAdapter = new TopicBannerAdapter(context, layoutHelper, 1);
        this.initBannerPager();

        // On first setup the banner list is empty, so the section starts hidden until
        // updateBannerState shows it.
        if (this.banners.size() == 0) {
            this.bannerAdapter.hide();
        }
    }

    private void initBannerPager() {
        // Shares the recycler's pool, so pager item holders come from the same caps set in
        // initRecyclerView.
        VLPagerAdapter pagerAdapter = new VLPagerAdapter(this.getContext(),
                this.bannerAdapter, this.recyclerView.getRecycledViewPool());
        pagerAdapter.setItems(banners);

        final TopicListFragmentV2 this_ = this;
        pagerAdapter.setOnItemClickListener((index, item) -> this_.onBannerClicked(index, item));

        this.bannerAdapter.setPagerAdapter(pagerAdapter);
    }

    /**
     * Banner 栏点击
     */
    private void onBannerClicked(int index, Object item) {
        if (item instanceof AdInfo) {
            final AdInfo adInfo = (AdInfo) item;

            EventTracker eventTracker = new EventTracker(this.getContext());
            eventTracker.trackUgcBannerEvent("click", null, adInfo.id,
                    "discover_homepage", null, null, null);

            // schemeType dispatch: "1" opens a deal whose id is schemeUrl, "3" sends an
            // ACTION_VIEW intent for the URL, and "2" or anything else opens it as Web. Comparing
            // from the literal means a null schemeType falls through to the Web branch.
            if ("1".equalsIgnoreCase(adInfo.schemeType)) {
                DealSummary deal = new DealSummary();
                deal.dealId = adInfo.schemeUrl;
                deal.time = "0";
                DeepLinkRouter.openDealDetailDefault(context, deal, null);
            } else if ("2".equalsIgnoreCase(adInfo.schemeType)) {
                DeepLinkRouter.openLinkOrFallback("Web", adInfo.schemeUrl, context);
            } else if ("3".equalsIgnoreCase(adInfo.schemeType)) {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(adInfo.schemeUrl));
                    // startActivity errors, such as no app able to handle the URL, are caught and
                    // printed.
                    this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                DeepLinkRouter.openLinkOrFallback("Web", adInfo.schemeUrl, context);
            }

        } else if (item instanceof AdImageInfo) {
            final AdImageInfo adImageInfo = (AdImageInfo) item;

            EventTracker eventTracker = new EventTracker(this.getContext());
            eventTracker.trackUgcBannerEvent("click", null, adImageInfo.id,
                    "discover_homepage", null, null, null);

            app.ad.model.AdScheme scheme = adImageInfo.scheme;
            // Without a scheme, the click is only tracked.
            if (scheme != null) {
                DeepLinkRouter.routeSchemeDefault(context, scheme);
            }
        }
    }

    private void requestBanners() {
        final TopicListFragmentV2 this_ = this;
        Disposable disposable = UgcApi2.getInstance()
                .fetchAdvertisements()
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(response -> {
                    this_.onBannerLoaded(response);
                }, (Throwable throwable) -> {
                    // Banner errors are only printed; the banner list keeps its previous contents
                    // and the list request runs separately.
                    throwable.printStackTrace();
                });

        this.disposables.add(disposable);
    }

    private void onBannerLoaded(BannerListResponse response) {
        // An unsuccessful response leaves the current banners untouched.
        if (response.isSuccess()) {
            this.banners.clear();
            if (response.getData() != null) {
                this.banners.addAll((Collection) response.getData());
            }

            // Auto-scroll runs every 4000 ms only with two or more banners; with one or none the
            // interval is 0.
            if (this.banners.size() > 1) {
                this.bannerAdapter.setAutoScrollInterval(4000);
            } else {
                this.bannerAdapter.setAutoScrollInterval(0);
            }
            updateBannerState();
        }
    }

    private void requestList() {
        final TopicListFragmentV2 this_ = this;
        Disposable disposable = UgcApi2.getInstance()
                .fetchRecommendations(this.pageIndex, 20, onlyShowPrize)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(response -> { this_.onListLoaded(response); },
                        (Throwable throwable) -> { this_.onListError(throwable); }
                );

        this.disposables.add(disposable);
    }

    private void onListLoaded(ApiResponse2 response) {
        boolean isSuccess = response.isSuccess();
        int start = 0; // 更新开始索引

        if (isSuccess) {
            // start marks where the new rows begin. For example, with 20 items and a page 2 of 20
            // more, start is 20 and notifyItemRangeInserted(20, 20) runs; page 1 forces start to 0
            // and a full notify.
            start = items.size();
            if (pageIndex == 1) {
                items.clear();
                start = 0;
            }

            List<PribeNexKeywordInfo> responseItems = (List) response.getData();
            boolean hasMore = response.isHasMore();

            if (responseItems != null) {
                items.addAll(responseItems);
            }

            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();

            // pageIndex advances only when the server reports more data, and pageCount then
            // records it as the fallback for a failed request.
            if (hasMore) {
                pageIndex++;
            }
            // Marking no more data stops further load-more triggers until a refresh resets the
            // layout.
            refreshLayout.setNoMoreData(!hasMore);

            this.pageCount = pageIndex;

            if (start == 0) {
                this.adapter.notifyDataSetChanged();
            } else {
                this.adapter.notifyItemRangeInserted(start, items.size() - start);
            }

            // Banner visibility depends on items being non-empty, so it is rechecked after each
            // page.
            updateBannerState();
        } else {
            // On failure, pageIndex rolls back to the last recorded page so the same page is
            // requested again.
            pageIndex = pageCount;
            refreshLayout.finishLoadMore(false);
            refreshLayout.finishRefresh(false);
        }
        showLoadingStateNoText(items.size(), isSuccess);
    }

    private void updateBannerState() {
        // The banner is shown only when both topics and banners exist; for example, banners with
        // an empty topic list stay hidden.
        if (items.size() > 0 && banners.size() > 0) {
            bannerAdapter.show();
        } else {
            bannerAdapter.hide();
        }
        bannerAdapter.notifyDataSetChanged();
    }

    private void onListError(Throwable throwable) throws Throwable {
        // Any list request error takes the same rollback path as onResult.
        this.onResult(null, null);
    }

    /**
     * newData means page 1: refresh finishes after 100 ms, and the no-more flag is updated only on
     * success. Otherwise load-more finishes after 100 ms with the given success and no-more flags.
     */
    private void finishRefresh(boolean newData, boolean success, boolean noMoreData) {
        if (newData) {
            this.refreshLayout.finishRefresh(100);
            if (success) {
                this.refreshLayout.setNoMoreData(noMoreData);
            }
        } else {
            this.refreshLayout.finishLoadMore(100, success, noMoreData);
        }
    }

    private void onRefreshLoadMore(RefreshLayout event) {
        // pageIndex is not reset, so this fetches the page advanced by the last successful load.
        doInBackground(0);
    }

    private void onRetryClicked() {
        this.loadingBar.showLoading();
        // Shows the loading state at once, then waits 1500 ms before reloading through the base
        // class's onRefresh.
        this.loadingBar.postDelayed(() -> this.retryLoad(), 1500);
    }

    private void retryLoad() {
        this.onRefresh();
    }

    private void onRefreshRequested(RefreshLayout event) {
        this.pageIndex = 1;
        this.doInBackground(0);
    }

    public static TopicListFragmentV2 newInstance(boolean onlyShowShopping) {
        TopicListFragmentV2 fragment = new TopicListFragmentV2();

        Bundle args = new Bundle();
        // The argument is stored under "onlyShowPrize", the key onCreate reads back.
        args.putBoolean("onlyShowPrize", onlyShowShopping);
        fragment.setArguments(args);

        return fragment;
    }
}
