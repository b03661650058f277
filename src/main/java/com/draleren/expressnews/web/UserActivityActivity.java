/*
 * Shows a web page in a WebView and lets that page call native features through a URL bridge.
 * onCreate reads the url and type from the intent and adds app and user-token query parameters
 * when the host is trusted; setupView picks a loading indicator for the type, configures the
 * WebView and loads the page. Bridge links go to handleBridgeUrl, which stores each call's
 * parameters under its function name so sendResponse can answer the page through dmJSBridge. For
 * saveImages, the page is asked for image and QR data one index at a time. Each image is then
 * downloaded and watermarked off the main thread and saved to Pictures, and shared counters decide
 * when the last one finishes. Share clicks and page loads are sent to analytics, and activityType
 * picks the event names.
 */
package com.draleren.expressnews.web;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import au.com.belvonor.android.R;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.mb.library.app.App;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.DownloadDialog;
import com.mb.library.ui.widget.ShareMenuPopup;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dealdetail.DmWebView;

import app.ad.model.SchemeInfo;
import app.auth.MethodCount;
import app.auth.PopupConfig;
import app.auth.QrCodeInfo;
import app.auth.ShareContent2;
import app.auth.ShareInfo;
import app.callback.TextListener;
import config.ApiConfig;
import image.ImageSizeUtil;
import appinfo.AppInfo;
import city.CityProvider;
import share.ShareImageHelper;
import app.popup.SslErrorDialog;
import app.download.ApiRequest;
import app.protocol.ClientFactory;
import app.protocol.ServicePrefs;
import app.net.UrlParamUtils;
import schedulers.IoSchedulers;
import mainthread.MainSchedulers;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observable;
import app.router.DeepLinkRouter;
import app.share2.ShareClickHandler;
import app.toast.ToastUtils;
import app.util2.ChannelUtils;
import app.util2.GlobalContext;
import app.util2.PermissionUtil;
import app.util2.ScreenUtil;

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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import qrcode.QrCodeEncoder;

import org.json.JSONObject;

public class UserActivityActivity extends SlideBackAppCompatActivity {

    private DmWebView webView;
    private LottieAnimationView loadingAnimation;
    /**
     * Set and started only when activityType is not birthday_2021; onPageFinished stops it only in
     * that same branch, so both places must test the type the same way.
     */
    private AnimationDrawable loadingDrawable;
    private LinearLayout loadingLayout;
    private ProgressBar progressBar;
    private AppCompatImageView backButton, shareButton;
    private TextView loadingText;
    private String url = "";
    private String activityType;
    private DownloadDialog loadingDialog;
    private ShareInfo sharedata = null;
    private Context context;
    private CompositeDisposable disposables;
    /**
     * Counts finished saves, successful or failed, starting at 1. After n completions it equals n
     * + 1, which is why checkSaveFinished tests successCount > total.
     */
    private int successCount = 1;
    /**
     * Shared by two phases: handleQrcodeResult counts missing page results here, then
     * saveImagesToAlbum resets it to count download or save errors.
     */
    private int failureCount = 0;
    private int imageSaved = 0;
    private int imageCount = 0;
    /**
     * Maps a bridge function name to the query parameters of its latest call, including
     * callbackId. A second call to the same function replaces the first, so only the newest
     * callbackId can be answered.
     */
    HashMap<String, HashMap<String, String>> bridgeMap = new HashMap<>();
    /**
     * The first non-empty QR code text returned by the page during a saveImages run; every saved
     * image gets this same code.
     */
    private String qrcode = null;
    /**
     * Image URLs collected from the page. The same list object is passed to saveImagesToAlbum, so
     * its size is the total that checkSaveFinished compares against until it is cleared there.
     */
    private final List<String> qrcodeUrl = new ArrayList<>();
    private ShareMenuPopup shareDialog;
    private ShareContent2 share2;
    /**
     * Handed to ShareClickHandler so a chosen share platform is reported back to onShareClick for
     * analytics.
     */
    private final TextListener shareClick = this::onShareClick;


    /**
     * Used as the loading dialog's click action, so clicking the dialog cancels downloads and
     * saves that are still running.
     */
    private void disposeTasks() {
        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    protected void setupView() {
        loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
        loadingText = (TextView) findViewById(R.id.txt_loading);
        loadingAnimation = (LottieAnimationView) findViewById(R.id.img_loading);
        // activityType comes from the intent in onCreate. Any value other than birthday_2021,
        // including null, gets the frame animation and the page-show event; birthday_2021 gets the
        // animation view plus the progress bar.
        if (!TextUtils.equals(activityType, "birthday_2021")) {
            loadingText.setText(R.string.report_loading);
            loadingAnimation.setBackgroundResource(R.drawable.report_loading);
            loadingDrawable = (AnimationDrawable) loadingAnimation.getBackground();
            loadingDrawable.setOneShot(false);
            loadingDrawable.start();
            trackPageEvent("dm-user-annualreport-show");
        } else {
            loadingText.setText("加载中...");
            loadingAnimation.playAnimation();
            progressBar.setVisibility(View.VISIBLE);
        }
        backButton = (AppCompatImageView) findViewById(R.id.back_btn);
        shareButton = (AppCompatImageView) findViewById(R.id.btn_share);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        webView = (DmWebView) findViewById(R.id.webview);
        webView.requestFocusFromTouch();
        initWebView();
    }

    private void initWebView() {
        try {
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);

            settings.setBuiltInZoomControls(true);

            // Kept in its own try so that a failing setting is only logged, and the user agent and
            // page load below still happen.
            try {
                settings.setDomStorageEnabled(true);
                settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
                settings.setAllowFileAccess(true);
                settings.setPluginState(WebSettings.PluginState.ON);
                settings.setAllowContentAccess(true);
                settings.setAllowFileAccessFromFileURLs(false);
                settings.setAllowUniversalAccessFromFileURLs(false);
                settings.setJavaScriptCanOpenWindowsAutomatically(true);
            } catch (Exception webSettingsEx) {
                webSettingsEx.printStackTrace();
            }

            settings.setDisplayZoomControls(false); //去掉系统自带的控制栏

            settings.setUseWideViewPort(true);// 当加载的网页需要重新计算宽度时，忽略屏幕宽度。
            settings.setLoadWithOverviewMode(true);

            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().sync();
            // Extends the default user agent with app tokens that the page can read: the app
            // marker, the bridge protocol version, the app version and, outside the domestic
            // channel, a channel tag.
            StringBuilder ua = new StringBuilder(settings.getUserAgentString());
            ua.append(" belvonor");
            ua.append(" dm_protocol/1.1.38");
            ua.append(" dm_version" + "/" + AppInfo.getVersionName(this));
            if (!ChannelUtils.isDomesticChannel(this)) {
                ua.append(" dm_channel/dm_us");
            }
            settings.setUserAgentString(ua.toString());


            // Mixed-content mode only exists from API 21. Compatibility mode lets a secure page
            // load some insecure resources.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished can run for every finished navigation. Showing views and stopping
                // the animation again does no harm.
                shareButton.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                if (!TextUtils.equals(activityType, "birthday_2021")) {
                    loadingDrawable.stop();
                    trackPageEvent("dm-user-annualreport-loaded");
                } else {
                    progressBar.setVisibility(View.GONE);
                    loadingAnimation.pauseAnimation();
                    loadingAnimation.cancelAnimation();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            // Legacy load errors are ignored.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }


            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Shows the dialog only while the activity is alive, so no window is attached to a
                // finishing activity.
                if (!isFinishing() && !isDestroyed()) {
                    new SslErrorDialog(view, handler, error).show();
                }
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every URL with the custom scheme is consumed (returns true). Bridge links are
                // only acted on when the page currently shown is on a trusted host; from other
                // hosts they are dropped silently. Other scheme URLs go to the deep-link router.
                if (url.startsWith("belvonor")) {
                    if (DeepLinkRouter.isBridgeLink(url)) {
                        String pageUrl = view.getUrl();
                        if (pageUrl != null && ApiConfig.isTrustedHost(Uri.parse(pageUrl).getHost())) {
                            handleBridgeUrl(url);
                        }
                    } else {
                        SchemeInfo schemeInfo = new SchemeInfo();
                        schemeInfo.scheme = url;
                        DeepLinkRouter.routeSchemeDefault(context, schemeInfo);
                    }
                    return true;
                } else if (DeepLinkRouter.routeLinkSimple(context, url)) {
                    return true;
                } else {
                    getWindow().setFeatureInt(Window.FEATURE_PROGRESS, -100);
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Only the birthday_2021 layout uses the progress bar. It hides at 100 and
                // otherwise shows the current percentage.
                if (TextUtils.equals(activityType, "birthday_2021")) {
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        if (progressBar.getVisibility() != View.VISIBLE) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        progressBar.setProgress(newProgress);
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

        });
    }

    /**
     * URL-encoding the JSON keeps quotes in it from ending the single-quoted JavaScript literal.
     * The page's _handleMessageFromNative gets the encoded text and has to decode it.
     */
    private void sendMessageToJs(String json) {
        String encodedString = null;
        try {
            encodedString = URLEncoder.encode(json, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String methodUrl = "javascript:window.dmJSBridge._handleMessageFromNative('" + encodedString + "')";
        webView.loadUrl(methodUrl);
    }

    /**
     * Answers only functions recorded in bridgeMap, that is, functions the page has called.
     * responseData is URL-encoded here and then the whole JSON is encoded again in
     * sendMessageToJs, so the page must decode it twice. An empty response sends only responseId.
     */
    private void sendResponse(String func, String response) {
        HashMap<String, String> map = bridgeMap.get(func);
        if (map != null) {
            JSONObject json = new JSONObject();
            try {
                json.put("responseId", map.get("callbackId"));
                if (!TextUtils.isEmpty(response)) {
                    json.put("responseData", URLEncoder.encode(response, "utf-8"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            sendMessageToJs(json.toString());
        }
    }

    /**
     * Builds the same request body used for API calls and returns it to the page as the getAppInfo
     * response. If building fails, body stays null and only responseId is sent.
     */
    private void sendAppInfo() {
        ClientFactory clientFactory = new ClientFactory(GlobalContext.getAppContext());
        ApiRequest apiRequest = new ApiRequest(clientFactory, null, null);
        String body = null;
        try {
            body = apiRequest.buildBody();
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendResponse("getAppInfo", body);
    }

    /**
     * Expects a URL with host dmbridge, a path containing /call, a func parameter and, optionally,
     * a params parameter holding JSON. Any exception is logged and the call is ignored.
     */
    public void handleBridgeUrl(String url) {
        try {
            Uri uri = Uri.parse(url);

            String host = uri.getHost();
            final String path = uri.getPath();
            if ("dmbridge".equals(host)) {
                // find() looks for the pattern anywhere in the path, so a path with /call later in
                // it also matches.
                Pattern pattern = Pattern.compile("/call(/.*)?");
                Matcher matcher = pattern.matcher(path);

                if (matcher.find()) {
                    String func = uri.getQueryParameter("func");
                    HashMap<String, String> map = null;
                    final Set<String> paramNames = uri.getQueryParameterNames();
                    if (paramNames != null) {
                        map = new HashMap<>();
                        for (final String name : paramNames) {
                            // func is left out because it is the key of bridgeMap, not a
                            // parameter. Names that are empty are skipped.
                            if (TextUtils.isEmpty(name) || "func".equals(name)) continue;
                            map.put(name, uri.getQueryParameter(name));
                        }
                    }

                    // Recorded before dispatch so that a handler like sendAppInfo can find the
                    // callbackId right away.
                    bridgeMap.put(func, map);
                    String params = map.get("params");
                    if ("showLoading".equals(func)) {
                        String text = "";
                        if (!TextUtils.isEmpty(params)) {
                            // Only the title of the popup config is used. With no params or a null
                            // parse, the dialog shows an empty message.
                            PopupConfig config = JSON.parseObject(params, PopupConfig.class);
                            if (config != null) {
                                text = config.title;
                            }
                        }
                        showLoading(text);
                    } else if ("hideLoading".equals(func)) {
                        dismissLoading();
                    } else if ("saveImages".equals(func)) {
                        if (!TextUtils.isEmpty(params)) {
                            MethodCount methodCount = JSON.parseObject(params, MethodCount.class);
                            saveImages(methodCount);
                        }
                    } else if ("openShare".equals(func)) {
                        if (!TextUtils.isEmpty(params)) {
                            share2 = JSON.parseObject(params, ShareContent2.class);
                            openShareDialog();
                        }
                    } else if ("openScheme".equals(func)) {
                        SchemeInfo schemeInfo = JSON.parseObject(params, SchemeInfo.class);
                        DeepLinkRouter.routeSchemeDefault(context, schemeInfo);
                    } else if ("getAppInfo".equals(func)) {
                        sendAppInfo();
                    } else if ("defineWebView".equals(func)) {
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs once per index requested by saveImages. An empty result or the text "null" counts as a
     * failure; otherwise the image URL is collected and the first QR code is kept. Example: total
     * 3 with results ok, null, ok gives imageSaved 2 and failureCount 1, and since 2 + 1 >= 3 the
     * two URLs are saved.
     */
    private void handleQrcodeResult(String result, int total)  {
        if (TextUtils.isEmpty(result) || TextUtils.equals(result, "null")) {
            failureCount++;
        } else {
            QrCodeInfo qrcodeInfo = JSON.parseObject(result, QrCodeInfo.class);
            if (qrcodeInfo == null) {
                failureCount++;
            } else {
                if (TextUtils.isEmpty(qrcode)) {
                    qrcode = qrcodeInfo.qrcode;
                }
                imageSaved++;
                qrcodeUrl.add(qrcodeInfo.image);
            }
        }
        if (imageSaved + failureCount >= total) {
            saveImagesToAlbum(qrcode, qrcodeUrl);
        }
    }

    /**
     * Resets the collection state and asks the page for each index by calling
     * window.<method>({index:"i"}) for i from 0 to total - 1. With total 0 no call is made and
     * nothing is saved. Results arrive in the callback of evaluateJavascript.
     */
    public void saveImages(MethodCount methodCount) {
        if (methodCount == null) return;
        imageCount = methodCount.total;
        failureCount = 0;
        imageSaved = 0;
        qrcodeUrl.clear();
        qrcode = null;
        for (int i = 0; i < imageCount; i++) {
            String methodUrl = "javascript:window." + methodCount.method + "({index:\"" + i + "\"})";
            webView.evaluateJavascript(methodUrl, (result) -> {
                        handleQrcodeResult(result, imageCount);
                    }
            );
        }
    }

    @SuppressLint("CheckResult")
    private void saveImagesToAlbum(String qrcode, List<String> urls) {
        // Checks storage permission before any work. A missing permission and an empty list each
        // show a toast and return, and in that case the counters and URL list are not reset.
        if (urls == null || !PermissionUtil.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ToastUtils.showBottomCustomToast("保存失败，请检查相册权限");
            return;
        }
        if (urls.isEmpty()) {
            ToastUtils.showBottomCustomToast("保存失败");
            return;
        }

        // The QR code side is 89 dp in pixels; for example, at density 3.0 it is 267 px.
        int qrcodeSize = (int) (89 * App.density);
        // Restarts the completion counting for the save phase, so failures from handleQrcodeResult
        // are not included in the final count.
        successCount = 1;
        failureCount = 0;
        showLoading("正在保存图片...");
        disposables = new CompositeDisposable();
        for (int i = 0; i < urls.size(); i++) {
            int index = i;
            String imageUrl = urls.get(i);
            // Per image: the download runs on the IO scheduler, the watermark and file write run
            // there too, and the completion is handled on the main thread, where the dialog can be
            // updated. An error at any step goes to onImageSaveError, so every URL counts as
            // exactly one completion.
            Disposable d = Observable.<Bitmap>create((emitter) -> downloadImage(imageUrl, emitter))
                    .subscribeOn(IoSchedulers.get())
                    .observeOn(IoSchedulers.get())
                    .map((bitmap) -> saveBitmap(index, qrcode, qrcodeSize, bitmap))
                    .observeOn(MainSchedulers.get())
                    .subscribe(
                            (path) -> onImageSaved(urls, path),
                            (e) -> onImageSaveError(urls, e)
                    );
            disposables.add(d);
        }
    }

    /**
     * If the download returns null, RxJava 3 turns onNext(null) into a NullPointerException error,
     * which ends up in onImageSaveError.
     */
    private static void downloadImage(String imageUrl, ObservableEmitter<Bitmap> emitter) throws Throwable {
        Bitmap bitmap = com.mb.library.utils.graphic.BitmapUtils.readOnLineImage(imageUrl);
        emitter.onNext(bitmap);
        emitter.onComplete();
    }

    private String saveBitmap(int index, String qrcode, int qrcodeSize, Bitmap bitmap) throws Throwable {
        // The index makes file names unique even when several saves share the same millisecond,
        // for example 1700000000000_0.jpg and 1700000000000_1.jpg.
        String fileName = String.format("%d_%d.jpg", System.currentTimeMillis(), index);
        // Encodes the shared QR code text at the computed square size, with the launcher icon
        // passed as a bitmap argument, and then puts it on the image as a watermark.
        Bitmap qrcodeBitmap = QrCodeEncoder.encode(qrcode, qrcodeSize, qrcodeSize, BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher), 1, true);
        bitmap = ImageSizeUtil.addWatermark(bitmap, qrcodeBitmap);
        File picDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return ShareImageHelper.saveBitmap(context, bitmap, fileName, picDir.getPath());
    }

    private void onImageSaved(List urls, String path) throws Throwable {
        successCount++;
        checkSaveFinished(urls.size());
    }

    private void onImageSaveError(List urls, Throwable error) throws Throwable {
        failureCount++;
        // A failure also moves the completion counter, so the run still reaches its end when some
        // images fail.
        successCount++;
        checkSaveFinished(urls.size());
    }

    /**
     * total is read from qrcodeUrl, which is cleared only here, so it stays the same for the whole
     * run. Example: with 3 URLs, successCount goes from 1 to 4 after three completions, and 4 > 3
     * ends the run. With failures, the count is shown and the dialog closes after 3 seconds;
     * otherwise it closes after 1 second.
     */
    private void checkSaveFinished(int total) {
        if (successCount > total) {
            if (failureCount > 0) {
                loadingDialog.setMessage(failureCount + "张图片保存失败");
                loadingDialog.showError();
                mHandler.postDelayed(this::hideLoadingOnFailure, 3000);
            } else {
                loadingDialog.setMessage("保存完成");
                loadingDialog.showFinish();
                mHandler.postDelayed(this::hideLoadingOnSuccess, 1000);
            }
            imageSaved = 0;
            qrcodeUrl.clear();
        }
    }

    private void hideLoadingOnFailure() {
        dismissLoading();
    }

    private void hideLoadingOnSuccess() {
        dismissLoading();
    }

    /**
     * Reuses a single dialog. It cannot be dismissed with back, and clicking it cancels pending
     * save tasks through disposeTasks.
     */
    private void showLoading(String text) {
        if (loadingDialog == null) {
            loadingDialog = new DownloadDialog(context);
        }
        loadingDialog.setOnDialogClickListener(this::disposeTasks);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage(text);
        loadingDialog.startProgressAnimation();
        loadingDialog.show();
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Turns the page's share content into a ShareInfo. The image URL arrives URL-encoded and is
     * decoded first, the description goes in as the tab title, and the UTM type is fixed to
     * report. The popup is anchored to the WebView.
     */
    private void openShareDialog() {
        String title = share2.title;
        String desc = share2.desc;
        String link = share2.link;
        String imgUrl = null;
        try {
            imgUrl = URLDecoder.decode(share2.imgUrl, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        sharedata = new ShareInfo();
        sharedata.setTitle(title);
        sharedata.setTabTitle(desc);
        sharedata.setUsername("分享小助手");
        sharedata.setWapUrl(link);
        sharedata.setImgUrl(imgUrl);
        ShareInfo.SharePlatform sp = new ShareInfo.SharePlatform();
        sharedata.setSharePlatform(sp);
        ShareInfo.UtmParams params = new ShareInfo.UtmParams();
        params.type = "report";
        sharedata.setUtmParams(params);
        shareDialog = new ShareMenuPopup(this);
        ShareClickHandler shareClickHandler = new ShareClickHandler(sharedata, this, shareDialog, this, shareClick, resultLauncher);
        shareDialog.setOnItemListener(shareClickHandler);
        shareDialog.showPopup(webView);
    }

    /**
     * Maps each platform key to an event name, using the birthday or annualreport name set
     * according to activityType. The key "wechat" is logged under the moment event names. Other
     * keys are not tracked.
     */
    private void onShareClick(String platform) {
        if ("wechatfriend".equals(platform)) {
            if (TextUtils.equals(activityType, "birthday_2021")) {
                trackClickEvent("click-dm-user-birthday-share-wechatfriend", "birthday");
            } else {
                trackClickEvent("click-dm-user-annualreport-share-wechatfriend", "annualreport");
            }
        } else if ("wechat".equals(platform)) {
            if (TextUtils.equals(activityType, "birthday_2021")) {
                trackClickEvent("click-dm-user-birthday-share-wechatmoment", "birthday");
            } else {
                trackClickEvent("click-dm-user-annualreport-share-wechatmoment", "annualreport");
            }
        } else if ("copylink".equals(platform)) {
            if (TextUtils.equals(activityType, "birthday_2021")) {
                trackClickEvent("click-dm-user-birthday-share-copylink", "birthday");
            } else {
                trackClickEvent("click-dm-user-annualreport-share-copylink", "annualreport");
            }
        } else if ("more".equals(platform)) {
            if (TextUtils.equals(activityType, "birthday_2021")) {
                trackClickEvent("click-dm-user-birthday-share-more", "birthday");
            } else {
                trackClickEvent("click-dm-user-annualreport-share-more", "annualreport");
            }
        }
    }

    private void trackPageEvent(String name) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.category = "user";
        event.source = "dm";
        event.cityId = CityProvider.getCityId(context);
        AnalyticsTracker.instance.trackScreenWithDimensions(name, event);
    }

    /**
     * Sends the same dimensions as trackPageEvent, plus a page key built from the from value
     * (birthday or annualreport).
     */
    private void trackClickEvent(String target, String from) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.category = "user";
        event.source = "dm";
        event.cityId = CityProvider.getCityId(context);
        AnalyticsTracker.instance.trackActionWithDimensions(
                "dm-user-click", target, AnalyticsKeyBuilder.pageKeyFor(from), event);
    }

    @Override
    public void onLeftTitleClick(View view) {
        // Steps back only through web history; if there is none, nothing happens.
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.back_btn) {
            // The on-screen back button closes the activity right away, while the hardware back
            // key first walks back through web history in onKeyDown.
            finish();

        } else if (i == R.id.btn_share) {
            // Only calls the page's openShare function. The native share popup is opened by an
            // openShare bridge call in handleBridgeUrl.
            triggerShareJs();
        }
    }

    private void triggerShareJs() {
        String methodUrl = "javascript:window.openShare()";
        webView.loadUrl(methodUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_activity);

        context = this;

        progressBar = findViewById(R.id.progress_bar);
        // On tablets the top bar is made taller by the status bar height and padded by it, so its
        // content sits below a transparent status bar.
        if (ScreenUtil.isTablet(this)) {
            View topLayout = findViewById(R.id.top_layout);
            ViewGroup.LayoutParams params = topLayout.getLayoutParams();
            params.height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            topLayout.setPadding(0, getStatusBarHeight(), 0, 0);
            setTransparentStatusBar(true);
        }

        // Swipe-to-close is turned off, presumably so horizontal gestures stay inside the web
        // page.
        setSlideBackEnabled(false);
        setEdgeSlideEnabled(false);

        Intent intent = this.getIntent();
        url = intent.getStringExtra("url");
        activityType = intent.getStringExtra("type");
        // A page URL is required; without one the activity finishes at once.
        if (!TextUtils.isEmpty(url)) {
            try {
                HashMap<String, String> params = new HashMap<>();
                final String host = Uri.parse(url).getHost();
                // App details and the user token are added to the URL only for trusted hosts. If
                // adding them throws, the original URL is used unchanged.
                if (ApiConfig.isTrustedHost(host)) {
                    params.put("from", "android_app");
                    params.put("version", AppInfo.getVersionName(getApplicationContext()));
                    params.put("versionCode", String.valueOf(AppInfo.getVersionCode(getApplicationContext())));
                    params.put("token", ServicePrefs.getUserToken(this));
                    url = UrlParamUtils.addQueryParams(url, params);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            init(0);
        } else {
            finish();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (webView != null) {
            // The back key walks back through web history first and closes the activity only when
            // there is no history left.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Cancels pending downloads and saves so that their main-thread callbacks don't update the
        // dialog after the activity is gone.
        if (disposables != null) {
            disposables.dispose();
        }
        if (webView != null) {
            webView.getSettings().setDisplayZoomControls(false);
            webView.destroy();
        }
        super.onDestroy();
    }
}
