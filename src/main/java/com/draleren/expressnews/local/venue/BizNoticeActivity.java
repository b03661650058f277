/*
 * Shows the notice for the business whose id arrives in the launching intent. One request fetches
 * the deal detail. The detail's header, the business info and a spacer row are stacked in one
 * vertical list, and its share and consult actions sit in a bottom toolbar. onCreate checks the
 * id, setupView binds the views, and loadData sends the request; onRequestSuccess or
 * onRequestFailure ends it and stores the result in deal. Pull-to-refresh and the retry button
 * both go back through loadData, and the toolbar handlers read the same deal field, so they only
 * act once a load has succeeded.
 */
package com.draleren.expressnews.local.venue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.api.DealDetailResponse;
import app.api.LocalServiceApi;
import app.auth.ShareInfo;
import app.alvidor.BizInfoView;
import app.alvidor.AlviDorUtils;
import app.alvidor.ShareContent3;
import app.share2.ShareClickHandler;
import app.toast.ToastUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealNoticeDetailInfo;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.BottomToolbar;
import com.mb.library.ui.widget.ShareMenuPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import network.NetworkUtils;

import java.util.LinkedList;

import display.DensityUtil;

/**
 * loadingBar, resultLauncher and the request-state helpers come from the base class. The activity
 * is also the click listener for the back button and the item listener for the bottom toolbar.
 */
public class BizNoticeActivity extends SlideBackAppCompatActivity implements BottomToolbar.ItemClickListener {

    private ImageView backButton;
    private TextView subTitleView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BottomToolbar bottomToolbar;

    private DealHeaderAdapter headerAdapter;
    /**
     * Not an adapter itself: getAdapter() supplies the list section, and bindVenue fills it from
     * the detail's business info.
     */
    private BizInfoView venueAdapter;

    /**
     * Last detail that loaded successfully. It is null until the first success and is kept when a
     * later refresh fails, so the screen keeps showing the old notice.
     */
    private DealNoticeDetailInfo deal;
    private String businessId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biz_notice);

        // If the id is empty the screen closes: no views are bound and no request is sent, so the
        // fields set in setupView stay null.
        businessId = getIntent().getStringExtra("businessId");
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
        backButton = findViewById(R.id.title_back);
        backButton.setOnClickListener(this);

        TextView titleView = findViewById(R.id.text_title);
        titleView.setText("商家公告");
        subTitleView = findViewById(R.id.text_sub_title);

        loadingBar = findViewById(R.id.custom_loading_bar);
        // Passing null still makes the overlay clickable, so taps on it are consumed and do not
        // reach the list underneath.
        loadingBar.setOnClickListener(null);
        // A retry counts as a first load (type 0), so it shows the loading overlay again.
        loadingBar.setRetryButtonListener(this::retryLoad);

        bottomToolbar = findViewById(R.id.bottom_toolbar);
        bottomToolbar.setItemClickListener(this);
        // share (1) and consult (65536) items
        bottomToolbar.setVisibleItems(65537);
        // Hidden until a detail arrives; onRequestSuccess makes it visible.
        bottomToolbar.setVisibility(View.GONE);

        refreshLayout = findViewById(R.id.smart_refresh_layout);
        // There is only one notice, so load-more is off. Pulling down reloads the same detail with
        // loadingType 1.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.dm_bg));

        recyclerView = findViewById(R.id.recycler_view);
        setupAdapters();
    }

    private void setupAdapters() {
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        final DelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, false, this.getClass().getSimpleName());

        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();

        // Adapters are added in on-screen order: header first, then business info, then a
        // full-width strip 10 dp tall in the page background colour as bottom spacing.
        headerAdapter = new DealHeaderAdapter(this);
        adapters.add(headerAdapter.getAdapter());

        venueAdapter = new BizInfoView(this);
        adapters.add(venueAdapter.getAdapter());

        TextView padding = new TextView(this);
        padding.setWidth(App.screenShortSide);
        padding.setHeight(DensityUtil.dp2px(10f));
        padding.setBackgroundColor(getResources().getColor(R.color.dm_bg));
        AlviDorUtils.addViewAdapter(this, adapters, padding);

        delegateAdapter.setAdapters(adapters);
        recyclerView.setAdapter(delegateAdapter);
    }

    @Override
    protected void loadData(int loadingType) {
        // loadingType 0 is the first load or a retry, shown with the overlay; 1 is
        // pull-to-refresh. When offline, a first load with nothing shown gets loading state 3. A
        // first load while a detail is already on screen does nothing. A refresh must end its
        // spinner here and show a toast, or the spinner would keep turning.
        if (!NetworkUtils.isConnected(this)) {
            if (loadingType == 0 && deal == null) {
                loadingBar.setLoadingState(3);
            } else if (1 == loadingType) {
                refreshLayout.finishRefresh();
                ToastUtils.showBottomCustomToast(getResources().getString(R.string.tip_connect_fail));
            }
            return;
        }

        // Returns before startRequest while isRequesting() reports a pending request, so the
        // overlay is not shown and no second request goes out.
        if (isRequesting()) return;

        startRequest();
        if (loadingType == 0) {
            loadingBar.showLoading();
        }

        LocalServiceApi api = new LocalServiceApi(this);
        // The tag "api_detail" is how both callbacks recognise this response, so it must stay
        // equal to the string they compare against.
        api.fetchNotice(businessId, this, "api_detail");
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
    }

    @Override
    public void onRequestSuccess(Object data, Object tag) {
        // stopRequest runs before the tag check, so the pending state clears even for an
        // unrecognised tag and later loads can start.
        stopRequest();
        if ("api_detail".equals(tag)) {
            loadingBar.hideLoading();
            refreshLayout.finishRefresh();
            DealDetailResponse response = (DealDetailResponse) data;
            // Each level of the response is null-checked. A missing level at any depth takes the
            // same path as a network failure.
            if (response != null && response.getResponseData() != null && response.getResponseData().getData() != null) {
                deal = response.getResponseData().getData();
                if (headerAdapter != null)
                    headerAdapter.bind(deal);
                // The toolbar appears only here, which is why its items can assume a loaded detail
                // in normal use.
                bottomToolbar.setVisibility(View.VISIBLE);

                if (deal.bizInfo != null) {
                    String bizName = deal.bizInfo.getName();
                    // Falls back to the English name when the main name is empty.
                    if (TextUtils.isEmpty(bizName)) bizName = deal.bizInfo.getNameEn();
                    subTitleView.setText(bizName);

                    // Although setVisibleItems enabled the consult item, it is hidden again when
                    // the business has no phone number. The label is set each time the item is
                    // shown.
                    if (!TextUtils.isEmpty(deal.bizInfo.getPhone())) {
                        bottomToolbar.setItemVisibility(65536, View.VISIBLE);
                        bottomToolbar.setItemText(65536, "咨询预约");
                    } else {
                        bottomToolbar.setItemVisibility(65536, View.GONE);
                    }

                    if (venueAdapter != null) {
                        venueAdapter.bindVenue(deal.bizInfo);
                    }
                }
            } else {
                // A response with no usable detail keeps any earlier deal on screen.
                onDetailFailed();
            }
        }
    }

    @Override
    public void onRequestFailure(Object data, Object tag) {
        stopRequest();
        if ("api_detail".equals(tag)) {
            loadingBar.hideLoading();
            onDetailFailed();
        }
    }

    /**
     * Common end of a failed load. It always stops the refresh spinner, and error state 4 replaces
     * the page only when no detail has ever loaded, so a failed refresh leaves the old notice
     * visible.
     */
    private void onDetailFailed() {
        refreshLayout.finishRefresh();
        if (deal == null) {
            loadingBar.setLoadingState(4);
        }
    }

    private void onRefresh(RefreshLayout event) {
        loadData(1);
    }

    private void retryLoad() {
        loadData(0);
    }

    /**
     * The extra key must match the one onCreate reads. An empty id makes the new screen close at
     * once.
     */
    public static void start(Activity context, String id) {
        Intent intent = new Intent(context, BizNoticeActivity.class);
        intent.putExtra("businessId", id);
        context.startActivity(intent);
    }

    @Override
    public void onItemClick(int viewId) {
        // The toolbar is hidden until the first success, so this guard covers taps that arrive
        // before deal is set.
        if (deal == null) {
            ToastUtils.showBottomCustomToast("数据未初始化...");
            return;
        }

        if (viewId == 1) {
            shareDeal();

        } else if (viewId == 65536) {
            // The phone is checked again because the item id can arrive even when the consult item
            // has been hidden.
            if (deal.bizInfo != null && !TextUtils.isEmpty(deal.bizInfo.getPhone())) {
                AlviDorUtils.showCallMenu(this, deal.bizInfo.getPhone(), refreshLayout);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void shareDeal() {
        // Sharing silently does nothing when the detail carries no share info.
        if (deal.shareInfo == null) return;
        // Before every share a new value stamped with the current time in milliseconds is stored
        // in shared app state.
        App.wechatSharedGlobalState = "WX" + System.currentTimeMillis();

        ShareInfo shareInfo = new ShareInfo();
        ShareInfo.SharePlatform sharePlatform = new ShareInfo.SharePlatform();
        ShareContent3 shareContent = new ShareContent3();
        shareInfo.setImgUrl(deal.shareInfo.imageUrl);
        shareInfo.setTitle(deal.shareInfo.getTitle());
        shareInfo.setTabTitle(deal.shareInfo.desc);
        shareInfo.setWapUrl(deal.shareInfo.link);
        shareContent.setInfo(deal.shareInfo);
        shareInfo.setShareMessageConstructor(shareContent);
        // The mini-program info is attached only when the server sent one.
        if (deal.shareInfo.miniprogram != null) {
            shareInfo.setMiniProgramInfo(deal.shareInfo.miniprogram);
        }
        shareInfo.setSharePlatform(sharePlatform);
        // Building and showing the menu is wrapped, so any exception is printed and the share
        // simply does not appear instead of ending the activity.
        try {
            final ShareMenuPopup shareMenu = new ShareMenuPopup(this);
            final ShareClickHandler shareClickHandler = new ShareClickHandler(shareInfo, this, shareMenu, this, null, resultLauncher);
            shareClickHandler.setShareView(refreshLayout);
            shareMenu.setOnItemListener(shareClickHandler);
            shareMenu.showMenu(refreshLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
