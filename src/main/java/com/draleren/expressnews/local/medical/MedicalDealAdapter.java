/*
 * Binds a list of DealVenue records into RecyclerView rows, one row per venue, as a vlayout
 * DelegateAdapter. onCreateViewHolder inflates the row layout and MedicalDealHolder looks up its
 * child views once. onBindViewHolder then fills in the name, recommendation text, three label
 * icons, share count, distance, city and up to three head images. It sets each view's visibility
 * both ways because holders are reused. A tap on a row routes the venue's scheme and then tells
 * the listener given to setOnItemClickListener, while setVenues swaps the backing list without
 * sending any change notification.
 */
package com.draleren.expressnews.local.medical;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.MediaBean;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.app.App;

import app.callback.ValueSelectListener;

import java.util.ArrayList;

import display.DensityUtil;

import app.router.DeepLinkRouter;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.ad.model.SchemeInfo;

public class MedicalDealAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate rows, load images and route schemes, and held for the adapter's whole
     * lifetime.
     */
    private Context context;
    /**
     * Venue rows, replaced wholesale by setVenues; a null list is allowed and getItemCount treats
     * it as empty.
     */
    private ArrayList<DealVenue> venues = new ArrayList<>();
    /**
     * Optional callback for tapped rows; it receives the row position and the DealVenue only after
     * the venue's scheme has been routed.
     */
    private ValueSelectListener listener;

    public MedicalDealAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never reached with it.
        return venues != null ? venues.size() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false);
        return new MedicalDealHolder(view);
    }

    private int getItemLayoutId() {
        return R.layout.view_medical_deal_item;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MedicalDealHolder) {
            MedicalDealHolder dealHolder = (MedicalDealHolder) holder;
            DealVenue item = venues.get(position);
            // The lambda captures position as it was at bind time, and that value is what the
            // listener later receives.
            dealHolder.contentLayout.setOnClickListener(view -> onItemClicked(item, position, view));
            // Only the last row hides its divider line; every other row shows it again, which also
            // undoes a hidden line left on a recycled holder.
            if (position == venues.size() - 1) {
                dealHolder.lineView.setVisibility(View.GONE);
            } else {
                dealHolder.lineView.setVisibility(View.VISIBLE);
            }

            // Falls back to the English name when the primary name is null or empty; the TextView
            // then shows whatever getNameEn returns.
            String name = item.getName();
            if (TextUtils.isEmpty(name)) {
                name = item.getNameEn();
            }
            dealHolder.nameText.setText(name);

            if (!TextUtils.isEmpty(item.recommendText)) {
                dealHolder.descText.setVisibility(View.VISIBLE);
                dealHolder.descText.setText(item.recommendText);
            } else {
                dealHolder.descText.setVisibility(View.GONE);
            }

            // The first label needs a discount with a non-empty title and its showIcon flag set,
            // while the other two labels only need a non-empty package list or voucher list.
            if (item.discount != null && !TextUtils.isEmpty(item.discount.title) && item.discount.showIcon) {
                dealHolder.labelIcon0.setVisibility(View.VISIBLE);
            } else {
                dealHolder.labelIcon0.setVisibility(View.GONE);
            }
            if (item.packageList != null && item.packageList.size() > 0) {
                dealHolder.labelIcon1.setVisibility(View.VISIBLE);
            } else {
                dealHolder.labelIcon1.setVisibility(View.GONE);
            }
            if (item.voucherList != null && item.voucherList.size() > 0) {
                dealHolder.labelIcon2.setVisibility(View.VISIBLE);
            } else {
                dealHolder.labelIcon2.setVisibility(View.GONE);
            }

            // The share count arrives as a string: empty, non-numeric or non-positive values hide
            // the text, and values above 999999 are capped, so "1500000" shows 999999+ while "42"
            // shows 42.
            if (TextUtils.isEmpty(item.getShareNum())) {
                dealHolder.shareNumText.setVisibility(View.GONE);
            } else {
                int shareNum = 0;
                // Any parse failure, including a number too large for an int, leaves shareNum at
                // 0, so the count text is hidden rather than the bind failing.
                try {
                    shareNum = Integer.parseInt(item.getShareNum());
                } catch (Exception e) {
                }
                if (shareNum <= 0) {
                    dealHolder.shareNumText.setVisibility(View.GONE);
                } else {
                    dealHolder.shareNumText.setVisibility(View.VISIBLE);
                    if (shareNum > 999999) {
                        dealHolder.shareNumText.setText("999999+");
                    } else {
                        dealHolder.shareNumText.setText(String.valueOf(shareNum));
                    }
                }
            }

            if (!TextUtils.isEmpty(item.getDistance())) {
                dealHolder.locationText.setVisibility(View.VISIBLE);
                dealHolder.locationText.setText(item.getDistance());
            } else {
                dealHolder.locationText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.getCityName())) {
                dealHolder.cityText.setVisibility(View.VISIBLE);
                dealHolder.cityText.setText(item.getCityName());
            } else {
                dealHolder.cityText.setVisibility(View.GONE);
            }

            // The layout depends on how many head images there are: none hides the image block,
            // one shows a wide banner, two show side-by-side squares, and three or more show three
            // squares with any further images not drawn.
            int count = item.getHeadImages().size();
            if (count <= 0) {
                dealHolder.imageLayout.setVisibility(View.GONE);
            } else {
                // Horizontal space outside the image block, subtracted from the screen's short
                // side in every image layout below.
                int margin = DensityUtil.dpToPx(30f);
                dealHolder.imageLayout.setVisibility(View.VISIBLE);
                // The badge shows the venue's total image number, which can exceed the head images
                // drawn, and only when that number is above 3.
                if (item.getImageNum() > 3) {
                    dealHolder.picNumText.setVisibility(View.VISIBLE);
                    dealHolder.picNumText.setText(String.valueOf(item.getImageNum()));
                } else {
                    dealHolder.picNumText.setVisibility(View.GONE);
                }
                if (count == 1) {
                    dealHolder.picIcon0.setVisibility(View.VISIBLE);
                    dealHolder.picIcon1.setVisibility(View.GONE);
                    dealHolder.picIcon2.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams params0 = (RelativeLayout.LayoutParams) dealHolder.picIcon0.getLayoutParams();
                    MediaBean bean0 = item.getHeadImages().get(0);
                    // A single image fills the row at a 178:100 aspect ratio
                    int width0 = App.screenShortSide - margin;
                    // With a 1080 px short side and a 90 px margin, width0 is 990 and height0 is
                    // 990 * 100 / 178 = 556 after integer division.
                    int height0 = width0 * 100 / 178;
                    params0.width = width0;
                    params0.height = height0;
                    // Requests a 1080-wide image variant for the single large image, against 640
                    // for two images and 480 for three, so the fetched width tracks the displayed
                    // width.
                    String url0 = ImageUrlUtils.buildUrlWithQuality(bean0.getImageUrl(), 1080, 0, 3);
                    GlideImageUtils.displayForContext(context, R.drawable.dealmoonshow_d, dealHolder.picIcon0, url0);
                } else if (count == 2) {
                    int margin1 = DensityUtil.dpToPx(3f);
                    // Two squares share the width left after the outer margin and a 6 dp gap, made
                    // of 3 dp on each facing side; with an 18 px gap and a 90 px margin on a 1080
                    // px side, each is (1080 - 108) / 2 = 486 px.
                    int size = (App.screenShortSide - (DensityUtil.dpToPx(6f) + margin)) / 2;
                    dealHolder.picIcon0.setVisibility(View.VISIBLE);
                    dealHolder.picIcon1.setVisibility(View.VISIBLE);
                    dealHolder.picIcon2.setVisibility(View.GONE);
                    MediaBean bean0 = item.getHeadImages().get(0);
                    RelativeLayout.LayoutParams params0 = (RelativeLayout.LayoutParams) dealHolder.picIcon0.getLayoutParams();
                    params0.width = size;
                    params0.height = size;
                    params0.rightMargin = margin1;
                    String url0 = ImageUrlUtils.buildUrlWithQuality(bean0.getImageUrl(), 640, 0, 3);
                    GlideImageUtils.displayForContext(context, R.drawable.dealmoonshow_d, dealHolder.picIcon0, url0);

                    MediaBean bean1 = item.getHeadImages().get(1);
                    RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) dealHolder.picIcon1.getLayoutParams();
                    params1.width = size;
                    params1.height = size;
                    params1.leftMargin = margin1;
                    String url1 = ImageUrlUtils.buildUrlWithQuality(bean1.getImageUrl(), 640, 0, 3);
                    GlideImageUtils.displayForContext(context, R.drawable.dealmoonshow_d, dealHolder.picIcon1, url1);

                } else {
                    dealHolder.picIcon0.setVisibility(View.VISIBLE);
                    dealHolder.picIcon1.setVisibility(View.VISIBLE);
                    dealHolder.picIcon2.setVisibility(View.VISIBLE);

                    int margin1 = DensityUtil.dpToPx(3f);
                    // Three squares leave room for four 3 dp margins, 12 dp in all, because the
                    // middle image has a margin on both sides; with 36 px and 90 px on a 1080 px
                    // side, each is (1080 - 126) / 3 = 318 px.
                    int size = (App.screenShortSide - (DensityUtil.dpToPx(12f) + margin)) / 3;
                    MediaBean bean0 = item.getHeadImages().get(0);
                    RelativeLayout.LayoutParams params0 = (RelativeLayout.LayoutParams) dealHolder.picIcon0.getLayoutParams();
                    params0.width = size;
                    params0.height = size;
                    params0.rightMargin = margin1;
                    String url0 = ImageUrlUtils.buildUrlWithQuality(bean0.getImageUrl(), 480, 0, 3);
                    GlideImageUtils.displayForContext(context, R.drawable.dealmoonshow_d, dealHolder.picIcon0, url0);

                    MediaBean bean1 = item.getHeadImages().get(1);
                    RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) dealHolder.picIcon1.getLayoutParams();
                    params1.width = size;
                    params1.height = size;
                    params1.leftMargin = margin1;
                    params1.rightMargin = margin1;
                    String url1 = ImageUrlUtils.buildUrlWithQuality(bean1.getImageUrl(), 480, 0, 3);
                    GlideImageUtils.displayForContext(context, R.drawable.dealmoonshow_d, dealHolder.picIcon1, url1);

                    MediaBean bean2 = item.getHeadImages().get(2);
                    RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) dealHolder.picIcon2.getLayoutParams();
                    params2.width = size;
                    params2.height = size;
                    params2.leftMargin = margin1;
                    String url2 = ImageUrlUtils.buildUrlWithQuality(bean2.getImageUrl(), 480, 0, 3);
                    GlideImageUtils.displayForContext(context, R.drawable.dealmoonshow_d, dealHolder.picIcon2, url2);

                }
            }

        }
    }

    /**
     * Does nothing when the venue has no scheme, so the listener is told only about venues that
     * DeepLinkRouter has already routed with this adapter's context.
     */
    private void onItemClicked(DealVenue item, int position, View v) {
        SchemeInfo schemeInfo = item.scheme;
        if (schemeInfo != null) {
            DeepLinkRouter.routeSchemeDefault(context, schemeInfo);
            if (this.listener != null) {
                this.listener.onValueSelected(position, item);
            }
        }
    }

    /**
     * Keeps the caller's list itself and sends no change notification, so the RecyclerView picks
     * it up only on its next bind or refresh.
     */
    public void setVenues(ArrayList<DealVenue> venues) {
        this.venues = venues;
    }

    /**
     * Inner holder that caches a row's child views once per inflated layout, so binds do not
     * repeat the id lookups.
     */
    public class MedicalDealHolder extends RecyclerView.ViewHolder {

        final View contentLayout;
        final TextView nameText;
        final ImageView labelIcon0;
        final ImageView labelIcon1;
        final ImageView labelIcon2;
        final TextView descText;
        final View imageLayout;
        final ImageView picIcon0;
        final ImageView picIcon1;
        final ImageView picIcon2;
        final TextView picNumText;
        final TextView shareNumText;
        final TextView locationText;
        final TextView cityText;
        final View lineView;

        /**
         * Looks up each child by id in the row layout; onBindViewHolder uses every one of these
         * fields without a null check, so the layout needs all of these ids.
         */
        MedicalDealHolder(View view) {
            super(view);
            contentLayout = view.findViewById(R.id.layout_content);
            nameText = view.findViewById(R.id.text_name);
            labelIcon0 = view.findViewById(R.id.image_label_0);
            labelIcon1 = view.findViewById(R.id.image_label_1);
            labelIcon2 = view.findViewById(R.id.image_label_2);
            descText = view.findViewById(R.id.text_desc);
            imageLayout = view.findViewById(R.id.layout_image);
            picIcon0 = view.findViewById(R.id.image_pic_0);
            picIcon1 = view.findViewById(R.id.image_pic_1);
            picIcon2 = view.findViewById(R.id.image_pic_2);
            picNumText = view.findViewById(R.id.text_pic_num);
            shareNumText = view.findViewById(R.id.text_share_num);
            locationText = view.findViewById(R.id.text_location);
            cityText = view.findViewById(R.id.text_city);
            lineView = view.findViewById(R.id.layout_line);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return null;
    }

    /**
     * Replaces any earlier listener; passing null stops the callback, while taps still route the
     * scheme.
     */
    public void setOnItemClickListener(ValueSelectListener listener) {
        this.listener = listener;
    }
}
