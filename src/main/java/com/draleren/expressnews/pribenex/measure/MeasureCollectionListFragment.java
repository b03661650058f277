/*
 * Shows one tab of a collection as a paged, two-column staggered list with pull-to-refresh and
 * load-more. newInstance stores the type, resource id, filter ids and sort in the arguments,
 * onCreate reads them back, and onAttach creates the repository. Once the view exists,
 * doInBackground requests the page held in the pageIndex field. Results go through onDataLoaded
 * and onListLoaded into appendItems, or into onLoadFailed on error. pageIndex and pageCount
 * together track which page to ask for next, and refreshSort lets the owning activity restart the
 * list with another sort.
 */
package com.draleren.expressnews.pribenex.measure;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.collection.CollectionRepository;
import app.norvalix.ShoppingGuideListResponse;
import app.util2.PribeNexUtils;
import app.util2.RecyclerUtils;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.widget.updownwidget.JClassicsHeader;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.pribenex.main.PribeNexRecyclerAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import mainthread.MainSchedulers;

import schedulers.IoSchedulers;

public class MeasureCollectionListFragment extends BaseRecycleViewFragment {

    private PtrToRefreshRecycler5Binding binding;

    JClassicsHeader header;
    SmartRefreshLayout refreshLayout;
    private PribeNexRecyclerAdapter adapter;
    RecyclerView recyclerView4;
    private Disposable disposable;

    private String collectionType = "reports";
    private String collectionResId;
    private final ArrayList<Article> items = new ArrayList<>();
    /**
     * Filter ids from the tab, sent unchanged with every page request.
     */
    private ArrayList<Integer> filterIds = new ArrayList<>();
    private String sort = "hot";

    private Activity activity;

    private final CompositeDisposable disposables = new CompositeDisposable();
    private CollectionRepository repository;

    /**
     * The values travel through the arguments bundle so they survive fragment re-creation;
     * onCreate reads them back.
     */
    public static MeasureCollectionListFragment newInstance(String collectionType, String collectionResId, ArrayList<Integer> filterIds, String sort) {
        MeasureCollectionListFragment fragment = new MeasureCollectionListFragment();
        Bundle args = new Bundle();
        args.putString("collectionType", collectionType);
        args.putString("collectionResId", collectionResId);
        args.putIntegerArrayList("filterIds", filterIds);
        args.putString("sort", sort);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        this.activity = context;
        repository = new CollectionRepository(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the field defaults stay, such as the "reports" type and the "hot"
        // sort.
        if (getArguments() != null) {
            Bundle args = getArguments();
            collectionType = args.getString("collectionType");
            collectionResId = args.getString("collectionResId");
            filterIds = args.getIntegerArrayList("filterIds");
            sort = args.getString("sort");
        }
    }

    @Override
    protected void initData() {
        refreshLayout = binding.refreshLayout.smartRefreshLayout;
        recyclerView4 = binding.refreshLayout.recyclerView;
        header = binding.refreshLayout.header;

        // Page numbering starts at 1, and appendItems treats page 1 as a fresh list.
        pageIndex = 1;

        header.setBackgroundResource(R.drawable.background_for_all);
        refreshLayout.setBackgroundResource(R.drawable.background_for_all);
        binding.refreshLayout.footer.setBackgroundResource(R.drawable.background_for_all);

        // Load-more stays off until appendItems receives the first page.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);

        setupRecycler();
    }

    private void onListLoaded(List<Article> result) {
        // A null data list counts as a failure, while an empty list goes to appendItems and ends
        // paging.
        if (result != null) {
            appendItems(result);
        } else {
            onLoadFailed();
        }
    }

    private void onTrackerEvent(int position) {
        // The clicked position is not used; every content click sends the same event.
        trackContentClick();
    }

    private void trackContentClick() {
        AnalyticsEvent event = new AnalyticsEvent();
        event.channel = "dm";
        event.category = "zhongce";

        AnalyticsTracker.INSTANCE.trackActionWithDimensions("dm-zhongce-click", TextUtils.equals("groups", collectionType) ? "click-dm-ugc-heji-content" : "click-dm-zhongce-heji-content", AnalyticsKeyBuilder.pageKeyFor("zhongceheji"), event);
    }

    private void setupRecycler() {
        adapter = new PribeNexRecyclerAdapter(activity, resultLauncher, items, "");
        // The like-event subscription is kept in its own field and disposed in onDestroyView,
        // apart from the load requests.
        this.disposable = PribeNexUtils.subscribeLikeEvents(hashCode(), items, adapter, "");
        this.recyclerView4.setAdapter(adapter);
        adapter.setTrackerListener(this::onTrackerEvent);
        // Existing decorations are removed before one is added, so a re-created view does not
        // stack spacing.
        RecyclerUtils.removeAllItemDecorations(recyclerView4);

        adapter.layoutType = 1;
        recyclerView4.addItemDecoration(PribeNexUtils.createGridItemDecoration(false, false, getResources().getDimensionPixelSize(R.dimen.dip48)));

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView4.setLayoutManager(layoutManager);
        recyclerView4.setItemAnimator(null);
    }

    @Override
    protected void onAfterInit() {
        loadingBar = binding.customLoadingBar;
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setEmptyTextViewText(R.string.no_data_tip_no_post);
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_post_or_article);
        loadingBar.setRetryButtonListener(this::reload);
        loadingBar.showLoading();
    }

    private void reload() {
        loadingBar.showLoading();
        // The load starts 500 ms after the loading state shows, going through onRefresh from page
        // 1.
        loadingBar.postDelayed(this::onRefresh, 500);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = PtrToRefreshRecycler5Binding.inflate(getLayoutInflater(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (binding != null) {
            // Drops the binding so the destroyed view hierarchy is not held.
            binding = null;
        }
        if (disposable != null) {
            disposable.dispose();
        }
        // clear, unlike dispose, keeps the container usable if the view is created again.
        disposables.clear();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initAndStartTask(0);
    }

    public void appendItems(List<Article> result) {

        // A null or empty result means the server has no more pages.
        boolean isNoData = result == null || result.isEmpty();

        // Page 1 replaces the list, so a refresh or sort change drops the old items.
        if (pageIndex == 1) {
            refreshLayout.setEnableLoadMore(true);
            items.clear();
        }

        if (isNoData) {
            refreshLayout.setNoMoreData(true);
        } else {

            if (pageIndex == 1) {
                refreshLayout.finishRefresh();
            }
            refreshLayout.finishLoadMore();
            items.addAll(result);
        }
        adapter.notifyDataSetChanged();
        showLoadingStateNoText(items.size(), true);
        if (items.size() == 0) {
            refreshLayout.setEnableLoadMore(false);
        }
        // Both counters advance even for an empty page. After page 1 loads, pageIndex and
        // pageCount are 2, and the next load-more asks for page 2.
        pageCount = ++pageIndex;
    }

    protected void onLoadFailed() {
        clearRefreshing();
        showLoadingState(items.size(), false, null);
        if (refreshLayout != null) {
            if (items.size() == 0) {
                refreshLayout.setEnableLoadMore(false);
            }
            refreshLayout.finishRefresh(100);
            refreshLayout.finishLoadMore(100, false, false);
        }
        // pageCount moves only on success, so restoring pageIndex from it makes the next attempt
        // request the page after the last one loaded. For example, a failed load-more of page 3
        // leaves pageIndex at 3.
        pageIndex = pageCount;
    }

    @Override
    protected void doInBackground(int pageIndex) {
        // A load already in progress makes further load-more calls no-ops; a refresh cancels it first.
        if (isRefreshing()) {
            return;
        }
        markRefreshing();

        // The request uses the pageIndex field, and the parameter is ignored.
        Disposable disposable = repository.loadContents(collectionType, collectionResId, sort, filterIds, this.pageIndex).subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(this::onDataLoaded, this::onDataError);
        // Added to disposables so onRefresh and onDestroyView can cancel it.
        disposables.add(disposable);
    }

    private void onDataError(Throwable throwable) throws Throwable {
        clearRefreshing();
        if (loadingBar != null) {
            loadingBar.hide();
        }
        onLoadFailed();
    }

    private void onDataLoaded(ShoppingGuideListResponse response) throws Throwable {
        clearRefreshing();
        // As on the error path, the flag is cleared first so the next load is not blocked.
        if (loadingBar != null) {
            loadingBar.hide();
        }
        if (response.isSuccess()) {
            onListLoaded(response.getData());
        } else {
            onLoadFailed();
        }
    }

    private void onRefresh(RefreshLayout refreshEvent) {
        onRefresh();
    }

    private void onLoadMore(RefreshLayout refreshEvent) {
        doInBackground(0);
    }

    public void refreshSort(String sort) {
        this.sort = sort;
        // Scrolls to the top first, because the list is about to be replaced from page 1.
        recyclerView4.scrollToPosition(0);
        pageIndex = 1;
        // autoRefresh runs the refresh listener, which calls onRefresh. When it returns false, the
        // reload is started directly so the new sort still takes effect.
        if (!refreshLayout.autoRefresh()) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        // Clearing cancels any in-flight page and clearRefreshing lifts the guard, so the new
        // page-1 load is never skipped.
        disposables.clear();
        clearRefreshing();
        doInBackground(0);
    }
}
