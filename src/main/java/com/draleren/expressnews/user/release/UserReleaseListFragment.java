/*
 * Shows one user's published items of a single release type, fetched page by page into a
 * pull-to-refresh list, either as the user's feed or as a keyword search within it. The refresh
 * and load-more callbacks, setFilter and setSearchKeyword all lead to requestData, which picks the
 * feed or search call and hands each response to onDataLoaded or onLoadError. Those merge results
 * into dataList and the adapter, or show a per-type empty or error state through showEmptyView.
 * pageIndex, dataList, lastResponse and recommendObj are shared by these steps and outlive view
 * recreation, so a rebuilt view restores its list. An event-bus subscription drops removed or
 * deleted items, and type 5 adds a recommendation header plus a dish share menu.
 */
package com.draleren.expressnews.user.release;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishImageInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.RecommendationDetail;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.widget.ButtonDialog;
import com.mb.library.ui.widget.ShareMenuPopup;
import com.draleren.expressnews.dataengine.local.model.LocalFeedItem;
import com.draleren.expressnews.dataengine.user.model.FeedItem;
import com.draleren.expressnews.dataengine.user.model.RecommendResponse;
import com.draleren.expressnews.dataengine.user.model.Recommendation;
import com.draleren.expressnews.local.ShareHeaderView;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.shoppingguide.disclosure.EditDisclosureActivity;
import com.draleren.expressnews.shoppingguide.editarticle.EditArticleActivity;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSessionHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import app.auth.ShareInfo;

import com.mb.library.ui.widget.LoadingDialog;

import app.share3.ShareContent2;

import app.share2.ShareClickHandler;

import app.router.DeepLinkRouter;

import app.toast.ToastUtils;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import app.user.UserApi;

import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;

import events.DeleteEvent;


import events.RemoveEvent;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.constant.RefreshState;

import io.reactivex.rxjava3.disposables.Disposable;

import bus.EventBus;

import mainthread.MainSchedulers;

import io.reactivex.rxjava3.core.Observable;

import schedulers.IoSchedulers;

/**
 * The fragment hands itself to the dish share menu as its share handler, and onIndexSelected then
 * shows a share success toast.
 */
public class UserReleaseListFragment extends BaseSimpleFragment implements ShareHeaderView.OnIndexSelectedListener {

    /**
     * Inflated root kept from onCreateView so that onViewCreated can look up the refresh layout,
     * list and loading bar in it.
     */
    private View contentView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private UserReleaseBaseAdapter adapter;
    /**
     * requestDisposable holds at most one request in flight and is disposed before each new
     * request and in onDestroyView; eventDisposable lives until onDestroy, so it survives view
     * recreation.
     */
    private Disposable requestDisposable, eventDisposable;
    private String userId;
    /**
     * 1:全部
     * 2:晒单
     * 3:攻略
     * 4:爆料
     * 5:推荐菜
     */
    private int releaseType = 1;
    /**
     * A value of 1 means the next response replaces the list. onDataLoaded increments it after
     * every successful response, even an empty one, and a refresh resets it.
     */
    private int pageIndex = 1;
    /**
     * Sent with both the feed and the search request; setFilter replaces it and reloads.
     */
    private String filter = "all";
    /**
     * Every item loaded so far, in server order. Its last item supplies the paging cursor in
     * requestData, and it is kept after the view is destroyed.
     */
    private final ArrayList<FeedItem> dataList = new ArrayList<>();

    private String searchKeyword;

    /**
     * Switches requestData to the search call and makes showEmptyView show the no-related-data
     * messages with no action button.
     */
    private boolean searchMode = false;

    //上次请求的返回,用于显示空状态的提示
    private RecommendResponse lastResponse;
    //我推荐的菜需要保存
    private Recommendation.RecommendDetail recommendObj;

    /**
     * Created lazily by showLoadingDialog6 and reused. It is dismissed when a response or error
     * arrives and dropped in onDestroyView.
     */
    private LoadingDialog loadingDialog7;

    /**
     * The argument keys written here must match the ones read back in onCreate.
     */
    public static UserReleaseListFragment newInstance(String userId, int releaseType, boolean searchMode) {
        UserReleaseListFragment fragment = new UserReleaseListFragment();
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        args.putInt("type", releaseType);
        args.putBoolean("search_mode", searchMode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only resets state and does not start a request. The adapter may still be null when this runs
     * before the view exists.
     */
    protected void resetList() {
        searchKeyword = null;
        pageIndex = 1;
        dataList.clear();
        if (adapter != null) {
            adapter.setItems(dataList);
        }
    }

    /**
     * Needs a created view, because adapter and refreshLayout are used without null checks. The
     * list is cleared first so items fetched under the old filter do not stay visible.
     */
    public void setFilter(String filter) {
        this.filter = filter;

        dataList.clear();
        adapter.setItems(dataList);

        // For type 5 the adapter is always the recommended-dish adapter (see onViewCreated), so
        // the cast holds; clearing the header stops the old recommendation from showing under the
        // new filter.
        if(releaseType == 5){
            recommendObj = null;
            ((UserReleaseRecommendedDishAdapter)adapter).setRecommendation(null);
        }

        // An earlier empty or failed first page turns auto load-more off, so it is switched back
        // on before reloading.
        refreshLayout.setEnableAutoLoadMore(true);

        refreshOrLoadMore();
    }

    /**
     * An empty keyword only records search mode and requests nothing. With the layout ready,
     * autoRefresh runs onRefresh, which resets the page to 1 before requesting.
     */
    protected void setSearchKeyword(String keyword) {
        searchMode = true;
        searchKeyword = keyword;
        if (!TextUtils.isEmpty(searchKeyword)) {
            if (refreshLayout != null) {
                refreshLayout.setEnableAutoLoadMore(true);
                refreshLayout.autoRefresh();
                loadingBar.setLoadingState(View.GONE);
            } else {
                // refreshLayout is not ready yet, load it directly
                requestData();
            }
        }
    }

    /**
     * Stores the keyword only; it neither enters search mode nor starts a request.
     */
    public void setSearchText(String text) {
        searchKeyword = text;
    }

    /**
     * The user part of the dimensions is empty when logged out, giving for example
     * "yh:|pf:android|pgn:usermypublish".
     */
    public void trackClick(String action) {
        String dimensions = "yh:"+(UserSessionHelper.isLoggedIn()?UserSessionHelper.getCachedId():"")+"|pf:android|pgn:usermypublish";
        AnalyticsEvent event = new AnalyticsEvent();
        event.source = "dm";
        event.category = "user";
        AnalyticsTracker.Companion.trackActionWithDimensions("dm-user-click",action, dimensions, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (getContext() != null && isVisible()) {
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }
                if (refreshLayout != null) {
                    refreshLayout.autoRefresh();
                }

                // Both button callbacks are left empty, so the dialog does nothing beyond what
                // ButtonDialog does itself.
                ButtonDialog buttonDialog = new ButtonDialog(getContext(), "one") {
                    @Override
                    public void onNegativeAction() {

                    }

                    @Override
                    public void onPositiveAction() {

                    }
                };
                buttonDialog.setTitle("提交成功");
                buttonDialog.setMessage(getString(R.string.tips_disclosure_submit_success));
                buttonDialog.setConfirmText("我知道了");
                buttonDialog.showFullWidth();
            }
        }

    }

    /**
     * Without arguments the defaults stay in place: type 1, not searching, no user id.
     * Bundle.getInt returns 0 for a missing "type" key, which falls through to the default
     * branches elsewhere.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            userId = args.getString("user_id");
            releaseType = args.getInt("type");
            searchMode = args.getBoolean("search_mode");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.ptr_to_refresh_recycler5, container, false);
        return contentView;
    }

    @Override
    public void onDestroy() {
        if (eventDisposable != null && !eventDisposable.isDisposed()) {
            eventDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
        dismissLoadingDialog();
        loadingDialog7 = null;
        if (adapter != null) {
            adapter.release();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshLayout = contentView.findViewById(R.id.smart_refresh_layout);
        recyclerView = contentView.findViewById(R.id.recycler_view);
        // loadingBar is not declared in this class; it is assigned here and later used for the
        // empty and error states.
        loadingBar = contentView.findViewById(R.id.custom_loading_bar);

        int defaultBackgroundColor = getResources().getColor(R.color.dm_bg_light);
        refreshLayout.setBackgroundColor(defaultBackgroundColor);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout event) {
                // A pull-to-refresh always restarts at page 1 and clears the no-more-data flag.
                // Load-more stays disabled until onDataLoaded turns it back on, so a page fetch
                // cannot run during the refresh.
                pageIndex = 1;

                refreshLayout.setNoMoreData(false);
                refreshLayout.setEnableLoadMore(false);
                requestData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout event) {
                requestData();
            }
        });

        recyclerView.setBackgroundColor(defaultBackgroundColor);
        contentView.findViewById(R.id.smart_footer).setBackgroundColor(defaultBackgroundColor);

        RecyclerView.LayoutManager layoutManager;
        // Type 4 uses a two-column grid and every other type uses a vertical list. Within the
        // list, type 5 gets the dish adapter with a share callback, and the other types get
        // UserReleaseAdapter with its flag set only for type 1.
        if (releaseType != 4) {
            layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new ListItemDecoration());

            if (releaseType == 5) {
                adapter = new UserReleaseRecommendedDishAdapter(getContext(), feedItem -> shareDish(feedItem));
            } else {
                adapter = new UserReleaseAdapter(getContext(), releaseType == 1);
            }
        }
        else {
            layoutManager = new GridLayoutManager(getContext(), 2);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new GridItemDecoration2());

            adapter = new UserReleaseDisclosureAdapter(getContext());
        }

        recyclerView.setAdapter(adapter);
        // On a recreated view this puts the previously loaded items straight back without a
        // request.
        adapter.setItems(dataList);

        // recommendObj survives view recreation. When there are no list items, the recommendation
        // header is restored from it rather than refetched.
        if(releaseType == 5 && adapter instanceof UserReleaseRecommendedDishAdapter) {
            if (dataList.size() <= 0 && recommendObj != null && recommendObj.getBusinessList() != null) {
                ((UserReleaseRecommendedDishAdapter) adapter).setRecommendation(recommendObj);
            }
        }


        // Subscribes only once per fragment instance. The bus emits every posted object, and
        // handleDeleteEvent keeps only the remove and delete events.
        if (eventDisposable == null || eventDisposable.isDisposed()) {
            eventDisposable = EventBus.getDefault().toObservable()
                    .observeOn(MainSchedulers.mainThread())
                    .subscribe(o -> handleDeleteEvent(o), Throwable::printStackTrace);
        }

        // Loads only when nothing is shown, and in search mode only once a keyword exists.
        // pageIndex 1 means nothing was loaded yet, so it auto-refreshes. A higher page with an
        // empty list means an empty result was already received, so the stored lastResponse
        // redraws the empty state without a new request.
        if (dataList.size() == 0 && (!searchMode || !TextUtils.isEmpty(searchKeyword))) {
            if (pageIndex == 1) {
                refreshLayout.autoRefresh();
            }
            //已经加载过但没有数据时，直接显示空数据提示
            else {
                if(adapter.getItemCount() <= 0){
                   showEmptyView(lastResponse);
                }
            }
        }
    }

    /**
     * A RemoveEvent applies only to types 1 and 2 and a DeleteEvent only to types 1 and 3, both
     * only with UserReleaseAdapter. In each case the adapter is updated and the first dataList
     * item whose guide id matches the event id is removed.
     */
    private void handleDeleteEvent(Object event) throws Throwable {

        // Remove
        if (event instanceof RemoveEvent) {
            if (adapter instanceof UserReleaseAdapter
                    && (releaseType == 1 || releaseType == 2)) {
                UserReleaseAdapter itemAdapter = (UserReleaseAdapter) adapter;
                RemoveEvent re = (RemoveEvent) event;
                itemAdapter.removePost(re.getId());

                // The loop stops after the first match, so removing by index never skips an
                // element, and any later duplicate ids stay in the list.
                for (int i = 0; i < dataList.size(); i++) {
                    FeedItem item = dataList.get(i);
                    if (item != null && item.getGuide() != null
                            && TextUtils.equals(item.getGuide().getId(), re.getId())) {
                        dataList.remove(i);
                        break;
                    }
                }
            }
        }
        // Delete
        else if (event instanceof DeleteEvent) {
            if (adapter instanceof UserReleaseAdapter
                    && (releaseType == 1 || releaseType == 3)) {
                UserReleaseAdapter itemAdapter = (UserReleaseAdapter) adapter;
                DeleteEvent re = (DeleteEvent) event;
                itemAdapter.removeGuide(re.getId());

                for (int i = 0; i < dataList.size(); i++) {
                    FeedItem item = dataList.get(i);
                    if (item != null && item.getGuide() != null
                            && TextUtils.equals(item.getGuide().getId(), re.getId())) {
                        dataList.remove(i);
                        break;
                    }
                }
            }
        }
        // Delete Guide
        else if (event instanceof DeleteEvent) {
            if (adapter instanceof UserReleaseAdapter
                    && (releaseType == 1 || releaseType == 3)) {
                UserReleaseAdapter itemAdapter = (UserReleaseAdapter) adapter;
                DeleteEvent re = (DeleteEvent) event;
                itemAdapter.removeGuide(re.getId());

                for (int i = 0; i < dataList.size(); i++) {
                    FeedItem item = dataList.get(i);
                    if (item != null && item.getGuide() != null
                            && TextUtils.equals(item.getGuide().getId(), re.getId())) {
                        dataList.remove(i);
                        break;
                    }
                }
            }
        }

    }

    /**
     * Chooses the icon, text and action for each release type. Outside search mode the action
     * opens the matching create screen; in search mode only a no-related-data text is shown, with
     * the button hidden.
     */
    private void showEmptyView(RecommendResponse result){
        if (getContext() == null) {
            return;
        }

        if (releaseType == 2) {
            if (!searchMode) {
                loadingBar.showEmptyWithAction(R.drawable.icon_no_data_user_profile, getString(R.string.no_data_tip_user_profile), getString(R.string.dm_go_to_create_moon_show), this::onGoPostClick);
            } else {
                loadingBar.showEmptyWithButtonVisibility(R.drawable.icon_no_data_user_profile, getString(R.string.dm_tips_no_related_data), "", View.GONE);
            }
        } else if (releaseType == 3) {
            if (!searchMode) {
                loadingBar.showEmptyWithAction(R.drawable.icon_no_data_article, getString(R.string.no_data_tip_article_list), getString(R.string.no_data_btn_new_article), this::onGoGuideClick);
            } else {
                loadingBar.showEmptyWithButtonVisibility(R.drawable.icon_no_data_article, getString(R.string.dm_tips_no_related_data), "", View.GONE);
            }
        } else if (releaseType == 4) {
            if (!searchMode) {
                loadingBar.showEmptyWithAction(R.drawable.icon_no_data_disclosure, getString(R.string.no_data_tip_disclosure_all), getString(R.string.dm_go_to_create_disclosure), this::onGoDisclosureClick);
            } else {
                loadingBar.showEmptyWithButtonVisibility(R.drawable.icon_no_data_disclosure, getString(R.string.dm_tips_no_related_data), "", View.GONE);
            }
        }else if (releaseType == 5) {
            if (!searchMode) {
                // Joins the available rewards with " + ": a positive score, a positive gold
                // amount, then a non-empty card name. For example, score 10, gold 0 and card "A"
                // yield the score text, " + ", then "A礼卡".
                StringBuilder sb = new StringBuilder();
                if(result!= null && result.getData() != null && result.getData().getRecommendObj() != null && result.getData().getRecommendObj().getRewardRules() != null) {
                    if (result.getData().getRecommendObj().getRewardRules().getScore() > 0) {
                        sb.append(getContext().getString(R.string.dm_user_score, result.getData().getRecommendObj().getRewardRules().getScore()));
                    }

                    if (result.getData().getRecommendObj().getRewardRules().getGold() > 0) {
                        if (sb.length() > 0) {
                            sb.append(" + ");
                        }

                        sb.append(getContext().getString(R.string.dm_user_gold, result.getData().getRecommendObj().getRewardRules().getGold()));
                    }

                    if (!TextUtils.isEmpty(result.getData().getRecommendObj().getRewardRules().getCard())) {
                        if (sb.length() > 0) {
                            sb.append(" + ");
                        }

                        sb.append(result.getData().getRecommendObj().getRewardRules().getCard());
                        sb.append("礼卡");
                    }
                }

                // Any reward gives a three-line message whose reward part is coloured. With none,
                // a plain message is shown whose button handler also records a click.
                if(sb.length() > 0){
                    String cumulativeNote = "奖励可累加，多推多得!";
                    String message = "每推荐一道美食，即有机会赢取\n"+ sb + "\n"+cumulativeNote;

                    // The span start is found by searching the finished message for the reward
                    // text and runs for its length.
                    int start = message.indexOf(sb.toString());

                    SpannableString ss = new SpannableString(message);
                    ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dm_main)),start,start+sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    loadingBar.showEmptyWithSpannable(R.drawable.icon_no_data_recommended_dish, ss, getString(R.string.dm_go_to_recommend_dish), this::onGoRecommendClick);
                }else{
                    loadingBar.showEmptyWithAction(R.drawable.icon_no_data_recommended_dish, "还没有推荐菜", getString(R.string.dm_go_to_recommend_dish), this::onGoRecommendContentClick);
                }
            } else {
                loadingBar.showEmptyWithButtonVisibility(R.drawable.icon_no_data_recommended_dish, getString(R.string.dm_tips_no_related_data), "", View.GONE);
            }
        } else {
            if (!searchMode) {
                loadingBar.showEmptyWithButtonVisibility(R.drawable.icon_no_data_default, getString(R.string.dm_tips_user_release_empty), "", View.GONE);
            } else {
                loadingBar.showEmptyWithButtonVisibility(R.drawable.icon_no_data_default, getString(R.string.dm_tips_no_related_data), "", View.GONE);
            }
        }
    }

    /**
     * onLoadError turns auto load-more off on an empty first page, so retrying turns it back on
     * before refreshing.
     */
    private void onRetryClick(View view) {
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.autoRefresh();
    }

    /**
     * When logged out, each go-to handler opens login instead of the create screen; the click is
     * tracked in both cases.
     */
    private void onGoPostClick(View view) {
        if (UserSessionHelper.isLoggedIn()) {
            Intent intent = DeepLinkRouter.newPribeNexPostIntent(getContext());
            getContext().startActivity(intent);
        } else {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
        trackClick("click-dm-user-mypublish-gopost");
    }

    private void onGoGuideClick(View view) {
        if (UserSessionHelper.isLoggedIn()) {
            startActivity(new Intent(getContext(),  EditArticleActivity.class));

        } else {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
        trackClick("click-dm-user-mypublish-goguide");
    }

    /**
     * Opened for a result with code 100 so onActivityResult can reload the list and confirm the
     * submission.
     */
    private void onGoDisclosureClick(View view) {
        if (UserSessionHelper.isLoggedIn()) {
            Intent intent = new Intent(getContext(), EditDisclosureActivity.class);
            intent.putExtra("mActionFrom", "0");
            startActivityForResult(intent, 100);

        } else {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }

        trackClick("click-dm-user-mypublish-gobaoliao-content");
    }

    /**
     * Same as onGoRecommendContentClick except that it records no click event.
     */
    private void onGoRecommendClick(View view) {
        if (UserSessionHelper.isLoggedIn()) {
            DeepLinkRouter.openWapStoreDefault("我来推荐菜", SharedSettings.getMyWillingRecommendDishesUrl(getContext())
                    , getContext());
        } else {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }

    private void onGoRecommendContentClick(View view) {
        if (UserSessionHelper.isLoggedIn()) {
            DeepLinkRouter.openWapStoreDefault("我来推荐菜", SharedSettings.getMyWillingRecommendDishesUrl(getContext())
                    , getContext());
        } else {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }

        trackClick("click-dm-user-mypublish-gorecommend-content");
    }

    /**
     * On a failed first page the refresh is ended as failed; only when nothing is listed is
     * loading more disabled and the retry view shown. pageIndex is left unchanged, so a retry or
     * load-more requests the same page again.
     */
    private void onLoadError(){
        dismissLoadingDialog();

        if (pageIndex == 1) {
            refreshLayout.finishRefresh(false);
            if (dataList.size() == 0) {
                //数据为空才能禁用
                refreshLayout.setEnableAutoLoadMore(false);

                refreshLayout.setEnableLoadMore(false);

                if(getContext() != null) {
                    loadingBar.showError(R.drawable.icon_not_connect, getString(R.string.tips_load_error), getString(R.string.tips_click_to_reload), this::onRetryClick);
                }
            }
        }
        refreshLayout.finishLoadMore(false);

        if(getContext() != null) {
            ToastUtils.showBottomCustomToast("加载失败");
        }
    }

    /**
     * The throwable is not used; every request failure takes the same path as a failed response.
     */
    private void onRequestError(Throwable throwable) throws Throwable {
        onLoadError();
    }

    /**
     * On page 1 the old items are cleared before merging, so a refresh replaces the list instead
     * of appending. Load-more is enabled again for every outcome and turned back off below only in
     * the empty cases.
     */
    private void onDataLoaded(RecommendResponse result) {

        dismissLoadingDialog();

        if (pageIndex == 1) {
            refreshLayout.finishRefresh();
            dataList.clear();
        }
        refreshLayout.finishLoadMore();

        refreshLayout.setEnableAutoLoadMore(true);

        refreshLayout.setEnableLoadMore(true);

        if (result != null && result.isSuccess()) {

            loadingBar.hide();

            lastResponse = result;


            // An empty page ends paging. On page 1 for type 5, a recommendation with businesses is
            // shown as the header instead of the empty view and kept in recommendObj.
            if (result.getData() == null || result.getData().getDataList() == null
                    || result.getData().getDataList().size() <= 0) {

                if (pageIndex == 1) {
                    boolean dataAvailable = false;
                    if (adapter instanceof UserReleaseRecommendedDishAdapter && result.getData() != null && result.getData().getRecommendObj() != null && result.getData().getRecommendObj().getBusinessList() != null
                            && result.getData().getRecommendObj().getBusinessList().size() > 0) {
                        refreshLayout.setEnableLoadMore(false);
                        dataAvailable = true;
                        recommendObj = result.getData().getRecommendObj();
                        ((UserReleaseRecommendedDishAdapter) adapter).setRecommendation(result.getData().getRecommendObj());
                    }

                    if (!dataAvailable) {
                        if (dataList.size() == 0) {
                            refreshLayout.setEnableAutoLoadMore(false);

                            refreshLayout.setEnableLoadMore(false);
                            adapter.setItems(dataList);

                            showEmptyView(result);
                        }
                    }
                }

                refreshLayout.setNoMoreData(true);
            } else {
                // dataList gets the new items in every case. On page 1 the adapter receives the
                // response list itself, while later pages are appended.
                dataList.addAll(result.getData().getDataList());

                if (pageIndex == 1) {
                    adapter.setItems(result.getData().getDataList());
                } else {
                    adapter.addItems(result.getData().getDataList());
                }

                refreshLayout.setNoMoreData(false);
            }
            // For example, a refresh returning 10 items leaves pageIndex at 2, and the next
            // load-more sends page 2 with the last item's page time as its cursor.
            pageIndex++;
        } else {
            // A response that is not a success is treated like a network error.
            onLoadError();
         }
    }

    /**
     * When the layout is idle, autoRefresh drives the normal onRefresh path. Otherwise the request
     * is sent directly, replacing any running one, and the blocking dialog covers the Loading,
     * LoadFinish and RefreshFinish states; other states such as Refreshing get no dialog.
     */
    private void refreshOrLoadMore() {
        refreshLayout.setNoMoreData(false);

        refreshLayout.setEnableLoadMore(false);

        RefreshState state = refreshLayout.getState();
        if (state == RefreshState.None) {
            refreshLayout.autoRefresh();

        } else {
            pageIndex = 1;

            requestData();

            if (state == RefreshState.Loading || state == RefreshState.LoadFinish || state == RefreshState.RefreshFinish) {
                showLoadingDialog6();
            }
        }
    }

    /**
     * The cursor is 0 on page 1 or with an empty list, and otherwise the last loaded item's page
     * time. Both calls ask for 10 items; search always sends page 0 and relies on the cursor
     * alone.
     */
    private void requestData() {
        long lastTime = 0;
        if (pageIndex > 1 && dataList.size() > 0) {
            FeedItem lastItem = dataList.get(dataList.size()-1);
            if (lastItem != null) {
                lastTime = dataList.get(dataList.size() - 1).getPageLastTime();
            }
        }

        // Only one request may be in flight at a time, so a late response from an older request
        // cannot be merged under a newer pageIndex.
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            // 在开始新请求前停止之前上拉的可能的请求
            requestDisposable.dispose();
        }

        Observable<RecommendResponse> rxObservable = null;
        if (!searchMode) {
            rxObservable = UserApi.getInstance().getUserPublishFeed(userId, releaseType, filter, lastTime, pageIndex, 10);
        }
        else {
            // The search call takes a list of types, and it receives only the current one.
            ArrayList<Integer> queryType = new ArrayList<Integer>();
            queryType.add(releaseType);

            rxObservable = UserApi.getInstance().searchUserOrders(userId, queryType, searchKeyword,
                    filter, lastTime, 0, 10);
        }

        // The request runs on the IO scheduler and its results arrive on the main thread, where
        // the views are updated.
        requestDisposable = rxObservable.subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(result -> onDataLoaded(result), throwable -> onRequestError(throwable));

    }

    @Override
    public void onIndexSelected(int index) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(UserReleaseListFragment::showShareSuccessToast);
        }
    }

    private static void showShareSuccessToast() {
        ToastUtils.showBottomCustomToast("分享成功");
    }

    /**
     * Builds the share data (title, link, image, UTM values keyed by the dish id) and opens a
     * share menu. The image is taken from the dish share info, then the feed's first image, then
     * the dish's first image. When an image is found, the menu gets a preview built from a copy of
     * the dish; otherwise it gets a plain menu.
     */
    private void shareDish(LocalFeedItem feedItem) {
        if (getActivity() == null) {
            return;
        }

        if (feedItem != null && feedItem.getBusinessDishInfo() != null) {
            ShareInfo shareInfo = new ShareInfo();

            ShareInfo.UtmParams utmParams = new ShareInfo.UtmParams();
            utmParams.type = "menu";
            utmParams.typeId = feedItem.getBusinessDishId() + "";
            utmParams.campaignPre = "local";

            // title & content
            ShareContent2 shareContent = new ShareContent2(feedItem);
            shareContent.setReferInfo(utmParams);

            String shareToSinaTitle = shareContent.getTitle2();
            shareInfo.setShareMessageConstructor(shareContent);

            shareInfo.setTitle(shareToSinaTitle);
            shareInfo.setWapUrl(shareContent.getWapUrl());
            shareInfo.setImgUrl(shareContent.getImgUrl());

            // share platform
            ShareInfo.SharePlatform sharePlatform = new ShareInfo.SharePlatform();
            sharePlatform.setType("local_business_dish");
            sharePlatform.setSelfKey("businessDishId");
            sharePlatform.setSelfValue(String.valueOf(feedItem.getBusinessDishId()));
            sharePlatform.setIncreased(true);
            shareInfo.setSharePlatform(sharePlatform);

            // utm
            shareInfo.setUtmParams(utmParams);

            String shareImgUrl = "";
            // share image
            if (feedItem.getBusinessDishInfo().getShareInfo() != null) {
                shareImgUrl = feedItem.getBusinessDishInfo().getShareInfo().getImageUrl();
            }

            if (TextUtils.isEmpty(shareImgUrl)) {
                shareImgUrl = feedItem.getFirstImageUrl();
            }

            if (TextUtils.isEmpty(shareImgUrl) && feedItem.getBusinessDishInfo().getImages() != null
                    && feedItem.getBusinessDishInfo().getImages().size() > 0
                    && feedItem.getBusinessDishInfo().getImages().get(0) != null) {

                DishImageInfo dishImageInfo = feedItem.getBusinessDishInfo().getImages().get(0);
                shareImgUrl = dishImageInfo.imageUrl;
            }

            ShareMenuPopup shareMenuPopup;
            if (!TextUtils.isEmpty(shareImgUrl)) {
                RecommendationDetail shareInfoItem = new RecommendationDetail();
                shareInfoItem.setBusinessInfo(feedItem.getBusinessDishInfo().getBusinessInfo());

                //新建一个私有的dishInfo,避免影响已有
                DishInfo publishDishInfo = (DishInfo) feedItem.getBusinessDishInfo().clone();

                DishImageInfo dishImageBean = new DishImageInfo();
                dishImageBean.imageUrl = shareImgUrl;
                // The user's own note wins over the dish's share text for the preview caption.
                if (!TextUtils.isEmpty(feedItem.note)) {
                    dishImageBean.setText(feedItem.note);
                } else {
                    dishImageBean.setText(feedItem.getBusinessDishInfo().getShareText());
                }
                dishImageBean.setCreateUser(UserSessionHelper.getCachedUser());
                publishDishInfo.setUseImageBean(dishImageBean);

                shareInfoItem.setDishInfo(publishDishInfo);
                shareMenuPopup = new ShareMenuPopup(getActivity(), shareInfoItem);

                ShareClickHandler shareClickHandler = new ShareClickHandler(shareInfo, getActivity(), shareMenuPopup, getActivity(), null, resultLauncher);
                // Both branches wire the same click handler with the refresh layout as the share
                // view; only the popup differs.
                shareClickHandler.setShareView(refreshLayout);
                shareMenuPopup.setOnItemListener(shareClickHandler);
            } else {
                shareMenuPopup = new ShareMenuPopup(getActivity());
                ShareClickHandler shareClickHandler = new ShareClickHandler(shareInfo, getActivity(), shareMenuPopup, getActivity(), null, resultLauncher);
                shareClickHandler.setShareView(refreshLayout);
                shareMenuPopup.setOnItemListener(shareClickHandler);
            }

            shareMenuPopup.setShareHandler(this);
            shareMenuPopup.showMenu(refreshLayout.getRootView());
        }
    }

    /**
     * Zeroes every offset, then adds a 10dip gap above each item except the first and 48dip below
     * the last. For example, with 3 items the top gaps are 0, 10 and 10dip, and item 2 gets 48dip
     * below. When the fragment has no context, no spacing is applied.
     */
    class ListItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int itemPosition = parent.getChildAdapterPosition(view);
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;

            if (getContext() != null) {
                if (itemPosition > 0) {
                    outRect.top = getResources().getDimensionPixelSize(R.dimen.dip10);
                }

                if (state != null && itemPosition == state.getItemCount() - 1) {
                    outRect.bottom = getResources().getDimensionPixelSize(R.dimen.dip48);
                }
            }
        }
    }

    /**
     * Odd positions are the right column (left half-gap, right full gap) and even positions the
     * left column (left full gap, right half-gap), so the gap between columns adds up to 10dip.
     * The last row gets 48dip below: with 4 items that is positions 2 and 3; with 5, only position
     * 4, which sits alone in its row.
     */
    class GridItemDecoration2 extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int itemPosition = parent.getChildAdapterPosition(view);
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;

            if (getContext() != null) {
                // horizontal
                if ((itemPosition) % 2 == 1) {
                    outRect.left = getResources().getDimensionPixelSize(R.dimen.dip10) / 2;
                    outRect.right = getResources().getDimensionPixelSize(R.dimen.dip10);
                } else {
                    outRect.left = getResources().getDimensionPixelSize(R.dimen.dip10);
                    outRect.right = getResources().getDimensionPixelSize(R.dimen.dip10) / 2;
                }
                // vertical
                if (state != null
                        && (itemPosition >= state.getItemCount() - 1
                            || state.getItemCount() % 2 == 0 && itemPosition >= state.getItemCount() - 2)) {
                    outRect.bottom = getResources().getDimensionPixelSize(R.dimen.dip48);
                } else {
                    outRect.bottom = getResources().getDimensionPixelSize(R.dimen.dip10);
                }
            }
        }
    }

    /**
     * Safe to call when no dialog was ever created; it is called on every response, error and view
     * teardown.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog7 != null && loadingDialog7.isShowing()) {
            loadingDialog7.dismiss();
        }
    }

    /**
     * Created once and cannot be dismissed by an outside touch or the back key. A cancel request
     * clears its listener and resets it, and later calls reuse the same instance.
     */
    private void showLoadingDialog6() {
        if (getContext() != null) {
            if (loadingDialog7 == null) {
                loadingDialog7 = new LoadingDialog(getContext(), R.style.LoadingDialogTheme) {
                    @Override
                    public void onCancelRequested() {
                        super.onCancelRequested();

                        loadingDialog7.setListener(null);
                        loadingDialog7.reset();
                    }
                };
                loadingDialog7.setListener(null);
                loadingDialog7.setCanceledOnTouchOutside(false);
                loadingDialog7.setBackCancelable(false);
                loadingDialog7.reset();
            }
            loadingDialog7.show();
        }
    }

}
