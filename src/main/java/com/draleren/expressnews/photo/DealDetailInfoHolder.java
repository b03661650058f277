/*
 * Builds a share card for a deal from views held off screen. bindBean looks up the views. bindDeal
 * fills in the source, tag, title, price, overseas and QR code views. The deal's HTML description
 * is loaded into a web view. Once the web view reports full progress, or finishes a page it
 * started without an intercepted navigation, scheduleDelayedFinish sets loadReady and posts
 * onLoadTimeout. That draws the web view into a bitmap in webSnapshot and hides the web view.
 * Pending counts from the base class are held back until loadReady; an early zero count is kept in
 * showPending and replayed once content is ready.
 */
package com.draleren.expressnews.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealWithStore;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealRegion;
import com.mb.library.app.App;
import com.mb.library.ui.widget.StrikeThroughTextView;
import com.draleren.expressnews.dealdetail.DmWebView;
import com.draleren.expressnews.more.set.SharedSettings;

import java.util.ArrayList;
import java.util.List;

import app.disclosure.DisclosureItem;
import app.image2.ImageUrlUtils;
import payment.PaymentItem;
import qrcode.QrCodeEncoder;
import app.util2.EditorAssets;
import app.util2.ChannelUtils;

public class DealDetailInfoHolder extends ShareImageCapture<Deal> {
    /**
     * Set once the delayed finish has been scheduled; only then do pending
     * updates capture the web view snapshot.
     */
    private boolean loadReady = false;
    /**
     * Set when the base class reports a pending count of zero before loadReady is true.
     * onContentReady then forwards that zero to the base class, so the finished state is not lost.
     */
    private boolean showPending = false;
    /**
     * Set when the delayed finish is scheduled, so it is scheduled only once.
     */
    private boolean loadScheduled = false;
    /**
     * Only non-null between bindBean and clearWebView. captureWebView returns early when it is
     * null.
     */
    private DmWebView detailWebView;
    /**
     * Receives the bitmap drawn from the web view and is shown in its place, so the card can be
     * captured without the live web view.
     */
    private ImageView webSnapshot;
    private ImageView qrCodeImage;
    /**
     * The deal's desc, kept so captureWebView can tell a card with no description (web view
     * hidden) from one that needs a snapshot.
     */
    private String htmlBody;
    private LinearLayout titleInfoLayout;
    private ImageView newsImage;
    private TextView activityTag;
    private TextView itemName;
    private TextView itemSource;
    private LinearLayout priceLayout;
    private TextView itemPrice;
    private StrikeThroughTextView listPrice;
    private TextView priceOff;
    private View overseasInfoLayout;
    private TextView overseasCountry;
    private TextView overseasPrice;
    private TextView overseasPayment;
    private TextView overseasDelivery;
    // 1 after a page started loading, 2 once a navigation was intercepted
    private int pageState = 0;
    /**
     * Volatile, so a value written through setHeadHtml from any thread is seen when
     * loadHtmlContent reads it. It must be set before bindBean, because it is read only once,
     * while the page is built.
     */
    private volatile String headHtml;

    public DealDetailInfoHolder(Context context, ShareCardCallback callback) {
        super(context, callback);
    }

    /**
     * Returns at most one item: the deal image, rebuilt through ImageUrlUtils and bound to
     * newsImage. A null deal or an empty imgUrl gives an empty list, never null, so the base class
     * has nothing to wait for.
     */
    @Override
    protected List<ImageItem> getImageItems(Deal detailBase) {
        List<ImageItem> imageItems = new ArrayList<ImageItem>();
        if (detailBase != null && !TextUtils.isEmpty(detailBase.imgUrl)) {
            String imgUrl = detailBase.imgUrl;
            String imgNewUrl = ImageUrlUtils.buildUrlWithQuality(imgUrl, 480, 0, 3);
            imageItems.add(new ImageItem(imgNewUrl, newsImage));
        }
        return imageItems;
    }

    /**
     * Adds the two callbacks that can start the delayed finish. Both check loadScheduled, so
     * whichever fires first schedules it, and the other is then ignored.
     */
    @SuppressWarnings("deprecation")
    protected void configureWebView() {
        WebSettings s = detailWebView.getSettings();
        s.setBlockNetworkImage(false);
        s.setPluginState(WebSettings.PluginState.ON);
        s.setAllowFileAccessFromFileURLs(false);
        s.setAllowUniversalAccessFromFileURLs(false);
        detailWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // Full progress alone is enough to finish, even when onPageFinished is skipped
                // because a navigation was intercepted (pageState 2).
                if (!loadScheduled && newProgress == 100) {
                    scheduleDelayedFinish(1000);
                }

                super.onProgressChanged(view, newProgress);
            }
        });
        detailWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // pageState must be 1, meaning onPageStarted ran and no navigation was intercepted
                // after it. A finish that follows shouldOverrideUrlLoading leaves the progress
                // callback as the only trigger.
                if (!loadScheduled && pageState == 1) {
                    scheduleDelayedFinish(1000);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageState = 1;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returns false, so the web view still loads the URL itself. The flag only stops
                // onPageFinished from scheduling the finish.
                pageState = 2;
                return false;
            }

        });

        // The mode constant and setter exist only from Lollipop on, so older devices keep their
        // default mixed-content handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            s.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    /**
     * Wires up every view from the inflated contentView before anything is bound, because bindDeal
     * and the later capture use these fields. bindDeal runs before the web view is set up, so the
     * QR code and text exist even while the HTML is still loading.
     */
    @Override
    protected void bindBean(Deal detailBase) {
        newsImage = (ImageView) contentView.findViewById(R.id.news_img);
        titleInfoLayout = (LinearLayout) contentView.findViewById(R.id.title_info_layout);
        activityTag = (TextView) contentView.findViewById(R.id.item_activity_tag);
        itemName = (TextView) contentView.findViewById(R.id.item_name);
        itemSource = (TextView) contentView.findViewById(R.id.item_source);
        // The time view is in the shared layout but is never filled for this card.
        contentView.findViewById(R.id.item_time).setVisibility(View.GONE);
        priceLayout = (LinearLayout) contentView.findViewById(R.id.price_layout);
        itemPrice = (TextView) contentView.findViewById(R.id.item_price);
        listPrice = (StrikeThroughTextView) contentView.findViewById(R.id.item_list_price);
        priceOff = (TextView) contentView.findViewById(R.id.item_price_off);

        overseasInfoLayout = contentView.findViewById(R.id.layout_overseas_info);
        overseasCountry = (TextView) contentView.findViewById(R.id.item_overseas_country);
        overseasPayment = (TextView) contentView.findViewById(R.id.item_overseas_payment);
        overseasDelivery = (TextView) contentView.findViewById(R.id.item_overseas_delivery);
        overseasPrice = (TextView) contentView.findViewById(R.id.item_overseas_price);
        qrCodeImage = (ImageView) contentView.findViewById(com.yalantis.ucrop.R.id.image);

        detailWebView = (DmWebView) contentView.findViewById(R.id.news_detail_info);
        webSnapshot = (ImageView) contentView.findViewById(R.id.img_web);

        bindDeal(detailBase);

        htmlBody = detailBase.desc;
        // With no description there is nothing to render or snapshot. The web view is hidden and
        // the finish is scheduled after 100 ms instead of waiting for page callbacks that would
        // never come.
        if (TextUtils.isEmpty(htmlBody)) {
            detailWebView.setVisibility(View.GONE);
            scheduleDelayedFinish(100);
        } else {
            configureWebView();
            loadHtmlContent(detailWebView);
        }
    }

    /**
     * Sets both flags before posting. From that moment onPendingChanged forwards counts at once,
     * even though onLoadTimeout runs only after the delay. The delay is in milliseconds: 1000
     * after a load, 100 with no description.
     */
    private void scheduleDelayedFinish(int delay) {
        loadScheduled = true;
        loadReady = true;
        handler.postDelayed(() -> onLoadTimeout(), delay);
    }

    /**
     * Builds one HTML document: the opening head resource, then either headHtml or the deal style
     * sheet from EditorAssets, then the body, then the closing resource. The head must come before
     * htmlBody so the styles apply.
     */
    private void loadHtmlContent(WebView wv) {
        StringBuilder sb = new StringBuilder();
        sb.append(context.getString(R.string.html_deal_local_begin_head));
        if (!TextUtils.isEmpty(headHtml)) {
            sb.append(headHtml);
        } else {
            sb.append(EditorAssets.readDealStyleSheet(context));
        }
        sb.append(htmlBody).append(context.getString(R.string.html_deal_local_end));

        // Full width with wrap-content height, so the web view's measured height follows the
        // rendered content. captureWebView uses that height as the upper limit for the snapshot.
        wv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        wv.loadDataWithBaseURL(null, sb.toString(), "text/html", "utf-8", null);
    }

    /**
     * Does nothing for a null deal, including the QR code. DealWithStore is tested before
     * DisclosureItem, so a deal matching both gets the store-style source line.
     */
    private void bindDeal(Deal detail) {
        if (detail != null) {
            if (detail instanceof DealWithStore) {
                StringBuilder sb = new StringBuilder();
                // A named author gives "shopnews爆料 @name". Otherwise the site line depends on the
                // first channel check that passes, and falls back to the generic site.
                if (detail.author != null && !TextUtils.isEmpty(detail.author.getName())) {
                    sb.append("shopnews爆料 @");
                    sb.append(detail.author.getName());
                } else {
                    if (ChannelUtils.isUkChannel(context)) {
                        sb.append("来自 " + "shopnews.uk.example");
                    } else if (ChannelUtils.isCaChannel(context)) {
                        sb.append("来自 " + "shopnews.ca.example");
                    } else if (ChannelUtils.isAuChannel(context)) {
                        sb.append("来自 " + "shopnews.au.example");
                    } else if (ChannelUtils.isFrChannel(context)) {
                        sb.append("来自 " + "shopnews.fr.example");
                    } else if (ChannelUtils.isDeChannel(context)) {
                        sb.append("来自 " + "rabattsite.de.example");
                    } else {
                        sb.append("来自 " + "shopnews.example");
                    }
                }
                itemSource.setText(sb);
            } else if (detail instanceof DisclosureItem) {
                DisclosureItem disclosureItem = (DisclosureItem) detail;
                StringBuilder stringBuilder = new StringBuilder("shopnews爆料");
                if (disclosureItem.author != null && !TextUtils.isEmpty(disclosureItem.author.getName())) {
                    stringBuilder.append(" @");
                    stringBuilder.append(disclosureItem.author.getName());
                }
                itemSource.setText(stringBuilder);
            }

            // Exclusive takes priority over hot. With neither set, the tag is cleared and hidden,
            // so a reused view keeps no earlier tag.
            if ("true".equalsIgnoreCase(detail.isExclusive)) {
                activityTag.setVisibility(View.VISIBLE);
                activityTag.setText(SharedSettings.isChannelCh(context) ? "独家" : "Exclusive");
                activityTag.setBackgroundResource(R.drawable.icon_exclusive);
            } else if ("true".equalsIgnoreCase(detail.hot)) {
                activityTag.setVisibility(View.VISIBLE);
                activityTag.setText("热门");
                activityTag.setBackgroundResource(R.drawable.icon_hot);
            } else {
                activityTag.setText("");
                activityTag.setVisibility(View.GONE);
            }

            // The Ch channel shows the plain title and builds the price row. Other channels put
            // everything into a longer title and leave the price row as the layout has it.
            if (SharedSettings.isChannelCh(context)) {
                itemName.setText(detail.title);
                if (!TextUtils.isEmpty(detail.percDropped)) {
                    priceOff.setText(detail.percDropped);
                    priceOff.setVisibility(View.VISIBLE);
                } else {
                    priceOff.setText("");
                    priceOff.setVisibility(View.GONE);
                }

                // Hidden first, and shown only when one of the branches below finds something to
                // put in it.
                priceLayout.setVisibility(View.GONE);
                // Special deals prefer price over subTitle. Other deals prefer titleEx over price.
                // When the text is not a price, the list price and discount views are hidden,
                // which overrides the percDropped visibility set above.
                if (detail.isSpDetail) {
                    if (!TextUtils.isEmpty(detail.price)) {
                        priceLayout.setVisibility(View.VISIBLE);
                        itemPrice.setText(detail.price);
                        if (!TextUtils.isEmpty(detail.listPrice)) {
                            // Padded with spaces on both sides so the strike-through line extends
                            // past the digits.
                            listPrice.setText(" " + detail.listPrice + " ");
                        } else {
                            listPrice.setText("");
                        }
                    } else if (!TextUtils.isEmpty(detail.subTitle)) {
                        priceLayout.setVisibility(View.VISIBLE);
                        listPrice.setVisibility(View.GONE);
                        priceOff.setVisibility(View.GONE);
                        itemPrice.setText(detail.subTitle);
                    }
                } else {
                    if (!TextUtils.isEmpty(detail.titleEx)) {
                        priceLayout.setVisibility(View.VISIBLE);
                        listPrice.setVisibility(View.GONE);
                        priceOff.setVisibility(View.GONE);
                        itemPrice.setText(detail.titleEx);
                    } else if (!TextUtils.isEmpty(detail.price)) {
                        priceLayout.setVisibility(View.VISIBLE);
                        itemPrice.setText(detail.price);
                        if (!TextUtils.isEmpty(detail.listPrice)) {
                            listPrice.setText(" " + detail.listPrice + " ");
                        } else {
                            listPrice.setText("");
                        }
                    }
                }
            } else {
                String title;
                if (!TextUtils.isEmpty(detail.fullTitle)) {
                    title = detail.fullTitle;
                } else {
                    // When fullTitle is empty, an empty subTitle is left out of the joined title.
                    title = TextUtils.isEmpty(detail.subTitle) ? detail.title : detail.subTitle + " " + detail.title;
                }

                // The prefix is added after the title is chosen. For example, fullTitle "Shoes"
                // with isExpired "TRUE" shows "[Expired] Shoes", since the check ignores case.
                if (detail.isExpired != null && detail.isExpired.equalsIgnoreCase("true")) {
                    title = "[Expired] " + title;
                }
                itemName.setText(title);
            }

            boolean hasOverseasInfo = false;

            DealRegion dealRegion = detail.deal_haitao;
            if (dealRegion != null) {
                overseasCountry.setVisibility(View.VISIBLE);

                Drawable drawable = null;
                // Each known region code sets the flag, the country label and hasOverseasInfo. An
                // unknown code hides only the country view, and the rest of the block can still
                // show the layout.
                if (TextUtils.equals("JP", dealRegion.getCountry())) {
                    hasOverseasInfo = true;
                    drawable = ContextCompat.getDrawable(context, R.drawable.flag2_japan);
                    overseasCountry.setText("日本");
                } else if (TextUtils.equals("UK", dealRegion.getCountry())) {
                    hasOverseasInfo = true;
                    drawable = ContextCompat.getDrawable(context, R.drawable.flag2_britain);
                    overseasCountry.setText("英国");
                } else if (TextUtils.equals("DEU", dealRegion.getCountry())) {
                    hasOverseasInfo = true;
                    drawable = ContextCompat.getDrawable(context, R.drawable.flag2_germany);
                    overseasCountry.setText("德国");
                } else if (TextUtils.equals("CA", dealRegion.getCountry())) {
                    hasOverseasInfo = true;
                    drawable = ContextCompat.getDrawable(context, R.drawable.flag2_canada);
                    overseasCountry.setText("加拿大");
                } else if (TextUtils.equals("FR", dealRegion.getCountry())) {
                    hasOverseasInfo = true;
                    drawable = ContextCompat.getDrawable(context, R.drawable.flag2_france);
                    overseasCountry.setText("法国");
                } else if (TextUtils.equals("AU", dealRegion.getCountry())) {
                    hasOverseasInfo = true;
                    drawable = ContextCompat.getDrawable(context, R.drawable.flag2_australia);
                    overseasCountry.setText("澳大利亚");
                } else if (TextUtils.equals("NZ", dealRegion.getCountry())) {
                    hasOverseasInfo = true;
                    drawable = ContextCompat.getDrawable(context, R.drawable.flag2_newsland);
                    overseasCountry.setText("新西兰");
                } else if (TextUtils.equals("KR", dealRegion.getCountry())) {
                    hasOverseasInfo = true;
                    drawable = ContextCompat.getDrawable(context, R.drawable.flag_korea);
                    overseasCountry.setText("韩国");
                } else if (TextUtils.equals("CBEC", dealRegion.getCountry())) {
                    hasOverseasInfo = true;
                    drawable = ContextCompat.getDrawable(context, R.drawable.flag2_china);
                    overseasCountry.setText("跨境电商");
                } else if (TextUtils.equals("CNEC", dealRegion.getCountry())) {
                    hasOverseasInfo = true;
                    drawable = ContextCompat.getDrawable(context, R.drawable.flag2_china);
                    overseasCountry.setText("国内电商");
                } else {
                    overseasCountry.setVisibility(View.GONE);
                }
                if (drawable != null) {
                    final int w = drawable.getIntrinsicWidth();
                    final int h = drawable.getIntrinsicHeight();
                    // Each side is capped at 14 dp. At density 3 the cap is 42 px: a 64x48 flag
                    // gets 42x42 bounds, while a 30x20 flag keeps 30x20.
                    final int size = (int) (14 * App.density);
                    drawable.setBounds(0, 0, Math.min(w, size), Math.min(h, size));
                }
                // Runs even when drawable is null, which clears any flag left from an earlier
                // bind.
                overseasCountry.setCompoundDrawables(drawable, null, null, null);

                // Joins the non-null payment names with " | ", then cuts the trailing separator.
                // For example, names A and B give "A | B | ", and deleting from the last " | "
                // leaves "A | B".
                StringBuilder paymentName = new StringBuilder();
                if (dealRegion.getSummaryPayment() != null) {
                    for (PaymentItem paymentItem : dealRegion.getSummaryPayment()) {
                        if (paymentItem != null) {
                            paymentName.append(paymentItem.getName()).append(" | ");
                        }
                    }
                }
                if (paymentName.length() > 0) {
                    paymentName.delete(paymentName.lastIndexOf(" | "), paymentName.length());
                }

                if (overseasPayment != null) {
                    if (paymentName.length() > 0) {
                        overseasPayment.setVisibility(View.VISIBLE);
                        overseasPayment.setText(paymentName);
                    } else {
                        overseasPayment.setVisibility(View.GONE);
                    }
                }

                // Same join and trim as the payments, applied to the shipping list.
                StringBuilder shippingName = new StringBuilder();
                if (dealRegion.getShipping() != null) {
                    for (PaymentItem paymentItem : dealRegion.getShipping()) {
                        if (paymentItem != null) {
                            shippingName.append(paymentItem.getName()).append(" | ");
                        }
                    }
                }
                if (shippingName.length() > 0) {
                    shippingName.delete(shippingName.lastIndexOf(" | "), shippingName.length());
                }

                if (overseasDelivery != null) {
                    if (shippingName.length() > 0) {
                        overseasDelivery.setVisibility(View.VISIBLE);
                        overseasDelivery.setText(shippingName);
                    } else {
                        overseasDelivery.setVisibility(View.GONE);
                    }
                }

                if (overseasPrice != null) {
                    if (!TextUtils.isEmpty(dealRegion.getPrice())) {
                        overseasPrice.setVisibility(View.VISIBLE);
                        // The price is shown with the "约" prefix, exactly as received and not
                        // reformatted.
                        overseasPrice.setText("约" + dealRegion.getPrice());
                    } else {
                        overseasPrice.setVisibility(View.GONE);
                    }
                }

                // A region with no recognised country still shows the layout if it has any
                // payment, shipping or price text.
                if (!hasOverseasInfo) {
                    if (paymentName.length() > 0 || shippingName.length() > 0 || !TextUtils.isEmpty(dealRegion.getPrice())) {
                        hasOverseasInfo = true;
                    }
                }

                if (overseasInfoLayout != null) {
                    overseasInfoLayout.setVisibility(hasOverseasInfo ? View.VISIBLE : View.GONE);
                }
            } else {
                if (overseasInfoLayout != null) {
                    overseasInfoLayout.setVisibility(View.GONE);
                }
            }

            bindQrCode(detail);
        }
    }

    /**
     * Encodes the share URL built from referUrl, the "deal" type and dealId into a QR bitmap. An
     * empty URL leaves the image untouched, and a failed encode is reported through fail.
     */
    private void bindQrCode(Deal detail) {
        String referUrl = buildShareUrl(detail.referUrl, "deal", detail.dealId);
        if (!TextUtils.isEmpty(referUrl)) {
            int w = qrCodeImage.getMeasuredWidth();
            int h = qrCodeImage.getMeasuredHeight();
            // The view has not been measured yet while the card is off screen, so the code falls
            // back to a square 100 dp side. At density 2 that is 200x200 px.
            if (w == 0 || h == 0) {
                w = Math.round(100f * App.density);
                h = w;
            }
            Bitmap bitmap = QrCodeEncoder.encodeToBitmap(referUrl, w, h, Color.WHITE, true);
            if (bitmap == null) {
                fail("failed to get qiCodeImage for:" + referUrl);
            } else {
                qrCodeImage.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Runs after the delayed finish. It captures first, so the snapshot is in place before the
     * deferred zero count reaches the base class. It calls super directly to avoid a second
     * capture through the override.
     */
    private void onContentReady() {
        captureWebView();
        if (showPending) {
            super.onPendingChanged(0);
        }
    }

    private void captureWebView() {
        if (detailWebView == null) {
            return;
        }
        if (TextUtils.isEmpty(htmlBody)) {
            detailWebView.setVisibility(View.GONE);
            return;
        }
        // The space left for the description is the screen's long side minus the fixed padding
        // dimensions and the measured title block. For example, a long side of 1920 with fixed
        // pads of 800 and a 200 px title leaves 920; a 600 px page then caps it at 600.
        int h = App.screenLongSide
                - context.getResources().getDimensionPixelOffset(R.dimen.pad180)
                - context.getResources().getDimensionPixelOffset(R.dimen.pad48)
                - context.getResources().getDimensionPixelOffset(R.dimen.pad20) * 2
                - context.getResources().getDimensionPixelOffset(R.dimen.pad130)
                - titleInfoLayout.getMeasuredHeight();
        if (h > detailWebView.getMeasuredHeight()) {
            h = detailWebView.getMeasuredHeight();
        }
        // When the title and padding use up the screen, or the page measured zero, no bitmap is
        // made and the description is simply left out.
        if (h <= 0) {
            detailWebView.setVisibility(View.GONE);
            return;
        }
        // The width is the screen's short side. RGB_565 uses two bytes per pixel, and the white
        // page background needs no alpha channel.
        Bitmap snapshot = Bitmap.createBitmap(App.screenShortSide, h, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(snapshot);
        detailWebView.draw(c);
        webSnapshot.setVisibility(View.VISIBLE);
        webSnapshot.setImageBitmap(snapshot);
        detailWebView.setVisibility(View.GONE);
    }

    /**
     * Clears the cache, child views and find-in-page highlights, then destroys the web view and
     * drops the reference.
     */
    public void clearWebView() {
        if (detailWebView != null) {
            detailWebView.clearCache(true);
            detailWebView.removeAllViews();
            detailWebView.clearMatches();
            detailWebView.destroy();
            detailWebView = null;
        }
    }

    /**
     * Before loadReady, nonzero counts are dropped and only a zero is remembered. After it, every
     * call captures the web view again and then forwards the count, so the snapshot matches the
     * latest layout.
     */
    @Override
    protected void onPendingChanged(int count) {
        if (loadReady) {
            captureWebView();
            super.onPendingChanged(count);
        } else {
            if (count == 0) {
                showPending = true;
            }
        }
    }

    private void onLoadTimeout() {
        onContentReady();
    }

    /**
     * Every deal is accepted, including one with no image or description.
     */
    @Override
    protected boolean isValid(Deal detailBase) {
        return true;
    }

    @Override
    protected int getLayoutRes(Deal detailBase) {
        return R.layout.layout_capture_deal_detail;
    }

    /**
     * Takes effect only if called before bindBean. An empty value falls back to the bundled style
     * sheet.
     */
    public void setHeadHtml(String headHtml) {
        this.headHtml = headHtml;
    }

    /**
     * Returns null until bindBean has looked up the views.
     */
    @Override
    public View getSecondaryView() {
        return newsImage;
    }
}
