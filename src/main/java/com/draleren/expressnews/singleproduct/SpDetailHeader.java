/*
 * Builds and fills the header of a single-product detail page. The constructor inflates the root
 * layout and a swappable stub layout, looks up every child view and sets up a WebView for the deal
 * summary HTML. setProductData stores a ProductDetail and binds it: images, meta info, the price
 * area (shaped by the display mode set beforehand) and the summary HTML. Link taps inside the
 * WebView go through handleUrl, which routes deep links, copies text, logs analytics and reports
 * some actions back through OnActionListener. Clicks on views in the header are reported as
 * numeric action codes, and destroy tears down the WebView.
 */
package com.draleren.expressnews.singleproduct;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mb.library.app.App;
import com.mb.library.ui.widget.CircleImageView;
import com.mb.library.ui.widget.LoadingDialog;
import com.mb.library.ui.widget.StrikeThroughTextView;
import com.mb.library.ui.widget.TimeDownView;
import com.mb.library.ui.widget.ratingBar.CBRatingBar;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dealdetail.DetailHeaderViewPager;
import com.draleren.expressnews.dealdetail.DmWebView;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.singleproduct.adapter.AwardImageHelper;

import callback.ResponseCallback;

import analytics.EventLogger;
import apilog.EventTracker;
import app.glide.VariantDetector;
import app.image2.GlideImageUtils;
import app.model4.ProductDetail;
import app.router.DeepLinkRouter;
import app.format.DateFormatter;
import app.toast.ToastUtils;
import app.util2.ClipboardUtil;
import app.util2.ContactActions;
import app.util2.EditorAssets;
import app.util2.Logger2;
import app.util2.ScreenUtil;

import java.util.ArrayList;

/**
 * 单品详情页头部视图。
 */
public class SpDetailHeader implements AdapterView.OnItemClickListener, View.OnClickListener,
        ResponseCallback {

    /** 头部数据回调接口 */
    public interface OnActionListener {
        /**
         * Called with 1 from the title or price row, 5 from the store row, 6 from an image tap,
         * and 7 with the URL for a link whose path contains /exec/; url is null except for code 7.
         */
        void onAction(int type, String url);
    }

    // ===================== DetailWebView 相关字段 =====================

    protected View rootView;
    /**
     * Created in setupWebView and set to null by destroy; the client callbacks check for null
     * because they can fire after teardown.
     */
    protected DmWebView detailWebView;
    /**
     * Spinner shown while the summary HTML loads; hidden when the page finishes or progress
     * reaches 100.
     */
    protected View webLoadingView;
    /** 优先使用的 CSS，为空时读取默认样式 */
    private volatile String cssOverride;

    // ===================== 顶部信息区 Views =====================

    private TextView itemNameView;
    protected TextView itemTimeView;
    private TextView itemStoreView;
    private LinearLayout itemPriceLayout;
    private StrikeThroughTextView itemListPriceText;
    private TextView itemPriceText;
    private TextView itemPriceOffText;

    // ===================== 图片轮播 Views =====================

    protected DetailHeaderViewPager imagesPager;
    private View spDescAboveDivider;
    private TextView spDescTitle;
    private TextView spDesc;
    private TextView editorRecommendTitle;
    private TextView editorRecommend;
    private View viewLine;

    // ===================== Deal Summary Views =====================

    private View latestDealTitle;
    private TextView latestDealHint;
    private LinearLayout storeLayout;
    private TextView storeNameText;

    // ===================== Meta Info Views =====================

    protected LinearLayout userLayout;
    protected TimeDownView timeDownView;
    protected LinearLayout timeDownLayout;
    protected RelativeLayout fashSaleLayout;
    protected TextView fashSaleTitle;
    private LinearLayout priceLayout;
    private ImageView awardImage;
    protected TextView gapText;
    protected TextView viewNumText;
    protected CircleImageView userIcon;
    protected TextView userNameText;
    protected TextView discountPercentText;
    private LinearLayout ratingLayout;
    private CBRatingBar ratingBar;
    private TextView percentText;

    // ===================== 页面控制 =====================

    private String displayMode; // countdown / user / award
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Height of the image pager, recorded once on its first global layout; it stays 0 until the
     * header has been laid out.
     */
    private int headerHeight = 0;
    /**
     * Set to true by bindData once a non-null product has been bound; nothing in this class resets
     * it.
     */
    public boolean dataLoaded = false;

    /** 标记复杂 View 树是否已 inflate */
    protected boolean viewsInitialized = false;

    // ===================== 数据 =====================

    private ProductDetail productData;
    /**
     * Created in the constructor and dismissed in onError.
     */
    private LoadingDialog loadingDialog;
    protected OnActionListener listener;

    // ===================== 构造 =====================

    public SpDetailHeader(Context context, OnActionListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        loadingDialog = LoadingDialog.create(this.context);
        loadingDialog.setMessage("Loading...");
        this.listener = listener;
        // init runs inside the constructor, so every view field and the WebView are ready before
        // the caller gets the instance.
        init();
    }

    // ===================== 布局加载 =====================

    protected int getLayoutResId() {
        return R.layout.news_detail_header_sp_layout;
    }

    private void inflateRootView() {
        // With a null parent, layout params from the root tag are not applied; the caller gets the
        // view through getRootView and attaches it to a container.
        rootView = inflater.inflate(getLayoutResId(), null);
    }

    /** 子类可通过重写返回不同的 stub 布局资源 id */
    protected int getStubLayoutResId() {
        return R.layout.news_detail_header_web_above_sp_detail;
    }

    /**
     * 只执行一次：inflate 占位布局并查找子 View。
     */
    private void ensureViewsInitialized() {
        // The guard makes the stub inflation and view lookups happen once, although both init and
        // setProductData call this method.
        if (viewsInitialized) return;
        // The stub is inflated before findViews so that the lookups can reach views from the
        // inflated layout.
        inflateDetailStub();
        findViews();
        viewsInitialized = true;
    }

    /**
     * 将占位 ViewStub（detail_layout）替换为实际布局，
     * 之后该 id 即可被 findViewById 找到。
     */
    private void inflateDetailStub() {
        View v = rootView.findViewById(R.id.detail_layout);
        if (v instanceof ViewStub) {
            ViewStub stub = (ViewStub) v;
            int stubLayoutId = getStubLayoutResId();
            // If a subclass returns 0 or less, the stub stays uninflated.
            if (stubLayoutId > 0) {
                stub.setLayoutResource(stubLayoutId);
                stub.inflate();
            }
        }
    }

    // ===================== 初始化 & findViews =====================

    public void init() {
        // Order matters: the root must exist before the stub and view lookups, and setupWebView
        // finds the WebView in that same tree.
        inflateRootView();
        ensureViewsInitialized();
        setupWebView();
    }

    protected void setupWebView() {
        detailWebView = (DmWebView) rootView.findViewById(R.id.news_detail_info);
        webLoadingView = rootView.findViewById(R.id.web_loading);

        WebSettings webSettings = detailWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        detailWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView webView, String s) {
                super.onLoadResource(webView, s);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                // Only the initial INVISIBLE state is lifted. A GONE set by bindDealSummary when
                // there is no summary stays GONE.
                if (detailWebView != null && detailWebView.getVisibility() != View.GONE) {
                    detailWebView.setVisibility(View.VISIBLE);
                }
                if (webLoadingView != null) {
                    webLoadingView.setVisibility(View.GONE);
                }
            }

            // 证书错误一律不放行，指定的样式表和图片地址也一样
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The load is cancelled only for an SSL_INVALID error on a URL matched by
                // isDealAssetUrl. Every other SSL error goes to the default WebViewClient
                // handling.
                if (error.getPrimaryError() == SslError.SSL_INVALID
                        && !TextUtils.isEmpty(error.getUrl()) && isDealAssetUrl(error.getUrl())) {
                    handler.cancel();
                } else {
                    super.onReceivedSslError(view, handler, error);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Before setProductData the deal id, title and summary are passed as nulls.
                // handleUrl then skips the add-to-cart log, and trackDealClick and trackBuyClick
                // do nothing.
                return productData == null ? handleUrl(view, url, null, null, null)
                        : handleUrl(view, url, productData.dealId, productData.getDisplayTitle(),
                                productData.dealSummary);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                    String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                // Returning true makes WebView leave every key event to the host instead of
                // handling it itself.
                return true;
            }
        });

        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        detailWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // This is the same reveal as in onPageFinished. It runs again at 100% progress so
                // the content shows on whichever callback arrives first.
                if (newProgress == 100) {
                    if (detailWebView != null && detailWebView.getVisibility() != View.GONE)
                        detailWebView.setVisibility(View.VISIBLE);
                    if (webLoadingView != null)
                        webLoadingView.setVisibility(View.GONE);
                }
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content mode exists only from API 21, hence the version check.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // The view starts INVISIBLE rather than GONE, so it keeps its place in the layout while
        // the HTML loads; the client callbacks reveal it.
        detailWebView.setVisibility(View.INVISIBLE);
    }

    private static boolean isDealAssetUrl(String url) {
        Uri uri = Uri.parse(url);
        // Only https URLs can match; for example, an http URL on the image host returns false
        // here.
        if (!"https".equalsIgnoreCase(uri.getScheme())) {
            return false;
        }
        String host = uri.getHost();
        if ("imgcache.shopdeals.example".equalsIgnoreCase(host)) {
            return true;
        }
        String path = uri.getPath();
        // On the second host only the stylesheet path prefix matches. getPath excludes the query,
        // so a URL like that path plus "?v=2" still matches.
        return "m.shopdeals.example".equalsIgnoreCase(host)
                && path != null && path.startsWith("/assets/css/deal-app.css");
    }

    public void findViews() {
        // 顶部信息区
        findTopViews();

        // 最新特价区域
        rootView.findViewById(R.id.view_latest_deal).setOnClickListener(this);
        discountPercentText = (TextView) rootView.findViewById(R.id.txt_down_persent);
        spDescAboveDivider = rootView.findViewById(R.id.sp_desc_above_divider);
        // 商品描述区域
        spDescTitle = (TextView) rootView.findViewById(R.id.sp_desc_title);
        spDesc = (TextView) rootView.findViewById(R.id.sp_desc);
        // 编辑点评区域
        editorRecommendTitle = (TextView) rootView.findViewById(R.id.editor_recommend_title);
        editorRecommend = (TextView) rootView.findViewById(R.id.editor_recommend);
        // 分割线
        viewLine = rootView.findViewById(R.id.view_line);
        // 商品详情标题
        latestDealTitle = rootView.findViewById(R.id.latest_deal_title);
        latestDealHint = (TextView) rootView.findViewById(R.id.latest_deal_hint);

        // 商家
        storeLayout = (LinearLayout) rootView.findViewById(R.id.ll_store);
        storeNameText = (TextView) rootView.findViewById(R.id.txt_store);
        // A tap on the store row reaches onClick and is reported as action 5.
        storeLayout.setOnClickListener(this);

        userLayout = (LinearLayout) rootView.findViewById(R.id.llUser);
        gapText = (TextView) rootView.findViewById(R.id.tv_gap);
        viewNumText = (TextView) rootView.findViewById(R.id.txt_view_num);
        userIcon = (CircleImageView) rootView.findViewById(R.id.user_icon);
        userNameText = (TextView) rootView.findViewById(R.id.user_name);
        fashSaleLayout = (RelativeLayout) rootView.findViewById(R.id.rl_fash_sale);
        timeDownLayout = (LinearLayout) rootView.findViewById(R.id.ll_time_down);
        fashSaleTitle = (TextView) rootView.findViewById(R.id.txt_fash_sale_title);
        timeDownView = (TimeDownView) rootView.findViewById(R.id.txt_time_down);
        priceLayout = (LinearLayout) rootView.findViewById(R.id.price_layout);
        ratingLayout = (LinearLayout) rootView.findViewById(R.id.llRating);
        ratingBar = (CBRatingBar) rootView.findViewById(R.id.rating_bar);
        percentText = (TextView) rootView.findViewById(R.id.txtPercent);
        awardImage = (ImageView) rootView.findViewById(R.id.imgAward);

        // 图片
        imagesPager = (DetailHeaderViewPager) rootView
                .findViewById(R.id.sp_images_container);
        // The pager height is fixed from ScreenUtil before layout, so the height measured below
        // reflects that value.
        imagesPager.setHeight(ScreenUtil.getImagePagerHeight(context));
        imagesPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so it runs once and headerHeight keeps the
                // first measured height only.
                imagesPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                headerHeight = imagesPager.getMeasuredHeight();
            }
        });
    }

    /**
     * 提供给子类可覆写的顶部信息区 View 查找逻辑。
     */
    protected void findTopViews() {
        itemTimeView = (TextView) rootView.findViewById(R.id.item_time);
        itemNameView = (TextView) rootView.findViewById(R.id.item_name);
        itemNameView.setOnClickListener(this);
        itemStoreView = (TextView) rootView.findViewById(R.id.item_store);
        // This uses the same id as priceLayout in findViews, so both fields hold the first
        // matching view. bindData's visibility changes and updatePriceLayout's layout rules act on
        // that one view.
        itemPriceLayout = (LinearLayout) rootView.findViewById(R.id.price_layout);
        itemPriceLayout.setOnClickListener(this);
        View titleInfoLayout = rootView.findViewById(R.id.title_info_layout);
        // The title info row may be absent from a subclass's layout, hence the null check. No case
        // in onClick handles its id.
        if (titleInfoLayout != null) {
            titleInfoLayout.setOnClickListener(this);
        }

        itemPriceText = (TextView) rootView.findViewById(R.id.item_price);
        itemListPriceText = (StrikeThroughTextView) rootView
                .findViewById(R.id.item_list_price);
        itemPriceOffText = (TextView) rootView.findViewById(R.id.item_price_off);
    }

    // ===================== WebView URL 处理 =====================

    protected void trackDealClick(String action, String label) {
        if (productData != null) {
            // A new EventTracker is made per call, and this header is passed as its
            // ResponseCallback, so a failed request ends in onError.
            EventTracker eventTracker = new EventTracker(context);
            eventTracker.trackDealEvent(action, productData.dealId, "deal_detail", label, "", this, null);
        }
    }

    private void trackBuyClick(String uiAction) {
        if (productData == null) {
            return;
        }
        // Nothing is sent unless the variant detector is configured.
        if (VariantDetector.isConfigured()) {
            AnalyticsEvent ae = new AnalyticsEvent();
            ae.contentType = "sp";
            ae.site = "dm";
            // For example, spId 42 and display title "Boots" give the item name "42-Boots".
            ae.itemName = productData.spId + "-" + productData.getDisplayTitle();
            ae.storeName = productData.storeName;
            if (productData.getGoogleAnalyticsInfo() != null) {
                ae.categoryPath = productData.getGoogleAnalyticsInfo().getCategoryPath();
            }
            AnalyticsTracker.instance.trackActionWithDimensions("dm-sp-buy", uiAction, AnalyticsKeyBuilder.pageKeyFor("spdetail"), ae);
        }
    }

    /**
     * 加载数据
     */
    public void setProductData(ProductDetail productDetail) {
        // The product is stored before binding, so the WebView client's shouldOverrideUrlLoading
        // sees it for later link taps.
        productData = productDetail;
        // This is a no-op after the constructor's first call, since viewsInitialized is already
        // true.
        ensureViewsInitialized();
        bindData();
    }

    /**
     * 处理 WebView 内部 URL 点击事件
     *
     * @return true 表示事件已被消费，false 交给系统处理
     */
    protected boolean handleUrl(WebView view, String url, String aId, String dealTitle,
            String dealContent) {
        // Returning false for an empty URL lets WebView handle the load itself.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // This bundle of source fields is used only by handleTagPath.
        Bundle bundle = new Bundle();
        bundle.putString("rip", "dpxq");
        bundle.putString("rip_value", "");
        bundle.putString("rip_position", "0");
        // The checks run in order: the first path the router accepts wins. Copy links and all
        // remaining URLs are handled in the final else branch.
        if (DeepLinkRouter.handleBaoliaoPath(url, context)) {
            if (VariantDetector.isConfigured()) {
                trackBuyClick("buy-dm-spdetail-link");
            }
            return true;
        } else if (DeepLinkRouter.handleTagPath(context, url, bundle)) {
            if (VariantDetector.isConfigured()) {
                trackBuyClick("buy-dm-spdetail-link");
            }
            trackDealClick("deal_click", EventTracker.dealContent);
            // The add-to-cart event is logged only when shouldOverrideUrlLoading passed a bound
            // product's deal id.
            if (aId != null) {
                EventLogger.logAddToCart(context, aId, "deal", dealTitle);
            }
            return true;
        } else {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            // Copy links use any of the four listed schemes with host "copy". They are always
            // consumed and not counted as buy or deal clicks.
            if ((TextUtils.equals(uri.getScheme(), "belvonor")
                    || TextUtils.equals(uri.getScheme(), "dealmooneu")
                    || TextUtils.equals(uri.getScheme(), "dealmoonde")
                    || TextUtils.equals(uri.getScheme(), "dealmoonfr"))
                    && TextUtils.equals(host, "copy")) {
                // 跳转并复制
                if (TextUtils.equals(uri.getQueryParameter("type"), "openwechat")) {
                    String params = uri.getQueryParameter("text");
                    // An empty or missing text parameter is passed on unchanged; otherwise it is
                    // URL-decoded.
                    final String copyText = TextUtils.isEmpty(params) ? params : Uri.decode(params);
                    BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
                    View sheetView = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_open_wechat, null, false);
                    TextView btnOpenWechat = sheetView.findViewById(R.id.btn_open_wechat);
                    TextView btnCancel = sheetView.findViewById(R.id.btn_cancel);
                    btnOpenWechat.setOnClickListener(ee -> {
                        onWechatOpenClick(copyText, bottomSheetDialog, ee);
                    });

                    btnCancel.setOnClickListener(ee -> {
                        dismissDialog(bottomSheetDialog, ee);
                    });
                    bottomSheetDialog.setContentView(sheetView);
                    bottomSheetDialog.show();
                } else {
                    int index = url.indexOf("text=");
                    if (index >= 0) {
                        String text = Uri.decode(url.substring(index + 5));
                        // The toast text follows the channel setting.
                        String msg = SharedSettings.isChannelCh(context) ? "已复制" : "Copied";
                        ClipboardUtil.copyText(context, text, msg);
                    }
                }
                return true;
            } else {
                if (VariantDetector.isConfigured()) {
                    trackBuyClick("buy-dm-spdetail-link");
                }
                trackDealClick("deal_click", EventTracker.dealContent);
                String path = uri.getPath();
                // For example, a path like "/exec/123" is reported to the listener as action 7
                // instead of being opened here.
                if (!TextUtils.isEmpty(path) && path.contains("/exec/")) {
                    Logger2.log(dealContent);
                    if (listener != null) {
                        listener.onAction(7, url);
                    }
                } else {
                    // All other links open in the in-app store page with an empty first argument.
                    DeepLinkRouter.openWapStoreDefault("", url, context);
                }
                return true;
            }
        }
    }

    private void onWechatOpenClick(String text, BottomSheetDialog dialog, View v) {
        ContactActions.copyAndOpenWeChat(context, text, 0);
        // The sheet is closed only if it is still showing after the copy-and-open call.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 拼接头部、CSS 与正文后加载到 WebView
     */
    private void loadHtmlContent(String html, WebView webView) {
        // After destroy the WebView is null and loading is skipped.
        if (webView == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // The page is the head resource string, then the stylesheet, then the body HTML, then the
        // closing resource. A null body still yields a page with just the head and style.
        sb.append(context.getString(R.string.html_deal_local_begin_head));
        // The override is re-read on each load, so a new value applies to the next page built
        // here.
        if (!TextUtils.isEmpty(cssOverride)) {
            sb.append(cssOverride);
        } else {
            sb.append(EditorAssets.readDealStyleSheet(context));
        }
        if (html != null) {
            sb.append(html);
        }
        sb.append(context.getString(R.string.html_deal_local_end));
        // Width matches the parent and height wraps the content, so the header grows to the page's
        // height.
        webView.setLayoutParams(
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // With a null base URL, relative links in the HTML have no origin to resolve against.
        webView.loadDataWithBaseURL(null, sb.toString(), "text/html", "utf-8", null);
    }

    // ===================== 数据绑定 =====================

    private void bindData() {
        if (productData == null)
            return;
        // A product with only a single imgUrl gets a one-item list, so the pager always works from
        // imgUrls.
        if (productData.imgUrls == null || productData.imgUrls.size() == 0) {
            if (productData.imgUrl != null) {
                productData.imgUrls = new ArrayList<String>(1);
                productData.imgUrls.add(productData.imgUrl);
            }
        }

        bindImages();
        if (itemStoreView != null)
            itemStoreView.setText(productData.storeName);
        // The summary HTML is loaded here and also inside bindDealSummary through bindImages, so
        // it is loaded twice per bind when present.
        loadDescriptionHtml(productData.dealSummary);

        dataLoaded = true;

        // Only the Chinese channel fills the discount text and price row. Other channels get just
        // the title.
        if (SharedSettings.isChannelCh(context)) {
            String nameTitle = productData.getDisplayTitle();
            itemNameView.setText(nameTitle);
            // Inside this branch the channel check is true, so discountDescCn is the one chosen.
            String discountBack = SharedSettings.isChannelCh(context) ? productData.discountDescCn
                    : productData.discountDescEn;
            if (!TextUtils.isEmpty(discountBack)) {
                itemPriceOffText.setText(discountBack);
                itemPriceOffText.setVisibility(View.VISIBLE);
            } else {
                itemPriceOffText.setText("");
                itemPriceOffText.setVisibility(View.GONE);
            }

            // The row starts hidden and is shown only when a price string results.
            itemPriceLayout.setVisibility(View.GONE);
            String originPrice = null;
            String price = "";
            // For example, currency "$" with originalPrice "100" and discountPrice "80" shows
            // "$80" with " $100 " struck through; with no discount it shows "$100" alone.
            if (!TextUtils.isEmpty(productData.originalPrice)) {
                price = productData.originalCurrencyType + productData.originalPrice;
            }
            // 有折扣价时，原价作为划线价展示
            if (!TextUtils.isEmpty(productData.discountPrice)) {
                originPrice = price;
                price = !TextUtils.isEmpty(productData.discountPrice)
                        ? productData.discountCurrencyType + productData.discountPrice
                        : "";
            }
            if (!TextUtils.isEmpty(price)) {
                itemPriceLayout.setVisibility(View.VISIBLE);
                itemPriceText.setText(price);
                if (!TextUtils.isEmpty(originPrice)) {
                    String originText = " " + originPrice + " ";
                    itemListPriceText.setText(originText);
                } else {
                    // Clearing the strike-through text keeps a value from an earlier bind from
                    // showing.
                    itemListPriceText.setText("");
                }
            }

        } else {
            // An empty title leaves the title view's previous text in place.
            if (!TextUtils.isEmpty(productData.getDisplayTitle())) {
                String nameTitle = productData.getDisplayTitle();
                itemNameView.setText(nameTitle);
            }
        }

    }

    private void bindDealSummary() {
        if (productData != null && !TextUtils.isEmpty(productData.dealSummary)) {
            // The hint picks the expired or the detail label from dealExpire; it is shown only
            // when a summary exists.
            String hint = productData.dealExpire ? "折扣已过期" // Discount Expired
                    : "折扣详情"; // Deal Detail
            latestDealHint.setText(hint);
            loadDescriptionHtml(productData.dealSummary);
            latestDealTitle.setVisibility(View.VISIBLE);
            // Direct use of detailWebView here means binding expects the header not to have been
            // destroyed yet.
            detailWebView.setVisibility(View.VISIBLE);
        } else {
            latestDealTitle.setVisibility(View.GONE);
            detailWebView.setVisibility(View.GONE);
        }

        // The store row appears if any of the summary, editor recommendation or description is
        // present.
        if (productData != null && (!TextUtils.isEmpty(productData.dealSummary) || !TextUtils.isEmpty(productData.editorRecommend) || !TextUtils.isEmpty(productData.description))) {
            storeLayout.setVisibility(View.VISIBLE);
            // For example, on a 1080 px screen with pad130 at 390 px and pad10 at 30 px, the limit
            // is 1080 − 390 − 150 = 540 px.
            int textWidth = App.screenWidth - context.getResources().getDimensionPixelOffset(R.dimen.pad130) - context.getResources().getDimensionPixelOffset(R.dimen.pad10) * 5;
            storeNameText.setMaxWidth(textWidth);
            storeNameText.setText(productData.storeName);
        } else {
            storeLayout.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        }
    }

    private void bindMetaInfo() {
        // These fields are read before the null check below, so this method expects productData to
        // be set, which bindImages' callers ensure.
        long timeSpan = productData.publishedTime;
        int viewNum = productData.viewNum;
        spDesc.setVisibility(View.GONE);

        if (productData != null) {

            // 奖牌图标
            AwardImageHelper.bindAwardImage(awardImage, productData.awards, true);

            gapText.setVisibility(View.VISIBLE);
            itemTimeView.setVisibility(View.VISIBLE);
            // 秒级时间戳转为毫秒
            if (String.valueOf(timeSpan).length() <= 10)
                timeSpan *= 1000;
            if (timeSpan > 0)
                itemTimeView.setText(DateFormatter.formatSmart(timeSpan, SharedSettings.isChannelCh(context)));
            else {
                itemTimeView.setVisibility(View.GONE);
            }

            // interested num
            if (viewNum > SharedSettings.getInterestNumShowThreshold(context)) {
                viewNumText.setVisibility(View.VISIBLE);
                gapText.setVisibility(itemTimeView.getVisibility());
                String realViewNum = viewNum + "人感兴趣";
                viewNumText.setText(realViewNum);
            } else {
                viewNumText.setVisibility(View.GONE);
                gapText.setVisibility(View.GONE);
            }

            // The divider starts hidden and turns on if either the description or the editor
            // recommendation is shown.
            spDescAboveDivider.setVisibility(View.GONE);
            if (TextUtils.isEmpty(productData.description)) {
                spDescTitle.setVisibility(View.GONE);
            } else {
                spDescTitle.setVisibility(View.VISIBLE);
                spDesc.setVisibility(View.VISIBLE);
                spDesc.setText(productData.description);
                spDescAboveDivider.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(productData.editorRecommend)) {
                editorRecommendTitle.setVisibility(View.GONE);
                editorRecommend.setVisibility(View.GONE);
            } else {
                editorRecommendTitle.setVisibility(View.VISIBLE);
                editorRecommend.setVisibility(View.VISIBLE);
                editorRecommend.setText(productData.editorRecommend);
                spDescAboveDivider.setVisibility(View.VISIBLE);
            }
        } else {
            spDescTitle.setVisibility(View.GONE);
            spDesc.setVisibility(View.GONE);
            editorRecommendTitle.setVisibility(View.GONE);
            editorRecommend.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        }
    }

    public void bindImages() {
        if (productData != null) {
            // Each bind replaces the pager's URLs and its click listener; an image tap becomes
            // action 6.
            imagesPager.setImgUrls(productData.imgUrls);
            imagesPager.setOnItemImgClickListener(position -> {
                notifyImageClick(position);
            });
        }

        // Meta info is bound before the price area because updatePriceLayout reads the award image
        // visibility that bindMetaInfo sets.
        bindMetaInfo();
        updatePriceLayout();

        bindDealSummary();
    }

    // ===================== 事件回调 & 交互 =====================

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.view_latest_deal:
                AnalyticsTracker.instance.trackActionWithLabel("dm-sp-click", "click-dm-spdetail-dealdetail", AnalyticsKeyBuilder.pageKeyFor("spdetail"));
                // The deal id is turned into a string; productData must be non-null here.
                DeepLinkRouter.openDealWithRipDefault(context
                        , String.valueOf(productData.dealId)
                        , "spDetail"
                        , "dealdetail"
                        , "0");
                break;
            case R.id.item_name:
            case R.id.price_layout:
                if (listener != null) {
                    listener.onAction(1, null);
                }
                break;
            case R.id.ll_store:
                if (listener != null) {
                    listener.onAction(5, null);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (productData == null) {
            return;
        }
        // position indexes the product's post-and-guide list, and any other content type is
        // ignored.
        ArrayList<Article> articles = productData.postAndGuideList;
        if (articles == null) {
            return;
        }
        // Each list entry is read as a PribeNex, and only its contentType and id are used.
        PribeNex info = articles.get(position);
        if (info == null) {
            return;
        }
        if ("post".equals(info.contentType) || "guide".equals(info.contentType)) {
            logUgcClick("ugc_click", info.contentType, info.getId(), "");
        }
    }

    private void logUgcClick(String action, String contentType, String dealId, String description) {
        EventTracker eventTracker = new EventTracker(context);
        // As with deal events, this header receives the response, so a failure reaches onError.
        eventTracker.trackUgcEvent(action, contentType, dealId, "timeline_list",
                description, this, "APILOG");
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    /** The price row's bottom edge in the header (0 before the header is laid out): the page shows its flash sale bar once the list scrolls past it. */
    public int getPriceBottom() {
        if (priceLayout == null) {
            return 0;
        }
        int bottom = priceLayout.getBottom();
        View parent = priceLayout.getParent() instanceof View ? (View) priceLayout.getParent() : null;
        // Each ancestor's top is added up to the root. For example, a bottom of 120 inside a
        // parent at top 300 gives 420.
        while (parent != null && parent != rootView) {
            bottom += parent.getTop();
            parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
        }
        return bottom;
    }

    /** The page lets the header go: frees its web view and views, as destroy. */
    public void release() {
        destroy();
    }

    public void destroy() {
        if (detailWebView != null) {
            // The cache is cleared and the view detached from its parent before destroy(), and the
            // field is then nulled so later loads and callbacks skip it.
            detailWebView.clearCache(true);
            detailWebView.removeAllViews();
            detailWebView.clearMatches();
            if (detailWebView.getParent() instanceof ViewGroup) {
                ((ViewGroup) detailWebView.getParent()).removeView(detailWebView);
            }
            detailWebView.destroy();
            detailWebView = null;
        }
        // After this the instance should not be bound again, since bindData and binding paths use
        // inflater-built views and the WebView.
        inflater = null;
        itemStoreView = null;
    }

    @Override
    public void onStart(Object args) {
    }

    @Override
    public void onError(Object args, Object url) {
        // Any tracking request failure shows a generic toast and closes the loading dialog.
        ToastUtils.showBottomCustomToast("error");
        loadingDialog.dismiss();
    }

    @Override
    public void onSuccess(Object args, Object url) {

    }

    @Override
    public void onCancel(Object args, Object url) {

    }

    private static void dismissDialog(BottomSheetDialog bottomSheetDialog, View v) {
        bottomSheetDialog.dismiss();
    }

    // ===================== DetailWebView HTML 加载 =====================

    /**
     * 加载描述文本到 WebView
     */
    public void loadDescriptionHtml(String html) {
        // This is also public, so a caller can reload different HTML; it does nothing after
        // destroy.
        loadHtmlContent(html, detailWebView);
    }

    // ===================== 价格、优惠展示 =====================

    private void updatePriceLayout() {
        // All three optional rows are hidden first, so only the current mode's row shows after a
        // rebind.
        fashSaleLayout.setVisibility(View.GONE);
        userLayout.setVisibility(View.GONE);
        ratingLayout.setVisibility(View.GONE);

        // The rate is hidden when it is empty or starts with "0%". For example, "0%" and "0% off"
        // are hidden, while "15%" is shown.
        if (TextUtils.isEmpty(productData.depositRate) || productData.depositRate.startsWith("0%")) {
            discountPercentText.setVisibility(View.GONE);
        } else {
            discountPercentText.setVisibility(View.VISIBLE);
            discountPercentText.setText(productData.depositRate);
        }

        // The existing params are edited in place, so rules added on an earlier call stay set. The
        // award mode adds no rule.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) priceLayout.getLayoutParams();

        if ("countdown".equals(displayMode)) {
            String title = productData.dealPrefix + " 抢购中";
            fashSaleTitle.setText(title);
            fashSaleLayout.setVisibility(View.VISIBLE);
            long countDown = productData.countDown;
            // A countdown of more than one second starts the timer. Otherwise the countdown row is
            // hidden and the timer is started with 0.
            if (countDown > 1000) {
                timeDownView.startCountDown(countDown);
            } else {
                timeDownLayout.setVisibility(View.GONE);
                timeDownView.startCountDown(0);
            }
            // The price row is centred vertically when the award image is visible, and pinned to
            // the top otherwise.
            if (awardImage.getVisibility() == View.VISIBLE) {
                params.addRule(RelativeLayout.CENTER_VERTICAL);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            }
        } else if ("user".equals(displayMode) && productData.fans != null) {
            userLayout.setVisibility(View.VISIBLE);
            userNameText.setText(productData.fans.nickname);
            GlideImageUtils.displayForContext(context, R.drawable.account_avatar, userIcon, productData.fans.avatar);
            if (awardImage.getVisibility() == View.VISIBLE) {
                params.addRule(RelativeLayout.CENTER_VERTICAL);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            }
        } else if ("award".equals(displayMode)) {
            ratingLayout.setVisibility(View.VISIBLE);
            ratingBar.setStarDimensions(context.getResources().getDimensionPixelSize(R.dimen.pad10), context.getResources().getDimensionPixelSize(R.dimen.pad15));
            // firePercent is scaled to a percentage. For example, 0.8 fills 80.
            ratingBar.setFillPercent(productData.firePercent * 100);
            percentText.setText("共" + productData.voteNum + "票");
        } else {
            if (awardImage.getVisibility() == View.VISIBLE) {
                params.addRule(RelativeLayout.CENTER_VERTICAL);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            }
        }

        // Setting the params again makes the added rules take effect in the next layout.
        priceLayout.setLayoutParams(params);
    }

    public void setDisplayMode(String displayMode) {
        // Only "countdown", "user" and "award" change the price area; any other value, or null,
        // uses the default alignment.
        this.displayMode = displayMode;
    }

    // ===================== 图片轮播 =====================

    public View getRootView() {
        // The root is inflated in the constructor, so it is never null here.
        return rootView;
    }

    private void notifyImageClick(int position) {
        if (listener != null) {
            // The tapped position is not passed on; every image tap is reported the same way.
            listener.onAction(6, null);
        }
    }
}
