/*
 * Shows a trending-deal chart with pull-to-refresh and load-more, capped at 100 deals, topped by a
 * row of up to three sponsored products, and logs impressions for what the user sees.
 * doInBackground starts two loads: a deal page through DealRepository, which arrives in
 * onDataLoaded and onDealsLoaded, and a sponsored-product page through the presenter, which
 * arrives in onSuccess or onRequestError by request tag. Scroll callbacks build DealImpLogBean
 * entries. Rows that become fully visible are cached with a creation time, rows that leave view
 * are reported if they stayed at least a second, and rows fully visible when scrolling stops are
 * reported once per visit. Batches go to AppEventBus as TimedListResult, and logs built while the
 * fragment is not resumed wait in a pending queue until resume or the next scroll.
 */
package com.draleren.expressnews.rank;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.ProductPageResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.SpApi;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealImpLogBean;
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.widget.updownwidget.JClassicsHeader;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.model4.ProductDetail2;
import app.model4.ProductListResult;
import app.response.TimedListResult;
import app.util2.ChannelUtils;
import app.util2.Logger2;
import app.glide.VariantDetector;

import repository.DealRepository;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.rxjava3.disposables.Disposable;

import bus.AppEventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mainthread.MainSchedulers;

import schedulers.IoSchedulers;

/**
 * Adapter view type 1 is the single sponsored row and type 0 a deal row, so deal rows sit one
 * position lower whenever sponsored products exist.
 */
public class RankTrendingFragment extends BaseRecycleViewFragment {

    /**
     * Inflated in onCreateView and set to null in onDestroyView; initData and onAfterInit read
     * their views from it.
     */
    private PtrToRefreshRecycler5Binding binding;
    /**
     * Impressions found while the fragment was not resumed; flushPendingLogs sends them on resume
     * or on the next scroll.
     */
    private final List<DealImpLogBean> pendingLogs = new ArrayList<>();
    /**
     * Ids already queued in pendingLogs, so each item is queued at most once.
     */
    private final List<String> pendingIds = new ArrayList<>();


    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView6;
    JClassicsHeader headerView;

    /**
     * Created in onAttach; loads sponsored products with this fragment as callback and has its
     * requests disposed in onDestroy.
     */
    private SpApi presenter;
    /**
     * Stored in onAttach and used to build the adapter and layout manager; onRequestError returns
     * early while it is null.
     */
    private Context context;
    private TrendingDealAdapter adapter;

    /**
     * Last seen visible edges; checkVisibleItems acts only when an edge differs from the stored
     * value.
     */
    private int lastVisiblePos;
    private int firstVisiblePos;
    private final ArrayList<DealSummary> dealList = new ArrayList<>();
    /**
     * Batch waiting to be posted; reportLogs(List) sends and empties it.
     */
    private final List<DealImpLogBean> reportLogs = new ArrayList<>();
    /**
     * Keyed by item id, holds the impression built when a row became fully visible during a
     * scroll, so removeImpression can measure how long it stayed; emptied whenever scrolling
     * stops.
     */
    private final HashMap<String, DealImpLogBean> logCache = new HashMap<>();
    /**
     * Ids reported during the current visit of an item; removeImpression drops an id when its row
     * leaves so a later return can be logged again.
     */
    private final List<String> loggedIds = new ArrayList<>();
    /**
     * Start at -1 so the first fully visible position seen always counts as a change.
     */
    private int lastCompleteVisiblePos = -1;
    private int firstCompleteVisiblePos = -1;


    /**
     * The running deal request, disposed before a new one starts and when the view is destroyed.
     */
    private Disposable disposable;

    /**
     * Puts the argument "type" = "deal" into the bundle.
     */
    public static RankTrendingFragment newInstance() {
        RankTrendingFragment fragment = new RankTrendingFragment();
        Bundle args = new Bundle();
        args.putString("type", "deal");
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets up the empty state with no button, the rank-specific text and image, sends retry to
     * retryLoad, then shows the loading indicator until the first result arrives.
     */
    @Override
    protected void onAfterInit() {
        loadingBar = binding.customLoadingBar;
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default);
        loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_rank));
        loadingBar.setRetryButtonListener(this::retryLoad);

        loadingBar.showLoadingIndicator();
    }

    /**
     * Requests page pageIndex of 20 deals; the page argument is not read here.
     */
    @Override
    protected void doInBackground(int page) {
        if (getContext() == null) {
            return;
        }
        // Cancels a request still in flight so a late response cannot append to the list after a
        // refresh has reset pageIndex.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Work runs on the IO scheduler and the result returns on the main thread to onDataLoaded
        // or onLoadError.
        disposable = DealRepository.create(getContext()).loadTrendingDeals(pageIndex, 20).subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(this::onDataLoaded, this::onLoadError);

        // This guard covers only the sponsored request; the deal request above has already
        // started. The flag set by markRefreshing is cleared in onSuccess and onRequestError.
        if (isRefreshing()) {
            return;
        }

        markRefreshing();
        // Always asks for the first 20 sponsored products under this tag; onSuccess keeps at most
        // three.
        presenter.loadPage(1, 20, this, "request_sp_product_trending_list");

    }

    /**
     * Reads views from the binding, resets paging to page 1 and keeps load-more off until
     * onDealsLoaded enables it for the first page.
     */
    @Override
    protected void initData() {
        refreshLayout = binding.refreshLayout.smartRefreshLayout;
        recyclerView6 = binding.refreshLayout.recyclerView;
        headerView = binding.refreshLayout.header;
        pageIndex = 1;
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);

        setupRecycler();
    }

    private void setupRecycler() {
        adapter = new TrendingDealAdapter(context);
        adapter.setDeals(dealList);
        // The click only sends an analytics event.
        adapter.setOnViewMoreProduceClickListener((position, item) -> {
            RankTrendingFragment.onViewMoreClick(position, item);
        });

        LinearLayoutManager layoutManager6 = new LinearLayoutManager(context);
        layoutManager6.setOrientation(RecyclerView.VERTICAL);
        // Adds dip48 of space below the final item only; other rows get no offset.
        recyclerView6.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position == state.getItemCount() - 1) {
                    outRect.bottom = getResources().getDimensionPixelSize(R.dimen.dip48);
                }
            }
        });
        recyclerView6.setLayoutManager(layoutManager6);
        recyclerView6.setAdapter(adapter);
        // Scroll movement feeds checkVisibleItems, and reaching idle reports every fully visible
        // row.
        recyclerView6.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs only when scrolling has stopped and the host activity is still alive,
                // because the adapter and lists are read from here.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && getActivity() != null && !app.util2.FileUriHelper.isActivityDestroyed(getActivity())) {
                    if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                        return;
                    }
                    if (adapter == null) {
                        return;
                    }
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstPos = layoutManager.findFirstCompletelyVisibleItemPosition();
                    int lastPos = layoutManager.findLastCompletelyVisibleItemPosition();
                    // findFirstCompletelyVisibleItemPosition returns -1 when nothing is fully
                    // visible, so the loop is clamped to start at 0.
                    firstPos = Math.max(0, firstPos);
                    lastPos = Math.min(lastPos, adapter.getItemCount());
                    List<ProductDetail2> spProducts = adapter.getSpProducts();
                    for (int i = firstPos; i <= lastPos; i++) {
                        // The sponsored row reports each of its products by its index inside the
                        // row, starting at 0; reportStopImpression adds 1.
                        if (adapter.getItemViewType(i) == 1) {
                            //sp
                            for (int j = 0; j < spProducts.size(); j++) {
                                reportStopImpression(j, spProducts.get(j));
                            }

                        } else if (adapter.getItemViewType(i) == 0) {
                            int pos = i;
                            // Maps adapter position to deal index, e.g. position 3 with a
                            // sponsored row is deals index 2 and is reported as position 3.
                            if (adapter.hasSpProducts()) {
                                pos = pos - 1;
                            }
                            if (pos >= 0) {
                                reportStopImpression(pos, adapter.getDeals().get(pos));
                            }

                        }
                    }
                    // Cached entries were either reported just now or are left out; clearing means
                    // removeImpression will not report them again later.
                    logCache.clear();
                    reportLogs(reportLogs);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy != 0) {
                    checkVisibleItems(recyclerView, dy);
                }
            }
        });
    }

    /**
     * A null or empty list does nothing; otherwise the list is posted on the event bus and then
     * cleared so the next batch starts empty.
     */
    private void reportLogs(List<DealImpLogBean> logs) {
        if (logs == null || logs.size() == 0) {
            return;
        }
        AppEventBus.getInstance().post(new TimedListResult(logs));
        logs.clear();
    }


    /**
     * Static because it touches no fragment state; it tracks the "view more" click only when
     * VariantDetector reports a configured setup.
     */
    private static void onViewMoreClick(int position, Object item) {
        if (VariantDetector.isConfigured()) {
            AnalyticsTracker.instance.trackActionWithLabel("dm-chart-click",
                    "click-dm-chart-dealtrend-more", AnalyticsKeyBuilder.pageKeyFor("chart"));
        }
    }


    /**
     * Resetting to page 1 makes onDealsLoaded clear the list before adding the new page.
     */
    private void onRefresh(RefreshLayout refreshEvent) {
        pageIndex = 1;
        doInBackground(0);
    }

    /**
     * Uses the current pageIndex, which onDealsLoaded advanced after the previous page.
     */
    private void onLoadMore(RefreshLayout refreshEvent) {
        doInBackground(0);
    }

    /**
     * The payload is cast without a check to a deal list; an unsuccessful response or null data
     * only ends the loading animations.
     */
    private void onDataLoaded(ApiResponse2 apiResponse) throws Throwable {

        ArrayList<DealSummary> dataList = (ArrayList<DealSummary>) apiResponse.getData();
        if (apiResponse.isSuccess() && dataList != null) {
            onDealsLoaded(dataList);
        } else {
            finishLoading();
        }
    }

    private void onLoadError(Throwable throwable) throws Throwable {
        finishLoading();
    }

    /**
     * Merges a page into dealList up to 100 entries. Example: with 80 held and 30 arriving, 80 +
     * 30 >= 100, so diff = 20, only the first 20 are added and load-more is turned off. With 100
     * already held nothing is added and load-more stays off.
     */
    public void onDealsLoaded(List<DealSummary> deals) {
        boolean isEmpty = deals == null || deals.isEmpty();

        // The first page replaces the list and turns load-more back on for later pages.
        if (pageIndex == 1) {
            refreshLayout.setEnableLoadMore(true);
            dealList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        refreshLayout.finishRefresh();
        // An empty page marks the end of data instead of finishing the load-more animation
        // normally.
        if (isEmpty) {
            refreshLayout.setNoMoreData(true);
        } else {
            refreshLayout.finishLoadMore();
            if (dealList.size() < 100) {
                if (dealList.size() + deals.size() >= 100) {
                    int diff = 100 - dealList.size();
                    dealList.addAll(deals.subList(0, diff));
                    refreshLayout.setEnableLoadMore(false);
                } else {
                    dealList.addAll(deals);
                }
            } else {
                refreshLayout.setEnableLoadMore(false);
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        if (pageIndex == 1) {
            // After the first page, waits 500 ms for layout and then logs the rows visible on
            // screen through the dy == 0 path.
            recyclerView6.postDelayed(this::checkVisibleItemsDelayed, 500);
        }

        showLoadingStateNoText(dealList.size(), true);

        // An empty list leaves nothing to page past, so load-more stays off.
        if (dealList.size() == 0) {
            refreshLayout.setEnableLoadMore(false);
        }

        // pageIndex advances after every response, even an empty one, and pageCount copies the new
        // value.
        pageCount = ++pageIndex;
    }

    private void checkVisibleItemsDelayed() {
        checkVisibleItems(recyclerView6, 0);
    }


    /**
     * Ends both animations after 100 ms and reports the load-more as failed without marking the
     * end of data.
     */
    private void finishLoading() {

        if (refreshLayout != null) {
            refreshLayout.finishRefresh(100);
            refreshLayout.finishLoadMore(100, false, false);
        }

        // Only a first-page failure updates the loading state, so a later failure keeps the rows
        // already shown.
        if (pageIndex == 1) {
            showLoadingStateNoText(dealList.size(), false);
        }
    }

    /**
     * Shows the indicator, then refreshes from page 1 after 500 ms.
     */
    private void retryLoad() {
        loadingBar.showLoadingIndicator();
        loadingBar.postDelayed(() -> onRefresh(refreshLayout), 500);
    }

    /**
     * Handles three cases by dy. At 0 it logs every row from the top through the last fully
     * visible one. When positive, it caches the row newly fully visible at the bottom and closes
     * out the row that left the top. When negative, it does the same at the other edges.
     */
    private void checkVisibleItems(RecyclerView recyclerView, int dy) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        final int firstVisiblePos = linearLayoutManager.findFirstVisibleItemPosition();
        final int lastVisiblePos = linearLayoutManager.findLastVisibleItemPosition();
        if (adapter == null) {
            return;
        }
        final int firstCompleteVisiblePos = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        final int lastCompleteVisiblePos = linearLayoutManager.findLastCompletelyVisibleItemPosition();
        List<DealSummary> deals = adapter.getDeals();
        List<ProductDetail2> spProducts = adapter.getSpProducts();
        if (dy == 0) {

            // Stores the edges into the fields so later scroll comparisons start from this state.
            this.firstCompleteVisiblePos = 0;
            this.lastCompleteVisiblePos = Math.min(lastCompleteVisiblePos, adapter.getItemCount());
            for (int i = this.firstCompleteVisiblePos; i <= this.lastCompleteVisiblePos; i++) {
                DealImpLogBean logBean = null;
                if (adapter.getItemViewType(i) == 1) {
                    //sp
                    for (int j = 0; j < spProducts.size(); j++) {
                        // Sponsored products are numbered from 1 by their index within the row.
                        logBean = buildSpLog(j + 1, spProducts.get(j));

                        // While resumed the log goes straight into the batch and its id is
                        // recorded, so reportStopImpression will not send it again; otherwise it
                        // is queued once in pendingLogs.
                        if (resumed) {
                            reportLogs.add(logBean);
                            if (!loggedIds.contains(logBean.getId())) {
                                loggedIds.add(logBean.getId());
                            }
                        } else {
                            if (!pendingIds.contains(logBean.getId())) {
                                pendingIds.add(logBean.getId());
                                pendingLogs.add(logBean);
                            }
                        }
                    }

                } else if (adapter.getItemViewType(i) == 0) {
                    int pos = i;
                    if (adapter.hasSpProducts()) {
                        pos = pos - 1;
                    }
                    if (pos >= 0) {
                        logBean = buildDealLog(pos + 1, deals.get(pos));
                    }

                    if (logBean != null) {
                        if (resumed) {
                            reportLogs.add(logBean);
                            if (!loggedIds.contains(logBean.getId())) {
                                loggedIds.add(logBean.getId());
                            }
                        } else {
                            if (!pendingIds.contains(logBean.getId())) {
                                pendingIds.add(logBean.getId());
                                pendingLogs.add(logBean);
                            }
                        }
                    }
                }
            }
            reportLogs(reportLogs);
        } else if (dy > 0) {
            // Sends logs queued while not resumed before handling the new scroll.
            flushPendingLogs();


            // A new last fully visible row, e.g. moving from 4 to 5, gets row 5 cached with the
            // current time.
            if (this.lastCompleteVisiblePos != lastCompleteVisiblePos) {
                this.lastCompleteVisiblePos = lastCompleteVisiblePos;
                if (this.lastCompleteVisiblePos >= 0 && this.lastCompleteVisiblePos < adapter.getItemCount()) {
                    if (adapter.getItemViewType(this.lastCompleteVisiblePos) == 1) {
                        //sp
                        for (int j = 0; j < spProducts.size(); j++) {
                            cacheImpression(j, spProducts.get(j));
                        }

                    } else if (adapter.getItemViewType(this.lastCompleteVisiblePos) == 0) {
                        int pos = this.lastCompleteVisiblePos;
                        if (adapter.hasSpProducts()) {
                            pos = pos - 1;
                        }
                        if (pos >= 0) {
                            cacheImpression(pos, deals.get(pos));
                        }
                    }
                }
            }

            // When the first visible position moves, the row just above it has scrolled off the
            // top; e.g. first visible 6 means row 5 has left.
            if (this.firstVisiblePos != firstVisiblePos) {
                this.firstVisiblePos = firstVisiblePos;
                int leftPos = firstVisiblePos - 1;
                if (leftPos >= 0 && leftPos < adapter.getItemCount()) {
                    if (adapter.getItemViewType(leftPos) == 1) {
                        //sp
                        for (ProductDetail2 spProduct : spProducts) {
                            removeImpression(spProduct);
                        }

                    } else if (adapter.getItemViewType(leftPos) == 0) {
                        int pos = leftPos;
                        if (adapter.hasSpProducts()) {
                            pos = pos - 1;
                        }
                        if (pos >= 0) {
                            removeImpression(deals.get(pos));
                        }
                    }
                }
            }
        } else {

            flushPendingLogs();

            // Scrolling up: a new first fully visible row is cached.
            if (this.firstCompleteVisiblePos != firstCompleteVisiblePos) {
                this.firstCompleteVisiblePos = firstCompleteVisiblePos;
                if (this.firstCompleteVisiblePos >= 0 && this.firstCompleteVisiblePos < adapter.getItemCount()) {
                    if (adapter.getItemViewType(this.firstCompleteVisiblePos) == 1) {
                        //sp
                        for (int j = 0; j < spProducts.size(); j++) {
                            cacheImpression(j, spProducts.get(j));
                        }
                    } else if (adapter.getItemViewType(this.firstCompleteVisiblePos) == 0) {
                        int pos = this.firstCompleteVisiblePos;
                        if (adapter.hasSpProducts()) {
                            pos = pos - 1;
                        }
                        if (pos >= 0) {
                            cacheImpression(pos, deals.get(pos));
                        }
                    }
                }
            }

            // The row just below the last visible one has scrolled off the bottom. The return ends
            // the whole method because this is its last step.
            if (this.lastVisiblePos != lastVisiblePos) {
                this.lastVisiblePos = lastVisiblePos;
                int leftPos = lastVisiblePos + 1;
                if (lastVisiblePos < 0 || leftPos >= adapter.getItemCount()) {
                    return;
                }
                if (adapter.getItemViewType(leftPos) == 1) {
                    //sp
                    for (ProductDetail2 spProduct : spProducts) {
                        removeImpression(spProduct);
                    }

                } else if (adapter.getItemViewType(leftPos) == 0) {
                    int pos = leftPos;
                    if (adapter.hasSpProducts()) {
                        pos = pos - 1;
                    }
                    if (pos >= 0) {
                        removeImpression(deals.get(pos));
                    }
                }
            }
        }
    }

    /**
     * Marks each queued id as logged, then posts and empties the pending list.
     */
    private void flushPendingLogs() {
        if (pendingLogs.size() > 0) {
            for (DealImpLogBean item : pendingLogs) {
                loggedIds.add(item.getId());
            }
            reportLogs(pendingLogs);
        }
    }

    /**
     * Clears the refreshing flag so the next doInBackground can request sponsored products again,
     * then stops if the fragment is detached or has no context.
     */
    @Override
    public void onRequestError(Object msg, Object requestTag) {
        clearRefreshing();
        if (isDetached() || context == null) {
            return;
        }

        if ("request_sp_product_trending_list".equals(requestTag)) {

        }
    }
    /**
     * Hides the loading bar only when deals are already shown. For the sponsored tag it keeps the
     * first three products, e.g. five returned gives indices 0 to 2 copied into a new list;
     * missing data leaves the row unchanged.
     */
    @Override
    public void onSuccess(Object result, Object requestTag) {
        clearRefreshing();
        if (loadingBar != null && dealList.size() > 0) {
            loadingBar.hide();
        }
        if ("request_sp_product_trending_list".equals(requestTag)) {
            if (result instanceof ProductPageResponse) {
                ProductPageResponse pageResponse = (ProductPageResponse) result;
                ProductListResult data = pageResponse.getData();
                if (data == null || data.getData() == null) {
                    return;
                }
                ArrayList<ProductDetail2> productList = data.getData();
                if (adapter != null) {
                    if (productList.size() > 3) {
                        adapter.setSpProducts(new ArrayList<>(productList.subList(0, 3)));
                    } else {
                        adapter.setSpProducts(productList);
                    }
                }
            }
        }
    }
    /**
     * The context and presenter are set here, before any view exists.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        presenter = new SpApi(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = PtrToRefreshRecycler5Binding.inflate(getLayoutInflater(), container, false);
        return binding.getRoot();
    }

    /**
     * Cancels outstanding presenter requests before the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        presenter.disposeRequests();
        super.onDestroy();
    }

    /**
     * Disposes the deal request before the binding is dropped, so its callback cannot touch views
     * after onDestroyView.
     */
    @Override
    public void onDestroyView() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (binding != null) {
            binding = null;
        }
        super.onDestroyView();
    }


    /**
     * Looks up the tapped deal; an index error is caught and printed.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {

            DealSummary deal = dealList.get(position);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the screen view when configured, then flushes impressions queued while the fragment
     * was not resumed.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (VariantDetector.isConfigured()) {
            AnalyticsEvent analyticsEvent = new AnalyticsEvent();
            analyticsEvent.site = "dm";
            analyticsEvent.pageType = "dealtrend";
            AnalyticsTracker.instance.trackScreenWithDimensions("dm-dealtrend-chart", analyticsEvent);
        }


        flushPendingLogs();
    }

    /**
     * Starts the first load through initAndStartTask once the view exists.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initAndStartTask(0);
    }

    /**
     * Turns the 0-based index into a 1-based position and caches the log under its id, replacing
     * an earlier entry for the same id and its creation time.
     */
    private void cacheImpression(int pos, Object item) {
        if (item == null) {
            return;
        }
        DealImpLogBean logData = null;
        if (item instanceof ProductDetail2) {
            logData = buildSpLog(pos + 1, (ProductDetail2) item);
        } else if (item instanceof DealSummary) {
            logData = buildDealLog(pos + 1, (DealSummary) item);
        }
        if (logData == null) {
            return;
        }
        logCache.put(logData.getId(), logData);

    }

    /**
     * Reports a cached impression only if it was cached at least 1000 ms ago, e.g. cached at t and
     * removed at t+1500 is sent, but removed at t+600 is dropped. The cache entry and logged id
     * are removed in both cases.
     */
    private void removeImpression(Object item) {
        if (item == null) {
            return;
        }
        String itemId = "";
        if (item instanceof ProductDetail2) {
            itemId = ((ProductDetail2) item).spId;
        } else if (item instanceof DealSummary) {
            itemId = ((DealSummary) item).dealId;
        }
        long currentTime = System.currentTimeMillis();
        DealImpLogBean dealImpLog = logCache.get(itemId);
        if (dealImpLog != null) {
            if (currentTime - dealImpLog.getCreateTime() >= 1000) {
                reportLogs.add(dealImpLog);
            }
            logCache.remove(itemId);
        }
        loggedIds.remove(itemId);
    }

    /**
     * Builds a fresh log but prefers a cached one, which keeps the earlier creation time. Either
     * is sent only if the id was not already logged during this visit, and the id is then
     * recorded.
     */
    private void reportStopImpression(int pos, Object item) {
        Logger2.log("putStopImpreLogData --- " + pos);
        if (item == null) {
            return;
        }
        DealImpLogBean logData = null;
        if (item instanceof ProductDetail2) {
            logData = buildSpLog(pos + 1, (ProductDetail2) item);
        } else if (item instanceof DealSummary) {
            logData = buildDealLog(pos + 1, (DealSummary) item);
        }
        if (logData == null) {
            return;
        }

        String itemId = logData.getId();

        DealImpLogBean dealImpLog = logCache.get(itemId);
        if (dealImpLog == null) {
            if (!loggedIds.contains(itemId)) {
                reportLogs.add(logData);
                loggedIds.add(itemId);
            }

        } else {
            if (!loggedIds.contains(itemId)) {
                reportLogs.add(dealImpLog);
                loggedIds.add(itemId);
            }
            logCache.remove(itemId);
        }

    }

    /**
     * Both position fields carry the 1-based position. The creation time set here is what
     * removeImpression compares against.
     */
    private DealImpLogBean buildDealLog(int pos, DealSummary deal) {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("position_type", "v");

        DealImpLogBean dealImpLogBean = new DealImpLogBean(
                deal.dealId,
                deal.type,
                "",
                "",
                "",
                pos,
                String.valueOf(pos),
                false,
                "chart_home" + "|" + "sp_trending",
                "",
                "",
                "topclick"
        );
        dealImpLogBean.setExtra(extra);
        dealImpLogBean.setCreateTime(System.currentTimeMillis());

        return dealImpLogBean;
    }

    /**
     * Keyed by the sponsored id with type "sp"; the related deal id goes in the extra map.
     */
    private DealImpLogBean buildSpLog(int pos, ProductDetail2 sp) {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("position_type", "v");

        extra.put("dealId", sp.dealId);
        DealImpLogBean dealImpLogBean = new DealImpLogBean(
                sp.spId,
                "sp",
                "",
                "",
                "",
                pos,
                String.valueOf(pos),
                false,
                "chart_home" + "|" + "sp_trending",
                "",
                "",
                "sp_trending"
        );
        dealImpLogBean.setExtra(extra);
        dealImpLogBean.setCreateTime(System.currentTimeMillis());
        return dealImpLogBean;
    }
}
