/*
 * Screen that shows a paged list of report articles for one city and channel type, whose ids come
 * from the extras that start() puts in. onCreate checks the extras, sets up the views and starts
 * the first load. request() checks the network and fetches one page, and onSuccess and onError
 * handle the response tagged "api_list". The page field is shared state: finishLoadWithMore
 * advances it only when the server reports more data. finishLoad, the network check and the
 * callbacks branch on it to close either the refresh indicator or the load-more indicator. The
 * adapter is created on the first successful response, and onPause sends an analytics event built
 * from the city and channel names taken from page one.
 */
package com.draleren.expressnews.local.medical;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.draleren.expressnews.local.venue.BizDealReportAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import app.download.NetworkUtils2;

import app.api.LocalServiceApi;
import app.api.ReportResponse;
import app.alvidor.AlviDorUtils;
import app.toast.ToastUtils;
import app.util2.ScreenUtil;
import display.DensityUtil;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 探店报告列表页
 */
public class MedicalReportListActivity extends SlideBackAppCompatActivity {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ImageView backButton;
    private TextView titleView;
    private TextView subTitleView;

    private BizDealReportAdapter reportAdapter;
    /**
     * Holds the rows for the adapter. It is cleared when page 1 arrives and appended to for each
     * later page.
     */
    private ArrayList<Article> reports = new ArrayList<>();
    private String cityId;
    private String mType;
    private String cityName;
    private String channelName;
    /**
     * One-based number of the next page to fetch. It is reset to 1 on refresh and raised by
     * finishLoadWithMore.
     */
    private int page = 1;

    /**
     * Builds a vlayout DelegateAdapter with the report adapter first and a spacer view second. The
     * spacer therefore renders after all the reports.
     */
    private void setupAdapter() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        DelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, false, getClass().getSimpleName());
        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();

        reportAdapter = new BizDealReportAdapter(this, reports);
        reportAdapter.setShowBizInfo(true);
        reportAdapter.setBottomDividerVisibility(View.GONE);
        reportAdapter.setTopDividerVisibility(View.VISIBLE);
        reportAdapter.setOnItemClickListener(MedicalReportListActivity::onItemClick);
        adapters.add(reportAdapter);

        // The spacer is 10dp high, as wide as the screen's short side, and painted in the dm_bg
        // color.
        TextView padding = new TextView(this);
        padding.setWidth(App.screenShortSide);
        padding.setHeight(DensityUtil.dp2px(10.0f));
        padding.setBackgroundColor(getResources().getColor(R.color.dm_bg));
        AlviDorUtils.addViewAdapter(this, adapters, padding);

        delegateAdapter.setAdapters(adapters);
        recyclerView.setAdapter(delegateAdapter);
    }

    /**
     * If a fetch is already pending, the refresh spinner is closed and no new request is made.
     * Otherwise the method restarts from page 1. request(page) passes 1 as loadDirection, which
     * takes the pull-to-refresh branch.
     */
    private void onRefresh(RefreshLayout refreshEvent) {
        if (isNet()) {
            refreshLayout.finishRefresh();
            return;
        }
        page = 1;
        request(page);
    }

    /**
     * This closes the indicator for the current page. When page 1 ends with no reports at all, the
     * loading bar is switched to state 4.
     */
    private void finishLoad() {
        if (page == 1) {
            refreshLayout.finishRefresh();
            if (reports.size() <= 0) {
                loadingBar.setLoadingState(4);
            }
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * page is advanced only when more data exists, so the next load-more fetches the following
     * page. For example, page 1 with hasMore true re-enables load-more and sets page to 2. Page 3
     * with hasMore false marks the list as complete and leaves page at 3.
     */
    private void finishLoadWithMore(boolean hasMore) {
        if (hasMore) {
            if (page == 1) {
                refreshLayout.setNoMoreData(false);
            } else {
                refreshLayout.finishLoadMore(true);
            }
            page++;
        } else {
            if (page == 1) {
                refreshLayout.setNoMoreData(true);
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    public static void start(Activity activity, String cityId, String mType) {
        Intent intent = new Intent(activity, MedicalReportListActivity.class);
        // These extra keys must match the ones onCreate reads with getStringExtra.
        intent.putExtra("cityId", cityId);
        intent.putExtra("mType", mType);
        activity.startActivity(intent);
    }

    @Override
    protected void request(int loadDirection) { // 0-首次加载或重试 1-下拉刷新或上拉加载
        // Without a network, a first load that has nothing to show puts the loading bar in state
        // 3. A refresh or load-more instead closes its indicator and shows a connection-failure
        // toast. Nothing is fetched in either case.
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            if (loadDirection == 0 && reports.size() <= 0) {
                loadingBar.setLoadingState(3);
            } else if (loadDirection == 1) {
                if (page == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                ToastUtils.showBottomCustomToast(getResources().getString(R.string.tip_connect_fail));
            }
            return;
        }

        // While isNet() is true a fetch is treated as pending, so a second request is dropped.
        // waitNet() below and resumeNet() in both callbacks bracket each fetch.
        if (isNet()) {
            return;
        }

        waitNet();
        if (loadDirection == 0) {
            // The full loading bar is shown only for a first load or a retry. Refresh and
            // load-more rely on the refresh layout's own indicators.
            loadingBar.showLoading();
        }

        LocalServiceApi api = new LocalServiceApi(this);
        // The page field, not loadDirection, selects the page. The "api_list" tag comes back as
        // param in onSuccess and onError.
        api.fetchReportList(cityId, mType, page, this, "api_list");
    }

    @Override
    public void onSuccess(Object responseData, Object param) {
        resumeNet();

        if ("api_list".equals(param)) {
            loadingBar.hide();
            // The refresh indicator is closed here whatever the response holds. finishLoad or
            // finishLoadWithMore below handles the load-more indicator.
            if (page == 1) {
                refreshLayout.finishRefresh();
            }

            ReportResponse response = (ReportResponse) responseData;
            // A response without a report list ends the load as if no data came back, and the
            // adapter is left untouched.
            if (response == null || response.getResponseData() == null
                    || response.getResponseData().getReportList() == null) {
                finishLoad();
                return;
            }

            ReportResponse.ReportListData data = response.getResponseData().getReportList();
            if (page == 1) {
                // Only page 1 rewrites the header. For example, a total of 27 shows the title text
                // followed by " 27".
                titleView.setText(String.format("探店报告 %s", String.valueOf(data.getTotal())));

                // An empty city name in the response keeps the city name already stored, which may
                // be null.
                if (response.getResponseData().getCity() != null
                        && !TextUtils.isEmpty(response.getResponseData().getCity().getName())) {
                    cityName = response.getResponseData().getCity().getName();
                }
                if (response.getResponseData().getChannel() != null
                        && !TextUtils.isEmpty(response.getResponseData().getChannel().name)) {
                    channelName = response.getResponseData().getChannel().name;
                    subTitleView.setVisibility(View.VISIBLE);
                    // A city "A" and channel "B" give "A·B"; with no city name the subtitle is
                    // just "B".
                    String subTitle = TextUtils.isEmpty(cityName) ? channelName : (cityName + "·" + channelName);
                    subTitleView.setText(subTitle);
                } else {
                    subTitleView.setVisibility(View.GONE);
                }
            }

            // Page 1 replaces the list; later pages append to it.
            if (page == 1) {
                reports.clear();
            }

            ArrayList<Article> articles = data.getData();
            if (articles != null && articles.size() > 0) {
                reports.addAll(articles);
                finishLoadWithMore(data.isHasMore());
            } else {
                // An empty first page with no rows switches the loading bar to state 2, and
                // load-more is turned off.
                if (page == 1 && reports.size() <= 0) {
                    loadingBar.setLoadingState(2);
                }
                finishLoadWithMore(false);
            }

            // The adapter is created on the first successful response, so the first response
            // builds the list and later ones only notify a change.
            if (reportAdapter == null) {
                setupAdapter();
            } else {
                reportAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onError(Object errorData, Object param) {
        // On failure the pending-fetch marker is cleared and the open indicator is closed. page is
        // not advanced, so the next load-more asks for the same page again.
        resumeNet();

        if ("api_list".equals(param)) {
            loadingBar.hide();
            finishLoad();
        }
    }

    @Override
    protected void setupView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        // Pulling down calls onRefresh, which resets page to 1. Pushing up calls onLoadMore, which
        // fetches the current page value.
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        backButton = (ImageView) findViewById(R.id.title_back);
        backButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.text_title);
        titleView.setText("探店报告");

        subTitleView = (TextView) findViewById(R.id.text_sub_title);
        subTitleView.setVisibility(View.GONE);

        loadingBar = (CustomLoadingBar) findViewById(R.id.custom_loading_bar);
        loadingBar.setOnClickListener(null);
        // The retry button runs request(0), the same path as a first load.
        loadingBar.setRetryButtonListener(this::onRetry);
    }

    private void onLoadMore(RefreshLayout refreshEvent) {
        request(1);
    }

    private void onRetry() {
        request(0);
    }

    private static void onItemClick(int position, Object data) {
        if (data instanceof Article) {
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_report_list);

        if (ScreenUtil.supportsImmersive(this)) {
            View layoutNav = findViewById(R.id.layout_nav);
            // In immersive mode the nav bar grows by the status bar height and is padded down by
            // that amount, so the title row sits below the status bar.
            layoutNav.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            layoutNav.setPadding(0, getStatusBarHeight(), 0, 0);
            setImmersive(true);
        }

        Intent intent = getIntent();
        cityId = intent.getStringExtra("cityId");
        mType = intent.getStringExtra("mType");

        // If either extra is missing, only a toast is shown. The views are not set up and no
        // request is made, so the screen stays empty.
        if (TextUtils.isEmpty(cityId) || TextUtils.isEmpty(mType)) {
            ToastUtils.showBottomCustomToast("数据错误");
        } else {
            setupView();
            requestData(0);
        }
    }

    @Override
    protected void onPause() {
        // The event name is "local-channel-report-list" followed by the formatArrow forms of the
        // city and channel names. Both names are null if page one never loaded.
        AlviDorUtils.sendAnalyticsSimple(this, "local-channel-report-list" +
                AlviDorUtils.formatArrow(cityName, true) +
                AlviDorUtils.formatArrow(channelName, true), cityName, "");
        super.onPause();
    }
}
