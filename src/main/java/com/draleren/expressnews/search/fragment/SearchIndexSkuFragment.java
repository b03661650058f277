/*
 * Builds the page shown before a product search: one RecyclerView stacks a search-history tag
 * cloud, a tab strip and list for product rankings, and a suggestion list. setViewsVisible
 * switches between the history-and-ranking view and the suggestion view. Ranking data arrives
 * through RxJava on an IO thread. It comes either as a zipped pair of a top list and a second
 * list, or as the top list alone when FeatureFlags.enableAnalytics is off. applyRankData copies
 * the data into hotRankList and trendRankList, and refreshChartTabs maps each visible tab to one
 * of those lists through sectionTypes. search() requests suggestions under a time-stamped tag,
 * onSuccess shows only the newest reply, and an empty key reloads history instead. Taps open
 * product or ranking pages through DeepLinkRouter or pass a keyword to SearchIndexActivity, and
 * several of them are reported to analytics.
 */
package com.draleren.expressnews.search.fragment;

import app.toast.ToastUtils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.ProductPageResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.SpApi;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.belvonor.android.databinding.FragmentSearchIndexSkuLayoutBinding;
import com.mb.library.ui.activity.BaseSimpleForSearchFragment;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.widget.GridSpacingItemDecoration;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dataengine.search.model.SuggestionModel;
import com.draleren.expressnews.search.SearchIndexActivity;
import com.draleren.expressnews.search.adapter.SearchSpRankAdapter;
import com.draleren.expressnews.search.adapter.SearchSuggestionAdapter;
import com.draleren.expressnews.search.adapter.TagCloudViewSubAdapter;
import com.draleren.expressnews.search.RankListPair;
import com.draleren.expressnews.search.SearchKeywordSaver;

import display.DensityUtil;

import events.TrackEvent;

import requester.DealRequester;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.DefaultLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import app.ad.model.MenuItem;
import app.ad.model.SchemeInfo;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import mainthread.MainSchedulers;

import io.reactivex.rxjava3.core.Observable;

import app.router.DeepLinkRouter;

import app.model4.ProductListResult;
import app.model4.ProductDetail2;

import bus.EventBus;

import ralvoza.RankSortViewHolder;

import app.glide.FeatureFlags;

import apilog.EventTracker;

import schedulers.IoSchedulers;

public class SearchIndexSkuFragment extends BaseSimpleForSearchFragment {
    private RecyclerView recyclerView;

    private SearchSuggestionAdapter suggestionAdapter;
    private TagCloudViewSubAdapter historyAdapter;

    private ArrayList<String> historyList = new ArrayList<>();

    /**
     * applyRankData fills this list and hotRankList. rankAdapter shows one of the two at a time,
     * chosen by the selected tab.
     */
    private final ArrayList<ProductDetail2> trendRankList = new ArrayList<>();
    private final ArrayList<ProductDetail2> hotRankList = new ArrayList<>();
    /**
     * Maps a tab index to a list: 0 stands for hotRankList and 1 for trendRankList. Only non-empty
     * lists get a tab, so when the top list is empty, tab 0 maps to 1. refreshChartTabs rebuilds
     * this map on every load.
     */
    private final SparseIntArray sectionTypes = new SparseIntArray();

    private FragmentSearchIndexSkuLayoutBinding binding;

    private RankSortViewHolder chartTabAdapter;
    private SearchSpRankAdapter rankAdapter;

    private final ArrayList<SuggestionModel> suggestions = new ArrayList<>();

    /**
     * Starts null, and search() turns null into an empty string. onSuggestionClick reports it as
     * the original text.
     */
    private String keyword;
    /**
     * search() appends the current time in milliseconds, so onSuccess can tell the newest
     * suggestion request apart from older ones.
     */
    private String requestTag = "KEYWORDS";
    private final DealRequester searchTaskManager = new DealRequester();

    private SearchIndexActivity activity;
    private SpApi productRequester;
    /**
     * Holds the rank-loading subscriptions. clear() in onDestroyView disposes them but keeps the
     * container usable, so a later loadRankData can add to it again.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * 加载好货榜单
     */
    private void loadRankData() {
        if (FeatureFlags.enableAnalytics) {
            // 同时请求 Top 榜与飙升榜，合并结果后展示
            ProductPageResponse errorResp = new ProductPageResponse();
            errorResp.setCode(-1);
            errorResp.setSuccess(false);

            Observable<ProductPageResponse> hotObservable = (Observable<ProductPageResponse>) (Observable) productRequester.queryList(1, "hot", null);
            Observable<ProductPageResponse> stableObservable = (Observable<ProductPageResponse>) (Observable) productRequester.queryPage(1, 20);

            // The final true is zip's delayError flag. The lambda turns each pair of responses
            // into a RankListPair.
            Observable<RankListPair<ProductDetail2>> merge = Observable.zip(
                    hotObservable.onErrorReturnItem(errorResp),
                    stableObservable.onErrorReturnItem(errorResp),
                    (response, trendResponse) -> combineResults(response, trendResponse),
                    true
            );
            // Work runs on the IO scheduler, and results arrive on the main thread, where
            // applyRankData touches the adapters.
            disposables.add(merge
                    .subscribeOn(IoSchedulers.io())
                    .observeOn(MainSchedulers.mainThread())
                    .subscribe(rankListPair -> applyRankData(rankListPair), e -> onCombinedError(e)));
        } else {
            // 仅请求 Top 榜
            disposables.add(productRequester.queryList(1, "hot", null)
                    .subscribeOn(IoSchedulers.io())
                    .observeOn(MainSchedulers.mainThread())
                    .subscribe(response -> onHotResult(response), e -> onHotError(e)));
        }
    }

    /**
     * A side that failed or returned no data object becomes null in the pair, and applyRankData
     * then leaves that list empty.
     */
    private RankListPair<ProductDetail2> combineResults(@NonNull ProductPageResponse hotResponse, @NonNull ProductPageResponse trendResponse) {
        ArrayList<ProductDetail2> hotList = null;
        if(hotResponse.isSuccess() && hotResponse.getData() != null){
            ProductListResult result = hotResponse.getData();
            hotList = result.getData();
        }

        ArrayList<ProductDetail2> trendList = null;
        if(trendResponse.isSuccess() && trendResponse.getData() != null){
            ProductListResult result = trendResponse.getData();
            trendList = result.getData();
        }
        return new RankListPair<>(hotList, trendList);
    }

    /**
     * Unwraps the response the same way as combineResults but pairs it with no second list, so at
     * most the top tab can appear.
     */
    private void onHotResult(@NonNull ProductPageResponse response) throws Throwable {
        ArrayList<ProductDetail2> hotList = null;
        if(response.isSuccess() && response.getData() != null){
            ProductListResult result = response.getData();
            hotList = result.getData();
        }
        RankListPair<ProductDetail2> rankList = new RankListPair<>(hotList, null);
        applyRankData(rankList);
    }

    /**
     * An error clears both lists, so no tab is shown.
     */
    private void onHotError(Throwable throwable) throws Throwable {
        RankListPair<ProductDetail2> rankList = null;
        applyRankData(rankList);
    }

    /**
     * An error that still reaches the subscriber, for example one thrown while combining, also
     * clears both lists.
     */
    private void onCombinedError(@NonNull Throwable e) throws Throwable {
        RankListPair<ProductDetail2> data = null;
        applyRankData(data);
    }

    /**
     * Both lists are cleared first, so each load replaces the old items instead of adding to them.
     * A null pair or a null side leaves that list empty, and then the tabs are rebuilt.
     */
    private void applyRankData(RankListPair<ProductDetail2> data) {
        hotRankList.clear();
        trendRankList.clear();
        if(data != null){
            if(data.getRankList() != null){
                hotRankList.addAll(data.getRankList());
            }
            if(data.getRankList2() != null){
                trendRankList.addAll(data.getRankList2());
            }
        }
        refreshChartTabs();
    }

    /**
     * true shows history and the ranking list, shows the tab strip only when at least one tab
     * exists, and hides suggestions. false shows suggestions and hides the other three sections.
     */
    private void setViewsVisible(boolean showRank) {
        historyAdapter.setVisible(showRank, true);
        rankAdapter.setVisible(showRank, true);
        chartTabAdapter.setVisible(showRank && sectionTypes.size() > 0);
        suggestionAdapter.setVisible(!showRank, true);
    }

    /**
     * Reports the input-match event each time a reply is accepted. It then switches to the
     * suggestion view even if the list is empty.
     */
    private void onSuggestionsLoaded() {
        trackSearchClick("click-dm-searchrecommend-inputmatch", "spsearchrecommend");
        suggestionAdapter.setData(suggestions);
        setViewsVisible(false);
    }

    private void refreshChartTabs() {
        // Does nothing until addRankSection has built the tab holder.
        if (chartTabAdapter == null) return;

        sectionTypes.clear();
        List<String> tabs = new ArrayList<>();
        int sectionIndex = 0;

        // 0：Top 榜，1：飙升榜
        if (!hotRankList.isEmpty()) {
            sectionTypes.put(sectionIndex++, 0);
            tabs.add("好货Top榜");
        }
        if (!trendRankList.isEmpty()) {
            sectionTypes.put(sectionIndex, 1);
            tabs.add("好货飙升榜");
        }

        chartTabAdapter.bindData(tabs);
        if (!rankAdapter.isHidden()) {
            // SparseIntArray.get returns 0 for a missing key, so with no tabs at all this picks
            // the empty hotRankList. While the ranking is hidden, the tabs are rebound but
            // rankAdapter keeps the list it already had.
            rankAdapter.setData(sectionTypes.get(0) == 0 ? hotRankList : trendRankList);
            chartTabAdapter.setVisible(!tabs.isEmpty());
        }
    }

    /**
     * The history cloud starts without data. loadHistory supplies the list after initListeners has
     * registered all the adapters.
     */
    private void addHistorySection(LinkedList<DelegateAdapter.Adapter> adapters) {
        DefaultLayoutHelper layoutHelper = new DefaultLayoutHelper();

        historyAdapter = new TagCloudViewSubAdapter(activity, layoutHelper);
        historyAdapter.setMaxLines(true);
        historyAdapter.setSearchMode(0);
        historyAdapter.setShowMore(true);

        MenuItem topic = new MenuItem();
        topic.resId = R.drawable.icon_history_small;
        topic.text = getString(R.string.search_history);
        historyAdapter.setTagItem(topic);
        historyAdapter.setTitleButtonListener((position, data) -> {
            SearchIndexSkuFragment.this.onHistoryTitleButton(position, data);
        });
        historyAdapter.setOnItemClickListener((position, data) -> {
            SearchIndexSkuFragment.this.onHistoryItemClick(position, data);
        });

        adapters.add(historyAdapter);
    }

    /**
     * recyclerView must already be assigned, because the tab holder is built with it. The tab
     * strip is added before the list, and the list starts on hotRankList.
     */
    private void addRankSection(LinkedList<DelegateAdapter.Adapter> adapters) {
        chartTabAdapter = new RankSortViewHolder(getContext(), recyclerView);
        chartTabAdapter.setOnItemClickListener((position, data) -> {
            SearchIndexSkuFragment.this.onChartTabClick(position, data);
        });
        adapters.add(chartTabAdapter.getSubAdapter(313));

        // Divider height is 0, with a 15dp margin on the left, right and bottom and none on top.
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper(0);
        int padding = DensityUtil.dpToPx(15f);
        layoutHelper.setMargin(padding, 0, padding, padding);
        rankAdapter = new SearchSpRankAdapter(getContext(), layoutHelper);
        rankAdapter.setData(hotRankList);
        rankAdapter.setOnItemClickListener((position, data) -> {
            SearchIndexSkuFragment.this.onRankItemClick(position, data);
        });
        rankAdapter.setOnMoreClickListener((position, data) -> {
            SearchIndexSkuFragment.this.onRankMoreClick(position, data);
        });
        adapters.add(rankAdapter);
    }

    private void addDecoration() {
        // item间距
        int dp10 = getResources().getDimensionPixelSize(R.dimen.pad10);
        GridSpacingItemDecoration spacingItemDecoration = new GridSpacingItemDecoration(2, dp10, true);
        spacingItemDecoration.setIncludeTop(true);

    }

    private void addSuggestionSection(LinkedList<DelegateAdapter.Adapter> adapters) {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        suggestionAdapter = new SearchSuggestionAdapter(activity, layoutHelper);
        suggestionAdapter.setOnItemClickListener((position, data) -> {
            SearchIndexSkuFragment.this.onSuggestionClick(position, data);
        });

        adapters.add(suggestionAdapter);

    }

    /**
     * Clear empties only the in-memory list. The next loadHistory replaces historyList with the
     * stored keywords again.
     */
    private void onHistoryTitleButton(int position, Object data) {
        if (data instanceof View) {
            int id = ((View) data).getId();
            if (id == R.id.btn_clear_submit) {
                // 清空历史记录
                historyList.clear();
                historyAdapter.setMaxLines(true);
                historyAdapter.setData(historyList);
                historyAdapter.notifyDataSetChanged();
            } else if (id == R.id.btn_expansion) {
                // 展示更多
                historyAdapter.setMaxLines(false);
                historyAdapter.notifyDataSetChanged();
            }
        }
    }

    private void onHistoryItemClick(int position, Object data) {
        if (data instanceof String) {
            // The tap is reported twice, once to AnalyticsTracker and once as a TrackEvent with
            // empty parameters on the EventBus, before the word is searched.
            trackSearchClick("click-dm-searchrecommend-searchhistory", "spsearchrecommend");
            HashMap<String, Object> params = new HashMap<>();
            EventBus.getInstance().post(new TrackEvent(EventTracker.history, params));
            activity.searchKeyword(data.toString());
        }
    }

    /**
     * position is the tab index, and sectionTypes turns it into a list. Only the trending list
     * shows position changes. Example: with only the trending tab, tapping tab 0 maps to 1, shows
     * trendRankList and reports the sptrend event. A position missing from sectionTypes reads as
     * 0, the top list.
     */
    private void onChartTabClick(int position, Object data) {
        if (sectionTypes.size() == 0) return;

        int section = sectionTypes.get(position);
        rankAdapter.setShowPositionChange(section != 0);
        rankAdapter.setData(section == 0 ? hotRankList : trendRankList);
        rankAdapter.notifyDataSetChanged();

        AnalyticsEvent event = new AnalyticsEvent();
        event.app = "dm";
        event.pageType = "search";
        event.module = "sp";
        AnalyticsTracker.instance.trackActionWithDimensions(
                "dm-search-click",
                section == 0
                        ? "click-dm-search-sp-chart-sp"
                        : "click-dm-search-sp-chart-sptrend",
                AnalyticsKeyBuilder.pageKeyFor("search"),
                event
        );
    }

    private void onRankItemClick(int position, Object data) {
        // data must be the row's ProductDetail2, since its spId opens the detail page.
        ProductDetail2 detail = (ProductDetail2) data;
        DeepLinkRouter.openSpDetail(activity, detail.spId, null);
    }

    /**
     * The selected tab chooses both the page to open and the analytics event name. With no tabs,
     * nothing is opened or reported.
     */
    private void onRankMoreClick(int position, Object data) {
        SchemeInfo schemeInfo = new SchemeInfo();
        int index = chartTabAdapter.getSelectedIndex();
        if (sectionTypes.size() == 0) return;

        int section = sectionTypes.get(index);
        schemeInfo.scheme = (section == 0)
                ? "exampleapp://product/hot"
                : "exampleapp://product/trending";

        AnalyticsEvent event = new AnalyticsEvent();
        event.app = "dm";
        event.pageType = "search";
        event.module = "sp";
        AnalyticsTracker.instance.trackActionWithDimensions(
                "dm-search-click",
                section == 0
                        ? "click-dm-search-sp-chart-sp-more"
                        : "click-dm-search-sp-chart-sptrend-more",
                AnalyticsKeyBuilder.pageKeyFor("search"),
                event
        );
        DeepLinkRouter.routeSchemeDefault(activity, schemeInfo);
    }

    /**
     * The keyword field is not changed here, so "original" is the text last passed to search()
     * when the tap happened.
     */
    private void onSuggestionClick(int position, Object data) {
        if ((position >= suggestions.size())) return;
        SuggestionModel suggestionModel = suggestions.get(position);
        String subKeyword = suggestionModel.getKeyword();

        HashMap<String, Object> params = new HashMap<>();
        params.put("keyword", subKeyword);
        String type = suggestionModel.getType();
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }
        // Example: suggestions [history, word, word] and a tap on position 2 give historySize 1,
        // so sub_position is 2 and position is 3, both counted from 1. A tapped history row keeps
        // its own position.
        int subPosition = position;
        if (!"history".equals(type)) {
            // 位置不计入排在前面的历史记录
            int historySize = 0;
            for (SuggestionModel suggestionModel1 : suggestions) {
                if ("history".equals(suggestionModel1.getType())) {
                    historySize++;
                } else {
                    break;
                }
            }
            subPosition = position - historySize;
        }

        String original = keyword;
        params.put("sub_position", subPosition + 1);
        params.put("position", position + 1);
        params.put("original", original);
        // The event is posted on the EventBus as a TrackEvent and is not logged directly.
        EventBus.getInstance().post(new TrackEvent(EventTracker.associate, params));

        activity.searchKeyword(subKeyword);
    }

    public static Fragment newInstance() {
        return new SearchIndexSkuFragment();
    }

    /**
     * 记录搜索推荐页的点击事件：联想词点击、历史记录点击
     *
     * @param eventName 点击事件名
     * @param subType   事件分类
     */
    private void trackSearchClick(String eventName, String subType) {
        // Every call shares the action type dm-sp-click, and eventName and subType tell the calls
        // apart.
        String actionType = "dm-sp-click";
        AnalyticsTracker.instance.trackCategoryEvent(actionType, eventName, subType);
    }

    //搜索
    public void search(String key) {
        keyword = key == null ? "" : key;
        // Only keyword is stored before the view exists. onViewReady replays it later.
        if (!isViewCreated()) return;

        if (!TextUtils.isEmpty(key)) {
            // A fresh time-stamped tag lets onSuccess drop replies to earlier keys.
            requestTag = "KEYWORDS" + System.currentTimeMillis();
            suggestionAdapter.setKeyword(key);
            searchTaskManager.requestSuggestions(key, historyList, 1, requestTag, this);
        } else {
            requestTag = "KEYWORDS";
            // An empty key brings back the history-and-ranking view with freshly loaded history.
            loadHistory();
        }

    }

    /**
     * Replaces historyList with the stored keywords instead of refilling it, then switches to the
     * history-and-ranking view. It runs for an empty search and once from initListeners.
     */
    public void loadHistory() {
        ArrayList<String> historylist = SearchKeywordSaver.loadKeywords(activity, 0);
        historyList = historylist;

        historyAdapter.setData(historyList);
        setViewsVisible(true);
    }

    @Override
    protected void onViewReady(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewReady(view, savedInstanceState);
        initData();
        // Replays the keyword after initData. With keyword still null, this falls through to
        // loadHistory.
        search(keyword);
    }

    @Override
    protected void initListeners() {
        // binding must already exist from onCreateView.
        recyclerView = binding.rvHistory;

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        DmDelegateAdapter mainAdapter = new DmDelegateAdapter(layoutManager, false, this.getClass().getSimpleName());
        recyclerView.setAdapter(mainAdapter);

        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();

        // Display order from the top is history, tab strip, ranking list, then suggestions.
        addHistorySection(adapters);

        addRankSection(adapters);

        addSuggestionSection(adapters);

        mainAdapter.setAdapters(adapters);

        addDecoration();

        //加载推荐榜单
        loadRankData();
        loadHistory();
    }

    @Override
    public void onSuccess(Object data, Object tag) {
        // Replies for anything other than the newest requestTag are dropped.
        if (!(requestTag.equals(tag))) return;
        if (data instanceof ApiResponse2) {
            ApiResponse2 result = (ApiResponse2) data;
            // Clearing happens before the success check, so a failed or empty reply still switches
            // to an empty suggestion view.
            suggestions.clear();
            if (result.isSuccess() && result.getData() != null)
                suggestions.addAll((Collection<SuggestionModel>) result.getData());

            onSuggestionsLoaded();
        }
    }

    @Override
    public void onRequestError(Object data, Object tag) {
        // Any failed suggestion request shows this toast and leaves the visible sections
        // unchanged.
        ToastUtils.showBottomCustomToast("网络不给力啊");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a SearchIndexActivity, or this cast throws ClassCastException.
        activity = (SearchIndexActivity) context;
        productRequester = new SpApi(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull  LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reusing binding means a recreated view returns the same root with its adapters already
        // bound.
        if (binding != null) {
            return binding.getRoot();
        }
        binding = FragmentSearchIndexSkuLayoutBinding.inflate(getLayoutInflater(), container, false);
        return binding.getRoot();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops all three request sources once the view is gone: suggestion tasks, SpApi calls and
        // rank subscriptions.
        searchTaskManager.cancelAll();
        productRequester.disposeRequests();
        disposables.clear();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The screen name is reported on every pause.
        AnalyticsTracker.instance.trackScreenName("dm-sp-searchrecommend");
    }

}
