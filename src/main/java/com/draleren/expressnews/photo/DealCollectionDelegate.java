/*
 * Builds an off-screen share layout for a deal collection and turns its lower part into a still
 * image. bindBean looks up the views, configures the description WebView and a virtual-layout
 * RecyclerView, then bindData fills the header, QR code, up to three content groups and the HTML
 * description. When the WebView reports completion, a delayed call draws the description and the
 * collection into bitmaps that fit the screen height left under the header, shows the result in
 * webImage and hides the live views. The flags contentReady, pendingSnapshot, loadDone and
 * loadState are shared between the WebView callbacks and onPendingChanged, so a snapshot asked for
 * before the page is ready is taken once it loads.
 */
package com.draleren.expressnews.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSection;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSection.BannerEntry;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSection.ContentGroup;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.draleren.expressnews.dealdetail.DmWebView;
import com.draleren.expressnews.dealdetail.adapter.CollectionDealsAdapter;
import com.draleren.expressnews.dealdetail.adapter.CollectionGuidesAdapter;
import com.draleren.expressnews.dealdetail.adapter.CollectionPribeNexAdapter;
import com.draleren.expressnews.dealdetail.adapter.CollectionTitleAdapter;
import com.draleren.expressnews.dealdetail.adapter.TextAdapter;
import com.draleren.expressnews.more.set.SharedSettings;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import qrcode.QrCodeEncoder;
import app.util2.EditorAssets;
import app.util2.ScreenUtil;

public class DealCollectionDelegate extends ShareImageCapture<Deal> {

    private DmWebView descriptionWeb;
    private RecyclerView collectionList;
    /**
     * Set once the description page counts as loaded; onPendingChanged reads it to choose between
     * capturing now and deferring.
     */
    private boolean contentReady = false;
    /**
     * Records a manualTags value of 0 that arrived before the content was ready, so captureIfReady
     * forwards it to the superclass after capturing.
     */
    private boolean pendingSnapshot = false;
    private String description;
    private ImageView newsImage;
    private ImageView webImage;
    private ImageView qrCodeImage;
    private TextView activityTag;
    private TextView titleView;
    private TextView highlightView;
    private TextView updateTimeView;
    protected DelegateAdapter delegateAdapter;
    /**
     * Lets only the first of the two completion callbacks (progress 100 or page finished) schedule
     * a capture.
     */
    private boolean loadDone = false;
    /**
     * 0 before loading, 1 after onPageStarted, 2 after shouldOverrideUrlLoading; onPageFinished
     * counts as completion only while it is 1.
     */
    private int loadState = 0;
    /**
     * Filled by addCollectionItems and handed to delegateAdapter in a single call at the end of
     * bindData.
     */
    private LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
    /**
     * True when the header shows a banner; captureScreenshot then skips subtracting pad48,
     * matching the top margin bindData gives only the non-banner image.
     */
    private boolean hasBanner = false;
    /**
     * When non-empty it replaces the default stylesheet in the HTML head, so it has effect only if
     * set before bindBean triggers loadDescription.
     */
    private volatile String customContent;

    public DealCollectionDelegate(Context context, CaptureCallback callback) {
        super(context, callback);
    }

    /**
     * Expects bindBean to have looked up every view field first, since each step below
     * dereferences them.
     */
    private void bindData(Deal deal) {
        ArrayList<BannerEntry> bannerEntries = deal.collection != null ? deal.collection.getBannerList() : null;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) newsImage.getLayoutParams();

        // A banner makes the header full width at 0.51 of the short side, e.g. 1080 px gives (int)
        // 550.8 = 550; with neither banner nor image the layout params stay as inflated.
        if (bannerEntries != null && bannerEntries.size() > 0) {
            newsImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            hasBanner = true;
            lp.height = (int) (App.screenShortSide * 0.51f);
            lp.topMargin = 0;
        } else if (!TextUtils.isEmpty(deal.imgUrl)) {
            lp.height = context.getResources().getDimensionPixelOffset(R.dimen.pad180);
            lp.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.pad48);
        }

        // deal flag
        if ("true".equalsIgnoreCase(deal.isExclusive)) {
            activityTag.setVisibility(View.VISIBLE);
            activityTag.setText(SharedSettings.isChannelEn() ? "独家" : "Exclusive");
            activityTag.setBackgroundResource(R.drawable.icon_exclusive);
        } else if ("true".equalsIgnoreCase(deal.hot)) {
            activityTag.setVisibility(View.VISIBLE);
            activityTag.setText("热门");
            activityTag.setBackgroundResource(R.drawable.icon_hot);
        } else {
            activityTag.setText("");
            activityTag.setVisibility(View.GONE);
        }

        titleView.setText(deal.title);

        // Without titleEx the price is shown, with the list price in parentheses when present,
        // e.g. price "$10" and listPrice "$20" give "$10($20)".
        if (!TextUtils.isEmpty(deal.titleEx)) {
            highlightView.setText(deal.titleEx);
        } else {
            String dealPrice = deal.price;
            if (!TextUtils.isEmpty(deal.listPrice)) {
                dealPrice = deal.price + "(" + deal.listPrice + ")";
            }
            highlightView.setText(dealPrice);
        }

        loadQrCode(deal);

        if (deal.collection != null && deal.collection.getContent() != null) {
            // Only the first three groups go into the snapshot; five groups yield groups 0, 1 and
            // 2.
            if (deal.collection.getContent().size() > 3) {
                ArrayList<ContentGroup> data = new ArrayList<>();
                data.add(deal.collection.getContent().get(0));
                data.add(deal.collection.getContent().get(1));
                data.add(deal.collection.getContent().get(2));
                addCollectionItems(data, deal.dealId);
            } else {
                addCollectionItems(deal.collection.getContent(), deal.dealId);
            }
            collectionList.setVisibility(View.VISIBLE);
        }

        loadDescription(deal.desc, descriptionWeb);

        // Adapters are installed only after addCollectionItems has appended all of them, then one
        // full refresh is requested.
        delegateAdapter.setAdapters(adapters);
        delegateAdapter.notifyDataSetChanged();
    }

    @Override
    protected List<ImageItem> getImageItems(Deal deal) {
        List<ImageItem> items = new ArrayList<>();

        if (deal != null) {
            String url = null;

            ArrayList<BannerEntry> bannerEntries = deal.collection != null ? deal.collection.getBannerList() : null;
            if (bannerEntries != null && bannerEntries.size() > 0 && !TextUtils.isEmpty(bannerEntries.get(0).imageUrl)) {
                String originalUrl = bannerEntries.get(0).imageUrl;
                url = ImageUrlUtils.buildSizedUrl(originalUrl, App.screenShortSide, (int) (App.screenShortSide * 0.51f), 1);
            } else if (!TextUtils.isEmpty(deal.imgUrl)) {
                url = ImageUrlUtils.buildUrlForSize(deal.imgUrl, 640, 3);
            }

            GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder_big, newsImage, url);
            items.add(new ImageItem(url, newsImage));
        }

        return items;
    }

    /**
     * Two listeners can signal completion, and whichever fires first flips loadDone and schedules
     * captureIfReady through the inherited handler.
     */
    protected void initWebView() {
        descriptionWeb = (DmWebView) contentView.findViewById(R.id.deal_collection_description);
        descriptionWeb.setVisibility(View.VISIBLE);
        webImage = (ImageView) contentView.findViewById(R.id.img_web);

        WebSettings webSettings = descriptionWeb.getSettings();
        webSettings.setBlockNetworkImage(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        descriptionWeb.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress 100 completes the load regardless of loadState, which covers the case
                // where onPageFinished is blocked by a state of 2.
                if (!loadDone && newProgress == 100) {
                    loadDone = true;
                    contentReady = true;
                    handler.postDelayed(() -> onLoadComplete(), 1000); // 延时1秒后截图
                }

                super.onProgressChanged(view, newProgress);
            }

            private void onLoadComplete() {
                captureIfReady();
            }
        });

        descriptionWeb.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A finished page counts only when the last event was a page start, not an
                // intercepted navigation.
                if (!loadDone && loadState == 1) {
                    loadDone = true;
                    contentReady = true;
                    handler.postDelayed(() -> onLoadComplete(), 1000); // 延时1秒后截图
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadState = 1;
            }

            private void onLoadComplete() {
                captureIfReady();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Marks that a navigation was requested; returning false lets the WebView load the
                // URL itself, and a later onPageStarted sets the state back to 1.
                loadState = 2;

                return false;
            }
        });

        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    @Override
    protected int getLayoutRes(Deal deal) {
        return R.layout.layout_capture_deal_collection;
    }


    @Override
    protected void bindBean(Deal deal) {
        newsImage = (ImageView) contentView.findViewById(R.id.news_img);
        activityTag = (TextView) contentView.findViewById(R.id.item_activity_tag);
        titleView = (TextView) contentView.findViewById(R.id.deal_title);
        highlightView = (TextView) contentView.findViewById(R.id.deal_highlight);
        updateTimeView = (TextView) contentView.findViewById(R.id.deal_update_time);
        updateTimeView.setVisibility(View.GONE);
        qrCodeImage = (ImageView) contentView.findViewById(com.yalantis.ucrop.R.id.image);
        initWebView();

        collectionList = (RecyclerView) contentView.findViewById(R.id.recyclerView);

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
        collectionList.setLayoutManager(layoutManager);

        delegateAdapter = new DmDelegateAdapter(layoutManager, false, this.getClass().getSimpleName());
        collectionList.setAdapter(delegateAdapter);

        bindData(deal);
    }

    @Override
    protected boolean isValid(Deal data) {
        return true;
    }

    @Override
    protected void onPendingChanged(int manualTags) {
        if (contentReady) {
            captureScreenshot();
            super.onPendingChanged(manualTags);
        } else if (manualTags == 0) {
            pendingSnapshot = true;
        }
    }

    /**
     * Runs from the delayed completion callback, always captures, and forwards a 0 to the
     * superclass only when an earlier request was deferred.
     */
    private void captureIfReady() {
        captureScreenshot();

        if (pendingSnapshot) {
            super.onPendingChanged(0);
        }
    }

    /**
     * The height budget is the long screen side minus header image, pad130, title and highlight
     * heights, e.g. 1920 - 550 - 300 - 100 - 80 = 890 if pad130 resolves to 300 px; without a
     * banner pad48 is subtracted too.
     */
    private void captureScreenshot() {
        int destHeight = App.screenLongSide - newsImage.getMeasuredHeight() - context.getResources().getDimensionPixelOffset(R.dimen.pad130)
                - titleView.getMeasuredHeight() - highlightView.getMeasuredHeight();

        if (!hasBanner) {
            destHeight -= context.getResources().getDimensionPixelOffset(R.dimen.pad48);
        }

        // No room below the header: both live views are hidden and no image is produced.
        if (destHeight <= 0) {
            collectionList.setVisibility(View.GONE);
            descriptionWeb.setVisibility(View.GONE);

            return;
        }

        // 没有文描描述，只返回collection
        if (TextUtils.isEmpty(description)) {
            // With no description, the collection is drawn clipped to the smaller of the budget
            // and its measured height, and only if it is visible and already measured.
            if (collectionList.getVisibility() == View.VISIBLE && collectionList.getMeasuredHeight() > 0) {
                int height = destHeight > collectionList.getMeasuredHeight() ? collectionList.getMeasuredHeight() : destHeight;
                Bitmap bitmap = Bitmap.createBitmap(App.screenShortSide, height, Bitmap.Config.RGB_565);

                Canvas canvas = new Canvas(bitmap);
                collectionList.draw(canvas);

                if (bitmap != null) {
                    webImage.setVisibility(View.VISIBLE);
                    webImage.setImageBitmap(bitmap);
                }
            }

        } else { // 优先获取全部文描，collection视情况而定
            Bitmap desBitmap = null;

            int collectionMeasuredHeight = 0;

            int desHeight = destHeight;

            // 文描 - 剩余空间高度足以包含文案时，余下高度留给collection
            if (destHeight > descriptionWeb.getMeasuredHeight() && descriptionWeb.getMeasuredHeight() > 0) {
                collectionMeasuredHeight = destHeight - descriptionWeb.getMeasuredHeight();
                desHeight = descriptionWeb.getMeasuredHeight();
            }

            if (desHeight > 0) {
                desBitmap = Bitmap.createBitmap(App.screenShortSide, desHeight, Bitmap.Config.RGB_565);
                Canvas bitmapContent = new Canvas(desBitmap);
                descriptionWeb.draw(bitmapContent);
            }

            // collection - 文案之外仍有剩余空间，获取collection内容
            if (collectionMeasuredHeight > 0) {
                Bitmap collectionGroupBitmap = Bitmap.createBitmap(App.screenShortSide, collectionMeasuredHeight, Bitmap.Config.RGB_565);

                Canvas canvas = new Canvas(collectionGroupBitmap);
                collectionList.draw(canvas);

                // mergeBitmaps recycles both inputs, so only finalBitmap may be used afterwards.
                Bitmap finalBitmap = mergeBitmaps(desBitmap, collectionGroupBitmap, App.screenShortSide);

                if (finalBitmap != null) {
                    webImage.setVisibility(View.VISIBLE);
                    webImage.setImageBitmap(finalBitmap);
                }

            } else if (desBitmap != null) {
                webImage.setVisibility(View.VISIBLE);
                webImage.setImageBitmap(desBitmap);
            }
        }

        // The live views are hidden after drawing so the captured image in webImage takes their
        // place in the layout.
        collectionList.setVisibility(View.GONE);
        descriptionWeb.setVisibility(View.GONE);
    }

    /**
     * Stacks the top bitmap above the bottom one in a new ARGB_8888 bitmap whose height is the sum
     * of both; returns null if either is null, and otherwise recycles both inputs.
     */
    private Bitmap mergeBitmaps(Bitmap topBitmap, Bitmap bottomBitmap, int destWidth) {
        if (topBitmap == null || bottomBitmap == null) {
            return null;
        }
        int topHeight = topBitmap.getHeight();
        int finalHeight = topHeight + bottomBitmap.getHeight();
        Bitmap finalBitmap = Bitmap.createBitmap(destWidth, finalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(finalBitmap);
        canvas.drawBitmap(topBitmap, 0.0F, 0.0F, (Paint) null);
        canvas.drawBitmap(bottomBitmap, 0.0F, topHeight, (Paint) null);
        topBitmap.recycle();
        bottomBitmap.recycle();
        return finalBitmap;
    }


    /**
     * Stores the description even when no WebView is available, because captureScreenshot branches
     * on it; the page is head string, custom or default styles, description, end string.
     */
    private void loadDescription(String description, WebView webView) {
        this.description = description;
        if (webView == null || context == null) {
            return;
        }
        StringBuilder buffer = new StringBuilder();

        buffer.append(context.getString(R.string.html_deal_local_begin_head));
        if (!TextUtils.isEmpty(this.customContent)) {
            buffer.append(this.customContent);
        } else {
            buffer.append(EditorAssets.readDealStyleSheet(context));
        }

        if (description != null) {
            buffer.append(description);
        }

        buffer.append(context.getString(R.string.html_deal_local_end));
        // WRAP_CONTENT height lets the measured height follow the page content, which
        // captureScreenshot relies on when splitting the budget.
        webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // A null base URL and inline HTML mean the page is built entirely from the assembled
        // string.
        webView.loadDataWithBaseURL(null, buffer.toString(), "text/html", "utf-8", null);

    }

    /**
     * Encodes the share URL at the view's measured size or, before layout, at a 100 dp square,
     * e.g. density 3 gives 300 by 300; an empty URL skips the code, and a null result is reported
     * through fail.
     */
    private void loadQrCode(Deal deal) {
        String webUrl = buildShareUrl(deal.referUrl, "deal", deal.dealId);

        if (!TextUtils.isEmpty(webUrl)) {
            int width = qrCodeImage.getMeasuredWidth();
            int height = qrCodeImage.getMeasuredHeight();

            if (width == 0 || height == 0) {
                width = Math.round(App.density * 100.0F);
                height = width;
            }

            Bitmap qrCode = QrCodeEncoder.encode(webUrl, width, height, -1, true);

            if (qrCode == null) {
                fail("failed to get qiCodeImage for:" + webUrl);
            }
            else {
                qrCodeImage.setImageBitmap(qrCode);
            }
        }

    }

    /**
     * Maps each group type to one or two adapters in order; null groups, unknown types and groups
     * with empty payloads are skipped, and lastCategoryText carries the latest category title onto
     * later deal, guide, tag and bottom adapters.
     */
    private void addCollectionItems(ArrayList<ContentGroup> content, String dealId) {
        String lastCategoryText = "";

        for (ContentGroup g : content) {
            if (g == null) {
                continue;
            }
            if (TextUtils.equals(g.getType(), "text") && !TextUtils.isEmpty(g.getDescription())) {
                LinearLayoutHelper helper = new LinearLayoutHelper();

                TextAdapter adapter = new TextAdapter(context, helper, false);
                adapter.setText(g.getDescription());

                adapters.add(adapter);
            } else if (TextUtils.equals(g.getType(), "category") && !TextUtils.isEmpty(g.getDescription()) ) {
                lastCategoryText = g.getDescription();

                LinearLayoutHelper helper = new LinearLayoutHelper();
                CollectionTitleAdapter adapter = new CollectionTitleAdapter(context, helper);
                adapter.setTitle(g.getDescription());
                adapters.add(adapter);
            } else if (TextUtils.equals(g.getType(), "deal") && g.getDealList() != null && g.getDealList().size() > 0) {
                LinearLayoutHelper helper = new LinearLayoutHelper();
                CollectionDealsAdapter adapter = new CollectionDealsAdapter(context, dealId, false, lastCategoryText, helper);
                adapter.setDeals(g.getDealList());
                adapter.setShowExpired(false);

                adapters.add(adapter);
            } else if (TextUtils.equals(g.getType(), "guide") && g.getGuides() != null && g.getGuides().size() > 0) {
                // Guides are laid out in a two-column grid with 6 dp padding and 1 dp gaps on a
                // white background.
                GridLayoutHelper helper = new GridLayoutHelper(2);
                helper.setAutoExpand(false);
                helper.setPadding(ScreenUtil.dpToPx(context, 6.0F), ScreenUtil.dpToPx(context, 6.0F), ScreenUtil.dpToPx(context, 6.0F), ScreenUtil.dpToPx(context, 6.0F));
                helper.setHGap(ScreenUtil.dpToPx(context, 1.0F));
                helper.setVGap(ScreenUtil.dpToPx(context, 1.0F));
                helper.setBgColor(context.getResources().getColor(R.color.white));

                CollectionGuidesAdapter adapter = new CollectionGuidesAdapter(context, lastCategoryText, helper);
                adapter.setGuides(g.getGuides());
                adapters.add(adapter);
            } else if (TextUtils.equals(g.getType(), "tag") && g.getPosts() != null && g.getPosts().size() > 0) {
                BaseLayoutHelper helper = new LinearLayoutHelper();
                helper.setBgColor(context.getResources().getColor(R.color.white));

                CollectionPribeNexAdapter adapter = new CollectionPribeNexAdapter(context, lastCategoryText, helper, null);
                adapter.setMoonShows(g.getPosts());
                adapters.add(adapter);
            } else if (TextUtils.equals(g.getType(), "bottom") && g.getBottomDeals() != null && g.getBottomDeals().size() > 0) {
                LinearLayoutHelper helper = new LinearLayoutHelper();
                CollectionTitleAdapter adapter = new CollectionTitleAdapter(context, helper, true, false);
                adapter.setTitle("已过期");
                adapters.add(adapter);

                LinearLayoutHelper bottomHelper = new LinearLayoutHelper();

                CollectionDealsAdapter bottomAdapter = new CollectionDealsAdapter(context, dealId, true, lastCategoryText, bottomHelper);
                bottomAdapter.setDeals(g.getBottomDeals());
                adapters.add(bottomAdapter);
            }
        }

    }

    /**
     * Destroys the description WebView and drops the header image, so getSecondaryView returns
     * null after this call.
     */
    public void releaseWebView() {
        if (descriptionWeb != null) {
            descriptionWeb.clearCache(true);
            descriptionWeb.removeAllViews();
            descriptionWeb.clearMatches();
            descriptionWeb.destroy();
            descriptionWeb = null;
        }

        newsImage = null;
    }

    @Override
    public View getSecondaryView(){
        return newsImage;
    }

    /**
     * Takes effect only for a later loadDescription call; the field is volatile so a value written
     * from another thread is seen by the thread building the page.
     */
    public void setCustomContent(String customContent) {
        this.customContent = customContent;
    }
}
