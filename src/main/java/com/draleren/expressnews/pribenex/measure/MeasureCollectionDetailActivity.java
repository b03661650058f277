/*
 * Shows one collection's header and a tabbed set of content lists. onCreate inflates the binding,
 * reads the intent extras, creates the repository and binds the views. doInBackground then fetches
 * the collection info off the main thread, and onDetailLoaded passes it to bindDetail, which fills
 * the header and builds one MeasureCollectionListFragment per tab before wiring the pager and
 * indicator. The sort radio group and the selected page share sortType and currentTab, and a sort
 * change reloads only the fragment on screen. App-bar scrolling drives the top bar's alpha, and
 * analytics events go out on tab changes, sort changes and onPause.
 */
package com.draleren.expressnews.pribenex.measure;

import app.collection.CollectionRepository;
import app.collection.StoreCollection;
import app.comment.CollectionTab;
import app.crypto.CountFormatter;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.util2.IndicatorHelper;
import app.util2.ScreenUtil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.bumptech.glide.request.RequestOptions;
import com.belvonor.android.databinding.ActivityMeasureCollectionDetailBinding;
import com.google.android.material.appbar.AppBarLayout;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.slideback.SlideBackCompatibleViewPager;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.search.SearchMultiAdapter;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import schedulers.IoSchedulers;

import java.util.ArrayList;

import com.bumptech.glide.load.MultiTransformation;

import display.DensityUtil;

import net.lucode.hackware.magicindicator.MagicIndicator;

import mainthread.MainSchedulers;

public class MeasureCollectionDetailActivity extends SlideBackAppCompatActivity {

    private String collectionId;
    private String storeId;
    private String resId;
    private String collectionType;

    AppBarLayout appBarLayout;
    RelativeLayout topBar;
    RelativeLayout topBarBackground;
    ImageButton backButton;
    ImageButton shareButton;
    TextView titleView;
    TextView statsView;
    TextView collapsedTitleView;
    TextView collapsedStatsView;
    SlideBackCompatibleViewPager viewPager;
    MagicIndicator tabIndicator;

    private CollectionRepository repository;
    private StoreCollection detail;
    private Activity activity;
    /**
     * Index into both tabs and tabFragments, which buildTabs fills in step. It is set from the
     * intent's collection id on load and from page changes afterwards, and refreshCurrentTab reads
     * it.
     */
    private int currentTab = 0;
    /**
     * Sort key handed to each new tab fragment and to refreshSort; only "hot" and "new" are ever
     * assigned.
     */
    private String sortType = "hot";

    private final ArrayList<Fragment> tabFragments = new ArrayList<>();
    private ArrayList<CollectionTab> tabs = new ArrayList<>();

    private String[] tabNames;

    private ActivityMeasureCollectionDetailBinding binding;

    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Last app-bar offset seen by updateTopBarAlpha; it starts at 0, the offset of a fully
     * expanded bar.
     */
    private int lastOffset = 0;

    /**
     * Each extra is copied only when present, so a missing one leaves its field null; these fields
     * feed the repository request, the tab fragments and the analytics events.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent.hasExtra("id")) {
            this.collectionId = intent.getStringExtra("id");
        }
        if (intent.hasExtra("storeId")) {
            this.storeId = intent.getStringExtra("storeId");
        }
        if (intent.hasExtra("resId")) {
            this.resId = intent.getStringExtra("resId");
        }
        if (intent.hasExtra("collectionType")) {
            this.collectionType = intent.getStringExtra("collectionType");
        }
    }

    @SuppressLint("DefaultLocale")
    private String formatStats(int postCount, int viewCount, int likeCount) {
        // The content noun switches on collectionType being "groups", and each count goes through
        // CountFormatter before filling the three %s slots.
        return String.format(
                "%s 篇" + (TextUtils.equals(collectionType, "groups") ? "内容" : "体验报告") + " · %s 浏览 · %s 个喜欢",
                CountFormatter.formatCount(postCount),
                CountFormatter.formatCount(viewCount),
                CountFormatter.formatCount(likeCount));
    }

    private void setupIndicator() {
        tabIndicator.setBackgroundColor(Color.WHITE);
        IndicatorHelper.bindScrollableTabs(
                tabIndicator,
                viewPager,
                tabNames,
                false,
                DensityUtil.dpToPx(8f),
                position -> {
                    // no extra handling on tab click
                }
        );

        // With one tab or none there is nothing to switch between, so the indicator is hidden;
        // this needs tabNames, which buildTabs sets.
        if (tabNames.length <= 1) {
            tabIndicator.setVisibility(View.GONE);
        }
    }

    private void buildTabs() {
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.size(); i++) {
            CollectionTab tab = tabs.get(i);
            names.add(tab.getName());
            // Every fragment gets the sort that is current when the tabs are built; later sort
            // changes reach only the fragment refreshed through refreshCurrentTab.
            MeasureCollectionListFragment fragment = MeasureCollectionListFragment.newInstance(
                    collectionType,
                    storeId,
                    tab.getFilterIds(),
                    sortType
            );
            tabFragments.add(fragment);
            // The tab whose id matches the intent's collection id becomes the initial page. If
            // several match, the last one wins; if none match, currentTab keeps its value, 0 on
            // first load.
            if (TextUtils.equals(collectionId, tab.getId())) {
                currentTab = i;
            }
        }
        tabNames = new String[names.size()];
        names.toArray(tabNames);
    }

    private void bindViews() {
        appBarLayout = binding.appBar;
        topBar = binding.contentTitleLayout;
        topBarBackground = binding.titleBarTrans;

        backButton = binding.btnBackTrans;
        backButton.setOnClickListener(this::onBackClicked);
        shareButton = binding.btnBack;
        shareButton.setOnClickListener(this::onShareClicked);

        titleView = binding.titleText;
        statsView = binding.titleSubText;
        collapsedTitleView = binding.txtName;
        collapsedStatsView = binding.txtMsg;

        viewPager = binding.viewPager;
        tabIndicator = binding.magicIndicator;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityMeasureCollectionDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        activity = this;
        readIntentExtras();
        repository = new CollectionRepository(this);
        bindViews();
        // In immersive mode the content extends under the status bar, so both top bars grow by its
        // height and pad their content below it. The collapsing toolbar's minimum height is set to
        // match, so the collapsed header ends at the top bar's bottom.
        if (ScreenUtil.supportsImmersive(this)) {
            int height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            topBar.getLayoutParams().height = height;
            topBar.setPadding(0, getStatusBarHeight(), 0, 0);
            topBarBackground.getLayoutParams().height = height;
            topBarBackground.setPadding(0, getStatusBarHeight(), 0, 0);
            binding.collapsingToolbar.setMinimumHeight(height);

            setStatusBarImmersive(true);
        }
        // The views and the repository are set before this call, since the detail load uses the
        // repository and its callbacks touch the views.
        initAndStartTask(0);

    }

    private void setupViewPager() {
        viewPager = findViewById(R.id.view_pager);
        // The adapter takes the list that buildTabs has just filled, so this must run after
        // buildTabs.
        viewPager.setAdapter(new SearchMultiAdapter(getSupportFragmentManager(), tabFragments));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Slide-back is allowed only on the first page, so on later pages a horizontal
                // swipe is left to the pager.
                setSlideBackEnabled(position == 0);
                currentTab = position;
                // tabs.get(position) relies on tabs and tabFragments sharing indices, which holds
                // because buildTabs adds one fragment per tab in order.
                trackClick(TextUtils.equals(collectionType, "groups") ? "click-dm-ugc-heji-tab" : "click-dm-zhongce-heji-tab", tabs.get(position).getName());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void doInBackground(int pageIndex) {
        // A load already under way makes this call a no-op, and the callbacks clear the flag. The
        // page index is unused, since the whole detail comes in one request.
        if (isRefreshing()) {
            return;
        }
        markRefreshing();
        // The request runs on the io scheduler and delivers on the main thread; the subscription
        // joins disposables so onDestroy can cancel it.
        Disposable disposable = repository.loadCollectionInfo(storeId, collectionType, resId).subscribeOn(IoSchedulers.io()).observeOn(MainSchedulers.mainThread())
                .subscribe(this::onDetailLoaded, this::onDetailError);
        disposables.add(disposable);
    }

    @Override
    protected void setupLoadingBar() {
        loadingBar = binding.customLoadingBar;
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default);
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setEmptyTextViewText(R.string.no_data_tip_select_address_v2);
        loadingBar.setRetryButtonListener(this::reload);
        loadingBar.showLoading();
    }

    @Override
    public void onRefresh() {
        doInBackground(0);
    }

    private void reload() {
        loadingBar.restartLoading();
        // restartLoading shows the loading state first. The request starts 500 ms later through
        // onRefresh, which calls doInBackground(0).
        loadingBar.postDelayed(this::onRefresh, 500);
    }

    private void onDetailLoaded(ApiResponse2 response) throws Throwable {
        // The flag is cleared before anything else, so a later retry is not blocked by the guard
        // in doInBackground. A non-success response shows the failed state instead of binding.
        clearRefreshing();
        if (loadingBar != null) {
            loadingBar.hide();
        }
        if (response.isSuccess()) {
            StoreCollection collection = (StoreCollection) response.getData();
            bindDetail(collection);
        } else {
            onLoadFailed();
        }
    }

    private void onDetailError(Throwable throwable) throws Throwable {
        clearRefreshing();
        if (loadingBar != null) {
            loadingBar.hide();
        }
        onLoadFailed();
    }

    @Override
    protected void setupView() {
        // The top bar starts fully transparent, and updateTopBarAlpha fades it in as the header
        // scrolls away.
        topBar.setAlpha(0);
        // The cast selects the OnOffsetChangedListener overload for the method reference.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) this::onAppBarOffsetChanged);

        binding.rgSort.setOnCheckedChangeListener(this::onSortChanged);

        if (TextUtils.equals(collectionType, "groups")) {
            binding.txtLeft.setText("粉丝分享");
        } else {
            binding.txtLeft.setText("众测体验报告");
        }
    }

    private void onSortChanged(RadioGroup radioGroup, int id) {
        if (id == R.id.rb_hot) {
            sortType = "hot";
            trackClick(TextUtils.equals(collectionType, "groups") ? "click-dm-ugc-heji-sort-hot" : "click-dm-zhongce-heji-sort-hot", "");
        } else if (id == R.id.rb_new) {
            sortType = "new";
            trackClick(TextUtils.equals(collectionType, "groups") ? "click-dm-ugc-heji-sort-new" : "click-dm-zhongce-heji-sort-new", "");
        }
        // Only the fragment on screen reloads with the new sort. An unmatched id leaves sortType
        // unchanged but still triggers the reload.
        refreshCurrentTab();
    }


    // Fades the top bar in once the collapsed title scrolls up under it.
    private void updateTopBarAlpha(int verticalOffset) {
        // Repeated offsets are skipped, so the alpha is recomputed only when the bar actually
        // moves.
        if (verticalOffset == lastOffset) {
            return;
        }
        lastOffset = verticalOffset;
        int top = collapsedTitleView.getTop();
        int h = collapsedTitleView.getHeight();
        // boundary is the gap between the top bar's bottom and the collapsed title's top.
        // verticalOffset goes negative as the bar collapses, so the sum turns negative once the
        // title passes under the top bar.
        int boundary = top - topBar.getBottom();
        if (boundary + verticalOffset >= 0) {
            topBar.setAlpha(0);
        } else {
            // With h = 50, a sum of -25 gives l = 50 and alpha 0, and a sum of -50 gives l = 100
            // and alpha 1. The fade therefore spans the second half of the title's height and is
            // capped at 1 beyond it.
            float l = (boundary + verticalOffset) * -2.0F;
            float alpha = l / h - 1;
            if (alpha > 1) {
                alpha = 1;
            }
            topBar.setAlpha(alpha);
        }
    }

    private void bindDetail(StoreCollection collection) {
        detail = collection;
        // Glide rounds the corners; the error drawable is used when the image fails and the
        // placeholder while it loads.
        RequestOptions options = RequestOptions.bitmapTransform(new MultiTransformation<>(new RoundedCornersTransformation(8, 3)));
        options.error(R.drawable.svg_bg_measure_detial_top);
        options.placeholder(R.drawable.deal_placeholder);
        String imageUrl = ImageUrlUtils.buildSizedUrl(collection.getImageUrl(), 0, 640, 1);
        GlideImageUtils.loadWithListener(activity, binding.imgBg, imageUrl, options);

        titleView.setText(collection.getCollectionName());
        collapsedTitleView.setText(collection.getCollectionName());
        // The expanded and collapsed headers show the same name and stats text.
        statsView.setText(formatStats(collection.getContentNum(), collection.getViewNum(), collection.getLikeNum()));
        collapsedStatsView.setText(formatStats(collection.getContentNum(), collection.getViewNum(), collection.getLikeNum()));
        tabs = collection.getTabs();

        // Order matters: buildTabs fills tabNames and tabFragments and picks currentTab,
        // setupViewPager needs the fragments, and setupIndicator needs the names and the pager.
        buildTabs();
        setupViewPager();
        setupIndicator();
        // A non-first tab is selected after a 100 ms delay, and that selection fires
        // onPageSelected, which sends the tab event. Staying on the first page fires no page
        // change, so the default tab is tracked here directly.
        if (currentTab != 0) {
            contentView.postDelayed(this::scrollToCurrentTab, 100);
        } else {
            trackClick(TextUtils.equals(collectionType, "groups") ? "click-dm-ugc-heji-tab" : "click-dm-zhongce-heji-tab", "全部");
        }
    }

    private void scrollToCurrentTab() {
        viewPager.setCurrentItem(currentTab);
    }

    private void onLoadFailed() {
        showLoadingState(0, false);
    }

    private void refreshCurrentTab() {
        // Before the detail loads, tabFragments is empty, so a sort change does nothing then. The
        // cast holds because buildTabs adds only MeasureCollectionListFragment instances.
        if (currentTab < tabFragments.size()) {
            MeasureCollectionListFragment fragment = (MeasureCollectionListFragment) tabFragments.get(currentTab);
            fragment.refreshSort(sortType);
        }
    }

    private void trackClick(String clickId, String tabName) {
        // Every click event uses the same page key and channel. The tab name is attached only when
        // non-empty, so sort clicks, which pass "", carry none.
        String screenName = AnalyticsKeyBuilder.pageKeyFor("zhongceheji");
        AnalyticsEvent event = new AnalyticsEvent();
        event.channel = "dm";
        event.category = "zhongce";
        if (!TextUtils.isEmpty(tabName)) {
            event.tabName = tabName;
        }
        AnalyticsTracker.INSTANCE.trackActionWithDimensions("dm-zhongce-click", clickId, screenName, event);
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void onShareClicked(View v) {
        finish();
    }

    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        updateTopBarAlpha(verticalOffset);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // No screen event is sent until the detail has loaded, since the store and collection
        // names come from it.
        if (detail == null) {
            return;
        }
        AnalyticsEvent event = new AnalyticsEvent();
        event.channel = "dm";
        String screenName;
        // Only "reports" maps to the zhongce screen; any other type, including null, is reported
        // as the ugc screen.
        if (TextUtils.equals(collectionType, "reports")) {
            event.category = "zhongce";
            screenName = "dm-zhongce-heji";
        } else {
            event.category = "ugc";
            screenName = "dm-deal-ugc-heji";
        }
        event.resourceId = resId;
        event.storeName = detail.getStoreName();
        event.collectionName = detail.getCollectionName();
        AnalyticsTracker.INSTANCE.trackScreenWithDimensions(screenName, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            // Disposing cancels any pending detail request, so its callbacks cannot touch the
            // views after destroy.
            disposables.dispose();
        }
    }
}
