/*
 * Builds the explore screen: a pull-to-refresh list that stacks an entrance strip, a category
 * strip and a two-column staggered feed of posts with native Google ads placed at set positions.
 * loadData runs requestAll, which on page 1 also fetches categories and entrances and then always
 * fetches a 20-item feed page. Responses arrive on the main thread and update postList, and
 * refreshDisplayList rebuilds displayList from postList plus the loaded ads in adList. The ad list
 * is fetched separately, and one ad is requested every 500 ms and dropped into its slot when it
 * loads. currentPage, lastPage and loading are shared by every load path, subscriptions are
 * cleared in onDestroyView, and ads are destroyed in onDestroy.
 */
package com.draleren.expressnews.pribenex.main.explore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexFeedItem;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.widget.CustomLoadingBar;
import app.util2.PribeNexUtils;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;
import com.draleren.expressnews.pribenex.main.PribeNexCategoryActivity;
import com.draleren.expressnews.pribenex.main.PribeNexTabActivity;
import com.draleren.expressnews.pribenex.topic.TopicListActivity;
import com.draleren.expressnews.push.WapStoreAct;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import scroll.RecyclerScrollUtil;
import util.ResourceUtils;

import cache.CategoryCache;

import callback.ResponseCallback;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.draleren.expressnews.more.set.SharedSettings;

import callback.RefreshLoadCallback;

import com.scwang.smartrefresh.layout.constant.RefreshState;

import app.message3.MessageCountModel;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import event.MessageEvent;

import com.alibaba.android.vlayout.layout.StaggeredGridLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;

import io.reactivex.rxjava3.core.Observable;

import app.norvalix.PribeNexListResponse;

import com.draleren.expressnews.dataengine.ugc.UgcApi2;

import app.model2.GoogleAdsConfig;
import ugcdata.CategoryListResponse;
import app.ad.model.AdItem;

import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsParams;

import bus.EventBus;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import schedulers.IoSchedulers;
import hh.CacheTimestampStore;
import app.router.DeepLinkRouter;
import executor.AppExecutors;
import app.category.CategoryGroup;
import app.category.Category2;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.ActivityInfo2;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResult;
import q3.UnreadMsgRequest;
import activity.ActivityListResponse;
import apilog.EventTracker;
import mainthread.MainSchedulers;
import com.draleren.expressnews.user.UserHelp;

/**
 * Implements ResponseCallback so the unread-message request reports through onSuccess, and the
 * feed error path also calls onFailure directly with its own tag.
 */
public class PribeNexExploreV5Fragment extends BaseRecycleViewFragment implements RefreshLoadCallback, ResponseCallback {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the context stored in onAttach rather than the supplied inflater, and passes false
        // for attachToRoot because the fragment's host attaches the returned view.
        return LayoutInflater.from(context).inflate(R.layout.ptr_to_refresh_recycler5, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        // rootView must be stored first because every view lookup in this class goes through it.
        this.rootView = rootView;
        setupView(1);
        // initRecycler reads the recyclerView field that initRefreshView assigns, so that lookup
        // must already have run by this point.
        initRecycler();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the whole class; it stays null until the fragment is attached.
        this.context = context;
    }

    @Override
    public void onDestroy() {
        // Destroys the native ads still held in adList and displayList before the fragment goes
        // away.
        releaseAds();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // clear(), unlike dispose(), leaves the container usable, so a recreated view can add new
        // subscriptions. Any pending response is dropped before it can touch views that no longer
        // exist.
        compositeDisposable.clear();  // 清理所有订阅
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initRefreshView() {
        refreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
        recyclerView = rootView.findViewById(R.id.recycler_view);

        refreshLayout.setBackgroundResource(R.drawable.background_for_all);
        rootView.findViewById(R.id.smart_footer).setBackgroundResource(R.drawable.background_for_all);

        // Pulling down runs onRefreshStart, which starts again from page 1 and fetches the ad list
        // again.
        refreshLayout.setOnRefreshListener(this::onRefreshStart);
        // The ad list is fetched once here during setup and again on each pull-to-refresh, not on
        // load-more.
        requestAdList();
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        // Load-more stays off until the first page arrives, and onPostsLoaded turns it on.
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void initLoadingBar() {
        loadingBar = rootView.findViewById(R.id.custom_loading_bar);
        loadingBar.setEmptyImageViewResource(R.drawable.no_shop);
        loadingBar.setEmptyButtonVisibility(View.VISIBLE);
        loadingBar.setEmptyTextViewText(R.string.no_data_tip_explore);
        loadingBar.setEmptyButtonText(R.string.no_data_btn_retry);
        loadingBar.setEmptyButtonListener(this::onEmptyButtonClick);
        loadingBar.setRetryButtonListener(this::onRetryClick);
        loadingBar.showLoading();
    }

    @Override
    protected void loadData(int type) {
        // Only type 1 loads. The loading flag blocks overlapping feed requests and is cleared in
        // onPostsLoaded or onFailure.
        if (1 == type && !loading) {
            loading = true;
            requestAll();
            // The unread message count is requested only with the first page. Its result comes
            // back through onSuccess under the "req.unread.msg" tag.
            if (currentPage == 1) {
                App application = (App) ((Activity) context).getApplication();
                new UnreadMsgRequest(context).request(UserHelp.getUserId(application), this, "req.unread.msg");
            }
        }
    }

    @Override
    public void reload() {
        // Clearing loading lets loadData start even while an older request is still in flight.
        currentPage = 1;
        loading = false;
        loadData(1);
    }

    @Override
    public void scrollToTopAndRefresh() {
        CustomLoadingBar bar = loadingBar;
        // Does nothing while the loading bar is busy. It scrolls to the top only when there are
        // posts, and autoRefresh then fires the refresh listener, onRefreshStart.
        if (bar != null && !bar.isLoading()) {
            if (!postList.isEmpty()) {
                RecyclerView list = this.recyclerView;
                if (list != null) {
                    RecyclerScrollUtil.scrollToPosition(list, 0);
                }
            }
            SmartRefreshLayout layout = this.refreshLayout;
            if (layout != null) {
                layout.autoRefresh();
            }
        }
    }

    /**
     * True from the moment a feed request starts until its response or failure is handled.
     */
    private boolean loading;
    private DelegateAdapter delegateAdapter;
    private Context context;
    private View rootView;
    private SmartRefreshLayout refreshLayout;

    // 三个子 Adapter
    private SingleViewSubAdapter categoryAdapter;
    private SingleViewSubAdapter entranceAdapter;
    private PribeNexGridSubAdapter gridAdapter;

    // View
    private ExploreCategoryLayout categoryLayout;
    private ExploreEntranceLayout entranceLayout;

    // 数据
    private final ArrayList<PribeNexFeedItem> postList = new ArrayList<>();
    private final ArrayList<AdItem> adList = new ArrayList<>();
    private final ArrayList<PribeNexFeedItem> displayList = new ArrayList<>();

    /**
     * Holds every network, ad-timer and like-event subscription so they can all be cleared
     * together.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    private void initRecycler() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Sets per-view-type caps on this dedicated pool. Types that are not listed keep
        // RecyclerView's default cap.
        viewPool.setMaxRecycledViews(0, 2);
        viewPool.setMaxRecycledViews(7, 1);
        viewPool.setMaxRecycledViews(4, 5);
        viewPool.setMaxRecycledViews(6, 10);
        viewPool.setMaxRecycledViews(14, 1);

        delegateAdapter = new DmDelegateAdapter(layoutManager, false, this.getClass().getSimpleName());
        recyclerView.setAdapter(delegateAdapter);

        // The three sub-adapters must exist before addAdaptersToDelegate puts them into the
        // delegate.
        initCategoryAdapter();
        initEntranceAdapter();
        initGridAdapter();

        addAdaptersToDelegate();
    }

    private void initCategoryAdapter() {
        VirtualLayoutManager.LayoutParams layoutParams = new VirtualLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
        // The category row stays empty until setCategories gives it a view.
        categoryAdapter = new SingleViewSubAdapter(context, layoutHelper, layoutParams, 7);

        // 先显示缓存的分类
        CategoryCache util = App.getInstance().getHelper();
        // Shows the cached categories first so the strip appears before the network responds. A
        // missing or empty cache leaves the row without a view.
        if (util != null) {
            setCategories(JSON.parseArray(CategoryCache.readCategoriesFromFile(context), CategoryGroup.class));
        }
    }

    private void initEntranceAdapter() {
        VirtualLayoutManager.LayoutParams layoutParams = new VirtualLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
        // -1 is 0xFFFFFFFF, opaque white behind the entrance strip.
        layoutHelper.setBgColor(-1);
        entranceAdapter = new SingleViewSubAdapter(context, layoutHelper, layoutParams, 50);

        entranceLayout = new ExploreEntranceLayout(context);
        entranceLayout.setTrackListener(this::onEntranceClick);
        entranceAdapter.setView(entranceLayout);
    }

    private void initGridAdapter() {
        int px4 = context.getResources().getDimensionPixelSize(R.dimen.dip4);
        // Two columns with a px4 gap, plus px4 left and right margins so the outer edges match the
        // inner gap.
        BaseLayoutHelper itemDecoration = new StaggeredGridLayoutHelper(2, px4);
        itemDecoration.setMargin(px4, 0, px4, 0);
        // The adapter is bound to displayList, not postList, so ads appear in the grid.
        gridAdapter = new PribeNexGridSubAdapter(getContext(), itemDecoration, displayList);
        // Like events, keyed by this fragment's hashCode, update the matching items in postList
        // and refresh the grid. The subscription is cleared along with the others.
        Disposable disposable = PribeNexUtils
                .subscribeLikeEvents(this.hashCode(), postList, gridAdapter, "explore");
        compositeDisposable.add(disposable);
        gridAdapter.setOnItemClickListener(this::onPostClick);
    }

    private void addAdaptersToDelegate() {
        java.util.List<DelegateAdapter.Adapter> adapters = new LinkedList<DelegateAdapter.Adapter>();
        // Insertion order is the on-screen order: entrances, then categories, then the feed grid.
        adapters.add(entranceAdapter);
        adapters.add(categoryAdapter);
        adapters.add(gridAdapter);
        delegateAdapter.setAdapters(adapters);
    }

    @Override
    public void checkAutoRefresh() {
        // The 200 ms delay defers the refresh, and maybeRefresh checks the conditions again
        // because they may have changed in the meantime.
        if (!loading && shouldRefreshCache()) {
            handler.postDelayed(() -> maybeRefresh(), 200);
        }
    }

    // 距上次刷新超过 20 分钟且已有数据时需要刷新
    private boolean shouldRefreshCache() {
        // Example: 20 * 60 * 1000 = 1,200,000 ms. A stored time of 1,000,000 and a current time of
        // 2,300,000 give a gap of 1,300,000, so with 40 posts this returns true. With an empty
        // postList it never does.
        long lastRefresh = CacheTimestampStore.getTime("explore", getCacheKey());
        return System.currentTimeMillis() - lastRefresh > 20 * 60 * 1000 && postList.size() > 0;
    }

    private void maybeRefresh() {
        // Refreshes only while the refresh layout is idle, so it never interrupts a refresh or
        // load-more already shown.
        if (!loading && refreshLayout.getState().equals(RefreshState.None) && shouldRefreshCache()) {
            if (postList.size() > 1) {
                RecyclerScrollUtil.scrollToPosition(recyclerView, 0);
            }
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void loadMore() {
        // The next page comes from currentPage, which onPostsLoaded advanced after the last
        // successful load.
        loadData(1);
    }

    private void onRefreshStart(RefreshLayout event) {
        currentPage = 1;
        loading = false;
        loadData(1);
        // Fetches the ads again so the slots match the new first page.
        requestAdList();
    }

    private void onLoadMore(RefreshLayout event) {
        loadMore();
    }

    private void onEntranceClick(int position, Object data) {
        ActivityInfo2 entranceItem = (ActivityInfo2) data;
        // A scheme wins over the type. An item with neither a scheme nor one of the two types does
        // nothing.
        if (entranceItem.getScheme() != null) {
            // 有 scheme 时按 scheme 跳转
            AnalyticsParams trackParams = new AnalyticsParams();
            trackParams.channel = "ugc";
            trackParams.source = "dm";
            trackParams.keyword = entranceItem.getKeyword();
            AnalyticsTracker.trackEvent("dm-ugc-click", "click-dm-ugc-home-topic-" + entranceItem.getTagSequence(), AnalyticsKeyBuilder.buildPageKey("ugchome"), trackParams);
            DeepLinkRouter.routeSchemeDefault(context, entranceItem.getScheme());
        } else if ("HOT_ACTIVITY".equals(entranceItem.getType()) || "MORE_ACTIVITY".equals(entranceItem.getType())) {
            if ("HOT_ACTIVITY".equals(entranceItem.getType())) {
                AnalyticsParams trackParams = new AnalyticsParams();
                trackParams.channel = "ugc";
                trackParams.source = "dm";
                AnalyticsTracker.trackEvent("dm-ugc-click", "click-dm-ugc-home-hotevent", AnalyticsKeyBuilder.buildPageKey("ugchome"), trackParams);
            }
            // Both types open the topic list with type 1, but only HOT_ACTIVITY is tracked.
            Intent intent = new Intent(context, TopicListActivity.class);
            intent.putExtra("type", 1);
            context.startActivity(intent);
        }
    }

    private void onEmptyButtonClick(View v) {
        // The 1500 ms delay keeps the loading animation visible before reload resets the page and
        // loads again.
        loadingBar.restartLoading();
        loadingBar.postDelayed(this::reload, 1500);
    }

    private void onRetryClick() {
        loadingBar.restartLoading();
        loadingBar.postDelayed(this::reload, 1500);
    }

    private void onPostClick(int position, Object data) {
        // The position indexes displayList, which includes inserted ads, and not postList.
        PribeNexFeedItem item = displayList.get(position);
        if (item != null && item.isPostOrArticle()) {
            trackUgcClick("ugc_click", item.contentType, item.getId(), "");
            AnalyticsParams trackParams = new AnalyticsParams();
            trackParams.source = "dm";
            trackParams.channel = "ugc";
            if (item.getUgcFixPosition() != null) {
                // The fixed feed position is sent only when the item has one.
                trackParams.position = item.getUgcFixPosition().toString();
            }
            AnalyticsTracker.trackEvent("dm-ugc-click", "click-dm-ugc-home-feed", AnalyticsKeyBuilder.buildPageKey("ugchome"), trackParams);
        }
    }

    private void requestAll() {
        // Category and entrance requests run only for page 1. Their errors are just printed, so
        // the cached categories and the earlier entrances stay on screen.
        if (currentPage == 1) {
            if (getContext() != null) {
                Disposable categoryDisposable = UgcApi2
                        .getInstance()
                        .getCategoryList()
                        .subscribeOn(IoSchedulers.io())
                        .observeOn(MainSchedulers.mainThread())
                        .subscribe(this::onCategoriesResponse, Throwable::printStackTrace);
                compositeDisposable.add(categoryDisposable);

                Disposable entranceDisposable = UgcApi2
                        .getInstance()
                        .getActivityList()
                        .subscribeOn(IoSchedulers.io())
                        .observeOn(MainSchedulers.mainThread())
                        .subscribe(this::onEntranceResponse, Throwable::printStackTrace);
                compositeDisposable.add(entranceDisposable);
            }
        }
        // The feed is requested for every page, after the page-1 extras have started.
        requestFeed();
    }

    private void requestAdList() {
        if (getContext() == null) return;
        Disposable disposable = UgcApi2
                .getInstance()
                .getAdList("find")
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(this::onAdListResponse, Throwable::printStackTrace);
        compositeDisposable.add(disposable);
    }

    private void requestFeed() {
        if (getContext() == null) return;
        Disposable disposable = UgcApi2
                .getInstance()
                .getFeedList("moon_show_find", currentPage, 20)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(this::onFeedResponse, this::onRecommendError);
        compositeDisposable.add(disposable);
    }

    private void onCategoriesResponse(CategoryListResponse response) {
        if (response.isSuccess()) {
            List<CategoryGroup> data = (List<CategoryGroup>) response.getData();
            if (data != null) {
                // The file write runs on a background executor to keep disk work off the main
                // thread. A null list is neither cached nor shown.
                AppExecutors.getExecutor().execute(() -> cacheCategories(data));
            }
            // A successful response with no data passes null here, which removes the category
            // view, including one built from the cache.
            setCategories(data);
        }
    }

    private void cacheCategories(List<CategoryGroup> list) {
        CategoryCache.saveCategories(context, JSON.toJSONString(list));
    }

    private void onEntranceResponse(ActivityListResponse response) {
        if (response.isSuccess()) {
            List<ActivityInfo2> data = (List<ActivityInfo2>) response.getData();
            if (data != null) {
                // Adds a synthetic last entry with a local drawable as its only image. It has no
                // scheme and its type is MORE_ACTIVITY, so tapping it opens the topic list in
                // onEntranceClick.
                ActivityInfo2 item = new ActivityInfo2();
                item.type = "MORE_ACTIVITY";
                item.setKeyword("更多");
                getResources();
                String url = ResourceUtils.getDrawableUri(context, R.drawable.icon_explore_hot_more);
                List<String> images = new ArrayList<>(1);
                images.add(url);
                item.setImages(images);

                data.add(item);
                entranceLayout.setData(data);
                entranceAdapter.notifyDataSetChanged();
            }
        }
    }

    private void onAdListResponse(ApiResponse2<GoogleAdsConfig> response) {
            // 清理旧广告
            releaseAds();
            // Notifies the grid so it drops the rows whose ads were just destroyed.
            if (gridAdapter != null) gridAdapter.notifyDataSetChanged();

            if (getContext() != null && response != null && response.getData() != null
                    && response.getData().getGoogleAdList() != null && response.getData().getGoogleAdList().size() > 0) {
                adList.addAll(response.getData().getGoogleAdList());

                // Sorting by ascending position lets refreshDisplayList insert in order and stop
                // at the first slot past the end of the list.
                java.util.Collections.sort(adList, (o1, o2) -> comparePosition(o1, o2));

            // 每 500ms 发出一个待加载的 Google 广告
            Disposable adDisposable = Observable
                    .zip(
                            Observable.interval(0L, 500, TimeUnit.MILLISECONDS),
                            Observable.fromIterable(adList).filter(PribeNexExploreV5Fragment::isGoogleAd),
                            (o1, o2) -> o2
                    )
                    .observeOn(MainSchedulers.mainThread())
                    .subscribe(this::loadGoogleAd, Throwable::printStackTrace);

            compositeDisposable.add(adDisposable);
        }
    }

    private void releaseAds() {
        // Each NativeAd owns native resources and must be destroyed before its reference is
        // dropped.
        for (AdItem googleAdItem : adList) {
            if (googleAdItem.getNativeAd() != null) {
                googleAdItem.getNativeAd().destroy();
                googleAdItem.setNativeAd(null);
            }
        }
        adList.clear();
        // Ad rows are the displayList entries that carry an advertisement. They are removed by
        // iterator so the list can be changed during the loop.
        java.util.Iterator<PribeNexFeedItem> iterator = displayList.iterator();
        while (iterator.hasNext()) {
            PribeNexFeedItem item = iterator.next();
            if (item != null && item.getAdvertisement() != null) {
                if (item.getAdvertisement().getNativeAd() != null) {
                    item.getAdvertisement().getNativeAd().destroy();
                }
                iterator.remove();
            }
        }
    }

    private void onFeedResponse(PribeNexListResponse response) {
        // The refresh timestamp is saved only on success, so a failed load doesn't delay the next
        // auto refresh.
        if (response.isSuccess()) {
            onPostsLoaded(response.getData());
            saveCacheTime();
        } else {
            // Rolls the page back and passes null so the flags reset and onLoadFinished learns
            // that this load failed.
            currentPage = lastPage;
            onPostsLoaded(null);
        }
    }

    private void onRecommendError(Throwable throwable) throws Throwable {
        // A network error takes the same path as a failure reported under the feed tag.
        onFailure(null, "req.post.recommend");
    }

    private void onPostsLoaded(java.util.List<PribeNexFeedItem> items) {
        boolean hasData = items != null && !items.isEmpty();
        // A first page with data replaces the list. A first page without data keeps the old posts,
        // so a failed refresh doesn't clear the screen.
        if (currentPage == 1 && hasData) {
            postList.clear();
        }
        refreshLayout.setEnableLoadMore(true);
        if (hasData) {
            postList.addAll(items);
        }
        refreshDisplayList();

        if (gridAdapter != null) {
            if (currentPage == 1) {
                gridAdapter.notifyDataSetChanged();
            } else if (hasData) {
                int startPos = displayList.size();
                gridAdapter.notifyItemRangeChanged(startPos, displayList.size() - startPos);
            }
        }

        // The page advances only when data arrived. Example: page 1 returns 20 items, so
        // currentPage becomes 2 and the next load asks for page 2. lastPage keeps this state for
        // rollback on failure.
        currentPage += (hasData ? 1 : 0);
        lastPage = currentPage;
        loading = false;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Passes items != null, so an empty list counts as a completed load and null counts as a
        // failure.
        onLoadFinished(postList.size(), items != null);
    }

    /**
     * Runs from the AdLoader callback through onAdLoaded.
     */
    public void onNativeAdLoaded(AdItem googleAdItem, NativeAd nativeAd) {
        if (googleAdItem == null || nativeAd == null) {
            return;
        }
        // The slot is matched by identity and filled only once. An ad whose slot is gone or
        // already filled is destroyed.
        boolean placed = false;
        for (int i = 0; i < adList.size(); i++) {
            AdItem item = adList.get(i);
            if (item != null && item == googleAdItem && item.getNativeAd() == null) {
                item.setNativeAd(nativeAd);
                placed = true;
                break;
            }
        }
        // Slots disappear when releaseAds runs for a new ad list or on destroy, so a late ad has
        // nowhere to go.
        if (!placed) {
            nativeAd.destroy();
            return;
        }
        // Rebuilds the display list so the new ad shows in its slot.
        refreshDisplayList();
    }

    private void loadGoogleAd(AdItem googleAdItem) {
        if (getContext() != null && !TextUtils.isEmpty(googleAdItem.getUnitId())) {
            // One AdLoader per slot. The callback captures the slot, so onNativeAdLoaded can match
            // it by identity.
            AdLoader.Builder builder = new AdLoader.Builder(getContext(), googleAdItem.getUnitId());
            builder.forNativeAd(nativeAd -> onAdLoaded(googleAdItem, nativeAd));
            // 2 is NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE, used for "big" slots. 4 is
            // NATIVE_MEDIA_ASPECT_RATIO_SQUARE, used for every other slot.
            NativeAdOptions adSizeBuilder = TextUtils.equals("big", googleAdItem.getShowImgType()) ?
                    new NativeAdOptions.Builder().setMediaAspectRatio(2).build() :
                    new NativeAdOptions.Builder().setMediaAspectRatio(4).build();
            builder.withNativeAdOptions(adSizeBuilder)
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            StringBuilder logBuilder = new StringBuilder();
                            logBuilder.append("Nimbus----")
                                    .append(" PribeNex refreshAd")
                                    .append(" -- onAdFailedToLoad: ")
                                    .append(loadAdError.getMessage())
                                    .append(" \r\n");
                        }
                    }).build().loadAd(new AdRequest.Builder().build());
        }
    }

    private void onAdLoaded(AdItem googleAdItem, NativeAd nativeAd) {
        onNativeAdLoaded(googleAdItem, nativeAd);
    }

    // 按广告位置把已加载的广告插入帖子列表
    private void refreshDisplayList() {
        // Position is the 1-based index in the combined list, counting earlier ads. Example: with
        // 10 posts and loaded ads at 3 and 8, the first goes in at index 2 (11 rows), and the
        // second goes in at index 7 (12 rows).
        displayList.clear();
        // No posts means no rows at all, so ads never show without posts.
        if (postList.size() > 0) {
            displayList.addAll(postList);
            // A slot past the end stops the loop, and because adList is sorted, every later slot
            // is skipped too. An unloaded slot adds no row and doesn't shift the slots after it.
            for (AdItem googleAdItem : adList) {
                if (googleAdItem != null) {
                    if (googleAdItem.getPosition() <= displayList.size()) {
                        if (googleAdItem.getNativeAd() != null) {
                            PribeNexFeedItem adItem = new PribeNexFeedItem();
                            adItem.setContentType("google_advertisement");
                            adItem.setAdvertisement(googleAdItem);
                            displayList.add(googleAdItem.getPosition() - 1, adItem);
                        }
                    } else {
                        break;
                    }
                }
            }
        }
        if (gridAdapter != null) {
            // A full notify is needed because inserted ads shift the positions of the rows after
            // them.
            gridAdapter.notifyDataSetChanged();
        }
    }

    private void trackUgcClick(String eventAction, String contentType, String contentId, String itemId) {
        EventTracker tracker = new EventTracker(getContext());
        // Tags the event with the "discover_list" source and this fragment.
        tracker.trackUgcEvent(eventAction, contentType, contentId, "discover_list", itemId, this, null);
    }

    private void saveCacheTime() {
        // Read back by shouldRefreshCache under the same "explore" group and cache key.
        CacheTimestampStore.putTime("explore", getCacheKey(), System.currentTimeMillis());
    }

    private static int comparePosition(AdItem item1, AdItem item2) {
        // Sorts ascending by position. Comparing instead of subtracting cannot overflow.
        if (item1.getPosition() > item2.getPosition()) return 1;
        if (item1.getPosition() < item2.getPosition()) return -1;
        return 0;
    }

    private void setCategories(List<CategoryGroup> items) {
        if (items != null && !items.isEmpty()) {
            // The layout is built once and its click listener set once, then reused for each later
            // category list.
            if (categoryLayout == null) {
                categoryLayout = new ExploreCategoryLayout(context);
                categoryLayout.setTrackListener(this::onCategoryClick);
            }
            // Copies the groups into a Category2 list, the type the layout takes.
            ArrayList<Category2> categoryList = new ArrayList<>(items);
            categoryLayout.setCategoryList(categoryList);
            categoryAdapter.setView(categoryLayout);
            categoryAdapter.notifyDataSetChanged();
        } else {
            // A null or empty list removes the view, so the category row takes no space.
            categoryAdapter.setView(null);
            categoryAdapter.notifyDataSetChanged();
        }
    }

    public static PribeNexExploreV5Fragment newInstance() {
        return new PribeNexExploreV5Fragment();
    }

    private static boolean isGoogleAd(AdItem item) throws Throwable {
        return TextUtils.equals(item.getAdSlotType(), "google_ad") && !TextUtils.isEmpty(item.getUnitId());
    }

    private void onCategoryClick(int position, Object data) {
        CategoryGroup item = (CategoryGroup) data;
        // Items without a type are ignored: no tracking, no navigation.
        if (item == null || item.getType() == null) return;

        AnalyticsParams trackParams = new AnalyticsParams();
        trackParams.channel = "ugc";
        trackParams.source = "dm";
        String eventLabel = null;
        Intent intent = null;

        // Each known type sets its own tracking label and, for the first five, its own screen.
        // HOT_RECOMMEND, UGC_CATEGORY and unknown types set no intent, so they fall through to the
        // category page below.
        switch (item.getType()) {
            case "GUIDE_CHANNEL":
                eventLabel = "click-dm-ugc-home-guide";
                intent = DeepLinkRouter.buildShoppingGuideIntent(context, null);
                break;
            case "HOT_REPORT":
                eventLabel = "click-dm-ugc-home-zhongce";
                String url = SharedSettings.getProductReviewsReportUrl(context);
                intent = new Intent(context, WapStoreAct.class);
                intent.putExtra("url", url);
                break;
            case "HOUR_HOT":
                eventLabel = "click-dm-ugc-home-24hot";
                intent = new Intent(context, PribeNexTabActivity.class);
                intent.putExtra("type", "hot");
                break;
            case "NEW_ORIGIN":
                eventLabel = "click-dm-ugc-home-newpost";
                intent = new Intent(context, PribeNexTabActivity.class);
                intent.putExtra("type", "new");
                break;
            case "BRAND_AFFILIATE":
                eventLabel = "click-dm-ugc-home-brandstore";
                intent = new Intent(context, com.draleren.expressnews.pribenex.tagdetail.BrandAffiliateTabActivity.class);
                break;
            case "HOT_RECOMMEND":
                eventLabel = "click-dm-ugc-home-recommend";
                break;
            case "UGC_CATEGORY":
                // Category clicks also send the category name.
                trackParams.categoryName = item.getName();
                eventLabel = "click-dm-ugc-home-category";
                break;
            default:
                trackParams.categoryName = item.getName();
                eventLabel = "click-dm-ugc-home-category";
                break;
        }

        if (!TextUtils.isEmpty(eventLabel)) {
            AnalyticsTracker.trackEvent("dm-ugc-click", eventLabel, AnalyticsKeyBuilder.buildPageKey("ugchome"), trackParams);
        }

        // With no intent set by the switch, the item itself is passed to the category page.
        if (intent != null) {
            context.startActivity(intent);
        } else {
            // Default: open category page
            PribeNexCategoryActivity.start(context, item);
        }
    }

    @Override
    public void onSuccess(Object result, Object tag) {
        // Only the unread-count tag is handled. Its count is sent over the event bus, and a failed
        // cast is caught and printed so it cannot crash the callback.
        try {
            if ("req.unread.msg".equals(tag) && result instanceof ApiResult) {
                MessageCountModel responseData = (MessageCountModel) ((ApiResult) result).getData();
                if (responseData != null) {
                    EventBus.getInstance().post(new MessageEvent(responseData));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onFailure(Object result, Object tag) {
        // Only the feed tag is handled. It rolls back to the last good page, clears loading and
        // finishes both indicators with false, which marks the refresh or load-more as failed.
        if ("req.post.recommend".equals(tag)) {
            currentPage = this.lastPage;
            loadingBar.setLoadingState(3);
            loading = false;
            onLoadFinished(postList.size(), false);
            refreshLayout.finishRefresh(false);
            refreshLayout.finishLoadMore(false);
        }
    }
}
