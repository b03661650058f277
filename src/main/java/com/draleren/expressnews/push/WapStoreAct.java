/*
 * Hosts a WebView for store and other site pages and links them to native screens. Each navigation
 * goes through WapViewClient.shouldOverrideUrlLoading, which hands phone links, mail links, app
 * schemes and selected site paths to native code and lets ordinary http(s) pages load. Bridge
 * links are parsed by dispatchBridgeCall into a func name and params, stored in callbackParams by
 * func, and answered later by respondToJs, which posts a JSON message back to the page through
 * sendMessageToJs. Results from login, payment, card, screenshot, permission and location flows
 * return through onActivityResult, onRequestPermissionsResult and the location callbacks and reuse
 * that reply path. Shared mutable state includes initialUrl, pageConfig for the header mode,
 * shareInfo for the share menu and the image-saving counters; onCreate must build initialUrl
 * before setupContent wires the views and starts the load.
 */
package com.draleren.expressnews.push;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Telephony;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.User.AppConfigResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserApi;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserInfoResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishImageInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.RecommendationDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.RecommendationPair;
import com.alibaba.fastjson.JSON;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseSimpleAppCompatAct;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.DownloadDialog;
import com.mb.library.ui.widget.ObsWebView;
import com.mb.library.ui.widget.ShareMenuPopup;
import com.draleren.expressnews.local.ShareHeaderView;
import com.draleren.expressnews.local.localmap.LocalMapActivity;
import com.draleren.expressnews.local.payment.activity.ManageCardsActivity;
import com.draleren.expressnews.local.payment.activity.UnifyPaymentActivity;
import com.draleren.expressnews.local.venue.recommendation.view.UploadRecommendStateView;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.photo.BelvonorImagePreviewAct;
import com.draleren.expressnews.photo.WebToPhotoActivity;
import com.draleren.expressnews.shoppingguide.disclosure.EditDisclosureActivity;
import com.draleren.expressnews.shoppingguide.editarticle.EditArticleActivity;
import com.draleren.expressnews.user.UserSessionHelper;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.LoginOrBindByMobileActivity;
import com.draleren.expressnews.user.MedalShareActivity;
import com.draleren.expressnews.user.ThirdPartyLogin;
import com.draleren.expressnews.widget.ComposeSheet;
import com.yanzhenjie.permission.AndPermission;

import app.ui.ActionCallback;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.auth.LoginSceneConfig;
import app.auth.MethodCount;
import app.auth.PopupConfig;
import app.auth.QrCodeInfo;
import app.auth.ShareContent2;
import app.auth.ShareInfo;
import app.auth.UserInfo;
import app.auth.UserProfile;

import app.alvidor.AlviDorUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.facebook.share.Sharer;

import app.share3.DishImageUploader;
import app.share3.UploadMessage;

import util.CalendarUtils;
import app.util2.ChannelUtils;
import app.util2.ClipboardUtil;
import app.util2.GlobalContext;
import app.util2.PribeNexUtils;
import app.util2.PermissionUtil;
import app.util2.ScreenUtil;
import app.util2.ShareHelper;
import app.util2.SoftKeyboardAdjuster;
import app.util2.WeakObjectCache;

import app.download.ApiRequest;
import app.protocol.ClientFactory;
import app.protocol.ServicePrefs;

import app.ad.model.CalendarEvent;
import app.ad.model.SchemeInfo;

import order.ContactInfo;

import app.draft.DraftStore;

import app.history.model.UgcDraft;

import app.toast.ToastUtils;

import share.WeiboShareHelper;

import analytics.AdjustTracker;

import app.payment.PaymentCardHelper;

import app.share.FacebookShareHelper;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;

import app.message3.TitleBarConfig;

import app.router.DeepLinkRouter;
import app.router.WeChatShare;

import app.net.UrlParamUtils;

import app.share2.ShareClickHandler;

import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.tauth.IUiListener;

import config.ApiConfig;
import executor.AppExecutors;
import app.util2.Logger2;
import image.ImageSizeUtil;
import bus.EventBus;
import app.format.DateFormatter;
import appinfo.AppInfo;
import city.CityProvider;
import network.NetworkUtils;
import com.yanzhenjie.permission.PermissionListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationListener;
import com.CalleTo.CalleTo.ProtocalProcess.Model.medal.Medal;
import qrcode.QrCodeEncoder;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observable;
import schedulers.IoSchedulers;
import mainthread.MainSchedulers;
import share.SharePermissionUtils;
import app.popup.SslErrorDialog;

/**
 * Besides hosting the page, the activity acts as the listener for share-header selections, Google
 * API client connection events, fused-location updates and third-party login results; each of
 * these ends up either in lastLocation or in a reply to the page.
 */
public class WapStoreAct extends BaseSimpleAppCompatAct implements ShareHeaderView.OnIndexSelectedListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, ThirdPartyLogin.UserInfoListener {
    /**
     * Inner class so it can read and write the activity's page state (initialUrl, pageLoadFailed,
     * pageConfig, header views) while the WebView reports navigation.
     */
    class WapViewClient extends WebViewClient {
        /**
         * Newer error callback: it fires for subresources as well as the main page, so a failure
         * only counts when the failing request URL equals initialUrl; a broken image or script
         * therefore never switches the loading bar to its error state. getDescription is only read
         * on M and later, and below Lollipop the URL comparison is skipped.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Logger2.log("WapStoreAct 加载失败: " + error.getDescription());
            } else {
                Logger2.log("WapStoreAct 加载失败");
            }
            // 只在当前页面地址加载失败时标记
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                    !TextUtils.equals(request.getUrl().toString(), initialUrl)) return;
            // Read in onPageFinished to pick the loading-bar state and cleared again in
            // onPageStarted, so a retry that succeeds clears the error.
            pageLoadFailed = true;
        }

        /**
         * Legacy error callback, given only the failing URL; the same rule applies, so only a
         * failure of initialUrl is recorded.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Logger2.log("WapStoreAct 加载失败: " + description);
            if (!TextUtils.equals(failingUrl, initialUrl)) return;
            pageLoadFailed = true;
        }

        @Override public void onLoadResource(WebView view, String url) { super.onLoadResource(view, url); }

        /**
         * Returns true to stop the WebView from loading the URL itself. Checks run in a fixed
         * order: tel and mailto, the gold-page redirect, the own-host path list that decides
         * whether fallback routing is skipped, app schemes and bridge calls, the two post paths,
         * and finally recording initialUrl and resetting the header for ordinary pages. An empty
         * URL skips all routing and only restores the normal header.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!TextUtils.isEmpty(url)) {
                // deal with scheme "tel:"
                if (url.startsWith("tel:")) {
                    // Returning true keeps the WebView from trying to load a tel: URL as a page;
                    // AlviDorUtils.showCallDialog receives the raw link.
                    AlviDorUtils.showCallDialog(WapStoreAct.this, url, view, true);
                    return true;
                } else if (url.startsWith("mailto:")) {
                    // After handing the link on, finish() is the overridden one, so the activity
                    // steps back in WebView history when it can and only closes when there is no
                    // history.
                    DeepLinkRouter.openEmail(url, WapStoreAct.this);
                    finish();
                    return true;
                }
                boolean needHandle = false;
                String host = null;
                String path = null;
                Uri uri = Uri.parse(url);
                if (uri != null) {
                    host = uri.getHost();
                    path = uri.getPath();
                    if (path != null)
                        path = path.trim();
                }

                // A gold-page link from a normal instance opens a fresh instance with isGoldPage
                // set; inside that instance the same path loads in place, so instances do not keep
                // stacking, and back or finish closes it at once.
                if (!isGoldPage) {
                    try {
                        if ("/mob/integral/gold".equals(path)) {
                            Intent goldIntent = new Intent(activity, WapStoreAct.class);
                            goldIntent.putExtra("url", url);
                            goldIntent.putExtra("isGoldPage", true);
                            startActivity(goldIntent);
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                try {
                    // Only own-host URLs can set needHandle; other hosts always go to the fallback
                    // router first.
                    if (ApiConfig.isOwnHost(host) && path != null) {
                        // The prefix group is optional, so "/product-reviews",
                        // "/en/product-reviews/123" and "/h5/product-reviews/7" match, while
                        // "/fr/product-reviews" and "/product-reviews/abc" do not.
                        Pattern pattern = Pattern.compile("((/h5)|(/cn)|(/en))?/product-reviews(/\\d+)?");
                        // A matching path sets needHandle, which keeps the URL away from
                        // routeLinkFallback so it can continue to the scheme checks or load in the
                        // WebView.
                        if (path.endsWith("/mob/integral/goods") || path.endsWith("/mob/integral/goods/") || path.startsWith("mall-order/detail") || pattern.matcher(path).matches()) {
                            needHandle = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // When the router claims the URL it is handled natively and the WebView stays on
                // the current page.
                if (!needHandle)
                    if (DeepLinkRouter.routeLinkFallback(activity, url)) {
                        return true;
                    }

                String bc_uri_scheme = uri.getScheme();
                // Four app schemes share one branch; any of them is consumed here, whether it is a
                // bridge call or a screen link.
                if (TextUtils.equals(bc_uri_scheme, "belvonor") || TextUtils.equals(bc_uri_scheme, "dealmooneu") || TextUtils.equals(bc_uri_scheme, "dealmoonde") || TextUtils.equals(bc_uri_scheme, "dealmoonfr")) {
                    try {
                        // Bridge calls are run only when the page now showing belongs to an own
                        // host; a bridge link raised from another site still returns true, so it
                        // is swallowed without dispatch.
                        if (DeepLinkRouter.isBridgeLink(url)) {
                            String pageUrl = view.getUrl();
                            if (pageUrl != null && ApiConfig.isOwnHost(Uri.parse(pageUrl).getHost()))
                                dispatchBridgeCall(url);
                        } else {
                            // Non-bridge app links are routed as a SchemeInfo; the bundle stays
                            // null unless the link is one of the two dish upload paths below.
                            SchemeInfo schemeInfo = new SchemeInfo();
                            schemeInfo.scheme = url;
                            Bundle bundle = null;
                            // Both dish paths get a fresh activityMarkKey with a timestamp, and
                            // the key travels in the bundle so a later upload event can be matched
                            // to this activity in onUploadStateChanged. The trailing slash is
                            // optional, so "/business/dish/add" and "/business/dish/add/" both
                            // match.
                            if ("local".equals(uri.getHost())) {
                                Pattern pattern = Pattern.compile("/business/dish/add/?");
                                if (pattern.matcher(path).matches()) {
                                    bundle = new Bundle();
                                    activityMarkKey = "WapStoreAct" + System.currentTimeMillis();
                                    bundle.putString("key.mark.from.activity", activityMarkKey);
                                } else {
                                    pattern = Pattern.compile("/dish/addImage/?");
                                    if (pattern.matcher(path).matches()) {
                                        bundle = new Bundle();
                                        activityMarkKey = "WapStoreAct" + System.currentTimeMillis();
                                        bundle.putString("key.mark.from.activity", activityMarkKey);
                                    }
                                }
                            }
                            DeepLinkRouter.routeSchemeWithBundle(activity, schemeInfo, bundle);
                        }
                        // Any exception from routing skips this return and falls through to the
                        // header reset; the method still returns true at the end because the
                        // scheme is not http.
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ((TextUtils.equals(bc_uri_scheme, "http") || TextUtils.equals(bc_uri_scheme, "https")) && (TextUtils.equals(path, "/guide/post") || TextUtils.equals(path, "/pribenex/post"))) {
                        // Only http or https URLs whose path is exactly "/guide/post" or
                        // "/pribenex/post" go to the default scheme router; other paths on those
                        // schemes continue to load in the WebView.
                        SchemeInfo schemeInfo= new SchemeInfo();
                        schemeInfo.scheme=url;
                        DeepLinkRouter.routeSchemeDefault(activity, schemeInfo);
                    return true;
                } else {
                    // Every other URL becomes initialUrl, so the error check in onReceivedError
                    // and a later retry both refer to the page now being opened.
                    initialUrl = url;
                }
                // The header is reset on every intercepted navigation so a header set by a
                // previous page through defineWebView does not carry over; only an
                // appGlobalHeader=true query parameter turns the overlay header mode back on.
                pageConfig = null;
                titleLayout.setAlpha(1f);
                if (uri != null && uri.isHierarchical()&&uri.getBooleanQueryParameter("appGlobalHeader",false)){
                    pageConfig=new TitleBarConfig();
                    pageConfig.header.global=true;
                    pageConfig.header.showTitle=true;
                    // The title appears once the page scrolls past this offset;
                    // updateHeaderOnScroll reads it from pageConfig.
                    pageConfig.header.scrollToShow =ScreenUtil.dp2px(WapStoreAct.this,100.0F);
                    titleLayout.setVisibility(View.GONE);
                    titleBarPlaceHolder.setVisibility(View.GONE);
                    // With the title bar hidden, the progress bar is pushed down by the status-bar
                    // height so it is not drawn under the status bar.
                    if (progressBar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams){
                        ((ViewGroup.MarginLayoutParams)progressBar.getLayoutParams()).topMargin=getStatusBarHeight();
                    }
                }else{
                    titleLayout.setVisibility(View.VISIBLE);
                    titleBarPlaceHolder.setVisibility(View.VISIBLE);
                    if (progressBar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams){
                        ((ViewGroup.MarginLayoutParams)progressBar.getLayoutParams()).topMargin=0;
                    }
                }
            }else{
                // With no URL there is nothing to parse, so the normal visible header is restored
                // and any page header config is dropped.
                pageConfig=null;
                titleLayout.setVisibility(View.VISIBLE);
                titleLayout.setAlpha(1f);
                titleBarPlaceHolder.setVisibility(View.VISIBLE);
                if (progressBar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams){
                    ((ViewGroup.MarginLayoutParams)progressBar.getLayoutParams()).topMargin=0;
                }
            }

            // Returning super's result lets the WebView load http and https pages; the "https"
            // test is already covered by the "http" prefix. Any other scheme that reached this
            // point returns true and nothing is loaded.
            if (!TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"))) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            return true;
        }

        /**
         * The SSL decision is delegated to SslErrorDialog, which receives the handler so it can
         * proceed or cancel the load.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // A dialog cannot be shown for a finishing or destroyed activity without a
            // window-token error, so the handler is left unanswered in that case.
            if (isFinishing() || isDestroyed()) return;

            SslErrorDialog wrapper = new SslErrorDialog(view, handler, error);
            wrapper.show();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // super receives the previous initialUrl, and only afterwards is the field moved to
            // the page now starting, so later error checks compare against this page.
            super.onPageStarted(view, initialUrl, favicon);
            initialUrl = url;

            // 获取Web页面的标题
            if (!fixedTitle || TextUtils.isEmpty(pageTitle)) {
                // The page title replaces the header text unless the intent asked for a fixed
                // title and supplied one.
                titleText.setText(view.getTitle());
            }
            // Cleared at the start of each load so an earlier failure does not mark a later
            // successful load as failed.
            pageLoadFailed = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Run after every page load so the native header buttons follow the button elements of
            // the page now shown.
            refreshNavBarButtons();

            // 获取Web页面的标题
            if (!fixedTitle || TextUtils.isEmpty(pageTitle)) {
                // An empty page title leaves the current header text in place rather than blanking
                // it.
                String webTitle = view.getTitle();
                if (!TextUtils.isEmpty(webTitle))
                    titleText.setText(webTitle);
            }
            // Set by the reload-first-page button in onClick; history is cleared only after the
            // reloaded page has finished, so that page becomes the single entry and the next back
            // press closes the activity.
            if (clearHistoryOnLoad) {
                webView.clearHistory();
                clearHistoryOnLoad = false;
            }
            if (null != loadingBar) {
                // State 3 is the same state loadWebPage uses when the device is offline, so a
                // failed main page and no network look alike; any other finish uses state 8.
                loadingBar.setLoadingState(pageLoadFailed ? 3 : 8);
            }
        }
    }

    /**
     * Keeps the header title and the thin progress bar in step with the page as it loads.
     */
    class WapChromeClient extends WebChromeClient {
        /**
         * Titles can arrive after onPageFinished, so the header is updated here as well, under the
         * same fixed-title rule.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (!fixedTitle || TextUtils.isEmpty(pageTitle)) {
                titleText.setText(view.getTitle());
            }
        }

        /**
         * The visibility check avoids setting visibility on every progress tick; at 100 the bar is
         * hidden until the next load reports progress.
         */
        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
            if (progress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(progress);
            }
        }
    }

    /**
     * Local broadcasts about article editing and WeChat share success, registered in
     * registerReceivers and removed in onDestroy.
     */
    class EditArticleReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Article actions and the share action are handled independently; article actions
            // return before the share check runs.
            String action = intent.getAction();
            try {
                if ("finish_edit_article".equals(action) || "save_edit_article".equals(action)) {
                    // pendingRequestId is set in openScheme when the page opens a native screen;
                    // only a broadcast carrying the same id and a non-empty publicTestid extra
                    // notifies the page and posts message 10 to mHandler, which shows the success
                    // toast in parserMessage.
                    String requestId = intent.getStringExtra("bc.request.result.data");
                    if (!TextUtils.isEmpty(requestId) && requestId.equals(pendingRequestId)
                            && !TextUtils.isEmpty(intent.getStringExtra("edit.Article.PublicTestid.finish"))) {
                        JSONObject objRet = new JSONObject();
                        try {
                            objRet.put("handlerName", "reactiveWebview");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sendMessageToJs(objRet.toString());
                        mHandler.sendEmptyMessage(10);
                    }
                    return;
                }
                // The success broadcast is accepted only when the app-wide share state still
                // equals this activity's wechatShareKey, so shares started from other screens are
                // ignored here.
                if ("com.tencent.wxop.share.success".equals(action) && !TextUtils.isEmpty(wechatShareKey)
                        && wechatShareKey.equals(App.wechatSharedGlobalState)) {
                    if (shareDialog != null)
                        shareDialog.hide();
                    if (shareHelper != null)
                        shareHelper.share();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 接收订单完成通知，关闭页面
     */
    private class OrderCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("order_complete".equals(intent.getAction())) {
                WapStoreAct.super.finish();
            }
        }
    }

    /**
     * Receives the WeChat authorization code through a broadcast registered with
     * Context.registerReceiver rather than the local manager.
     */
    class WechatDataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if ("belvonor.au.wechat.data.action.from.wapstore.activity".equals(action) && null != wechatLoginHelper) {
                    // The code is only used when a login helper exists, which startWechatLogin
                    // creates; otherwise the broadcast is ignored.
                    String code = intent.getStringExtra("code");
                    // The finish listener removes itself after one call, so a later login through
                    // the same helper does not send the token to the page again.
                    wechatLoginHelper.setFinishListener(loginSuccess -> {
                        if (loginSuccess) {
                            sendLoginTokenToJs();
                        }
                        wechatLoginHelper.setFinishListener(null);
                    });
                    wechatLoginHelper.loginWithWechatCode(code);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static, so the last redeem page URL is shared by every instance; it is rebuilt in
     * parserMessage case 1 from redeemHomeUrl.
     */
    private static String redeemPageUrl = "";

    /**
     * The five left-button fields hold the page's back-button hints and are read by handleBack
     * through handleNavAction; they stay empty until a page reports a left button.
     */
    private String leftAction;
    private String leftDirect;
    private String leftBackStep;
    private String leftMethod;
    private String leftScheme;
    private String pageTitle;
    private boolean fixedTitle; // 标题栏始终显示pageTitle
    private Activity activity;
    /**
     * Set in onPause while the upload-state view is showing; cleared when a new matching upload
     * message arrives, so a delayed hide skips a view that has fresh content.
     */
    boolean recommendHidePending;
    private UploadRecommendStateView uploadRecommendView;
    /**
     * Tags uploads started from this activity; onUploadStateChanged compares it with the message
     * of each upload event.
     */
    private String activityMarkKey;
    /**
     * General subscriptions, created in onCreate and disposed and nulled in onDestroy.
     */
    private CompositeDisposable disposables;
    /**
     * Holds only the image-save chains, so cancelling the loading dialog clears them without
     * touching other subscriptions.
     */
    private final CompositeDisposable saveRequests = new CompositeDisposable();
    /**
     * Null means the normal header; a value means the page asked for a custom or overlay header,
     * either through the appGlobalHeader query or through defineWebView.
     */
    private TitleBarConfig pageConfig;
    private Context context;
    /**
     * True once the main page failed in the current load; it decides the loading-bar state in
     * onPageFinished.
     */
    private boolean pageLoadFailed;
    private DownloadDialog loadingDialog;
    protected CustomLoadingBar loadingBar;
    private View titleLayout;
    /**
     * Set to null whenever a new share sheet opens, so share-success callbacks notify it only when
     * some other code has assigned it.
     */
    ShareHelper shareHelper;
    private TextView titleText;
    private View titleBarPlaceHolder;
    private View titleLine;
    private AppCompatImageView backButton;
    private Tencent qqShareApi;
    private LinearLayout rightContainer;
    private AppCompatImageView rightImageButton;
    private BroadcastReceiver orderCompleteReceiver;
    private TextView rightTextButton;
    /**
     * Created by startWechatLogin and used both by the code broadcast and by the WeChat-auth
     * result in onActivityResult.
     */
    private ThirdPartyLogin wechatLoginHelper;
    private ProgressBar progressBar;
    /**
     * Cached after getUserInfo succeeds; checkWechatBound and startWechatLogin read it to find
     * linked accounts.
     */
    private UserInfoResponse userInfoResponse;
    private ObsWebView webView;
    private ShareMenuPopup shareDialog;
    private EditArticleReceiver editArticleReceiver;
    private WechatDataReceiver wechatDataReceiver;

    private GoogleApiClient locationClient;
    private LocationRequest locationRequest;
    private Location lastLocation;

    /**
     * Caller tag passed with the user-info request and matched in onResult and onSuccess to tell
     * that reply apart from the config reply.
     */
    private final String getUserInfoAction = "get_user_info";
    /**
     * Request codes used with startActivityForResult and the login helper; onActivityResult also
     * handles fixed codes 100, 101, 8000 to 8003, 8010, 10103 and 10104, and the permission codes
     * 21000 and 21001.
     */
    private final int requestCodeWechatLogin = 210;
    private final int requestCodeBind = 211;
    private final int requestCodeWechatAuth = 212;
    private final int requestCodeScreenshot = 213;
    private final int requestCodeRefresh = 10;
    private final int requestCodeLogin = 11;
    private final int requestCodeReserved = 12;

    /**
     * URL of the current main document; set from the intent in onCreate, updated on each
     * intercepted or started navigation, and used as the retry target.
     */
    private String initialUrl = "";
    private String redeemHomeUrl = "";
    /**
     * Login token added as a query parameter to loaded URLs; it stays empty when no user is logged
     * in.
     */
    private String token = "";
    private String rightButtonScheme = "";  // 头部按钮复用，标记当前按钮含义
    /**
     * One-shot flag read and cleared in onPageFinished.
     */
    boolean clearHistoryOnLoad = false;
    /**
     * Comes from the intent; when true, back and finish close the activity at once instead of
     * walking WebView history.
     */
    private boolean isGoldPage = false;
    /**
     * Maps each bridge func name to the query parameters of its latest call, including callbackId;
     * a second call with the same func replaces the first, so only the newest callback is
     * answered. Entries stay until replaced, except getGeoInfo, which respondGeoInfo removes.
     */
    HashMap<String, HashMap<String, String>> callbackParams = new HashMap<>();
    /**
     * Correlation id for openScheme; EditArticleReceiver only acts on broadcasts carrying this
     * value.
     */
    private String pendingRequestId = null;

    ActionCallback dialogCallback = null;

    /**
     * Lets onResume tell a return from pause apart from the first resume.
     */
    boolean wasPaused = false;

    /**
     * Used only for the delayed hide of the upload-state view after a pause.
     */
    private final Handler mainHandler = new Handler();
    /**
     * Starts at 1 so that after N finished saves it equals N + 1, which checkSaveFinished tests
     * with "> allCount". With three images it goes 1, 2, 3, 4, and the fourth value ends the
     * batch.
     */
    private int saveImageCounter = 1;
    private int failedImageCount = 0;
    private int successImageCount = 0;
    /**
     * Expected number of images for the current saveImages call; collectShareImage compares its
     * success and failure counts against it.
     */
    private int totalImageCount = 0;
    /**
     * The first non-empty QR payload returned by the page; all images in the batch are watermarked
     * with it, or saved plain when it stays null.
     */
    private String qrCode = null;
    /**
     * URLs gathered from the page's per-index callbacks, cleared at the start of a batch and again
     * once saving finishes.
     */
    private final List<String> imageUrls = new ArrayList<>();
    /**
     * Share model handed to the share popup; rebuilt from shareInfo each time openShareSheet runs.
     */
    ShareInfo shareModel = null;
    /**
     * Content parsed from the page's openShare params; every share target reads it and shows an
     * error toast when it is null.
     */
    ShareContent2 shareInfo = null;

    /**
     * Both WeChat entries store a fresh timestamped key in this activity and in the app-wide state
     * before sharing, so EditArticleReceiver can tell that the success broadcast belongs to this
     * share.
     */
    private final ShareMenuPopup.ItemClickListener shareItemListener = platform -> {
        switch (platform) {
            case WECHAT:
                wechatShareKey = "WX" + System.currentTimeMillis();
                App.wechatSharedGlobalState = this.wechatShareKey;
                shareToWechat(false);
                break;
            case WECHAT_TIMELINE:
                wechatShareKey = "WX" + System.currentTimeMillis();
                App.wechatSharedGlobalState = this.wechatShareKey;
                shareToWechat(true);
                break;
            case WEIBO:
                shareToWeibo();
                break;
            case QQ:
                shareToQq();
                break;
            case QQZ:
                shareToQzone();
                break;
            case FACEBOOK:
                shareToFacebook();
                break;
            case EMAIL:
                shareByEmail();
                break;
            case COPY:
                copyLink();
                break;
            case SMS:
                shareBySms();
                break;
            case MORE:
                // The MORE entry passes the tracked share text to the popup's own system share.
                shareDialog.shareToMore(buildShareText());
                break;
            default:
                break;
        }
    };

    /**
     * Compared with the app-wide share state on success broadcasts; it stays empty until a WeChat
     * entry is chosen.
     */
    private String wechatShareKey = "";

    /**
     * Shared by the QQ and Qzone shares and by Tencent.handleResultData in onActivityResult; only
     * completion and error react.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            if (null != shareDialog)
                shareDialog.hide();
            if (null != shareHelper)
                shareHelper.share();
        }

        @Override
        public void onError(UiError qqShareError) {
            ToastUtils.show("数据出错");
        }

        @Override
        public void onWarning(int code) {
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * Prevents a second user-info request while one is in flight; cleared in both onResult and
     * onSuccess for that caller tag.
     */
    private boolean fetchingUserInfo = false;

    /**
     * A share-header selection is treated like a completed share: the popup closes and the share
     * helper, when set, is notified.
     */
    @Override
    public void onIndexSelected(int index) {
        if (shareDialog != null)
            shareDialog.hide();
        if (shareHelper != null)
            shareHelper.share();
    }

    @Override
    public void onUserInfoUpdated(UserProfile userProfile) {
    }

    /**
     * Fires after a third-party login; a non-null profile means the page receives the new token
     * through its openLogin callback.
     */
    @Override
    public void onUserInfoLogin(UserProfile userProfile) {
        if (userProfile != null) {
            sendLoginTokenToJs();
        }
    }

    public void onLoginError(int errorCode) {
    }

    /**
     * Order matters: setupView creates the WebView and its clients before loadWebPage loads
     * anything, and the location client is built here so onStart, which runs after onCreate, can
     * connect it.
     */
    protected void setupContent(int flag) {
        setupView();
        initLoadingBar();
        loadWebPage();
        initLocationClient();
    }

    /**
     * The layout may not contain the bar, which is why every later use of loadingBar checks for
     * null first.
     */
    protected void initLoadingBar() {
        loadingBar = findViewById(R.id.custom_loading_bar);
        if (null != loadingBar) {
            loadingBar.setEmptyButtonVisibility(View.GONE);
            loadingBar.setRetryButtonListener(this::retryLoad);
        }
    }

    /**
     * The 1.5 second delay keeps the loading state on screen before loadInitialUrl retries the
     * stored URL or requests the config.
     */
    private void retryLoad() {
        loadingBar.showLoading();
        loadingBar.postDelayed(this::loadInitialUrl, 1500L);
    }

    /**
     * The JSON is URL-encoded so its quotes cannot end the single-quoted JavaScript string; for
     * example {"handlerName":"reactiveWebview"} is sent as
     * %7B%22handlerName%22%3A%22reactiveWebview%22%7D and decoded by the page's bridge.
     */
    private void sendMessageToJs(String json) {
        String url = null;
        try {
            url = URLEncoder.encode(json, "utf-8");
        } catch (Exception e) {
        }
        webView.loadUrl("javascript:window.dmJSBridge._handleMessageFromNative('" + url + "')");
    }

    /**
     * Handles messages posted to mHandler: 1 loads the redeem page after the config reply, 10
     * shows the publish-success toast.
     */
    @Override
    protected void parserMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The redeem URL gets the same token, from, version and versionCode parameters as
                // the home URL built in loadWebPage.
                HashMap<String, String> m = new HashMap<>();
                m.put("token", token);
                m.put("from", "android_app");
                m.put("version", AppInfo.getVersionName(getApplicationContext()));
                m.put("versionCode", String.valueOf(AppInfo.getVersionCode(getApplicationContext())));
                redeemPageUrl = UrlParamUtils.addQueryParams(redeemHomeUrl, m);
                webView.loadUrl(redeemPageUrl);
                break;
            case 10:
                ToastUtils.show("发布成功");
                break;
        }
    }

    /**
     * Reached when no start URL can be found; the config reply arrives in onSuccess, which loads
     * the redeem home URL.
     */
    @Override
    protected void requestData(int flag) {
        UserApi service = new UserApi(activity);
        service.getSystemConfig(this, null);
    }

    /**
     * Completion hook for requests; it only clears the in-flight flag for the user-info request so
     * a failed request does not block later tries.
     */
    @Override
    public void onResult(Object service, Object caller) {
        if (getUserInfoAction.equals(caller)) {
            fetchingUserInfo = false;
        }
    }

    /**
     * Two replies share this callback: an AppConfigResponse sets the redeem home URL and triggers
     * the load, and a reply tagged with getUserInfoAction is checked for a linked WeChat account.
     */
    @Override
    public void onSuccess(Object ret, Object caller) {
        if (ret instanceof AppConfigResponse) {
            AppConfigResponse appConfigResponse = (AppConfigResponse) ret;
            if (null != appConfigResponse.getResponseData()) {
                redeemHomeUrl = appConfigResponse.getResponseData().getRedeemHomeUrl();
                // The load is posted through mHandler rather than run directly, so it happens in
                // parserMessage case 1.
                mHandler.sendEmptyMessage(1);
            }
            return;
        }

        if (getUserInfoAction.equals(caller)) {
            fetchingUserInfo = false;
            userInfoResponse = (UserInfoResponse) ret;
            UserProfile profile = null;
            if (null != userInfoResponse.getResponseData())
                profile = userInfoResponse.getResponseData().getUserInfo();

            // Scans every linked account; any WeChat entry counts as bound, and a missing profile
            // or account list counts as unbound.
            boolean hasWechat = false;
            if (null != profile && null != profile.getThirdPartyAccounts()) {
                for (UserInfo userInfo : profile.getThirdPartyAccounts()) {
                    if (null != userInfo && UserInfo.LoginType.TYPE_WECHAT.equals(userInfo.getType())) {
                        hasWechat = true;
                    }
                }
            }

            // Without a linked WeChat account the WeChat login or bind flow starts at once;
            // checkWechatBound applies the same rule when a profile is already cached.
            if (!hasWechat) {
                startWechatLogin(UserInfo.LoginType.TYPE_WECHAT);
            }
        }
    }

    /**
     * Wires the header views and the WebView; it is called from setupContent after onCreate has
     * set up the title-bar sizes.
     */
    @Override
    protected void setupView() {
        backButton = findViewById(R.id.btn_back);
        titleText = findViewById(R.id.title_text);
        rightContainer = findViewById(R.id.ll_right);
        rightImageButton = findViewById(R.id.right_btn2);
        rightTextButton = findViewById(R.id.right_btn);
        titleLine = findViewById(R.id.title_view_line);

        // UI: 粗体
        Paint mpaint = titleText.getPaint();
        // Fill-and-stroke with a 1.5 px stroke makes the title look bold without a bold font.
        if (null != mpaint) {
            mpaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mpaint.setStrokeWidth(1.5f);
        }

        if (!TextUtils.isEmpty(pageTitle))
            titleText.setText(pageTitle);

        backButton.setOnClickListener(this::onBackClick);
        // The default right-button click runs onClick's ll_right branch, which reads
        // rightButtonScheme; applyRightButton replaces this listener when the page gives an
        // action.
        rightContainer.setOnClickListener(this);

        webView = findViewById(R.id.web_view);
        // Gives the WebView focus so form fields and key input reach the page as soon as it loads.
        webView.requestFocusFromTouch();
        // The JS interface is added before any page loads so the first page can already call it.
        webView.addJavascriptInterface(new JsBridge(), "belvonor");
        setupWebSettings();
        webView.setWebViewClient(new WapViewClient());
        webView.setWebChromeClient(new WapChromeClient());
        // Consuming long clicks suppresses the WebView's default long-press selection and menu.
        webView.setOnLongClickListener(WapStoreAct::onLongClick);
        // Scroll changes drive the fade-in of the overlay header in updateHeaderOnScroll.
        webView.setOnScrollListener(this::updateHeaderOnScroll);
    }

    /**
     * The system back key follows the same rules as the header back button.
     */
    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Called on the IO scheduler inside saveImage; GlideImageUtils saves the image under the given
     * folder and returns the saved path, an empty result being shown as a failure.
     */
    private String saveWebImage(String path, String url) throws Throwable {
        return GlideImageUtils.saveImageNamed(activity, path, url);
    }

    /**
     * Saves the current share image from shareInfo.imgUrl; used by the WeChat image-only share
     * path on the IO scheduler.
     */
    private String saveShareImage(String path, String url) throws Throwable {
        return GlideImageUtils.saveImageNamed(activity, path, shareInfo.imgUrl);
    }

    public class JsBridge {
        /**
         * Opens the profile page of the logged-in user, found by the cached user id, on the UI
         * thread.
         */
        @JavascriptInterface
        public void goBackUrl(String backUrl) {
            runOnUiThread(this::goBackFromJs);
        }

        @JavascriptInterface
        public void test() {
            ToastUtils.show("JavaScript Test!");
        }

        /**
         * Returns the request body string built by ApiRequest straight to the page's script; it
         * returns null when building throws.
         */
        @JavascriptInterface
        public String getAppInfo() {
            String info = null;
            try {
                ClientFactory factory = new ClientFactory(GlobalContext.getAppContext());
                info = new ApiRequest(factory, null, null).buildBody();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return info;
        }

        /**
         * Called by the script injected in refreshNavBarButtons. rightButtonScheme is written at
         * once on the bridge thread so the default click handler sees it, and the button views are
         * updated on the UI thread.
         */
        @JavascriptInterface
        public void getNavBarRightButtonInfo(String text, String action, String scheme, String direct, String method) {
            rightButtonScheme = scheme;
            runOnUiThread(() -> updateRightButton(text, action, scheme, direct, method));
        }

        /**
         * Also called by the injected script, with empty strings when the page has no left-button
         * element.
         */
        @JavascriptInterface
        public void getNavBarLeftButtonInfo(String icon, String action, String scheme, String direct, String backStep, String method) {
            runOnUiThread(() -> updateLeftButton(action, direct, backStep, method, scheme, icon));
        }

        /**
         * Builds the picked address from the page's fields, returns it as the activity result in
         * JSON, and closes through super.finish so the history-back override cannot keep the
         * picker open.
         */
        @JavascriptInterface
        public void setSelectedAddress(String name, String email, String addressLine1, String addressCity, String addressState, String addressZip, String phoneNum) {
            ContactInfo selectedAddress = new ContactInfo();
            selectedAddress.setAddressName(name);
            selectedAddress.setEmail(email);
            selectedAddress.setAddressLine1(addressLine1);
            selectedAddress.setAddressCity(addressCity);
            selectedAddress.setPhone(phoneNum);
            selectedAddress.setAddressZip(addressZip);
            String selectedAddressStr = JSON.toJSONString(selectedAddress);
            Intent data = new Intent();
            data.putExtra("selected_address", selectedAddressStr);
            setResult(RESULT_OK, data);
            runOnUiThread(() -> WapStoreAct.super.finish());
        }

        /**
         * Opens the medal share screen with the medal built from the page's values; source is
         * passed on unchanged.
         */
        @JavascriptInterface
        public void shareMedal(String medalName, String miniIconUrl3x, String medalDesc, long createTime, String source) {
            Medal medal = new Medal();
            medal.medalName = medalName;
            medal.miniIconUrl3x = miniIconUrl3x;
            medal.medalDesc = medalDesc;
            medal.createTime = createTime;
            MedalShareActivity.start(WapStoreAct.this, medal, source);
        }

        /**
         * Page-reported buttons carry no icon or colors, so only the text path of applyRightButton
         * applies: show the text or hide the container.
         */
        private void updateRightButton(String text, String action, String scheme, String direct, String method) {
            applyRightButton("", "", "", text, action, scheme, direct, method);
        }

        /**
         * The stored values drive handleBack; the icon name goes to applyLeftButtonStyle, where
         * "close" picks the close drawable and any other value the back arrow.
         */
        private void updateLeftButton(String action, String direct, String backStep, String method, String scheme, String icon) {
            leftAction = action;
            leftDirect = direct;
            leftBackStep = backStep;
            leftMethod = method;
            leftScheme = scheme;
            applyLeftButtonStyle(icon, "", "");
        }

        /**
         * Called from goBackUrl on the UI thread.
         */
        private void goBackFromJs() {
            DeepLinkRouter.openUserProfileById(activity, UserSessionHelper.getCachedId(activity));
        }
    }

    /**
     * The icon wins over the text when both are given. A tint color of "0" keeps the default tint,
     * a background of "0" means fully transparent (#00FFFFFF), and tints apply only from Lollipop.
     * Clicks use the first match of direct URL, page method, scheme, then the default onClick. For
     * example icon "share" with action "method" and method "onShare" shows the share drawable and
     * sends {"handlerName":"onShare"} to the page.
     */
    private void applyRightButton(String icon, String color, String backColor, String text, String action, String scheme, String direct, String method) {
        if (!TextUtils.isEmpty(icon) || !TextUtils.isEmpty(text)) {
            rightContainer.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(icon)) {
                rightImageButton.setVisibility(View.VISIBLE);
                rightTextButton.setVisibility(View.GONE);

                // Unknown icon names fall back to the "more" drawable in getRightIconRes.
                int resId = getRightIconRes(icon);
                rightImageButton.setImageResource(resId);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Color.parseColor throws on a malformed string, so an empty color means no
                    // tint at all.
                    if (!TextUtils.isEmpty(color) && !TextUtils.equals(color, "0"))
                        rightImageButton.setImageTintList(ColorStateList.valueOf(Color.parseColor(color)));
                    if (!TextUtils.isEmpty(backColor)) {
                        if (TextUtils.equals(backColor, "0"))
                            backColor = "#00FFFFFF";
                        rightImageButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(backColor)));
                    }
                }
            } else {
                if (TextUtils.isEmpty(text)) {
                    rightContainer.setVisibility(View.GONE);
                    return;
                }
                // 设置文字
                rightTextButton.setText(text);

                rightImageButton.setVisibility(View.GONE);
                rightTextButton.setVisibility(View.VISIBLE);
            }

            // 处理点击事件
            if (TextUtils.equals(action, "direct") && !TextUtils.isEmpty(direct))
                rightContainer.setOnClickListener(v -> openDirectUrl(direct, v));
            else if (TextUtils.equals(action, "method") && !TextUtils.isEmpty(method))
                rightContainer.setOnClickListener(v -> invokeHandler(method, v));
            else if (!TextUtils.isEmpty(scheme))
                rightContainer.setOnClickListener(v -> openSchemeFromButton(scheme, v));
            else
                rightContainer.setOnClickListener(this);
        } else {
            // With neither icon nor text, the container hides only when pageConfig defines no
            // right buttons, so a defineWebView header keeps its button.
            if ((null == pageConfig || null == pageConfig.header || null == pageConfig.header.right))
                rightContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the page-given URL in this WebView.
     */
    private void openDirectUrl(String direct, View v) {
        webView.loadUrl(direct);
    }

    /**
     * The page's JS bridge receives {"handlerName": method} and runs its own handler of that name.
     */
    private void invokeHandler(String method, View v) {
        JSONObject object = new JSONObject();
        try {
            object.put("handlerName", method);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendMessageToJs(object.toString());
    }

    /**
     * The scheme goes to the default router, the same path as non-bridge app links from pages.
     */
    private void openSchemeFromButton(String scheme, View v) {
        SchemeInfo schemeInfo = new SchemeInfo();
        schemeInfo.scheme = scheme;
        DeepLinkRouter.routeSchemeDefault(activity, schemeInfo);
    }

    /**
     * Maps page icon names to drawables: "setting" and "share" have their own, and any other name,
     * such as "cart", gets the more drawable.
     */
    private int getRightIconRes(String icon) {
        switch (icon) {
            case "setting":
                return R.drawable.svg_ic_setting_white;
            case "share":
                return R.drawable.toolbar_share;
        }

        return R.drawable.moonshowlist_more_p;
    }

    /**
     * text is the icon name; tints follow the same "0" rules as applyRightButton, and an empty
     * color leaves the current tint unchanged.
     */
    private void applyLeftButtonStyle(String text, String activeColor, String bgColor) {
        if ("close".equals(text))
            backButton.setImageResource(R.drawable.close_normal);
        else
            backButton.setImageResource(R.drawable.svg_ic_title_back);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (!TextUtils.isEmpty(activeColor) && !TextUtils.equals(activeColor, "0"))
                backButton.setImageTintList(ColorStateList.valueOf(Color.parseColor(activeColor)));

            if (!TextUtils.isEmpty(bgColor)) {
                if (TextUtils.equals(bgColor, "0"))
                    bgColor = "#00FFFFFF";
                backButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(bgColor)));
            }
        }
    }

    private void onBackClick(View v) {
        handleBack();
    }

    /**
     * Public so subclasses can reapply settings; it is called once from setupView before the
     * clients are set.
     */
    public void setupWebSettings() {
        WebSettings webSettings = webView.getSettings();
        // Pages rely on JavaScript for the bridge and on DOM storage; file URLs are barred from
        // reaching other files or origins.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        // Some of these setters are deprecated or ignored on newer platforms, so they are wrapped
        // in a try and the remaining settings still apply.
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
        // Wide viewport with overview mode lets pages without a mobile viewport fit the screen
        // width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // The user agent gains a marker, a protocol version and the app version name so site pages
        // can detect the app; builds outside the main channel also get a channel token.
        StringBuilder builder = new StringBuilder(webSettings.getUserAgentString());
        builder.append(" belvonor dm_protocol/");
        builder.append("1.1.38");
        builder.append(" dm_version/");
        builder.append(AppInfo.getVersionName(this));
        if (!ChannelUtils.isMainChannel(this)) {
            builder.append(" dm_channel/dm_us");
        }
        webSettings.setUserAgentString(builder.toString());
        // The legacy cookie manager is created and synced so cookies stored earlier are ready
        // before the first load.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
        // Mixed content is allowed from Lollipop so http resources still load inside https pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    /**
     * Returning true consumes every long press on the WebView.
     */
    private static boolean onLongClick(View v) {
        return true;
    }

    /**
     * 加载初始页面
     */
    private void loadInitialUrl() {
        // Used by retry. The stored home URL is loaded without the token and version parameters
        // that loadWebPage adds, and with no URL at all the config request decides the page.
        if (TextUtils.isEmpty(initialUrl)) {
            initialUrl = SharedSettings.getStoreHomeUrl(this);
        }
        if (TextUtils.isEmpty(initialUrl)) {
            requestData(0);
        } else
            webView.loadUrl(initialUrl);
    }

    /**
     * 加载网页
     */
    private void loadWebPage() {
        // Offline with a loading bar shows the error state and loads nothing; without the bar the
        // load is tried anyway.
        if (loadingBar != null && !NetworkUtils.isConnected(this)) {
            loadingBar.setLoadingState(3);
        } else {
            // Only when no start URL came from the intent: the stored home URL H becomes H plus
            // token, from=android_app, version and versionCode query parameters, with an empty
            // token when logged out.
            if (TextUtils.isEmpty(initialUrl)) {
                String url = SharedSettings.getStoreHomeUrl(this);
                if (!TextUtils.isEmpty(url)) {
                    HashMap<String, String> params = new HashMap<>();
                    if (UserSessionHelper.isLoggedIn()) {
                        token = ServicePrefs.getUserToken(activity);
                    }
                    params.put("token", token);
                    params.put("from", "android_app");
                    params.put("version", AppInfo.getVersionName(getApplicationContext()));
                    params.put("versionCode", String.valueOf(AppInfo.getVersionCode(getApplicationContext())));
                    initialUrl = UrlParamUtils.addQueryParams(url, params);
                }
            }
            // Still no URL means the home URL is unknown, so the config request is sent and
            // onSuccess loads the redeem home URL instead.
            if (TextUtils.isEmpty(initialUrl)) {
                requestData(0);
            } else {
                webView.loadUrl(initialUrl);
            }
        }
    }

    /**
     * Three paths answer the page's getGeoInfo: with permission but location off, the settings
     * screen opens with request code 101; with permission and location on, the page gets
     * lastLocation at once, which may be an empty object if no fix exists yet; without permission,
     * a request with code 21001 is made and handled in the callback below.
     */
    private void requestLocation() {
        if (AndPermission.hasPermission(this, "android.permission.ACCESS_FINE_LOCATION")) {
            if (!PermissionUtil.isLocationEnabled(this)) {
                PermissionUtil.openLocationSettings(this, 101);
            } else {
                respondGeoInfo();
            }
        } else {
            // On grant the client reconnects so the fused provider starts with the new permission
            // before the reply; on denial nothing replies and the getGeoInfo entry stays in
            // callbackParams.
            AndPermission.with(this).requestCode(21001).permission("android.permission.ACCESS_FINE_LOCATION").callback(new PermissionListener() {
                @Override
                public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                    if (!PermissionUtil.isLocationEnabled(activity)) {
                        PermissionUtil.openLocationSettings(activity, 101);
                    } else {
                        if (locationClient != null) {
                            locationClient.reconnect();
                        }
                        respondGeoInfo();
                    }
                }

                @Override
                public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                }
            }).start();
        }
    }

    /**
     * Builds a one-shot request (5 s interval, 1 s fastest, a single update) each time, but the
     * Google API client only once; its connection callbacks are this activity.
     */
    private void initLocationClient() {
        locationRequest = LocationRequest.create();
        //设置定位间隔
        locationRequest.setInterval(5000L);
        //设置最快定位间隔
        locationRequest.setFastestInterval(1000L);
        //设置定位精准度
        locationRequest.setPriority(102);
        //设置定位数量
        locationRequest.setNumUpdates(1);

        if (null == locationClient) {
            locationClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi((Api) LocationServices.API)
                    .build();
        }
    }

    /**
     * Connecting in onStart and disconnecting in onStop ties location work to the time the page is
     * visible; locationClient exists here because onCreate ran setupContent first.
     */
    @Override
    protected void onStart() {
        locationClient.connect();
        super.onStart();
    }

    @Override
    protected void onStop() {
        locationClient.disconnect();
        super.onStop();
    }

    /**
     * A fresh location is read on every connect, and a pending getGeoInfo call is answered as soon
     * as a fix is available.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        updateLocation();
        if (lastLocation != null) {
            if (callbackParams != null && callbackParams.containsKey("getGeoInfo")) {
                respondGeoInfo();
            }
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    /**
     * Even without the fused provider, updateLocation can still fill lastLocation from the
     * platform LocationManager.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        updateLocation();
    }

    /**
     * Fallback order, each step only while lastLocation is still null: fused last location, GPS
     * last known, a one-shot fused update request whose result arrives later in onLocationChanged,
     * network last known, passive last known. Nothing runs without both permission and enabled
     * location.
     */
    private void updateLocation() {
        if (PermissionUtil.hasLocationPermission(this) && PermissionUtil.isLocationEnabled(this)) {
            // 获取经纬度信息
            if (locationClient != null && locationClient.isConnected())
                lastLocation = LocationServices.FusedLocationApi.getLastLocation(locationClient);
            LocationManager locationManager = (LocationManager) getSystemService("location");
            if (lastLocation == null && locationManager != null && locationManager.isProviderEnabled("gps")) {
                lastLocation = locationManager.getLastKnownLocation("gps");
            }
            if (lastLocation == null && locationClient != null && locationClient.isConnected()) {
                LocationServices.FusedLocationApi.requestLocationUpdates(locationClient, locationRequest, this);
            }
            if (lastLocation == null && locationManager != null && locationManager.isProviderEnabled("network")) {
                lastLocation = locationManager.getLastKnownLocation("network");
            }
            if (lastLocation == null && locationManager != null && locationManager.isProviderEnabled("passive")) {
                lastLocation = locationManager.getLastKnownLocation("passive");
            }
        }
    }

    /**
     * Only stores the fix; the page gets it the next time respondGeoInfo runs.
     */
    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
    }

    /**
     * Shared click handler for dialog buttons and the default right button.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel_btn || id == R.id.ok_btn) {
            if (null != dialogCallback) {
                dialogCallback.onAction();
            }
        } else if (id == R.id.ll_right) {
            String url = "";
            if (rightButtonScheme == null) return;
            if (rightButtonScheme.startsWith("belvonor://")) {
                Uri uri = Uri.parse(rightButtonScheme);
                if ("internalweb".equals(uri.getHost())) {
                    if ("/reloadinitialrequest".equals(uri.getPath())) {
                        try {
                            // If the history list is empty or the lookup throws, url stays empty
                            // and the empty URL is passed to loadUrl.
                            url = webView.copyBackForwardList().getItemAtIndex(0).getOriginalUrl();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        clearHistoryOnLoad = true;
                    }
                } else
                    url = uri.getQueryParameter("url");
            } else {
                url = rightButtonScheme;
            }
            webView.loadUrl(url);
        }
    }

    /**
     * Setup order: layout and title-bar sizing, intent parsing into initialUrl with added
     * parameters, mailto exit, flags and token, setupContent to build and load, then receivers and
     * the upload-event subscription.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wap_store);
        context = this;
        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        titleLayout = findViewById(R.id.title_layout);
        titleBarPlaceHolder  = findViewById(R.id.title_bar_place_holder);
        progressBar = findViewById(R.id.progress_bar);
        // With a translucent status bar the title bar, its placeholder and the button row grow by
        // the status-bar height and pad their content below it.
        if (ScreenUtil.supportsTranslucentBar(this)) {
            SoftKeyboardAdjuster.install(this);
            View rl = findViewById(R.id.rl_btn);
            rl.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            rl.setPadding(0, getStatusBarHeight(), 0, 0);
            titleLayout.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleLayout.setPadding(0, getStatusBarHeight(), 0, 0);
            titleBarPlaceHolder.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            setImmersiveStatusBar(true);
        }
        disposables = new CompositeDisposable();
        activity = this;

        Intent intent = getIntent();
        // 获取url
        String url = null;
        // "url" takes precedence over "key.url" when both extras are present.
        if (intent.hasExtra("url")) {
            url = intent.getStringExtra("url");
        } else if (intent.hasExtra("key.url")) {
            url = intent.getStringExtra("key.url");
        }

        if (intent.hasExtra("title")) {
            pageTitle = intent.getStringExtra("title");
        }

        // With fixed_title true and a title extra, page titles never replace the header text.
        fixedTitle = intent.getBooleanExtra("fixed_title", false);

        if (!TextUtils.isEmpty(url)) {
            try {
                url.replace("https", "http");
                Uri uri = Uri.parse(url);
                HashMap<String, String> params = new HashMap<>();
                // 站内页面统一加版本和token参数
                if (null != uri && null != uri.getHost() && ApiConfig.isOwnHost(uri.getHost())) {
                    // Own-host pages get from, version and versionCode parameters plus the
                    // URL-encoded token, or an empty token when logged out; other hosts receive
                    // none of these.
                    params.put("from", "android_app");
                    params.put("version", AppInfo.getVersionName(getApplicationContext()));
                    params.put("versionCode", String.valueOf(AppInfo.getVersionCode(getApplicationContext())));
                    try {
                        if (UserSessionHelper.isLoggedIn()) {
                            params.put("token", URLEncoder.encode(ServicePrefs.getUserToken(activity), "utf-8"));
                        } else {
                            params.put("token", "");
                        }
                    } catch (Exception e) {
                    }
                }
                // Address list and address edit pages get nativeCallbackMethod=setSelectedAddress
                // so the page returns its pick through the bridge.
                if(url.contains(SharedSettings.getAddressListUrl(this))||(url.contains(SharedSettings.getAddressUrl(this)))){
                    params.put("nativeCallbackMethod", "setSelectedAddress");
                }
                if (!TextUtils.isEmpty(url) && url.contains("/mall-order")) {
                    TimeZone timeZone = TimeZone.getDefault();
                    String zoneId = timeZone.getID();
                    // Order pages get the device time-zone ID; for example "Australia/Sydney" is
                    // encoded as "Australia%2FSydney" before being added.
                    params.put("timezone", URLEncoder.encode(zoneId));
                }

                // Paths containing "exec" also receive platform, user id (empty when logged out),
                // device udid, app version name and the tracker's ad id.
                if (null != uri && null != uri.getPath() && uri.getPath().contains("exec")) {
                    String userId = "";
                    if (UserSessionHelper.isLoggedIn())
                        userId = UserSessionHelper.getCachedId();
                    String platform = "android";
                    params.put("platform", platform);
                    params.put("userId", userId);
                    params.put("udid", CityProvider.getUdid(this));
                    params.put("editionId", AppInfo.getVersionName(this));
                    params.put("adid", AdjustTracker.getAdid(this));
                }

                // All collected parameters are applied in one call and the result becomes the
                // start URL.
                url = UrlParamUtils.addQueryParams(url, params);
                initialUrl = url;
                // The header mode is set before loading, using the same appGlobalHeader rule as
                // shouldOverrideUrlLoading.
                if (null != uri && uri.isHierarchical()&&uri.getBooleanQueryParameter("appGlobalHeader",false)) {
                    pageConfig = new TitleBarConfig();
                    pageConfig.header.global = true;
                    pageConfig.header.showTitle = true;
                    pageConfig.header.scrollToShow = ScreenUtil.dp2px(WapStoreAct.this, 100.0F);
                    titleLayout.setVisibility(View.GONE);
                    titleBarPlaceHolder.setVisibility(View.GONE);
                    if (progressBar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) progressBar.getLayoutParams()).topMargin = getStatusBarHeight();
                    }
                } else {
                    titleLayout.setVisibility(View.VISIBLE);
                    titleBarPlaceHolder.setVisibility(View.VISIBLE);
                    if (progressBar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) progressBar.getLayoutParams()).topMargin = 0;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //处理邮件
        if (initialUrl.startsWith("mailto:")) {
            // The WebView does not exist yet, so the overridden finish falls through to
            // super.finish and the activity closes at once.
            DeepLinkRouter.openEmail(initialUrl, WapStoreAct.this);

            finish();
            return;
        }

        // Read before setupContent so the first page load already knows the gold-page mode.
        if (intent.hasExtra("isGoldPage")) {
            isGoldPage = intent.getBooleanExtra("isGoldPage", false);
        }

        // Cached here so loadWebPage and parserMessage can add the token to the URLs they build.
        if (UserSessionHelper.isLoggedIn())
            token = ServicePrefs.getUserToken(activity);

        setupContent(0);

        // 注册广播接收器
        registerReceivers();
        // Order-completion broadcasts close the page, for example after a purchase finishes in
        // another screen.
        registerOrderReceiver();
        uploadRecommendView = findViewById(R.id.upload_recommend_state_view);
        if (uploadRecommendView != null) {
            // The view's own click does nothing; only its recommend action reacts, in
            // onRecommendClick.
            uploadRecommendView.setOnClickListener(WapStoreAct::onRecommendViewClick);
            uploadRecommendView.setOnClickRecommendListener(this::onRecommendClick);
        }
        // Upload-state events arrive from the app-wide bus; the subscription lives in disposables
        // and ends in onDestroy.
        Disposable disposable = EventBus.getInstance().toObservable().subscribe(o -> onUploadStateChanged(o), Throwable::printStackTrace);
        disposables.add(disposable);
    }

    private static void onRecommendViewClick(View view) {
    }

    /**
     * Hides the state view and, only when the current page path contains "my-dishes/recommend",
     * routes to the user's dish publishing screen.
     */
    private void onRecommendClick(View view) {
        uploadRecommendView.setVisibility(View.GONE);
        String url = webView.getUrl();
        if (!TextUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);
                if (uri.getPath() != null && uri.getPath().contains("my-dishes/recommend")) {
                    DeepLinkRouter.routeSchemeStringDefault(WapStoreAct.this, "dealmoonaustralia://user/publish/mydish");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only state 1 events are acted on; the event message carries the mark key, and the tag
     * carries the text shown.
     */
    private void onUploadStateChanged(Object object) throws Throwable {
        if (object instanceof UploadMessage) {
            UploadMessage msg = (UploadMessage) object;
            if (msg.getState() == 1 && uploadRecommendView != null) {
                // 这里比对一下标识，标识一致才做显示
                if (TextUtils.equals(activityMarkKey, msg.getMessage())) {
                    // A matching key shows the new text and cancels any pending hide from a pause.
                    String message = msg.getTag();
                    uploadRecommendView.setMessage(message);
                    recommendHidePending = false;
                } else {
                    // An upload tagged by another screen hides the view here.
                    uploadRecommendView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Runs 200 ms after a pause; it hides the view only if no newer upload message cleared the
     * flag in between.
     */
    private void hideRecommendState() {
        if (recommendHidePending) {
            uploadRecommendView.setVisibility(View.GONE);
        }
    }

    /**
     * Article and share actions come through the in-process LocalBroadcastManager, while the
     * WeChat code action uses a Context receiver; both are removed in unregisterReceivers.
     */
    private void registerReceivers() {
        editArticleReceiver = new EditArticleReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("finish_edit_article");
        intentFilter.addAction("save_edit_article");
        intentFilter.addAction("com.tencent.wxop.share.success");
        LocalBroadcastManager.getInstance(this).registerReceiver(editArticleReceiver, intentFilter);

        wechatDataReceiver = new WechatDataReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("belvonor.au.wechat.data.action.from.wapstore.activity");
        registerReceiver(wechatDataReceiver, filter);
    }

    /**
     * The receiver object is created once and reused if this runs again.
     */
    private void registerOrderReceiver() {
        if (null == orderCompleteReceiver) {
            orderCompleteReceiver = new OrderCompleteReceiver();
        }
        IntentFilter filter = new IntentFilter("order_complete");
        LocalBroadcastManager.getInstance(this).registerReceiver(orderCompleteReceiver, filter);
    }

    /**
     * Fields are nulled after unregistering so a second call cannot unregister twice.
     */
    private void unregisterReceivers() {
        if (null != editArticleReceiver) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(editArticleReceiver);
            editArticleReceiver = null;
        }
        if (null != wechatDataReceiver) {
            unregisterReceiver(wechatDataReceiver);
            wechatDataReceiver = null;
        }
    }

    /**
     * Removes the local order receiver that registerOrderReceiver added.
     */
    private void unregisterOrderReceiver() {
        if (null != orderCompleteReceiver) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(orderCompleteReceiver);
        }
    }

    /**
     * Every resume, including the first, sends handlerName reactiveWebview to the page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Returning after a pause hides the upload-state view if the delayed hide was still
        // pending.
        if (wasPaused && null != uploadRecommendView && recommendHidePending) {
            uploadRecommendView.setVisibility(View.GONE);
            recommendHidePending = false;
        }
        wasPaused = false;

        try {
            JSONObject objRet = new JSONObject();
            try {
                objRet.put("handlerName", "reactiveWebview");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendMessageToJs(objRet.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A visible upload-state view is scheduled to hide 200 ms later unless new content arrives
     * first.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (null != uploadRecommendView && uploadRecommendView.getVisibility() == View.VISIBLE) {
            recommendHidePending = true;
            mainHandler.postDelayed(this::hideRecommendState, 200L);
        }
        wasPaused = true;
    }

    /**
     * Subscriptions are disposed before super so no callback touches the activity after it starts
     * to tear down.
     */
    @Override
    protected void onDestroy() {
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
        saveRequests.dispose();

        super.onDestroy();

        // Receivers are removed after super; both helpers check for null first.
        unregisterReceivers();
        unregisterOrderReceiver();

        try {
            if (null != webView) {
                // The WebView is detached from its parent before it is stopped, cleared and
                // destroyed; exceptions during teardown are ignored.
                ViewParent parent = webView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(webView);
                }
                webView.stopLoading();
                webView.getSettings().setJavaScriptEnabled(false);
                webView.clearHistory();
                webView.clearView();
                webView.removeAllViews();
                webView.destroy();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * List positions map to back, forward and reload, each only acting when the WebView allows it.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                if (webView.canGoBack())
                    webView.goBack();
                break;

            case 1:
                if (webView.canGoForward())
                    webView.goForward();
                break;
            case 2:
                webView.reload();
                break;
        }
    }

    /**
     * 发送回调通知
     */
    private void sendCallback(String tag, String params) {
        // Same behaviour as respondToJs; used for the payment and card results.
        respondToJs(tag, params);
    }

    /**
     * Answers only funcs that dispatchBridgeCall recorded; others are dropped silently.
     */
    private void respondToJs(String func, String data) {
        HashMap<String, String> map = callbackParams.get(func);
        if (map != null) {
            JSONObject object = new JSONObject();
            try {
                // The reply holds the stored callbackId and the URL-encoded data, and
                // sendMessageToJs encodes the whole JSON again. Data {"lat":1.5} becomes
                // responseData "%7B%22lat%22%3A1.5%7D" before the outer encoding.
                object.put("responseId", map.get("callbackId"));
                if (!TextUtils.isEmpty(data)) {
                    object.put("responseData", URLEncoder.encode(data, "utf-8"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            sendMessageToJs(object.toString());
        }
    }

    /**
     * Back order: gold pages close at once; then the page-defined left action; then a left scheme;
     * then WebView history; then finish.
     */
    private void handleBack() {
        if (isGoldPage) {
            super.finish();
        } else if (!handleNavAction(leftAction, leftBackStep, leftDirect, leftMethod)) {
            if (!TextUtils.isEmpty(leftScheme)) {
                SchemeInfo schemeInfo = new SchemeInfo();
                schemeInfo.scheme = leftScheme;
                DeepLinkRouter.routeSchemeDefault(activity, schemeInfo);
            } else if (null != webView && webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    /**
     * Any call to finish() steps back in WebView history when it can, so code that must close the
     * page calls super.finish instead.
     */
    @Override
    public void finish() {
        if (isGoldPage) {
            super.finish();
        } else if (null != webView && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.finish();
        }
    }

    /**
     * Expects app-scheme URLs with host dmbridge and a path containing "/call", for example
     * "...://dmbridge/call?func=getGeoInfo&callbackId=7". find() is used, so "/x/call" also
     * matches. The remaining query parameters are stored under the func name before the handler
     * runs, which is why handlers and later native results can reply by func name alone.
     */
    public void dispatchBridgeCall(String url) {
        try {
            // 桥接
            Uri url_uri = Uri.parse(url);
            String host = url_uri.getHost();
            String path = url_uri.getPath();
            if ("dmbridge".equals(host)) {
                Pattern dmbridge_path = Pattern.compile("/call(/.*)?");
                Matcher localPathMatcher = dmbridge_path.matcher(path);
                if (localPathMatcher.find()) {
                    // A missing func is stored under a null key and ends in respondNotFound.
                    String func = url_uri.getQueryParameter("func");
                    HashMap<String, String> map = null;
                    Set<String> paramsNames = url_uri.getQueryParameterNames();
                    if (paramsNames != null) {
                        map = new HashMap<String, String>();
                        for (String param : paramsNames) {
                            // Every query parameter except func is kept, including callbackId and
                            // params; getQueryParameter returns the decoded value.
                            if (!TextUtils.isEmpty(param) && !"func".equals(param)) {
                                String value = url_uri.getQueryParameter(param);
                                map.put(param, value);
                            }
                        }
                    }
                    callbackParams.put(func, map);

                    // params is the single JSON string that each handler parses; it is empty when
                    // the page sent none.
                    String params = "";
                    if (map.containsKey("params")) {
                        params = map.get("params");
                    }
                    if ("openLogin".equals(func)) {
                        handleOpenLogin(params);
                    } else if ("openShare".equals(func) || "event-share".equals(func)) {
                        openShareSheet(params);
                    } else if ("openScheme".equals(func)) {
                        openScheme(params);
                    } else if ("getAppInfo".equals(func)) {
                        respondAppInfo();
                    } else if ("getGeoInfo".equals(func)) {
                        requestLocation();
                    } else if ("addToCalendar".equals(func)) {
                        checkCalendarPermission();
                    } else if ("setSelectedAddress".equals(func)) {
                        handleSetSelectedAddress(params);
                    } else if ("openMap".equals(func)) {
                        openMap(params);
                    } else if ("saveImage".equals(func)) {
                        saveImage(params);
                    } else if ("showLoading".equals(func)) {
                        // The page may pass {"title":"..."} to set the dialog message; otherwise
                        // the message is empty.
                        String title = "";
                        if (!TextUtils.isEmpty(params)) {
                            PopupConfig loadingConfig = JSON.parseObject(params, PopupConfig.class);
                            if (loadingConfig != null) {
                                title = loadingConfig.title;
                            }
                        }
                        showLoading(title);
                    } else if ("hideLoading".equals(func)) {
                        hideLoading();
                    } else if ("saveImages".equals(func)) {
                        // MethodCount supplies the page function name and the image count for
                        // saveImagesFromJs.
                        if (!TextUtils.isEmpty(params)) {
                            MethodCount methodCount = JSON.parseObject(params, MethodCount.class);
                            saveImagesFromJs(methodCount);
                        }
                    } else if ("refreshHeader".equals(func)) {
                        refreshNavBarButtons();
                    } else if ("navigate".equals(func)) {
                        navigateTo(params);
                    } else if ("screenshot".equals(func)) {
                        takeScreenshot(params);
                    } else if ("previewImage".equals(func)) {
                        previewImages(params);
                    } else if ("openTrade".equals(func)) {
                        openPayment(params);
                    } else if ("updateCredit".equals(func)) {
                        updateCredit(params);
                    } else if ("selectCredit".equals(func)) {
                        openCreditCard(params);
                    } else if ("navThirdBusinessUrl".equals(func)) {
                        openCouponPage(params);
                    } else if ("hasDrafts".equals(func)) {
                        checkDrafts(params);
                    } else if ("showPostPop".equals(func)) {
                        showPostPopup();
                    } else if ("defineWebView".equals(func)) {
                        applyPageConfig(params);
                    } else {
                        // Unknown funcs are still answered, with error 404 and the app info, so
                        // the page's callback does not wait forever.
                        respondNotFound(func);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies to the page's openLogin callback with the URL-encoded token; with no token the reply
     * is "{}".
     */
    private void sendLoginTokenToJs() {
        JSONObject jsonObj = new JSONObject();
        String fromToken = ServicePrefs.getUserToken(getApplicationContext());
        if (!TextUtils.isEmpty(fromToken)) {
            try {
                String reToken = URLEncoder.encode(fromToken, "utf-8");
                jsonObj.put("token", reToken);
            } catch (JSONException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        respondToJs("openLogin", jsonObj.toString());
    }

    /**
     * Each script reads the attributes of one fixed element id and calls the JS interface; when
     * the element is missing it calls with empty strings, which hides the right button and resets
     * the left one to the back arrow.
     */
    private void refreshNavBarButtons() {
        webView.loadUrl("javascript: (function(){var obj = document.getElementById(\"belvonor_app_navbar_rightbutton\"); if(obj != null){    var btnText = obj.getAttribute(\"text\");     var action = obj.getAttribute(\"action\");     var schemeStr = obj.getAttribute(\"scheme\");     var direct = obj.getAttribute(\"data-direct\");     var method = obj.getAttribute(\"data-method\");     window.belvonor.getNavBarRightButtonInfo(btnText, action, schemeStr, direct, method);}else{    window.belvonor.getNavBarRightButtonInfo('', '', '', '', '');}})()");
        webView.loadUrl("javascript: (function(){var obj = document.getElementById(\"belvonor_app_navbar_leftbutton\"); if(obj != null){    var icon = obj.getAttribute(\"icon\");     var action = obj.getAttribute(\"action\");     var scheme = obj.getAttribute(\"scheme\");     var direct = obj.getAttribute(\"data-direct\");     var backStep = obj.getAttribute(\"data-back\");     var method = obj.getAttribute(\"data-method\");     window.belvonor.getNavBarLeftButtonInfo(icon, action, scheme, direct, backStep, method);}else{    window.belvonor.getNavBarLeftButtonInfo('', '', '', '', '', '');}})()");
    }

    /**
     * Moved to the UI thread because handleNavAction touches the WebView.
     */
    private void navigateTo(String params) {
        runOnUiThread(() -> handleNavigateAction(params));
    }

    /**
     * Reads action, data-back and data-direct from the page JSON; method actions are not available
     * from here because the method is passed as null.
     */
    private void handleNavigateAction(String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                String action = jsonObject.has("action") ? jsonObject.getString("action") : null;
                String data_back = jsonObject.has("data-back") ? jsonObject.getString("data-back") : null;
                String scheme = jsonObject.has("data-direct") ? jsonObject.getString("data-direct") : null;
                handleNavAction(action, data_back, scheme, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The image is saved under Pictures/<app name> on the IO scheduler, and the result toast
     * appears on the main thread.
     */
    private void saveImage(String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                if (jsonObject.has("imgUrl")) {
                    String imgUrl = jsonObject.getString("imgUrl");
                    // The public Pictures folder path is built here; the subfolder name comes from
                    // the app_name string.
                    String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + File.separator + activity.getString(R.string.app_name);
                    disposables.add(Observable.just(imgUrl).map(s -> saveWebImage(path, s)).subscribeOn(IoSchedulers.io()).observeOn(MainSchedulers.mainThread()).subscribe(WapStoreAct::showSaveResultToast, Throwable::printStackTrace));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the page-to-image screen that only saves a bitmap; the saved path comes back in
     * onActivityResult under requestCodeScreenshot and is sent to the page as a file URI.
     */
    private void takeScreenshot(String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                if (jsonObject.has("url")) {
                    Intent intent = new Intent(activity, WebToPhotoActivity.class);
                    intent.putExtra("key_url", jsonObject.getString("url"));
                    if (jsonObject.has("title")) {
                        intent.putExtra("key_title", jsonObject.getString("title"));
                    }
                    intent.putExtra("key_only_save_bmp", true);
                    startActivityForResult(intent, requestCodeScreenshot);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * position is the last index whose URL equals current, or 0 when none does; urls [a, b, a]
     * with current a gives 2. A missing "current" key throws, which is caught, and no preview
     * opens.
     */
    private void previewImages(String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                String current = jsonObject.getString("current");
                if (jsonObject.has("urls")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("urls");
                    ArrayList<String> urls = new ArrayList<>();
                    int position = 0;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String imageUrl = jsonArray.getString(i);
                        urls.add(imageUrl);
                        if (TextUtils.equals(imageUrl, current)) {
                            position = i;
                        }
                    }
                    Intent intent = new Intent(activity, BelvonorImagePreviewAct.class);
                    intent.putExtra("position", position);
                    intent.putExtra("datas", urls);
                    intent.putExtra("type", "web");
                    startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Without a publicTestId no lookup happens and the page is told there are no drafts.
     */
    private void checkDrafts(String params) {
        if (TextUtils.isEmpty(params))
            return;

        try {
            JSONObject jsonObject = new JSONObject(params);
            String publicTestId = jsonObject.optString("publicTestId");
            String type = jsonObject.optString("type");
            respondToJs("hasDrafts", buildDraftResult(!TextUtils.isEmpty(publicTestId) ? DraftStore.getDraftByTypeAndId(publicTestId, type, this) : null));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A draft of data type "guide" is reported as type "article"; every other data type is
     * reported as "post".
     */
    private String buildDraftResult(UgcDraft draft) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (draft == null) {
                jsonObject.put("hasDrafts", false);
            } else {
                jsonObject.put("hasDrafts", true);
                jsonObject.put("type", "guide".equals(draft.getDataType()) ? "article" : "post");
            }
        } catch (JSONException e) {
        }
        return jsonObject.toString();
    }

    /**
     * The coupon text is copied before the link page opens, and nothing happens at all when url is
     * empty.
     */
    private void openCouponPage(String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                String url = jsonObject.optString("url");
                String rightText = jsonObject.optString("rightText");
                String copyText = jsonObject.optString("copyText");
                String couponHtml = jsonObject.optString("couponHtml");
                String showToast = jsonObject.optString("showToast");
                if (!TextUtils.isEmpty(url)) {
                    ClipboardUtil.copyText(this, copyText, showToast);
                    DeepLinkRouter.openLink(couponHtml, rightText, "立即使用", url, this);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The payment result returns under request code 8000 and is sent to the page's openTrade
     * callback.
     */
    private void openPayment(String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                String transactionId = jsonObject.optString("transactionId");
                String backText = jsonObject.optString("backText");
                UnifyPaymentActivity.start(activity, transactionId, backText, 8000);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The edit result returns under 8001 and becomes the updateCredit reply, including a cancel
     * reply.
     */
    private void updateCredit(String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                String id = new JSONObject(params).optString("id");
                PaymentCardHelper.startEditCardById(activity, 8001, false, id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The card list opens even without params, with an empty id; its pick returns under 8002 as
     * the selectCredit reply.
     */
    private void openCreditCard(String params) {
        String id;
        if (!TextUtils.isEmpty(params)) {
            try {
                id = new JSONObject(params).optString("id");
            } catch (JSONException e) {
                e.printStackTrace();
                id = "";
            }
        } else {
            id = "";
        }
        ManageCardsActivity.start(activity, true, true, id, 8002);
    }

    /**
     * 打开地图页面，参数含地址和经纬度
     */
    private void openMap(String params) {
        // The venue goes through WeakObjectCache under the key "venue", and the intent extra only
        // carries that key, not the object.
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject json = new JSONObject(params);
                Intent mapIntent = new Intent(this, LocalMapActivity.class);
                DealVenue venue = new DealVenue();
                if (json.has("address")) {
                    venue.setAddress(json.getString("address"));
                }
                // Coordinates need both lat and address, and then lon too; a missing lon throws,
                // the exception is caught and the map is not opened. A numeric JSON value such as
                // 151.2 is read as the string "151.2" and parsed back.
                if (json.has("lat") && json.has("address")) {
                    venue.setAddress(json.getString("address"));
                    Coordinates coords = new Coordinates();
                    coords.setLat(Double.parseDouble(json.getString("lat")));
                    coords.setLon(Double.parseDouble(json.getString("lon")));
                    venue.setCoordinates(coords);
                }
                WeakObjectCache.getInstance().put("venue", venue);
                mapIntent.putExtra("venue", "venue");
                startActivity(mapIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An empty path means the save failed.
     */
    private static void showSaveResultToast(String result) throws Throwable {
        if (!TextUtils.isEmpty(result)) {
            ToastUtils.show("图片已保存");
        } else {
            ToastUtils.show("图片保存失败");
        }
    }

    /**
     * The dialog object is kept for reuse by the next showLoading.
     */
    private void hideLoading() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Reuses one dialog; a click on it clears the pending image saves.
     */
    private void showLoading(String title) {
        if (null == loadingDialog)
            loadingDialog = new DownloadDialog(context);
        loadingDialog.setOnDialogClickListener(() -> {
            disposeRequests();
        });
        // Not cancelable, so the batch can only be stopped through the dialog's own click
        // listener.
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage(title);
        loadingDialog.startProgressAnimation();
        loadingDialog.show();
    }

    /**
     * clear() disposes every save chain but leaves the container usable for the next batch, which
     * dispose() would not.
     */
    private void disposeRequests() {
        saveRequests.clear();
    }

    /**
     * Saves each image on IO threads and counts results on the main thread; without images or
     * storage permission it only shows a failure toast.
     */
    @SuppressLint("CheckResult")
    private void saveShareImages(final String qrCode, final List<String> images) {
        if (images != null && PermissionUtil.hasStoragePermission()) {
            // The QR code is drawn 89 dp square; App.density converts it to pixels, for example
            // 267 px at density 3.0.
            int size = (int) (App.density * 89.0F);
            // Counters are reset for the new batch; failures counted while collecting from the
            // page are not carried over.
            saveImageCounter = 1;
            failedImageCount = 0;
            showLoading("正在保存图片...");
            // Chains left from an earlier batch are cancelled before the new ones start.
            saveRequests.clear();
            for (int i = 0; i < images.size(); i++) {
                String imgUrl = images.get(i);
                int index = i;
                // Each chain fetches a thumbnail, watermarks and saves it on IO threads, then
                // reports on the main thread, where the counters are updated.
                Disposable disposable = Observable.create((ObservableEmitter<Bitmap> emitter) -> loadBitmap(imgUrl, emitter))
                        .subscribeOn(IoSchedulers.io())
                        .observeOn(IoSchedulers.io())
                        .map(bitmap -> saveBitmapWithWatermark(index, qrCode, size, bitmap))
                        .observeOn(MainSchedulers.mainThread())
                        .subscribe(path -> onImageSaved(images, path), throwable -> onImageSaveError(images, throwable));
                saveRequests.add(disposable);
            }
            // An empty list never reaches checkSaveFinished, so the dialog is closed here.
            if (images.isEmpty()) {
                hideLoading();
            }
            return;
        }
        ToastUtils.show("保存失败，请检查相册权限");
    }

    /**
     * Emits a single bitmap and completes; a throw from the fetch goes to the chain's error
     * handler.
     */
    private static void loadBitmap(String imgUrl, ObservableEmitter<Bitmap> emitter) throws Throwable {
        emitter.onNext(GlideImageUtils.fetchThumbnail(App.getInstance(), imgUrl));
        emitter.onComplete();
    }

    /**
     * Files are named "<millis>_<index>.jpg" in the public Pictures folder, so index 2 becomes
     * "<millis>_2.jpg".
     */
    private String saveBitmapWithWatermark(int index, String qrCode, int size, Bitmap resource) throws Throwable {
        String fileName = String.format("%d_%d.jpg", Long.valueOf(System.currentTimeMillis()), Integer.valueOf(index));
        File saveDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Without a QR payload the image is saved unchanged.
        if (null == qrCode) {
            return ImageSizeUtil.saveBitmapToFile(saveDir.getPath(), fileName, resource);
        }
        // The QR code is encoded at size by size pixels with the launcher icon as its logo and
        // then stamped on the image as a watermark.
        Bitmap qr_logo = QrCodeEncoder.encodeWithLogo(qrCode, size, size, BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher), 1, true);
        Bitmap image = ImageSizeUtil.addWatermark(resource, qr_logo);
        return ImageSizeUtil.saveBitmapToFile(saveDir.getPath(), fileName, image);
    }

    /**
     * A failed save still advances the counter, so the batch always reaches its end.
     */
    private void onImageSaveError(final List<String> images, Throwable throwable) throws Throwable {
        failedImageCount++;
        saveImageCounter++;

        checkSaveFinished(images.size());
    }

    private void onImageSaved(final List<String> images, String path) throws Throwable {
        saveImageCounter++;

        checkSaveFinished(images.size());
    }

    /**
     * Ends the batch once every image has reported. Failures show their count for 3 s; success
     * shows a done message for 1 s before the dialog closes.
     */
    private void checkSaveFinished(final int allCount) {
        if (saveImageCounter > allCount) {
            if (failedImageCount > 0) {
                loadingDialog.setMessage(failedImageCount + "张图片保存失败");
                loadingDialog.showError();
                mHandler.postDelayed(() -> hideLoadingAfterSave(), 3000L);
            } else {
                loadingDialog.setMessage("保存完成");
                loadingDialog.showFinish();
                mHandler.postDelayed(() -> hideLoadingAfterSaveDone(), 1000L);
            }
            // Clearing here prepares for the next saveImages call, which resets the other counters
            // itself.
            successImageCount = 0;
            imageUrls.clear();
        }
    }

    private void hideLoadingAfterSaveDone() {
        hideLoading();
    }

    private void hideLoadingAfterSave() {
        hideLoading();
    }

    /**
     * Asks the page for each image by index; results arrive asynchronously in collectShareImage.
     */
    public void saveImagesFromJs(MethodCount methodCount) {
        if (methodCount == null) return;

        // With a total of 0 no script runs and no save starts.
        totalImageCount = methodCount.total;
        failedImageCount = 0;
        imageUrls.clear();
        qrCode = null;

        for (int i = 0; i < totalImageCount; i++) {
            // For total 3 this runs window.<method>({index:"0"}), then indexes "1" and "2".
            String js = "javascript:window." + methodCount.method + "({index:\"" + i + "\"})";
            // evaluateJavascript delivers the function's return value encoded as JSON, or "null"
            // when it returns nothing, on the UI thread.
            webView.evaluateJavascript(js, this::collectShareImageJs);
        }
    }

    private void collectShareImageJs(String s) {
        collectShareImage(s, totalImageCount);
    }

    /**
     * A null or unparseable result counts as a failure; parsed results add their image URL, and
     * the first non-empty qrcode wins. With total 2, one "null" reply and one valid reply give 1 +
     * 1 = 2, so saving starts with one image.
     */
    private void collectShareImage(String result, int total) {
        if (TextUtils.isEmpty(result) || TextUtils.equals(result, "null")) {
            failedImageCount++;
        } else {
            QrCodeInfo info = JSON.parseObject(result, QrCodeInfo.class);
            if (info == null) {
                failedImageCount++;
            } else {
                if (TextUtils.isEmpty(qrCode)) {
                    qrCode = info.qrcode;
                }

                successImageCount++;
                imageUrls.add(info.image);
            }
        }

        // Saving starts once successes plus failures reach the total.
        if (successImageCount + failedImageCount >= total) {
            saveShareImages(qrCode, imageUrls);
        }
    }

    /**
     * The path is URL-encoded inside the JSON and then encoded again as responseData by
     * respondToJs.
     */
    private void sendScreenshotPath(String path) {
        JSONObject jsonObject = new JSONObject();
        if (!TextUtils.isEmpty(path)) {
            try {
                jsonObject.put("path", URLEncoder.encode(path, "utf-8"));
            } catch (JSONException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        respondToJs("screenshot", jsonObject.toString());
    }

    /**
     * The Weibo text is the title, the tracked link and a fixed download note; the image URL is
     * resized to 320 first.
     */
    private void shareToWeibo() {
        if (shareInfo == null) {
            ToastUtils.show(SharedSettings.isChannelCh(getApplicationContext()) ? "数据未初始化" : "init error");
            return;
        }

        String url = buildShareLinkFor(shareInfo, "weibo");
        String content = shareInfo.title + " " + url + " (来自 @示例应用  Android客户端下载地址:http://download.example/app )";
        String imageUrl = ImageUrlUtils.buildUrlForSize(shareInfo.imgUrl, 320, 1);

        // The helper may return no subscription; only a real one is added for disposal.
        Disposable disposable = WeiboShareHelper.shareWithLauncher(this, resultLauncher, content, imageUrl);
        if (null != disposable) {
            disposables.add(disposable);
        }
    }

    /**
     * Shortcut with no platform sub-name, so the campaign uses the platform itself.
     */
    private String buildShareLinkFor(ShareContent2 dmContent, String platform) {
        return buildShareLink(dmContent, platform, null);
    }

    /**
     * Adds tracking parameters to the share link. The campaign is contentType_sub_share, falling
     * back to the platform for sub; contentType "deal" with platform "wechat" and sub "moment"
     * gives "deal_moment_share". An empty link returns "", and an empty platform returns the link
     * without tracking.
     */
    private String buildShareLink(ShareContent2 dmContent, String platform, String platformSub) {
        if (dmContent != null && !TextUtils.isEmpty(dmContent.link)) {
            // Rewrites the first occurrence of one fixed host name to another in dmContent.link
            // itself, so shareInfo keeps the rewritten link.
            if (dmContent.link.contains("shop-cn.example")) {
                dmContent.link = dmContent.link.replaceFirst("shop-cn.example", "shop.example");
            }
            if (TextUtils.isEmpty(platform)) {
                return dmContent.link;
            }
            String campaign = dmContent.contentType + "_" + (TextUtils.isEmpty(platformSub) ? platform : platformSub) + "_share";
            // The special campaign names apply only with the referral feature on, a code present
            // that is not the text "null", and a campaign matching exactly, which needs
            // contentType "android"; "android_wechat_share" then becomes
            // "crgroup_<code>_android_<contentId>_<yyyyMMdd>".
            if (SharedSettings.isCrEnabled(this) && !TextUtils.isEmpty(SharedSettings.getCrCode(this))
                    && !TextUtils.equals(SharedSettings.getCrCode(this), "null")) {
                if (TextUtils.equals(campaign, "android_wechat_share")) {
                    campaign = "crgroup_" + SharedSettings.getCrCode(this) + "_" + dmContent.contentType + "_" + dmContent.contentId + "_"
                            + DateFormatter.format(System.currentTimeMillis(), "yyyyMMdd");
                } else if (TextUtils.equals(campaign, "android_moment_share")) {
                    campaign = "crpyq_" + SharedSettings.getCrCode(this) + "_" + dmContent.contentType + "_" + dmContent.contentId + "_"
                            + DateFormatter.format(System.currentTimeMillis(), "yyyyMMdd");
                } else if (TextUtils.equals(campaign, "android_copylink_share")) {
                    campaign = "crlink_" + SharedSettings.getCrCode(this) + "_" + dmContent.contentType + "_" + dmContent.contentId + "_"
                            + DateFormatter.format(System.currentTimeMillis(), "yyyyMMdd");
                }
            }
            // s and utm_campaign get the same value, and utm_medium is "email" only for the email
            // platform.
            HashMap<String, String> params = new HashMap<>();
            params.put("s", campaign);
            params.put("utm_source", platform);
            params.put("utm_medium", !TextUtils.equals(platform, "email") ? "social" : "email");
            params.put("utm_campaign", campaign);
            // utm_content is type_id_udid_user, using the udid again in place of the user id when
            // logged out.
            StringBuilder builder = new StringBuilder(dmContent.contentType);
            builder.append("_");
            builder.append(dmContent.contentId);
            builder.append("_");
            builder.append(CityProvider.getUdid(this));
            builder.append("_");
            if (UserSessionHelper.isLoggedIn()) {
                builder.append(UserSessionHelper.getCachedId());
            } else {
                builder.append(CityProvider.getUdid(this));
            }
            params.put("utm_content", builder.toString());
            // The site marker follows the build channel, and no x_from_site is added when no
            // channel matches.
            if (ChannelUtils.isBelvonorChannel(this)) {
                if (TextUtils.equals(App.channel, "dm_domestic")) {
                    params.put("x_from_site", "cn");
                } else {
                    params.put("x_from_site", "us");
                }
            } else if (ChannelUtils.isUkChannel(this)) {
                params.put("x_from_site", "uk");
            } else if (ChannelUtils.isCaChannel(this)) {
                params.put("x_from_site", "ca");
            } else if (ChannelUtils.isAuChannel(this)) {
                params.put("x_from_site", "au");
            } else if (ChannelUtils.isFrChannel(this)) {
                params.put("x_from_site", "fr");
            } else if (ChannelUtils.isDeChannel(this)) {
                params.put("x_from_site", "de");
            }
            return UrlParamUtils.addQueryParams(dmContent.link, params);
        }
        return "";
    }

    /**
     * Qzone takes a list of image URLs and uses "qzone" as the campaign sub-name.
     */
    private void shareToQzone() {
        if (shareInfo == null) {
            ToastUtils.show(SharedSettings.isChannelCh(getApplicationContext()) ? "数据未初始化" : "init error");
            return;
        }

        if (!SharePermissionUtils.checkQq(this)) {
            return;
        }

        String url = buildShareLink(shareInfo, "qq", "qzone");
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareInfo.title);
        params.putString("targetUrl", url);
        ArrayList<String> images = new ArrayList<>();
        images.add(shareInfo.imgUrl);
        params.putStringArrayList("imageUrl", images);

        // A fresh Tencent instance is made for each share, and the share call is posted to the UI
        // thread.
        qqShareApi = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        runOnUiThread(() -> doQzoneShare(params));
    }

    private void doQzoneShare(Bundle params) {
        qqShareApi.shareToQzone(activity, params, this.qqShareListener);
    }

    /**
     * QQ shares send title, summary, link, image URL and the app name; a throw from the SDK is
     * caught.
     */
    private void shareToQq() {
        if (shareInfo == null) {
            ToastUtils.show(SharedSettings.isChannelCh(getApplicationContext()) ? "数据未初始化" : "init error");
            return;
        }

        if (!SharePermissionUtils.checkQq(this)) {
            return;
        }

        String url = buildShareLinkFor(shareInfo, "qq");
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareInfo.title);
        params.putString("summary", shareInfo.desc);
        params.putString("targetUrl", url);
        params.putString("imageUrl", shareInfo.imgUrl);
        params.putString("appName", getString(R.string.app_name));

        qqShareApi = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        runOnUiThread(() -> doQqShare(params));
    }

    private void doQqShare(Bundle params) {
        try {
            qqShareApi.shareToQQ(activity, params, this.qqShareListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Link building and the WeChat call run on AppExecutors, off the UI thread.
     */
    private void shareToWechat(boolean isTimeline) {
        if (shareInfo == null) {
            ToastUtils.show(SharedSettings.isChannelCh(getApplicationContext()) ? "数据未初始化" : "init error");
            return;
        }

        if (!SharePermissionUtils.isAppInstalled(activity, SharePermissionUtils.WECHAT)) {
            return;
        }

        AppExecutors.execute(() -> shareToWechatInternal(isTimeline));
    }

    /**
     * Friend shares with mini-program data send a mini-program card with a 480-size image.
     * Otherwise a link with a title becomes a web page share; without one, only the image is
     * shared, from a local file URI directly or after downloading it.
     */
    private void shareToWechatInternal(boolean isTimeline) {
        String url = buildShareLink(shareInfo, "wechat", isTimeline ? "moment" : "wechat");
        if (!isTimeline) {
            if (shareInfo != null && shareInfo.miniprogram != null) {
                String imageUrl = ImageUrlUtils.buildUrlForSize(shareInfo.imgUrl, 480, 1);
                WeChatShare.getInstance(activity).shareMiniProgram(shareInfo.title, shareInfo.desc, shareInfo.miniprogram.miniprogramId,
                        shareInfo.miniprogram.miniprogramPath, imageUrl, url);
                return;
            }
        }
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(shareInfo.title)) {
            String imageUrl = ImageUrlUtils.buildUrlForSize(shareInfo.imgUrl, 320, 1);
            WeChatShare.getInstance(activity).shareWebpage(url, shareInfo.title, shareInfo.desc, imageUrl, isTimeline);
        } else if (!TextUtils.isEmpty(shareInfo.imgUrl)) {
            Uri uri = Uri.parse(shareInfo.imgUrl);
            // File URIs are shared only if the file exists; otherwise a failure toast shows.
            if (TextUtils.equals("file", uri.getScheme())) {
                if (uri.getPath() != null && new File(uri.getPath()).exists()) {
                    WeChatShare.getInstance(activity).shareImage(uri.getPath(), isTimeline);
                } else {
                    ToastUtils.show("图片分享失败");
                }
            } else {
                // Remote images are first saved under Pictures/<app name> on the IO scheduler, and
                // the saved path is shared on the main thread.
                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()
                        + File.separator + activity.getString(R.string.app_name);
                Disposable disposable = Observable.just(shareInfo.imgUrl).map(s -> saveShareImage(path, s)).subscribeOn(IoSchedulers.io())
                        .observeOn(MainSchedulers.mainThread()).subscribe(s -> shareLocalImageToWechat(isTimeline, s), Throwable::printStackTrace);
                disposables.add(disposable);
            }
        } else {
            ToastUtils.show(SharedSettings.isChannelCh(getApplicationContext()) ? "数据初始化错误" : "init error");
        }
    }

    /**
     * An empty path means the download failed.
     */
    private void shareLocalImageToWechat(boolean isTimeline, String path) throws Throwable {
        if (!TextUtils.isEmpty(path)) {
            WeChatShare.getInstance(activity).shareImage(path, isTimeline);
        } else {
            ToastUtils.show("图片分享失败");
        }
    }

    /**
     * Subject is the share title, and the body is a localized label followed by the tracked link.
     */
    private void shareByEmail() {
        if (shareInfo == null) {
            ToastUtils.show(SharedSettings.isChannelCh(getApplicationContext()) ? "数据未初始化" : "init error");
            return;
        }

        String url = buildShareLinkFor(shareInfo, "email");
        String detailLinkTip = SharedSettings.isChannelCh(this) ? "详情请看:" : "Detail:";
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_EMAIL, "");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareInfo.title);//邮件的主题
        shareIntent.putExtra(Intent.EXTRA_TEXT, detailLinkTip + url);//邮件的内容
        // The chooser lets the user pick the mail app; its title is localized by channel.
        startActivity(Intent.createChooser(shareIntent, SharedSettings.isChannelCh(this) ? "分享" : "Share"));
    }

    /**
     * Targets the default SMS app when there is one, so the chooser is skipped.
     */
    private void shareBySms() {
        if (shareInfo == null) {
            ToastUtils.show(SharedSettings.isChannelCh(getApplicationContext()) ? "数据未初始化" : "init error");
            return;
        }

        Uri uri = Uri.parse("smsto:");
        Intent it = new Intent();
        it.setData(uri);
        it.putExtra("sms_body", buildShareText());
        it.setAction(Intent.ACTION_SENDTO);

        String defaultSmsPkgName = Telephony.Sms.getDefaultSmsPackage(this);
        if (defaultSmsPkgName != null)
            it.setPackage(defaultSmsPkgName);

        // Starting can fail when no app handles the intent, so the exception is caught.
        try {
            startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Title and tracked link separated by two spaces; used by SMS and by the popup's "more" share.
     */
    private String buildShareText() {
        String link = buildShareLink(shareInfo, "message", "text");
        return shareInfo.title + "  " + link;
    }

    /**
     * Success hides the popup and notifies shareHelper, the same as other share completions.
     */
    private void shareToFacebook() {
        if (shareInfo == null) {
            ToastUtils.show(SharedSettings.isChannelCh(getApplicationContext()) ? "数据未初始化" : "init error");
            return;
        }

        if (!SharePermissionUtils.checkFacebook(this)) {
            return;
        }

        String url = buildShareLinkFor(shareInfo, "facebook");
        ShareContent content = FacebookShareHelper.createLinkContent(shareInfo.title, shareInfo.imgUrl, url);
        FacebookShareHelper.getInstance().share(this, content, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result shareResult) {
                if (null != shareDialog)
                    shareDialog.hide();
                if (null != shareHelper)
                    shareHelper.share();
            }

            @Override
            public void onError(FacebookException error) {
                error.printStackTrace();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * The copied link uses "copylink" as the platform, so its campaign is
     * contentType_copylink_share.
     */
    private void copyLink() {
        if (shareInfo == null) {
            ToastUtils.show(SharedSettings.isChannelCh(getApplicationContext()) ? "数据未初始化" : "init error");
            return;
        }

        String url = buildShareLinkFor(shareInfo, "copylink");
        String msg = SharedSettings.isChannelCh(getApplicationContext()) ? "已经复制到粘贴板" : "Copy success";
        ClipboardUtil.copyText(activity, url, msg);
    }

    /**
     * Parses the page's share data and either shares straight away, opens the dish share sheet, or
     * opens the general share popup.
     */
    private void openShareSheet(String params) {
        if (TextUtils.isEmpty(params))
            return;

        ShareContent2 info = JSON.parseObject(params, ShareContent2.class);
        // shareInfo is set before the null check, so an unparseable payload also clears the
        // previous share data.
        shareInfo = info;
        if (info == null)
            return;

        try {
            // The image URL arrives percent-encoded and is decoded once; a decode failure keeps
            // the raw value.
            info.imgUrl = URLDecoder.decode(info.imgUrl, "utf-8");
        } catch (Exception e) {
        }
        // shareHelper is dropped for each new share, so later success callbacks only notify it if
        // other code sets it again.
        shareHelper = null;
        try {
            shareModel = new ShareInfo();
            shareModel.setTitle(shareInfo.title);
            shareModel.setTabTitle(shareInfo.desc);
            shareModel.setWapUrl(shareInfo.link);
            shareModel.setImgUrl(shareInfo.imgUrl);
            // Dish shares with dish info use their own sheet and return here.
            if (TextUtils.equals("localdish", shareInfo.contentType)) {
                RecommendationPair localDish = shareInfo.localDish;
                if (localDish != null && localDish.getDishInfo() != null) {
                    setupDishShare(shareInfo.localDish);
                    return;
                }
            }
            ShareInfo.SharePlatform platform = new ShareInfo.SharePlatform();
            platform.setType("local");
            platform.setDealId(shareInfo.contentId);
            shareModel.setSharePlatform(platform);
            // With hideSheet and a first platform of "wechatfriend" or "wechat", no popup appears:
            // "wechatfriend" shares to a chat and "wechat" to the timeline.
            if (shareInfo.hideSheet) {
                ArrayList<String> thirdPlatforms = shareInfo.thirdPlatforms;
                if (thirdPlatforms != null && thirdPlatforms.size() >= 1
                        && (TextUtils.equals(shareInfo.thirdPlatforms.get(0), "wechatfriend")
                        || TextUtils.equals(shareInfo.thirdPlatforms.get(0), "wechat"))) {
                    if (!SharePermissionUtils.isAppInstalled(activity, SharePermissionUtils.WECHAT)) {
                        ToastUtils.show("微信客户端未安装");
                        return;
                    }
                    shareToWechat(!TextUtils.equals(shareInfo.thirdPlatforms.get(0), "wechatfriend"));
                    return;
                }
            }
            // The general popup is created once and reused, and its model and listener are
            // refreshed on each share.
            if (shareDialog == null) {
                shareDialog = new ShareMenuPopup(this);
            }
            shareDialog.shareModel = shareModel;
            shareDialog.setOnItemListener(shareItemListener);
            shareDialog.bindActivity(this);
            shareDialog.showAtView(webView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the first dish image, else the business logo, and builds a new popup each time with a
     * ShareClickHandler.
     */
    private void setupDishShare(RecommendationPair detail) {
        String imageUrl;
        if (detail.getDishInfo().getImgsUrl() != null && detail.getDishInfo().getImgsUrl().size() > 0) {
            imageUrl = detail.getDishInfo().getImgsUrl().get(0);
        } else {
            imageUrl = "";
        }
        app.share3.ShareContent2 message = new app.share3.ShareContent2(detail);
        if (!TextUtils.isEmpty(imageUrl)) {
            message.setImageUrl(imageUrl);
        } else if (detail.getBusinessInfo() != null) {
            message.setImageUrl(detail.getBusinessInfo().getLogo());
        }
        shareModel.setImgUrl(message.getImgUrl());
        message.setTitle(shareInfo.title);
        message.setNote(shareInfo.desc);
        message.setLink(shareInfo.link);
        shareModel.setShareMessageConstructor(message);
        ShareInfo.SharePlatform platform = new ShareInfo.SharePlatform();
        platform.setType("local_business_dish");
        platform.setSelfKey("businessDishId");
        platform.setSelfValue(String.valueOf(detail.getDishInfo().getId()));
        platform.setIncreased(true);
        shareModel.setSharePlatform(platform);
        if (!TextUtils.isEmpty(imageUrl)) {
            RecommendationPair pair = new RecommendationPair();
            pair.setBusinessInfo(detail.getBusinessInfo());
            // The dish info is cloned so attaching the chosen image and first recommendation text
            // does not change the original detail.
            DishInfo dishInfo = (DishInfo) detail.getDishInfo().clone();
            DishImageInfo dishImage = new DishImageInfo();
            dishImage.imageUrl = imageUrl;
            if (detail.getDishInfo().getTextsInfo() != null && detail.getDishInfo().getTextsInfo().getTexts() != null
                    && detail.getDishInfo().getTextsInfo().getTexts().size() > 0) {
                dishImage.setText(detail.getDishInfo().getTextsInfo().getTexts().get(0).getCommendText());
            }
            dishImage.setCreateUser(detail.getDishInfo().getCreateUser());
            dishInfo.setUseImageBean(dishImage);
            pair.setDishInfo(dishInfo);
            shareDialog = new ShareMenuPopup(this, pair);
            ShareClickHandler clickHandler = new ShareClickHandler(shareModel, this, shareDialog, this, null, resultLauncher);
            clickHandler.setShareView(webView);
            shareDialog.setOnItemListener(clickHandler);
        } else {
            // Without a dish image the plain popup is used, with the same click handler setup.
            shareDialog = new ShareMenuPopup(this);
            ShareClickHandler clickHandler = new ShareClickHandler(shareModel, this, shareDialog, this, null, resultLauncher);
            clickHandler.setShareView(webView);
            shareDialog.setOnItemListener(clickHandler);
        }
        shareDialog.bindActivity(this);
        shareDialog.showAtView(webView);
    }

    /**
     * READ_CALENDAR is requested at runtime from M; the result comes back with code 21000 and
     * leads to addToCalendar.
     */
    private void checkCalendarPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !PermissionUtil.hasPermission("android.permission.READ_CALENDAR")) {
            requestPermissions(new String[]{"android.permission.READ_CALENDAR"}, 21000);
        } else {
            addToCalendar();
        }
    }

    /**
     * The event is read from the stored addToCalendar params, not passed in, so it survives the
     * permission round trip.
     */
    private void addToCalendar() {
        HashMap<String, String> map = callbackParams.get("addToCalendar");
        if (map != null && map.containsKey("params")) {
            String jsonString = map.get("params");
            if (!TextUtils.isEmpty(jsonString)) {
                CalendarUtils.addEvent(this, JSON.parseObject(jsonString, CalendarEvent.class));
            }
        }
    }

    /**
     * 21000 resumes the calendar add; 21001 is the code of the location request in
     * requestLocation.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (21000 == requestCode) {
            addToCalendar();
        } else if (21001 == requestCode) {
            // The client is reconnected or connected so the fused provider picks up the newly
            // granted permission.
            if (null != locationClient) {
                if (locationClient.isConnected()) {
                    locationClient.reconnect();
                } else {
                    locationClient.connect();
                }
            }

            // A pending getGeoInfo is answered even if nothing was found yet, in which case the
            // page gets an empty object.
            updateLocation();
            if (callbackParams != null && callbackParams.containsKey("getGeoInfo")) {
                respondGeoInfo();
            }
        }
    }

    /**
     * Replies {"error":404,"appInfo":...} to the unknown func's callback, with the app info
     * URL-encoded.
     */
    private void respondNotFound(String func) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("error", 404);
        } catch (JSONException e) {
        }
        ClientFactory factory = new ClientFactory(GlobalContext.getAppContext());
        String info = null;
        ApiRequest request = new ApiRequest(factory, null, null);
        try {
            info = request.buildBody();
        } catch (Exception e) {
        }
        try {
            jsonObject.put("appInfo", URLEncoder.encode(info, "utf-8"));
        } catch (JSONException | UnsupportedEncodingException e) {
        }
        respondToJs(func, jsonObject.toString());
    }

    /**
     * Replies with the raw request body; respondToJs then encodes it as responseData.
     */
    private void respondAppInfo() {
        ClientFactory factory = new ClientFactory(GlobalContext.getAppContext());
        String info = null;
        ApiRequest request = new ApiRequest(factory, null, null);
        try {
            info = request.buildBody();
        } catch (Exception e) {
            e.printStackTrace();
        }
        respondToJs("getAppInfo", info);
    }

    /**
     * Replies {"lat":..,"lon":..} from lastLocation, or {} without a fix.
     */
    private void respondGeoInfo() {
        JSONObject jsonObject = new JSONObject();
        Location location = lastLocation;
        if (location != null) {
            try {
                jsonObject.put("lat", location.getLatitude());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                jsonObject.put("lon", lastLocation.getLongitude());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        respondToJs("getGeoInfo", jsonObject.toString());
        // Removing the entry stops onConnected, the permission result and the settings result from
        // replying a second time.
        callbackParams.remove("getGeoInfo");
    }

    /**
     * Missing fields become empty strings and a missing id becomes 0; a parse error keeps whatever
     * fields were already set. The result is returned and the page closes through super.finish.
     */
    private void handleSetSelectedAddress(String params) {
        if (!TextUtils.isEmpty(params)) {
            ContactInfo selectedAddress = new ContactInfo();
            if (!TextUtils.isEmpty(params)) {
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    selectedAddress.setAddressId(jsonObject.optInt("id"));
                    selectedAddress.setAddressName(jsonObject.optString("receiveName"));
                    selectedAddress.setEmail(jsonObject.optString("receiveEmail"));
                    selectedAddress.setAddressLine1(jsonObject.optString("receiveAddress"));
                    selectedAddress.setAddressCity(jsonObject.optString("receiveCity"));
                    selectedAddress.setAddressState(jsonObject.optString("receiveState"));
                    selectedAddress.setAddressZip(jsonObject.optString("receiveZip"));
                    selectedAddress.setPhone(jsonObject.optString("receivePhone"));
                    selectedAddress.setAddressLine2(jsonObject.optString("receiveAddress2"));
                    selectedAddress.setAddressCountry(jsonObject.optString("receiveCountry"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String selectedAddressStr = JSON.toJSONString(selectedAddress);
            Intent data = new Intent();
            data.putExtra("selected_address", selectedAddressStr);
            setResult(RESULT_OK, data);
            super.finish();
        }
    }

    /**
     * Logged-in users either get the bind sheet or an immediate token reply; logged-out users get
     * the WeChat sheet or the login screen.
     */
    private void handleOpenLogin(String params) {
        LoginSceneConfig config;
        if (!TextUtils.isEmpty(params)) {
            config = JSON.parseObject(params, LoginSceneConfig.class);
        } else {
            config = null;
        }
        // The bind sheet is shown only when the config asks for third-party binding and lists
        // platforms.
        if (UserSessionHelper.isLoggedIn()) {
            ArrayList<String> thirdPlatforms = config != null ? config.getThirdPlatforms() : null;
            if (config != null && config.isThirdPlatform() && thirdPlatforms != null && thirdPlatforms.size() > 0) {
                // The bind-mobile-only setting wins over the listed platforms and shows only
                // mobile.
                if (SharedSettings.isBindMobileOnly()) {
                    showWechatLoginSheet(1);
                } else if (thirdPlatforms.contains("wechat") && thirdPlatforms.contains("mobile")) {
                    // Both "wechat" and "mobile" show both buttons; "wechat" alone shows WeChat;
                    // "mobile" alone shows mobile; any other list shows nothing.
                    showWechatLoginSheet(2);
                } else if (thirdPlatforms.contains("wechat")) {
                    showWechatLoginSheet(0);
                } else if (thirdPlatforms.contains("mobile")) {
                    showWechatLoginSheet(1);
                }
            } else {
                sendLoginTokenToJs();
            }
        } else {
            // A third-party config opens the WeChat sheet before the login screen could start.
            Intent intent = new Intent(activity, LoginActivity.class);
            if (config != null && !TextUtils.isEmpty(config.getScene())) {
                intent.putExtra("login_scene", config.getScene());
            }
            if (config != null && config.isThirdPlatform()) {
                showWechatLoginSheet(0);
                return;
            }
            // The login screen is started with requestCodeLogin, and its success sends the token
            // to the page.
            intent.putExtra("intent_request_code", requestCodeBind);
            startActivityForResult(intent, requestCodeLogin);
        }
    }

    /**
     * The reply arrives in onSuccess under the getUserInfoAction tag, which checks the WeChat
     * binding again.
     */
    private void getUserInfo() {
        if (fetchingUserInfo)
            return;
        fetchingUserInfo = true;
        new UserApi(this).getUserInfo(this, getUserInfoAction);
    }

    /**
     * An if/else chain for login, refresh and location settings is followed by independent checks
     * that return early once handled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful login answers the page's openLogin callback.
        if (requestCode == requestCodeLogin && resultCode == RESULT_OK) {
            sendLoginTokenToJs();
        } else if (requestCode == requestCodeRefresh && resultCode == RESULT_OK) {
            // After a refresh result, initialUrl gets the current token and version parameters
            // again and loadWebPage reloads it.
            if (UserSessionHelper.isLoggedIn())
                token = ServicePrefs.getUserToken(activity);
            if (!TextUtils.isEmpty(initialUrl)) {
                HashMap<String, String> params = new HashMap<>();
                params.put("token", token);
                params.put("version", AppInfo.getVersionName(getApplicationContext()));
                params.put("versionCode", String.valueOf(AppInfo.getVersionCode(getApplicationContext())));
                initialUrl = UrlParamUtils.addQueryParams(initialUrl, params);
            }
            loadWebPage();
        } else if (requestCode == requestCodeRefresh) {
            // Any other result for the refresh request calls the overridden finish, which steps
            // back in history when it can.
            finish();
        } else if (requestCode == 101 && PermissionUtil.isLocationEnabled(this)) {
            // Returning from location settings with location on answers a pending getGeoInfo.
            updateLocation();
            if (callbackParams != null && callbackParams.containsKey("getGeoInfo")) {
                respondGeoInfo();
            }
        }

        // These two codes carry the QQ SDK results, which are routed to qqShareListener.
        if ((requestCode == 10103 || requestCode == 10104) && resultCode == RESULT_OK) {
            Tencent.handleResultData(data, qqShareListener);
        }

        if (requestCode == 100 && resultCode == RESULT_OK) {
            sendLoginTokenToJs();
            return;
        }

        // The WeChat-auth result goes to the login helper first, then success sends the token.
        if (requestCode == requestCodeWechatAuth) {
            if (wechatLoginHelper != null)
                wechatLoginHelper.onActivityResult(requestCode, resultCode, data);
            if (resultCode == RESULT_OK)
                sendLoginTokenToJs();
            return;
        }

        if (requestCode == requestCodeBind && resultCode == RESULT_OK) {
            sendLoginTokenToJs();
            return;
        }
        // After WeChat login succeeds, the binding check runs, fetching the profile first if it is
        // not cached.
        if (requestCode == requestCodeWechatLogin && resultCode == RESULT_OK) {
            checkWechatBound();
            return;
        }

        // The saved bitmap path is turned into a file URI before the page receives it.
        if (requestCode == requestCodeScreenshot && resultCode == RESULT_OK) {
            String bmp_path = data.getStringExtra("key_bmp_path");
            Uri imgUri = Uri.fromFile(new File(bmp_path));
            sendScreenshotPath(imgUri.toString());
            return;
        }

        if (resultCode == RESULT_OK) {
            // The payment screen's return string is passed to the page's openTrade callback
            // unchanged.
            if (requestCode == 8000) {
                String result = data.getStringExtra("unify_pay_return_str");
                sendCallback("openTrade", result);
                return;
            } else if (requestCode == 8001 || requestCode == 8002) {
                // A card result becomes {"code":0,"data":card}, or {"code":-1} without card data;
                // 8001 replies to updateCredit and 8002 to selectCredit.
                JSONObject jsonObject = new JSONObject();
                try {
                    String card = data.getStringExtra("card");
                    if (!TextUtils.isEmpty(card)) {
                        jsonObject.put("code", 0);
                        jsonObject.put("data", new JSONObject(card));
                    } else {
                        jsonObject.put("code", -1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (requestCode == 8001) {
                    sendCallback("updateCredit", jsonObject.toString());
                } else {
                    sendCallback("selectCredit", jsonObject.toString());
                }
                return;
            }
        } else {
            // Only the edit flow reports a cancel, with code -1 and a message; a cancelled card
            // pick sends nothing.
            if (requestCode == 8001) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code", -1);
                    jsonObject.put("msg", "取消添加或编辑");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendCallback("updateCredit", jsonObject.toString());
                return;
            }
        }

        // Picked images are uploaded under a new mark key so the upload events match this
        // activity; the list extra is used first and the single-path extra as a fallback.
        if (resultCode == RESULT_OK && requestCode == 8003) {
            ArrayList<String> imagepathList = data.getStringArrayListExtra("imagepath");     // 待上传照片
            if (null != imagepathList && imagepathList.size() > 0) {
                activityMarkKey = "WapStoreAct" + System.currentTimeMillis();
                DishImageUploader.getInstance().uploadImagesWithSource(activity, imagepathList, activityMarkKey);
            } else {
                String imagepath = data.getStringExtra("imagepath");     // 待上传照片
                if (!TextUtils.isEmpty(imagepath)) {
                    imagepathList = new ArrayList<>();
                    imagepathList.add(imagepath);
                    activityMarkKey = "WapStoreAct" + System.currentTimeMillis();
                    DishImageUploader.getInstance().uploadImagesWithSource(activity, imagepathList, activityMarkKey);
                }
            }
            return;
        }

        // A finished mobile login or bind sends the token to the page.
        if (requestCode == 8010 && resultCode == RESULT_OK) {
            sendLoginTokenToJs();
        }
    }

    /**
     * Without a cached profile it fetches one and stops; onSuccess then repeats this check.
     */
    private void checkWechatBound() {
        if (userInfoResponse == null) {
            getUserInfo();
            return;
        }
        boolean hasWechat = false;
        UserProfile profile = null;
        if (null != userInfoResponse.getResponseData())
            profile = userInfoResponse.getResponseData().getUserInfo();
        if (null != profile && null != profile.getThirdPartyAccounts()) {
            for (UserInfo userInfo : profile.getThirdPartyAccounts()) {
                if (null != userInfo && UserInfo.LoginType.TYPE_WECHAT.equals(userInfo.getType())) {
                    hasWechat = true;
                }
            }
        }

        // Starts the WeChat flow only when no linked WeChat account was found.
        if (!hasWechat) {
            startWechatLogin(UserInfo.LoginType.TYPE_WECHAT);
        }
    }

    /**
     * With a cached profile, an existing account of the type is bound and otherwise a login
     * starts; without a profile the login uses requestCodeWechatAuth, whose result
     * onActivityResult passes back to the helper.
     */
    private void startWechatLogin(String type) {
        this.wechatLoginHelper = new ThirdPartyLogin(this, this);
        wechatLoginHelper.setRequestCode(requestCodeBind);
        if (userInfoResponse != null) {
            wechatLoginHelper.setRequestCode(requestCodeBind);
            UserInfo account = findThirdPartyAccount(type);
            if (account != null) {
                wechatLoginHelper.bindAccount(account);
            } else {
                wechatLoginHelper.setWechatState("wechat_sdk_wapstore_act");
                wechatLoginHelper.loginByType(type);
            }
        } else {
            wechatLoginHelper.setWechatState("wechat_sdk_wapstore_act");
            wechatLoginHelper.setRequestCode(requestCodeWechatAuth);
            wechatLoginHelper.loginByType(type);
        }
    }

    /**
     * Returns the first linked account whose type equals the given type, or null when the profile
     * or its list is missing.
     */
    private UserInfo findThirdPartyAccount(String type) {
        if (userInfoResponse != null && userInfoResponse.getResponseData() != null
                && userInfoResponse.getResponseData().getUserInfo() != null
                && userInfoResponse.getResponseData().getUserInfo().getThirdPartyAccounts() != null) {
            for (UserInfo userInfo : userInfoResponse.getResponseData().getUserInfo().getThirdPartyAccounts()) {
                if (userInfo.getType().equals(type)) {
                    return userInfo;
                }
            }
        }
        return null;
    }

    /**
     * Logged-in users open the screen in bind mode; its result returns under 8010.
     */
    private void onMobileBindClick(BottomSheetDialog dialog, View view) {
        dialog.dismiss();
        Intent intent = new Intent(this, LoginOrBindByMobileActivity.class);
        if (UserSessionHelper.isLoggedIn()) {
            intent.putExtra("bind_mobile", true);
        }
        startActivityForResult(intent, 8010);
    }

    /**
     * Logged-in users go through the binding check; others start WeChat login directly.
     */
    private void onWechatBindClick(BottomSheetDialog dialog, View view) {
        dialog.dismiss();
        if (UserSessionHelper.isLoggedIn()) {
            checkWechatBound();
        } else {
            startWechatLogin(UserInfo.LoginType.TYPE_WECHAT);
        }
    }

    /**
     * Step 0 shows WeChat only, step 1 mobile only, and any other step both buttons with the
     * divider. Hidden buttons keep their listeners but cannot be tapped.
     */
    private void showWechatLoginSheet(int step) {
        BottomSheetDialog mBottomDialog = new BottomSheetDialog(this);

        View view = getLayoutInflater().inflate(R.layout.bottom_sheet_wechat_login, null, false);

        switch (step) {
            case 0:
                view.findViewById(R.id.btn_bind).setVisibility(View.VISIBLE);
                view.findViewById(R.id.ivDivideView).setVisibility(View.GONE);
                view.findViewById(R.id.btn_bind_mobile).setVisibility(View.GONE);
                break;
            case 1: //仅显示绑定手机号
                view.findViewById(R.id.btn_bind).setVisibility(View.GONE);
                view.findViewById(R.id.ivDivideView).setVisibility(View.GONE);
                view.findViewById(R.id.btn_bind_mobile).setVisibility(View.VISIBLE);
                break;
            default:
                view.findViewById(R.id.btn_bind).setVisibility(View.VISIBLE);
                view.findViewById(R.id.ivDivideView).setVisibility(View.VISIBLE);
                view.findViewById(R.id.btn_bind_mobile).setVisibility(View.VISIBLE);
                break;
        }

        view.findViewById(R.id.btn_bind).setOnClickListener(v -> onWechatBindClick(mBottomDialog, v));
        view.findViewById(R.id.btn_bind_mobile).setOnClickListener(v -> onMobileBindClick(mBottomDialog, v));
        TextView cancel = view.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(v -> dismissSheet(mBottomDialog, v));

        mBottomDialog.setContentView(view);
        mBottomDialog.show();
    }

    // 处理页面定义的导航动作，返回是否已处理
    private boolean handleNavAction(String action, String data_back, String scheme, String method) {
        // Returns true when the action was handled. "exit" closes through super.finish; "direct"
        // loads a non-empty URL; "method" with a name sends it to the page; anything else returns
        // false so the caller can fall back.
        if (TextUtils.equals(action, "exit")) {
            super.finish();
        } else if (TextUtils.equals(action, "direct") && !TextUtils.isEmpty(scheme)) {
            webView.loadUrl(scheme);
        } else if (TextUtils.equals(action, "back")) {
            // Back steps default to -1, and data-back N becomes -N: "2" goes back two entries, and
            // "abc" fails to parse and keeps -1.
            int step = -1;
            if (!TextUtils.isEmpty(data_back)) {
                try {
                    step = -Integer.parseInt(data_back);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // If the move is impossible and the step is not forward, the page closes; a forward
            // step such as data-back "-1" that cannot move does nothing but still counts as
            // handled.
            if (webView.canGoBackOrForward(step)) {
                webView.goBackOrForward(step);
            } else if (step <= 0) {
                super.finish();
            }
        } else {
            if (!TextUtils.equals(action, "method") || TextUtils.isEmpty(method)) {
                return false;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("handlerName", method);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendMessageToJs(jsonObject.toString());
        }
        return true;
    }

    /**
     * Each entry needs a login and opens the login screen otherwise; article and post go through
     * the draft dialog before opening their editor.
     */
    public void showPostPopup() {
        new ComposeSheet(this, "moon_show_main_page", new ComposeSheet.ComposeSheetListener() {
            private void openEditArticle(DialogInterface dialog, int which) {
                Intent intent = new Intent(activity, EditArticleActivity.class);
                startActivity(intent);
            }

            private void createPribeNex(DialogInterface dialog, int which) {
                // A timestamped tag is stored app-wide before the post composer opens.
                App.createPostTag = "create_ms" + System.currentTimeMillis();
                DeepLinkRouter.openNewPostCompose(activity);
            }

            @Override
            public void onArticleClick() {
                if (UserSessionHelper.isLoggedIn()) {
                    PribeNexUtils.showDraftDialog(activity, "guide", this::openEditArticle);
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
            }

            @Override
            public void onDisclosureClick() {
                if (UserSessionHelper.isLoggedIn()) {
                    Intent intent = new Intent(activity, EditDisclosureActivity.class);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
            }

            @Override
            public void onPribeNexClick() {
                if (UserSessionHelper.isLoggedIn()) {
                    PribeNexUtils.showDraftDialog(activity, "post", this::createPribeNex);
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
            }
        }).showDialog();
    }

    /**
     * Applies a defineWebView header config: overlay or normal mode, background and text colors,
     * the left icon and only the first right button.
     */
    public void applyPageConfig(String params) {
        if (TextUtils.isEmpty(params))
            return;

        pageConfig = JSON.parseObject(params, TitleBarConfig.class);
        updateHeaderVisibility(pageConfig.header.global);
        // A custom background hides the divider line under the header; without one the line shows.
        if (!TextUtils.isEmpty(pageConfig.header.backgroundColor)) {
            titleLayout.setBackgroundColor(Color.parseColor(pageConfig.header.backgroundColor));
            titleLine.setVisibility(View.GONE);
        } else {
            titleLine.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(pageConfig.header.foregroundColor)) {
            titleText.setTextColor(Color.parseColor(pageConfig.header.foregroundColor));
        }
        TitleBarConfig.IconStyle left = pageConfig.header.left;
        String icon = null;
        String color;
        String backColor;
        // Colors are applied only when the left icon is given; otherwise the back arrow keeps its
        // current tint.
        if (left != null && !TextUtils.isEmpty(left.icon)) {
            icon = left.icon;
            color = left.color;
            backColor = left.back_color;
        } else {
            backColor = null;
            color = null;
        }
        applyLeftButtonStyle(icon, color, backColor);
        ArrayList<TitleBarConfig.ButtonItem> right = pageConfig.header.right;
        if (right != null && right.size() > 0) {
            TitleBarConfig.ButtonItem button = right.get(0);
            if (button != null) {
                applyRightButton(button.icon, button.color, button.back_color, button.text, button.action, button.scheme, button.data_direct, button.data_method);
            }
        }
    }

    /**
     * Same layout rule as the appGlobalHeader handling: overlay mode hides the bar and placeholder
     * and moves the progress bar below the status bar.
     */
    private void updateHeaderVisibility(boolean global) {
        if (global) {
            titleLayout.setVisibility(View.GONE);
            titleBarPlaceHolder.setVisibility(View.GONE);
            if (progressBar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) progressBar.getLayoutParams()).topMargin = getStatusBarHeight();
            }
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            titleBarPlaceHolder.setVisibility(View.VISIBLE);
            if (progressBar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) progressBar.getLayoutParams()).topMargin = 0;
            }
        }
    }

    // 全局头部模式下，滚动超过设定距离后逐渐显示标题栏
    private void updateHeaderOnScroll(int left, int top, int oldLeft, int oldTop) {
        // Runs only in overlay mode with a positive show offset; the offset is converted from dp
        // to pixels before comparing.
        if (pageConfig != null) {
            TitleBarConfig.HeaderConfig header = pageConfig.header;
            if (header != null && header.global) {
                int scrollToShow = header.scrollToShow;
                if (scrollToShow > 0) {
                    int showOffset = ScreenUtil.dp2px(this, scrollToShow);
                    if (top >= showOffset) {
                        titleLayout.setVisibility(View.VISIBLE);
                        // Alpha grows over 200 px past the offset: with an offset of 300 px, top
                        // 400 gives 0.5 and top 500 or more gives 1.
                        float alpha = Math.min((top - showOffset) / 200.0F, 1.0F);
                        titleLayout.setAlpha(alpha);
                        // At full opacity the round button backgrounds are removed, and below it
                        // they stay so the buttons remain visible over the page.
                        if (alpha >= 1.0F) {
                            backButton.setBackgroundResource(0);
                            rightImageButton.setBackgroundResource(0);
                        } else {
                            backButton.setBackgroundResource(R.drawable.bg_sp_title_btn);
                            rightImageButton.setBackgroundResource(R.drawable.bg_sp_title_btn);
                        }
                        if (progressBar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                            ((ViewGroup.MarginLayoutParams) progressBar.getLayoutParams()).topMargin = 0;
                        }
                    } else {
                        // Above the offset the bar is hidden again and the progress bar returns
                        // below the status bar.
                        titleLayout.setVisibility(View.GONE);
                        backButton.setBackgroundResource(R.drawable.bg_sp_title_btn);
                        rightImageButton.setBackgroundResource(R.drawable.bg_sp_title_btn);
                        if (progressBar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                            ((ViewGroup.MarginLayoutParams) progressBar.getLayoutParams()).topMargin = getStatusBarHeight();
                        }
                    }
                }
            }
        }
    }

    /**
     * Needs {"scheme": ...}; anything else is ignored.
     */
    private void openScheme(String params) {
        if (TextUtils.isEmpty(params))
            return;

        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(params)) {
            try {
                jsonObject = new JSONObject(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            if (jsonObject != null && jsonObject.has("scheme")) {
                SchemeInfo schemeInfo = new SchemeInfo();
                schemeInfo.scheme = jsonObject.getString("scheme");
                // The same timestamped id goes to the router and to pendingRequestId, so
                // EditArticleReceiver can match a later article broadcast to this request.
                schemeInfo.bcReqSrcKey = pendingRequestId = "WapStoreAct_" + System.currentTimeMillis();
                DeepLinkRouter.routeSchemeDefault(this, schemeInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancel only closes the sheet; nothing is sent to the page.
     */
    private static void dismissSheet(BottomSheetDialog dialog, View view) {
        dialog.dismiss();
    }
}
