/*
 * Shows a local-life medical channel page for the city and channel type passed in the launch
 * Intent. onCreate builds the header, then initAdapters stacks a banner, three section delegates,
 * a recommend adapter and a spacer into one virtual-layout RecyclerView, and a request loads the
 * channel data. onResponse stores it in channelData, and applyChannelData binds every section and
 * rebuilds the tab titles in the same order as the adapters. A MagicIndicator tab bar appears once
 * the list scrolls past the banner and follows the item under its lower edge. Tapping a tab
 * scrolls the list to that section, and the scrollFromTabClick flag keeps the two directions from
 * fighting. Share, search, cooperation and back clicks, plus onPause, send analytics events named
 * after the normalized channel type.
 */
package com.draleren.expressnews.local.medical;

import app.toast.ToastUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.KeyValue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.DealVenueList;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.HomeModuleData;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.ShareMenuPopup;
import com.draleren.expressnews.local.lawyer.LawyerChannelNavigator;
import com.draleren.expressnews.local.main.header.CooperationWebView;
import com.draleren.expressnews.local.main.home.LocalHomeActivity;
import com.draleren.expressnews.local.main.search.LocalSearchActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.api.LocalServiceApi;
import app.api.LocalStatusResponse;
import app.auth.ShareInfo;
import app.alvidor.AlviDorUtils;
import app.share2.ShareClickHandler;
import app.util2.ScreenUtil;

import network.NetworkUtils;

import java.util.ArrayList;
import java.util.LinkedList;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import display.DensityUtil;

import net.lucode.hackware.magicindicator.MagicIndicator;

import miniprogram.MiniProgramInfo;

/**
 * 本地生活频道 - 医疗频道页。
 */
public class MedicalChannelActivity extends SlideBackAppCompatActivity {

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private ChannelHeaderView topBannerDelegate;
    private MedicalDealSection shortcutDelegate;
    private MedicalReportCard dealDelegate;
    private MedicalFreeReportSection storeDelegate;
    private MedicalRecommendAdapter recommendAdapter;
    private MagicIndicator magicIndicator;
    
    /**
     * Channel type and city id both come from the launch Intent extras "mType" and "cityId".
     * cityName is filled in only once a response carries a city.
     */
    private String channelType;
    private String cityId;
    private String cityName;
    /**
     * Adapter position of the first visible item, updated only during user-driven scrolling.
     */
    private int firstVisiblePosition;
    
    /**
     * Tab titles in adapter order: each visible section delegate first, then one per recommend
     * group. The navigator is built over this list.
     */
    private ArrayList<String> tabTitles = new ArrayList();
    private LawyerChannelNavigator navigator;
    /**
     * Index of the highlighted tab. It starts at 0, so updateTabIndicator(0) does nothing until
     * another tab has been chosen.
     */
    private int currentTabIndex;
    private int topOffset; // 吸顶时 tabIndex=0 模板左上角距 recyclerView 顶部的偏移
    
    /**
     * Stays null until a response with data arrives. The loading bar's full-page states depend on
     * whether it is still null.
     */
    private HomeModuleData channelData;
    /**
     * Starts true and is set again by a tab click, so the scroll listener ignores list movement
     * until a touch clears it. This stops a programmatic tab scroll from re-selecting tabs as
     * items pass the offset.
     */
    private boolean scrollFromTabClick = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_channel);
        // When the status bar is translucent, the title bar is made taller by the status bar
        // height and padded by the same amount, so its contents sit below the bar.
        if (ScreenUtil.supportsTranslucentStatusBar(this)) {
            View statusHolder = findViewById(R.id.layout_head);
            statusHolder.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            statusHolder.setPadding(0, getStatusBarHeight(), 0, 0);
            setImmersiveStatusBar(true);
        }

        Intent intent = getIntent();
        channelType = intent.getStringExtra("mType");
        cityId = intent.getStringExtra("cityId");

        if (TextUtils.isEmpty(channelType) || TextUtils.isEmpty(cityId)) {
            ToastUtils.showBottomCustomToast("数据错误");
            finish();
        }

        // Puts the 40dp tab-bar height into topOffset. It is used as the y probe for the item
        // under the tab bar and as the scroll offset when jumping to a tab.
        topOffset = DensityUtil.dpToPx(40.0f);
        setupView();
        initAdapters();
        requestData(0);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void setupView() {
        findViewById(R.id.title_back).setOnClickListener(this);

        loadingBar = (CustomLoadingBar) findViewById(R.id.custom_loading_bar);
        loadingBar.setOnClickListener(null);
        loadingBar.setRetryButtonListener(this::retryLoad);

        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(this::onRefresh);
        smartRefreshLayout.setBackgroundColor(getResources().getColor(R.color.dm_bg));

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs only for scrolls after a touch. Tab-click scrolls leave the indicator as
                // scrollToTabPosition already set it.
                if (!scrollFromTabClick) {
                    RecyclerView.LayoutManager layoutManager = MedicalChannelActivity.this.recyclerView.getLayoutManager();
                    if (layoutManager instanceof VirtualLayoutManager) {
                        VirtualLayoutManager virtualLayoutManager = (VirtualLayoutManager) layoutManager;
                        firstVisiblePosition = virtualLayoutManager.findFirstVisibleItemPosition();
                    }
                    // shortcutIndex is the adapter position of the first tabbed section: 0 without
                    // the banner, 1 with it.
                    int shortcutIndex = 0;
                    if (topBannerDelegate.isVisible()) {
                        shortcutIndex++;
                    }
                    // Shows the tab bar once the first visible item is at or past the first
                    // section, and hides it while the banner is still the top item.
                    if (firstVisiblePosition >= shortcutIndex) {
                        magicIndicator.setVisibility(View.VISIBLE);
                        // Finds the item under the tab bar's bottom edge and turns its position
                        // into a tab index. For example, with the banner visible and position 3
                        // under the probe, the tab index is 3 - 1 = 2.
                        View topChild = MedicalChannelActivity.this.recyclerView.findChildViewUnder(0, topOffset);
                        if (topChild != null && layoutManager != null) {
                            int topPosition = layoutManager.getPosition(topChild);
                            int tabIndex = topPosition - shortcutIndex;
                            updateTabIndicator(tabIndex);
                        }
                    } else {
                        magicIndicator.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // Touch events reach onRecyclerTouch before the RecyclerView scrolls, so
        // scrollFromTabClick is already false when the resulting onScrolled calls arrive.
        recyclerView.setOnTouchListener(this::onRecyclerTouch);

        findViewById(R.id.image_share).setOnClickListener(this);
        findViewById(R.id.local_main_cooperation).setOnClickListener(this);
        findViewById(R.id.layout_search).setOnClickListener(this);

        magicIndicator = findViewById(R.id.magicIndicator);
        navigator = new LawyerChannelNavigator(this, tabTitles);
        // A tab tap sets the flag before scrolling, so the scroll that follows does not feed back
        // into the indicator. Its analytics position is 1-based.
        navigator.setOnTabClick(new LawyerChannelNavigator.OnTabClickListener() {
            @Override
            public void onTabClick(int index) {
                scrollFromTabClick = true;
                scrollToTabPosition(index);
                trackTabClick(tabTitles.get(index), String.valueOf(index + 1));
            }
        });
        magicIndicator.setNavigator(navigator);
        // The tab bar stays hidden until the scroll listener finds the list past the banner.
        magicIndicator.setVisibility(View.GONE);
    }

    /**
     * The order the delegate adapters are added fixes their adapter positions. The tab index
     * arithmetic in the scroll listener and in scrollToTabPosition depends on the banner coming
     * first.
     */
    protected void initAdapters() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        DelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, false, getClass().getSimpleName());
        LinkedList<com.alibaba.android.vlayout.DelegateAdapter.Adapter> adapters = new LinkedList();
        adapters.clear();

        topBannerDelegate = new ChannelHeaderView(this);
        adapters.add(topBannerDelegate.getAdapter());

        shortcutDelegate = new MedicalDealSection(this);
        adapters.add(shortcutDelegate.getAdapter());

        dealDelegate = new MedicalReportCard(this);
        adapters.add(dealDelegate.getAdapter());

        storeDelegate = new MedicalFreeReportSection(this);
        adapters.add(storeDelegate.getAdapter());

        recommendAdapter = new MedicalRecommendAdapter(this);
        adapters.add(recommendAdapter);
        
        // A 10dp strip in the page background colour, full screen-short-side wide. It is handed to
        // addViewAdapter along with the adapter list.
        TextView emptyView = new TextView(this);
        emptyView.setWidth(App.screenShortSide);
        emptyView.setHeight(DensityUtil.dpToPx(10.0f));
        emptyView.setBackgroundColor(getResources().getColor(R.color.dm_bg));
        
        AlviDorUtils.addViewAdapter(this, adapters, emptyView);
        
        delegateAdapter.setAdapters(adapters);
        delegateAdapter.setAdapters(adapters);
        recyclerView.setAdapter(delegateAdapter);
    }

    /**
     * Any press or drag hands control of the indicator back to the scroll listener. Returning
     * false lets the RecyclerView still handle the event, and performClick on release matches the
     * accessibility lint suppression.
     */
    private boolean onRecyclerTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                scrollFromTabClick = false;
                break;
            case MotionEvent.ACTION_UP:
                view.performClick();
                break;
        }
        return false;
    }

    /**
     * Mode 0 is a first or retry load that shows the full-page loader. Mode 1 is a pull-to-refresh
     * that ends the refresh animation instead.
     */
    private void retryLoad() {
        request(0);
    }

    private void onRefresh(RefreshLayout event) {
        request(1);
    }

    @Override
    protected void request(int loadMode) {
        // Offline: a first load with nothing shown switches the loading bar to state 3, while a
        // refresh ends the animation and toasts. Neither mode sends a request.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            if (loadMode == 0 && channelData == null) {
                loadingBar.setLoadingState(3);
            } else if (loadMode == 1) {
                smartRefreshLayout.finishRefresh();
                ToastUtils.showBottomCustomToast(getResources().getString(R.string.tip_connect_fail));
            }
            return;
        }
        
        // If isNet() reports true, no new request is made. waitNet() is called before fetching,
        // and both callbacks call resumeNet().
        if (isNet()) {
            return;
        }
        
        waitNet();
        if (loadMode == 0) {
            loadingBar.showLoading();
        }
        
        LocalServiceApi api = new LocalServiceApi(this);
        // The "api_detail" tag routes the reply in onResponse and onError to this page's handling.
        api.fetchEntranceList(cityId, channelType, this, "api_detail");
    }

    @Override
    public void onError(Object responseData, Object tag) {
        resumeNet();
        if ("api_detail".equals(tag)) {
            loadingBar.hide();
            // A failure hides the spinner. The error state appears only if nothing was loaded
            // before, so a failed refresh keeps the old content.
            showLoadFailed();
        }
    }

    @Override
    public void onResponse(Object responseData, Object tag) {
        resumeNet();
        if ("api_detail".equals(tag)) {
            loadingBar.hide();
            smartRefreshLayout.finishRefresh();
            LocalStatusResponse response = responseData instanceof LocalStatusResponse ? (LocalStatusResponse) responseData : null;
            
            // Result code 2502 shows the server tip, or a default string when the tip is empty,
            // then opens LocalHomeActivity and closes this page.
            if (response != null && response.getResultCode() == 2502) {
                String tips = response.getTips();
                ToastUtils.showBottomCustomToast(TextUtils.isEmpty(tips) ? getResources().getString(R.string.local_no_data_to_home) : tips);
                startActivity(new Intent(this, LocalHomeActivity.class));
                finish();
                return;
            }
            
            // A missing response, wrapper or data object counts as a load failure. The previous
            // channelData is kept.
            if (response == null || response.getResponseData() == null || response.getResponseData().getData() == null) {
                showLoadFailed();
                return;
            }
            
            channelData = response.getResponseData().getData();
            if (channelData.city != null) {
                cityName = channelData.city.getName();
            }
            applyChannelData();
        }
    }

    /**
     * Ends any pull-to-refresh. The full-page state 4 appears only when nothing has been loaded
     * yet.
     */
    private void showLoadFailed() {
        smartRefreshLayout.finishRefresh();
        if (channelData == null) {
            loadingBar.setLoadingState(4);
        }
    }

    /**
     * Each delegate binds first and is then asked whether it is visible, so only sections that
     * will show get a tab. The result is three optional titles followed by every recommend group
     * title. The navigator is refreshed after the list is rebuilt.
     */
    private void applyChannelData() {
        tabTitles.clear();
        topBannerDelegate.bindData(channelData);
        shortcutDelegate.bindDeals(channelData);
        if (shortcutDelegate.isVisible()) {
            tabTitles.add(shortcutDelegate.getTitle());
        }
        dealDelegate.bindData(channelData);
        if (dealDelegate.isVisible()) {
            tabTitles.add(dealDelegate.getTitle());
        }
        storeDelegate.bindFreeReports(channelData);
        if (storeDelegate.isVisible()) {
            tabTitles.add(storeDelegate.getTitle());
        }
        
        // Recommend groups are bound only when the list is non-empty. An empty or null list adds
        // no tabs and leaves the adapter's earlier groups untouched.
        if (channelData != null && channelData.recommendList != null && channelData.recommendList.size() > 0) {
            if (channelData.channel != null && channelData.city != null) {
                recommendAdapter.setChannel(channelData.channel.type, channelData.city.getName());
            }
            recommendAdapter.setGroups(channelData.recommendList);
            for (int i = 0; i < channelData.recommendList.size(); i++) {
                DealVenueList venueList = channelData.recommendList.get(i);
                tabTitles.add(venueList.title);
            }
        }
        
        navigator.notifyDataSetChanged();
    }

    public static void launch(Context context, String cityId, String channelType) {
        Intent intent = new Intent(context, MedicalChannelActivity.class);
        intent.putExtra("cityId", cityId);
        intent.putExtra("mType", channelType);
        // The flag is added only when the caller's context is not an Activity.
        if (!(context instanceof Activity)) {
            intent.setFlags(0x10000000);
        }
        context.startActivity(intent);
    }

    /**
     * Maps a tab back to an adapter position by adding 1 when the banner is visible. It then
     * scrolls so that item's top sits topOffset below the list top, just under the tab bar. For
     * example, tab 1 with the banner visible scrolls to position 2.
     */
    private void scrollToTabPosition(int tabIndex) {
        updateTabIndicator(tabIndex);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof VirtualLayoutManager) {
            int adapterPosition = tabIndex;
            if (topBannerDelegate.isVisible()) {
                adapterPosition++;
            }
            ((VirtualLayoutManager) layoutManager).scrollToPositionWithOffset(adapterPosition, topOffset);
        }
    }

    /**
     * Skips repeated calls for the same tab so the indicator is not re-selected on every scroll
     * frame. The onPageScrolled call with offset 0 snaps the indicator line fully onto the tab.
     */
    private void updateTabIndicator(int tabIndex) {
        if (currentTabIndex == tabIndex) {
            return;
        }
        currentTabIndex = tabIndex;
        magicIndicator.onPageSelected(tabIndex);
        magicIndicator.onPageScrolled(tabIndex, 0.0f, 0);
    }

    private void trackTabClick(String title, String position) {
        ArrayList<KeyValue> extras = new ArrayList();
        KeyValue posKv = new KeyValue();
        posKv.key = "pt";
        posKv.value = position;
        extras.add(posKv);
        KeyValue tabKv = new KeyValue();
        tabKv.key = "tab";
        // Sends the 1-based tab position as "pt" and the tab title, passed through
        // stripSeparators, as "tab". The event name ends with the normalized channel type.
        tabKv.value = AlviDorUtils.stripSeparators(title);
        extras.add(tabKv);
        AlviDorUtils.trackChannelClick(this, "click-tab-local-channel-" + AlviDorUtils.normalizeCategory(channelType), cityName, extras);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_share:
                shareChannel();
                AlviDorUtils.trackChannelClick(this, "click-share-local-channel-" + AlviDorUtils.normalizeCategory(channelType), cityName, null);
                break;
            case R.id.layout_search:
                Intent searchIntent = new Intent(this, LocalSearchActivity.class);
                searchIntent.putExtra("cityId", cityId);
                searchIntent.putExtra("channelType", channelType);
                startActivity(searchIntent);
                AlviDorUtils.trackChannelClick(this, "click-search-local-channel-" + AlviDorUtils.normalizeCategory(channelType), cityName, null);
                break;
            case R.id.local_main_cooperation:
                // The cooperation page opens, and is tracked, only when the loaded data holds a
                // non-empty city URL.
                if (channelData != null && channelData.city != null && !TextUtils.isEmpty(channelData.city.getUrl())) {
                    Intent webIntent = new Intent(this, CooperationWebView.class);
                    webIntent.putExtra("cityId", cityId);
                    webIntent.putExtra("mCityUrl", channelData.city.getUrl());
                    startActivity(webIntent);
                    AlviDorUtils.trackChannelClick(this, "click-biz-develop-local-channel-" + AlviDorUtils.normalizeCategory(channelType), cityName, null);
                }
                break;
            case R.id.title_back:
                finish();
                break;
        }
    }

    /**
     * Sharing needs loaded data: with none it toasts, and with no share info it does nothing. It
     * copies the image, titles and wap URL into a new ShareInfo, tags it with local/channel/type
     * UTM values and attaches a mini-program when present.
     */
    private void shareChannel() {
        if (channelData == null) {
            ToastUtils.showBottomCustomToast("数据未初始化");
            return;
        }
        if (channelData.shareInfo == null) {
            return;
        }
        
        // Stores a fresh "WX"-prefixed timestamp in the app-wide wechatSharedGlobalState before
        // the share menu is built.
        App.wechatSharedGlobalState = "WX" + System.currentTimeMillis();
        ShareInfo shareInfo = new ShareInfo();
        ShareInfo.SharePlatform sharePlatform = new ShareInfo.SharePlatform();
        ReportShareContent shareMessageConstructor = new ReportShareContent();
        
        shareInfo.setImgUrl(channelData.shareInfo.getImgUrl());
        shareInfo.setTitle(channelData.shareInfo.getTitle());
        shareInfo.setTabTitle(channelData.shareInfo.getTabTitle());
        shareInfo.setWapUrl(channelData.shareInfo.getWapUrl());
        shareMessageConstructor.setShareData(channelData.shareInfo);
        
        ShareInfo.UtmParams utmParams = new ShareInfo.UtmParams();
        utmParams.campaignPre = "local";
        utmParams.type = "channel";
        utmParams.typeId = AlviDorUtils.normalizeCategory(channelType);
        
        shareInfo.setUtmParams(utmParams);
        shareMessageConstructor.setShareInfo(utmParams);
        shareInfo.setShareMessageConstructor(shareMessageConstructor);
        
        MiniProgramInfo miniProgram = channelData.shareInfo.getMiniProgramInfo();
        if (miniProgram != null) {
            shareInfo.setMiniProgramInfo(miniProgram);
        }
        
        shareInfo.setSharePlatform(sharePlatform);
        
        // Any exception while building or showing the share popup is printed and swallowed, so a
        // failed share leaves the page running.
        try {
            ShareMenuPopup shareMenuPopup = new ShareMenuPopup(this);
            ShareClickHandler listener = new ShareClickHandler(shareInfo, this, shareMenuPopup, this, null, resultLauncher);
            listener.setShareView(smartRefreshLayout);
            shareMenuPopup.setOnItemListener(listener);
            shareMenuPopup.showMenu(smartRefreshLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        // An empty normalized category skips the page-view event. super.onPause runs on both
        // paths. The page name is "local-channel-" plus the category plus formatArrow(cityName,
        // true).
        String category = AlviDorUtils.normalizeCategory(channelType);
        if (TextUtils.isEmpty(category)) {
            super.onPause();
            return;
        }
        StringBuilder pagePart = new StringBuilder();
        pagePart.append("local-channel-");
        pagePart.append(category);
        pagePart.append(AlviDorUtils.formatArrow(cityName, true));
        AlviDorUtils.sendAnalyticsSimple(this, pagePart.toString(), cityName, "");
        super.onPause();
    }
}
