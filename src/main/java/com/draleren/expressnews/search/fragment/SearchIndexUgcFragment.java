/*
 * Drives the UGC tab of the search screen, which lives inside SearchIndexActivity. An empty query
 * shows saved history keywords and two rank charts, one for posts and one for guides. A typed
 * query requests suggestions and swaps the history and chart sections for a suggestion list. All
 * sections share one RecyclerView through a vlayout DelegateAdapter, and each adapter holds a
 * reference to a list field that is changed in place. Suggestion replies are matched against
 * requestTag so that late replies are dropped, and clicks on suggestions or history log an event
 * before handing the keyword to the activity.
 */
package com.draleren.expressnews.search.fragment;

import app.toast.ToastUtils;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.ui.activity.BaseSimpleForSearchFragment;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.widget.LoadingDialog;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dataengine.search.model.SuggestionModel;
import com.draleren.expressnews.dataengine.ugc.UgcApi2;
import com.draleren.expressnews.kotlin.utils.CommonExtKt;
import com.draleren.expressnews.search.RankListPair;
import com.draleren.expressnews.search.SearchIndexActivity;
import com.draleren.expressnews.search.SearchKeywordSaver;
import com.draleren.expressnews.search.adapter.SearchSuggestionAdapter;
import com.draleren.expressnews.search.adapter.SearchUgcRankAdapter;
import com.draleren.expressnews.search.adapter.TagCloudViewSubAdapter;

import apilog.EventTracker;

import app.ad.model.AdScheme;
import app.ad.model.MenuItem;
import app.router.DeepLinkRouter;

import requester.DealRequester;

import suggestion.SuggestionResponse;

import com.alibaba.android.vlayout.layout.DefaultLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;

import ralvoza.RankSortViewHolder;

import crash.ErrorReporter;
import display.DensityUtil;
import schedulers.IoSchedulers;
import mainthread.MainSchedulers;

public class SearchIndexUgcFragment extends BaseSimpleForSearchFragment {

    private View rootView;
    private SearchIndexActivity activity;

    private SearchSuggestionAdapter suggestionAdapter;
    private TagCloudViewSubAdapter tagCloudAdapter;
    private RankSortViewHolder ugcAdapter;
    private SearchUgcRankAdapter rankAdapter;
    /**
     * Latest query text. search() turns null into "", and suggestion or history clicks overwrite
     * it with the chosen word.
     */
    private String keyword = "";

    /**
     * Tag of the newest suggestion request. Each non-empty query gets "search_keyword" plus the
     * current millis, so onSuccess can ignore replies to earlier requests; an empty query goes
     * back to the base tag.
     */
    private String requestTag = "search_keyword";
    /**
     * The same instance is handed to suggestionAdapter, so clearing or refilling it here changes
     * what the adapter shows.
     */
    private final ArrayList<SuggestionModel> suggestions = new ArrayList<>();
    /**
     * Shared with tagCloudAdapter and also passed into each suggestion request.
     */
    private final ArrayList<String> historyKeywords = new ArrayList<>();
    private final DealRequester suggestionLoader = new DealRequester();
    private final CompositeDisposable disposables = new CompositeDisposable();

    private ArrayList<Article> postRankList = new ArrayList<>();
    private ArrayList<Article> guideRankList = new ArrayList<>();
    /**
     * Maps a chart selector index to a chart type, 0 for posts and 1 for guides. Only non-empty
     * lists get a key, and keys run from 0 upward; a missing key reads back as 0.
     */
    private final SparseIntArray chartTypes = new SparseIntArray();

    protected RecyclerView recyclerView;


    /**
     * Opens the full chart for the tab currently selected in ugcAdapter. For example, if only
     * guides loaded, chartTypes is {0:1}, index 0 gives type 1, and the guide scheme is routed.
     */
    private void onChartMoreClick(int position, Object item){
        AdScheme scheme = new AdScheme();
        int posLast = ugcAdapter.getSelectedIndex();

        // No charts were built, so there is nothing to open.
        if (chartTypes.size() == 0) {
            return;
        }
        // An index with no entry reads as 0, which picks the post scheme.
        int type = chartTypes.get(posLast);
        scheme.scheme = (type == 0) ? "belvonor://charts/post" : "belvonor://charts/guide";

        AnalyticsEvent event = new AnalyticsEvent();
        event.source = "dm";
        event.page = "search";
        event.tab = "ugc";
        AnalyticsTracker.instance.logClick("dm-search-click", type == 0 ?"click-dm-search-ugc-chart-post-more" : "click-dm-search-ugc-chart-guide-more", AnalyticsKeyBuilder.forPage("search"), event);

        DeepLinkRouter.routeSchemeDefault(activity, scheme);
    }

    private void onSuggestionClick(int position, Object item) {
        // The click position can run past suggestions when the adapter data and this list
        // disagree, so both lists are logged as a Throwable and the click is dropped.
        if (position >= suggestions.size()) {
            // 防止因取值越界导致出现闪退问题
            List<SuggestionModel> subData = suggestionAdapter.getData();

            String listTagJson = CommonExtKt.toJson(suggestions);

            String subDataJson = CommonExtKt.toJson(subData);

            String info = "suggestion click(下标越界异常环境记录): \nmKeyword = " + keyword +
                    ", position = " + position +
                    "\nmListTag = " + listTagJson +
                    "\nmSuggestionAdapter.getData() = " + subDataJson +
                    "\n";

            ErrorReporter.CrashLogger.report(new Throwable(info));
            return;
        }

        // Kept before keyword is replaced so the event can report what the user had typed.
        String originalWord = keyword;
        SuggestionModel selected = suggestions.get(position);

        keyword = selected.getKeyword();
        HashMap<String, Object> customProperties = new HashMap<String, Object>();
        customProperties.put("category_value", "ugc_content");
        HashMap<String, Object> properties = new HashMap<String, Object>();
        properties.put("keyword", keyword);

        int subPosition = position;
        String type = selected.getType();
        if (!TextUtils.isEmpty(type)) {
            properties.put("type", type);
        }
        // For non-history entries, sub_position is the index within the part after the leading
        // history entries. With [history, history, word] and a click on 2, count is 2, so
        // sub_position logs 1 and position logs 3.
        if (!"history".equals(type)) {
            // count only the history entries at the head of the list
            int count = 0;
            for (SuggestionModel suggestion : suggestions) {
                if (!"history".equals(suggestion.getType())) break;
                count++;
            }
            subPosition = position - count;
        }
        // Both positions are logged 1-based.
        properties.put("sub_position", subPosition+1);
        properties.put("position", position + 1);
        properties.put("original", originalWord);
        trackSearchEvent(EventTracker.associate, customProperties, properties, "search_list");
        activity.searchKeyword(keyword);
    }

    private void showHistoryView() {
        // The rank sections follow the history view; setSectionVisible also hides the selector
        // when chartTypes is empty.
        suggestionAdapter.setVisible(false, true);
        tagCloudAdapter.setVisible(true, true);
        setSectionVisible(true);
    }

    private void showSuggestionView() {
        tagCloudAdapter.setVisible(false, true);
        setSectionVisible(false);
        suggestionAdapter.setVisible(true, true);
    }

    /**
     * Clears suggestions in place, so the suggestion adapter empties too, then reloads history
     * from storage before switching views.
     */
    private void resetToHistory() {
        suggestions.clear();
        loadHistoryKeywords();
        showHistoryView();
    }

    /**
     * Refills the existing list objects rather than replacing them, because rankAdapter was given
     * postRankList by reference. A null pair or null lists leave both charts empty.
     */
    private void applyRankData(@Nullable RankListPair<Article> rankListPair) {
        postRankList.clear();
        guideRankList.clear();
        if (rankListPair != null) {
            List<Article> posts = rankListPair.getRankList();
            if (posts != null) {
                postRankList.addAll(posts);
            }
            List<Article> guides = rankListPair.getRankList2();
            if (guides != null) {
                guideRankList.addAll(guides);
            }
        }

        refreshRankSections();
    }

    /**
     * A failed load is shown as empty charts.
     */
    private void onRankLoadError(Throwable error) throws Throwable {
        applyRankData(null);
    }


    /**
     * Requests page 1 with 20 items for each topic. Each call falls back to a failed response with
     * code -1, so a single failure cannot stop zip from emitting.
     */
    private void loadRankData(){
        ApiResponse2<List<Article>> emptyResponse = new ApiResponse2<>();
        emptyResponse.setCode(-1);
        emptyResponse.setSuccess(false);

        Observable<ApiResponse2<List<Article>>> postRank = UgcApi2.getInstance()
                .listGuidesByTopic("post", 1, 20)
                .onErrorReturnItem(emptyResponse);
        Observable<ApiResponse2<List<Article>>> guideRank = UgcApi2.getInstance()
                .listGuidesByTopic("guide", 1, 20)
                .onErrorReturnItem(emptyResponse);

        // Network work runs on the IO scheduler and results arrive on the main thread. The
        // disposable is kept so onDestroyView can stop delivery into a torn-down view.
        Disposable d = Observable.zip(postRank, guideRank, (t1, t2) -> combineRankResults(t1, t2), true)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(o -> applyRankData(o),
                        err -> onRankLoadError(err));

        disposables.add(d);
    }

    private RankListPair<Article> combineRankResults(@NonNull ApiResponse2<List<Article>> post, @NonNull ApiResponse2<List<Article>> guide) {
        return new RankListPair<>(post.getData(), guide.getData());
    }

    private void setSectionVisible(boolean visible) {
        // The selector needs both the section to be visible and at least one chart to pick.
        ugcAdapter.setVisible(visible && chartTypes.size() > 0);
        rankAdapter.setVisible(visible, true);
    }

    /**
     * Rebuilds the selector tabs from whichever lists are non-empty. It returns before the
     * adapters exist, which is why applyRankData can safely run early. With posts empty and guides
     * full, chartTypes becomes {0:1} with one label.
     */
    private void refreshRankSections() {
        if (ugcAdapter == null) {
            return;
        }

        chartTypes.clear();

        List<String> textList = new ArrayList<>();
        int index = 0;
        if (!postRankList.isEmpty()) {
            chartTypes.put(index, 0);
            textList.add("晒货排行榜");
            index++;
        }

        if (!guideRankList.isEmpty()) {
            chartTypes.put(index, 1);
            textList.add("文章排行榜");
        }

        ugcAdapter.bindData(textList);

        // Index 0 decides which list is shown first; when both lists are empty, get(0) returns 0
        // and the empty post list is bound.
        if (!rankAdapter.isHidden()) {
            List<Article> data = chartTypes.get(0) == 0 ? postRankList : guideRankList;
            rankAdapter.setData(data);
            ugcAdapter.setVisible(!textList.isEmpty());
        }
    }

    private void onRankItemClick(int position, Object item) {
        // Items from rankAdapter are passed in as Article and opened with no extra arguments.
        DeepLinkRouter.openPribeNexDefault(activity, (Article) item, null);
    }

    /**
     * type separates suggestion clicks (associate) from history clicks; the other arguments are
     * fixed for this page.
     */
    private void trackSearchEvent(String type, HashMap<String, Object> customProperties, HashMap<String, Object> properties, String itemTypeID) {
        new EventTracker(activity)
                .trackPageEvent("au.search_analysis", "search_event", "search_list", type, itemTypeID, customProperties, properties, this, "SEARCH.EVENT.LOG");
    }

    private void refreshTagCloud() {
        // Resets the line-limit flag to true. The clear button sets the same value, and the
        // expansion button sets it to false.
        tagCloudAdapter.setMaxLines(true);
        tagCloudAdapter.notifyDataSetChanged();
    }

    /**
     * The order in which adapters are added sets the on-screen order: suggestions, history cloud,
     * chart selector, rank list.
     */
    private void setupRecyclerView() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        DelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, false, getClass().getSimpleName());
        recyclerView.setAdapter(delegateAdapter);
        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        addSuggestionAdapter(adapters);
        addTagCloudAdapter(adapters);
        addUgcAdapter(adapters);

        delegateAdapter.setAdapters(adapters);
    }

    private void loadHistoryKeywords() {
        // Mode 0 is passed to the saver. A null result is treated as no history.
        ArrayList<String> history = SearchKeywordSaver.loadKeywords(activity, 0);
        historyKeywords.clear();
        if (history != null) {
            historyKeywords.addAll(history);
        }
        refreshTagCloud();
    }

    private void addTagCloudAdapter(LinkedList<DelegateAdapter.Adapter> adapters) {
        DefaultLayoutHelper layoutHelper = new DefaultLayoutHelper();
        layoutHelper.setBgColor(Color.WHITE);
        tagCloudAdapter = new TagCloudViewSubAdapter(activity, layoutHelper);
        tagCloudAdapter.setSearchMode(0);
        tagCloudAdapter.setViewType(22);
        tagCloudAdapter.setShowMore(true);
        MenuItem menuItem = new MenuItem();
        menuItem.resId = R.drawable.icon_history_small;
        menuItem.text = getString(R.string.search_history);
        tagCloudAdapter.setTagItem(menuItem);

        // Bound to the shared historyKeywords list, so later clear/addAll calls show up after
        // notifyDataSetChanged.
        tagCloudAdapter.setData(historyKeywords);
        tagCloudAdapter.setTitleButtonListener(this::onHistoryTitleButtonClick);
        tagCloudAdapter.setOnItemClickListener(this::onHistoryItemClick);
        adapters.add(tagCloudAdapter);
    }

    /**
     * Adds the chart selector's sub-adapter and then the rank list. The rank list starts bound to
     * postRankList, which is empty until rank data arrives.
     */
    private void addUgcAdapter(LinkedList<DelegateAdapter.Adapter> adapters){
        ugcAdapter = new RankSortViewHolder(activity, recyclerView);
        ugcAdapter.setOnItemClickListener(this::onUgcChartSelected);
        adapters.add(ugcAdapter.getSubAdapter(313));


        // 15dp margins on the left, right and bottom, with none on top.
        LinearLayoutHelper helper = new LinearLayoutHelper(0);
        int space = DensityUtil.dp2px(15.0F);
        helper.setMargin(space,0,space,space);
        helper.setBgColor(Color.WHITE);
        rankAdapter = new SearchUgcRankAdapter(activity, helper);
        rankAdapter.setData(postRankList);
        rankAdapter.setOnItemClickListener(this::onRankItemClick);
        rankAdapter.setOnMoreClickListener(this::onChartMoreClick);
        adapters.add(rankAdapter);
    }

    /**
     * Switches the rank list to the chosen chart. Position-change markers are shown only for the
     * guide chart.
     */
    private void onUgcChartSelected(int index, Object data){
        if (chartTypes.size() == 0) {
            return;
        }

        int type = chartTypes.get(index);
        rankAdapter.setShowPositionChange(type != 0);
        List<Article> data1 = type == 0 ? postRankList : guideRankList;
        rankAdapter.setData(data1);
        rankAdapter.notifyDataSetChanged();

        AnalyticsEvent event = new AnalyticsEvent();
        event.source = "dm";
        event.page = "search";
        event.tab = "ugc";
        AnalyticsTracker.instance.logClick("dm-search-click", type == 0 ?"click-dm-search-ugc-chart-post" : "click-dm-search-ugc-chart-guide", AnalyticsKeyBuilder.forPage("search"), event);
    }

    private void addSuggestionAdapter(LinkedList<DelegateAdapter.Adapter> adapters) {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        layoutHelper.setBgColor(Color.WHITE);
        suggestionAdapter = new SearchSuggestionAdapter(activity, layoutHelper);
        suggestionAdapter.setData(suggestions);
        suggestionAdapter.setOnItemClickListener(this::onSuggestionClick);
        adapters.add(suggestionAdapter);
    }

    /**
     * subData is the tapped title view. Clear empties the in-memory history shown in the cloud,
     * and expansion lifts the line limit.
     */
    private void onHistoryTitleButtonClick(int position, Object subData) {
        if (subData instanceof View) {
            int id = ((View) subData).getId();
            if (id == R.id.btn_clear_submit) {
                historyKeywords.clear();
                tagCloudAdapter.setMaxLines(true);
                tagCloudAdapter.setData(historyKeywords);
                tagCloudAdapter.notifyDataSetChanged();
            } else if (id == R.id.btn_expansion) {
                tagCloudAdapter.setMaxLines(false);
                tagCloudAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * position indexes historyKeywords directly; non-String payloads are ignored.
     */
    private void onHistoryItemClick(int position, Object subData) {
        if (!(subData instanceof String)) {
            return;
        }
        HashMap<String, Object> customProperties = new HashMap<String, Object>();
        customProperties.put("category_value", "ugc_content");
        keyword = historyKeywords.get(position);
        HashMap<String, Object> properties = new HashMap<String, Object>();
        properties.put("keyword", keyword);
        // History clicks carry no item type id.
        trackSearchEvent(EventTracker.history, customProperties, properties, null);
        activity.searchKeyword(keyword);
    }

    /**
     * keyword is stored even before the view exists, so the search(keyword) call in onViewReady
     * replays the last query once the adapters are built.
     */
    public void search(String input) {
        boolean suggest;
        keyword = null == input ? "" : input;

        if(!isViewCreated()) {
            return;
        }
        // Checks input rather than keyword, but a null input counts as empty either way.
        suggest = !TextUtils.isEmpty(input);
        if (suggest) {
            requestTag = "search_keyword" + System.currentTimeMillis();
            suggestionAdapter.setKeyword(input);
            // Passes the history list and the value 2 along with the tag, and the fragment itself
            // acts as the callback.
            suggestionLoader.requestSuggestions(input, historyKeywords, 2, requestTag, this);
        } else {
            requestTag = "search_keyword";
            resetToHistory();
        }
    }

    @Override
    protected void onViewReady(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewReady(view, savedInstanceState);
        rootView = view;

        // initData runs first, then the pending query, then the one-time rank load for this view.
        initData();
        search(keyword);
        loadRankData();
    }

    @Override
    protected void showLoadingDialog() {
        // Fills the inherited loadingDialog field.
        loadingDialog = LoadingDialog.create(activity);
        loadingDialog.setMessage("loading...");
    }

    @Override
    protected void initListeners() {
        // Relies on rootView having been set to the inflated view.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //自动收起键盘
                activity.toggleKeyboard(0);
            }
        });
        // Builds the adapters only after recyclerView has been found.
        setupRecyclerView();
    }

    @Override
    public void onSuccess(Object subData, Object tagX) {
        // Drops replies that carry no tag or a tag from a superseded request.
        if (null == tagX || !(requestTag.equals(tagX))) {
            return;
        }
        if(subData instanceof SuggestionResponse){
            // Checked as SuggestionResponse but read through ApiResponse2. A failed reply or one
            // with null data leaves the current view unchanged.
            ApiResponse2<List<SuggestionModel>> data = (ApiResponse2<List<SuggestionModel>>) subData;
            if (data.isSuccess() && data.getData() != null) {
                suggestions.clear();
                suggestions.addAll(data.getData());
                refreshTagCloud();
                suggestionAdapter.setData(suggestions);
                suggestionAdapter.notifyDataSetChanged();
                showSuggestionView();
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that is not SearchIndexActivity makes this cast throw ClassCastException.
        activity = (SearchIndexActivity) context;
    }

    public static SearchIndexUgcFragment newInstance() {
        return new SearchIndexUgcFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses a view kept from an earlier creation; otherwise inflates without attaching to the
        // container.
        return (null != rootView) ? rootView : inflater.inflate(R.layout.fragment_search_index_ugc_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        // clear() disposes the pending rank load but leaves the CompositeDisposable usable for the
        // next view, unlike dispose().
        suggestionLoader.cancel();
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onResult(Object subData, Object tagX) {
        // Shown for every call that reaches this callback, without checking the tag.
        ToastUtils.showBottomCustomToast("网络不给力啊");
    }
}
