/*
 * Hosts a payment page in a `WebView` and reports back to the caller whether payment finished. The
 * start page, return URL and title come from intent extras. `shouldOverrideUrlLoading` records
 * each navigated URL in `url`. When the user leaves by back, slide-back, or a link with the custom
 * alipay scheme prefix, `setResultForUrl` classifies that URL and returns `returnUrl` with
 * `RESULT_OK` or returns `RESULT_CANCELED`. The title bar follows the page title, and the progress
 * bar follows load progress.
 */
package com.draleren.expressnews.local.payment.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import au.com.belvonor.android.R;

import in.srain.cube.views.ptr.PtrHandler;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.dealdetail.DmWebView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class PaymentWebViewActivity extends SlideBackAppCompatActivity {

    private PtrFrameLayout ptrFrame;
    private TextView titleView;
    /**
     * The latest URL: first the extra, then each navigation passed to `shouldOverrideUrlLoading`.
     * It is reloaded on refresh and classified on exit.
     */
    private String url = "";
    private String title = "";
    /**
     * Sent back as the result Intent's data only when the exit URL counts as success.
     */
    private String returnUrl;
    private DmWebView webView;
    private ProgressBar progressBar;

    @Override
    public void onSlideBack() {
        // The result is set before the slide-back finishes the activity, so the caller receives
        // it.
        setResultForUrl(url);
        super.onSlideBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_webview_layout);

        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        returnUrl = intent.getStringExtra("returnUrl");
        title = intent.getStringExtra("title");
        // Without a title extra, the bar shows the loading text until the page supplies its own
        // title.
        if (TextUtils.isEmpty(title)) title = "加载中...";
        setupView();
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void setupView() {
        findViewById(R.id.back_btn).setOnClickListener(backClickListener);
        titleView = findViewById(androidx.media.R.id.title);
        ptrFrame = findViewById(R.id.ptrclassic_fram);
        ptrFrame.disableWhenHorizontalMove(true);
        titleView.setText(title);

        progressBar = findViewById(R.id.loadbar);

        webView = findViewById(R.id.webview);
        webView.requestFocusFromTouch();
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        ptrFrame.setResistance(1.7f);
        ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrFrame.setDurationToClose(200);
        ptrFrame.setDurationToCloseHeader(1000);
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);

        // The title is re-read when a page starts, on each resource and when it finishes, because
        // `getTitle` can still be empty early on; empty titles are skipped so the previous text
        // stays.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                String title = view.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String title = view.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
                ptrFrame.refreshComplete();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                String title = view.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links with this prefix are never loaded. Because they also start with the scheme
                // checked in `setResultForUrl`, they end the page with `RESULT_OK`.
                if (url.startsWith("belvonor://alipay")) {
                    finishWithResult(url);
                    return true;
                }
                if (loadingFinished && progress == 100) {
                    loadingFinished = false;
                }
                // Recording the URL before loading means back and slide-back classify the page
                // most recently navigated to.
                PaymentWebViewActivity.this.url = url;
                getWindow().setFeatureInt(2, -100);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress = newProgress;
                // The bar is reset to 0 at 100, so it empties once the page has loaded.
                if (newProgress == 100) {
                    progressBar.setProgress(0);
                } else {
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Unlike the `WebViewClient` callbacks, this sets the title even when it is empty.
                titleView.setText(title);
            }
        });


        initWebView();
        // `checkCanDoRefresh` returns false, so pulling never starts a refresh. If one is started,
        // it reloads `url` and closes the header after 800 ms.
        ptrFrame.setPtrHandler(new PtrHandler() {
            private void finishRefresh() {
                ptrFrame.refreshComplete();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                webView.loadUrl(url);
                frame.postDelayed(this::finishRefresh, 800);

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }
        });
    }

    private int progress;
    private boolean loadingFinished = false;
    @SuppressWarnings("deprecation")
    private void initWebView() {
        try {
            WebSettings settings = webView.getSettings();
            settings.setDomStorageEnabled(true);// 设置适应Html5
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            settings.setAllowFileAccess(true);
            settings.setAllowContentAccess(true);
            settings.setAllowFileAccess(true);
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);

            settings.setPluginState(WebSettings.PluginState.ON);

            settings.setJavaScriptCanOpenWindowsAutomatically(true);

            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            // Cookies are synced before the first load of `url`.
            CookieSyncManager.createInstance(PaymentWebViewActivity.this);
            CookieSyncManager.getInstance().sync();

            // Any exception from the settings or the load is only printed, leaving the `WebView`
            // blank.
            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onBackClick(View view) {
        if(view.getId()==R.id.back_btn){
            onBackPressed();
        }
    }


    /**
     * Forwards only taps on `back_btn` to `onBackPressed`.
     */
    private final View.OnClickListener backClickListener=(v)->onBackClick(v);

    private void finishWithResult(String url) {
        setResultForUrl(url);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Web history is walked first; a result is set only when the activity is actually leaving.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            setResultForUrl(url);
            super.onBackPressed();
        }
    }

    private void setResultForUrl(String url) {
        // Success is inferred from the URL alone: the Stripe redirect-complete prefix or any
        // belvonor: scheme. The caller then receives returnUrl as the result data.
        if (url != null && (url.startsWith("https://hooks.stripe.com/redirect/complete/") || url.startsWith("belvonor:"))) {
            Intent intent = new Intent(this, PaymentActivity.class);
            intent.setData(Uri.parse(returnUrl));
            setResult(RESULT_OK, intent);
        } else {
            // Any other URL, including null, reports cancellation with no data.
            setResult(RESULT_CANCELED);
        }
    }

    @Override
    public void onLeftTitleClick(View v) {
        // Unlike back, the left title only walks web history and never closes the page.
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    @Override
    public void onRightTitleClick(View v) {

    }
}
