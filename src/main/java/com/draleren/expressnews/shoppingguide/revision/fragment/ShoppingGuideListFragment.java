/*
 * Shows a pull-to-refresh, paged list of shopping-guide articles below a row of category
 * entrances, inside one RecyclerView built from a chain of sub-adapters. Data arrives through
 * RxJava requests: the first load fetches categories and list page 1 together and merges the
 * results, while refresh and load-more fetch list pages only. Every request and the event-bus
 * subscription go into one CompositeDisposable that is cleared when the view is destroyed.
 * pageIndex is the next page to request and pageCount keeps the last good value, so a failed
 * request can roll pageIndex back before the user retries.
 */
package com.draleren.expressnews.shoppingguide.revision.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;
import au.com.belvonor.android.R.id;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.RequestCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.CategoryNode;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.dataengine.ugc.UgcApiClient;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;
import com.draleren.expressnews.shoppingguide.revision.adapter.ShoppingGuideListAdapter;
import com.draleren.expressnews.shoppingguide.revision.view.ChannelEntranceLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.router.DeepLinkRouter;
import app.util2.PribeNexUtils;
import app.util2.RecyclerUtils;
import app.norvalix.ShoppingGuideListResponse;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import category.ChannelsResult;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import bus.EventBus;
import event.CategoriesEvent;
import mainthread.MainSchedulers;
import io.reactivex.rxjava3.core.Observable;
import schedulers.IoSchedulers;
import display.DensityUtil;

public class ShoppingGuideListFragment extends BaseRecycleViewFragment implements BaseSubAdapter.OnSubItemClickListener {

    private static final String TAG = ShoppingGuideListFragment.class.getSimpleName();
    private Activity activity;
    private UgcApiClient dataEngine;

    private ShoppingGuideListAdapter shoppingGuideListAdapter;
    private ArrayList<Article> guideList = new ArrayList<>();

    private SmartRefreshLayout smartRefreshLayout;
    private ChannelEntranceLayout channelEntranceLayout;

    private ArrayList<CategoryNode> categoryList = new ArrayList<>();
    private SingleViewSubAdapter channelEntranceAdapter;
    private DelegateAdapter.Adapter headerAdapter;
    /**
     * Comes from the "sort" argument when present. buildSortParam reads its first character, so it
     * must be non-null and non-empty.
     */
    private String sortKey = "publishTime";

    private boolean isDestination = false;
    private List<RequestCategory> categoryFilter = null;
    private String sourceId = null;

    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Adds a descending "-" prefix only when no direction is given: the default "publishTime"
     * becomes "-publishTime", while "+price" or "-price" pass through unchanged.
     */
    private String buildSortParam() {
        char first = sortKey.charAt(0);
        if (first == '+' || first == '-') {
            return sortKey;
        }
        return "-" + sortKey;
    }

    private View rootView;

    /**
     * This runs once per recycler view. Later calls on the same view return early, so the adapter
     * chain and the guideList binding are not rebuilt.
     */
    private void initRecyclerView() {
        if (null != shoppingGuideListAdapter && recyclerView.getAdapter() != null) return;
        // The pool limits are keyed by view type; 4 and 306 are the view types given to the
        // channel-entrance and spacer adapters below.
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(pool);
        pool.setMaxRecycledViews(4, 1);
        pool.setMaxRecycledViews(1, 10);
        pool.setMaxRecycledViews(306, 1);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        DelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, false, getClass().getSimpleName());
        recyclerView.setAdapter(delegateAdapter);
        // Order in this list is order on screen: channel entrances at the top, then the spacer
        // strip, then the articles.
        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        addChannelEntrance(adapters);
        headerAdapter = createHeaderAdapter();
        ((SingleViewSubAdapter) headerAdapter).hide();
        adapters.add(headerAdapter);
        addGuideListAdapter(adapters);
        delegateAdapter.setAdapters(adapters);
    }

    private DelegateAdapter.Adapter createHeaderAdapter() {
        // Builds a plain 10dp strip as wide as the screen, filled with the background colour, to
        // separate the category row from the list.
        View headerView = new View(activity);
        headerView.setBackgroundResource(R.color.color_f7f7f7);

        VirtualLayoutManager.LayoutParams layoutParams = new VirtualLayoutManager.LayoutParams(App.screenWidth, DensityUtil.dp2px(10.0F));
        SingleViewSubAdapter headerAdapter = new SingleViewSubAdapter(activity, new SingleLayoutHelper(), layoutParams, 306);
        headerAdapter.setSingleView(headerView);
        return headerAdapter;
    }

    private void addChannelEntrance(LinkedList<DelegateAdapter.Adapter> adapters) {
        channelEntranceLayout = new ChannelEntranceLayout(getContext());
        channelEntranceLayout.setSettingVisible(false);
        // The layout is given the same categoryList object that updateChannelEntrances later
        // clears and refills in place.
        channelEntranceLayout.setCategory(categoryList);
        VirtualLayoutManager.LayoutParams layoutParams = new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        channelEntranceAdapter = new SingleViewSubAdapter(activity, new SingleLayoutHelper(), layoutParams, 4);
        channelEntranceAdapter.setSingleView(channelEntranceLayout);
        adapters.add(channelEntranceAdapter);
        channelEntranceLayout.setClickTrackListener((position, item) -> trackCategoryClick(position, item));
    }

    private void addGuideListAdapter(LinkedList<DelegateAdapter.Adapter> adapters) {
        // The adapter is given guideList, and showGuidePage changes that list in place before
        // notifying the adapter, so the field must never be assigned a new list.
        shoppingGuideListAdapter = new ShoppingGuideListAdapter(activity, guideList, new LinearLayoutHelper());
        shoppingGuideListAdapter.setHasFooter(false);
        // Load-more is turned off here so that scrolling to the bottom fetches nothing until
        // showGuidePage has loaded the first page.
        shoppingGuideListAdapter.setSortMode(2);
        shoppingGuideListAdapter.setOnItemClickListener((pos, o) -> onGuideItemClick(pos, o));
        adapters.add(shoppingGuideListAdapter);
    }

    /**
     * Static because it needs no fragment state; items that are not CategoryNode are ignored and
     * nothing is tracked.
     */
    private static void trackCategoryClick(int position, Object item) {
        if (item instanceof CategoryNode) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.pageType = "guide";
            event.source = "dm";
            CategoryNode category = (CategoryNode) item;
            event.categoryName = category.getName();
            String action = "click-dm-guide-new-category";
            AnalyticsTracker.instance.trackActionWithDimensions("dm-guide-click", action, AnalyticsKeyBuilder.pageKeyFor("guidenew"), event);
        }
    }

    private void onRetryClick() {
        // Resets to page 1 and reloads both categories and the list, the same path as the first
        // load.
        loadingBar.showLoadingIndicator();
        pageIndex = 1;
        doInBackground(2);
    }

    private void onGuideItemClick(int position, Object o) {
        if (o instanceof Article) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.pageType = "guide";
            event.source = "dm";
            Article s = (Article) o;
            event.contentId = s.getId();
            event.contentTitle = s.getTitle();
            // Positions are zero-based, so the first row is tracked as
            // "click-dm-guide-new-list-1".
            String action = "click-dm-guide-new-list-" + (position + 1);
            AnalyticsTracker.instance.trackActionWithDimensions("dm-guide-click", action, AnalyticsKeyBuilder.pageKeyFor("guidenew"), event);
            // The cast requires every Article passed here to also be a PribeNex.
            DeepLinkRouter.openPribeNexDefault(activity, (PribeNex) o, "");
        }
    }

    /**
     * Acts only when no request is in flight, whether from the loading bar, a pull-to-refresh or a
     * load-more, so a second refresh is never stacked on a running one. autoRefresh fires the
     * refresh listener, which leads to onRefresh and a page-1 list request.
     */
    public void autoRefreshIfIdle() {
        if (loadingBar != null && !loadingBar.isLoading() && smartRefreshLayout != null
                && smartRefreshLayout.getState() != RefreshState.Refreshing
                && smartRefreshLayout.getState() != RefreshState.Loading) {
            if (recyclerView != null) {
                RecyclerUtils.scrollToPosition(recyclerView, 0);
            }
            smartRefreshLayout.autoRefresh();
        }
    }

    @Override
    protected void onAfterInit() {
        // Runs after initData because it needs rootView; the loading bar is optional in the
        // layout, so every later use checks it for null.
        loadingBar = (CustomLoadingBar) rootView.findViewById(id.custom_loading_bar);
        if (loadingBar != null) {
            loadingBar.setEmptyImageViewResource(0);
            loadingBar.setEmptyTextViewText("暂无攻略文章");
            loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_article);
            loadingBar.setRetryButtonListener(() -> onRetryClick());
        }
    }

    // 2: categories and first list page, 0: list page only, 1: categories only
    @Override
    protected void doInBackground(int messageType) {
        // Each returned Disposable is added to compositeDisposable so that onDestroyView can
        // cancel a request that is still running. Any other messageType is ignored.
        if (messageType == 2) {
            compositeDisposable.add(buildCombinedRequest());
        } else if (messageType == 0) {
            compositeDisposable.add(buildListRequest());
        } else if (messageType == 1) {
            compositeDisposable.add(buildCategoryRequest());
        }
    }

    @Override
    public void onItemClick6(int adapterPosition, Object sub) {
        // Unlike onGuideItemClick, this path records no analytics event and only opens the
        // article.
        if (sub instanceof Article) {
            DeepLinkRouter.openPribeNexDefault(activity, (PribeNex) sub, "");
        }
    }

    @Override
    protected void initData() {
        // Requires rootView, which onViewCreated sets before calling this method.
        smartRefreshLayout = (SmartRefreshLayout) rootView.findViewById(id.smart_refresh_layout);
        smartRefreshLayout.setOnRefreshListener(layout -> onRefresh(layout));
        smartRefreshLayout.setOnLoadMoreListener(layout -> onLoadMore(layout));
        smartRefreshLayout.setEnableLoadMore(false);
        recyclerView = (RecyclerView) rootView.findViewById(id.recycler_view);
        // setup recycler view adapters
        initRecyclerView();
        compositeDisposable.add(PribeNexUtils.subscribeLikeEvents(hashCode(), guideList, shoppingGuideListAdapter, ""));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each argument is optional; a missing key keeps the field default: no category filter,
        // publishTime sort, isDestination false and no sourceId.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("categoryList")) {
                categoryFilter = bundle.getParcelableArrayList("categoryList");
            }
            if (bundle.containsKey("sort")) {
                sortKey = bundle.getString("sort");
            }
            if (bundle.containsKey("isDestination")) {
                isDestination = bundle.getBoolean("isDestination");
            }
            if (bundle.containsKey("sourceId")) {
                sourceId = bundle.getString("sourceId");
            }
        }
        dataEngine = new UgcApiClient(getContext());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.ptr_to_refresh_recycler5, container, false);
        // Bus events are moved to the main thread because onEventReceived updates views. Errors
        // are only printed, which ends the subscription.
        final Disposable subscribe = EventBus.getInstance().toObservable().observeOn(MainSchedulers.mainThread()).subscribe(o -> {
            ShoppingGuideListFragment.this.onEventReceived(o);
        }, Throwable::printStackTrace);
        compositeDisposable.add(subscribe);
        return inflate;
    }

    @Override
    public void onDestroyView() {
        // clear() disposes everything but leaves the container usable, so a recreated view can add
        // new subscriptions; dispose() would make later additions get disposed at once.
        compositeDisposable.clear();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stored first, because initData and onAfterInit both look up views through rootView.
        rootView = view;
        pageIndex = 1;
        initData();
        onAfterInit();
        // guideList is a field, so it survives view recreation; a view that comes back with
        // articles already loaded skips the initial request.
        if (guideList.isEmpty()) {
            if (loadingBar != null) {
                loadingBar.showLoadingIndicator();
            }
            doInBackground(2);
        }
    }

    @Override
    protected void loadData() {
    }

    // Restores the last loaded page index and ends the refresh/load-more state
    @Override
    public void onError(Object object, Object params) {
        // showGuidePage sets pageCount to the next page after each success. For example, after
        // page 2 loads both values are 3; if loading page 3 then fails, pageIndex is set back to 3
        // so the next load-more asks for it again.
        pageIndex = pageCount;
        // A non-empty list counts as success, so the rows already shown stay visible rather than
        // the error state.
        finishLoading(guideList.size(), guideList.size() > 0);
    }

    private void onEventReceived(Object rawEvent) throws Throwable {
        if (rawEvent instanceof CategoriesEvent) {
            List<CategoryNode> nodes = ((CategoriesEvent) rawEvent).getCategories();
            updateChannelEntrances(nodes);
        }
    }

    /**
     * Responses arrive in combineResults order, categories first. If categories succeed and the
     * list fails, onError ends the refresh state. If both fail, hasData stays false and the empty
     * state is shown as failed.
     */
    private void handleCombinedResults(List<ApiResponse2> responses) {
        boolean hasData = false;
        int errorCode = 0;
        if (responses != null) {
            for (ApiResponse2 response : responses) {
                if (!response.isSuccess()) {
                    if (hasData && response instanceof ShoppingGuideListResponse) {
                        onError(null, null);
                    }
                    continue;
                }
                hasData = true;
                // Adds up the sizes of the successful responses; the total is used only when none
                // succeeded, so it then stays 0.
                errorCode += response.getSize();
                if (response instanceof ShoppingGuideListResponse) {
                    showGuidePage((ShoppingGuideListResponse) response);
                } else if (response instanceof ChannelsResult) {
                    List categoryData = (List) ((ChannelsResult) response).getData();
                    showCategoryData(categoryData);
                }
            }
        }
        if (!hasData) {
            showLoadingStateNoText(errorCode, false);
            smartRefreshLayout.finishRefresh(false);
            smartRefreshLayout.setNoMoreData(false);
        }
    }

    private void handleCategoryResult(ChannelsResult result) throws Throwable {
        if (result.isSuccess()) {
            List data = (List) result.getData();
            showCategoryData(data);
        } else {
            onError(null, null);
        }
    }

    private void handleListResult(ShoppingGuideListResponse result) throws Throwable {
        if (result.isSuccess()) {
            showGuidePage(result);
        } else {
            onError(null, null);
        }
    }

    private Disposable buildCombinedRequest() {
        // pageIndex is reset before buildListObservable because that method reads pageIndex when
        // the request is built, not when it runs.
        Observable<ChannelsResult> categoryObservable = dataEngine.getSortedChannels();
        pageIndex = 1;
        Observable<ShoppingGuideListResponse> listObservable = buildListObservable();
        // zip waits for both requests and emits once; an error from either one goes to
        // onCombinedError instead.
        return Observable.zip(categoryObservable, listObservable, (categoryResp, listResp) -> {
            return combineResults(categoryResp, listResp);
        }).subscribeOn(IoSchedulers.io()).observeOn(MainSchedulers.mainThread()).subscribe(
                (responses) -> {
                    handleCombinedResults((List<ApiResponse2>) responses);
                },
                (error) -> {
                    onCombinedError(error);
                }
        );
    }

    private Disposable buildCategoryRequest() {
        return dataEngine.getSortedChannels().subscribeOn(IoSchedulers.io()).observeOn(MainSchedulers.mainThread()).subscribe(
                (result) -> {
                    handleCategoryResult(result);
                },
                (error) -> {
                    onCategoryError(error);
                }
        );
    }

    private Disposable buildListRequest() {
        return buildListObservable().subscribeOn(IoSchedulers.io()).observeOn(MainSchedulers.mainThread()).subscribe(
                (result) -> {
                    handleListResult(result);
                },
                (error) -> {
                    onListError(error);
                }
        );
    }

    private Observable<ShoppingGuideListResponse> buildListObservable() {
        // Pages hold 20 items, and the category filter and sourceId come from the fragment
        // arguments.
        return dataEngine.getFilteredArticles(
                pageIndex,
                20,
                buildSortParam(),
                categoryFilter,
                null,
                sourceId
        );
    }

    private void onCombinedError(Throwable error) throws Throwable {
        onError(null, null);
    }

    private void onCategoryError(Throwable error) throws Throwable {
        onError(null, null);
    }

    private void onListError(Throwable error) throws Throwable {
        onError(null, null);
    }

    /**
     * Null responses are skipped, so the list can hold zero, one or two entries. The category
     * result is added first, and handleCombinedResults depends on that order.
     */
    private static List combineResults(ChannelsResult category, ShoppingGuideListResponse guides) throws Throwable {
        List results = new ArrayList();
        if (category != null) {
            results.add(category);
        }
        if (guides != null) {
            results.add(guides);
        }
        return results;
    }

    private void showCategoryData(List<CategoryNode> nodes) {
        // Reveals the spacer strip that initRecyclerView hid, now that there are categories above
        // it.
        updateChannelEntrances(nodes);
        ((SingleViewSubAdapter) headerAdapter).show();
        headerAdapter.notifyDataSetChanged();
    }

    private void showGuidePage(ShoppingGuideListResponse resp) {
        smartRefreshLayout.setEnableAutoLoadMore(true);
        boolean hasMore = resp.isHasMore();
        // Page 1 replaces the list and enables load-more. Later pages are appended; for example,
        // with 20 rows shown and 20 new ones, the insert runs from position 20 with a count of 20.
        if (pageIndex == 1) {
            smartRefreshLayout.setEnableLoadMore(true);
            smartRefreshLayout.finishRefresh();
            // When the first page already says there is no more, load-more is marked as finished
            // straight away.
            smartRefreshLayout.setNoMoreData(!hasMore);
            guideList.clear();
            if (resp.getData() != null) {
                guideList.addAll((Collection) resp.getData());
            }
            shoppingGuideListAdapter.notifyDataSetChanged();
        } else {
            if (!hasMore) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                smartRefreshLayout.finishLoadMore(true);
            }
            // Counts are taken from the adapter before and after the append, so the inserted range
            // matches what the adapter reports.
            int oldCount = shoppingGuideListAdapter.getItemCount();
            if (resp.getData() != null) {
                guideList.addAll((Collection) resp.getData());
            }
            shoppingGuideListAdapter.notifyItemRangeInserted(oldCount, shoppingGuideListAdapter.getItemCount() - oldCount);
        }
        showLoadingStateNoText(guideList.size(), true);
        // pageIndex now points at the next page, and pageCount keeps that value for onError to
        // roll back to. After page 1, both are 2.
        pageCount = ++pageIndex;
    }

    private void updateChannelEntrances(List<CategoryNode> nodes) {
        // A null list clears all entrances instead of keeping the old ones.
        this.categoryList.clear();
        if (nodes != null) {
            categoryList.addAll(nodes);
        }
        channelEntranceLayout.setData(categoryList, true);
        channelEntranceAdapter.notifyDataSetChanged();
    }

    private void onRefresh(RefreshLayout event) {
        pageIndex = 1;
        // A pull-to-refresh reloads only the list, from page 1, while the categories shown stay as
        // they are.
        doInBackground(0);
    }

    private void onLoadMore(RefreshLayout event) {
        // No reset here: pageIndex was already moved on by the last successful showGuidePage.
        doInBackground(0);
    }

    private void finishLoading(int dataLength, boolean success) {
        // Both finish calls are made because the failed request may have come from either a
        // refresh or a load-more.
        smartRefreshLayout.finishRefresh(success);
        smartRefreshLayout.finishLoadMore(success);
        // Clearing no-more-data lets the user try load-more again after a failure.
        smartRefreshLayout.setNoMoreData(false);
        showLoadingStateNoText(dataLength, success);
    }

    public static ShoppingGuideListFragment newInstance() {
        // Has no arguments, so onCreate keeps every default value.
        return new ShoppingGuideListFragment();
    }
}
