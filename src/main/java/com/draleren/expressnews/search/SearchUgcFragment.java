/*
 * Shows user-generated content search results for the host SearchMultiActivity in a two-column
 * staggered list, with hot-keyword chips, sort radios, a guide switch and a filter entry above it.
 * Search parameters come in through setSearchParams and are cached until the view exists.
 * applySearchParams then copies them into fields and calls resetAndReload. requestMoonShows
 * fetches pages of 20 through UgcApi2, and onMoonShowsLoaded merges them into moonShows without
 * duplicates. When no results are held, the list is swapped for a suggestion grid filled through
 * DealRequester callbacks, and most user actions also emit analytics events.
 */
package com.draleren.expressnews.search;

import app.toast.ToastUtils;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mb.library.ui.activity.BaseSimpleForSearchFragment;
import com.mb.library.ui.widget.CustomHorizontalRecyclerView;
import com.mb.library.ui.widget.SubcategoryCustomItemDecoration;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dataengine.search.model.SuggestionModel;
import com.draleren.expressnews.dataengine.ugc.UgcApi2;
import com.draleren.expressnews.pribenex.main.explore.PribeNexStaggeredGridAdapter;
import com.draleren.expressnews.search.adapter.SearchHotKeysAdapter;
import com.draleren.expressnews.search.adapter.SearchNoResultErrorCorrectionAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.util2.ErrorMessages;
import app.util2.FileUriHelper;
import app.util2.PribeNexUtils;
import app.util2.RecyclerUtils;
import app.model4.SearchSession;
import app.norvalix.ShoppingGuideListResponse;
import apilog.EventTracker;
import bus.RxBus;
import crash.ErrorReporter;
import event.FilterEvent;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import mainthread.MainSchedulers;
import model.CategoryItem;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import requester.DealRequester;
import suggestion.SuggestionResponse;
import schedulers.IoSchedulers;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import kotlin.Pair;
import app.glide.VariantDetector;
import ui.callback.ActionListener;
import ui.callback.ToggleTextListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * ActionListener supplies onAction, which reports a search exposure only while this tab is
 * current.
 */
public class SearchUgcFragment extends BaseSimpleForSearchFragment implements ActionListener {

    // ================================================================
    //  View 引用 | Views
    // ================================================================

    private View rootView;
    /**
     * Set in onAttach; the host activity is also the context for adapters, trackers and keyword
     * saving.
     */
    private SearchMultiActivity searchActivity;

    // 热门关键词
    private View hotKeyLine;
    private CustomHorizontalRecyclerView hotKeyRecyclerView;
    private SearchHotKeysAdapter hotKeysAdapter;

    // 筛选头部
    private View headLayout;
    private TextView filterEntrance;
    private RadioButton generalSortRadio;
    private Switch expiredSwitch;
    /**
     * Receives hot-keyword taps through onText and guide-switch changes through onToggle; it may
     * be null, so every use is guarded.
     */
    private ToggleTextListener articleChangedListener;

    // 文章列表
    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;

    // 无结果纠错
    private RecyclerView errorCorrectionRecyclerView;
    /**
     * Created with the fragment, so it exists before the views are set up and can be attached in
     * initViews.
     */
    private final SearchNoResultErrorCorrectionAdapter errorCorrectionAdapter = new SearchNoResultErrorCorrectionAdapter();


    // ================================================================
    //  状态 | State
    // ================================================================

    // 搜索条件
    private String keyword = "";
    /**
     * Empty means no type filter; otherwise it holds the first selected type id from the search
     * session, where "guide" also checks the expired switch.
     */
    private String contentType = "";
    /**
     * Empty for general sort, or "hot" or "new" from the sort radios; it is sent unchanged to
     * searchContent.
     */
    private String sortType = "";
    /**
     * Name of the marked chip; setHotKeys resets it to "全部".
     */
    private String selectedHotKey;
    /**
     * Keyword filter ids from the last applied session, replaced wholesale on each apply.
     */
    private final ArrayList<String> selectedKeywordIds = new ArrayList<>();

    // 分页状态
    protected int page = 1;
    /**
     * Set true on every successful response and again by showResultList.
     */
    protected boolean hasResult;

    /**
     * Raised only while applySearchParams resets the sort radio, so onGeneralSortChecked does not
     * start a second reload.
     */
    private boolean isChangeKeyword = false;

    // 数据
    protected final ArrayList<Article> moonShows = new ArrayList<>();
    /**
     * Shared with hotKeysAdapter; index 0 is allHotKey whenever the list is not empty.
     */
    private final ArrayList<CategoryItem> hotKeys = new ArrayList<>();
    /**
     * Keys of the form contentType_id for every article in moonShows, used to drop repeats across
     * pages; cleared together with moonShows on page 1.
     */
    private final LinkedHashSet<String> loadedKeys = new LinkedHashSet<>();
    /**
     * Total hit count from the last successful response, reported by onAction.
     */
    private int totalHits = 0;

    // 缓存的搜索参数（当参数在 View 创建前设置时使用）
    private SearchSession pendingSearchParams;

    /**
     * Set by pull-to-refresh and consumed by the next requestMoonShows, so a refresh keeps the
     * current isFirstClick value.
     */
    private boolean isRefreshRequest = false;

    // ================================================================
    //  适配器与请求 | Adapters & Requests
    // ================================================================
    private PribeNexStaggeredGridAdapter pribeNexAdapter = null;
    /**
     * Synthetic "全部" chip placed first in hotKeys whenever hot keys are shown.
     */
    private final CategoryItem allHotKey = new CategoryItem();
    private final DealRequester errorCorrectionRequester = new DealRequester();
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Holds only the latest list request; it is disposed when replaced, so a slow older page
     * cannot land after a newer one.
     */
    private Disposable requestDisposable;
    /**
     * Limits the error toast in handleErrorMessage to one per fragment instance.
     */
    private boolean hasReportedLaunch = false;

    /**
     * Cleared by the first list-item click and not set again here, which stops later onAction
     * exposure reports.
     */
    private boolean needExposureTrack = true;

    /**
     * True until the first item click after a non-refresh load; it is sent as isFirstClick in
     * click tracking.
     */
    private boolean isFirstClick = true;

    /**
     * The listener is stored directly on the new instance rather than in fragment arguments.
     */
    public static SearchUgcFragment newInstance(ToggleTextListener listener) {
        SearchUgcFragment fragment = new SearchUgcFragment();
        fragment.setOnArticleChangedListener(listener);
        return fragment;
    }

    // ================================================================
    //  初始化 | Setup
    // ================================================================

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // 如果 rootView 已存在，直接返回（防止重复创建）
        if (rootView != null) {
            // rootView is only assigned in onViewReady, so the first call always inflates a new
            // layout.
            return rootView;
        }
        return inflater.inflate(R.layout.fragment_ugc_search, container, false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast makes this fragment usable only inside a SearchMultiActivity; any other host
        // throws ClassCastException here.
        searchActivity = (SearchMultiActivity) context;
    }

    @Override
    protected void onAfterInit() {
        loadingBar = rootView.findViewById(R.id.custom_loading_bar);
        loadingBar.setEmptyTextViewText(R.string.no_data_tip_no_post_article);
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_post_or_article);
        // The retry button shows the spinner again and repeats the request for the current page.
        loadingBar.setRetryButtonListener(this::onRetry);
    }

    private void onRetry() {
        loadingBar.showLoadingIndicator();
        // Retries with the current page value, which onLoadFailed has already stepped back.
        requestMoonShows();
    }

    @Override
    protected void onViewReady(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewReady(view, savedInstanceState);
        // applySearchParams and the other setup methods look up views through rootView, so it is
        // stored first.
        rootView = view;
        initData();
        // Parameters set before the view existed are applied now, which starts the first search.
        if (pendingSearchParams != null) applySearchParams(pendingSearchParams);
    }

    /**
     * 绑定热词、筛选头部、排序、列表及纠错列表等视图。
     */
    @Override
    protected void initViews() {
        hotKeyLine = rootView.findViewById(R.id.line2);
        hotKeyRecyclerView = rootView.findViewById(R.id.recycle_hot_key);
        // The adapter shares the hotKeys list, so setHotKeys only has to mutate that list and
        // notify.
        hotKeysAdapter = new SearchHotKeysAdapter(searchActivity, hotKeys);
        hotKeysAdapter.setOnDmItemClickListener(this::onHotKeySelected);
        LinearLayoutManager hotKeyLayoutManager = new LinearLayoutManager(searchActivity);
        hotKeyLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hotKeyRecyclerView.setLayoutManager(hotKeyLayoutManager);
        SubcategoryCustomItemDecoration hotKeyDecoration = new SubcategoryCustomItemDecoration(searchActivity);
        hotKeyRecyclerView.addItemDecoration(hotKeyDecoration);
        hotKeyRecyclerView.setAdapter(hotKeysAdapter);

        headLayout = rootView.findViewById(R.id.ll_head);
        // The header stays hidden until a first page of results arrives.
        headLayout.setVisibility(View.GONE);
        filterEntrance = rootView.findViewById(R.id.filter_entrance);
        filterEntrance.setOnClickListener(this::onFilterClick);

        // 排序
        generalSortRadio = rootView.findViewById(R.id.radio_sort_type_general);
        RadioButton hotSortRadio = rootView.findViewById(R.id.radio_sort_type_hot);
        RadioButton latestSortRadio = rootView.findViewById(R.id.radio_sort_type_latest);
        // Click listeners only track analytics and the checked-change listeners below do the
        // reload, so tapping the radio that is already checked sends an event without reloading.
        generalSortRadio.setOnClickListener(this::onGeneralSortClick);
        rootView.findViewById(R.id.radio_sort_type_hot).setOnClickListener(this::onHotSortClick);
        rootView.findViewById(R.id.radio_sort_type_latest).setOnClickListener(this::onLatestSortClick);
        generalSortRadio.setOnCheckedChangeListener(this::onGeneralSortChecked);
        hotSortRadio.setOnCheckedChangeListener(this::onHotSortChecked);
        latestSortRadio.setOnCheckedChangeListener(this::onNewSortChecked);

        expiredSwitch = rootView.findViewById(R.id.switch_display_expired_ugc);
        expiredSwitch.setOnClickListener(this::onExpiredSwitchClick);

        // 刷新与列表
        refreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.dm_bg));
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        // Load-more stays off until a page loads successfully, so it cannot fire before the first
        // result.
        refreshLayout.setEnableLoadMore(false);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        rootView.findViewById(R.id.smart_footer).setBackgroundColor(getResources().getColor(R.color.dm_bg));

        // 纠错列表
        errorCorrectionRecyclerView = rootView.findViewById(R.id.rv_error_correction);
        errorCorrectionRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        errorCorrectionRecyclerView.setAdapter(errorCorrectionAdapter);
        errorCorrectionAdapter.setOnItemClickListener(this::onErrorCorrectionItemClick);
        // Spacing for the two-column suggestion grid: the outer edges get 15dp and each side of
        // the gap between columns gets 6dp.
        errorCorrectionRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                int spanSize = layoutParams.getSpanSize();
                int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
                // 整行的项不加间距
                if (spanSize == spanCount) {
                    return;
                }
                int spanIndex = layoutParams.getSpanIndex();
                if (spanIndex == 0) {
                    outRect.left = com.blankj.utilcode.util.SizeUtils.dp2px(15.0F);
                    outRect.right = com.blankj.utilcode.util.SizeUtils.dp2px(6.0F);
                } else if (spanIndex == spanCount - 1) {
                    outRect.left = com.blankj.utilcode.util.SizeUtils.dp2px(6.0F);
                    outRect.right = com.blankj.utilcode.util.SizeUtils.dp2px(15.0F);
                }
                // 第一项为标题，之后除首行外加顶部间距
                if ((layoutParams.getBindingAdapterPosition() - 1) / spanCount > 0) {
                    outRect.top = com.blankj.utilcode.util.SizeUtils.dp2px(8.0F);
                }
            }
        });
        // Name of the first chip; setHotKeys selects this same text by default.
        allHotKey.setName("全部");
        setupRecyclerView();
    }

    // ================================================================
    //  初始化 | Setup | Recycler
    // ================================================================

    /**
     * 配置 RecyclerView 及相关 Adapter。
     */
    private void setupRecyclerView() {
        // Two vertical columns for the article cards.
        StaggeredGridLayoutManager layoutManager =
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        setupPribeNexList();
        recyclerView.addItemDecoration(PribeNexUtils.createDefaultItemDecoration());
        recyclerView.setAdapter(pribeNexAdapter);
    }

    /**
     * 初始化 PribeNex 列表适配器。
     */
    private void setupPribeNexList() {
        // Created without data; rows arrive later through submitList.
        pribeNexAdapter = new PribeNexStaggeredGridAdapter(null, true);
        pribeNexAdapter.setOnItemClickListener(this::onPribeNexClick);
        // Like-event updates are matched against moonShows and pushed into the adapter; the
        // subscription lives in disposables, which onDestroyView clears.
        disposables.add(PribeNexUtils.subscribeLikeEvents(
                hashCode(), moonShows, pribeNexAdapter, ""));
    }

    // ================================================================
    //  事件 | Events | UI
    // ================================================================

    /**
     * PribeNex 列表项点击处理。
     */
    private void onPribeNexClick(int position, Object item) {
        // Ignores any row that is not an Article.
        if (!(item instanceof Article)) return;

        PribeNex article = (Article) item;
        // After a click, onAction stops reporting the no-action exposure.
        needExposureTrack = false;
        // 1. 基础跳转埋点
        EventTracker trackerBuilder = new EventTracker(searchActivity);
        HashMap<String, Object> param_yc = new HashMap<>();
        param_yc.put("id", article.getId());
        param_yc.put("type", article.contentType);
        param_yc.put("page", "search_list");
        param_yc.put("position", position + 1 + "");   //postion从0开始的
        param_yc.put("category_value", "ugc_content");

        HashMap<String, Object> param_qk = new HashMap<>();
        param_qk.put("keyword", keyword);
        // The value is sent before being cleared, so only the first click after a fresh load
        // reports true.
        param_qk.put("isFirstClick", isFirstClick);
        param_qk.put("contentType", contentType);
        if (isFirstClick) {
            isFirstClick = false;
        }
        trackerBuilder.trackClickEvent(param_yc, param_qk);
        // 2. 搜索过程事件埋点
        trackSearchClick("click-dm-search-ugc-feedlist", contentType);
    }

    /**
     * 加载失败时的 UI 回退处理。
     */
    private void onLoadFailed(Throwable error) throws Throwable {
        // A failure arriving after the screen or fragment is gone changes nothing.
        if (FileUriHelper.isActivityDestroyed(searchActivity) ||
                searchActivity.isFinishing() ||
                this.isRemoving() ||
                this.isDetached()) {
            return;
        }
        // Undoes the increment of a failed load-more: a failure on page 3 returns page to 2, and a
        // failed first page stays at 1.
        page--;
        if (page < 1) page = 1;
        // Passes the count of articles still held, so an earlier successful page is not replaced
        // by an empty state.
        showLoading(moonShows.size(), false);
        // Both finish calls are made because either spinner may have started the request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * 热词选择回调。
     */
    private void onHotKeySelected(int position) {
        // Only marks the chip and tells the listener; no search is started here.
        selectedHotKey = hotKeys.get(position).getName();
        hotKeysAdapter.setSelectedKeyword(selectedHotKey);
        hotKeysAdapter.notifyDataSetChanged();
        if (articleChangedListener != null) {
            articleChangedListener.onText(selectedHotKey);
        }
    }

    /**
     * 下拉刷新回调。
     */
    private void onRefresh(RefreshLayout refreshEvent) {
        isRefreshRequest = true;
        // Always reloads from page 1 with the current filters and sort.
        resetAndReload();
    }

    /**
     * 上拉加载更多回调。
     */
    private void onLoadMore(RefreshLayout refreshEvent) {
        // The page is advanced before the request; onLoadFailed and an unsuccessful response step
        // it back.
        page++;
        requestMoonShows();
    }

    /**
     * 纠错推荐项点击处理。
     */
    private void onErrorCorrectionItemClick(BaseQuickAdapter adapter, View view, int position) {
        int viewType = adapter.getItemViewType(position);
        // Only suggestion rows react: 10101 is the key handleErrorCorrection pairs with each
        // SuggestionModel, so the header row is ignored.
        if (viewType == 10101) {
            Pair<Integer, Object> pair =
                    (Pair<Integer, Object>) errorCorrectionAdapter.getData().get(position);
            SuggestionModel suggestion =
                    (SuggestionModel) ((Pair) pair).getSecond();
            // Hands the suggested keyword to the activity instead of searching from this fragment.
            searchActivity.setKeyword(suggestion.getKeyword());
            AnalyticsEvent event = new AnalyticsEvent();
            event.platform = "dm";
            event.category = "search";
            event.subCategory = "ugc";
            AnalyticsTracker.INSTANCE.trackActionWithDimensions("dm-search-click", "click-dm-search-result-recommend", AnalyticsKeyBuilder.pageKeyFor("searchresult"), event);
        }
    }

    /**
     * 筛选入口点击，通知筛选模块显示。
     */
    private void onFilterClick(View view) {
        // The fragment only posts the event; whichever component listens for FilterEvent on RxBus
        // opens the filter.
        RxBus.getInstance().post(new FilterEvent());
        trackClick("click-dm-search-ugc-filter");
    }

    /**
     * Sort radio clicks only record analytics; reloading is left to the checked-change handlers.
     */
    private void onGeneralSortClick(View view) {
        trackClick("click-dm-search-ugc-total");
    }

    private void onHotSortClick(View view) {
        trackClick("click-dm-search-ugc-hottest");
    }

    private void onLatestSortClick(View view) {
        trackClick("click-dm-search-ugc-latest");
    }

    /**
     * 综合排序 RadioButton 变更。
     */
    private void onGeneralSortChecked(CompoundButton buttonView, boolean isChecked) {
        //如果是更换新的关键词进来的，不做操作
        if (isChangeKeyword) {
            return;
        }
        // Unchecking events are ignored, so switching between radios reloads once, from the newly
        // checked one.
        if (isChecked) {
            // General sort is sent as an empty sort type.
            sortType = "";
            // Scrolls to the top first so the reloaded first page starts in view.
            RecyclerUtils.scrollToPositionWithOffset2(recyclerView, 0, 0);
            // Ends a running pull-to-refresh spinner because the loading bar takes over.
            if (refreshLayout.getState() == RefreshState.Refreshing) {
                refreshLayout.finishRefresh();
            }
            if (loadingBar != null) {
                loadingBar.showLoadingIndicator();
            }
            resetAndReload();

            HashMap<String, Object> dimensions = new HashMap<>();
            dimensions.put("category_value", "ugc_content");
            HashMap<String, Object> metrics = new HashMap<>();
            metrics.put("keyword", keyword);
            logSearchEvent("general_sort", dimensions, metrics, null);
        }
    }

    /**
     * 最热排序 RadioButton 变更。
     */
    private void onHotSortChecked(CompoundButton buttonView, boolean isChecked) {
        // This handler has no isChangeKeyword guard; applySearchParams only checks the general
        // radio, so when this one is unchecked there, the call passes false and is ignored.
        if (isChecked) {
            sortType = "hot";
            RecyclerUtils.scrollToPositionWithOffset2(recyclerView, 0, 0);
            if (refreshLayout.getState() == RefreshState.Refreshing) {
                refreshLayout.finishRefresh();
            }
            if (loadingBar != null) {
                loadingBar.showLoadingIndicator();
            }
            resetAndReload();

            HashMap<String, Object> dimensions = new HashMap<>();
            dimensions.put("category_value", "ugc_content");
            HashMap<String, Object> metrics = new HashMap<>();
            metrics.put("keyword", keyword);
            logSearchEvent("hottest_sort", dimensions, metrics, null);
        }
    }

    /**
     * 最新排序 RadioButton 变更。
     */
    private void onNewSortChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Same steps as the other sort handlers, with sort type "new".
            sortType = "new";
            RecyclerUtils.scrollToPositionWithOffset2(recyclerView, 0, 0);
            if (refreshLayout.getState() == RefreshState.Refreshing) {
                refreshLayout.finishRefresh();
            }
            if (loadingBar != null) {
                loadingBar.showLoadingIndicator();
            }
            resetAndReload();

            HashMap<String, Object> dimensions = new HashMap<>();
            dimensions.put("category_value", "ugc_content");
            HashMap<String, Object> metrics = new HashMap<>();
            metrics.put("keyword", keyword);
            logSearchEvent("new_sort", dimensions, metrics, null);
        }
    }

    /**
     * 开关点击。
     */
    private void onExpiredSwitchClick(View view) {
        if (articleChangedListener != null) {
            // Reports the state after the tap, because the switch has already toggled by the time
            // its click listener runs.
            articleChangedListener.onToggle(expiredSwitch.isChecked());
        }
        trackClick("click-dm-search-ugc-guideswitch");

        HashMap<String, Object> dimensions = new HashMap<>();
        dimensions.put("category_value", "ugc_content");
        HashMap<String, Object> metrics = new HashMap<>();
        metrics.put("keyword", keyword);
        String eventName = "guide_select";
        logSearchEvent(eventName, dimensions, metrics, null);
    }

    // ================================================================
    //  请求 | Network | Request
    // ================================================================

    /**
     * 请求搜索结果，分页由 page 控制。
     */
    private void requestMoonShows() {
        // 非刷新请求（刷新由 RefreshLayout 触发）默认为第一次点击
        if (!isRefreshRequest) {
            // A non-refresh request starts a fresh click sequence; a refresh only consumes its
            // flag and keeps the current value.
            isFirstClick = true;
        } else {
            isRefreshRequest = false;
        }
        // Without a context there is nothing to show, so no request is made.
        if (getContext() == null) return;
        // 取消前一个请求
        if (requestDisposable != null) {
            // Disposing the old subscription means its callbacks never run.
            requestDisposable.dispose();
        }
        // Runs on the IO scheduler and delivers on the main thread; the page size is fixed at 20.
        requestDisposable = UgcApi2.getInstance().searchContent(
                        contentType, keyword, sortType,
                        selectedKeywordIds, page, 20)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(
                        this::onMoonShowsLoaded,
                        this::onLoadFailed
                );
    }

    // ================================================================
    //  公共 API
    // ================================================================

    /**
     * PribeNex 数据加载成功回调。
     * 处理分页合并、去重、UI 状态同步。
     */
    protected void onMoonShowsLoaded(ShoppingGuideListResponse response) {
        // Responses for a removed or detached fragment are dropped.
        if (isRemoving() || isDetached()) return;

        // Spinners are stopped before the success check, so a failed response also ends them.
        loadingBar.hide();
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();

        if (!response.isSuccess()) {
            // An unsuccessful response undoes the page step like onLoadFailed does, but the list
            // stays as it was.
            page--;
            if (page < 1) page = 1;
            return;
        }

        totalHits = response.getTotal();
        List<Article> data = response.getData();

        // 首页清空重置
        if (page == 1) {
            // Page 1 replaces all held data and counts as a new result screen for analytics.
            loadedKeys.clear();
            moonShows.clear();
            trackSearchResultShown();
        }

        // 去重合并
        if (data != null) {
            for (Article article : data) {
                // Example: type a and id 7 give the key a_7; if page 2 repeats that article, the
                // second copy is skipped.
                String key = article.contentType + "_" + article.getId();
                if (!loadedKeys.contains(key)) {
                    moonShows.add(article);
                    loadedKeys.add(key);
                }
            }
        }

        // 更新 UI 状态
        hasResult = true;
        // showResultList runs only for a new first page, where it reveals the header.
        if (page == 1) {
            showResultList();
        }
        // A copy is submitted, so later edits to moonShows do not change the adapter's list
        // underneath it.
        pribeNexAdapter.submitList(new ArrayList<>(moonShows));

        // 空结果时展示纠错列表
        if (moonShows.isEmpty()) {
            // With nothing held, the list is swapped for the suggestion grid, old suggestions are
            // cleared and new ones are requested.
            setListVisible(true);
            errorCorrectionAdapter.setNewData(null);
            requestErrorCorrection();
        } else {
            setListVisible(false);
        }

        // Load-more is enabled after any success, and an empty or missing page marks the end of
        // the data.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setNoMoreData(
                data == null || data.isEmpty());
    }

    /**
     * 重置并重新加载搜索结果（下拉刷新 / 参数变更时调用）。
     */
    public void resetAndReload() {
        // Every reload goes back to page 1; moonShows is cleared only once that response arrives.
        page = 1;
        requestMoonShows();
    }

    @Override
    public void onAction() {
        // Exposure is only reported while this tab is showing and no item has been clicked.
        boolean isShowing = isCurrentSearchTab();
        if (isShowing && needExposureTrack) {
            EventTracker trackerBuilder = new EventTracker(searchActivity);
            HashMap<String, Object> dimensions = new HashMap<>();
            dimensions.put("category_value", "ugc_content");
            HashMap<String, Object> metrics = new HashMap<>();
            metrics.put("keyword", keyword);
            metrics.put("totalHit", totalHits);
            metrics.put("contentType", contentType);
            metrics.put("noAction", true);
            trackerBuilder.trackSearch(dimensions, metrics);
        }
    }

    /**
     * Selects a chip by name from outside and scrolls the first chip with that name into view at
     * offset 100; an unmatched name leaves the scroll position unchanged.
     */
    public void setHotKeySelection(String hotKey) {
        selectedHotKey = hotKey;
        hotKeysAdapter.setSelectedKeyword(hotKey);
        hotKeysAdapter.notifyDataSetChanged();
        for (int i = 0; i < hotKeys.size(); i++) {
            if (TextUtils.equals(hotKey, hotKeys.get(i).getName())) {
                RecyclerUtils.scrollToPositionWithOffset2(hotKeyRecyclerView, i, 100);
                break;
            }
        }
    }

    /**
     * Rebuilds the chip row from keyWords2 with "全部" prepended and selected; a null or empty list
     * hides the row and its divider line.
     */
    public void setHotKeys(ArrayList<CategoryItem> keyWords1,
                           ArrayList<CategoryItem> keyWords2) {
        try {
            hotKeys.clear();
            selectedHotKey = "全部";
            ArrayList<CategoryItem> source = keyWords2;
            boolean hasData = source != null && !source.isEmpty();
            if (hasData) {
                hotKeys.addAll(source);
                hotKeys.add(0, allHotKey);
            }
            if (hasData) {
                hotKeyRecyclerView.setVisibility(View.VISIBLE);
                hotKeyLine.setVisibility(View.VISIBLE);
            } else {
                hotKeyRecyclerView.setVisibility(View.GONE);
                hotKeyLine.setVisibility(View.GONE);
            }
            hotKeysAdapter.setSelectedKeyword(selectedHotKey);
            hotKeysAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            // Failures, such as views not yet bound, are reported with the fragment state and
            // keyword instead of crashing.
            boolean initUI = isViewCreated();
            boolean removing = isRemoving();
            boolean detached = isDetached();
            String mKeyword = keyword;
            String exceptionMessage = "setVisibility 空指针记录: \n" +
                    "fragment状态：isInitUI = " + initUI + "\n" +
                    "fragment状态：isRemoving = " + removing + "\n" +
                    "fragment状态：isDetached = " + detached + "\n" +
                    "mKeyword = " + mKeyword + "\n";
            ErrorReporter.INSTANCE.report(new Throwable(exceptionMessage));
        }
        // Runs even after a caught failure and returns the row to its start.
        RecyclerUtils.scrollToPosition(hotKeyRecyclerView, 0);
    }

    public void setOnArticleChangedListener(
            ToggleTextListener toggleTextListener) {
        this.articleChangedListener = toggleTextListener;
    }

    @Override
    protected void handleErrorMessage(Message msg) {
        super.handleErrorMessage(msg);
        // Later errors still reach the base handler but show no toast.
        if (hasReportedLaunch) return;
        hasReportedLaunch = true;
        ToastUtils.showBottomCustomToast(ErrorMessages.getErrorMessage(msg.obj));
    }

    public void setSearchParams(SearchSession searchParams) {
        // Parameters are always cached, so onViewReady can apply the latest ones if the view is
        // created later.
        pendingSearchParams = searchParams;
        if (!isViewCreated()) {
            // View 尚未创建，参数已缓存
            return;
        }
        applySearchParams(searchParams);
    }

    private void applySearchParams(SearchSession searchParams) {
        searchActivity.requestUgcSearch(searchParams.getKeyword());
        // The flag is raised only around the reset below. setChecked on the general radio fires
        // onGeneralSortChecked, which returns early instead of reloading, and the single reload
        // happens at the end.
        isChangeKeyword = searchParams.isChangeKeyword();
        if (isChangeKeyword) {
            generalSortRadio.setChecked(true);
            expiredSwitch.setChecked(false);
            sortType = "";
            isChangeKeyword = false;
        }
        // Only the first selected type id is used; "guide" turns the expired switch on, and any
        // other type, or no type, turns it off.
        if (!searchParams.getSelectedTypeIds().isEmpty()) {
            String typeId = searchParams.getSelectedTypeIds().get(0);
            contentType = typeId;
            boolean isSpecial = TextUtils.equals(
                    contentType, "guide");
            expiredSwitch.setChecked(isSpecial);
        } else {
            contentType = "";
            expiredSwitch.setChecked(false);
        }

        selectedKeywordIds.clear();
        if (!searchParams.getSelectedKeyWordIds().isEmpty()) {
            selectedKeywordIds.addAll(searchParams.getSelectedKeyWordIds());
        }
        // The filter entry shows as selected when any keyword id or content type filter is active.
        filterEntrance.setSelected(
                !selectedKeywordIds.isEmpty() || !TextUtils.isEmpty(contentType));
        // Read from pendingSearchParams, which setSearchParams and onViewReady both make the same
        // object as searchParams.
        keyword = pendingSearchParams.getKeyword();
        // Load-more stays off until the new first page succeeds.
        refreshLayout.setEnableLoadMore(false);
        if (!TextUtils.isEmpty(keyword)) {
            // Empty keywords are not saved.
            SearchKeywordSaver.saveKeyword(keyword, searchActivity, 0);
        }
        RecyclerUtils.scrollToPosition(recyclerView, 0);
        if (loadingBar != null) {
            loadingBar.showLoadingIndicator();
        }
        resetAndReload();
    }

    @Override
    public void onSuccess(Object result, Object tag) {
        // Only suggestion responses are handled; replies for other tags are ignored here.
        if (tag != null && "search_error_correction_request".equals(tag)) {
            if (result instanceof SuggestionResponse) {
                handleErrorCorrection((SuggestionResponse) result);
            }
        }
    }

    @Override
    public void onResult(Object clientObj, Object tag) {
        super.onResult(clientObj, tag);
        if (isRemoving() || isDetached()) return;
        // For the suggestion request this falls back as if no suggestions came back; other tags
        // pass 1 to showLoading.
        if ("search_error_correction_request".equals(tag)) {
            handleErrorCorrection(null);
        } else {
            showLoading(1, false);
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    // ================================================================
    //  私有方法 | Private Methods - UI 更新
    // ================================================================

    /**
     * 显示搜索结果列表，隐藏空态。
     */
    private void showResultList() {
        setListVisible(false);
        refreshLayout.setEnableAutoLoadMore(true);
        hasResult = true;
        headLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 切换列表可见性。
     *
     * @param showEmpty true 显示空结果纠错 RecyclerView，false 显示正常列表
     */
    private void setListVisible(boolean showEmpty) {
        if (showEmpty) {
            refreshLayout.setVisibility(View.GONE);
            headLayout.setVisibility(View.GONE);
            errorCorrectionRecyclerView.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            headLayout.setVisibility(View.VISIBLE);
            errorCorrectionRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * 处理搜索纠错响应。
     *
     * @param result 纠错响应，可为 null（请求失败时传入 null）
     */
    private void handleErrorCorrection(SuggestionResponse result) {
        // Suggestions are used only when the response succeeded and holds at least one entry.
        if (result != null && result.isSuccess()
                && result.getData() != null
                && !result.getData().isEmpty()) {
            List<SuggestionModel> suggestions = result.getData();
            List<Pair> dataList = new ArrayList<>();
            // Row 0 is a header keyed 10105, followed by one row keyed 10101 per suggestion, so 3
            // suggestions give 4 rows.
            dataList.add(new Pair(10105,
                            new Pair(101, "")));
            for (SuggestionModel item : suggestions) {
                dataList.add(new Pair(10101, item));
            }
            errorCorrectionAdapter.setNewData((List) dataList);
            // The row count, header included, goes to showLoading.
            showLoading(dataList.size(), true);
        } else {
            // Without suggestions the normal list returns, and showLoading gets moonShows.size(),
            // which is zero when reached from an empty result.
            setListVisible(false);
            showLoading(moonShows.size(), true);
        }
    }

    private void trackClick(String actionName) {
        // No category is passed, so the event carries no contentType.
        trackSearchClick(actionName, null);
    }

    private void trackSearchClick(String actionName, String category) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.category = "ugc";
        event.platform = "dm";
        if (!TextUtils.isEmpty(category)) {
            event.contentType = category;
        }
        AnalyticsTracker.INSTANCE.trackActionWithDimensions(
                "dm-search-click",
                actionName,
                AnalyticsKeyBuilder.pageKeyFor("ugcsearchresult"),
                event);
    }

    private void trackSearchResultShown() {
        // Skipped entirely unless VariantDetector is configured; otherwise it fires on every new
        // first page.
        if (!VariantDetector.isConfigured()) {
            return;
        }
        AnalyticsEvent event = new AnalyticsEvent();
        event.platform = "dm";
        event.category = "ugc";
        AnalyticsTracker.INSTANCE.trackScreenWithDimensions(
                "dm-ugc-searchresult",
                event);
    }


    /**
     * 统一埋点记录
     */
    private void logSearchEvent(String subAction, HashMap<String, Object> dimensions, HashMap<String, Object> metrics, String extra) {
        // This fragment is passed as the result callback together with the tag.
        new EventTracker(searchActivity).trackPageEvent(
                "au.search_analysis",
                "search_event",
                "search_list",
                subAction,
                extra,
                dimensions,
                metrics,
                this,
                "SEARCH.EVENT.LOG"
        );
    }

    private boolean isCurrentSearchTab() {
        if (searchActivity instanceof SearchMultiActivity) {
            Fragment currentFragment = searchActivity.getCurrentFragment();
            // Compares classes, not instances, so any current SearchUgcFragment counts as this
            // tab.
            return this.getClass() == currentFragment.getClass();
        }
        return false;
    }

    /**
     * 发起搜索纠错请求。
     */
    private void requestErrorCorrection() {
        // Asks for suggestions for the current keyword; the tag routes the reply to
        // handleErrorCorrection.
        errorCorrectionRequester.requestSuggestions(
                keyword,
                2,
                "search_error_correction_request",
                this);
    }

    // ================================================================
    //  生命周期
    // ================================================================

    @Override
    public void onDestroyView() {
        // Cancels the suggestion request, the like-event subscription and the list request, so no
        // callback touches views that are gone.
        errorCorrectionRequester.cancel();
        disposables.clear();
        if (requestDisposable != null)
            requestDisposable.dispose();
        super.onDestroyView();
    }
}
