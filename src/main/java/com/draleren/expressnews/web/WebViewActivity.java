/*
 * Shows one web page inside the app, with an in-app title bar, a load progress bar and an optional
 * coupon panel. onCreate reads the url, title, coupons and rightText extras and stops early on an
 * empty url or a mailto link. For the app's own hosts it adds identifying query parameters. It
 * fills the fields before calling init(0), and setupView and initWebView read those fields to
 * build the views, configure the WebView and load the final url. The WebView clients route
 * app-scheme links, keep the title and progress bar in step with the page, and the shared progress
 * field records the latest load percentage.
 */
package com.draleren.expressnews.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.belvonor.android.R;

import app.util2.Logger2;

import app.ad.model.SchemeInfo;
import app.net.UrlParamUtils;
import app.popup.SslErrorDialog;
import app.protocol.ServicePrefs;
import app.router.DeepLinkRouter;
import app.util2.ChannelUtils;
import app.util2.ScreenUtil;
import analytics.AdjustTracker;
import deal.detail2.CouponPopup;
import webmenu.CouponDialog;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.dealdetail.DmWebView;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.user.UserSessionHelper;

import config.ApiConfig;

import appinfo.AppInfo;
import city.CityProvider;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.Set;

public class WebViewActivity  extends SlideBackAppCompatActivity {

    private ProgressBar progressBar;
    private PtrFrameLayout ptrFrame;

    private ImageView        backButton;
    private TextView         titleView;
    private RelativeLayout topLayout;

    private String url   = "";
    private String title = "";
    private String couponsUrl;
    private String rightText;

    private RelativeLayout discountLayout;
    private TextView discountText;
    private ImageView discountOpenIcon;

    private CouponPopup discountPopup = null;

    private CouponDialog couponTip;

    private DmWebView webView;

    /**
     * Set to false once the first-run coupon tip has been shown or dismissed, so
     * onWindowFocusChanged shows it at most once.
     */
    boolean couponTipPending = true;
    /** Until the first page has loaded completely. */
    private boolean firstLoad = true;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void setupView() {
        ptrFrame = (PtrFrameLayout) findViewById(R.id.ptrclassic_fram);
        ptrFrame.disableWhenHorizontalMove(true);
        topLayout = (RelativeLayout) findViewById(R.id.top_layout);
        backButton = (ImageView) findViewById(R.id.back_btn);
        titleView = (TextView) findViewById(R.id.title);
        // Drawing the title with FILL_AND_STROKE and a 1.5px stroke makes the text look bolder
        // without changing its typeface.
        Paint tp = titleView.getPaint();
        if (tp != null) {
            tp.setStyle(Paint.Style.FILL_AND_STROKE);
            tp.setStrokeWidth(1.5f);
        }
        backButton.setOnClickListener(this);
        if (title != null)
            titleView.setText(title);
        progressBar = (ProgressBar) findViewById(R.id.loadbar);

        discountLayout = findViewById(R.id.news_discount_rl);
        discountText = findViewById(R.id.news_discount);
        discountOpenIcon = findViewById(R.id.news_discount_isOPen);

        // The coupon entry appears only when the coupons extra contains "coupon_code". Otherwise
        // the layout is hidden and never gets a click listener.
        if (!TextUtils.isEmpty(couponsUrl) && couponsUrl.contains("coupon_code")) {
            discountLayout.setVisibility(View.VISIBLE);
            discountLayout.setOnClickListener(this);

            //判断之前该功能不是否开启，进行第一次提示
            SharedPreferences sp = getSharedPreferences("coupon", 0);
            // The flag starts false. The first coupon page ever opened sets it to true and creates
            // the tip, so later visits skip the tip.
            boolean aBoolean = sp.getBoolean("couponIsNew", false);
            if (!aBoolean) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("couponIsNew", true);
                editor.apply();
                //展示appTip
                couponTip = new CouponDialog(this);
            }
        } else {
            discountLayout.setVisibility(View.GONE);
        }

        // The popup is created even when the coupon entry is hidden. Its dismiss callback resets
        // the arrow icon that onClick switched to the open state.
        discountPopup = new CouponPopup(this);
        discountPopup.setOnDismissListener(this::onDiscountPopupDismissed);


        webView = (DmWebView) findViewById(R.id.webview);
        webView.requestFocusFromTouch();

        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                webView.loadUrl(url);
                frame.postDelayed(() -> finishRefresh(), 800);
            }

            private void finishRefresh() {
                ptrFrame.refreshComplete();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }
        });
        // The pull header is tuned here, and onPageFinished calls refreshComplete so that any open
        // header closes once a page finishes.
        ptrFrame.setResistance(1.7f);
        ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrFrame.setDurationToClose(200);
        ptrFrame.setDurationToCloseHeader(1000);
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);
        initWebView();
    }

    @SuppressWarnings("deprecation")
    private void initWebView() {
        try {
            WebSettings webSettings = webView.getSettings();

            webSettings.setJavaScriptEnabled(true);
            webSettings.setBuiltInZoomControls(true);

            // These settings sit in their own try block so that a failure in one of them still
            // lets the user agent be built and the url be loaded below.
            try {
                webSettings.setDomStorageEnabled(true);
                webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
                webSettings.setAllowFileAccess(true);
                webSettings.setPluginState(WebSettings.PluginState.ON);

                webSettings.setAllowContentAccess(true);

                // File pages may read local content, but they may not reach other file or
                // cross-origin URLs through script.
                webSettings.setAllowFileAccessFromFileURLs(false);
                webSettings.setAllowUniversalAccessFromFileURLs(false);

                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            webSettings.setDisplayZoomControls(false);
            // 设置支持 viewport
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);

            // Cookies are synced before the first load so the page request can carry the stored
            // session cookies.
            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().sync();

            // The default agent gets app markers appended. For example, a non-domestic build ends
            // with " dm_protocol/… dm_version/<versionName> dm_channel/dm_us", and domestic
            // channels leave out the channel part.
            StringBuilder userAgent = new StringBuilder(webSettings.getUserAgentString());
            userAgent.append(" belvonor dm_protocol/");
            userAgent.append("1.1.38");
            userAgent.append(" dm_version/");
            userAgent.append(AppInfo.getVersionName(this));
            if (!ChannelUtils.isDomesticChannel(this)) {
                userAgent.append(" dm_channel/dm_us");
            }
            webSettings.setUserAgentString(userAgent.toString()); // 设置User-Agent

            // Mixed-content mode exists only from Lollipop on. Compatibility mode lets an HTTPS
            // page load some HTTP resources.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links with the app's own scheme go to the in-app router instead of the WebView.
                // Returning true stops the WebView from trying to load them.
                if (url.startsWith("belvonor://")) {
                    SchemeInfo info = new SchemeInfo();
                    info.scheme = url;
                    DeepLinkRouter.routeSchemeDefault(WebViewActivity.this, info);
                    return true;
                }
                if (firstLoad && progress == 100) {
                    firstLoad = false;
                }
                getWindow().setFeatureInt(Window.FEATURE_PROGRESS, -100);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Logger2.error("WebViewActivity 加载失败: " + description);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // WebResourceError.getDescription needs API 23, so older devices log only the
                // fixed message.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Logger2.error("WebViewActivity 加载失败: " + error.getDescription());
                } else {
                    Logger2.error("WebViewActivity 加载失败");
                }
            }

            @Override
            public void onReceivedSslError(final WebView view, SslErrorHandler handler, SslError error) {
                // No dialog is shown once the activity is going away, because the dialog would
                // have no live window to attach to.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // The dialog receives the handler and decides whether to proceed with or cancel
                // the load.
                new SslErrorDialog(view, handler, error).show();
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A title read at page start may still be the previous page's, so onPageFinished
                // reads it again.
                String title = view.getTitle();
                if (!TextUtils.isEmpty(title))
                    titleView.setText(title);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String title = view.getTitle();
                if (!TextUtils.isEmpty(title))
                    titleView.setText(title);

                ptrFrame.refreshComplete();
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // This stores the percentage in the shared progress field. At 100 the bar is reset
                // to 0 so it looks empty while idle. For example, 40 shows a 40% bar, and 100
                // clears it and dismisses the progress dialog.
                progress = newProgress;
                if (newProgress == 100) {
                    dismissProgressDialog();
                    progressBar.setProgress(0);
                } else {
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
    }

    /**
     * Holds the last value from onProgressChanged, from 0 to 100, and shouldOverrideUrlLoading
     * reads it.
     */
    int progress;

    @Override
    public void onLeftTitleClick(View view) {
        // The left-title click only steps back in page history. When there is no history it does
        // nothing and the activity stays open.
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    @Override
    public void finish() {
        // Both popups are released and set to null, so later checks in onClick and onKeyDown skip
        // them. The null checks also cover onCreate finishing before setupView has created the
        // popups.
        if (discountPopup != null) {
            discountPopup.release();
            discountPopup = null;
        }
        if (couponTip != null) {
            couponTip.release();
            couponTip = null;
        }
        super.finish();
    }

    @Override
    public void onClick(View v) {
        //在点击间干掉Tip
        if (couponTip != null && couponTip.isShowing()) {
            // Any click while the tip is up clears the pending flag first, so the tip is not shown
            // again on the next focus change.
            couponTipPending = false;
            couponTip.dismiss();
        }
        int i = v.getId();
        if (i == R.id.back_btn) {
            finish();
        } else if (i == R.id.news_discount_rl) { // 优惠券
            if (discountPopup != null) {
                // The same entry toggles the popup. Showing it switches the arrow icon to open,
                // and the dismiss listener switches it back.
                if (discountPopup.isShowing()) {
                    discountPopup.hideWithAnimation();
                } else {
                    discountOpenIcon.setImageResource(R.drawable.news_discount_open);
                    discountPopup.show(topLayout, couponsUrl);
                }
            }
        }
    }

    private void onDiscountPopupDismissed() {
        // Runs on every popup dismissal, including hideWithAnimation from a click or the back key.
        discountOpenIcon.setImageResource(R.drawable.news_discount_unopen);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        if (ScreenUtil.isTranslucentStatusSupported(this)) {
            View topContent = findViewById(R.id.top_layout);
            // With a translucent status bar, the top bar grows by the status bar height and is
            // padded down by the same amount, so its content sits below the status bar.
            topContent.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            topContent.setPadding(0, getStatusBarHeight(), 0, 0);
            setImmersive(true);
        }
        setSlideBackEnabled(false);
        if (mTopTitleView != null) {
            mTopTitleView.setVisibility(View.GONE);
        }

        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        couponsUrl = intent.getStringExtra("coupons");
        rightText = intent.getStringExtra("rightText");

        // A missing or empty url ends the activity before any views are set up.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        try {
            Uri uri;
            HashMap<String, String> params = new HashMap<>();
            uri = Uri.parse(url);

            String host = uri.getHost();
            // Only the app's own hosts get extra query parameters, and the login token is among
            // them. Other hosts keep the url as given.
            boolean isDm = ApiConfig.isOwnHost(host);

            if (isDm) {
                params.put("from", "android_app");
                params.put("version", AppInfo.getVersionName(getApplicationContext()));
                params.put("versionCode", "" + AppInfo.getVersionCode(getApplicationContext()));
                params.put("token", ServicePrefs.getToken(this));

                String path = uri.getPath();
                // Paths containing "exec" also get user and device identifiers. A logged-out user
                // gets an empty userId instead of no parameter.
                if (path != null && path.contains("exec")) {
                    String loginId = "";
                    if (UserSessionHelper.isLoggedIn()) {
                        loginId = UserSessionHelper.getCachedId();
                    }
                    params.put("platform", "android");
                    params.put("userId", loginId);
                    params.put("udid", CityProvider.getUdid(this));
                    params.put("editionId", AppInfo.getVersionName(this));
                    params.put("adid", AdjustTracker.getAdid(this));

                    // 30分钟内保存的 "key&value" 参数一并附加
                    if (System.currentTimeMillis() - SharedSettings.getUtmParamsUpdateTime() <= 30 * 60 * 1000) {
                        Set<String> set = SharedSettings.getUtmParams();
                        if (set != null) {
                            for (String s : set) {
                                if (s != null && s.contains("&")) {
                                    // Each entry is split on "&". For example, "utm_source&feed"
                                    // becomes utm_source=feed, "a&b&c" becomes a=b with c dropped,
                                    // and an entry without "&" is skipped.
                                    String[] arr = s.split("&");
                                    if (arr.length >= 2) {
                                        params.put(arr[0], arr[1]);
                                    }
                                }
                            }
                        }
                    }
                }

                url = UrlParamUtils.addQueryParams(url, params);
            }

            // The mailto check runs after the parameter step and inside the try block. A mail link
            // is handed to the email router and the activity closes without loading anything.
            if (url.startsWith("mailto:")) {
                DeepLinkRouter.openEmail(url, this);
                finish();
                return;
            }
        } catch (Exception e) {
            // Any parsing failure is only printed, so init(0) still runs with the url as it stood
            // at that point.
            e.printStackTrace();
        }

        init(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (SharedSettings.isChannelCh(this)) {
            // Runs on every resume. The rightText extra takes precedence, and otherwise the
            // default label depends on the channel.
            discountText.setText(TextUtils.isEmpty(rightText) ? "折扣码" : rightText);
        } else {
            discountText.setText(TextUtils.isEmpty(rightText) ? "Coupon" : rightText);
        }
    }

    @Override
    protected void onDestroy() {
        if (null != webView) {
            WebSettings settings = webView.getSettings();
            settings.setDisplayZoomControls(false);
            webView.stopLoading();
            // The WebView is stopped and detached from its parent before destroy, so the view tree
            // no longer holds a destroyed view.
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //hasfocus时弹出弹窗
        if (hasFocus) {
            // Showing the tip waits for window focus so that discountLayout is laid out when the
            // tip anchors to it. The pending flag limits this to one showing.
            if (couponTip != null && couponTipPending) {
                couponTipPending = false;
                couponTip.show(discountLayout);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按键时先干掉Tip
        if (couponTip != null && couponTip.isShowing()) {
            couponTipPending = false;
            couponTip.dismiss();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && discountPopup != null && discountPopup.isShowing()) {
            discountPopup.hideWithAnimation();
            return true;
        } else if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
