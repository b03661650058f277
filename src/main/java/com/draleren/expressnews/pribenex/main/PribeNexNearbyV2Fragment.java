/*
 * Shows a paged feed of nearby articles for one location, with a header for location, category and
 * sort order, a GPS prompt row above the feed, and ads merged in at configured positions.
 * doInBackground picks the path: with no location it looks up a city first and then loads
 * contents; with a location it loads categories on page 1 and then the contents page. Contents
 * responses accumulate in shoppingGuideItems, and rebuildDisplayItems merges them with the sorted
 * ad slots into displayItems, the list the feed adapter shares. Only the newest contents request
 * may update the screen, and native ads load one every 500 ms and are merged as they arrive. A
 * location picked in the switcher dialog comes back through onActivityResult with request code 1.
 */
package com.draleren.expressnews.pribenex.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LocationRelation;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexFeedItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.google.android.gms.ads.nativead.NativeAd;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dataengine.ugc.UgcApi2;
import com.draleren.expressnews.home.CategoryActionListener;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;
import com.draleren.expressnews.pribenex.compose.post.geoAddress.SwitchLocationFragment;
import com.draleren.expressnews.pribenex.main.explore.PribeNexSubAdapter;
import com.draleren.expressnews.more.set.SharedSettings;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.ad.model.AdItem;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import crash.ErrorReporter;

import impression.MoonShowImpression;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import schedulers.IoSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.alibaba.android.vlayout.layout.DefaultLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import app.pool.DebugLog;

import mainthread.MainSchedulers;

import app.router.DealAutoPrefs;

import io.reactivex.rxjava3.core.Observable;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.constant.RefreshState;

import app.norvalix.ShoppingGuideListResponse;

import app.model2.AdvertisementConfig;
import app.category.Category2;
import app.model2.DetailResponse;
import ugcmodel.NearbyCity;
import app.model2.RegionStatisticsListResponse;

import app.util2.ChannelUtils;
import app.util2.PribeNexUtils;
import app.util2.PermissionUtil;
import app.util2.RecyclerUtils;
import app.util2.ShareHelper;

import com.google.android.gms.ads.nativead.NativeAdOptions;

/**
 * Also receives onConfirm and onCancel from the surrounding category screen, which either force a
 * refresh or refresh only when the data is stale.
 */
public class PribeNexNearbyV2Fragment extends BaseRecycleViewFragment implements CategoryActionListener {

    private View rootView;
    private Activity activity;
    private NearbyHeaderLayout headerLayout;
    private SingleViewSubAdapter singleViewAdapter;
    private View gpsClosedView;
    private SmartRefreshLayout smartRefreshLayout;
    private PribeNexSubAdapter pribeNexAdapter;
    /**
     * Articles from every page loaded so far, in server order; cleared when page 1 succeeds.
     */
    private final ArrayList<Article> shoppingGuideItems = new ArrayList<>();
    /**
     * Ad slots from the latest ads response, sorted by ascending position; replaced as a whole on
     * each response.
     */
    private final ArrayList<AdItem> advertisements = new ArrayList<>();
    /**
     * The merged list shown by the feed adapter and the impression tracker; the same instance is
     * handed out, so it is always rebuilt in place with clear and addAll and never reassigned.
     */
    private final ArrayList<Article> displayItems = new ArrayList<>();
    /**
     * Header categories; when more than one came back, index 0 holds an extra entry with id -1
     * that means no filter.
     */
    private final List<Category2> categories = new ArrayList<>();
    private MoonShowImpression pribeNexImpression;
    /**
     * Category filter sent with contents requests; null means unfiltered, and any id below 1 is
     * stored as null.
     */
    private Integer categoryId;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Raised by one for each contents request, so callbacks can tell whether they belong to the
     * newest one.
     */
    private int currentRequestId = 0;
    /**
     * Sort order sent as "-" plus this value, for example "-new"; only "new" and any other value
     * are told apart for analytics.
     */
    private String sortType = "new";
    /**
     * Location used for contents and ads queries; while null, doInBackground takes the city lookup
     * path.
     */
    private LocationRelation geoAddressInfo;
    /**
     * Location restored from saved state or arguments, or else the location held just before the
     * first change from the switcher.
     */
    private LocationRelation geoAddressInfo2;
    /**
     * The current ad staggering subscription, kept so a newer ads response can drop it from the
     * composite.
     */
    private Disposable adLoadDisposable;

    public static PribeNexNearbyV2Fragment newInstance() {
        return new PribeNexNearbyV2Fragment();
    }

    /**
     * The address stored here is read back in onViewCreated, after any saved state, so it wins
     * over the saved value.
     */
    public static PribeNexNearbyV2Fragment newInstanceWithAddress(LocationRelation geoAddressInfo) {
        PribeNexNearbyV2Fragment fragment = new PribeNexNearbyV2Fragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(GEO_ADDRESS_INFO, geoAddressInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflates with the activity cached in onAttach, which runs before this method.
        rootView = LayoutInflater.from(activity).inflate(R.layout.pribenex_nearby_fragment, container, false);
        return rootView;
    }

    /**
     * The flag is true when location permission is missing or location services are off; it drives
     * the GPS prompt row and shifts impression positions by one. The empty view is refreshed only
     * once the loading bar exists.
     */
    private void refreshLocationStatus() {
        boolean isLocationStatus = !PermissionUtil.hasLocationPermission(activity) || !PermissionUtil.isLocationEnabled(activity);
        singleViewAdapter.setHidden(isLocationStatus, true);

        if (pribeNexImpression != null) {
            pribeNexImpression.setPositionOffset(isLocationStatus ? 1 : 0);
        }

        if (loadingBar != null) {
            updateEmptyView();
        }
    }

    /**
     * Runs only when nothing is shown, pushing the error and empty layouts below the header and,
     * when the GPS row is present, below that row too. Example: header 120 px high and row 80 px
     * high give a top padding of 200 px.
     */
    private void adjustEmptyPadding() {
        if (loadingBar == null) return;
        if (displayItems.size() == 0) {
            int offsetTop = headerLayout.getHeight();
            if (singleViewAdapter.getItemCount() > 0) {
                offsetTop += gpsClosedView.getHeight();
            }
            loadingBar.getErrorLayout().setPadding(0, offsetTop, 0, 0);
            loadingBar.getEmptyLayout().setPadding(0, offsetTop, 0, 0);
        }
    }

    /**
     * On API 23 and above, when a rationale is due, fine and coarse location are asked for
     * directly; otherwise PermissionUtil handles the prompt. Request code 23000 is shared with the
     * settings screen, so both the permission result and the activity result refresh the GPS row.
     */
    private void requestLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
            LinkedHashSet<String> requiredPerms = new LinkedHashSet<>();
            requiredPerms.add(Manifest.permission.ACCESS_FINE_LOCATION);
            requiredPerms.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            requestPermissions(requiredPerms.toArray(new String[0]), 23000);
        } else {
            PermissionUtil.promptAppLocationPermission(null, this, 23000);
        }
    }

    /**
     * Without permission it asks for it; with permission the location is simply off, so the system
     * location settings are opened.
     */
    private void onOpenGpsClick(View view) {
        if (!PermissionUtil.hasLocationPermission(activity)) {
            requestLocationPermission();
        } else {
            PermissionUtil.openLocationSettingsFromFragment(this, 23000);
        }
    }

    /**
     * A position past the category list keeps the current filter but still reloads page 1. Picking
     * the extra entry at index 0 (id -1) clears the filter, because ids below 1 become null.
     */
    private void onCategoryClick(int position, Object obj) {
        if (position < categories.size()) {
            Category2 category = categories.get(position);
            this.categoryId = category.getId();
            if (this.categoryId < 1) {
                this.categoryId = null;
            }
            if (pribeNexImpression != null) {
                pribeNexImpression.setCategoryId(this.categoryId);
            }

            AnalyticsEvent analyticsEvent = new AnalyticsEvent();
            analyticsEvent.channel = "ugc";
            analyticsEvent.source = "dm";
            analyticsEvent.name = category.getName();
            AnalyticsTracker.instance.trackActionWithDimensions("dm-ugc-click", "click-dm-ugc-nearby-category", AnalyticsKeyBuilder.pageKeyFor("ugcnearby"), analyticsEvent);
        }

        resetToFirstPage();
    }

    private void onChangeLocationClick(View view) {
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.channel = "ugc";
        analyticsEvent.source = "dm";
        AnalyticsTracker.instance.trackActionWithDimensions("dm-ugc-click", "click-dm-ugc-nearby-changelocation", AnalyticsKeyBuilder.pageKeyFor("ugcnearby"), analyticsEvent);
        // The switcher's result is passed to onLocationResult, which feeds it into
        // onActivityResult as request code 1.
        SwitchLocationFragment fragment = new SwitchLocationFragment("nearby", this.geoAddressInfo, this::onLocationResult);
        fragment.show(getChildFragmentManager(), getClass().getSimpleName());
    }

    /**
     * Does nothing when the order did not change. During a pull or load-more in progress, page 1
     * is requested directly instead of starting a new refresh, and for a load-more the loading
     * indicator is shown as well. Otherwise autoRefresh fires onPullDownRefresh, which also
     * reloads ads.
     */
    private void onSortOrderChanged(String sortOrder) {
        if (!TextUtils.equals(this.sortType, sortOrder)) {
            this.sortType = sortOrder;

            AnalyticsEvent analyticsEvent = new AnalyticsEvent();
            analyticsEvent.channel = "ugc";
            analyticsEvent.source = "dm";
            String key = "new".equals(this.sortType)
                    ? "click-dm-ugc-nearby-sortbynew"
                    : "click-dm-ugc-nearby-sortbyhot";
            AnalyticsTracker.instance.trackActionWithDimensions("dm-ugc-click", key, AnalyticsKeyBuilder.pageKeyFor("ugcnearby"), analyticsEvent);

            if (smartRefreshLayout.getState() == RefreshState.Refreshing || smartRefreshLayout.getState() == RefreshState.Loading) {
                this.pageIndex = 1;
                this.doInBackground(0);
                if (smartRefreshLayout.getState() == RefreshState.Loading) {
                    this.loadingBar.showLoadingIndicator();
                }
            } else {
                smartRefreshLayout.autoRefresh();
            }
        }
    }

    /**
     * A pull always restarts from page 1 and refetches ads with the current location.
     */
    private void onPullDownRefresh(RefreshLayout refreshEvent) {
        this.pageIndex = 1;
        doInBackground(0);
        requestAdvertisements();
    }

    /**
     * Loads whatever page pageIndex points at; applyContents advances it only after a page that
     * returned items.
     */
    private void onLoadMoreRequested(RefreshLayout refreshEvent) {
        doInBackground(0);
    }

    /**
     * Three outcomes: location usable, so try locating again; permission granted but location off,
     * so open settings; no permission, so ask for it.
     */
    private void onEmptyButtonClick(View view) {
        FragmentActivity activity = this.getActivity();
        if (activity == null) return;

        if (PermissionUtil.hasLocationPermission(activity)) {
            boolean isEnable = PermissionUtil.isLocationEnabled(activity);
            if (isEnable) {
                this.loadingBar.showLoadingIndicator();
                requestLocation();
            } else {
                PermissionUtil.openLocationSettingsFromFragment(this, 23000);
            }
        } else {
            requestLocationPermission();
        }
    }

    /**
     * Posted only from rebuildDisplayItems after it has checked that the tracker exists.
     */
    private void refreshImpressions() {
        pribeNexImpression.trackVisibleItems(recyclerView);
    }

    /**
     * Resetting pageIndex before the request matters, since requestContents sends pageIndex and
     * applyContents clears old items only on page 1.
     */
    private void resetToFirstPage() {
        if (loadingBar != null) {
            loadingBar.showLoadingIndicator();
        }
        this.pageIndex = 1;
        this.doInBackground(0);
    }

    /**
     * Ignored while the loading bar is showing; scrolls to the top only when there is something to
     * scroll, then forces a refresh.
     */
    @Override
    public void onConfirm() {
        if (loadingBar == null || loadingBar.isShowing()) return;
        if (!displayItems.isEmpty() && recyclerView != null) {
            RecyclerUtils.scrollToPosition(recyclerView, 0);
        }
        if (smartRefreshLayout != null) {
            smartRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onCancel() {
        // Waits 200 ms and then checks again in autoRefreshIfStale, because the refresh state can
        // change in between.
        if (smartRefreshLayout != null && smartRefreshLayout.getState().equals(RefreshState.None) && isRefreshNeeded()) {
            handler.postDelayed(this::autoRefreshIfStale, 200);
        }
    }

    private void autoRefreshIfStale() {
        if (smartRefreshLayout.getState().equals(RefreshState.None) && isRefreshNeeded()) {
            // scrollToTop first when there's data
            if (displayItems.size() > 1) {
                RecyclerUtils.scrollToPosition(recyclerView, 0);
            }
            smartRefreshLayout.autoRefresh();
        }
    }

    /**
     * True when more than 20 minutes (1,200,000 ms) have passed since the last successful load
     * saved by saveRefreshTime and the list is not empty. Example: a difference of 1,260,000 ms
     * gives true; 600,000 ms gives false.
     */
    private boolean isRefreshNeeded() {
        long refreshTime = DealAutoPrefs.loadLong("nearby", getActivity());
        long diff = System.currentTimeMillis() - refreshTime;
        return diff > 20 * 60 * 1000 && displayItems.size() > 0;
    }

    /**
     * Binds the inherited loadingBar from the view and shows it loading; retry goes through
     * onRetryClicked.
     */
    @Override
    protected void onAfterInit() {
        if (getView() != null) {
            loadingBar = getView().findViewById(R.id.custom_loading_bar);
            if (loadingBar != null) {
                loadingBar.setRetryButtonListener(this::onRetryClicked);
                loadingBar.showLoadingIndicator();
            }
        }
    }

    /**
     * Shares the item the feed adapter last recorded a click for, if any.
     */
    @Override
    public void onResultOk() {
        if (pribeNexAdapter != null && pribeNexAdapter.getClickTracker() != null) {
            ShareHelper helper = new ShareHelper(activity, rootView, pribeNexAdapter.getClickTracker());
            helper.share();
        }
    }

    /**
     * Locating starts only with permission and location services on; load-more is turned off while
     * locating. In every other case only the empty view is updated to explain why.
     */
    @Override
    protected void requestLocation() {
        if (PermissionUtil.hasLocationPermission(activity)) {
            if (PermissionUtil.isLocationEnabled(activity)) {
                smartRefreshLayout.setEnableLoadMore(false);
                if (loadingBar != null) {
                    loadingBar.setLoadingState(1);
                }
                super.requestLocation();
            } else {
                updateEmptyView();
            }
        } else {
            updateEmptyView();
        }
    }

    /**
     * Page 1 refetches categories until at least two are held. A loaded list of two or more real
     * categories grows to three or more with the extra entry, so this stops once the header has a
     * real list.
     */
    @Override
    protected void doInBackground(int pos) {
        if (geoAddressInfo == null) {
            loadInitialData();
        } else {
            if (pageIndex == 1 && categories.size() < 2) {
                requestCategories();
            }
            requestContents();
        }
    }

    /**
     * Load-more stays off here and is turned on in applyContents once a first page succeeds.
     * Impression tracking is set up only when the channel enables it. setupRecyclerView must run
     * before bindHeaderListeners, which needs the GPS row and its adapter.
     */
    @Override
    protected void initData() {
        View view = getView();
        if (view == null) return;
        headerLayout = view.findViewById(R.id.nearby_header);
        headerLayout.setShowCategory(false);

        smartRefreshLayout = view.findViewById(R.id.smart_refresh_layout);
        smartRefreshLayout.setBackgroundResource(R.drawable.background_for_all);
        view.findViewById(R.id.smart_footer).setBackgroundResource(R.drawable.background_for_all);

        recyclerView = view.findViewById(R.id.recycler_view);

        if (ChannelUtils.isImpressionEnabled(activity)) {
            pribeNexImpression = new MoonShowImpression();
            pribeNexImpression.attachRecyclerView(recyclerView);
            pribeNexImpression.setImmediateLog(resumed);
        }

        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableAutoLoadMore(false);

        smartRefreshLayout.setOnRefreshListener(this::onPullDownRefresh);
        smartRefreshLayout.setOnLoadMoreListener(this::onLoadMoreRequested);

        setupRecyclerView();
        bindHeaderListeners();
    }

    /**
     * The feed adapter is created once and kept across view recreation, always bound to
     * displayItems. Like events are subscribed on every call and dropped in onDestroyView. The GPS
     * prompt adapter comes first, so its row sits above the feed.
     */
    private void setupRecyclerView() {
        if (pribeNexAdapter == null) {
            pribeNexAdapter = new PribeNexSubAdapter(activity, resultLauncher, new LinearLayoutHelper(), displayItems, "nearby");
            pribeNexAdapter.setShowTopDivider(false);
        }
        compositeDisposable.add(PribeNexUtils.subscribeLikeEvents(hashCode(), displayItems, pribeNexAdapter, "geo_converge"));
        pribeNexAdapter.setData(displayItems);

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        DelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, false, getClass().getSimpleName());
        recyclerView.setAdapter(delegateAdapter);
        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();

        gpsClosedView = LayoutInflater.from(activity).inflate(R.layout.nearby_open_gps_layout, recyclerView, false);
        singleViewAdapter = new SingleViewSubAdapter(activity, new DefaultLayoutHelper(), 1);
        singleViewAdapter.setSingleView(gpsClosedView);

        adapters.add(singleViewAdapter);
        adapters.add(pribeNexAdapter);

        delegateAdapter.setAdapters(adapters);
    }

    private void bindHeaderListeners() {
        refreshLocationStatus();
        gpsClosedView.findViewById(R.id.open_gps).setOnClickListener(this::onOpenGpsClick);
        headerLayout.setCategoryClickListener(this::onCategoryClick);
        headerLayout.setChangeLocListener(this::onChangeLocationClick);
        headerLayout.setLocation(geoAddressInfo);
        headerLayout.setSortOrder(sortType);
        headerLayout.setSortOrderChangeListener(this::onSortOrderChanged);
    }

    /**
     * Code 23000 comes back from the permission prompt or location settings; code 1 with RESULT_OK
     * carries a location choice from the switcher.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 23000) {
            refreshLocationStatus();
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            handleLocationResult(data);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cached activity is used by the permission checks, the inflation and the adapters
        // throughout.
        activity = getActivity();
    }

    @Override
    public void onDestroy() {
        // Native ads are destroyed here, not in onDestroyView, because the ad list lives as long
        // as the fragment.
        releaseNativeAds();
        super.onDestroy();
    }

    /**
     * Errors are only printed and the header is left unchanged. add returns false once the
     * composite is disposed, in which case the new subscription is disposed and a report is sent.
     */
    private void requestCategories() {
        Disposable disposable = UgcApi2.getInstance().fetchCityList().subscribeOn(IoSchedulers.io()).observeOn(MainSchedulers.main()).subscribe(this::handleCategoriesResponse, Throwable::printStackTrace);
        if (!compositeDisposable.add(disposable)) {
            ErrorReporter.CrashLogger.report(new Throwable("requestCategory add request fail"));
        }
    }

    /**
     * A failed response changes nothing. Example: three categories become four with the id -1
     * entry at index 0, shown with index 0 selected; a single category gives the header null, so
     * no list is passed.
     */
    private void handleCategoriesResponse(RegionStatisticsListResponse response) {
        if (!response.isSuccess()) return;
        List<Category2> data = response.getData();
        this.categories.clear();
        if (data != null && !data.isEmpty()) {
            this.categories.addAll(data);
        }
        if (this.categories.size() > 1) {
            Category2 category = new Category2();
            category.setId(-1);
            category.setName("全部");
            this.categories.add(0, category);
            headerLayout.setCategories(this.categories, 0);
        } else {
            headerLayout.setCategories(null, 0);
        }
    }

    /**
     * Looks up the city for the current position; any error goes to the shared failure path in
     * onResult.
     */
    private void requestCityAndContents() {
        Disposable disposable = UgcApi2.getInstance().fetchTags(null).subscribeOn(IoSchedulers.io()).observeOn(MainSchedulers.main())
                .subscribe(this::handleCityResponse, this::onCityAndContentsError);
        if (!compositeDisposable.add(disposable)) {
            ErrorReporter.CrashLogger.report(new Throwable("requestCityAndContents add request fail"));
        }
    }

    private void onCityAndContentsError(Throwable throwable) {
        onResult(null, null);
    }

    /**
     * When the city has neither a Chinese nor an English name, and both cached coordinates and a
     * selected city exist, the location is built from those with no relation type. Otherwise the
     * city is used with relation type 3. Either way the display name prefers English. Setting
     * geoAddressInfo before requesting page 1 sends later doInBackground calls down the normal
     * path.
     */
    private void handleCityResponse(DetailResponse response) {
        if (response.isSuccess()) {
            NearbyCity cityInfo = response.getData();
            LocationRelation geoInfo = new LocationRelation();
            Coordinates coordinates = SharedSettings.getCachedCoordinates(activity);
            com.CalleTo.CalleTo.ProtocalProcess.Model.local.CityInfo cityInfo2 = SharedSettings.getSelectedCity();
            if (TextUtils.isEmpty(cityInfo.getNameCn()) && TextUtils.isEmpty(cityInfo.getNameEn()) && coordinates != null && cityInfo2 != null) {
                geoInfo.setLat(coordinates.getLat());
                geoInfo.setLon(coordinates.getLon());
                geoInfo.setRelationNameCn(cityInfo2.getName());
                geoInfo.setRelationNameEn(cityInfo2.getNameEn());
                geoInfo.setRelationName(!TextUtils.isEmpty(cityInfo2.getNameEn()) ? cityInfo2.getNameEn() : cityInfo2.getName());
            } else {
                geoInfo.setLat(cityInfo.getLat());
                geoInfo.setLon(cityInfo.getLon());
                geoInfo.setRelationType(3);
                geoInfo.setRelationNameCn(cityInfo.getNameCn());
                geoInfo.setRelationNameEn(cityInfo.getNameEn());
                geoInfo.setRelationName(!TextUtils.isEmpty(cityInfo.getNameEn()) ? cityInfo.getNameEn() : cityInfo.getNameCn());
            }
            headerLayout.setLocation(geoInfo);
            geoAddressInfo = geoInfo;
            updateEmptyView();
            pageIndex = 1;
            requestContents();
        } else {
            onResult(null, null);
        }
    }

    /**
     * Each call takes a new id and asks for 10 items. Example: a sort change issues id 5 while id
     * 4 is still running; when id 4 returns, 4 differs from 5 and the result is dropped.
     */
    private void requestContents() {
        final int requestId = ++currentRequestId;
        Observable<ShoppingGuideListResponse> observable = UgcApi2.getInstance().queryRelatedShows(geoAddressInfo, categoryId, "-" + sortType, pageIndex, 10);
        Disposable disposable = observable.subscribeOn(IoSchedulers.io()).observeOn(MainSchedulers.main())
                .subscribe(resp -> onContentsResult(requestId, resp), error -> onContentsFailure(requestId, error));
        if (!compositeDisposable.add(disposable)) {
            ErrorReporter.CrashLogger.report(new Throwable("requestContents add request fail"));
        }
    }

    // Responses of superseded requests are ignored
    private void onContentsResult(int requestId, ShoppingGuideListResponse resp) {
        if (requestId != currentRequestId) return;
        applyContents(resp);
    }

    /**
     * A page-1 success turns load-more on and drops old articles. An empty page marks no more
     * data. The list is rebuilt only for new items or page 1, so an empty page 1 clears the
     * screen. pageIndex advances only when items came, and pageCount records it so onResult can
     * roll back. Example: page 1 returns 10 items, so pageIndex and pageCount become 2; page 2
     * returns none, so both stay 2.
     */
    private void applyContents(ShoppingGuideListResponse resp) {
        boolean isSuccess = resp.isSuccess();
        if (isSuccess) {
            if (pageIndex == 1) {
                smartRefreshLayout.setEnableLoadMore(true);
                smartRefreshLayout.setEnableAutoLoadMore(true);
                shoppingGuideItems.clear();
            }
            List<Article> items = resp.getData();
            boolean isMoreItems = items != null && !items.isEmpty();
            if (isMoreItems) {
                shoppingGuideItems.addAll(items);

                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
            } else {
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.setNoMoreData(true);
            }

            if (isMoreItems || pageIndex == 1) {
                rebuildDisplayItems();
            }

            if (pageIndex == 1) {
                pribeNexAdapter.notifyDataSetChanged();
                // The category row is shown only while unfiltered, and only if page 1 had items.
                if (categoryId == null || categoryId < 1) {
                    headerLayout.setShowCategory(isMoreItems);
                }
                RecyclerUtils.scrollToPosition(recyclerView, 0);
            } else {
                int start = pribeNexAdapter.getItemCount();
                pribeNexAdapter.notifyItemRangeInserted(start, pribeNexAdapter.getItemCount() - start);
            }

            pageIndex = isMoreItems ? pageIndex + 1 : pageIndex;
            pageCount = pageIndex;
            // Every successful page, even an empty one, restarts the 20-minute staleness window.
            saveRefreshTime();
        } else {
            smartRefreshLayout.finishRefresh(false);
            smartRefreshLayout.finishLoadMore(false);
        }
        adjustEmptyPadding();
        showLoadingStateNoText(displayItems.size(), isSuccess);
    }

    /**
     * Failures of superseded requests are ignored like their results; the newest one goes to the
     * shared failure path.
     */
    private void onContentsFailure(int requestId, Throwable throwable) {
        if (requestId != currentRequestId) return;
        onResult(null, requestId);
    }

    /**
     * Skipped without a context or when the channel disables ads; the result is handled
     * asynchronously.
     */
    private void requestAdvertisements() {
        if (getContext() != null && !ChannelUtils.isAdDisabled(getContext())) {
            Disposable advDisposable = UgcApi2.getInstance().queryNearbyShows(geoAddressInfo, "nearby").subscribeOn(IoSchedulers.io())
                    .observeOn(MainSchedulers.main()).subscribe(this::handleAdvertisementsResponse, Throwable::printStackTrace);
            compositeDisposable.add(advDisposable);
        }
    }

    /**
     * Earlier ads are destroyed and the list is rebuilt without them first, so a null or empty
     * response leaves the feed ad-free. Sorting by position is needed by rebuildDisplayItems,
     * which stops at the first slot past the end of the list.
     */
    private void handleAdvertisementsResponse(ApiResponse2<AdvertisementConfig> advertisementResp) {
        releaseNativeAds();
        rebuildDisplayItems();
        if (getContext() == null || advertisementResp == null || advertisementResp.getData() == null) return;

        if (advertisementResp.getData().getGoogleAdvertisements() != null && advertisementResp.getData().getGoogleAdvertisements().size() > 0) {
            advertisements.addAll(advertisementResp.getData().getGoogleAdvertisements());
        }
        if (advertisementResp.getData().getLocalAdvertisements() != null && advertisementResp.getData().getLocalAdvertisements().size() > 0) {
            advertisements.addAll(advertisementResp.getData().getLocalAdvertisements());
        }
        Collections.sort(advertisements, (first, second) -> Integer.compare(first.getPosition(), second.getPosition()));
        // zip pairs each valid Google ad with one tick of a 500 ms ticker, so native ad loads are
        // spread over time instead of all starting at once.
        Observable<Long> interval = Observable.interval(0, 500, TimeUnit.MILLISECONDS);
        // Only Google slots with a unit id need loading; local slots are shown without a load
        // step.
        Observable<AdItem> advertisementObservable = Observable.fromIterable(advertisements).filter(PribeNexNearbyV2Fragment::isValidGoogleAd);
        Observable<AdItem> adItems = Observable.zip(interval, advertisementObservable, (Long aLong, AdItem adItem) -> adItem);
        // CompositeDisposable.remove also disposes the old subscription, so slots from an older
        // response stop loading.
        if (adLoadDisposable != null) {
            compositeDisposable.remove(adLoadDisposable);
        }
        Disposable disposable = adItems.observeOn(MainSchedulers.main()).subscribe(this::loadNativeAd, Throwable::printStackTrace);
        adLoadDisposable = disposable;
        compositeDisposable.add(disposable);
    }

    /**
     * A slot is loadable only when its type is "google_ad" and its unit id is not empty.
     */
    private static boolean isValidGoogleAd(AdItem a) throws Throwable {
        return TextUtils.equals(a.getAdSlotType(), "google_ad") && !TextUtils.isEmpty(a.getUnitId());
    }

    /**
     * "big" slots ask for media aspect ratio option 2 and all others for option 4. A failed load
     * is only logged, so the slot keeps no native ad and rebuildDisplayItems leaves it out.
     */
    private void loadNativeAd(AdItem advertisement) {
        if (getContext() == null || TextUtils.isEmpty(advertisement.getUnitId())) return;
        AdLoader.Builder builder = new AdLoader.Builder(getContext(), advertisement.getUnitId());
        builder.forNativeAd(nativeAd -> onNativeAdLoaded(advertisement, nativeAd));
        if (TextUtils.equals("big", advertisement.getShowImgType())) {
            builder.withNativeAdOptions(new NativeAdOptions.Builder().setMediaAspectRatio(2).build());
        } else {
            builder.withNativeAdOptions(new NativeAdOptions.Builder().setMediaAspectRatio(4).build());
        }
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                DebugLog.log("Brightcart---- PribeNex(Follow) refreshAd -- onAdFailedToLoad: " + error.getCode() + " \r\n");
            }
        }).build();
        AdRequest request = new AdRequest.Builder().build();
        adLoader.loadAd(request);
    }

    private void onNativeAdLoaded(AdItem advertisement, NativeAd nativeAd) {
        attachNativeAd(advertisement, nativeAd);
    }

    /**
     * Stores the ad in the first slot with the same position, destroying any different ad it held.
     * If no slot matches, for example after a newer response replaced the list, nothing is stored
     * but the list is still rebuilt.
     */
    public void attachNativeAd(AdItem advertisement, NativeAd nativeAd) {
        if (advertisement == null || nativeAd == null) return;
        for (int index = 0; index < advertisements.size(); ++index) {
            AdItem obj = advertisements.get(index);
            if (obj == null || advertisement.getPosition() != obj.getPosition()) continue;
            if (obj.getNativeAd() != null && obj.getNativeAd() != nativeAd) {
                obj.getNativeAd().destroy();
            }
            obj.setNativeAd(nativeAd);
            break;
        }

        rebuildDisplayItems();
    }

    private void saveRefreshTime() {
        // Saved under "nearby" and read back by isRefreshNeeded.
        DealAutoPrefs.saveLong("nearby", getActivity(), System.currentTimeMillis());
    }

    /**
     * Shows loading right away and calls the inherited onRefresh after 1500 ms.
     */
    private void onRetryClicked() {
        loadingBar.showLoadingIndicator();
        loadingBar.postDelayed(this::onRefresh, 1500);
    }

    private void onResumeHook() {
    }

    /**
     * The city lookup then loads contents itself, while categories load in parallel.
     */
    private void loadInitialData() {
        requestCityAndContents();
        requestCategories();
    }

    /**
     * geoAddressInfo2 keeps the location from before the first change. A relocate clears the
     * location so the next load looks up the city again; when GPS is usable, the inherited
     * locating starts, and its onLocation or onFailure reload. A picked address is applied to the
     * header at once. Ads are refetched in every case.
     */
    private void handleLocationResult(Intent data) {
        if (this.geoAddressInfo2 == null) {
            this.geoAddressInfo2 = this.geoAddressInfo;
        }
        boolean needRelocate = data.getBooleanExtra("extra_geo_need_relocate", false);
        if (needRelocate) {
            geoAddressInfo = null;
            loadingBar.showLoadingIndicator();
            boolean isGpsGranted = PermissionUtil.hasLocationPermission(activity);
            boolean isOpenGps = isGpsGranted && PermissionUtil.isLocationEnabled(activity);
            if (isGpsGranted && isOpenGps) {
                super.requestLocation();
            } else {
                handleLocationFallback();
            }
        } else {
            LocationRelation locationRelation = (LocationRelation) data.getSerializableExtra("extra_geo_address");
            if (locationRelation != null) {
                geoAddressInfo = locationRelation;
                headerLayout.setLocation(locationRelation);
                handleLocationFallback();
            }
        }
        requestAdvertisements();
    }

    /**
     * When the header has a category other than index 0 selected, it is reset to index 0 and no
     * page is requested here; otherwise page 1 is reloaded directly.
     */
    private void handleLocationFallback() {
        if (headerLayout != null && headerLayout.getCurrentIndex() != 0) {
            headerLayout.setCurrentIndex(0);
        } else {
            resetToFirstPage();
        }
    }

    /**
     * A locating failure still reloads; with no location set, that load takes the city lookup
     * path.
     */
    @Override
    public void onFailure(@NonNull Exception e) {
        super.onFailure(e);
        handleLocationFallback();
    }

    /**
     * Shared failure path for city lookup and contents: shows the failure state and rolls
     * pageIndex back to pageCount. Example: a refresh set pageIndex to 1 and failed while
     * pageCount was 3, so pageIndex returns to 3.
     */
    @Override
    public void onResult(Object resp, Object request) {
        updateEmptyView();
        adjustEmptyPadding();
        showLoadingStateNoText(displayItems.size(), false);
        singleViewAdapter.notifyDataSetChanged();
        smartRefreshLayout.finishRefresh(false);
        smartRefreshLayout.finishLoadMore(false);
        pageIndex = pageCount;
    }

    @Override
    public void onLocation(Location location) {
        super.onLocation(location);
        handleLocationFallback();
    }

    /**
     * With a location, the empty state is a plain no-data message with no button. Without one, its
     * text and button depend on whether location is usable: retry when it is, open GPS when it is
     * not. The button is handled by onEmptyButtonClick.
     */
    private void updateEmptyView() {
        if (loadingBar == null) return;

        if (geoAddressInfo != null) {
            loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_user_profile);
            loadingBar.setEmptyTextViewText(R.string.no_data_tip_select_address_v2);
            loadingBar.setEmptyButtonVisibility(View.GONE);
        } else {
            loadingBar.setEmptyButtonVisibility(View.VISIBLE);
            loadingBar.setEmptyImageViewResource(R.drawable.icon_no_location);
            boolean isGpsGranted = PermissionUtil.hasLocationPermission(activity);
            if (isGpsGranted && PermissionUtil.isLocationEnabled(activity)) {
                loadingBar.setEmptyTextViewText(R.string.no_data_location_tip_nearby_gps_failed);
                loadingBar.setEmptyButtonText(R.string.no_data_btn_retry);
            } else {
                loadingBar.setEmptyTextViewText(R.string.no_data_location_tip_nearby_no_gps_failed);
                loadingBar.setEmptyButtonText(R.string.no_data_btn_open_gps);
            }
            loadingBar.setEmptyButtonListener(this::onEmptyButtonClick);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pribeNexImpression != null) {
            // Passes the inherited resumed flag to the impression tracker after the superclass has
            // handled the pause.
            pribeNexImpression.setImmediateLog(resumed);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 23000) {
            refreshLocationStatus();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Permission or location settings may have changed while the fragment was away, so the GPS
        // row is rechecked.
        refreshLocationStatus();
        onResumeHook();
        if (pribeNexImpression != null) {
            pribeNexImpression.setImmediateLog(resumed);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored only when set; onViewCreated reads it back under the same key.
        if (geoAddressInfo != null) {
            outState.putSerializable(GEO_ADDRESS_INFO, geoAddressInfo);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Saved state is read first and arguments second, so an address from arguments replaces
        // the saved one.
        if (savedInstanceState != null) {
            geoAddressInfo2 = (LocationRelation) savedInstanceState.getSerializable(GEO_ADDRESS_INFO);
            geoAddressInfo = geoAddressInfo2;
        }
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle.containsKey(GEO_ADDRESS_INFO)) {
                geoAddressInfo2 = (LocationRelation) bundle.getSerializable(GEO_ADDRESS_INFO);
                geoAddressInfo = geoAddressInfo2;
            }
        }

        initAll();
        // The kept items are shown again without fetching when the fragment still holds data from
        // an earlier view; otherwise page 1 and ads are requested.
        if (!displayItems.isEmpty()) {
            showLoadingStateNoText(displayItems.size(), true);
            smartRefreshLayout.setEnableLoadMore(true);
            clearRefreshing();
        } else {
            resetToFirstPage();
            requestAdvertisements();
        }
    }

    // Merges the feed items with the loaded ads at their configured positions
    private void rebuildDisplayItems() {
        // Positions are 1-based and count ads already inserted. Example: 10 articles with ads at 3
        // and 7 put the first at index 2 (11 items) and the second at index 6 (12 items). A slot
        // at 15 stops the loop, and because slots are sorted, so would any later one. Google slots
        // need a loaded native ad; local slots need type "local_business". With no articles, no
        // ads are added.
        displayItems.clear();
        if (shoppingGuideItems.size() > 0) {
            displayItems.addAll(shoppingGuideItems);

            for (AdItem advertisement : advertisements) {
                if (advertisement == null) continue;
                if (advertisement.getPosition() > displayItems.size()) break;
                if (TextUtils.equals(advertisement.getAdSlotType(), "google_ad") && advertisement.getNativeAd() != null) {
                    PribeNexFeedItem adItem = new PribeNexFeedItem();
                    adItem.setContentType("google_advertisement");
                    adItem.setAdvertisement(advertisement);
                    displayItems.add(advertisement.getPosition() - 1, adItem);
                } else if (TextUtils.equals(advertisement.getAdSlotType(), "local")
                    && TextUtils.equals(advertisement.getType(), "local_business")) {
                    PribeNexFeedItem adItem = new PribeNexFeedItem();
                    adItem.setContentType("local_advertisement");
                    adItem.setAdvertisement(advertisement);
                    displayItems.add(advertisement.getPosition() - 1, adItem);
                }
            }
        }

        if (pribeNexImpression != null) {
            pribeNexImpression.setItems(displayItems);
            if (pageIndex == 1) {
                // On page 1 the visible rows are reported to the impression tracker after a 500 ms
                // delay.
                recyclerView.postDelayed(this::refreshImpressions, 500);
            }
        }

        if (pribeNexAdapter != null) {
            // The adapter gets the current location on every rebuild along with the refresh.
            pribeNexAdapter.setGeoInfo(geoAddressInfo);
            pribeNexAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Destroys every loaded native ad and empties the slot list. It also removes any ad-carrying
     * feed items from the article list, destroying their native ads.
     */
    private void releaseNativeAds() {
        for (AdItem advertisement : advertisements) {
            if (advertisement.getNativeAd() != null) {
                advertisement.getNativeAd().destroy();
                advertisement.setNativeAd(null);
            }
        }
        advertisements.clear();

        Iterator<Article> iterator = shoppingGuideItems.iterator();
        while (iterator.hasNext()) {
            Article article = iterator.next();
            if (!(article instanceof PribeNexFeedItem)) continue;
            PribeNexFeedItem item = (PribeNexFeedItem) article;
            if (item.getAdvertisement() != null) {
                if (item.getAdvertisement().getNativeAd() != null) {
                    item.getAdvertisement().getNativeAd().destroy();
                }
                iterator.remove();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // clear disposes every subscription, including like events and pending ad loads, but
        // unlike dispose it keeps the composite usable for the next view.
        compositeDisposable.clear();
        super.onDestroyView();
    }

    /**
     * Turns the switcher callback into request code 1 so both result paths share onActivityResult.
     */
    private void onLocationResult(int resultCode, Intent data) {
        onActivityResult(1, resultCode, data);
    }

    /**
     * Shared key for the address in both arguments and saved state.
     */
    private static final String GEO_ADDRESS_INFO = "geoAddressInfo";
}
