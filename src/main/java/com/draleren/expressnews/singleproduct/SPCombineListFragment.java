/*
 * Shows one category or hashtag page of products as a single pull-to-refresh list made of stacked
 * vlayout sub-adapters. onViewCreated hands off to the base class's initAndStartTask, and
 * doInBackground sends the combined "request_combine" call. dispatchToUi rebuilds the section list
 * from that reply and then calls requestSps, which loads paged third-category groups in
 * first-category mode or paged hot products otherwise. Every reply comes back through dispatchToUi
 * or dispatchFailure, keyed by its request tag string. The shared page counter, adapters list and
 * refreshLayout decide whether a reply replaces or appends rows.
 */
package com.draleren.expressnews.singleproduct;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.CategoryHotListResult;
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.CombineResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.ProductPageResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.SpApi;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.belvonor.android.databinding.PtrToRefreshRecycler4Binding;
import com.belvonor.android.databinding.SmartRefreshLayoutBinding;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;
import com.draleren.expressnews.singleproduct.adapter.SpDetailItemAdapter;
import com.draleren.expressnews.singleproduct.adapter.SpRelatedSpsAdapter;
import com.draleren.expressnews.singleproduct.adapter.ThirdCategorySpsAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.callback3.ActionHandler;
import app.model4.AggregateGroup;
import app.model4.FansInfo2;
import app.model4.ProductDetail2;
import app.model4.ProductGroup;
import app.model4.ProductListResult;
import app.router.DeepLinkRouter;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.alibaba.android.vlayout.layout.DefaultLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import bus.EventBus;

import event.SpRefreshEvent;

import app.auth.ShareInfo;

import java.util.ArrayList;
import java.util.LinkedList;

public class SPCombineListFragment extends BaseRecycleViewFragment {

    private String title;
    private String referUrl;
    private ShareInfo share;


    private String categoryId;
    private String type;
    private String rip;
    private String ripValue;
    protected int eventId;
    /**
     * Selects between the two modes: true loads hotList inside the combined call and pages
     * third-category groups, false pages hot products by type.
     */
    private boolean isFirstCategory = false;

    private Context context;
    private ActionHandler spClickListener;
    private SpApi spApi;
    /**
     * Next page that requestSps asks for. It is reset to 1 on every refresh and advanced only
     * after a page that shows more data may follow.
     */
    private int page = 1;
    private int pageSize = 1;

    private ProductGroup newList;
    private ProductGroup hotList;
    private AggregateGroup fans;
    private SpDetailItemAdapter fansAdapter;
    private SpDetailItemAdapter newAdapter;

    private SingleViewSubAdapter hotHeaderAdapter;
    private SpRelatedSpsAdapter relatedSpsAdapter;
    /**
     * Accumulated hot products in non-first-category mode. The same list object is handed to
     * relatedSpsAdapter's constructor, so it is cleared and refilled in place rather than
     * replaced.
     */
    private ArrayList<ProductDetail2> relatedSps = new ArrayList<>();
    private ArrayList<ProductGroup> thirdCategorySps = new ArrayList<>();
    private SingleViewSubAdapter moreAdapter;
    private ThirdCategorySpsAdapter thirdCategoryAdapter;
    private TextView moreCountView;

    private DelegateAdapter delegateAdapter;
    /**
     * Ordered sections given to delegateAdapter, top to bottom. It is cleared on each combined
     * reply and appended to by the first page of a paged reply, so its size tells whether anything
     * is on screen yet.
     */
    private LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();


    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView10;
    PtrToRefreshRecycler4Binding binding;

    public void setSpClickListener(ActionHandler spClickListener) {
        this.spClickListener = spClickListener;
    }

    /**
     * Opens the full hot list for this category. It passes the current title, which may already
     * have been replaced by the server title from the combined reply.
     */
    private void onMoreHotClick(View view) {
        AnalyticsTracker.INSTANCE.trackCategoryEvent("dm-sp-click",
                "click-dm-sphome-category-hot-more", "sphome");
        Intent intent = new Intent(context, SPHotListActivityKt.class);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("name", title);
        context.startActivity(intent);
    }

    /**
     * Pull-to-refresh starts over at page 1 and redoes the combined request, whose reply then
     * issues requestSps again.
     */
    private void onRefreshEvent(RefreshLayout refreshEvent) {
        page = 1;
        doInBackground(0);
    }

    /**
     * The bundle keys here must match those read in onCreate. "rip" and "rip_value" are not set,
     * so they read as null for fragments built by this factory.
     */
    public static SPCombineListFragment newInstance(String categoryId, String title, String type, boolean isFirstCategory, int eventId) {
        SPCombineListFragment fragment = new SPCombineListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mId", categoryId);
        bundle.putString("mName", title);
        bundle.putString("mType", type);
        bundle.putInt("mEventId", eventId);
        bundle.putBoolean("mIsFirstCategory", isFirstCategory);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * First-category mode asks for 5 groups per page. The other mode asks for 20 products, and
     * that 20 is the full-page size that onHotSpsLoaded tests against.
     */
    private void requestSps() {
        if (isFirstCategory) {
            spApi.loadSpList(categoryId, page, 5, this, "request_third_category_sps");
        } else {
            spApi.loadHotList(categoryId, page, 20, type, this, "request_hot_sps");
        }
    }


    /**
     * The end of the list is detected only by an empty page, not a short one. Example: page 1
     * returns 5 groups, so page becomes 2 and load-more stays on. Page 2 then returns 0, so
     * finishLoadMore(delay, success, noMoreData=true) ends paging and page stays 2.
     */
    private void onThirdCategoryLoaded(ArrayList<ProductGroup> spList) {
        if (null == refreshLayout) {
            return;
        }

        // The first page clears old groups before appending, so a refresh replaces rather than
        // duplicates them. Load-more, switched off in initData, is only switched on here.
        if(1 == page){
            thirdCategorySps.clear();
            refreshLayout.finishRefresh(100);
            refreshLayout.setEnableLoadMore(true);
            if(spList == null || spList.size() == 0){
                refreshLayout.finishLoadMore(100, true, true);
            }else {
               refreshLayout.setNoMoreData(false);
               page += 1;
            }
        }else {
            if (spList == null || spList.size() == 0) {
                refreshLayout.finishLoadMore(100, true, true);
            } else {
                refreshLayout.finishLoadMore(100, true, false);
                page += 1;
            }
        }

        if(spList != null && spList.size() > 0){
            thirdCategorySps.addAll(spList);
            thirdCategoryAdapter.setCategories(thirdCategorySps);
        }
    }


    /**
     * A page shorter than 20 means no more data. Example: 20 items advance page to 2. A following
     * 7 items set noMoreData and leave page at 2.
     */
    private void onHotSpsLoaded(ArrayList<ProductDetail2> spList) {
        if (null == refreshLayout) {
            return;
        }
        if(1 == page){
            // On the first page, the first product's image, together with title, referUrl and
            // share from the combined reply, is posted as an SpRefreshEvent.
            if(spList != null && spList.size() > 0) {
                EventBus.getInstance().post(new SpRefreshEvent(eventId ,title,spList.get(0).imgUrl, referUrl, share));
            }
            relatedSps.clear();
            refreshLayout.finishRefresh(100);
            refreshLayout.setEnableLoadMore(true);
            if(spList == null || spList.size() < 20){
                refreshLayout.finishLoadMore(100, true, true);
            }else {
               refreshLayout.setNoMoreData(false);
               page += 1;
            }
        }else {
            if (spList == null || spList.size() < 20) {
                refreshLayout.finishLoadMore(100, true, true);
            } else {
                refreshLayout.finishLoadMore(100, true, false);
               page += 1;
            }
        }

        if(spList != null && spList.size() > 0){
            relatedSps.addAll(spList);
            relatedSpsAdapter.setData(relatedSps);
        }
    }

    @Override
    protected void doInBackground(int method) {
        // With no category id, nothing is requested and the empty state is shown straight away.
        if (TextUtils.isEmpty(categoryId)) {
            showLoadingStateNoText(0, false);
            return;
        }
        // Prevents overlapping loads. The flag set by markRefreshing is cleared at the start of
        // both dispatchToUi and dispatchFailure.
        if (isRefreshing()) {
            return;
        }
        this.markRefreshing();
        StringBuilder modules = new StringBuilder();
        modules.append("fans");
        modules.append(",");
        modules.append("newList");

        // The module list is "fans,newList", or "fans,newList,hotList" in first-category mode.
        if (isFirstCategory) {
            modules.append(",");
            modules.append("hotList");
        }
        spApi.updateUserDefined(categoryId, type, modules.toString(), this, "request_combine");
    }

    @Override
    protected void onAfterInit() {
        this.loadingBar = binding.loadingBar;
        this.loadingBar.setEmptyButtonVisibility(View.GONE);
        this.loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default);
        this.loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_sp_history));
        // A retry shows the spinner and reloads after 1500 ms through onRefresh.
        this.loadingBar.setRetryButtonListener(() -> retryLoad());
        this.loadingBar.showLoadingIndicator();
    }

    @Override
    protected void initData() {

        SmartRefreshLayoutBinding refreshBinding = binding.smartRefresh;
        refreshLayout = refreshBinding.smartRefreshLayout;
        recyclerView10 = refreshBinding.recyclerView;

        // Load-more stays off until the first paged reply arrives, because there is no page to
        // continue from before then.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            this.onRefreshEvent(refreshLayout);
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            onLoadMoreEvent(refreshLayout);
        });

        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this.context) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        recyclerView10.setLayoutManager(virtualLayoutManager);

        // The sub-adapters are created here but not attached. The RecyclerView gets
        // delegateAdapter only once a reply has filled the adapters list.
        delegateAdapter = new DmDelegateAdapter(virtualLayoutManager, false, this.getClass().getSimpleName());
        initAdapters();
    }

    /**
     * Uses page as already advanced by the last successful load, so no increment is needed here.
     */
    private void onLoadMoreEvent(RefreshLayout refreshEvent) {
        requestSps();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        this.page = 1;
        doInBackground(0);
    }

    /**
     * spClickListener is read when each adapter is built, so setSpClickListener must run before
     * initData for the adapters to receive it. thirdCategoryAdapter exists only in first-category
     * mode, the only mode that requests its data.
     */
    private void initAdapters() {
        initFansAdapter();
        initNewAdapter();
        initHotHeader();
        if (isFirstCategory) {
            initThirdCategoryAdapter();
        }
    }

    private void initFansAdapter() {
        DefaultLayoutHelper fansLayoutHelper = new DefaultLayoutHelper();
        fansAdapter = new SpDetailItemAdapter(context, fansLayoutHelper, "type_fans");
        fansAdapter.setInCategory(isFirstCategory);
        fansAdapter.setSlideBack(spClickListener);
    }

    private void initNewAdapter() {
        DefaultLayoutHelper layoutHelper = new DefaultLayoutHelper();
        newAdapter = new SpDetailItemAdapter(context, layoutHelper, "type_new");
        newAdapter.setInCategory(isFirstCategory);
        newAdapter.setSlideBack(spClickListener);
    }

    private void initThirdCategoryAdapter() {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        thirdCategoryAdapter = new ThirdCategorySpsAdapter(context, layoutHelper);
        thirdCategoryAdapter.setListener(spClickListener);
    }

    /**
     * Builds three pieces that are attached later in dispatchToUi: a "Top榜" header row with a
     * 1-pixel divider inset by pad15 on each side, the hot product list, and a "more" footer. The
     * footer is used only in first-category mode.
     */
    private void initHotHeader() {
        View hotHeaderView = getLayoutInflater().inflate(R.layout.customer_divide_viewgroup_sp, recyclerView10, false);
        View headerGapView = hotHeaderView.findViewById(R.id.view_gap);
        headerGapView.setBackgroundColor(getResources().getColor(R.color.common_divider));
        LinearLayout.LayoutParams lineParams = (LinearLayout.LayoutParams) headerGapView.getLayoutParams();
        lineParams.height = 1;
        lineParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.pad15);
        lineParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.pad15);
        headerGapView.setLayoutParams(lineParams);
        TextView hotHeaderTextView = hotHeaderView.findViewById(R.id.txt_title);
        TextView hotHeaderMoreTxtView = hotHeaderView.findViewById(R.id.view_all_relate_post);
        hotHeaderTextView.setText("Top榜");
        hotHeaderMoreTxtView.setVisibility(View.GONE);
        LinearLayoutHelper hotHeaderLayoutHelper = new LinearLayoutHelper();
        hotHeaderAdapter = new SingleViewSubAdapter(context, hotHeaderLayoutHelper, 6);
        hotHeaderAdapter.setSingleView(hotHeaderView);

        // This starts with the shared relatedSps list. In first-category mode the combined reply
        // replaces it with hotList's products through setData.
        relatedSpsAdapter = new SpRelatedSpsAdapter(context, relatedSps);
        relatedSpsAdapter.setMaxCount(99);
        relatedSpsAdapter.setShowExtra(true);
        relatedSpsAdapter.setOnItemClickListener((index, item) -> {
            onRelatedItemClick(index, item);
        });
        relatedSpsAdapter.setTrackerListener((index) -> {
            onRelatedItemTrack(index);
        });

        View moreView = getLayoutInflater().inflate(R.layout.layout_more, recyclerView10, false);
        LinearLayout llMore = moreView.findViewById(R.id.llMore);
        moreCountView = moreView.findViewById(R.id.txtAll);
        llMore.setVisibility(View.VISIBLE);
        llMore.setOnClickListener(this::onMoreHotClick);
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        moreAdapter = new SingleViewSubAdapter(context, layoutHelper, 6);
        moreAdapter.setSingleView(moreView);
    }

    private void retryLoad() {
        loadingBar.showLoadingIndicator();
        loadingBar.postDelayed(() -> onRefresh(), 1500);
    }

    /**
     * The index refers to whichever list the adapter currently shows: hotList's products in
     * first-category mode, or the accumulated relatedSps otherwise. The position is passed
     * 1-based, so index 0 is sent as "1".
     */
    private void onRelatedItemClick(int index, Object item) {
        ProductDetail2 detail = null;
        if (isFirstCategory) {
            detail = hotList.getSpList().get(index);
        } else {
            detail = relatedSps.get(index);
        }
        DeepLinkRouter.openDealListing(context, detail.spId, isFirstCategory ? "spcategory" : "sphashtagdetail", "hotSp", String.valueOf(index + 1));
    }

    private void onRelatedItemTrack(int index) {
        AnalyticsTracker.INSTANCE.trackCategoryEvent("dm-sp-click",
                isFirstCategory ? "click-dm-sphome-category-hot-spdetail" : "click-dm-hashtagdetail-hot-spdetail", isFirstCategory ? "spcategory" : "sphashtagdetail");
    }

    /**
     * clearRefreshing runs before the detach check, so the doInBackground guard is released even
     * when the reply is dropped.
     */
    @Override
    public void dispatchToUi(Object data, Object tag) {

        clearRefreshing();

        if (isDetached() || context == null) {
            return;
        }

        if (loadingBar != null) {
            loadingBar.hide();
        }

        if ("request_combine".equals(tag) &&
                data instanceof CombineResponse) {
            CombineResponse response = (CombineResponse) data;
            FansInfo2 info = response.getData();
            referUrl = info.getReferUrl();
            title = info.getTitle();
            fans = info.getFans();
            newList = info.getNewList();
            share = info.getShare();

            boolean hasFans = false;
            // Sections are rebuilt from scratch on each combined reply. Each one is added only
            // when its product list is non-empty.
            adapters.clear();
            if (fans != null && fans.getSpList() != null && fans.getSpList().size() > 0) {
                hasFans = true;
            }
            if (hasFans) {
                fansAdapter.setPribeNex(fans);
                adapters.add(fansAdapter);
            }
            if (newList != null && newList.getSpList() != null && newList.getSpList().size() > 0) {
                // A gap above the new-products section is shown only when a fans section sits
                // above it.
                newAdapter.setShowGap(hasFans);
                newAdapter.setNewSp(newList);
                adapters.add(newAdapter);
            }

            if (isFirstCategory) {
                hotList = info.getHotList();
                if (hotList != null && hotList.getSpList() != null && hotList.getSpList().size() > 0) {
                    relatedSpsAdapter.setData(hotList.getSpList());
                    moreCountView.setText(getString(R.string.txt_more_num, hotList.getSpCount()));
                    adapters.add(hotHeaderAdapter);
                    adapters.add(relatedSpsAdapter);
                    adapters.add(moreAdapter);
                }
            }
            // The paged request is chained after the combined reply, so it always starts from the
            // page value set by the refresh.
            delegateAdapter.setAdapters(adapters);
            recyclerView10.setAdapter(delegateAdapter);
            requestSps();
        } else if ("request_hot_sps".equals(tag) && data instanceof ProductPageResponse) {
            ProductPageResponse response = (ProductPageResponse) data;
            ProductListResult info = response.getData();
            if (info != null && info.getData() != null) {
                // The first paged reply appends its header and list after the combined sections.
                // When both are empty, the empty state is shown and the refresh is ended without
                // touching the adapters.
                if (page == 1) {
                    if (adapters.size() == 0 && info.getData().size() == 0) {
                        showLoadingStateNoText(0, false);
                        refreshLayout.finishRefresh(100);
                        return;
                    }
                    adapters.add(hotHeaderAdapter);
                    adapters.add(relatedSpsAdapter);
                    delegateAdapter.setAdapters(adapters);
                    recyclerView10.setAdapter(delegateAdapter);
                }

                onHotSpsLoaded(info.getData());
            } else {
                if (page == 1 && adapters.size() == 0) {
                    showLoadingStateNoText(0, false);
                    refreshLayout.finishRefresh(100);
                } else if (page > 1) {
                    showLoadingStateNoText(1, false);
                    refreshLayout.finishLoadMore(100, true, false);
                }
            }
        } else if ("request_third_category_sps".equals(tag) && data instanceof CategoryHotListResult) {
            CategoryHotListResult response = (CategoryHotListResult) data;
            ArrayList<ProductGroup> groups = response.getData();
            if (groups != null) {
                if (page == 1) {
                    if (adapters.size() == 0 && groups.size() == 0) {
                        showLoadingStateNoText(0, false);
                        refreshLayout.finishRefresh(100);
                        return;
                    }

                    // Mirrors the hot branch: the group adapter is appended once, on page 1, after
                    // the combined sections.
                    adapters.add(thirdCategoryAdapter);
                    delegateAdapter.setAdapters(adapters);
                    recyclerView10.setAdapter(delegateAdapter);
                }
                onThirdCategoryLoaded(groups);
            } else {
                if (page == 1 && adapters.size() == 0) {
                    showLoadingStateNoText(0, false);
                    refreshLayout.finishRefresh(100);
                } else if (page > 1) {
                    showLoadingStateNoText(1, false);
                    refreshLayout.finishLoadMore(100, true, false);
                }
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The context and a new SpApi are taken on every attach. dispatchToUi and dispatchFailure
        // stop early while context is null.
        this.context = context;
        spApi = new SpApi(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != getArguments()) {
            Bundle bundle = getArguments();
            categoryId = bundle.getString("mId");
            // This title is only the starting value. A combined reply overwrites it with the
            // server's title.
            title = bundle.getString("mName");
            isFirstCategory = bundle.getBoolean("mIsFirstCategory");
            rip = bundle.getString("rip");
            ripValue = bundle.getString("rip_value");
            type = bundle.getString("mType");
            eventId = bundle.getInt("mEventId");
        }
    }

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = PtrToRefreshRecycler4Binding.inflate(getLayoutInflater(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (binding != null) {
            binding = null;
        }
        // Requests still held by spApi are disposed of along with the view, because their
        // callbacks use refreshLayout and the RecyclerView.
        spApi.disposeRequests();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsEvent event = new AnalyticsEvent();
        event.module = "sp";
        event.site = "dm";
        // Tracks the screen under a mode-specific name. In first-category mode the title is
        // prefixed, so "Shoes" becomes "sp-Shoes". Otherwise it is sent as the hashtag name.
        if (isFirstCategory) {
            event.categoryName = "sp-" + title;
            AnalyticsTracker.INSTANCE.trackScreenWithDimensions("dm-sp-home-category", event);
        } else {
            event.hashtagName = title;
            AnalyticsTracker.INSTANCE.trackScreenWithDimensions("dm-sp-hashtagdetail", event);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any exception from starting the first load is printed and swallowed, leaving the view in
        // its initial loading state.
        try {
            initAndStartTask(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite its name, this starts an automatic refresh, which fires the refresh listener set in
     * initData and reloads from page 1.
     */
    public void finishRefresh() {
        if(refreshLayout != null){
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void dispatchFailure(Object errorInfo, Object tag) {
        clearRefreshing();
        if (isDetached() || context == null) {
            return;
        }

        // Both refresh and load-more animations are stopped, whichever request failed. load-more
        // is marked unsuccessful with noMoreData false.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(100);
            refreshLayout.finishLoadMore(100, false, false);
        }

        // A failed combined call still continues to the paged request with no sections, so hot or
        // group data can fill the page by itself.
        if ("request_combine".equals(tag)) {
            adapters.clear();
            requestSps();
        }else if ("request_hot_sps".equals(tag) || "request_third_category_sps".equals(tag)) {
            // A failed paged request shows the empty state only when it was the first page and
            // nothing else is on screen.
            if (page == 1 && adapters.size() == 0) {
                showLoadingStateNoText(0, false);
            }
        }
    }

}
