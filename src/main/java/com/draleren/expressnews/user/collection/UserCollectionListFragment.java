/*
 * Shows one user's favorites as a paged pull-to-refresh list whose layout and adapter depend on
 * pageType: a two-column grid for types 3 and 6, a staggered grid for 4, and a linear list
 * otherwise. onCreate reads the arguments written by newInstance. onViewCreated builds the list
 * and starts the first refresh. Each refresh or load-more goes through loadPage, whose result
 * reaches handleLoadResult on the main scheduler. Loads, swipe deletes, bulk removals by key and
 * removal messages from the event bus all keep dataList and the adapter's rows in step. Hosts must
 * set the listeners before the view is created, and they read selections and the current date
 * section from here.
 */
package com.draleren.expressnews.user.collection;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.widget.SlideRecyclerView;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dataengine.user.model.CollectionKey;
import com.draleren.expressnews.dataengine.user.model.FeedContent;
import com.draleren.expressnews.dataengine.user.model.TargetListResponse;
import com.draleren.expressnews.shoppingguide.disclosure.DisclosureMainActivity;
import com.draleren.expressnews.user.collection.adapter.UserCollectionAdapter;
import com.draleren.expressnews.user.collection.adapter.UserCollectionBaseAdapter;
import com.draleren.expressnews.user.collection.adapter.UserCollectionDisclosureAdapter;
import com.draleren.expressnews.user.collection.adapter.UserCollectionPribeNexAdapter;
import com.draleren.expressnews.user.collection.adapter.UserCollectionSkuAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.constant.RefreshState;

import favorites.DualActionListener;

import app.response.MessageResult;

import app.toast.ToastUtils;

import app.user.UserApi;

import app.util2.ChannelUtils;
import app.util2.RecyclerUtils;

import app.router.DeepLinkRouter;

import app.glide.FeatureFlags;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.mb.library.ui.widget.LoadingDialog;

import display.DensityUtil;

import mainthread.MainSchedulers;

import io.reactivex.rxjava3.core.Observable;

import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;

import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

import event.CommentEvent;
import event.ScrollOffsetEvent;

import bus.EventBus;

import schedulers.IoSchedulers;

public class UserCollectionListFragment extends BaseSimpleFragment {

    private View rootView;
    private SmartRefreshLayout refreshLayout;
    private SlideRecyclerView recyclerView;
    /**
     * Built in onViewCreated only while null, so it outlives a rebuilt view along with its rows.
     * Its concrete class follows pageType, so the casts to UserCollectionAdapter further down hold
     * only on the linear-list branch.
     */
    private UserCollectionBaseAdapter adapter;

    // data type: 1 all, 2 deal, 3 product, 4 pribenex/guide, 6 disclosure, 7 local
    private int collectionType = 1;
    private boolean canSlide;
    /**
     * Echoed, together with collectionId, in the CommentEvent posted after a successful single
     * delete.
     */
    private int eventId;

    /**
     * Compared with the page keys "page_detail", "page_add_collection", "page_edit_collection" and
     * "page_list" to choose the request, the loading-bar padding, drag and drop and the
     * empty-state style.
     */
    private String fromPage;
    private String collectionId;
    private String userId;
    private String sort;
    private String searchKeyword;
    /**
     * Chooses layout manager and adapter: 3 and 6 give two-column grids, 4 a staggered grid, any
     * other value the linear list. onCreate sets it to 1 for the all-type page and to
     * collectionType otherwise, which is why setCollectionType is allowed only while this is 1.
     */
    private int pageType = 1;
    /**
     * Next page to request, starting at 1. handleLoadResult increments it after each successful
     * response and every refresh path resets it to 1; after two successful loads it is 3.
     */
    private int page = 1;

    /**
     * Rows held so far, in adapter order, so an adapter position also indexes this list in
     * deleteCollection. getDataList hands out this same list.
     */
    private final List<FeedContent> dataList = new ArrayList<>();
    /**
     * Holds at most the newest page load; loadPage clears it before adding the next one.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final CompositeDisposable deleteDisposables = new CompositeDisposable();

    // 长按监听器
    protected UserCollectionBaseAdapter.OnItemLongClickListener onDataLongClickListener;
    // Item选中状态变化监听
    protected UserCollectionBaseAdapter.OnItemActionListener onDataSelectStateChangeListener;

    /**
     * Given to each new adapter as its select mode. On "page_edit_collection" it also turns row
     * swipe on, and on "page_list" it flips one constructor flag of the linear adapter.
     */
    private boolean editMode = false;
    /**
     * When true, loadPage calls the search endpoints with searchKeyword and showEmptyState shows
     * the no-related-data message instead of the per-type text.
     */
    private boolean searchMode = false;

    /**
     * Created lazily by showRefreshingDialog; dismissLoadingDialog closes it when a load ends
     * either way.
     */
    private LoadingDialog refreshingDialog;

    /**
     * Set only on "page_edit_collection", together with dragDropManager; onDestroyView releases
     * and nulls both.
     */
    private RecyclerView.Adapter wrappedAdapter;
    private RecyclerViewDragDropManager dragDropManager;

    /**
     * Date label of the first visible row as last reported to sectionChangeListener. It is reset
     * to null whenever the empty or error state appears, so the next scroll reports the section
     * again.
     */
    private String currentSection;
    private DataLoadListener dataLoadListener;
    private SectionChangeListener sectionChangeListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.smart_refresh_slide_layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        loadingBar = rootView.findViewById(R.id.custom_loading_bar);
        // On "page_detail" the loading bar wraps its content and its error and empty views are
        // pushed down by pad80; every other page fills the parent with no padding.
        if (fromPage.equals("page_detail")) {
            loadingBar.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            loadingBar.getErrorLayout().setPadding(0, getResources().getDimensionPixelOffset(R.dimen.pad80), 0, 0);
            loadingBar.getEmptyLayout().setPadding(0, getResources().getDimensionPixelOffset(R.dimen.pad80), 0, 0);
        } else {
            loadingBar.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            loadingBar.getErrorLayout().setPadding(0, 0, 0, 0);
            loadingBar.getEmptyLayout().setPadding(0, 0, 0, 0);
        }
        recyclerView.setCanSlide(canSlide);

        int solidColor = getResources().getColor(R.color.dm_bg_light);
        refreshLayout.setBackgroundColor(solidColor);//整体背景

        View footView = rootView.findViewById(R.id.smart_footer);
        footView.setBackgroundColor(solidColor);

        // Both directions load through loadPage. onRefresh first resets page to 1, clears the
        // no-more-data flag and turns load-more off for the duration of the refresh;
        // handleLoadResult turns load-more back on once a response arrives.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout event) {
                page = 1;
                refreshLayout.setNoMoreData(false);
                refreshLayout.setEnableLoadMore(false);
                loadPage();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout event) {
                loadPage();
            }
        });

        if (pageType == 3) {
            recyclerView.setBackgroundColor(getResources().getColor(R.color.white));

            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new GridItemDecoration());
            // A rebuilt view reuses the existing adapter. A new adapter starts in the current
            // editMode and gets whatever long-click and select listeners are set at this moment,
            // so those setters must run before the view is created.
            if (adapter == null) {
                adapter = new UserCollectionSkuAdapter(getContext(), onDataLongClickListener, onDataSelectStateChangeListener);
                adapter.setSelectMode(editMode);
            }
        } else if (pageType == 4) {
            recyclerView.setBackgroundColor(getResources().getColor(R.color.dm_bg_light));

            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new StaggeredItemDecoration());
            if (adapter == null) {
                adapter = new UserCollectionPribeNexAdapter(getContext(), onDataLongClickListener, onDataSelectStateChangeListener);
                adapter.setSelectMode(editMode);
            }
        } else if (pageType == 6) {
            recyclerView.setBackgroundColor(getResources().getColor(R.color.dm_bg_light));

            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new GridItemDecoration());
            if (adapter == null) {
                adapter = new UserCollectionDisclosureAdapter(getContext(), onDataLongClickListener, onDataSelectStateChangeListener);
                adapter.setSelectMode(editMode);
            }
        } else {
            recyclerView.setBackgroundColor(getResources().getColor(R.color.dm_bg_light));

            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new LinearItemDecoration());
            if (adapter == null) {
                // Swipe is on only for pageType 1, and off for edit mode on the edit-collection
                // page. For example, pageType 1 with editMode true gives true for "page_list" but
                // false for "page_edit_collection"; the next lines then call setSwipeEnabled(true)
                // for that case.
                boolean enableSwipe = pageType == 1 && (!editMode || !"page_edit_collection".equals(fromPage));
                adapter = new UserCollectionAdapter(getContext(), enableSwipe, pageType, !(editMode && "page_list".equals(fromPage)), onDataLongClickListener, onDataSelectStateChangeListener);
                adapter.setSelectMode(editMode);
                // Row delete callbacks arrive here with the row position and the two key parts
                // that deleteCollection needs.
                adapter.setOnItemDelListener((position, contentId, targetId) -> deleteCollection(position, contentId, targetId));
                if (editMode && "page_edit_collection".equals(fromPage)) {
                    ((UserCollectionAdapter) adapter).setSwipeEnabled(true);
                }
            }

            // On the edit-collection page, drag starts on move rather than on long press. The
            // RecyclerView gets the wrapping adapter instead of the plain one, and the check after
            // this branch skips setAdapter for this page so that the wrapper is not replaced.
            if ("page_edit_collection".equals(fromPage)) {
                dragDropManager = new RecyclerViewDragDropManager();

                dragDropManager.setInitiateOnMove(true);
                dragDropManager.setInitiateOnLongPress(false);

                wrappedAdapter = dragDropManager.createWrappedAdapter(adapter);

                final RecyclerView.ItemAnimator animator = new DraggableItemAnimator();

                recyclerView.setAdapter(wrappedAdapter);  // requires *wrapped* adapter
                recyclerView.setItemAnimator(animator);
                dragDropManager.attachRecyclerView(recyclerView);

                ((UserCollectionAdapter) adapter).setSwipeListener(new DualActionListener() {
                    // The two callbacks pair up: onPositive turns both load-more switches off and
                    // onNegative turns them back on, so whichever ran last decides whether paging
                    // can start.
                    @Override
                    public void onPositive() {
                        refreshLayout.setEnableAutoLoadMore(false);
                        refreshLayout.setEnableLoadMore(false);
                    }

                    @Override
                    public void onNegative() {
                        refreshLayout.setEnableAutoLoadMore(true);
                        refreshLayout.setEnableLoadMore(true);
                    }
                });
            }
            // Only the linear list tracks date sections. The cast to LinearLayoutManager holds
            // because this listener is added on the linear branch only.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (adapter != null && layoutManager != null) {
                        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                        // When the label of the first visible row differs from currentSection, the
                        // listener hears of it once and currentSection is updated.
                        // TextUtils.equals treats two nulls as equal, so repeated null labels are
                        // not reported.
                        String newSection = ((UserCollectionAdapter) adapter).getDateLabel(firstVisibleItem);
                        // While the top row is on screen, its offset is posted on the bus as
                        // recyclerView.getTop() minus the first child's top. With the list at top
                        // 0 and the first child at -30, the offset is 30.
                        if (firstVisibleItem == 0) {
                            View firstView = UserCollectionListFragment.this.recyclerView.getChildAt(0);

                            if (firstView != null) {
                                int firstTop = firstView.getTop();
                                int offset = UserCollectionListFragment.this.recyclerView.getTop() - firstTop;
                                EventBus.getInstance().post(new ScrollOffsetEvent(offset));
                            }
                        }
                        if (!TextUtils.equals(currentSection, newSection)) {
                            if (sectionChangeListener != null) {
                                sectionChangeListener.onSectionChanged(newSection);
                            }
                            currentSection = newSection;
                        }
                    }
                }

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                }
            });
        }
        // The edit-collection page already holds the wrapped adapter; setting the plain one here
        // would drop drag and drop.
        if (!"page_edit_collection".equals(fromPage)) {
            recyclerView.setAdapter(adapter);
        }

        // disable change animations
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        // On first creation page is 1, so an empty list starts a refresh. An empty list with page
        // past 1 can only follow a successful load, so a rebuilt view then shows the empty state
        // without loading again.
        if (dataList.size() == 0) {
            if (page == 1) {
                refreshLayout.autoRefresh();
            } else {
                showEmptyState();
            }
        }

        showLoadingDialog();
        // Made once and kept across view rebuilds until onDestroy. Every object posted on the bus
        // reaches onItemRemoveEvent, which ignores all but MessageResult.
        if (disposable == null || disposable.isDisposed()) {
            disposable = EventBus.getInstance().toObservable().observeOn(MainSchedulers.main()).subscribe(this::onItemRemoveEvent, Throwable::printStackTrace);
        }
    }

    private void onDeleteFailure(Throwable throwable) throws Throwable {
        showDeleteError();
    }

    /**
     * Keeps the row captured at delete time paired with the response, so handleDeleteResult
     * removes that row and not whatever now sits at the old position.
     */
    private void onDeleteResponse(FeedContent item, ApiResponse2 apiResponse) throws Throwable {
        handleDeleteResult(apiResponse, item);
    }

    private void onLoadFailure(Throwable throwable) throws Throwable {
        showLoadError();
    }

    /**
     * When the refresh layout is idle, autoRefresh runs the usual onRefresh path. Otherwise page 1
     * is loaded directly. The blocking dialog shows only in the three listed states, and
     * handleLoadResult or showLoadError dismisses it.
     */
    private void refreshData() {
        RefreshState state = refreshLayout.getState();
        if (state == RefreshState.None) {
            refreshLayout.autoRefresh();
        } else {
            page = 1;
            loadPage();
            if (state == RefreshState.Loading || state == RefreshState.LoadFinish || state == RefreshState.RefreshFinish) {
                showRefreshingDialog();
            }
        }
    }

    /**
     * Turns back on the auto load-more that showLoadError switched off, then reruns the refresh
     * path.
     */
    private void onRetryClick(View v) {
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.autoRefresh();
    }

    /**
     * Acts only for types 1, 2 and 6. The message text is used as an id and matched against each
     * row's deal id and disclosure id. Only the first match is removed, and the loop breaks at
     * once because continuing a for-each after remove would throw ConcurrentModificationException.
     * The adapter is reset from dataList even when nothing matched.
     */
    private void onItemRemoveEvent(Object o) throws Throwable {
        if (o instanceof MessageResult) {
            if (1 == collectionType || 2 == collectionType || 6 == collectionType) {
                if (adapter == null) return;
                String dealId = ((MessageResult) o).getMessage();
                for (FeedContent content : dataList) {
                    if (content != null && ((content.getDeal() != null && TextUtils.equals(content.getDeal().dealId, dealId)) || (content.getDisclosures() != null && TextUtils.equals(content.getDisclosures().getId(), dealId)))) {
                        dataList.remove(content);
                        break;
                    }
                }
                adapter.setItems(dataList);
                adapter.notifyDataSetChanged();
                if (dataList.size() == 0) {
                    showEmptyState();
                }
            }
        }
    }

    /**
     * Button in the empty state: opens the browsing screen for the current type and reports the
     * click with a per-type label. Types without their own branch, including 1 and 2, open the
     * deal home.
     */
    private void onEmptyMoreClick(View v) {
        String actionValue;
        if (collectionType == 3) {
            DeepLinkRouter.routeSchemeStringDefault(getContext(), "dealmoonaustralia://product/home");
            actionValue = "好货";
        } else if (collectionType == 4) {
            String uri;
            if (ChannelUtils.isDeChannel(getContext())) {
                uri = "dealmoonaustralia://guide/main";
                actionValue = "攻略";
            } else {
                uri = "dealmoonaustralia://pribenex/main";
                actionValue = "晒晒圈";
            }

            DeepLinkRouter.routeSchemeStringDefault(getContext(), uri);
        } else if (collectionType == 6) {
            startActivity(new Intent(getContext(), DisclosureMainActivity.class));
            actionValue = "爆料";
        } else if (collectionType == 7) {
            DeepLinkRouter.routeSchemeStringDefault(getContext(), "dealmoonaustralia://local/main");
            actionValue = "商家";
        } else {
            DeepLinkRouter.routeSchemeStringDefault(getContext(), "dealmoonaustralia://home/deal");
            actionValue = collectionType == 2 ? "折扣" : collectionType == Integer.MAX_VALUE ? "未过期折扣" : "全部";
        }

        AnalyticsEvent event = new AnalyticsEvent();
        event.site = "dm";
        event.category = "user";
        event.label = actionValue;
        AnalyticsTracker.INSTANCE.trackActionWithDimensions("dm-user-click", "click-dm-user-collection-more", AnalyticsKeyBuilder.pageKeyFor("usercollection"), event);
    }

    /**
     * Each argument is stored under the key that onCreate reads back. With isAllType set, pageType
     * becomes 1 whatever type is.
     */
    public static UserCollectionListFragment newInstance(String user_id, int type, boolean isAllType, boolean searchMode, String collectionId, String fromFragment, String sort, boolean canSlide, int eventId) {
        UserCollectionListFragment fragment = new UserCollectionListFragment();
        Bundle args = new Bundle();
        args.putString("user_id", user_id);
        args.putInt("type", type);
        args.putBoolean("all_type_page", isAllType);
        args.putBoolean("search_mode", searchMode);
        args.putString("collectionId", collectionId);
        args.putString("fromPage", fromFragment);
        args.putString("sort", sort);
        args.putBoolean("canSlide", canSlide);
        args.putInt("eventId", eventId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Deletion goes through saveFavoriteList with a single key for this collection. The item at the
     * position is captured now and removed from dataList once the call succeeds.
     */
    private void deleteCollection(final int position, final String dataTypeId, final String targetId) {
        // The blocking dialog shown here is closed by handleDeleteResult on success, or through
        // onDeleteFailure and showDeleteError on error.
        showDialog();
        List<CollectionKey> keys = new ArrayList<>();
        // targetId becomes the key's collection id and dataTypeId its data type, following the
        // callback's order (position, contentId, targetId).
        CollectionKey key = new CollectionKey();
        key.setCollectionId(targetId);
        key.setDataType(dataTypeId);
        keys.add(key);
        FeedContent item = dataList.get(position);
        Disposable disposable = UserApi.getInstance().saveFavoriteList(collectionId, keys).subscribeOn(IoSchedulers.io()).observeOn(MainSchedulers.main()).subscribe(apiResponse -> onDeleteResponse(item, apiResponse), throwable -> onDeleteFailure(throwable));
        // Delete calls are kept apart from the loads that loadPage clears, so a load that starts
        // while a delete is still in flight leaves the delete's callback to come.
        deleteDisposables.add(disposable);
    }

    /**
     * Used both for a network error and for an unsuccessful response. Only a failed page-1 load
     * with no rows replaces the list with the retry view and clears the section. A failed
     * load-more, or a failed refresh over existing rows, keeps the rows and only toasts. page is
     * not advanced, so the next attempt asks for the same page.
     */
    private void showLoadError() {
        dismissLoadingDialog();
        if (page == 1) {
            refreshLayout.finishRefresh(false);
            if (dataList.size() == 0) {
                refreshLayout.setEnableAutoLoadMore(false);
                refreshLayout.setEnableLoadMore(false);
                if (getContext() != null) {
                    loadingBar.showError(R.drawable.icon_not_connect, getString(R.string.tips_load_error), getString(R.string.tips_click_to_reload), v -> onRetryClick(v));
                }
                if (sectionChangeListener != null) {
                    sectionChangeListener.onSectionChanged(null);
                }
                currentSection = null;
            }
        }
        refreshLayout.finishLoadMore(false);
        if (getContext() != null) {
            ToastUtils.showBottomCustomToast("加载失败");
        }
    }

    /**
     * Closes any open swipe menu so the row comes back to rest, then drops the dialog that
     * deleteCollection showed.
     */
    private void showDeleteError() {
        if (recyclerView != null) {
            recyclerView.closeMenu();
        }
        dismissDialog();
        ToastUtils.showBottomCustomToast("删除失败!");
    }

    /**
     * On page 1, dataList is cleared only once the response is a success, so a failed page-1
     * refresh keeps dataList and the rows the adapter shows alike.
     */
    private void handleLoadResult(TargetListResponse result) {
        dismissLoadingDialog();
        if (page == 1) {
            // Every page-1 response finishes the refresh and every response finishes load-more.
            // Load-more is then re-enabled because onRefresh had turned it off.
            refreshLayout.finishRefresh();
            if (result != null && result.isSuccess()) {
                dataList.clear();
            }
        }
        refreshLayout.finishLoadMore();
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableLoadMore(true);
        if (result != null && result.isSuccess()) {
            loadingBar.hide();
            // Page 1 replaces the adapter's rows and later pages append to them; dataList gets the
            // same rows either way. After a 20-row page 1 and a 20-row page 2, both hold 40.
            if (result.getData() != null && !result.getData().isEmpty()) {
                List<FeedContent> data = result.getData();
                dataList.addAll(data);
                if (page == 1) {
                    adapter.setItems(data);
                } else {
                    adapter.addItems(data);
                }
            } else {
                // An empty page ends paging. Only an empty first page with nothing held also
                // resets the adapter, shows the empty state and turns load-more off.
                if (page == 1 && dataList.size() == 0) {
                    refreshLayout.setEnableAutoLoadMore(false);
                    refreshLayout.setEnableLoadMore(false);
                    adapter.setItems(dataList);
                    showEmptyState();
                }
                refreshLayout.setNoMoreData(true);
            }
            if (page == 1) {
                RecyclerUtils.scrollToPosition(recyclerView, 0);
            }

            // Runs before page++, so during the callback page still holds the number just loaded.
            if (dataLoadListener!=null){
                dataLoadListener.onDataLoaded();
            }

            page++;
        } else {
            showLoadError();
        }
    }

    /**
     * The delete response is checked for success only; the row removal and the CommentEvent happen
     * only on success.
     */
    private void handleDeleteResult(ApiResponse2 result, FeedContent item) {
        dismissDialog();
        if (result.isSuccess()) {
            ToastUtils.showBottomCustomToast("已从收藏夹移除");
            // Removes the item captured when the delete began: a refresh that answered in the meantime
            // may have shifted or replaced the rows.
            dataList.remove(item);
            adapter.setItems(dataList);
            if (recyclerView != null) {
                recyclerView.closeMenu();
            }
            // Tells bus subscribers that this collection's contents changed, tagged with the
            // eventId from the arguments.
            EventBus.getInstance().post(new CommentEvent(eventId, collectionId));
        } else {
            showDeleteError();
        }
    }

    /**
     * Does nothing while detached. Rows are paged by a cursor as well as by page number: the
     * cursor is 0 for page 1, and after that it is getPageLastTime of the last held row (0 if that
     * row is null).
     */
    private void loadPage() {
        if (getContext() == null) {
            return;
        }
        long pageLastTime = 0;
        if (page > 1) {
            if (dataList.size() > 0) {
                pageLastTime = dataList.get(dataList.size() - 1) != null ? dataList.get(dataList.size() - 1).getPageLastTime() : 0;
            }
        }
        Observable<TargetListResponse> observable = null;
        // Data types: type 4 asks for 4 and 5 together, type 1 with FeatureFlags.enableAds asks
        // for 2 and 3, and any other type asks for itself. A search on the add-collection page
        // lists album contents filtered by keyword and collectionId; every other search goes to
        // searchUserAlbums.
        if (searchMode) {
            ArrayList<Integer> dataTypes = new ArrayList<>();
            if (collectionType == 4) {
                dataTypes.add(4);
                dataTypes.add(5);
            } else if (collectionType == 1 && FeatureFlags.enableAds) {
                dataTypes.add(2);
                dataTypes.add(3);
            } else {
                dataTypes.add(collectionType);
            }
            if ("page_add_collection".equals(fromPage)) {
                observable = UserApi.getInstance().getUserAlbumContents(userId, dataTypes, searchKeyword, collectionId, pageLastTime, page, 20);
            } else {
                observable = UserApi.getInstance().searchUserAlbums(userId, dataTypes, searchKeyword, pageLastTime, 0, 20);
            }
        } else {
            // The checks run in order, so type 4 takes precedence over the page-based choices.
            // "page_detail" calls searchUsers with sort, "page_add_collection" lists album
            // contents, "page_edit_collection" calls getNotifications for the collection, and
            // anything else asks for the user's collections or notices by type.
            if (collectionType == 4) {
                ArrayList<Integer> dataTypes = new ArrayList<>();
                dataTypes.add(4);
                dataTypes.add(5);

                if ("page_add_collection".equals(fromPage)) {
                    observable = UserApi.getInstance().getUserAlbumContents(userId, dataTypes, null, collectionId, pageLastTime, page, 20);
                } else {
                    observable = UserApi.getInstance().getUserCollections(userId, dataTypes, pageLastTime, page, 20);
                }
            } else if (TextUtils.equals(fromPage, "page_detail")) {
                observable = UserApi.getInstance().searchUsers(collectionId, page, 20, sort);
            } else if ("page_add_collection".equals(fromPage)) {
                ArrayList<Integer> dataTypes = new ArrayList<>();
                dataTypes.add(collectionType);
                observable = UserApi.getInstance().getUserAlbumContents(userId, dataTypes, null, collectionId, pageLastTime, page, 20);
            } else if ("page_edit_collection".equals(fromPage)) {
                observable = UserApi.getInstance().getNotifications(collectionId, page, 20);
            } else {
                if (collectionType == 1 && FeatureFlags.enableAds) {
                    ArrayList<Integer> dataTypes = new ArrayList<>();
                    dataTypes.add(2);
                    dataTypes.add(3);
                    observable = UserApi.getInstance().getUserCollections(userId, dataTypes, pageLastTime, page, 20);
                } else {
                    observable = UserApi.getInstance().getUserNotices(userId, collectionType, pageLastTime, page, 20);
                }
            }
        }
        // The order matters: subscribing first and then clearing disposes the previous in-flight
        // load, so its late result cannot overwrite this one. The new disposable joins the set
        // only afterwards, so the clear leaves it running.
        Disposable disposable = observable.subscribeOn(IoSchedulers.io()).observeOn(MainSchedulers.main()).subscribe(result -> handleLoadResult(result), throwable -> onLoadFailure(throwable));
        compositeDisposable.clear();
        compositeDisposable.add(disposable);
    }

    /**
     * The empty view depends on mode and page; whichever is shown, the section listener then hears
     * null and currentSection is cleared.
     */
    private void showEmptyState() {
        if (getContext() != null) {
            if (searchMode) {
                loadingBar.showEmptyWithAction(R.drawable.icon_no_data_fav, getString(R.string.dm_tips_no_related_data), "", null);
            } else {
                String emptyText = getString(R.string.dm_tips_user_collection_empty);

                if (collectionType == 2) {
                    emptyText = "还没有收藏的折扣";
                } else if (collectionType == 3) {
                    emptyText = "还没有收藏的好货";
                } else if (collectionType == 4) {
                    if (getContext() != null && ChannelUtils.isDeChannel(getContext())) {
                        emptyText = "还没有收藏的攻略";
                    } else {
                        emptyText = "还没有收藏的晒货/文章";
                    }

                } else if (collectionType == 6) {
                    emptyText = "还没有收藏的爆料";
                } else if (collectionType == 7) {
                    emptyText = "还没有收藏的商家";
                }

                // On the detail page the empty view has no button and fixed text. Other pages show
                // the per-type text and a button that leads to onEmptyMoreClick.
                if (fromPage.equals("page_detail")) {
                    loadingBar.setEmptyButtonVisibility(View.GONE);
                    loadingBar.showEmpty(R.drawable.icon_no_data_default, "还没添加任何内容", null);
                } else {
                    loadingBar.setEmptyButtonVisibility(View.VISIBLE);
                    loadingBar.showEmptyWithAction(R.drawable.icon_no_data_fav, emptyText, getString(R.string.no_data_view_other), v -> onEmptyMoreClick(v));
                }
            }
        }
        if (sectionChangeListener != null) {
            sectionChangeListener.onSectionChanged(null);
        }
        currentSection = null;
    }

    /**
     * Clears keyword, paging and rows but starts no load; the caller must start the next one. The
     * adapter may still be null before the first view exists.
     */
    protected void resetList() {
        searchKeyword = null;
        page = 1;
        dataList.clear();
        if (adapter != null) {
            adapter.setItems(dataList);
        }
    }

    /**
     * Bus subscription made in onViewCreated and disposed in onDestroy, not in onDestroyView.
     */
    private Disposable disposable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are read once. Without a bundle the defaults stay: collectionType 1, pageType
        // 1 and a null fromPage.
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getString("user_id");
            collectionType = bundle.getInt("type");
            pageType = bundle.getBoolean("all_type_page", false) ? 1 : collectionType;
            searchMode = bundle.getBoolean("search_mode");
            collectionId = bundle.getString("collectionId");
            fromPage = bundle.getString("fromPage");
            sort = bundle.getString("sort");
            canSlide = bundle.getBoolean("canSlide");
            eventId = bundle.getInt("eventId");
        }
    }

    @Override
    public void onDestroy() {
        // Cancels pending loads, pending deletes and the bus subscription, so none of their
        // callbacks run once the fragment is gone.
        compositeDisposable.clear();
        deleteDisposables.clear();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The adapter object is kept for a rebuilt view, which onViewCreated reuses; only its
        // onDestroy hook runs here.
        if (adapter != null) {
            adapter.onDestroy();
        }

        // Nulled after release so that a rebuilt edit-collection view creates a fresh manager and
        // wrapper in onViewCreated.
        if (dragDropManager != null) {
            dragDropManager.release();
            dragDropManager = null;
        }

        if (recyclerView != null) {
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(null);
            // recyclerView is nulled here, but the adapter and bus subscription outlive the view.
            // A bus event or delete result that arrives before onDestroy still updates dataList and
            // the adapter, and closes a row's menu only while a view is there.
            recyclerView = null;
        }

        if (wrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(wrappedAdapter);
            wrappedAdapter = null;
        }

        super.onDestroyView();
    }

    /**
     * Only the linear adapter gives a reordered key list; the grid and staggered adapters give
     * null here.
     */
    public List<CollectionKey> getSelectedItems() {
        if (adapter instanceof UserCollectionAdapter) {
            return ((UserCollectionAdapter) adapter).getReorderedCollections();
        }
        return null;
    }

    /**
     * Null until the first view has built the adapter.
     */
    public HashMap<String, CollectionKey> getSelectedItemMap() {
        if (adapter != null) {
            return adapter.getCollectionMap();
        }
        return null;
    }

    protected void dismissLoadingDialog() {
        if (refreshingDialog != null && refreshingDialog.isShowing()) {
            refreshingDialog.dismiss();
        }
    }

    /**
     * False outside edit mode, whatever the adapter reports.
     */
    public boolean isAllSelected() {
        return editMode && adapter != null && adapter.isAllSelected();
    }

    /**
     * Keys are removed from the adapter first and then from dataList. For each non-null key, the
     * first row whose toCollectionKey equals it is dropped, and the loop breaks right away so that
     * the list is not changed during iteration. When no rows remain, the empty state shows and
     * autoRefresh(2000) schedules a delayed refresh.
     */
    public void removeItems(List<CollectionKey> keys) {
        if (adapter != null) {
            adapter.removeItems(keys);
        }
        for (CollectionKey key : keys) {
            if (key != null) {
                for (FeedContent data : dataList) {
                    if (key.equals(UserCollectionBaseAdapter.toCollectionKey(data))) {
                        dataList.remove(data);
                        break;
                    }
                }
            }
        }
        if (dataList.size() == 0) {
            showEmptyState();
            refreshLayout.autoRefresh(2000);
        }
    }

    /**
     * Returns the live list, not a copy; any change a caller makes here never reaches the adapter.
     */
    public List<FeedContent> getDataList() {
        return dataList;
    }

    /**
     * Does nothing before the view exists.
     */
    public void refresh() {
        if (refreshLayout != null) {
            refreshLayout.setEnableAutoLoadMore(true);
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Search mode stays on after this call. An empty keyword is stored but starts no load. Without
     * a view, loadPage runs directly and returns early if the fragment is detached.
     */
    protected void startSearch(String keyword) {
        searchMode = true;
        searchKeyword = keyword;
        if (!TextUtils.isEmpty(keyword)) {
            if (refreshLayout != null) {
                refreshLayout.setEnableAutoLoadMore(true);
                refreshData(); // autoRefresh is refused while the refresh that entering search started runs, which lost the keyword
                loadingBar.setLoadingState(ViewGroup.GONE);
            } else {
                loadPage();
            }
        }
    }

    /**
     * Ignored unless edit mode was first turned on through setEditMode.
     */
    public void setSelectMode(boolean selectMode) {
        if (editMode && adapter != null) {
            adapter.setSelectMode(selectMode);
        }
    }

    /**
     * Only the all-type page may switch types, because other pages built their layout and adapter
     * for one type and throw here. A switch clears the no-more-data flag, turns load-more back on
     * and reloads from page 1 through refreshData.
     */
    public void setCollectionType(int type) {
        if (pageType != 1) {
            throw new UnsupportedOperationException("setCollectionType when pageType=" + pageType);
        }
        collectionType = type;
        refreshLayout.setNoMoreData(false);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableLoadMore(true);
        refreshData();
    }

    /**
     * Stored for adapters built later and pushed to the current adapter if there is one.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (adapter != null) {
            adapter.setSelectMode(editMode);
        }
    }

    public void setOnDataLoadListener(DataLoadListener dataLoadListener) {
        this.dataLoadListener = dataLoadListener;
    }

    /**
     * Read only when onViewCreated builds the adapter; a call after that leaves the existing
     * adapter with its old listener.
     */
    public void setOnDataLongClickListener(UserCollectionBaseAdapter.OnItemLongClickListener onDataLongClickListener) {
        this.onDataLongClickListener = onDataLongClickListener;
    }

    public void setOnDataSelectStateChangeListener(UserCollectionBaseAdapter.OnItemActionListener onDataSelectStateChangeListener) {
        this.onDataSelectStateChangeListener = onDataSelectStateChangeListener;
    }

    public void setOnSectionChangeListener(SectionChangeListener sectionChangeListener) {
        this.sectionChangeListener = sectionChangeListener;
    }

    public String getCurrentSection() {
        return currentSection;
    }

    /**
     * Expects the adapter to exist already.
     */
    public void updateItems(List<CollectionKey> keys) {
        adapter.toggleKeys(keys);
    }

    /**
     * Takes effect on the next loadPage; unlike startSearch it neither turns search mode on nor
     * starts a load.
     */
    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    /**
     * Built once and reused; touches outside it and the back key cannot dismiss it. Its onStart
     * override clears the message and calls prepare each time it is shown.
     */
    protected void showRefreshingDialog() {
        if (refreshingDialog == null) {
            refreshingDialog = new LoadingDialog(getContext(), R.style.LoadingDialogTheme) {

                @Override
                protected void onStart() {
                    super.onStart();
                    refreshingDialog.setMessage(null);
                    refreshingDialog.prepare();
                }
            };
            refreshingDialog.setMessage(null);
            refreshingDialog.setCanceledOnTouchOutside(false);
            refreshingDialog.setCancelable(false);
            refreshingDialog.prepare();
        }
        refreshingDialog.show();
    }

    /**
     * Applies to the linear list. On the all-type page every row gets a dip1 top gap; on other
     * pages the first row gets none. The last row gets dip48 of bottom space, so with 10 rows that
     * is row 9.
     */
    class LinearItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;

            if (getContext() == null) {
                return;
            }

            if (pageType == 1 || position > 0) {
                outRect.top = getContext().getResources().getDimensionPixelSize(R.dimen.dip1);
            }

            if (state != null && position == state.getItemCount() - 1) {
                outRect.bottom = getContext().getResources().getDimensionPixelSize(R.dimen.dip48);
            }
        }
    }

    /**
     * Odd positions form the right column, with half of dip8 on the inner left edge and dip10 on
     * the outer right; even positions mirror this, so two neighbours together leave a dip8 gutter.
     * Positions 0 and 1 get a dip10 top. The last two positions get a dip48 bottom and all others
     * dip10, so with 7 items that is positions 5 and 6.
     */
    class GridItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;

            if (getContext() == null) {
                return;
            }

            // Java's % keeps the sign, so NO_POSITION (-1) gives -1 and falls into the left-column
            // branch.
            if (position % 2 == 1) {
                outRect.left = getResources().getDimensionPixelSize(R.dimen.dip8) / 2;
                outRect.right = getResources().getDimensionPixelSize(R.dimen.dip10);
            } else {
                outRect.left = getResources().getDimensionPixelSize(R.dimen.dip10);
                outRect.right = getResources().getDimensionPixelSize(R.dimen.dip8) / 2;
            }
            if (position <= 1) {
                outRect.top = getResources().getDimensionPixelSize(R.dimen.dip10);
            }

            if (state == null || position < state.getItemCount() - 2) {
                outRect.bottom = getResources().getDimensionPixelSize(R.dimen.dip10);
            } else {
                outRect.bottom = getResources().getDimensionPixelSize(R.dimen.dip48);
            }

        }
    }

    /**
     * The column comes from the span index rather than the adapter position, because items of
     * different heights can land in either column. An odd span gets 3dp inside and 6dp outside,
     * mirrored for an even span, which leaves a 6dp gutter. Items from position 2 on get a 6dp top
     * and the last two positions a dip40 bottom; with a null state only the side insets are set.
     */
    class StaggeredItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int columnIndex = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();

            if ((columnIndex & 1) != 0) {
                outRect.left = DensityUtil.dp(3f);
                outRect.right = DensityUtil.dp(6f);
            } else {
                outRect.right = DensityUtil.dp(3f);
                outRect.left = DensityUtil.dp(6f);
            }

            int position = parent.getChildAdapterPosition(view);

            if (state != null) {
                int itemCount = state.getItemCount();

                if (position >= 2) {
                    outRect.top = DensityUtil.dp(6f);
                } else {
                    outRect.top = 0;
                }

                if (getContext() != null && position >= itemCount - 2) {
                    outRect.bottom = getResources().getDimensionPixelSize(R.dimen.dip40);
                }
            }
        }
    }

    /**
     * Receives null whenever the empty or error state appears, as well as each new date label
     * while scrolling.
     */
    public interface SectionChangeListener {
        void onSectionChanged(String section);
    }

    /**
     * Called on the main scheduler after every successful load, whether the page had rows or not.
     */
    public interface DataLoadListener {
        void onDataLoaded();
    }
}
