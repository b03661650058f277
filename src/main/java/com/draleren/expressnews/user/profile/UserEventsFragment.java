/*
 * Shows one user's activity feed in a paged, pull-to-refresh list, either as a timeline chosen by
 * pageType or as a keyword search over that user's content. loadData6 requests a page of 20 from
 * UserApi on the IO scheduler, using the last loaded item's page time as the cursor, and
 * onDataLoaded or onLoadError handles the result on the main thread. Valid feeds are appended to
 * feedItems, the list the adapter is given. Like and share taps from the adapter go through
 * toggleLike and shareShow, and bus events keep likes, favorites and list contents in step with
 * other screens. initData and onAfterInit must run before the refresh layout and loading bar are
 * touched, and the Rx subscriptions live in disposables and are cleared with the view.
 */
package com.draleren.expressnews.user.profile;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.widget.ShareMenuPopup;
import com.mb.library.ui.widget.updownwidget.JClassicsFooter;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dataengine.ugc.PribeNexDataManager;
import com.draleren.expressnews.dataengine.user.model.ContentListResponse;
import com.draleren.expressnews.dataengine.user.model.ActivityFeed;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSessionHelper;
import com.draleren.expressnews.user.PribeNexClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.auth.ShareInfo;
import app.share2.ShareClickHandler;
import app.toast.ToastUtils;
import app.user.UserApi;
import callback.RequestCallback;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import events.FavoriteEvent;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import bus.EventBus;
import events.LikeEvent;
import mainthread.MainSchedulers;
import io.reactivex.rxjava3.core.Observable;
import events.AlbumEvent;
import event.CommentEvent;
import events.DealEvent;
import events.DisclosureEvent;
import event.GuideEvent;
import events.PostEvent;
import events.ReviewEvent;
import schedulers.IoSchedulers;

import java.util.ArrayList;
import java.util.Collections;

public class UserEventsFragment extends BaseSimpleFragment {
    /**
     * Which list this fragment shows; 1 is the default and also the only type that listens for
     * like and favorite events, while 8 is the only type that reports a page view.
     */
    private int pageType = 1;
    /**
     * One-based counter of the next page to load; 1 means the next response replaces feedItems
     * instead of appending, and onDataLoaded increments it only after a non-empty page.
     */
    private int pageNum = 1;

    private String userId = "";
    private String userName = "";
    private View rootView;
    private UserEventsAdapter adapter;

    private SmartRefreshLayout refreshLayout;

    /**
     * Backing list handed to the adapter through setItems; every load, removal and like or
     * favorite update mutates this list and then notifies the adapter.
     */
    private final ArrayList<ActivityFeed> feedItems = new ArrayList<>();

    private boolean isSearch = false;
    private String searchKeyword;

    private PribeNexDataManager dataManager;

    /**
     * Holds the Rx subscriptions for page loads, list filtering and bus listeners so onDestroyView
     * can cancel them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Keeps a feed only when its first event carries the payload that matches its dataType, for
     * example a "post" feed whose first event has a non-null getPost(). An unknown dataType, an
     * empty or null event list, or a null first event all return false, so the adapter never
     * receives such items.
     */
    private boolean isValidFeed(ActivityFeed it) {
        if (it == null || it.getFeedObj() == null || it.getFeedObj().size() <= 0 || it.getFeedObj().get(0) == null)
            return false;

        return (TextUtils.equals(it.dataType, "post") && it.getFeedObj()
                .get(0).getPost() != null)
                || (TextUtils.equals(it.dataType, "guide") && it.getFeedObj()
                .get(0).getGuide() != null)
                || (TextUtils.equals(it.dataType, "album") && it.getFeedObj()
                .get(0).getAlbum() != null)
                || (TextUtils.equals(it.dataType, "disclosures") && it.getFeedObj()
                .get(0).getDisclosures() != null)
                || (TextUtils.equals(it.dataType, "businessdish") && it.getFeedObj()
                .get(0).getBusinessdish() != null)
                || (TextUtils.equals(it.dataType, "follow") && it.getFeedObj()
                .get(0).getFollow() != null)
                || (TextUtils.equals(it.dataType, "medal") && it.getFeedObj()
                .get(0).getMedal() != null)
                || (TextUtils.equals(it.dataType, "comDeal") && it.getFeedObj()
                .get(0).getComDeal() != null)
                || (TextUtils.equals(it.dataType, "comLocal") && it.getFeedObj()
                .get(0).getComLocal() != null)
                || (TextUtils.equals(it.dataType, "comSp") && it.getFeedObj()
                .get(0).getComSp() != null)
                || (TextUtils.equals(it.dataType, "comPost") && it.getFeedObj()
                .get(0).getComPost() != null)
                || (TextUtils.equals(it.dataType, "comGuide") && it.getFeedObj()
                .get(0).getComGuide() != null)
                || (TextUtils.equals(it.dataType, "comLocalBusiness") && it.getFeedObj()
                .get(0).getComLocalBusiness() != null);
    }

    /**
     * Wired to the loading bar's retry button; shows the spinner and reloads after 500 ms with the
     * current pageNum, so a failed first page is retried as page 1.
     */
    private void retryLoad() {
        loadingBar.showLoading();

        loadingBar.postDelayed(() -> {
            loadData6();
        }, 500);
    }

    /**
     * Bus listener for like and favorite changes. The sender hash check skips events this same
     * fragment posted in toggleLike, whose local count was already changed, so a like is not
     * counted twice.
     */
    private void handleEvent(Object event) throws Throwable {
        if (event instanceof LikeEvent) {
            LikeEvent likeEvent = ((LikeEvent) event);
            if (likeEvent.getSenderHash() != hashCode()) {
                PribeNex pribeNex = likeEvent.getPribeNex();
                // The event's object carries the new state, which updateLikeState applies to the
                // matching post, adding or removing one from its count.
                boolean isLike = pribeNex.getIsLike();
                updateLikeState(pribeNex, isLike);
            }

        } else if (event instanceof FavoriteEvent) {
            FavoriteEvent favoriteEvent = ((FavoriteEvent) event);
            if (favoriteEvent.getSenderHash() != hashCode()) {
                PribeNex pribeNex = favoriteEvent.getPribeNex();
                boolean isFavorite = pribeNex.getIsFavorite();
                updateFavoriteState(pribeNex, isFavorite);
            }
        }
    }

    // Share channel callback; no channel-specific handling is done here.
    private static void handleShareChannel(String channel) {
        if (!TextUtils.isEmpty(channel) && !"wechatfriend".equals(channel) && !"wechat".equals(channel)
                && !"weibo".equals(channel) && !"qq".equals(channel) && !"qqzone".equals(channel)
                && !"facebook".equals(channel) && !"email".equals(channel) && !"copylink".equals(channel)) {
            "message".equals(channel);
        }
    }

    /**
     * Drops the post events of the deleted post postId from the feed; true when one was dropped (the
     * profile then lowers its post count).
     */
    public boolean removeItem(String postId) {
        // Removes every post feed whose event list contains the id anywhere, not just in its first
        // event, and then resets the adapter with the whole list.
        boolean removed = false;
        // An explicit Iterator is used so it.remove() can drop items while looping without a
        // ConcurrentModificationException.
        for (java.util.Iterator<ActivityFeed> it = feedItems.iterator(); it.hasNext(); ) {
            ActivityFeed feed = it.next();
            if (!ActivityFeed.EVENT_TYPE_POST.equals(feed.getDataType()) || feed.getFeedObj() == null) {
                continue;
            }
            for (ActivityFeed.FeedEvent item : feed.getFeedObj()) {
                if (item != null && item.getPost() != null && TextUtils.equals(postId, item.getPost().getId())) {
                    it.remove();
                    removed = true;
                    // Leaves only the inner loop; the outer loop continues, so several feeds for
                    // the same post are all removed.
                    break;
                }
            }
        }
        if (removed && adapter != null) {
            adapter.setItems(feedItems);
        }
        return removed;
    }

    /**
     * Active only for the signed-in user's own profile on types 1 and 8 (see onViewCreated); any
     * content change event from other screens reloads from page 1.
     */
    private void onRefreshEvent(Object event) throws Throwable {
        if (event instanceof GuideEvent || event instanceof PostEvent||
                event instanceof DealEvent || event instanceof ReviewEvent ||
                event instanceof AlbumEvent || event instanceof CommentEvent ||event instanceof DisclosureEvent) {
            refresh();
        }
    }

    /**
     * Handles a page result on the main thread: stops the spinner that matches the request, then
     * either appends the page or marks the end of the list. A null response only stops the
     * spinners, and an unsuccessful one only shows its error.
     */
    private void onDataLoaded(ContentListResponse response) throws Throwable {
        if (loadingBar != null)
            loadingBar.hide();

        // Undoes the disable set in onRefresh, so load-more is allowed again once a refresh has
        // answered.
        refreshLayout.setEnableLoadMore(true);

        if (pageNum == 1)
            refreshLayout.finishRefresh();
        else 
            refreshLayout.finishLoadMore();


        if (response != null) {
            if (response.isSuccess()) {
                if (response.getData() != null && response.getData().size() > 0) {
                    if (pageNum == 1) {
                        feedItems.clear();
                    }

                    // Strips null entries before filtering, so isValidFeed and the adapter never
                    // see them.
                    response.getData().removeAll(Collections.singleton(null));

                    // fromIterable without a scheduler emits synchronously, so feedItems is filled
                    // before setItems runs below. With a first page of 20 items of which 3 fail
                    // isValidFeed, 17 are added and pageNum becomes 2.
                    disposables.add(Observable.fromIterable(response.getData())
                            .filter(this::isValidFeed)
                            .subscribe(feedItems::add, Throwable::printStackTrace));


                    if (adapter != null) {
                        adapter.setItems(feedItems);
                    }
                    // A non-empty page is taken to mean more may follow, so the no-more-data flag
                    // is reset, for example after a refresh that follows an earlier end of list.
                    refreshLayout.finishLoadMore(100, true, false);
                    refreshLayout.setNoMoreData(false);
                    pageNum++;
                } else {
                    // An empty page ends paging; on page 1 the list is also cleared and the empty
                    // state is shown, so a refresh that returns nothing does not leave stale
                    // items.
                    if (pageNum == 1) {
                        feedItems.clear();
                        if (adapter != null) {
                            adapter.setItems(feedItems);
                        }
                        if (loadingBar != null) {
                            loadingBar.handleLoadResultDefault(0, true);
                        }

                    }
                    refreshLayout.finishLoadMore(100, true, true);
                    refreshLayout.setNoMoreData(true);
                }
            } else {
                ToastUtils.showBottomCustomToast(response.getError());
            }
        }
    }

    /**
     * Load failure path: stops the spinners and, on page 1, shows a reload button only when
     * nothing is displayed, so items already on screen stay visible. pageNum is left unchanged, so
     * the next attempt requests the same page.
     */
    private void onLoadError(Throwable throwable) throws Throwable {
        throwable.printStackTrace();

        if (loadingBar != null)
            loadingBar.hide();

        if (pageNum == 1)
            refreshLayout.finishRefresh();
        else 
            refreshLayout.finishLoadMore();

        if (pageNum == 1) {
            refreshLayout.finishRefresh(false);
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.finishLoadMore(false);
            if (getContext() != null && loadingBar != null && feedItems.size() == 0) {
                loadingBar.showErrorWithButton(R.drawable.icon_no_data_default, "", getContext().getString(R.string.tips_click_to_reload));
            }
        } else {
            refreshLayout.finishLoadMore(false);
        }

        if (getContext() != null) {
            ToastUtils.showBottomCustomToast("加载失败");
        }
    }


    /**
     * Adds 10dip above every item and another 10dip below the last item only, so the list has even
     * gaps and bottom padding.
     */
    class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;

            // Fragment.getResources() throws when the fragment has no context, so a detached
            // fragment gets zero offsets.
            if (getContext() == null) return;

            outRect.top = getResources().getDimensionPixelSize(R.dimen.dip10);

            if (parent.getAdapter() != null && position == parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = getResources().getDimensionPixelSize(R.dimen.dip10);
            }
        }
    }

    /**
     * Pull-to-refresh restarts at page 1 and disables load-more until onDataLoaded re-enables it,
     * so a load-more request cannot run alongside the refresh.
     */
    private void onRefresh(RefreshLayout event) {
        pageNum = 1;
        refreshLayout.setEnableLoadMore(false);
        loadData6();
    }

    /**
     * Loads the page named by pageNum; the cursor comes from the last item already in feedItems.
     */
    private void onLoadMore(RefreshLayout event) {
        loadData6();
    }

    /**
     * The argument keys here must match the ones onCreate reads; is_search is absent, so onCreate
     * falls back to false.
     */
    public static UserEventsFragment newInstance(String userId, String userName, int pageType) {
        UserEventsFragment fragment = new UserEventsFragment();

        Bundle args = new Bundle();
        args.putString("user_id", userId);
        args.putString("user_name", userName);
        args.putInt("page_type", pageType);

        fragment.setArguments(args);

        return fragment;

    }

    /**
     * Same arguments as newInstance plus the is_search flag, which switches loading to the keyword
     * search endpoint and disables load-more until a keyword is set.
     */
    public static UserEventsFragment newSearchInstance(String userId, String userName, int pageType, boolean isSearch) {
        UserEventsFragment fragment = new UserEventsFragment();

        Bundle args = new Bundle();
        args.putString("user_id", userId);
        args.putString("user_name", userName);
        args.putInt("page_type", pageType);
        args.putBoolean("is_search", isSearch);

        fragment.setArguments(args);

        return fragment;

    }

    /**
     * Only pageType 1 syncs like and favorite changes; other types ignore those bus events.
     */
    private void subscribeEvents() {
        if (pageType != 1)
            return;

        disposables.add(EventBus.getInstance()
                .toObservable()
                .observeOn(MainSchedulers.mainThread())
                .subscribe(this::handleEvent, Throwable::printStackTrace));

    }

    /**
     * Login is required; without a session it opens LoginActivity and changes nothing. The target
     * state is the inverse of the current one, sent as addLike or deleteLike, and local state
     * changes only after the server call succeeds.
     */
    private void toggleLike(PribeNex show) {
        if (UserSessionHelper.isLoggedIn()) {
            if (show != null) {
                showDialog();

                boolean isLike = !show.getIsLike();

                (isLike ? dataManager.addLike(show.getId())
                        : dataManager.deleteLike(show.getId()))
                        .observe(this, new RequestCallbackWrapperForJava<>(null,
                        null,
                        new RequestCallback<Object>() {
                            @Override
                            public void onSuccess(Object data) {
                                dismissDialog();
                                updateLikeState(show, isLike);
                                // Posting with this fragment's hashCode lets handleEvent here skip
                                // the echo, while other listeners apply the change.
                                EventBus.getInstance().post(new LikeEvent(UserEventsFragment.this.hashCode(), show.getId(), isLike, show.getLikeNum()));
                            }

                            @Override
                            public boolean onFailed(int code, @NonNull String message) {
                                dismissDialog();
                                ToastUtils.showBottomCustomToast(isLike ? "点赞失败" : "取消点赞失败");
                                return true;
                            }
                        }));

            }
        } else {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }

    /**
     * Builds the share payload from the item and opens the share menu anchored at the tapped view.
     * Posts use their first image and are tagged as a post with type "ugcpic"; anything else is
     * tagged as a guide with type "article", and Article instances use their own image.
     */
    private void shareShow(PribeNex show, View view) {
        if (show != null && getActivity() != null) {

            if (show.getCanShare()) {
                ShareInfo item = new ShareInfo();

                // Sets a fresh timestamped value in global app state before each share.
                App.wechatSharedGlobalState = "WX" + System.currentTimeMillis();

                String author = show.getAuthor() != null ? show.getAuthor().getName() : "";

                if (show.isPost()) {

                    if (show.getImages() != null
                            && show.getImages().size() > 0
                            && show.getImages().get(0) != null) {
                        item.setImgUrl(show.getImages().get(0).getUrl());
                    }

                } else if (show instanceof Article) {

                    Article article = (Article) show;
                    if (article.image != null
                            && !TextUtils.isEmpty(article.image.getUrl())) {
                        item.setImgUrl(article.image.getUrl());
                    }
                }

                item.setTitle(show.title);

                item.setTabTitle(show.getDescription());
                item.setUsername(author);
                item.setWapUrl(show.getUrl());

                ShareInfo.SharePlatform sp = new ShareInfo.SharePlatform();
                sp.setType(show.contentType);

                ShareInfo.UtmParams params = new ShareInfo.UtmParams();

                if (show.isPost()) {
                    sp.setPostId(show.getId());
                    params.type = "ugcpic";
                } else {
                    sp.setGuideId(show.getId());
                    params.type = "article";
                }

                params.typeId = show.getId();
                item.setUtmParams(params);

                if (show.share != null && show.share.getMiniProgramInfo() != null) {
                    item.setMiniProgramInfo(show.share.getMiniProgramInfo());
                }

                item.setSharePlatform(sp);

                ShareMenuPopup popup = new ShareMenuPopup(getContext(), show);

                ShareClickHandler handler = new ShareClickHandler(item, getActivity(),
                        popup,
                        getActivity(),
                        UserEventsFragment::handleShareChannel,
                        resultLauncher);

                handler.setShareView(view);

                popup.setOnItemListener(handler);

                popup.showMenu(view);

            } else {
                ToastUtils.showBottomCustomToast("这条帖子暂不支持分享");
            }
        }

    }

    /**
     * Requests one page of 20 items. The cursor is 0 on page 1 or when the list is empty;
     * otherwise it is the last item's page time, so each request continues where the list ends.
     * Returns at once without a context, leaving pageNum and the spinners as they are.
     */
    private void loadData6() {

        if (getContext() == null) return;

        long lastPageTime = 0;

        if (pageNum != 1 && feedItems.size() > 0) {
            lastPageTime = feedItems.get(feedItems.size() - 1).getPageLastTime();
        }

        Observable<ContentListResponse> observable;
        if (isSearch) {
            // In search mode the keyword comes from setSearchKeyword and may still be unset when
            // this runs.
            observable = UserApi.getInstance().searchUserContents(userId, pageType, lastPageTime, 20, searchKeyword);
        } else {
            observable = UserApi.getInstance().getUserRecentItems(userId, pageType, lastPageTime, 20);
        }

        Disposable disposable = observable
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(this::onDataLoaded, this::onLoadError);

        disposables.add(disposable);
    }

    /**
     * Resets to page 1; when the layout exists, autoRefresh goes through the refresh listener
     * onRefresh, which shows the header animation and disables load-more, and without it the load
     * starts directly.
     */
    private void refresh() {
        pageNum = 1;
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        } else {
            loadData6();
        }
    }


    /**
     * Reports at most one screen view per call, and only for type 8 while the fragment is both
     * flagged resumed and actually resumed. It is called from onResume and setUserVisibleHint, so
     * both paths pass through the same guard.
     */
    private void reportPageView() {
        if (pageType != 8 || !resumed || !isResumed()) {
            return;
        }
        AnalyticsEvent event = new AnalyticsEvent();
        event.category = "user";
        event.site = "dm";
        AnalyticsTracker.instance.trackScreenWithDimensions("dm-user-profile-favorites", event);
    }

    // update guide favorite status
    private void updateFavoriteState(PribeNex pribeNex,
                                     boolean valueFavorite) {
        // Updates only the first guide feed whose first event's guide id matches; the count goes
        // up by one when favorited and down by one when not, never below 0, and only that row is
        // redrawn.
        for (int i = 0; i < feedItems.size(); i++) {
            ActivityFeed feed = feedItems.get(i);
            if (feed == null || !TextUtils.equals(feed.getDataType(), "guide")
                    || feed.getFeedObj() == null
                    || feed.getFeedObj().size() <= 0|| feed.getFeedObj().get(0) == null
                    || feed.getFeedObj().get(0).getGuide() == null
                    || !TextUtils.equals(feed.getFeedObj().get(0).getGuide().getId(), pribeNex.getId())) {
                continue;
            }
            feed.getFeedObj().get(0).getGuide().setIsFavorite(valueFavorite);
            int num = feed.getFeedObj().get(0).getGuide().getFavoriteNum();
            if (valueFavorite) {
                num++;
            } else if (num >= 1) {
                num--;
            }
            feed.getFeedObj().get(0).getGuide().setFavoriteNum(num);
            if (adapter != null) {
                adapter.notifyItemChanged(i);
            }
            break;
        }
    }

    // update post like state
    private void updateLikeState(PribeNex pribeNex, boolean isLike) {
        // Same pattern for posts: the first matching post feed gets the new like flag and its
        // count adjusted by one, with a count of 0 left at 0 when unliking, for example 0 stays 0
        // while 5 becomes 4.
        for (int i = 0; i < feedItems.size(); i++) {
            ActivityFeed feed = feedItems.get(i);
            if (feed == null || !TextUtils.equals(feed.getDataType(), "post")
                    || feed.getFeedObj() == null
                    || feed.getFeedObj().size() <= 0
                    || feed.getFeedObj().get(0) == null
                    || feed.getFeedObj().get(0).getPost() == null
                    || !TextUtils.equals(feed.getFeedObj().get(0).getPost().getId(), pribeNex.getId())) {
                continue;
            }

            feed.getFeedObj().get(0).getPost().setIsLike(isLike);
            int num = feed.getFeedObj().get(0).getPost().getLikeNum();
            if (isLike) {
                num++;
            } else if (num >= 1) {
                num--;
            }
            feed.getFeedObj().get(0).getPost().setLikeNum(num);
            if (adapter != null) {
                adapter.notifyItemChanged(i);
            }
            break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments overwrite the field defaults; a missing user_id or user_name key gives null,
        // and a missing page_type gives 0.
        Bundle args = getArguments();

        if (args != null) {
            userId = args.getString("user_id");
            userName = args.getString("user_name");
            pageType = args.getInt("page_type");
            isSearch = args.getBoolean("is_search", false);
        }
        dataManager = new PribeNexDataManager();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_user_events, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // clear() rather than dispose() keeps the container usable, because the same fragment
        // instance can create a new view and add subscriptions again.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        reportPageView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The isSearch branch below dereferences refreshLayout, which is assigned only in
        // initData, so this initialization has to come first.
        initAndStartTask(0);

        // Search mode shows nothing until a keyword arrives; otherwise the first load runs only
        // when the list is empty, so a recreated view keeps the items it already has.
        if (isSearch) {
            refreshLayout.setEnableAutoLoadMore(false);
            refreshLayout.setEnableLoadMore(false);
        } else if (feedItems.size() == 0) {
            refresh();
        }


        // Content change events are followed only when this is the signed-in user's own profile on
        // type 1 or 8, where their own edits change the list.
        if ((pageType == 8 || pageType == 1) && TextUtils.equals(userId, UserSessionHelper.getCachedId())) {
            Disposable disposable = EventBus.getInstance()
                    .toObservable()
                    .observeOn(MainSchedulers.mainThread())
                    .subscribe(this::onRefreshEvent, Throwable::printStackTrace);
            disposables.add(disposable);
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        reportPageView();
    }

    /**
     * Ignores a repeated keyword, null included. An empty keyword stops the spinners, disables
     * load-more and empties the list without a request; a new non-empty keyword reloads from page
     * 1. refreshLayout must already be set up by initData.
     */
    public void setSearchKeyword(String searchKeyword) {
        if (TextUtils.equals(this.searchKeyword, searchKeyword)) {
            return;
        }
        this.searchKeyword = searchKeyword;

        if (TextUtils.isEmpty(searchKeyword)) {

            if (loadingBar != null)
                loadingBar.hide();

            if (pageNum == 1)
                refreshLayout.finishRefresh();
            else 
                refreshLayout.finishLoadMore();

            refreshLayout.setEnableAutoLoadMore(false);
            refreshLayout.setEnableLoadMore(false);
            feedItems.clear();

            if (adapter != null) {
                adapter.setItems(feedItems);
            }

        } else {
            refreshLayout.setEnableAutoLoadMore(true);
            this.refresh();
        }

    }

    /**
     * Removes at most the first post feed whose first event has the given id, and animates just
     * that removal instead of resetting the list. An empty id returns false without searching.
     */
    public boolean removePost(String postId) {
        boolean found = false;

        if (!TextUtils.isEmpty(postId)) {
            for (int i = 0; i < feedItems.size(); i++) {
                ActivityFeed feed = feedItems.get(i);
                if (feed != null && TextUtils.equals(feed.getDataType(), "post")
                        && feed.getFeedObj() != null
                        && feed.getFeedObj().size() > 0
                        && feed.getFeedObj().get(0) != null
                        && feed.getFeedObj().get(0).getPost() != null
                        && TextUtils.equals(feed.getFeedObj().get(0).getPost()
                        .getId(), postId)) {
                    found = true;
                    feedItems.remove(i);
                    if (adapter != null) {
                        adapter.notifyItemRemoved(i);
                        // The adapter receives the list from the removed position onward so rows
                        // after it stay aligned with feedItems.
                        adapter.updateItemsFrom(feedItems, i);
                    }

                    break;
                }
            }
        }

        // The empty state is shown only when this removal emptied the list.
        if (found && feedItems.size() == 0 && loadingBar != null) {
            loadingBar.handleLoadResultDefault(0, true);
        }

        return found;
    }

    /**
     * Finds the loading bar and configures it for this pageType: types 2 to 8 get their own empty
     * text, some with their own image, and type 1 or any other value gets the default text.
     * Returns early when there is no context or the bar is missing, leaving the retry button
     * unwired.
     */
    @Override
    protected void onAfterInit() {

        loadingBar = rootView.findViewById(R.id.custom_loading_bar);

        if (getContext() == null || loadingBar == null) {
            return;
        }

        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default);

        if (pageType == 2) {
            loadingBar.setEmptyTextViewText("暂无推荐菜");
        } else if (pageType == 3) {
            loadingBar.setEmptyTextViewText("暂无评论");
        } else if (pageType == 4) {
            loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_user_profile);
            loadingBar.setEmptyTextViewText("暂无晒货");
        } else if (pageType == 5) {
            loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_article);
            loadingBar.setEmptyTextViewText("暂无文章");
        } else if (pageType == 6) {
            loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_disclosure);
            loadingBar.setEmptyTextViewText("暂无爆料");
        } else if (pageType == 7) {
            loadingBar.setEmptyTextViewText("暂无众测");
        } else if (pageType == 8) {
            loadingBar.setEmptyTextViewText("暂无收藏");
        } else {
            loadingBar.setEmptyTextViewText("暂无动态");
        }
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setEmptyAlignParentTop(80);

        loadingBar.setRetryButtonListener(this::retryLoad);
    }

    /**
     * Sets up the refresh layout, footer and list, then creates the adapter with user and mode and
     * connects its callbacks. Share taps on articles and on items both go to shareShow, and item
     * clicks toggle the like. It also registers the refresh and load-more listeners and subscribes
     * to like and favorite events for type 1.
     */
    @Override
    protected void initData() {
        refreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
        if (getContext() != null)
            refreshLayout.setBackgroundColor(getContext().getResources().getColor(R.color.dm_bg));

        JClassicsFooter footer = rootView.findViewById(R.id.smart_footer);
        if (getContext() != null)
            footer.setFooterBackgroundColor(getContext().getResources().getColor(R.color.dm_bg));

        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.dm_bg));

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new UserEventsAdapter(getContext(), userId, userName, new PribeNexClickListener() {
            @Override
            public void onShoppingGuideAction(Article pribeNex, View view) {
                shareShow(pribeNex, view);
            }

            @Override
            public void onPribeNexClick(PribeNex pribeNex) {
                toggleLike(pribeNex);
            }

            @Override
            public void onPribeNexViewClick(PribeNex pribeNex, View view) {
                shareShow(pribeNex, view);
            }
        });
        adapter.setMode(pageType);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ItemSpacingDecoration());

        // The adapter receives the same feedItems list that later loads and removals mutate before
        // notifying it.
        adapter.setItems(feedItems);

        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);

        subscribeEvents();
    }
}
