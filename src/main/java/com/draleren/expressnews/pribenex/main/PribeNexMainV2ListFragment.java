/*
 * Shows a paged, pull-to-refresh feed of recent posts with native ads placed at set positions, and
 * a banner at the top that tracks a draft being sent. Pages of 10 items are requested by pageIndex
 * and land in moonShows. adList holds the ad slots, kept sorted by position, and
 * rebuildDisplayList merges the two into displayList, which is the list the adapter renders. The
 * first page of each successful response is written to a per-user file cache, and that cache is
 * shown when a request fails and nothing is on screen. Local broadcasts update comment counts,
 * edited or newly created posts, login changes and send progress, while checkPendingDrafts reads
 * the draft table to decide what the banner shows.
 */
package com.draleren.expressnews.pribenex.main;

import app.model2.GoogleAdsConfig;
import app.ad.model.AdItem;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import app.callback.PageIndexListener;
import executor.AppExecutors;
import crash.ErrorReporter;
import app.history.model.UgcDraft;
import events.FollowChangedEvent;
import app.pool.DebugLog;
import app.download.NetworkUtils2;
import prefs.TimestampPrefs;
import app.norvalix.PribeNexListResponse;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import app.share.FacebookShareHelper;
import app.storage.FileCache;
import app.toast.ToastUtils;
import app.ugc.share.FailureReporter;
import app.util2.ChannelUtils;
import app.util2.PribeNexUtils;
import app.util2.RecyclerUtils;
import app.util2.ShareHelper;

import apilog.EventTracker;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexFeedItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.alibaba.fastjson.JSON;
import com.google.android.gms.ads.nativead.NativeAd;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dataengine.db.AppDatabase;
import com.draleren.expressnews.home.CategoryActionListener;
import com.draleren.expressnews.pribenex.ArticlePostSendService;
import com.draleren.expressnews.pribenex.main.explore.PribeNexSubAdapter;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSessionHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Observable;

public class PribeNexMainV2ListFragment extends BaseRecycleViewFragment implements CategoryActionListener {
    /**
     * Set from outside; only the empty-state button uses it, asking for index 1 when the user is
     * logged in.
     */
    public PageIndexListener composePresenter;
    private static final String TAG = PribeNexMainV2ListFragment.class.getSimpleName();

    private Activity activity;
    private View rootView;
    private RecyclerView recyclerView3;
    private SmartRefreshLayout refreshLayout;
    private boolean dataLoaded = false;
    private PribeNexSubAdapter adapter;
    /**
     * Feed items exactly as fetched, page after page, with no ad rows; displayList is always
     * derived from this list.
     */
    private final ArrayList<Article> moonShows = new ArrayList<>();
    /**
     * Ad slots from the ad config, sorted by position in onAdsLoaded; each slot gets its NativeAd
     * once that ad finishes loading.
     */
    private final ArrayList<AdItem> adList = new ArrayList<>();
    /**
     * The adapter and the like-event subscription hold this exact list object, so it is always
     * refilled in place and never reassigned.
     */
    private final ArrayList<Article> displayList = new ArrayList<>();
    private LinearLayout listContainer;
    private PribeNexProgressView progressView;
    /**
     * Extras from the most recent send-progress broadcast, passed on to the send service when a
     * draft is published again.
     */
    private Bundle pendingExtras;
    private boolean progressShowing;
    /**
     * Part of the cache file name "msl_<userId>_follow", so each account reads and writes its own
     * cached first page.
     */
    private String userId = "";
    private boolean attached;
    /**
     * Last progress value, kept even while the banner is hidden so it can be applied when the
     * banner appears; removeProgressView resets it to 0.
     */
    private float sendProgress = 0;
    /**
     * Holds the list, ad-config, ad-pacing and retry subscriptions; it is cleared when a running
     * refresh is restarted and on destroy.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private PribeNexActionReceiver actionReceiver;
    /**
     * Subscription that pushes like changes into displayList; it is replaced each time the adapter
     * is rebuilt.
     */
    private Disposable requestDisposable;
    private final BaseSubAdapter.OnSubItemClickListener itemClickListener = this::onItemClicked;


    /**
     * Finds the slot by position rather than by identity and gives the first slot with that
     * position the loaded ad. The list is rebuilt even when no slot matches.
     */
    public void attachNativeAd(AdItem item, NativeAd nativeAd) {
        if (item == null || nativeAd == null) {
            return;
        }
        int position = item.getPosition();

        for (int i = 0; i < adList.size(); i++) {
            AdItem holder = adList.get(i);
            if (holder == null) continue;
            if (position == holder.getPosition()) {
                holder.setNativeAd(nativeAd);
                break;
            }
        }
        rebuildDisplayList();
    }

    /**
     * A failed response, a null value, or a value of 0 publishes the draft again. Any other value
     * removes the draft from the database by its dataId and plays the success animation. For
     * example, success with data 2 deletes the draft and runs animateProgress.
     */
    private void onSendResult(ApiResponse2<Integer> response, UgcDraft draft) {
        Integer resultType = response.getData();
        if (response.isSuccess() && resultType != null) {
            if (resultType == 0) {
                publishDraft(draft);
            } else {
                AppDatabase.getInstance(activity).getDraftDao().deleteByDataId(draft.getDataId());
                animateProgress();
            }
        } else {
            publishDraft(draft);
        }
    }

    /**
     * Loads one native ad for a slot and hands it to attachNativeAd. A failure is only logged, so
     * the slot's NativeAd stays null and rebuildDisplayList leaves that slot out.
     */
    private void loadFollowAd(final AdItem item) {
        if (getContext() == null) {
            return;
        }
        String unitId = item.getUnitId();
        if (TextUtils.isEmpty(unitId)) {
            return;
        }
        AdLoader.Builder builder = new AdLoader.Builder(getContext(), unitId);

        builder.forNativeAd(nativeAd -> onNativeAdLoaded(item, nativeAd));

        com.google.android.gms.ads.nativead.NativeAdOptions options;
        // Slots whose showImgType is "big" request media aspect ratio 2; all others request 4.
        if ("big".equals(item.getShowImgType())) {
            options = new com.google.android.gms.ads.nativead.NativeAdOptions.Builder().setMediaAspectRatio(2).build();
        } else {
            options = new com.google.android.gms.ads.nativead.NativeAdOptions.Builder().setMediaAspectRatio(4).build();
        }
        AdLoader loader = builder.withNativeAdOptions(options)
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        DebugLog.log("Shopfeed---- PribeNex(Follow) refreshAd -- onAdFailedToLoad: " + error.getMessage() + " \r\n");
                    }
                }).build();

        AdRequest request = new AdRequest.Builder().build();
        loader.loadAd(request);
    }

    /**
     * While a refresh is running, pending requests are cancelled, including the paced ad loads, so
     * a late response can't be applied after the reset. The list then restarts from page 1.
     */
    private void reloadList() {
        if (isRefreshing()) {
            clearRefreshing();
            compositeDisposable.clear();
        }
        pageIndex = 1;
        doInBackground(1);
    }

    /**
     * Called from onCreate and unregistered in onDestroy; the same receiver object is reused if it
     * already exists.
     */
    private void registerReceivers() {
        if (actionReceiver == null) {
            actionReceiver = new PribeNexActionReceiver();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("loginstatechange");
        filter.addAction("comment_num");
        filter.addAction("api_editmoonshow");
        filter.addAction("api_creatmoonshow");
        filter.addAction("finish_edit_article");
        filter.addAction("article_post_send");

        LocalBroadcastManager.getInstance(activity).registerReceiver(actionReceiver, filter);
    }

    /**
     * Posts the change event first, then chooses by refresh state. When idle, it scrolls to the
     * top and either starts autoRefresh, which reaches onPullRefresh through the listener, or, if
     * the loading bar is already showing, reloads directly. While refreshing it only reloads. In
     * any other state it shows the loader and reloads.
     */
    private void refreshData() {
        bus.EventBus.getDefault().post(new FollowChangedEvent());

        if (refreshLayout.getState().equals(com.scwang.smartrefresh.layout.constant.RefreshState.None)) {
            RecyclerUtils.scrollToPosition(recyclerView3, 0);
            if (!loadingBar.isShowing()) {
                refreshLayout.autoRefresh();
            } else {
                loadingBar.showLoading();
                reloadList();
            }
        } else if (refreshLayout.getState().equals(com.scwang.smartrefresh.layout.constant.RefreshState.Refreshing)) {
            reloadList();
        } else {
            loadingBar.showLoading();
            reloadList();
        }
    }

    /**
     * A value of 2 forces a refresh; any other value refreshes only when nothing is shown or
     * App.needRefresh is set. Every call in this class passes 2.
     */
    private void refreshIfNeeded(int whichTab) {
        if (recyclerView3 == null) return;

        if (whichTab == 2 || displayList.isEmpty() || App.needRefresh) {
            refreshData();
        }
    }

    /**
     * The user id is read again so the cache file name follows the new account, and the drafts are
     * checked again for that account.
     */
    private void onLoginStateChanged() {
        userId = String.valueOf(UserSessionHelper.getCachedId());
        checkPendingDrafts();
        showRecyclerView();
        refreshIfNeeded(2);
    }

    private void requestFollowList() {
        // Requests page pageIndex with a page size of 10, off the main thread; the result is
        // handled on the main thread.
        Disposable disposable = com.draleren.expressnews.dataengine.ugc.UgcApi2.getInstance().listRecentShows(pageIndex, 10)
                .subscribeOn(schedulers.IoSchedulers.io())
                .observeOn(mainthread.MainSchedulers.mainThread())
                .subscribe(this::onFollowListSuccess, this::onFollowListError);
        compositeDisposable.add(disposable);
    }

    private void requestFeedList() {
        // Skipped when the fragment is detached or the app is on the domestic channel. Errors from
        // the "feed" ad-config request are only printed.
        if (getContext() == null || ChannelUtils.isDomesticChannel(getContext())) {
            return;
        }
        Disposable disposable = com.draleren.expressnews.dataengine.ugc.UgcApi2.getInstance().getShowComments("feed")
                .subscribeOn(schedulers.IoSchedulers.io())
                .observeOn(mainthread.MainSchedulers.mainThread())
                .subscribe(this::onAdsLoaded, Throwable::printStackTrace);
        compositeDisposable.add(disposable);
    }

    /**
     * Sets the draft to state 1 both in memory and in the database, resets the banner to 0
     * progress, and queues the send with the last broadcast extras.
     */
    private void publishDraft(UgcDraft draft) {
        Intent intent = new Intent();
        if (pendingExtras != null) {
            intent.putExtras(pendingExtras);
        }
        draft.setState(1);
        AppDatabase.getInstance(activity).getDraftDao().updateState(draft.getId(), draft.getState());
        updateProgressState(1, 0);
        ArticlePostSendService.enqueueSend(activity, intent);
    }

    private void logClick(String action, String postType, String articleId, String location) {
        new EventTracker(getContext()).trackUgcEvent(action, postType, articleId, "following_list", location, this, "APILOG");
    }

    /**
     * The adapter receives displayList by reference. The previous like subscription is disposed
     * first, so only one subscription updates the list.
     */
    private void initRecyclerView() {

        adapter = new PribeNexSubAdapter(activity, resultLauncher, null, displayList, "follow", true);
        adapter.setOnItemClickListener(itemClickListener);

        if (requestDisposable != null) {
            requestDisposable.dispose();
        }
        requestDisposable = PribeNexUtils.subscribeLikeEvents(hashCode(), displayList, adapter, "follow");

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        recyclerView3.setLayoutManager(layoutManager);
        recyclerView3.setAdapter(adapter);
    }

    /**
     * Page 1 replaces moonShows and later pages append to it. An empty first page marks no more
     * data; an empty later page ends load-more with no more data.
     */
    private void onListLoaded(List<PribeNexFeedItem> data) {
        boolean hasData = data != null && !data.isEmpty();

        if (pageIndex == 1) {
            moonShows.clear();
        }
        if (data != null) {
            moonShows.addAll(data);
        }
        if (pageIndex == 1) {
            // Load-more stays off until page 1 succeeds, because initData turns it off.
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(!hasData);
            RecyclerUtils.scrollToPosition(recyclerView3, 0);
            adapter.notifyDataSetChanged();
        } else {
            if (!hasData) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore(true);
            }
            int prevItemCount = adapter.getItemCount();
            adapter.notifyItemRangeInserted(prevItemCount, adapter.getItemCount() - prevItemCount);
        }
        saveFollowTime();
        // Both counters move to the next page together. After page 1 both are 2, and onLoadFailed
        // rolls pageIndex back to pageCount, so a failed refresh resumes load-more from the last
        // good page.
        pageIndex = pageCount = pageIndex + 1;
        if (pageIndex == 1 && moonShows.isEmpty()) {
            recyclerView3.setVisibility(View.GONE);
        } else {
            recyclerView3.setVisibility(View.VISIBLE);
            rebuildDisplayList();
        }
        updateEmptyView();
    }

    /**
     * Stores the time of this load for isCacheExpired, using the saved activity when the fragment
     * is detached.
     */
    private void saveFollowTime() {
        TimestampPrefs.saveLong("follow", getActivity()==null?activity:getActivity(), System.currentTimeMillis());
    }

    private void onFollowListResult(List<PribeNexFeedItem> data) {
        showRecyclerView();
        onListLoaded(data);
    }

    /**
     * The banner is created on first use, with this fragment handling its retry and save-draft
     * buttons. It is added only when the draft has an image. Without an image the error is
     * reported, the draft is reset through saveDraft and a toast explains the problem. The draft
     * is stored as the view's tag, which the click handlers and updateProgressState read.
     */
    private void showSendProgress(UgcDraft draft) {
        if (!progressShowing) {
            if (progressView == null) {
                progressView = new PribeNexProgressView(activity);
                progressView.setOnClickListener(this);
            }
            // State 4 makes updateProgressState return false, so in that case no banner is added.
            if (!updateProgressState(draft.getState(), sendProgress)) return;

            // The view may still be attached to a container from an earlier view hierarchy, and a
            // view can have only one parent.
            if (progressView.getParent() != null) {
                ((ViewGroup)progressView.getParent()).removeView(progressView);
            }
            String postType = draft.getDataType();
            String progressImageUrl = draft.getImage();
            if (!TextUtils.isEmpty(progressImageUrl)) {
                progressView.setImage(progressImageUrl);
                // Index 0 puts the banner above the list inside the container.
                listContainer.addView(progressView, 0);
                progressShowing = true;
                updateProgressState(draft.getState(), sendProgress);
            } else {
                String msg = String.format("show send progress failed to get image for type:%s,uuid:%s", postType, draft.getDataId());
                ErrorReporter.CrashLogger.report(new Throwable(msg));
                progressShowing = false;
                saveDraft(draft, false);
                String message;
                // The toast text depends on whether the draft's data type is "post".
                if ("post".equals(postType)) {
                    message = "发送晒货时遇到数据错误，晒货已保存到草稿箱";
                } else {
                    message = "发送文章时遇到数据错误，文章已保存到草稿箱";
                }
                ToastUtils.showBottomCustomToast(message);
            }
        } else {
            String progressImageUrl = draft.getImage();
            if (!TextUtils.isEmpty(progressImageUrl)) {
                progressView.setImage(progressImageUrl);
            }
            updateProgressState(draft.getState(), sendProgress);
        }
        progressView.setTag(draft);
    }

    /**
     * Shows the banner in state 3 at progress 1.0 while getCount is queried for the draft's
     * dataId. A response goes to onSendResult, and an error publishes the draft again.
     */
    private void retryPublish(UgcDraft draft) {
        updateProgressState(3, 1.0f);

        Disposable disposable = com.draleren.expressnews.dataengine.ugc.UgcApi2.getInstance()
                .getCount(draft.getDataId())
                .subscribeOn(schedulers.IoSchedulers.io())
                .observeOn(mainthread.MainSchedulers.mainThread())
                .subscribe(
                        response -> onRetryPublishSuccess(draft, response),
                        error -> onRetryPublishError(draft, error)
                );
        compositeDisposable.add(disposable);
    }

    private void updateEmptyView() {
        // Resources are only read while the fragment is added and has an activity.
        if (loadingBar != null && getActivity() != null && this.isAdded()) {
            // Gets the shown row count, ads included, to decide whether to show the empty state.
            showLoadingStateNoText(displayList.size(), true);
            if (UserSessionHelper.isLoggedIn()) {
                loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_follow_logged_in));
                loadingBar.setEmptyButtonText(getResources().getString(R.string.no_data_btn_view_explore));
            } else {
                loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_follow_not_login));
                loadingBar.setEmptyButtonText(getResources().getString(R.string.no_data_btn_dologin));
            }
        }
    }

    private void checkPendingDrafts() {
        // Loads the current user's drafts in states 1, 3, 5 or 2.
        List<UgcDraft> drafts = AppDatabase.getInstance(activity).getDraftDao().findByStates(UserSessionHelper.getCachedId(), 1, 3, 5, 2);
        if (drafts != null && !drafts.isEmpty()) {
            // skip guide drafts saved with a version above 1
            Iterator<UgcDraft> iterator = drafts.iterator();
            while (iterator.hasNext()) {
                UgcDraft draft = iterator.next();
                if (draft.getVersion() > 1 && "guide".equals(draft.getDataType())) {
                    iterator.remove();
                }
            }
            if (drafts.isEmpty()) {
                removeProgressView();
                return;
            }
            // With several drafts, the first one in state 1 or 3 wins. For example, [state 5,
            // state 3] selects the state 3 draft.
            UgcDraft draft = drafts.get(0);
            if (drafts.size() > 1) {
                for (UgcDraft ugcDraft: drafts) {
                    if (ugcDraft.getState() == 1 || ugcDraft.getState() == 3) {
                        draft = ugcDraft;
                        break;
                    }
                }
            }
            int draftState = draft.getState();
            // A draft in state 1 or 3 is moved to state 2 when the send service isn't running or
            // there is no network. updateProgressState then shows it as failed.
            if (draftState == 3 || draftState == 1) {
                if (!ArticlePostSendService.running || !NetworkUtils2.isConnected(activity)) {
                    AppDatabase.getInstance(activity).getDraftDao().updateState(draft.getId(), 2);
                    draft.setState(2);
                }
            }
            showSendProgress(draft);
        } else {
            removeProgressView();
        }
    }

    /**
     * The text shows the float as is: 42.0 becomes "42.0%".
     */
    private void setSendProgress(float progress) {
        if (progressShowing) {
            progressView.setProgress(progress);
            progressView.setProgressTexts("正在发布中...", progress + "%");
        }
        sendProgress = progress;
    }


    /**
     * Destroys each loaded native ad and empties adList, then removes every ad row from
     * displayList. Notifying the adapter is left to the caller.
     */
    private void clearAds() {
        for (AdItem adItem : adList) {
            if (adItem.getNativeAd() != null) {
                adItem.getNativeAd().destroy();
                adItem.setNativeAd(null);
            }
        }
        adList.clear();
        Iterator<Article> iterator = displayList.iterator();
        while (iterator.hasNext()) {
            Article article = iterator.next();
            if (!(article instanceof PribeNexFeedItem)) continue;
            PribeNexFeedItem feedItem = (PribeNexFeedItem) article;
            if (feedItem.getAdvertisement() == null) continue;

            if (feedItem.getAdvertisement().getNativeAd() != null) {
                feedItem.getAdvertisement().getNativeAd().destroy();
            }
            iterator.remove();
        }
    }

    /**
     * States 0, 1 and 3 show the progress bar, which is hidden for guide drafts above version 1,
     * and apply the progress. State 4 removes the banner and returns false. Any other state shows
     * the failure text and copies that state onto the tagged draft; for example, a broadcast with
     * state 2 leaves the draft in state 2, so a retry publishes it again.
     */
    private boolean updateProgressState(int draftState, float progress) {
        if (draftState == 0 || draftState == 1 || draftState == 3) {
            if (progressView != null) {
                progressView.showProgress();
                UgcDraft d = (UgcDraft)progressView.getTag();
                if (d != null && "guide".equals(d.getDataType()) && d.getVersion() > 1) {
                    progressView.hideProgress();
                }
                setSendProgress(progress);
            }
        } else if (draftState == 4) {
            removeProgressView();
            return false;
        } else {
            if (progressView != null) {
                progressView.setSendFailed("上传失败，已保存至草稿");
                UgcDraft d = (UgcDraft)progressView.getTag();
                if (d != null) {
                    d.setState(draftState);
                }
            }
        }
        return true;
    }

    /**
     * Starts autoRefresh only when no refresh is already running, and scrolls to the top first
     * only when more than one row is shown.
     */
    private void finishRefresh() {
        if (!isRefreshing()) {
            if (displayList.size() > 1) {
                RecyclerUtils.scrollToPosition(recyclerView3, 0);
            }
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Schedules 100 ticks with values 0 to 99, 20 ms apart, the last at 1980 ms. At 2020 ms state
     * 4 removes the banner, and at 2040 ms the success toast appears.
     */
    private void animateProgress() {
        for (int i = 0; i < 100; i++) {
            float progress = i;
            handler.postDelayed(() -> onProgressTick(progress), i * 20);
        }

        handler.postDelayed(this::onPublishFinished, 2020);
        handler.postDelayed(PribeNexMainV2ListFragment::showPublishToast, 2040);
    }

    /**
     * Only slots of type "google_ad" that have a unit id pass on to loadFollowAd.
     */
    private static boolean hasGoogleAdUnit(AdItem googleAdItem) throws Throwable {
        return TextUtils.equals(googleAdItem.getAdSlotType(), "google_ad") && !TextUtils.isEmpty(googleAdItem.getUnitId());
    }

    /**
     * Runs through loadCacheInBackground. Any read or parse error is printed and leaves response
     * null. The result, null included, is posted through the handler, so applyFollowList still
     * updates the empty state.
     */
    private void loadCachedFollowList() {
        PribeNexListResponse response = null;
        try {
            byte[] contentBytes = FileCache.readBytes(FileCache.cacheDir + "msl_" + userId + "_follow");
            if (contentBytes != null) {
                String content = new String(contentBytes, "utf-8");
                response = JSON.parseObject(content, PribeNexListResponse.class);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        List<? extends PribeNexFeedItem> data = null;
        if (response != null && response.getData() != null) {
            data = response.getData();
        }
        final List<? extends PribeNexFeedItem> finalData = data;
        handler.post(() -> onCacheListLoaded(finalData));
    }

    private void onLoadFailed() {
        // Cached rows are used only when nothing has been fetched; otherwise the empty state is
        // refreshed.
        if (moonShows.size() == 0 && hasCachedFollowList()) {
            loadCacheInBackground();
        } else {
            updateEmptyView();
        }
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(false);
            refreshLayout.finishLoadMore(false);
        }
        // Rolls pageIndex back to the next page after the last success.
        pageIndex = pageCount;
    }

    private void removeProgressView() {
        if (progressShowing) {
            listContainer.removeView(progressView);
            progressShowing = false;
        }
        sendProgress = 0;
    }

    /**
     * The limit is 20 * 60 * 1000 = 1,200,000 ms. With 5 rows shown and the last save 25 minutes
     * ago, the result is true. It is always false when nothing is shown.
     */
    private boolean isCacheExpired() {
        long lastSyncTime = TimestampPrefs.loadLong("follow", activity);
        return (System.currentTimeMillis() - lastSyncTime > 20 * 60 * 1000L) && displayList.size() > 0;
    }

    private void onEmptyButtonClick(View view) {
        if (UserSessionHelper.isLoggedIn()) {
            if (composePresenter != null) {
                composePresenter.onIndexChanged(1);
            }
        } else {
            startActivity(new Intent(activity, LoginActivity.class));
        }
    }

    /**
     * Shows the loader, then starts a refresh through finishRefresh 1500 ms later.
     */
    private void onRetryClick() {
        loadingBar.showLoading();
        loadingBar.postDelayed(this::finishRefresh, 1500);
    }

    /**
     * Logs a click only for items that are posts or articles; other rows are ignored.
     */
    private void onItemClicked(int pos, Object item) {
        if (item instanceof Article) {
            Article pribeNex = (Article) item;
            if (pribeNex.isPostOrArticle()) {
                logClick("ugc_click", pribeNex.contentType, pribeNex.getId(), "");
            }
        }
    }

    /**
     * Sorts in ascending order by comparing instead of subtracting, which avoids int overflow on
     * large positions.
     */
    private static int comparePosition(AdItem item1, AdItem item2) {
        if (item1.getPosition() > item2.getPosition()) {
            return 1;
        } else if (item1.getPosition() < item2.getPosition()) {
            return -1;
        } else {
            return 0;
        }
    }

    class PribeNexActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive before the adapter exists are ignored.
            if (adapter == null) {
                return;
            }
            String action = intent.getAction();
            String pribeNexId = intent.getStringExtra("moonshowid");

            switch (action) {
                case "comment_num":
                    if (pribeNexId != null) {
                        // Adds one to the comment count of the first matching row, skipping
                        // recommendation and ad rows.
                        for (int i = 0; i < displayList.size(); ++i) {
                            Article pribeNex = displayList.get(i);
                            if (pribeNex.getContentType().equals("recommend_kol") || pribeNex.getContentType().equals("google_advertisement")) continue;
                            if (pribeNexId.equals(pribeNex.getId())) {
                                int commentNum = pribeNex.getCommentNum();
                                pribeNex.setCommentNum(1 + commentNum);
                                adapter.notifyItemChanged(i);
                                break;
                            }
                        }
                    }
                    break;

                case "api_editmoonshow":
                    Article editedPribeNex = (Article) intent.getSerializableExtra("mPribeNex");
                    if (editedPribeNex != null) {
                        // Replaces the matching item in place in moonShows and displayList,
                        // keeping its position in each.
                        for (int i = 0; i < moonShows.size(); ++i) {
                            Article pribeNex = moonShows.get(i);
                            if (pribeNex.getContentType().equals("recommend_kol")) continue;
                            if (editedPribeNex.getId().equals(pribeNex.getId())) {
                                moonShows.remove(i);
                                moonShows.add(i, editedPribeNex);
                                adapter.notifyItemChanged(i, editedPribeNex);
                                break;
                            }
                        }
                        for (int i = 0; i < displayList.size(); ++i) {
                            Article pribeNex = displayList.get(i);
                            if (pribeNex.getContentType().equals("recommend_kol")) continue;
                            if (pribeNex.getContentType().equals("google_advertisement")) continue;
                            if (editedPribeNex.getId().equals(pribeNex.getId())) {
                                displayList.remove(i);
                                displayList.add(i, editedPribeNex);
                                adapter.notifyItemChanged(i, editedPribeNex);
                                break;
                            }
                        }
                    }
                    break;

                case "api_creatmoonshow":
                    Article addedPribeNex = (Article) intent.getSerializableExtra("mPribeNex");
                    if (addedPribeNex != null) {
                        // If a post with the same id is already in moonShows, the broadcast is
                        // ignored.
                        for (int i = 0; i < moonShows.size(); ++i) {
                            Article pribeNex = moonShows.get(i);
                            if (pribeNex.getContentType().equals("recommend_kol")) continue;
                            if (addedPribeNex.getId().equals(pribeNex.getId())) {
                                return;
                            }
                        }
                        // Prepends the post to both lists. The row at index 1 is rebound because
                        // it used to be the first row. autoRefresh then reloads from the server.
                        moonShows.add(0, addedPribeNex);
                        displayList.add(0, addedPribeNex);
                        adapter.notifyItemInserted(0);
                        if (displayList.size() > 1) {
                            adapter.notifyItemChanged(1);
                        }
                        RecyclerUtils.scrollToPosition(recyclerView3, 0);
                        if (refreshLayout != null) {
                            refreshLayout.autoRefresh();
                        }
                    }
                    break;

                case "loginstatechange":
                    onLoginStateChanged();
                    break;

                case "finish_edit_article":
                    refreshData();
                    break;

                case "article_post_send":
                    // The extras are always stored for a later republish. The banner updates only
                    // while it is shown, and a missing state of -1 falls into the failure branch.
                    int state = intent.getIntExtra("article_post_send_state", -1);
                    float progress = intent.getFloatExtra("article_post_send_progress", 0);
                    pendingExtras = intent.getExtras();
                    if (progressShowing) {
                        updateProgressState(state, progress);
                    }
                    break;
            }
        }
    }


    @Override
    protected void doInBackground(int reason) {
        // Only reason 1 requests the list; other values do nothing.
        if (reason == 1) {
            requestFollowList();
        }
    }

    @Override
    protected void onAfterInit() {
        if (activity == null) {
            // Falls back to getActivity when onAttach has not stored an activity.
            activity = getActivity();
        }

        loadingBar = rootView.findViewById(R.id.custom_loading_bar);
        if (loadingBar != null) {
            loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_follow);
            loadingBar.setEmptyButtonVisibility(View.VISIBLE);

            if (UserSessionHelper.isLoggedIn()) {
                loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_follow_logged_in));
                loadingBar.setEmptyButtonText(getResources().getString(R.string.no_data_btn_view_explore));
            } else {
                loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_follow_not_login));
                loadingBar.setEmptyButtonText(getResources().getString(R.string.no_data_btn_dologin));
            }

            loadingBar.setEmptyButtonListener(this::onEmptyButtonClick);
            loadingBar.setRetryButtonListener(this::onRetryClick);
        }
    }

    @Override
    public void onResultOk() {
        // Shares through the adapter's click tracker, when it has one.
        if (adapter != null && adapter.getClickTracker() != null) {
            new ShareHelper(activity, rootView, adapter.getClickTracker()).share();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pribenex_main_v2list_fragment, container, false);
    }

    @Override
    protected void initData() {
        // Load-more starts disabled and is enabled by the first successful page 1 in onListLoaded.
        refreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
        refreshLayout.setBackgroundResource(R.drawable.background_for_all);
        rootView.findViewById(R.id.smart_footer).setBackgroundResource(R.drawable.background_for_all);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this::onPullRefresh);
        refreshLayout.setOnLoadMoreListener(this::onPullLoadMore);

        recyclerView3 = rootView.findViewById(R.id.recycler_view);
        initRecyclerView();
        pageIndex = 1;

        listContainer = rootView.findViewById(R.id.list_container_layout);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected void handleErrorMessage(Message msg) {
        app.util2.Logger2.i(TAG, "showError");
        super.handleErrorMessage(msg);

        // With nothing shown and a cache file present, the cached page is shown. Past page 1, the
        // empty state is shown, or the loader is hidden if rows exist.
        if (displayList.size() == 0 && hasCachedFollowList()) {
            loadCacheInBackground();
        } else if (pageIndex > 1) {
            if (displayList.size() == 0) {
                updateEmptyView();
            } else {
                if (loadingBar != null) {
                    loadingBar.hide();
                }
            }
        }
    }

    @Override
    public void onResult(Object data, Object flag) {
        // Only the follow-list failure flag is handled; onFollowListError sends it here.
        if (flag != null) {
            if (flag.equals("api_get_follow_list")) {
                clearRefreshing();
                if (displayList.size() > 0) {
                    loadingBar.hide();
                }
                onLoadFailed();
            }
        }
    }

    private void showRecyclerView() {
        recyclerView3.setVisibility(View.VISIBLE);
    }

    private void loadCacheInBackground() {
        AppExecutors.execute(this::loadCachedFollowList);
    }

    private boolean hasCachedFollowList() {
        // Same path that onFollowListSuccess writes and loadCachedFollowList reads.
        String filePath = FileCache.cacheDir + "msl_" + userId + "_follow";
        return FileCache.fileExists(filePath);
    }

    private void onRetryPublishSuccess(UgcDraft draft, ApiResponse2 response) throws Throwable {
        onSendResult(response, draft);
    }

    private void onRetryPublishError(UgcDraft draft, Throwable error) throws Throwable {
        publishDraft(draft);
    }

    private void onProgressTick(float progress) {
        updateProgressState(3, progress);
    }

    private void onPublishFinished() {
        updateProgressState(4, 100.0f);
    }

    private static void showPublishToast() {
        ToastUtils.showCustomToastAt("发布成功", Gravity.CENTER);
    }

    private void onCacheListLoaded(List data) {
        applyFollowList(data);
    }

    /**
     * The zip combiner drops the interval tick, so each ad slot is released one tick later than
     * the one before.
     */
    private static AdItem passThroughAd(Long tick, AdItem ad) throws Throwable {
        return ad;
    }

    private void onNativeAdLoaded(AdItem ad, NativeAd nativeAd) {
        attachNativeAd(ad, nativeAd);
    }

    private void onFollowListError(Throwable error) throws Throwable {
        onResult(null, "api_get_follow_list");
    }

    private void onPullLoadMore(RefreshLayout event) {
        doInBackground(1);
    }

    private void onPullRefresh(RefreshLayout event) {
        // Reloads the list and fetches the ad config again, except on the domestic channel.
        reloadList();
        if (getContext() == null || ChannelUtils.isDomesticChannel(getContext())) {
            return;
        }
        requestFeedList();
    }

    /**
     * Shows cached items: it replaces moonShows, hides the list and shows the empty state when
     * there are none, and sets pageIndex to 1. The next request, even a load-more, therefore
     * fetches page 1, which replaces the cached rows. Setting dataLoaded lets onCancel begin its
     * expiry checks.
     */
    private void applyFollowList(List data) {
        showRecyclerView();
        moonShows.clear();
        if (data != null) {
            moonShows.addAll(data);
        }
        if (moonShows.size() < 1) {
            refreshLayout.setNoMoreData(false);
            recyclerView3.setVisibility(View.GONE);
            updateEmptyView();
        } else {
            showLoadingStateNoText(moonShows.size(), true);
        }
        pageIndex = 1;
        rebuildDisplayList();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        dataLoaded = true;
    }

    /**
     * Example: with 10 items and loaded ads at positions 3 and 8, the first ad goes to index 2 and
     * the second to index 7 of the list that already holds the first, so they become rows 3 and 8.
     * A slot whose position is larger than the current size stops the loop. A slot with no loaded
     * ad is skipped without stopping it.
     */
    private void rebuildDisplayList() {
        displayList.clear();
        if (moonShows.size() > 0) {
            displayList.addAll(moonShows);
            // ads are sorted by position; insert each loaded one at its 1-based slot
            for (AdItem item : adList) {
                if (item == null) continue;
                if (item.getPosition() > displayList.size()) {
                    break;
                }
                if (item.getNativeAd() != null) {
                    PribeNexFeedItem advertisement = new PribeNexFeedItem();
                    advertisement.setContentType("google_advertisement");
                    advertisement.setAdvertisement(item);
                    displayList.add(item.getPosition() - 1, advertisement);
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the draft to state 0 in the database and removes the banner. The toast appears only
     * when retryFirst is true, and both callers pass false.
     */
    private void saveDraft(UgcDraft draft, boolean retryFirst) {
        draft.setState(0);
        AppDatabase.getInstance(activity).getDraftDao().updateState(draft.getId(), draft.getState());
        if (retryFirst) {
            ToastUtils.showBottomCustomToast("\u5df2\u4e3a\u60a8\u4fdd\u5b58\u2f84\u81f3\u8349\u7a3f\u7bb1");
        }
        removeProgressView();
    }

    private void onRetrySendClick() {
        // Without a network, a toast is shown and a failure is recorded, with type 0 for "post"
        // and 1 for anything else. With a network, a local draft in state 5 first checks with the
        // server through retryPublish; any other draft is published directly.
        AnalyticsTracker.trackEvent("dm-ugc-click", "click-dm-ugc-compose-failtryagainbutton");
        UgcDraft draft = (UgcDraft)progressView.getTag();
        if (!NetworkUtils2.isConnected(activity)) {
            ToastUtils.showCustomToastAt(getString(R.string.ugc_send_hint_no_network), Gravity.CENTER);
            if (draft != null) {
                FailureReporter.saveFailure(activity, TextUtils.equals(draft.getDataType(), "post") ? 0 : 1, 1, 0);
            }
        } else {
            if (draft.getState() == 5 && draft.isLocalDraft()) {
                retryPublish(draft);
            } else {
                publishDraft(draft);
            }
        }
    }

    private void onSaveDraftClick() {
        AnalyticsTracker.trackEvent("dm-ugc-click", "click-dm-ugc-compose-savedraftbutton");
        UgcDraft draft = (UgcDraft)progressView.getTag();
        saveDraft(draft, false);
    }

    private void onFollowListSuccess(PribeNexListResponse response) {
        // Caches only page 1, as JSON bytes written asynchronously; write errors are ignored. The
        // change event is posted only while the fragment is resumed. A failed response shows the
        // server error, or a default text, and goes to onLoadFailed.
        clearRefreshing();
        if (response.isSuccess()) {
            if (pageIndex == 1) {
                String filePath = "msl_" + userId + "_follow";
                try {
                    byte[] bytes = JSON.toJSONBytes(response);
                    FileCache.writeBytesAsync(FileCache.cacheDir, filePath, bytes);
                } catch (Exception e) {
                }
                if (resumed) {
                    bus.EventBus.getDefault().post(new FollowChangedEvent());
                }
            }
            onFollowListResult((List) response.getData());
        } else {
            ToastUtils.showBottomCustomToast(TextUtils.isEmpty(response.getError()) ? "请求出错啦" : response.getError());
            onLoadFailed();
        }
    }

    private void onAdsLoaded(ApiResponse2<GoogleAdsConfig> response) {
        // Old ads are cleared first so a second config fetch doesn't add duplicate slots. Sorting
        // is needed because rebuildDisplayList stops at the first slot past the list size. The zip
        // paces the loads: with three eligible slots, they start at 0, 500 and 1000 ms.
        clearAds();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (getContext() == null) return;
        if (response == null || response.getData() == null
                || response.getData().getGoogleAdList() == null || response.getData().getGoogleAdList().size() <= 0) {
            return;
        }
        adList.addAll(response.getData().getGoogleAdList());

        Collections.sort(adList, PribeNexMainV2ListFragment::comparePosition);
        Disposable disposable = Observable.zip(
                Observable.interval(0, 500, TimeUnit.MILLISECONDS),
                Observable.fromIterable(adList).filter(PribeNexMainV2ListFragment::hasGoogleAdUnit),
                PribeNexMainV2ListFragment::passThroughAd
                )
                .observeOn(mainthread.MainSchedulers.mainThread())
                .subscribe(
                        this::loadFollowAd,
                        Throwable::printStackTrace
                );
        compositeDisposable.add(disposable);
    }

    @Override
    public void onConfirm() {
        // Refreshes only while the loading bar is hidden, scrolling to the top first when rows
        // exist.
        if (loadingBar != null && !loadingBar.isShowing()) {
            if (!displayList.isEmpty() && recyclerView3 != null) {
                RecyclerUtils.scrollToPosition(recyclerView3, 0);
            }
            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        }
    }

    @Override
    public void onCancel() {
        // The first call only sets dataLoaded. Later calls refresh after 200 ms when the saved
        // time is more than 20 minutes old.
        if (dataLoaded) {
            if (isCacheExpired()) {
                handler.postDelayed(this::finishRefresh, 200);
            }
        } else {
            dataLoaded = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        try {
            // Results are also passed to the share helper, and any exception it throws is only
            // printed.
            FacebookShareHelper.getInstance().onActivityResult(requestCode, resultCode, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity act) {
        // activity is stored before super so it is available during the rest of the attach
        // sequence.
        activity = act;
        attached = true;
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        // Handles the banner's retry and save-draft buttons.
        int id = v.getId();
        if (id == R.id.retry_btn) {
            onRetrySendClick();
        } else if (id == R.id.save_draft_btn) {
            onSaveDraftClick();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This condition is always true, so userId is taken from the session rather than restored.
        if (!TextUtils.isEmpty("follow")) {
            userId = String.valueOf(UserSessionHelper.getCachedId());
        } else {
            if (savedInstanceState != null) {
                userId = (String) savedInstanceState.getSerializable("user_id");
            }
        }
        registerReceivers();
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver, cancels every subscription, including the like events, and
        // destroys loaded native ads.
        loadingBar.hide();
        moonShows.clear();
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(actionReceiver);
        compositeDisposable.clear();
        if (requestDisposable != null) {
            requestDisposable.dispose();
        }
        clearAds();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (displayList.isEmpty() && (isCacheExpired() || !attached)) {
            refreshIfNeeded(2);
        }
        // The drafts are checked on every resume, so the banner reflects sends that changed while
        // the fragment was away.
        checkPendingDrafts();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("user_id", userId);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // rootView must be set before initData and onAfterInit look up views. The adapter and
        // banner flag are reset because the new view hierarchy has a new list and container.
        rootView = view;
        adapter = null;
        progressShowing = false;
        initAndStartTask(0);
        updateEmptyView();
        // If data survived from an earlier view, it is shown at once; otherwise page 1 and the ad
        // config are requested.
        if (!displayList.isEmpty()) {
            if (loadingBar != null) {
                loadingBar.hide();
            }

        } else {
            if (loadingBar != null) {
                loadingBar.showLoading();
            }
            doInBackground(1);
            requestFeedList();
        }

    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on every visibility change while resumed. It refreshes when the user is logged in
        // and App.needRefresh is set or nothing has been fetched.
        if (resumed && activity != null) {
            bus.EventBus.getDefault().post(new FollowChangedEvent());
            if (recyclerView3 != null && UserSessionHelper.isLoggedIn() && (App.needRefresh || moonShows.isEmpty())) {
                finishRefresh();
            }
        }
    }
}
