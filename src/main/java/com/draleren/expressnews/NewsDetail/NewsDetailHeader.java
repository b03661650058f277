/*
 * Builds the header view of a deal detail screen and fills it with one deal: the title, store,
 * time, price, badge, image, sp list and vote view, plus the deal's HTML description shown in a
 * WebView. setCacheDb must be called before loadCache or setHeaderData, because both read or write
 * deal records in a FinalDb cache. loadCache shows cached or list-level data first, and
 * setHeaderData then replaces it with the full DealDetail and writes it back to the cache. Taps on
 * the title, price or image, and links inside the WebView, open buy pages, search, store, category
 * or ranking screens and send analytics and APILog events. Logging errors come back through the
 * ProtocalObserver callbacks and reach the UI thread through mHandler.
 */
package com.draleren.expressnews.NewsDetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.CalleTo.Common.ProtocalObserver;
import com.CalleTo.Common.UrlDef;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Log.APILog;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.CategoryInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealHaitao;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.RankHomeItem;
import com.adjust.sdk.Adjust;
import com.belvonor.android.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mb.library.app.App;
import com.mb.library.db.FinalDb;
import com.mb.library.ui.widget.CustomProgressDialog;
import com.mb.library.ui.widget.MNoScrollListView;
import com.mb.library.ui.widget.MVerticalCenterImageSpan;
import com.mb.library.ui.widget.StrikeThroughTextView;
import com.mb.library.utils.graphic.ImageUrlUtils;
import com.mb.library.utils.time.DateTimeUtil;
import com.draleren.expressnews.home.DealListAct;
import com.draleren.expressnews.home.StoreDealList;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.model.TextModel;
import com.draleren.expressnews.model.bean.DealDetailBean;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.rank.RankAct;
import com.draleren.expressnews.search.SearchMultiActivity;
import com.draleren.expressnews.store.DealBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ns.developer.tagview.entity.TagItem;
import com.ns.developer.tagview.widget.TagCloudLinkView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Owns the inflated header view (mView) and keeps the deal being shown in mDealDetail. Click
 * handlers, the WebView client and logging all read mDealDetail, so most of them do nothing until
 * a deal has been set.
 */
public class NewsDetailHeader implements View.OnClickListener, ProtocalObserver, TagCloudLinkView.OnTagSelectListener {
    private static final String TAG = NewsDetailHeader.class.getSimpleName();
    private WebView mWebView;
    private TextView mName;
    private TextView mTime;
    private TextView mStoreName;
    private Button mBookBtn;
    private Button mLikeBtn;
    private TextView mCommandNumsTextView;
    private DealDetail mDealDetail;
    private LayoutInflater mLayoutInflater;
    private FinalDb mFinalDb;

    // 当前是否为滑动
    boolean isTouchScroll;
    private ImageView mIcon;
    CustomProgressDialog sProgressDialog;

    private TextView mActivityTag;

    private LinearLayout price_layout;

    private TextView mPrice;
    private StrikeThroughTextView mListPrice;
    private TextView mPriceOff;

    BaseBean mDealLikeResponseData;
    BaseBean mDealUnlikeResponseData;
    BaseBean mAddFavDealResponseData;
    BaseBean mDelFavDealResponseData;

    /**
     * Display density, read in the constructor and used to turn dp into pixels. It stays 1.0 only
     * if it is never overwritten.
     */
    float mDensity = 1.0f;

    /**
     * Runs on the thread that created the header. A negative what is an error: it shows a toast
     * and closes the progress dialog. Zero is ignored, and any other value goes to parserMessage.
     * onProtocalError posts -1 here, so logging failures are reported on the UI thread.
     */
    protected final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                if (msg.what < 0) {
                    Toast.makeText(mContext, "error", Toast.LENGTH_LONG).show();
                    sProgressDialog.dismiss();
                } else if (msg.what != 0) {
                    parserMessage(msg);
                }
            }
        }
    };


    /**
     * onTagSelected indexes this list by the tapped tag's position, so its order has to match the
     * tags shown.
     */
    private List<String> mTagCloudDatas = null;
    /**
     * Becomes true once bindData2View has rendered a full deal. bindCacheBean2View does not set
     * it.
     */
    public boolean isHaveCache = false;
    private Context mContext;

    /**
     * Root of the inflated header layout, returned by getHeadView for the host to attach.
     */
    public View mView;

    /**
     * Container that setHeaderData clears and refills with a divider and a vote view whenever a
     * deal has a vote.
     */
    LinearLayout mVoteContentLayout;

    /**
     * The inflater must exist before initViews runs, because initViews inflates the layout and
     * looks up every child view. The dialog and density are also set up first so later binding can
     * use them.
     */
    public NewsDetailHeader(Context aContext) {
        mContext = aContext;

        mLayoutInflater = LayoutInflater.from(mContext);

        sProgressDialog = CustomProgressDialog.createDialog(mContext);
        sProgressDialog.setMessage("Loading...");
        mDensity = aContext.getResources().getDisplayMetrics().density;
        initViews();

    }

    /**
     * Tears down the WebView by clearing its cache, child views and find matches, then destroys
     * it. Nulling it afterwards makes a second call skip that block. The other fields are nulled
     * so the header no longer holds the deal, the cache DB or views.
     */
    public void clear() {
        if (mWebView != null) {
            mWebView.clearCache(true);
            mWebView.removeAllViews();
            mWebView.clearMatches();
            mWebView.destroy();
            mWebView = null;
        }
        mLayoutInflater = null;
        mBookBtn = null;
        mCommandNumsTextView = null;
        mDealDetail = null;
        mFinalDb = null;
        mIcon = null;
        mDealLikeResponseData = null;
        mAddFavDealResponseData = null;
        mDealUnlikeResponseData = null;
        mStoreName = null;
    }

    /**
     * Shows something before the full detail arrives. If the cache holds a full record for this
     * id, that record is rendered through setHeaderData. Its description is first replaced by a
     * single space, and setHeaderData also writes that blanked description back to the cache.
     * Otherwise the list-level DealBean fields are bound directly.
     */
    public void loadCache(DealBean aDealBean) {

        DealDetailBean aDealDetailBean = mFinalDb.findById(aDealBean.getId(), DealDetailBean.class);
        if (aDealDetailBean != null) {
            aDealDetailBean.setDes(" ");
            setHeaderData(getDealDetailByBean(aDealDetailBean));
        } else {
            // bindCacheBean2View parses the time with Long.parseLong, which throws
            // NumberFormatException on a null or non-numeric value. Any exception here is
            // swallowed, leaving the header partly filled.
            try {
                bindCacheBean2View(aDealBean);
            } catch (Exception e) {
            }
        }
    }


    public class copyInterface {

        private Context context;

        public copyInterface(Context context) {
            this.context = context;
        }

        // 由页面中的js通过window.copyCoupon.copyCoupon(text)调用，把优惠码复制到剪贴板
        @JavascriptInterface
        public void copyCoupon(String coupon) {
            // Writes the coupon text to the system clipboard and confirms it with a short toast.
            // Android calls bridge methods like this on a WebView background thread, not the UI
            // thread.
            System.out.println(coupon);
            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(coupon);
            Toast.makeText(mContext, "已复制" + coupon, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebuilds a DealDetail from the cached bean, copying only the fields the bean stores. Fields
     * the bean lacks, such as store, sp, categories, isExpired and vote, keep DealDetail's
     * defaults.
     */
    private DealDetail getDealDetailByBean(DealDetailBean aDealDetailBean) {

        DealDetail aDealDetail = new DealDetail();
        aDealDetail.dealId = aDealDetailBean.getId();
        aDealDetail.buyUrl = aDealDetailBean.getBuyUrl();
        aDealDetail.fullTitle = aDealDetailBean.getFullTitle();
        aDealDetail.time = aDealDetailBean.getTime();
        aDealDetail.hot = aDealDetailBean.getHot();
        aDealDetail.desc = aDealDetailBean.getDes();
        aDealDetail.imgUrl = aDealDetailBean.getIcon();
        aDealDetail.referUrl = aDealDetailBean.getPre_url();
        aDealDetail.price = aDealDetailBean.getPrice();
        aDealDetail.listPrice = aDealDetailBean.getListPrice();
        aDealDetail.title = aDealDetailBean.getTitle();
        aDealDetail.titleEx = aDealDetailBean.getTitleEx();
        aDealDetail.isExclusive = aDealDetailBean.getIsExclusive();
        aDealDetail.shareUserCount = aDealDetailBean.getShareUserCount();
        aDealDetail.commentDisabled = aDealDetailBean.getCommentDisabled();
        return aDealDetail;
    }

    /**
     * Mirror of getDealDetailByBean. It is the field set written to the cache in setHeaderData, so
     * a field added to one converter should be added to the other.
     */
    private DealDetailBean getBeanByData(DealDetail aDealDetail) {
        DealDetailBean aDealDetailBean = new DealDetailBean();
        aDealDetailBean.setBuyUrl(aDealDetail.buyUrl);
        aDealDetailBean.setDes(aDealDetail.desc);
        aDealDetailBean.setHot(aDealDetail.hot);
        aDealDetailBean.setIcon(aDealDetail.imgUrl);
        aDealDetailBean.setId(aDealDetail.dealId);
        aDealDetailBean.setPre_url(aDealDetail.referUrl);
        aDealDetailBean.setTime(aDealDetail.time);
        aDealDetailBean.setTitle(aDealDetail.title);
        aDealDetailBean.setFullTitle(aDealDetail.fullTitle);
        aDealDetailBean.setPrice(aDealDetail.price);
        aDealDetailBean.setListPrice(aDealDetail.listPrice);
        aDealDetailBean.setTitleEx(aDealDetail.titleEx);
        aDealDetailBean.setIsExclusive(aDealDetail.isExclusive);
        aDealDetailBean.setShareUserCount(aDealDetail.shareUserCount);
        aDealDetailBean.setCommentDisabled(aDealDetail.commentDisabled);
        return aDealDetailBean;
    }

    public void setCacheDb(FinalDb aFinalDb) {
        mFinalDb = aFinalDb;
    }

    LinearLayout mSpLayout;
    private MNoScrollListView mSpListView;
    private SPAdapter spAdapter;

    private LinearLayout mSpLayoutShowAll;
    private TextView mSpTextShowAll;
    /**
     * Once the "More" row is tapped this becomes true and is never reset. A later bindData2View
     * therefore keeps the sp list expanded and the row hidden.
     */
    private boolean isShowAll = false;

    /**
     * Looks up the sp list views and styles the list with 1px dividers. The "More" label follows
     * the app's language setting.
     */
    private void initSpInfoView() {
        mSpLayout = (LinearLayout) mView.findViewById(R.id.sp_layout);

        mSpListView = (MNoScrollListView) mView.findViewById(R.id.sp_listview);
        mSpLayoutShowAll = (LinearLayout) mView.findViewById(R.id.sp_show_all);
        mSpTextShowAll = (TextView) mView.findViewById(R.id.sp_text_show_all);
        mSpListView.setHeaderDividersEnabled(true);
        mSpListView.setFooterDividersEnabled(true);
        mSpListView.setDivider(mContext.getResources().getDrawable(R.drawable.news_line));
        mSpListView.setDividerHeight(1);
        mSpTextShowAll.setText(SetUtils.isSetChLanguage(mContext) ? "展开更多" : "More");

        // Expands the list through the adapter and hides the row. It does nothing if no deal has
        // bound an adapter yet.
        mSpLayoutShowAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spAdapter != null) {
                    isShowAll = true;
                    spAdapter.showAll(isShowAll);
                    mSpLayoutShowAll.setVisibility(View.GONE);
                }

            }
        });

    }

    /**
     * Inflates the header without a parent, so the caller decides where mView is attached. It then
     * caches child views and routes clicks on the title, price, image and title block to onClick.
     * It also registers the copy bridge and a WebViewClient that controls every link opened from
     * the description HTML.
     */
    public void initViews() {


        mView = mLayoutInflater.inflate(R.layout.news_detail_header_layout, null);
        mIcon = (ImageView) mView.findViewById(R.id.news_img);
        mTime = (TextView) mView.findViewById(R.id.item_source);
        mActivityTag = (TextView) mView.findViewById(R.id.item_activity_tag);
        mName = (TextView) mView.findViewById(R.id.item_name);
        mName.setOnClickListener(this);
        price_layout = (LinearLayout) mView.findViewById(R.id.price_layout);
        price_layout.setOnClickListener(this);

        mWebView = (WebView) mView.findViewById(R.id.news_detail_info);

        // Lets the description HTML load its network images.
        mWebView.getSettings().setBlockNetworkImage(false);
        mWebView.addJavascriptInterface(new copyInterface(mContext), "copyCoupon");
        initSpInfoView();
        mVoteContentLayout = (LinearLayout) mView.findViewById(R.id.vote_content_layout);
        mStoreName = (TextView) mView.findViewById(R.id.item_store);
        mIcon.setOnClickListener(this);
        mView.findViewById(R.id.title_info_layout).setOnClickListener(this);
        mBookBtn = (Button) mView.findViewById(R.id.book_btn);
        mBookBtn.setOnClickListener(this);
        mLikeBtn = (Button) mView.findViewById(R.id.good_btn);
        mLikeBtn.setOnClickListener(this);
        mView.findViewById(R.id.img_layout).setOnClickListener(this);

        ((TextView) mView.findViewById(R.id.deatail_text)).setVisibility(View.GONE);
        mCommandNumsTextView = (TextView) mView.findViewById(R.id.news_command_num);
        mPrice = (TextView) mView.findViewById(R.id.item_price);
        mListPrice = (StrikeThroughTextView) mView.findViewById(R.id.item_list_price);
        mPriceOff = (TextView) mView.findViewById(R.id.item_price_off);
        TextModel.setBoldText(mPrice);
        TextModel.setBoldText(mListPrice);
        TextModel.setBoldText(mName);

        TextModel.setBoldText(mTime);
        TextModel.setBoldText(mStoreName);


        // 添加webviewclient
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);

            }

            // Returning true tells the WebView not to handle key events itself, so they go to the
            // host view hierarchy instead.
            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return true;
            }

            // Decides what a tapped link does. The page never navigates, because true is always
            // returned. Links that ForwardUtils recognizes jump inside the app and are logged as a
            // content buy click. Otherwise the link is opened in the in-app web page unless "copy"
            // appears before "text=" in it.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (ForwardUtils.parserUrlToJump(mContext, url)) {
                    sendLog(APILog.DEAL_CLICK, APILog.DEAL_CONTENT);
                    if (mDealDetail != null) {
                        Tracker aTracker = App.getInstance().getDefaultTracker();
                        aTracker.send(new HitBuilders.EventBuilder().setCustomDimension(2, mDealDetail.dealId)
                                .setCategory("DealBuy").setAction("Content").build());
                    }
                } else if (url.indexOf("copy") < 0 || url.indexOf("text=") < url.indexOf("copy")) {
                    sendLog(APILog.DEAL_CLICK, APILog.DEAL_CONTENT);
                    // Passes an empty title, unlike doBuy, which passes a language-specific title.
                    ForwardUtils.forwardForIdWeb(mDealDetail.coupon, "", url, mContext);
                } else {
                    // Takes everything after "text=" (5 characters) up to the end and URL-decodes
                    // it. For example "text=AB%20C" yields "AB C", which is then put on the
                    // clipboard.
                    String coup = android.net.Uri.decode(url.substring(url.indexOf("text=") + 5, url.length()));
                    ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(coup);
                    if (SetUtils.isSetChLanguage(mContext)) {
                        Toast.makeText(mContext, "已复制", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "Copied", Toast.LENGTH_SHORT).show();
                    }

                }

                return true;
            }

            // JavaScript is switched on at both page start and page finish. It is not enabled
            // anywhere else in this file, so scripts injected with loadUrl("javascript:…") depend
            // on these callbacks having run.
            @Override
            public void onPageFinished(WebView view, String url) {
                view.getSettings().setJavaScriptEnabled(true);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                view.getSettings().setJavaScriptEnabled(true);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

    }

    /**
     * Returns the same root view on every call; it is created once in initViews.
     */
    public View getHeadView() {
        return mView;
    }

    /**
     * Injects a script into the loaded page and attaches a click handler to each coupon_code
     * element. The handler sends the element's text to copyInterface.copyCoupon. A page must
     * already be loaded and JavaScript enabled for the nodes to exist and the script to run.
     */
    private void copyCouponClickListner() {
        // 遍历所有class为coupon_code的节点并添加onclick函数，点击时调用本地接口复制其文本
        mWebView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByAttributeValue(\"class\", \"coupon_code\");" +
                "for(var i=0;i<objs.length;i++)  " +
                "{    objs[i].onclick=function()    " +
                "  {  " +
                "        window.copyCoupon.copyCoupon(this.innerText);  " +
                "    }  " +
                "}})()");
    }

    /**
     * Makes aData the current deal, then saves it to the cache if its id is new, or updates the
     * existing record. It then rebinds every view. mFinalDb is dereferenced before any null check,
     * so setCacheDb must have been called.
     */
    public void setHeaderData(DealDetail aData) {
        mDealDetail = aData;
        if (mFinalDb.findById(mDealDetail.dealId, DealDetailBean.class) == null) {
            mFinalDb.save(getBeanByData(mDealDetail));
        } else {
            mFinalDb.update(getBeanByData(mDealDetail));
        }
        bindData2View();

        if (mDealDetail != null) {
            // Product tags come before brand tags, and either list may be null.
            List<String> aTagCloudDatas = new ArrayList<String>();
            if (mDealDetail.productTags != null)
                aTagCloudDatas.addAll(mDealDetail.productTags);
            if (mDealDetail.brandTags != null)
                aTagCloudDatas.addAll(mDealDetail.brandTags);

            // The vote area is emptied on every call, so re-binding never stacks vote views. It is
            // rebuilt only when the deal has a vote.
            mVoteContentLayout.removeAllViews();
            if (mDealDetail.vote != null) {
                VoteLayoutView mVoteView = new VoteLayoutView(mContext);
                // The divider is 8dp tall, converted to pixels with the density. For example,
                // density 2.0 gives 16px.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (8 * mDensity));
                View line = new View(mContext);
                line.setBackgroundColor(mContext.getResources().getColor(R.color.dm_bg));
                mVoteContentLayout.addView(line, lp);
                mVoteContentLayout.addView(mVoteView);
                mVoteView.loadUrl(mDealDetail.vote.getUrl());
            }
        }
    }

    /**
     * Builds a run of icon spans appended after the title. Each icon is a placeholder token
     * covered by an image span of the same length, so only the images show. Order is country, then
     * Alipay, then direct delivery. The country token is added only for UK, JP and DEU. With no
     * deal or no haitao data the result is an empty string.
     */
    private SpannableString getHaiTaoIconSupport() {


        SpannableString string;

        if (mDealDetail != null && mDealDetail.deal_haitao != null) {
            DealHaitao aDealHaitao = mDealDetail.deal_haitao;
            String source = (aDealHaitao.getSupportAlipay() ? "<SUPPORTALIPAY>" : "")
                    + (aDealHaitao.getDirectDelivery() ? "<DIRECTDELIVERY>" : "");
            if ("UK".equals(aDealHaitao.getCountry()) || "JP".equals(aDealHaitao.getCountry())
                    || "DEU".equals(aDealHaitao.getCountry())) {
                source = "<HAITAOCOUNTRY>" + source;
            }

            // Example: JP with Alipay and no direct delivery gives
            // "<HAITAOCOUNTRY><SUPPORTALIPAY>". Both tokens are 15 characters, so the flag spans
            // 0–15 and the Alipay icon spans 15–30.
            string = new SpannableString(source);

            if ("UK".equals(aDealHaitao.getCountry())) {
                MVerticalCenterImageSpan img = new MVerticalCenterImageSpan(mContext, R.drawable.flag_english);
                string.setSpan(img, source.indexOf("<HAITAOCOUNTRY>"),
                        source.indexOf("<HAITAOCOUNTRY>")
                                + "<HAITAOCOUNTRY>".length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if ("JP".equals(aDealHaitao.getCountry())) {
                MVerticalCenterImageSpan img = new MVerticalCenterImageSpan(mContext, R.drawable.flag_japan);
                string.setSpan(img, source.indexOf("<HAITAOCOUNTRY>"),
                        source.indexOf("<HAITAOCOUNTRY>")
                                + "<HAITAOCOUNTRY>".length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if ("DEU".equals(aDealHaitao.getCountry())) {
                MVerticalCenterImageSpan img = new MVerticalCenterImageSpan(mContext, R.drawable.flag_germany);
                string.setSpan(img, source.indexOf("<HAITAOCOUNTRY>"),
                        source.indexOf("<HAITAOCOUNTRY>")
                                + "<HAITAOCOUNTRY>".length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (aDealHaitao.getSupportAlipay()) {
                MVerticalCenterImageSpan img = new MVerticalCenterImageSpan(mContext, R.drawable.flag_alipay);
                string.setSpan(img, source.indexOf("<SUPPORTALIPAY>"),
                        source.indexOf("<SUPPORTALIPAY>")
                                + "<SUPPORTALIPAY>".length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (aDealHaitao.getDirectDelivery()) {
                MVerticalCenterImageSpan img = new MVerticalCenterImageSpan(mContext, R.drawable.flag_zhiyou);
                string.setSpan(img, source.indexOf("<DIRECTDELIVERY>"),
                        source.indexOf("<DIRECTDELIVERY>")
                                + "<DIRECTDELIVERY>".length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        } else {
            string = new SpannableString("");
        }

        return string;
    }

    /**
     * Builds one history-price row with an optional icon; resIcon ≤ 0 keeps the layout's default
     * image. The text is highlighted inside a localized sentence. Tapping the row searches for the
     * text, but only when it is non-empty.
     */
    private View createItemHistoryPrice(int resIcon, final String text) {
        View v = View.inflate(mContext, R.layout.deal_detail_history_price_layout, null);
        RelativeLayout rl = (RelativeLayout) v.findViewById(R.id.item_history_price_layout);
        ImageView icon = (ImageView) v.findViewById(R.id.item_icon_history_price);
        TextView text_price = (TextView) v.findViewById(R.id.item_history_price_text);
        if (resIcon > 0) {
            icon.setImageResource(resIcon);
        }
        if (SetUtils.isSetChLanguage(mContext)) {
            // The Chinese prefix "查看 " is 3 characters, so the highlight runs from index 3 to 3 +
            // text length. For text "ABC" that is 3–6, coloured black.
            SpannableString aSpanString = new SpannableString("查看 " + text + " 的历史价格");
            ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.black));
            int len;
            if (TextUtils.isEmpty(text)) {
                len = 0;
            } else {
                len = text.length();
            }
            // A null or empty text gives a length of 0, so the span covers nothing and no index
            // goes past the end of the string.
            aSpanString.setSpan(span, 3, 3 + len, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            text_price.setText(aSpanString);
        } else {
            String prefix = "History price from ";
            SpannableString aSpanString = new SpannableString(prefix + text);
            ForegroundColorSpan span = new ForegroundColorSpan(
                    mContext.getResources().getColor(R.color.color_post_title_red));
            int len;
            if (TextUtils.isEmpty(text)) {
                len = 0;
            } else {
                len = text.length();
            }
            // The English prefix "History price from " is 19 characters. For text "ABC" the red
            // span covers 19–22.
            aSpanString.setSpan(span, prefix.length(), prefix.length() + len, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            text_price.setText(aSpanString);
        }

        rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!TextUtils.isEmpty(text)) {
                    Intent historyIntent = new Intent(mContext, SearchMultiActivity.class);
                    historyIntent.putExtra("SearchIndex", 0);
                    historyIntent.putExtra("key", text);
                    mContext.startActivity(historyIntent);
                }
            }
        });
        return v;
    }

    /**
     * Opens the search screen for the tapped tag. The tag string is read from mTagCloudDatas by
     * position, not from the TagItem.
     */
    @Override
    public void onTagSelected(TagCloudLinkView parent, TagItem tag, int position) {
        String selectTag = mTagCloudDatas.get(position);
        Intent tagIntent = new Intent(mContext, SearchMultiActivity.class);
        tagIntent.putExtra("SearchIndex", 0);
        tagIntent.putExtra("key", selectTag);
        mContext.startActivity(tagIntent);
    }


    /**
     * Fallback binding from list-level data while the full detail loads. The time is parsed as
     * epoch seconds and multiplied by 1000 for milliseconds, so "60" becomes 60000. The WebView
     * shows a localized loading text. In Chinese mode the short title replaces the full title, and
     * titleEx is shown in the price slot when there is no price.
     */
    private void bindCacheBean2View(DealBean aDealBean) {
        mName.setText(aDealBean.getFullTitle());
        mTime.setText(
                DateTimeUtil.getInterval(Long.parseLong(aDealBean.getTime()) * 1000, SetUtils.isSetChLanguage(mContext)));
        mStoreName.setText(aDealBean.getSource());
        if (SetUtils.isSetChLanguage(mContext))
            setMainView(mContext.getString(R.string.belvonor_detail_loading));
        else
            setMainView(mContext.getString(R.string.en_belvonor_detail_loading));

        if (SetUtils.isSetChLanguage(mContext)) {
            mName.setText(aDealBean.getTitle());
            if (aDealBean.getPrice() == null || TextUtils.isEmpty(aDealBean.getPrice())) {
                mPrice.setText(aDealBean.getTitleEx());
            } else {
                mPrice.setText(aDealBean.getPrice());
                mListPrice.setText(" " + aDealBean.getListPrice() + " ");
            }
        }
    }

    /**
     * Renders the full mDealDetail into the views. The image uses an ImageUrlUtils size variant
     * with disk caching but no memory caching, and a placeholder for empty, loading and failed
     * images. mDealDetail.sp and mDealDetail.time are dereferenced without null checks, so both
     * must be set.
     */
    private void bindData2View() {
        ImageLoader aImageLoader = ImageLoader.getInstance();
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.deal_placeholder_big)
                .showImageOnFail(R.drawable.deal_placeholder_big).showImageOnLoading(R.drawable.deal_placeholder_big).cacheInMemory(false)
                .resetViewBeforeLoading(false).cacheOnDisc(true).imageScaleType(ImageScaleType.NONE)
                .build();
        // Each binding creates a new SPAdapter with the current isShowAll state, so an expansion
        // the user already made survives a re-bind.
        aImageLoader.displayImage(ImageUrlUtils.toOtherSizeByThumb(mDealDetail.imgUrl, "_0_400_3"), mIcon, options);

        if (!mDealDetail.sp.isEmpty()) {
            mSpLayout.setVisibility(View.VISIBLE);
            spAdapter = new SPAdapter(mContext, 0, mDealDetail.sp, 1);
            spAdapter.setDealId(mDealDetail.dealId);
            spAdapter.showAll(isShowAll);
            mSpListView.setAdapter(spAdapter);

            if (isShowAll) {
                mSpLayoutShowAll.setVisibility(View.GONE);
            } else {
                // 两列显示，不超过三行且数量为偶数时不显示"展开更多"
                if (mDealDetail.sp.size() / 2 + mDealDetail.sp.size() % 2 <= 3 && mDealDetail.sp.size() % 2 == 0) {
                    mSpLayoutShowAll.setVisibility(View.GONE);
                } else {
                    mSpLayoutShowAll.setVisibility(View.VISIBLE);
                }
            }
        } else {
            mSpLayout.setVisibility(View.GONE);
        }

        // Expiry is a string flag compared case-insensitively. Expired deals get a strike-through
        // title, and fake bold is turned off on the same Paint.
        if (mDealDetail.isExpired != null && mDealDetail.isExpired.equalsIgnoreCase("true")) {
            Paint aPaint = mName.getPaint();
            aPaint.setFlags(aPaint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            aPaint.setFakeBoldText(false);
        }
        mStoreName.setText(mDealDetail.store);
        mTime.setText(
                DateTimeUtil.getInterval(Long.parseLong(mDealDetail.time) * 1000, SetUtils.isSetChLanguage(mContext)));
        // The description goes into the WebView, and only then is isHaveCache marked true.
        setMainView(mDealDetail.desc);
        isHaveCache = true;
        mCommandNumsTextView.setVisibility(View.GONE);

        // Exclusive takes precedence over hot. INVISIBLE rather than GONE keeps the badge's space
        // in the layout.
        if ("true".equalsIgnoreCase(mDealDetail.isExclusive)) {
            mActivityTag.setVisibility(View.VISIBLE);
            mActivityTag.setText(SetUtils.isSetChLanguage(mContext) ? "独家" : "Exclusive");
            mActivityTag.setBackgroundResource(R.drawable.icon_exclusive);
        } else if ("true".equalsIgnoreCase(mDealDetail.hot)) {
            mActivityTag.setVisibility(View.VISIBLE);
            mActivityTag.setText("热门");
            mActivityTag.setBackgroundResource(R.drawable.icon_hot);
        } else {
            mActivityTag.setVisibility(View.INVISIBLE);
            mActivityTag.setText("");
        }


        // In Chinese mode the short title is used, with an expired prefix and greyed colours when
        // expired. The price slot shows price, list price and drop percentage when
        // isHavePriceInfo, and otherwise the subtitle. The space padding around the list price and
        // percentage is deliberate.
        if (SetUtils.isSetChLanguage(mContext)) {

            String aTitle = mDealDetail.title;
            if (mDealDetail.isExpired != null && mDealDetail.isExpired.equalsIgnoreCase("true")) {
                aTitle = "[已过期]" + aTitle;
                mName.setTextColor(mContext.getResources().getColor(R.color.pribenex_line_c8c7cc));
                mPrice.setTextColor(mContext.getResources().getColor(R.color.color_deal_buy_now_store));
            }
            mName.setText(aTitle);
            if (mDealDetail.isHavePriceInfo()) {
                mPrice.setText(mDealDetail.price);
                mListPrice.setText(" " + mDealDetail.listPrice + " ");
                if (!TextUtils.isEmpty(mDealDetail.percDropped)) {
                    mPriceOff.setText(" " + mDealDetail.percDropped + " ");
                } else {
                    mPriceOff.setText("");
                }
            } else {
                mPrice.setText(mDealDetail.subTitle);
            }
        } else {
            // In English mode the title is the full title if present, else subtitle plus title,
            // else just the title. The price views are not set in this branch.
            String aTitle;
            if (!TextUtils.isEmpty(mDealDetail.fullTitle)) {
                aTitle = mDealDetail.fullTitle;
            } else {
                aTitle = TextUtils.isEmpty(mDealDetail.subTitle) ? mDealDetail.title : mDealDetail.subTitle + " " + mDealDetail.title;
            }

            if (mDealDetail.isExpired != null && mDealDetail.isExpired.equalsIgnoreCase("true")) {
                aTitle = "[Expired]" + aTitle;
            }
            mName.setText(aTitle);
        }
        // The icon spans are appended after whichever title was set, through a
        // SpannableStringBuilder so the image spans are kept.
        CharSequence cs = mName.getText();
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(cs).append(getHaiTaoIconSupport());
        mName.setText(ssb);

    }

    /**
     * Wraps the fragment between the head, style and end HTML string resources. It adds a
     * stylesheet link chosen by App.ENV_MODE, whose date query changes once per day (yyyyMMdd). It
     * then loads the result with no base URL as UTF-8 HTML. The WebView is set to full width and
     * content height so the header grows with the description. Any exception is printed and the
     * old content stays.
     */
    public void setMainView(String mHtmlContent) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            String mTimestamp = sdf.format(new Date(System.currentTimeMillis()));
            StringBuffer sb = new StringBuffer();
            sb.append(mContext.getString(R.string.html_deal_local_begin_head));
            if (UrlDef.AppEnvMode.RELEASE != App.ENV_MODE)
                sb.append(
                        " <link rel=\"stylesheet\" href=\"http://m.staging.appsite.example/assets/css/loca-deal-app.css?date="
                                + mTimestamp + "\" type=\"text/css\" />   \n");
            else
                sb.append(" <link rel=\"stylesheet\" href=\"http://m.appsite.example/assets/css/loca-deal-app.css?date="
                        + mTimestamp + "\" type=\"text/css\" />   \n");
            sb.append(mContext.getString(R.string.html_deal_local_begin_style));
            sb.append(mHtmlContent);
            sb.append(mContext.getString(R.string.html_deal_local_end));

            android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            mWebView.setLayoutParams(params);
            mWebView.loadDataWithBaseURL(null, sb.toString(), "text/html", "utf-8", null);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends a tracking event, then opens the buy URL in the in-app web page with the deal's coupon
     * and a localized title. Nothing opens if no deal is set, although the event is still sent.
     */
    private void doBuy(String url) {
        Adjust.trackEvent("EVENT_TOKEN");
        if (null != mDealDetail) {
            if (SetUtils.isSetChLanguage(mContext)) {
                ForwardUtils.forwardForIdWeb(mDealDetail.coupon, "折扣详情", url, mContext);
            } else {
                ForwardUtils.forwardForIdWeb(mDealDetail.coupon, "Deal Detail", url, mContext);
            }
        }
    }

    /**
     * Reports a click on the current deal; nothing is sent before a deal is set. This header is
     * passed as the observer, so a failure reaches onProtocalError and shows the error toast.
     */
    private void sendLog(String name, String fromObj) {
        if (mDealDetail != null) {
            APILog api = new APILog(mContext);
            api.addLog(name, mDealDetail.dealId, APILog.DEAL_DETAIL, fromObj, "", this, null);
        }
    }

    /**
     * Routes taps by view id. Title, price and image taps send an analytics event tagged with the
     * deal id and open the buy URL. The other ids open store, category, search or ranking screens.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.item_name:
            case R.id.price_layout: {
                if (null != mDealDetail) {
                    Tracker aTracker = App.getInstance().getDefaultTracker();
                    aTracker.send(new HitBuilders.EventBuilder().setCustomDimension(2, mDealDetail.dealId)
                            .setCategory("DealBuy").setAction("Title").build());
                    doBuy(mDealDetail.buyUrl);
                }
            }
            // This runs even when mDealDetail is null, but sendLog(name, from) checks for a deal
            // itself.
            sendLog(APILog.DEAL_CLICK, APILog.TITLE_LINK);
            break;
            case R.id.news_img:
                if (null != mDealDetail) {
                    Tracker aTracker = App.getInstance().getDefaultTracker();
                    aTracker.send(new HitBuilders.EventBuilder().setCustomDimension(2, mDealDetail.dealId)
                            .setCategory("DealBuy").setAction("Cover").build());
                    doBuy(mDealDetail.buyUrl);
                }
                sendLog(APILog.DEAL_CLICK, APILog.TITLE_IMG);
                break;
            case R.id.all_deal_layout:
                forward2StoreDeal();
                break;
            case R.id.all_type_deal_layout:
                forward2AllDealByType();
                if (mDealDetail != null)
                    sendLog(mDealDetail.dealId);
                break;
            // The history search uses the store name as its key.
            case R.id.all_history_price_layout:
                if (mDealDetail != null) {
                    Intent historyIntent = new Intent(mContext, SearchMultiActivity.class);
                    historyIntent.putExtra("SearchIndex", 0);
                    historyIntent.putExtra("key", mDealDetail.store);
                    mContext.startActivity(historyIntent);
                }
                break;
            case R.id.hot_deal_layout:
                forward2HotDeal();
                break;
        }

    }

    /**
     * Logs a deal view from the store list for the given id. Unlike the two-argument overload, it
     * does not check mDealDetail.
     */
    private void sendLog(String dealId) {
        APILog api = new APILog(mContext);
        api.addLog(APILog.DEAL_VIEW, dealId, APILog.DEAL_DETAIL, "store_list", "", this, null);
    }

    private void forward2StoreDeal() {
        if (null != mDealDetail) {
            Intent aIntent = new Intent(mContext, StoreDealList.class);
            aIntent.putExtra("title", mDealDetail.store);
            aIntent.putExtra("storeid", mDealDetail.storeId);
            mContext.startActivity(aIntent);
        }
    }

    /**
     * Only the first category is used, and its first subcategory supplies the list's title and id.
     * A deal with no categories opens nothing.
     */
    private void forward2AllDealByType() {
        if (null != mDealDetail && !mDealDetail.categories.isEmpty()) {
            Intent aIntent = new Intent(mContext, DealListAct.class);
            aIntent.putExtra("title",
                    mDealDetail.categories.get(0).getFirstSubCategoryDisplayName(mContext));
            aIntent.putExtra("id", mDealDetail.categories.get(0).getFirstSubCategoryId());
            mContext.startActivity(aIntent);
        }
    }

    /**
     * Wraps the first category in a one-item RankHomeItem list and opens the ranking screen on it,
     * with index 0 and display mode 1.
     */
    private void forward2HotDeal() {
        if (null != mDealDetail && !mDealDetail.categories.isEmpty()) {
            CategoryInfo info = mDealDetail.categories.get(0);
            RankHomeItem item = new RankHomeItem();
            item.categoryName = info.getDisplayName(mContext);
            item.categoryPath = info.getId();
            ArrayList<RankHomeItem> list = new ArrayList<RankHomeItem>();
            list.add(item);
            Intent aIntent = new Intent(mContext, RankAct.class);
            aIntent.putExtra("index", 0);
            aIntent.putExtra("data", list);
            aIntent.putExtra("time", "2");
            aIntent.putExtra("displayMode", 1);
            mContext.startActivity(aIntent);
        }
    }

    @Override
    public void onProtocalSuccess(Object obj, Object extra) {
    }

    /**
     * May be called off the UI thread, so the error goes through mHandler as -1 instead of
     * touching views directly.
     */
    @Override
    public void onProtocalError(Object errorCode, Object extra) {
        mHandler.sendEmptyMessage(-1);
    }

    @Override
    public void onProtocalProcess(Object obj) {

    }

    /**
     * Closes the progress dialog for any positive message code from mHandler.
     */
    private void parserMessage(Message msg) {
        sProgressDialog.dismiss();

        int what = msg.what;
    }

    /**
     * Reports every event as a vertical fling; the event itself is never inspected.
     */
    public boolean isFlingVer(MotionEvent event) {
        return true;
    }
}
