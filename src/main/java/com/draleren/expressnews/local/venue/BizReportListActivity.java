/*
 * Lists the articles the server returns for one business, page by page, with pull-to-refresh and
 * load-more. onCreate reads the business id and a type that only changes the title prefix, then
 * builds the views. loadData requests the page held in page, and onRequestSuccess,
 * onRequestFailure and onLoadEnd fold the result into reports and the page counters. page holds
 * the page the next request will ask for, while pageBeforeRefresh keeps the old value during a
 * refresh so a failed refresh can put it back. The list adapter is created only when the first
 * response arrives, and onPause sends an analytics event naming the business.
 */
package com.draleren.expressnews.local.venue;

import android.app.Activity;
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
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import network.NetworkUtils;

import java.util.ArrayList;

public class BizReportListActivity extends SlideBackAppCompatActivity {

    private ImageView backButton;
    private TextView titleView;
    private TextView subTitleView;

    private String businessId;
    private int type;

    private RecyclerView recyclerView;
    private BizDealReportAdapter reportAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Accumulates every page loaded so far. A successful page-1 response clears it first.
     */
    private ArrayList<Article> reports = new ArrayList<>();

    private DealVenue venue;

    /**
     * The page the next request fetches. finishLoadMore advances it only when a full page came
     * back.
     */
    private int page = 1;
    /**
     * Saved value of page while a refresh is in flight. It is reset to 1 once the refresh succeeds
     * or is undone.
     */
    private int pageBeforeRefresh = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biz_report_list);

        // With a translucent status bar, the nav bar is made taller by the status bar height and
        // padded down by the same amount, so the title sits below the status bar.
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
        // Defaults to 0; only the value 1 changes the title prefix.
        type = intent.getIntExtra("type", 0);

        setupView();
        requestData(0);
    }


    @Override
    protected void setupView() {
        refreshLayout = findViewById(R.id.smart_refresh_layout);
        // Refresh and load-more both call loadData(1); the value of page decides which spinner a
        // result ends.
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        recyclerView = findViewById(R.id.recycler_view);

        // Placeholder manager. setupAdapter replaces it with a VirtualLayoutManager once the first
        // data arrives.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        backButton = findViewById(R.id.title_back);
        backButton.setOnClickListener(this);
        titleView = findViewById(R.id.text_title);
        subTitleView = findViewById(R.id.text_sub_title);

        loadingBar = findViewById(R.id.custom_loading_bar);
        loadingBar.setOnClickListener(null);
        loadingBar.setRetryButtonListener(this::retryLoad);
    }

    /**
     * Called from onRequestSuccess on the first response with a body, so the adapter is built over
     * reports only after they hold data or the empty state is set.
     */
    private void setupAdapter() {
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        reportAdapter = new BizDealReportAdapter(this, reports);
        reportAdapter.setBottomDividerVisibility(View.GONE);
        reportAdapter.setTopDividerVisibility(View.VISIBLE);
        reportAdapter.setOnItemClickListener((position, data) -> onItemClick(position, data));

        recyclerView.setAdapter(reportAdapter);
    }

    private void onItemClick(int position, Object data) {
        if (data instanceof Article) {
            // venue comes from the page-1 response and may still be null when it is passed to
            // tracking.
            AlviDorUtils.trackBizGuide(this, "click-biz-deal", venue,
                    (Article) data, "Local Biz Report List");
        }
    }

    @Override
    protected void loadData(int loadingType) {
        if (!NetworkUtils.isConnected(this)) {
            // Offline: a first load with an empty list gets loading state 3. A type-1 call at page
            // 1 is a refresh, otherwise it is a load-more, and the matching spinner is stopped
            // before the toast.
            if (loadingType == 0 && reports.size() <= 0) {
                loadingBar.setLoadingState(3);
            } else if (1 == loadingType) {
                if (page == 1) refreshLayout.finishRefresh();
                else refreshLayout.finishLoadMore();
                ToastUtils.showBottomCustomToast(getResources().getString(R.string.tip_connect_fail));
            }
            return;
        }

        if (isRequesting()) return;

        startRequest();
        if (loadingType == 0) {
            loadingBar.showLoading();
        }

        LocalServiceApi api = new LocalServiceApi(this);
        // Asks for 20 items per page. The has-more check compares against the size the server
        // reports, not this 20.
        api.fetchBusinessReportList(businessId, page, 20, this, "api_list");
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
    }

    @Override
    public void onRequestSuccess(Object data, Object tag) {
        stopRequest();

        if ("api_list".equals(tag)) {
            loadingBar.hideLoading();
            // Only page-1 responses end the refresh spinner here. Load-more spinners are ended in
            // finishLoadMore or onLoadEnd.
            if (page == 1)
                refreshLayout.finishRefresh();

            ShoppingGuideListResponse response = (ShoppingGuideListResponse) data;
            if (response != null && response.getResponseData() != null) {

                // The business header and title come only from the page-1 response; later pages
                // leave them unchanged.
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

                    String title = "探店报告 %s";
                    if (type == 1) {
                        title = "专栏 %s";
                    }
                    // Example: type 0 with a total of 42 gives "探店报告 42". Type 1 swaps in the
                    // other prefix with the same number.
                    titleView.setText(String.format(title, String.valueOf(response.getResponseData().getTotal())));
                }

                // A successful refresh replaces the list and drops the saved page, because the new
                // first page now sets the position.
                if (page == 1) {
                    reports.clear();
                    pageBeforeRefresh = 1;
                }

                ArrayList<Article> list = response.getResponseData().getData();
                if (list != null && list.size() > 0) {
                    reports.addAll(list);
                    // Example with a server page size of 20: 20 items returned means more remain
                    // and page goes from 2 to 3. 12 items means no more, and page stays at 2.
                    finishLoadMore(list.size() >= response.getResponseData().getSize());
                } else {
                    // The empty state (2) is used only when the first page is empty and nothing is
                    // listed. A later empty page just ends load-more.
                    if (page == 1 && reports.size() <= 0) {
                        loadingBar.setLoadingState(2);
                    }
                    finishLoadMore(false);
                }

                if (reportAdapter == null) {
                    setupAdapter();
                } else {
                    reportAdapter.notifyDataSetChanged();
                }

            } else {
                onLoadEnd();
            }
        }
    }

    /**
     * Runs on failure or on a response with no body. Example: after pages 1 to 3 loaded, page is
     * 4. A refresh saves 4 and sets page to 1; if it fails, page goes back to 4 and the list is
     * untouched. On a failed first load the saved value is 1, so nothing changes, and error state
     * 4 shows because the list is empty.
     */
    private void onLoadEnd() {
        if (page == 1) {
            refreshLayout.finishRefresh();
            page = pageBeforeRefresh;
            pageBeforeRefresh = 1;
            if (reports.size() <= 0) {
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
     * A gesture that arrives while a request is pending is closed at once. If loadData did not
     * start a request (for example when offline), page is restored right away, since no callback
     * will do it.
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

    /**
     * Requests the current page, which finishLoadMore already moved past the last page that
     * loaded.
     */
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
     * At page 1 the refresh spinner has already ended, so only the no-more-data flag is set. Later
     * pages end the load-more animation, with the no-more variant when the page came back short.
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

    /**
     * Sends the analytics event before super.onPause. Empty strings stand in when no venue has
     * loaded, and distance is sent only when eventDistance is non-empty.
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
        AlviDorUtils.sendAnalytics(this, "local-biz-report-list"
                + AlviDorUtils.formatArrow(regionName, true)
                + AlviDorUtils.formatArrow("bid:" + businessId, true) + AlviDorUtils.formatArrow(businessName, true), regionName, "", distance);

        super.onPause();
    }

    /**
     * Both extras must use the keys onCreate reads; type is optional there and defaults to 0.
     */
    public static void start(Activity context, String businessId, int type) {
        Intent intent = new Intent(context, BizReportListActivity.class);
        intent.putExtra("businessId", businessId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
