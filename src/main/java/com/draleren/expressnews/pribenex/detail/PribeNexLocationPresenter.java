/*
 * Shows the post's location row in the detail list and opens the nearby page when the row is
 * tapped. bindLocation stores the post as data and hides the whole block when the post is null or
 * its location has an empty display name. Otherwise it fills the PribeNexLocationLayout found in
 * onViewInflated and attaches the click handler. The block's layout helper adds 15dp side margins
 * and a 14dp top margin.
 */
package com.draleren.expressnews.pribenex.detail;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LocationRelation;
import com.alibaba.android.vlayout.LayoutHelper;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.pribenex.main.PribeNexLocationLayout;
import com.draleren.expressnews.pribenex.main.PribeNexNearbyActivity;

import com.alibaba.android.vlayout.layout.DefaultLayoutHelper;

import display.DensityUtil;

/**
 * 晒单详情中的位置信息，点击进入附近页
 */
public class PribeNexLocationPresenter extends BaseDetailHolder<PribeNex> {

    private PribeNexLocationLayout locationLayout;

    public PribeNexLocationPresenter(Context context, ViewGroup root) {
        super(context, root);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pribenex_location_layout_detail;
    }

    @Override
    protected void onViewInflated(View view) {
        locationLayout = view.findViewById(R.id.location_layout);
    }

    @Override
    protected LayoutHelper createLayoutHelper() {
        DefaultLayoutHelper layoutHelper = new DefaultLayoutHelper();
        layoutHelper.setBgColor(-1);
        layoutHelper.setMarginLeft(DensityUtil.dp(15));
        layoutHelper.setMarginRight(DensityUtil.dp(15));
        layoutHelper.setMarginTop(DensityUtil.dp(14));
        return layoutHelper;
    }

    public void bindLocation(PribeNex pribeNex) {
        // data is stored before the null check, so a later null bind also clears the previously
        // bound post.
        this.data = pribeNex;
        if (pribeNex == null) {
            setVisible(false);
            return;
        }
        LocationRelation mGeoStuff = pribeNex.getGeoAddressInfo();
        if (mGeoStuff == null || TextUtils.isEmpty(mGeoStuff.getDisplayName())) {
            setVisible(false);
        } else {
            setVisible(true);
            // The inner layout is made visible as well, separately from the block's own
            // visibility.
            locationLayout.setVisibility(View.VISIBLE);
            locationLayout.setRelation(mGeoStuff);
            // The lambda captures this bind's relation, and each bind replaces the listener, so a
            // tap always uses the latest bound location.
            locationLayout.setOnClickListener(v -> onLocationClicked(mGeoStuff, v));
        }
    }

    /**
     * Records the analytics action first, then starts the nearby activity with an intent built
     * from the tapped relation and the presenter's context.
     */
    private void onLocationClicked(LocationRelation mGeoStuff, View view) {
        AnalyticsTracker.instance.trackAction("dm-ugcpic-click", "click-dm-ugcpic-location");
        Intent intent = PribeNexNearbyActivity.createIntent(context, mGeoStuff);
        context.startActivity(intent);
    }

}
