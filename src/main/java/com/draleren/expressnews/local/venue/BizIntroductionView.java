/*
 * Shows a venue's introduction description, an optional declaration link and a divider for
 * lawyer-type venues. bindVenue stores the venue, and onClick later reads it to open the
 * declaration URL, open BizIntroductionActivity for the venue id, or record a click event. onClick
 * does nothing until bindVenue has accepted a venue.
 */
package com.draleren.expressnews.local.venue;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;

import app.alvidor.BaseVenueView;
import app.alvidor.AlviDorUtils;
import app.router.DeepLinkRouter;

/**
 * 商家 - 介绍页 - 简介部分
 */
public class BizIntroductionView extends BaseVenueView {

    private TextView declareText, introText, introNumText;
    private View lineView;

    BizIntroductionView(Context context) {
        super(context);
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_biz_introduction;
    }

    @Override
    public void onClick(View view) {

        // Clicks before a successful bind have no venue to act on and are dropped.
        if (venue == null) {
            return;
        }

        if (view == declareText) {
            // Opens the declaration only when a URL exists; bindVenue hides declareText in that
            // case anyway.
            if (venue.bizIntroduction != null && !TextUtils.isEmpty(venue.bizIntroduction.declareUrl)) {
                DeepLinkRouter.openWapStoreDefault("", venue.bizIntroduction.declareUrl, context);
            }
        } else if (view == introNumText) {
            // Casts context to Activity, so this view must be created with an Activity context.
            BizIntroductionActivity.start((Activity) context, venue.getId());
        } else {
            // Any clicked view other than the two text links is recorded as a "click-biz-info"
            // tracking event.
            AlviDorUtils.trackBizDefault(context, "click-biz-info", venue, "");
        }
    }

    private void initViews() {
        lineView = rootView.findViewById(R.id.view_line);
        declareText = rootView.findViewById(R.id.text_declare);
        introText = rootView.findViewById(R.id.text_intro_desc);
        introNumText = rootView.findViewById(R.id.text_intro_num);

        // Only these two views register this view as their click listener here.
        introNumText.setOnClickListener(this);
        declareText.setOnClickListener(this);
    }

    @Override
    public void bindVenue(DealVenue venue) {

        // A null venue or a missing bizIntroduction calls setContentVisible(false) and leaves the
        // earlier stored venue unchanged.
        if (venue == null || venue.bizIntroduction == null) {
            this.setContentVisible(false);
            return;
        }

        this.venue = venue;

        this.setContentVisible(true);
        introText.setText(venue.bizIntroduction.description);

        // The declaration link is shown only when declareUrl is non-empty.
        if (!TextUtils.isEmpty(venue.bizIntroduction.declareUrl)) {
            declareText.setVisibility(View.VISIBLE);
        } else {
            declareText.setVisibility(View.GONE);
        }

        // The divider line shows only for venues where isLawyerType returns true.
        if (venue.isLawyerType()) {
            lineView.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.GONE);
        }
    }
}
