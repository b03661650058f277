/*
 * Shows a screen titled for gift cards and coupons. onCreate sets the layout and then calls
 * init(0), and the base class's hooks find the WebView, pick the Chinese or English title and set
 * a back icon. Tapping that icon finishes the activity.
 */
package com.draleren.expressnews.push.prizeadd;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.belvonor.android.R;
import com.mb.library.ui.activity.BaseSimpleActivity;

@Deprecated
public class UserPrizeaddWebViewActivity extends BaseSimpleActivity {

    private  WebView mWebview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view has to be in place before any findViewById call, such as the one in
        // setupView, can return the WebView.
        setContentView(R.layout.user_prizeadd_webview);
        init(0);
    }

    @Override
    protected void setupView() {
        mWebview = (WebView)findViewById(R.id.user_prizeadd_webview);
    }

    @Override
    protected void setCh() {
        mTopTitleView.setCenterText("礼品卡/优惠券");
    }

    @Override
    protected void setEn() {
        mTopTitleView.setCenterText("gift cards / coupons");
    }

    @Override
    protected void initTopView() {
        mTopTitleView.setLeftImageRes(R.drawable.title_icon_back);
    }

    @Override
    public void onLeftTitleClick(View v) {
        finish();
    }
}
