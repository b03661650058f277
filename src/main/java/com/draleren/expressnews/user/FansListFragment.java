/*
 * Shows a paged, pull-to-refresh list of user profiles for one user id, in one of three modes
 * taken from the arguments: type 0, 1 or 3 (blacklist). newInstance packs user_id and type into
 * the arguments and onCreate reads them back. onViewCreated then wires the SmartRefreshLayout and
 * a FansListAdapter over the shared items list, and starts with autoRefresh. Both refresh and
 * load-more go through requestList, which picks a UserApi call by type, runs it on an RxJava io
 * thread and delivers the result to onListLoaded or showLoadError on the main thread. pageIndex,
 * items and loadedIds are shared across these steps, and requestTasks is cleared when the view is
 * destroyed.
 */
package com.draleren.expressnews.user;

import android.graphics.Color;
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

import app.auth.UserProfile;
import app.user.UserApi;
import app.callback.RefreshListener;
import app.toast.ToastUtils;

import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.draleren.expressnews.dataengine.user.model.AuthorListResponse;
import com.draleren.expressnews.search.adapter.FansListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Fans list 关注/粉丝/黑名单
 */

public class FansListFragment extends BaseSimpleFragment {

    private View rootView;

    /**
     * Only 0, 1 and 3 lead to a request in requestList; any other value loads nothing. It stays 0
     * when the argument is missing.
     */
    private int type;//0 关注  1 被关注  3 黑名单
    private String userId;

    private RecyclerView recyclerView;

    private FansListAdapter adapter;
    /**
     * The 1-based page to request next, at 20 profiles per page. It is reset to 1 on refresh and
     * advanced only after a successful response.
     */
    private int pageIndex = 1;
    /**
     * The same list instance is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private final ArrayList<UserProfile> items    = new ArrayList<>();
    /**
     * Ids already shown since the last first page arrived, used to drop profiles that show up
     * again on a later page.
     */
    private final HashSet<String>        loadedIds = new HashSet<>();

    /**
     * Holds the subscriptions of pending requests. It is cleared in onDestroyView so that their
     * callbacks no longer reach views that are gone.
     */
    private CompositeDisposable requestTasks = new CompositeDisposable();
    private DataReadyListener listener;
    private SmartRefreshLayout refreshLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ptr_to_refresh_recycler5, container, false);
        return rootView;
    }

    @Override
    protected void onAfterInit() {
        loadingBar = rootView.findViewById(R.id.custom_loading_bar);
        if (loadingBar != null) {
            // The empty-state text depends on whether userId equals the cached id of the logged-in
            // user; an empty userId counts as another user's list.
            if (type == 1) {//粉丝
                loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_fans_list);
                boolean self = UserSessionHelper.isLoggedIn() && !TextUtils.isEmpty(userId) && TextUtils.equals(userId, UserSessionHelper.getCachedId());
                loadingBar.setEmptyTextViewText(self ? R.string.no_data_tip_fans_list : R.string.no_data_tip_other_fans_list);
            } else if (type == 0) {//关注
                loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default);
                boolean self = UserSessionHelper.isLoggedIn() && !TextUtils.isEmpty(userId) && TextUtils.equals(userId, UserSessionHelper.getCachedId());
                loadingBar.setEmptyTextViewText(self ? R.string.no_data_tip_followers_list : R.string.no_data_tip_other_followers_list);
            } else if (type == 3) {//黑名单
                loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default);
                loadingBar.setEmptyTextViewText(R.string.no_data_tip_black_list);
            }
            loadingBar.setEmptyButtonVisibility(View.GONE);
            // Retry shows the loading state and waits 1500 ms before calling loadFirstPage.
            loadingBar.setRetryButtonListener(new RefreshListener() {
                @Override
                public void onRefresh() {
                    loadingBar.showLoading();
                    loadingBar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadFirstPage();
                        }
                    }, 1500);
                }
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getString("user_id");
            type = bundle.getInt("type", 0);
        }

    }

    @Override
    public void onDestroyView() {
        requestTasks.clear();
        super.onDestroyView();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout e) {
                // A refresh restarts from page 1, clears the no-more-data state and keeps
                // load-more off until a successful response switches it back on in onListLoaded.
                pageIndex = 1;
                refreshLayout.setNoMoreData(false);
                refreshLayout.setEnableLoadMore(false);
                requestList();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout e) {
                requestList();
            }
        });

        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new FansListAdapter(getActivity(), null);
        adapter.setData(items);
        // Follow controls are hidden only in the blacklist mode (type 3).
        adapter.setShowFollow(type != 3);
        recyclerView.setAdapter(adapter);
        // onAfterInit runs here because it reads loadingBar from rootView, which exists only after
        // inflation.
        onAfterInit();
        // autoRefresh triggers the onRefresh listener above, and that listener makes the first
        // request.
        refreshLayout.autoRefresh();
    }

    public static FansListFragment newInstance(String userId, int type) {
        FansListFragment fragment = new FansListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        bundle.putInt("type", type);//0 关注  1 被关注
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Receives ret.getTotal() from onListLoaded each time a first page succeeds.
     */
    interface DataReadyListener {
        void onTotalCount(int total);
    }

    private void showLoadError() {
        // pageIndex still points at the page that failed, because it only advances on success, so
        // a later retry asks for the same page. For page 1 the refresh is finished as failed and
        // load-more is switched off; otherwise only the load-more is finished as failed.
        if (pageIndex == 1) {
            refreshLayout.finishRefresh(false);
            if (getContext() != null) {
                refreshLayout.setEnableAutoLoadMore(false);
                refreshLayout.setEnableLoadMore(false);
            }
        } else {
            refreshLayout.finishLoadMore(false);
        }
        ToastUtils.show("加载失败");
    }

    private void onListLoaded(AuthorListResponse ret) {
        // The indicator matching pageIndex is finished before ret is checked, so a null response
        // still stops the spinner.
        loadingBar.hide();
        if (pageIndex == 1) {
            // loadedIds is reset for page 1 even when the response is null or unsuccessful.
            loadedIds.clear();
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }

        if (ret != null) {
            if (ret.isSuccess()) {
                refreshLayout.setEnableAutoLoadMore(true);
                refreshLayout.setEnableLoadMore(true);
                if (pageIndex == 1) {
                    // items is cleared only when a successful first page arrives, so a failed
                    // refresh keeps the old rows on screen.
                    items.clear();
                    if (listener != null) {
                        listener.onTotalCount(ret.getTotal());
                    }
                }

                ArrayList<UserProfile> list = (ArrayList) ret.getData();
                boolean hasSomeData = false;
                // For type 3, whether more pages exist comes from the server's isHasMore flag. For
                // the other types, any non-empty page counts as a possible continuation, so the
                // list ends only after an empty page. Example: 45 profiles at 20 per page give
                // pages of 20, 20 and 5, and only the fourth, empty request sets no-more-data.
                if (type == 3) {//黑名单
                    if (ret.isHasMore()) hasSomeData = true;
                } else {
                    if (list != null && !list.isEmpty()) hasSomeData = true;
                }

                if (list != null) {
                    Iterator<UserProfile> iterator = list.iterator();
                    // Drops profiles whose id was already seen, whether on earlier pages or
                    // earlier in this same page, then appends the rest in order.
                    while(iterator.hasNext()) {
                        UserProfile vo = iterator.next();
                        if (!loadedIds.contains(vo.getId())) {
                            loadedIds.add(vo.getId());
                        } else {
                            iterator.remove();
                        }
                    }
                    items.addAll(list);
                }
                boolean finished = !hasSomeData;
                refreshLayout.setNoMoreData(finished);
                adapter.notifyDataSetChanged();
                // Advances after every successful response, even one that added nothing new.
                pageIndex++;
                if (items.isEmpty() && pageIndex == 1) {
                    refreshLayout.setEnableAutoLoadMore(false);
                    refreshLayout.setEnableLoadMore(false);
                }
                showLoadingStateNoText(items.size(), true);
            } else {
                if (getContext() != null) {
                    showLoadError();
                }
            }
        }
    }

    private void requestList() {
        // Nothing is requested once the fragment has no context, because the callbacks update its
        // views.
        if (getContext() == null) return;
        if (type == 0) {//关注
            try {
                // Each call asks for page pageIndex with 20 per page, subscribes on the io
                // scheduler and observes on the main thread, where onListLoaded touches the views.
                // For type 0, a userId that is not a number is caught and no request is sent.
                Disposable disposable = UserApi.getInstance().getCouponHistory(Integer.parseInt(userId), pageIndex, 20)
                        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(ret -> onListLoaded(ret), this::onFollowersError);
                requestTasks.add(disposable);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (type == 1) {//被关注
            Disposable disposable = UserApi.getInstance().getCouponList(Integer.parseInt(userId), pageIndex, 20)
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(ret -> onListLoaded(ret), this::onFansError);
            requestTasks.add(disposable);
        } else if (type == 3) {//黑名单
            // Type 3 passes userId as a string, without parsing it.
            Disposable disposable = UserApi.getInstance().getUserPosts(userId, pageIndex, 20)
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(ret -> onListLoaded(ret), this::onBlacklistError);
            requestTasks.add(disposable);
        }
    }

    /**
     * Restarts at page 1 without going through the refresh layout, so the page-1 branch in
     * onListLoaded replaces the list.
     */
    private void loadFirstPage() {
        doInBackground(0);
        pageIndex = 1;
        requestList();
    }

    /**
     * Each of the three error handlers only calls showLoadError; the throwable itself is not
     * inspected.
     */
    private void onFollowersError(Throwable e) throws Throwable {
        showLoadError();
    }

    private void onFansError(Throwable e) throws Throwable {
        showLoadError();
    }

    private void onBlacklistError(Throwable e) throws Throwable {
        showLoadError();
    }

    /**
     * The listener only hears about totals from first pages that load after it is set.
     */
    public void setOnDataReadyListener(DataReadyListener listener) {
        this.listener = listener;
    }
}
