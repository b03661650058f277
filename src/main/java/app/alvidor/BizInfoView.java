/*
 * Shows a venue's logo, name and address in a compact row, with a call button. bindVenue fills the
 * views and stores the venue. onClick uses that stored venue to open the business detail screen
 * when the row is tapped, or to show a call menu for the venue's phone when the call button is
 * pressed.
 */
package app.alvidor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.belvonor.android.R;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.makeramen.roundedimageview.RoundedImageView;
import com.draleren.expressnews.local.venue.BusinessDetailActivity;

public class BizInfoView extends BaseVenueView {

    private LinearLayout layout;
    private RoundedImageView coverImage;
    private TextView nameText;
    private TextView addressText;
    private ImageButton callButton;

    public BizInfoView(Context context) {
        super(context);

        // Runs after the super constructor because the lookups depend on contentView.
        initViews();
    }

    private void initViews() {
        layout = (LinearLayout) contentView.findViewById(R.id.ll_bus);
        layout.setOnClickListener(this);

        coverImage = (RoundedImageView) contentView.findViewById(R.id.image_cover);
        nameText = (TextView) contentView.findViewById(R.id.txt_bus_name);
        addressText = (TextView) contentView.findViewById(R.id.txt_address);

        callButton = (ImageButton) contentView.findViewById(R.id.img_call);
        callButton.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_biz_info;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void bindVenue(DealVenue venue) {

        // A null venue hides the section and keeps any earlier stored venue.
        if (venue == null) {
            setVisible(false);
            return;
        }
        setVisible(true);
        this.venue = venue;

        String coverUrl = ImageUrlUtils.buildUrlForSize(venue.getLogo(), 320, 1);
        GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, coverImage, coverUrl);

        // With both names present, the text becomes "Name | NameEn" with a grey separator rendered
        // through Html.
        if (!TextUtils.isEmpty(venue.getName()) && !TextUtils.isEmpty(venue.getNameEn())) {
            // From API 24 the two-argument fromHtml with FROM_HTML_MODE_LEGACY is used; older
            // releases only have the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                nameText.setText(Html.fromHtml(venue.getName() +
                        "<font color='#c0c0c0'> | </font>" + venue.getNameEn(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                nameText.setText(Html.fromHtml(venue.getName() +
                        "<font color='#c0c0c0'> | </font>" + venue.getNameEn()));
            }
        } else if (!TextUtils.isEmpty(venue.getName())) {
            nameText.setText(venue.getName());
        } else if (!TextUtils.isEmpty(venue.getNameEn())) {
            nameText.setText(venue.getNameEn());
        } else {
            // Clearing to empty stops a name from an earlier bind from staying on screen.
            nameText.setText("");
        }
        // The address line collapses with GONE when it is empty, so it takes no space.
        if (!TextUtils.isEmpty(venue.getAddress())) {
            addressText.setVisibility(View.VISIBLE);
            addressText.setText(venue.getAddress());
        } else {
            addressText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps before the first non-null bind are ignored.
        if (venue == null) {
            return;
        }

        if (v == layout) {
            Intent intent = new Intent(context,
                    BusinessDetailActivity.class);
            intent.putExtra("businessId", venue.getId());
            context.startActivity(intent);
        } else if (v == callButton) {
            // With an empty phone the tap does nothing; otherwise the call menu is anchored on
            // this section's contentView.
            if (!TextUtils.isEmpty(venue.getPhone())) {
                AlviDorUtils.showCallMenu(context, venue.getPhone(), contentView);
            }
        }
    }
}
