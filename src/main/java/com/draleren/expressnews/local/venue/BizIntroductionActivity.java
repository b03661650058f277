/*
 * onCreateView is not used here: onCreate checks the id, setupView builds a three-section list,
 * and the first request starts. loadData gates each request with isRequesting, startRequest and
 * stopRequest, so only one runs at a time. Retry and pull-to-refresh both go through loadData.
 * onRequestSuccess stores the result in info and hands its parts to the three section adapters
 * through bind. Because info stays set after the first success, later network or load failures
 * keep the shown content rather than switching to the full-page error.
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

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.api.DealResponse;
import app.api.LocalServiceApi;
import app.toast.ToastUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetailInfo;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import network.NetworkUtils;

import java.util.LinkedList;

/**
 * A business's introduction page ("商家介绍"), opened from the business page's header and
 * introduction block with the "businessId" extra: it loads business/introduction and shows the
 * pictures, name and feature tags (BizHeaderAdapter), the description and declaration link
 * (IntroductionAdapter) and the licence pictures (LicenseAdapter). Opened by startScrollLicense, it
 * scrolls to the licences once they are shown.
 */
public class BizIntroductionActivity extends SlideBackAppCompatActivity {

    private ImageView backButton;
    private TextView subTitleView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private BizHeaderAdapter headerAdapter;
    private IntroductionAdapter introductionAdapter;
    private LicenseAdapter licenseAdapter;

    /**
     * Null until the first successful load. loadData and onLoadFailed check it to choose between
     * the full-page state and a toast that leaves the content in place.
     */
    private DealDetailInfo info;
    private String businessId;
    /**
     * A one-shot request, cleared only after a scroll has actually been posted.
     */
    private boolean scrollToLicense;

    public static void start(Context context, String businessId) {
        startScrollLicense(context, businessId, false);
    }

    public static void startScrollLicense(Context context, String businessId, boolean scrollToLicense) {
        Intent intent = new Intent(context, BizIntroductionActivity.class);
        intent.putExtra("businessId", businessId);
        intent.putExtra("scrollToLicense", scrollToLicense);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biz_introduction);

        businessId = getIntent().getStringExtra("businessId");
        scrollToLicense = getIntent().getBooleanExtra("scrollToLicense", false);
        // Without an id the page cannot load, so it shows a toast and closes; the return keeps
        // setupView and the request from running on a finishing screen.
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
        ((TextView) findViewById(R.id.text_title)).setText("商家介绍");
        subTitleView = findViewById(R.id.text_sub_title);

        loadingBar = findViewById(R.id.custom_loading_bar);
        loadingBar.setOnClickListener(null);
        // Retry asks for a type 0 load, so the full loading bar shows again.
        loadingBar.setRetryButtonListener(() -> loadData(0));

        refreshLayout = findViewById(R.id.smart_refresh_layout);
        // The introduction is a single response, so only pull-to-refresh is enabled.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this::onRefresh);

        recyclerView = findViewById(R.id.recycler_view);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        DelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, false, getClass().getSimpleName());

        // The order of the adapters is the order of the sections on screen. The licences are added
        // last, which the scroll to the end in bind relies on.
        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        headerAdapter = new BizHeaderAdapter(this);
        adapters.add(headerAdapter.getAdapter());
        introductionAdapter = new IntroductionAdapter(this);
        adapters.add(introductionAdapter.getAdapter());
        licenseAdapter = new LicenseAdapter(this);
        adapters.add(licenseAdapter.getAdapter());

        delegateAdapter.setAdapters(adapters);
        recyclerView.setAdapter(delegateAdapter);
    }

    @Override
    protected void loadData(int loadingType) {
        if (!NetworkUtils.isConnected(this)) {
            // When offline and nothing is shown yet, the loading bar switches to its offline
            // state. Otherwise the refresh is stopped and a toast keeps the current content on
            // screen.
            if (loadingType == 0 && info == null) {
                loadingBar.setLoadingState(3);
            } else {
                refreshLayout.finishRefresh();
                ToastUtils.showBottomCustomToast(getResources().getString(R.string.tip_connect_fail));
            }
            return;
        }
        // A request already in flight makes this call a no-op. Both callbacks call stopRequest,
        // which clears the in-flight mark again.
        if (isRequesting()) return;

        startRequest();
        // Only type 0 (first load or retry) shows the full loading bar; type 1 (refresh) relies on
        // the refresh header.
        if (loadingType == 0) {
            loadingBar.showLoading();
        }
        new LocalServiceApi(this).fetchIntroduction(businessId, this, "api_introduction");
    }

    @Override
    public void onRequestSuccess(Object data, Object tag) {
        // The in-flight mark is cleared before the tag check, so a response with any tag frees the
        // next request.
        stopRequest();
        if (!"api_introduction".equals(tag)) return;
        loadingBar.hideLoading();
        refreshLayout.finishRefresh();

        DealResponse response = data instanceof DealResponse ? (DealResponse) data : null;
        // A response of another type, or one missing any level of its nested data, counts as a
        // failed load.
        if (response == null || response.getResponseData() == null || response.getResponseData().getData() == null) {
            onLoadFailed();
            return;
        }
        // info is stored before binding, so a later failed refresh finds it set and keeps this
        // content.
        info = response.getResponseData().getData();
        bind(info);
    }

    @Override
    public void onRequestFailure(Object data, Object tag) {
        stopRequest();
        if ("api_introduction".equals(tag)) {
            loadingBar.hideLoading();
            onLoadFailed();
        }
    }

    private void bind(DealDetailInfo info) {
        if (info.bizInfo != null) {
            String name = info.bizInfo.getName();
            // The English name is used when the Chinese one is empty. Without bizInfo the subtitle
            // is left as it was.
            if (TextUtils.isEmpty(name)) name = info.bizInfo.getNameEn();
            subTitleView.setText(name);
        }
        headerAdapter.bind(info);
        if (info.introductionInfo != null) {
            introductionAdapter.bind(info.introductionInfo.description, info.introductionInfo.declareUrl);
        } else {
            introductionAdapter.setContentVisible(false);
        }
        // When bizInfo is missing, the licence adapter gets null.
        licenseAdapter.bind(info.bizInfo != null ? info.bizInfo.licenseList : null);

        // The flag is cleared only when the licences are shown. If there are none, it stays set,
        // so a later refresh that brings licences still scrolls to them.
        if (scrollToLicense && licenseAdapter.isVisible()) {
            scrollToLicense = false;
            // The licences are the last section: scroll to the end once the list is laid out.
            recyclerView.post(() -> {
                RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
                // The delegate adapter counts the items of all three sections, so the last
                // position falls in the licence section.
                if (adapter != null && adapter.getItemCount() > 0) {
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                }
            });
        }
    }

    private void onLoadFailed() {
        refreshLayout.finishRefresh();
        // The error page only when nothing has loaded; a failed refresh keeps what is shown.
        if (info == null) {
            loadingBar.setLoadingState(4);
        }
    }

    private void onRefresh(RefreshLayout layout) {
        // A refresh is a type 1 load: no full loading bar, and on failure the content stays.
        loadData(1);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; any other view passed here is ignored.
        if (v == backButton) {
            finish();
        }
    }
}
