/*
 * Shows a venue's website row when the venue has one, and opens it through the deep-link router
 * when tapped. The separator line under the row appears only when the venue also has an
 * introduction, feature tags or services.
 */
package com.draleren.expressnews.local.venue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;

import app.alvidor.BaseVenueView;
import app.alvidor.AlviDorUtils;
import app.router.DeepLinkRouter;

public class VenueWebsiteView extends BaseVenueView {

    private View websiteLayout;
    private TextView websiteText;
    private View websiteLine;
    private View lineView;

    VenueWebsiteView(Context context) {
        super(context);

        initViews();
    }

    private void initViews() {
        websiteLayout = contentView.findViewById(R.id.websit_layout);
        websiteText = contentView.findViewById(R.id.lv_websit_info);
        websiteLine = contentView.findViewById(R.id.line_web);
        lineView = contentView.findViewById(R.id.view_line);

        websiteLayout.setOnClickListener(this);
    }

    @Override
    public void bindVenue(DealVenue venue) {
        // The venue is stored only when a website exists; otherwise the section is hidden and any
        // earlier venue is kept.
        if (venue != null && venue.isHasWebSite()) {
            this.venue = venue;
            setVisible(true);
            websiteText.setText(venue.getWebsite());
            lineView.setVisibility(View.VISIBLE);

            // The separator is shown if any of the three following sections has content.
            if (venue.isHasIntroduction() || venue.isHasFeatureTag() || venue.isHasService()) {
                websiteLine.setVisibility(View.VISIBLE);
            } else {
                websiteLine.setVisibility(View.GONE);
            }
        } else {
            setVisible(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (venue == null) {
            return;
        }

        // Website taps open the URL and track with a null extra. Any other view that routes clicks
        // here is tracked as an info click instead.
        if (v == websiteLayout) {
            DeepLinkRouter.openWapStoreDefault("", venue.getWebsite(), context);
            AlviDorUtils.trackBizDefault(context, "click-biz-website", venue, null);
        } else {
            AlviDorUtils.trackBizDefault(context, "click-biz-info", venue, "");
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.business_more_info_layout;
    }
}
