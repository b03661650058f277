/*
 * Renders a venue's comma-separated feature tags as a flow of inflated tag items. bindVenue either
 * hides the section or stores the venue, rebuilds the tag list from scratch, and sets two divider
 * lines based on which other venue sections exist. rootView, context, venue and setContentVisible
 * come from BaseVenueView; initViews must run before bindVenue because it resolves the views
 * bindVenue writes to.
 */
package com.draleren.expressnews.local.venue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.mb.library.app.App;

import app.alvidor.BaseVenueView;

/**
 * 商家特色标签
 */
public class BizFeatureTagView extends BaseVenueView {

    private View line, featureLine;
    private FlowLayout featureTagsLayout;

    BizFeatureTagView(Context context) {
        super(context);
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_biz_feature_tag;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Looks up the views from rootView, which BaseVenueView must already have inflated from
     * getLayoutId when super(context) returns.
     */
    private void initViews() {
        line = rootView.findViewById(R.id.view_line);
        featureTagsLayout = rootView.findViewById(R.id.flow_featuretags_layout);
        featureLine = rootView.findViewById(R.id.line_feature);
    }

    @Override
    public void bindVenue(DealVenue venue) {
        // A null venue or one whose isHasFeatureTag is false calls setContentVisible(false) and
        // returns before touching any view or the stored venue.
        if (venue == null || !venue.isHasFeatureTag()) {
            setContentVisible(false);
            return;
        } else {
            this.venue = venue;
            setContentVisible(true);
        }
        // Clears tags from an earlier bind so that binding again does not append a second copy.
        featureTagsLayout.removeAllViews();
        // Spacing unit of 4dp in pixels; at density 2.0 this is 8px, giving child margins of 0, 4,
        // 24 and 4 px in the order passed below.
        int itemHorizontalSpace = (int) (App.density * 4);
        // String.split drops trailing empty pieces, so "a,b," gives two tags, but "a,,b" still
        // yields an empty middle tag.
        String[] tags = venue.getFeatureTags().split(",");
        for (String s : tags) {
            View view = LayoutInflater.from(context).inflate(R.layout.business_more_info_feature_item, null);
            ((TextView) view.findViewById(R.id.text_tag)).setText(s);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            featureTagsLayout.setChildMargin(0, itemHorizontalSpace / 2,
                    itemHorizontalSpace * 3, itemHorizontalSpace / 2);
            featureTagsLayout.addView(view, layoutParams);
        }

        // The feature divider shows only when the venue also has an introduction.
        if (venue.isHasIntroduction()) {
            featureLine.setVisibility(View.VISIBLE);
        } else {
            featureLine.setVisibility(View.GONE);
        }

        // The bottom line is hidden whenever a service or website is present and shown otherwise.
        if (venue.isHasService() || venue.isHasWebSite()) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
    }
}
