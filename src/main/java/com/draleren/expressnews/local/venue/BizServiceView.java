/*
 * Lays out a venue's service tags as a grid of fixed-width cells in a flow layout, each with an
 * icon and a name. Lists longer than eight collapse into seven service cells plus a "more
 * services" cell that opens BusinessServiceListActivity with the full list. bindVenue also sets
 * two divider lines from which other venue sections are present.
 */
package com.draleren.expressnews.local.venue;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.TagItem;
import com.mb.library.app.App;

import display.DensityUtil;

import app.image2.GlideImageUtils;
import app.alvidor.BaseVenueView;

/**
 * 商家 - 服务
 */
public class BizServiceView extends BaseVenueView {

    private FlowLayout serviceLayout;
    private View serviceLine;
    private View line;

    BizServiceView(Context context) {
        super(context);
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_biz_service;
    }

    @Override
    public void onClick(View view) {

    }

    private void initViews() {
        serviceLayout = rootView.findViewById(R.id.flow_service);
        serviceLine = rootView.findViewById(R.id.line_service);
        line = rootView.findViewById(R.id.view_line);
    }

    @Override
    public void bindVenue(DealVenue venue) {
        // A null venue or one where isHasService is false calls setContentVisible(false) and
        // returns before changing the layout.
        if (venue == null || !venue.isHasService()) {
            setContentVisible(false);
            return;
        } else {
            this.venue = venue;
            setContentVisible(true);
        }
        // Removes cells from a previous bind so that rebinding does not duplicate them.
        serviceLayout.removeAllViews();

        int count = venue.serviceTags.size();
        boolean hasMoreItem = false;
        // Caps the grid at 8 cells. With 12 tags, count becomes 8, cells 0 to 6 show tags 0 to 6,
        // and cell 7 becomes the "more" cell. With exactly 8 tags, all eight are shown and there
        // is no more cell.
        if (venue.serviceTags.size() > 8) {
            count = 8;
            hasMoreItem = true;
        }

        for (int i = 0; i < count; i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.buiness_info_services_tag, null);
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) view.findViewById(R.id.rootView).getLayoutParams();
            // Four cells per row: the short screen side minus 30dp, divided by 4. At 1080px and
            // density 3 that is (1080 - 90) / 4 = 247px. The cast requires the item root's params
            // to be LinearLayout params.
            layoutParams1.width = (App.screenShortSide - DensityUtil.dpToPx(30)) / 4;
            TextView nameText = view.findViewById(R.id.item_name);
            TextView numText = view.findViewById(R.id.item_num);
            ImageView imageView = view.findViewById(R.id.item_image);

            // Only the last cell, and only when the list was truncated, becomes the "more" entry.
            if (i == count - 1 && hasMoreItem) {
                numText.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                // Counts the tags not shown as services: with 12 tags, 12 - 7 gives "5+".
                numText.setText(String.format("%s+", String.valueOf((venue.serviceTags.size() - 7))));
                nameText.setTextColor(context.getResources().getColor(R.color.dm_main));
                nameText.setText("更多服务");
                // The more cell opens the full service list; openServiceList casts context to
                // Activity.
                view.setOnClickListener(view4 -> openServiceList(venue, view4));
            } else {
                numText.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                TagItem tagItem = venue.serviceTags.get(i);
                nameText.setTextColor(context.getResources().getColor(R.color.color_333333));
                nameText.setText(tagItem.tagName);

                GlideImageUtils.displayForContext(context, R.drawable.image_placeholder_f6f5f4, imageView, tagItem.tagImageUrl);
            }

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            serviceLayout.addView(view, layoutParams);
        }

        // The service divider shows when an introduction or feature tags also exist.
        if (venue.isHasIntroduction() || venue.isHasFeatureTag()) {
            serviceLine.setVisibility(View.VISIBLE);
        } else {
            serviceLine.setVisibility(View.GONE);
        }

        // The bottom line is hidden when the venue has a website and shown otherwise.
        if (venue.isHasWebSite()) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }

    }

    private void openServiceList(DealVenue venue, View view) {
        BusinessServiceListActivity.start((Activity) context, venue.serviceTags);
    }
}
