/*
 * Shows a paged list of shopping-guide articles for one channel or one travel destination, with a
 * collapsible header, sort buttons, an inline and a pinned category picker, and a side drawer of
 * filters. onCreate reads the arguments that set the mode and the starting category selection;
 * onViewCreated builds the views and calls requestData. requestData either loads the article list
 * and the category together, or loads the category or destination alone, on an IO scheduler with
 * results delivered on the main thread. Category and destination results go to onCategoryLoaded,
 * which rebuilds the header and selection and asks for page 1, and article pages pass through
 * onGuideListLoaded into the shared articles list shown by the adapter. pageIndex, pageCount and
 * requestSerial together track the next page, the page to roll back to on failure, and which
 * article response is current. Every subscription is added to one CompositeDisposable that is
 * cleared when the view is destroyed.
 */
package com.draleren.expressnews.shoppingguide.revision.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.RequestCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.ShoppingGuideCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideDestination;
import com.google.android.material.appbar.AppBarLayout;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.search.SearchNavigator;
import com.draleren.expressnews.shoppingguide.revision.adapter.ShoppingGuideListAdapter;
import com.draleren.expressnews.shoppingguide.revision.view.GeneralChannelCategoryLayout;
import com.draleren.expressnews.shoppingguide.revision.view.GeneralChannelFilterLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;

import app.norvalix.ShoppingGuideListResponse;

import app.util2.PribeNexUtils;
import app.util2.RecyclerUtils;
import utils.StatusBarUtils;

import category.CategoryResult;
import category.ChannelResult;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.CategoryNode;
import com.mb.library.ui.activity.BaseActivity;
import com.mb.library.ui.widget.LoadingDialog;
import app.router.DeepLinkRouter;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import mainthread.MainSchedulers;

/**
 * The base class supplies the recyclerView, loadingBar, handler, pageIndex and pageCount members
 * used below; the item-click interface is met by onItemClick, while the adapter itself is wired to
 * onArticleClick.
 */
public class GeneralChannelFragment extends BaseRecycleViewFragment implements BaseSubAdapter.OnItemClickListener {
    private static final String TAG = GeneralChannelFragment.class.getSimpleName();
    /**
     * Set by onDestinationLoaded and null on channel pages, which lets updateChannelInfo and
     * syncCategorySelection tell the two kinds of page apart.
     */
    private ShoppingGuideDestination destination;
    private View rootView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Stored in onAttach, which runs before onCreate, so it is already set when onCreate reads the
     * shared preferences.
     */
    private Activity activity;
    private ShoppingGuideListAdapter adapter;
    /**
     * Current channel, either from the "category" argument or from a category or destination
     * response; onFilterChanged edits its children list in place.
     */
    private ShoppingGuideCategory channel;
    private TextView guideNumText;
    private RadioGroup sortGroup;
    private View guideHeaderLayout;
    private TextView channelNameText;
    private TextView channelDescriptionText;
    private TextView titleText;
    private GeneralChannelCategoryLayout categoryLayout;
    private GeneralChannelCategoryLayout pinnedCategoryLayout;
    private AppBarLayout appBarLayout;
    private AppBarLayout.OnOffsetChangedListener offsetChangedListener;
    private DrawerLayout drawerLayout;
    private GeneralChannelFilterLayout filterLayout;
    private LoadingDialog loadingDialog;
    private com.draleren.expressnews.dataengine.ugc.UgcApiClient dataEngine;
    private String channelName;
    private String channelDescription;
    /**
     * Shared list that backs the adapter and the like-event subscription; page 1 clears it and
     * later pages append to it.
     */
    private final ArrayList<Article> articles = new ArrayList<>();
    /**
     * Sort key, possibly carrying a leading sign; a key containing "publishTime" means newest,
     * anything else is treated as hot. Unsigned keys are sent with a "-" prefix, so this default
     * goes out as "-publishTime".
     */
    private String sortOrder = "publishTime";
    /**
     * Picks the filtered-article request in guideListRequest; on its own it does not make this a
     * destination page (see isDestinationPage).
     */
    private boolean destinationMode = false;
    /**
     * Category filters sent with every article request; each entry holds a first, second and third
     * id, where 0 means the level is not set.
     */
    private List<RequestCategory> selectedCategories = new ArrayList<>();
    /**
     * Used only in destination mode; onDestinationLoaded appends one tag-only entry each time it
     * loads a destination with children.
     */
    private List<RequestCategory> destinationCategories = new ArrayList<>();
    /**
     * From the "id" argument; 0 means no channel id was given, which is one of the conditions for
     * a destination page.
     */
    private long categoryId = 0L;
    /**
     * Incremented for each article-page request; responses and failures tagged with a smaller
     * serial are dropped, so only the newest request updates the list.
     */
    private int requestSerial = 1;
    private AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
    /**
     * Read by the app bar drag callback that setCanDrag installs.
     */
    private boolean canDrag = true;
    /**
     * Starts from the shared-preference flag in onCreate and is cleared on the first successful
     * page, so the guide is tried at most once per fragment.
     */
    private boolean showGuide = true;
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * From the "category_tag_id" argument; a positive value is needed for a destination page.
     */
    private long tagId = 0L;

    /**
     * Removes the overlay from the root, which must be a ViewGroup holding it, and saves the flag
     * that onCreate reads, so later instances skip the guide.
     */
    private void onGuideConfirmClick(View guideView, View clickedView) {
        guideView.setVisibility(View.GONE);
        guideView.setOnTouchListener(null);
        ((ViewGroup) rootView).removeView(guideView);
        // Mode 0 is Context.MODE_PRIVATE; onCreate reads the same file name and key.
        SharedPreferences.Editor editor = activity.getSharedPreferences("shopping_guide_set", 0).edit();
        editor.putBoolean("shopping_guide_first_general_channel_guide_shown", true);
        editor.apply();
    }

    // Places the first-use guide over the filter button of the category layout
    private void layoutGuide(View guideView) {
        // A null filter view leaves the frame and hint at their layout positions, and the guide is
        // still shown.
        View filterView = categoryLayout.getFilterView();
        int statusBarHeight = display.DensityUtil.getStatusBarHeight(getContext());
        if (filterView != null) {
            View filterFrame = rootView.findViewById(R.id.all_filter_layout);
            int[] location = new int[2];
            filterView.getLocationInWindow(location);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) filterFrame.getLayoutParams();
            layoutParams.leftMargin = location[0];
            // The window y includes the status bar, so the status bar height is subtracted to line
            // the frame up over the filter button.
            layoutParams.topMargin = location[1] - statusBarHeight;
            layoutParams.width = filterView.getWidth();
            filterFrame.setLayoutParams(layoutParams);
            View filterHint = rootView.findViewById(R.id.filter_hint);
            RelativeLayout.LayoutParams hintParams = (RelativeLayout.LayoutParams) filterHint.getLayoutParams();
            // Right-aligns the hint with the filter button, clamped between 10dp and the screen
            // width minus the hint width. Example: button at x=900 and 100 wide, hint 300 wide,
            // screen 1080: 900-300+100=700, which stays 700 after both clamps (upper bound 780).
            hintParams.leftMargin = Math.min(Math.max(display.DensityUtil.dp2px(10.0F),
                    location[0] - filterHint.getWidth() + filterView.getWidth()), App.screenWidth - filterHint.getWidth());
            filterHint.setLayoutParams(hintParams);
        }
        // The guide was left INVISIBLE until now so it could be measured and placed before the
        // user sees it.
        guideView.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.guide_conform).setOnClickListener(clickedView -> onGuideConfirmClick(guideView, clickedView));
    }

    /**
     * Gives the collapsing toolbar a minimum height equal to the category layout, guide header and
     * divider heights, so when the app bar collapses those rows stay on screen. It runs through a
     * post because view heights are still zero before layout.
     */
    private void updateCollapsedHeight() {
        int height = categoryLayout.getHeight() + guideHeaderLayout.getHeight() + rootView.findViewById(R.id.category_divider).getHeight();
        rootView.findViewById(R.id.collapsing_toolbar).setMinimumHeight(height);
    }

    /**
     * Base event with the page type and source shared by most tracking calls in this class.
     */
    private AnalyticsEvent createAnalyticsEvent() {
        AnalyticsEvent info = new AnalyticsEvent();
        info.pageType = "guide";
        info.source = "dm";
        return info;
    }

    /**
     * A null bundle leaves the fragment without arguments, so onCreate sets no mode, id or
     * filters.
     */
    public static GeneralChannelFragment newInstance(Bundle bundle) {
        GeneralChannelFragment fragment = new GeneralChannelFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * A null destination, no children, or a null first child is treated as a failure; with no
     * children the header is rebuilt first so the destination's name and description still show.
     */
    private void onDestinationLoaded(ShoppingGuideDestination destination) {
        this.destination = destination;
        if (destination == null) {
            onRequestFailed(null, null);
            return;
        }
        if (destination.getChildren() != null && !destination.getChildren().isEmpty()) {
            ShoppingGuideCategory firstChannel = destination.getChildren().get(0);
            if (firstChannel == null) {
                onRequestFailed(null, null);
                return;
            }
            // A tag-only entry (first and second id 0, third id the tag) is appended to the
            // existing destination categories and sent with later destination-mode article
            // requests.
            RequestCategory category = new RequestCategory(0L, 0L, tagId);
            destinationCategories.add(category);
            onCategoryLoaded(firstChannel, true);
            return;
        }
        updateHeader();
        onRequestFailed(null, null);
    }

    /**
     * On channel pages this reads channel.getId(), so the channel must already be loaded.
     */
    private void openFilterDrawer() {
        AnalyticsEvent info = createAnalyticsEvent();
        String action;
        String page;
        if (!isDestinationPage()) {
            info.categoryId = String.valueOf(channel.getId());
            action = "click-dm-guide-channel-allfilter";
            page = "guidechannel";
        } else {
            info.name = channelName;
            action = "click-dm-guide-travel-destiny-allfilter";
            page = "guidetravel";
        }
        AnalyticsTracker.Companion.trackClick("dm-guide-click", action, AnalyticsKeyBuilder.pageKeyFor(page), info);
        // Hands the drawer a fresh copy of the channel's children so it opens on the current
        // selection.
        updateFilterLayout();
        drawerLayout.openDrawer(filterLayout);
    }

    private void handleBack() {
        if (drawerLayout.isDrawerOpen(filterLayout)) {
            drawerLayout.closeDrawer(filterLayout);
        } else {
            Activity activity = this.activity;
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * The order matters: updateHeader may take the sort from the new channel, updateSortCheck then
     * reflects that sort, syncCategorySelection prunes the selection against the new children, and
     * updateFilterLayout copies them into the drawer.
     */
    private void onCategoryLoaded(ShoppingGuideCategory channel, boolean reload) {
        this.channel = channel;
        updateHeader();
        updateSortCheck();
        syncCategorySelection();
        updateFilterLayout();
        if (reload) {
            // Type 2 requests the page at the current pageIndex with a new serial.
            requestData(2);
        }
    }

    /**
     * Handles the zipped batch from loadInitial; failed entries are skipped, a successful list is
     * shown, and a successful category is applied without a reload.
     */
    private void onInitialResults(List<ApiResponse2> list) {
        int success;
        int count;
        if (list != null) {
            success = 0;
            count = 0;
            for (ApiResponse2 result : list) {
                if (!result.isSuccess()) {
                    continue;
                }
                // combineResults puts the list before the category, so onGuideListLoaded runs
                // before onCategoryLoaded in the same batch.
                if (result instanceof ShoppingGuideListResponse) {
                    success = 1;
                    count += result.getSize();
                    onGuideListLoaded((ShoppingGuideListResponse) result);
                    continue;
                }
                if (result instanceof CategoryResult) {
                    // No reload, because the zipped article request already delivered this page.
                    onCategoryLoaded(((CategoryResult) result).getData(), false);
                }
            }
        } else {
            success = 0;
            count = 0;
        }
        // Only a batch without a successful guide list ends loading here; a successful list has
        // already updated the page through onGuideListLoaded.
        if (success == 0) {
            // count only grows together with success, so here it is always 0 and the loading bar
            // gets an empty, failed state.
            showLoadingStateNoText(count, false);
            refreshLayout.finishRefresh(false);
            refreshLayout.setNoMoreData(false);
        }
    }

    /**
     * The channel's children were already replaced by onFilterChanged; this closes the drawer and
     * pushes that state to both category layouts.
     */
    private void onFilterConfirmed() {
        drawerLayout.closeDrawer(filterLayout);
        categoryLayout.setCategory(channel);
        pinnedCategoryLayout.setCategory(channel);
    }

    /**
     * applyCategorySelection reads the inline layout only; callers first sync the other layout.
     */
    private void applyCategorySelection() {
        List<RequestCategory> selectedCategoryList = categoryLayout.getSelectedCategoryList();
        selectedCategories.clear();
        if (selectedCategoryList != null && !selectedCategoryList.isEmpty()) {
            selectedCategories.addAll(selectedCategoryList);
        } else if (!isDestinationPage()) {
            selectedCategories.add(new RequestCategory(channel.getId(), 0L, 0L));
        }
        categoryLayout.resetState();
        pinnedCategoryLayout.resetState();
        // pageCount is reset too, so a failure of this request rolls back to page 1 rather than to
        // an older page of a different filter.
        pageIndex = 1;
        pageCount = 1;
        requestData(2);
        // The dialog stays up until the matching response or failure calls dismissLoadingDialog.
        showLoadingDialog();
    }

    /**
     * pageCount is left alone, so a failed refresh restores pageIndex to the page after the last
     * one loaded and load-more continues the old list.
     */
    private void refresh() {
        pageIndex = 1;
        requestData(2);
    }

    /**
     * Called for the newest successful page, and for the list part of the initial batch, which has
     * no serial.
     */
    private void onGuideListLoaded(ShoppingGuideListResponse response) {
        refreshLayout.setEnableAutoLoadMore(true);
        if (pageIndex == 1) {
            articles.clear();
        }
        guideNumText.setText("\u5171" + response.getTotal() + "\u7bc7\u653b\u7565");
        guideNumText.setVisibility(View.VISIBLE);
        guideHeaderLayout.setVisibility(View.VISIBLE);
        if (response.getData() != null) {
            // The response data is added unchecked through a raw Collection cast.
            articles.addAll((Collection) response.getData());
        }
        boolean contains = sortOrder.contains("publishTime");
        // The adapter is given 2 when the sort is by publish time and 3 otherwise.
        adapter.setSortMode(contains ? 2 : 3);
        adapter.notifyDataSetChanged();
        // Passes the full list size, so an empty first page reports zero items.
        showLoadingStateNoText(articles.size(), true);
        // Page 1 ends a pull refresh, turns load-more on, sets the no-more flag from the response
        // and scrolls to the top; later pages only end the load-more, marking the end when the
        // server reports no more.
        if (pageIndex == 1) {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore(true);
            refreshLayout.setNoMoreData(!response.isHasMore());
            RecyclerUtils.scrollToPosition(recyclerView, 0);
        } else if (!response.isHasMore()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore(true);
        }
        // After a successful load both counters move to the next page; with page 1 loaded, pageIndex
        // and pageCount both become 2.
        pageCount = ++pageIndex;
        // Runs on every successful load, but the guide appears only while showGuide is still true.
        showGuideIfNeeded();
    }

    /**
     * Ignored until a channel is loaded; otherwise it records the switch on channel pages and
     * reloads from page 1.
     */
    private void onSortChanged() {
        if (channel == null) {
            return;
        }
        if (!isDestinationPage()) {
            AnalyticsEvent info = createAnalyticsEvent();
            AnalyticsTracker.Companion.trackClick("dm-guide-click", "click-dm-guide-channel-switch",
                    AnalyticsKeyBuilder.pageKeyFor("guidechannel"), info);
        }
        // The channel's own sort string wins when it contains the chosen key, keeping any sign it
        // carries; e.g. channel sort "+hot" with the chosen "hot" gives "+hot".
        if (!TextUtils.isEmpty(channel.getSort()) && channel.getSort().contains(sortOrder)) {
            sortOrder = channel.getSort();
        }
        reload();
    }

    /**
     * Replaces the channel's children in place with the drawer's list, shows that state in both
     * layouts, then applies the selection, which reloads from page 1.
     */
    private void onFilterChanged() {
        ShoppingGuideCategory channel = this.channel;
        if (channel != null && channel.getChildren() != null) {
            List children = this.channel.getChildren();
            List<ShoppingGuideCategory.Child> filterCategoryList = (List) filterLayout.getFilterCategoryList();
            children.clear();
            children.addAll(filterCategoryList);
            categoryLayout.setCategory(this.channel);
            pinnedCategoryLayout.setCategory(this.channel);
            applyCategorySelection();
        }
    }

    /**
     * Category-only load used when the channel is not yet known, or by retry; success reloads the
     * article list.
     */
    private Disposable loadCategory() {
        return categoryRequest().subscribeOn(schedulers.IoSchedulers.io()).observeOn(MainSchedulers.mainThread())
                .subscribe(response -> onCategoryResponse(response), error -> onCategoryError(error));
    }

    /**
     * zip emits only once both requests have returned, and an error from either goes to
     * onInitialError. No serial is taken here, so the list result is not checked against
     * requestSerial.
     */
    private Disposable loadInitial() {
        return Observable.zip(guideListRequest(), categoryRequest(), (listResponse, categoryResponse) -> combineResults(listResponse, categoryResponse))
                .subscribeOn(schedulers.IoSchedulers.io()).observeOn(MainSchedulers.mainThread())
                .subscribe(list -> onInitialResults(list), error -> onInitialError(error));
    }

    /**
     * Destination load by tag id; a successful result loads its first child channel.
     */
    private Disposable loadDestination() {
        return dataEngine.getDestinationAggregation(tagId).subscribeOn(schedulers.IoSchedulers.io()).observeOn(MainSchedulers.mainThread())
                .subscribe(response -> onDestinationResponse(response), error -> onDestinationError(error));
    }

    /**
     * serial is captured when the request is built, so the response and error callbacks compare it
     * with whatever requestSerial is by then.
     */
    private Disposable loadGuideList(int serial) {
        return guideListRequest().subscribeOn(schedulers.IoSchedulers.io()).observeOn(MainSchedulers.mainThread())
                .subscribe(response -> onGuideListResponse(serial, response), error -> onGuideListError(serial, error));
    }

    /**
     * The drawer stays locked until opened from code; the listener toggles the lock and the
     * activity's slide-back while it is open.
     */
    private void initDrawer() {
        (drawerLayout = (DrawerLayout) rootView.findViewById(R.id.id_drawer_layout))
                .addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(@NonNull View view) {
                // 1 is DrawerLayout.LOCK_MODE_LOCKED_CLOSED, so swiping cannot open the drawer;
                // only openFilterDrawer does.
                GeneralChannelFragment.this.drawerLayout.setDrawerLockMode(1);
                if (GeneralChannelFragment.this.activity instanceof SlideBackAppCompatActivity) {
                    ((SlideBackAppCompatActivity) GeneralChannelFragment.this.activity).setSlideEnabled(true);
                }
            }

            @Override
            public void onDrawerOpened(@NonNull View view) {
                // 3 is DrawerLayout.LOCK_MODE_UNDEFINED, which resets the lock to its default
                // while the drawer is open; slide-back is turned off so a swipe does not also
                // close the activity.
                GeneralChannelFragment.this.drawerLayout.setDrawerLockMode(3);
                if (GeneralChannelFragment.this.activity instanceof SlideBackAppCompatActivity) {
                    ((SlideBackAppCompatActivity) GeneralChannelFragment.this.activity).setSlideEnabled(false);
                }
                if (!GeneralChannelFragment.this.isDestinationPage()) {
                    AnalyticsEvent info = new AnalyticsEvent();
                    info.pageType = "guide";
                    info.source = "dm";
                    AnalyticsTracker.Companion.trackPage("dm-guide-channel-tagfilter", info);
                }
            }
        });
        drawerLayout.setDrawerLockMode(1);
        filterLayout = (GeneralChannelFilterLayout) rootView.findViewById(R.id.menu_filter_all);
        // Must follow the assignment of filterLayout above, because it installs the listener on
        // that view.
        bindDrawerTracking();
    }

    /**
     * When idle, autoRefresh fires the refresh listener, which ends in refresh. When a refresh or
     * load-more is running, refresh is called directly; its new serial outdates the running
     * request, and the dialog is shown only in the load-more case.
     */
    private void reload() {
        if (refreshLayout.getState() != RefreshState.Refreshing && refreshLayout.getState() != RefreshState.Loading) {
            refreshLayout.autoRefresh();
        } else {
            refresh();
            if (refreshLayout.getState() == RefreshState.Loading) {
                showLoadingDialog();
            }
        }
    }

    private void showGuideIfNeeded() {
        if (showGuide) {
            showGuide = false;
            View stub = rootView.findViewById(R.id.general_channel_guide_stub);
            // Once inflated, the stub leaves the hierarchy, so this id no longer finds a ViewStub
            // and the block never runs twice.
            if (stub instanceof ViewStub) {
                ((ViewStub) stub).inflate();
                View guideView = rootView.findViewById(R.id.general_channel_guide);
                if (getContext() != null && StatusBarUtils.isTranslucentSupported(getContext())) {
                    guideView.setPadding(0, getStatusBarHeight(), 0, 0);
                }
                guideView.setVisibility(View.INVISIBLE);
                guideView.setFocusableInTouchMode(true);
                guideView.setFocusable(true);
                // Every touch on the overlay is consumed, so the list beneath cannot be touched
                // while the guide shows.
                guideView.setOnTouchListener((touchedView, event) -> consumeTouch(touchedView, event));
                // Posted so layoutGuide measures the filter button and hint after the inflated
                // overlay has been laid out.
                handler.post(() -> layoutGuide(guideView));
            }
        }
    }

    // Keeps only the requested categories that exist in the channel and marks them checked
    private void syncCategorySelection() {
        if (channel != null) {
            if (!selectedCategories.isEmpty()) {
                List<ShoppingGuideCategory.Child> children = channel.getChildren();
                // Without children the selection is kept unpruned.
                if (children != null && !children.isEmpty()) {
                    Iterator<RequestCategory> iterator = selectedCategories.iterator();
                    while (iterator.hasNext()) {
                        RequestCategory category = iterator.next();
                        // Entries with another first id, or with no second id, are removed; if
                        // nothing remains, a bare channel entry is added again below. Example:
                        // entries (7,0,0) and (7,12,0) on channel 7 with child 12: the first is
                        // removed, the second checks child 12.
                        if (category.getFirstId() == channel.getId() && category.getSecondId() > 0L) {
                            Iterator<ShoppingGuideCategory.Child> childIterator = children.iterator();
                            int found;
                            while (true) {
                                boolean hasNext = childIterator.hasNext();
                                found = 0;
                                if (!hasNext) {
                                    break;
                                }
                                ShoppingGuideCategory.Child child = childIterator.next();
                                if (category.getSecondId() != child.getId()) {
                                    continue;
                                }
                                List<CategoryNode.CategoryChild> grandChildren = child.getChildren();
                                if (grandChildren != null && !grandChildren.isEmpty()) {
                                    // A third id must match one grandchild, which is then checked;
                                    // with no match the entry is removed. A third id of 0 checks
                                    // every grandchild of that child.
                                    if (category.getThirdId() != 0L) {
                                        for (CategoryNode.CategoryChild grandChild : grandChildren) {
                                            if (grandChild.getId() == category.getThirdId()) {
                                                grandChild.setChecked(true);
                                                found = 1;
                                                break;
                                            }
                                        }
                                        if (found == 0) {
                                            iterator.remove();
                                        }
                                    } else {
                                        for (CategoryNode.CategoryChild grandChild : grandChildren) {
                                            grandChild.setChecked(true);
                                        }
                                    }
                                } else {
                                    // A child without grandchildren is checked itself.
                                    child.setChecked(true);
                                }
                                found = 1;
                                break;
                            }
                            // No child with the entry's second id was found, so the entry is
                            // removed.
                            if (found == 0) {
                                iterator.remove();
                            }
                            continue;
                        }
                        iterator.remove();
                    }
                }
            }
            // Destination pages never get the whole-channel fallback; their filter comes from
            // destinationCategories.
            if (selectedCategories.isEmpty() && destination == null && !isDestinationPage()) {
                selectedCategories.add(new RequestCategory(channel.getId(), 0L, 0L));
            }
        }
    }

    /**
     * A new drag callback is installed on every call; it reads the field, so the latest value
     * decides whether the app bar can be dragged. The app bar's behavior must be an
     * AppBarLayout.Behavior.
     */
    private void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
        ((AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior())
                .setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout layout) {
                return GeneralChannelFragment.this.canDrag;
            }
        });
    }

    /**
     * sliding is true for drawer events and false for popup events, which gives the page key
     * either "sliding" or "dropdown".
     */
    private void trackCancelAll(CategoryNode.CategoryChild child, boolean sliding) {
        if (!isDestinationPage()) {
            AnalyticsEvent info = createAnalyticsEvent();
            info.categoryId = String.valueOf(channel.getId());
            info.subCategory = String.valueOf(child.getId());
            AnalyticsTracker.Companion.trackClick("dm-guide-click", "click-dm-guide-channel-filter-cancelall",
                    AnalyticsKeyBuilder.buildPageKey("guidechannel", null, sliding ? "sliding" : "dropdown"), info);
        }
    }

    /**
     * Turning the no-more flag off lets the user try load-more again after a failure.
     */
    private void finishLoading(int size, boolean success) {
        refreshLayout.finishRefresh(success);
        refreshLayout.finishLoadMore(success);
        refreshLayout.setNoMoreData(false);
        showLoadingStateNoText(size, success);
    }

    /**
     * The loaded channel's id is preferred; before one is loaded, the "id" argument is used.
     */
    private Observable<CategoryResult> categoryRequest() {
        ShoppingGuideCategory channel = this.channel;
        long id;
        if (channel != null) {
            id = channel.getId();
        } else {
            id = categoryId;
        }
        return destinationMode ? dataEngine.getChannelCategory(id) : dataEngine.getChannelCategory(id);
    }

    /**
     * Page size is 20; pageIndex and the sort parameter are read when the request is built, not
     * when it runs.
     */
    private Observable<ShoppingGuideListResponse> guideListRequest() {
        return destinationMode ? dataEngine.getFilteredArticles(pageIndex, 20, getSortParam(), selectedCategories, destinationCategories, null)
                : dataEngine.getCategoryArticles(pageIndex, 20, getSortParam(), selectedCategories, null);
    }

    private void trackClear(boolean sliding) {
        if (!isDestinationPage()) {
            AnalyticsEvent info = createAnalyticsEvent();
            AnalyticsTracker.Companion.trackClick("dm-guide-click", "click-dm-guide-channel-filter-clear",
                    AnalyticsKeyBuilder.buildPageKey("guidechannel", null, sliding ? "sliding" : "dropdown"), info);
        }
    }

    // Sort order without a sign is sent as descending
    private String getSortParam() {
        // Needs a non-empty sortOrder. Example: "hot" becomes "-hot", while "+publishTime" is sent
        // unchanged.
        String sort = sortOrder;
        char first = sort.charAt(0);
        return first != '+' && first != '-' ? "-" + sortOrder : sort;
    }

    private void trackThirdSelected(CategoryNode.CategoryChild child, CategoryNode.CategoryChild third, boolean sliding) {
        if (!isDestinationPage()) {
            AnalyticsEvent info = createAnalyticsEvent();
            info.name = third.getName();
            info.categoryId = String.valueOf(channel.getId());
            info.subCategory = String.valueOf(child.getId());
            String action = sliding ? "click-dm-guide-channel-allfilter-third" : "click-dm-guide-channel-tag-third";
            AnalyticsTracker.Companion.trackClick("dm-guide-click", action, AnalyticsKeyBuilder.pageKeyFor("guidechannel"), info);
        }
    }

    private void trackConfirm(boolean sliding) {
        if (!isDestinationPage()) {
            AnalyticsEvent info = createAnalyticsEvent();
            AnalyticsTracker.Companion.trackClick("dm-guide-click", "click-dm-guide-channel-filter-confirm",
                    AnalyticsKeyBuilder.buildPageKey("guidechannel", null, sliding ? "sliding" : "dropdown"), info);
        }
    }

    /**
     * Retry from the loading bar starts again at page 1: the combined load when a channel is
     * known, otherwise the category or destination alone.
     */
    private void retry() {
        loadingBar.showLoadingIndicator();
        pageIndex = 1;
        if (channel != null) {
            requestData(0);
        } else {
            requestData(1);
        }
    }

    private void trackSearch() {
        if (!isDestinationPage()) {
            AnalyticsEvent info = createAnalyticsEvent();
            info.categoryId = String.valueOf(channel.getId());
            AnalyticsTracker.Companion.trackClick("dm-guide-click", "click-dm-guide-channel-search",
                    AnalyticsKeyBuilder.pageKeyFor("guidechannel"), info);
        }
    }

    /**
     * A reload is requested because only the category was fetched.
     */
    private void onCategoryResponse(CategoryResult response) throws Throwable {
        if (response.isSuccess()) {
            onCategoryLoaded(response.getData(), true);
        } else {
            onRequestFailed(null, null);
        }
    }

    private void trackChooseAll(CategoryNode.CategoryChild child, boolean sliding) {
        if (!isDestinationPage()) {
            AnalyticsEvent info = createAnalyticsEvent();
            info.categoryId = String.valueOf(channel.getId());
            info.subCategory = String.valueOf(child.getId());
            AnalyticsTracker.Companion.trackClick("dm-guide-click", "click-dm-guide-channel-filter-chooseall",
                    AnalyticsKeyBuilder.buildPageKey("guidechannel", null, sliding ? "sliding" : "dropdown"), info);
        }
    }

    /**
     * Rebuilds the title, channel text and both category layouts from the current destination or
     * channel.
     */
    private void updateHeader() {
        updateChannelInfo();
        View channelInfo = rootView.findViewById(R.id.channel_info);
        titleText.setText(channelName);
        channelNameText.setText(channelName);
        channelDescriptionText.setText(channelDescription);
        channelDescriptionText.setVisibility(!TextUtils.isEmpty(channelDescription) ? View.VISIBLE : View.GONE);
        channelInfo.setVisibility(View.GONE);
        ShoppingGuideCategory channel = this.channel;
        // A non-empty channel sort replaces the current order whenever the header is rebuilt,
        // including one passed in arguments.
        if (channel != null && !TextUtils.isEmpty(channel.getSort())) {
            sortOrder = channel.getSort();
        }
        categoryLayout.setCategory(this.channel);
        pinnedCategoryLayout.setCategory(this.channel);
        // With no rows to show, both category layouts are hidden and the offset listener is
        // detached; otherwise the pinned copy starts invisible.
        int displayRow = categoryLayout.getDisplayRow();
        if (displayRow < 1) {
            pinnedCategoryLayout.setVisibility(View.GONE);
            categoryLayout.setVisibility(View.GONE);
            appBarLayout.removeOnOffsetChangedListener(offsetChangedListener);
        } else {
            pinnedCategoryLayout.setVisibility(View.INVISIBLE);
            categoryLayout.setVisibility(View.VISIBLE);
        }
        if (displayRow >= 1) {
            // Posted so the collapsed height is measured after the new category rows are laid out.
            appBarLayout.post(() -> updateCollapsedHeight());
        }
    }

    /**
     * Null responses are left out, and the list is placed before the category, an order
     * onInitialResults depends on.
     */
    private static List combineResults(ShoppingGuideListResponse listResponse, CategoryResult categoryResponse) throws Throwable {
        List list = new ArrayList<>();
        if (listResponse != null) {
            list.add(listResponse);
        }
        if (categoryResponse != null) {
            list.add(categoryResponse);
        }
        return list;
    }

    /**
     * Skipped until initDrawer has bound the drawer, and while the channel has no children.
     */
    private void updateFilterLayout() {
        GeneralChannelFilterLayout filterLayout = this.filterLayout;
        if (filterLayout != null) {
            ShoppingGuideCategory channel = this.channel;
            if (channel != null && channel.getChildren() != null) {
                filterLayout.setFilterCategoryList(new ArrayList<>(channel.getChildren()));
            }
        }
    }

    /**
     * A destination takes precedence over a channel; the channel description is used only when its
     * description flag is set.
     */
    private void updateChannelInfo() {
        ShoppingGuideDestination destination = this.destination;
        if (destination != null) {
            channelName = destination.getName();
            channelDescription = this.destination.getDescription();
        } else {
            ShoppingGuideCategory channel = this.channel;
            if (channel != null) {
                channelName = channel.getName();
                channelDescription = this.channel.isDescriptionState() ? this.channel.getDescription() : null;
            } else {
                channelName = null;
                channelDescription = null;
            }
        }
    }

    /**
     * Failure and an unsuccessful result both end in onRequestFailed without a tag.
     */
    private void onDestinationResponse(ChannelResult response) throws Throwable {
        if (response.isSuccess()) {
            onDestinationLoaded(response.getData());
        } else {
            onRequestFailed(null, null);
        }
    }

    /**
     * Any sort without "publishTime" checks the hot button.
     */
    private void updateSortCheck() {
        RadioGroup sortGroup = this.sortGroup;
        if (sortGroup != null) {
            sortGroup.check(sortOrder.contains("publishTime") ? R.id.sort_new : R.id.sort_hot);
        }
    }

    /**
     * A stale serial is ignored entirely, including the dialog, which the newer request will
     * close.
     */
    private void onGuideListResponse(int serial, ShoppingGuideListResponse response) throws Throwable {
        if (serial == requestSerial) {
            dismissLoadingDialog();
            if (response.isSuccess()) {
                onGuideListLoaded(response);
            } else {
                // The serial is passed as the tag so onRequestFailed can check it again.
                onRequestFailed(null, serial);
            }
        }
    }

    private void onGuideListError(int serial, Throwable error) throws Throwable {
        if (serial == requestSerial) {
            onRequestFailed(null, serial);
        }
    }

    /**
     * Tracking uses a one-based position, e.g. position 0 sends "click-dm-guide-channel-list-1" on
     * a channel page, then the article is opened.
     */
    private void onArticleClick(int position, Object item) {
        if (item instanceof Article) {
            AnalyticsEvent info = createAnalyticsEvent();
            PribeNex show = (Article) item;
            info.contentId = show.getId();
            info.contentTitle = show.getTitle();
            boolean destinationPage = isDestinationPage();
            String action = (destinationPage ? "click-dm-guide-travel-destiny-list-" : "click-dm-guide-channel-list-") + (position + 1);
            String page = destinationPage ? "guidetravel" : "guidechannel";
            AnalyticsTracker.Companion.trackClick("dm-guide-click", action, AnalyticsKeyBuilder.pageKeyFor(page), info);
            DeepLinkRouter.openPribeNexDefault(activity, show, "");
        }
    }

    private void onSearchClick(View view) {
        trackSearch();
        SearchNavigator.openSearchIndexDefault(activity, "");
    }

    /**
     * syncSelection is called on the other layout, then the selection is applied from
     * categoryLayout.
     */
    private void onCategoryConfirmClick(View view) {
        pinnedCategoryLayout.syncSelection();
        applyCategorySelection();
    }

    private void onPinnedCategoryConfirmClick(View view) {
        categoryLayout.syncSelection();
        applyCategorySelection();
    }

    /**
     * Any checked id other than sort_new means hot.
     */
    private void onSortCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.sort_new) {
            sortOrder = "publishTime";
        } else {
            sortOrder = "hot";
        }
        onSortChanged();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key press (action down) closes the drawer first and otherwise finishes the
        // activity; the event is always consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            handleBack();
            return true;
        }
        return false;
    }

    /**
     * Called after initViews; the retry button calls retry.
     */
    protected void initLoadingBar() {
        CustomLoadingBar bar = (CustomLoadingBar) rootView.findViewById(R.id.custom_loading_bar);
        loadingBar = bar;
        if (bar != null) {
            bar.setEmptyImageViewResource(0);
            loadingBar.setEmptyTextViewText("\u6682\u65e0\u653b\u7565\u6587\u7ae0");
            loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_article);
            loadingBar.setRetryButtonListener(() -> retry());
        }
    }

    /**
     * Created once and reused; it cannot be cancelled by the user, so only dismissLoadingDialog
     * closes it.
     */
    protected void showLoadingDialog() {
        if (loadingDialog == null) {
            (loadingDialog = new LoadingDialog(activity, R.style.LoadingDialogTheme)).setMessage(null);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    // 0: guide list together with the category, 1: category or destination only, 2: a page of the guide list
    protected void requestData(int type) {
        if (type == 0) {
            disposables.add(loadInitial());
        } else if (type == 2) {
            // Only type 2 takes a new serial.
            int serial = ++requestSerial;
            disposables.add(loadGuideList(serial));
        } else if (type == 1) {
            if (isDestinationPage()) {
                disposables.add(loadDestination());
            } else {
                disposables.add(loadCategory());
            }
        }
    }

    @Override
    public void onItemClick(int position, Object item) {
        if (item instanceof Article) {
            DeepLinkRouter.openPribeNexDefault(activity, (PribeNex) item, "");
        }
    }

    /**
     * Only records the click; no request is made here. On destination pages the channel id goes
     * into subCategory.
     */
    protected void onCategoryItemClick(int position, Object item) {
        if (item instanceof CategoryNode.CategoryChild) {
            CategoryNode.CategoryChild child = (CategoryNode.CategoryChild) item;
            AnalyticsEvent info = new AnalyticsEvent();
            info.pageType = "guide";
            info.source = "dm";
            String action;
            String page;
            if (!isDestinationPage()) {
                info.name = child.getName();
                info.categoryId = String.valueOf(channel.getId());
                action = "click-dm-guide-channel-tag";
                page = "guidechannel";
            } else {
                info.subCategory = String.valueOf(channel.getId());
                info.name = channelName;
                action = "click-dm-guide-travel-destiny-tag";
                page = "guidetravel";
            }
            AnalyticsTracker.Companion.trackClick("dm-guide-click", action, AnalyticsKeyBuilder.pageKeyFor(page), info);
        }
    }

    protected void dismissLoadingDialog() {
        Dialog dialog = this.loadingDialog;
        if (dialog != null && dialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    /**
     * categoryLayout, pinnedCategoryLayout and appBarLayout must be found before updateHeader
     * runs.
     */
    @Override
    protected void initViews() {
        (titleText = (TextView) rootView.findViewById(R.id.center_text)).setAlpha(1.0F);
        rootView.findViewById(R.id.btn_back).setOnClickListener(view -> onBackClick(view));
        rootView.findViewById(R.id.btn_search).setOnClickListener(view -> onSearchClick(view));
        channelNameText = (TextView) rootView.findViewById(R.id.channel_name);
        channelDescriptionText = (TextView) rootView.findViewById(R.id.channel_description);
        categoryLayout = (GeneralChannelCategoryLayout) rootView.findViewById(R.id.category_layout);
        pinnedCategoryLayout = (GeneralChannelCategoryLayout) rootView.findViewById(R.id.category_layout_pin);
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.app_bar);
        updateHeader();
        categoryLayout.setClickListeners(view -> onCategoryConfirmClick(view), view -> onFilterClick(view));
        pinnedCategoryLayout.setClickListeners(view -> onPinnedCategoryConfirmClick(view), view -> onPinnedFilterClick(view));
        categoryLayout.setStateChangeListener(enabled -> setCanDrag(enabled));
        pinnedCategoryLayout.setStateChangeListener(enabled -> setCanDrag(enabled));
        pinnedCategoryLayout.set2SingleLine(true);
        categoryLayout.setOnChildItemClickListener(this::onCategoryItemClick);
        pinnedCategoryLayout.setOnChildItemClickListener(this::onCategoryItemClick);
        // One popup is shared by both category layouts, and it only reports tracking events.
        com.draleren.expressnews.shoppingguide.revision.view.ChannelCategoryPopup filterPopup =
                new com.draleren.expressnews.shoppingguide.revision.view.ChannelCategoryPopup(getContext());
        bindPopupTracking(filterPopup);
        categoryLayout.setFilterPop(filterPopup);
        pinnedCategoryLayout.setFilterPop(filterPopup);
        guideNumText = (TextView) rootView.findViewById(R.id.guide_num);
        sortGroup = (RadioGroup) rootView.findViewById(R.id.sort_guide);
        (guideHeaderLayout = rootView.findViewById(R.id.guide_header_layout)).setVisibility(View.INVISIBLE);
        guideNumText.setVisibility(View.GONE);
        // The check is set before the listener below is attached, so the initial state does not
        // trigger onSortCheckedChanged.
        updateSortCheck();
        sortGroup.setOnCheckedChangeListener((group, checkedId) -> onSortCheckedChanged(group, checkedId));
        (refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smart_refresh_layout)).setOnRefreshListener(layout -> onRefresh(layout));
        refreshLayout.setOnLoadMoreListener(layout -> onLoadMore(layout));
        // Load-more stays off until onGuideListLoaded turns it on for the first page.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        adapter = new ShoppingGuideListAdapter(activity, articles);
        // The like-event subscription joins the other disposables and is cleared with them.
        disposables.add(PribeNexUtils.subscribeLikeEvents(hashCode(), articles, adapter, ""));
        adapter.setHeaderItem(null);
        adapter.setHasFooter(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter.setOnItemClickListener((position, item) -> onArticleClick(position, item));
        // Runs last; until then updateFilterLayout does nothing because filterLayout is null.
        initDrawer();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Turns the arguments into the mode, ids, sort and starting selection before any view exists.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("category_sort_order")) {
                // The stored value may be null, and getSortParam needs a non-empty string.
                sortOrder = arguments.getString("category_sort_order");
            }
            if (arguments.containsKey("isDestination")) {
                destinationMode = arguments.getBoolean("isDestination");
            }
            if (arguments.containsKey("id")) {
                this.categoryId = arguments.getLong("id");
            }
            if (arguments.containsKey("category")) {
                // A category argument overrides both the sort and the mode set above.
                if (!TextUtils.isEmpty((channel = (ShoppingGuideCategory) arguments.getSerializable("category")).getSort())) {
                    sortOrder = channel.getSort();
                }
                destinationMode = channel.isTripChannel();
            }
            if (arguments.containsKey("categoryList")) {
                ArrayList parcelableArrayList = arguments.getParcelableArrayList("categoryList");
                if (parcelableArrayList != null) {
                    selectedCategories.addAll(parcelableArrayList);
                }
            }
            // With no channel id and no channel, a tag id makes a destination. Otherwise the
            // starting entry is built from the channel id (or the channel's own id when id <= 0),
            // the optional child id and the tag id.
            if (this.categoryId <= 0L && channel == null) {
                if (arguments.containsKey("category_tag_id")) {
                    tagId = arguments.getLong("category_tag_id");
                    // Example: id absent, no category, tag 5 gives destinationMode true and tagId
                    // 5, so isDestinationPage returns true.
                    if (this.categoryId == 0L && channel == null) {
                        destinationMode = true;
                    }
                }
            } else {
                RequestCategory category = new RequestCategory();
                long childId = arguments.getLong("category_child_id", 0L);
                long id = this.categoryId;
                // Reaching this branch means categoryId > 0 or channel != null, so channel is
                // non-null whenever id <= 0.
                category.setFirstId(id <= 0L ? channel.getId() : id);
                category.setSecondId(childId);
                category.setThirdId(arguments.getLong("category_tag_id", 0L));
                selectedCategories.add(category);
                // Prunes only when a channel with children was passed; without a channel it
                // returns at once.
                syncCategorySelection();
            }
        }
        showGuide = !activity.getSharedPreferences("shopping_guide_set", 0)
                .getBoolean("shopping_guide_first_general_channel_guide_shown", false);
        dataEngine = new com.draleren.expressnews.dataengine.ugc.UgcApiClient(getContext());
    }

    @Override
    public void onDestroyView() {
        // clear disposes every subscription but keeps the container usable if the view is created
        // again.
        disposables.clear();
        super.onDestroyView();
    }

    /**
     * Page tracking happens on pause and only once the destination or channel has loaded.
     */
    @Override
    public void onPause() {
        super.onPause();
        AnalyticsEvent info = createAnalyticsEvent();
        if (isDestinationPage()) {
            ShoppingGuideDestination destination = this.destination;
            if (destination != null) {
                info.name = destination.getName();
                AnalyticsTracker.Companion.trackPage("dm-guide-travel-destiny-list", info);
            }
        } else {
            ShoppingGuideCategory channel = this.channel;
            if (channel != null) {
                info.channel = channel.getName();
                AnalyticsTracker.Companion.trackPage("dm-guide-channel", info);
            }
        }
    }

    /**
     * The selection is written into the arguments bundle, which is kept across recreation, so
     * onCreate reads it back under "categoryList".
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        Bundle arguments = getArguments();
        if (arguments != null && !selectedCategories.isEmpty()) {
            arguments.putParcelableArrayList("categoryList", (ArrayList) selectedCategories);
        }
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        rootView = view;
        if (getContext() != null && StatusBarUtils.isTranslucentSupported(getContext())) {
            View titleBar = rootView.findViewById(R.id.title_bar);
            // On translucent status bars the title bar grows by the status bar height and is
            // padded down by the same amount.
            titleBar.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleBar.setPadding(0, getStatusBarHeight(), 0, 0);
            View filterMenu = rootView.findViewById(R.id.menu_filter_all);
            if (filterMenu != null) {
                filterMenu.setPadding(0, getStatusBarHeight(), 0, 0);
            }
            if (activity instanceof BaseActivity) ((BaseActivity) activity).setImmersiveStatusBar(true);
        }
        pageIndex = 1;
        initViews();
        initLoadingBar();
        // categoryId 0 with a channel from the arguments loads the list and the category together;
        // otherwise type 1 loads the category by id or the destination by tag.
        if (articles.isEmpty() || channel == null) {
            CustomLoadingBar bar = loadingBar;
            if (bar != null) {
                bar.showLoading();
            }
            if (categoryId == 0L && channel != null) {
                requestData(0);
            } else {
                requestData(1);
            }
        }
    }

    // Failures tagged with an older request serial are ignored
    public void onRequestFailed(Object response, Object tag) {
        if (tag instanceof Integer && ((Integer) tag).intValue() < requestSerial) {
            return;
        }
        dismissLoadingDialog();
        pageIndex = pageCount;
        // The result counts as success when any articles are still shown.
        finishLoading(articles.size(), articles.size() > 0);
    }

    /**
     * Popup callbacks only record tracking; the popup's choices take effect through the layouts'
     * confirm buttons.
     */
    private void bindPopupTracking(com.draleren.expressnews.shoppingguide.revision.view.ChannelCategoryPopup filterPopup) {
        filterPopup.setTrackListener(new filter.FilterTrackListener() {
            @Override
            public void onReset() {
                GeneralChannelFragment.this.trackClear(false);
            }

            // A group's select-all box: every child checked is "choose all", else "cancel all"
            @Override
            public void onGroupCheck(CategoryNode.CategoryChild child) {
                if (isAllChecked(child)) onChooseAll(child); else onCancelAll(child);
            }

            @Override
            public void onGroupClick(CategoryNode.CategoryChild child) {
            }

            public void onChooseAll(CategoryNode.CategoryChild child) {
                GeneralChannelFragment.this.trackChooseAll(child, false);
            }

            public void onCancelAll(CategoryNode.CategoryChild child) {
                GeneralChannelFragment.this.trackCancelAll(child, false);
            }

            @Override
            public void onDone() {
                GeneralChannelFragment.this.trackConfirm(false);
            }

            @Override
            public void onChildClick(CategoryNode.CategoryChild child, CategoryNode.CategoryChild third, int position) {
                GeneralChannelFragment.this.trackThirdSelected(child, third, false);
            }
        });
    }

    /**
     * Unlike the popup, every drawer change applies the filter at once through onFilterChanged,
     * reloading from page 1; onDone only closes the drawer and refreshes both layouts.
     */
    private void bindDrawerTracking() {
        filterLayout.setTrackListener(new filter.FilterTrackListener() {
            @Override
            public void onReset() {
                GeneralChannelFragment.this.onFilterChanged();
                GeneralChannelFragment.this.trackClear(true);
            }

            @Override
            public void onGroupCheck(CategoryNode.CategoryChild child) {
                if (isAllChecked(child)) onChooseAll(child); else onCancelAll(child);
            }

            @Override
            public void onGroupClick(CategoryNode.CategoryChild child) {
            }

            public void onChooseAll(CategoryNode.CategoryChild child) {
                GeneralChannelFragment.this.onFilterChanged();
                GeneralChannelFragment.this.trackChooseAll(child, true);
            }

            public void onCancelAll(CategoryNode.CategoryChild child) {
                GeneralChannelFragment.this.onFilterChanged();
                GeneralChannelFragment.this.trackCancelAll(child, true);
            }

            @Override
            public void onDone() {
                GeneralChannelFragment.this.onFilterConfirmed();
                GeneralChannelFragment.this.trackConfirm(true);
            }

            @Override
            public void onChildClick(CategoryNode.CategoryChild child, CategoryNode.CategoryChild third, int position) {
                GeneralChannelFragment.this.onFilterChanged();
                GeneralChannelFragment.this.trackThirdSelected(child, third, true);
            }
        });
    }

    // A group counts as all chosen when each of its children is checked (a leaf: itself)
    private static boolean isAllChecked(CategoryNode.CategoryChild group) {
        List<CategoryNode.CategoryChild> children = group.getChildren();
        if (children == null || children.isEmpty()) {
            return group.isChecked();
        }
        for (CategoryNode.CategoryChild child : children) {
            if (!child.isChecked()) {
                return false;
            }
        }
        return true;
    }

    // A destination page is opened by a tag id without a channel id
    private boolean isDestinationPage() {
        return destinationMode && categoryId == 0L && tagId > 0L;
    }

    /**
     * The error details are not used; a null tag means the serial check in onRequestFailed never
     * drops these failures.
     */
    private void onCategoryError(Throwable error) throws Throwable {
        onRequestFailed(null, null);
    }

    private void onInitialError(Throwable error) throws Throwable {
        onRequestFailed(null, null);
    }

    private void onDestinationError(Throwable error) throws Throwable {
        onRequestFailed(null, null);
    }

    private void onBackClick(View view) {
        handleBack();
    }

    private void onFilterClick(View view) {
        openFilterDrawer();
    }

    private void onPinnedFilterClick(View view) {
        openFilterDrawer();
    }

    private void onRefresh(RefreshLayout layout) {
        refresh();
    }

    /**
     * Requests the page at the current pageIndex, which onGuideListLoaded has already advanced.
     */
    private void onLoadMore(RefreshLayout layout) {
        requestData(2);
    }

    private static boolean consumeTouch(View view, MotionEvent event) {
        return true;
    }

    /**
     * Loading is started from onViewCreated through requestData instead.
     */
    @Override
    protected void loadData() {}

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // attachToRoot is false; the fragment machinery adds the view to its container.
        return inflater.inflate(R.layout.shopping_guide_general_channel_fragment, group, false);
    }
}
