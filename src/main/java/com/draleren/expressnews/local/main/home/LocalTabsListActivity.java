/*
 * Shows one city's local list (newest, activities, guides, or a keyword search across activities
 * and guides) in a paged pull-to-refresh recycler, with the kind picked by the viewType extra.
 * onCreate reads the intent extras, setupView wires the views and the refresh and load-more
 * listener, and request sends the current page to the local-list or search service with this
 * activity as the callback. onSuccess copies the returned page into fetchedItems, and
 * handleFetchedItems merges it into items, the adapter's backing list, dropping duplicate ids,
 * keeping pinned entries first and moving page forward; onResult sets page back to savedPage. The
 * cart badge follows a shared cart count through a callback that onDestroy removes.
 */
package com.draleren.expressnews.local.main.home;

import app.toast.ToastUtils;
import app.api.LocalDataCache;
import app.api.LocalServiceApi;
import app.api.SearchResultResponse;
import app.search.api.LocalSearchResponse;
import app.search.api.SearchApi;
import app.alvidor.AlviDorUtils;
import app.util2.ErrorMessages;
import app.util2.ScreenUtil;
import app.router.DeepLinkRouter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import apilog.EventTracker;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import appinfo.AppInfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CityInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalContentItem;
import com.belvonor.android.databinding.ActivityPtrToRefreshRecyclerviewBinding;
import com.belvonor.android.databinding.SmartRefreshLayoutBinding;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.local.main.category.LocalRecyclerAdapter;
import com.draleren.expressnews.local.main.search.LocalSearchActivity;
import com.draleren.expressnews.local.venue.voucher.LocalShoppingCarActivity;
import com.draleren.expressnews.more.set.SharedSettings;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * List screen whose content, title, cart button, search icon and analytics names all depend on
 * viewType, which is fixed once onCreate has read it.
 */
public class LocalTabsListActivity extends SlideBackAppCompatActivity {

    /**
     * View binding inflated in onCreate; setupView takes the refresh layout, recycler, cart
     * button, badge and title bar from it.
     */
    private ActivityPtrToRefreshRecyclerviewBinding binding;

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    private LocalRecyclerAdapter adapter;
    RelativeLayout cartLayout;
    TextView badgeView;
    private String title;
    private LinearLayoutManager layoutManager;
    /**
     * Server paging flag, compared as the text "true" or "false". It is only overwritten when a
     * response carries a non-empty value, so a response without it keeps the previous page's
     * answer.
     */
    private String hasNext = "true";
    /**
     * Backing list handed to the adapter's constructor, so handleFetchedItems changes it in place
     * and then calls notifyDataSetChanged instead of giving the adapter a new list.
     */
    private ArrayList<LocalContentItem> items = new ArrayList<>();
    /**
     * Holds only the latest response page; onSuccess clears it before filling it and
     * handleFetchedItems reads it.
     */
    private ArrayList<LocalContentItem> fetchedItems = new ArrayList<>();
    /**
     * The three id sets remove duplicates across pages, one set for each payload kind, and are
     * cleared together with items when page 1 loads.
     */
    private LinkedHashSet<String> dealIds = new LinkedHashSet<>();
    private LinkedHashSet<String> articleIds = new LinkedHashSet<>();
    private LinkedHashSet<String> businessIds = new LinkedHashSet<>();
    private String cityId = "";
    private String cityName = "";
    private String keyword = "";
    private int viewType = 1;//1-最新,2-活动,3-攻略,4-活动与攻略
    /**
     * Next page to request, starting at 1. handleFetchedItems raises it after a successful page
     * that has more to come, and onRefresh sets it back to 1.
     */
    private int page = 1;
    /**
     * Copy of page taken after each successful merge; onResult restores page from it so a failed
     * request asks for the same page again.
     */
    private int savedPage = 1;
    /**
     * Set in onCreate by comparing the running package id; when false, the cart button stays
     * hidden for every viewType.
     */
    private boolean isBelvonorApp = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPtrToRefreshRecyclerviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // With a translucent status bar the title bar is made taller by the status bar height and
        // padded at the top by the same amount, so its content sits below the status bar.
        if (ScreenUtil.isTranslucentStatusBar(this)) {
            View v = findViewById(R.id.news_top_title);
            v.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            v.setPadding(0, getStatusBarHeight(), 0, 0);
            setImmersiveStatusBar(true);
        }
        isBelvonorApp = "com.belvonor.android".equals(AppInfo.getPackageId(this));
        Intent intent = getIntent();
        // Each extra is read only if present, so missing ones keep the field defaults: empty city
        // id, city name and keyword, a null title, and viewType 1.
        if (intent.hasExtra("cityId")) {
            cityId = intent.getStringExtra("cityId");
        }
        if (intent.hasExtra("mCityName")) {
            cityName = intent.getStringExtra("mCityName");
        }
        if (intent.hasExtra("keyword")) {
            keyword = intent.getStringExtra("keyword");
        }
        if (intent.hasExtra("mTitle")) {
            title = intent.getStringExtra("mTitle");
        }
        if (intent.hasExtra("mConViewType")) {
            viewType = intent.getIntExtra("mConViewType", 1);
        }
        init(0);
    }

    @Override
    protected void setupView() {
        setupLoadingBar();
        SmartRefreshLayoutBinding recyclerViewBinding = binding.ptrToRefreshRecycler.refreshLayout;
        refreshLayout = recyclerViewBinding.smartRefreshLayout;
        recyclerView = recyclerViewBinding.recyclerView;
        cartLayout = binding.buyIconLayout;
        // The cart click listener is set even when the button is then hidden for the non-Belvonor
        // package.
        cartLayout.setOnClickListener(v -> openShoppingCart(v));
        badgeView = binding.buyNum;
        if (!isBelvonorApp) {
            cartLayout.setVisibility(View.GONE);
        }
        mTopTitleView = binding.newsTopTitle.topTitle;
        mTopTitleView.setBackGround(R.color.white);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        setupAdapter();
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshEvent) {
                page = 1;
                request(0);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshEvent) {
                // Load-more does not change page itself; page already points at the next page
                // because handleFetchedItems raised it after the previous success.
                request(0);
            }
        });
        // The cart badge is only kept up to date for the newest and guide lists, which are also
        // the only kinds that show the cart button in setCh and setEn.
        if (viewType == 1 || viewType == 3) {
            initCartBadge();
        }
    }

    /**
     * Creates the adapter once; a second call finds adapter non-null and does nothing, so the view
     * mode cannot change afterwards.
     */
    private void setupAdapter() {
        if (adapter == null) {
            adapter = new LocalRecyclerAdapter(this, items);
            switch (viewType) {
                case 1:
                    adapter.setViewMode(1);
                    break;
                case 2:
                    // displayMode is set through the class name, so it is a static field and
                    // applies beyond this adapter instance; only the activity list sets it here.
                    LocalRecyclerAdapter.displayMode = 10;
                    adapter.setViewMode(2);
                    break;
                case 3:
                // The guide list and the keyword search share view mode 3; any other viewType
                // leaves the adapter's default mode.
                case 4:
                    adapter.setViewMode(3);
                    break;
            }
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener((adapterView, view, position, id) -> onAdapterItemClick(adapterView, view, position, id));
        }
    }

    private void onAdapterItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            // The clicked position counts a header row when the adapter has one, so one is
            // subtracted to index into items; for example position 3 with a header is items[2].
            int currentPosition = position - (adapter.hasHeader() ? 1 : 0);
            LocalContentItem item = items.get(currentPosition);
            trackItemClick(viewType, item);
            if ("deal".equals(items.get(currentPosition).getType())) {
                new EventTracker(this).trackDealLeadinClick(item.getLocalDeal().dealId, "local_newest", "");
            }
            DeepLinkRouter.routeSchemeDefault(this, item.getScheme());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Retry from the loading bar's empty or error state shows the spinner and calls loadData after
     * a 1500 ms delay.
     */
    private void retryLoad() {
        loadingBar.showLoadingIndicator();
        loadingBar.postDelayed(() -> loadData(), 1500);
    }

    private void loadData() {
        requestData(0);
    }

    private void openShoppingCart(View v) {
        startActivity(new Intent(this, LocalShoppingCarActivity.class));
    }

    private void handleFetchedItems() {
        // Returns when setupView has not yet set refreshLayout, leaving fetchedItems unmerged.
        if (refreshLayout == null) {
            return;
        }
        // A first page ends the refresh animation, enables load-more and empties items and the id
        // sets, so the merge below rebuilds the list from scratch.
        if (page == 1) {
            refreshLayout.finishRefresh(100);
            refreshLayout.setEnableLoadMore(true);
            items.clear();
            dealIds.clear();
            articleIds.clear();
            businessIds.clear();
        }
        // pinned items are inserted after the pinned items already in the list
        int topCount = 0;
        if (fetchedItems.size() > 0) {
            for (LocalContentItem item : fetchedItems) {
                String isTop = item.isTop;
                // Each type family is deduplicated on its own id: deal-like types by the local
                // deal id, businesses by the business id, guides and posts by the article id.
                // Items whose payload for that family is null, and types not listed here, are
                // dropped.
                switch (item.getType()) {
                    case "local":
                    case "deal":
                    case "local_event":
                    case "local_activity":
                    case "local_guide":
                        if ("true".equals(isTop)) {
                            if (item.getLocalDeal() != null && !dealIds.contains(item.getLocalDeal().dealId)) {
                                topCount = 0;
                                // Pinned rows already in the list are counted again for each new
                                // pinned item; with items [P1, P2, N1], a new pinned P3 gets index
                                // 2, giving [P1, P2, P3, N1].
                                for (int i = 0; i < items.size(); i++) {
                                    if ("true".equals(items.get(i).isTop)) {
                                        topCount++;
                                    }
                                }
                                items.add(topCount, item);
                                dealIds.add(item.getLocalDeal().dealId);
                            }
                        } else {
                            // Unpinned items are appended in response order, so later pages land
                            // below what is already shown.
                            if (item.getLocalDeal() != null && !dealIds.contains(item.getLocalDeal().dealId)) {
                                items.add(item);
                                dealIds.add(item.getLocalDeal().dealId);
                            }
                        }

                        break;
                    case "local_business":
                        if ("true".equals(isTop)) {
                            // Same pinned insert and dedup as the deal branch, keyed on the
                            // business id.
                            if (item.getBusiness() != null && !businessIds.contains(item.getBusiness().getId())) {
                                topCount = 0;
                                for (int i = 0; i < items.size(); i++) {
                                    if ("true".equals(items.get(i).isTop)) {
                                        topCount++;
                                    }
                                }
                                items.add(topCount, item);
                                businessIds.add(item.getBusiness().getId());
                            }
                        } else {
                            if (item.getBusiness() != null && !businessIds.contains(item.getBusiness().getId())) {
                                items.add(item);
                                businessIds.add(item.getBusiness().getId());
                            }
                        }

                        break;
                    case "guide":
                    case "post":
                        if ("true".equals(isTop)) {
                            // Same again for guides and posts, keyed on the article id, so a guide
                            // and a post with the same id count as duplicates.
                            if (item.getArticle() != null && !articleIds.contains(item.getArticle().getId())) {
                                topCount = 0;
                                for (int i = 0; i < items.size(); i++) {
                                    if ("true".equals(items.get(i).isTop)) {
                                        topCount++;
                                    }
                                }
                                items.add(topCount, item);
                                articleIds.add(item.getArticle().getId());
                            }
                        } else {
                            if (item.getArticle() != null && !articleIds.contains(item.getArticle().getId())) {
                                items.add(item);
                                articleIds.add(item.getArticle().getId());
                            }
                        }

                        break;
                }
            }
        }
        // When the server reports "false" the footer is ended in its no-more-data state and page
        // stays put; otherwise page moves on. For example, page 1 with hasNext "true" leaves page
        // and savedPage at 2, so the next load-more asks for page 2.
        if (page == 1) {
            if ("false".equals(hasNext)) {
                refreshLayout.finishLoadMore(100, true, true);
            } else {
                // After a refresh the no-more-data flag from an earlier last page is cleared, so
                // load-more works again.
                refreshLayout.setNoMoreData(false);
                page++;
            }
        } else {
            if ("false".equals(hasNext)) {
                refreshLayout.finishLoadMore(100, true, true);
            } else {
                refreshLayout.finishLoadMore(100, true, false);
                page++;
            }
        }
        // Recorded only after a successful merge; this is the value onResult rolls page back to.
        savedPage = page;
        adapter.notifyDataSetChanged();
        // Lets the loading bar pick between hiding and its empty state from the merged item count,
        // so a first page with nothing usable shows the no-data text.
        loadingBar.handleLoadResultDefault(items.size(), true);
    }

    /**
     * Sends a click event whose label is chosen by viewType (newest, activity or guide) with
     * cityName appended, and whose id field is chosen by item type. viewType 4 sends nothing, and
     * a local event is only tracked for viewType 2, under a different action name.
     */
    private void trackItemClick(int viewType, LocalContentItem item) {
        String dealId;
        String guideId;
        String postId;
        switch (item.getType()) {
            case "local":
            case "deal":
            case "local_activity":
            case "local_business":
            case "local_guide":
                // Deal-like types, businesses included, read the id from the local deal payload.
                dealId = item.getLocalDeal().dealId;
                switch (viewType) {
                    case 1:
                        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
                        analyticsEvent.dealId = dealId;
                        AnalyticsTracker.INSTANCE.trackActionWithDimensions("UIAction", getResources().getString(R.string.trackEvent_action_button_press),
                                getResources().getString(R.string.trackEvent_label_local_cellpressed_New) + cityName, analyticsEvent);
                        break;
                    case 2:
                        AnalyticsEvent analyticsEvent1 = new AnalyticsEvent();
                        analyticsEvent1.dealId = dealId;
                        AnalyticsTracker.INSTANCE.trackActionWithDimensions("UIAction", getResources().getString(R.string.trackEvent_action_button_press),
                                getResources().getString(R.string.trackEvent_label_local_cellpressed_Activity) + cityName, analyticsEvent1);
                        break;
                    case 3:
                        AnalyticsEvent analyticsEvent2 = new AnalyticsEvent();
                        analyticsEvent2.dealId = dealId;
                        AnalyticsTracker.INSTANCE.trackActionWithDimensions("UIAction", getResources().getString(R.string.trackEvent_action_button_press),
                                getResources().getString(R.string.trackEvent_label_local_cellpressed_Guide) + cityName, analyticsEvent2);
                        break;
                }
                break;
            case "local_event":
                dealId = item.getLocalDeal().dealId;
                if (2 == viewType) {
                    AnalyticsEvent analyticsEvent = new AnalyticsEvent();
                    analyticsEvent.dealId = dealId;
                    AnalyticsTracker.INSTANCE.trackActionWithDimensions("UIAction", getResources().getString(R.string.trackEvent_action_LocalDealsView_hot),
                            getResources().getString(R.string.trackEvent_label_local_cellpressed_Activity) + cityName, analyticsEvent);
                }
                break;
            case "post":
                // Posts fill postId and guides fill guideId, both taken from the article payload.
                postId = item.getArticle().getId();
                switch (viewType) {
                    case 1:
                        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
                        analyticsEvent.postId = postId;
                        AnalyticsTracker.INSTANCE.trackActionWithDimensions("UIAction", getResources().getString(R.string.trackEvent_action_button_press),
                                getResources().getString(R.string.trackEvent_label_local_cellpressed_New) + cityName, analyticsEvent);
                        break;
                    case 2:
                        AnalyticsEvent analyticsEvent1 = new AnalyticsEvent();
                        analyticsEvent1.postId = postId;
                        AnalyticsTracker.INSTANCE.trackActionWithDimensions("UIAction", getResources().getString(R.string.trackEvent_action_button_press),
                                getResources().getString(R.string.trackEvent_label_local_cellpressed_Activity) + cityName, analyticsEvent1);
                        break;
                    case 3:
                        AnalyticsEvent analyticsEvent2 = new AnalyticsEvent();
                        analyticsEvent2.postId = postId;
                        AnalyticsTracker.INSTANCE.trackActionWithDimensions("UIAction", getResources().getString(R.string.trackEvent_action_button_press),
                                getResources().getString(R.string.trackEvent_label_local_cellpressed_Guide) + cityName, analyticsEvent2);
                        break;
                }
                break;
            case "guide":
                guideId = item.getArticle().getId();
                switch (viewType) {
                    case 1:
                        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
                        analyticsEvent.guideId = guideId;
                        AnalyticsTracker.INSTANCE.trackActionWithDimensions("UIAction", getResources().getString(R.string.trackEvent_action_button_press),
                                getResources().getString(R.string.trackEvent_label_local_cellpressed_New) + cityName, analyticsEvent);
                        break;
                    case 2:
                        AnalyticsEvent analyticsEvent1 = new AnalyticsEvent();
                        analyticsEvent1.guideId = guideId;
                        AnalyticsTracker.INSTANCE.trackActionWithDimensions("UIAction", getResources().getString(R.string.trackEvent_action_button_press),
                                getResources().getString(R.string.trackEvent_label_local_cellpressed_Activity) + cityName, analyticsEvent1);
                        break;
                    case 3:
                        AnalyticsEvent analyticsEvent2 = new AnalyticsEvent();
                        analyticsEvent2.guideId = guideId;
                        AnalyticsTracker.INSTANCE.trackActionWithDimensions("UIAction", getResources().getString(R.string.trackEvent_action_button_press),
                                getResources().getString(R.string.trackEvent_label_local_cellpressed_Guide) + cityName, analyticsEvent2);
                        break;
                }
                break;
        }
    }

    /**
     * Shows the cached count straight away, then registers under this class's name so later cache
     * updates redraw the badge, and asks the cache to refresh.
     */
    private void initCartBadge() {
        updateCartBadge();
        LocalDataCache.getInstance().registerCallback("LocalTabsListActivity", () -> refreshCartBadge());
        LocalDataCache.getInstance().refresh(false);
    }

    private void refreshCartBadge() {
        updateCartBadge();
    }

    /**
     * A positive count shows the badge, capped as text at "99+": 7 shows "7", 150 shows "99+", and
     * 0 hides it. It returns when the badge view has not been bound yet.
     */
    private void updateCartBadge() {
        if (badgeView == null) {
            return;
        }
        if (LocalDataCache.getInstance().getCount() > 0) {
            badgeView.setVisibility(View.VISIBLE);
            if (LocalDataCache.getInstance().getCount() > 99) {
                badgeView.setText("99+");
            } else {
                badgeView.setText(String.valueOf(LocalDataCache.getInstance().getCount()));
            }
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the callback registered in initCartBadge under the same key, so the shared cache
        // stops calling back into a destroyed activity.
        LocalDataCache.getInstance().unregisterCallback("LocalTabsListActivity");
    }

    /**
     * Called when a response arrives but carries an error result. A failed first page ends the
     * refresh and shows the empty state; a failed later page ends the footer as if no more data
     * remained.
     */
    private void onLoadFailed() {
        if (1 == page) {
            refreshLayout.finishRefresh(100);
            loadingBar.handleLoadResultDefault(0, true);
        } else {
            refreshLayout.finishLoadMore(100, true, true);
        }
    }

    @Override
    protected void onPause() {
        // Local variable shadowing the cityName field; it is rebuilt from the stored city settings
        // rather than taken from the intent extra.
        String cityName = "";
        CityInfo cityInfo = SharedSettings.getSelectedCityFromContext(getApplicationContext());
        // Falls back from the selected city to the user-set or GPS city, and from the local name
        // to the English name when the local one is empty.
        if (cityInfo == null) {
            cityInfo = SharedSettings.getUserSetOrSysGpsCity(getApplicationContext());
        }
        if (cityInfo != null) {
            cityName = cityInfo.getName();
            if (TextUtils.isEmpty(cityName)) {
                cityName = cityInfo.getNameEn();
            }
        }
        // Sends a screen event named after the list kind plus the formatted city name; the keyword
        // search (viewType 4) sends none.
        if (viewType == 3) {
            AlviDorUtils.sendAnalyticsSimple(this,
                    "local-guide-list" + AlviDorUtils.formatArrow(cityName, true),
                    cityName,
                    "");
        } else if (viewType == 1) {
            AlviDorUtils.sendAnalyticsSimple(this,
                    "local-new-list" + AlviDorUtils.formatArrow(cityName, true),
                    cityName,
                    "");
        } else if (viewType == 2) {
            AlviDorUtils.sendAnalyticsSimple(this,
                    "local-activity-list" + AlviDorUtils.formatArrow(cityName, true),
                    cityName,
                    "");
        }
        super.onPause();
    }

    /**
     * Sets up the loading bar's empty state, with the text chosen by channel and no empty-state
     * button, wires retry to retryLoad, and starts the spinner; if the layout has no loading bar,
     * nothing is set up.
     */
    protected void setupLoadingBar() {
        loadingBar = findViewById(R.id.custom_loading_bar);
        if (loadingBar != null) {
            String noData = "No Datas";
            if (SharedSettings.isChannelCh(getApplicationContext())) {
                noData = "没有数据";
            }
            loadingBar.setEmptyButtonVisibility(View.GONE);
            loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default);
            loadingBar.setEmptyTextViewText(noData);
            loadingBar.setRetryButtonListener(() -> {
                retryLoad();
            });
            loadingBar.showLoadingIndicator();
        }
    }

    @Override
    protected void initTopView() {
        if (mTopTitleView != null) {
            mTopTitleView.setLeftImageRes(R.drawable.title_icon_back_pink, R.color.white);
            // The keyword search has no search icon, so onRightTitleClick can only be reached from
            // the other three lists.
            if (viewType != 4) {
                mTopTitleView.setRightImageRes(R.drawable.icon_search);
            }
        }
    }

    @Override
    protected void setCh() {
        switch (viewType) {
            case 1:{
                if (cartLayout != null && isBelvonorApp) {
                    cartLayout.setVisibility(View.VISIBLE);
                }
                mTopTitleView.setCenterText(title);
                break;
            }
            case 2: {
                if (cartLayout != null) {
                    cartLayout.setVisibility(View.GONE);
                }
                mTopTitleView.setCenterText(title);
                break;
            }
            case 3: {
                if (cartLayout != null && isBelvonorApp) {
                    cartLayout.setVisibility(View.VISIBLE);
                }
                mTopTitleView.setCenterText(title);
                break;
            }
            case 4: {
                if (cartLayout != null) {
                    cartLayout.setVisibility(View.GONE);
                }
                mTopTitleView.setCenterText("活动与攻略");
                break;
            }
        }
    }

    @Override
    protected void setEn() {
        switch (viewType) {
            case 1: {
                if (cartLayout != null && isBelvonorApp) {
                    cartLayout.setVisibility(View.VISIBLE);
                }
                mTopTitleView.setCenterText(title);
                break;
            }
            case 2: {
                if (cartLayout != null) {
                    cartLayout.setVisibility(View.GONE);
                }
                mTopTitleView.setCenterText(title);
                break;
            }
            case 3: {
                if (cartLayout != null && isBelvonorApp) {
                    cartLayout.setVisibility(View.VISIBLE);
                }
                mTopTitleView.setCenterText(title);
                break;
            }
            case 4: {
                if (cartLayout != null) {
                    cartLayout.setVisibility(View.GONE);
                }
                mTopTitleView.setCenterText("Activities & Guides");
                break;
            }
        }
    }

    @Override
    public void onLeftTitleClick(View v) {
        finish();
    }

    @Override
    protected void request(int from) {
        if (isNet()) {
            return;
        }
        showProgress();
        switch (viewType) {
            case 1://最新
                LocalServiceApi api = new LocalServiceApi(getApplicationContext());
                api.fetchLocalList("", "", cityId, "home_new", "", "", "", "", "", page + "", "20", "", this, null);
                break;
            case 2://活动
                LocalServiceApi api1 = new LocalServiceApi(getApplicationContext());
                api1.fetchLocalList("", "", cityId, "home_activity", "", "", "", "", "", page + "", "20", "", this, null);
                break;
            case 3://攻略
                LocalServiceApi api2 = new LocalServiceApi(getApplicationContext());
                api2.fetchLocalList("", "", cityId, "home_guide", "", "", "", "", "", page + "", "20", "", this, null);
                break;
            case 4://搜索活动
                SearchApi ap = new SearchApi(getApplicationContext());
                ap.requestLocalSearchList(cityId, keyword, "activity_guide", "click_num", "", page, 20, this, null);
                break;
        }
    }

    @Override
    public void onSuccess(Object request, Object result) {
        dismissProgressDialog();
        if (loadingBar != null) {
            loadingBar.hide();
        }
        if (request instanceof SearchResultResponse) {
            SearchResultResponse responseData = (SearchResultResponse) request;
            // A list response counts as valid only with data present and code 0; anything else
            // goes to onLoadFailed.
            if (responseData.getResponseData() != null && responseData.getResult().getCode() == 0) {
                fetchedItems.clear();
                if (!TextUtils.isEmpty(responseData.getResponseData().getHasNext())) {
                    hasNext = responseData.getResponseData().getHasNext();
                }
                if (responseData.getResponseData().getObjects() != null) {
                    fetchedItems.addAll(responseData.getResponseData().getObjects());
                }
                handleFetchedItems();
            } else {
                onLoadFailed();
            }
        } else if (request instanceof LocalSearchResponse) {
            LocalSearchResponse responseData = (LocalSearchResponse) request;
            // A search response with code 0 is merged even without data; fetchedItems then keeps
            // the previous page, which the id sets filter out again except after a page-1 clear.
            if (responseData.getResultCode() == 0) {
                if (responseData.getResponseData() != null) {
                    fetchedItems.clear();
                    if (!TextUtils.isEmpty(responseData.getResponseData().getHasNext())) {
                        hasNext = responseData.getResponseData().getHasNext();
                    }
                    if (responseData.getResponseData().getActivity_guide() != null) {
                        fetchedItems.addAll(responseData.getResponseData().getActivity_guide());
                    }
                }
                handleFetchedItems();
            } else {
                onLoadFailed();
            }
        }
    }

    @Override
    public void onResult(Object request, Object result) {
        dismissProgressDialog();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(100);
            refreshLayout.finishLoadMore(100, false, false);
        }
        if (page == 1 && items.isEmpty()) {
            loadingBar.handleLoadResultDefault(items != null ? items.size() : 0, false);
        } else {
            ToastUtils.showBottomCustomToast(ErrorMessages.getErrorMessage(2));
        }
        // Rolls page back to the last value a successful merge recorded, so the next refresh or
        // load-more repeats the page that failed.
        page = savedPage;
    }

    @Override
    public void onRightTitleClick(View v) {
        Intent intent = new Intent(LocalTabsListActivity.this, LocalSearchActivity.class);
        intent.putExtra("cityId", cityId);
        startActivity(intent);
    }
}
