/*
 * Runs the deal tab of the search screen as one RecyclerView that stacks four sections: a
 * search-history tag cloud, a grid of hot keywords, a suggestion list, and a chart tab strip over
 * a ranked deal list. When the view is ready, the fragment applies the current keyword, requests
 * recommended keywords and loads the deal rankings. Replies reach onSuccess, which keeps only
 * replies whose tag matches the latest request. A non-empty keyword from setKeyword starts a
 * suggestion request, and the reply switches to the suggestion list; an empty keyword restores the
 * idle sections. Click handlers record analytics and pass the chosen keyword to the host
 * activity's searchKeyword.
 */
package com.draleren.expressnews.search.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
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
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.mb.library.ui.activity.BaseSimpleForSearchFragment;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dataengine.search.model.SuggestionModel;
import com.draleren.expressnews.kotlin.utils.CommonExtKt;
import com.draleren.expressnews.search.RankListPair;
import com.draleren.expressnews.search.SearchIndexActivity;
import com.draleren.expressnews.search.SearchKeywordSaver;
import com.draleren.expressnews.search.adapter.HotRecommendSubAdapter;
import com.draleren.expressnews.search.adapter.SearchDealRankAdapter;
import com.draleren.expressnews.search.adapter.SearchSuggestionAdapter;
import com.draleren.expressnews.search.adapter.TagCloudViewSubAdapter;

import requester.DealRequester;

import suggestion.SuggestionResponse;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import app.ad.model.MenuItem;
import app.ad.model.SchemeInfo;
import app.ad.model.SortItem;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

import app.search.api.KeywordInfo;
import app.search.api.RecommendKeyResponse;
import app.search.api.SearchApi;

import cache.HotKeywordCache;

import ralvoza.RankSortViewHolder;

import app.glide.FeatureFlags;

import analytics.EventLogger;

import app.toast.ToastUtils;

import apilog.EventTracker;

import app.router.DeepLinkRouter;

import repository.DealRepository;

import display.DensityUtil;

import crash.ErrorReporter;

/**
 * onAttach casts the attaching context to SearchIndexActivity, so this fragment can only be hosted
 * by that activity; any other host throws ClassCastException.
 */
public class SearchIndexDealFragment extends BaseSimpleForSearchFragment {

    /**
     * Stored by onViewReady and read by initListeners and onCreateView; once set, onCreateView
     * returns this same view instead of inflating a new one.
     */
    private View rootView;

    protected RecyclerView recyclerView;

    private SearchIndexActivity searchActivity;

    /**
     * Current query text, never null after setKeyword. The click handlers overwrite it with the
     * chosen keyword before tracking, so trackSearchEvent matches keywordInfoList against the
     * keyword actually searched.
     */
    private String keyword = "";
    /**
     * Tag of the newest suggestion request. Each non-empty keyword gets a fresh tag with an
     * elapsed-nanos suffix, so onSuccess discards a late reply for an earlier keyword because its
     * tag no longer matches.
     */
    private String suggestionRequestTag = "request_search_suggestion";

    /**
     * Loaded through SearchKeywordSaver and also passed to the suggestion search; the clear button
     * sets it to null.
     */
    private ArrayList<String> historyKeywords;
    private ArrayList<SortItem> hotRecommendList;
    private HotRecommendSubAdapter hotRecommendAdapter;

    private TagCloudViewSubAdapter tagCloudAdapter;
    private RankSortViewHolder dealChartAdapter;
    private SearchDealRankAdapter dealRankAdapter;
    private SearchSuggestionAdapter suggestionAdapter;

    private SearchApi recommendRequest;
    /**
     * Rebuilt with a millisecond suffix on each recommend request; onSuccess only handles
     * RecommendKeyResponse replies carrying the latest value.
     */
    private String recommendRequestTag = "request_search_recommend";

    /**
     * Replaced from each successful recommend reply; trackSearchEvent attaches the entry whose
     * recommendKey equals the searched keyword.
     */
    private final ArrayList<KeywordInfo> keywordInfoList = new ArrayList<>();
    /**
     * Trending chart deals (type 1). applyDealResult refills this list in place so the adapters
     * holding it see the new contents.
     */
    private ArrayList<DealSummary> rankTrendDeals = new ArrayList<>();
    /**
     * Main ranking deals (type 0), refilled in place by applyDealResult.
     */
    private ArrayList<DealSummary> rankDeals = new ArrayList<>();
    /**
     * Maps a chart tab index to its list type: 0 for rankDeals, 1 for rankTrendDeals. For example,
     * with rankDeals empty and trend deals present, tab 0 maps to 1. An empty map means no tabs,
     * and the chart click handlers then return early.
     */
    private final SparseIntArray chartTypeByPosition = new SparseIntArray();

    /**
     * Deduplicated suggestions in reply order; the suggestion adapter shows this list, and the
     * click handler indexes into it.
     */
    private final ArrayList<SuggestionModel> suggestions = new ArrayList<>();
    private final ArrayList<SuggestionModel> rawSuggestions = new ArrayList<>();

    /**
     * Seen-set for deduplication in onSuccess; membership uses SuggestionModel's equals and
     * hashCode.
     */
    final LinkedHashSet<SuggestionModel> suggestionKeySet = new LinkedHashSet<>();

    /**
     * Cancelled in onDestroyView so suggestion searches stop when the view goes away.
     */
    private final DealRequester suggestionSearcher = new DealRequester();

    /**
     * Holds the deal-loading subscriptions; clearing it in onDestroyView stops results from
     * reaching adapters whose view is gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private String lastKeyword = "";
    /**
     * Set by selectHotKeywords when a hot keyword's name equals a non-empty lastKeyword; that item
     * is placed first and kept out of the random picks.
     */
    private SortItem pinnedKeyword = null;

    /**
     * Both lists are rebuilt by each selectHotKeywords call from keywords with priority 100 and
     * all others. Their combined size decides whether the refresh button shows and whether clicked
     * keywords are cached.
     */
    private final ArrayList<SortItem> priorityHotKeywords = new ArrayList<>();
    private final ArrayList<SortItem> normalHotKeywords = new ArrayList<>();

    /**
     * Builds the history section collapsed to limited lines with no show-more row. Title buttons
     * go to onTagCloudTitleButtonClick, and items go through onHistoryItemClick to
     * onKeywordSelected with origin "history".
     */
    private void addTagCloudSection(LinkedList<DelegateAdapter.Adapter> adapters) {
        SingleLayoutHelper tagLayoutHelper = new SingleLayoutHelper();
        tagCloudAdapter = new TagCloudViewSubAdapter(searchActivity, tagLayoutHelper);
        tagCloudAdapter.setMaxLines(true);
        tagCloudAdapter.setShowMore(false);
        MenuItem historyMenuItem = new MenuItem();
        historyMenuItem.resId = R.drawable.icon_history_small;
        historyMenuItem.text = getString(R.string.search_history);
        tagCloudAdapter.setTagItem(historyMenuItem);
        tagCloudAdapter.setData(historyKeywords);
        tagCloudAdapter.setTitleButtonListener(this::onTagCloudTitleButtonClick);
        tagCloudAdapter.setOnItemClickListener(this::onHistoryItemClick);

        adapters.add(tagCloudAdapter);
    }

    /**
     * Adds two adapters: the chart tab strip taken from RankSortViewHolder, then the ranked list
     * below it. The list has 15dp padding on the left, right and bottom but none on top, and it
     * starts on rankDeals.
     */
    private void addDealRankSection(LinkedList<DelegateAdapter.Adapter> adapters) {
        dealChartAdapter = new RankSortViewHolder(searchActivity, recyclerView);
        dealChartAdapter.setOnItemClickListener(this::onDealChartClick);
        adapters.add(dealChartAdapter.getSubAdapter(313));

        BaseLayoutHelper layoutHelper = new LinearLayoutHelper(0);
        int padding = DensityUtil.dpToPx(15f);
        layoutHelper.setPadding(padding, 0, padding, padding);
        dealRankAdapter = new SearchDealRankAdapter(searchActivity, layoutHelper);
        dealRankAdapter.setData(rankDeals);
        dealRankAdapter.setOnItemClickListener(this::onDealRankItemClick);
        dealRankAdapter.setOnMoreClickListener(this::onDealChartMoreClick);
        adapters.add(dealRankAdapter);
    }

    /**
     * Builds a two-column grid with equal weights and a 7.5dp horizontal gap; the span lookup lets
     * two view types fill a whole row while every other item takes one column.
     */
    private void addHotRecommendSection(LinkedList<DelegateAdapter.Adapter> adapters) {
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        gridLayoutHelper.setWeights(new float[]{50f, 50f});
        gridLayoutHelper.setHGap(DensityUtil.dpToPx(7.5f));
        hotRecommendAdapter = new HotRecommendSubAdapter(searchActivity, gridLayoutHelper);
        gridLayoutHelper.setSpanSizeLookup(new GridLayoutHelper.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The lookup receives a position across the whole DelegateAdapter, so subtracting
                // this helper's start gives the index inside hotRecommendAdapter. For example, if
                // the grid starts at 5, global position 7 reads item 2.
                int subPosition = position - getStartPosition();
                int viewType = hotRecommendAdapter.getItemViewType(subPosition);
                // view types 20 and 306 span the whole row
                return viewType == 20
                        || viewType == 306
                        ? gridLayoutHelper.getSpanCount() : 1;
            }
        });
        MenuItem menuItem = new MenuItem();
        menuItem.resId = R.drawable.icon_hots_small;
        menuItem.text = "热门搜索";
        hotRecommendAdapter.setHeader(menuItem);
        hotRecommendAdapter.setData(hotRecommendList);
        hotRecommendAdapter.setOnRefreshListener(this::onHotRecommendRefresh);
        hotRecommendAdapter.setOnItemClickListener(this::onHotRecommendItemClick);
        adapters.add(hotRecommendAdapter);
    }

    /**
     * Draws a new random sample from the cached hot keywords. The change event is tracked only
     * while the tag cloud is shown, that is, in the idle state rather than the suggestion state.
     */
    private void onHotRecommendRefresh(View view) {
        updateHotRecommendList(getCachedHotKeywords());
        if(!tagCloudAdapter.isHidden()){
            AnalyticsEvent event = new AnalyticsEvent();
            event.product = "dm";
            event.page = "search";
            event.category = "deal";
            AnalyticsTracker.instance.trackActionWithDimensions("dm-search-click", "click-dm-search-deal-change", AnalyticsKeyBuilder.pageKeyFor("search"), event);
        }
    }

    /**
     * The adapter gets the same suggestions instance that onSuccess and clearSearchState refill,
     * so those methods only need to notify it.
     */
    private void addSuggestionSection(LinkedList<DelegateAdapter.Adapter> adapters) {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        suggestionAdapter = new SearchSuggestionAdapter(searchActivity, layoutHelper);
        suggestionAdapter.setData(suggestions);
        suggestionAdapter.setOnItemClickListener(this::onSuggestionItemClick);

        adapters.add(suggestionAdapter);
    }

    /**
     * Title buttons pass the clicked View as the item. Clear drops the history field and the
     * adapter data and collapses the cloud again. Expansion removes the line limit and leaves the
     * data as it is.
     */
    private void onTagCloudTitleButtonClick(int position, Object item) {
        if (item instanceof View) {
            View v = (View) item;
            int id = v.getId();
            if (id == R.id.btn_clear_submit) {
                // 清除历史记录
                historyKeywords = null;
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
     * position is a tab index. SparseIntArray.get returns 0 for a missing key, so an unmapped
     * index shows the main ranking. The trending list turns on position-change markers, and the
     * analytics action names the chart that was picked.
     */
    private void onDealChartClick(int position, Object item) {
        if (chartTypeByPosition.size() == 0) return;
        int type = chartTypeByPosition.get(position);
        dealRankAdapter.setShowPositionChange(type != 0);
        dealRankAdapter.setData(type == 0 ? rankDeals : rankTrendDeals);
        dealRankAdapter.notifyDataSetChanged();

        AnalyticsEvent event = new AnalyticsEvent();
        event.product = "dm";
        event.page = "search";
        event.category = "deal";
        AnalyticsTracker.instance.trackActionWithDimensions("dm-search-click",
                type == 0 ? "click-dm-search-chart-deal" : "click-dm-search-chart-dealtrend",
                AnalyticsKeyBuilder.pageKeyFor("search"), event);
    }

    /**
     * Uses the tab strip's selected index rather than the clicked position to choose between the
     * main and trending chart schemes. With no tabs, the method returns before tracking or
     * routing.
     */
    private void onDealChartMoreClick(int position, Object item) {
        SchemeInfo schemeInfo = new SchemeInfo();
        RankSortViewHolder holder = dealChartAdapter;
        int index = holder.getSelectedIndex();
        if (chartTypeByPosition.size() == 0) return;
        int type = chartTypeByPosition.get(index);
        schemeInfo.scheme = type == 0 ?
                "shopapp://charts/main" :
                "shopapp://charts/trending"; // 更多

        AnalyticsEvent event = new AnalyticsEvent();
        event.product = "dm";
        event.page = "search";
        event.category = "deal";
        AnalyticsTracker.instance.trackActionWithDimensions("dm-search-click",
                type == 0 ? "click-dm-search-chart-deal-more" : "click-dm-search-chart-dealtrend-more",
                AnalyticsKeyBuilder.pageKeyFor("search"), event);

        DeepLinkRouter.routeSchemeDefault(searchActivity, schemeInfo);
    }

    /**
     * The hot field sets the analytics tag: 1 gives "hot", 2 gives "new", and any other value
     * leaves it unset. Tracking happens only in the idle state. When more than 8 candidates exist,
     * the clicked item is appended to the cached clicked list through a read, add and save
     * sequence, with no duplicate check here.
     */
    private void onHotRecommendItemClick(int position, Object item) {
        if (item instanceof SortItem) {
            SortItem sortItem = (SortItem) item;
            if(!tagCloudAdapter.isHidden()){
                AnalyticsEvent event = new AnalyticsEvent();
                event.product = "dm";
                event.page = "search";
                if (sortItem.hot == 1) {
                    event.tag = "hot";
                } else if (sortItem.hot == 2) {
                    event.tag = "new";
                }
                AnalyticsTracker.instance.trackActionWithDimensions("UIAction",
                        "Search-Default-TrendingKeywordCellPressed",
                        AnalyticsKeyBuilder.pageKeyFor("search"), event);

            }

            keyword = sortItem.name;

            HashMap<String, Object> categoryPrams = new HashMap<>();
            categoryPrams.put("category_value", "deal");
            HashMap<String, Object> keyParams = new HashMap<>();
            keyParams.put("keyword", keyword);
            trackSearchEvent("recommendKeywords", categoryPrams, keyParams, null);

            EventLogger.logSearch(searchActivity, keyword);
            searchActivity.searchKeyword(keyword);
            if (getHotKeywordCount() > 8) {
                ArrayList<SortItem> cachedList = HotKeywordCache.getInstance().getClickedKeywords();
                cachedList.add(sortItem);
                HotKeywordCache.getInstance().saveClickedKeywords(cachedList);
            }
        }
    }

    /**
     * Public entry for choosing a keyword; only non-String items are ignored. Only the "history"
     * origin records the search event and log, but every String triggers searchKeyword.
     */
    public void onKeywordSelected(Object item, String origin) {
        if (item instanceof String) {
            String keyword = (String) item;
            this.keyword = keyword;
            if ("history".equals(origin)) {
                HashMap<String, Object> categoryPrams = new HashMap<>();
                categoryPrams.put("category_value", "deal");
                HashMap<String, Object> keyParams = new HashMap<>();
                keyParams.put("keyword", keyword);
                trackSearchEvent(EventTracker.history, categoryPrams, keyParams, null);
                EventLogger.logSearch(searchActivity, keyword);
            }
            searchActivity.searchKeyword(keyword);
        }
    }

    /**
     * A position at or past the suggestion list size records a non-fatal exception with the
     * keyword and both list snapshots, then returns without searching.
     */
    private void onSuggestionItemClick(int position, Object item) {
        if (position >= suggestions.size()) {
            // 下标越界异常, 环境记录
            List<SuggestionModel> adapterList = suggestionAdapter.getData();

            String tag_keyword = keyword;
            String tag_list = CommonExtKt.toJson(suggestions);
            String tag_adapter_list = CommonExtKt.toJson(adapterList);
            ErrorReporter.CrashLogger.recordException(new Throwable("suggestion click(下标越界异常环境记录): \n"
                    + "mKeyword = " + tag_keyword + ", position = " + position + "\n"
                    + "mListTag = " + tag_list + "\n"
                    + "mSuggestionAdapter.getData() = " + tag_adapter_list + "\n"));

            return;
        }
        // Keeps the typed text before keyword is replaced by the chosen suggestion, so the event
        // can report it as "original".
        String original = keyword;
        SuggestionModel suggestionModel = suggestions.get(position);

        keyword = suggestionModel.getKeyword();

        HashMap<String, Object> categoryPrams = new HashMap<>();
        categoryPrams.put("category_value", "deal");
        HashMap<String, Object> keyParams = new HashMap<>();
        keyParams.put("keyword", keyword);

        String type = suggestionModel.getType();
        if (!TextUtils.isEmpty(type)) {
            keyParams.put("type", type);
        }

        // Both positions are reported 1-based. A history entry keeps its own index. Any other
        // entry is counted from after the leading run of history entries. For example, with types
        // [history, history, word, word], clicking index 3 gives sub_position 2 and position 4.
        int subPosition = 0;

        if ("history".equals(type)) {
            subPosition = position;
        } else {
            // position among the entries after the leading history ones
            for (SuggestionModel model : suggestions) {
                if ("history".equals(model.getType())) {
                    subPosition++;
                } else {
                    break;
                }
            }
            subPosition = position - subPosition;
        }

        keyParams.put("sub_position", subPosition + 1);
        keyParams.put("position", position + 1);
        keyParams.put("original", original);

        trackSearchEvent(EventTracker.associate, categoryPrams, keyParams, "search_list");
        EventLogger.logSearch(searchActivity, keyword);
        searchActivity.searchKeyword(keyword);
    }

    private void onHistoryItemClick(int position, Object item) {
        onKeywordSelected(item, "history");
    }

    /**
     * Items from the rank adapter are cast to DealSummary and opened in the deal detail screen.
     */
    private void onDealRankItemClick(int position, Object item) {
        DeepLinkRouter.openDealDetailDefault(searchActivity, (DealSummary) item, null);
    }

    /**
     * Attaches an empty arguments bundle; the fragment reads no arguments.
     */
    public static SearchIndexDealFragment newInstance() {
        SearchIndexDealFragment fragment = new SearchIndexDealFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Switches to the idle layout: history, hot keywords and the chart (when tabs exist) become
     * visible, and suggestions are hidden, with a full notify on each adapter.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void resetSectionsToLoading() {
        tagCloudAdapter.show();
        tagCloudAdapter.notifyDataSetChanged();
        updateDealChartState(true);
        hotRecommendAdapter.show();
        hotRecommendAdapter.notifyDataSetChanged();
        suggestionAdapter.hide();
        suggestionAdapter.notifyDataSetChanged();
    }

    /**
     * The reverse of resetSectionsToLoading: only the suggestion list stays visible.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void refreshSectionsLoaded() {
        tagCloudAdapter.hide();
        tagCloudAdapter.notifyDataSetChanged();
        updateDealChartState(false);
        hotRecommendAdapter.hide();
        hotRecommendAdapter.notifyDataSetChanged();
        suggestionAdapter.show();
        suggestionAdapter.notifyDataSetChanged();
    }

    /**
     * Both lists are cleared first, so a null result or a load error leaves the chart empty. Null
     * sublists are skipped, and the tabs are rebuilt afterwards.
     */
    private void applyDealResult(RankListPair<DealSummary> dealResult) {
        rankDeals.clear();
        rankTrendDeals.clear();
        if (dealResult != null) {
            if (dealResult.getRankList() != null) {
                rankDeals.addAll(dealResult.getRankList());
            }
            if (dealResult.getRankList2() != null) {
                rankTrendDeals.addAll(dealResult.getRankList2());
            }
        }
        updateDealChartTabs();
    }

    /**
     * Returns the hot keywords to show. Nulls are removed from the given list, which is then split
     * by priority. Up to 8 priority items are picked at random, normal items fill up to the
     * remaining capacity, the picks are shuffled and any pinned item is put first. For example, 3
     * priority and 10 normal with no pin gives 3 plus 5 random normal items. Empty or null input
     * clears both split lists and returns an empty list.
     */
    private ArrayList<SortItem> selectHotKeywords(ArrayList<SortItem> hotKeywords) {
        ArrayList<SortItem> temp = new ArrayList<>();
        priorityHotKeywords.clear();
        normalHotKeywords.clear();

        if (hotKeywords == null || hotKeywords.isEmpty()) {
            return temp;
        }

        hotKeywords.removeAll(Collections.singleton(null));
        String exclude = null;

        int capacity = 8;
        for (SortItem item : hotKeywords) {
            if (!TextUtils.isEmpty(lastKeyword) && lastKeyword.equals(item.name)) {
                pinnedKeyword = item;
                capacity -= 1;
            }
            if (item.getPriority() == 100) {
                priorityHotKeywords.add(item);
            } else {
                normalHotKeywords.add(item);
            }
        }

        if (pinnedKeyword != null) {
            exclude = pinnedKeyword.name;
        }
        int capacityMarkForNormal = capacity;

        pickRandomKeywords(8, priorityHotKeywords, exclude, temp);

        if (temp.size() < capacityMarkForNormal) {
            pickRandomKeywords(capacityMarkForNormal - temp.size(), normalHotKeywords, exclude, temp);
        }
        Collections.shuffle(temp);

        if (pinnedKeyword != null) {
            temp.add(0, pinnedKeyword);
        }

        return temp;
    }

    /**
     * Copies the cached list into a new list, so selectHotKeywords removes nulls from the copy
     * rather than from the list the cache returned. A null cache gives an empty list.
     */
    private ArrayList<SortItem> getCachedHotKeywords() {
        ArrayList<SortItem> hotKeywords = new ArrayList<>();
        ArrayList<SortItem> cached = HotKeywordCache.getInstance().getHotKeywords();
        if (cached != null) {
            hotKeywords.addAll(cached);
        }
        return hotKeywords;
    }

    /**
     * With the trend flag on, page 1 of 20 items of both charts is zipped with delayed errors.
     * Each source falls back to a failed response on error, so one failing chart does not discard
     * the other. Without the flag, only the main ranking loads. Work runs on the IO scheduler, and
     * results are applied on the main thread.
     */
    private void loadDeals() {
        if (FeatureFlags.rankTrendEnabled) {
            ApiResponse2<ArrayList<DealSummary>> fallbackResponse = new ApiResponse2<>();
            fallbackResponse.setCode(-1);
            fallbackResponse.setSuccess(false);
            Disposable combineDisposable = io.reactivex.rxjava3.core.Observable.zip(
                    DealRepository.getInstance(searchActivity).loadRankDeals(1, 20)
                            .onErrorReturnItem(fallbackResponse),
                    DealRepository.getInstance(searchActivity)
                            .loadTrendDeals(1, 20)
                            .onErrorReturnItem(fallbackResponse),
                    (t1, t2) -> combineDealResults(t1, t2), true
            ).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(this::applyDealResult,
                                    this::onDealLoadError);
            disposables.add(combineDisposable);
        } else {
            Disposable single = DealRepository.getInstance(searchActivity).loadRankDeals(1, 20)
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::onDealLoadSuccess, this::onRankLoadError);
            disposables.add(single);
        }
    }

    /**
     * Each call creates a new SearchApi and a new tag; this fragment receives the reply in
     * onSuccess or onRequestError.
     */
    private void requestRecommendKeywords() {
        recommendRequest = new SearchApi(getContext());
        recommendRequestTag = "request_search_recommend" + System.currentTimeMillis();
        recommendRequest.requestSearchIndex(20, this, recommendRequestTag);
    }

    /**
     * Reloads the stored history into the cloud, collapsed to limited lines again.
     */
    private void loadSearchHistory() {
        historyKeywords = SearchKeywordSaver.loadKeywords(searchActivity, 0);
        tagCloudAdapter.setMaxLines(true);
        tagCloudAdapter.setData(historyKeywords);
    }

    /**
     * Appends up to capacity items from source to temp and shuffles source in place when it holds
     * more than that. With an exclude name, matching items are skipped, yet maxNum still counts
     * them. For example, source 5, capacity 8 with the excluded name present adds 4 items. Without
     * an exclude name, either all of source or a random subList is added.
     */
    private void pickRandomKeywords(int capacity, @NonNull List<SortItem> source, @Nullable String exclude, @NonNull List<SortItem> temp) {
        if (exclude != null) {
            if (source.size() > capacity) {
                Collections.shuffle(source);
            }
            int count = 0;
            int maxNum = Math.min(source.size(), capacity);
            for (SortItem item : source) {
                if (!exclude.equals(item.name)) {
                    temp.add(item);
                    if (++count >= maxNum) break;
                }
            }
        } else {
            if (source.size() <= capacity) {
                temp.addAll(source);
            } else {
                Collections.shuffle(source);
                temp.addAll(source.subList(0, capacity));
            }
        }
    }

    /**
     * The refresh button appears only when more than 8 candidates were available, the same
     * threshold the click handler uses for caching.
     */
    private void updateHotRecommendList(ArrayList<SortItem> hotKeywords) {
        hotRecommendList = selectHotKeywords(hotKeywords);
        hotRecommendAdapter.setRefreshVisible(getHotKeywordCount() > 8);
        hotRecommendAdapter.setData(hotRecommendList);
    }

    /**
     * The tab strip shows only when requested and at least one tab exists; the ranked list follows
     * the requested visibility.
     */
    private void updateDealChartState(boolean visible) {
        dealChartAdapter.setVisible(visible && chartTypeByPosition.size() > 0);
        dealRankAdapter.setVisible(visible, true);
    }

    /**
     * Rebuilds tabs from the non-empty lists in fixed order. For example, both lists filled gives
     * tabs 0 mapped to 0 and 1 mapped to 1; only the trend list filled gives tab 0 mapped to 1.
     * The ranked list and strip visibility are refreshed only while the ranked list is shown.
     */
    private void updateDealChartTabs() {
        if (dealChartAdapter == null) return;
        chartTypeByPosition.clear();
        List<String> tabs = new ArrayList<>();
        int index = 0;
        if (!rankDeals.isEmpty()) {
            chartTypeByPosition.put(index++, 0);
            tabs.add("排行榜");
        }
        if (!rankTrendDeals.isEmpty()) {
            chartTypeByPosition.put(index, 1);
            tabs.add("飙升榜");
        }
        dealChartAdapter.bindData(tabs);
        if (!dealRankAdapter.isHidden()) {
            dealRankAdapter.setData(chartTypeByPosition.get(0) == 0 ? rankDeals : rankTrendDeals);
            dealChartAdapter.setVisible(!tabs.isEmpty());
        }
    }

    /**
     * Adds to the caller's paramsMap a JSON copy of every keywordInfo entry whose recommendKey
     * equals the keyword, ignoring case; a later match overwrites an earlier one under the same
     * key.
     */
    private void trackSearchEvent(String label, HashMap<String, Object> sampleParams, HashMap<String, Object> paramsMap, String origin) {

        if (keywordInfoList.size() > 0 && !TextUtils.isEmpty(keyword)) {
            for (KeywordInfo keywordInfo : keywordInfoList) {
                if (keyword.equalsIgnoreCase(keywordInfo.recommendKey)) {
                    paramsMap.put("keywordInfo", JSON.toJSONString(keywordInfo));
                }
            }
        }
        EventTracker eventTracker = new EventTracker(searchActivity);
        eventTracker.trackPageEvent("au.search_analysis", "search_event", "search_list", label, origin, sampleParams, paramsMap, this, "SEARCH.EVENT.LOG");
    }

    /**
     * Counts all candidates split by the last selection, not the number of items shown.
     */
    private int getHotKeywordCount() {
        return priorityHotKeywords.size() + normalHotKeywords.size();
    }

    /**
     * The order of addition sets the section order from top to bottom: history, hot keywords,
     * suggestions, then chart and ranking. Every handler that touches these adapters needs this
     * method to have run first.
     */
    private void setupRecyclerView() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(searchActivity);
        recyclerView.setLayoutManager(layoutManager);
        DelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, false, getClass().getSimpleName());
        recyclerView.setAdapter(delegateAdapter);
        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        addTagCloudSection(adapters);
        addHotRecommendSection(adapters);
        addSuggestionSection(adapters);
        addDealRankSection(adapters);
        delegateAdapter.setAdapters(adapters);
    }

    /**
     * Asks the activity to toggle the keyboard on every scroll state change of the list.
     */
    private class SuggestionFragmentOnScrollListener extends RecyclerView.OnScrollListener {
        private SuggestionFragmentOnScrollListener() {
        }

        @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            searchActivity.toggleKeyboard(0);
        }
    }

    /**
     * setKeyword runs after initData with the stored keyword. On a first creation that keyword is
     * empty, which routes to clearSearchState and fills the idle sections before the network
     * requests start.
     */
    @Override
    protected void onViewReady(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewReady(rootView, savedInstanceState);
        this.rootView = rootView;
        initData();
        setKeyword(keyword);
        requestRecommendKeywords();
        loadDeals();
    }

    /**
     * The keyword is stored before the view check, so a value set before the view exists is
     * applied later by onViewReady. The empty case restores the fixed tag, which replies to a
     * suffixed request never carry.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword != null ? keyword : "";

        if (!isViewCreated()) {
            return;
        }

        if (!TextUtils.isEmpty(keyword)) {
            suggestionRequestTag = "request_search_suggestion" + SystemClock.elapsedRealtimeNanos();
            suggestionAdapter.setKeyword(keyword);
            suggestionSearcher.searchSuggestions(keyword, historyKeywords, 0,
                    suggestionRequestTag, this);
        } else {
            suggestionRequestTag = "request_search_suggestion";
            clearSearchState();
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<KeywordInfo> getKeywordInfoList2() {
        return keywordInfoList;
    }

    /**
     * Reads rootView, so it relies on onViewReady having stored it, then attaches the
     * keyboard-hiding scroll listener and builds the sections.
     */
    @Override
    protected void initListeners() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.addOnScrollListener(new SuggestionFragmentOnScrollListener());
        setupRecyclerView();
    }

    /**
     * Resets to the idle state. The suggestions are cleared, the hot keywords are re-sampled and
     * the history is reloaded before the visibility switch notifies the adapters.
     */
    public void clearSearchState() {
        suggestions.clear();
        rawSuggestions.clear();
        updateHotRecommendList(getCachedHotKeywords());
        loadSearchHistory();
        resetSectionsToLoading();
    }

    /**
     * Shows the same toast for any failed request, whatever its tag.
     */
    @Override
    public void onRequestError(Object request, Object tag) {
        ToastUtils.showBottomCustomToast("网络不给力啊");
    }

    /**
     * Dispatches by tag. A suggestion reply with success and data replaces the lists, keeping the
     * first of any duplicates, and switches to the suggestion view. A recommend reply with result
     * code 0 displays the cached hot keywords, using the server list only if the cache is empty,
     * and stores the server list for later. For example, 12 cached and 15 received shows a sample
     * of the 12 and caches the 15.
     */
    @Override
    public void onSuccess(Object result, Object tag) {
        if (suggestionRequestTag.equals(tag)) {
            if (result instanceof SuggestionResponse) {
                SuggestionResponse response = (SuggestionResponse) result;
                if (response.isSuccess() && response.getData() != null) {
                    rawSuggestions.clear();
                    rawSuggestions.addAll((Collection) response.getData());

                    suggestionKeySet.clear();
                    suggestions.clear();
                    for (SuggestionModel item : rawSuggestions) {
                        if (!suggestionKeySet.contains(item)) {
                            suggestions.add(item);
                            suggestionKeySet.add(item);
                        }
                    }

                    suggestionAdapter.setData(suggestions);
                    refreshSectionsLoaded();
                }
            }

        } else if (recommendRequestTag.equals(tag)) {
            if (result instanceof RecommendKeyResponse) {
                RecommendKeyResponse response = (RecommendKeyResponse) result;

                if (response.getResultCode() == 0 && response.getResponseData() != null) {
                    // 本地的热门搜索词
                    ArrayList<SortItem> hotKeywords = getCachedHotKeywords();

                    ArrayList<SortItem> requestRecommendKeys = response.getResponseData().getRecommendKey();
                    // 刷新：本地缓存热词
                    if (requestRecommendKeys != null) {
                        if (hotKeywords.isEmpty()) {
                            hotKeywords.addAll(requestRecommendKeys);
                        }
                        HotKeywordCache.getInstance().saveHotKeywords(requestRecommendKeys);
                    }
                    updateHotRecommendList(hotKeywords);

                    ArrayList<KeywordInfo> keywordInfoList = response.getResponseData().getKeywordInfoList();
                    if (keywordInfoList != null) {
                        this.keywordInfoList.clear();
                        this.keywordInfoList.addAll(keywordInfoList);
                    }
                }
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        searchActivity = (SearchIndexActivity) context;
    }

    /**
     * Reuses the stored root view when there is one; otherwise the layout is inflated without
     * attaching it to the container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            return rootView;
        }

        return inflater.inflate(R.layout.fragment_search_index_deal_layout, container, false);
    }

    /**
     * Pending suggestion searches and deal subscriptions are stopped before the base class tears
     * down the view.
     */
    @Override
    public void onDestroyView() {
        suggestionSearcher.cancel();
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Wraps the main-ranking-only reply as a pair with no trend list, so only the main tab can
     * appear.
     */
    private void onDealLoadSuccess(ApiResponse2 response) throws Throwable {
        applyDealResult(new RankListPair<>((List<DealSummary>) response.getData(), null));
    }

    /**
     * A failed zip empties both charts through applyDealResult.
     */
    private void onDealLoadError(Throwable e) throws Throwable {
        applyDealResult(null);
    }

    /**
     * A failed ranking load empties both charts in the same way.
     */
    private void onRankLoadError(Throwable e) throws Throwable {
        applyDealResult(null);
    }

    /**
     * Pairs the two payloads; applyDealResult skips either one when its data is null, as when the
     * fallback reply was used.
     */
    private RankListPair<DealSummary> combineDealResults(@NonNull ApiResponse2<ArrayList<DealSummary>> response1,
                                                         @NonNull ApiResponse2<ArrayList<DealSummary>> response2) {
        return new RankListPair<>(response1.getData(), response2.getData());
    }

}
