/*
 * Shows shopping-guide article search results for a keyword and falls back to keyword suggestions
 * when nothing matches. setKeyword or onViewReady calls doSearch, which starts over at page 1
 * through loadGuide. loadGuide fetches 20 articles per page on the io scheduler and delivers them
 * to onGuideDataLoaded on the main thread. That method stages them in pageItems, and appendResults
 * merges them into guideItems, removing duplicates by content type and id, before advancing
 * pageIndex. When the merged list is empty, a suggestion request goes through DealRequester and
 * returns via dispatchToUi or onError, which fill the two-column suggestion grid. Click and
 * exposure analytics share the firstClick and exposureTracked flags across these paths.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mb.library.ui.activity.BaseSimpleForSearchFragment;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.adapter.FooterLoadingSubAdapter;
import com.mb.library.ui.widget.LoadingDialog;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dataengine.search.model.SuggestionModel;
import com.draleren.expressnews.dataengine.ugc.UgcApi2;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.search.adapter.SearchGuideV2Adapter;
import com.draleren.expressnews.search.adapter.SearchNoResultErrorCorrectionAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.ui.ActionCallback;
import app.ui.FooterStyle;
import ui.callback.ActionListener;

import apilog.EventTracker;

import app.glide.VariantDetector;

import app.util2.ErrorMessages;
import app.util2.RecyclerUtils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.alibaba.android.vlayout.layout.DefaultLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import kotlin.Pair;

import io.reactivex.rxjava3.disposables.Disposable;

import mainthread.MainSchedulers;
import schedulers.IoSchedulers;

import requester.DealRequester;
import suggestion.SuggestionResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

import app.norvalix.ShoppingGuideListResponse;

/**
 * The fragment is passed as the callback both for the suggestion request (dispatchToUi, onError)
 * and for the footer adapter's load-more trigger.
 */
public class SearchGuideV2Fragment extends BaseSimpleForSearchFragment implements ActionCallback, ActionListener {

    private View rootView;
    private RecyclerView recyclerView;
    private RecyclerView errorCorrectionRecyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Never null: setKeyword maps a null or empty key to "".
     */
    private String keyword = "";
    private FooterLoadingSubAdapter footerAdapter;
    private SearchGuideV2Adapter guideAdapter;
    /**
     * Holds the latest response, read by onAction for totalHit; while it is still null, onAction
     * reports 0 hits.
     */
    private ShoppingGuideListResponse searchResponse; // 用于exposure
    private SearchMultiActivity searchActivity;
    /**
     * Final, so the same suggestion adapter is reused whenever the view is rebuilt.
     */
    private final SearchNoResultErrorCorrectionAdapter errorCorrectionAdapter = new SearchNoResultErrorCorrectionAdapter();
    /**
     * Page number sent with the next request; 1 means the next response replaces the list, and
     * appendResults increments it after every delivered response.
     */
    private int pageIndex = 1;
    private boolean hasMore = true;
    /**
     * All articles shown so far, in arrival order, without duplicates.
     */
    private final ArrayList<Article> guideItems = new ArrayList<>();
    /**
     * Staging list for the latest response only; appendResults empties it once it has been merged.
     */
    private final ArrayList<Article> pageItems = new ArrayList<>();
    /**
     * Keys of the form contentType_id for every article already in guideItems, used to drop
     * repeats that appear on later pages.
     */
    private final LinkedHashSet<String> shownItemKeys = new LinkedHashSet<>();
    /**
     * Set by pull-to-refresh so the next loadGuide call leaves firstClick as it is.
     */
    private boolean refreshPending = false;
    private boolean firstClick = true; // 是否为本次搜索后第一次点击列表中的文章（埋点数据用）

    // 是否需要埋点曝光相关，Fragment创建时默认true，点击列表项后置false
    private boolean exposureTracked = true;

    private final DealRequester requestManager = new DealRequester();
    private final io.reactivex.rxjava3.disposables.CompositeDisposable disposables = new io.reactivex.rxjava3.disposables.CompositeDisposable();
    /**
     * Once set, nothing in this class clears it, so only the first failure shows a toast.
     */
    private boolean errorReported = false;

    public static SearchGuideV2Fragment newInstance() {
        return new SearchGuideV2Fragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is only assigned in onViewReady, so the first creation always inflates a new
        // layout.
        if (rootView != null) {
            return rootView; // 复用已创建的View
        }
        return inflater.inflate(R.layout.fragment_guide_search_v2, container, false);
    }

    @Override
    protected void onViewReady(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewReady(view, savedInstanceState);
        // Stored before initData because initListeners looks up every view through rootView.
        rootView = view;

        loadingBar = view.findViewById(R.id.custom_loading_bar);
        loadingBar.setBackgroundColor(getResources().getColor(R.color.white));

        // initData runs initListeners, which binds the list and its adapters (as the deal and ugc
        // pages do); initViews alone left them unset.
        initData();

        // 已有关键词时触发搜索请求
        if (!TextUtils.isEmpty(keyword)) {
            doSearch();
        }
    }

    @Override
    protected void showLoadingDialog() {
        // Uses the activity captured in onAttach as the dialog's context.
        loadingDialog = LoadingDialog.create(searchActivity);
        loadingDialog.setMessage("loading...");
    }

    // 无点击行为时上报搜索结果曝光
    @Override
    public void onAction() {
        // Reports nothing when another tab is showing, or once a list item has been clicked since
        // this fragment was created.
        if (!isCurrentFragment() || !exposureTracked) {
            return;
        }

        EventTracker tracker = new EventTracker(searchActivity);
        HashMap<String, Object> eventInfo = new HashMap<>();
        eventInfo.put("category_value", "instruction");
        HashMap<String, Object> actionInfo = new HashMap<>();
        actionInfo.put("keyword", keyword);
        if (searchResponse == null) {
            actionInfo.put("totalHit", 0);
        } else {
            actionInfo.put("totalHit", searchResponse.getTotal());
        }
        actionInfo.put("noAction", true);
        tracker.trackSearch(eventInfo, actionInfo);
    }

    @Override
    protected void initListeners() {
        refreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshListener(this::onRefreshLoad);
        recyclerView = rootView.findViewById(R.id.recycler_view);

        errorCorrectionRecyclerView = rootView.findViewById(R.id.rv_error_correction);
        // Two columns; a header row spans both and is excluded from spacing below.
        errorCorrectionRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        errorCorrectionRecyclerView.setAdapter(errorCorrectionAdapter);
        errorCorrectionAdapter.setOnItemClickListener(this::onErrorItemClick);
        errorCorrectionRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                ViewGroup.LayoutParams params = view.getLayoutParams();
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) params;
                //header和footer什么都不做
                if (layoutParams.getSpanSize() == ((GridLayoutManager) parent.getLayoutManager()).getSpanCount()) {
                    return;
                }

                //设置左右的间距
                if (layoutParams.getSpanIndex() == 0) {
                    outRect.left = SizeUtils.dp2px(15.0F);
                    outRect.right = SizeUtils.dp2px(6.0F);
                } else if (layoutParams.getSpanIndex() == ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() - 1) {
                    outRect.left = SizeUtils.dp2px(6.0F);
                    outRect.right = SizeUtils.dp2px(15.0F);
                }

                // Row number after the header at position 0: positions 1 and 2 give 0/2 and 1/2,
                // both 0, so no top gap; positions 3 and 4 give row 1 and an 8dp top gap.
                int adapterPosition = (layoutParams.getBindingAdapterPosition() - 1) / ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
                if (adapterPosition > 0) {
                    outRect.top = SizeUtils.dp2px(8.0F);
                }
            }
        });

        // Must run after recyclerView is assigned above.
        initAdapters();
    }

    @Override
    protected void handleErrorMessage(Message msg) {
        super.handleErrorMessage(msg);

        // The full-page error view appears only when nothing has been shown yet; a failed later
        // page keeps the existing list visible.
        if (pageIndex == 1 && guideItems.isEmpty()) {
            if (loadingBar != null) {
                loadingBar.showError(R.drawable.icon_not_connect,
                        getString(R.string.tips_load_error),
                        getString(R.string.tips_click_to_reload),
                        this::onReloadClick);
            }
        }
        // 错误只提示一次，避免重复Toast
        if (errorReported == false) {
            errorReported = true;
            ToastUtils.showBottomCustomToast(ErrorMessages.getErrorMessage(msg.obj));
        }
        // Stops the pull indicator and allows auto load-more again, so the user can retry by
        // scrolling or pulling.
        refreshLayout.finishRefresh();
        refreshLayout.setEnableAutoLoadMore(true);
    }

    // 处理纠错请求的结果
    @Override
    public void dispatchToUi(Object obj, Object tag) {
        // Results that arrive while the keyword is empty are dropped, and the loading bar is left
        // as it is.
        if (TextUtils.isEmpty(keyword)) {
            // 关键词为空时不处理
            return;
        }

        // The loading bar is hidden for any tag, but only suggestion responses are handled.
        if (SEARCH_ERROR_CORRECTION_REQUEST_TAG.equals(tag) && obj instanceof SuggestionResponse) {
            handleErrorCorrection((SuggestionResponse) obj);
        }

        if (loadingBar != null) loadingBar.hide();
    }

    @Override
    public void onError(Object obj, Object tag) {
        // A null response makes handleErrorCorrection fall back to the list layout and the empty
        // message.
        if (isRemoving() || isDetached()) {
            return;
        }

        if (SEARCH_ERROR_CORRECTION_REQUEST_TAG.equals(tag)) {
            handleErrorCorrection(null);
        }
    }

    public void setKeyword(String key) {
        this.keyword = TextUtils.isEmpty(key) ? "" : key;

        // 视图未创建时只保存关键词
        if (!isViewCreated()) {
            return;
        }

        doSearch();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a SearchMultiActivity; any other activity makes this cast throw.
        searchActivity = (SearchMultiActivity) context;
    }

    @Override
    public void onDestroyView() {
        // Cancels pending suggestion requests and disposes page loads so their callbacks cannot
        // reach views that are being released.
        requestManager.cancelAll();
        disposables.clear();
        super.onDestroyView();
    }

    private void initAdapters() {
        // 主列表布局等公共元素，子布局再由各子适配器设置
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(searchActivity);
        recyclerView.setLayoutManager(layoutManager);

        final DelegateAdapter adapter = new DmDelegateAdapter(layoutManager, false, getClass().getSimpleName());
        recyclerView.setAdapter(adapter);

        final LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();

        // Adapter order is screen order: guide rows first, the loading footer last.
        addGuideAdapter(adapters);

        DefaultLayoutHelper defaultHelper = new DefaultLayoutHelper();
        // The footer holds a single row.
        footerAdapter = new FooterLoadingSubAdapter(searchActivity, defaultHelper, 1);
        footerAdapter.setLoadCallback(this);
        adapters.add(footerAdapter);

        adapter.setAdapters(adapters);
    }

    private void addGuideAdapter(LinkedList<DelegateAdapter.Adapter> adapters){
        LinearLayoutHelper helper = new LinearLayoutHelper();
        guideAdapter = new SearchGuideV2Adapter(searchActivity, helper);
        adapters.add(guideAdapter);
        guideAdapter.setOnItemClickListener(this::onGuideItemClick);
    }

    private void onGuideItemClick(int position, Object item) {
        // Recorded before the type check, so a click counts even if the item is not an Article.
        trackSearchClick("click-dm-search-guide-feedlist");
        if (!(item instanceof Article)) return;
        Article guide = (Article) item;
        // From now on onAction skips its no-action exposure report.
        exposureTracked = false;

        EventTracker tracker = new EventTracker(searchActivity);
        HashMap<String, Object> objInfo = new HashMap<>();
        objInfo.put("id", guide.getId());
        objInfo.put("type", guide.contentType);
        objInfo.put("page", "search_list");
        // Reported 1-based: adapter position 0 is sent as "1".
        objInfo.put("position", String.valueOf(position + 1));
        objInfo.put("category_value", "instruction");
        HashMap<String, Object> actionInfo = new HashMap<>();
        actionInfo.put("keyword", keyword);
        actionInfo.put("isFirstClick", firstClick);
        actionInfo.put("contentType", "guide");
        // The first click after a search or page load reports true; later clicks report false
        // until loadGuide resets the flag.
        if (firstClick == true) {
            firstClick = false;
        }
        tracker.trackClickEvent(objInfo, actionInfo);
    }

    private void onRefreshLoad(RefreshLayout e) {
        // Marks this load as a refresh, so loadGuide keeps the current firstClick value.
        refreshPending = true;
        reloadFromFirstPage();
    }

    private void doSearch() {
        if (!TextUtils.isEmpty(keyword)) {
            SearchKeywordSaver.saveKeyword(keyword, searchActivity, 0);
        }
        RecyclerUtils.scrollToPosition(recyclerView, 0);
        if (loadingBar != null) loadingBar.showLoadingIndicator();

        // Disposes loads still in flight so a response for the previous keyword cannot be appended
        // to the new search.
        disposables.clear();
        reloadFromFirstPage();
    }

    private void reloadFromFirstPage() {
        pageIndex = 1;
        loadGuide();
    }

    @Override
    public void onLoadMore() {
        // Posted to the handler, so the load starts on a later pass of the main loop rather than
        // inside the footer's callback.
        handler.post(this::loadGuide);
    }

    private void loadGuide() {
        // Every load except a pull-to-refresh, including later pages, re-arms firstClick; a
        // refresh only consumes the pending flag.
        if (refreshPending == false) {
            firstClick = true;
        } else {
            refreshPending = false;
        }

        // Results are fetched on the io scheduler and delivered on the main thread; the
        // subscription is kept so onDestroyView can dispose it with the view, and a failed load
        // finishes the indicators and reports the error, leaving the list as it was.
        Disposable disposable = UgcApi2.getInstance().searchContent("guide", keyword, "", null, pageIndex, 20)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(this::onGuideDataLoaded, this::onGuideLoadFailed);
        disposables.add(disposable);
    }

    private void onGuideLoadFailed(Throwable throwable) {
        // Hides the loading bar and the load-more spinner, then lets handleErrorMessage show the
        // error page or toast and finish the refresh.
        throwable.printStackTrace();
        if (loadingBar != null) loadingBar.hide();
        refreshLayout.finishLoadMore();
        Message msg = Message.obtain();
        msg.obj = throwable;
        handleErrorMessage(msg);
    }

    private void onGuideDataLoaded(ShoppingGuideListResponse response) throws Throwable {
        searchResponse = response;
        // An unsuccessful response leaves pageItems empty, so appendResults treats it as a page
        // with no new items.
        if (searchResponse.isSuccess()) {
            pageItems.clear();
            List<Article> list = searchResponse.getData();
            if (list != null && !list.isEmpty()) {
                pageItems.addAll(list);
            }
        }
        if (loadingBar != null) loadingBar.hide();
        appendResults();
        showLoading(guideItems.size(), true);

        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    private void appendResults() {
        // The footer is hidden when the page has fewer than 10 items or nothing has been merged
        // yet. For example, a page of 7 items is hidden here, but because it is non-empty, the
        // block further down shows the footer again.
        if (pageItems.isEmpty() || pageItems.size() < 10 || guideItems.size() == 0) {
            footerAdapter.setLoadMore(hasMore);
            footerAdapter.hide();
            footerAdapter.notifyDataSetChanged();
        }

        // On page 1, the keys and list are cleared so a new search replaces the old results, and
        // the guide exposure screen event fires once per first-page response.
        if (pageIndex == 1) {
            shownItemKeys.clear();
            resetHasMore();
            guideItems.clear();

            // 引导图结果曝光埋点
            trackGuideExposure();
        }

        // Count taken before the merge, used below to notify only the newly added rows.
        int itemCount = guideAdapter.getItemCount();
        // 按类型和id去重处理Feed流数据
        for (Article guide : pageItems) {
            // An article of type T with id 5 gives the key "T_5"; if the same key arrives on a
            // later page, that article is skipped.
            String key = guide.contentType + "_" + guide.getId();
            if (!shownItemKeys.contains(key)) {
                guideItems.add(guide);
                shownItemKeys.add(key);
            }
        }
        guideAdapter.setData(guideItems);
        guideAdapter.show();
        // Page 1 is redrawn in full through showEmptyState; later pages use the incremental
        // notifications.
        if (pageIndex == 1) {
            showEmptyState();
        } else {
            // This count is read before this page was merged, so the inserted range covers the
            // new rows and the previous last row is refreshed.
            guideAdapter.notifyItemChanged(itemCount - 1);
            guideAdapter.notifyItemRangeInserted(itemCount, guideAdapter.getItemCount() - itemCount);
        }
        // find more
        if (pageItems.size() > 0) {
            hasMore = true;
            FooterStyle footerStyle = new FooterStyle();
            footerStyle.footerInfo = SharedSettings.isChannelEn() ? "加载中..." : "Loading";
            footerStyle.mode = 2;
            footerAdapter.setFooterData(footerStyle);
            footerAdapter.setLoadMore(hasMore);
            footerAdapter.show();
            footerAdapter.notifyDataSetChanged();
        } else {
            hasMore = false;
            footerAdapter.setLoadMore(false);
            footerAdapter.hide();
            footerAdapter.notifyDataSetChanged();
        }

        // 处理无结果时的错误纠正
        if (guideItems.isEmpty()) {
            // 无结果不显示列表
            footerAdapter.setLoadMore(hasMore);
            footerAdapter.hide();
            footerAdapter.notifyDataSetChanged();
            setContentVisible(true);
            errorCorrectionAdapter.setNewData(null);
            // 请求无效词纠正
            requestErrorCorrection();
        } else {
            setContentVisible(false);
        }

        // 处理无错误纠正的兜底信息
        if (pageIndex == 1 && guideItems.isEmpty() && loadingBar != null) {
            loadingBar.showEmptyWithAction(R.drawable.icon_no_data_article, getString(R.string.article_empty), "", null);
        }

        // clear pageItems
        pageItems.clear();
        // Advanced after every delivered response, so the next onLoadMore asks for the following
        // page.
        pageIndex++;
        dismissLoadingDialog();
        refreshLayout.finishRefresh();
    }

    // 触发界面显示状态的切换
    private void setContentVisible(boolean isShowError) {
        // true shows the suggestion grid in place of the refreshable list; false does the reverse.
        if (isShowError) {
            refreshLayout.setVisibility(View.GONE);
            errorCorrectionRecyclerView.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            errorCorrectionRecyclerView.setVisibility(View.GONE);
        }
    }

    private void onReloadClick(View v) {
        if (loadingBar != null) {
            loadingBar.showLoadingIndicator();
        }
        // Reloads page 1 for the current keyword without clearing the visible list first.
        reloadFromFirstPage();
    }

    private void showEmptyState() {
        // 刷新UI

        setContentVisible(false);
        refreshLayout.setEnableAutoLoadMore(true);

        guideAdapter.show();
        guideAdapter.notifyDataSetChanged();
    }

    private void onErrorItemClick(BaseQuickAdapter adapter, View view, int position) {
        final int itemViewType = adapter.getItemViewType(position);
        // Only rows of view type 10101 respond; their data is a Pair, built in
        // handleErrorCorrection, that carries a SuggestionModel as its second value.
        if (itemViewType == 10101) {
            Object data = errorCorrectionAdapter.getData().get(position);
            Pair<Integer, SuggestionModel> pair = (Pair<Integer, SuggestionModel>) data;
            SuggestionModel model = pair.getSecond();
            // Passes the suggested keyword to the host activity.
            searchActivity.setKeyword(model.getKeyword());

            AnalyticsEvent event = new AnalyticsEvent();
            event.source = "dm";
            event.category = "search";
            event.tab = "guide";
            AnalyticsTracker.instance.trackActionWithDimensions(
                    "dm-search-click",
                    "click-dm-search-result-recommend",
                    AnalyticsKeyBuilder.pageKeyFor("searchresult"),
                    event
            );
        }
    }

    private void trackSearchClick(String action) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.category = "ugc";
        event.source = "dm";
        AnalyticsTracker.instance.trackActionWithDimensions(
                "dm-search-click",
                action,
                AnalyticsKeyBuilder.pageKeyFor("guidesearchresult"),
                event
        );
    }

    private void trackGuideExposure() {
        // The screen event is sent only when VariantDetector reports it is configured.
        if (VariantDetector.isConfigured()) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.source = "dm";
            event.category = "guide";
            AnalyticsTracker.instance.trackScreenWithDimensions("dm-guide-searchresult", event);
        }
    }

    private void handleErrorCorrection(SuggestionResponse response) {
        // A missing, failed or empty result restores the list layout and shows the empty message
        // instead of the grid.
        if (response == null ||
                !response.isSuccess() ||
                response.getData() == null ||
                response.getData().isEmpty()) {
            setContentVisible(false);

            if (loadingBar != null) {
                loadingBar.showEmptyWithAction(R.drawable.icon_no_data_article, getString(R.string.article_empty), "", null);
            }

            return;
        }

        List<SuggestionModel> list = response.getData();
        List<Pair<Integer, ?>> data = new ArrayList<>();

        // 无搜索结果
        data.add(new Pair<>(10105,
                new Pair<>(101, "")));

        for (SuggestionModel model : list) {
            data.add(new Pair<>(10101, model));
        }
        // Raw cast because the pairs list is typed differently from the adapter's data list.
        errorCorrectionAdapter.setNewData((List) data);
    }

    private void requestErrorCorrection() {
        // The result comes back through dispatchToUi, or onError on failure, carrying this tag.
        requestManager.requestSuggestions(keyword, 3, SEARCH_ERROR_CORRECTION_REQUEST_TAG, this);
    }

    private void resetHasMore() {
        hasMore = true;
    }

    private boolean isCurrentFragment() {
        // Compares classes, so any instance of this fragment class counts as the current page.
        return searchActivity instanceof SearchMultiActivity &&
                getClass() == searchActivity.getCurrentFragment().getClass();
    }

    /**
     * Tag that links suggestion responses in dispatchToUi and onError to requestErrorCorrection.
     */
    private static final String SEARCH_ERROR_CORRECTION_REQUEST_TAG = "search_error_correction_request";
}
