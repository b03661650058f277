/*
 * Shows comments for an SpItem, with a header card listing the item's title, a red current price
 * and a struck-through original price. onCreate reads the optional spId from the arguments,
 * onAttach prepares the image options, and bindHeader fills the card and sends its clicks to
 * onPriceClick. In detail mode a click goes to the detail page by spId, or to the original post
 * when there is none. Otherwise it is tracked through trackSpClick and opens the product URL.
 * onDataLoaded may replace resId with the item's discountId.
 */
package com.draleren.expressnews.comment.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import au.com.belvonor.android.R;

import analytics.EventLogger;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.comment.CommentsBaseFragment;

import app.alvidor.AlviDorUtils;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;

import app.model4.SpItem;

import app.util2.ScreenUtil;

import app.router.DeepLinkRouter;

public class SpCommentsFragment extends CommentsBaseFragment<SpItem> {

    private RequestOptions imageOptions;

    /**
     * Builds one analytics event whose label joins spId and the display title; for example, spId
     * "123" and title "Shoes" give "123-Shoes". categoryPath is set only when analytics info
     * exists. It then logs an add-to-cart with dealId and titleCn.
     */
    private void trackSpClick(SpItem item, String elementId, String pageName) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.type = "sp";
        event.source = "dm";
        event.label = item.spId + "-" + item.getDisplayTitle();
        event.storeName = item.storeName;
        if (item.getGoogleAnalyticsInfo() != null) {
            event.categoryPath = item.getGoogleAnalyticsInfo().getCategoryPath();
        }
        String eventName = "dm-sp-buy";
        trackEvent(eventName, elementId, pageName, event);
        EventLogger.logAddToCart(getContext(), item.dealId, "deal", item.titleCn);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            spId = arguments.getString("extra_sp_id");
            // The literal text "null" is treated like a missing id, so openDealDetail falls back
            // to the original post.
            if ("null".equals(spId)) spId = null;
        }
    }

    @Override
    public void onDataLoaded(SpItem t) {
        super.onDataLoaded(t);

        if (t == null) return;

        // The comment target switches from the passed id to the item's discountId only in detail
        // mode for resource type "sp"; in every other case resId stays as given.
        if (isDetail && "sp".equals(resType)) {
            resId = t.discountId;
        }
    }

    /**
     * Detail mode opens the detail page; otherwise the click counts as a purchase, which is
     * tracked and then opens the product URL.
     */
    private void onPriceClick(View v) {
        if (isDetail) {
            openDealDetail();
        } else {
            onBuyClick();
        }
    }

    private void onOriginalDealClick(View v) {
        openDealDetail();

        if (getContext() != null) {
            AlviDorUtils.sendEvent("dm-dealcomment-click", "click-dm-dealcomment-deal", "", null);
        }
    }

    /**
     * spId is stored only when non-null, so onCreate reads null for a missing id. Type and
     * resource type are both "sp".
     */
    public static SpCommentsFragment newInstance(@NonNull String resId, @Nullable String spId, @Nullable String commentId, int eventId, Bundle bundle) {
        SpCommentsFragment fragment = new SpCommentsFragment();
        Bundle args = new Bundle();
        args.putString("extra_res_id", resId);
        args.putInt("extra_event_id", eventId);
        if (spId != null) {
            args.putString("extra_sp_id", spId);
        }
        if (!TextUtils.isEmpty(commentId)) {
            args.putString("extra_comment_id", commentId);
        }
        String commentType = "sp";
        args.putString("extra_type", commentType);
        args.putString("extra_res_type", commentType);
        args.putInt("extra_complaint_res_type", 304);
        if (bundle != null) {
            args.putBundle("extra_bundle", bundle);
        }

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The route opens by spId, so it is taken only when an spId was passed in.
     */
    private void openDealDetail() {
        if (!TextUtils.isEmpty(spId) && isDetail) {
            DeepLinkRouter.openSpDetailById(getContext(), spId);
        } else {
            openOriginalPost();
        }
    }

    /**
     * Reached through onPriceClick, which bindHeader attaches only after checking that the deal is
     * non-null.
     */
    private void onBuyClick() {
        SpItem deal = getDealData();
        String elementId = "buy-dm-spdetail-topbuybutton";
        String pageName = "spdetailcomment";
        trackSpClick(deal, elementId, pageName);
        openProductUrl(deal);
    }



    @Override
    protected void initData() {
        super.initData();

        View originalDetailLayout = rootView.findViewById(R.id.layout_original_deal);
        if (originalDetailLayout != null) {
            originalDetailLayout.setVisibility(View.VISIBLE);
            originalDetailLayout.setOnClickListener(this::onOriginalDealClick);
        }

        if (shareLayout != null) {
            shareLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindHeader() {
        SpItem deal = getDealData();
        if (deal == null) {
            advItemLayout.setVisibility(View.GONE);
            return;
        }

        advItemLayout.setVisibility(View.VISIBLE);

        int width = 300;
        // Requests a sized image URL 300 wide instead of using the raw imgUrl.
        String imageUrl = ImageUrlUtils.buildUrlWithSize(deal.imgUrl, width, 2);
        GlideImageUtils.displayForFragmentWithListener(this, advImage, imageUrl, imageOptions);

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

        String title = deal.getDisplayTitle();

        stringBuilder.append(title);

        // Falls back to the original price when there is no discount; then no struck-through price is shown
        String price;
        String discountPrice = deal.discountPrice;
        String currencyType = deal.discountCurrencyType;
        if (TextUtils.isEmpty(discountPrice)) {
            discountPrice = deal.originalPrice;
            currencyType = deal.originalCurrencyType;
            price = null;
        } else {
            price = deal.originalPrice;
        }
        // Example: discountPrice "9.99" with "$" and originalPrice "19.99" with "$" give "Title
        // $9.99 $19.99", the first price red and the second grey and struck through. With no
        // discount the text is "Title $19.99" in red only. With neither price, only the title
        // shows.
        if (!TextUtils.isEmpty(discountPrice)) {
            // The currency string goes directly before the amount with no space, and the span
            // covers the joined string.
            discountPrice = currencyType + discountPrice;
            SpannableString dps = new SpannableString(discountPrice);
            dps.setSpan(new ForegroundColorSpan(getResources().getColor(
                    R.color.color_red_de2c2c)), 0, discountPrice.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            stringBuilder.append(" ").append(dps);

            if (!TextUtils.isEmpty(price)) {
                price = deal.originalCurrencyType + price;
                SpannableString ps = new SpannableString(price);
                ps.setSpan(new ForegroundColorSpan(getResources().getColor(
                        R.color.color_b3b3b3)), 0, price.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ps.setSpan(new StrikethroughSpan(),0, price.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                stringBuilder.append(" ").append(ps);
            }
        }

        advContent.setText(stringBuilder);

        advItemLayout.setOnClickListener(this::onPriceClick);
        advBuyButton.setText(isDetail ? "详情" : "购买");
    }

    @Override
    protected void shareToWeChat(boolean timeline) {

    }

    @Override
    protected void shareToWeibo() {

    }

    @Override
    protected void shareToFacebook() {

    }

    @Override
    protected void shareToQq() {

    }

    @Override
    protected void shareToQzone() {

    }

    @Override
    protected void shareByEmail() {

    }

    @Override
    protected void shareBySms() {

    }

    @Override
    protected void copyLink() {

    }

    @Override
    protected void shareMore() {

    }

    @Override
    protected void releaseShareResources() {

    }

    @Override
    protected void onDataReady() {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Built on each attach and reused for every header bind: a placeholder is shown while
        // loading, on error and for a null URL, and the corners are rounded by 4dp converted to
        // pixels for this context.
        imageOptions = new RequestOptions()
                .placeholder(R.drawable.deal_placeholder)
                .error(R.drawable.deal_placeholder)
                .fallback(R.drawable.deal_placeholder)
                .transform(new RoundedCorners(ScreenUtil.dp2px(context, 4.0F)));

    }
}
