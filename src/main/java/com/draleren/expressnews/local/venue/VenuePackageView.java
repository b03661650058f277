/*
 * Shows a venue's package vouchers in a non-scrolling list backed by a single adapter that is
 * created on the first bind and refreshed on later binds. A divider line is shown only when the
 * venue has neither vouchers nor a discount view.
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

public class VenuePackageView extends BaseVenueView {

    private View lineView;
    private RecyclerView packageRecycler;
    /**
     * Created lazily on the first non-empty bind and reused afterwards.
     */
    private BusinessDiscountAdapter adapter2 = null;

    private BizActionCallback listener;

    VenuePackageView(Context context) {
        super(context);

        initViews();
    }

    private void initViews() {
        packageRecycler = contentView.findViewById(R.id.package_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        packageRecycler.setLayoutManager(layoutManager);

        lineView = contentView.findViewById(R.id.view_line);
    }

    @Override
    public void bindVenue(DealVenue venue) {
        if (venue == null || venue.packageList == null || venue.packageList.size() <= 0) {
            setVisible(false);
            return;
        }
        setVisible(true);

        // The cart listener is handed to the adapter only when it is created, so setListener must
        // be called before the first bind that has packages. Later binds only swap the venue and
        // the list and then refresh.
        if (adapter2 == null) {
            adapter2 = new BusinessDiscountAdapter(context);
            adapter2.setVenue(venue);
            adapter2.setCartListener(listener);
            adapter2.setVouchers(venue.packageList);
            packageRecycler.setAdapter(adapter2);
        } else {
            adapter2.setVenue(venue);
            adapter2.setVouchers(venue.packageList);
            adapter2.notifyDataSetChanged();
        }

        // The divider is hidden when vouchers or a discount card are present, and shown otherwise.
        if ((venue.voucherList != null && venue.voucherList.size() > 0) || venue.discountView != null) {
            lineView.setVisibility(View.GONE);
        } else {
            lineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.business_detail_discount_layout;
    }

    /**
     * Has effect only if called before the adapter exists.
     */
    void setListener(BizActionCallback listener) {
        this.listener = listener;
    }
}
