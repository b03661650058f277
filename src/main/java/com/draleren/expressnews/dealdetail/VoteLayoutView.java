/*
 * Hosts a WebView that shows a vote page inside a RelativeLayout, kept hidden until setUrl gets a
 * non-empty URL. Link taps are intercepted: the login scheme opens LoginActivity, paths under
 * /mob/integral/vote load in place, and any other URL goes to DeepLinkRouter. While the view is
 * attached to a window, a receiver for the login broadcasts is registered with
 * LocalBroadcastManager, and it is removed on detach.
 */
package com.draleren.expressnews.dealdetail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import au.com.belvonor.android.R;

import com.draleren.expressnews.user.LoginActivity;

import app.router.DeepLinkRouter;

public class VoteLayoutView extends RelativeLayout {

    private RelativeLayout webLayout;
    private WebView webView;
    private View lineView;

    private LayoutInflater inflater;
    private View contentView;

    private String url;

    public VoteLayoutView(Context context) {
        this(context, null);
    }

    public VoteLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, so every instance inflates its content, configures the
     * WebView and starts with the web area hidden.
     */
    public VoteLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        initViews();
        initWebView();
        webLayout.setVisibility(GONE);
    }

    private void initViews() {
        // The content is inflated without a parent and then added as this layout's only child.
        contentView = inflater.inflate(R.layout.vote_content_layout, null);
        webLayout = (RelativeLayout) contentView.findViewById(R.id.vote_content_layout);
        webView = (WebView) contentView.findViewById(R.id.webview_content);
        lineView = contentView.findViewById(R.id.line);
        addView(contentView);
    }

    private void initWebView() {
        // Returning true consumes every long press, so the WebView's own long-press handling does
        // not run.
        webView.setOnLongClickListener(view -> consumeLongClick(view));
        //设置WebView属性 运行执行js脚本
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webView.setWebChromeClient(new WebChromeClient());
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Block HTTP scripts on HTTPS pages; plain images still load, as on the deal detail page
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // If any setting here throws, the stack trace is printed and the settings after it in this
        // block are skipped; the WebView client below is still set.
        try {
            webSettings.setDomStorageEnabled(true);
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

            webSettings.setPluginState(WebSettings.PluginState.ON);
            webSettings.setAllowContentAccess(true);
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
        //设置不用系统浏览器打开,直接显示在当前Webview
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // This check runs before any parsing: URLs starting with the login scheme only
                // open LoginActivity and never load in the WebView.
                if (url.startsWith("belvonor://login")){
                    getContext().startActivity(new Intent(getContext(), LoginActivity.class));
                }else {
                    // getPath can be null for opaque URIs, and TextUtils.isEmpty treats null as
                    // empty, so such URLs go to the router.
                    String path = Uri.parse(url).getPath();
                    if (!TextUtils.isEmpty(path) && path.startsWith("/mob/integral/vote")) {
                        //不拦截标签地址
                        view.loadUrl(url);
                    } else {
                        DeepLinkRouter.openWapStoreDefault("", url, getContext());
                    }
                }
                // Always returns true, so the WebView never navigates on its own; only the
                // vote-path branch loads the URL explicitly.
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                // Returning true tells the WebView not to handle any key event itself.
                return true;
            }
        });
        // This replaces the plain chrome client set earlier; the last one set is the one in use.
        webView.setWebChromeClient(new WebChromeClient() {
        });
    }

    /**
     * A null or empty URL hides the web area and loads nothing; otherwise the area is shown and
     * the URL is loaded.
     */
    public void setUrl(String url){
        this.url = url;
        if (TextUtils.isEmpty(this.url)){
            webLayout.setVisibility(GONE);
            return;
        }
        webLayout.setVisibility(VISIBLE);
        webView.loadUrl(this.url);
    }

    private static boolean consumeLongClick(View view) {
        return true;
    }

    protected void registerReceiver2() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("loginstatechange");
        intentFilter.addAction("loginok");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(loginStateReceiver, intentFilter);
    }

    public View getView(){
        return contentView;
    }

    public void setLineStyle(int height,int color){
        lineView.setVisibility(VISIBLE);
        lineView.setBackgroundColor(color);
        // LayoutParams here resolves to RelativeLayout's, so the line must sit directly inside a
        // RelativeLayout in the inflated layout. The height is changed on the existing params
        // object.
        LayoutParams lineLayoutParams = (LayoutParams) lineView.getLayoutParams();
        lineLayoutParams.height = height;
    }

    LoginStateReceiver loginStateReceiver;
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A fresh receiver is created on each attach and paired with the unregister in
        // onDetachedFromWindow, so the registration does not outlive the attachment.
        loginStateReceiver = new LoginStateReceiver();
        registerReceiver2();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The null check covers a detach with no earlier attach.
        if (loginStateReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(loginStateReceiver);
        }
        super.onDetachedFromWindow();
    }


    class LoginStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context c, Intent intent) {
            String action = intent.getAction();
            if ("loginok".equals(action)) {

            }
        }
    }

}
