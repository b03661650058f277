/*
 * Shows a paged list of shopping-guide articles for one top category, with an optional horizontal
 * strip of sub-category tags above it. onCreate reads the category, sub-categories, source id and
 * top-source flag from the arguments. onViewCreated stores the root view and starts the base
 * fragment's setup through initAndStartTask. Every load goes through doInBackground, which asks
 * UgcApiClient for a page of 10 articles on the IO scheduler and hands the answer to onDataLoaded
 * or onLoadError on the main thread. pageIndex, a base-class field, is 1 for a fresh list and
 * grows after each successful page. onSaveInstanceState writes the state back into the arguments
 * so onCreate can rebuild it.
 */
package com.draleren.expressnews.shoppingguide.main;

import app.toast.ToastUtils;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.widget.DmDividerItemDecoration;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dataengine.ugc.UgcApiClient;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import mainthread.MainSchedulers;

import app.util2.RecyclerUtils;
import app.util2.ShareHelper;

import app.category.Category2;
import app.category.CategoryGroup;

import app.glide.VariantDetector;

import app.router.DeepLinkRouter;

import schedulers.IoSchedulers;

public class ShoppingGuideListFragment extends BaseRecycleViewFragment {

    /**
     * Set in onViewCreated and null before it, which is why the pager-facing methods below check
     * it before reloading.
     */
    private View rootView;
    private Activity activity;
    private SmartRefreshLayout refreshLayout;
    private UgcApiClient ugcService;
    private ShoppingGuideListAdapter listAdapter;
    private HorizontalScrollTagGroup tagGroup;
    /**
     * The same list object is handed to the list adapter, so every change to it must be followed
     * by a notify call on that adapter.
     */
    private final ArrayList<Article> articles = new ArrayList<>();
    private String categoryName;
    private int topCategoryId;
    private int topCategoryLevel;
    /**
     * When non-null, its id replaces topCategoryId in requests.
     */
    private Category2 selectedCategory = null;
    /**
     * Null means no source article; it is sent only while dontShowTopSource is false.
     */
    private Integer sourceId = null;
    private boolean dontShowTopSource = false;
    /**
     * Also backs the tag adapter, so the isSelected flags in these objects are the strip's whole
     * selection state. It stays null when the arguments gave no sub-categories.
     */
    private ArrayList<Category2> categories;

    /**
     * Holds at most the current request. It is cleared before each new load and on destroy, so the
     * answer to a replaced request never reaches onDataLoaded.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Returns the last index whose flag is set, or 0 when none is set or the list is null. For
     * example, flags false, true, false give 1.
     */
    private int selectedCategoryIndex() {
        int ret = 0;
        if (categories != null) {
            int n = categories.size();
            for (int i = 0; i < n; i++) {
                if (categories.get(i).isSelected) {
                    ret = i;
                }
            }
        }
        return ret;
    }

    /**
     * Stops both refresh indicators. pageIndex is not advanced here, so the next load-more asks
     * for the same page again.
     */
    private void onLoadError(Throwable ignored) throws Throwable {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }

        showLoadingStateNoText(articles.size(), false);
    }

    /**
     * First finds the previously selected tag (the last flagged one), then flags only the tapped
     * tag. A reload happens only when a different tag was selected before. Tapping the current
     * tag, or tapping while none was flagged, only updates the flags. For example, with tag 0
     * selected, tapping tag 2 sets dontShowTopSource unless tag 2 is named "全部", then reloads from
     * page 1 with tag 2's id.
     */
    private void onCategoryClick(GuideCategoryRecyclerAdapter categoryListAdapter,
                                 AdapterView<?> parent,
                                 View view,
                                 int position,
                                 long id) {
        int oldSelectIndex = -1;
        int n = categories.size();
        for (int i = 0; i < n; i++) {
            if (categories.get(i).isSelected) {
                oldSelectIndex = i;
            }
        }
        n = categories.size();
        boolean needRefresh = false;
        for (int i = 0; i < n; i++) {
            if (i == position) {
                if (oldSelectIndex >= 0 && oldSelectIndex != i) {
                    // 切换到“全部”以外的标签时不显示顶部来源
                    String name = categories.get(i).getName();
                    dontShowTopSource = !("全部".equals(name));
                    needRefresh = true;
                }
                categories.get(i).isSelected = true;
                if (categories.get(i).isSelected) {
                    selectedCategory = categories.get(i);
                } else {
                    selectedCategory = null;
                }
            } else {
                categories.get(i).isSelected = false;
            }
        }
        // Redraws every tag so the old one loses its selected look along with the new one gaining
        // it.
        categoryListAdapter.notifyDataSetChanged();
        if (needRefresh) {
            reloadFromTop();
        }
    }

    /**
     * Sub-categories are stored only when present. Without them, categories stays null in onCreate
     * and the tag strip is hidden.
     */
    public static ShoppingGuideListFragment newInstance(CategoryGroup category) {
        ShoppingGuideListFragment instance = new ShoppingGuideListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("topCategoryId", category.getId());
        bundle.putString("category_name", category.getName());
        bundle.putInt("topCategoryLevel", category.getLevel());
        if (category.getSubCategories() != null) {
            bundle.putSerializable("subCategory", category.getSubCategories());
        }
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * oldCount is read before any clear, so later pages insert exactly the new rows. For example,
     * with pageIndex 2, 10 articles held and 10 returned, it notifies an insert of 10 rows at 10
     * and pageIndex becomes 3. On page 1 the list is cleared and fully redrawn instead. A failed
     * response shows the server's error or a default message and leaves pageIndex unchanged.
     */
    private void onDataLoaded(ApiResponse2<List<Article>> response) {
        if (response.isSuccess()) {
            int oldCount = articles.size();
            if (pageIndex == 1) {
                articles.clear();
            }
            if (response.getData() != null) {
                articles.addAll(response.getData());
            }
            if (pageIndex == 1) {
                listAdapter.notifyDataSetChanged();
            } else {
                listAdapter.notifyItemRangeInserted(
                        oldCount,
                        articles.size() - oldCount);
            }
            
            // Load-more is turned off when the response says there is no further page.
            refreshLayout.setNoMoreData(!response.isHasMore());
            pageIndex++;
        } else {
            String msg = response.getError() != null ? response.getError()
                    : "服务器数据错误";
            ToastUtils.showBottomCustomToast(msg);
        }

        // Runs after both success and failure, with the count of rows now held.
        showLoadingStateNoText(articles.size(), true);

        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * The list is not cleared here. The old rows stay until page 1 arrives and onDataLoaded
     * replaces them.
     */
    private void reloadFromTop() {
        RecyclerUtils.scrollToPosition(recyclerView, 0);
        loadingBar.showLoadingIndicator();
        pageIndex = 1;
        doInBackground(0);
    }

    @Override
    protected void onAfterInit() {
        loadingBar = rootView.findViewById(R.id.custom_loading_bar);
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_post_or_article);
        loadingBar.setEmptyTextViewText(R.string.no_data_shopping_guide_list);
        // The retry button reloads without resetting pageIndex, so it asks again for the page that
        // failed.
        loadingBar.setRetryButtonListener(this::retry);

        loadingBar.showLoadingIndicator();
    }

    @Override
    public void onResultOk() {
        // Sharing needs the action helper the list adapter holds; without the adapter or the
        // helper nothing happens.
        if (listAdapter != null && listAdapter.getActionHelper() != null) {
            new ShareHelper(activity, getView(), listAdapter.getActionHelper()).share();
        }
    }

    @Override
    protected void doInBackground(int what) {
        // Disposes any request still running, so two answers can't arrive and append pages out of
        // order.
        disposables.clear();

        // sourceId is dropped while dontShowTopSource is set. The selected sub-category's id wins
        // over the top category's, and each page holds 10 articles.
        Disposable d = ugcService.getOverseaArticles(
                        dontShowTopSource ? null : sourceId,
                        selectedCategory != null ? selectedCategory.getId() : topCategoryId,
                        pageIndex,
                        10)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(
                        response -> onDataLoaded(response),
                        e -> onLoadError(e)
                );

        disposables.add(d);
    }

    @Override
    protected void initViews() {
        refreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
        // recyclerView is a base-class field, found inside the refresh layout.
        recyclerView = refreshLayout.findViewById(R.id.recycler_view);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout event) {

                // A pull-down restarts at page 1. Load-more below keeps pageIndex, which
                // onDataLoaded already moved to the next page.
                pageIndex = 1;
                doInBackground(0);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout event) {
                doInBackground(0);
            }
        });

        tagGroup = rootView.findViewById(R.id.horiz_taggroup);

        // The adapter gets the same list whose flags onCategoryClick changes. The list may be
        // null, and then the strip is hidden just below.
        GuideCategoryRecyclerAdapter categoryListAdapter = new GuideCategoryRecyclerAdapter(activity, categories);
        tagGroup.setAdapter(categoryListAdapter);

        if (categories != null && categories.size() > 0) {
            tagGroup.setVisibility(View.VISIBLE);
        } else {
            tagGroup.setVisibility(View.GONE);
        }
        // The tag selected last (the first on a first build) starts selected, so the load asks for
        // that sub-category.
        if (categories != null && categories.size() > 0) {
            int selectedIndex = selectedCategoryIndex();
            // With no flag set, selectedCategoryIndex gives 0, so the first tag becomes selected
            // and its id goes into the first request.
            categories.get(selectedIndex).isSelected = true;
            selectedCategory = categories.get(selectedIndex);
        }
        categoryListAdapter.setOnItemClickListener((parent, view, position, id) -> onCategoryClick(categoryListAdapter, parent, view, position, id));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Replaces the horizontal manager HorizontalScrollTagGroup made for itself with another
        // horizontal one.
        tagGroup.setLayoutManager(linearLayoutManager);
        tagGroup.setBackgroundColor(getResources().getColor(R.color.white));
        DmDividerItemDecoration dmDividerItemDecoration = new DmDividerItemDecoration(activity, 0, R.drawable.dm_recycler_horiz_divider);
        dmDividerItemDecoration.setShowLastDivider(true);
        tagGroup.getRecyclerView().addItemDecoration(dmDividerItemDecoration);

        // The adapter reads the shared articles list, which onDataLoaded fills in place.
        listAdapter = new ShoppingGuideListAdapter(
                activity,
                resultLauncher,
                articles);
        linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(listAdapter);
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // Kept for inflating views, building adapters, sharing and opening articles.
        this.activity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            topCategoryId = arguments.getInt("topCategoryId");
            categoryName = arguments.getString("category_name");
            topCategoryLevel = arguments.getInt("topCategoryLevel");

            // Each key is checked first, so absent keys leave the defaults; sourceId stays null
            // rather than becoming 0.
            if (arguments.containsKey("dontShowTopSourceId")) {
                dontShowTopSource = arguments.getBoolean("dontShowTopSourceId");
            }

            if (arguments.containsKey("sourceId")) {
                sourceId = arguments.getInt("sourceId");
            }
            if (arguments.containsKey("subCategory")) {
                // The serialized list is cast back unchecked. It carries whatever isSelected flags
                // were saved with it.
                categories = (ArrayList<Category2>) arguments.getSerializable("subCategory");
            }
        }

        // Created here, so doInBackground can only run once onCreate has run.
        ugcService = new UgcApiClient(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops a pending request so its callbacks can't touch the views after destroy.
        disposables.clear();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view is inflated with the activity's inflater and not attached to the container;
        // onViewCreated receives it as rootView.
        return LayoutInflater.from(activity).inflate(R.layout.fragment_shopping_guide_tab, container, false);
    }

    @Override
    public void onDestroyView() {
        // Removes the root view from a parent still holding it before the base class tears the
        // view down.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the article count are ignored, as are null entries.
        if (position < articles.size()) {
            Article data = articles.get(position);
            if (data != null) {
                DeepLinkRouter.openPribeNexDefault(activity,data,"");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Tracks the screen only when VariantDetector is configured. The label is "ugc-" plus
        // categoryName, so a null name gives "ugc-null".
        if (VariantDetector.isConfigured()) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.source = "dm";
            event.category = "ugc";
            event.label = "ugc-" + categoryName;
            event.categoryName = categoryName;
            AnalyticsTracker.instance.trackScreenWithDimensions(
                    "dm-ugc-guide-category",
                    event);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        Bundle arguments = getArguments();
        // The state goes into the arguments bundle, not outState, because onCreate reads it back
        // from getArguments. The saved categories keep their isSelected flags, which is how the
        // last tag is selected again after recreation.
        if (arguments != null) {
            if (sourceId != null) {
                arguments.putInt("sourceId", sourceId);
            }
            arguments.putInt("topCategoryId", topCategoryId);
            arguments.putString("category_name", categoryName);
            arguments.putInt("topCategoryLevel", topCategoryLevel);
            if (categories != null) {
                arguments.putSerializable("subCategory", categories);
            }
            arguments.putBoolean("dontShowTopSourceId", dontShowTopSource);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must be set before initAndStartTask, because initViews and onAfterInit look up their
        // views through it.
        rootView = view;

        initAndStartTask(0);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Brings the selected tag into view when the page becomes visible. tagGroup is null until
        // initViews runs.
        if (isVisibleToUser && tagGroup != null) {
            tagGroup.getRecyclerView().scrollToPosition(selectedCategoryIndex());
        }
    }

    private void retry() {
        // Leaves pageIndex as it is, so the failed page is requested again.
        doInBackground(0);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /** The rank the pager's rank menu chose for this page (0 latest, 1 hottest). */
    int mRankState = 0;

    /** The article to show on top of the list, given by the pager; a non-numeric id means none. */
    public void setSourceId(String id) {
        // For example, "123" gives 123, while "12a", "" or null give null. A digit string too
        // large for an int makes Integer.valueOf throw NumberFormatException.
        sourceId = id != null && id.matches("\\d+") ? Integer.valueOf(id) : null;
    }

    /** A page shown with no rows yet (its last load failed or gave nothing) loads again. */
    public void checkNeedAutoRefresh() {
        // The isNet check keeps a second load from starting while one is still running.
        if (rootView != null && articles.isEmpty() && !isNet()) {
            reloadFromTop();
        }
    }

    /** A new rank from the pager's menu reloads the page from the top. */
    public void onDmItemClick(int rank) {
        // Before the view exists only the rank is stored, and the first load starts from
        // onViewCreated.
        mRankState = rank;
        if (rootView != null) {
            reloadFromTop();
        }
    }

    /** A tap on the current tab reloads with the source article on top again. */
    public void reloadWithTopSourceId() {
        // Clearing the flag puts sourceId back into the next request.
        dontShowTopSource = false;
        if (rootView != null) {
            reloadFromTop();
        }
    }

    /** True while a refresh or a next page is loading. */
    public boolean isNet() {
        // False before initViews sets refreshLayout.
        return refreshLayout != null && (refreshLayout.isRefreshing() || refreshLayout.isLoading());
    }

    /** A back swipe may start anywhere but on the sub-category strip, which scrolls sideways. */
    public boolean isFlingAvis(MotionEvent event) {
        // Returns true when the strip is missing or hidden. Otherwise it compares the touch's raw
        // screen Y with the strip's top and bottom. For example, with the strip's top at 200 and a
        // height of 48, touches from y 200 to 248 give false.
        if (tagGroup == null || tagGroup.getVisibility() != View.VISIBLE) {
            return true;
        }
        int[] location = new int[2];
        tagGroup.getLocationOnScreen(location);
        return event.getRawY() < location[1] || event.getRawY() > location[1] + tagGroup.getHeight();
    }
}
