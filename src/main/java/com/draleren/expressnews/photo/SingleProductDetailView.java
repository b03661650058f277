/*
 * Renders a product deal into an off-screen layout that becomes a share image. bindBean looks up
 * the views, bindDeal fills in the title, price, source, description and QR code blocks, and the
 * deal's HTML summary, if there is one, is loaded into a web view. When the web view reports
 * completion, or after 100 ms when there is no summary, a delayed refreshAfterLoad swaps the web
 * view for a bitmap snapshot that fits the screen space left below the square main image. Until a
 * render is scheduled, onPendingChanged only records that pending loads reached 0, and
 * refreshAfterLoad forwards that 0 later; after that, pending changes pass straight to the base
 * class.
 */
package com.draleren.expressnews.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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

import com.mb.library.app.App;
import com.mb.library.ui.widget.CircleImageView;
import com.mb.library.ui.widget.StrikeThroughTextView;
import com.mb.library.ui.widget.ratingBar.CBRatingBar;
import com.draleren.expressnews.dealdetail.DetailHeaderViewPager;
import com.draleren.expressnews.dealdetail.DmWebView;
import com.draleren.expressnews.singleproduct.adapter.AwardImageHelper;

import java.util.ArrayList;
import java.util.List;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.model4.ProductDetail;
import qrcode.QrCodeEncoder;
import app.util2.EditorAssets;

import au.com.belvonor.android.R;

public class SingleProductDetailView extends ShareImageCapture<ProductDetail> {

    private LinearLayout titleInfoLayout;
    private TextView storeNameText;
    private TextView userText;
    private TextView timeText;
    private TextView gapText;
    private TextView itemNameText;
    private TextView priceOffText;
    private LinearLayout priceLayout;
    private TextView priceText;
    private StrikeThroughTextView listPriceText;
    private TextView discountPercentText;
    private TextView viewNumText;
    private TextView descText;
    private TextView descTitleText;
    private View descDivider;
    private TextView recommendText;
    private TextView recommendTitleText;
    private DmWebView detailWebView;
    private ImageView newsImage;
    private DetailHeaderViewPager imagesContainer;
    private LinearLayout userInfoLayout;
    private CircleImageView userIcon;
    private TextView userNameText;
    private ImageView awardImage;
    private LinearLayout ratingLayout;
    private CBRatingBar ratingBar;
    private TextView ratingPercentText;

    private View lineView;
    private ImageView qrCodeImage;
    private ImageView webSnapshotImage;
    private TextView latestDealHintText;

    /**
     * Read by bindSourceBlock during bindBean, so setEntranceType has to be called before binding
     * for "user" or "award" to take effect.
     */
    private String entranceType;

    /**
     * When non-empty, loadDealHtml uses this in place of the default style sheet read from
     * EditorAssets.
     */
    private volatile String customHeadHtml;
    /**
     * Copied from the bound deal in bindBean; when empty, the snapshot step only hides the web
     * view.
     */
    private String dealSummary;
    /**
     * Set by scheduleRender; from then on onPendingChanged takes a new snapshot and forwards every
     * pending count instead of holding it back.
     */
    private boolean hasPendingRender = false;
    /**
     * Records that pending loads reached 0 before any render was scheduled, so refreshAfterLoad
     * knows it still owes the base class that 0.
     */
    private boolean initialLoadDone = false;
    /**
     * Lets only the first of the progress and page-finished callbacks schedule the render, so the
     * snapshot is posted once per bind.
     */
    private boolean renderScheduled = false;
    // 1 once a page has started loading, 2 after a link navigation was requested
    private int pageState = 0;

    public SingleProductDetailView(Context context, CaptureCallback callback) {
        super(context, callback);
    }

    /**
     * Runs on the handler after the delay set by scheduleRender; it forwards 0 here only when
     * onPendingChanged held it back earlier.
     */
    private void refreshAfterLoad() {
        createWebImageAndUpdate();

        if (initialLoadDone) {
            super.onPendingChanged(0);
        }
    }

    /**
     * Draws the laid-out web view into a bitmap, shows that bitmap in webSnapshotImage and hides
     * the web view, so the captured layout holds a static picture of the HTML.
     */
    private void createWebImageAndUpdate() {
        if (detailWebView == null) {
            return;
        }
        if (TextUtils.isEmpty(dealSummary)) {
            detailWebView.setVisibility(View.GONE);
            return;
        }

        // the web content is replaced by a snapshot limited to the space left on screen
        int webViewAvailablePixel = App.screenHeight - App.screenWidth
                - context.getResources().getDimensionPixelOffset(R.dimen.pad130)
                - titleInfoLayout.getMeasuredHeight()
                - descText.getMeasuredHeight()
                - recommendText.getMeasuredHeight()
                - latestDealHintText.getMeasuredHeight();
        // No room left: the hint and the web view are hidden and no snapshot is made.
        if (webViewAvailablePixel <= 0) {
            latestDealHintText.setVisibility(View.GONE);
            detailWebView.setVisibility(View.GONE);
            return;
        } else if (webViewAvailablePixel > detailWebView.getMeasuredHeight()) {
            webViewAvailablePixel = detailWebView.getMeasuredHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(App.screenWidth, webViewAvailablePixel, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        detailWebView.draw(canvas);
        if (bitmap != null) {
            webSnapshotImage.setVisibility(View.VISIBLE);
            webSnapshotImage.setImageBitmap(bitmap);
        }
        detailWebView.setVisibility(View.GONE);
    }

    /**
     * Fills the text blocks from the deal. bindSourceBlock comes after the award image is bound
     * because it reads that image's visibility.
     */
    private void bindDeal(final ProductDetail deal) {
        storeNameText.setText(deal.storeName);
        itemNameText.setText(deal.getDisplayTitle());
        String szListPrice = null;
        String tmp;

        if (!TextUtils.isEmpty(deal.discountDescCn)) {
            priceOffText.setText(deal.discountDescCn);
            priceOffText.setVisibility(View.VISIBLE);
        } else {
            priceOffText.setText("");
            priceOffText.setVisibility(View.GONE);
        }
        priceLayout.setVisibility(View.GONE);

        // For example, original "$" "20" with discount "$" "15" shows "$15" with " $20 " struck
        // through; with no discount it shows "$20" and an empty list price; with neither price the
        // price row stays hidden.
        tmp = "";
        if (!TextUtils.isEmpty(deal.originalPrice))
            tmp = deal.originalCurrencyType + deal.originalPrice;

        // with a discount price the original price becomes the struck-through list price
        if (!TextUtils.isEmpty(deal.discountPrice)) {
            szListPrice = tmp;
            tmp = "";
            if (!TextUtils.isEmpty(deal.discountPrice))
                tmp = deal.discountCurrencyType + deal.discountPrice;
        }

        if (!TextUtils.isEmpty(tmp)) {
            priceLayout.setVisibility(View.VISIBLE);
            priceText.setText(tmp);
            if (!TextUtils.isEmpty(szListPrice)) {
                listPriceText.setText(String.format(" %s ", szListPrice));
            } else {
                listPriceText.setText("");
            }
        }
        // A deposit rate that is empty or begins with "0%" hides this label.
        if (TextUtils.isEmpty(deal.depositRate) || deal.depositRate.startsWith("0%")) {
            discountPercentText.setVisibility(View.GONE);
        } else {
            discountPercentText.setVisibility(View.VISIBLE);
            discountPercentText.setText(deal.depositRate);
        }

        int views = deal.viewNum;
        descText.setVisibility(View.GONE);

        AwardImageHelper.bindAwardImage(awardImage, deal.awards, true);

        bindSourceBlock(deal);

        // The count text is set every time, but it is shown only above 100 views.
        if (views > 100) {
            viewNumText.setVisibility(View.VISIBLE);
        } else {
            viewNumText.setVisibility(View.GONE);
        }
        viewNumText.setText(String.format("%d人感兴趣", views));

        // The divider is shown when there is a description, editor recommendation or both.
        descDivider.setVisibility(View.GONE);
        if (TextUtils.isEmpty(deal.description)) {
            descTitleText.setVisibility(View.GONE);
        } else {
            descTitleText.setVisibility(View.VISIBLE);
            descText.setVisibility(View.VISIBLE);
            descText.setText(deal.description);
            descDivider.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(deal.editorRecommend)) {
            recommendTitleText.setVisibility(View.GONE);
            recommendText.setVisibility(View.GONE);
        } else {
            recommendTitleText.setVisibility(View.VISIBLE);
            recommendText.setVisibility(View.VISIBLE);
            recommendText.setText(deal.editorRecommend);
            descDivider.setVisibility(View.VISIBLE);
        }

        bindQrCode(deal);
    }

    /**
     * Sets both flags before posting, so progress or page events that arrive during the delay
     * don't schedule the render again.
     */
    private void scheduleRender(int delay) {
        renderScheduled = true;
        hasPendingRender = true;
        handler.postDelayed(SingleProductDetailView.this::refreshAfterLoad, delay);
    }

    /**
     * Picks what sits beside the price: the user's name and avatar for "user" entries that have
     * fans, the star rating and vote count for "award", otherwise nothing. For all cases except
     * "award", it also anchors the price row vertically: centred when the award image is visible,
     * otherwise at the top.
     */
    private void bindSourceBlock(ProductDetail deal) {
        userInfoLayout.setVisibility(View.GONE);
        ratingLayout.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) priceLayout.getLayoutParams();
        if ("user".equals(entranceType) && deal.fans != null) {
            userInfoLayout.setVisibility(View.VISIBLE);
            userNameText.setText(deal.fans.getNickname());
            GlideImageUtils.displayForContext(context, R.drawable.account_avatar,
                    userIcon, deal.fans.getAvatar());
            if (awardImage.getVisibility() == View.VISIBLE) {
                params.addRule(RelativeLayout.CENTER_VERTICAL);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            }
        } else if ("award".equals(entranceType)) {
            ratingLayout.setVisibility(View.VISIBLE);
            ratingBar.setStarDimensions(context.getResources().getDimensionPixelSize(R.dimen.pad10),
                    context.getResources().getDimensionPixelSize(R.dimen.pad15));
            // firePercent is scaled by 100 before it goes to the rating bar, so 0.8 gives a
            // progress of 80.
            ratingBar.setProgress(deal.firePercent * 100.0);
            ratingPercentText.setText(String.format("共%d票", deal.voteNum));
        } else {
            if (awardImage.getVisibility() == View.VISIBLE) {
                params.addRule(RelativeLayout.CENTER_VERTICAL);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            }
        }
        priceLayout.setLayoutParams(params);
    }

    /**
     * Wraps the summary in the opening head markup, then either customHeadHtml or the default
     * style sheet, then the closing markup, and loads it with a null base URL.
     */
    private void loadDealHtml(WebView detailWebView) {
        if (detailWebView == null || context == null) return;

        StringBuilder sb = new StringBuilder();

        sb.append(context.getString(R.string.html_deal_local_begin_head));
        if (!TextUtils.isEmpty(customHeadHtml)) {
            sb.append(customHeadHtml);
        } else {
            sb.append(EditorAssets.readDealStyleSheet(context));
        }

        sb.append(dealSummary)
                .append(context.getString(R.string.html_deal_local_end));

        // The web view takes the width and grows to the height of its content. The snapshot
        // height is later capped against that measured height.
        LinearLayout.LayoutParams wvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        detailWebView.setLayoutParams(wvParams);

        detailWebView.loadDataWithBaseURL(null, sb.toString(), "text/html", "utf-8", null);

    }

    /**
     * Encodes the share link for this deal into a QR bitmap. With an empty link, the image is left
     * unchanged.
     */
    private void bindQrCode(ProductDetail deal) {
        final String shareUrl = buildShareUrl(deal.referUrl, "dp", deal.spId);
        if (!TextUtils.isEmpty(shareUrl)) {
            int width = qrCodeImage.getMeasuredWidth();
            int height = qrCodeImage.getMeasuredHeight();
            // Before layout the image has no measured size, so a 100 dp square is used instead,
            // for example 300 pixels at density 3.
            if (width == 0 || height == 0) {
                width = Math.round(100 * App.density);
                height = width;
            }
            Bitmap bitmap = QrCodeEncoder.encodeToBitmap(shareUrl, width, height, Color.WHITE, true);
            if (bitmap == null) {
                fail("failed to get qiCodeImage for:" + shareUrl);
            } else {
                qrCodeImage.setImageBitmap(bitmap);
            }

        }
    }

    /**
     * Destroys the web view and drops references; getSecondaryView returns null after this.
     */
    public void release() {
        if (detailWebView != null) {
            detailWebView.clearCache(true);
            detailWebView.removeAllViews();
            detailWebView.clearMatches();
            detailWebView.destroy();
            detailWebView = null;
        }
        newsImage = null;
        storeNameText = null;
    }

    @Override
    protected List<ImageItem> getImageItems(ProductDetail data) {
        List<ImageItem> imageItems = new ArrayList<>();
        if (data == null) {
            return imageItems;
        }

        if (data.imgUrls != null && !data.imgUrls.isEmpty() && !TextUtils.isEmpty(data.imgUrls.get(0))) {
            String imgUrl = ImageUrlUtils.buildUrlWithSize(data.imgUrls.get(0), 600, 3);
            imageItems.add(new ImageItem(imgUrl, newsImage));
        } else if (!TextUtils.isEmpty(data.imgUrl)) {
            String imgUrl = ImageUrlUtils.buildUrlWithSize(data.imgUrl, 600, 3);
            imageItems.add(new ImageItem(imgUrl, newsImage));
        }
        return imageItems;
    }

    /**
     * Has to run before loadDealHtml so that the callbacks are in place for the first load.
     */
    protected void setupWebView() {
        WebSettings settings = detailWebView.getSettings();
        settings.setBlockNetworkImage(false);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        detailWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Full progress schedules the snapshot one second later so the content can finish
                // drawing.
                if (!renderScheduled
                        && newProgress == 100) {
                    scheduleRender(1000);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        detailWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Schedules from here only while pageState is 1, meaning a page has started and no
                // link navigation has been requested since.
                if (!renderScheduled
                        && pageState == 1) {
                    scheduleRender(1000);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageState = 1;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false lets the web view load the link itself; the new page's
                // onPageStarted sets the state back to 1.
                pageState = 2;
                return false;
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    @Override
    protected void bindBean(ProductDetail data) {
        imagesContainer = contentView.findViewById(R.id.sp_images_container);
        imagesContainer.setVisibility(View.GONE);

        // The main image is square at full screen width, which the snapshot-height sum relies on.
        newsImage = contentView.findViewById(R.id.news_img);
        newsImage.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) newsImage.getLayoutParams();
        layoutParams.height = App.screenWidth;
        newsImage.setLayoutParams(layoutParams);

        titleInfoLayout = contentView.findViewById(R.id.title_info_layout);
        storeNameText = contentView.findViewById(R.id.item_store);
        userText = contentView.findViewById(R.id.item_user);
        userText.setVisibility(View.GONE);
        timeText = contentView.findViewById(R.id.item_time);
        timeText.setVisibility(View.GONE);
        gapText = contentView.findViewById(R.id.tv_gap);
        gapText.setVisibility(View.GONE);
        viewNumText = contentView.findViewById(R.id.txt_view_num);

        itemNameText = contentView.findViewById(R.id.item_name);
        priceOffText = contentView.findViewById(R.id.item_price_off);
        priceLayout = contentView.findViewById(R.id.price_layout);
        priceText = contentView.findViewById(R.id.item_price);
        listPriceText = contentView.findViewById(R.id.item_list_price);
        discountPercentText = contentView.findViewById(R.id.txt_down_persent);
        ratingLayout = contentView.findViewById(R.id.llRating);
        ratingBar = contentView.findViewById(R.id.rating_bar);
        ratingPercentText = contentView.findViewById(R.id.txtPercent);
        awardImage = contentView.findViewById(R.id.imgAward);
        userInfoLayout = contentView.findViewById(R.id.llUser);
        userIcon = contentView.findViewById(R.id.user_icon);
        userNameText = contentView.findViewById(R.id.user_name);

        descTitleText = contentView.findViewById(R.id.sp_desc_title);
        descText = contentView.findViewById(R.id.sp_desc);

        recommendTitleText = contentView.findViewById(R.id.editor_recommend_title);
        recommendText = contentView.findViewById(R.id.editor_recommend);
        descDivider = contentView.findViewById(R.id.sp_desc_above_divider);

        lineView = contentView.findViewById(R.id.view_line);

        latestDealHintText = contentView.findViewById(R.id.latest_deal_hint);
        detailWebView = contentView.findViewById(R.id.news_detail_info);
        webSnapshotImage = contentView.findViewById(R.id.img_web);
        qrCodeImage = contentView.findViewById(com.yalantis.ucrop.R.id.image);

        bindDeal(data);

        dealSummary = data.dealSummary;
        // With no summary, nothing waits on the web view, so the render is scheduled after only
        // 100 ms.
        if (TextUtils.isEmpty(dealSummary)) {
            latestDealHintText.setVisibility(View.GONE);
            detailWebView.setVisibility(View.GONE);
            scheduleRender(100);
        } else {
            setupWebView();
            loadDealHtml(detailWebView);
        }
    }

    @Override
    protected void onPendingChanged(int pending) {
        if (hasPendingRender) {
            createWebImageAndUpdate();
            super.onPendingChanged(pending);
        } else if (pending == 0) {
            initialLoadDone = true;
        }
    }

    @Override
    protected boolean isValid(ProductDetail data) {
        return true;
    }

    @Override
    protected int getLayoutRes(ProductDetail data) {
        return R.layout.layout_capture_sp_detail;
    }

    public void setEntranceType(String entranceType) {
        this.entranceType = entranceType;
    }

    @Override
    public View getSecondaryView() {
        return newsImage;
    }
}
