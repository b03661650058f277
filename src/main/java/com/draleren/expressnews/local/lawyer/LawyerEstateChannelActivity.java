/*
 * Shows a city's lawyer or real-estate service channel as one scrolling list of sections in a
 * vlayout delegate adapter, with a tab strip that mirrors those sections. onCreate reads the city
 * and channel type from the intent, builds the views and list, then starts a load. The request
 * result reaches onResponse, which stores the HomeModuleData and calls bindChannelData to fill
 * every section and rebuild the shared tabTitles list. Tabs and scrolling steer each other through
 * syncTabWithScroll: touching the list lets the scroll position pick the tab, and tapping a tab
 * scrolls to its section.
 */
package com.draleren.expressnews.local.lawyer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.KeyValue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.HomeModuleData;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.ShareMenuPopup;
import com.draleren.expressnews.local.main.header.CooperationWebView;
import com.draleren.expressnews.local.main.home.LocalHomeActivity;
import com.draleren.expressnews.local.main.search.LocalSearchActivity;
import com.draleren.expressnews.local.medical.ChannelHeaderView;
import com.draleren.expressnews.local.medical.ReportShareContent;
import com.draleren.expressnews.local.medical.ReportStyleUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.model.local.CategoryPage;

import display.DensityUtil;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.ArrayList;
import java.util.LinkedList;

import app.api.LocalServiceApi;
import app.api.LocalStatusResponse;

import app.alvidor.AlviDorUtils;

import net.lucode.hackware.magicindicator.MagicIndicator;

import app.download.NetworkUtils2;

import app.util2.ScreenUtil;

import app.share2.ShareClickHandler;

import app.auth.ShareInfo;

import app.toast.ToastUtils;

/**
 * 律师/房产服务频道页
 */
public class LawyerEstateChannelActivity extends SlideBackAppCompatActivity {

    /**
     * Top banner section; when it is visible it takes list position 0, so tab indexes shift by one
     * when they are turned into list positions and back.
     */
    private ChannelHeaderView bannerAdapter;
    private RecyclerView recyclerView;
    // 业务数据
    private HomeModuleData channelData;
    /**
     * Channel type from the "mType" extra; it picks the search hint and, once normalized, becomes
     * part of every analytics event name and the share typeId.
     */
    private String channelType;
    private String cityId;
    /**
     * Taken from the response's city, so it is null in analytics calls until the first successful
     * load.
     */
    private String cityName;
    private RecommendLawyerSection headerAdapter;
    /**
     * First of two LawyerMessageSection instances; bindChannelData binds this one with index 0 and
     * the second one with index 1.
     */
    private LawyerMessageSection firstFeatureAdapter;
    private LawyerEventSection dealAdapter;
    private LawyerMessageSection secondFeatureAdapter;
    private LawyerSpecialSection newsAdapter;
    private LawyerCategoryAdapter categoryAdapter;

    // 标签导航
    private MagicIndicator tabIndicator;
    /**
     * Holds the same tabTitles list instance, so that list must be cleared and refilled in place,
     * never reassigned.
     */
    private LawyerChannelNavigator channelNavigator;
    private SmartRefreshLayout smartRefreshLayout;

    // 数据和状态
    private ArrayList<String> tabTitles = new ArrayList<>();
    /**
     * Index of the tab last shown as selected; it starts at 0, so selectTab(0) before any other
     * selection does nothing.
     */
    private int currentTab;
    /**
     * 40dp in pixels, set in onCreate; it is both the offset used when scrolling a section under
     * the tab strip and the y line used to find which section sits under the strip.
     */
    private int scrollOffset;
    /**
     * While true, onScrolled leaves the tabs alone. A tab tap sets it so that the scroll it starts
     * does not reselect tabs, and any touch on the list clears it.
     */
    private boolean syncTabWithScroll = true;
    private int firstVisiblePosition;

    /**
     * The order in which child adapters are added fixes list positions: banner, recommended
     * lawyers, first message section, events, second message section, specials, one item per
     * category, then a spacer. The position arithmetic in scrollToChannel and onScrolled relies on
     * this order.
     */
    private void setupRecyclerView() {
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        DmDelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, false, getClass().getSimpleName());

        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();

        adapters.clear();
        bannerAdapter = new ChannelHeaderView(this);
        adapters.add(bannerAdapter.getAdapter());
        headerAdapter = new RecommendLawyerSection(this);
        adapters.add(headerAdapter.getAdapter());

        firstFeatureAdapter = new LawyerMessageSection(this);
        adapters.add(firstFeatureAdapter.getAdapter());
        dealAdapter = new LawyerEventSection(this);
        adapters.add(dealAdapter.getAdapter());
        secondFeatureAdapter = new LawyerMessageSection(this);
        adapters.add(secondFeatureAdapter.getAdapter());
        newsAdapter = new LawyerSpecialSection(this);
        adapters.add(newsAdapter.getAdapter());
        categoryAdapter = new LawyerCategoryAdapter(this, new LinearLayoutHelper());
        adapters.add(categoryAdapter);

        // Bottom spacer as wide as the screen's short side and 10dp tall, in the page background
        // colour, placed after the categories.
        TextView bottomView = new TextView(this);
        bottomView.setWidth(App.screenShortSide);
        bottomView.setHeight(DensityUtil.dpToPx(10.0F));
        bottomView.setBackgroundColor(getResources().getColor(R.color.dm_bg));
        AlviDorUtils.addViewAdapter(this, adapters, bottomView);

        delegateAdapter.setAdapters(adapters);
        delegateAdapter.setAdapters(adapters);

        recyclerView.setAdapter(delegateAdapter);
    }

    /**
     * 处理RecyclerView触摸事件
     */
    private boolean onChannelTouch(View v, MotionEvent event) {
        // DOWN and MOVE hand tab selection to the scroll listener. Returning false in every case
        // lets the RecyclerView still handle the gesture, and ACTION_UP calls performClick so the
        // touch still counts as a click for accessibility.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                syncTabWithScroll = false;
                return false;
            case MotionEvent.ACTION_UP:
                v.performClick();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 数据加载失败处理
     */
    private void onDataLoadFailed() {
        // The pull-to-refresh spinner is always stopped. Error state 4 is shown only when no
        // channel data has ever loaded, so a failed refresh keeps the existing content on screen.
        smartRefreshLayout.finishRefresh();
        if (channelData == null) {
            loadingBar.setLoadingState(4);
        }
    }

    private void retryLoad() {
        // Retry from the loading bar repeats the initial load (page 0), which shows the loading
        // indicator again.
        request(0);
    }

    private void onRefresh(RefreshLayout event) {
        // Pull-to-refresh uses page 1, so no full-screen loading indicator appears and an offline
        // failure ends in a toast.
        request(1);
    }

    /**
     * 滚动到指定频道位置
     */
    private void scrollToChannel(int index) {
        selectTab(index);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof VirtualLayoutManager) {
            VirtualLayoutManager vLayoutManager = (VirtualLayoutManager) layoutManager;
            // 顶部标签区域可见时占一个位置
            int channelPosition = index + (bannerAdapter.isVisible() ? 1 : 0);
            // Example: with the banner visible, tab 2 maps to list position 3, and that item is
            // placed scrollOffset pixels below the top, just under the tab strip.
            vLayoutManager.scrollToPositionWithOffset(channelPosition, scrollOffset);
        }
    }

    /**
     * 选择指定标签 - 更新指示器
     */
    private void selectTab(int index) {
        // Returns early so that repeated onScrolled calls within the same section do not keep
        // resetting the indicator. The pair of calls below moves the selection and snaps the
        // indicator with zero scroll offset.
        if (currentTab == index) {
            return;
        }

        currentTab = index;
        tabIndicator.onPageSelected(index);
        tabIndicator.onPageScrolled(index, 0.0f, 0);
    }

    /**
     * 分享频道
     */
    private void shareChannel() {
        // Without loaded data a toast is shown. When data exists but has no share info, the method
        // returns without any message.
        if (channelData == null) {
            ToastUtils.showBottomCustomToast("数据未初始化");
            return;
        }

        if (channelData.shareInfo == null) {
            return;
        }

        // Before the share is built, a global WeChat share state is set to "WX" followed by the
        // current time in milliseconds.
        App.wechatSharedGlobalState = "WX" + System.currentTimeMillis();

        ShareInfo shareInfo = new ShareInfo();
        ShareInfo.SharePlatform platformInfo = new ShareInfo.SharePlatform();
        ReportShareContent shareContent = new ReportShareContent();

        // 设置分享信息
        shareInfo.setImgUrl(channelData.shareInfo.getImgUrl());
        shareInfo.setTitle(channelData.shareInfo.getTitle());
        shareInfo.setTabTitle(channelData.shareInfo.getTabTitle());
        shareInfo.setWapUrl(channelData.shareInfo.getWapUrl());
        shareContent.setShareData(channelData.shareInfo);
        // The UTM parameters mark the share as a local channel of the normalized type. They are
        // given both to the share info and to the message builder.
        ShareInfo.UtmParams utmParams = new ShareInfo.UtmParams();
        utmParams.campaignPre = "local";
        utmParams.type = "channel";
        utmParams.typeId = AlviDorUtils.normalizeCategory(channelType);
        shareInfo.setUtmParams(utmParams);
        shareContent.setShareInfo(utmParams);
        shareInfo.setShareMessageConstructor(shareContent);

        if (channelData.shareInfo.getMiniProgramInfo() != null) {
            shareInfo.setMiniProgramInfo(channelData.shareInfo.getMiniProgramInfo());
        }

        shareInfo.setSharePlatform(platformInfo);

        // 创建分享菜单
        try {
            // Any exception while building or showing the menu is caught and printed, so a failed
            // share leaves the page unchanged.
            ShareMenuPopup menuPopup = new ShareMenuPopup(this);
            ShareClickHandler clickHandler = new ShareClickHandler(shareInfo, this, menuPopup, this, null, resultLauncher);
            clickHandler.setShareView(smartRefreshLayout);
            menuPopup.setOnItemListener(clickHandler);
            menuPopup.showMenu(smartRefreshLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定频道数据到适配器
     */
    private void bindChannelData() {
        // Tab titles are rebuilt in the same order as the sections in the list. A section adds a
        // title only when it reports itself visible after binding, so tab i matches the i-th
        // visible section, and each category then adds its own title.
        tabTitles.clear();

        bannerAdapter.bindData(channelData);
        headerAdapter.bindRecommendLawyers(channelData);
        if (headerAdapter.isVisible()) {
            tabTitles.add(headerAdapter.getTitle());
        }


        firstFeatureAdapter.bindData(channelData, 0);
        if (firstFeatureAdapter.isVisible()) {
            tabTitles.add(firstFeatureAdapter.getTitle());
        }


        dealAdapter.bindLocalEvents(channelData);
        if (dealAdapter.isVisible()) {
            tabTitles.add(dealAdapter.getTitle());
        }

        secondFeatureAdapter.bindData(channelData, 1);
        if (secondFeatureAdapter.isVisible()) {
            tabTitles.add(secondFeatureAdapter.getTitle());
        }


        newsAdapter.bindSpecialList(channelData);
        if (newsAdapter.isVisible()) {
            tabTitles.add(newsAdapter.getTitle());
        }


        // 绑定分类标签
        if (channelData.bizRegionList != null && channelData.bizRegionList.size() > 0) {
            categoryAdapter.setData(channelData.bizRegionList);
            for(int i = 0; i < channelData.bizRegionList.size(); i++) {
                CategoryPage categoryPage = channelData.bizRegionList.get(i);
                tabTitles.add(categoryPage.title);
            }
        }
        // The navigator holds this same tabTitles list, so this call redraws the tabs from the
        // refilled titles.
        channelNavigator.notifyDataSetChanged();
    }


    /**
     * The extras use the keys that onCreate reads, "cityId" and "mType".
     */
    public static void start(Context context, String cityId, String type) {
        Intent i = new Intent(context, LawyerEstateChannelActivity.class);
        i.putExtra("cityId", cityId);
        i.putExtra("mType", type);

        // Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is
        // not an Activity.
        if (!(context instanceof Activity)) {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(i);
    }

    /**
     * 统一发送标签点击分析数据
     */
    private void reportTabClick(String tabTitle, String ptValue) {
        // Sends two params: "pt" with the caller's value, which is the 1-based tab position, and
        // "tab" with the title after stripSeparators. The event name is "click-tab-local-channel-"
        // followed by the normalized type.
        ArrayList<KeyValue> extParams = new ArrayList<>();

        KeyValue ptKeyValue = new KeyValue();
        ptKeyValue.key = "pt";
        ptKeyValue.value = ptValue;
        extParams.add(ptKeyValue);

        KeyValue tabKeyValue = new KeyValue();
        tabKeyValue.key = "tab";
        tabKeyValue.value = AlviDorUtils.stripSeparators(tabTitle);
        extParams.add(tabKeyValue);

        String eventNo = "click-tab-local-channel-" + AlviDorUtils.normalizeCategory(channelType);
        AlviDorUtils.trackChannelClick(this, eventNo, cityName, extParams);
    }

    @Override
    protected void request(int pageIndex) {
        // Offline handling depends on the page. An initial load with nothing on screen shows
        // loading state 3, and a refresh stops the spinner and shows a connection toast. An
        // initial load over data that is already shown returns silently.
        if (!NetworkUtils2.isConnected(this)) {
            if (pageIndex == 0 && channelData == null) {
                loadingBar.setLoadingState(3);
            } else if (pageIndex == 1) {
                smartRefreshLayout.finishRefresh();
                ToastUtils.showBottomCustomToast(getResources().getString(R.string.tip_connect_fail));
            }
            return;
        }

        // A request already in flight makes this return. waitNet marks the start, and onResponse
        // and onError both call resumeNet so the next request can go out.
        if (isNet()) {
            return;
        }

        waitNet();

        // 初始加载时显示loading
        if (pageIndex == 0) {
            loadingBar.showLoadingIndicator();
        }

        LocalServiceApi api = new LocalServiceApi(this);
        // The result comes back to onResponse or onError with the "api_detail" tag, which both
        // methods check to recognise this request.
        api.fetchEntranceList(cityId, channelType, this, "api_detail");
    }

    @Override
    public void onResponse(Object result, Object tag) {
        // resumeNet runs before the tag check, so any response clears the in-flight mark.
        resumeNet();

        if ("api_detail".equals(tag)) {
            loadingBar.hide();
            smartRefreshLayout.finishRefresh();
            LocalStatusResponse response = (LocalStatusResponse) result;

            // Result code 2502 shows the server's tips as a toast, or a local fallback string when
            // the tips are empty. It then opens LocalHomeActivity and closes this page.
            if (response != null && response.getResultCode() == 2502) {
                // 无数据处理 - 显示toast并跳转到首页
                String message = response.getTips();
                if (TextUtils.isEmpty(message)) {
                    message = getResources().getString(R.string.local_no_data_to_home);
                }
                ToastUtils.showBottomCustomToast(message);
                startActivity(new Intent(LawyerEstateChannelActivity.this, LocalHomeActivity.class));
                finish();
            } else if (response != null && response.getResponseData() != null
                    && response.getResponseData().getData() != null) {

                HomeModuleData data = response.getResponseData().getData();
                channelData = data;
                if (channelData != null && channelData.city != null) {
                    cityName = channelData.city.getName();
                }
                bindChannelData();
            } else {
                // A null response or a missing data payload goes through the same failure path as
                // a network error.
                onDataLoadFailed();
            }
        }
    }

    @Override
    public void onError(Object result, Object tag) {
        resumeNet();

        if ("api_detail".equals(tag)) {
            // Hides the loading indicator, then applies the same failure handling as an empty
            // response.
            loadingBar.hide();
            onDataLoadFailed();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void setupView() {
        findViewById(R.id.title_back).setOnClickListener(this);

        loadingBar = findViewById(R.id.custom_loading_bar);
        loadingBar.setOnClickListener(null);
        loadingBar.setRetryButtonListener(this::retryLoad);

        smartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        // Load-more is turned off; pull-to-refresh only reloads the whole channel.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(this::onRefresh);
        smartRefreshLayout.setBackgroundColor(getResources().getColor(R.color.dm_bg));

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only user-driven scrolling moves the tab selection. The strip is hidden while
                // the banner is the first visible item and appears once the list scrolls past it.
                // The item under the line scrollOffset pixels from the top decides the tab: with
                // the banner visible (headerCount 1), position 3 under that line selects tab 2.
                if (!syncTabWithScroll) {
                    RecyclerView.LayoutManager layoutManager = LawyerEstateChannelActivity.this.recyclerView.getLayoutManager();
                    if (layoutManager instanceof VirtualLayoutManager) {
                        firstVisiblePosition = ((VirtualLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    }
                    int headerCount = bannerAdapter.isVisible() ? 1 : 0;
                    if (firstVisiblePosition >= headerCount) {
                        tabIndicator.setVisibility(View.VISIBLE);
                        View view = LawyerEstateChannelActivity.this.recyclerView.findChildViewUnder(0.0F, scrollOffset);
                        if (view != null && layoutManager != null) {
                            int lastSelectedTab = layoutManager.getPosition(view);
                            LawyerEstateChannelActivity.this.selectTab(lastSelectedTab - headerCount);
                        }
                    } else {
                        tabIndicator.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        recyclerView.setOnTouchListener(this::onChannelTouch);
        findViewById(R.id.image_share).setOnClickListener(this);
        findViewById(R.id.local_main_cooperation).setOnClickListener(this);
        findViewById(R.id.layout_search).setOnClickListener(this);

        TextView search_hint_tv = findViewById(R.id.text_search);
        // The search hint depends on the channel type; any other type keeps the text from the
        // layout.
        if (ReportStyleUtil.isLegalCategory(channelType)) {
            search_hint_tv.setText("律师/服务");
        } else if (ReportStyleUtil.isRealEstateCategory(channelType)) {
            search_hint_tv.setText("房产/服务");
        }

        // 初始化标签指示器
        tabIndicator = findViewById(R.id.magicIndicator);
        channelNavigator = new LawyerChannelNavigator(this, tabTitles);
        channelNavigator.setOnTabClick(new LawyerChannelNavigator.OnTabClickListener() {
            @Override
            public void onTabClick(int index) {
                // Turning sync on before scrolling keeps the programmatic scroll from reselecting
                // tabs in onScrolled.
                LawyerEstateChannelActivity.this.syncTabWithScroll = true;
                LawyerEstateChannelActivity.this.scrollToChannel(index);

                reportTabClick(tabTitles.get(index), String.valueOf(index + 1));
            }
        });
        tabIndicator.setNavigator(channelNavigator);
        // Stays hidden until onScrolled sees the list scrolled past the banner.
        tabIndicator.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.image_share:
                // 分享操作
                shareChannel();

                // The share analytics event is sent even when shareChannel returned early.
                String shareEventNo = "click-share-local-channel-" + AlviDorUtils.normalizeCategory(channelType);
                AlviDorUtils.trackChannelClick(this, shareEventNo, cityName, null);
                break;

            case R.id.layout_search:
                // 搜索操作
                intent = new Intent(LawyerEstateChannelActivity.this, LocalSearchActivity.class);
                intent.putExtra("cityId", cityId);
                intent.putExtra("channelType", channelType);
                startActivity(intent);

                String searchEventNo = "click-search-local-channel-" + AlviDorUtils.normalizeCategory(channelType);
                AlviDorUtils.trackChannelClick(this, searchEventNo, cityName, null);

                break;

            case R.id.local_main_cooperation:
                // 商家合作操作
                if (channelData != null && channelData.city != null &&
                        !TextUtils.isEmpty(channelData.city.getUrl())) {
                    intent = new Intent(LawyerEstateChannelActivity.this, CooperationWebView.class);
                    intent.putExtra("cityId", cityId);
                    intent.putExtra("mCityUrl", channelData.city.getUrl());
                    startActivity(intent);

                    String bizDevelopEventNo = "click-biz-develop-local-channel-" + AlviDorUtils.normalizeCategory(channelType);
                    AlviDorUtils.trackChannelClick(this, bizDevelopEventNo, cityName, null);
                }
                break;

            case R.id.title_back:
                // 返回操作
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lawyer_estate_channel);

        // 处理状态栏高度适配
        if (ScreenUtil.isImmersiveSupported(this)) {
            View headerBar = findViewById(R.id.layout_head);

            ViewGroup.LayoutParams headerParams = headerBar.getLayoutParams();
            // In immersive mode the header grows by the status bar height and is padded down by
            // the same amount, so the title bar sits below the status bar.
            headerParams.height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);

            headerBar.setPadding(0, getStatusBarHeight(), 0, 0);

            setImmersiveStatusBar(true);
        }

        Intent intent = getIntent();
        channelType = intent.getStringExtra("mType");
        cityId = intent.getStringExtra("cityId");

        // finish() does not stop onCreate, so it returns here before the views are set up or a
        // load starts.
        if (TextUtils.isEmpty(channelType) || TextUtils.isEmpty(cityId)) {
            ToastUtils.showBottomCustomToast("数据错误");
            finish();
            return;
        }

        // Must be set before the list can scroll, because onScrolled and scrollToChannel both use
        // it.
        scrollOffset = DensityUtil.dpToPx(40.0F);

        // setupView runs after channelType is read because it picks the search hint from it. It
        // also runs before setupRecyclerView, which creates bannerAdapter, the object the scroll
        // listener reads.
        setupView();
        setupRecyclerView();
        requestData(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A page analytics event is sent on every pause, named from "local-channel-", the
        // normalized category and formatArrow(cityName, true). It is skipped when the type
        // normalizes to an empty string.
        String normalizedCategory = AlviDorUtils.normalizeCategory(channelType);
        if (TextUtils.isEmpty(normalizedCategory)) {
            return;
        }
        AlviDorUtils.sendAnalyticsSimple(this, "local-channel-" + normalizedCategory + AlviDorUtils.formatArrow(cityName, true), cityName, "");
    }
}
