/*
 * Shows one paged list of articles filtered by a content type, as a staggered two-column grid or,
 * for guides, a single-column list. newInstance packs the content type and tag list into
 * arguments, and onCreate unpacks them. onCreateView inflates the binding and calls
 * initAndStartTask(0); initData sets up refresh handling, the adapter and the layout manager, and
 * onAfterInit configures the loading bar. doInBackground asks UgcApi2 for page pageIndex of 20
 * items on an IO thread and delivers the result on the main thread to handleResponse or
 * onLoadError. renderList then replaces or extends the shared items list and advances pageIndex.
 */
package com.draleren.expressnews.pribenex.main;

import app.ad.model.TagInfo;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import app.pribenex.PostTagHeaderView;
import app.toast.ToastUtils;
import app.util2.PribeNexUtils;
import app.util2.RecyclerUtils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.draleren.expressnews.dataengine.ugc.UgcApi2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import apilog.EventTracker;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import mainthread.MainSchedulers;
import schedulers.IoSchedulers;

public class GuidePostListTabFragment extends BaseRecycleViewFragment {

    private Context context;
    /**
     * "" means all content; "post" and "guide" select both the API filter and the layout chosen in
     * initData.
     */
    private String contentType = "";
    private PribeNexRecyclerAdapter adapter;
    /**
     * Holds the request currently in flight; each doInBackground call disposes it before starting
     * a new one.
     */
    private Disposable requestSubscription;
    private Disposable trackSubscription;

    private PtrToRefreshRecycler5Binding binding;
    private SmartRefreshLayout refreshLayout;
    /**
     * The same list instance is given to the adapter and the like-event subscription, so it is
     * only cleared and appended to, never reassigned.
     */
    private final ArrayList<Article> items = new ArrayList<>();
    private ArrayList<TagInfo> tagList;

    /**
     * Both refresh and load-more indicators are closed after 100 ms and the base class refreshing
     * state is cleared; handleResponse calls this first, so spinners stop on API failures too.
     */
    private void finishRefreshing() {
        if (loadingBar != null) {
            loadingBar.hide();
        }
        refreshLayout.finishRefresh(100);
        refreshLayout.finishLoadMore(100);
        clearRefreshing();
    }

    /**
     * After 1.5 s the list reloads through refresh, which resets pageIndex to 1, so a retry always
     * starts again from the first page.
     */
    private void retryLoad() {
        loadingBar.showLoading();
        loadingBar.postDelayed(this::refresh, 1500);
    }

    /**
     * On failure the items stay as they were and a toast appears only when the server sent a
     * non-empty error text.
     */
    private void handleResponse(ApiResponse2<List<Article>> response) throws Throwable {
        finishRefreshing();
        if (response.isSuccess()) {
            renderList(response.getData());
        } else {
            String error = response.getError();
            if (!TextUtils.isEmpty(error)) {
                ToastUtils.showBottomCustomToast(response.getError());
            }
        }
    }

    /**
     * Stream errors leave items untouched, update the loading state from the current item count,
     * and mark both refresh and load-more as unsuccessful.
     */
    private void onLoadError(Throwable e) throws Throwable{
        showLoadingStateNoText(items.size(), false);

        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
    }

    /**
     * These argument keys are the ones onCreate reads and onSaveInstanceState writes back.
     */
    public static GuidePostListTabFragment newInstance(String contentType, ArrayList<TagInfo> tagList) {
        GuidePostListTabFragment fragment = new GuidePostListTabFragment();
        Bundle args = new Bundle();
        args.putString("contentType", contentType);
        args.putSerializable("ugc_tag_list", tagList);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only items whose content type is "post" or "guide" are reported; any exception, such as a
     * position outside items, is caught and printed so tracking never breaks the click.
     */
    private void trackItemClick(int position) {
        try {
            PribeNex show = items.get(position);
            if (null != show) {
                if ("post".equals(show.contentType)) {
                    sendClickEvent("ugc_click", "post", show.getId(), "");
                }
                else if ("guide".equals(show.contentType)) {
                    sendClickEvent("ugc_click", "guide", show.getId(), "");
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both callers put the item id in the third argument and pass an empty contentId.
     */
    private void sendClickEvent(String action, String tag, String params, String contentId) {
        EventTracker tracker = new EventTracker(getContext());
        tracker.trackUgcEvent(action, tag, params, "timeline_list", contentId, this, null);
    }

    /**
     * pageIndex 1 marks a fresh first page: load-more is re-enabled, old items are dropped and the
     * whole list is redrawn. An empty first page marks no more data; otherwise pageIndex moves to
     * 2.
     */
    private void renderList(List<Article> data) {
        int size = items.size();
        if (pageIndex == 1) {
            refreshLayout.setEnableLoadMore(true);
            items.clear();
            refreshLayout.finishRefresh(100);
            if (data.size() == 0) {
                refreshLayout.finishLoadMore(100, true, true);
            } else {
                refreshLayout.setNoMoreData(false);
                pageIndex++;
            }
            items.addAll(data);

            adapter.notifyDataSetChanged();
        } else {
            // For later pages an empty result ends paging with the no-more-data flag; a non-empty
            // one finishes load-more normally and advances pageIndex for the next request.
            if (data.size() == 0) {
                refreshLayout.finishLoadMore(100, true, true);
            } else {
                refreshLayout.finishLoadMore(100, true, false);
                pageIndex++;
            }
            items.addAll(data);
            int newSize = items.size();
            // Only the appended range is notified, e.g. 20 items before and 40 after gives
            // notifyItemRangeInserted(20, 20), one further on behind the tag header.
            adapter.notifyItemRangeInserted(size + (adapter.hasHeader() ? 1 : 0), newSize - size);
        }

        // Passing the final count lets an empty result after a refresh show the empty state.
        showLoadingStateNoText(items.size(), true);
    }

    /**
     * Starts over from the first page; renderList will clear old items when the response arrives.
     */
    public void refresh() {
        pageIndex = 1;
        doInBackground(0);
    }

    @Override
    protected void onAfterInit() {
        // loadingBar comes from the binding and must be set before retryLoad uses it; unlike
        // finishRefreshing, retryLoad does not null-check it.
        loadingBar = binding.customLoadingBar;
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default);
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setEmptyTextViewText(R.string.no_data_tip_select_address_v2);
        loadingBar.setRetryButtonListener(this::retryLoad);
        loadingBar.showLoadingIndicator();
    }

    @Override
    protected void doInBackground(int initTaskThreadType) {
        // Disposing the earlier request keeps a late response from an older page from being
        // rendered after a newer request, e.g. pull-to-refresh during load-more.
        if (requestSubscription != null && !requestSubscription.isDisposed()) {
            requestSubscription.dispose();
        }

        // Page size is fixed at 20, and pageIndex is sent as a string.
        requestSubscription = UgcApi2.getInstance().listEssenceGuides(String.valueOf(pageIndex), String.valueOf(20), contentType, "")
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(this::handleResponse, this::onLoadError);
    }

    @Override
    protected void initData() {
        refreshLayout = binding.refreshLayout.smartRefreshLayout;
        refreshLayout.setBackgroundResource(R.drawable.background_for_all);
        binding.refreshLayout.getRoot().setBackgroundResource(R.drawable.background_for_all);
        RecyclerView recyclerView = binding.refreshLayout.recyclerView;

        // Load-more stays off until renderList has shown a first page and turns it back on.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout event) {
                pageIndex = 1;
                doInBackground(0);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout event) {
                // Uses the pageIndex that renderList already advanced after the previous page.
                doInBackground(0);
            }
        });

        // context is assigned in onAttach, which runs before the view and adapter are created.
        adapter = new PribeNexRecyclerAdapter((Activity) context, resultLauncher, items, "");
        // Like events are matched against this fragment's hashCode and applied to items through
        // the adapter; the subscription is disposed in onDestroyView.
        trackSubscription = PribeNexUtils.subscribeLikeEvents(hashCode(), items, adapter, "");
        // Clearing old decorations keeps them from stacking when the view is built again.
        RecyclerUtils.removeAllItemDecorations(recyclerView);
        int columnsCount = 2;

        // Guides use layoutType 2 in a vertical list; all other types use layoutType 1 in a
        // two-column staggered grid with the default decoration and no item animator.
        if ("guide".equals(contentType)) {
            adapter.layoutType = 2;
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
        }
        else {

            if ("post".equals(contentType)) {// 如果是 post 则需要显示 header 区域
                // The tag header is added only for posts with a non-empty tag list, so the header
                // offset in renderList applies only in that case.
                if (null != tagList && tagList.size() > 0) {
                    PostTagHeaderView headerView = new PostTagHeaderView(context);
                    headerView.setTags(tagList);
                    View header = headerView.getHeadView();
                    adapter.setHeaderView(header);
                }
            }

            adapter.layoutType = 1;
            RecyclerView.ItemDecoration itemDecoration = PribeNexUtils.createDefaultItemDecoration();
            recyclerView.addItemDecoration(itemDecoration);

            StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(columnsCount, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setItemAnimator(null);
        }
        recyclerView.setAdapter(adapter);
        adapter.setTrackerListener(this::trackItemClick);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            contentType = bundle.getString("contentType");
            // tagList stays null when the arguments hold no list; initData checks for that before
            // building a header.
            tagList = (ArrayList<TagInfo>) bundle.getSerializable("ugc_tag_list");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // binding is assigned before initAndStartTask(0) runs; initData and onAfterInit both read
        // views from it.
        binding = PtrToRefreshRecycler5Binding.inflate(getLayoutInflater(), container, false);
        initAndStartTask(0);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Disposing both subscriptions stops responses and like events from reaching views after
        // they are torn down.
        if (requestSubscription != null && !requestSubscription.isDisposed()) {
            requestSubscription.dispose();
        }

        if (trackSubscription != null) {
            trackSubscription.dispose();
        }

        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The current values go back into the arguments bundle, which onCreate reads again when
        // the fragment is recreated; nothing is written if there are no arguments.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            bundle.putString("contentType", contentType);
            bundle.putSerializable("ugc_tag_list", tagList);
        }
    }

}
