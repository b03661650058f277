/*
 * Shows a merchant-cooperation web page in a DmWebView and gives it a bottom menu and a share
 * dialog. onCreate builds the page address from a stored base URL plus optional city query
 * parameters taken from the Intent, and only then calls setupView, whose last step, setupWebView,
 * loads that address. Page navigations pass through the WebViewClient, which sends phone and mail
 * links to system apps and loads every other link in the same view. The fields url, progress and
 * isSuccessPage are shared by the WebView callbacks, the bottom menu and the share handlers. The
 * page can call back into the activity through a JavaScript bridge that closes the activity or
 * steps back through its history.
 */
package com.draleren.expressnews.local.main.header;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import au.com.belvonor.android.R;

import webmenu.BottomMenuAdapter;
import webmenu.ShareMenuDialog;

import app.router.DeepLinkRouter;
import app.router.WeChatShare;
import app.util2.ClipboardUtil;
import app.util2.ScreenUtil;

import executor.AppExecutors;
import share.SharePermissionUtils;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.dealdetail.DmWebView;
import com.draleren.expressnews.more.set.SharedSettings;

import share.WeiboShareHelper;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class CooperationWebView extends SlideBackAppCompatActivity implements ShareMenuDialog.OnShareTargetListener {

    private static final String TAG = CooperationWebView.class.getSimpleName();
    private DmWebView webView;
    String url;
    /**
     * Last value reported by onProgressChanged, from 0 to 100; shouldOverrideUrlLoading reads it
     * to decide whether to clear pendingReload.
     */
    int progress;
    /**
     * Cleared only inside shouldOverrideUrlLoading, and only when the current page has fully
     * loaded (progress 100).
     */
    public boolean pendingReload = false;
    private GridView gridMenu;
    private ProgressBar progressBar;
    private RelativeLayout titleLayout;
    private ShareMenuDialog popupWindow;
    private final String cooperationTitle = "商家合作";
    /**
     * Recomputed on every intercepted navigation; when true, menu position 0 closes the activity
     * instead of going back in history.
     */
    private boolean isSuccessPage = false;

    protected boolean enabled = true;

    String cityId;
    String cityUrl;

    /**
     * Returns the fixed cooperation title if it is non-empty, otherwise the current page title,
     * and if there is no WebView, the app name.
     */
    private String getShareTitle() {
        if (!TextUtils.isEmpty(cooperationTitle)) {
            return cooperationTitle;
        }
        if (webView != null) {
            return webView.getTitle();
        }
        return getResources().getString(R.string.app_name_CN);
    }

    @Override
    @SuppressLint("JavascriptInterface")
    protected void setupView() {
        titleLayout = (RelativeLayout) this.findViewById(R.id.cooperation_title_layout);
        this.findViewById(R.id.cooperation_back).setOnClickListener(this::onBackClick);

        webView = (DmWebView) findViewById(R.id.cooperation_webview);
        // Returning true consumes long presses, so the WebView's own long-press handling does not
        // run.
        webView.setOnLongClickListener(view -> consumeLongClick(view));

        popupWindow = new ShareMenuDialog(this, this);

        gridMenu = (GridView) findViewById(R.id.buttom_menu_layout);
        progressBar = (ProgressBar) findViewById(R.id.loadbar);

        gridMenu.setOnItemClickListener(itemClickListener);
        // A new adapter over the same WebView is also set on every progress callback below, so the
        // menu is rebuilt as pages load.
        gridMenu.setAdapter(new BottomMenuAdapter(this, 0, webView));

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                view.getSettings().setJavaScriptEnabled(true);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                view.getSettings().setJavaScriptEnabled(true);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // For example, a link containing mob/local/cooperation/success?from=android sets
                // the flag, and any other link resets it to false.
                if(url.contains("mob/local/cooperation/success?from=android")){
                    isSuccessPage = true;
                }else{
                    isSuccessPage = false;
                }
                // The check uses contains rather than a prefix test, so any URL that has these
                // substrings anywhere is treated as a phone or mail link.
                if (url.contains("tel:")) {
                    showCallDialog(url);
                    return true;
                }
                if (url.contains("mailto:")) {
                    sendMail(url);
                    return true;
                }
                if (pendingReload) {
                    if (progress == 100) {
                        pendingReload = false;
                    }
                }
                getWindow().setFeatureInt(Window.FEATURE_PROGRESS, -100);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress = newProgress;
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                gridMenu.setAdapter(new BottomMenuAdapter(CooperationWebView.this, 0, webView));
                super.onProgressChanged(view, newProgress);

            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        setupWebView();
    }

    /**
     * Asks for confirmation first; on confirm, dialNumber passes the tel: URI to ACTION_DIAL,
     * which opens the dialer with the number filled in and does not place the call.
     */
    protected void showCallDialog(final String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否拨打电话?");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", (dialog, which) -> dialNumber(url, dialog, which));
        builder.setNegativeButton("取消", CooperationWebView::dismissDialog);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void dialNumber(String url, DialogInterface dialog, int which) {
        dialog.dismiss();
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        startActivity(intent);
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Opens a mail app for the mailto: address through ACTION_SENDTO, with the fixed promotional
     * text as the body.
     */
    private void sendMail(String url) {
        String msg = "示例优惠Bargains.example：澳洲最大的中英双语折扣信息网站，每天24小时滚动播出澳洲最火热的折扣信息。 网址：http://bargains.example/";
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra(Intent.EXTRA_TEXT, msg);
        startActivity(intent);
    }

    /**
     * Must run after url is set. The bridge is registered before loadUrl so the first page can
     * already reach it as AppClientCooperation. If any step throws, the exception is only printed
     * and the page is not loaded.
     */
    private void setupWebView() {
        try {
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webView.addJavascriptInterface(new CooperationJsBridge(this), "AppClientCooperation");
            webSettings.setDomStorageEnabled(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webSettings.setAllowContentAccess(true);
            webSettings.setAllowFileAccess(true);
            // Scripts in file: pages may not read other files or other origins, even though plain
            // file access is on.
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            // createInstance must come before getInstance; calling getInstance without it throws
            // IllegalStateException.
            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().sync();
            webView.loadUrl(url);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    private void onBackClick(View view) {
        finish();
    }

    private static boolean consumeLongClick(View view) {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cooperation_web_layout);
        // For example, with a 24px status bar and a 48px title bar, the layout becomes 72px tall
        // with 24px of top padding, so the title content sits below the status bar.
        if (ScreenUtil.supportsImmersiveStatusBar(this)) {
            View titleLayout = findViewById(R.id.cooperation_title_layout);
            titleLayout.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleLayout.setPadding(0, getStatusBarHeight(), 0, 0);
            setImmersiveStatusBar(true);
        }

        // A missing or empty extra adds nothing; cityId "3" adds "&city_id=3". The parameters are
        // joined with '&', so they extend whatever query the stored URL already has.
        String cityParam = "";
        if (getIntent().hasExtra("cityId")) {
            cityId = getIntent().getStringExtra("cityId");
            cityParam = TextUtils.isEmpty(cityId) ? "" : "&city_id=" + cityId;
        }

        String cityUrlParam = "";
        if (getIntent().hasExtra("mCityUrl")) {
            cityUrl = getIntent().getStringExtra("mCityUrl");
            cityUrlParam = TextUtils.isEmpty(cityUrl) ? "" : "&city_url=" + cityUrl;
        }

        url = SharedSettings.getLocalBusinessCooperationUrl(this) + cityParam + cityUrlParam;
        setupView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Bottom menu positions: 0 goes back (or closes on the success page), 1 goes forward, 2
     * reloads, 3 opens the share dialog anchored to the title bar.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0:
                    if(isSuccessPage == true){
                        finish();
                    }else {
                        if (webView.canGoBack()) {
                            webView.goBack();
                        }
                    }
                    break;
                case 1:
                    if (webView.canGoForward()) {
                        webView.goForward();
                    }
                    break;
                case 2:
                    webView.reload();
                    break;
                case 3:
                    popupWindow.showAtMenuLocation(titleLayout);
                    break;
            }
        }
    };

    /**
     * Runs on an AppExecutors thread, scheduled by shareWithPermission, and shares the original
     * assembled url, not the page currently shown.
     */
    private void shareToPlatform(boolean isTimeline) {
        WeChatShare.getInstance(this).shareWebpageSimple(url, getShareTitle(), null, isTimeline);
    }

    @Override
    public void onShareTarget(int targetType) {
        switch (targetType) {
            case 0:
                ClipboardUtil.copyText(this, url, "已经复制到粘贴板");
                break;
            case 1:
                DeepLinkRouter.openInBrowser(url, this);
                break;
            case 2:
                shareByText();
                break;
            case 3:
                shareToWeChat();
                break;
            case 4:
                shareToMoments();
                break;
            case 5:
                shareToWeibo();
                break;
            case 6:
                shareToQq();
                break;
            default:
                break;
        }
    }

    /**
     * Returns without sharing when SharePermissionUtils.canShare is false. Otherwise it builds the
     * share Bundle (type 1, title, summary, target link) and posts the SDK call to the UI thread.
     */
    private void shareToQq() {
        if (!SharePermissionUtils.canShare(this)) {
            return;
        }
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", getShareTitle());
        params.putString("summary", getShareTitle() + " (Android客户端下载地址:http://link.example/android-qq )"
        );
        params.putString("targetUrl", url);

        Tencent sdkFactory = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        runOnUiThread(() -> doQqShare(sdkFactory, params));
    }

    private void doQqShare(Tencent sdkFactory, Bundle params) {
        // All four listener callbacks are empty, so the outcome of the share is not reported back
        // to the user.
        sdkFactory.shareToQQ(this, params, new IUiListener() {
            @Override
            public void onError(UiError error) {
            }

            @Override
            public void onWarning(int code) {
            }

            @Override
            public void onComplete(Object response) {
            }

            @Override
            public void onCancel() {
            }
        });


    }

    private void shareToWeibo() {
        // The share is text only: the title and the page url are joined with the fixed suffix into
        // a single message.
        String msg = getShareTitle() + "。详情请看:" + url + " (来自 @示例优惠  Android客户端下载地址:http://link.example/android )";
        WeiboShareHelper.shareTextOnly(this, msg);
    }

    private void shareToWeChat() {
        shareWithPermission(false);
    }

    private void shareToMoments() {
        shareWithPermission(true);
    }

    private void shareByText() {
        // Sends plain text through the system chooser: the page url first, then the fixed
        // promotional text, with the cooperation title as both the subject and the chooser
        // heading.
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, "");
        intent.putExtra(Intent.EXTRA_SUBJECT, cooperationTitle);
        String shareContent = url + " \n\n\n示例优惠Bargains.example：澳洲最大的中英双语折扣信息网站，每天24小时滚动播出澳洲最火热的折扣信息。 网址：http://bargains.example/";
        intent.putExtra(android.content.Intent.EXTRA_TEXT, shareContent);
        startActivity(Intent.createChooser(intent, cooperationTitle));
    }

    /**
     * Returns silently if the share permissions are not held; otherwise the share runs on a
     * background executor.
     */
    private void shareWithPermission(final boolean isTimeline) {
        if (!SharePermissionUtils.checkPermissions(this, SharePermissionUtils.SHARE_PERMISSIONS)) {
            return;
        }
        AppExecutors.execute(() -> shareToPlatform(isTimeline));
    }

    public class CooperationJsBridge {
        private Context context;

        public CooperationJsBridge(Context context){
            this.context = context;
        }

        /**
         * Steps back through the page history while there is any, and closes the activity once the
         * first page is reached.
         */
        private void goBackOrFinish() {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }

        @JavascriptInterface
        public void back() {
            runOnUiThread(() -> goBackOrFinish());
        }

        @JavascriptInterface
        public void viewclose(){
            finish();
        }
    }
}
