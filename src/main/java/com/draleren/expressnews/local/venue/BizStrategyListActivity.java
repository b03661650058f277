/*
 * Pages through the guide articles for one business, with pull-to-refresh and load-more. The
 * business id comes from the intent; loadData passes the current page to requestPage, and the
 * callbacks merge each result into guides and move the page counters. page names the page the next
 * request asks for, and pageBeforeRefresh keeps its earlier value while a refresh is pending so a
 * failed refresh can restore it. The two protected hooks let a subclass change what is fetched and
 * how the title reads while reusing all paging, empty-state and analytics handling.
 */
package com.draleren.expressnews.local.venue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.api.LocalServiceApi;
import app.api.ShoppingGuideListResponse;
import app.alvidor.AlviDorUtils;
import app.toast.ToastUtils;
import app.util2.ScreenUtil;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.search.adapter.SearchGuideV2Adapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import network.NetworkUtils;

import java.util.ArrayList;

public class BizStrategyListActivity extends SlideBackAppCompatActivity {
    private ImageView backButton;
    private TextView titleView;
    private TextView subTitleView;

    private RecyclerView recyclerView;
    private SearchGuideV2Adapter guideAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Every page loaded so far. It is handed to the adapter once and cleared when a page-1
     * response succeeds.
     */
    private ArrayList<Article> guides = new ArrayList<>();

    private String businessId;
    private DealVenue venue;

    /**
     * The page requested next. It grows only when a page came back full.
     */
    private int page = 1;
    /**
     * Saved page during a refresh. It returns to 1 after the refresh succeeds or is undone.
     */
    private int pageBeforeRefresh = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biz_strategy_list);

        // A translucent status bar would overlap the title, so the nav layout is made taller by
        // the status bar height and padded down by it.
        if (ScreenUtil.isTranslucentStatusBar(this)) {
            View navLayout = findViewById(R.id.layout_nav);
            navLayout.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            navLayout.setPadding(0, getStatusBarHeight(), 0, 0);
            setLightStatusBar(true);
        }

        Intent intent = getIntent();
        businessId = intent.getStringExtra("businessId");
        if (TextUtils.isEmpty(businessId)) {
            ToastUtils.showBottomCustomToast("数据错误");
            finish();
            return;
        }

        setupView();
        requestData(0);
    }

    @Override
    protected void setupView() {
        refreshLayout = findViewById(R.id.smart_refresh_layout);
        // Refresh and load-more both use loadData(1); whether page is 1 tells the callbacks which
        // gesture they are ending.
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        recyclerView = findViewById(R.id.recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);


        backButton = findViewById(R.id.title_back);
        backButton.setOnClickListener(this);
        titleView = findViewById(R.id.text_title);
        subTitleView = findViewById(R.id.text_sub_title);

        // The overlay is given a null click listener, which still leaves it clickable and so stops
        // taps reaching the list beneath. Retry repeats a first load.
        loadingBar = findViewById(R.id.custom_loading_bar);
        loadingBar.setOnClickListener(null);
        loadingBar.setRetryButtonListener(this::retryLoad);
    }

    private void onItemClick(int position, Object data) {
        if (data instanceof Article) {
            // venue is set from the page-1 response and can be null if that response had no
            // business info.
            AlviDorUtils.trackBizGuide(this, "click-biz-guide", venue, (Article) data, "Local Biz Guide List");
        }
    }

    @Override
    protected void loadData(int loadingType) {
        if (!NetworkUtils.isConnected(this)) {
            // Offline: with nothing listed, a first load shows loading state 3. A type-1 call ends
            // the refresh spinner at page 1 and the load-more spinner otherwise, then shows a
            // toast.
            if (loadingType == 0 && guides.size() <= 0) {
                loadingBar.setLoadingState(3);
            } else if (1 == loadingType) {
                if (page == 1) refreshLayout.finishRefresh();
                else refreshLayout.finishLoadMore();
                ToastUtils.showBottomCustomToast(getResources().getString(R.string.tip_connect_fail));
            }
            return;
        }

        // While isRequesting() reports a pending request, the call returns before startRequest, so
        // no overlay and no duplicate request.
        if (isRequesting()) return;

        startRequest();
        if (loadingType == 0) {
            loadingBar.showLoading();
        }

        LocalServiceApi api = new LocalServiceApi(this);
        requestPage(api, businessId, page);
    }

    /** The page's list request (the business's guides); BizCaseListActivity asks for its cases. */
    protected void requestPage(LocalServiceApi api, String businessId, int page) {
        api.fetchGuideList(businessId, page, this, "api_list");
    }

    /** The title over the list, with the server's total. */
    protected String formatTitle(int total) {
        return String.format("相关攻略 %s", String.valueOf(total));
    }

    @Override
    public void onRequestSuccess(Object data, Object tag) {
        stopRequest();

        // The tag compared here is the one requestPage passes, so an override of requestPage has
        // to keep sending "api_list".
        if ("api_list".equals(tag)) {
            loadingBar.hideLoading();

            if (page == 1)
                refreshLayout.finishRefresh();

            ShoppingGuideListResponse response = (ShoppingGuideListResponse) data;
            if (response != null && response.getResponseData() != null) {

                // Subtitle and title are taken only from page 1. An empty name falls back to the
                // English name, and the subtitle is hidden when both are empty.
                if (page == 1) {
                    venue = response.getResponseData().getBizInfo();
                    String bizName = "";
                    if (venue != null) {
                        bizName = venue.getName();
                        if (TextUtils.isEmpty(bizName)) bizName = venue.getNameEn();
                    }

                    if (!TextUtils.isEmpty(bizName)) {
                        subTitleView.setVisibility(View.VISIBLE);
                        subTitleView.setText(bizName);
                    } else {
                        subTitleView.setVisibility(View.GONE);
                    }
                    titleView.setText(formatTitle(response.getResponseData().getTotal()));
                }

                // A successful first page replaces the list and forgets the saved page.
                if (page == 1) {
                    guides.clear();
                    pageBeforeRefresh = 1;
                }

                ArrayList<Article> list = response.getResponseData().getData();
                if (list != null && list.size() > 0) {
                    guides.addAll(list);
                    // The page is full when its item count reaches the size the server reports.
                    // Example: a size of 10 with 10 items advances page; 4 items marks the end.
                    finishLoadMore(list.size() >= response.getResponseData().getSize());
                } else {
                    // Empty state 2 appears only when page 1 returned nothing and the list is
                    // empty.
                    if (page == 1 && guides.size() <= 0) {
                        loadingBar.setLoadingState(2);
                    }
                    finishLoadMore(false);
                }

                // The adapter is made once, on the first response with a body. Every response,
                // including the first, then calls notifyDataSetChanged.
                if (guideAdapter == null) {
                    LinearLayoutHelper helper = new LinearLayoutHelper();
                    guideAdapter = new SearchGuideV2Adapter(this, helper);
                    guideAdapter.setData(guides);
                    guideAdapter.setOnItemClickListener(this::onItemClick);

                    recyclerView.setAdapter(guideAdapter);
                }
                guideAdapter.notifyDataSetChanged();

            } else {
                onLoadEnd();
            }
        }
    }

    /**
     * Shared end of a failed or bodiless response. At page 1 it ends the refresh, puts back the
     * page saved by onRefresh and shows error state 4 only when the list is empty. Example: page 3
     * saved, refresh fails, page becomes 3 again. Other pages only end the load-more animation.
     */
    private void onLoadEnd() {
        if (page == 1) {
            refreshLayout.finishRefresh();
            page = pageBeforeRefresh;
            pageBeforeRefresh = 1;
            if (guides.size() <= 0) {
                loadingBar.setLoadingState(4);
            }
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onRequestFailure(Object data, Object tag) {
        stopRequest();
        if ("api_list".equals(tag)) {
            loadingBar.hideLoading();
            onLoadEnd();
        }
    }

    /**
     * A refresh started during a pending request is closed immediately. If loadData started no
     * request (for example when offline), page is restored here because no callback will run.
     */
    private void onRefresh(RefreshLayout event) {
        if (isRequesting()) {
            refreshLayout.finishRefresh();
            return;
        }
        pageBeforeRefresh = page;
        page = 1;
        loadData(1);
        if (!isRequesting()) {
            page = pageBeforeRefresh;
            pageBeforeRefresh = 1;
        }
    }

    private void onLoadMore(RefreshLayout event) {
        if (isRequesting()) {
            refreshLayout.finishLoadMore();
            return;
        }
        loadData(1);
    }

    private void retryLoad() {
        loadData(0);
    }

    /**
     * At page 1 only the no-more-data flag changes, because the refresh spinner was already ended
     * in onRequestSuccess. page advances only when more data remains.
     */
    private void finishLoadMore(boolean hasMore) {
        if (hasMore) {
            if (page == 1) refreshLayout.setNoMoreData(false);
            else refreshLayout.finishLoadMore(true);
            page++;
        } else {
            if (page == 1) refreshLayout.setNoMoreData(true);
            else refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
    }

    /**
     * Analytics go out before super.onPause with the region, business id and name. Fields stay
     * empty when no venue was loaded.
     */
    @Override
    protected void onPause() {
        String regionName = "";
        String businessName = "";
        String distance = "";
        if (venue != null) {
            regionName = venue.getRegionName();

            String bizName = venue.getName();
            if (TextUtils.isEmpty(bizName)) bizName = venue.getNameEn();
            businessName = bizName;
            if (!TextUtils.isEmpty(venue.eventDistance))
                distance = venue.eventDistance;
        }
        AlviDorUtils.sendAnalytics(this, "local-biz-guide-list"
                + AlviDorUtils.formatArrow(regionName, true)
                + AlviDorUtils.formatArrow("bid:" + businessId, true) + AlviDorUtils.formatArrow(businessName, true), regionName, "", distance);

        super.onPause();
    }

    /**
     * Starting an activity from a context that is not an Activity requires FLAG_ACTIVITY_NEW_TASK,
     * so the flag is added only in that case.
     */
    public static void start(Context context, String businessId) {
        Intent intent = new Intent(context, BizStrategyListActivity.class);
        intent.putExtra("businessId", businessId);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
