/*
 * Shows a web page whose URL, title and coupon data come from the launching intent, inside a
 * pull-to-refresh frame with a title bar, a bottom navigation grid and a share menu. onCreate
 * reads the extras, setupView wires the views and WebView clients, and setWebView applies settings
 * and loads the page. The WebView clients and the gesture detector share mNewProgress and isDown,
 * which decide when a tapped link replaces mShareUrl for the copy, browser and email actions. A
 * coupon strip appears only when the coupon data mentions "coupon_code", and a coupon dialog pops
 * up once per install on the first window focus.
 */
package com.draleren.expressnews.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.SchemeUtil;
import com.belvonor.android.R;
import com.mb.library.common.KLog;
import com.draleren.expressnews.NewsDetail.NewDiscountMenu;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.model.WeiboApi;
import com.draleren.expressnews.model.WeixinApi;
import com.draleren.expressnews.more.set.SetUtils;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * WebAlertMenu reports its item clicks through onMenuItemClickListener, and Weibo share results
 * arrive through the WbShareCallback methods once onNewIntent hands the intent to shareHandler.
 */
public class WebViewActivity1 extends Activity implements WebAlertMenu.AlertMenuListener,WbShareCallback {
    private WebView mWebView;
    private ImageView mBackBtn;
    private TextView mTitleView;
    private GridView mBottomMenuView;
    private WebAlertMenu mWebAlertMenu;
    /**
     * Starting page, loaded by setWebView and again on every pull-to-refresh; onCreate replaces it
     * with the "url" extra, which may be null.
     */
    private String mUrl = "";
    private String mTitle = "";
    /**
     * Starts equal to mUrl and is replaced by a link the user taps after a full load; copy,
     * open-in-browser and email use it, while the QQ, Weibo and WeChat shares use mUrl.
     */
    private String mShareUrl = "";
    private ProgressBar mLoaderBar;

    private ImageView newsDisCountIsOpen;
    private RelativeLayout newsDiscountRl;
    private TextView newsDiscountText;
    private NewDiscountMenu mMPopMenu = null;
    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    /**
     * Set by the gesture detector on every touch-down and cleared once a tapped link has been
     * recorded into mShareUrl.
     */
    public boolean isDown = false;
    protected GestureDetector mGestureDetector;
    /**
     * A rightward fling finishes the activity only while both this flag and isNeedFlingLeft are
     * true.
     */
    private boolean enableGestureBack = true;
    protected boolean isNeedFlingLeft = true;
    private RelativeLayout topLayout;
    /**
     * Raw "coupons" extra: tested for "coupon_code" in setupView and handed unchanged to
     * NewDiscountMenu.showPopMenu.
     */
    private String mCoupons;

    /**
     * Shared by the back button and the coupon strip; any click first closes an open coupon dialog
     * and clears isCouponPopCanShow, so a later focus change cannot reopen it.
     */
    private View.OnClickListener clickLis = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(dialog!=null&&dialog.isShowing()){
                isCouponPopCanShow = false;
                dialog.dismiss();
            }

            switch (v.getId()) {
                case R.id.back_btn:
                    finish();
                    break;
                // Toggles the coupon menu; the open icon is set here and switched back by the
                // dismiss listener installed in setupView, whichever way the menu closes.
                case R.id.news_discount_rl:
                    if (mMPopMenu != null) {
                        if (mMPopMenu.isShowing()) {
                            mMPopMenu.dismiss();
                        } else {
                            newsDisCountIsOpen.setImageResource(R.drawable.news_discount_open);
                            mMPopMenu.showPopMenu(topLayout, mCoupons);
                        }
                    }
                    break;

            }
        }
    };
    /**
     * Non-null only on the first visit that has coupons, as tracked by the "couponIsNew"
     * preference in setupView.
     */
    CouponDialog dialog;
    SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_webview_newsdiscount_layout);

        mUrl = getIntent().getStringExtra("url");
        mTitle = getIntent().getStringExtra("title");
        mCoupons = getIntent().getStringExtra("coupons");
        mShareUrl = mUrl;
        // The preferences must be opened before setupView, which reads them.
        sp = getSharedPreferences("coupon", Context.MODE_PRIVATE);
        setupView();

        // Created after setupView, and onNewIntent relies on it, so onCreate must have run before
        // any share result comes back.
        shareHandler = new WbShareHandler(this);
        shareHandler .registerApp();
    }

    protected WbShareHandler shareHandler;
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        shareHandler.doResultIntent(intent,this);
    }

    /**
     * Steps back one page in the WebView history and does nothing when there is none.
     */
    public void onLeftTitleClick(View view) {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        }
    }

    /**
     * Releases the coupon menu and dialog and nulls both references, then System.exit(0) ends the
     * whole process rather than only this screen.
     */
    @Override
    public void finish() {
        super.finish();
        if (mMPopMenu != null) {
            mMPopMenu.clear();
            mMPopMenu = null;
        }

        if (dialog != null) {
            dialog.clear();
            dialog = null;
        }
        System.exit(0);
    }

    /**
     * One-shot flag: the coupon dialog is shown at most once per activity, and any click or key
     * that closes it also clears this.
     */
    boolean isCouponPopCanShow = true;
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (dialog != null && hasFocus&&isCouponPopCanShow) {
            isCouponPopCanShow = false;
            dialog.showPopMenu(newsDiscountRl);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void setupView() {
        // Turns off fling-to-finish for this screen; DefaultGestureDetector finishes only after
        // this is set true again.
        isNeedFlingLeft = false;
        mBackBtn = findViewById(R.id.back_btn);
        mTitleView = findViewById(R.id.title);

        newsDiscountRl = findViewById(R.id.news_discount_rl);
        newsDiscountText = findViewById(R.id.news_discount);
        mPtrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrclassic_fram);
        // Horizontal swipes inside the page then do not start a pull-to-refresh.
        mPtrClassicFrameLayout.disableWhenHorizontalMove(true);
        topLayout = (RelativeLayout) findViewById(R.id.top_layout);
        newsDisCountIsOpen = (ImageView) findViewById(R.id.news_discount_isOPen);

        // A null, empty or coupon-free value such as "[]" hides the strip entirely.
        if (!TextUtils.isEmpty(mCoupons) && mCoupons.indexOf("coupon_code") >= 0) {
            newsDiscountRl.setVisibility(View.VISIBLE);
            newsDiscountRl.setOnClickListener(clickLis);
            // The flag is committed before the dialog is created, so only the first visit with
            // coupons on this install gets the dialog.
            boolean isNew = sp.getBoolean("couponIsNew", false);
            if (!isNew) {
                Editor editor = sp.edit();
                editor.putBoolean("couponIsNew", true);
                editor.commit();
                dialog = new CouponDialog(WebViewActivity1.this);

            }
        } else {
            newsDiscountRl.setVisibility(View.GONE);
        }


        mBackBtn.setOnClickListener(clickLis);
        if (mTitle != null)
            mTitleView.setText(mTitle);
        mLoaderBar = (ProgressBar) findViewById(R.id.loadbar);
        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.requestFocusFromTouch();
        mGestureDetector = new GestureDetector(this, new DefaultGestureDetector());
        // Returning false leaves the touch unconsumed, so the WebView still scrolls and follows
        // links while the detector watches for flings and touch-downs.
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mGestureDetector.onTouchEvent(event);
                return false;
            }
        });
        // setWebView applies the remaining settings after both clients are installed.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);

        mMPopMenu = new NewDiscountMenu(this);
        mMPopMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                newsDisCountIsOpen.setImageResource(R.drawable.news_discount_unopen);
            }
        });
        mWebAlertMenu = new WebAlertMenu(this, this);

        // the following are used to regulate the pull refresh
        mPtrClassicFrameLayout.setResistance(1.7f);
        mPtrClassicFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrClassicFrameLayout.setDurationToClose(200);
        mPtrClassicFrameLayout.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, refresh starts when the finger is released past 1.2 times the
        // header height rather than as soon as it is reached.
        mPtrClassicFrameLayout.setPullToRefresh(false);
        mPtrClassicFrameLayout.setKeepHeaderWhenRefresh(true);


        // Grid positions map to back, forward, reload and the share menu in ItemClickLis; the
        // adapter is rebuilt on every progress change.
        mBottomMenuView = (GridView) findViewById(R.id.buttom_menu_layout);
        mBottomMenuView.setOnItemClickListener(ItemClickLis);
        mBottomMenuView.setAdapter(new WebBottomMenuAdapter(this, 0, mWebView));

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Links in the app's own scheme go to ForwardUtils and are not loaded; the URI
                // parse only validates, so a malformed link falls through and the WebView loads it
                // like any other.
                if (url.startsWith("belvonor://")) {
                    URI uri;
                    try {
                        uri = new URI(url);
                        SchemeUtil su = new SchemeUtil();
                        su.scheme = url;
                        ForwardUtils.forwardByScheme(WebViewActivity1.this, su);
                        return true;
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }
                // Example: the page reaches progress 100, then the user touches a link, so isDown
                // is true and mNewProgress is 100, and the link becomes mShareUrl; redirects fired
                // while progress is below 100 are not recorded.
                if (isDown && mNewProgress == 100) {
                    isDown = false;
                    mShareUrl = url;
                }
                getWindow().setFeatureInt(Window.FEATURE_PROGRESS, -100);
                // The base class returns false, so the WebView loads every other link itself.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);
                String titleText = view.getTitle();
                if (!TextUtils.isEmpty(titleText)) {
                    mTitleView.setText(titleText);
                }

                // Also ends the refresh indicator early when a reload finishes before the 800 ms
                // timer.
                mPtrClassicFrameLayout.refreshComplete();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                String titleText = view.getTitle();
                if (!TextUtils.isEmpty(titleText)) {
                    mTitleView.setText(titleText);
                }
            }

            // Errors from images, scripts and other subresources are ignored; only a main-frame
            // failure changes the title, shows a toast and logs.
            @Override
            public void onReceivedError(WebView view,
                                        WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (!request.isForMainFrame()) {
                    return;
                }
                mTitleView.setText("加载失败");
                Toast.makeText(WebViewActivity1.this, "同步失败，请稍候再试",
                        Toast.LENGTH_SHORT).show();
                KLog.i(WebViewActivity1.class.getSimpleName() + "加载失败");


            }

            // Older callback with the same effect, but with no main-frame check in this code.
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {

                mTitleView.setText("加载失败");
                Toast.makeText(WebViewActivity1.this, "同步失败，请稍候再试",
                        Toast.LENGTH_SHORT).show();
                KLog.i(WebViewActivity1.class.getSimpleName() + "加载失败");

            }

        });

        mWebView.setWebChromeClient(new WebChromeClient() {

            // mNewProgress is read by shouldOverrideUrlLoading; at 100 the bar is reset to 0 so no
            // progress shows once loading ends.
            public void onProgressChanged(WebView view, int newProgress) {
                mNewProgress = newProgress;

                if (newProgress == 100) {
                    mLoaderBar.setProgress(0);

                } else {
                    mLoaderBar.setProgress(newProgress);
                }

                // Recreated on every progress step with the current WebView, so the bottom menu
                // follows changes in navigation state.
                mBottomMenuView.setAdapter(new WebBottomMenuAdapter(WebViewActivity1.this, 0, mWebView));

                super.onProgressChanged(view, newProgress);

            }

            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        setWebView();

        mPtrClassicFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(
                    in.srain.cube.views.ptr.PtrFrameLayout frame, View content,
                    View header) {
                // Pull-to-refresh is allowed only when the page is scrolled to the very top.
                return mWebView.getScrollY() == 0;
            }

            @Override
            public void onRefreshBegin(
                    in.srain.cube.views.ptr.PtrFrameLayout frame) {
                // Reloads the starting URL, not the page currently shown, and closes the indicator
                // after 800 ms even if loading continues.
                mWebView.loadUrl(mUrl);
                frame.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mPtrClassicFrameLayout.refreshComplete();
                    }
                }, 800);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (SetUtils.isSetChLanguage(WebViewActivity1.this)) {
            newsDiscountText.setText("折扣码");
        } else {
            newsDiscountText.setText("Coupon");
        }
    }

    /**
     * The inner try lets the later settings and the page load still run if one of the first
     * settings throws; the outer try keeps any failure in cookie setup or loading from crashing
     * the activity.
     */
    private void setWebView() {
        try {

            WebSettings webSettings = mWebView.getSettings();
            try {
                webSettings.setDomStorageEnabled(true);
                webSettings.setRenderPriority(RenderPriority.HIGH);
                webSettings.setAllowFileAccess(true);
                webSettings.setPluginState(PluginState.ON);
                // Content access exists from API 11 and the file-URL cross-access switches from
                // API 16, hence the version checks.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    webSettings.setAllowContentAccess(true);
                }
                webSettings.setAllowFileAccess(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    webSettings.setAllowFileAccessFromFileURLs(false);
                    webSettings.setAllowUniversalAccessFromFileURLs(false);
                }
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            // createInstance must come before getInstance; the page is loaded only after every
            // setting and the cookie sync.
            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().sync();
            mWebView.loadUrl(mUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Last progress reported by the WebChromeClient, from 0 to 100.
     */
    int mNewProgress;

    /**
     * Checked in order: an open coupon dialog swallows any key, then Back closes the coupon menu,
     * then Back steps back in history; otherwise the default handling runs, which finishes on
     * Back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (dialog != null && dialog.isShowing()) {
            isCouponPopCanShow = false;
            dialog.dismiss();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && mMPopMenu.isShowing()) {
            mMPopMenu.dismiss();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Positions match the bottom grid: 0 back, 1 forward, 2 reload, 3 share menu; back and forward
     * do nothing at the ends of history.
     */
    OnItemClickListener ItemClickLis = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            switch (position) {
                case 0:
                    if (mWebView.canGoBack())
                        mWebView.goBack();
                    break;
                case 1:
                    if (mWebView.canGoForward())
                        mWebView.goForward();
                    break;
                case 2:
                    mWebView.reload();
                    break;
                case 3:
                    mWebAlertMenu.showPopMenu(topLayout);
                    break;
            }
        }
    };

    /**
     * Positions from WebAlertMenu: 0 copy, 1 system browser, 2 email, 3 WeChat chat, 4 WeChat
     * timeline, 5 Weibo, 6 QQ Zone; any other value is ignored.
     */
    @Override
    public void onMenuItemClickListener(int position) {
        switch (position) {
            case 0:
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(mShareUrl);
                Toast.makeText(this, "已经复制到粘贴板", Toast.LENGTH_LONG).show();

                break;
            case 1:
                ForwardUtils.forward2SysWeb(mShareUrl, this);
                break;
            case 2:
                share2Email();
                break;
            case 3:
                shareWeixinChat();
                break;
            case 4:
                shareWeixinTimeLine();
                break;
            case 5:
                share2Sina();
                break;
            case 6:
                share2QQ();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a Qzone share with req_type 1, using getShareStr as title and summary and mUrl as
     * target; the share runs on the UI thread and its listener ignores every result.
     */
    private void share2QQ() {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", getShareStr());
        params.putString("summary", getShareStr() + " (Android客户端下载地址:http://short.example/android-qq )");
        params.putString("targetUrl", mUrl);
        final Tencent aTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                aTencent.shareToQzone(WebViewActivity1.this, params, new IUiListener() {

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(UiError e) {

                    }

                    @Override
                    public void onComplete(Object response) {

                    }
                });
            }
        });

    }

    /**
     * The text joins the share title, mUrl and a download note; success or failure comes back
     * through the onWbShare callbacks.
     */
    private void share2Sina() {
        String shareContent = getShareStr() + "。详情请看:" + mUrl + " (来自 @折扣助手  Android客户端下载地址:http://short.example/android-weibo )";
        new WeiboApi(shareHandler).share2Sina(shareContent);
    }

    private void shareWeixinChat() {
        share2Weixin(false);
    }

    private void shareWeixinTimeLine() {
        share2Weixin(true);
    }

    /**
     * Called with true from shareWeixinTimeLine and false from shareWeixinChat.
     */
    private void share2Weixin(final boolean is2Friend) {

        // Read on the UI thread before the worker starts, because getShareStr may call
        // mWebView.getTitle, which must run on the UI thread.
        final String shareStr = getShareStr();
        new Thread(new Runnable() {

            @Override
            public void run() {
                WeixinApi wei = WeixinApi.creaeteWeixinApi(WebViewActivity1.this);
                wei.send2Weixin(mUrl, shareStr, null, is2Friend);
            }
        }).start();
    }

    /**
     * Uses the title extra when non-empty, else the WebView title; the app name is used only when
     * mWebView is null, so a page with no title gives null.
     */
    private String getShareStr() {
        return (mTitle != null && !"".equals(mTitle)) ? mTitle : (mWebView != null ? mWebView.getTitle() : getResources().getString(R.string.app_name_CN));
    }

    // 共享函数
    private void share2Email() {
        // Text-only send intent with mTitle as subject and mShareUrl followed by a promotional
        // line as body, shown through a chooser so the user picks the app.
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, mTitle);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, mShareUrl + " \n\n\n折扣助手deals.example：澳洲最大的中英双语折扣信息网站，每天24小时滚动播出澳洲最火热的折扣信息。 网址：http://deals.example/");
        startActivity(Intent.createChooser(emailIntent, "折扣分享"));
    }

    public boolean isEnableGestureBack() {
        return enableGestureBack;
    }

    public void setEnableGestureBack(boolean enableGestureBack) {
        this.enableGestureBack = enableGestureBack;
    }

    /**
     * Always true; every qualifying fling passes this check.
     */
    public boolean isFlingAvis(MotionEvent e) {
        return true;
    }

    /**
     * Fling rules in order: a downward drag over UP (250 px) is ignored, a fling more vertical
     * than horizontal is ignored, and a fling more than 100 px to the right at over 200 px/s with
     * under 100 px of upward drift may finish the activity.
     */
    class DefaultGestureDetector extends SimpleOnGestureListener {
        private final int UP = 250;


        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Example: from (100,500) to (300,520) at 800 px/s, dy 20 passes the first test, dx
            // 200 beats dy 20, and the drift -20 is under 100, so the activity finishes if both
            // gesture flags are true.
            if (e2.getY() - e1.getY() > UP) {

            } else if (Math.abs(e1.getX() - e2.getX()) < Math.abs(e1.getY() - e2.getY())) {

            } else if (e2.getX() - e1.getX() > 100 && Math.abs(velocityX) > 200 && (e1.getY() - e2.getY() < 100)) {
                if (isFlingAvis(e1)) {
                    if (enableGestureBack)
                        if (isNeedFlingLeft)
                            WebViewActivity1.this.finish();
                }
            }
            // Never consumes the fling, so the WebView still handles it.
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Any touch-down marks a user action, which lets the next link loaded after a full
            // load replace mShareUrl.
            isDown = true;
            return false;
        }
    }

    @Override
    public void onWbShareSuccess() {
        Toast.makeText(this, "Share Success", Toast.LENGTH_LONG).show();
    }

    /**
     * Cancelling a Weibo share shows nothing.
     */
    @Override
    public void onWbShareCancel() {

    }

    @Override
    public void onWbShareFail() {
        Toast.makeText(this, "Share ShareFail", Toast.LENGTH_LONG).show();
    }
}
