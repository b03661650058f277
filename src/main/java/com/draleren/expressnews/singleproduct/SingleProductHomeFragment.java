/*
 * Runs a two-column product home screen. It builds the header, a horizontal category row and a
 * grid whose adapter holds feed sections followed by a paged recommendation list. Data is loaded
 * through SpApi, and each request carries a string tag that onSuccess and onRequestFailed use to
 * route the response. Refresh and load-more both go through loadFirstPage or the page requests;
 * pageIndex moves forward only after a non-empty page, and startPage records where paging should
 * resume after a failure. Scrolling drives two exposure paths: onProductScrolled starts and ends
 * dwell timers for recommended items, and onScrollIdle reports fully visible items, deduplicated
 * through exposedIds and posted on the EventBus. isSimpleLayout is fixed in onAttach and decides
 * which recommendation request and which preference screen are used.
 */
package com.draleren.expressnews.singleproduct;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ad.model.AdScheme;

import au.com.belvonor.android.R;

import bus.EventBus;

import callback.RequestCallback;

import category.CategoryOrderSaver;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ExperimentConfig;
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.ApiSpDataManagerKt;
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.HomeOrderListResult;
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.EntranceListResult;
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.ProductPageResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.SpApi;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealImpLogBean;
import com.google.android.material.appbar.AppBarLayout;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.widget.CustomHorizontalRecyclerView;
import com.mb.library.ui.widget.CustomItemDecoration;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.search.SearchNavigator;
import com.draleren.expressnews.shoppingguide.disclosure.EditDisclosureActivity;
import com.draleren.expressnews.shoppingguide.editarticle.EditArticleActivity;
import com.draleren.expressnews.singleproduct.adapter.CyCatrgoryAdapter;
import com.draleren.expressnews.singleproduct.adapter.SingleProductHomeAdapter;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSessionHelper;
import com.draleren.expressnews.widget.ComposeSheet;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.glide.FeatureFlags;

import display.DensityUtil;

import app.response.TimedListResult;

import app.message3.MessageCountModel;

import app.model4.Category;
import app.model4.HomePageData;
import app.model4.PreferenceOption;
import app.model4.ProductDetail2;
import app.model4.ProductListResult;

import event.MessageEvent;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import app.router.DeepLinkRouter;

import app.dialog2.SortDialog;

import storage.KeyValueStore;

import app.toast.ToastUtils;

import app.util2.ChannelUtils;
import app.util2.ErrorMessages;
import app.util2.FileUriHelper;
import app.util2.PribeNexUtils;
import app.util2.RecyclerUtils;
import app.util2.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Fragment that also acts as the request callback for SpApi (onSuccess and onRequestFailed) and as
 * the listener for the compose sheet's three actions.
 */
public class SingleProductHomeFragment extends BaseRecycleViewFragment implements ComposeSheet.ComposeSheetListener {
    private AppBarLayout appBarLayout;
    private SingleProductHomeAdapter productAdapter;
    private CyCatrgoryAdapter categoryAdapter;
    private CategoryCache categoryCache;
    private SmartRefreshLayout refreshLayout;
    private SortDialog sortDialog;
    /**
     * An empty sortType and sortOrder mean the default ordering; applySort resets both before it
     * picks new values.
     */
    private String sortOrder = "";
    private String sortType = "";
    /**
     * Category list shared by the category row and the product adapter; setCategories may replace
     * it with a different list instance, not only refill it.
     */
    private List<Category> categories = new ArrayList();

    private SpApi productApi;
    private View rootView;
    /**
     * Set while a requestRecommendedSp call is in flight so that repeated load-more events do not
     * stack requests; it is cleared in both the success and the failure path for the recommend
     * tag.
     */
    private boolean recommendLoading = false;
    private boolean isSimpleLayout = false;

    /**
     * Adapter position of the first recommended item, recomputed on each scroll in
     * onProductScrolled and read again by onScrollIdle; it stays 0 until the first scroll event.
     */
    private int recommendOffset = 0;

    /**
     * Recommend-list indices last seen at each scroll edge. A change in one of them is what
     * triggers starting or ending exposure timers, so repeated scroll events over the same items
     * do nothing.
     */
    private int prevLastVisible;
    private int prevFirstVisible;
    private int lastTrackedStart;
    private int lastTrackedEnd;
    /**
     * Ids already reported during the current stretch of visibility. finishExposure removes an id,
     * so an item that scrolls away and comes back can be reported again.
     */
    private final List<String> exposedIds = new ArrayList<>();
    /**
     * Exposure beans whose dwell timer is running, keyed by bean id. Their createTime is the
     * moment the item became visible.
     */
    private final HashMap<String, DealImpLogBean> pendingExposure = new HashMap();
    /**
     * Exposures waiting to be posted by flushPendingTracks.
     */
    private final List<DealImpLogBean> pendingTrackEvents = new ArrayList<>();

    /**
     * Both launchers are registered as field initializers because AndroidX requires
     * registerForActivityResult to be called before the fragment is created. This one handles the
     * "v" tab and reloads page one directly.
     */
    ActivityResultLauncher<Intent> preferencesLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),  this::onPreferencesResult);
    /**
     * Handles every other preference tab, including the first-run welcome launch from
     * setCategories; its result scrolls to the top and triggers a pull-to-refresh.
     */
    ActivityResultLauncher<Intent> preferenceLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),  this::onSpListResult);


    /**
     * Appends a type-2 entry with id "0" and the fixed name that other code matches on. It mutates
     * and returns the list it is given, so passing the cache's list extends that list as well.
     */
    private List<Category> addAllCategory(List<Category> list) {
        Category category = new Category();
        category.setId("0");
        category.setName("全部分类");
        category.setType(2);
        list.add(category);
        return list;
    }

    /**
     * The welcome flag is cleared before the preference screen opens, so the screen is shown only
     * on the first category load after the flag was set.
     */
    private void setCategories(List<Category> list) {
        if (SharedSettings.isShowWelcome(getActivity())) {
            SharedSettings.setShowWelcome(getActivity(), false);
            openPreference("h");
        }
        this.categories.clear();
        // Cached order from the category helper; it becomes the display list outright when the
        // server sends nothing.
        List<Category> categories2 = this.categoryCache.getCategories();
        if (list == null || list.size() == 0) {
            List<Category> addAllCategory = addAllCategory(categories2);
            this.categories = addAllCategory;
            productAdapter.setCategories(addAllCategory);
            this.categoryAdapter.setCategories(this.categories);
            return;
        }
        // A non-empty saved order switches to the branch that walks the cache's list and keeps
        // only the server categories whose ids match, in cache order.
        List<String> saved = CategoryOrderSaver.getSavedOrder(getActivity());
        // The server list's last element is checked because the type-2 entry is expected at the
        // end; it decides whether a new one is appended or this one is reused.
        Category category = list.get(list.size() - 1);
        if (saved.size() > 0) {
            // keep the categories in the cached order
            for (Category category2 : categories2) {
                Iterator<Category> it = list.iterator();
                while (true) {
                    if (it.hasNext()) {
                        Category category3 = it.next();
                        if (category3.getId().equals(category2.id)) {
                            this.categories.add(category3);
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
            // If the last server item is neither type 2 nor carries the fixed name, a fresh entry
            // is appended. Otherwise the item itself is normalised to type 2 with that name and
            // appended after the reordered categories.
            if (category.getType() != 2 && !"全部分类".equals(category.getName())) {
                this.categories = addAllCategory(this.categories);
            } else {
                category.setType(2);
                category.setName("全部分类");
                this.categories.add(category);
            }
        } else {
            // Without a saved order the server list is used as it is, with the type-2 entry
            // appended only when its last element is not already that entry.
            if (category.getType() != 2 && !"全部分类".equals(category.getName())) {
                this.categories = addAllCategory(list);
            } else {
                this.categories = list;
            }
        }
        productAdapter.setCategories(this.categories);
        this.categoryAdapter.setCategories(this.categories);
    }

    /**
     * Translates adapter positions into recommend-list indices and, depending on scroll direction,
     * starts dwell timers for items newly fully visible at one edge and ends them for items
     * leaving at the other.
     */
    private void onProductScrolled(RecyclerView recyclerView, int dy) {
        if (getActivity() == null || isSimpleLayout) return;
        // GridLayoutManager extends LinearLayoutManager, so the two-column grid set up in initData
        // passes this check.
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager))
            return;
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Example: with 3 feed items and 2 quick-hot rows the offset is 6, so adapter position 8
        // maps to recommend index 2.
        recommendOffset = productAdapter.getFeedItems().size() + productAdapter.getQuickHotCount() + 1;
        int firstCompleteVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastCompleteVisible = layoutManager.findLastCompletelyVisibleItemPosition();
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();

        // Nothing is tracked until the last fully visible position reaches the row just before the
        // recommendations, that is offset − 1.
        if(productAdapter.getRecommendList() == null || productAdapter.getRecommendList().size() == 0 || lastCompleteVisible < 0 || lastCompleteVisible < recommendOffset - 1) return;

        firstCompleteVisible = firstCompleteVisible - recommendOffset;
        lastCompleteVisible = lastCompleteVisible - recommendOffset;
        firstVisible = firstVisible - recommendOffset;
        lastVisible = lastVisible - recommendOffset;

        // A positive dy means the content moves up. The new bottom item and the one above it start
        // timing, and the top partly visible item and its neighbour stop timing.
        if (dy > 0) {
            if (prevLastVisible != lastCompleteVisible) {
                prevLastVisible = lastCompleteVisible;
                // 这里可以开始监测上面一个和当前的曝光
                if (prevLastVisible < productAdapter.getRecommendList().size()) {
                    prepareExposure(prevLastVisible - 1);
                    prepareExposure(prevLastVisible);
                }
            }
            if (lastTrackedStart != firstVisible) {
                lastTrackedStart = firstVisible;
                if (firstVisible >= 0 && firstVisible < productAdapter.getRecommendList().size()) {
                    finishExposure(lastTrackedStart);
                    finishExposure(lastTrackedStart + 1);
                }
            }
        } else {
            // Scrolling back up mirrors the logic: timers start at the top fully visible item and
            // the one below it, and stop at the bottom partly visible item and the one above it.
            if (prevFirstVisible != firstCompleteVisible) {
                prevFirstVisible = firstCompleteVisible;
                // 这里可以开始监测当前和下面一个的曝光
                if (firstCompleteVisible >= 0 && firstCompleteVisible < productAdapter.getRecommendList().size()) {
                    prepareExposure(prevFirstVisible);
                    prepareExposure(prevFirstVisible + 1);
                }
            }
            if (lastTrackedEnd != lastVisible) {
                lastTrackedEnd = lastVisible;
                if (lastTrackedEnd >= 0 && lastTrackedEnd < productAdapter.getRecommendList().size()) {

                    finishExposure(lastTrackedEnd - 1);
                    finishExposure(lastTrackedEnd);
                }
            }
        }
    }

    /**
     * Ends an item's dwell timer. The bean is queued only if the item stayed visible for at least
     * 1000 ms; either way the pending entry and the reported mark are dropped.
     */
    private void finishExposure(int position) {
        if (position < 0 || position >= productAdapter.getRecommendList().size()) return;
        ProductDetail2 item = productAdapter.getRecommendList().get(position);
        if (item == null) return;

        String spId = item.spId;
        long now = System.currentTimeMillis();
        DealImpLogBean bean = pendingExposure.get(spId);
        if (bean != null) {
            // 根据停留时间决定是否记录曝光
            if (now - bean.getCreateTime() >= 1000) {
                pendingTrackEvents.add(bean);

            }
            pendingExposure.remove(spId);
        }
        exposedIds.remove(spId);
    }

    /**
     * Starts a dwell timer by storing a freshly timestamped bean. A repeat call for the same item
     * overwrites the bean and restarts its timer.
     */
    private void prepareExposure(int position) {
        if (position < 0 || position >= productAdapter.getRecommendList().size()) return;
        ProductDetail2 item = productAdapter.getRecommendList().get(position);
        if (item == null) return;
        // The bean position is 1-based, so index 0 is reported as position 1.
        DealImpLogBean bean = buildExposure(position + 1, item);
        pendingExposure.put(bean.getId(), bean);
    }

    /**
     * Runs when scrolling stops, and after feed data arrives through exposeVisible. It reports
     * either the fully visible recommended items or the feed sections, depending on which region
     * is on screen.
     */
    private void onScrollIdle(RecyclerView recyclerView) {
        if (getActivity() == null || isSimpleLayout) return;
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) return;
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstCompleteVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastCompleteVisible = layoutManager.findLastCompletelyVisibleItemPosition();

        // The recommendation region counts as on screen when the first fully visible row is past
        // the feed and quick-hot rows, or the last one is past recommendOffset.
        if (firstCompleteVisible > (productAdapter.getFeedItems().size() + productAdapter.getQuickHotCount())
                || lastCompleteVisible > recommendOffset) {
            if (productAdapter.getRecommendList() == null || productAdapter.getRecommendList().size() == 0)
                return;

            // Example: offset 6, fully visible positions 5 to 9 and 3 recommendations: first =
            // max(0, −1) = 0 and last = min(3, 2) = 2, so indices 0 to 2 are queued.
            int first = Math.max(0, firstCompleteVisible - recommendOffset);
            int last = Math.min(lastCompleteVisible - recommendOffset, productAdapter.getRecommendList().size() - 1);
            for (int i = first; i <= last; i++) {
                ProductDetail2 item = productAdapter.getRecommendList().get(i);
                queueProductExposure(i, item);
            }
            // All running timers are discarded after the idle report, because queueProductExposure
            // has already reported the visible items; the queue is then posted.
            pendingExposure.clear();
            flushPendingTracks(pendingTrackEvents);
        } else {
            // Feed indices are shifted by the quick-hot row count and capped at the last feed
            // item.
            int first = Math.max(0, firstCompleteVisible - productAdapter.getQuickHotCount());
            int last = Math.min(lastCompleteVisible - productAdapter.getQuickHotCount(), productAdapter.getFeedItems().size() - 1);
            for (int i = first; i <= last; i++) {
                HomePageData item = productAdapter.getFeedItems().get(i);
                queueSectionExposure(item);
            }
        }

    }

    /**
     * Picks the product list and section tag from the feed item's type. Types other than the three
     * handled here leave list null and report nothing.
     */
    private void queueSectionExposure(HomePageData item) {
        if (item == null) return;

        ArrayList<ProductDetail2> list = null;
        String section = "";

        if (TextUtils.equals(item.getType(), "hotSingleProduct")) {
            list = item.getHotSingleProduct().spList;
            section = "hottopicsp";
        }


        if (TextUtils.equals(item.getType(), "personalized")) {
            list = item.getPersonalized().spList;
            section = "personalizedsp";
        }

        if (TextUtils.equals(item.getType(), "soaring")) {
            list = item.getSoaring().spList;
            section = "sp_trending";
        }

        if (list == null || list.size() <= 0) {
            return;
        }

        // only the first two products of a section are reported
        for (int i = 0; i <= (list.size() > 1 ? 1 : 0); i++) {
            ProductDetail2 product = list.get(i);
            if (product != null) {
                // Positions are 1-based and the deal id travels with the product id; the adapter
                // buffers these until flushRecords below.
                productAdapter.queueSpExposure(i + 1,  product.spId,section, product.dealId);
            }
        }

        productAdapter.flushRecords();
    }

    /**
     * Reports a visible recommended item at most once per visibility stretch. If a timer is
     * running, its earlier bean is used instead of the fresh one, and the timer is removed.
     */
    private void queueProductExposure(int position, ProductDetail2 item) {
        if (item == null) return;
        DealImpLogBean bean = buildExposure(position + 1, item);
        String id = bean.getId();
        DealImpLogBean pendingBean = pendingExposure.get(id);
        if (pendingBean == null) {
            // A visible item without a running timer is still reported, using a bean timestamped
            // now.
            if (!exposedIds.contains(id)) {
                pendingTrackEvents.add(bean);
                exposedIds.add(id);
            }
            return;
        }
        // The running bean is queued only if the id was not already reported, but the timer is
        // removed in both cases so it cannot be queued again by finishExposure.
        if (!exposedIds.contains(id)) {
            pendingTrackEvents.add(pendingBean);
            exposedIds.add(id);
        }
        pendingExposure.remove(id);
    }

    /**
     * Posts the queued exposures as one TimedListResult on the EventBus, then empties the list so
     * the next flush starts from an empty queue.
     */
    private void flushPendingTracks(List<DealImpLogBean> events) {
        if (events == null || events.size() == 0) return;
        EventBus.getInstance().post(new TimedListResult(events));
        events.clear();
    }

    /**
     * Builds a recommend-feed exposure bean; the 1-based position is passed both as a number and
     * as its string form, and the adapter's current A/B config is attached in extra.
     */
    private DealImpLogBean buildExposure(int position, ProductDetail2 item) {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("position_type", "v");
        extra.put("dealId", item.dealId);
        extra.put("abtest", productAdapter.getAbTest());

        // Timestamped here so that finishExposure can measure dwell time from this moment.
        DealImpLogBean bean = new DealImpLogBean(item.spId, "sp", "sphome", position, String.valueOf(position), "sphome", "feed_list");
        bean.setSub_model("recommendsp");
        bean.setCreateTime(System.currentTimeMillis());
        bean.setExtra(extra);
        return bean;
    }
    /**
     * Requests 20 items of the current page with the current sort, tagged so onSuccess appends the
     * page or replaces the list when pageIndex is 1.
     */
    private void requestRecommendProducts() {
        if (getActivity() == null) return;
        productApi.loadSortedPage(pageIndex, 20, sortType, sortOrder, this, "request_recommend_products");
    }

    /**
     * Shares the recommend tag with the sorted request, so both are handled by the same onSuccess
     * branch, which also clears recommendLoading.
     */
    private void requestRecommendedSp() {
        if (getActivity() == null || recommendLoading) return;
        recommendLoading = true;
        productApi.loadByIds(pageIndex, null, "recommended-sp", this, "request_recommend_products");
    }

    /**
     * The activity class depends on the layout mode; the tab only selects which launcher, and
     * therefore which result handler, is used.
     */
    private void openPreference(String tab) {
        Intent preferenceIntent = new Intent(getActivity(), isSimpleLayout ? PreferencesActivity.class : PreferenceActivity.class);
        if (TextUtils.equals(tab, "v")) {
            preferencesLauncher.launch(preferenceIntent);
        } else {
            preferenceLauncher.launch(preferenceIntent);
        }
    }

    /**
     * Tracks the click before showing the dialog; the dialog's choice arrives through
     * sortSelectListener.
     */
    private void openSortDialog() {
        trackClick("click-dm-sphome-today-sort");
        sortDialog.show();
    }

    /**
     * Maps the chosen label to the API's sort parameters, for example the descending-price label
     * to type "price" with order "desc". An unmatched label keeps both empty, the same as the
     * default.
     */
    private void applySort(String labelName) {
        sortOrder = "";
        sortType = "";

        switch (labelName) {
            case "推荐":
                sortType = "";
                break;
            case "最新":
                sortType = "new";
                break;
            case "最热":
            case "热门":
                sortType = "hot";
                break;
            case "价格升序":
                sortType = "price";
                sortOrder = "asc";
                break;
            case "价格降序":
                sortType = "price";
                sortOrder = "desc";

                break;
        }

        // The adapter gets the label so the sort control can show the current choice.
        productAdapter.setSortOrder(sortType, labelName);
    }

    /**
     * Locally saved preference labels take priority; the server is asked only when nothing is
     * saved.
     */
    private void loadSelectedPreferences() {
        List<PreferenceOption> list = SharedSettings.getLikeLabels();
        if (list != null) {
            showSelectedPreferences(list);
        } else {
            loadPreferenceOptions();
        }
    }

    private void openSearch() {
        AnalyticsTracker.instance.trackCategoryEvent("dm-sp-click", "click-dm-sphome-search", "sphome");
        SearchNavigator.openSearchIndex(getContext(), 1);
    }

    /**
     * Shows the spinner and reloads page one after 1500 ms; the empty-state button below does the
     * same.
     */
    private void retryLoad() {
        this.loadingBar.showLoading();
        this.loadingBar.postDelayed(this::reloadFirstPage, 1500);
    }

    private void onEmptyButtonClick(View view) {
        this.loadingBar.showLoading();
        this.loadingBar.postDelayed(this::reloadFirstPage, 1500);
    }

    /**
     * Resetting pageIndex to 1 makes onSuccess replace the recommendation list rather than append
     * the sorted page to it.
     */
    private void onSortSelected(String labelName) {
        applySort(labelName);
        this.pageIndex = 1;
        requestRecommendProducts();
    }

    /**
     * A cancelled preference screen changes nothing. On RESULT_OK, page one is requested again in
     * the way that matches the layout mode, and the filter text is refreshed.
     */
    private void onPreferencesResult(ActivityResult result) {
        if (result.getResultCode() != Activity.RESULT_OK) {
            return;
        }
        showLoadingDialog();
        this.pageIndex = 1;
        if (isSimpleLayout) {
            requestRecommendProducts();
        } else {
            requestRecommendedSp();
        }
        loadSelectedPreferences();
    }

    /**
     * Scrolls to the top before autoRefresh so the refresh header is visible; the refresh runs
     * loadFirstPage through onRefresh.
     */
    private void onSpListResult(ActivityResult result) {
        if (result.getResultCode() != Activity.RESULT_OK) {
            return;
        }
        RecyclerUtils.scrollToPosition(this.recyclerView, 0);
        this.refreshLayout.autoRefresh();
        loadSelectedPreferences();
    }

    private void onGuideArticleClick(DialogInterface dialogInterface, int i) {
        startActivity(new Intent(getActivity(), EditArticleActivity.class));
    }

    private void onPostOptionClick(DialogInterface dialogInterface, int i) {
        // A new session id from the current time is set before the compose flow opens.
        App.pribeNexSessionId = "create_ms" + System.currentTimeMillis();
        DeepLinkRouter.openNewPostCompose(getActivity());
    }

    /**
     * Tracks the chart entry click with sp/dm dimensions under the sphome page key, then opens the
     * chart screen through the deep link router.
     */
    private void onChartsClick(View view) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.type = "sp";
        event.source = "dm";
        AnalyticsTracker.instance.trackActionWithDimensions("dm-sp-click", "click-dm-sp-topbar-chart", AnalyticsKeyBuilder.pageKeyFor("sphome"), event);
        AdScheme adScheme = new AdScheme();
        adScheme.scheme = "dealmoonaustralia://charts/main";
        DeepLinkRouter.routeSchemeDefault(getContext(), adScheme);
    }

    /**
     * Load-more uses the same request choice as the layout mode; the page number comes from
     * pageIndex as advanced by onSuccess.
     */
    private void onLoadMore(RefreshLayout event) {
        if (isSimpleLayout) {
            requestRecommendProducts();
        } else {
            requestRecommendedSp();
        }
    }

    public static SingleProductHomeFragment newInstance() {
        return new SingleProductHomeFragment();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_single_product_home, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels outstanding SpApi requests so their callbacks do not arrive after the fragment
        // is gone.
        productApi.disposeRequests();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.instance.trackScreenName("dm-sp-home");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView is stored first because onAfterInit and initData look up every view through it.
        this.rootView = view;
        initAndStartTask(0);
    }

    @Override
    protected void onAfterInit() {
        // Configures the empty and error states: both the retry and the empty buttons schedule a
        // delayed reload of page one.
        this.loadingBar = (CustomLoadingBar) this.rootView.findViewById(R.id.custom_loading_bar);
        CustomLoadingBar customLoadingBar = this.loadingBar;
        if (customLoadingBar != null) {
            customLoadingBar.setEmptyButtonVisibility(View.VISIBLE);
            this.loadingBar.setEmptyButtonText(getResources().getString(R.string.load_refresh));
            this.loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default);
            this.loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_subject_list_history));
            this.loadingBar.setRetryButtonListener(this::retryLoad);
            this.loadingBar.setEmptyButtonListener(this::onEmptyButtonClick);
            this.loadingBar.showLoading();
        }
    }

    @Override
    @SuppressLint("NewApi")
    protected void initData() {
        // On notched screens the header grows by the status bar height and is padded down by the
        // same amount, so its content sits below the status bar.
        if (getContext() != null && ScreenUtil.isNotchScreen(getContext())) {
            View header = rootView.findViewById(R.id.main_search_layout);
            int statusBarHeight = ScreenUtil.getStatusBarHeight(getContext());
            header.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.title_bar_height) + statusBarHeight;
            header.setPadding(0, statusBarHeight, 0, 0);
        }
        this.rootView.findViewById(R.id.search_layout).setOnClickListener(this::onSearchClick);
        this.appBarLayout = (AppBarLayout) this.rootView.findViewById(R.id.app_bar);

        ((TextView) this.rootView.findViewById(R.id.search_text)).setText("搜索你想要的商品");
        View chartsView = this.rootView.findViewById(R.id.ranking_list_entrance);

        // When the ad flag hides the chart entry, the search box gets a 15 dp left margin to fill
        // the space; otherwise the entry is shown and wired to onChartsClick.
        if (FeatureFlags.enableAds) {
            chartsView.setVisibility(View.GONE);
            ViewGroup.LayoutParams searchParams = this.rootView.findViewById(R.id.search_layout).getLayoutParams();
            if (searchParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) searchParams).leftMargin = DensityUtil.dpToPx(15.0F);
            }
        } else {
            chartsView.setVisibility(View.VISIBLE);
            chartsView.setOnClickListener(this::onChartsClick);
        }

        View editDisclosureEntrance = this.rootView.findViewById(R.id.edit_disclosure_entrance);

        // The compose entrance is hidden only when all three content flags are off, and the search
        // box then gets a 15 dp right margin.
        if (!FeatureFlags.showStores
                && !FeatureFlags.showDeals
                && !FeatureFlags.showCoupons) {
            editDisclosureEntrance.setVisibility(View.GONE);
            ViewGroup.LayoutParams searchParams = this.rootView.findViewById(R.id.search_layout).getLayoutParams();
            if (searchParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) searchParams).rightMargin = DensityUtil.dpToPx(15.0F);
            }
        } else {
            editDisclosureEntrance.setVisibility(View.VISIBLE);
        }

        editDisclosureEntrance.setOnClickListener(this::onComposeClick);
        CustomHorizontalRecyclerView categoryRecyclerView = (CustomHorizontalRecyclerView) this.rootView.findViewById(R.id.cy_category);
        LinearLayoutManager categoryLayoutManager = new LinearLayoutManager(getActivity());
        categoryLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        int itemSpacePadding = getActivity().getResources().getDimensionPixelSize(R.dimen.pad5);
        // Spacing for the horizontal category row; the decoration receives the base padding and
        // twice that value.
        CustomItemDecoration itemDecoration = new CustomItemDecoration(itemSpacePadding, itemSpacePadding * 2);
        itemDecoration.setHorizontal(true);
        this.categoryAdapter = new CyCatrgoryAdapter(getActivity());
        this.categoryAdapter.setSortViewOnClickListener(this::onCategoryClick);
        categoryRecyclerView.setLayoutManager(categoryLayoutManager);
        categoryRecyclerView.setAdapter(this.categoryAdapter);
        categoryRecyclerView.addItemDecoration(itemDecoration);
        // The sort dialog is created once and kept, so later calls to initData reuse the existing
        // dialog and listener.
        if (this.sortDialog == null) {
            this.sortDialog = new SortDialog(getActivity());
            this.sortDialog.setOnSeclectListener(this.sortSelectListener);
            this.sortDialog.applySelection();
        }

        this.refreshLayout = (SmartRefreshLayout) this.rootView.findViewById(R.id.smart_refresh_layout);
        // The category cache comes from the application instance; setCategories reads it.
        App app = App.getInstance();
        if (app != null) {
            this.categoryCache = app.getSingleProductHelper();
        }

        View titleBarDivider = this.rootView.findViewById(R.id.title_bar_divider);
        titleBarDivider.setVisibility(View.GONE);
        this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.recycler_view);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Last visibility applied to the divider, kept so setVisibility runs only when the
            // state changes.
            private int dividerVisibility = View.GONE;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onScrollIdle(recyclerView);
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The divider shows while scrolling down or whenever the list is offset from its
                // top.
                boolean shouldShowDivider = dy > 0 || recyclerView.computeVerticalScrollOffset() > 0;
                int targetVisibility = shouldShowDivider ? View.VISIBLE : View.GONE;
                if (targetVisibility != dividerVisibility) {
                    titleBarDivider.setVisibility(targetVisibility);
                    dividerVisibility = targetVisibility;
                }
                // Horizontal-only scroll events (dy of 0) skip exposure tracking.
                if (dy != 0) {
                    onProductScrolled(recyclerView, dy);
                }
            }
        });

        this.productAdapter = new SingleProductHomeAdapter(getActivity());

        this.productAdapter.setSortViewOnClickListener(new SingleProductHomeAdapter.SortFilterListener() {
            @Override
            public void onFilterClick(String tab) {
                if (getActivity() == null) return;
                trackClick("click-dm-sphome-today-filter");
                openPreference(tab);
            }

            @Override
            public void onCategoryClick(Category category) {
                SingleProductHomeFragment.this.onCategoryClick(category);
            }


            @Override
            public void onSortClick() {
                openSortDialog();
            }
        });

        RecommendProductItemDecoration itemDecoration2 = new RecommendProductItemDecoration(this.getResources().getDimensionPixelSize(R.dimen.pad1), getResources().getDimensionPixelSize(R.dimen.pad10), getResources().getDimensionPixelSize(R.dimen.pad10));
        // Two-span grid: the lookup below gives full-row view types 2 spans, so only the remaining
        // types sit two to a row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = SingleProductHomeFragment.this.productAdapter.getItemViewType(position);
                // these view types take the full row
                if (type == 0 || type == 512) {
                    return 2;
                }

                switch (type) {
                    case 500:
                    case 501:
                    case 502:
                    case 503:
                    case 504:
                    case 505:
                    case 506:
                    case 507:
                    case 508:
                    case 509:
                    case 510:
                        return 2;
                    default:
                        return 1;
                }

            }
        });
        this.recyclerView.setLayoutManager(gridLayoutManager);
        this.recyclerView.addItemDecoration(itemDecoration2);
        this.recyclerView.setAdapter(this.productAdapter);
        // Pull-to-refresh reloads page one; load-more goes to onLoadMore.
        this.refreshLayout.setOnRefreshListener(event -> onRefresh(event));
        this.refreshLayout.setOnLoadMoreListener(event -> onLoadMore(event));
        // Initial state: spinner, default sort label, selected-preference text, then the first
        // page load.
        showLoadingDialog();
        this.productAdapter.setSortOrder("", "推荐");
        loadSelectedPreferences();
        reloadFirstPage();
    }

    /**
     * The refreshing guard stops overlapping initial loads. The flag is cleared in each onSuccess
     * branch and in onRequestFailed.
     */
    private void loadInitialData() {
        if (isRefreshing()) return;
        markRefreshing();

        if (getActivity() != null) {
            // Three parallel requests tagged for categories, feed sections and the viewed list;
            // each tag selects its branch in onSuccess.
            productApi.fetchConfig(this, "request_categories");
            productApi.loadSpInfo( "recommended-sp", this, "request_datas");
            productApi.loadDefaultPage(1, this, "request_datas_seen");
        }
    }

    /**
     * Always resets to page one. The simple layout fetches the sorted recommendations now; the
     * other layout clears the recommendations and finishes load-more so that onLoadMore fetches
     * them.
     */
    private void loadFirstPage() {
        loadInitialData();

        this.pageIndex = 1;

        if (isSimpleLayout) {
            requestRecommendProducts();
        } else {
            productAdapter.setRecommendList(null);
            refreshLayout.finishLoadMore(100, true, false);
        }
    }

    public void reloadFirstPage() {
        loadFirstPage();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The layout mode and the API client are fixed here, before any view setup or request uses
        // them.
        this.isSimpleLayout = !ChannelUtils.isBelvonorChannel(context);
        productApi = new SpApi(context);
    }

    private void loadPreferenceOptions() {
        ApiSpDataManagerKt apiSpData = new ApiSpDataManagerKt();
        // The observer is tied to this fragment's lifecycle. Each selected option replaces the
        // saved labels with a one-item list and redraws the filter text, so when several are
        // selected the last one remains.
        apiSpData.getGenderPreference().observe(this, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<ArrayList<PreferenceOption>>() {
            @Override
            public void onSuccess(@Nullable ArrayList<PreferenceOption> data) {
                if (data != null) {
                    for (PreferenceOption option : data) {
                        if (option.getSelected()) {
                            ArrayList<PreferenceOption> list = new ArrayList<>();
                            list.add(option);
                            SharedSettings.saveLikeLabels(list);
                            SingleProductHomeFragment.this.showSelectedPreferences(list);
                        }
                    }
                }
            }
        }));
    }

    /**
     * Field initialised at construction, so it already exists when initData passes it to the sort
     * dialog.
     */
    private final SortDialog.SortSelectListener sortSelectListener = sort -> {
        onSortSelected(sort);
    };

    private void showSelectedPreferences(List<PreferenceOption> preferences) {
        // Joins the names of selected options with a full-width comma and drops the trailing
        // separator: options A and B give "A，B". With nothing selected the text is empty.
        StringBuffer result = new StringBuffer();
        for (PreferenceOption option : preferences) {
            if (option != null && option.getSelected()) {
                result.append(option.getName());
                result.append("，");
            }
        }
        if (result.length() > 0) {
            result.deleteCharAt(result.length() - 1);
        }
        setFilterText(result);
    }

    @Override
    public void onRequestFailed(Object requestHandle, Object errorInfo) {
        // The refreshing flag is cleared first so that a later refresh is not blocked by a failed
        // initial load.
        clearRefreshing();

        Activity activity = getActivity();
        if (activity != null && !FileUriHelper.isActivityDestroyed(activity) && !activity.isFinishing()) {
            // The second argument carries the request tag here, so failures are routed by tag, as
            // in onSuccess.
            if ("request_recommend_products".equals(errorInfo)) {
                dismissDialog();

                recommendLoading = false;
                handleLoadFailure();
                // Paging falls back to the last page that succeeded. Example: after three good
                // pages startPage is 4; if a sort sets pageIndex to 1 and its request fails,
                // pageIndex becomes 4 again.
                pageIndex = startPage;
            }

            if ("request_datas".equals(errorInfo)) {
                handleLoadFailure();
            }
        }
    }

    private void setFilterText(StringBuffer text) {
        if (productAdapter != null) {
            productAdapter.setFilterText(text);
        }
    }

    /**
     * Stops both refresh animations, then chooses between a full-screen error and a toast.
     */
    private void handleLoadFailure() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(100);
            refreshLayout.finishLoadMore(100, false, false);
        }
        // The full-screen error state is used only on page one with no recommendations and no feed
        // items; anything already shown stays, with a toast.
        if (pageIndex == 1 && productAdapter.getRecommendList().isEmpty() && productAdapter.getFeedItems().isEmpty()) {
            showLoadingStateNoText(0, false);
            // When the category row is present, the error and empty layouts are padded down so
            // they sit below it.
            if (!categories.isEmpty()) {
                loadingBar.getErrorLayout().setPadding(0, getResources().getDimensionPixelOffset(R.dimen.pad80), 0, 0);
                loadingBar.getEmptyLayout().setPadding(0, getResources().getDimensionPixelOffset(R.dimen.pad80), 0, 0);
            } else {
                loadingBar.getErrorLayout().setPadding(0, 0, 0, 0);
                loadingBar.getEmptyLayout().setPadding(0, 0, 0, 0);
            }
        } else {
            String toast = ErrorMessages.getErrorMessage(2);
            ToastUtils.showBottomCustomToast(toast);
        }
    }

    @Override
    public void onSuccess(Object requestHandle, Object responseInfo) {
        ApiResponse2 data;
        Activity activity = getActivity();
        if (activity != null && !FileUriHelper.isActivityDestroyed(activity) && !activity.isFinishing()) {
            if (loadingBar != null) {
                loadingBar.hide();
            }
            if ("request_categories".equals(responseInfo) && (requestHandle instanceof EntranceListResult)) {
                List<Category> categoryList = (List) ((EntranceListResult) requestHandle).getData();
                if (categoryList != null) {
                    setCategories(categoryList);
                }
                clearRefreshing();
            } else if ("request_datas".equals(responseInfo) && (requestHandle instanceof HomeOrderListResult)) {
                data = (HomeOrderListResult) requestHandle;
                ArrayList result = (ArrayList) data.getData();
                ExperimentConfig abConfig = data.getAbtest();
                if (abConfig != null) {
                    productAdapter.setAbTest(abConfig);
                }
                if (result != null) {
                    this.productAdapter.setFeedItems(result);
                    // Exposure is reported after the next layout pass, once the new feed rows have
                    // positions.
                    this.recyclerView.post(this::exposeVisible);
                }
                // Any successful feed load marks the red-tip flag as shown and broadcasts a
                // message-count event.
                markFirstShowTipsShown();
                refreshLayout.finishRefresh(100);
                clearRefreshing();
            } else if ("request_datas_seen".equals(responseInfo) && (requestHandle instanceof ProductPageResponse)) {
                ProductListResult result = ((ProductPageResponse) requestHandle).getData();
                if (result != null && result.getData() != null) {
                    productAdapter.setViewedSpList(result.getData());
                }
                clearRefreshing();
            } else if ("request_recommend_products".equals(responseInfo) && (requestHandle instanceof ProductPageResponse)) {
                recommendLoading = false;
                dismissDialog();
                ProductListResult result = ((ProductPageResponse) requestHandle).getData();
                if (result != null && result.getData() != null) {
                    ArrayList<ProductDetail2> list = result.getData();
                    // Page one replaces the recommendation list, which covers refresh and sort
                    // changes; later pages are appended.
                    if (pageIndex == 1) {
                        productAdapter.setRecommendList(list);
                    } else {
                        productAdapter.appendRecommendList(list);
                    }

                    // An empty page marks no more data. Otherwise the no-more state is reset and
                    // pageIndex advances. Example: page 1 with 20 items leaves pageIndex and
                    // startPage at 2.
                    if (list.isEmpty()) {
                        refreshLayout.finishLoadMore(100, true, true);
                    } else {
                        refreshLayout.resetNoMoreData();
                        refreshLayout.finishLoadMore(100, true, false);
                        pageIndex++;
                    }
                    startPage = pageIndex;
                }
                clearRefreshing();
            }
        }
    }

    /**
     * Stores false under the red-tip key and posts a message event carrying a new
     * MessageCountModel.
     */
    private void markFirstShowTipsShown() {
        KeyValueStore.putBoolean("isFirst.Show.sp.list.Red.TipsInfo", false);
        MessageCountModel messageCountModel = new MessageCountModel();
        EventBus.getInstance().post(new MessageEvent(messageCountModel));
    }

    @Override
    public void onArticleClick() {
        if (getActivity() == null) return;
        // The draft dialog is shown only to logged-in users; others go to login. The click is
        // tracked in both cases.
        if (UserSessionHelper.isLoggedIn()) {
            PribeNexUtils.showDraftDialog(getActivity(), "guide", this::onGuideArticleClick);
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
        AnalyticsTracker.instance.trackAction("dm-ugc-click", "Home-ComposeSheet-Article");
    }

    @Override
    public void onPribeNexClick() {
        if (getActivity() == null) return;
        if (UserSessionHelper.isLoggedIn()) {
            PribeNexUtils.showDraftDialog(getActivity(), "post", this::onPostOptionClick);
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
        AnalyticsTracker.instance.trackAction("dm-ugc-click", "Home-ComposeSheet-UGCPic");
    }

    /**
     * Reuses the idle-scroll report so the rows visible after a data load are counted without any
     * scroll.
     */
    private void exposeVisible() {
        onScrollIdle(recyclerView);
    }

    private void onSearchClick(View view) {
        openSearch();
    }

    private void onRefresh(RefreshLayout event) {
        loadFirstPage();
    }

    private void trackClick(String key) {
        AnalyticsTracker.instance.trackCategoryEvent("dm-sp-click", key, "sphome");
    }
    /**
     * Type 2 opens the category browser at the chosen id, types 3 and 4 open it at fixed tabs 1
     * and 0, and any other type opens the hot list for that category id.
     */
    private void onCategoryClick(Category category) {
        Intent intent;

        switch (category.getType()) {
            case 2:
                trackClick("click-dm-sphome-today-category");
                intent = new Intent(getActivity(), BrandStoreCategoryActivity.class);
                intent.putExtra("selectId", category.getId());
                intent.putExtra("title", category.getName());
                break;
            case 3:
                intent = new Intent(getActivity(), BrandStoreCategoryActivity.class);
                intent.putExtra("title", "商家");
                intent.putExtra("position", 1);
                break;
            case 4:
                intent = new Intent(getActivity(), BrandStoreCategoryActivity.class);
                intent.putExtra("title", "品牌");
                intent.putExtra("position", 0);
                break;
            default:
                AnalyticsTracker.instance.trackCategoryEvent("dm-sp-click", "click-dm-sphome-category", "sphome");
                intent = new Intent(getActivity(), SPHotListActivityKt.class);
                intent.putExtra("categoryId", category.getId());
                break;
        }


        // The intent is started only while the fragment is attached to an activity.
        if (getActivity() != null) {
            getActivity().startActivity(intent);
        }
    }

    /**
     * The compose sheet reports back through onArticleClick, onPribeNexClick and onDisclosureClick
     * on this fragment.
     */
    private void onComposeClick(View view) {
        if (getContext() != null) {
            new ComposeSheet(getContext(), "deal_main_page", this).showDialog();
        }
        AnalyticsTracker.instance.trackAction("UIAction", "Home-ComposeSheet");
    }

    /**
     * Expands the app bar and jumps to the first row before autoRefresh, which reloads page one
     * through onRefresh.
     */
    public void scrollToTop() {
        if (appBarLayout != null) {
            appBarLayout.setExpanded(true);
        }

        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }

        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Logged-in users go to the disclosure editor; everyone else is sent to login.
     */
    @Override
    public void onDisclosureClick() {
        if (getActivity() == null) return;
        if (UserSessionHelper.isLoggedIn()) {
            startActivity(new Intent(getActivity(), EditDisclosureActivity.class));
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }
}
