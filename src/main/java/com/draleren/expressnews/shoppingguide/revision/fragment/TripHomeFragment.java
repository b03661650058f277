/*
 * Shows a destination's travel page in one RecyclerView: a strip of hot destinations, pages of
 * guide groups, and then a sortable article list under a sort header. The first load zips the
 * hot-destination request with group page 1. Load-more then fetches further group pages until the
 * server reports none left, and at that point the article list starts from page 1. Group paging
 * uses pageIndex and pageCount, article paging uses requestPage and nextPage, and onLoadFailed
 * rolls both back so the failed page is requested again. Every request runs on the IO scheduler,
 * delivers on the main thread and is held in one CompositeDisposable that is cleared with the
 * view.
 */
package com.draleren.expressnews.shoppingguide.revision.fragment;

import android.app.Activity;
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
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.CategoryNode;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.RequestCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideGroup;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dataengine.ugc.UgcApiClient;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;
import com.draleren.expressnews.shoppingguide.revision.activity.GeneralChannelActivity;
import com.draleren.expressnews.shoppingguide.revision.activity.SearchDestinationActivity;
import com.draleren.expressnews.shoppingguide.revision.adapter.HotDestinationAdapter;
import com.draleren.expressnews.shoppingguide.revision.adapter.ShoppingGuideGroupAdapter;
import com.draleren.expressnews.shoppingguide.revision.adapter.ShoppingGuideListAdapter;
import com.draleren.expressnews.shoppingguide.revision.view.TripHomeSortLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.norvalix.ShoppingGuideListResponse;
import app.router.DeepLinkRouter;
import app.ui.ActionCallback;
import app.util2.PribeNexUtils;
import app.util2.RecyclerUtils;

import display.DensityUtil;

import com.mb.library.ui.widget.LoadingDialog;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import category.GroupPageResult;
import category.HotDestinationResult;

import mainthread.MainSchedulers;

import io.reactivex.rxjava3.core.Observable;

import schedulers.IoSchedulers;

public class TripHomeFragment extends BaseRecycleViewFragment
        implements BaseSubAdapter.OnSubItemClickListener, ActionCallback {

    private static final String TAG = TripHomeFragment.class.getSimpleName();

    /**
     * Set in onAttach and used as the Context for adapters, views, dialogs and navigation.
     */
    private Activity activity;
    private View rootView;

    /**
     * The DmDelegateAdapter installed on the RecyclerView; updateAdapters and appendGuidePage
     * change its list of sub-adapters.
     */
    private DelegateAdapter delegateAdapter;

    private ShoppingGuideGroupAdapter groupAdapter;
    private HotDestinationAdapter hotDestinationAdapter;
    private ShoppingGuideListAdapter listAdapter;
    /**
     * The lists handed to the three adapters. The load handlers change them in place and then
     * notify the adapters or rebuild the delegate.
     */
    private final List<Article> guideItems = new ArrayList<>();
    private final List<ShoppingGuideGroup> groupItems = new ArrayList<>();
    private final List<CategoryNode.CategoryChild> hotDestinations = new ArrayList<>();
    private UgcApiClient ugcDataEngine;

    /**
     * Holds every request and the like-event subscription, so clearing it in onDestroyView ends
     * all of them together.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private LoadingDialog loadingDialog;

    private SmartRefreshLayout refreshLayout;
    /**
     * Article page to request next. After each successful page nextPage holds the same value, so
     * onLoadFailed can restore requestPage from it.
     */
    private int requestPage = 1;
    private int nextPage = 1;
    private List<RequestCategory> categories = new ArrayList<>();

    /**
     * True while more group pages remain, and it decides whether load-more fetches groups or
     * articles. The hasMore inside appendGuidePage is a local and does not change this field.
     */
    private boolean hasMore = true;
    /**
     * Either "publishTime", a value from the arguments, or "-hot" / "-publishTime" after
     * onSortChanged. Any value containing "publishTime" selects the second tab and the
     * channel-article request.
     */
    private String sortOrder = "publishTime";
    private TripHomeSortLayout headerSortLayout;
    private TripHomeSortLayout stickySortLayout;
    /**
     * Adapter position of the inline sort header, set when the first article page is added. While
     * it is -1, the scroll listener never shows the sticky bar.
     */
    private int headerPosition = -1;
    /**
     * Last first-visible position seen by the scroll listener, so visibility is only recomputed
     * when it changes.
     */
    private int firstVisiblePosition = -1;

    /**
     * Stays 0 when newInstance got no positive id, because no arguments are set then.
     */
    private long destinationId;

    private String sourceId = null;

    public TripHomeFragment() {
    }

    /**
     * Arguments are attached only for a positive id, so for id <= 0 onCreate keeps its defaults:
     * no source id, destination 0 and the publishTime order. Empty source id or sort order strings
     * are left out of the bundle.
     */
    public static TripHomeFragment newInstance(String sourceId, long id, String sortOrder) {
        TripHomeFragment ret = new TripHomeFragment();
        if (id > 0) {
            Bundle args = new Bundle();
            if (!TextUtils.isEmpty(sourceId)) {
                args.putString("sourceId", sourceId);
            }

            args.putLong("id", id);
            if (!TextUtils.isEmpty(sortOrder)) {
                args.putString("category_sort_order", sortOrder);
            }

            ret.setArguments(args);
        }

        return ret;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.trip_home_fragment, container, false);
        return inflate;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("sourceId")) {
                sourceId = bundle.getString("sourceId");
            }
            if (bundle.containsKey("id")) {
                destinationId = bundle.getLong("id");
            }

            if (bundle.containsKey("category_sort_order")) {
                sortOrder = bundle.getString("category_sort_order");
            }
        }

        // categories holds one RequestCategory for the destination, added here in onCreate. Both
        // article requests send it as their category filter.
        ugcDataEngine = new UgcApiClient(getContext());
        categories.add(new RequestCategory(destinationId, 0L, 0L));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        pageIndex = 1;
        // initData must run first because it looks up recyclerView, which setupRecyclerView needs.
        // The like subscription below needs the listAdapter that setupRecyclerView creates.
        initData();
        onAfterInit();

        setupRecyclerView();

        // The like-event subscription is given guideItems and listAdapter and is keyed by this
        // fragment's hashCode. It is held in disposables so it ends with the view.
        disposables.add(
                PribeNexUtils.subscribeLikeEvents(
                        hashCode(),
                        guideItems,
                        listAdapter,
                        ""
                )
        );

        // A fresh view, or one whose groups setupRecyclerView cleared, loads the first page with
        // the loading indicator. When both lists still hold data, nothing is fetched.
        if (hotDestinations.isEmpty() || groupItems.isEmpty()) {
            if (loadingBar != null) {
                loadingBar.showLoadingIndicator();
            }
            doInBackground(0);
        }
    }

    @Override
    public void onDestroyView() {
        // clear() disposes pending requests and the like subscription but leaves the
        // CompositeDisposable usable for the next view, which dispose() would not.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracked on every resume, so returning to the fragment counts as a new screen view.
        AnalyticsEvent event = new AnalyticsEvent();
        event.category = "guide";
        event.source = "dm";
        AnalyticsTracker.instance.trackScreenWithDimensions("dm-guide-travel", event);
    }

    @Override
    protected void initData() {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        // Load-more starts disabled; handleInitialResults turns it on after the first page when
        // group pages remain.
        refreshLayout.setNoMoreData(true);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        stickySortLayout = (TripHomeSortLayout) rootView.findViewById(R.id.sticky_order_layout);
        stickySortLayout.setVisibility(View.GONE);
        stickySortLayout.setOnItemClickListener(this::onStickySortSelected);
        // The second tab is selected when the order contains publishTime. This matches
        // onSortChanged, where index 1 means publishTime and index 0 means hot.
        stickySortLayout.setTitles(new String[]{"热门", "最新"}, sortOrder.contains("publishTime") ? 1 : 0);
    }

    private void setupRecyclerView() {
        // A recreated view gets a new set of adapters. The groups are cleared so that the first
        // page is fetched again for it.
        if (listAdapter != null) {
            groupItems.clear();
        }

        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(recycledViewPool);

        // The per-type limits cap how many detached rows of each view type are kept for reuse.
        // Types 313 and 306 are the sort header and spacer rows built in appendGuidePage and
        // createHeaderView.
        recycledViewPool.setMaxRecycledViews(0, 2);
        recycledViewPool.setMaxRecycledViews(307, 1);
        recycledViewPool.setMaxRecycledViews(308, 6);
        recycledViewPool.setMaxRecycledViews(309, 1);
        recycledViewPool.setMaxRecycledViews(311, 6);
        recycledViewPool.setMaxRecycledViews(310, 12);
        recycledViewPool.setMaxRecycledViews(313, 1);
        recycledViewPool.setMaxRecycledViews(24, 1);
        recycledViewPool.setMaxRecycledViews(1, 10);
        recycledViewPool.setMaxRecycledViews(306, 2);

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        DmDelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, false, getClass().getSimpleName());
        recyclerView.setAdapter(delegateAdapter);

        // The visible adapters are set later. updateAdapters installs the hot-destination and
        // group adapters when the first page arrives, and appendGuidePage appends the spacer, sort
        // header and list.
        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        initHotDestinationAdapter(adapters);
        initGroupAdapter(adapters);

        initSortAndListAdapter(adapters);

        delegateAdapter.setAdapters(adapters);
        this.delegateAdapter = delegateAdapter;

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // For example, with headerPosition 11 the sticky bar appears once item 11 or later
                // is first visible and hides again when item 10 is.
                final int pos = layoutManager.findFirstVisibleItemPosition();
                if (pos != firstVisiblePosition) {
                    firstVisiblePosition = pos;

                    // show the sticky sort bar once the inline one has scrolled past the top
                    if (headerPosition > 0) {
                        stickySortLayout.setVisibility(firstVisiblePosition >= headerPosition ? View.VISIBLE : View.GONE);
                    }
                }
            }
        });
    }

    private void initHotDestinationAdapter(LinkedList<DelegateAdapter.Adapter> adapters) {
        // Wired to the shared hot list and click handler. updateAdapters puts this adapter on
        // screen only when that list is non-empty.
        hotDestinationAdapter = new HotDestinationAdapter(activity, null);
        hotDestinationAdapter.setData(hotDestinations);
        hotDestinationAdapter.setOnItemClickListener(this::onHotDestinationClick);
    }

    private void initGroupAdapter(LinkedList<DelegateAdapter.Adapter> adapters) {
        groupAdapter = new ShoppingGuideGroupAdapter(activity, new LinearLayoutHelper());
        groupAdapter.setData(groupItems);
        // Shares the pool created in setupRecyclerView, so this must run after
        // setRecycledViewPool.
        groupAdapter.setRecycledViewPool(recyclerView.getRecycledViewPool());
    }

    private void initSortAndListAdapter(LinkedList<DelegateAdapter.Adapter> adapters) {
        // The inline sort bar is built in code and later wrapped in a single-view adapter of type
        // 313 by appendGuidePage.
        headerSortLayout = new TripHomeSortLayout(activity);
        headerSortLayout.setBackgroundColor(0xFFFFFFFF);
        VirtualLayoutManager.LayoutParams lp = new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerSortLayout.setLayoutParams(lp);
        headerSortLayout.setTitles(new String[]{"热门", "最新"}, sortOrder.contains("publishTime") ? 1 : 0);
        headerSortLayout.setOnItemClickListener(this::onHeaderSortSelected);

        listAdapter = new ShoppingGuideListAdapter(activity, guideItems, new LinearLayoutHelper());
        listAdapter.setHasFooter(false);
        // Mode 3 is the value onSortChanged uses for the hot order, and 2 is its value for
        // publishTime.
        listAdapter.setSortMode(3);
        listAdapter.setShowTopGap(false);
        listAdapter.setOnItemClickListener(this::onGuideItemClick);
    }

    @Override
    protected void doInBackground(int what) {
        if (what == 0) {
            disposables.add(requestFirstPage());
            return;
        }

        if (what == 1) {
            disposables.add(requestGuidePage());
            return;
        }

        if (what == 3) {
            disposables.add(requestGroupPage());
            return;
        }
    }

    private Disposable requestFirstPage() {
        Observable<HotDestinationResult> destinationHotListObservable = ugcDataEngine.getDestinationHotList(10);

        // pageIndex is reset before the group request is built, so appendGroupPage treats the
        // result as page 1 and replaces groupItems.
        pageIndex = 1;
        Observable<GroupPageResult> groupPageObservable = ugcDataEngine.getDestinationCategoryIndex(
                destinationId, 6, 1, 9);

        // zip emits once both requests have emitted, pairing their results into one list. An error
        // from either request goes to onFirstPageError instead.
        return Observable.zip(
                destinationHotListObservable,
                groupPageObservable,
                (hotDestinationResult, groupPageResult) -> zipFirstPageResults(hotDestinationResult, groupPageResult)
        )
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(
                        resultList -> TripHomeFragment.this.handleInitialResults(resultList),
                        this::onFirstPageError
                );
    }

    /**
     * Puts whichever results are non-null into a raw list for handleInitialResults, hot
     * destinations first.
     */
    private static List zipFirstPageResults(HotDestinationResult hotDestinationResult, GroupPageResult groupPageResult) throws Throwable {
        final List ret = new ArrayList();
        if (hotDestinationResult != null) {
            ret.add(hotDestinationResult);
        }

        if (groupPageResult != null) {
            ret.add(groupPageResult);
        }
        return ret;
    }

    private Disposable requestGroupPage() {
        return ugcDataEngine.getDestinationCategoryIndex(destinationId, 6, pageIndex, 9)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(
                        groupPage -> TripHomeFragment.this.onGroupPageLoaded(groupPage),
                        this::onGroupPageError
                );
    }

    private Disposable requestGuidePage() {
        final String orderParam = getSortOrderParam();
        // The order picks the endpoint: an order containing publishTime fetches channel articles
        // sorted by it, and any other order fetches hot recommendations. Both ask for 20 items at
        // requestPage with the destination category.
        Observable<ShoppingGuideListResponse> listObservable = orderParam.contains("publishTime") ?
                ugcDataEngine.getChannelArticles(
                        requestPage, 20, orderParam, null, categories,
                        null, null
                ) :
                ugcDataEngine.getHotRecommend(
                        requestPage, 20, categories, null, null);

        return listObservable.subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(
                        guidePage -> TripHomeFragment.this.onGuidePageLoaded(guidePage),
                        this::onGuidePageError
                );
    }

    /**
     * Keeps an explicit '+' or '-' prefix and otherwise prefixes '-'. For example, the default
     * "publishTime" becomes "-publishTime", while "-hot" from onSortChanged passes unchanged.
     */
    private String getSortOrderParam() {
        String ret = sortOrder;

        switch (ret.charAt(0)) {
            case '+':
            case '-':
                break;

            default: {
                ret = '-' + sortOrder;
                break;
            }
        }

        return ret;
    }

    private void handleInitialResults(List<ApiResponse2> resultList) {
        // Failed responses are skipped. succeeded becomes true if either response succeeded, and
        // size sums the sizes of the successful ones.
        boolean succeeded = false;
        int size = 0;
        if (resultList != null) {
            for (ApiResponse2 response : resultList) {
                if (!response.isSuccess()) {
                    continue;
                }

                succeeded = true;
                size += response.getSize();

                if (response instanceof HotDestinationResult) {
                    HotDestinationResult hotDestinationResult = (HotDestinationResult) response;
                    // Hot destinations are replaced, not appended, so a refresh never duplicates
                    // them.
                    this.hotDestinations.clear();
                    if (hotDestinationResult.getData() != null) {
                        this.hotDestinations.addAll(hotDestinationResult.getData());
                    }
                    continue;
                }

                if (response instanceof GroupPageResult) {
                    // When the group page reports no more, appendGroupPage itself starts the
                    // article request.
                    appendGroupPage((GroupPageResult) response);
                    continue;
                }
            }
        }

        // Rebuilding the delegate drops the spacer, sort header and list adapters, so after a
        // refresh appendGuidePage adds them again.
        updateAdapters();

        // When groups are exhausted, the article request started above finishes the refresh in its
        // handlers. Otherwise this block finishes it here and enables load-more.
        if (hasMore) {
            updateAdapters2(size, succeeded);
            refreshLayout.finishRefresh(succeeded);
            refreshLayout.setNoMoreData(false);
        }
    }

    private void onFirstPageError(Throwable e) {
        // Any error in the zipped first load goes to the shared failure path.
        onLoadFailed(null, null);
    }

    /**
     * The loading bar's retry button shows the indicator, resets pageIndex to 1 and requests the
     * article page at requestPage, not the zipped first page.
     */
    private void retryLoad() {
        loadingBar.showLoadingIndicator();
        pageIndex = 1;
        doInBackground(1);
    }

    private void onRefresh(RefreshLayout e) {
        // Pull-to-refresh reloads hot destinations and group page 1. The article list restarts
        // from page 1 only once groups are exhausted again.
        pageIndex = 1;
        doInBackground(0);
    }

    private void onLoadMore(RefreshLayout e) {
        onLoadMore();
    }

    @Override
    public void onLoadMore() {
        // Fetches the next group page while groups remain (code 3), otherwise the next article
        // page (code 1).
        doInBackground(hasMore ? 3 : 1);
    }

    private void onGroupPageError(Throwable e) {
        onLoadFailed(null, null);
    }

    private void onGuidePageError(Throwable e) {
        onLoadFailed(null, null);
    }

    private void onGroupPageLoaded(GroupPageResult groupPage) {
        // A successful page is merged by appendGroupPage, which also ends the load-more or starts
        // the article list. A failed page only ends the load-more as failed. Either way,
        // updateAdapters2 gets the hot plus group count and the success flag.
        if (groupPage.isSuccess()) {
            appendGroupPage(groupPage);
        } else {
            refreshLayout.finishLoadMore(false);
        }

        updateAdapters2(hotDestinations.size() + groupItems.size(), groupPage.isSuccess());
    }

    private void appendGroupPage(GroupPageResult groupPage) {
        // pageIndex is still the number of the page just received, so page 1 replaces the groups
        // and later pages append.
        if (pageIndex == 1) {
            this.groupItems.clear();
        }

        // from and to are the adapter's counts before and after the append, so only the new rows
        // are notified. Nothing is notified when the page added no rows.
        int from = groupAdapter.getItemCount();

        if (groupPage.getData() != null) {
            this.groupItems.addAll(groupPage.getData());
        }

        if (pageIndex == 1) {
            groupAdapter.notifyDataSetChanged();
        } else {
            int to = groupAdapter.getItemCount();
            if (from < to) {
                groupAdapter.notifyItemRangeInserted(from, to - from);
            }
        }

        hasMore = groupPage.isHasMore();
        if (!hasMore) {
            // groups exhausted: start loading the guide list
            nextPage = 1;
            requestPage = 1;
            doInBackground(1);
        } else {
            // pageCount records the last group page loaded, and pageIndex becomes the next page to
            // ask for. onLoadFailed sets pageIndex back to pageCount + 1. For example, after page 2
            // loads, pageCount is 2 and pageIndex is 3.
            pageCount = pageIndex;
            pageIndex++;
            // Page 1 is finished by handleInitialResults, so only later pages end the load-more
            // here.
            if (pageCount > 1) {
                refreshLayout.finishLoadMore(true);
                updateAdapters2(hotDestinations.size() + groupItems.size(), true);
            }
        }
    }

    /**
     * Replaces the delegate's adapters with the hot-destination adapter (only when there are hot
     * destinations) and the group adapter, then redraws everything.
     */
    private void updateAdapters() {
        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();

        if (!hotDestinations.isEmpty()) {
            adapters.add(hotDestinationAdapter);
        }

        adapters.add(groupAdapter);

        delegateAdapter.setAdapters(adapters);
        delegateAdapter.notifyDataSetChanged();
    }

    private void onGuidePageLoaded(ShoppingGuideListResponse guidePage) {
        // On failure, both the refresh and load-more indicators stop as failed. The loading dialog
        // from a sort change is dismissed in either case.
        if (guidePage.isSuccess()) {
            appendGuidePage(guidePage);
        } else {
            refreshLayout.finishRefresh(false);
            refreshLayout.finishLoadMore(false);
        }
        dismissLoadingDialog();
        updateAdapters2(hotDestinations.size() + groupItems.size() + guideItems.size(), guidePage.isSuccess());
    }

    private void appendGuidePage(ShoppingGuideListResponse guidePage) {
        if (requestPage == 1) {
            guideItems.clear();
        }

        int from = guideItems.size();

        if (guidePage.getData() != null) {
            guideItems.addAll(guidePage.getData());
        }

        // Local flag for article pages; the field of the same name keeps tracking group pages.
        boolean hasMore = guidePage.isHasMore();
        if (requestPage == 1) {
            // More than two adapters means the spacer and sort header are already present from an
            // earlier first article page, as after a sort change, so only the list adapter is
            // taken off and re-added at the end. Otherwise updateAdapters left at most the hot and
            // group adapters, and the spacer and sort header are added first.
            if (delegateAdapter.getAdaptersCount() > 2) {
                delegateAdapter.removeAdapter(listAdapter);
            } else {
                delegateAdapter.addAdapter(createHeaderView());
                SingleViewSubAdapter v = new SingleViewSubAdapter(activity,
                        new SingleLayoutHelper(),
                        313);
                v.setSingleView(headerSortLayout);
                delegateAdapter.addAdapter(v);
            }
            // The last item before the list is added is the sort header row. For example, if the
            // adapters above hold 12 items, headerPosition is 11.
            headerPosition = delegateAdapter.getItemCount() - 1;
            delegateAdapter.addAdapter(listAdapter);

            listAdapter.notifyDataSetChanged();

            // If the user had scrolled into the old list, the view returns to the sort header so
            // the new first page is seen from its top.
            if (firstVisiblePosition > headerPosition) {
                RecyclerUtils.scrollToPosition(recyclerView, headerPosition);
            }
        } else {
            // Later pages rebind the previous last row and notify the new rows. For example, with
            // 20 items and 20 more added, row 19 changes and 20 rows are inserted at 20.
            listAdapter.notifyItemChanged(from - 1);
            listAdapter.notifyItemRangeInserted(from, listAdapter.getItemCount() - from);
        }

        // When both counters are 1, the page ends a refresh and the no-more flag follows the
        // response. Otherwise it ends a load-more, marked as the end when the server has no more.
        if (requestPage == 1 && pageIndex == 1) {
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(!hasMore);
        } else {
            if (!hasMore) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore(true);
            }
        }

        // requestPage advances to the next article page and nextPage records it for onLoadFailed.
        // After page 1 both are 2.
        nextPage = ++requestPage;

        updateAdapters2(hotDestinations.size() + groupItems.size() + guideItems.size(), true);
    }

    /**
     * Builds a 10dp spacer of screen short-side width in the f7f7f7 color, wrapped as a
     * single-view adapter of type 306 that sits above the sort header.
     */
    private DelegateAdapter.Adapter createHeaderView() {
        View v1 = new View(activity);
        v1.setBackgroundResource(R.color.color_f7f7f7);
        VirtualLayoutManager.LayoutParams lp = new VirtualLayoutManager.LayoutParams(App.screenShortSide, DensityUtil.dpToPx(10.0F));
        SingleViewSubAdapter v = new SingleViewSubAdapter(activity,
                new SingleLayoutHelper(),
                lp,
                306);
        v.setSingleView(v1);
        return v;
    }

    /**
     * Each sort bar sets the other's selected tab so the inline and sticky bars stay in step, then
     * both reload through onSortChanged.
     */
    private void onHeaderSortSelected(int index, Object ignored) {
        stickySortLayout.setCurrentIndex(index);
        onSortChanged(index);
    }

    private void onStickySortSelected(int index, Object ignored) {
        headerSortLayout.setCurrentIndex(index);
        onSortChanged(index);
    }

    /**
     * Concatenation gives "-hot" for index 0 and "-publishTime" for index 1. Resetting requestPage
     * and nextPage to 1 makes appendGuidePage replace the list, and the loading dialog covers the
     * request until onGuidePageLoaded or onLoadFailed dismisses it.
     */
    private void onSortChanged(int index) {
        sortOrder = '-' + (index == 0 ? "hot" : "publishTime");
        final boolean orderByPublishTime = sortOrder.contains("publishTime");
        listAdapter.setSortMode(orderByPublishTime ? 2 : 3);

        nextPage = 1;
        requestPage = 1;
        showLoadingDialog();
        doInBackground(1);
    }

    @Override
    public void onLoadFailed(Object response, Object tag) {
        dismissLoadingDialog();

        pageIndex = pageCount + 1;
        requestPage = nextPage;

        int size = guideItems.size() + groupItems.size() + hotDestinations.size();

        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
        refreshLayout.setNoMoreData(false);

        updateAdapters2(size, false);
    }

    private void onHotDestinationClick(int position, Object item) {
        final AnalyticsEvent event = new AnalyticsEvent();
        event.category = "guide";
        event.source = "dm";

        String action;
        // Any item that is not a CategoryChild opens destination search and is tracked as the
        // all-destinations action. A CategoryChild opens its channel by id and sends its name as
        // the event label.
        if (!(item instanceof CategoryNode.CategoryChild)) {
            action = "click-dm-guide-travel-alldestiny";
            startActivity(new Intent(activity, SearchDestinationActivity.class));
        } else {
            action = "click-dm-guide-travel-hotdestiny";
            CategoryNode.CategoryChild categoryChild = (CategoryNode.CategoryChild) item;
            event.label = categoryChild.getName();
            GeneralChannelActivity.startByTagId(activity, categoryChild.getId());
        }

        AnalyticsTracker.instance.trackActionWithDimensions("dm-guide-click", action, AnalyticsKeyBuilder.pageKeyFor("guidetravel"), event);
    }

    private void onGuideItemClick(int pos, Object item) {
        if (item instanceof Article) {
            // Articles are opened through the router as PribeNex, with an empty source string.
            DeepLinkRouter.openPribeNexDefault(activity, (PribeNex) item, "");
        }
    }

    @Override
    public void onItemClick6(int position, Object data) {
        if (data instanceof Article) {
            DeepLinkRouter.openPribeNexDefault(activity, (PribeNex) data, "");
        }
    }

    protected void showLoadingDialog() {
        // Created once and reused. Touching outside or pressing Back does not dismiss it, and a
        // cancel request clears the message and calls stopLoading.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity, R.style.LoadingDialogTheme) {
                @Override
                public void onCancelRequested() {
                    super.onCancelRequested();
                    loadingDialog.setMessage(null);
                    loadingDialog.stopLoading();
                }
            };
            loadingDialog.setMessage(null);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setBackCancelable(false);
        }

        loadingDialog.show();
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onAfterInit() {
        loadingBar = (CustomLoadingBar) rootView.findViewById(R.id.custom_loading_bar);
        loadingBar.setBackgroundColor(0xFFFFFFFF);
        if (loadingBar != null) {
            loadingBar.setEmptyImageViewResource(0);
            loadingBar.setEmptyTextViewText("暂无攻略文章");
            loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_article);
            loadingBar.setRetryButtonListener(this::retryLoad);
        }
    }
}
