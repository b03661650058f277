/*
 * Renders a venue as a card with its cover, name, offer icons, feature tags, share count, distance
 * and city, and opens the business detail screen when the card is tapped. The constructor looks up
 * the child views once, bindVenue fills them and stores the venue, and onClick reads that stored
 * venue. An optional PageChangeListener is told about page 0 after the detail screen is launched.
 */
package app.alvidor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.belvonor.android.R;

import app.callback.PageChangeListener;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.draleren.expressnews.local.venue.BusinessDetailActivity;

/**
 * Overrides getLayoutResId directly, so BaseVenueView's getLayoutId bridge is never used by this
 * class.
 */
public class BizCardView extends BaseVenueView {

    private LinearLayout layout;
    private ImageView coverImage;
    private TextView nameText;
    private ImageView discountIcon;
    private ImageView packageIcon;
    private ImageView voucherIcon;
    private TextView descText;
    private TextView shareNumText;
    private TextView distanceText;
    private TextView cityText;
    private PageChangeListener listener;


    public BizCardView(Context context) {
        super(context);

        // Must run after the super constructor because every lookup goes through contentView.
        initViews();
    }

    private void initViews() {
        layout = (LinearLayout) contentView.findViewById(R.id.layout_biz);
        layout.setOnClickListener(this);

        coverImage = (ImageView) contentView.findViewById(R.id.image_cover);
        nameText = (TextView) contentView.findViewById(R.id.text_name);
        descText = (TextView) contentView.findViewById(R.id.text_desc);

        discountIcon = (ImageView) contentView.findViewById(R.id.image_label_0);
        packageIcon = (ImageView) contentView.findViewById(R.id.image_label_1);
        voucherIcon = (ImageView) contentView.findViewById(R.id.image_label_2);

        shareNumText = (TextView) contentView.findViewById(R.id.text_share_num);
        distanceText = (TextView) contentView.findViewById(R.id.text_location);
        cityText = (TextView) contentView.findViewById(R.id.text_city);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_biz_info_v2;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void bindVenue(DealVenue venue) {

        // A null venue hides the whole section and leaves the previously stored venue in place.
        if (venue == null) {
            setVisible(false);
            return;
        }
        setVisible(true);
        // Stored so that onClick can read the id later.
        this.venue = venue;

        String coverUrl = ImageUrlUtils.buildUrlForSize(venue.getLogo(), 320, 1);
        GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, coverImage, coverUrl);

        String bizName = venue.getName();
        // Falls back to the English name when the main name is empty, so a venue that has only an
        // English name still shows a title.
        if (TextUtils.isEmpty(bizName)) {
            bizName = venue.getNameEn();
        }
        nameText.setText(bizName);

        // The discount icon needs all three conditions: a discount object, a non-empty title and
        // showIcon set.
        if (venue.discount != null && !TextUtils.isEmpty(venue.discount.title) && venue.discount.showIcon) {
            discountIcon.setVisibility(View.VISIBLE);
        } else {
            discountIcon.setVisibility(View.GONE);
        }

        if (venue.packageList != null && venue.packageList.size() > 0) {
            packageIcon.setVisibility(View.VISIBLE);
        } else {
            packageIcon.setVisibility(View.GONE);
        }

        if (venue.voucherList != null && venue.voucherList.size() > 0) {
            voucherIcon.setVisibility(View.VISIBLE);
        } else {
            voucherIcon.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(venue.getFeatureTags())) {
            descText.setVisibility(View.VISIBLE);
            // Commas become two spaces, so "wifi,parking" is shown as "wifi  parking".
            descText.setText(venue.getFeatureTags().replaceAll(",", "  "));
        } else {
            descText.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(venue.getShareNum())) {
            shareNumText.setVisibility(View.GONE);
        } else {
            int shareNum = 0;
            // A value that cannot be parsed leaves shareNum at 0, which hides the count below.
            try {
                shareNum = Integer.parseInt(venue.getShareNum());

            } catch (Exception e) {

            }

            // Zero and negative counts are hidden, so "-3" and "abc" both end up GONE.
            if (shareNum <= 0) {
                shareNumText.setVisibility(View.GONE);
            } else {
                shareNumText.setVisibility(View.VISIBLE);

                // Counts are capped for display: "1200000" shows as "999999+", while "999999"
                // shows as is.
                if (shareNum > 999999) {
                    shareNumText.setText("999999+");
                } else {
                    shareNumText.setText(String.valueOf(shareNum));
                }
            }
        }

        if (!TextUtils.isEmpty(venue.getDistance())) {
            distanceText.setVisibility(View.VISIBLE);
            distanceText.setText(venue.getDistance());
        } else {
            distanceText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(venue.getCityName())) {
            cityText.setVisibility(View.VISIBLE);
            cityText.setText(venue.getCityName());
        } else {
            cityText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps before the first non-null bind do nothing.
        if (venue == null) {
            return;
        }

        if (v == layout) {
            Intent intent = new Intent(context,
                    BusinessDetailActivity.class);
            // The detail screen finds the business by the "businessId" extra.
            intent.putExtra("businessId", venue.getId());
            context.startActivity(intent);

            if (listener != null) {
                // The listener is optional and is only told after the activity has been started.
                listener.onPageChanged(0);
            }
        }
    }

    public void setOnDmItemClickListener(PageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Returns contentView, the same view that BaseVenueView keeps as rootView.
     */
    public View getRootView() {
        return this.contentView;
    }
}
