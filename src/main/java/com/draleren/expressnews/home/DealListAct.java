/*
 * Shows a paged list of deal summaries for the category id and title passed in the launching
 * intent, with pull-to-refresh, load-more and a loading/empty/error view. onCreate binds the
 * layout, reads the extras and calls setupView, whose startRefresh leads to request. request
 * fetches one page off the main thread and hands it to onDealsLoaded, or on error to
 * finishRefreshWithError. The shared state is the page counters, the deals list given to the
 * adapter and the single pending disposable. page advances only in appendDeals after a non-empty
 * result, and a failure rolls it back to loadedPage.
 */
package com.draleren.expressnews.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import repository.DealRepository;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;
import com.belvonor.android.databinding.BelvonorDealListLayoutBinding;
import com.belvonor.android.databinding.SmartRefreshLayout2Binding;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.more.set.SharedSettings;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import deal.DealHomeData;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import apilog.EventTracker;

import app.router.DeepLinkRouter;

import app.util2.ErrorMessages;
import app.util2.ScreenUtil;
import app.util2.SoftKeyboardAdjuster;

import io.reactivex.rxjava3.disposables.Disposable;

import mainthread.MainSchedulers;

import schedulers.IoSchedulers;

import java.util.ArrayList;
import java.util.List;

import ui.popup.ToastUtil;

public class DealListAct extends SlideBackAppCompatActivity {

    private BelvonorDealListLayoutBinding binding;
    RecyclerView recyclerView;

    LinearLayout footerLayout;
    SmartRefreshLayout refreshLayout;
    /**
     * 刷新相关
     */
    // 当前加载中的页码
    protected int page = 1;
    // 已加载完成的页码
    protected int loadedPage = 1;
    // 当前请求
    protected Disposable disposable;

    protected String categoryId;
    protected String title;

    // 数据列表
    protected final List<DealSummary> deals = new ArrayList<>();
    public NewsListRecyclerAdapter adapter;

    /**
     * Records the click with the deal id and the "top_list" source, then opens the detail page
     * with the source, the zero-based list position as a string and the category id as extras.
     */
    private void openDealDetail(DealSummary item, int position) {
        EventTracker eventTracker = new EventTracker(this);
        eventTracker.trackDealLeadinClick(item.dealId, "top_list", "");
        Bundle bundle = new Bundle();
        bundle.putString("rip", "top_list");
        bundle.putString("rip_position", String.valueOf(position));
        bundle.putString("rip_value", categoryId);
        DeepLinkRouter.openDealDetailDefault(this, item, bundle);
    }

    /**
     * 开始刷新
     */
    public void startRefresh() {
        // The loading view and the refresh layout are assigned in initLoadingView and setupView,
        // so a call before those returns without loading anything.
        if (loadingBar == null || refreshLayout == null) {
            return;
        }
        // With no deals yet, the spinner is shown and the reload runs 500 ms later on the loading
        // view's message queue. With deals, autoRefresh animates the pull-down and fires the
        // refresh listener, which ends up in refresh().
        if (deals.isEmpty()) {
            // 没有deal数据的情况下, 显示转圈
            loadingBar.showLoadingIndicator();
            loadingBar.postDelayed(this::refresh, 500);
        } else {
            // 有deal数据的情况下, 向上滑动到top拉动刷新(等于不显示转圈)
            if (recyclerView != null) recyclerView.smoothScrollToPosition(0);
            refreshLayout.autoRefresh();
        }
    }

    /**
     * 刷新(从第1页重新加载)
     */
    public void refresh() {
        // Page 1 makes request send an empty beginItemId and time 0, and makes appendDeals clear
        // the list when the response arrives.
        page = 1;
        request(0);
    }

    /**
     * 加载失败, 结束刷新
     */
    protected void finishRefreshWithError() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(100);
            refreshLayout.finishLoadMore(100, false, false);
        }

        // A failed first-page load over an empty list shows the loading view's error state, whose
        // retry button runs startRefresh; otherwise the existing list stays and a toast reports
        // the error.
        if (page == 1 && deals.isEmpty()) {
            // 首页刷新失败, 且数据为空, 显示刷新失败
            loadingBar.handleLoadResultDefault(0, false);
        } else {
            ToastUtil.show(ErrorMessages.getErrorMessage(2));
        }
        // Rolls back a refresh that failed after more pages had loaded. With pages 1–2 loaded,
        // page and loadedPage are 3; a pull-to-refresh sets page to 1, and on failure it goes back
        // to 3 so the next load-more continues where the list ends.
        page = loadedPage;
    }

    /**
     * 加载完成
     */
    protected void onDealsLoaded(ApiResponse2<DealHomeData> response) {

        if (loadingBar != null) {
            loadingBar.hide();
        }

        if (refreshLayout == null) {
            return;
        }

        // A response without a data body is treated like a network failure.
        DealHomeData homeData = response.getData();
        if (homeData != null) {
            // A store name takes priority: store "X" gives the title "来自X的全部折扣". Otherwise the
            // category name in the channel's language is used, but only when name_en is non-empty.
            if (homeData.getStore() != null && !TextUtils.isEmpty(homeData.getStore().getName())) {
                title = "来自" + homeData.getStore().getName() + "的全部折扣";
            } else {
                // A list without a category name (a store's, the personalized one) keeps the title it was opened with.
                if (homeData.getCategory() != null && !TextUtils.isEmpty(homeData.getCategory().getName_en())) {
                    title = SharedSettings.isChannelCh(this) ? homeData.getCategory().getName_ch() : homeData.getCategory().getName_en();
                }
            }
            // The title bar is updated on every response, load-more pages included.
            mTopTitleView.setCenterText(title);

            if (homeData.getDeals() != null) {
                appendDeals(homeData.getDeals());
            } else {
                // 数据为空, page不累增
                if (1 == page) {
                    refreshLayout.finishRefresh(100);
                    loadingBar.handleLoadResultDefault(0, true);
                } else {
                    refreshLayout.finishLoadMore(100, true, true);
                }
            }
        } else {
            finishRefreshWithError();
        }
    }

    /**
     * 设置刷新结果
     *
     * @param list 结果
     */
    protected void appendDeals(List<DealSummary> list) {
        if (refreshLayout == null) {
            return;
        }
        // A first-page response replaces the list. Load-more is switched on here because setupView
        // keeps it off until a first page arrives. An empty first page is marked as having no more
        // data.
        if (page == 1) {
            deals.clear();
            // 刷新完成
            refreshLayout.finishRefresh(100);
            // 启用加载更多
            refreshLayout.setEnableLoadMore(true);
            // 是否加载完
            if (null == list || list.size() == 0) {
                refreshLayout.finishLoadMore(100,true,true);
            } else {
                refreshLayout.setNoMoreData(false);
                // page advances only when items came back, so the next request asks for the
                // following page.
                ++page;
            }
        } else {
            if (null == list || list.size() == 0) {
                refreshLayout.finishLoadMore(100, true, true);
            } else {
                refreshLayout.finishLoadMore(100, true, false);
                ++page;
            }
        }
        // loadedPage keeps the next page to load after a success; finishRefreshWithError restores
        // page to this value.
        loadedPage = page;
        // 添加
        if (list != null) deals.addAll(list);
        // 刷新列表
        adapter.notifyDataSetChanged();

        // 显示列表
        loadingBar.handleLoadResultDefault(deals.size(), true);
    }

    /**
     * Configures the empty state (no button, default image, deal-list tip) and makes the retry
     * button run startRefresh. Must run before setupView, whose startRefresh needs loadingBar.
     */
    @Override
    protected void initLoadingView() {
        // 加载状态视图
        loadingBar = binding.ptrRefreshLayoutRecyclerBinding.loadingBar;

        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default);
        loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_deal_list));

        loadingBar.setRetryButtonListener(this::startRefresh);
    }

    @Override
    protected void request(int delay) {
        String categoryId = this.categoryId;

        // 非第一页查询
        String beginItemId = "";
        // For later pages the cursor is the last deal's time minus one, so "1000" becomes "999". A
        // time that does not parse as a long is caught and leaves beginItemId empty.
        if (page != 1 && !deals.isEmpty()) {
            // 非第一页, 以最后一条的时间减1作为起始参考
            try {
                String tmpId = deals.get(deals.size() - 1).time;
                long beginItemIdL = Long.parseLong(tmpId) - 1;
                beginItemId = String.valueOf(beginItemIdL);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 第n页, 最后一条deal的发布时间, n>1时才需要传入
        long time = 0;
        // time is the last deal's first-published time, and stays 0 on page 1 or when the list is
        // empty.
        if (page > 1 && deals.size() > 0) {
            time = deals.get(deals.size() - 1).getFirstPublishedTime();
        }
        // 取消上一次请求
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        DealRepository repository = DealRepository.getInstance(this);
        // Fetches on the I/O scheduler and handles the result on the main thread, because both
        // callbacks touch views.
        disposable = repository.getDealList(categoryId, beginItemId, false, false, time, page)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(this::onDealsLoaded, e -> onLoadError(e));
    }

    /**
     * 加载更多
     */
    private void onLoadMoreRequested(RefreshLayout refreshEvent) {
        // Uses the current page value, which appendDeals already advanced past the last loaded
        // page.
        request(0);
    }

    /**
     * 列表加载异常
     */
    private void onLoadError(Throwable e) {
        finishRefreshWithError();
    }

    /**
     * 下拉刷新
     */
    private void onRefreshRequested(RefreshLayout refreshEvent) {
        refresh();
    }

    @Override
    protected void setupView() {
        // This local binding shadows the field and points at the refresh container inside the list
        // layout.
        SmartRefreshLayout2Binding binding = this.binding.ptrRefreshLayoutRecyclerBinding.refreshContainer;
        recyclerView = binding.recyclerView;
        footerLayout = binding.cyLayout;
        refreshLayout = binding.refreshLayout;

        mTopTitleView.setLeftImageRes(R.drawable.title_icon_back_pink);
        mTopTitleView.setCenterText(title);

        // Load-more stays off until appendDeals receives a first page, so an empty or failed first
        // load shows no load-more footer.
        refreshLayout.setEnableLoadMore(false);

        // 刷新
        refreshLayout.setOnRefreshListener(this::onRefreshRequested);
        // 加载更多
        refreshLayout.setOnLoadMoreListener(this::onLoadMoreRequested);

        // 列表数据
        adapter = new NewsListRecyclerAdapter(this, deals);
        adapter.setOnItemClickListener((position, dealSummary) -> {
            this.onDealClicked(position, dealSummary);
        });
        recyclerView.setAdapter(adapter);

        // 列表
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // First load, run once the adapter, listeners and title are in place.
        startRefresh();
    }

    private void onDealClicked(int v, DealSummary item) {
        openDealDetail(item, v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding is inflated first because initLoadingView and setupView read their views
        // from it.
        this.binding = BelvonorDealListLayoutBinding.inflate(this.getLayoutInflater());
        setContentView(binding.getRoot());

        // With a translucent status bar, the title bar grows by the status bar height and pads its
        // content by the same amount so it sits below the status bar.
        if (ScreenUtil.isTranslucentStatusSupported(this)) {
            SoftKeyboardAdjuster.install(this);
            // 标题栏高度加上状态栏高度
            View padding = binding.topTitleLayout;
            ViewGroup.LayoutParams params = padding.getLayoutParams();
            params.height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);

            padding.setPadding(0, getStatusBarHeight(), 0, 0);
            setTransparentStatusBar(true);

        }

        // The extras are read before setupView, which shows the title and starts the first request
        // with categoryId.
        this.categoryId = getIntent().getStringExtra("id");
        this.title = getIntent().getStringExtra("title");

        this.setUpTopView();

        this.initLoadingView();
        this.setupView();
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a pending response from reaching onDealsLoaded after the activity is
        // destroyed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onLeftTitleClick(View v) {
        finish();
    }
}
