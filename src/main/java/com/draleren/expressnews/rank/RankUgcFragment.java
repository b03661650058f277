/*
 * Shows a ranked list of user-generated posts or guides, chosen by the "type" argument, inside a
 * pull-to-refresh list. newInstance stores the type, onCreate reads it back, and initData then
 * builds either a two-column staggered grid ("post") or a vertical ranked list ("guide"); both
 * adapters share the items list. Pull-to-refresh, load-more and retry all end in doInBackground,
 * which fetches 20 items for pageIndex off the main thread and hands the result to showData or
 * showError on the main thread. showData advances pageIndex after each good page, and showError
 * rolls it back to pageCount.
 */
package com.draleren.expressnews.rank;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding;
import com.belvonor.android.databinding.SmartRefreshLayoutBinding;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.widget.updownwidget.JClassicsHeader;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dataengine.ugc.UgcApi2;
import com.draleren.expressnews.pribenex.main.PribeNexRecyclerAdapter;
import com.draleren.expressnews.shoppingguide.revision.adapter.ShoppingGuideListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.router.DeepLinkRouter;
import app.util2.PribeNexUtils;
import app.util2.RecyclerUtils;

import apilog.EventTracker;

import callback.ApiCallback;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import mainthread.MainSchedulers;

import schedulers.IoSchedulers;

/**
 * ranking
 */
public class RankUgcFragment extends BaseRecycleViewFragment {

    /**
     * Created in onCreateView and nulled in onDestroyView. onAfterInit and initData read it, so
     * they must run while the view exists.
     */
    private PtrToRefreshRecycler5Binding binding;

    /**
     * Set in onAttach and passed to the adapters and the deep-link router.
     */
    private Activity activity;

    /**
     * Single list shared by whichever adapter initData builds and by the like-event subscription.
     * showData clears it on page 1 and appends later pages; adapters only see changes after
     * notifyDataSetChanged.
     */
    private ArrayList<Article>  items = new ArrayList<>();

    private PribeNexRecyclerAdapter pribeNexAdapter;

    private ShoppingGuideListAdapter guideAdapter;

    /**
     * Holds the like-event subscription from PribeNexUtils, not a network request. It is not in
     * disposables, so onDestroyView disposes it separately.
     */
    private Disposable requestSubscription;

    /**
     * These three are taken from the nested refresh-layout binding in initData and are null before
     * it runs.
     */
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView7;
    JClassicsHeader classicsHeader;

    /**
     * The type goes into the arguments bundle so it survives fragment recreation.
     */
    public static RankUgcFragment newInstance(String type) {
        RankUgcFragment fragment = new RankUgcFragment();

        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Default used when no arguments are set. Only "post" and "guide" have branches in the
     * switches below.
     */
    private String rankType = "post";   // type 代表：检索ugc的类型

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            rankType = getArguments().getString("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = PtrToRefreshRecycler5Binding.inflate(getLayoutInflater(), container, false);
        return binding.getRoot();
    }

    /**
     * Collects every network request from doInBackground. Clearing it in onDestroyView cancels
     * pending ones, so onDataLoaded and onLoadError do not run against a destroyed view.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    @Override
    public void onDestroyView() {
        disposables.clear();
        if (binding != null) {
            binding = null;
        }
        if (requestSubscription != null) {
            requestSubscription.dispose();
        }
        super.onDestroyView();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only tracks posts and guides; it does not navigate. Any exception, such as a position
        // outside items, is printed and swallowed.
        try {
            if (items != null) {
                Object o = items.get(position);
                if (o != null && o instanceof Article) {
                    Article ms = (Article) o;
                    if ("post".equals(ms.contentType) || "guide".equals(ms.contentType)) {
                        trackClick("ugc_click", ms.contentType, ms.getId(), "");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onAfterInit() {
        // loadingBar is inherited. Its empty-state text and image depend on the type, and the
        // loading indicator stays up until the first response hides it.
        loadingBar = binding.customLoadingBar;
        loadingBar.setEmptyButtonVisibility(View.GONE);
        switch (rankType) {
            case "post":
                binding.customLoadingBar.setEmptyTextViewText(R.string.no_data_tip_no_post);
                binding.customLoadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_post_or_article);
                break;
            case "guide":
                binding.customLoadingBar.setEmptyTextViewText(R.string.no_data_tip_no_article);
                binding.customLoadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_article);
                break;

        }
        loadingBar.setRetryButtonListener(this::retryLoad);
        loadingBar.showLoadingIndicator();
    }

    /**
     * Shows the indicator again, then after 500 ms reloads page 1 through the same path as
     * pull-to-refresh.
     */
    private void retryLoad(){
        loadingBar.showLoadingIndicator();
        loadingBar.postDelayed(this::refreshData, 500);
    }

    private void refreshData(){
        onRefresh(refreshLayout);
    }

    @Override
    protected void doInBackground(int what) {
        // Uses the current pageIndex with a page size of 20. The response is observed on the main
        // thread because showData and showError touch views.
        Disposable subscription = UgcApi2.getInstance().listGuidesByTopic(rankType, pageIndex, 20)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(this::onDataLoaded, this::onLoadError);

        disposables.add(subscription);
    }
        /**
         * The payload arrives untyped and is cast to a raw List that showData treats as Articles.
         * A failed response or null data goes to showError. A successful but empty list goes to
         * showData, which treats it as the end of the data.
         */
        private void onDataLoaded(ApiResponse2 mbapiModel) throws Throwable {
            if (loadingBar != null) {
                loadingBar.hide();
            }
            List dataContent = (List) mbapiModel.getData();
            if (mbapiModel.isSuccess() && dataContent != null) {
                showData(dataContent);
            } else {
                showError();
            }
        }

    private void onLoadError(Throwable e) throws Throwable {
        if (loadingBar != null) {
            loadingBar.hide();
        }
        showError();

    }

    @Override
    protected void initData() {

        SmartRefreshLayoutBinding refreshLayoutBinding = binding.refreshLayout;
        refreshLayout = refreshLayoutBinding.smartRefreshLayout;
        recyclerView7 = refreshLayoutBinding.recyclerView;
        classicsHeader = refreshLayoutBinding.header;

        // The first request always asks for page 1.
        pageIndex = 1;

        if (TextUtils.equals("post", rankType)) {
            classicsHeader.setBackgroundResource(R.drawable.background_for_all);
            refreshLayout.setBackgroundResource(R.drawable.background_for_all);
            binding.refreshLayout.getRoot().setBackgroundResource(R.drawable.background_for_all);

        }

        // Load-more stays off until page 1 arrives; showData turns it on then.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);

        switch (rankType) {
            case "post":
                setupPostList();
                break;
            case "guide":
                setupGuideList();
                break;
        }
    }

    /**
     * Builds a two-column staggered grid. Old decorations are removed first so repeated setup does
     * not stack spacing. The item animator is removed.
     */
    private void setupPostList() {

        pribeNexAdapter = new PribeNexRecyclerAdapter(activity, resultLauncher, items, rankType);
        requestSubscription = PribeNexUtils.subscribeLikeEvents(hashCode(), items, pribeNexAdapter, "");
        recyclerView7.setAdapter(pribeNexAdapter);
        pribeNexAdapter.setOnItemClickListener(this);
        RecyclerUtils.removeAllItemDecorations(recyclerView7);
        int bottomMargin = getResources().getDimensionPixelSize(R.dimen.dip48);
        pribeNexAdapter.layoutType = 1;

        recyclerView7.addItemDecoration(PribeNexUtils.createGridItemDecoration(false, false, bottomMargin));
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView7.setLayoutManager(staggeredGridLayoutManager);
        recyclerView7.setItemAnimator(null);

    }

    /**
     * Builds a vertical list with rank shown. Clicks go through itemClickListener to
     * handleItemClick, which both tracks and opens the item. In the post grid, clicks go to
     * onItemClick, which only tracks.
     */
    private void setupGuideList() {

        guideAdapter = new ShoppingGuideListAdapter(activity, items, null);

        requestSubscription = PribeNexUtils.subscribeLikeEvents(hashCode(), items, guideAdapter, "");
        guideAdapter.setSortMode(3);
        guideAdapter.setShowRank(true);
        guideAdapter.setOnItemClickListener(itemClickListener);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

        recyclerView7.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds the dip48 bottom offset only to the last row. For example, with 20 items
                // only position 19 gets it.
                int position = parent.getChildAdapterPosition(view);
                int count = state.getItemCount();
                if (position == count - 1) {
                    outRect.bottom = getResources().getDimensionPixelSize(R.dimen.dip48);
                }
            }
        });
        recyclerView7.setLayoutManager(linearLayoutManager);
        recyclerView7.setAdapter(guideAdapter);
    }


    private final BaseSubAdapter.OnSubItemClickListener itemClickListener = (view, data) -> handleItemClick(view, data);


    private void handleItemClick(int position, Object item) {
        if (item instanceof Article) {
            // The Article is read as a PribeNex here, so the click routes through the common
            // PribeNex deep link.
            PribeNex deal = (Article) item;
            // Only posts and articles are tracked, but every Article is opened.
            if (deal.isPostOrArticle()) {
                trackClick("ugc_click", deal.contentType, deal.getId(), "");
            }
            DeepLinkRouter.openPribeNexDefault(activity, deal, "");
        }

    }


    /**
     * Leaves pageIndex alone; showData has already moved it to the next page.
     */
    private void onLoadMore(RefreshLayout refreshLayout) {
        doInBackground(0);
    }

    /**
     * Resetting to 1 makes showData clear items before adding the new page.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 1;
        doInBackground(0);
    }

    /**
     * An empty or null page ends paging. Example: on page 1 with 20 results, items are cleared and
     * refilled, and pageIndex becomes 2. A later empty page 2 adds nothing, marks no more data and
     * still raises pageIndex to 3.
     */
    public void showData(List<Article> data) {
        boolean noMore = false;
        if (data == null || data.isEmpty()) {
            noMore = true;
        }

        if (pageIndex == 1) {
            refreshLayout.setEnableLoadMore(true);
            items.clear();
        }

        // finishRefresh is needed only on page 1, but finishLoadMore runs either way.
        if (noMore) {
            if (pageIndex == 1) {
                refreshLayout.finishRefresh();
            }
            refreshLayout.finishLoadMore();
            refreshLayout.setNoMoreData(true);
        } else {
            if (pageIndex == 1) {
                refreshLayout.finishRefresh();
            }
            refreshLayout.finishLoadMore();
            items.addAll(data);
        }

        // rankType picks the adapter to refresh; any value other than "post" uses guideAdapter.
        if (TextUtils.equals("post", rankType)) {
            pribeNexAdapter.notifyDataSetChanged();
        } else {
            guideAdapter.notifyDataSetChanged();
        }

        // If the list is still empty after this page, load-more is switched back off.
        showLoadingStateNoText(items.size(), true);
        if (items.size() == 0) {
            refreshLayout.setEnableLoadMore(false);
        }

        // pageCount records the next page after the last success, so showError can return to it.
        pageIndex++;
        pageCount = pageIndex;
    }

    /**
     * Rolls pageIndex back to pageCount. Example: after pages 1 and 2, both are 3. A
     * pull-to-refresh sets pageIndex to 1; if that fails, it returns to 3 while the old items stay
     * shown.
     */
    protected void showError() {
        clearRefreshing();
        showLoadingState(items.size(), false, null);
        if (refreshLayout != null) {
            if (items.size() == 0) {
                refreshLayout.setEnableLoadMore(false);
            }
            // Stops both animations after 100 ms, with the load-more marked as failed.
            refreshLayout.finishRefresh(100);
            refreshLayout.finishLoadMore(100, false, false);
        }
        pageIndex = pageCount;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Startup goes through the inherited initAndStartTask with task 0.
        initAndStartTask(0);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsEvent event = new AnalyticsEvent();
        event.site = "dm";
        // Screen names and categories are fixed for each type; other types send nothing.
        switch (rankType) {
            case "post":
                event.category = "ugc";
                AnalyticsTracker.instance.trackScreenWithDimensions("dm-ugc-chart", event);
                break;
            case "guide":
                event.category = "guide";
                AnalyticsTracker.instance.trackScreenWithDimensions("dm-guide-chart", event);
                break;
        }

    }

    /**
     * Every click event uses "timeline_list" as its list name and passes rip through unchanged.
     */
    private void trackClick(String event, String contentType, String id, String rip) {
        EventTracker tracker = new EventTracker(getContext());
        tracker.trackUgcEvent(event, contentType, id, "timeline_list", rip, new ApiCallback(), null);
    }
}
