/*
 * Shows the details of one prize coupon, with a button to use it. onCreate takes a coupon id, a
 * status and an optional serialized PrizeCoupon from the intent; going by the button labels, the
 * status is 0 for usable and 1 for expired. init then builds the views and requests fresh details
 * through CouponApi, first sending the user to LoginActivity with request code 1 if there is no
 * session. Replies tagged EXTRA_COUPON_INFO reach onSuccess, which replaces the coupon, may mark
 * it expired and calls refreshCouponView to update the button. couponStatus, coupon and useUrl are
 * shared between these steps and the click handler.
 */
package com.draleren.expressnews.push.prizeadd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.Push.CouponApi;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Push.CouponDetailResponse;
import com.mb.library.ui.activity.BaseListActivity;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSessionHelper;

import app.message2.PrizeCoupon;

import app.toast.ToastUtils;

import app.util2.ClipboardUtil;

import couponview.CouponDetailAdapter;

import app.router.DeepLinkRouter;

public class PrizeInfoActivity extends BaseListActivity {
    private static final String TAG = PrizeInfoActivity.class.getSimpleName();
    /**
     * Row tag passed with each detail request and checked in onSuccess, so only replies to this
     * request update the page.
     */
    private static final String EXTRA_COUPON_INFO = "extra_coupon_info";
    private LayoutInflater inflater;

    private CouponDetailAdapter detailAdapter;
    /**
     * Replaced in onCreate by the "prizeObj" extra, which may be null. Null means no cached
     * coupon: requestData then shows the loading view, and refreshCouponView does nothing until
     * the server reply arrives.
     */
    private PrizeCoupon coupon = new PrizeCoupon();
    private String useUrl = "";
    private int prizeId;

    private Button useButton;
    /**
     * 0 shows the use button and 1 shows it as expired. onSuccess can move this from 0 to 1, but
     * nothing here sets it back.
     */
    private int couponStatus = 0;

    @Override
    public void onResult(Object ret, Object row) {
        super.onResult(ret, row);
        runOnUiThread(this::dismissLoading);
    }

    @Override
    public void onClick(View v) {
        // Only a usable coupon (status 0) reacts. The link opens first; then the code, if there is
        // one, goes to the clipboard, and a toast confirms it 2000 ms later through mHandler.
        if (v.getId() == R.id.use_btn) {
            if (couponStatus == 0) {
                // The type label passed to the router is "礼品卡" for coupon type "giftcard" and
                // "折扣码" for every other type, including null; the same flag picks the toast text.
                boolean isGiftCard = TextUtils.equals(coupon.getCouponType(), "giftcard");
                String type = isGiftCard ? "礼品卡" : "折扣码";
                DeepLinkRouter.openLink(coupon.getCouponHtml(), type, "立即使用", useUrl, this);
                if (!TextUtils.isEmpty(coupon.getCode())) {
                    ClipboardUtil.copyText(this, coupon.getCode(), "");
                    mHandler.postDelayed(() -> showCopiedToast(isGiftCard), 2000);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.title_pulllist_layout);

        inflater = LayoutInflater.from(this);
        // Missing extras default to id 0 and status 0.
        prizeId = getIntent().getIntExtra("id", 0);
        couponStatus = getIntent().getIntExtra("type", 0);
        coupon = (PrizeCoupon) getIntent().getSerializableExtra("prizeObj");
        init(0);
    }

    @Override
    protected void setCh() {
        mTopTitleView.setCenterText("详情");
    }

    @Override
    protected void setEn() {
        mTopTitleView.setCenterText("Details");
    }


    @Override
    protected void setupView() {
        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.listView);
        LinearLayout bottomLayout = (LinearLayout) findViewById(R.id.listViewBottom);

        detailAdapter = new CouponDetailAdapter(this, couponStatus);
        contentLayout.addView(detailAdapter.getView());

        View useBtnView = inflater.inflate(R.layout.use_button, null);
        useButton = (Button) useBtnView.findViewById(R.id.use_btn);
        useButton.setOnClickListener(this);
        if (couponStatus == 0) {
            useButton.setBackgroundResource(R.color.dm_main);
            useButton.setText("立即使用");
        } else if (couponStatus == 1) {
            useButton.setBackgroundResource(R.color.dm_gray158);
            useButton.setText("已过期");
        }
        bottomLayout.addView(useBtnView);
    }

    @Override
    protected void init(int v) {
        // setupView must run before refreshCouponView, which writes to useButton and
        // detailAdapter. Called here, refreshCouponView shows the coupon passed in the intent;
        // onSuccess runs it again with the server's copy.
        setUpTopView();
        initLoadingView();
        setupView();
        initListView();
        initTopView();
        requestData(0);
        refreshCouponView();
        setViewTextLangRes();
    }

    @Override
    protected void initTopView() {
        mTopTitleView.setLeftImageRes(R.drawable.title_icon_back_pink);
        mTopTitleView.getLeftView().setBackgroundResource(0);
    }

    @Override
    public void onLeftTitleClick(View v) {
        finish();
    }

    private static void showCopiedToast(boolean isGiftCard) {
        String hint = isGiftCard ? "电子礼卡已复制" : "折扣码已复制";
        ToastUtils.showBottomCustomToast(hint);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (coupon == null) {
                    mLoadingView.startLoad();
                }
                CouponApi couponApi = new CouponApi(this);
                couponApi.getCouponDetail(prizeId, this, EXTRA_COUPON_INFO);
            } else {
                finish();
            }
        }
    }

    @Override
    protected void requestData(int state) {
        if (UserSessionHelper.isLoggedIn()) {
            if (coupon == null) {
                mLoadingView.startLoad();
            }
            CouponApi couponApi = new CouponApi(this);
            couponApi.getCouponDetail(prizeId, this, EXTRA_COUPON_INFO);
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onSuccess(Object ret, Object row) {
        // For a reply that is not a success, only the loading view is dismissed; the coupon and
        // button stay as they were.
        if (EXTRA_COUPON_INFO.equals(row)) {
            dismissLoading();
            if (ret instanceof CouponDetailResponse) {
                CouponDetailResponse response = (CouponDetailResponse) ret;
                if (response.isSuccess()) {
                    CouponDetailResponse.CouponDetailData data = response.getResponseData();
                    detailAdapter.setCoupon(data.getCouponInfo());
                    CouponDetailResponse.RelatedDealData dealData = data.getGoodsInfo();
                    coupon = data.getCouponInfo();
                    if (coupon != null) {
                        // Expiry arrives as the string "true". Any other value, including null,
                        // keeps the current status.
                        if ("true".equals(coupon.getIsExpire())) {
                            couponStatus = 1;
                        }
                    }
                    refreshCouponView();
                    if (dealData != null) detailAdapter.setRelatedDeals(dealData.getRelationDeal());
                }
            }
        }
    }

    private void dismissLoading() {
        mLoadingView.loadOver();
    }

    private void refreshCouponView() {
        // With no coupon yet, the button keeps the state setupView gave it.
        if (coupon == null) return;
        String tempUseUrl = coupon.getUseUrl();
        // With an empty use URL, a usable coupon hides the button, and an expired one shows a
        // disabled "已过期" button.
        if (TextUtils.isEmpty(tempUseUrl)) {
            if (couponStatus == 0) {
                useButton.setVisibility(View.GONE);
            } else if (couponStatus == 1) {
                useButton.setText("已过期");
                useButton.setEnabled(false);
                useButton.setVisibility(View.VISIBLE);
            }
        } else {
            // The URL is stored for onClick. The button is enabled only for status 0, so any
            // status other than 0 or 1 leaves it disabled with its previous text.
            useUrl = tempUseUrl;
            if (couponStatus == 0) {
                useButton.setText("立即使用");
            } else if (couponStatus == 1) {
                useButton.setText("已过期");
            }
            useButton.setEnabled(couponStatus == 0);
            useButton.setVisibility(View.VISIBLE);
        }
        detailAdapter.setCoupon(coupon);
    }

}
