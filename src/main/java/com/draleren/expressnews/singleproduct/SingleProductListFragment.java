/*
 * Loads and shows a paged grid of products, or of UGC items when tagType is 3. It picks which
 * SpApi or SingleProductService call to make from categoryId, tagType, source and the parsed
 * filter. A refresh or load-more enters doInBackground, which refuses to overlap requests.
 * onSuccess stores only the newest page and sends message 2, whose handler merges that page into
 * the accumulated list and advances pageNumber; onResult restores pageNumber from nextPageNumber
 * after a failure. The filter screen returns a JSON filterStr and the sort dialog returns a label,
 * and both end in an auto-refresh from page 1. Scroll callbacks turn completely visible items into
 * impression records, stage items near the edges with timestamps, and post batches through
 * AppEventBus.
 */
package com.draleren.expressnews.singleproduct;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import bus.AppEventBus;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ExperimentConfig;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.FavoriteListResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.ProductPageResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.AggFilterListResult;
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.SpApi;
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.SingleProductService;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealImpLogBean;
import com.alibaba.fastjson.JSON;
import com.belvonor.android.databinding.PtrToRefreshRecycler3Binding;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.widget.GridSpacingItemDecoration;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.singleproduct.adapter.SingleProductListAdapter;
import com.draleren.expressnews.singleproduct.adapter.SubjectPribeNexSpAdapter;
import com.draleren.expressnews.singleproduct.filter.SPFilterConditionsActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import cover.ImageEvent;

import app.response.TimedListResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import app.router.DeepLinkRouter;

import app.ad.model.SchemeInfo;

import app.dialog2.SortDialog;

import app.model4.AggregateGroup;
import app.model4.Category;
import app.model4.DealFilter;
import app.model4.FilterOption;
import app.model4.ItemListResult;
import app.model4.ProductDetail2;
import app.model4.ProductListResult;
import app.model4.SearchFilter2;
import app.model4.UgcProduct;

import app.toast.ToastUtils;

import app.util2.ChannelUtils;
import app.util2.ErrorMessages;

import app.glide.VariantDetector;

/**
 * Paged two-column list of single products, or of UGC pictures when tagType is 3, loaded through
 * SpApi and re-rendered on the handler thread via messages 2 (page arrived) and 3
 * (filter changed).
 */
public class SingleProductListFragment extends BaseRecycleViewFragment {

    /**
     * Inflated in onCreateView and set to null in onDestroyView, so the view fields copied from it
     * in initData are only usable between those two calls.
     */
    private PtrToRefreshRecycler3Binding binding;
    LinearLayout filterSortBar;
    LinearLayout sortButton;
    LinearLayout filterButton;
    TextView totalCountView;
    ImageView filterIcon;
    TextView sortText;
    TextView filterText;
    private String source;
    private String storeId;
    private String brandId;
    private String keyword;
    private ArrayList<Category> subCategories;
    private Category dealCategory;
    private Activity activity;
    private final int gridSpanCount = 2; //2列
    /**
     * Every product merged since the last page-1 load; the product adapter is built over this list
     * and gets it again through refreshValues after each page.
     */
    private final ArrayList<ProductDetail2> products = new ArrayList<>();
    /**
     * Holds only the page from the latest response; onSuccess clears and refills it, and
     * onProductsLoaded copies it into products.
     */
    private final ArrayList<ProductDetail2> pageProducts = new ArrayList<>();
    /**
     * Accumulated and latest-page lists for tagType 3, kept apart from the product lists and fed
     * to pribeNexAdapter in the same way.
     */
    private final ArrayList<UgcProduct> pribeNexItems = new ArrayList<>();
    private final ArrayList<UgcProduct> pagePribeNexItems = new ArrayList<>();
    /**
     * Page to request next; it starts at 1, a refresh resets it to 1, and it goes up by one only
     * after a non-empty page is merged.
     */
    protected int pageNumber = 1;
    /**
     * Snapshot of pageNumber after each merge, which onResult writes back: after pages 1 and 2
     * load both hold 3, and if a pull-to-refresh sets pageNumber to 1 and then fails, pageNumber
     * goes back to 3.
     */
    protected int nextPageNumber = pageNumber;
    private String totalCount = "0";
    /**
     * Special values "new", "hot", "Seen", "myfav", "spTrending", "GuessLike" and "Today" choose a
     * request or hide the filter bar; any other value is sent as a category or tag id.
     */
    private String categoryId = "";
    private String categoryName = "";
    private final int maxItemCount = 3;
    /**
     * Sent with list requests; updateSortLabel sets the defaults and sortListener replaces them
     * when the user picks a sort.
     */
    private String sortOrder = "";
    private String sortType = "hot";
    /**
     * Edge positions last seen by reportVisibleItems; only a change in one of them stages or
     * commits impressions at that edge.
     */
    private int reportedLast;
    private int reportedFirst;
    private int previewLast;
    private int previewFirst;
    /**
     * Comma-joined ids of the categories chosen on the filter screen, rebuilt by
     * updateFilterSummary; in the tagType 0 filter branch an empty value falls back to categoryId.
     */
    private String selectedCategoryIds = "";
    private boolean fromHashTag = false;
    private SingleProductListAdapter productAdapter;
    private SubjectPribeNexSpAdapter pribeNexAdapter;
    /**
     * 3 selects the UGC adapter and response type, 0 and 5 use the plain category and tag
     * requests, and other values use the aggregate requests; 5 also turns on impressions and chart
     * analytics.
     */
    private int tagType = 0;
    /**
     * Supplies the aggregate id and tag lists for aggregate requests, the prefixTags passed to the
     * filter screen, and the extra type given to the adapter.
     */
    private AggregateGroup aggregateTags = new AggregateGroup();
    protected String ripName;
    protected String ripValue;
    protected int eventId = 0;
    private boolean hideFilterSort = false;
    private boolean hasImpression = false;
    /**
     * Subtracted from adapter positions before they index the product list; at 0 the positions are
     * used as they are.
     */
    private final int defaultPageIndex = 0;
    /**
     * Taken from the latest ProductPageResponse and attached to detail-page bundles and impression
     * extras when present.
     */
    private ExperimentConfig abTest;
    private SpApi dataService;
    /**
     * JSON returned by the filter screen; an empty value means no filter, and
     * parseFilterConditions then sets filterConditions to null.
     */
    private String filterStr;
    /**
     * Parsed form of filterStr, except for source "ugc_tag", where onCreate builds it once from
     * the brand and store arguments.
     */
    private SearchFilter2 filterConditions;
    private SortDialog sortDialog;
    /**
     * Impressions recorded while resumed was false; reportPendingItems posts them later, and
     * reportedIds keeps each id from being queued twice.
     */
    private final List<DealImpLogBean> pendingReport = new ArrayList<>();
    private final List<String> reportedIds = new ArrayList<>();
    /**
     * Impressions ready to post; flushTrackings sends the batch and empties the list.
     */
    private final List<DealImpLogBean> trackingBuffer = new ArrayList<>();
    /**
     * Items staged near a scroll edge, keyed by tracking id, with the time they were staged.
     */
    private final HashMap<String, DealImpLogBean> pendingTracks = new HashMap<>();
    /**
     * Ids already buffered or posted in the current cycle, checked so the idle pass does not
     * record the same item twice.
     */
    private final List<String> pendingIds = new ArrayList<>();

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView11;

    public String getCategoryId() {
        return categoryId;
    }

    public SingleProductListFragment() {
        super();
    }

    /**
     * Writes the argument keys onCreate reads; tag and rip arguments are left out, so tagType
     * defaults to 0.
     */
    public static SingleProductListFragment newInstanceForCategory(String categoryId, String categoryName, boolean hideFilterSort, boolean hasImpression) {
        SingleProductListFragment fragment = new SingleProductListFragment();
        Bundle args = new Bundle();
        args.putString("mCategoryId", categoryId);
        args.putString("mCategoryName", categoryName);
        args.putBoolean("hideFilterSort", hideFilterSort);
        args.putBoolean("hasImpression", hasImpression);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * hasImpression is not written here, so onCreate turns impressions on only when tagType is 5.
     */
    public static SingleProductListFragment newInstanceForTag(String tagId, String tagName, int tagType, String ripName,
                                                              String ripValue, int eventId, boolean hideFilterSort) {
        SingleProductListFragment fragment = new SingleProductListFragment();
        Bundle args = new Bundle();
        args.putString("mCategoryId", tagId);
        args.putString("mCategoryName", tagName);
        args.putInt("tagType", tagType);
        args.putString("rip", ripName);
        args.putString("rip_value", ripValue);
        args.putInt("eventId", eventId);
        args.putBoolean("hideFilterSort", hideFilterSort);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * When source is "ugc_tag", the store_id and brand_id written here become the preset store and
     * brand filter that onCreate builds.
     */
    public static SingleProductListFragment newInstanceForStoreBrand(String categoryId, String categoryName,
        String storeId, String brandId, String keyword, String source,
        boolean enable_pull_to_refresh, boolean fromHashTag, String ripName, String ripValue) {
        SingleProductListFragment fragment = new SingleProductListFragment();
        Bundle args = new Bundle();
        args.putString("mCategoryId", categoryId);
        args.putString("mCategoryName", categoryName);
        args.putString("store_id", storeId);
        args.putString("brand_id", brandId);
        args.putString("keyword", keyword);
        args.putString("source", source);
        args.putBoolean("enable_pull_to_refresh", enable_pull_to_refresh);
        args.putBoolean("from_hash_tag", fromHashTag);
        args.putString("rip", ripName);
        args.putString("rip_value", ripValue);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onAfterInit() {
        loadingBar = binding.loadingBar;
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar
                .setEmptyImageViewResource(R.drawable.icon_no_data_default);
        loadingBar.setEmptyTextViewText(getResources().getString(
                R.string.no_data_tip_sp_history));
        loadingBar
                .setEmptyButtonText(getResources().getString(R.string.no_data_view_other));
        loadingBar
                .setEmptyButtonListener(v -> openProductHome(v));
        if (categoryId.equals("Seen")) {
            loadingBar.setEmptyButtonVisibility(View.VISIBLE);
        } else if (categoryId.equals("myfav")) {
            loadingBar.setEmptyButtonVisibility(View.VISIBLE);
            loadingBar
                    .setEmptyImageViewResource(R.drawable.icon_no_data_fav);
            loadingBar.setEmptyTextViewText(getResources().getString(
                    R.string.no_data_tip_sp_fav));
        }

        loadingBar.setRetryButtonListener(() -> retryLoad());
        loadingBar.showLoadingIndicator();
    }

    /**
     * Sends a fixed scheme through DeepLinkRouter instead of starting an activity directly.
     */
    private void openProductHome(View v) {
        SchemeInfo schemeInfo = new SchemeInfo();
        schemeInfo.scheme = "dealmoonaustralia://product/home";
        DeepLinkRouter.routeSchemeDefault(getContext(), schemeInfo);
    }

    /**
     * Shows the spinner and waits 500 ms before calling onRefresh, which restarts at page 1.
     */
    private void retryLoad() {
        loadingBar.showLoadingIndicator();
        loadingBar.postDelayed(this::onRefresh, 500L);
    }


    @Override
    protected void onMessage(Message msg) {
        switch (msg.what) {
            case 2:
                // The bar starts from hideFilterSort and is then forced hidden for a null
                // categoryId, for source "ugc_tag", and for "Today", "myfav" and "Seen".
                filterSortBar.setVisibility(hideFilterSort ? View.GONE : View.VISIBLE);
                if (categoryId != null && !TextUtils.equals(source, "ugc_tag")) {
                    if (categoryId.equals("Today") || categoryId.equals("myfav")) {
                        filterSortBar.setVisibility(View.GONE);
                    } else if (categoryId.equals("Seen")) {
                        filterSortBar.setVisibility(View.GONE);
                    }
                } else {
                    filterSortBar.setVisibility(View.GONE);
                }
                totalCountView.setText(String.format(getResources().getString(R.string.total_sp_count), totalCount));
                if (tagType == 3) {
                    onPribeNexLoaded();
                } else {
                    onProductsLoaded();
                }
                break;
            // Filter changed. The summary runs before scrollToTop, so selectedCategoryIds is
            // rebuilt before autoRefresh starts the new request.
            case 3:
                try {
                    updateFilterSummary();
                    scrollToTop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Merges pageProducts into products and moves the paging state forward; refresh and load-more
     * take different branches.
     */
    private void onProductsLoaded() {
        // First page: drops the old list, turns load-more back on and ends the refresh animation.
        if (pageNumber == 1) {
            products.clear();
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.finishRefresh(100);
            if (pageProducts.isEmpty()) {
                // An empty first page calls finishLoadMore with noMoreData true, so load-more
                // stops and pageNumber stays at 1.
                refreshLayout.finishLoadMore(100, true, true);
            } else {
                refreshLayout.setNoMoreData(false);
                pageNumber++;
            }
            // For tagType 1, the first product image is posted as an ImageEvent under eventId.
            if (tagType == 1 && pageProducts.size() > 0 && !TextUtils.isEmpty(pageProducts.get(0).imgUrl)) {
                AppEventBus.getInstance().post(new ImageEvent(eventId, pageProducts.get(0).imgUrl));
            }
            // Delayed by 500 ms so the layout manager reports positions for the newly bound rows
            // before the initial impressions are read.
            recyclerView11.postDelayed(() -> reportInitialVisible(), 500);

        } else {
            if (pageProducts.isEmpty()) {
                // Empty later page: no more data, and pageNumber is not advanced, so another
                // load-more asks for the same page again.
                refreshLayout.finishLoadMore(100, true, true);
            } else {
                refreshLayout.finishLoadMore(100, true, false);
                pageNumber++;
            }
        }
        nextPageNumber = pageNumber;
        // "spTrending" is capped at 100 items: with 80 shown and a 40-item page, size is 20, only
        // the first 20 are added and load-more is turned off.
        if ("spTrending".equals(this.categoryId)) {
            if (products.size() < 100) {
                if (products.size() + pageProducts.size() >= 100) {
                    int size = 100 - products.size();
                    products.addAll(pageProducts.subList(0, size));
                    refreshLayout.setEnableLoadMore(false);
                } else {
                    products.addAll(pageProducts);
                }
            } else {
                refreshLayout.setEnableLoadMore(false);
            }
        } else {
            products.addAll(pageProducts);
        }

        productAdapter.refreshValues(products);
        // Shows the empty state when the merged list is empty.
        showLoadingStateNoText(products.size(), true);
    }

    /**
     * Same paging steps as onProductsLoaded for the UGC lists, without the 100-item cap and
     * without an initial impression report.
     */
    private void onPribeNexLoaded() {
        if (pageNumber == 1) {
            pribeNexItems.clear();
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.finishRefresh(100);
            if (pagePribeNexItems.isEmpty()) {
                refreshLayout.finishLoadMore(100, true, true);
            } else {
                refreshLayout.setNoMoreData(false);
                pageNumber++;
            }
            // posting imageEvent
            if (tagType == 3 && pagePribeNexItems.size() > 0 && !TextUtils.isEmpty(pagePribeNexItems.get(0).imgUrl)) {
                AppEventBus.getInstance().post(new ImageEvent(eventId, pagePribeNexItems.get(0).imgUrl));
            }
        } else {
            if (pagePribeNexItems.isEmpty()) {
                refreshLayout.finishLoadMore(100, true, true);
            } else {
                refreshLayout.finishLoadMore(100, true, false);
                pageNumber++;
            }
        }
        nextPageNumber = pageNumber;
        pribeNexItems.addAll(pagePribeNexItems);
        pribeNexAdapter.setItems(pribeNexItems);
        showLoadingStateNoText(pribeNexItems.size(), true);
    }


    /**
     * 触发刷新并回到列表顶部
     */
    private void scrollToTop() {
        // autoRefresh fires the refresh listener set in initData, which resets pageNumber and
        // sends a new request.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
        if (recyclerView11 != null) {
            recyclerView11.scrollToPosition(0);
        }
    }

    @Override
    protected void doInBackground(int currentPage) {
        // These early returns happen before markRefreshing, so no refresh flag is left set.
        if (TextUtils.isEmpty(categoryId)) {
            return;
        }
        if (dataService == null) {
            return;
        }
        // Only one request runs at a time: markRefreshing here, clearRefreshing in onSuccess or
        // onResult, and any load-more or refresh in between is dropped.
        if (isRefreshing()) {
            return;
        }
        markRefreshing();
        try {
            // filterStr is parsed again on every request; for "ugc_tag" the preset brand and store
            // filter from onCreate is kept instead.
            if (!TextUtils.equals(source, "ugc_tag")) {
                parseFilterConditions();
            }
            if (filterConditions != null) {
                // Ids are joined with a comma after each one, for example ids 12 and 34 give
                // "12,34,".
                StringBuilder storesBuilder = new StringBuilder();
                for (FilterOption store : filterConditions.selectedStores) {
                    storesBuilder.append(store.id).append(",");
                }
                StringBuilder brandsBuilder = new StringBuilder();
                for (FilterOption brand : filterConditions.selectedBrands) {
                    brandsBuilder.append(brand.id).append(",");
                }
                String storeIds = storesBuilder.toString();
                // Removes the trailing comma of the joined id list, for example "12,34," becomes
                // "12,34". Any non-empty list has its trailing comma removed, including a lone
                // one-character id.
                if (storeIds.length() > 0) {
                    storeIds = storeIds.substring(0, storeIds.length() - 1);
                }
                String brandIds = brandsBuilder.toString();
                if (brandsBuilder.length() > 0) {
                    brandIds = brandIds.substring(0, brandIds.length() - 1);

                }
                // The deal bounds come from spFilterDeal, while filterConditions.minPrice and
                // maxPrice are sent as a separate price range.
                DealFilter dealFilter = filterConditions.spFilterDeal;
                String minP = dealFilter.minDeal;
                String maxP = dealFilter.maxDeal;
                if (categoryId.equals("new") || categoryId.equals("hot")) {
                    dataService.loadFilteredPage(pageNumber, minP, maxP, storeIds, selectedCategoryIds, brandIds, keyword,
                            filterConditions.minPrice, filterConditions.maxPrice, sortType, sortOrder, this, "extra.sp.list");
                } else if (categoryId.equals("Seen")) {
                    dataService.loadDefaultPage(pageNumber, this, "extra.sp.list");
                } else if (categoryId.equals("myfav")) {
                    // Favorites use page size 20 and their own tag, which onSuccess matches before
                    // it looks at the response type.
                    new SingleProductService(activity).getFavoriteList(pageNumber, 20, this, "extra.fav.sp.list");
                } else {
                    if (tagType == 0) {
                        // 未选分类时使用当前分类
                        if (TextUtils.isEmpty(selectedCategoryIds)) {
                            selectedCategoryIds = categoryId;
                        }
                        dataService.loadFilteredPage(pageNumber, minP, maxP, storeIds, selectedCategoryIds, brandIds, keyword,
                                filterConditions.minPrice, filterConditions.maxPrice, sortType, sortOrder, this, "extra.sp.list");
                    } else {
                        // Only one tag list is filled: both stay empty when the aggregate id
                        // equals categoryId, otherwise spTags takes categoryId if spFromTags is
                        // set, else dealTags does if dealPrefixTags is set.
                        String tagId = String.valueOf(aggregateTags.getId());
                        String spTags = "", dealTags = "";
                        if (String.valueOf(aggregateTags.getId()).equals(this.categoryId)) {
                        } else if (!TextUtils.isEmpty(aggregateTags.getSpFromTags())) {
                            spTags = this.categoryId;
                        } else if (!TextUtils.isEmpty(aggregateTags.getDealPrefixTags())) {
                            dealTags = this.categoryId;
                        }
                        dataService.loadFilteredAll(tagType, pageNumber, tagId, spTags, dealTags, minP, maxP, storeIds,
                                selectedCategoryIds, brandIds, keyword, filterConditions.minPrice, filterConditions.maxPrice, sortType, sortOrder, this, "extra.sp.list");
                    }
                }
            } else {
                // No filter: the same categoryId choices, but with the plain list requests.
                if (categoryId.equals("new") || categoryId.equals("hot")) {
                    dataService.loadListPage(pageNumber, sortType, sortOrder, this, "extra.sp.list");
                } else if (categoryId.equals("Seen")) {
                    dataService.loadDefaultPage(pageNumber, this, "extra.sp.list");
                } else if (categoryId.equals("myfav")) {
                    new SingleProductService(activity).getFavoriteList(pageNumber, 20, this, "extra.fav.sp.list");
                } else if (categoryId.equals("spTrending")) {
                    // Page size 20, so the 100-item cap in onProductsLoaded is reached on the
                    // fifth full page.
                    dataService.loadPage(pageNumber, 20, this, "extra.sp.list");
                } else if (categoryId.equals("GuessLike")) {
                    dataService.loadListPage(pageIndex, null, "recommended-sp", this, "extra.sp.list");
                } else {
                    if (tagType == 0 || tagType == 5) {
                        dataService.loadTagList(pageNumber, categoryId, sortType, sortOrder, this, "extra.sp.list");
                    } else {
                        String tagId = String.valueOf(aggregateTags.getId());
                        String spTags = "", dealTags = "";
                        if (String.valueOf(aggregateTags.getId()).equals(this.categoryId)) {
                        } else if (!TextUtils.isEmpty(aggregateTags.getSpFromTags())) {
                            spTags = this.categoryId;
                        } else if (!TextUtils.isEmpty(aggregateTags.getDealPrefixTags())) {
                            dealTags = this.categoryId;
                        }
                        dataService.loadAggregateFiltered(tagType, pageNumber, tagId, spTags, dealTags, sortType, sortOrder, this, "extra.sp.list");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            onResult(e, null);
        }
    }

    @Override
    protected void initData() {
        // 过滤条件和排序
        totalCountView = binding.filterSortBinding.totalCountText;
        filterSortBar = binding.filterSortBinding.filterSortLayout;
        filterIcon = binding.filterSortBinding.filterIconView;
        filterText = binding.filterSortBinding.filterTextView;
        filterButton = binding.filterSortBinding.filterButtonLayout;
        filterButton.setOnClickListener(this);
        sortButton = binding.filterSortBinding.sortButtonLayout;
        sortButton.setOnClickListener(this);
        sortText = binding.filterSortBinding.sortTextView;
        recyclerView11 = binding.refreshBinding.recyclerView;
        refreshLayout = binding.refreshBinding.refreshLayout;

        GridSpacingItemDecoration gridSpacingItemDecoration
                = new GridSpacingItemDecoration(gridSpanCount, getResources().getDimensionPixelSize(R.dimen.pad10),
                true);
        gridSpacingItemDecoration.setIncludeTop(true);
        // tagType 5 gets extra space above the first row.
        if (tagType == 5) {
            gridSpacingItemDecoration.setTopSpacing(getResources().getDimensionPixelOffset(R.dimen.pad61));
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity,gridSpanCount);
        // Load-more stays off until the first page arrives and onProductsLoaded turns it on.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(event -> onRefreshRequested(event));
        refreshLayout.setOnLoadMoreListener(event -> onLoadMoreRequested(event));
        recyclerView11.addItemDecoration(gridSpacingItemDecoration);
        recyclerView11.setLayoutManager(gridLayoutManager);
        recyclerView11.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, every completely visible product is recorded, staged items
                // are dropped and the buffer is posted. GridLayoutManager extends
                // LinearLayoutManager, so the type check below passes for this grid.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!hasImpression) {
                        return;
                    }
                    if (getActivity() == null || !ChannelUtils.isMainChannel(getActivity())) {
                        return;
                    }
                    RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                    if (!(lm instanceof LinearLayoutManager)) {
                        return;
                    }
                    LinearLayoutManager layoutManager = (LinearLayoutManager) lm;
                    int first = layoutManager.findFirstCompletelyVisibleItemPosition() - defaultPageIndex;
                    int last = layoutManager.findLastCompletelyVisibleItemPosition() - defaultPageIndex;
                    // Clamped to valid indexes; for example, positions -1 to 9 over 8 items become
                    // 0 to 7.
                    first = Math.max(0, first);
                    last = Math.min(last, productAdapter.getData().size() - 1);
                    for (int i = first; i <= last; i++) {
                        ProductDetail2 go = productAdapter.getData().get(i);
                        trackVisibleItem(i, go);
                    }
                    // 清空pending
                    pendingTracks.clear();
                    flushTrackings(trackingBuffer);
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The sign of dy gives the direction, and a purely horizontal move reports
                // nothing.
                if (dy != 0) {
                    reportVisibleItems(recyclerView, dy);
                }
            }
        });
        // For tagType 3 productAdapter stays null; the sort code checks for that before using it.
        if (tagType == 3) {
            pribeNexAdapter = new SubjectPribeNexSpAdapter(activity, pribeNexItems);
            pribeNexAdapter.setTrackerListener(position -> trackUgcPicClick(position));
            recyclerView11.setAdapter(pribeNexAdapter);
        } else {

            productAdapter = new SingleProductListAdapter(activity, products);
            productAdapter.setListMode(categoryId);
            // The list mode follows categoryId and the layout follows tagType.
            productAdapter.setHotLimit(99);
            productAdapter.setLayoutType(tagType);

            productAdapter.setOnItemClickListener((pos, item) -> onProductClicked(pos, item));
            productAdapter.setTrackerListener(position -> trackProductClick(position));
            if (aggregateTags != null) {
                productAdapter.setExtraType(aggregateTags.getAggregateInfo());
            }
            recyclerView11.setAdapter(productAdapter);
        }
        // Hidden until a page arrives; the filter summary for a saved filterStr is applied now so
        // the label matches when the bar appears.
        filterSortBar.setVisibility(View.GONE);
        resetFilterLabel();
        updateSortLabel();
        if (!TextUtils.equals(source, "ugc_tag")) {
            updateFilterSummary();
        }
    }

    /**
     * 更新排序条件
     */
    private void updateSortLabel() {
        sortButton.setVisibility(View.VISIBLE);
        sortText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        sortText.setText("热门");
        sortType = "hot";
        sortOrder = "";
        if ("new".equals(categoryId)) {
            sortText.setText("最新");
            sortType = "new";
            if (sortDialog == null) {
                sortDialog = new SortDialog(getActivity(), 2);
                sortDialog.setOnSeclectListener(sortListener);

            }
        } else if ("hot".equals(categoryId)) {
            if (sortDialog == null) {
                sortDialog = new SortDialog(getActivity(), 1);
                sortDialog.setOnSeclectListener(sortListener);
            }
        } else {
            if (tagType == 1) {
                if (sortDialog == null) {
                    sortDialog = new SortDialog(getActivity(), 3);
                    sortDialog.setOnSeclectListener(sortListener);
                }
            } else {
                if (subCategories != null) {
                    if (sortDialog == null) {
                        sortDialog = new SortDialog(getActivity(), 1);
                        sortDialog.setOnSeclectListener(sortListener);
                    }
                } else {
                    if (sortDialog == null) {
                        sortDialog = new SortDialog(getActivity(), 3);
                        sortDialog.setOnSeclectListener(sortListener);
                    }
                }
            }
        }
        if (sortDialog != null) {
            sortDialog.applySelection();
        }
        if (productAdapter != null) {
            productAdapter.setSortOrder(sortType);
        }
    }

    /**
     * Turns the chosen label into sortType and sortOrder, then reloads from page 1 through
     * scrollToTop. A label that matches no case leaves both empty.
     */
    private final SortDialog.SortSelectListener sortListener = new SortDialog.SortSelectListener() {
        @Override
        public void onSelected(String selectedItem) {
            sortText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            sortText.setText(selectedItem);
            sortOrder = "";
            sortType = "";
            switch (selectedItem) {
                case "最新":
                    sortType = "new";
                    break;
                case "推荐":
                case "热门":
                case "最热":
                    sortType = "hot";
                    break;
                // Both price options show the same short label and tell the direction apart only
                // by the icon and by sortOrder "desc" or "asc".
                case "价格降序":
                    sortText.setText("价格");
                    sortText
                            .setCompoundDrawablesWithIntrinsicBounds(0
                                    , 0, R.drawable.ic_money_b, 0);
                    sortType = "price";
                    sortOrder = "desc";
                    break;
                case "价格升序":
                    sortText.setText("价格");
                    sortText
                            .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_money_a, 0);
                    sortType = "price";
                    sortOrder = "asc";
                    break;
            }
            if (productAdapter != null) {
                productAdapter.setSortOrder(sortType);
            }
            scrollToTop();
        }
    };

    /**
     * Decides whether the bar is visible, then counts the conditions in filterStr for the label.
     * For example, a minPrice of 10, a maxPrice of 50 and two stores give "$10-$50" plus two store
     * names, a count of 3, and the selected-count label with 3.
     */
    private void updateFilterSummary() {
        filterSortBar.setVisibility(hideFilterSort ? View.GONE : View.VISIBLE);
        if (categoryId == null || TextUtils.equals(source, "ugc_tag")) {
            filterSortBar.setVisibility(View.GONE);
            return;
        } else if (categoryId.equals("Today") || categoryId.equals("myfav") || categoryId.equals("Seen")) {
            filterSortBar.setVisibility(View.GONE);
            return;
        }
        try {
            if (!TextUtils.isEmpty(filterStr)) {
                SearchFilter2 filterObj = JSON.parseObject(filterStr, SearchFilter2.class);
                StringBuilder priceTagBuilder = new StringBuilder();
                String minP = filterObj.minPrice;
                String maxP = filterObj.maxPrice;
                int count = 0;
                if (!TextUtils.isEmpty(minP) && !TextUtils.isEmpty(maxP)) {
                    // Both bounds must parse to values above 0. A value that is not a number
                    // throws here, and the catch below leaves the label as it was.
                    if (Integer.parseInt(minP) > 0 && Integer.parseInt(maxP) > 0) {
                        priceTagBuilder.append("$").append(minP).append("-").append("$")
                                .append(maxP).append(", ");
                        count++;
                    }
                } else if (!TextUtils.isEmpty(minP) && TextUtils.isEmpty(maxP)) {
                    if (Integer.parseInt(minP) > 0) {
                        priceTagBuilder.append("$").append(minP).append("以上").append(", ");
                        count++;
                    }
                } else if (TextUtils.isEmpty(minP) && !TextUtils.isEmpty(maxP)) {
                    if (Integer.parseInt(maxP) > 0) {
                        priceTagBuilder.append("$").append(maxP).append("以内").append(", ");
                        count++;
                    }
                }

                if (!TextUtils.isEmpty(filterObj.spFilterDeal.dealStr)) {
                    priceTagBuilder.append(filterObj.spFilterDeal.dealStr).append(", ");
                    count++;
                }

                StringBuilder cateBuilder = new StringBuilder();
                // Cleared and then rebuilt per category, so ids 5 and 7 give "5,7". With no
                // categories it stays empty, and doInBackground's tagType 0 branch falls back to
                // categoryId.
                selectedCategoryIds = "";
                if (filterObj.selectedCategories != null && filterObj.selectedCategories.size() > 0) {
                    for (Category category : filterObj.selectedCategories) {
                        priceTagBuilder.append(category.getName()).append(", ");
                        cateBuilder.append(category.getId()).append(",");
                        selectedCategoryIds = cateBuilder.toString();
                        selectedCategoryIds = selectedCategoryIds.substring(0, selectedCategoryIds.length() - 1);

                        count++;
                    }

                }
                if (filterObj.selectedStores != null && filterObj.selectedStores.size() > 0) {
                    for (FilterOption store : filterObj.selectedStores) {
                        priceTagBuilder.append(store.name).append(", ");
                        count++;
                    }

                }
                if (filterObj.selectedBrands != null && filterObj.selectedBrands.size() > 0) {
                    for (FilterOption brand : filterObj.selectedBrands) {
                        priceTagBuilder.append(brand.name).append(", ");
                        count++;
                    }

                }
                if (priceTagBuilder.length() > 2) {
                    StringBuilder summaryNew = new StringBuilder(priceTagBuilder.substring(0, priceTagBuilder.length() - 2));
                }
                filterText.setText("已选(" + count + ")");
                filterIcon.setImageResource(R.drawable.ic_filtrate_ed);

            } else {
                // An empty filterStr restores the default label and bar state.
                resetFilterBar();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears filterStr so the next request parses it to null and sends no filter. The view work is
     * skipped when initData has not run yet, and categoryId must be non-null past that point.
     */
    private void resetFilterBar() {
        filterStr = "";
        if (filterSortBar == null) return;
        resetFilterLabel();
        if (categoryId.equals("Today") || categoryId.equals("Seen") || categoryId.equals("myfav") || TextUtils
                .equals(source, "ugc_tag")) {
            filterSortBar.setVisibility(View.GONE);
        } else {
            if (filterSortBar.getVisibility() != View.VISIBLE) {
                filterSortBar.setVisibility(hideFilterSort ? View.GONE : View.VISIBLE);
            }
        }
    }

    private void resetFilterLabel() {
        filterText.setText("筛选");
        filterIcon.setImageResource(R.drawable.ic_filtrate);
    }

    /**
     * Passes the current filterStr to the filter screen and waits for request code 22210, which
     * onActivityResult matches.
     */
    private void openFilterScreen() {
        if (tagType == 0) {
            AnalyticsTracker.Companion.trackCategoryEvent("dm-sp-click", "click-dm-categoryhotsp-filter", "spcategory");

        } else {
            AnalyticsTracker.Companion.trackCategoryEvent("dm-sp-click", "click-dm-aggregatesp-filter", "spaggregate");
        }
        Intent intent = new Intent(activity, SPFilterConditionsActivity.class);
        intent.putExtra("spTagIds", categoryId);
        // Category lists get the sub-categories for "new" and "hot" and the deal category
        // otherwise; tag lists get filterType 1 and the aggregate tags.
        if (tagType == 0) {
            boolean matchLivePageCategoryLP = categoryId.equals("new") || categoryId.equals("hot");
            if (matchLivePageCategoryLP) {
                intent.putExtra("mSubCategories", subCategories);
            } else {
                intent.putExtra("mDealCategory", dealCategory);
            }
        } else {
            intent.putExtra("filterType", 1);
            intent.putExtra("prefixTags", aggregateTags);
        }
        intent.putExtra("filterStr", filterStr);
        startActivityForResult(intent, 22210);

    }

    private void openProductDetail(int position) {
        // position is an adapter position and indexes products directly.
        ProductDetail2 item = products.get(position);
        if (item == null)
            return;

        // Empty rip values fall back to fixed defaults, and "Top榜" is replaced with the
        // hot-category name before it is sent.
        String rip = TextUtils.isEmpty(ripName) ? "spcategoryhotsp" : ripName;
        String por = TextUtils.isEmpty(ripValue) ? "spflow" : ripValue;
        Bundle bundle = new Bundle();
        bundle.putString("aggInfo", aggregateTags.getAggregateInfo());
        if (tagType == 5) {
            bundle.putString("fromPage", "chart_home|sp");
            bundle.putString("fromObj", "sp_click");
            bundle.putString("dealId", item.dealId);
            String categoryValue = categoryName;
            if (TextUtils.equals(categoryName, "Top榜")) {
                categoryValue = "spcategoryhotsp";
            }
            bundle.putString("category_value", categoryValue);
        } else {
            if (tagType == 0) {
                bundle.putString("fromPage", "spcategoryhotsp");
                bundle.putString("category_value", categoryName);
            }
        }
        bundle.putString("rip", rip);
        bundle.putString("rip_value", TextUtils.equals(por, "Top榜") ? "spcategoryhotsp" : por);
        // Sent one-based, so the first item gives "1".
        bundle.putString("rip_position", String.valueOf(position + 1));
        if (abTest != null) {
            bundle.putSerializable("abtest", abTest);
        }
        DeepLinkRouter.openSpDetail(activity, item.spId, bundle);
    }

    private void trackProductClick(int position) {
        // Hash-tag lists send a labelled buy event only when VariantDetector is configured. The
        // label is "id-title", using titleCn and falling back to titleEn when titleCn is empty.
        if (fromHashTag) {
            ProductDetail2 item = products.get(position);
            if (VariantDetector.isConfigured()) {
                AnalyticsEvent v = new AnalyticsEvent();
                v.category = "sp";
                v.brand = "dm";
                if (item != null) {
                    String title = TextUtils.isEmpty(item.titleCn) ? item.titleEn : item.titleCn;

                    v.itemLabel = String.format("%s-%s", item.id, title);
                    v.storeName = item.storeName;
                }
                String action = "buy-dm-ugchashtagdetail-product";
                AnalyticsTracker.Companion.trackActionWithDimensions("dm-ugcpic-buy"
                        , action, AnalyticsKeyBuilder.pageKeyFor("ugchashtagdetail"), v);
            }
        } else {
            if (tagType == 0 || tagType == 5) {
                AnalyticsTracker.Companion.trackCategoryEvent("dm-sp-click", "click-dm-categoryhotsp-spdetail", "spcategory");

            } else {
                AnalyticsTracker.Companion.trackCategoryEvent("dm-sp-click", "click-dm-aggregatesp-spdetail", "spaggregate");
            }
        }
    }

    /**
     * The position is not used; every UGC picture click sends the same event.
     */
    private static void trackUgcPicClick(int position) {
        AnalyticsTracker.Companion.trackCategoryEvent("dm-sp-click", "click-dm-aggregatesp-ugcpic-spdetail", "spcategory");
    }

    /**
     * A parse failure is only logged and leaves the previous filterConditions in place.
     */
    private void parseFilterConditions() {
        try {
            if (!TextUtils.isEmpty(filterStr)) {
                filterConditions = JSON.parseObject(filterStr, SearchFilter2.class);
            } else {
                filterConditions = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        if (refreshLayout != null) {
            pageNumber = 1;
            doInBackground(0);
        }
    }


    /**
     * Uses pageNumber as it stands, which was advanced after the last non-empty page.
     */
    private void onLoadMoreRequested(RefreshLayout event) {
        doInBackground(0);
    }

    private void onRefreshRequested(RefreshLayout event) {
        pageNumber = 1;
        doInBackground(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the filter screen's result is handled; the new filterStr is applied on the handler
        // through message 3.
        if (resultCode == Activity.RESULT_OK && requestCode == 22210) {
            filterStr = data.getStringExtra("filterStr");
            handler.sendEmptyMessage(3);
        }
    }

    @Override
    public void onResult(Object errResponse, Object tag) {
        clearRefreshing();

        if (isDetached() || activity == null) return;
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(100);
            refreshLayout.finishLoadMore(100, false, false);
        }
        if (loadingBar != null) {
            loadingBar.hide();
        }
        if (tagType == 3) {
            if (pageNumber == 1 && pribeNexItems.isEmpty()) {
                if (filterSortBar != null) {
                    filterSortBar.setVisibility(View.GONE);
                }
                showLoadingStateNoText(0, false);
            } else {
                ToastUtils.showBottomCustomToast(ErrorMessages.getErrorMessage(2));
            }
        } else {
            if (pageNumber == 1 && products.isEmpty()) {
                if (filterSortBar != null) {
                    filterSortBar.setVisibility(View.GONE);
                }
                showLoadingStateNoText(0, false);
            } else {
                ToastUtils.showBottomCustomToast(ErrorMessages.getErrorMessage(2));
            }
        }
        // Undoes a page reset made by a refresh that failed; see nextPageNumber.
        pageNumber = nextPageNumber;
    }

    @Override
    public void onSuccess(Object responseObj, Object tag) {
        clearRefreshing();

        if (isDetached() || activity == null) return;
        if (loadingBar != null) {
            loadingBar.hide();
        }
        // Checked by tag first. If the object is not a FavoriteListResponse, pageProducts keeps
        // its old content and is merged again.
        if ("extra.fav.sp.list".equals(tag)) {
            if (responseObj instanceof FavoriteListResponse) {
                FavoriteListResponse listResponse = (FavoriteListResponse) responseObj;
                pageProducts.clear();
                if (listResponse.getResponseData() != null) {
                    totalCount = listResponse.getResponseData().getTotal();
                    pageProducts.addAll(listResponse.getResponseData().getData());
                } else {
                    totalCount = "0";
                }
            }
        } else if (responseObj instanceof ApiResponse2) {
            final ApiResponse2 response = (ApiResponse2) responseObj;
            // A response flagged as failed goes through onResult and never reaches message 2.
            if (!response.isSuccess()) {
                onResult(responseObj, tag);
                return;
            } else {
                if (responseObj instanceof ProductPageResponse) {
                    ProductPageResponse listResponse = (ProductPageResponse) responseObj;
                    // The abtest value is kept for later detail clicks and impressions.
                    abTest = listResponse.getAbtest();
                    pageProducts.clear();
                    ProductListResult result = listResponse.getData();
                    if (result != null && result.getData() != null) {
                        totalCount = result.getTotal();
                        pageProducts.addAll(result.getData());
                    } else {
                        totalCount = "0";
                    }
                } else if (responseObj instanceof AggFilterListResult) {
                    pagePribeNexItems.clear();
                    AggFilterListResult listResponse = (AggFilterListResult) responseObj;
                    ItemListResult result = listResponse.getData();
                    if (result != null && result.getData() != null) {
                        totalCount = result.getTotal();
                        pagePribeNexItems.addAll(result.getData());
                    } else {
                        totalCount = "0";
                    }
                }
            }
        } else {
            // Any other response type shows the empty state and sends no message, so the lists and
            // paging do not change.
            showLoadingStateNoText(0, false);
            return;
        }

        handler.sendEmptyMessage(2);
    }


    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sp_category_filter:
                openFilterScreen();
                break;
            case R.id.sp_category_sort:
                showSortDialog();
                break;
        }
    }

    private void showSortDialog() {
        if (tagType == 0) {
            AnalyticsTracker.Companion.trackCategoryEvent("dm-sp-click", "click-dm-categoryhotsp-sort", "spcategory");
        } else {
            AnalyticsTracker.Companion.trackCategoryEvent("dm-sp-click", "click-dm-aggregatesp-sort", "spaggregate");
        }
        // sortDialog is created in every branch of updateSortLabel, which initData calls, so it
        // exists here.
        sortDialog.show();
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        dataService = new SpApi(activity);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (binding != null) {
            binding = null;
        }
        // Asks dataService to drop its requests; dataService is created in onAttach, which runs
        // before any view exists.
        dataService.disposeRequests();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle b = getArguments();
        if (b != null) {
            categoryId = getArguments().getString("mCategoryId");
            categoryName = getArguments().getString("mCategoryName");
            storeId = getArguments().getString("store_id");
            brandId = getArguments().getString("brand_id");
            keyword = getArguments().getString("keyword");
            // source is still null at this point, so that is the default when the key is missing.
            source = getArguments().getString("source", source);
            fromHashTag = getArguments().getBoolean("from_hash_tag", false);
            ripName = getArguments().getString("rip");
            ripValue = getArguments().getString("rip_value");
            tagType = getArguments().getInt("tagType", 0);
            eventId = getArguments().getInt("eventId", 0);
            hideFilterSort = getArguments().getBoolean("hideFilterSort");
            hasImpression = getArguments().getBoolean("hasImpression");
        }

        // Chart lists (tagType 5) record impressions even when hasImpression was not passed.
        if (!hasImpression) {
            hasImpression = tagType == 5;
        }

        // For UGC tag pages the brand and store ids become a fixed filter, which doInBackground
        // keeps because it skips parsing for this source.
        if (TextUtils.equals(source, "ugc_tag")) {
            filterConditions = new SearchFilter2();
            if (!TextUtils.isEmpty(brandId)) {
                FilterOption filterOption = new FilterOption();
                filterOption.id = brandId;
                filterConditions.selectedBrands.add(filterOption);
            }
            if (!TextUtils.isEmpty(storeId)) {
                FilterOption filterOption = new FilterOption();
                filterOption.id = storeId;
                filterConditions.selectedStores.add(filterOption);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Turns the saved filterStr into filterConditions before initAndStartTask(0).
        if (!TextUtils.equals(source, "ugc_tag")) {
            parseFilterConditions();
        }
        try {
            initAndStartTask(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * itemData is not used; the product is looked up again by position.
     */
    private void onProductClicked(int position, Object itemData) {
        openProductDetail(position);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = PtrToRefreshRecycler3Binding.inflate(getLayoutInflater(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends the screen event for category (0) and chart (5) lists only, with the page name
        // built from categoryName.
        if (tagType == 0) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.category = "sp";
            event.brand = "dm";
            event.pageName = "sp-" + categoryName;
            AnalyticsTracker.Companion.trackScreenWithDimensions("dm-sp-hot-category", event);
        } else if (tagType == 5) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.category = "sp";
            event.brand = "dm";
            event.pageName = "sp-" + categoryName;
            AnalyticsTracker.Companion.trackScreenWithDimensions("dm-sp-chart-category", event);
        }
        if (hasImpression) {
            // 消费之前未上传的数据
            reportPendingItems();
        }
    }

    /**
     * dy 0 makes reportVisibleItems record everything from the top to the last completely visible
     * item.
     */
    private void reportInitialVisible() {
        reportVisibleItems(recyclerView11, 0);
    }

    public void setCategoryFilter(List<Category> cats, Category dealCategory) {
        // cats must be an ArrayList, or this cast throws, and dealCategory must be non-null; a
        // null id becomes an empty categoryId.
        subCategories = (ArrayList<Category>) cats;
        this.dealCategory = dealCategory;
        categoryId = dealCategory.getId() == null ? "" : this.dealCategory.getId();
    }


    /**
     * 列表滑动时上报曝光数据
     *
     */
    private void reportVisibleItems(final RecyclerView recyclerView, int dy) {
        if (!hasImpression) {
            return;
        }
        if (getActivity() == null || !ChannelUtils.isMainChannel(getActivity())) {
            return;
        }
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (!(lm instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) lm;
        int first = layoutManager.findFirstCompletelyVisibleItemPosition() - defaultPageIndex;
        int last = layoutManager.findLastCompletelyVisibleItemPosition() - defaultPageIndex;
        int startFirst = layoutManager.findFirstVisibleItemPosition() - defaultPageIndex;
        int startLast = layoutManager.findLastVisibleItemPosition() - defaultPageIndex;
        // -1 means no item is completely visible, so nothing is recorded.
        if (last < 0) {
            return;
        }
        // Initial report. While resumed is set the items are posted at once and marked in
        // pendingIds; otherwise each new id is queued in pendingReport for onResume.
        if (dy == 0) {
            reportedFirst = 0;
            reportedLast = Math.min(last, productAdapter.getData().size() - 1);
            for (int i = reportedFirst; i <= reportedLast; i++) {
                DealImpLogBean go = buildTrackItem(i + 1, productAdapter.getData().get(i));
                if (resumed) {
                    trackingBuffer.add(go);
                    pendingIds.add(go.getId());
                } else if (!reportedIds.contains(go.getId())) {
                    reportedIds.add(go.getId());
                    pendingReport.add(go);
                }
            }
            flushTrackings(trackingBuffer);
        } else if (dy > 0) {
            // 向下滚动
            reportPendingItems();
            // 向下滚，预置当前底部两个
            if (reportedLast != last) {
                reportedLast = last;
                if (last < productAdapter.getData().size()) {
                    stagePendingAt(reportedLast - 1);
                    stagePendingAt(reportedLast);
                }
            }
            if (previewFirst != startFirst) {
                previewFirst = startFirst;
                if (previewFirst >= 0 && previewFirst < productAdapter.getData().size()) {
                    commitPendingAt(previewFirst);
                    commitPendingAt(previewFirst + 1);
                }
            }
        } else {
            // 向上滚，预置当前顶部两个
            reportPendingItems();
            if (reportedFirst != first) {
                reportedFirst = first;
                if (reportedFirst >= 0 && reportedFirst < productAdapter.getData().size()) {
                    stagePendingAt(reportedFirst);
                    stagePendingAt(reportedFirst + 1);
                }
            }
            if (previewLast != startLast) {
                previewLast = startLast;
                if (previewLast >= 0 && previewLast < productAdapter.getData().size()) {
                    commitPendingAt(previewLast - 1);
                    commitPendingAt(previewLast);
                }
            }
        }
    }

    /**
     * position is one-based here. Chart lists (tagType 5) use their own fromPage and fromObj and
     * send "Top榜" as the hot-category name.
     */
    private DealImpLogBean buildTrackItem(int position, ProductDetail2 go) {
        String rPosition = categoryName;
        String fromPage = "spcategoryhotsp";
        String fromObj = "feed_list";
        if (tagType == 5) {
            fromPage = "chart_home|sp";
            fromObj = "sp_click";
        }
        HashMap<String, Object> itemMap = new HashMap<>();
        if (tagType == 5 && TextUtils.equals(rPosition, "Top榜")) {
            rPosition = "spcategoryhotsp";
        }
        itemMap.put("position_type", "v");
        itemMap.put("dealId", go.dealId);
        if (abTest != null) {
            itemMap.put("abtest", abTest);
        }
        DealImpLogBean trackItem = new DealImpLogBean(go.spId, "sp", rPosition, "", "",
                position, String.valueOf(position), false, fromPage, "", "", fromObj);
        trackItem.setCreateTime(System.currentTimeMillis());
        trackItem.setExtra(itemMap);
        return trackItem;
    }

    /**
     * Does nothing for null or empty input. The list is cleared after posting so the next batch
     * starts empty.
     */
    private void flushTrackings(List<DealImpLogBean> trackItems) {
        if (trackItems == null || trackItems.size() == 0) {
            return;
        }
        AppEventBus.getInstance().post(new TimedListResult(trackItems));
        trackItems.clear();
    }

    /**
     * Marks the queued ids in pendingIds so the idle pass does not record them again, then posts
     * and empties pendingReport.
     */
    private void reportPendingItems() {
        if (pendingReport.size() > 0) {
            for (DealImpLogBean trackItem : pendingReport) {
                pendingIds.add(trackItem.getId());
            }
            flushTrackings(pendingReport);
        }
    }

    /**
     * Out-of-range indexes are ignored, so index -1 at the top edge stages nothing. Staging an id
     * again replaces the entry and restarts its clock.
     */
    private void stagePendingAt(int index) {
        if (index < 0 || index >= productAdapter.getData().size()) {
            return;
        }
        ProductDetail2 item = productAdapter.getData().get(index);
        if (item == null) {
            return;
        }
        DealImpLogBean trackItem = buildTrackItem(index + 1, item);
        pendingTracks.put(trackItem.getId(), trackItem);
    }

    /**
     * Staged at time t, an item committed at t+800 ms is dropped, while one committed at t+1500 ms
     * is buffered. Either way the id leaves pendingTracks and pendingIds, so it can be recorded
     * again later.
     */
    private void commitPendingAt(int index) {
        if (index < 0 || index >= productAdapter.getData().size()) {
            return;
        }
        ProductDetail2 item = productAdapter.getData().get(index);
        if (item == null) {
            return;
        }
        String id = item.spId;
        long now = System.currentTimeMillis();
        DealImpLogBean pending = pendingTracks.get(id);
        if (pending != null) {
            long duration = now - pending.getCreateTime();
            if (duration >= 1 * 1000) {
                trackingBuffer.add(pending);
            }
            pendingTracks.remove(id);
        }
        pendingIds.remove(id);
    }


    /**
     * Prefers the staged record, which keeps its staging time, over a fresh one. pendingIds stops
     * an id from being buffered twice in the same cycle.
     */
    private void trackVisibleItem(int position, ProductDetail2 go) {
        if (go == null) {
            return;
        }
        // 构建展示数据对象
        DealImpLogBean trackItem = buildTrackItem(position + 1, go);
        // 删除pending容器中的临时变量
        final String id = trackItem.getId();
        DealImpLogBean pending = pendingTracks.get(id);
        if (pending == null) {
            // 未上报
            if (!pendingIds.contains(id)) {
                trackingBuffer.add(trackItem);
                pendingIds.add(id);
            }
        } else {
            if (!pendingIds.contains(id)) {
                trackingBuffer.add(pending);
                pendingIds.add(id);
            }
            pendingTracks.remove(id);
        }
    }

    /**
     * Returns to the category's default sort and reloads from page 1; nothing happens before
     * initData has run.
     */
    public void refreshSortState() {
        try {
            if (refreshLayout != null) {
                updateSortLabel();
                refreshLayout.autoRefresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only an empty list is reset: back to the top, the filter cleared, and page 1 requested
     * again.
     */
    public void reloadIfEmpty() {
        if (products.isEmpty()) {
            if (recyclerView11 != null) recyclerView11.scrollToPosition(0);
            resetFilterBar();
            onRefresh();
        }
    }

    public String getTotalCount() {
        return totalCount;
    }

    /**
     * The adapter's extra type is read from this only in initData, so it has to be set before the
     * view is built to reach the adapter.
     */
    public void setAggregateTags(AggregateGroup aggregateTags) {
        this.aggregateTags = aggregateTags;
    }

    /**
     * onCreate overwrites this from the arguments when arguments are present.
     */
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
