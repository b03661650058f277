package com.draleren.expressnews.more;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.belvonor.android.R;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.user.DebugModeActivity;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.push.WapStoreAct;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSessionHelper;

import display.DensityUtil;
import app.util2.ChannelUtils;

import app.router.DeepLinkRouter;

public class MoreActivity extends SlideBackAppCompatActivity {

  /**
   * Assigned in initViews and dereferenced by setCh and setEn, so those language setters rely on
   * initViews having run first.
   */
  private TextView rateView;
  /**
   * Kept as a field so onResume can toggle the debug row without looking it up again; it stays
   * null until initViews runs, hence the null check later.
   */
  private View debugModeView;

  @Override
  protected void initTopView() {
    mTopTitleView.setLeftImageRes(R.drawable.title_icon_back_pink);
  }

  @Override
  protected void setCh() {
    mTopTitleView.setCenterText("更多");
    rateView.setText("给我们打分");
  }

  @Override
  protected void setEn() {
    mTopTitleView.setCenterText("More");
    rateView.setText("Rate on APPMarket");
  }

  @Override
  public void onLeftTitleClick(View view) {
    this.finish();
  }

  protected void initViews() {
    View myGroupBuyingView = this.findViewById(R.id.layout_my_group_buying);
    // The group-buying click handler is attached only for the Belvonor channel.
    if (ChannelUtils.isBelvonorChannel(this)) {
      myGroupBuyingView.setVisibility(View.GONE);
      myGroupBuyingView.setOnClickListener(this::onMyGroupBuyingClick);
    } else
      myGroupBuyingView.setVisibility(View.GONE);

    View searchDealView = findViewById(R.id.deal_search);
    searchDealView.setOnClickListener(this::openDealIdSearch);

    // The DE channel gets a 10dp top margin on the deal search row, applied only when its params
    // support margins.
    if (ChannelUtils.isDeChannel(this)) {
      ViewGroup.LayoutParams layoutParams = searchDealView.getLayoutParams();
      if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
        ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = DensityUtil.dpToPx(10.0F);
      }
    }

    rateView = (TextView) this.findViewById(R.id.tv_account_rate);
    rateView.setOnClickListener(this::openAppStoreRating);

    debugModeView = this.findViewById(R.id.tv_debug_mode);
    debugModeView.setOnClickListener(this::openDebugMode);

    View eulaView = this.findViewById(R.id.layout_eula);
    eulaView.setOnClickListener(this::showUserAgreement);

    View privacyView = findViewById(R.id.layout_privacy_set);
    privacyView.setOnClickListener(this::openPrivacySet);

    View copyRightView = findViewById(R.id.tv_copy_right);
    copyRightView.setOnClickListener(this::showCopyrightNotices);

    View tipOffInfoView = findViewById(R.id.tv_tip_off_info);
    // The report-info row is shown only when the stored ISO country code is exactly "CN", but its
    // click handler is attached in every case.
    if (TextUtils.equals(SharedSettings.getIsoCountryCode(), "CN")) {
      tipOffInfoView.setVisibility(View.VISIBLE);
    } else {
      tipOffInfoView.setVisibility(View.GONE);
    }
    tipOffInfoView.setOnClickListener(this::showReportInfoDialog);
  }

  private void onMyGroupBuyingClick(View view) {
    if (UserSessionHelper.isLoggedIn()) {
      Intent intent = new Intent(MoreActivity.this, WapStoreAct.class);
      intent.putExtra("url", SharedSettings.getGroupBuyUrl(MoreActivity.this));
      startActivity(intent);
    } else {
      // Request code 274 must match the check in onActivityResult, which opens the group-buying
      // page after a successful login.
      startActivityForResult(new Intent(MoreActivity.this, LoginActivity.class), 274);
    }

    // The event is tracked on every click, whether the page opened or login was started. The
    // dimension string carries the user ID only when signed in: ID 42 gives
    // "yh:42|pf:android|pgn:usermore", and signed out gives "yh:|pf:android|pgn:usermore".
    String Current_Scr = "dm-user-click";
    String Ati = "click-dm-user-more-mypintuan";
    String a2 = "yh:";
    if (UserSessionHelper.isLoggedIn()) {
      a2 += UserSessionHelper.getCachedId();
    }
    a2 += "|pf:android|pgn:usermore";
    AnalyticsEvent event = new AnalyticsEvent();
    event.source = "dm";
    event.category = "user";
    AnalyticsTracker.instance.trackActionWithDimensions(Current_Scr, Ati, a2, event);
  }

  private void openPrivacySet(View view) {
    Intent intent = new Intent(this, PrivacySetActivity.class);
    startActivity(intent);
  }

  private void openDebugMode(View view) {
    Intent intent = new Intent(this, DebugModeActivity.class);
    startActivity(intent);
  }

  private void openDealIdSearch(View view) {
    Intent intent = new Intent(this, DealIdSearchActivity.class);
    startActivity(intent);
  }

  private void openAppStoreRating(View view) {
    Intent intent = new Intent();
    intent.setAction("android.intent.action.VIEW");
    String packageName = getPackageName();
    intent.setData(Uri.parse("market://details?id=" + packageName));
    // Catching ActivityNotFoundException keeps the screen from crashing when no store app handles
    // the link. The analytics event below is still sent either way.
    try {
      startActivity(intent);
    } catch (ActivityNotFoundException e) {
      // No app on the device handles the market link; stay on this screen.
    }

    String Current_Scr = "dm-user-click";
    String Ati = "click-dm-user-more-appstore";
    String a2 = "yh:";
    if (UserSessionHelper.isLoggedIn()) {
      a2 += UserSessionHelper.getCachedId();
    }
    a2 += "|pf:android|pgn:usermore";
    AnalyticsEvent event = new AnalyticsEvent();
    event.source = "dm";
    event.category = "user";
    AnalyticsTracker.instance.trackActionWithDimensions(Current_Scr, Ati, a2, event);
  }

  private void showUserAgreement(View view) {
    String eulaUrl = SharedSettings.isChannelEn() ? SharedSettings.getTermsChUrl(MoreActivity.this) : SharedSettings
        .getTermsEnUrl(MoreActivity.this);
    DeepLinkRouter.openWapStoreTitled("用户协议", true, eulaUrl, MoreActivity.this);
  }

  private void showCopyrightNotices(View view) {
    String url = SharedSettings.isChannelEn() ? SharedSettings.getCopyrightNoticeCnUrl(MoreActivity.this) :
        SharedSettings.getCopyrightNoticeEnUrl(MoreActivity.this);
    DeepLinkRouter.openWapStoreTitled(SharedSettings.isChannelEn() ? "版权声明" : "Copyright Notices", true, url,
        MoreActivity.this);
  }

  private void showReportInfoDialog(View view) {
    // A new dialog is built on each tap. It can be cancelled with back or an outside touch, and
    // the confirm button also dismisses it.
    Dialog dialog = new Dialog(this, R.style.DialogStyle);
    dialog.setCancelable(true);
    dialog.setContentView(R.layout.dialog_report_info);
    View confirmView = dialog.findViewById(R.id.btn_confirm);
    confirmView.setOnClickListener(v -> dialog.dismiss());
    dialog.show();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.news_more);
    if (DensityUtil.isImmersiveStatusBar(this)) {
      View titleLayout = findViewById(R.id.top_title_layout);
      // Title bar height is the status bar height plus the standard title bar dimension. For
      // example, 24px plus 48px gives 72px, with 24px of top padding so the title content sits
      // below the status bar.
      titleLayout.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
      titleLayout.setPadding(0, getStatusBarHeight(), 0, 0);
      setImmersive(true);
    }
    initViews();
    // init(0) comes after initViews, so rateView already exists if the language setters run during
    // init.
    init(0);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // All three conditions must hold: login returned RESULT_OK, the request was the group-buying
    // login (274), and the session is now signed in.
    if (resultCode == Activity.RESULT_OK && requestCode == 274 && UserSessionHelper.isLoggedIn()) {
      Intent intent = new Intent(MoreActivity.this, WapStoreAct.class);
      intent.putExtra("url", SharedSettings.getGroupBuyUrl(MoreActivity.this));
      startActivity(intent);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    updateDebugModeVisibility();
  }

  /**
   * Rechecked on every resume, so returning from another screen shows the current debug-support
   * setting.
   */
  private void updateDebugModeVisibility() {
    if (debugModeView != null) {
      if (SharedSettings.isSupportDebugWithContext(this)) {
        debugModeView.setVisibility(View.VISIBLE);
      } else {
        debugModeView.setVisibility(View.GONE);
      }
    }
  }
}
