/*
 * Shows a paged, pull-to-refresh list of best comments on deals, fetched twenty at a time from the
 * comment service. A request starts in requestData, runs on an IO scheduler and comes back on the
 * main thread. A successful answer goes to onCommentsResponse, which fills the shared comments
 * list through bindComments. Errors and failed answers go to dispatchToUi, which ends the loading
 * state and reports the failure. The page field is shared by both paths: it only moves forward
 * after a non-empty page, and refresh resets it to 1. Like taps call the comment API and update
 * the tapped item in place, while share and picture taps open other screens.
 */
package com.draleren.expressnews.rank.hot;

import app.comment.Comment;
import app.comment.DealComment;
import app.comment2.ArticleStats;
import app.glide.VariantDetector;
import app.router.DeepLinkRouter;
import app.toast.ToastUtils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.belvonor.android.databinding.ContentHotCommentsWallBinding;
import com.belvonor.android.databinding.SmartRefreshLayoutBinding;
import com.mb.library.ui.activity.BaseLoadingListFragment;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.updownwidget.JClassicsHeader;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.comment.CommentBundle;
import com.draleren.expressnews.photo.ShareHotBestCommentActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import comment.CommentApi;

import callback.ApiCallback;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import network.NetworkUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;

import mainthread.MainSchedulers;

import comments.CommentService;

import schedulers.IoSchedulers;

/**
 * Relies on the base class for the loading flags (isLoading, onStartLoading, resetLoadState) and
 * for the onDataLoaded and onDataLoadFailed reports used below.
 */
public class HotCommentsWallFragment extends BaseLoadingListFragment {
    SmartRefreshLayout refreshLayout;
    JClassicsHeader refreshHeader;
    RecyclerView recyclerView;
    private ContentHotCommentsWallBinding binding;
    private Activity activity;
    private HotCommentsWallAdapter adapter;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Backing list handed to the adapter; it is created once in initRecyclerView and then cleared
     * and refilled in place, so the adapter keeps working on the same instance.
     */
    private ArrayList<DealComment> comments;
    /**
     * Next page to request, starting at 1. It grows by one after each non-empty answer, so after a
     * first page of 20 items the next load-more asks for page 2; an empty answer leaves it
     * unchanged.
     */
    private int page = 1;
    private CommentService commentService;
    private CommentApi commentApi;
    private String shareUrl = null;

    /**
     * Default when no arguments are set; a value of "rank" switches the screen name sent in
     * trackScreen.
     */
    private String sourceType = "list";

    /**
     * The "sourceType" key must match the one read back in onCreate.
     */
    public static HotCommentsWallFragment newInstance(String sourceType) {
        HotCommentsWallFragment fragment = new HotCommentsWallFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sourceType", sourceType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes bindComments clear the list and take the share link and score
        // from the next answer.
        page = 1;
        // requestData returns early while isLoading() is true, so the load state is reset before
        // it is called.
        resetLoadState();
        requestData(0);
    }

    private void bindComments(ArticleStats response) {
        // refreshLayout is assigned in initRecyclerView; an answer arriving before that is
        // dropped.
        if (refreshLayout == null) return;

        if (page == 1) {
//            首页
            if(response != null){
                shareUrl = response.shareUrl;
                adapter.setScore(response.score,response.golds);
            }
            comments.clear();
            refreshLayout.finishRefresh(100);
            // A non-empty first page re-enables load-more; an empty one marks no more data, so the
            // footer stops asking for page 2.
            if (response != null && response.comments != null && !response.comments.isEmpty()) {
                refreshLayout.setNoMoreData(false);
                page++;
            } else {
                refreshLayout.finishLoadMore(100, true, true);
            }

        } else {
            // On later pages the third argument of finishLoadMore is the no-more-data flag, set
            // only when the page came back empty; after an empty answer for page 3, page stays at
            // 3.
            if (response != null && response.comments != null && !response.comments.isEmpty()) {
                refreshLayout.finishLoadMore(100, true, false);
                page++;
            } else {
                refreshLayout.finishLoadMore(100, true, true);
            }
        }

        if (response != null){
            if (response.comments != null) {
                comments.addAll(response.comments);
            }
            adapter.notifyDataSetChanged();
        }
        // Reports the running total, not this page's count: after pages of 20 and 5 items it
        // passes 25.
        onDataLoaded(comments.size(), true);
    }


    private void trackScreen() {
        if (VariantDetector.isConfigured()) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.channel = "dm";
            event.pageType = "hotcomment";
            String screenName = "dm-hotcomment-home";
            // TextUtils.equals also accepts a null sourceType, which keeps the home screen name.
            if(TextUtils.equals(sourceType,"rank")){
                screenName = "dm-hotcomment-chart";
            }
            AnalyticsTracker.instance.trackScreenWithDimensions(screenName, event);
        }
    }

    private void showLoadError() {
        // Page 1 means nothing has loaded yet, or the first answer was empty, so the failure goes
        // to the base class as a full-page error. Later failures keep the list and only show a
        // toast, whose text depends on whether the device is connected.
        if (page == 1) {
            onDataLoadFailed(comments.size(), true, null);
        } else {
            ToastUtils.showBottomCustomToast(NetworkUtils.isConnected(activity)
                    ? getString(R.string.tip_get_data_fail) :
                    getString(R.string.tip_connect_fail));
        }

    }

    @Override
    protected void initLoadingBar() {
        loadingBar = binding.customLoadingBar;
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default);
        loadingBar.setEmptyTextViewText("暂无数据");
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setRetryButtonListener(() -> retry());
        loadingBar.showLoading();

    }

    @Override
    protected void requestData(int type) {
        // Drops the call while a request is in flight, so a load-more gesture during a refresh
        // does not start a second request.
        if (isLoading()) return;

        onStartLoading();
        // Asks for the current page with a page size of 20.
        final Disposable disposable = commentService.fetchBestComments("deal", page, 20)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(this::onCommentsResponse, this::onCommentsError);
        // Kept so onDestroyView can dispose it and no callback reaches a destroyed view.
        disposables.add(disposable);

    }

    private void onCommentsError(Throwable t) throws Throwable {
        // Network and parsing errors take the same path as an unsuccessful response, through the
        // "loading.best.comments" tag that dispatchToUi checks.
        dispatchToUi(null, "loading.best.comments");
    }

    private void onCommentsResponse(ApiResponse2<ArticleStats> response) throws Throwable {

        if (response.isSuccess()) {
            // Success ends the loading state and hides the full-screen loading bar before the data
            // is bound.
            resetLoadState();
            CustomLoadingBar bar = loadingBar;
            if (bar != null) {
                bar.hide();
            }
            bindComments(response.getData());
        } else {
            dispatchToUi(null, "loading.best.comments");
        }
    }

    private void onRefreshTriggered(RefreshLayout event) {
        onRefresh();
    }


    private void onLoadMoreTriggered(RefreshLayout event) {
        requestData(0);
    }

    @Override
    protected void initRecyclerView() {

        SmartRefreshLayoutBinding refreshBinding = binding.refreshLayout;
        refreshLayout = refreshBinding.smartRefreshLayout;
        recyclerView = refreshBinding.recyclerView;
        refreshHeader = refreshBinding.header;
        page = 1;

        recyclerView.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_f9f9f9));

        refreshLayout.setOnRefreshListener(this::onRefreshTriggered);
        refreshLayout.setOnLoadMoreListener(this::onLoadMoreTriggered);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Adds the dip48 bottom offset only under the last item: with 30 items, only position 29
        // gets it.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

                int index = parent.getChildAdapterPosition(view);
                if (index == state.getItemCount() - 1){
                    outRect.bottom = getResources().getDimensionPixelSize(R.dimen.dip48);
                }
            }
        });

        // Created here, so bindComments and showLoadError depend on initRecyclerView having run
        // first.
        comments = new ArrayList<>();
        adapter = new HotCommentsWallAdapter(activity,comments);
        recyclerView.setAdapter(adapter);

        // The adapter passes an untyped item, and each handler checks its type before acting.
        adapter.setOnCommentPicsClickListener((pagerPosition, item) -> onCommentPicsClick(pagerPosition,item));

        adapter.setOnShareClickListener((pagerPosition, item) -> onShareClick(pagerPosition,item));

        adapter.setOnLikeClickListener((pagerPosition, item) -> onLikeClick(pagerPosition,item));

    }


    /**
     * Closes both the header and the footer after 100 ms without changing the no-more-data state.
     */
    protected void finishRefreshLayout(){
        refreshLayout.finishRefresh(100);
        refreshLayout.finishLoadMore(100);
    }

    /**
     * Called only from dispatchToUi on the error path, where no data arrives to finish the refresh
     * layout through bindComments.
     */
    private void finishLoading() {
        resetLoadState();
        CustomLoadingBar bar = loadingBar;
        if (bar != null) {
            bar.hide();
        }
        finishRefreshLayout();
    }

    private void onCommentPicsClick(int position,Object data){
        // Only Comment items open the image preview, starting at the tapped picture in
        // preview-only mode.
        if (data instanceof Comment){
            CommentBundle commentBundle = new CommentBundle();
            commentBundle.pagerPosition = position;
            commentBundle.onlyPreviewImage = true;
            DeepLinkRouter.previewCommentImage(activity,commentBundle,(Comment)data);
        }
    }


    private void onShareClick(int position,Object data){
        if (data instanceof DealComment){
            openShare((DealComment)data);
        }

    }

    private void openShare(DealComment comment) {

        Intent intent = new Intent(activity, ShareHotBestCommentActivity.class);
        intent.putExtra("key_share_photo_bean", comment);
        startActivity(intent);
    }


    private void onLikeClick(int position,Object data){
        if (data instanceof DealComment){
            toggleLike((DealComment)data);
        }

    }


    private void toggleLike(DealComment comment){
        // The current like state picks the call: an unliked comment is liked and a liked one is
        // unliked. The item changes only after the server reports success, so a failed call leaves
        // the state and count as shown.
        if(!comment.getIsLike()) {
            commentApi.likeComment("deal",comment.id, new ApiCallback(activity, true) {
                @Override
                public void onResponse(Object result, Object e) {
                    if( result instanceof ApiResponse && ((ApiResponse)result).isSuccess() ) {
                        comment.setIsLike(true);
                        comment.likeNum = comment.likeNum + 1;
                        HotCommentsWallFragment.this.adapter.notifyDataSetChanged();
                    }
                }
            }, "api_comment_like");
        }
        else {
            commentApi.unlikeComment("deal",comment.id, new ApiCallback(activity, true) {
                @Override
                public void onResponse(Object result, Object e) {
                    if( result instanceof  ApiResponse && ((ApiResponse)result).isSuccess() ) {
                        comment.setIsLike(false);
                        // The count never goes below zero: 0 stays 0, and 3 becomes 2.
                        if (comment.likeNum > 0) {
                            comment.likeNum = comment.likeNum - 1;
                        } else {
                            comment.likeNum = 0;
                        }
                        HotCommentsWallFragment.this.adapter.notifyDataSetChanged();
                    }
                }
            }, "api_comment_dellike");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is kept so initLoadingBar and initRecyclerView can reach the loading bar and
        // refresh layout; onDestroyView drops it.
        binding = ContentHotCommentsWallBinding.inflate(getLayoutInflater(), container, false);
        return binding.getRoot();
    }


    @Override
    public void onAttach(@NonNull Activity context) {
        super.onAttach(context);
        // The service and API objects are created on attach, so they exist before any request is
        // made.
        activity = context;
        commentService = new CommentService();
        commentApi = new CommentApi(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sourceType = getArguments().getString("sourceType");
        }

    }





    @Override
    public void dispatchToUi(Object result, Object e) {
        if ("loading.best.comments".equals(e)) {
            finishLoading();
            showLoadError();
        }
    }

    @Override
    public void onDestroyView() {
        // clear disposes pending requests but leaves the container usable if the view is created
        // again.
        disposables.clear();
        if (binding != null) {
            binding = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initFragment(0);
    }

    /** The wall's share link, as the first page's answer gave it (null before). */
    public String getShareUrl() {
        return shareUrl;
    }

    private void reload() {
        requestData(0);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so coming back from the share or preview screens records the
        // screen again.
        trackScreen();

    }

    private void retry() {
        // Shows the spinner, then requests the same page again after 500 ms; page is not reset, so
        // a failed first load retries page 1.
        loadingBar.showLoading();
        loadingBar.postDelayed(() -> reload(), 500L);
    }

}
