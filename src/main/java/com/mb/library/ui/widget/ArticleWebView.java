/*
 * Shows a guide article's HTML in a WebView and links the page to the rest of the app.
 * loadArticleHtml wraps the article body in stylesheet, script and fixed HTML resources, then
 * loads it under a base URL built from the article id. Page scripts call back through two
 * JavaScript bridges for image taps, link taps and share buttons. Every navigation the page tries
 * is intercepted and handed to the app's link router, with tracking parameters added and a buy
 * click recorded. Scroll geometry goes to the page and script results come back through
 * evaluateJavascript, posted on the event bus with eventId. Call setArticleInfo and the other
 * setters before loading, because the load and the callbacks read those fields.
 */
package com.mb.library.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LabelLink;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import config.ApiConfig;
import bus.EventDispatcher;
import app.buy.ImmediateBuyInfoWithContext;
import app.glide.VariantDetector;
import events.ContentHeightEvent;
import events.LinkClickEvent;
import events.WebResultEvent;
import appinfo.AppInfo;
import app.net.UrlParamUtils;
import app.download.ApiRequest;
import app.protocol.ClientFactory;
import crash.ErrorReporter;
import app.router.DeepLinkRouter;
import app.util2.AdFilter;
import app.util2.ClipboardUtil;
import app.util2.EditorAssets;
import app.util2.GlobalContext;
import app.util2.Logger2;

public class ArticleWebView extends WebView {
    /**
     * Called from the image bridge when the page reports an image tap; a null listener means taps
     * are ignored.
     */
    private ImageClickListener imageClickListener;
    private ShareButtonListener shareButtonListener;
    /**
     * The article being shown; loading, ad injection, link lookup and tracking all read it, and
     * each checks for null except the link-click bridge, where a null value throws and is
     * reported.
     */
    private Article articleInfo;

    /**
     * Custom stylesheet and script markup for loadArticleHtml; when either is empty, the bundled
     * editor asset is used instead. They are volatile so a value set from another thread is seen
     * at load time.
     */
    private volatile String css;
    private volatile String js;

    /**
     * Tag carried by every LinkClickEvent and WebResultEvent this view posts, so subscribers can
     * tell which web view an event came from.
     */
    private int eventId;
    /**
     * Request body built once in init and sent URL-encoded to the page on the first scroll
     * notification; stays null if building it fails.
     */
    private String appInfo;

    /**
     * Last cache-clear time in epoch milliseconds, read from shared preferences by isCacheExpired;
     * 0 means no clear has been stored.
     */
    long cacheTime = 0;

    String todayDate = "";

    /**
     * Scroll geometry passed to window.handleEditorScroll; the values stay 0 and "up" until the
     * host sets them.
     */
    private int webviewOffsetTop = 0;
    private int tabHeight = 0;
    private int windowHeight = 0;
    private String scrollDirection = "up";

    private String pageType;

    /**
     * Load progress: 0 before any load, 1 after onPageStarted, 2 after a navigation is
     * intercepted, 3 once the height report has been scheduled. Moving to 3 makes sure only the
     * first completion after a start schedules a report.
     */
    private int loadState = 0;
    private String ripSource;
    private Bundle referBundle;

    /**
     * Content height in screen pixels; -1 until the first measurement.
     */
    private int articleContentHeight = -1;

    /**
     * Measures the rendered height and posts it at once, then checks again 2000 ms later in case
     * layout grew, for example as images finished loading. Example: a content height of 1200 at
     * scale 2.625 gives floor(3150.0) = 3150.
     */
    private void scheduleContentHeightReport() {
        articleContentHeight = (int) Math.floor(getContentHeight() * getScale());
        EventDispatcher.getInstance().post(new ContentHeightEvent(articleContentHeight));

        postDelayed(this::reportContentHeight, 2000);
    }

    // Reports the content height again only if it changed since the last report
    private void reportContentHeight() {
        // Uses the same floor(contentHeight × scale) formula, so an unchanged layout produces no
        // second event.
        int height = (int) Math.floor(getContentHeight() * getScale());
        if (height != articleContentHeight) {
            articleContentHeight = height;
            EventDispatcher.getInstance().post(new ContentHeightEvent(articleContentHeight));
        }
    }

    /**
     * Records a buy click only when an article is set and VariantDetector reports it is
     * configured. gcType 1 reports as ugc and gcType 0 as pgc, each with its own action and page
     * key; any other gcType records nothing.
     */
    private void trackBuyClick() {
        if (articleInfo != null && VariantDetector.isConfigured()) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.d = "dm";
            event.p = articleInfo.getId();
            if (articleInfo.getAuthor() != null) {
                // Author dimension is "id-name", e.g. author id 42 named editor gives "42-editor".
                event.m = String.format("%s-%s", articleInfo.getAuthor().id, articleInfo.getAuthor().name);
            }
            if (articleInfo.gcType == 1) {
                event.c = "ugc";
                if (articleInfo.getGoogleAnalyticsInfo() != null) {
                    // Category paths are copied only when non-empty, so blank values leave the
                    // dimension unset rather than sending "".
                    if (!TextUtils.isEmpty(articleInfo.getGoogleAnalyticsInfo().getCategoryPath())) {
                        event.g = articleInfo.getGoogleAnalyticsInfo().getCategoryPath();
                    }
                    if (!TextUtils.isEmpty(articleInfo.getGoogleAnalyticsInfo().getChannelCategoryPath())) {
                        event.x = articleInfo.getGoogleAnalyticsInfo().getChannelCategoryPath();
                    }
                }
                AnalyticsTracker.instance.trackActionWithDimensions("dm-ugcguide-buy", "buy-dm-ugcguidedetail-content", AnalyticsKeyBuilder.pageKeyFor("ugcguidedetail"), event);
            } else if (articleInfo.gcType == 0) {
                event.c = "pgc";
                if (articleInfo.getGoogleAnalyticsInfo() != null) {
                    if (!TextUtils.isEmpty(articleInfo.getGoogleAnalyticsInfo().getCategoryPath())) {
                        event.g = articleInfo.getGoogleAnalyticsInfo().getCategoryPath();
                    }
                    if (!TextUtils.isEmpty(articleInfo.getGoogleAnalyticsInfo().getChannelCategoryPath())) {
                        event.x = articleInfo.getGoogleAnalyticsInfo().getChannelCategoryPath();
                    }
                }
                AnalyticsTracker.instance.trackActionWithDimensions("dm-pgcguide-buy", "buy-dm-pgcguidedetail-content", AnalyticsKeyBuilder.pageKeyFor("pgcguidedetail"), event);
            }
        }
    }

    /**
     * Stores the current time under the same preferences file and key that isCacheExpired reads.
     */
    private void saveCacheTime() {
        // 记录清理缓存的时间
        getContext().getSharedPreferences("article_web_cache_time", Context.MODE_PRIVATE)
                .edit()
                .putLong("article_web_cache_time", System.currentTimeMillis())
                .apply();
    }

    /**
     * Referral data for tag links: fixed guide_detail values plus the article id, or an empty
     * res_id when no article is set.
     */
    private Bundle getLogPVBundle() {
        Bundle logPVBundle = new Bundle();
        logPVBundle.putString("fromPage", "guide_detail");
        logPVBundle.putString("rip", "guide_detail");
        logPVBundle.putString("rip_position", "0");
        logPVBundle.putString("rip_value", "guide_content");
        PribeNex show = articleInfo;
        logPVBundle.putString("res_id", show != null ? show.getId() : "");
        logPVBundle.putString("click_page", "guide_detail");
        return logPVBundle;
    }

    /**
     * Skipped when the user has ads hidden or the article carries no googleAdverts parameter.
     * Otherwise it calls the page's showArticleAds with a one-entry JSON object, e.g.
     * {"googleAdverts":[...]}.
     */
    private void loadArticleAds() {
        if (getContext() != null && !AdFilter.isAdHidden(getContext())) {
            if (articleInfo != null && articleInfo.getTransmissionParameters() != null) {
                Object adverts = articleInfo.getTransmissionParameters().get("googleAdverts");
                if (adverts != null) {
                    Gson gson = new Gson();
                    Map map = new ArrayMap<>(1);
                    map.put("googleAdverts", adverts);
                    loadUrl("javascript:window.showArticleAds(" + gson.toJson(map) + ")");
                }
            }
        }
    }

    public class ImageJsBridge {

        @JavascriptInterface
        public void openImage(String url) {
            if (imageClickListener != null) {
                imageClickListener.onImageClick(url);
            }
        }
    }

    /**
     * Exposed to page scripts as window.belvonor. Bridge methods run on a WebView background
     * thread, not the UI thread, so UI work is posted back to the view.
     */
    public class BelvonorJsBridge {
        @JavascriptInterface
        public void onLinkClicked(String json) {
            // Any failure, such as malformed JSON or a missing article, is caught and reported so
            // it cannot escape into the bridge thread.
            try {
                Gson gson = new Gson();
                final LabelLink link = gson.fromJson(json, LabelLink.class);
                // Three cases: a coupon is copied to the clipboard; a link goes first to the
                // deep-link router, then to an immediate-buy event or the default opener; any
                // other type is matched by link id and type against the article's own link list.
                if ("coupon".equals(link.getType())) {
                    post(() -> showCopiedToast(link));
                } else if ("link".equals(link.getType())) {
                    if (!DeepLinkRouter.routeLinkSimple(getContext(), link.getLink())) {
                        PribeNex.ImmediateBuyInfo buyInfo = articleInfo.getImmediateBuyInfo();
                        // Immediate buy applies only when the article has buy info and its
                        // immediate-buy flag is 1. The posted event carries the clicked URL and
                        // the article's external-open settings, and is keyed by the context's hash
                        // code.
                        if (buyInfo != null && articleInfo.getImmediateBuy() == 1) {
                            PribeNex.ImmediateBuyInfo infoWithContext = new ImmediateBuyInfoWithContext(getContext().hashCode());
                            infoWithContext.buyUrl = link.getLink();
                            infoWithContext.openInExternal = buyInfo.openInExternal;
                            infoWithContext.openInExternalAppUrl = buyInfo.openInExternalAppUrl;
                            infoWithContext.openInExternalAppScheme = buyInfo.openInExternalAppScheme;
                            EventDispatcher.getInstance().post(infoWithContext);
                        } else {
                            DeepLinkRouter.openLinkDefault(link.getLink(), getContext());
                        }
                    }
                } else {
                    // 查询映射的link
                    List<LabelLink> links = articleInfo.getLinks();
                    if (links != null) {
                        Iterator<LabelLink> iterator = links.iterator();
                        while (iterator.hasNext()) {
                            LabelLink k = iterator.next();
                            // The first entry whose link id and type both match wins; when nothing
                            // matches, the click does nothing.
                            if (TextUtils.equals(link.getLinkId(), k.getLinkId())
                                    && TextUtils.equals(link.getType(), k.getType())) {
                                DeepLinkRouter.routeSchemeDefault(getContext(), k.getScheme());
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                ErrorReporter.CrashLogger.report(e);
            }
        }

        /**
         * Posted to the UI thread by onLinkClicked because the clipboard copy and its toast text
         * need it.
         */
        private void showCopiedToast(LabelLink link) {
            // 优惠券类型：复制到剪贴板并提示
            ClipboardUtil.copyText(getContext(), link.getName(), "已经复制到粘贴板");
        }

        @JavascriptInterface
        @Deprecated
        public void onTagClicked(String tag, String json) {
            // do nothing
        }

        @JavascriptInterface
        public void coronaTrendMapShareBtnClicked(String imageUrl, String title) {
            if (shareButtonListener != null) {
                shareButtonListener.onCoronaTrendMapShare(imageUrl, title);
            }
        }

        @JavascriptInterface
        public void coronaTableShareBtnClicked(String imageUrl) {
            if (shareButtonListener != null) {
                shareButtonListener.onCoronaTableShare(imageUrl);
            }
        }
    }

    public int getArticleContentHeight() {
        return articleContentHeight;
    }

    public int getTabHeight() {
        return tabHeight;
    }

    /**
     * Each constructor wraps the context through EditorAssets before passing it to WebView, then
     * runs the same init.
     */
    public ArticleWebView(Context context) {
        super(EditorAssets.createLocalizedContext(context));
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        // isCacheExpired runs first and loads cacheTime, so the second check sees the stored
        // value. A missing entry reads as 0, which is already expired.
        if (isCacheExpired() || cacheTime == 0) {
            clearWebCache();
            saveCacheTime();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        todayDate = sdf.format(new Date(System.currentTimeMillis()));
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(false);

        // Pages loaded from file URLs cannot read other files or other origins.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        // The names here are the global objects page scripts call, so changing them means changing
        // the page scripts too.
        addJavascriptInterface(new ImageJsBridge(), "imageListener");
        addJavascriptInterface(new BelvonorJsBridge(), "belvonor");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    notifyEditorScroll(true);
                    loadArticleAds();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Only a load that onPageStarted marked as 1 schedules the height report; the 500
                // ms delay gives layout time before the first measurement.
                if (loadState == 1) {
                    loadState = 3;
                    postDelayed(() -> scheduleContentHeightReport(), 500);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadState = 1;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书错误交由系统默认处理
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            // Returning true keeps every key event with the WebView's host instead of the page's
            // handling.
            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return true;
            }

            // Always returns true, so the WebView never navigates away from the article; every
            // link is handed to the app's router. The order matters: report-path and tag-path
            // handlers come first, then /exec/ links with tracking parameters, and everything else
            // opens in the in-app store browser.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // Marks a navigation so a later page finish is not taken as a new article load.
                loadState = 2;
                String m_url = url;
                Uri uri = Uri.parse(m_url);
                if (uri != null && uri.getPath() != null) {
                    // Any path containing "exec" gets click_page=guide_detail added before the
                    // router checks below.
                    if (uri.getPath().contains("exec")) {
                        // 为编辑器链接增加参数
                        HashMap<String, String> params = new HashMap<>();
                        params.put("click_page", "guide_detail");
                        m_url = UrlParamUtils.addQueryParams(m_url, params);
                    }
                }
                if (DeepLinkRouter.handleBaoliaoPath(m_url, getContext())) {
                    trackBuyClick();
                    return true;
                }
                if (DeepLinkRouter.handleTagPath(getContext(), m_url, getLogPVBundle())) {
                    trackBuyClick();
                    return true;
                }
                if (m_url.contains("/exec/")) {
                    EventDispatcher.getInstance().post(new LinkClickEvent(eventId));
                    HashMap<String, String> params = new HashMap<>();
                    // rip falls back to guide_detail when no source was set through setReferInfo.
                    params.put("rip", TextUtils.isEmpty(ripSource) ? "guide_detail" : ripSource);
                    // Referral details are added only after setReferInfo has supplied a bundle.
                    // dm_data is the JSON of ad type, category and article id, URL-encoded so it
                    // fits in one query value.
                    if (referBundle != null) {
                        HashMap<String, String> dmData = new HashMap<>();
                        dmData.put("ad_type", referBundle.getString("ad_type"));
                        dmData.put("category_value", referBundle.getString("category_value"));
                        dmData.put("res_id", articleInfo != null ? articleInfo.getId() : "");
                        try {
                            params.put("dm_data", URLEncoder.encode(JSON.toJSONString(dmData), "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        params.put("protocol", "1.1.38");
                        params.put("fromPage", referBundle.getString("fromPage"));
                        params.put("fromObj", referBundle.getString("fromObj"));
                        params.put("type", "sp");
                        params.put("rip_position", referBundle.getString("rip_position"));
                        // rip_value defaults to post_goods when the bundle's value is missing or
                        // empty.
                        params.put("rip_value", TextUtils.isEmpty(referBundle.getString("rip_value")) ? "post_goods" : referBundle.getString("rip_value"));
                    }
                    params.put("click_page", "guide_detail");
                    m_url = UrlParamUtils.addQueryParams(m_url, params);
                    trackBuyClick();
                    DeepLinkRouter.openLinkDefault(m_url, getContext());
                    return true;
                }
                trackBuyClick();
                DeepLinkRouter.openWapStoreDefault("", m_url, getContext());
                return true;
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Finishes a started load at 100 percent progress, using the same state change and
                // delayed height report as onPageFinished.
                if (loadState == 1 && newProgress == 100) {
                    loadState = 3;
                    postDelayed(() -> scheduleContentHeightReport(), 500);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // 拼接ua
        settings.setUserAgentString(settings.getUserAgentString() + " belvonor dm_protocol/" + "1.1.38" + " dm_version/" + AppInfo.getVersionName(getContext()));
        settings.setPluginState(WebSettings.PluginState.ON);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

                result.confirm();
                Logger2.log("2/返回值：" + message);
                EventDispatcher.getInstance().post(new WebResultEvent(eventId, message));
                return true;
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets passive http content such as images load on https pages
            // while blocking active content such as scripts. The setting exists only from Lollipop on.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        try {
            // Builds the request body once; on failure appInfo stays null and scroll notifications
            // leave out the appInfo field.
            ClientFactory clientFactory = new ClientFactory(GlobalContext.getAppContext());
            ApiRequest request = new ApiRequest(clientFactory, null, null);
            appInfo = request.buildBody();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArticleWebView(Context context, AttributeSet attrs) {
        super(EditorAssets.createLocalizedContext(context), attrs);
        init();
    }

    public ArticleWebView(Context context, AttributeSet attrs, int defStyle) {
        super(EditorAssets.createLocalizedContext(context), attrs, defStyle);
        init();
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setOnImageClickListener(ImageClickListener listener) {
        imageClickListener = listener;
    }

    public void setOnCoronaInfoShareBtnClickListener(ShareButtonListener listener) {
        shareButtonListener = listener;
    }

    /**
     * Sends the scroll geometry to window.handleEditorScroll as an object literal. With all values
     * unset the call is handleEditorScroll({webviewOffsetTop:0, windowHeight:0, tabHeight:0,
     * direction:'up', pageType:'null'}). appInfo is sent only when allParam is true, i.e. on page
     * finish, and is URL-encoded so quotes in it cannot end the string literal.
     */
    private void notifyEditorScroll(boolean allParam) throws UnsupportedEncodingException {
        StringBuilder resultBuilder = new StringBuilder();
        resultBuilder.append("javascript:window.handleEditorScroll({");
        resultBuilder.append("webviewOffsetTop:")
                .append(webviewOffsetTop)
                .append(", ")
                .append("windowHeight:")
                .append(windowHeight)
                .append(", ")
                .append("tabHeight:")
                .append(tabHeight)
                .append(", ")
                .append("direction:'")
                .append(scrollDirection)
                .append("', ");
        if (allParam && appInfo != null) {
            resultBuilder.append("appInfo:'")
                    .append(URLEncoder.encode(appInfo, "UTF-8"))
                    .append("', ");
        }
        resultBuilder.append("pageType:'")
                .append(pageType)
                .append("'})");
        // The script's return value is posted as a WebResultEvent tagged with eventId.
        evaluateJavascript(resultBuilder.toString(), value -> {
            onEditorScrollResult(value);
        });
    }

    /**
     * Stores the new offset and direction, then resends the geometry without appInfo.
     */
    public void updateScrollState(int webviewOffsetTop, String direction) {
        this.webviewOffsetTop = webviewOffsetTop;
        this.scrollDirection = direction;
        try {
            notifyEditorScroll(false);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void setWindowHeight(int windowHeight) {
        this.windowHeight = windowHeight;
    }

    public void setTabHeight(int tabHeight) {
        this.tabHeight = tabHeight;
    }

    /**
     * The bundle's ad_type, category_value, fromPage, fromObj, rip_position and rip_value keys are
     * read when an /exec/ link is tapped.
     */
    public void setReferInfo(String ripSource, Bundle logPVInfo) {
        this.ripSource = ripSource;
        this.referBundle = logPVInfo;
    }

    @Override
    public void loadUrl(String url) {
        try {
            super.loadUrl(url);
        } catch (NullPointerException e) {
            ErrorReporter.CrashLogger.report(e);
        }
    }

    /**
     * Asks the page for an element's position; the id is placed inside a double-quoted string
     * without escaping. The answer is posted as a WebResultEvent.
     */
    public void requestDomPosition(String id) {
        evaluateJavascript("javascript:window.getWebviewDomPosition({id:\"" + id + "\"})", value -> {
            onDomPositionResult(value);
        });
    }

    /**
     * Clears cached resources including disk files, saved form data and back history.
     */
    public void clearWebCache() {
        clearCache(true);//清掉webview的缓存
        clearFormData();
        clearHistory();
    }

    private void onDomPositionResult(String result) {
        EventDispatcher.getInstance().post(new WebResultEvent(eventId, result));
    }

    private void onEditorScrollResult(String result) {
        EventDispatcher.getInstance().post(new WebResultEvent(eventId, result));
    }

    @Override

    public void setOverScrollMode(int overScrollMode) {
        try {
            super.setOverScrollMode(overScrollMode);
        } catch (Throwable e) {
            ErrorReporter.CrashLogger.report(e);
            String errorLog = Log.getStackTraceString(e);
            if (errorLog.contains("android.content.pm.PackageManager$NameNotFoundException") ||
                    errorLog.contains("java.lang.RuntimeException: Cannot load WebView") ||
                    errorLog.contains("android.webkit.WebViewFactory$MissingWebViewPackageException: Failed to load WebView provider: No WebView installed")) {
                e.printStackTrace();
            } else {
                throw e;
            }
        }
    }

    /**
     * Also refreshes cacheTime as a side effect. The limit is 8640000 ms, i.e. 2.4 hours since the
     * last clear.
     */
    private boolean isCacheExpired() {
        cacheTime = getContext().getSharedPreferences("article_web_cache_time", Context.MODE_PRIVATE).getLong("article_web_cache_time", 0);
        return System.currentTimeMillis() - cacheTime > 8640000L;
    }

    public void setArticleInfo(Article articleInfo) {
        this.articleInfo = articleInfo;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setCss(String css) {
        this.css = css;
    }

    public void setJs(String js) {
        this.js = js;
    }

    /**
     * Does nothing for null or empty data. The page is assembled as begin resource, stylesheet,
     * middle resource, article body, script, chart snippet and end resource. Stylesheet priority:
     * the table-share stylesheet when the article enables it, then the custom css, then the
     * bundled default.
     */
    public void loadArticleHtml(String data) {
        if (TextUtils.isEmpty(data)) return;

        StringBuilder sb = new StringBuilder();
        sb.append(getContext().getString(R.string.html_deal_begin));
        if (articleInfo != null && articleInfo.isOpenTableShareButton()) {
            sb.append(EditorAssets.readGuideStyleSheetWith(getContext(), ".dm_table_share { display: block !important; }"));
        } else if (!TextUtils.isEmpty(css)) {
            sb.append(css);
        } else {
            sb.append(EditorAssets.readGuideStyleSheet(getContext()));
        }
        sb.append(getContext().getString(R.string.html_deal_center));

        sb.append(data);
        if (!TextUtils.isEmpty(js)) {
            sb.append(js);
        } else {
            sb.append(EditorAssets.readEditorScript(getContext()));
        }

        // Appends #showshare to the line-chart element's source when the page has one.
        sb.append("<script type=\"text/javascript\">\n" +
                "          var $cornavirusLineChart = document.querySelector('#cornavirus-line-chart');\n" +
                "          if($cornavirusLineChart) {\n" +
                "            $cornavirusLineChart.setAttribute('src', $cornavirusLineChart.getAttribute('src') + '#showshare')\n" +
                "          }\n" +
                "</script>");
        sb.append(getContext().getString(R.string.article_html_end));
        data = sb.toString();

        // The base URL becomes <base>/guide/<id>?t=<millis>&protocol=1.1.38, which gives each load
        // a distinct origin URL for relative links. Without an article it is just the API base
        // URL.
        StringBuilder sb1 = new StringBuilder(ApiConfig.getBaseUrl());
        if (articleInfo != null) {
            sb1.append("/guide/");
            sb1.append(articleInfo.getId());
            sb1.append("?t=");
            sb1.append(System.currentTimeMillis());
            try {
                sb1.append("&protocol=");
                sb1.append(URLEncoder.encode("1.1.38", "utf-8"));
            } catch (Exception ignored) {
            }
        }
        String baseUrl = sb1.toString();
        loadDataWithBaseURL(baseUrl, data, "text/html", "utf-8", null);
    }

    /**
     * Implemented by the host to handle share taps coming from the page through the belvonor
     * bridge.
     */
    public interface ShareButtonListener {
        void onCoronaTrendMapShare(String imageUrl, String indexName);

        void onCoronaTableShare(String indexName);
    }

    public interface ImageClickListener {
        void onImageClick(String url);
    }
}
