/*
 * Shows a vertically scrolling, pull-to-refresh list of user profiles that UserApi.getTaskList
 * returns 20 at a time. A refresh sets pageIndex back to 1, and load-more reuses the current
 * pageIndex. loadData3 cancels any request still in flight before it sends the next, and
 * onListLoaded clears the shared userList only for a successful first page. A subscription to the
 * event bus, created for each view, updates the follow flags of listed users in place. The root
 * view is cached across onCreateView calls, and a request that onDestroyView cut off is sent again
 * when the view is created anew.
 */
package com.draleren.expressnews.kol.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserInfoListResult;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.widget.BusinessFilter;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.kol.adapter.KolTopListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.toast.ToastUtils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.rxjava3.disposables.Disposable;

import bus.EventBus;

import app.user.UserApi;

import java.util.ArrayList;
import java.util.Collection;

import app.auth.UserBasicInfo;
import app.auth.UserProfile;

import mainthread.MainSchedulers;

import app.util2.RecyclerUtils;

import follow.FollowEvent;

import app.router.DeepLinkRouter;

import schedulers.IoSchedulers;

public class KolTopListFragment extends BaseRecycleViewFragment {
    private View rootView;
    protected Context context;
    private KolTopListAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private Disposable requestDisposable;
    private Disposable eventDisposable;
    /**
     * Set by onDestroyView when it disposes a request that had not finished, and cleared by the
     * next onCreateView once it re-sends the load.
     */
    private boolean requestPending;

    /**
     * The adapter holds this same list, so it is changed in place and then followed by
     * notifyDataSetChanged rather than being replaced.
     */
    private final ArrayList<UserProfile> userList = new ArrayList<>();

    /**
     * Every profile whose id matches is updated, including duplicates. The adapter is redrawn only
     * if at least one follow flag actually changed, and bus events of other types are ignored.
     */
    private void onFollowEvent(Object event) throws Throwable {
        if (event instanceof FollowEvent) {
            FollowEvent followEvent = (FollowEvent) event;
            boolean needRefresh = false;
            for (UserProfile userProfile : userList) {
                if (userProfile == null) {
                    continue;
                }
                if (TextUtils.equals(followEvent.getUserId(), userProfile.getId()) &&
                        userProfile.getIsFollowed() != followEvent.isFollowed()) {
                    userProfile.setIsFollowed(followEvent.isFollowed());
                    needRefresh = true;
                }
            }
            if (adapter != null && needRefresh) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onAfterInit() {
        // Casts the context stored by onAttach, so onAttach must have run and the context must be
        // an Activity.
        dataHandler = new BusinessFilter((Activity) context, rootView);
        dataHandler.setListener(this);
    }

    @Override
    protected void initData() {
        refreshLayout = rootView.findViewById(R.id.smart_refresh_layout);

        refreshLayout.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
        refreshLayout.setOnLoadMoreListener(refreshLayout -> onLoadMore(refreshLayout));

        recyclerView = rootView.findViewById(R.id.recycler_view);
        RecyclerUtils.removeAllItemDecorations(recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Passes userList itself, which is the list that onListLoaded and onFollowEvent later
        // change.
        adapter = new KolTopListAdapter(context, userList);
        adapter.setTrackerListener(KolTopListFragment::trackUsernameClick);
        adapter.setFollowTrackerListener(KolTopListFragment::trackFollowClick);
        adapter.setItemClickListener((position, user) -> onItemClick4(position, user));
        recyclerView.setAdapter(adapter);
        // Triggers the refresh listener and so onRefresh, which loads page 1.
        refreshLayout.autoRefresh();
    }

    /**
     * The position is not used, so every row sends the same label.
     */
    private static void trackUsernameClick(int position) {
        AnalyticsTracker.instance.trackActionWithLabel("dm-ugc-click",
                "click-dm-ugc-userchart-username",
                AnalyticsKeyBuilder.pageKeyFor("ugc-userchart"));
    }

    private static void trackFollowClick(int position) {
        AnalyticsTracker.instance.trackActionWithLabel("dm-ugc-click",
                "click-dm-ugc-userchart-follow", AnalyticsKeyBuilder
                        .pageKeyFor("ugc-userchart"));
    }

    /**
     * Opens a profile only when the clicked item is a UserBasicInfo, and ignores any other type.
     */
    private void onItemClick4(int position, Object user) {
        if (user instanceof UserBasicInfo) {
            UserBasicInfo basicInfo = (UserBasicInfo) user;
            DeepLinkRouter.openUserProfileById(context, basicInfo.getId());
        }
    }

    private void loadData3() {
        // Cancels the previous request so that only the latest response touches the list, for
        // example when a pull-to-refresh starts during a load-more.
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
        if (getContext() == null) {
            return;
        }
        // The call runs on the io scheduler and the result is delivered on the main thread,
        // because the handlers change views and the adapter's list.
        requestDisposable = UserApi.getInstance().getTaskList(pageIndex, 20)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.main())
                .subscribe(this::onListLoaded, this::onLoadError);
    }

    private void onListLoaded(UserInfoListResult response) throws Throwable {
        dataHandler.hideLoading();
        // Load-more is switched back on for every response that arrives.
        refreshLayout.setEnableLoadMore(true);
        if (response.isSuccess()) {
            if (pageIndex == 1) {
                userList.clear();
            }
            ArrayList<UserProfile> userBasicInfoAndTagList = (ArrayList) response.getData();
            // An empty or missing page means the end of the list. If page 3 returns 0 items,
            // noMore becomes true and pageIndex stays at 3.
            boolean hasMore = userBasicInfoAndTagList != null && userBasicInfoAndTagList.size() > 0;
            // Whether this counts as a refresh comes from pageIndex == 1, not from the gesture
            // that started the load.
            finishRefresh(
                    pageIndex == 1, true, !hasMore);
            appendData(response);
            // Advancing only after a non-empty page means a later load-more asks for the same page
            // again.
            if (hasMore) {
                pageIndex++;
            }
        } else {
            // On failure the list and pageIndex are left as they were, so the next attempt repeats
            // the same page.
            ToastUtils.showBottomCustomToast(response.getError());
            finishRefresh(pageIndex == 1, false, false);
        }
    }

    private void onLoadError(Throwable throwable) throws Throwable {
        throwable.printStackTrace();
        dataHandler.hideLoading();
        finishRefresh(pageIndex == 1, false, false);
    }

    /**
     * A refresh changes the no-more flag only when it succeeds, while a load-more passes both
     * flags to finishLoadMore. Either way the indicator closes after a 100 ms delay.
     */
    private void finishRefresh(boolean isRefresh, boolean success, boolean noMore) {
        if (isRefresh) {
            refreshLayout.finishRefresh(100);
            if (success) {
                refreshLayout.setNoMoreData(noMore);
            }
        } else {
            refreshLayout.finishLoadMore(100, success, noMore);
        }
    }

    /**
     * When the data is null, nothing is added and the adapter is still told to redraw.
     */
    public void appendData(UserInfoListResult response) {
        if (response.getData() != null) {
            userList.addAll((Collection) response.getData());
        }
        adapter.notifyDataSetChanged();
    }

    private void onRefresh(RefreshLayout refreshEvent) {
        // Resetting this before loading makes onListLoaded clear the old rows once the new first
        // page arrives.
        pageIndex = 1;
        loadData3();
    }

    private void onLoadMore(RefreshLayout refreshEvent) {
        loadData3();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and initAndStartTask runs only once; a reused view only re-sends a
        // load that was cut off.
        if (null == rootView) {
            rootView = LayoutInflater.from(context).inflate(R.layout.smart_refresh_layout, container, false);
            initAndStartTask(0);
        } else if (requestPending) {
            // A request cut off when the old view was destroyed is sent again for the reused view.
            requestPending = false;
            loadData3();
        }
        // A new bus subscription is made for each view and is disposed in onDestroyView.
        eventDisposable = EventBus.getInstance().toObservable()
                .observeOn(MainSchedulers.main())
                .subscribe(this::onFollowEvent, Throwable::printStackTrace);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (eventDisposable != null) {
            eventDisposable.dispose();
            eventDisposable = null;
        }
        if (null != requestDisposable) {
            // Records whether the request was still running at the moment it is cancelled.
            requestPending = !requestDisposable.isDisposed();
            requestDisposable.dispose();
            requestDisposable = null;
        }
        super.onDestroyView();
    }

    public static KolTopListFragment newInstance() {
        return new KolTopListFragment();
    }
}
