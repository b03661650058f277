/*
 * Shows deal search results for one keyword in a single RecyclerView, where a vlayout
 * DelegateAdapter stacks an sp-only section, a related UGC section, the deal list and a
 * hot-keyword grid. Keyword, filter, sort and expired-switch changes all end in reloadFirstPage,
 * which goes through searchDeals and requestDeals to DealRequester with this fragment as the
 * callback. onResponse matches the reply by request tag and hands deal replies to
 * handleSearchResult. updateDealResults then merges the page, chooses the result type, suggestions
 * and extra sections, and advances pageNumber. A separate SearchApi request loads recommended
 * keywords, which selectSortItems samples for the hot grid. A filter that arrives before the view
 * exists waits in pendingFilter until onViewReady.
 */
package com.draleren.expressnews.search;

import android.annotation.SuppressLint;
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.mb.library.ui.activity.BaseSimpleForSearchFragment;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.dataengine.search.model.SearchDataResultV2Model;
import com.draleren.expressnews.dataengine.search.model.SuggestionModel;
import com.draleren.expressnews.home.viewholder.OnDealSpClickListener;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.search.adapter.DealSubAdapter;
import com.draleren.expressnews.search.adapter.DealSubOnlySpAdapter;
import com.draleren.expressnews.search.adapter.HotRecommendSubAdapter;
import com.draleren.expressnews.search.adapter.RelatedUgcAdapterView;
import com.draleren.expressnews.search.adapter.SearchEveryoneSearchAdapter;
import com.draleren.expressnews.search.adapter.SearchNoResultErrorCorrectionAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import ui.callback.ActionListener;

import analytics.EventLogger;

import apilog.EventTracker;

import bus.EventBus;

import cache.HotKeywordCache;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealItem;

import app.glide.VariantDetector;

import display.DensityUtil;

import event.FilterEvent;

import app.feed.impression.DealSearchImpression;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import com.scwang.smartrefresh.layout.constant.RefreshState;

import app.router.DeepLinkRouter;

import io.reactivex.rxjava3.core.Observable;

import app.search.api.KeywordInfo;
import app.search.api.RecommendKeyResponse;
import app.search.api.SearchApi;

import app.model4.ProductDetail2;
import app.model4.SearchFilter;

import app.response.TextResponse;

import app.ad.model.AdItem;
import app.ad.model.FeedItem;
import app.ad.model.MenuItem;
import app.ad.model.SortItem;

import requester.DealRequester;

import search.SearchResultEvent;

import app.callback3.ActionHandler;

import kotlin.Pair;

import app.util2.ChannelUtils;
import app.util2.KeyboardUtils;
import app.util2.RecyclerUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

public class SearchDealV2Fragment extends BaseSimpleForSearchFragment implements ActionListener {

    /**
     * Next page to request, starting at 1. updateDealResults increments it after every handled
     * response, so a load-more asks for the following page and any reset sets it back to 1.
     */
    protected int pageNumber = 1;

    /**
     * 关键字在搜索框中
     */
    private String keyword = "";

    /**
     * Keyword last applied by onKeywordChanged. Setting the same keyword again leaves the lists
     * and the sort and expired controls untouched.
     */
    private String currentKeyword;

    /**
     * Last non-empty suggestion list from a response. setSuggestions falls back to it when a
     * response brings none, and resetKeyword and clearSuggestionsIfNoKeyword empty it.
     */
    private final List<SuggestionModel> suggestions = new ArrayList<>();

    private SmartRefreshLayout refreshLayout;

    protected RecyclerView recyclerView;

    /**
     * Both trackers are created in onViewReady only when the channel check passes. Code that uses
     * them either checks for null or is only scheduled while they are set.
     */
    private DealSearchImpression dealImpression;
    private DealSearchImpression spImpression;

    private ViewGroup everyoneSearchLayout;

    private DealSubOnlySpAdapter spOnlyAdapter;
    private RelatedUgcAdapterView relatedUgcView;
    private DealSubAdapter dealAdapter;
    private HotRecommendSubAdapter hotRecommendAdapter;
    /**
     * Holds the correction header, suggestion rows or the external entry row. It is emptied on
     * first-page resets and whenever the keyword changes.
     */
    private final SearchNoResultErrorCorrectionAdapter errorCorrectionAdapter = new SearchNoResultErrorCorrectionAdapter();
    private final SearchEveryoneSearchAdapter everyoneSearchAdapter = new SearchEveryoneSearchAdapter();
    /**
     * Created lazily by ensureRequester. It stays null while the fragment has no context, and
     * click tracking is then skipped.
     */
    private EventTracker eventTracker;

    private TextView hotWordText;
    private View hotWordLayout;

    private View sortConditionLayout;
    private RadioButton generalSortButton;
    private RadioButton latestSortButton;
    private Switch expiredSwitch; // 是否包含过期过的处理
    private TextView filterEntrance;
    /**
     * Keyword infos from the recommend response. trackSearchEvent attaches the entry whose
     * recommendKey matches the current keyword.
     */
    private final ArrayList<KeywordInfo> keywordInfos = new ArrayList<>();
    /**
     * deals accumulates the deduplicated deals of every page of the current search, while
     * fetchedDeals holds only the deals of the latest response.
     */
    private final ArrayList<DealSummary> deals = new ArrayList<>();
    private final ArrayList<DealSummary> fetchedDeals = new ArrayList<>();
    /**
     * spProducts, articles and relatedTags are filled from first-page responses only and cleared
     * on every new search.
     */
    private final ArrayList<ProductDetail2> spProducts = new ArrayList<>();
    private final ArrayList<com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article> articles = new ArrayList<>();
    private final ArrayList<String> relatedTags = new ArrayList<>();
    /**
     * Zero-based insertion positions derived from the server's one-based values. They are -1 after
     * a first-page reset; a server value of 3 becomes index 2.
     */
    private int spPosition = -1, ocPosition = -1, tagPosition = -1;
    /**
     * Latest successful response. A failed request leaves the previous one in place.
     */
    private SearchDataResultV2Model searchResult = null;
    private AppBarLayout appBarLayout;
    /**
     * Both listeners are kept in fields so code can detach them, call setChecked and attach them
     * again without triggering a reload.
     */
    private CompoundButton.OnCheckedChangeListener generalSortListener = (CompoundButton buttonView, boolean isChecked) -> onGeneralSortChanged(buttonView, isChecked);
    private CompoundButton.OnCheckedChangeListener expiredSwitchListener = (CompoundButton buttonView,
                                                                            boolean isChecked) -> onExpiredChanged(buttonView, isChecked);

    /**
     * Deal ids already added during this search. It is cleared only on page 1, so a deal repeated
     * on a later page is dropped.
     */
    final LinkedHashSet<String> seenDealIds = new LinkedHashSet<String>();
    /**
     * AdItems from the response's relation infos that pass isRelationItemType. They accumulate
     * across pages.
     */
    private final ArrayList<AdItem> relationItems = new ArrayList<>();

    private ActionHandler actionHandler;
    private SearchMultiActivity searchActivity;
    private View rootView;

    // 纠正后的关键字
    private String correctedKeyword = "";

    private SearchApi searchApi; // 搜索热门推荐用到
    /**
     * requestDeals and onKeywordSearchStarted append the current time to their tags. onResponse
     * and onResult then match only the latest request of each kind and ignore replies carrying an
     * older tag.
     */
    private String recommendRequestTag = "request_search_recommend"; // request tag
    /**
     * Seconds since the epoch, set on page 1 only, so every page of one search sends the same
     * value.
     */
    private int requestTimestamp;

    private String dealRequestTag = "request_search_deal"; // request tag
    /**
     * Either "relevance" or "time"; the two sort radio listeners set it.
     */
    private String sortType = "relevance"; // 初始排序类型
    /**
     * True once the user flips the expired row. resetExpiredSwitch clears it, and requestDeals
     * sends it with the switch state.
     */
    private boolean expiredToggled = false;

    /**
     * One of "normal", "expiredresult", "lessresult" or "noresult" after a first-page result, and
     * sent to analytics.
     */
    private String resultType = "";
    private ArrayList<SortItem> recommendItems;

    /**
     * applySearchFilter replaces this reference with the filter's list. The request sends whatever
     * these two lists hold at that moment.
     */
    @NonNull
    private ArrayList<String> selectedCategoryIds = new ArrayList<>();
    @NonNull
    private ArrayList<String> selectedSellerIds = new ArrayList<>();
    /** The drawer's selection changed since the last search. */
    private boolean filterChanged;

    /**
     * Recomputed on page 1 by updateGeneralSortState. The sp, article and tag extras are shown
     * only while it is true.
     */
    private boolean generalSortActive = true;

    private DealRequester dealRequester = new DealRequester();
    /**
     * Holds the relation-item subscriptions; onDestroyView clears it.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Set by pull-to-refresh so that searchDeals keeps firstClick instead of resetting it.
     */
    private boolean refreshRequested = false;

    /**
     * True until the first result click after a new search. Click events report it, and the click
     * handlers then clear it.
     */
    private boolean firstClick = true;
    private static final String SEARCH_EVENT = "au.search_analysis";

    /**
     * Cleared on a deal click, after which onAction no longer logs a search with no action.
     */
    private boolean searchLogEnabled = true;
    /**
     * Read from the "mEventId" argument and posted with TextResponse when a "more sp" control is
     * clicked.
     */
    private int eventId;


    /**
     * When a candidate's name equals this, selectSortItems keeps that candidate as pinnedSortItem
     * and puts it first in the picks.
     */
    private String pinnedSortName = "";
    private SortItem pinnedSortItem = null;

    /**
     * Candidates split by priority: 100 goes to the first list, anything else to the second. Their
     * combined size decides the hot adapter's setVisible flag (more than 8).
     */
    private final ArrayList<SortItem> prioritySortItems = new ArrayList<>();
    private final ArrayList<SortItem> normalSortItems = new ArrayList<>();

    private OnExpiredFilterChangedListener expiredListener;
    private SearchFilter pendingFilter;
    private String amazonUrl = "";

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them;
     * arguments are passed through newInstance.
     */
    public SearchDealV2Fragment() {
    }

    /**
     * Marks the change as user-made before flipping the switch. The flip fires
     * expiredSwitchListener and so reloads the list, and the analytics label reads the state after
     * the flip.
     */
    private void toggleExpiredSwitch(View v) {
        expiredToggled = true;
        expiredSwitch.setChecked(!expiredSwitch.isChecked());
        com.draleren.expressnews.analytics.AnalyticsTracker.instance.trackAction("UIAction",
                !expiredSwitch.isChecked() ? "SearchDealsView-HideExpiredSwitchToggled"
                        : "SearchDealsView-ShowExpiredSwitchToggled");
    }

    public interface OnExpiredFilterChangedListener {
        void onChanged(boolean isIncludeExpired);
    }

    /**
     * The event id travels in the arguments and is written again in onSaveInstanceState. The
     * listener is held only in the field, so it is not restored with the arguments.
     */
    public static SearchDealV2Fragment newInstance(int id, OnExpiredFilterChangedListener expiredListener) {
        SearchDealV2Fragment f = new SearchDealV2Fragment();
        f.setOnExpiredFilterChangedListener(expiredListener);
        Bundle args = new Bundle();
        args.putInt("mEventId", id);
        f.setArguments(args);
        return f;
    }

    /**
     * 搜索结果视图中的几个tab重置为初始状态
     */
    @SuppressLint("NotifyDataSetChanged")
    private void resetResultsView() {
        // Unlike resetForNewSearch, this leaves the correction and everyone-search panels alone
        // and shows the hot grid only when it has data. updateDealResults calls it on the
        // empty-result path after loading the hot picks.
        hotWordLayout.setVisibility(View.GONE);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableLoadMore(true);

        sortConditionLayout.setVisibility(View.VISIBLE);

        dealAdapter.show();
        dealAdapter.notifyDataSetChanged();

        spOnlyAdapter.hide();
        spOnlyAdapter.notifyDataSetChanged();

        relatedUgcView.setVisible(false);

        // A null or empty data list hides the hot grid, so an empty header-only section is never
        // shown here.
        if (hotRecommendAdapter.getData() == null || hotRecommendAdapter.getData().isEmpty()) {
            hotRecommendAdapter.hide();
        } else {
            hotRecommendAdapter.show();
        }
        hotRecommendAdapter.notifyDataSetChanged();

        // impression衍生视图的位置
        updateImpressionPosition();

    }

    @SuppressLint("NotifyDataSetChanged")
    private void resetForNewSearch() {
        // The correction and everyone-search panels are cleared only for a first page, so loading
        // more keeps them. The sections below are reset on every call.
        if (pageNumber == 1) {
            hotWordLayout.setVisibility(View.GONE);
            errorCorrectionAdapter.setNewData(null);
            everyoneSearchLayout.setVisibility(View.GONE);
        }
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableLoadMore(true);

        sortConditionLayout.setVisibility(View.VISIBLE);

        dealAdapter.show();
        dealAdapter.notifyDataSetChanged();

        spOnlyAdapter.hide();
        spOnlyAdapter.notifyDataSetChanged();

        relatedUgcView.setVisible(false);

        hotRecommendAdapter.hide();
        hotRecommendAdapter.notifyDataSetChanged();

        // impression衍生视图的位置
        updateImpressionPosition();
    }


    /**
     * 处理点击事件
     *
     * @param position
     * @param item
     */
    private void onDealItemClick(int position, Object item) {
        // The rip extras carry a one-based position, so the first row sends "1".
        Bundle bundle = new Bundle();
        bundle.putString("rip", "dealsearchresult");
        bundle.putString("rip_position", String.valueOf(position + 1));
        bundle.putString("rip_value", "deal");
        // After a result click, onAction stops logging a search with noAction.
        searchLogEnabled = false;
        DealSummary dealSummary = null;
        // Ad items are routed by their own scheme, plain deals open the deal detail, and articles
        // are handed to onGuideArticleClick. For articles dealSummary stays null, so the deal
        // click event below is skipped.
        if (item instanceof AdItem) {
            AdItem adItem = (AdItem) item;
            dealSummary = adItem.getDeal();
            app.ad.model.AdScheme scheme = adItem.getScheme();
            DeepLinkRouter.routeSchemeWithBundle(searchActivity, scheme, bundle);
        } else if (item instanceof DealSummary) {
            dealSummary = (DealSummary) item;
            DealItem dataItem = new DealItem();

            dataItem.setKeyword(keyword);
            dataItem.setIndex(position);
            EventLogger.logSearch(searchActivity, keyword);
            // Clicks made while the result type is "noresult" also send the no-result feed click
            // event.
            if ("noresult".equals(resultType)) {
                AnalyticsEvent event = new AnalyticsEvent();
                event.source = "dm";
                event.category = "search";
                event.contentType = "deal";
                event.resultType = "noresult";
                com.draleren.expressnews.analytics.AnalyticsTracker.instance.trackCategoryEvent("dm-search-click",
                        "click-dm-search-no-result-feedlist", com.draleren.expressnews.analytics.AnalyticsKeyBuilder.pageKeyFor("searchresult"), event);
            }
            DeepLinkRouter.openDealDetailWithAbTest(searchActivity, dealSummary, bundle, dataItem);
        } else if (item instanceof com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article) {
            onGuideArticleClick(position, (com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article) item);
        }

        // Lazily creates the tracker; without a context it stays null and the event below is
        // skipped.
        ensureRequester();
        if (dealSummary != null) {
            HashMap<String, Object> objectKeysMap = new HashMap<>();
            objectKeysMap.put("contentType", "deal");
            objectKeysMap.put("keyword", keyword);
            objectKeysMap.put("isFirstClick", firstClick);
            HashMap<String, Object> eventKeysMap = new HashMap<>();
            eventKeysMap.put("id", dealSummary.dealId);
            eventKeysMap.put("dealId", dealSummary.dealId);
            eventKeysMap.put("page", "search_list");
            eventKeysMap.put("module", "feed_list");
            eventKeysMap.put("category_value", "deal");
            eventKeysMap.put("type", "deal");
            eventKeysMap.put("position", position + 1);
            if (eventTracker != null) {
                eventTracker.trackClickEvent(eventKeysMap, objectKeysMap);
            }
        }
        // Cleared after tracking, so only the first click after a search reports isFirstClick
        // true.
        if (firstClick) {
            firstClick = false;
        }
    }

    private void onGuideArticleClick(int position, com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article item) {
        // A null article is ignored: nothing is tracked and nothing is opened.
        if (item == null) return;
        ensureRequester();
        if (eventTracker != null) {
            HashMap<String, Object> objectKeysMap = new HashMap<String, Object>();
            objectKeysMap.put("page", "search_list");
            objectKeysMap.put("module", "ugc_content");
            objectKeysMap.put("category_value", "deal");
            objectKeysMap.put("type", item.contentType);
            objectKeysMap.put("id", item.getId());
            objectKeysMap.put("position", String.valueOf(position + 1));

            HashMap<String, Object> eventKeysMap = new HashMap<String, Object>();
            eventKeysMap.put("keyword", keyword);
            eventKeysMap.put("isFirstClick", firstClick);
            // firstClick is read into the map before it is cleared, so this click still reports
            // the old value.
            if (firstClick) {
                firstClick = false;
            }
            eventTracker.trackClickEvent(objectKeysMap, eventKeysMap);
        }
        DeepLinkRouter.openPribeNexDefault(searchActivity, item, null);
    }

    private void reloadFirstPage() {
        // Resets paging and reuses searchDeals, which sends nothing when the keyword is empty.
        pageNumber = 1;
        searchDeals(keyword);
    }

    private void handleSearchResult(SearchResultEvent event) {
        // Hides the loading bar before either outcome. Both outcomes end in finishAndShowLoading,
        // which stops the pull-to-refresh animation.
        if (loadingBar != null) {
            loadingBar.hide();
        }
        if (event.isSuccess() && event.getData() != null) {
            // fetchedDeals is replaced by the latest page. A response without a deal list leaves
            // it empty, and updateDealResults treats that as the end of the list.
            fetchedDeals.clear();
            searchResult = event.getData();
            if (searchResult.getDeals() != null) {
                fetchedDeals.addAll(searchResult.getDeals());
            }
            sortConditionLayout.setVisibility(View.VISIBLE);
            resetForNewSearch();
            updateDealResults();
        } else {
            handleErrorMessage(null);
        }
        finishAndShowLoading();
    }

    private void applySearchFilter(SearchFilter filter) {
        // Cleared first so that onViewReady does not apply the same filter a second time.
        pendingFilter = null;
        searchActivity.showKeyword(filter.getKeyword());
        // The keyword is set before onKeywordChanged, which clears old results only when it
        // differs from currentKeyword.
        keyword = filter.getKeyword();
        onKeywordChanged(keyword);
        if (!TextUtils.isEmpty(keyword)) {
            SearchKeywordSaver.saveKeyword(keyword, searchActivity, 0);
        }
        if (loadingBar != null) {
            loadingBar.showLoadingIndicator();
        }
        // The filter lists are replaced before reloadFirstPage so that the request carries them.
        selectedCategoryIds = filter.getSelectedCategoryIds();
        selectedSellerIds = filter.getSelectedSellerIds();

        resetForNewSearch();
        RecyclerUtils.scrollToPosition(recyclerView, 0);
        reloadFirstPage();
        if (filterEntrance != null) {
            filterEntrance.setSelected(!selectedCategoryIds.isEmpty() || !selectedSellerIds.isEmpty());
        }
    }

    /**
     * 搜索框中输入或选择新的关键字
     */
    public void onFilterReceived(SearchFilter filter) {
        // Stored before the view check. If the view is not ready yet, onViewReady applies the
        // filter later.
        pendingFilter = filter;
        if (!isViewCreated()) return;
        applySearchFilter(filter);
    }

    /** Whether a category or seller filter of the drawer is chosen. */
    public boolean isFilterActive() {
        return !selectedCategoryIds.isEmpty() || !selectedSellerIds.isEmpty();
    }

    /**
     * The host changed the drawer's selection (the lists this fragment searches with are the
     * host's own): the filter entrance shows it at once, and the search runs again when the
     * drawer closes (applyChangedFilter).
     */
    public void onFilterChanged() {
        filterChanged = true;
        if (filterEntrance != null) {
            filterEntrance.setSelected(isFilterActive());
        }
    }

    /** Searches the first page again when the filter changed since the last search. */
    public void applyChangedFilter() {
        // The flag is cleared even when the view is not created yet, so a change made before that
        // point is not replayed here.
        if (!filterChanged) return;
        filterChanged = false;
        if (!isViewCreated()) return;
        if (loadingBar != null) {
            loadingBar.showLoadingIndicator();
        }
        resetForNewSearch();
        RecyclerUtils.scrollToPosition(recyclerView, 0);
        reloadFirstPage();
    }

    public void setOnExpiredFilterChangedListener(OnExpiredFilterChangedListener listener) {
        expiredListener = listener;
    }

    /**
     * bindDealAdapter orders these by position to decide which extra section goes in first.
     */
    private static class SearchSection {
        int type; // 0 sp, 1 oc, 2 tag
        Pair<Integer, List<?>> payload;

        public SearchSection(int type, Pair<Integer, List<?>> payload) {
            this.type = type;
            this.payload = payload;
        }
    }

    /**
     * Copies the cached keys into a new list, so later null removal or additions on the copy leave
     * the cache list itself unchanged.
     */
    private ArrayList<SortItem> getCachedSortItems() {
        ArrayList<SortItem> ret = new ArrayList<>();
        ArrayList<SortItem> cache = HotKeywordCache.getInstance().getRecommendKeys();
        if (cache != null) {
            ret.addAll(cache);
        }
        return ret;
    }

    /**
     * 取（最多8个）加入推荐关键字
     *
     * @param items
     */
    private ArrayList<SortItem> selectSortItems(ArrayList<SortItem> items) {
        // Buckets are rebuilt on every call, and nulls are removed from the caller's list in
        // place. Example without a pin: 12 candidates, 3 with priority 100, gives all 3 priority
        // items plus 5 random normal ones, shuffled, 8 in all. With a pin, n drops to 7, the
        // pinned name is skipped while picking, and the pinned item is inserted at index 0.
        ArrayList<SortItem> ret = new ArrayList<>();
        prioritySortItems.clear();
        normalSortItems.clear();
        if (items == null || items.isEmpty()) return ret;
        // 去除
        items.removeAll(Collections.singleton(null));
        int n = 8;
        for (SortItem item : items) {
            if (!TextUtils.isEmpty(pinnedSortName) && pinnedSortName.equals(item.name)) {
                pinnedSortItem = item;
                n--;
            }
            if (item.getPriority() == 100) {
                prioritySortItems.add(item);
            } else {
                normalSortItems.add(item);
            }
        }

        pickSortItems(8, prioritySortItems, pinnedSortItem != null ? pinnedSortItem.name : null, ret);

        if (ret.size() < n) {
            pickSortItems(n - ret.size(), normalSortItems, pinnedSortItem != null ? pinnedSortItem.name : null, ret);
        }
        // Only the picks are shuffled; the pinned item is added afterwards so it always comes
        // first.
        Collections.shuffle(ret);

        if (pinnedSortItem != null) {
            ret.add(0, pinnedSortItem);
        }
        return ret;
    }


    // 获取要显示的sp
    @NonNull
    private ArrayList<ProductDetail2> getVisibleSpProducts() {
        // Returns the live field list under general sort and a fresh empty list otherwise, so the
        // extras disappear under time sort or an active filter without clearing the data.
        if (generalSortActive) {
            return spProducts;
        }
        return new ArrayList<>();
    }

    @NonNull
    private ArrayList<com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article> getVisibleArticles() {
        if (generalSortActive) {
            return articles;
        }
        return new ArrayList<>();
    }


    private void onKeywordChanged(String keyword) {
        // Runs only for a new keyword. It resets the general radio and the expired switch without
        // firing their listeners, so no extra reload starts, and empties every result list before
        // rebinding the deal adapter.
        if (!TextUtils.equals(currentKeyword, keyword)) {
            generalSortButton.setOnCheckedChangeListener(null);
            generalSortButton.setChecked(true);
            generalSortButton.setOnCheckedChangeListener(generalSortListener);
            resetExpiredSwitch();

            hotWordLayout.setVisibility(View.GONE);
            errorCorrectionAdapter.setNewData(null);
            everyoneSearchLayout.setVisibility(View.GONE);

            deals.clear();
            fetchedDeals.clear();

            relationItems.clear();
            spProducts.clear();
            articles.clear();
            relatedTags.clear();

            // The adapter tag prefers the corrected keyword whenever one is set.
            String tag = TextUtils.isEmpty(correctedKeyword) ? keyword : correctedKeyword;
            dealAdapter.setDealList(deals, relationItems, tag);
            dealAdapter.notifyDataSetChanged();

            // Updated last, so an equal keyword passed later skips this whole reset.
            currentKeyword = keyword;
        }
    }

    private void resetExpiredSwitch() {
        // Unchecks the switch silently and clears the user-toggle flag, so the next request
        // reports neither.
        expiredSwitch.setOnCheckedChangeListener(null);
        expiredSwitch.setChecked(false);
        expiredSwitch.setOnCheckedChangeListener(expiredSwitchListener);
        expiredToggled = false;

    }


    /**
     * 开始根据搜索关键字搜索
     */
    private void searchDeals(String keyword) {
        // An empty keyword sends no request and leaves refreshRequested set for the next search.
        if (pageNumber == 1) {
            hotWordLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(keyword)) {
            // 如果是刷新导致重新加载要保留第一条点击前的状态
            if (!refreshRequested) {
                firstClick = true;
            } else {
                refreshRequested = false;
            }
            if (pageNumber == 1) {
                RecyclerUtils.scrollToPosition(recyclerView, 0);
                // The reset runs only when no correction rows are shown, so a correction panel
                // already on screen survives the reload of page 1.
                if (errorCorrectionAdapter.getItemCount() <= 0) {
                    resetForNewSearch();
                }
                // Evaluated on page 1 only, so load-more pages keep the same decision about
                // showing extras.
                updateGeneralSortState();
            }

            requestDeals();
        }
    }

    private boolean isActiveFragment() {
        // True when the host's current fragment has the same class as this one; any instance of
        // this class counts.
        boolean isActive = false;
        if (searchActivity != null) {
            Fragment fModec = searchActivity.getCurrentFragment();
            isActive = this.getClass() == fModec.getClass();
        }
        return isActive;
    }

    private void requestDeals() {
        // A new tag per request, made from the current milliseconds, so replies to earlier
        // requests no longer match.
        dealRequestTag = "request_search_deal" + System.currentTimeMillis();
        if (pageNumber == 1) {
            // Milliseconds are divided by 1000 and cast to int, giving whole seconds, and the
            // value is kept for the later pages.
            requestTimestamp = (int) (System.currentTimeMillis() / 1000);
        }
        // The page size is 20. The expired flag comes from the switch itself, so the switch must
        // already exist when this runs.
        dealRequester.searchDeals(keyword, correctedKeyword, pageNumber, 20, sortType, expiredSwitch.isChecked(),
                expiredToggled, selectedCategoryIds, selectedSellerIds, requestTimestamp, dealRequestTag, this);
    }

    private void onRelatedWordClick(String word, int position) {
        // Opens a new search for the word in the host's current tab; analytics gets the one-based
        // position.
        SearchNavigator.openSearchResultForTab(searchActivity, word, searchActivity.getCurrentTabId());

        AnalyticsEvent event = new AnalyticsEvent();
        event.source = "dm";
        event.category = "search";
        event.contentType = "deal";
        event.position = String.valueOf(position + 1);
        com.draleren.expressnews.analytics.AnalyticsTracker.instance.trackCategoryEvent("dm-search-click",
                "click-dm-search-result-relatedword", com.draleren.expressnews.analytics.AnalyticsKeyBuilder.pageKeyFor("searchresult"), event);
    }

    /**
     * 处理返回的搜索结果数据
     */
    @SuppressLint("NotifyDataSetChanged")
    private void updateDealResults() {
        boolean lessResultReturned;

        // A first page drops every accumulated list and position, and setNoMoreData(false) lets
        // loading more work again after an earlier end of list.
        if (pageNumber == 1) {
            seenDealIds.clear();
            deals.clear();

            relationItems.clear();
            spProducts.clear();
            articles.clear();
            relatedTags.clear();

            spPosition = ocPosition = tagPosition = -1;

            refreshLayout.setNoMoreData(false);
            hotWordLayout.setVisibility(View.GONE);
            everyoneSearchLayout.setVisibility(View.GONE);
        }
        // 只添加非空和不重名的deal
        for (DealSummary deal : fetchedDeals) {
            // Example: page 2 returns a deal whose id was loaded on page 1; it is skipped, and
            // deals keeps its page-1 order.
            if (deal != null && !seenDealIds.contains(deal.dealId)) {
                this.deals.add(deal);
                seenDealIds.add(deal.dealId);
            }
        }

        // When the server total is at most the number of deals accumulated so far, there is no
        // further page. For example, counts 25 with 25 deals loaded marks the list as complete. A
        // zero or missing count never marks it complete here.
        if (fetchedDeals.size() > 0) {
            lessResultReturned = searchResult != null && searchResult.getCounts() > 0 &&
                    searchResult.getCounts() <= deals.size();
            if (refreshLayout != null) {
                refreshLayout.finishLoadMore(100, true, lessResultReturned);
            }
        } else {
            // An empty page ends loading with no more data and sets lessResultReturned, so
            // bindDealAdapter inserts every remaining extra section.
            if (refreshLayout != null) {
                refreshLayout.finishLoadMore(100, true, true);
            }
            lessResultReturned = true;
        }

        if (searchResult != null && searchResult.getRelationInfos() != null && searchResult.getRelationInfos().size() > 0) {
            // Null entries are removed from the response list in place. Without a scheduler the
            // RxJava chain runs synchronously, so relationItems is already filled when the code
            // below reads it.
            searchResult.getRelationInfos().removeAll(Collections.singleton(null));
            Disposable disposable = Observable.fromIterable(searchResult.getRelationInfos())
                    .filter(this::isRelationItemType)
                    .subscribe(relationItems::add, Throwable::printStackTrace);
            disposables.add(disposable);
        }

        if (pageNumber == 1) {
            if (searchResult != null && searchResult.getRelationInfos() != null && searchResult.getRelationInfos().size() > 0) {
                // With relation items on page 1, the hot word label shows the keyword, and
                // resetting the AppBarLayout behavior offset to 0 brings the bar fully back into
                // view.
                hotWordLayout.setVisibility(View.VISIBLE);
                if (hotWordText != null)
                    hotWordText.setText(keyword);

                if (appBarLayout != null) {
                    CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                    if (lp.getBehavior() instanceof AppBarLayout.Behavior) {
                        AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) lp.getBehavior();
                        if (appBarLayoutBehavior.getTopAndBottomOffset() != 0) {
                            appBarLayoutBehavior.setTopAndBottomOffset(0);
                        }
                    }
                }
            }
        }
        // The sp-only and UGC sections are hidden on every response; only the empty-deals path
        // below shows them again.
        spOnlyAdapter.hide();
        spOnlyAdapter.notifyDataSetChanged();

        relatedUgcView.setVisible(false);

        // Extras, positions, the corrected word and the result type are read from first pages
        // only.
        if (pageNumber == 1 && searchResult != null) {

            // 设置sp\oc\tag（包括Everyone Search）等数据
            if (searchResult.getSp() != null) {
                spProducts.addAll(searchResult.getSp());
            }
            if (searchResult.getOc() != null) {
                articles.addAll(searchResult.getOc());
            }
            if (searchResult.getRelatedTags() != null) {
                relatedTags.addAll(searchResult.getRelatedTags());
            }

            // The server values are one-based. Example: getSpPosition 5 gives index 4, and 0 gives
            // -1.
            spPosition = searchResult.getSpPosition() - 1;
            ocPosition = searchResult.getOcPosition() - 1;
            tagPosition = searchResult.getTagPostion() - 1;

            // This local variable hides the field. A non-empty corrected word that differs from
            // the stored one makes the host start a deal search for it, and the field is updated
            // from it below.
            String correctedKeyword = searchResult.getCorrectWord();
            if (correctedKeyword != null && correctedKeyword.length() > 0) {
                if (!correctedKeyword.equals(this.correctedKeyword)) {
                    searchActivity.requestDealSearch(correctedKeyword);
                }
            }

            List<SuggestionModel> suggesters = searchResult.getSuggesters();
            boolean noResultOrSuggestion = false;
            // Checked in order: an external URL first, then no corrected word (expired,
            // suggestions, or normal), otherwise a corrected word gives "noresult".
            if (!TextUtils.isEmpty(searchResult.getAmazonUrl())) {
                noResultOrSuggestion = true;
                resultType = "normal";
                showAmazonEntry(searchResult.getAmazonUrl());
            } else if (TextUtils.isEmpty(correctedKeyword)) {

                // For an expired result the switch is checked silently, so onExpiredChanged does
                // not run, and the host is asked to search currentKeyword again with the switch
                // now on.
                if (searchResult.getExpired()) {
                    noResultOrSuggestion = true;
                    resultType = "expiredresult";
                    expiredSwitch.setOnCheckedChangeListener(null);
                    expiredSwitch.setChecked(true);
                    expiredSwitch.setOnCheckedChangeListener(expiredSwitchListener);
                    searchActivity.requestDealSearch(currentKeyword);
                } else if (suggesters != null && !suggesters.isEmpty()) {
                    noResultOrSuggestion = true;
                    resultType = "lessresult";
                } else {
                    resultType = "normal";
                }

                setSuggestions(suggesters, "");
            } else {
                setSuggestions(suggesters, correctedKeyword);
                noResultOrSuggestion = true;
                resultType = "noresult";
            }

            // The everyone-search grid appears only when there is a tag position, a special result
            // type, no deals, the setting returns 1 and related tags exist.
            if (tagPosition >= 0 && noResultOrSuggestion) {
                if (deals.isEmpty() && SharedSettings.getEveryoneSearchDealEnable(searchActivity) == 1 && relatedTags.size() > 0) {
                    everyoneSearchLayout.setVisibility(View.VISIBLE);
                    everyoneSearchAdapter.setNewData(relatedTags);
                }
            }

            // The screen event is sent only when VariantDetector reports it is configured.
            if (VariantDetector.isConfigured()) {
                AnalyticsEvent event = new AnalyticsEvent();
                event.source = "dm";
                event.category = "deal";
                event.resultType = resultType;
                com.draleren.expressnews.analytics.AnalyticsTracker.instance.trackScreenWithDimensions("dm-deal-searchresult", event);
            }

            // The corrected word is stored only now, after the comparison above and after
            // setSuggestions has used it.
            this.correctedKeyword = correctedKeyword;
        }

        // The deal tracker's module is cleared on each response and set to "recommend_deal" below
        // only when hot deals replace the results.
        if (dealImpression != null)
            dealImpression.setModule("");

        // The sp tracker forgets its earlier state and extra rows on each response.
        if (spImpression != null) {
            spImpression.reset();
            spImpression.setExtraItems(null);
        }
        // 更新deals数据到适配器
        if (deals.isEmpty()) {
            // No deals at all: without relation items the hot keyword picks and the response's hot
            // deals are shown with a header; with relation items, only those items are shown.
            if (searchResult != null) {
                if (relationItems.size() <= 0) {
                    // Picks are made from the response's hot keywords, so a refresh of the hot
                    // grid later reuses the same response.
                    this.recommendItems = selectSortItems(searchResult.getRecommendsHot());

                    hotRecommendAdapter.setData(recommendItems);
                    updateImpressionPosition(); // 更新位置
                    // Passes true only when there are more than 8 candidates, that is, more than
                    // one pick of 8 can hold.
                    hotRecommendAdapter.setVisible(countSortItems() > 8);

                    // Called after the hot data is set, so its show or hide check sees the new
                    // picks.
                    resetResultsView();

                    if (dealAdapter != null) {
                        String tag = TextUtils.isEmpty(correctedKeyword) ? keyword : correctedKeyword;
                        // Hot deals replace the deal list with no relation items; the header is
                        // set only when that list is non-empty.
                        dealAdapter.setDealList(searchResult.getHots(), null, tag);
                        if (searchResult.getHots() != null) {
                            if (searchResult.getHots().size() > 0) {
                                if (searchActivity != null) {
                                    if (dealImpression != null) {
                                        dealImpression.setModule("recommend_deal");
                                    }
                                    dealAdapter.setSearchKeywordShown("推荐折扣");
                                    updateImpressionPosition();
                                }
                            }
                        }

                        dealAdapter.notifyDataSetChanged();
                    }
                } else {
                    String tag = TextUtils.isEmpty(correctedKeyword) ? keyword : correctedKeyword;
                    dealAdapter.setDealList(null, relationItems, tag);
                    dealAdapter.setSearchKeywordShown(null);
                    updateImpressionPosition(); // 更新位置
                    dealAdapter.notifyDataSetChanged();
                }
                // 插入数据
                if (generalSortActive) {
                    ArrayList<ProductDetail2> spProducts = getVisibleSpProducts();
                    ArrayList<com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article> articles = getVisibleArticles();

                    if (relationItems.isEmpty()) {
                        spOnlyAdapter.show();
                        spOnlyAdapter.setItems(spProducts);

                        relatedUgcView.updateItems(getVisibleArticles());

                        // Each non-empty extra adds one row to spData. Example: sp and articles
                        // both present make 2 rows, so the deal tracker's offset moves forward by
                        // 2.
                        if (dealImpression != null || spImpression != null) {
                            List spData = new ArrayList<>();
                            if (spProducts.size() > 0) {
                                spData.add(DealSubAdapter.createSpItem(spProducts));
                            }

                            if (articles.size() > 0) {
                                spData.add(DealSubAdapter.createGuideItem(articles));
                            }
                            if (dealImpression != null) {
                                int replaceStart = dealImpression.getOffset();
                                dealImpression.setOffset(replaceStart + spData.size());
                            }
                            if (spImpression != null) {
                                spImpression.setExtraItems(spData);
                                // The sp visibility check runs 500 ms later, giving the new rows
                                // time to be laid out.
                                recyclerView.postDelayed(this::trackSpVisibleItems, 500);
                            }
                        }
                    } else {
                        // The extra with the lower position is inserted first. Example: sp 2 and
                        // oc 5 insert sp at 2 and then the guide at 5; oc 1 and sp 3 insert the
                        // guide first.
                        if (spPosition <= ocPosition) {
                            dealAdapter.insertSpItems(spProducts, spPosition);
                            dealAdapter.insertGuideItems(articles, ocPosition);
                        } else {
                            dealAdapter.insertGuideItems(articles, ocPosition);
                            dealAdapter.insertSpItems(spProducts, spPosition);
                        }
                    }

                }
            }
        } else {
            // Non-empty deals are rebound in full. Extras are merged only under general sort, and
            // bindDealAdapter uses lessResultReturned to decide on extras whose position is past
            // the loaded rows.
            String tag = TextUtils.isEmpty(correctedKeyword) ? keyword : correctedKeyword;
            dealAdapter.setDealList(deals, relationItems, tag);
            dealAdapter.setSearchKeywordShown(null);
            if (generalSortActive) {
                bindDealAdapter(lessResultReturned);
            } else {
                dealAdapter.notifyDataSetChanged();
            }
            // 更新位置
            updateImpressionPosition();
        }

        // Deal visibility is checked once per search, 500 ms after its first page.
        if (pageNumber == 1 && this.dealImpression != null) {
            recyclerView.postDelayed(this::trackDealVisibleItems, 500);
        }

        // Advanced for every handled response, including an empty one.
        pageNumber++;
    }

    private void bindDealAdapter(boolean lessResultReturned) {
        // Builds the order of the sp, guide and tag sections by position. Example: sp 2, oc 6, tag
        // 4 gives [sp, guide], and since the tag is below oc it goes to index 1, giving [sp, tag,
        // guide].
        ArrayList<ProductDetail2> spList = getVisibleSpProducts();
        ArrayList<com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article> guideList = getVisibleArticles();

        SearchSection tmpSpSection = new SearchSection(0, new Pair<>(spPosition, spList));
        SearchSection tmpGuideSection = new SearchSection(1, new Pair<>(ocPosition, guideList));
        SearchSection tmpTagSection = new SearchSection(2, new Pair<>(tagPosition, relatedTags));

        LinkedList<SearchSection> sectionList = new LinkedList<>();
        sectionList.add(tmpSpSection);
        if (ocPosition < spPosition) {
            sectionList.add(0, tmpGuideSection);
        } else {
            sectionList.add(tmpGuideSection);
        }

        if (tagPosition < spPosition) {
            sectionList.add(0, tmpTagSection);
        } else if (tagPosition < ocPosition) {
            sectionList.add(1, tmpTagSection);
        } else {
            sectionList.add(tmpTagSection);
        }

        // Count of items already in the deal adapter, used to check whether each position has been
        // reached.
        int listCount = dealAdapter.getData().size();
        for (int i = 0; i < sectionList.size(); i++) {
            SearchSection section = sectionList.get(i);
            switch (section.type) {
                case 0:
                    // A section whose position lies beyond the current count is skipped unless the
                    // list is complete. Example: 20 rows and spPosition 25 skip the sp section
                    // until lessResultReturned is true.
                    if (spPosition <= listCount || lessResultReturned) {
                        dealAdapter.insertSpItems(getVisibleSpProducts(), spPosition);
                    }
                    break;

                case 1:
                    if (ocPosition <= listCount || lessResultReturned) {
                        dealAdapter.insertGuideItems(getVisibleArticles(), ocPosition);
                    }
                    break;

                case 2:
                    if (tagPosition <= listCount || lessResultReturned) {
                        dealAdapter.insertTagItems(relatedTags, tagPosition);
                        // Tag clicks open a new search for the tapped word.
                        dealAdapter.setEveryoneSearchClickListener((v, position) -> {
                            onRelatedWordClick(v, position);
                        });
                    }
            }
        }
    }


    public void searchWithKeyword(String keyword) {
        // Sets the keyword, clears old results when it changed, shows it in the host and saves it
        // to history; this method sends no deal request itself.
        this.keyword = keyword;
        onKeywordChanged(keyword);
        searchActivity.setKeyword(this.keyword);
        if (!TextUtils.isEmpty(this.keyword)) {
            SearchKeywordSaver.saveKeyword(this.keyword, searchActivity, 0);
        }
        hideKeyboard();
    }

    public ArrayList<KeywordInfo> getKeywordInfos() {
        // Returns the live list, which onResponse refills.
        return keywordInfos;
    }

    @Override
    protected void onAfterInit() {
        // loadingBar is the base class's field. The empty state shows a fixed image and text, and
        // the retry button goes to onRetry.
        CustomLoadingBar bar = (CustomLoadingBar) rootView.findViewById(R.id.custom_loading_bar);
        loadingBar = bar;
        if (bar != null) {
            bar.setEmptyButtonVisibility(View.GONE);
            loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default);
            loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_deal_list));
            loadingBar.setRetryButtonListener(this::onRetry);
        }
    }

    private void onRetry() {
        // The first page is reloaded after a delay of 1 second, with the loading indicator shown
        // in the meantime.
        loadingBar.showLoadingIndicator();
        loadingBar.postDelayed(this::reloadFirstPage, 1000);
    }

    @Override
    protected void onViewReady(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewReady(view, savedInstanceState);
        this.rootView = view;
        initData();
        if (ChannelUtils.isBelvonorChannel(searchActivity)) {
            dealImpression = new DealSearchImpression();
            dealImpression.attachRecyclerView(recyclerView);
            dealImpression.setResumed(resumed);
            spImpression = new DealSearchImpression();
            spImpression.attachRecyclerView(recyclerView);
            spImpression.setResumed(resumed);
        }

        initDealRecycler();
        if (pendingFilter != null)
            applySearchFilter(pendingFilter);
        onKeywordSearchStarted();
    }

    // 请求热门搜索推荐
    private void onKeywordSearchStarted() {
        // A new tag per request, so only the latest recommend reply is accepted in onResponse.
        recommendRequestTag = "request_search_recommend" + System.currentTimeMillis();
        searchApi.requestSearchIndex(20, this, recommendRequestTag);
    }

    public void clearSuggestionsIfNoKeyword() {
        // Suggestions are cleared only when no corrected keyword is set, so a list tied to a
        // correction stays.
        if (TextUtils.isEmpty(correctedKeyword)) {
            suggestions.clear();
        }

    }

    public void resetKeyword() {
        // Clears the corrected keyword so that the next request goes out for the typed keyword
        // only.
        correctedKeyword = "";
        suggestions.clear();
    }

    @Override
    public void onAction() {
        // Logs a search with noAction true only while this class is the host's current fragment
        // and no deal was clicked; totalHit is 0 before any response.
        if (isActiveFragment() && searchLogEnabled) {
            EventTracker tracker = new EventTracker(searchActivity);
            HashMap<String, Object> objectKeysMap = new HashMap<String, Object>();
            objectKeysMap.put("category_value", "deal");
            HashMap<String, Object> eventKeysMap = new HashMap<String, Object>();
            eventKeysMap.put("keyword", keyword);
            if (searchResult == null) {
                eventKeysMap.put("totalHit", 0);
            } else {
                eventKeysMap.put("totalHit", searchResult.getCounts());
            }
            eventKeysMap.put("isIncludeExpired", expiredSwitch != null && expiredSwitch.isChecked());
            eventKeysMap.put("noAction", true);

            tracker.trackSearch(objectKeysMap, eventKeysMap);
        }
    }


    @Override
    protected void initListeners() {

        // Finds every control of the view; onKeywordChanged, requestDeals and the reset methods
        // rely on these fields being set.
        initErrorCorrectionView();

        initEveryoneSearchView();

        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appBarLayout);
        hotWordLayout = rootView.findViewById(R.id.llHotWordLabel);
        hotWordText = rootView.findViewById(R.id.tvHotWordLabel);
        sortConditionLayout = rootView.findViewById(R.id.layout_sort_condition);
        filterEntrance = rootView.findViewById(R.id.filter_entrance);
        // The filter button only posts FilterEvent and logs the click. Its selected state shows
        // whether a category or seller filter is set.
        filterEntrance.setOnClickListener(SearchDealV2Fragment::onFilterClick);
        filterEntrance.setSelected(!selectedCategoryIds.isEmpty() || !selectedSellerIds.isEmpty());

        generalSortButton = rootView.findViewById(R.id.radio_sort_type_general);
        latestSortButton = rootView.findViewById(R.id.radio_sort_type_latest);
        // The click listeners only log analytics; the sort change itself runs in the
        // checked-change listeners.
        generalSortButton.setOnClickListener(SearchDealV2Fragment::onTotalButtonClick);
        latestSortButton.setOnClickListener(SearchDealV2Fragment::onLatestButtonClick);
        generalSortButton.setOnCheckedChangeListener(generalSortListener);
        latestSortButton.setOnCheckedChangeListener((CompoundButton buttonView,
                                                     boolean isChecked) -> onLatestSortChanged(buttonView, isChecked));
        expiredSwitch = rootView.findViewById(R.id.switch_display_expired_deals);
        expiredSwitch.setOnCheckedChangeListener(expiredSwitchListener);
        // Tapping anywhere on the expired row flips the switch through toggleExpiredSwitch.
        rootView.findViewById(R.id.expired_deals_switch_layout).setOnClickListener((View v) -> toggleExpiredSwitch(v));

        refreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout event) {
                // A refresh keeps firstClick through refreshRequested and starts again at page 1;
                // load more continues at the current pageNumber.
                refreshRequested = true;
                reloadFirstPage();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout event) {
                searchDeals(keyword);
            }
        });

        // initDealRecycler and the impression trackers in onViewReady use this view.
        recyclerView = rootView.findViewById(R.id.recycler_view);
    }

    private void initEveryoneSearchView() {
        everyoneSearchLayout = rootView.findViewById(R.id.ll_everyone_search_layout);
        RecyclerView rvEveryoneSearch = rootView.findViewById(R.id.rv_everyone_search);
        // Related tags are shown in two columns and open a new search on tap.
        rvEveryoneSearch.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rvEveryoneSearch.setAdapter(everyoneSearchAdapter);
        everyoneSearchAdapter.setOnItemClickListener((adapter, view, position) -> {
            onEveryoneSearchItemClick(adapter, view, position);
        });
    }

    private void initErrorCorrectionView() {
        RecyclerView rvErrorCorrection = rootView.findViewById(R.id.rv_error_correction);
        // A two-column grid whose first adapter item is a header.
        rvErrorCorrection.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rvErrorCorrection.setAdapter(errorCorrectionAdapter);
        errorCorrectionAdapter.setOnTitleHighLightClickListener(word -> {
            onNoResultWordClick(word);
        });
        errorCorrectionAdapter.setOnItemClickListener((adapter, view, position) -> {
            onErrorCorrectionItemClick(adapter, view, position);
        });

        rvErrorCorrection.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                int spanSize = lp.getSpanSize();
                int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
                // Full-width items, such as the header, get no offsets.
                if (spanSize == spanCount) {
                    return;
                }

                int spanIndex = lp.getSpanIndex();
                int adapterPosition = lp.getBindingAdapterPosition();
                // Left columns get 15 dp on the outside and 6 dp on the inside, and right columns
                // the mirror of that.
                if (spanIndex == 0) {
                    outRect.left = com.blankj.utilcode.util.SizeUtils.dp2px(15.0F);
                    outRect.right = com.blankj.utilcode.util.SizeUtils.dp2px(6.0F);
                } else if (spanIndex == spanCount - 1) {
                    outRect.left = com.blankj.utilcode.util.SizeUtils.dp2px(6.0F);
                    outRect.right = com.blankj.utilcode.util.SizeUtils.dp2px(15.0F);
                }
                // Example: 5 items (header plus 4) give totalRow = ceil(4 / 2) = 2. The item at
                // adapter position 3 becomes 2, which is row 1, so it gets the 8 dp top gap; its
                // currentRow is ceil(3 / 2) = 2, the last row, so it also gets the 6 dp bottom.
                adapterPosition = adapterPosition - 1;// header position is 0
                int row = adapterPosition / spanCount;
                if (row > 0) {
                    outRect.top = com.blankj.utilcode.util.SizeUtils.dp2px(8.0F);
                }

                int totalRow = (int) Math.ceil((errorCorrectionAdapter.getItemCount() - 1) * 1.0 / spanCount);
                int currentRow = (int) Math.ceil((adapterPosition + 1) * 1.0 / spanCount);
                if (totalRow == currentRow) {
                    outRect.bottom = com.blankj.utilcode.util.SizeUtils.dp2px(6.0F);
                }
            }
        });
    }

    private void initDealRecycler() {

        // The list order of the adapters fixes the order of the sections: sp-only, related UGC,
        // deals, then the hot keyword grid.
        VirtualLayoutManager lm = new VirtualLayoutManager(searchActivity);
        recyclerView.setLayoutManager(lm);

        DelegateAdapter delegateAdapter = new DmDelegateAdapter(lm, false, getClass().getSimpleName());

        recyclerView.setAdapter(delegateAdapter);

        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        addSpOnlyAdapter(adapters);
        addRelatedUgcAdapter(adapters);
        addDealAdapter(adapters);
        addHotRecommendAdapter(adapters);
        delegateAdapter.setAdapters(adapters);
    }

    private void ensureRequester() {
        // Creates the tracker once, and only while a context is available.
        if (eventTracker == null && getContext() != null) {
            eventTracker = new EventTracker(getContext());
        }
    }

    private void addDealAdapter(LinkedList<DelegateAdapter.Adapter> adapters) {
        LinearLayoutHelper helper = new LinearLayoutHelper();
        dealAdapter = new DealSubAdapter(searchActivity, helper);
        dealAdapter.setImpression(dealImpression);
        // The deal adapter uses dealImpression, so it must exist before this runs for tracking to
        // work.
        dealAdapter.setOnItemClickListener((position, item) -> {
            onDealItemClick(position, item);
        });
        dealAdapter.setSpListener(new OnDealSpClickListener() {
            @Override
            public void onSearchSpClick() {
                // "More sp" posts a TextResponse with eventId and the current keyword on the event
                // bus.
                trackSpClick("click-dm-dealsearchresult-searchsp-more");
                EventBus.getInstance().post(new TextResponse(eventId, keyword));
            }

            @Override
            public void onSpClick(int position, Object item) {
                if (item instanceof FeedItem) {
                    openSpProduct(position, ((FeedItem) item).spEntity);
                }
            }
        });
        dealAdapter.setSlideBackListener(actionHandler);
        adapters.add(dealAdapter);
    }

    private void onNoResultWordClick(String title) {
        // Runs a search for the word in the correction header and logs it as a replacement word.
        searchWithKeyword(title);

        AnalyticsEvent event = new AnalyticsEvent();
        event.source = "dm";
        event.category = "search";
        event.contentType = "deal";
        event.resultType = "noresult";
        com.draleren.expressnews.analytics.AnalyticsTracker.instance.trackCategoryEvent("dm-search-click",
                "click-dm-search-no-result-replaceword", com.draleren.expressnews.analytics.AnalyticsKeyBuilder.pageKeyFor("searchresult"), event);
    }

    private void onErrorCorrectionItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Type 10104 is the entry row from showAmazonEntry and opens the stored URL. Type 10101
        // rows hold a Pair whose second value is the SuggestionModel, as setSuggestions builds
        // them.
        int itemViewType = adapter.getItemViewType(position);
        switch (itemViewType) {
            case 10104:
                openAmazonDeals();
                break;
            case 10101:
                Pair pair = (Pair) errorCorrectionAdapter.getData().get(position);
                SuggestionModel suggestionModel = (SuggestionModel) pair.getSecond();
                searchWithKeyword(suggestionModel.getKeyword());

                AnalyticsEvent event = new AnalyticsEvent();
                event.source = "dm";
                event.category = "search";
                event.contentType = "deal";
                event.resultType = resultType;
                event.position = String.valueOf(position);
                com.draleren.expressnews.analytics.AnalyticsTracker.instance.trackCategoryEvent("dm-search-click",
                        "click-dm-search-result-recommend", com.draleren.expressnews.analytics.AnalyticsKeyBuilder.pageKeyFor("searchresult"), event);
                break;
            default:
                break;
        }
    }

    private void onEveryoneSearchItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Blank tags are ignored.
        String keyword = everyoneSearchAdapter.getData().get(position);
        if (!TextUtils.isEmpty(keyword)) {
            onRelatedWordClick(keyword, position);
        }
    }

    private void addHotRecommendAdapter(LinkedList<DelegateAdapter.Adapter> adapters) {
        // Two equal-weight columns with a 7.5 dp gap.
        GridLayoutHelper helper = new GridLayoutHelper(2);
        helper.setWeights(new float[]{50, 50});
        helper.setGap(DensityUtil.dp2px(7.5f));
        hotRecommendAdapter = new HotRecommendSubAdapter(searchActivity, helper);

        helper.setSpanSizeLookup(new GridLayoutHelper.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The lookup receives positions across the whole list, so the section's start is
                // subtracted first. View types 20 and 306 span both columns and all others take
                // one.
                position -= getStartPosition(); // first position: header;
                int viewType = hotRecommendAdapter.getItemViewType(position);
                switch (viewType) {
                    case 20:
                    case 306:
                        return helper.getSpanCount();
                    default:
                        return 1;
                }
            }
        });

        MenuItem menuItem = new MenuItem();
        menuItem.resId = R.drawable.icon_hots_small;
        menuItem.text = "热门搜索";
        hotRecommendAdapter.setHeader(menuItem);
        // recommendItems can still be null here, before any recommend reply has arrived.
        hotRecommendAdapter.setData(recommendItems);
        updateImpressionPosition();
        // The refresh control draws a new sample from the current response's hot keywords.
        hotRecommendAdapter.setOnRefreshListener(view -> {
            onRecommendRefresh(view);
        });
        hotRecommendAdapter.setOnItemClickListener((position, item) -> {
            onHotKeywordClick(position, item);

        });
        adapters.add(hotRecommendAdapter);
    }

    private void trackSpClick(String action) {
        // All sp clicks are logged under "dm-sp-click" for the deal search result page.
        com.draleren.expressnews.analytics.AnalyticsTracker.instance.trackEvent("dm-sp-click", action, "dealsearchresult");
    }

    private void openSpProduct(int position, ProductDetail2 item) {
        // A null product is ignored, and nothing is logged.
        if (item == null)
            return;

        trackSpClick("click-dm-dealsearchresult-searchsp-spdetail");

        Bundle bd = new Bundle();
        bd.putString("fromPage", "dealsearchresult");
        bd.putString("rip", "dealsearchresult");
        bd.putString("rip_value", "searchsp");
        bd.putString("rip_position", String.valueOf(position + 1));
        bd.putString("type", "sp");
        DealItem dataItem = new DealItem();
        dataItem.setKeyword(keyword);
        dataItem.setIndex(position);
        // firstClick is copied into the payload before it is cleared, so this click carries the
        // old value.
        dataItem.setFirstClick(firstClick);
        bd.putSerializable("datastr", dataItem);

        if (firstClick) {
            firstClick = false;
        }
        DeepLinkRouter.openSpDetail(searchActivity, item.spId, bd);
    }

    private void addRelatedUgcAdapter(LinkedList<DelegateAdapter.Adapter> adapters) {
        // The UGC section is bound to spImpression's UGC tracker when that tracker exists.
        relatedUgcView = new RelatedUgcAdapterView(searchActivity, recyclerView);
        adapters.add(relatedUgcView.getSubAdapter(24));
        relatedUgcView.setOnItemClickListener((position, item) -> {
            onRelatedUgcClick(position, item);
        });

        if (spImpression != null) {
            relatedUgcView.bindImpression(spImpression.getUgcItemTracker());
        }

    }

    private void addSpOnlyAdapter(LinkedList<DelegateAdapter.Adapter> adapters) {
        // The "more" and item click handling is the same as in the deal adapter.
        LinearLayoutHelper helper = new LinearLayoutHelper();
        spOnlyAdapter = new DealSubOnlySpAdapter(searchActivity, helper);

        spOnlyAdapter.setSpListener(new OnDealSpClickListener() {
            @Override
            public void onSearchSpClick() {
                trackSpClick("click-dm-dealsearchresult-searchsp-more");
                EventBus.getInstance().post(new TextResponse(eventId, keyword));
            }

            @Override
            public void onSpClick(int position, Object item) {
                if (item instanceof FeedItem) {
                    openSpProduct(position, ((FeedItem) item).spEntity);
                }
            }
        });

        // Item impressions go to spImpression's sp tracker when that tracker exists.
        if (spImpression != null)
            spOnlyAdapter.setImpressionTracker(spImpression.getSpItemTracker());

        adapters.add(spOnlyAdapter);
    }

    private void onRelatedUgcClick(int position, Object o) {
        // Passes 1 when the sp-only section has items and 0 otherwise as the position for the
        // article click.
        int spOnlyCount = spOnlyAdapter.getItemCount();
        int offset = spOnlyCount > 0 ? 1 : 0;
        onGuideArticleClick(offset, (com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article) o);
    }

    private void onRecommendRefresh(View view) {
        // Draws a new sample from the current response; without a response the existing picks are
        // shown again.
        if (searchResult != null) {
            this.recommendItems = selectSortItems(searchResult.getRecommendsHot());
        }

        hotRecommendAdapter.setVisible(countSortItems() > 8);
        hotRecommendAdapter.setData(this.recommendItems);
        updateImpressionPosition();

    }

    private void onExpiredChanged(CompoundButton buttonView, boolean isChecked) {

        // Runs only on real changes, because silent updates detach this listener first. It
        // notifies the host, scrolls to the top, ends any running refresh, clears the corrected
        // keyword and suggestions, and reloads page 1.
        if (expiredListener != null) {
            expiredListener.onChanged(isChecked);
        }

        if (recyclerView.getLayoutManager() instanceof VirtualLayoutManager) {
            ((VirtualLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        }

        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }

        if (loadingBar != null) {
            loadingBar.showLoadingIndicator();
        }

        resetKeyword();
        reloadFirstPage();

        HashMap<String, Object> objectKeysMap = new HashMap<String, Object>();
        objectKeysMap.put("category_value", "deal");
        HashMap<String, Object> eventKeysMap = new HashMap<String, Object>();
        eventKeysMap.put("keyword", keyword);
        trackSearchEvent("deal_select", objectKeysMap, eventKeysMap, null);
    }

    private void onHotKeywordClick(int position, Object item) {
        // Any item that is not a SortItem is ignored.
        if (item instanceof SortItem) {
            SortItem sortItem = (SortItem) item;
            // The keyword is replaced before the event is logged, so the event reports the tapped
            // word.
            keyword = sortItem.name;

            HashMap<String, Object> objectKeysMap = new HashMap<String, Object>();
            objectKeysMap.put("category_value", "deal");
            HashMap<String, Object> eventKeysMap = new HashMap<String, Object>();
            eventKeysMap.put("keyword", keyword);
            trackSearchEvent("recommendKeywords", objectKeysMap, eventKeysMap, null);

            EventLogger.logSearch(searchActivity, keyword);
            onKeywordChanged(keyword);
            searchActivity.setKeyword(keyword);
            if (!TextUtils.isEmpty(keyword)) {
                SearchKeywordSaver.saveKeyword(keyword, searchActivity, 0);
            }
            hideKeyboard();

            // With more than 8 candidates the tapped item is appended to the cached clicked keys;
            // with 8 or fewer nothing is recorded.
            int totaSortItems = countSortItems();
            if (pinnedSortItem != null) {
                if (totaSortItems > 8) {
                    ArrayList<SortItem> values = HotKeywordCache.getInstance().getClickedKeys();
                    if (values == null) {
                        values = new ArrayList<SortItem>();
                    }
                    values.add(sortItem);
                    HotKeywordCache.getInstance().setClickedKeys(values);
                }
            } else {
                if (totaSortItems > 8) {
                    ArrayList<SortItem> values = HotKeywordCache.getInstance().getClickedKeys();
                    if (values == null) {
                        values = new ArrayList<SortItem>();
                    }
                    values.add(sortItem);
                    HotKeywordCache.getInstance().setClickedKeys(values);
                }
            }

        }
    }

    private static void onFilterClick(View v) {
        // Only posts FilterEvent and logs the tap; this fragment does not open anything itself.
        EventBus.getInstance().post(new FilterEvent());
        com.draleren.expressnews.analytics.AnalyticsTracker.instance.trackAction("UIAction", "SearchDealsView-FilterButtonClicked");
    }

    /**
     * @param buttonView
     * @param isChecked
     */
    private void onGeneralSortChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the checked side acts. Unchecking the latest button fires its listener with false,
        // which does nothing, so one switch of sort reloads once.
        if (isChecked) {
            sortType = "relevance";
            latestSortButton.setChecked(false);
            if (recyclerView.getLayoutManager() instanceof VirtualLayoutManager) {
                ((VirtualLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
            }

            if (refreshLayout.getState() == RefreshState.Refreshing) {
                refreshLayout.finishRefresh();
            }

            if (loadingBar != null) {
                loadingBar.showLoadingIndicator();
            }

            reloadFirstPage();

            HashMap<String, Object> objectKeysMap = new HashMap<String, Object>();
            objectKeysMap.put("category_value", "deal");
            HashMap<String, Object> eventKeysMap = new HashMap<String, Object>();
            eventKeysMap.put("keyword", keyword);
            trackSearchEvent("general_sort", objectKeysMap, eventKeysMap, null);
        }

    }

    private void onLatestSortChanged(CompoundButton buttonView, boolean isChecked) {
        // Same steps as the general sort with sortType "time". Under this sort
        // updateGeneralSortState turns the extras off on the next first page.
        if (isChecked) {
            sortType = "time";
            generalSortButton.setChecked(false);
            if (recyclerView.getLayoutManager() instanceof VirtualLayoutManager) {
                ((VirtualLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
            }

            if (refreshLayout.getState() == RefreshState.Refreshing) {
                refreshLayout.finishRefresh();
            }

            if (loadingBar != null) {
                loadingBar.showLoadingIndicator();
            }

            reloadFirstPage();
            HashMap<String, Object> objectKeysMap = new HashMap<String, Object>();
            objectKeysMap.put("category_value", "deal");
            HashMap<String, Object> eventKeysMap = new HashMap<String, Object>();
            eventKeysMap.put("keyword", keyword);
            trackSearchEvent("new_sort", objectKeysMap, eventKeysMap, null);
        }
    }

    private static void onTotalButtonClick(View v) {
        // Logs the tap only; the sort change is handled by the checked listeners.
        com.draleren.expressnews.analytics.AnalyticsTracker.instance.trackAction("UIAction", "SearchDealsView-TotalButtonClicked");
    }

    private static void onLatestButtonClick(View v) {
        com.draleren.expressnews.analytics.AnalyticsTracker.instance.trackAction("UIAction", "SearchDealsView-LatestButtonClicked");
    }

    protected void finishAndShowLoading() {
        // Ends the refresh animation after 100 ms before the base class updates the loading view.
        refreshLayout.finishRefresh(100);
        showLoading(1, true);
    }

    private void setSuggestions(List<SuggestionModel> suggestions, String suggestTitle) {
        // A non-empty list replaces the stored suggestions; otherwise the stored ones are used.
        // Example: title "abc" and 5 suggestions give a 10105 header holding (103, "abc") and then
        // two 10101 rows, because the loop stops after index 1. A title with no suggestions gives
        // only a (104, title) header, and no title and no suggestions clear the adapter.
        List<Pair<? extends Integer, ?>> newSuggestions = new ArrayList<>();
        if (suggestions != null && !suggestions.isEmpty()) {
            this.suggestions.clear();
            this.suggestions.addAll(suggestions);
        } else {
            suggestions = this.suggestions;
        }


        if (!TextUtils.isEmpty(suggestTitle)) {
            if (!suggestions.isEmpty()) {
                newSuggestions.add(new Pair(10105, new Pair<>(103, suggestTitle)));
                for (int i = 0; i < suggestions.size(); i++) {
                    SuggestionModel item = suggestions.get(i);
                    newSuggestions.add(new Pair(10101, item));
                    if (i >= 1) {
                        break;
                    }
                }
            } else {
                newSuggestions.add(new Pair(10105, new Pair<>(104, suggestTitle)));
            }
        } else {
            if (!suggestions.isEmpty()) {
                newSuggestions.add(new Pair(10105, new Pair<>(102, "")));
                for (int i = 0; i < suggestions.size(); i++) {
                    SuggestionModel item = suggestions.get(i);
                    newSuggestions.add(new Pair(10101, item));
                    if (i >= 1) {
                        break;
                    }
                }
            }
        }
        this.errorCorrectionAdapter.setNewData(newSuggestions);
    }

    private void showAmazonEntry(String amazonUrl) {

        List<Pair<? extends Integer, ?>> newSuggestions = new ArrayList<>();
        // Replaces all correction rows with the single 10104 entry row and keeps the URL for the
        // click handler.
        this.amazonUrl = amazonUrl;

        newSuggestions.add(new Pair(10104, "折扣"));
        this.errorCorrectionAdapter.setNewData(newSuggestions);

    }

    public void openAmazonDeals() {
        com.draleren.expressnews.kotlin.utils.LogKt.logDebug("open to amazon: 折扣TAB~~~");
        // An empty URL does nothing.
        if (!TextUtils.isEmpty(amazonUrl)) {
            DeepLinkRouter.openInBrowser(amazonUrl, getActivity());
        }

    }

    @Override
    protected void handleErrorMessage(Message msg) {
        // Loading ends with success false and no "no more data" flag, so the user can pull or load
        // more again to retry.
        if (loadingBar != null) {
            loadingBar.hide();
        }

        if (refreshLayout != null) {
            refreshLayout.finishRefresh(100);
            refreshLayout.finishLoadMore(100, false, false);
        }
    }

    public boolean isRelationItemType(AdItem item) {
        // Accepts exactly nine types and rejects null items; anything else is dropped from the
        // relation items.
        return item != null && (TextUtils.equals(item.getType(), "deal") || TextUtils.equals(item.getType(), "local")
                || TextUtils.equals(item.getType(), "post") || TextUtils.equals(item.getType(), "guide")
                || TextUtils.equals(item.getType(), "guide_group") || TextUtils.equals(item.getType(), "tag")
                || TextUtils.equals(item.getType(), "activity") || TextUtils.equals(item.getType(), "public_test")
                || TextUtils.equals(item.getType(), "public_test_group"));
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onResponse(Object response, Object tag) {
        // Replies are matched by the latest tag of each kind; a reply with an older tag is
        // ignored.
        if (recommendRequestTag.equals(tag)) {
            // 处理热门搜索推荐结果
            if (response instanceof RecommendKeyResponse) {
                RecommendKeyResponse recommendKeyResponse = (RecommendKeyResponse) response;
                if (recommendKeyResponse.getResultCode() == 0 && recommendKeyResponse.getResponseData() != null) {
                    // Cached keys are used when present, and server keys only when the cache is
                    // empty, but the server list always replaces the cache. Example: a cache of 10
                    // keys is used now, and the new server list is used on the next visit.
                    ArrayList<SortItem> items = getCachedSortItems();

                    ArrayList<SortItem> recommendKeys = recommendKeyResponse.getResponseData().getRecommendKey();
                    if (recommendKeys != null) {
                        if (items.isEmpty()) {
                            items.addAll(recommendKeys);
                        }
                        HotKeywordCache.getInstance().setRecommendKeys(recommendKeys);
                    }

                    this.recommendItems = selectSortItems(items);

                    hotRecommendAdapter.setVisible(countSortItems() > 8);
                    hotRecommendAdapter.setData(this.recommendItems);
                    updateImpressionPosition();

                    ArrayList<KeywordInfo> keywordInfos = recommendKeyResponse.getResponseData().getKeywordInfoList();
                    if (keywordInfos != null) {
                        this.keywordInfos.clear();
                        this.keywordInfos.addAll(keywordInfos);
                    }
                }
                // Runs for every recommend reply, successful or not.
                finishAndShowLoading();
            }
        } else if (dealRequestTag.equals(tag)) {
            if (response instanceof SearchResultEvent) {
                com.draleren.expressnews.kotlin.utils.LogKt.logDebug("search result v2: " + com.draleren.expressnews.kotlin.utils.CommonExtKt.toJson(response));
                SearchResultEvent event = (SearchResultEvent) response;
                handleSearchResult(event);
            }
        }
    }

    private void updateGeneralSortState() {
        // Any category or seller filter turns the extras off; otherwise they follow the general
        // sort radio.
        if (selectedCategoryIds.isEmpty() && selectedSellerIds.isEmpty()) {
            generalSortActive = generalSortButton.isChecked();
        } else {
            generalSortActive = false;
        }
    }

    public boolean isExpiredChecked() {
        // Reads the switch directly, so it needs the view to be set up.
        return expiredSwitch.isChecked();
    }

    private int countSortItems() {
        // Total number of candidates from the last selectSortItems call.
        return prioritySortItems.size() + normalSortItems.size();
    }

    private void pickSortItems(int n, @NonNull List<SortItem> dataSet, @Nullable String exclude, @NonNull List<SortItem> ret) {
        // Both branches reorder dataSet in place when shuffling. With an excluded name, up to
        // min(size, n) items are taken and that name is skipped. Example: 5 items, n 3, one
        // excluded gives 3 other items after a shuffle; 3 items, n 3, one excluded gives 2.
        if (exclude != null) {
            // 先洗牌
            if (dataSet.size() > n)
                Collections.shuffle(dataSet);

            int selectCount = Math.min(dataSet.size(), n);
            int count = 0;
            for (SortItem sortItem : dataSet) {
                if (exclude.equals(sortItem.name))
                    continue;
                ret.add(sortItem);
                count++;
                if (count >= selectCount)
                    break;
            }
        } else {
            // Without an excluded name, every item is taken when there are at most n; otherwise a
            // random n are taken.
            if (dataSet.size() <= n) {
                ret.addAll(dataSet);
            } else {
                Collections.shuffle(dataSet);
                ret.addAll(dataSet.subList(0, n));
            }
        }
    }

    /**
     * 更新impression的起始位置
     */
    private void updateImpressionPosition() {
        // Example: a shown hot grid of 9 items plus a keyword header on the deal list gives an
        // offset of 10; the offset is stored only when the deal tracker exists.
        int position = 0;
        if (!hotRecommendAdapter.isHidden()) {
            position += hotRecommendAdapter.getItemCount();
        }
        if (dealAdapter.hasKeywordHeader()) {
            position++;
        }

        if (dealImpression != null) {
            dealImpression.setOffset(position);
        }

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException for any other host; the SearchApi is made here so
        // that onKeywordSearchStarted can use it.
        this.searchActivity = (SearchMultiActivity) context;
        searchApi = new SearchApi(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle argument = getArguments();
        if (argument != null) {
            // A missing "mEventId" gives 0.
            eventId = argument.getInt("mEventId", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the root kept from an earlier onViewReady instead of inflating a new one.
        if (rootView != null) return rootView;
        return inflater.inflate(R.layout.fragment_deal_search, container, false);
    }

    @Override
    public void onDestroyView() {
        // Cancels the running deal request and the relation subscriptions before the view goes
        // away.
        dealRequester.cancel();
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes the base class's resumed flag to both trackers.
        if (dealImpression != null)
            dealImpression.setResumed(resumed);
        if (spImpression != null)
            spImpression.setResumed(resumed);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same as onPause, with the flag now true after the base resume.
        if (dealImpression != null)
            dealImpression.setResumed(resumed);
        if (spImpression != null)
            spImpression.setResumed(resumed);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written again so that the id survives re-creation.
        outState.putInt("mEventId", eventId);
    }

    @Override
    public void onResult(Object error, Object tag) {
        // Errors arriving while the fragment is being removed or is detached are ignored, as are
        // errors with an older tag.
        if (this.isRemoving() || this.isDetached()) {
            return;
        }

        if (dealRequestTag.equals(tag)) {
            super.onRequestError(error, tag);
            // Deal errors also end loading on the UI thread through handleErrorMessage.
            searchActivity.runOnUiThread(this::resetLoadingState);
        } else if (recommendRequestTag.equals(tag)) {
            super.onRequestError(error, tag);
        }
    }

    private void resetLoadingState() {
        handleErrorMessage(null);
    }

    private void trackSpVisibleItems() {
        // Scheduled only when spImpression exists.
        spImpression.checkVisibleItems(recyclerView);
    }

    private void trackDealVisibleItems() {
        // Scheduled only when dealImpression exists.
        dealImpression.checkVisibleItems(recyclerView);
    }

    private void trackSearchEvent(String action, HashMap<String, Object> extra, HashMap<String, Object> param, String scope) {
        // 附带当前关键字对应的推荐关键字信息
        if (keywordInfos.size() > 0 && !TextUtils.isEmpty(keyword)) {
            for (KeywordInfo keywordInfo : keywordInfos) {
                if (keyword.equalsIgnoreCase(keywordInfo.recommendKey)) {
                    param.put("keywordInfo", JSON.toJSONString(keywordInfo));
                }
            }
        }
        EventTracker tracker =
                new EventTracker(searchActivity);
        // A new tracker is created for every event and sent with scope as given, which the current
        // callers pass as null.
        tracker.trackPageEvent(SEARCH_EVENT, "search_event", "search_list", action, scope, extra, param, this,
                "SEARCH.EVENT.LOG");
    }


    protected void hideKeyboard() {
        // Hides the soft keyboard for the host activity.
        KeyboardUtils.hideKeyboardForActivity(searchActivity);
    }
}
