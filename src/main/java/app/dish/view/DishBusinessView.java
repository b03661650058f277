/*
 * Builds a business card showing a logo, name and address. Tapping the card body opens the
 * business detail screen, and tapping the call button hands the phone number to a registered
 * listener. The layout is inflated once in the constructor with its content hidden. bind reveals
 * and fills it, and getView gives the host the root to attach. Register the call listener with
 * setOnBtnClickListener before the user can reach the call button.
 */
package app.dish.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.BusinessInfo;
import com.makeramen.roundedimageview.RoundedImageView;
import com.draleren.expressnews.local.venue.BusinessDetailActivity;

import app.image2.GlideImageUtils;

public class DishBusinessView {

    private Activity activity;
    private View rootView;
    private LinearLayout content;
    private LinearLayout businessLayout;
    private RoundedImageView coverImage;
    private TextView nameText;
    private TextView addressText;
    private ImageButton callButton;
    private DishBusinessView.OnCallListener listener;

    public DishBusinessView(Activity activity) {
        this.activity = activity;
        initViews();
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        rootView = LayoutInflater.from(activity).inflate(R.layout.layout_dish_business, null);
        content = rootView.findViewById(R.id.ll_content);
        // Stays hidden until bind receives a non-null business, so an unbound card shows no empty
        // fields.
        content.setVisibility(View.GONE);
        businessLayout = rootView.findViewById(R.id.ll_bus);
        coverImage = rootView.findViewById(R.id.image_cover);
        nameText = rootView.findViewById(R.id.txt_bus_name);
        addressText = rootView.findViewById(R.id.txt_address);
        callButton = rootView.findViewById(R.id.img_call);
    }

    private void onBusinessClick(BusinessInfo businessInfo, View v) {
        Intent intent = new Intent(activity, BusinessDetailActivity.class);
        // The id is sent as a string extra under the key businessId, whatever its numeric type.
        intent.putExtra("businessId", String.valueOf(businessInfo.getId()));
        activity.startActivity(intent);
    }

    public void bind(BusinessInfo businessInfo) {
        // A null business leaves the view exactly as it was, including the hidden content on first
        // use.
        if (businessInfo == null) {
            return;
        }
        content.setVisibility(View.VISIBLE);

        GlideImageUtils.displayForActivity(activity, R.drawable.deal_placeholder, coverImage, businessInfo.getLogo());

        // When both names are present, the text reads name, a light grey bar, then the English
        // name, so "X" and "Y" become "X | Y". A single name is shown as plain text. With neither
        // name, the previous text is kept.
        if (!TextUtils.isEmpty(businessInfo.getName()) && !TextUtils.isEmpty(businessInfo.getNameEn())) {
            // From API 24, fromHtml takes a flags argument, and 0 selects legacy mode; older
            // releases use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                nameText.setText(Html.fromHtml(businessInfo.getName() + "<font color='#c0c0c0'> | </font>" + businessInfo.getNameEn(), 0));
            } else {
                nameText.setText(Html.fromHtml(businessInfo.getName() + "<font color='#c0c0c0'> | </font>" + businessInfo.getNameEn()));
            }
        } else if (!TextUtils.isEmpty(businessInfo.getName())) {
            nameText.setText(businessInfo.getName());
        } else if (!TextUtils.isEmpty(businessInfo.getNameEn())) {
            nameText.setText(businessInfo.getNameEn());
        }

        // An empty address hides the row instead of leaving a blank line.
        if (!TextUtils.isEmpty(businessInfo.getAddress())) {
            addressText.setVisibility(View.VISIBLE);
            addressText.setText(businessInfo.getAddress());
        } else {
            addressText.setVisibility(View.GONE);
        }

        // Listeners are replaced on each bind, so taps act on the most recently bound business.
        businessLayout.setOnClickListener(v -> onBusinessClick(businessInfo, v));

        callButton.setOnClickListener(v -> onCallClick(businessInfo, v));
    }

    /**
     * Passes the business's phone string unchanged to the registered listener, which decides how
     * to place the call.
     */
    private void onCallClick(BusinessInfo businessInfo, View v) {
        listener.onCall(businessInfo.getPhone());
    }

    public View getView() {
        return rootView;
    }

    public void setOnBtnClickListener(DishBusinessView.OnCallListener listener) {
        this.listener = listener;
    }

    public interface OnCallListener {
        void onCall(String phone);
    }
}
