/*
 * Shows the comment list for a local deal, with a header card holding the deal's image, its title
 * and a button whose action depends on the detail flag and the buy link. The base class drives it
 * through lifecycle hooks: onAttach builds the image options that bindHeader reads, initData wires
 * the original-deal row and hides the share layout, and onDataLoaded replaces resId with the
 * loaded deal's id. Both click handlers route by that id. A null deal from getDealData hides the
 * header card.
 */
package com.draleren.expressnews.comment.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import au.com.belvonor.android.R;

import analytics.EventLogger;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalGoodsDetail;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.draleren.expressnews.comment.CommentsBaseFragment;
import com.draleren.expressnews.more.set.SharedSettings;

import app.alvidor.AlviDorUtils;

import app.image2.GlideImageUtils;

import app.util2.ScreenUtil;

import app.router.DeepLinkRouter;

public class LocalCommentsFragment extends CommentsBaseFragment<LocalGoodsDetail> {

    /**
     * Built in onAttach and read by bindHeader: a placeholder is shown while loading, on error and
     * for a null URL, and the corners are rounded by 4dp converted to pixels for the context.
     */
    private RequestOptions imageOptions;

    @Override
    protected void initData() {
        super.initData();

        View originalLayout = rootView.findViewById(R.id.layout_original_deal);
        if (originalLayout != null) {
            originalLayout.setVisibility(View.VISIBLE);
            originalLayout.setOnClickListener(this::onOriginalDealClick);
        }

        if (shareLayout != null) {
            shareLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindHeader() {
        LocalGoodsDetail deal = getDealData();
        if (deal == null) {
            advItemLayout.setVisibility(View.GONE);
            return;
        }

        advItemLayout.setVisibility(View.VISIBLE);

        GlideImageUtils.displayForFragmentWithListener(this, advImage, deal.imgUrl, imageOptions);

        SpannableStringBuilder sb =new SpannableStringBuilder();

        String text = "";

        // The Chinese channel uses only title, while other channels prefer fullTitle and fall back
        // to subTitle plus title, or title alone when subTitle is empty.
        if (SharedSettings.isChannelCh(getContext())) {
            String title = deal.title;

            // The check compares case-insensitively with the text "true", so "True" or "TRUE" mark
            // the deal expired, while null or any other value leaves the title unchanged.
            if (Boolean.TRUE.toString().equalsIgnoreCase(deal.isExpired)) {
                title = "[已过期] "+title;
            }
            text = title;
        } else {
            // Example: with fullTitle empty, subTitle "Fresh" and title "Bread", the text is
            // "Fresh Bread"; with isExpired "true" it becomes "[Expired] Fresh Bread".
            text = TextUtils.isEmpty(deal.fullTitle) ? (TextUtils.isEmpty(deal.subTitle) ? deal.title : deal.subTitle + " " + deal.title) : deal.fullTitle;
            if (Boolean.TRUE.toString().equalsIgnoreCase(deal.isExpired)) {
                text = "[Expired] "+text;
            }
        }

        sb.append(text);

        advContent.setText(sb);

        // Without a buy link the button only leads to the detail page
        boolean isDetail = this.isDetail || TextUtils.isEmpty(deal.buyUrl);
        // The boolean is local and shadows the field: the label follows the field or a missing buy
        // link, while onDealItemClick checks only the field.
        advBuyButton.setText(isDetail ? "详情" : "购买");

        advItemLayout.setOnClickListener(v -> onDealItemClick(deal, v));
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

    /**
     * There are three routes: detail mode opens the local deal by resId; otherwise an empty buyUrl
     * falls back to the original post; otherwise an add-to-cart event is logged with dealId and
     * fullTitle before the buy link opens.
     */
    private void onDealItemClick(LocalGoodsDetail deal, View v) {
        if (isDetail) {
            DeepLinkRouter.openLocalDealById(getContext(), resId);
        } else if (TextUtils.isEmpty(deal.buyUrl)) {
            openOriginalPost();
        } else {
            EventLogger.logAddToCart(getContext(), deal.dealId, "localdeal", deal.fullTitle);
            DeepLinkRouter.openLinkDefault(deal.buyUrl, getContext());
        }
    }

    private void onOriginalDealClick(View v) {
        // Opens by id only in detail mode with a non-empty resId; any other combination goes to
        // the original post.
        if (TextUtils.isEmpty(resId) || !isDetail) {
            openOriginalPost();
        } else {
            DeepLinkRouter.openLocalDealById(getContext(), resId);
        }

        if (getContext() != null) {
            AlviDorUtils.sendEvent("dm-dealcomment-click", "click-dm-dealcomment-deal", "", null);
        }
    }

    /**
     * resId is required, the comment id is stored only when non-empty and the extra bundle only
     * when non-null, so those keys are absent rather than empty. Type and resource type are both
     * "local".
     */
    public static LocalCommentsFragment newInstance(@NonNull String resId, @Nullable String commentId, int eventId, Bundle bundle) {
        LocalCommentsFragment fragment = new LocalCommentsFragment();
        Bundle args = new Bundle();
        args.putString("extra_res_id", resId);
        args.putInt("extra_event_id", eventId);
        args.putString("extra_type", "local");
        args.putString("extra_res_type", "local");
        args.putInt("extra_complaint_res_type", 306);
        if (!TextUtils.isEmpty(commentId)) {
            args.putString("extra_comment_id", commentId);
        }

        if (bundle != null) {
            args.putBundle("extra_bundle", bundle);
        }

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        imageOptions = new RequestOptions()
                .placeholder(R.drawable.deal_placeholder)
                .error(R.drawable.deal_placeholder)
                .fallback(R.drawable.deal_placeholder)
                .transform(new RoundedCorners(ScreenUtil.dp2px(context, 4.0F)));

    }

    @Override
    public void onDataLoaded(LocalGoodsDetail deal) {
        super.onDataLoaded(deal);

        // Replaces the id given to newInstance with the loaded deal's dealId, which both click
        // handlers then use for routing.
        resId = deal.dealId;
    }

    @Override
    protected void onDataReady() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
