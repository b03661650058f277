/*
 * Builds and fills the header of a deal detail screen: title, price row, source, time, tag,
 * overseas-shipping rows, an appointment row, and a WebView that shows the deal's HTML
 * description. The constructor inflates the root layout and configures the WebView. Each setDeal
 * call stores the deal; on the first non-null deal it inflates the web-header stub and lets the
 * subclass bind its views, then renders every field and loads the description page. Link taps
 * inside the page go through handleUrl, which tries the deep-link router, then the app schemes,
 * then a web page, and logs buy clicks on the way. Subclasses report user actions through
 * ActionListener, and destroy releases the WebView, so it must come last.
 */
package com.draleren.expressnews.dealdetail;

import app.toast.ToastUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealRegion;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealWithStore;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mb.library.app.App;
import com.mb.library.ui.widget.LoadingDialog;
import com.mb.library.ui.widget.StrikeThroughTextView;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.user.UserSessionHelper;

import callback.ResponseCallback;
import config.ApiConfig;

import app.format.DateFormatter;

import java.util.ArrayList;
import java.util.List;

import permission.PermissionCallback;

import app.util2.EditorAssets;
import app.util2.CalendarHelper;
import app.util2.ClipboardUtil;
import app.util2.ChannelUtils;
import app.util2.ContactActions;

import app.ad.model.CalendarEvent;
import app.glide.VariantDetector;
import app.router.DeepLinkRouter;
import analytics.EventLogger;
import apilog.EventTracker;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import app.disclosure.DisclosureItem;
import payment.PaymentItem;
import store.Store;

/**
 * Abstract base for a deal header. Subclasses implement bindSubclassViews and renderExtraInfo, and
 * findViews must have run before setDeal, because renderDeal uses the found title, time, source,
 * tag and price views without null checks. The class is its own click listener for title and
 * price, and its own ResponseCallback for the click-log requests sent by logDealClick.
 */
public abstract class BaseDealDetailView implements View.OnClickListener,
        ResponseCallback {

    private static final String TAG = BaseDealDetailView.class.getSimpleName();

    protected Context context;

    /**
     * Inflated once in init from getHeaderLayoutId; every findViewById in this class searches it.
     */
    protected View rootView;

    protected LayoutInflater inflater;

    protected TextView timeView;

    private TextView activityTagView;

    private TextView titleView;

    private TextView sourceView;

    private LinearLayout priceLayout;

    private StrikeThroughTextView listPriceView;

    private TextView priceView;

    private TextView priceOffView;

    private View overseasInfoLayout;
    private TextView overseasCountryView;
    private TextView overseasPaymentView;
    private TextView overseasDeliveryView;
    @Deprecated
    private TextView overseasPriceView;

    private View appointmentLayout;
    private TextView appointmentTimeView;

    protected View loadingView;

    /**
     * Cleared to null by destroy; every later use checks for null first.
     */
    protected DmWebView webView;

    /**
     * Null until setDeal; header binding and rendering both depend on it.
     */
    protected Deal deal;

    /**
     * Set to true by renderDeal once a non-null deal has been rendered and its description load
     * started; it does not wait for the page to finish.
     */
    public boolean contentLoaded = false;

    /**
     * Created in the constructor; onRequestError dismisses it.
     */
    private final LoadingDialog loadingDialog;

    /**
     * May be null; every use checks before calling onAction.
     */
    protected ActionListener callback;

    /**
     * Becomes true after the first bind in bindHeaderIfNeeded, so stub inflation and
     * bindSubclassViews run at most once per instance.
     */
    protected boolean headerBound = false;

    /**
     * Optional head markup that replaces the bundled style sheet in loadHtmlContent; volatile so
     * that a value set by setHeadHtml on another thread is visible when the page is built.
     */
    private volatile String headHtml;

    /**
     * Runs init from the constructor, so subclass overrides of getHeaderLayoutId or
     * getWebHeaderLayoutId execute before that subclass's own field initializers have run. The
     * inflater must be assigned before init, because inflateRootView uses it.
     */
    public BaseDealDetailView(Context context, ActionListener callback) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        loadingDialog = LoadingDialog.create(this.context);
        loadingDialog.setMessage("Loading...");
        this.callback = callback;

        init();
    }

    /**
     * Layout inflated as rootView; a subclass may override it to use another header.
     */
    protected int getHeaderLayoutId() {
        return R.layout.news_detail_header_ex_layout;
    }

    /**
     * Layout swapped into the detail_layout ViewStub; an override that returns zero or less skips
     * the inflation.
     */
    protected int getWebHeaderLayoutId() {
        return R.layout.news_detail_header_web_above_deal;
    }

    /**
     * Called by renderDeal with the non-null deal, before the title, source, time and description
     * are filled.
     */
    public abstract void renderExtraInfo(Deal deal);

    public View getRootView() {
        return rootView;
    }

    /**
     * Start, success and finish are ignored; only errors give feedback.
     */
    public void onRequestStart(Object requestId) {
    }

    public void onRequestSuccess(Object requestId, Object response) {
    }

    public void onRequestFinished(Object requestId, Object response) {
    }

    /**
     * Any failed request started with this object as callback, such as the click log, shows a
     * generic toast and closes the loading dialog.
     */
    @Override
    public void onRequestError(Object requestId, Object response) {
        ToastUtils.showBottomCustomToast("error");
        loadingDialog.dismiss();
    }

    /**
     * Proceeds only for a non-null deal that has not yet been bound. The stub must be inflated
     * before bindSubclassViews so the subclass can find the views it holds. At construction deal
     * is still null, so this first does work from setDeal.
     */
    private void bindHeaderIfNeeded() {
        if (!needsBinding()) {
            return;
        }

        inflateDetailStub();
        bindSubclassViews();
        headerBound = true;
    }

    /**
     * Adds nothing unless there is a deal with a positive appointment time. The event description
     * is the text URL, a newline, then the deal's referUrl, and the start time is the appointment
     * time converted by DateFormatter.toMillis.
     */
    private void addAppointmentToCalendar() {
        if (deal != null && deal.getAppointmentTime() > 0) {

            CalendarEvent calendarEvent = new CalendarEvent();
            calendarEvent.setTitle(deal.title);
            String descText = "URL";
            descText += "\n" + deal.referUrl;
            calendarEvent.setDesc(descText);
            calendarEvent.setAlarmTime(10);
            calendarEvent.setStartTime(DateFormatter.toMillis(deal.getAppointmentTime()));
            calendarEvent.setAlarm(true);

            CalendarHelper.addEvent(context, calendarEvent);
        }
    }


    /**
     * Calendar access needs both read and write permission. When either is missing, the request
     * flow runs, and the event is added only after a grant.
     */
    private void checkCalendarPermissionAndAdd(View v) {
        if (com.yanzhenjie.permission.AndPermission.hasPermission(context, "android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR")) {
            // 有权限，添加到日历
            tryAddAppointment();
        } else {
            requestCalendarPermission();
        }
    }


    /**
     * Passes the decoded text to showToast, then dismisses the sheet if it is still showing.
     */
    private void onOpenWechatClick(String copyText, BottomSheetDialog bottomSheetDialog, View view) {
        showToast(copyText);
        if(bottomSheetDialog.isShowing()){
            bottomSheetDialog.dismiss();
        }
    }

    private static void onCancelClick(BottomSheetDialog bottomSheetDialog, View view) {
        bottomSheetDialog.dismiss();
    }

    /**
     * Looks up the WebView and loading view in rootView, so inflateRootView must run first, as
     * init does. The WebView stays INVISIBLE until the page reports it has finished or progress
     * reaches 100, and the loading view is hidden at that same moment.
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void setupWebView() {
        webView = rootView.findViewById(R.id.news_detail_info);
        loadingView = rootView.findViewById(R.id.web_loading);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        // Exposes CouponCopyBridge to page scripts under the name copyCoupon, so the page can call
        // copyCoupon.copyCoupon(code); only methods marked @JavascriptInterface are reachable.
        webView.addJavascriptInterface(new CouponCopyBridge(), "copyCoupon");
        WebViewClient webClient = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The handleUrl result tells the WebView whether the app took the URL. handleUrl
                // returns true for every non-empty URL, so the WebView itself loads only empty
                // ones.
                if (BaseDealDetailView.this.deal == null) {
                    return handleUrl(url, null, null);
                } else {
                    return handleUrl(url, BaseDealDetailView.this.deal.dealId,
                            BaseDealDetailView.this.deal.title);
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The null checks cover callbacks that arrive after destroy has cleared webView.
                if (webView != null) {
                    webView.setVisibility(View.VISIBLE);
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                // Returning true keeps every key event out of the WebView's own handling and
                // leaves keys to the host view hierarchy.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Each primary error, including SSL_INVALID on either side of the isOwnAssetUrl
                // test, ends in handler.cancel(), so the load never continues past a certificate
                // error.
                switch (error.getPrimaryError()) {
                    case SslError.SSL_INVALID:
                        if (isOwnAssetUrl(error.getUrl())) {
                            handler.cancel();
                        } else {
                            handler.cancel();
                        }
                        break;
                    default:
                        handler.cancel();
                        break;
                }
            }
        };

        webView.setWebViewClient(webClient);

        settings.setPluginState(WebSettings.PluginState.ON);
        // Scripts in file URLs cannot read other file URLs or content from any other origin.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Reaching 100 reveals the page even if onPageFinished comes later; both paths
                // make the same visibility change, so running it twice is harmless.
                if (newProgress == 100) {
                    if (webView != null) {
                        webView.setVisibility(View.VISIBLE);
                    }
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                    }
                }
            }
        });
        // On API 21 and above, compatibility mode lets the page load some insecure subresources,
        // as the platform defines for that mode.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            WebSettings webSettings = webView.getSettings();
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Hidden until loading completes; see the client callbacks above.
        webView.setVisibility(View.INVISIBLE);
    }

    /**
     * Accepts only https URLs that have a host. The imgcache host matches on any path. Any other
     * host must request exactly /assets/css/deal-app.css, and is then accepted if it is the m.
     * host, or if it is the host of ApiConfig.getBaseUrl and the URL has a date query parameter.
     * For example, the style-sheet path on the base host with ?date=1 passes, while the same URL
     * without date returns false.
     */
    private static boolean isOwnAssetUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (!"https".equalsIgnoreCase(uri.getScheme()) || TextUtils.isEmpty(host)) {
            return false;
        }
        if (host.equalsIgnoreCase("imgcache.bargainhub.example")) {
            return true;
        }
        if (!TextUtils.equals(uri.getPath(), "/assets/css/deal-app.css")) {
            return false;
        }
        if (host.equalsIgnoreCase("m.bargainhub.example")) {
            return true;
        }
        String baseHost = Uri.parse(ApiConfig.getBaseUrl()).getHost();
        return baseHost != null && host.equalsIgnoreCase(baseHost)
                && uri.getQueryParameter("date") != null;
    }

    /**
     * A new instance is made in each setupWebView call, and it uses the outer view's context for
     * copies.
     */
    public class CouponCopyBridge {

        public CouponCopyBridge() {

        }

        /**
         * Called from page JavaScript on a WebView background thread, not the UI thread. It copies
         * the code and passes a message made of a fixed prefix followed by the code.
         */
        @JavascriptInterface
        public void copyCoupon(String couponCode) {
            ClipboardUtil.copyText(context, couponCode,
                    "已复制" + couponCode);
        }
    }

    /**
     * Wraps the description between two string resources: the opening head, then headHtml if
     * non-empty or else the bundled deal style sheet, then the body unless it is null, then the
     * closing markup. For example, with no headHtml and body <p>x</p>, the page is begin-head +
     * style sheet + <p>x</p> + end. Using ApiConfig.getBaseUrl as the base URL makes relative
     * links and assets resolve against that server.
     */
    private void loadHtmlContent(String uncheckedStr, WebView webView) {
        if (webView == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(context
                .getString(R.string.html_deal_local_begin_head));
        if (!TextUtils.isEmpty(headHtml)) {
            sb.append(headHtml);
        } else {
            sb.append(EditorAssets.readDealStyleSheet(context));
        }
        if (uncheckedStr != null) {
            sb.append(uncheckedStr);
        }
        sb.append(context.getString(R.string.html_deal_local_end));

        // Resets the height to wrap content so the WebView grows with the new page inside its
        // RelativeLayout parent.
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        webView.setLayoutParams(lp2);

        webView.loadDataWithBaseURL(ApiConfig.getBaseUrl(),
                sb.toString(),
                "text/html", "utf-8", null);
    }

    /**
     * A system calendar id of zero or more, or else a cached account email, is enough to add the
     * event; with neither, only a toast is shown.
     */
    private void tryAddAppointment() {
        int defaultPhoneCalendarID = CalendarHelper.queryFirstCalendarId(context);

        if (defaultPhoneCalendarID >= 0) {
            // 存在系统默认日历账户，直接添加
            addAppointmentToCalendar();
        } else if (!TextUtils.isEmpty(UserSessionHelper.getCachedEmail())) {
            // 使用已绑定的邮箱账号创建日历
            addAppointmentToCalendar();
        } else {
            // 提示选择系统默认日历账户
            ToastUtils.showBottomCustomToast("请先设置系统日历账号");
        }
    }

    /**
     * Request code 10000 is matched in both callbacks, so results for other codes are ignored.
     */
    private void requestCalendarPermission() {
        com.yanzhenjie.permission.AndPermission.with(context)
                .requestCode(10000)
                .permission("android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR")
                .callback(new PermissionCallback() {
                    @Override
                    public void onGranted(int requestCode, @NonNull List<String> list) {
                        if (requestCode == 10000) {
                            // Both permissions are checked again because the granted list can
                            // cover only part of the request.
                            if (com.yanzhenjie.permission.AndPermission.hasPermission(context, "android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR")) {
                                // 有权限，添加到日历
                                tryAddAppointment();
                            }
                        }
                    }

                    @Override
                    public void onDenied(int requestCode, @NonNull List<String> list) {
                        if (requestCode == 10000) {
                            ToastUtils.showBottomCustomToast("请授予访问日历权限！");
                        }
                    }
                }).start();
    }

    /**
     * Inflates only while the id still resolves to a ViewStub; the instanceof check skips the work
     * for anything else, including a missing view.
     */
    private void inflateDetailStub() {
        View stubView = rootView.findViewById(R.id.detail_layout);
        if (stubView instanceof ViewStub) {
            ViewStub viewStub = (ViewStub) stubView;
            int layoutId = getWebHeaderLayoutId();
            if (layoutId > 0) {
                viewStub.setLayoutResource(layoutId);
                viewStub.inflate();
            }
        }
    }

    /**
     * Hook run once, right after the web-header stub is inflated and before the first renderDeal.
     */
    public abstract void bindSubclassViews();

    /**
     * Routes through loadHtmlContent, which ignores the call once destroy has cleared webView.
     */
    public void renderDescription(String html_content) {
        loadHtmlContent(html_content, webView);
    }

    /**
     * Caches the header views and registers this object as click listener on the title, the price
     * layout and, when present, the title info layout. The title and price layout are used without
     * null checks here and must exist in the header layout. The overseas and appointment views may
     * be absent, and renderDeal checks some of them.
     */
    protected void findViews() {
        timeView = (TextView) rootView
                .findViewById(R.id.item_time);
        activityTagView = (TextView) rootView.findViewById(R.id.item_activity_tag);
        titleView = (TextView) rootView
                .findViewById(R.id.item_name);
        titleView.setOnClickListener(this);
        sourceView = rootView.findViewById(R.id.item_source);
        priceLayout = (LinearLayout) rootView.findViewById(R.id.price_layout);
        priceLayout.setOnClickListener(this);
        View titleInfoLayout = rootView.findViewById(R.id.title_info_layout);
        if (titleInfoLayout != null) {
            titleInfoLayout.setOnClickListener(this);
        }
        priceView = (TextView) rootView
                .findViewById(R.id.item_price);
        listPriceView = (StrikeThroughTextView) rootView
                .findViewById(R.id.item_list_price);
        priceOffView = (TextView) rootView
                .findViewById(R.id.item_price_off);
        overseasInfoLayout = rootView.findViewById(R.id.layout_overseas_info);
        overseasCountryView = rootView.findViewById(R.id.item_overseas_country);
        overseasPaymentView = rootView.findViewById(R.id.item_overseas_payment);
        overseasDeliveryView = rootView.findViewById(R.id.item_overseas_delivery);
        overseasPriceView = rootView.findViewById(R.id.item_overseas_price);
        appointmentLayout = rootView.findViewById(R.id.layout_appointment_time);
        appointmentTimeView = rootView.findViewById(R.id.appointment_time);
    }

    /**
     * @param isDealBuyClick true: dm-deal-buy
     *                       false: dm-baoliao-buy
     */
    protected void trackBuyClick(boolean isDealBuyClick, String keyword) {
        // Both branches build an event only when VariantDetector.isConfigured(). Both read deal
        // directly, so a deal must be set before this runs.
        if (isDealBuyClick) {
            if (VariantDetector.isConfigured()) {
                AnalyticsEvent dealbuyGAEvent = new AnalyticsEvent();
                dealbuyGAEvent.category = "deal";
                dealbuyGAEvent.dealId = deal.dealId;
                // The store name comes from getStore() on a DealWithStore, or from the Store's
                // name on a DisclosureItem that has a store; other deal types send none.
                if (deal instanceof DealWithStore) {
                    dealbuyGAEvent.storeName = ((DealWithStore) deal).getStore();
                } else if (deal instanceof DisclosureItem) {
                    if (((DisclosureItem) deal).getStore() != null) {
                        dealbuyGAEvent.storeName = ((DisclosureItem) deal).getStore().getName();
                    }
                }
                dealbuyGAEvent.editorId = deal.getEditorId();
                dealbuyGAEvent.channelId = deal.getChannelId();
                dealbuyGAEvent.source = "dm";
                String categoryId = Deal.getGaDimensionCategoryId(deal);
                if (!TextUtils.isEmpty(categoryId)) {
                    // For category id 45, the path becomes deal-45.
                    dealbuyGAEvent.categoryPath = "deal-" + categoryId;
                }

                AnalyticsTracker.instance.trackEvent("dm-deal-buy", keyword,
                        AnalyticsKeyBuilder.build("dealdetail"), dealbuyGAEvent);
            }
        } else {
            if (VariantDetector.isConfigured()) {
                AnalyticsEvent baoliaoBuyGAEvent = new AnalyticsEvent();
                baoliaoBuyGAEvent.category = "baoliao";
                // For dealId 123, the label is baoliao-123.
                baoliaoBuyGAEvent.label = String.format("baoliao-%s", deal.dealId);
                baoliaoBuyGAEvent.source = "dm";
                if (deal instanceof DisclosureItem) {
                    Store store = ((DisclosureItem) deal).getStore();
                    if (store != null) {
                        baoliaoBuyGAEvent.storeName = store.getName();
                    }
                }
                baoliaoBuyGAEvent.editorId = deal.getEditorId();
                baoliaoBuyGAEvent.channelId = deal.getChannelId();
                baoliaoBuyGAEvent.source = "dm";
                String categoryId = Deal.getGaDimensionCategoryId(deal);
                if (!TextUtils.isEmpty(categoryId)) {
                    baoliaoBuyGAEvent.categoryPath = "baoliao-" + categoryId;
                }
                // A category path from getGoogleAnalyticsInfo overrides the dimension-based one:
                // dimension 45 with an info path of 7/12 ends as baoliao-7/12.
                if (deal.getGoogleAnalyticsInfo() != null && !TextUtils.isEmpty(deal.getGoogleAnalyticsInfo().getCategoryPath()))
                    baoliaoBuyGAEvent.categoryPath = "baoliao-" + deal.getGoogleAnalyticsInfo().getCategoryPath();

                AnalyticsTracker.instance.trackEvent("dm-baoliao-buy", keyword,
                        AnalyticsKeyBuilder.build("baoliaodetail"), baoliaoBuyGAEvent);
            }
        }
    }


    /**
     * Sends a click log only when a deal is set, with this object as callback, so a failed send
     * reaches onRequestError.
     */
    protected void logDealClick(String event_id, String event_data) {
        if (deal != null) {
            EventTracker tracker = new EventTracker(context);
            tracker.trackDealEvent(event_id, deal.dealId,
                    "deal_detail", event_data, "", BaseDealDetailView.this, null); // 记录用户点击日志

        }
    }


    /**
     * Order matters: the header is bound before rendering, so subclass views exist when
     * renderExtraInfo runs. A later call with a new deal re-renders without binding again; a null
     * deal skips binding and only hides the overseas block.
     */
    public void setDeal(Deal deal) {
        this.deal = deal;
        bindHeaderIfNeeded();
        renderDeal();
    }


    /**
     * Tries three routes in order and stops at the first that applies: the router's default URI
     * handling, then routing with the tracking bundle, then handling by scheme. Only an empty URL
     * returns false; every other path returns true, meaning the app has taken the URL. dealId and
     * clickText feed the add-to-cart log on the second route only.
     */
    protected boolean handleUrl(final String url, String dealId,
                                String clickText) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Bundle bundle = new Bundle();
        // Tracking extras, passed only to routeLinkWithBundle.
        bundle.putString("rip", "dpxq");
        bundle.putString("rip_value", "");
        bundle.putString("rip_position", "0");
        if (DeepLinkRouter.routeUriDefault(url, context)) {
            // A DisclosureItem counts as a deal buy only when disclosureState is index and cnState
            // is published; for example, state index with cnState draft is logged as a baoliao
            // buy. Any other deal type always counts as a deal buy.
            boolean isDealBuyClick = true;
            if (deal instanceof DisclosureItem) {
                DisclosureItem disclosureItem = (DisclosureItem) deal;
                isDealBuyClick = TextUtils.equals(disclosureItem.disclosureState, "index")
                        && TextUtils.equals(disclosureItem.cnState, "published") ? true : false;
            }
            if (VariantDetector.isConfigured()) {
                trackBuyClick(isDealBuyClick,
                        !isDealBuyClick ? "buy-dm-baoliaodetail-content" : "buy-dm-dealdetail-content");
            }
            return true;
        } else if (DeepLinkRouter.routeLinkWithBundle(context, url, bundle)) {
            boolean isDealBuyClick = true;
            if (deal instanceof DisclosureItem) {
                DisclosureItem disclosureItem = (DisclosureItem) deal;
                isDealBuyClick = TextUtils.equals(disclosureItem.disclosureState, "index")
                        && TextUtils.equals(disclosureItem.cnState, "published") ? true : false;
            }
            if (VariantDetector.isConfigured()) {
                trackBuyClick(isDealBuyClick,
                        !isDealBuyClick ? "buy-dm-baoliaodetail-content" : "buy-dm-dealdetail-content");
            }
            logDealClick("deal_click", EventTracker.dealContent);

            if (dealId != null) {
                // The add-to-cart log needs a deal id, so it is skipped when
                // shouldOverrideUrlLoading had no deal.
                EventLogger.logAddToCart(context, dealId, "deal", clickText);
            }
            return true;
        } else {
            Uri uri = Uri.parse(url);
            // URLs with any of these listed app schemes are handled in-app and never opened as web
            // pages.
            if (TextUtils.equals(uri.getScheme(), "belvonor") ||
                    TextUtils.equals(uri.getScheme(), "dealmooneu") ||
                    TextUtils.equals(uri.getScheme(), "dealmoonde") ||
                    TextUtils.equals(uri.getScheme(), "dealmoonfr") ||
                    TextUtils.equals(uri.getScheme(), "dealmooncanada") ||
                    TextUtils.equals(uri.getScheme(), "dealmoonuk") ||
                    TextUtils.equals(uri.getScheme(), "dealmoonaustralia")) {
                // A copy host carries a type and a text in its query; any other host goes to the
                // scheme router.
                if (TextUtils.equals(uri.getHost(), "copy")) {
                    String copyType = uri.getQueryParameter("type");
                    final String copyText = uri.getQueryParameter("text");
                    // This type shows a bottom sheet. The text is URL-decoded first when non-empty
                    // and is passed to the sheet's open button handler.
                    if (TextUtils.equals(copyType, "openwechat")) {
                        String unicodeToString = copyText;
                        if (!TextUtils.isEmpty(copyText)) {
                            unicodeToString = Uri.decode(copyText);
                        }
                        String finalUnicodeToString = unicodeToString;
                        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
                        View layout = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_open_wechat, null, false);
                        TextView btnOpenWx = layout.findViewById(R.id.btn_open_wechat);
                        TextView btnCancel = layout.findViewById(R.id.btn_cancel);
                        btnOpenWx.setOnClickListener(v -> {
                            onOpenWechatClick(finalUnicodeToString, bottomSheetDialog, v);
                        });
                        btnCancel.setOnClickListener(v -> {
                            onCancelClick(bottomSheetDialog, v);
                        });
                        bottomSheetDialog.setContentView(layout);
                        bottomSheetDialog.show();
                    } else {
                        if (!TextUtils.isEmpty(copyText)) {
                            // Other copy types go straight to the clipboard with a message in the
                            // chosen language; empty text copies nothing.
                            ClipboardUtil.copyText(context, copyText, SetUtils.isSetChLanguage(context) ? "已复制" : "Copied");
                        }
                    }
                } else {
                    DeepLinkRouter.routeSchemeStringDefault(context, url);
                }
                return true;
            } else {
                boolean isDealBuyClick = true;
                if (deal instanceof DisclosureItem) {
                    DisclosureItem disclosureItem = (DisclosureItem) deal;
                    isDealBuyClick = TextUtils.equals(disclosureItem.disclosureState, "index")
                            && TextUtils.equals(disclosureItem.cnState, "published") ? true : false;
                }
                if (VariantDetector.isConfigured()) {
                    trackBuyClick(isDealBuyClick,
                            !isDealBuyClick ? "buy-dm-baoliaodetail-content" : "buy-dm-dealdetail-content");
                }

                logDealClick("deal_click", EventTracker.dealContent);
                String strPath = uri.getPath();
                // External links whose path contains /exec/ go to the listener with type 7 and the
                // full URL when a deal is set, instead of opening a page. With no listener nothing
                // opens, yet the URL still counts as handled.
                if (!TextUtils.isEmpty(strPath) && strPath.contains("/exec/") && deal != null) {
                    if (callback != null) {
                        callback.onAction(7, url);
                    }
                    return true;
                }

                //非dealmoon链接
                DeepLinkRouter.openWebPage("", url, context);
                return true;
            }
        }
    }

    /**
     * Only the title and price layout ids act. They log a buy click with a title keyword and
     * report type 1 with no parameter to the listener.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.item_name || id == R.id.price_layout) {
            boolean isDealBuyClick = true;
            if (deal instanceof DisclosureItem) {
                DisclosureItem disclosureItem = (DisclosureItem) deal;
                isDealBuyClick = TextUtils.equals(disclosureItem.disclosureState, "index")
                        && TextUtils.equals(disclosureItem.cnState, "published");
            }
            if (VariantDetector.isConfigured()) {
                trackBuyClick(isDealBuyClick,
                        isDealBuyClick ? "buy-dm-dealdetail-title" : "buy-dm-baoliaodetail-title");
            }
            if (callback != null) {
                callback.onAction(1, null);
            }
        }
    }

    /**
     * Fills every header field from the deal and is called only through setDeal. It writes into
     * views found by findViews and assumes the subclass layout provides them.
     */
    private void renderDeal() {
        if (deal != null) {
            // When the list is null or empty, falls back to a one-element list holding imgUrl, so
            // later readers of imgUrls see at least that single image.
            if (deal.imgUrls == null || deal.imgUrls.size() == 0) {
                if (deal.imgUrl != null) {
                    deal.imgUrls = new ArrayList<String>(1);
                    deal.imgUrls.add(deal.imgUrl);
                }
            }

            renderExtraInfo(deal);


            // Expired means the string true in any case. The strike flag is OR-ed into the title
            // paint, so existing flags stay set.
            if (deal.isExpired != null
                    && deal.isExpired.equalsIgnoreCase("true")) {
                Paint paint = titleView.getPaint();
                paint.setFlags(paint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                paint.setFakeBoldText(false);
            }

            // A DealWithStore shows the author handle when the author has a name, else a source
            // line chosen by the build channel. A DisclosureItem always shows the fixed prefix,
            // plus the author when named.
            if (deal instanceof DealWithStore) {
                StringBuilder sourceTxiet = new StringBuilder();
                if (deal.author != null && !TextUtils.isEmpty(deal.author.getName())) {
                    sourceTxiet.append("bargainhub爆料 @").append(deal.author.getName());
                } else if (ChannelUtils.isUkChannel(context)) {
                    sourceTxiet.append("来自 bargainhub-uk.example");
                } else if (ChannelUtils.isCaChannel(context)) {
                    sourceTxiet.append("来自 bargainhub-ca.example");
                } else if (ChannelUtils.isAuChannel(context)) {
                    sourceTxiet.append("来自 bargainhub-au.example");
                } else if (ChannelUtils.isFrChannel(context)) {
                    sourceTxiet.append("来自 bargainhub-fr.example");
                } else if (ChannelUtils.isDeChannel(context)) {
                    sourceTxiet.append("来自 bargainhub-de.example");
                } else {
                    sourceTxiet.append("来自 bargainhub.example");
                }

                sourceView.setText(sourceTxiet);
            } else if (deal instanceof DisclosureItem) {
                DisclosureItem disclosureItem = (DisclosureItem) deal;
                StringBuilder sourceTxiet = new StringBuilder();
                sourceTxiet.append("bargainhub爆料");
                if (disclosureItem.author != null && !TextUtils.isEmpty(disclosureItem.author.getName())) {
                    sourceTxiet.append(" @").append(disclosureItem.author.getName());
                }
                sourceView.setText(sourceTxiet);
            }

            timeView.setText(buildTimeText(deal));

            // Starts the WebView load; contentLoaded is set right after, not when the page
            // finishes.
            renderDescription(deal.desc);

            contentLoaded = true;

            // Exclusive wins over hot; with neither, the tag is cleared and removed from the
            // layout.
            if ("true".equalsIgnoreCase(deal.isExclusive)) {
                activityTagView.setVisibility(View.VISIBLE);
                activityTagView.setText("独家");
                activityTagView.setBackgroundResource(R.drawable.icon_exclusive);
            } else if ("true".equalsIgnoreCase(deal.hot)) {
                activityTagView.setVisibility(View.VISIBLE);
                activityTagView.setText("热门");
                activityTagView.setBackgroundResource(R.drawable.icon_hot);
            } else {
                activityTagView.setText("");
                activityTagView.setVisibility(View.GONE);
            }

            // Chinese-language mode prefixes expired titles, recolours the title and price, and
            // decides the price row. Other languages only build the title text and leave the price
            // row as it was.
            if (SetUtils.isSetChLanguage(context)) {
                String strTitle = deal.title;
                if (deal.isExpired != null && deal.isExpired.equalsIgnoreCase("true")) {
                    strTitle = "[已过期] " + strTitle;
                    titleView.setTextColor(context.getResources().getColor(R.color.pribenex_line_c8c7cc));
                    priceView.setTextColor(context.getResources().getColor(R.color.color_deal_buy_now_store));
                }
                titleView.setText(strTitle);

                if (!TextUtils.isEmpty(deal.percDropped)) {
                    priceOffView.setText(deal.percDropped);
                    priceOffView.setVisibility(View.VISIBLE);
                } else {
                    priceOffView.setText("");
                    priceOffView.setVisibility(View.GONE);
                }

                // Hidden first, then shown by whichever field applies. For a special detail, a
                // price wins and the subtitle is the fallback; otherwise titleEx wins and the
                // price is the fallback. For example, with isSpDetail false, titleEx empty and
                // price $20, the row shows $20 plus the list price if one is set.
                priceLayout.setVisibility(View.GONE);
                if (deal.isSpDetail) {
                    if (!TextUtils.isEmpty(deal.price)) {
                        priceLayout.setVisibility(View.VISIBLE);
                        priceView.setText(deal.price);
                        if (!TextUtils.isEmpty(deal.listPrice)) {
                            // The spaces pad the struck-through list price.
                            listPriceView.setText(" " + deal.listPrice + " ");
                        } else {
                            listPriceView.setText("");
                        }
                    } else {
                        if (!TextUtils.isEmpty(deal.subTitle)) {
                            priceLayout.setVisibility(View.VISIBLE);
                            listPriceView.setVisibility(View.GONE);
                            priceOffView.setVisibility(View.GONE);
                            priceView.setText(deal.subTitle);
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(deal.titleEx)) {
                        priceLayout.setVisibility(View.VISIBLE);
                        listPriceView.setVisibility(View.GONE);
                        priceOffView.setVisibility(View.GONE);
                        priceView.setText(deal.titleEx);
                    } else {
                        if (!TextUtils.isEmpty(deal.price)) {
                            priceLayout.setVisibility(View.VISIBLE);
                            priceView.setText(deal.price);
                            if (!TextUtils.isEmpty(deal.listPrice)) {
                                listPriceView.setText(" " + deal.listPrice + " ");
                            } else {
                                listPriceView.setText("");
                            }
                        }

                    }
                }
            } else {
                String getTitle = "";
                if (!TextUtils.isEmpty(deal.fullTitle)) {
                    getTitle = deal.fullTitle;
                } else {
                    // With no fullTitle, subtitle Winter and title Boots give Winter Boots; an
                    // empty subtitle leaves just the title.
                    getTitle = TextUtils.isEmpty(deal.subTitle) ? deal.title : deal.subTitle + " " + deal.title;
                }
                if (deal.isExpired != null && deal.isExpired.equalsIgnoreCase("true")) {
                    getTitle = "[Expired] " + getTitle;
                }

                titleView.setText(getTitle);
            }

            DealRegion dealInfo = deal.deal_haitao;
            if (dealInfo != null) {
                int flagId = 0;
                String countryName = null;
                String country = dealInfo.getCountry();
                if (country != null) {
                    // Known codes map to a display name and a flag. A null or unknown code leaves
                    // flagId at 0, which hides the country row.
                    switch (country) {
                        case "CA":
                            countryName = "加拿大";
                            flagId = R.drawable.flag2_canada;
                            break;

                        case "KR":
                            countryName = "韩国";
                            flagId = R.drawable.flag_korea;
                            break;

                        case "JP":
                            countryName = "日本";
                            flagId = R.drawable.flag2_japan;
                            break;

                        case "UK":
                            countryName = "英国";
                            flagId = R.drawable.flag2_britain;
                            break;

                        case "AU":
                            countryName = "澳大利亚";
                            flagId = R.drawable.flag2_australia;
                            break;

                        case "NZ":
                            countryName = "新西兰";
                            flagId = R.drawable.flag2_newsland;
                            break;

                        case "FR":
                            countryName = "法国";
                            flagId = R.drawable.flag2_france;
                            break;
                        case "DEU":
                            countryName = "德国";
                            flagId = R.drawable.flag2_germany;
                            break;

                        case "CBEC":
                            countryName = "跨境电商";
                            flagId = R.drawable.flag2_china;
                            break;

                        case "CNEC":
                            countryName = "国内电商";
                            flagId = R.drawable.flag2_china;
                            break;

                        default:
                            flagId = 0;
                            break;
                    }
                }

                boolean showCountry = flagId > 0;

                if (showCountry) {
                    Drawable flag = ContextCompat.getDrawable(context, flagId);
                    overseasCountryView.setText(countryName);
                    if (flag != null) {
                        int width = flag.getIntrinsicWidth();
                        int height = flag.getIntrinsicHeight();
                        // Caps the flag at 14 dp in pixels: at density 3, a 60 by 40 drawable gets
                        // bounds of 42 by 40. The bounds must be set because setCompoundDrawables
                        // uses them as they are.
                        int bitmapSize = (int) (14 * App.density);
                        flag.setBounds(0, 0, Math.min(width, bitmapSize), Math.min(height, bitmapSize));
                    }
                    overseasCountryView.setCompoundDrawables(flag, null, null, null);
                    overseasCountryView.setVisibility(View.VISIBLE);
                } else {
                    overseasCountryView.setVisibility(View.GONE);
                }

                // Names are joined with a separator and the trailing one is removed, so Card and
                // Cash give Card | Cash. Null items are skipped.
                StringBuilder paymentTxt = new StringBuilder();
                if (dealInfo.getSummaryPayment() != null) {
                    for (PaymentItem paymentItem : dealInfo.getSummaryPayment()) {
                        if (paymentItem != null) {
                            paymentTxt.append(paymentItem.getName()).append(" | ");

                        }
                    }
                }
                if (paymentTxt.length() > 0) {
                    paymentTxt.delete(paymentTxt.lastIndexOf(" | "), paymentTxt.length());
                }
                if (overseasPaymentView != null) {
                    if (paymentTxt.length() > 0) {
                        overseasPaymentView.setVisibility(View.VISIBLE);
                        overseasPaymentView.setText(paymentTxt);
                    } else {
                        overseasPaymentView.setVisibility(View.GONE);
                    }
                }
                boolean showPayment = paymentTxt.length() > 0;

                StringBuilder deliveryTxt = new StringBuilder();
                if (dealInfo.getShipping() != null) {
                    for (PaymentItem paymentItem : dealInfo.getShipping()) {
                        if (paymentItem != null) {
                            deliveryTxt.append(paymentItem.getName()).append(" | ");
                        }
                    }
                }
                if (deliveryTxt.length() > 0) {
                    deliveryTxt.delete(deliveryTxt.lastIndexOf(" | "), deliveryTxt.length());
                }
                if (overseasDeliveryView != null) {
                    if (deliveryTxt.length() > 0) {
                        overseasDeliveryView.setVisibility(View.VISIBLE);
                        overseasDeliveryView.setText(deliveryTxt);
                    } else {
                        overseasDeliveryView.setVisibility(View.GONE);
                    }
                }
                boolean showDelivery = deliveryTxt.length() > 0;

                // The deprecated price view is still filled when present, with a fixed prefix
                // before the price.
                if (overseasPriceView != null) {
                    if (!TextUtils.isEmpty(dealInfo.getPrice())) {
                        overseasPriceView.setVisibility(View.VISIBLE);
                        overseasPriceView.setText("约" + dealInfo.getPrice());
                    } else {
                        overseasPriceView.setVisibility(View.GONE);
                    }
                }
                boolean showPrice = !TextUtils.isEmpty(dealInfo.getPrice());

                // The overseas block shows if any of country, payment, delivery or price has
                // content; with no DealRegion it is hidden.
                boolean showDealInfo = showCountry || showPayment || showDelivery || showPrice;
                if (overseasInfoLayout != null) {
                    overseasInfoLayout.setVisibility(showDealInfo ? View.VISIBLE : View.GONE);
                }

            } else {
                if (overseasInfoLayout != null) {
                    overseasInfoLayout.setVisibility(View.GONE);
                }
            }

            if (appointmentLayout != null) {
                // The appointment row appears only for a start time after now. Clicking it runs
                // the permission check and then adds a calendar event.
                if (DateFormatter.toMillis(deal.getAppointmentTime()) > System.currentTimeMillis()) {
                    appointmentLayout.setVisibility(View.VISIBLE);
                    StringBuilder builder = new StringBuilder();
                    builder.append("开始时间：").append(DateFormatter.formatDate(deal.getAppointmentTime(), "yyyy-MM-dd HH:mm"));
                    appointmentTimeView.setText(builder.toString());
                    appointmentLayout.setOnClickListener(v -> checkCalendarPermissionAndAdd(v));
                } else {
                    appointmentLayout.setVisibility(View.GONE);
                }
            }

        } else {
            if (overseasInfoLayout != null) {
                overseasInfoLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Treats both times as seconds and converts them to milliseconds. Within 3 days (259,200,000
     * ms) of first publishing, it shows the publish time, preceded by the update time only when
     * the two relative texts differ. Otherwise it shows only the update time, or an empty string
     * when there is none. An unparsable time string counts as no update.
     */
    private String buildTimeText(@NonNull Deal deal) {
        StringBuilder builder = new StringBuilder();

        long firstPublishTime = deal.getFirstPublishedTime() * 1000L;
        long updateTime = 0;
        try {
            if (!TextUtils.isEmpty(deal.time)) {
                updateTime = Long.parseLong(deal.time) * 1000;
            }
        } catch (NumberFormatException e) {

        }
        // Example: published 2 days ago and updated 1 hour ago gives the update text, a middle
        // dot, then the publish text; published 5 days ago gives just the update text.
        boolean publishIn3Days = firstPublishTime > 0 && (System.currentTimeMillis() - firstPublishTime) < (3L * 24 * 60 * 60 * 1000);
        if (publishIn3Days) {
            String publishTimeText = DateFormatter.formatRelative(firstPublishTime, SetUtils.isSetChLanguage(context));
            String updateTimeText = null;
            if (updateTime > 0) {
                updateTimeText = DateFormatter.formatRelative(updateTime, SetUtils.isSetChLanguage(context));
            }
            if (updateTimeText == null || TextUtils.equals(publishTimeText, updateTimeText)) {
                builder.append(publishTimeText).append("发布");
            } else {
                builder.append(updateTimeText).append("更新").append(" · ").append(publishTimeText).append("发布");
            }
        } else {
            if (updateTime > 0) {
                builder.append(DateFormatter.formatRelative(updateTime, SetUtils.isSetChLanguage(context))).append("更新");
            }
        }
        return builder.toString();
    }


    /**
     * The order is required: the root view must exist before binding and before setupWebView looks
     * up its children.
     */
    public void init() {
        inflateRootView();
        bindHeaderIfNeeded();
        setupWebView();
    }

    /**
     * After this the instance can no longer load content: loadHtmlContent and the client callbacks
     * see a null webView. Passing true to clearCache also removes the disk cache files.
     */
    public void destroy() {
        if (webView != null) {
            webView.clearCache(true);
            webView.removeAllViews();
            webView.clearMatches();
            webView.destroy();
            webView = null;
        }

        inflater = null;
        sourceView = null;
    }

    /**
     * True only for a non-null deal before the first bind.
     */
    private boolean needsBinding() {
        return deal != null && !headerBound;
    }

    /**
     * Hands the text and a 0 argument to ContactActions; nothing in this method shows a toast
     * itself.
     */
    private void showToast(String msg) {
        ContactActions.copyAndOpenWeChat(context,msg,0);
    }

    private void inflateRootView() {
        rootView = inflater.inflate(getHeaderLayoutId(), null);
    }

    /**
     * Takes effect on the next loadHtmlContent; a page that is already loaded is not rebuilt.
     */
    public void setHeadHtml(String html) {
        headHtml = html;
    }

    /**
     * Receives user actions as an integer type with an optional string. This class sends type 1
     * for title or price taps, and type 7 with the URL for /exec/ links.
     */
    public interface ActionListener {
        void onAction(int type, String param);
    }
}
