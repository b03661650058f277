/*
 * Shows a venue's license images in a two-column grid inside a RecyclerView. bind hides the
 * section for an empty list, and otherwise creates the list adapter on first use or refreshes it
 * on later calls. Scrolling is turned off in the layout manager, so the grid does not scroll by
 * itself.
 */
package com.draleren.expressnews.local.venue;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealImage;

import java.util.ArrayList;

import app.alvidor.BaseVenueView;

/**
 * 商家 - 介绍页面 - 商家证照部分
 */
public class LicenseAdapter extends BaseVenueView {

    private RecyclerView recyclerView;
    private BizIntroductionLicenseAdapter licenseAdapter;

    LicenseAdapter(Context context) {
        super(context);
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_biz_introduction_license;
    }

    @Override
    public void onClick(View view) {

    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.recycler_view);

        // Both scroll checks return false, so the grid never scrolls itself and any scrolling is
        // left to its container.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
    }

    public void bind(ArrayList<DealImage> images) {

        // A null or empty list hides the section and leaves any earlier adapter and its images in
        // place.
        if (images == null || images.size() <= 0) {
            setContentVisible(false);
            return;
        } else {
            setContentVisible(true);
        }

        // The first non-empty bind creates and attaches the adapter; later binds swap the list and
        // call notifyDataSetChanged to redraw all items.
        if (licenseAdapter == null) {
            licenseAdapter = new BizIntroductionLicenseAdapter(context);
            licenseAdapter.setLicenses(images);
            recyclerView.setAdapter(licenseAdapter);
        } else {
            licenseAdapter.setLicenses(images);
            licenseAdapter.notifyDataSetChanged();
        }
    }
}
