/*
 * Shows a venue's vouchers in a vertical RecyclerView and hides itself when there are none.
 * bindVenue creates the BusinessVoucherAdapter on first use and refreshes it with the new venue
 * and vouchers on later binds. The divider line is shown only when the venue has no discountView.
 */
package com.draleren.expressnews.local.venue;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;

import app.alvidor.BaseVenueView;
import app.alvidor.BizActionCallback;

public class BusinessVoucherSection extends BaseVenueView {
    private RecyclerView recyclerView;
    private BusinessVoucherAdapter voucherAdapter;
    /**
     * The callback reaches the adapter only when the adapter is first created in bindVenue, so
     * setListener must be called before the first bind that has vouchers.
     */
    private BizActionCallback listener;
    private View lineView;

    BusinessVoucherSection(Context context) {
        super(context);
        initViews();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.business_detail_venue_layout;
    }

    private void initViews() {
        recyclerView = contentView.findViewById(R.id.voucher_list);
        // canScrollVertically returns false, so the list never scrolls on its own.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);

        lineView = contentView.findViewById(R.id.view_line);
    }

    void setListener(BizActionCallback listener) {
        this.listener = listener;
    }

    @Override
    public void bindVenue(DealVenue venue) {
        // A null venue, or a null or empty voucher list, hides the section.
        if (venue == null || venue.voucherList == null || venue.voucherList.size() <= 0) {
            setVisible(false);
            return;
        }
        setVisible(true);

        if (voucherAdapter == null) {
            voucherAdapter = new BusinessVoucherAdapter(context);
            voucherAdapter.setVenue(venue);
            voucherAdapter.setListener(listener);
            voucherAdapter.setVouchers(venue.voucherList);
            recyclerView.setAdapter(voucherAdapter);
        } else {
            voucherAdapter.setVenue(venue);
            voucherAdapter.setVouchers(venue.voucherList);
            voucherAdapter.notifyDataSetChanged();
        }

        if (venue.discountView == null) {
            lineView.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.GONE);
        }
    }
}
