/*
 * Hosts a shopping-guide recommendation screen in a pull-to-refresh list that stacks a banner
 * carousel, a channel entrance row, a divider and a paged article list in a VirtualLayoutManager.
 * The first load and every refresh merge three requests (channels, banners and page 1 of the
 * articles) and hand each result to onListResponse by its type. Adapters are re-stacked once all
 * three complete. Load-more asks only for the next article page and appends it. The page and
 * nextPage counters, together with hasMore, carry the paging state between these paths and the
 * refresh footer. Channel edits made in ChannelSettingActivity come back through onActivityResult
 * and through CategoriesEvent on the event bus.
 */
package com.draleren.expressnews.shoppingguide.revision.fragment;

import app.toast.ToastUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.CategoryNode;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.banner.BannerAdapter;
import com.draleren.expressnews.banner.VLPagerAdapter;
import com.draleren.expressnews.dataengine.ugc.UgcApi2;
import com.draleren.expressnews.dataengine.ugc.UgcApiClient;
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;
import com.draleren.expressnews.shoppingguide.revision.activity.ChannelSettingActivity;
import com.draleren.expressnews.shoppingguide.revision.adapter.RecommendChannelAdapter;
import com.draleren.expressnews.shoppingguide.revision.adapter.ShoppingGuideListAdapter;
import com.draleren.expressnews.shoppingguide.revision.view.ChannelEntranceLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import app.ui.ActionCallback;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import app.ad.model.AdImageInfo;
import app.ad.model.MenuItem;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;

import app.norvalix.ShoppingGuideListResponse;

import app.util2.PribeNexUtils;
import app.util2.RecyclerUtils;

import app.router.DeepLinkRouter;

import apilog.EventTracker;

import display.DensityUtil;

import bus.EventBus;

import event.CategoriesEvent;

import banner.BannerListResponse;
import category.ChannelsResult;

/**
 * Receives article clicks through OnSubItemClickListener (onItemClick6, registered on the guide
 * list adapter) and retry clicks through the loading bar.
 */
public class RecommendFragment extends BaseKtFragment implements BaseSubAdapter.OnSubItemClickListener, ActionCallback {

    private final static String TAG = RecommendFragment.class.getSimpleName();
    /**
     * Backing list for the banner pager adapter. It is refilled in place by updateBanners, so the
     * pager keeps the same reference.
     */
    private final ArrayList<AdImageInfo> banners = new ArrayList<>();

    // 攻略
    private ShoppingGuideListAdapter guideListAdapter;
    /**
     * Shared with guideListAdapter and the like-event subscription. Page 1 replaces its contents
     * and later pages append to it.
     */
    private final ArrayList<Article> guideList = new ArrayList<>();

    // 频道筛选器
    private final ArrayList<CategoryNode> categories = new ArrayList<>();
    /**
     * Wraps channelEntranceLayout as a single-view sub-adapter. It is hidden whenever categories
     * is empty.
     */
    private SingleViewSubAdapter channelEntranceAdapter;

    /**
     * Set only from fragment arguments. It is passed to the list request and to the guide adapter
     * as the selected id.
     */
    private String sourceId = null;
    private DelegateAdapter delegateAdapter;

    private BannerAdapter bannerAdapter4;

    private RecommendChannelAdapter recommendChannelAdapter;

    private ChannelEntranceLayout channelEntranceLayout;

    private SingleViewSubAdapter dividerAdapter;
    private CustomLoadingBar loadingBar;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private final CompositeDisposable disposables = new CompositeDisposable();

    private PtrToRefreshRecycler5Binding binding;

    private UgcApiClient ugcDataEngine;

    /**
     * Reset to false before each combined load, so a missing or failed list response leaves the
     * footer in no-more-data state.
     */
    private boolean hasMore = false;
    /**
     * The page the next list request will ask for. applyListPage advances it after every applied
     * response, for example from 1 to 2 after the first page.
     */
    private int page = 1;
    /**
     * Last page value reached by a successful response. onLoadFailed copies it back into page.
     */
    private int nextPage = 1;

    /**
     * Must run before initRecyclerView, because that method and initBanner read the recyclerView
     * field set here.
     */
    private void initRefreshLayout() {
        refreshLayout = binding.refreshLayout.smartRefreshLayout;
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        // Starts in no-more-data state until a list response reports hasMore.
        refreshLayout.setNoMoreData(true);
        refreshLayout.setEnableLoadMore(true);

        recyclerView = binding.refreshLayout.recyclerView;
    }

    /**
     * Closes both refresh and load-more indicators with the same result, then syncs the
     * no-more-data flag from hasMore.
     */
    private void updateLoadState(int page, boolean result) {
        refreshLayout.finishRefresh(result);
        refreshLayout.finishLoadMore(result);
        refreshLayout.setNoMoreData(!hasMore);

        loadingBar.handleLoadResultDefault(page, result);
    }

    /**
     * Rebuilds the full sub-adapter stack in fixed order: banner, channel entrance, divider, guide
     * list. Hidden adapters stay in the list and only their visibility changes.
     */
    private void updateAdapters() {
        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();

        adapters.add(bannerAdapter4);
        if (!banners.isEmpty()) {
            bannerAdapter4.show();
        } else {
            bannerAdapter4.hide();
        }

        // Pushes the current categories into the entrance view before its adapter is refreshed.
        channelEntranceLayout.setData(categories, true);
        channelEntranceAdapter.notifyDataSetChanged();
        adapters.add(channelEntranceAdapter);
        adapters.add(dividerAdapter);
        if (categories.isEmpty()) {
            channelEntranceAdapter.hide();
            dividerAdapter.hide();
        } else {
            channelEntranceAdapter.show();
            dividerAdapter.show();
        }

        adapters.add(guideListAdapter);

        boolean show = !categories.isEmpty();
        // Replacing the adapter list and then notifying the whole delegate redraws every section
        // at once.
        delegateAdapter.setAdapters(adapters);
        delegateAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a 10 dp strip as wide as App.screenShortSide, used to separate the channel row from
     * the guide list.
     */
    private SingleViewSubAdapter createDividerAdapter() {
        View tmp4 = new View(getBaseActivity());
        tmp4.setBackgroundResource(R.color.color_f7f7f7);
        VirtualLayoutManager.LayoutParams layoutParams4 = new VirtualLayoutManager.LayoutParams(App.screenShortSide, DensityUtil.dpToPx(10.0f));
        // 306 is the same number given to the recycled view pool in initRecyclerView.
        SingleViewSubAdapter divider = new SingleViewSubAdapter(getBaseActivity(), new SingleLayoutHelper(), layoutParams4, 306);
        divider.setSingleView(tmp4);
        return divider;
    }

    /**
     * A null list is treated as empty, which hides the banner.
     */
    private void updateBanners(List<AdImageInfo> banners) {
        this.banners.clear();
        if (banners != null) {
            this.banners.addAll(banners);
        }
        if (this.banners.isEmpty()) {
            bannerAdapter4.hide();
        } else {
            bannerAdapter4.show();
            // The carousel auto-scrolls every 4000 ms only when there is more than one banner.
            // With a single banner the interval is 0.
            if (this.banners.size() > 1) {
                bannerAdapter4.setAutoScrollInterval(4000);
            } else {
                bannerAdapter4.setAutoScrollInterval(0);
            }
        }
        bannerAdapter4.notifyDataSetChanged();

    }

    private void updateCategories(List<CategoryNode> category) {
        // The old size is captured before clearing, so entrance and divider visibility are toggled
        // only when the count changes. For example, 0 to 5 shows them, but 5 to 5 keeps their
        // current state.
        int categoriesSize = categories.size();

        this.categories.clear();
        if (category != null) {
            this.categories.addAll(category);
        }
        channelEntranceLayout.setData(categories, true);
        channelEntranceAdapter.notifyDataSetChanged();
        if (categoriesSize != categories.size()) {
            if (categories.isEmpty()) {
                channelEntranceAdapter.hide();
                dividerAdapter.hide();
            } else {
                channelEntranceAdapter.show();
                dividerAdapter.show();
            }
            channelEntranceAdapter.notifyDataSetChanged();
            dividerAdapter.notifyDataSetChanged();
        }
        // The channel adapter shares the categories list, so it is notified after every refill.
        recommendChannelAdapter.notifyDataSetChanged();

    }

    /**
     * An empty or null sourceId leaves the fragment without arguments, and initialize then keeps
     * sourceId null.
     */
    public static RecommendFragment newInstance(String sourceId) {
        RecommendFragment fragment = new RecommendFragment();
        if (!TextUtils.isEmpty(sourceId)) {
            Bundle args = new Bundle();
            args.putString("sourceId", sourceId);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void initialize(@Nullable Bundle savedInstanceState) {
        final Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("sourceId")) {
            sourceId = arguments.getString("sourceId");
        }

        // Created before the init steps and requests, since createPageRequest and fetchFirstPage
        // call it.
        ugcDataEngine = new UgcApiClient(getBaseActivity());
        // Order matters here: the refresh layout supplies recyclerView, and the loading bar must
        // exist before any load result is reported.
        initRefreshLayout();
        initLoadingBar();
        initRecyclerView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                // Request code 100 pairs with startActivityForResult in onChannelSettingClick.
                List<CategoryNode> newList = (List<CategoryNode>) data.getSerializableExtra("extra_new_category_list");
                // An empty or null list from the settings screen keeps the current categories.
                if (newList != null && !newList.isEmpty()) {
                    categories.clear();
                    categories.addAll(newList);
                    updateAdapters();
                }
                // Posted even when newList is null or empty, tagged with the hosting activity's
                // hash code.
                EventBus.getDefault().post(new CategoriesEvent(getBaseActivity().hashCode(), newList));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        // Cancels in-flight requests and bus subscriptions so no callback touches the destroyed
        // views.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Every bus event is delivered on the main thread. onCategoriesEvent filters for
        // CategoriesEvent, and errors are only printed.
        disposables.add(EventBus.getDefault().toObservable().observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe(this::onCategoriesEvent, Throwable::printStackTrace));

        // Keeps like state in guideList in step with like events keyed to this fragment's hash
        // code, refreshing guideListAdapter.
        disposables.add(PribeNexUtils.subscribeLikeEvents(hashCode(), guideList, guideListAdapter, ""));
    }


    private void initRecyclerView() {
        // A private pool with per-type limits. The same pool is handed to the banner pager in
        // initBanner, so it must be set first.
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(pool);
        pool.setMaxRecycledViews(0, 2);
        pool.setMaxRecycledViews(2, 1);
        pool.setMaxRecycledViews(3, 4);
        pool.setMaxRecycledViews(4, 1);
        pool.setMaxRecycledViews(303, 10);
        pool.setMaxRecycledViews(304, 10);
        pool.setMaxRecycledViews(24, 1);
        pool.setMaxRecycledViews(14, 1);

        pool.setMaxRecycledViews(1, 10);
        // 306 matches the number passed to the divider adapter.
        pool.setMaxRecycledViews(306, 2);

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getBaseActivity());
        recyclerView.setLayoutManager(layoutManager);

        DelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, false, getClass().getSimpleName());

        recyclerView.setAdapter(delegateAdapter);

        // This list stays empty. The real sub-adapter stack is installed later by updateAdapters
        // once the first load completes.
        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();

        initBanner();
        initChannelEntrance();

        // Must follow initChannelEntrance, because updateAdapters and updateCategories toggle both
        // adapters together.
        dividerAdapter = createDividerAdapter();

        initGuideListAdapter();

        initChannelAdapter();

        delegateAdapter.setAdapters(adapters);
        this.delegateAdapter = delegateAdapter;

    }

    /**
     * Uses a linear helper with a 10 dp top margin and no side margin, since horizontalMargin is 0
     * dp.
     */
    private void initBanner() {
        com.alibaba.android.vlayout.layout.BaseLayoutHelper layoutHelper4 = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        final int horizontalMargin = DensityUtil.dpToPx(0.0f);
        layoutHelper4.setMargin(horizontalMargin, DensityUtil.dpToPx(10.0f), horizontalMargin, 0);

        bannerAdapter4 = new BannerAdapter(getBaseActivity(), layoutHelper4, 1);

        // The pager reads the banners field directly, so later updates only need
        // notifyDataSetChanged.
        VLPagerAdapter pagerAdapter4 = new VLPagerAdapter(getBaseActivity(), bannerAdapter4, recyclerView.getRecycledViewPool());
        pagerAdapter4.setItems(banners);
        pagerAdapter4.setOnItemClickListener((position, o) -> onBannerClick(position, o));
        bannerAdapter4.setPagerAdapter(pagerAdapter4);

        // Always true at creation because banners starts empty. updateBanners shows the banner
        // later.
        if (banners.isEmpty()) {
            bannerAdapter4.hide();
        }
    }

    /**
     * Ignores items that are not AdImageInfo or have no scheme. Otherwise it logs a click event
     * and then routes the scheme.
     */
    private void onBannerClick(int position, Object o) {
        if (o instanceof AdImageInfo) {
            AdImageInfo item = (AdImageInfo) o;
            if (item.scheme != null) {
                new EventTracker(getContext()).trackUgcBannerEvent("click", null, item.id, "guide_home", null, null, null);
                DeepLinkRouter.routeSchemeDefault(getContext(), item.scheme);
            }
        }
    }

    /**
     * Builds the channel row with its settings entry hidden via setSettingVisible(false) and wires
     * its click listeners.
     */
    private void initChannelEntrance() {
        channelEntranceLayout = new ChannelEntranceLayout(getContext());
        channelEntranceLayout.setCategory(categories);
        channelEntranceLayout.setSettingVisible(false);

        VirtualLayoutManager.LayoutParams channelEntranceLayoutLayoutParams = new VirtualLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        channelEntranceAdapter = new SingleViewSubAdapter(getBaseActivity(), new SingleLayoutHelper(),
                channelEntranceLayoutLayoutParams, 4);
        channelEntranceAdapter.setSingleView(channelEntranceLayout);

        channelEntranceLayout.setSettingClickListener(this::onChannelSettingClick);

        // Category clicks are only tracked here, using the category name as the label.
        channelEntranceLayout.setClickTrackListener(RecommendFragment::onCategoryClick);
    }

    /**
     * The reorder click is always tracked. The settings screen opens only when login info exists,
     * otherwise a toast is shown.
     */
    private void onChannelSettingClick(View v) {
        AnalyticsEvent analyticsEvent4 = new AnalyticsEvent();
        analyticsEvent4.category = "guide";
        analyticsEvent4.source = "dm";
        Context context = getContext();

        AnalyticsTracker.Companion.trackActionWithDimensions("dm-guide-click",
                        "click-dm-guide-recommend-reorder",
                        AnalyticsKeyBuilder.pageKeyFor("guiderecommend"),
                        analyticsEvent4);
        if (!PribeNexUtils.hasLoginInfo(context)) {
            ToastUtils.showBottomCustomToast("请登陆应用或者在设置中允许应用获取手机识别码后点击该设置项");
        } else {
            Intent launchIntent = new Intent(channelEntranceLayout.getContext(), ChannelSettingActivity.class);
            // Result code 100 comes back to onActivityResult.
            startActivityForResult(launchIntent, 100);
        }
    }

    /**
     * Static because it uses only its arguments. Objects that are not CategoryNode are ignored.
     */
    private static void onCategoryClick(int position, Object o) {
        if (o instanceof CategoryNode) {
            AnalyticsEvent analyticsEvent = new AnalyticsEvent();
            analyticsEvent.category = "guide";
            analyticsEvent.source = "dm";
            analyticsEvent.label = ((CategoryNode) o).getName();

            AnalyticsTracker.Companion.trackActionWithDimensions("dm-guide-click", "click-dm-guide-recommend-category", AnalyticsKeyBuilder.pageKeyFor("guiderecommend"), analyticsEvent);
        }
    }

    private void initLoadingBar() {
        loadingBar = binding.customLoadingBar;

        loadingBar.setBackgroundColor(Color.WHITE);
        // The empty image is first cleared, then set to the no-data article icon.
        loadingBar.setEmptyImageViewResource(0);
        loadingBar.setEmptyTextViewText("暂无攻略文章");
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_article);
        loadingBar.setRetryButtonListener(this::onRetry);
        loadingBar.showLoadingIndicator();
    }

    /**
     * Retry repeats the combined first load (type 0), with page set to 1. This loads the
     * categories, banners and first page of the guide list.
     */
    private void onRetry() {
        loadingBar.showLoadingIndicator();
        page = 1;
        requestData(0);
    }

    /**
     * Shares the categories list and carries a header item. It is not part of the adapter stack
     * built in updateAdapters.
     */
    private void initChannelAdapter() {
        recommendChannelAdapter = new RecommendChannelAdapter(getBaseActivity(), new com.alibaba.android.vlayout.layout.LinearLayoutHelper(), categories);
        MenuItem headerItem = new MenuItem();
        headerItem.text = "推荐频道";
        recommendChannelAdapter.setHeader(headerItem);
    }

    /**
     * Applies categories from any posted CategoriesEvent, including the one sent from
     * onActivityResult. Null or empty lists are ignored.
     */
    private void onCategoriesEvent(Object o) throws Throwable {
        if (o instanceof CategoriesEvent) {
            List<CategoryNode> categories = ((CategoriesEvent) o).getCategories();
            if (categories != null && !categories.isEmpty()) {
                this.categories.clear();
                this.categories.addAll(categories);
                updateAdapters();
            }
        }
    }

    private void initGuideListAdapter() {
        guideListAdapter = new ShoppingGuideListAdapter(getBaseActivity(), guideList, new com.alibaba.android.vlayout.layout.LinearLayoutHelper());
        MenuItem headerItem = new MenuItem();
        headerItem.text = "热门攻略";
        guideListAdapter.setHeaderItem(headerItem);
        guideListAdapter.setSortMode(3);
        guideListAdapter.setOnItemClickListener(this);
        guideListAdapter.setSelectedId(sourceId);
    }


    /**
     * Type 0 runs the combined first load and type 1 fetches the next list page. Any other value
     * does nothing.
     */
    private void requestData(final int type) {
        if (type == 0) {
            Disposable disposable = fetchFirstPage();
            if (disposable != null) {
                disposables.add(disposable);
            }
        } else if (type == 1) {
            disposables.add(fetchNextPage());
        }
    }

    /**
     * Returns null without requesting when the fragment has no context, which is why requestData
     * checks for null.
     */
    private Disposable fetchFirstPage() {
        Context context = getContext();
        if (context == null) {
            return null;
        }

        Observable<ChannelsResult> categoriesObservable = ugcDataEngine.getSortedChannels();

        // Set before createPageRequest, because the request captures page when it is built.
        page = 1;
        Observable<ShoppingGuideListResponse> listObservable = createPageRequest();

        Observable<BannerListResponse> bannersObservable = UgcApi2.getInstance().fetchHomeData();

        // The three sources are merged, so each result reaches onListResponse as it arrives.
        // onRequestComplete runs only after all three complete. An error from any one ends the
        // stream through onFirstPageError instead, after the results already received have been
        // applied.
        hasMore = false;

        // 一次请求分类、第一页攻略和banner
        return Observable.merge(categoriesObservable, listObservable, bannersObservable).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe(this::onListResponse, this::onFirstPageError, this::onRequestComplete);
    }

    /**
     * Uses the current page, for example 2 right after the first page loads. Results go through
     * onFirstPageSuccess with animation on.
     */
    private Disposable fetchNextPage() {
        return createPageRequest().subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe(this::onFirstPageSuccess, this::onNextPageError);
    }

    private Observable<ShoppingGuideListResponse> createPageRequest() {
        // Always requests 10 items, filtered by sourceId.
        Observable<ShoppingGuideListResponse> listObservable = ugcDataEngine.getHotRecommend(page, 10, null, null, sourceId);
        return listObservable;
    }

    /**
     * Dispatches each merged result by its type. Responses that are not successful are dropped
     * silently, and the stream still completes.
     */
    private void onListResponse(ApiResponse2 response2) throws Throwable {
        if (response2.isSuccess()) {
            if (response2 instanceof ChannelsResult) {
                ChannelsResult response = (ChannelsResult) response2;
                updateCategories(response.getData());
            } else if (response2 instanceof ShoppingGuideListResponse) {
                ShoppingGuideListResponse response = (ShoppingGuideListResponse) response2;
                // Passes animate false, so footer and loading-bar updates wait for
                // onRequestComplete.
                applyListPage(response, false);
            } else if (response2 instanceof BannerListResponse) {
                BannerListResponse response = (BannerListResponse) response2;
                updateBanners(response.getData());
            }
        }
    }


    private void onRequestComplete() throws Throwable {
        // 3个请求都返回时，刷新
        updateAdapters();
        // The combined load always asks for the first page, so finishLoading gets 1 whether or
        // not the list response succeeded.
        finishLoading(1, guideList.size(), hasMore);
    }

    private void onFirstPageError(Throwable throwable) throws Throwable {
        onLoadFailed();
    }

    /**
     * An unsuccessful response is handled like a network error.
     */
    private void onFirstPageSuccess(ShoppingGuideListResponse response) throws Throwable {
        if (response.isSuccess()) {
            applyListPage(response, true);
        } else {
            onLoadFailed();
        }
    }

    private void onNextPageError(Throwable throwable) throws Throwable {
        onLoadFailed();
    }

    /**
     * Rolls page back to the last value a successful response reached. The load counts as having
     * content when either guides or categories exist. For example, 0 guides and 3 categories gives
     * updateLoadState(3, true).
     */
    private void onLoadFailed() {
        page = nextPage;
        updateLoadState(guideList.size() + categories.size(), guideList.size() > 0 || categories.size() > 0);
    }

    private void applyListPage(ShoppingGuideListResponse response, boolean animate) {
        // Enables auto load-more once any list page arrives.
        refreshLayout.setEnableAutoLoadMore(true);
        hasMore = response.isHasMore();

        // Page 1 replaces the list, so refresh discards older pages. Later pages append and notify
        // only the inserted range.
        if (page == 1) {

            guideList.clear();
            if (response.getData() != null) {
                guideList.addAll(response.getData());
            }

            guideListAdapter.notifyDataSetChanged();

        } else {
            // Taken before appending, so the inserted count is the growth of the adapter. For
            // example, 10 to 20 items notifies 10 rows starting at 10.
            int positionStart = guideListAdapter.getItemCount();

            if (response.getData() != null) {
                guideList.addAll(response.getData());
            }

            guideListAdapter.notifyItemRangeInserted(positionStart, guideListAdapter.getItemCount() - positionStart);
        }

        // Only the load-more path finishes the footer here. The combined load finishes it in
        // onRequestComplete.
        if (animate) {
            finishLoading(page, guideList.size(), hasMore);
        }

        // Advances both counters together, so a later failure rolls back to this page.
        nextPage = ++page;
    }

    /**
     * Page 1 ends a refresh and re-arms load-more. Later pages end load-more, marking no more data
     * when hasMore is false.
     */
    private void finishLoading(int page, int size, boolean hasMore) {
        if (page == 1) {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(!hasMore);
        } else {
            if (!hasMore) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore(true);
            }
        }
        // Always reports success with the current list size.
        loadingBar.handleLoadResultDefault(size, true);
    }

    /** The page's first load (BaseKtPage): the first page of the recommendations. */
    @Override
    public void loadData() {
        // Same request as refresh. Neither resets page, which fetchFirstPage does itself.
        requestData(0);
    }

    public void refresh() {
        requestData(0);
    }

    /**
     * Fetches page, the counter already advanced by the last applied response.
     */
    public void loadMore() {
        requestData(1);
    }

    private void onLoadMore(RefreshLayout it) {
        loadMore();
    }

    private void onRefresh(RefreshLayout it) {
        // Redundant with fetchFirstPage, which also sets page to 1.
        page = 1;
        requestData(0);
    }

    @NonNull
    @Override
    public View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        // Inflated here. initRefreshLayout and initLoadingBar read this binding.
        binding = PtrToRefreshRecycler5Binding.inflate(inflater, parent, false);
        return binding.getRoot();
    }

    /**
     * Only Article items are handled. The analytics event name uses a 1-based position, so
     * position 0 becomes "click-dm-guide-recommend-list-1".
     */
    @Override
    public void onItemClick6(int position, Object item) {
        if (item instanceof Article) {
            AnalyticsEvent analyticsEvent2 = new AnalyticsEvent();
            analyticsEvent2.category = "guide";
            analyticsEvent2.source = "dm";
            Article pribeNex = (Article) item;
            analyticsEvent2.contentId = pribeNex.getId();
            analyticsEvent2.title = pribeNex.getTitle();

            String event = "click-dm-guide-recommend-list-" + (position + 1);
            AnalyticsTracker.Companion.trackActionWithDimensions("dm-guide-click", event, AnalyticsKeyBuilder.pageKeyFor("guiderecommend"), analyticsEvent2);

            // This cast assumes that each Article is also a PribeNex.
            DeepLinkRouter.openPribeNexDefault(getBaseActivity(), (PribeNex) item, "");
        }
    }

    /**
     * Does nothing before the views exist, while the loading bar is showing, or while a refresh or
     * load-more is running. This avoids overlapping requests.
     */
    public void scrollToTopAndRefresh() {
        if (loadingBar == null || loadingBar.isShowing()) {// 在loading状态，不接受事件
            return;
        }
        if (refreshLayout == null || refreshLayout.getState() == com.scwang.smartrefresh.layout.constant.RefreshState.Refreshing || refreshLayout.getState() == com.scwang.smartrefresh.layout.constant.RefreshState.Loading) {
            return;
        }

        if (recyclerView != null) {
            RecyclerUtils.scrollToPosition(recyclerView, 0);
        }
        // autoRefresh triggers the onRefresh listener registered in initRefreshLayout, which
        // reloads from page 1.
        refreshLayout.autoRefresh();
    }

}
