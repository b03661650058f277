/*
 * Shows a venue's discount coupon card with its title, validity time and, when there are several
 * offers, a link labelled with the offer count. The card's height, padding and button width are
 * scaled from the screen's short side when the view is built. Taps on the card or the link are
 * passed to an optional listener set by the owner.
 */
package com.draleren.expressnews.local.venue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.mb.library.app.App;

import display.DensityUtil;
import app.alvidor.BaseVenueView;

public class VenueDiscountView extends BaseVenueView {

    private TextView titleView;
    private TextView timeView;
    private TextView allOffersView;
    private View contentLayout;

    VenueDiscountView(Context context) {
        super(context);

        initViews();
    }

    private void initViews() {
        titleView = contentView.findViewById(R.id.text_title);
        timeView = contentView.findViewById(R.id.text_time);

        contentLayout = contentView.findViewById(R.id.layout_content);
        // Sizes are proportional to the available width, which is the screen's short side minus
        // 22dp. With width 1000px, the height is 1000*107/353 = 303, the top padding is 5, the
        // bottom padding is 42, and the use-button width is 254. Multiplying before dividing keeps
        // integer truncation small.
        int width = App.screenShortSide - DensityUtil.dp2px(22);
        contentLayout.getLayoutParams().height = width * 107 / 353;
        int hor = DensityUtil.dp2px(4);
        int top = width * 2 / 353;
        int bottom = width * 15 / 353;
        contentLayout.setPadding(hor, top, hor, bottom);

        TextView tvUse = contentView.findViewById(R.id.text_use);
        tvUse.getLayoutParams().width = width * 90 / 353;

        allOffersView = contentView.findViewById(R.id.text_all);
        allOffersView.setOnClickListener(this);

        contentLayout.setOnClickListener(this);
    }

    @Override
    public void bindVenue(DealVenue venue) {
        // The card is hidden when there is no discount data.
        if (venue == null || venue.discountView == null) {
            setVisible(false);
            return;
        }

        setVisible(true);
        titleView.setText(venue.discountView.title);
        timeView.setText(venue.discountView.validTime);
        // The link appears only when there is more than one offer, e.g. 3 offers shows it with the
        // count 3, and a single offer hides it.
        if (venue.discountView.offersList != null && venue.discountView.offersList.size() > 1) {
            allOffersView.setVisibility(View.VISIBLE);
            allOffersView.setText(String.format("查看全部折扣 %s", String.valueOf(venue.discountView.offersList.size())));
        } else {
            allOffersView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Both the card and the link lead to the same listener. With no listener set, taps do
        // nothing.
        if (v == allOffersView || v == contentLayout) {
            if (sharePopListener != null) {
                sharePopListener.onSharePop();
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.business_detail_disacount_coupon_layout;
    }

    private OnSharePopListener sharePopListener;

    public void setOnShowSharePopListener(OnSharePopListener listener) {
        this.sharePopListener = listener;
    }

    public interface OnSharePopListener {
        void onSharePop();
    }
}
