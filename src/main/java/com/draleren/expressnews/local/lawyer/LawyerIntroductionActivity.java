/*
 * Shows one business staff member's profile, fetched for the memberId that start() passes in,
 * first on creation and then on pull-to-refresh or retry through request(). onSuccess stores the
 * result in detail, binds it into the header, description and venue sections of a single
 * delegate-adapter list, and shows the bottom toolbar. While the list scrolls, the title bar
 * switches between a transparent style and an opaque one, depending on whether the first item's
 * top is still on screen. Sharing needs detail loaded, and three routes can report a completed
 * share: the Tencent result, the launcher result and a local broadcast. Each route runs the
 * popup's executeShare and the helper's share. onPause reports an analytics event built from
 * whatever detail holds.
 */
package com.draleren.expressnews.local.lawyer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.BottomToolbar;
import com.mb.library.ui.widget.ShareMenuPopup;
import com.draleren.expressnews.local.ShareHeaderView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.LinkedList;

import display.DensityUtil;
import app.share.FacebookShareHelper;
import app.api.LocalServiceApi;
import app.api.PayloadStatusResponse;
import app.alvidor.BizInfoView;
import app.alvidor.AlviDorUtils;
import app.alvidor.ShareContent3;
import app.model.local.BusinessDetail;
import app.auth.ShareInfo;
import app.download.NetworkUtils2;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.tauth.IUiListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import app.util2.ShareHelper;
import app.share2.ShareClickHandler;
import app.toast.ToastUtils;

/**
 * loadingBar, activityResultLauncher and the isNet/waitNet/resumeNet calls are used without being
 * declared here, so they come from SlideBackAppCompatActivity.
 */
public class LawyerIntroductionActivity extends SlideBackAppCompatActivity implements BottomToolbar.ItemClickListener{

    private String memberId;
    private RecyclerView recyclerView;
    private ImageView backButton;
    private TextView titleText;
    private TextView subTitleText;
    private BottomToolbar bottomToolbar;

    private RelativeLayout titleHintLayout;
    private View titleLine;

    /**
     * Null until the first successful fetch; onItemClick, showLoadFailed and request check it,
     * while showShare and initShare assume it is set.
     */
    private BusinessDetail detail;
    private LawyerIntroductionHeaderSection summaryAdapter;
    private LawyerIntroductionDescSection introAdapter;
    private BizInfoView venueAdapter;

    /**
     * Written only when the layout manager is a VirtualLayoutManager, which initRecycler installs;
     * the value is kept between scroll events.
     */
    private int firstVisiblePos = 0;
    private SmartRefreshLayout refreshLayout;
    private ShareInfo shareParams;
    private ShareMenuPopup shareView;
    private ShareHelper shareHelper;

    /**
     * Stays empty until the first initShare, so ShareSuccessReceiver ignores share broadcasts that
     * arrive before this screen has started a share.
     */
    private String wxShareKey = "";
    private ShareSuccessReceiver shareReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lawyer_introduction);

        memberId = getIntent().getStringExtra("memberId");

        // Without an id there is nothing to fetch, so the screen closes before any view is set up;
        // onDestroy copes with the shareReceiver left null here.
        if(TextUtils.isEmpty(memberId)) {
            ToastUtils.showBottomCustomToast("数据错误");
            finish();
            return;
        }

        setupView();
        requestData(0);

        registerShareReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 上报
        String bizId = "";
        String bizName = "";
        String city = "";
        String lng = "";
        String distance = "";
        if(detail != null && detail.businessInfo != null) {
            bizId = detail.businessInfo.getId();
            city = detail.businessInfo.getRegionName();
            bizName = detail.businessInfo.getName();
            // The English name is the fallback when the local name is empty, the same rule
            // onSuccess uses for the subtitle.
            if(TextUtils.isEmpty(bizName)) {
                bizName = detail.businessInfo.getNameEn();
            }
            if(!TextUtils.isEmpty(detail.businessInfo.eventDistance)) {
                distance = detail.businessInfo.eventDistance;
            }
        }

        String staffId = "";
        String staffName = "";
        if(detail != null && detail.memberInfo != null) {
            staffId = String.valueOf(detail.memberInfo.id);
            staffName = detail.memberInfo.name;
        }

        // The event value is "local-biz-staff" followed by city, staff id, staff name, "bid:" plus
        // the business id, and business name, each run through formatArrow in that order.
        String eventValue = "local-biz-staff";
        eventValue += AlviDorUtils.formatArrow(city, true);
        eventValue += AlviDorUtils.formatArrow(staffId, true);
        eventValue += AlviDorUtils.formatArrow(staffName, true);
        eventValue += AlviDorUtils.formatArrow("bid:" + bizId, true);
        eventValue += AlviDorUtils.formatArrow(bizName, true);

        AlviDorUtils.sendAnalytics(this, eventValue, city, lng, distance);
    }

    @Override
    protected void setupView() {
        loadingBar = findViewById(R.id.custom_loading_bar);
        loadingBar.setOnClickListener(null);
        // Retry uses request type 0, so the full-screen loading bar is shown again rather than the
        // pull-to-refresh indicator.
        loadingBar.setRetryButtonListener(this::retryLoad);

        // 标题栏
        titleHintLayout = findViewById(R.id.title_hint_layout);
        titleHintLayout.setOnClickListener(null);

        titleLine = findViewById(R.id.title_view_line);
        // The divider and title texts stay hidden until scrolling calls setTitleWhite.
        titleLine.setVisibility(View.GONE);

        subTitleText = findViewById(R.id.text_sub_title);

        titleText = findViewById(R.id.text_title);
        titleText.setText("");
        backButton = findViewById(R.id.title_back);
        backButton.setOnClickListener(this);

        // 底部菜单
        bottomToolbar = findViewById(R.id.bottom_toolbar);
        bottomToolbar.setItemClickListener(this);
        // 分享 + 咨询
        bottomToolbar.setVisibleItems(65537);
        // Hidden until onSuccess has data; onItemClick still guards against a null detail.
        bottomToolbar.setVisibility(View.GONE);

        // 刷新入口
        refreshLayout = findViewById(R.id.smart_refresh_layout);
        // Only pull-to-refresh is offered; the list is a fixed set of sections with nothing to
        // page in.
        refreshLayout.setEnableLoadMore(false);
        // Refresh uses request type 1, which ends the refresh indicator itself when there is no
        // network.
        refreshLayout.setOnRefreshListener((event) -> refreshDetail(event));
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.dm_bg));

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {

                    RecyclerView.LayoutManager manager = LawyerIntroductionActivity.this.recyclerView.getLayoutManager();
                    if(manager instanceof VirtualLayoutManager) {
                        firstVisiblePos = ((VirtualLayoutManager) manager).findFirstVisibleItemPosition();
                    }
                    // While the first item is visible, the title style follows its top edge on
                    // screen. For example, at y = -40 after scrolling the style turns white, and
                    // at y = 0 it turns transparent.
                    if(firstVisiblePos == 0 && manager != null) {
                        //说明第一个条目是可见的
                        View v = manager.getChildAt(0);

                        int[] location = new int[2];
                        // If no child is laid out yet, location stays {0, 0} and the title goes
                        // transparent.
                        if (v != null) {
                            v.getLocationOnScreen(location);
                        }
                        if(location[1] >= 0){
                            setTitleTransparent();
                        }else{
                            setTitleWhite();
                        }
                    }else{
                        //说明False,只要我的第一个条目不是第一个位置可见,我就设置前景色为白色
                        setTitleWhite();
                    }
                }catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        initRecycler();
    }

    /**
     * Section order here is the on-screen order: header, description, venue, then a 10dp
     * background-coloured spacer added through addViewAdapter. The section objects are kept in
     * fields so that onSuccess can bind data into them later.
     */
    private void initRecycler() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        //外层容器RecycleView的适配器
        DelegateAdapter primaryDelegateAdapter = new DmDelegateAdapter(layoutManager, false, this.getClass().getSimpleName());
        LinkedList<DelegateAdapter.Adapter> list = new LinkedList<>();
        this.summaryAdapter = new LawyerIntroductionHeaderSection(this);
        list.add(summaryAdapter.getAdapter());

        this.introAdapter = new LawyerIntroductionDescSection(this);
        list.add(introAdapter.getAdapter());

        this.venueAdapter = new BizInfoView(this);
        list.add(venueAdapter.getAdapter());

        TextView emptyTextView = new TextView(this);
        emptyTextView.setWidth(App.screenShortSide);
        emptyTextView.setHeight(DensityUtil.dpToPx(10.0F));
        emptyTextView.setBackgroundColor(getResources().getColor(R.color.dm_bg));
        AlviDorUtils.addViewAdapter(this, list, emptyTextView);

        primaryDelegateAdapter.setAdapters(list);

        recyclerView.setAdapter(primaryDelegateAdapter);
    }

    private void setTitleTransparent() {

        backButton.setImageResource(R.drawable.vouchers_ic_back_gray);
        titleHintLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        titleLine.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);
        subTitleText.setVisibility(View.GONE);
    }

    private void setTitleWhite() {

        backButton.setImageResource(R.drawable.vouchers_ic_back_red);
        // Nearly opaque white (alpha 249 of 255) with a divider at alpha 25 black, so content
        // scrolls faintly visible under the bar.
        titleHintLayout.setBackgroundColor(Color.argb(249, 255, 255, 255));
        titleLine.setBackgroundColor(Color.argb(25, 0, 0, 0));
        titleLine.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        subTitleText.setVisibility(View.VISIBLE);
    }

    private void retryLoad() {
        request(0);
    }

    private void refreshDetail(RefreshLayout event) {
        request(1);
    }

    /**
     * type 0 is the initial load or a retry, with the loading bar; type 1 is pull-to-refresh. When
     * offline, type 0 with no data shows loading state 3, type 0 with existing data does nothing,
     * and type 1 stops the refresh and shows a toast.
     */
    @Override
    protected void request(int type) {

        if (!NetworkUtils2.isConnected(this)) {
            if (type == 0 && detail == null) {
                loadingBar.setLoadingState(3);
            } else if (type == 1) {
                refreshLayout.finishRefresh();
                ToastUtils.showBottomCustomToast(getResources().getString(R.string.tip_connect_fail));
            }
            return;
        }

        // waitNet is called before each request and resumeNet first in both callbacks; while
        // isNet() is true, no further request is sent.
        if (isNet()) return;

        waitNet();
        if (type == 0) {
            loadingBar.showLoading();
        }
        // The "api_detail" tag is what onSuccess and onError match on, and the activity itself
        // receives the callback.
        new LocalServiceApi(this).fetchBusinessMemberDetail(memberId, LawyerIntroductionActivity.this, "api_detail");
    }

    @Override
    public void onSuccess(Object obj, Object tag) {
        resumeNet();

        if ("api_detail".equals(tag)) {
            loadingBar.hide();
            refreshLayout.finishRefresh();
            PayloadStatusResponse response = (PayloadStatusResponse) obj;
            // Result code 4004 closes the screen after showing the server's tips, or local_no_data
            // when the tips are empty.
            if (response != null && response.getResultCode() == 4004) {
                String msg = response.getTips();
                if(TextUtils.isEmpty(msg)) {
                    msg = getResources().getString(R.string.local_no_data);
                }
                ToastUtils.showBottomCustomToast(msg);
                finish();
            } else if (response == null || response.getResponseData() == null || response.getResponseData().getData() == null) {
                showLoadFailed();
            } else {
                // On refresh the previous detail is replaced wholesale, and every section is bound
                // again from it.
                detail = response.getResponseData().getData();
                if(summaryAdapter != null) {
                    summaryAdapter.bindHeader(detail);
                }
                if(detail.memberInfo != null && introAdapter != null) {
                    introAdapter.setDescription(detail.memberInfo.description);
                }

                titleText.setText(detail.title);

                bottomToolbar.setVisibility(View.VISIBLE);
                // When businessInfo is null, the subtitle, the consult item and the venue section
                // keep whatever state they had.
                if(detail.businessInfo != null) {
                    String name = detail.businessInfo.getName();
                    if(TextUtils.isEmpty(name)) {
                        name = detail.businessInfo.getNameEn();
                    }
                    subTitleText.setText(name);

                    // Item 65536 is shown only when a phone number exists; onItemClick checks the
                    // phone again before offering the call.
                    if(!TextUtils.isEmpty(detail.businessInfo.getPhone())) {
                        bottomToolbar.setItemVisibility(65536, View.VISIBLE);
                        bottomToolbar.setItemText(65536, "咨询预约");
                    }else{
                        bottomToolbar.setItemVisibility(65536, View.GONE);
                    }

                    if(venueAdapter != null) {
                        venueAdapter.bindVenue(detail.businessInfo);
                    }
                }
            }
        }
    }

    @Override
    public void onError(Object obj, Object tag) {
        resumeNet();
        if ("api_detail".equals(tag)) {
            loadingBar.hide();
            showLoadFailed();
        }
    }

    /**
     * After a failed refresh, content already shown stays, and only the refresh indicator stops.
     */
    private void showLoadFailed() {
        refreshLayout.finishRefresh();
        if (detail == null) {
            loadingBar.setLoadingState(4);
        }
    }
    @Override
    public void onClick(View view) {
        if(view == backButton) {
            finish();
        }
    }

    /**
     * Only onComplete acts, running the same two steps as onShareSuccess; errors, warnings and
     * cancels are ignored.
     */
    private IUiListener shareCallback = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            if (shareView != null) {
                shareView.executeShare();
            }
            if (shareHelper != null) {
                shareHelper.share();
            }
        }

        @Override
        public void onError(UiError e) {

        }

        @Override
        public void onWarning(int errorCode) {

        }

        @Override
        public void onCancel() {

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result for request codes 10103 or 10104 goes to the Tencent SDK; every other
        // result, including non-OK results for those codes, goes to the Facebook helper.
        if (resultCode == Activity.RESULT_OK
                && (requestCode == 10103 || requestCode == 10104)) {
            Tencent.handleResultData(data, shareCallback);
        } else {
            FacebookShareHelper.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    private void initShare(){
        // A fresh key per share; the WeChat broadcast is honoured only if App.wechatSharedGlobalState
        // still equals this key, so another screen's later share invalidates this one.
        long time = System.currentTimeMillis();
        wxShareKey = "WX" + time;
        App.wechatSharedGlobalState = wxShareKey;

        // A new ShareInfo, ShareContent3 and ShareHelper are built on every share, so nothing from
        // an earlier share carries over. This needs detail and detail.shareInfo set, which
        // onItemClick and showShare check.
        shareParams = new ShareInfo();

        ShareInfo.SharePlatform sharePlatform = new ShareInfo.SharePlatform();
        sharePlatform.setType("local_business_member");
        sharePlatform.setSelfKey("localBusinessMemberId");
        // Without memberInfo, the self value is left unset on the platform record.
        if(detail.memberInfo != null) {
            sharePlatform.setSelfValue(String.valueOf(detail.memberInfo.id));
        }
        sharePlatform.setIncreased(true);

        // The same UtmParams object is given to both the message constructor and shareParams.
        ShareInfo.UtmParams utmParams = new ShareInfo.UtmParams();
        utmParams.type="biz";
        utmParams.typeId="staff";
        utmParams.campaignPre = "local";

        ShareContent3 shareMessageConstructor = new ShareContent3();
        shareMessageConstructor.setReferParams(utmParams);

        shareParams.setImgUrl(detail.shareInfo.getImgUrl());
        shareParams.setTitle(detail.shareInfo.getTitle());
        shareParams.setTabTitle(detail.shareInfo.getTabTitle());
        shareParams.setWapUrl(detail.shareInfo.getWapUrl());

        shareMessageConstructor.setInfo(detail.shareInfo);
        shareMessageConstructor.setWechatDesc(detail.shareInfo.getTabTitle());
        shareParams.setShareMessageConstructor(shareMessageConstructor);
        if(detail.shareInfo.getMiniProgramInfo() != null) {
            shareParams.setMiniProgramInfo(detail.shareInfo.getMiniProgramInfo());
        }
        shareParams.setUtmParams(utmParams);

        shareParams.setSharePlatform(sharePlatform);

        shareHelper = new ShareHelper(this, refreshLayout, shareParams);
        shareHelper.setCountListener(new ShareHeaderView.OnIndexSelectedListener() {

            @Override
            public void onIndexSelected(int shareIndex) {
            }
        });
    }

    /**
     * The popup is created once and reused, but its click handler and share data are rebuilt on
     * each call. Any exception while setting up a share is only printed.
     */
    private void showShare(){
        if(detail.shareInfo == null) return;
        try{
            initShare();

            if (shareView == null) {
                shareView = new ShareMenuPopup(this);
            }

            ShareClickHandler shareClickHandler = new ShareClickHandler(shareParams, this, shareView,
                    this, null, activityResultLauncher);
            shareClickHandler.setShareView(refreshLayout);
            shareView.setOnItemListener(shareClickHandler);
            shareView.showMenu(refreshLayout);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * An Intent started from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK, or
     * Android refuses to start it.
     */
    public static void start(Context context, String memberId) {
        Intent intent = new Intent(context, LawyerIntroductionActivity.class);
        intent.putExtra("memberId", memberId);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Index 1 opens the share menu and index 65536 offers a call to the business phone; other
     * indexes do nothing. Both actions need detail loaded.
     */
    @Override
    public void onItemClick(int index) {
        if(detail == null) {
            ToastUtils.showBottomCustomToast("数据未初始化...");
            return;
        }
        switch (index) {
            // 分享
            case 1:
                showShare();
                break;
            // 咨询预约
            case 65536:
                if(detail.businessInfo != null && !TextUtils.isEmpty(detail.businessInfo.getPhone())) {
                    AlviDorUtils.showCallMenu(this, detail.businessInfo.getPhone(), refreshLayout);
                }
                break;
            default:
                break;
        }
    }

    /** A started screen (a share's sign-in) came back with RESULT_OK. */
    @Override
    protected void onActivityLauncherResult(androidx.activity.result.ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            onShareSuccess();
        }
    }

    /**
     * Runs the same two steps as shareCallback.onComplete and ShareSuccessReceiver.
     */
    public void onShareSuccess() {
        if (shareView != null) {
            shareView.executeShare();
        }
        if (shareHelper != null) {
            shareHelper.share();
        }
    }

    /**
     * Registered through LocalBroadcastManager, so only broadcasts sent inside this process reach
     * it; it is called once, from onCreate.
     */
    public void registerShareReceiver() {
        shareReceiver = new ShareSuccessReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.tencent.wxop.share.success");
        LocalBroadcastManager.getInstance(this).registerReceiver(shareReceiver,
                intentFilter);
    }

    class ShareSuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast counts only if this screen's key is still the global one, so a share
            // started from another screen afterwards is not treated as this screen's.
            if ("com.tencent.wxop.share.success".equals(intent.getAction())
                    && (!TextUtils.isEmpty(wxShareKey))
                    && wxShareKey.equals(App.wechatSharedGlobalState)) {
                if (shareView != null) {
                    shareView.executeShare();
                }
                if (shareHelper != null) {
                    shareHelper.share();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shareReceiver is null when onCreate returned early for a missing memberId.
        if (shareReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(
                    shareReceiver);
        }
    }
}
