/*
 * Holds the views of one venue row and fills them from a DealVenue. bindVenue resizes the image
 * box and resets the top tag, then shows or hides each block: names, voucher, package and discount
 * lines, feature tags, address, share count, distance, city, an activity label and a column of
 * recommended dishes. Whether any voucher, package or discount block is shown decides how the
 * feature tags wrap and whether the address appears. bindNearbyVenue and bindVenueDefault wrap
 * bindVenue. The hot mark and name size change only through their own setters.
 */
package com.draleren.expressnews.local.main;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.alvidor.AlviDorUtils;
import app.router.DeepLinkRouter;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.VoucherProduct;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishInfo;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayout;
import com.mb.library.utils.text.TextHighLightUtils;
import com.draleren.expressnews.local.main.search.LocalSearchActivity;
import com.draleren.expressnews.local.venue.recommendation.RecommendationDetailActivity;
import com.draleren.expressnews.local.venue.recommendation.RecommendationListActivity;

import display.DensityUtil;

public class VoucherViewHolder extends RecyclerView.ViewHolder {

    private TextView topTagView;
    /**
     * The top tag's text as inflated from the layout, kept so bindVenue can restore it after
     * bindNearbyVenue has replaced it.
     */
    private CharSequence topTagText;
    private View contentLayout;
    private ImageView itemIcon;
    private View iconLayout;
    private View descMidLayout;
    private TextView nameView;
    private View hotMark;
    private TextView featureView;
    private LinearLayout voucherLayout;
    private TextView voucherPrice;
    private LinearLayout packageLayout;
    private TextView packagePrice;
    private LinearLayout discountLayout;
    private ImageView discountIcon;
    private TextView discountPrice;
    private TextView shareNumView;
    private TextView locationView;
    private TextView cityView;
    private TextView addressView;
    private ImageView activityLabel;
    private LinearLayout infoLayout;
    private View bottomLine;
    private FlexboxLayout dishLayout;


    /**
     * Set only by the two-argument constructor; otherwise it stays 0.
     */
    private int viewType = 0;
    /**
     * Public so the adapter can attach click listeners to the row and hide it.
     */
    public RelativeLayout itemLayout;

    public VoucherViewHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    /**
     * Each lookup runs once per holder, and the fields are reused on every rebind of a recycled
     * row.
     */
    private void bindViews(View itemView) {
        itemLayout = itemView.findViewById(R.id.item_layout);
        topTagView = itemView.findViewById(R.id.item_top_tag);
        topTagText = topTagView.getText();
        itemIcon = itemView.findViewById(R.id.item_icon);
        descMidLayout = itemView.findViewById(R.id.layout_desc_mid);
        nameView = itemView.findViewById(R.id.item_name_ch);
        featureView = itemView.findViewById(R.id.item_feature);

        voucherLayout = itemView.findViewById(R.id.voucher_layout);
        voucherPrice = itemView.findViewById(R.id.voucher_price);

        packageLayout = itemView.findViewById(R.id.package_layout);
        packagePrice = itemView.findViewById(R.id.package_price);

        discountLayout = itemView.findViewById(R.id.discount_layout);
        discountIcon = itemView.findViewById(R.id.image_discount);
        discountPrice = itemView.findViewById(R.id.discount_price);

        shareNumView = itemView.findViewById(R.id.item_share_num);
        locationView = itemView.findViewById(R.id.item_location);
        cityView = itemView.findViewById(R.id.item_city);
        addressView = itemView.findViewById(R.id.item_address);
        activityLabel = itemView.findViewById(R.id.label_activity);
        hotMark = itemView.findViewById(R.id.mark_hot);

        infoLayout = itemView.findViewById(R.id.item_info);
        dishLayout = itemView.findViewById(R.id.item_layout_dish_list);

        bottomLine = itemView.findViewById(R.id.bottom_line);

        iconLayout = itemView.findViewById(R.id.icon_layout);
        descMidLayout = itemView.findViewById(R.id.layout_desc_mid);
        contentLayout = itemView.findViewById(R.id.layout_content);
    }

    public VoucherViewHolder(View itemView, int viewType) {
        super(itemView);
        this.viewType = viewType;
        bindViews(itemView);
    }

    public static int getLayoutRes() {
        return R.layout.item_voucher_layout;
    }

    /**
     * Its only caller, bindVenue, passes true, which gives a 110dp square image box and an 88dp
     * minimum text height; false would give 139 by 103dp and 80dp.
     */
    private void applyImageSize(boolean isList) {
        if (isList) {
            ViewGroup.LayoutParams layoutParams = iconLayout.getLayoutParams();
            //使用Layout的Param修改width跟height
            layoutParams.width = DensityUtil.toPx(110);
            layoutParams.height = DensityUtil.toPx(110);
            descMidLayout.setMinimumHeight(DensityUtil.toPx(88));

        } else {
            ViewGroup.LayoutParams layoutParams = iconLayout.getLayoutParams();
            //使用Layout的Param修改width跟height
            layoutParams.width = DensityUtil.toPx(139);
            layoutParams.height = DensityUtil.toPx(103);
            descMidLayout.setMinimumHeight(DensityUtil.toPx(80));
        }
    }

    /**
     * Left and right padding are fixed at 15dp and bottom padding at 14dp, so only the top varies.
     * Nothing happens when the layout has no content view.
     */
    public void setContentPaddingTop(int paddingTop) {
        if (contentLayout != null) {
            int leftPadding = DensityUtil.toPx(15);
            int bottomPadding = DensityUtil.toPx(14);
            contentLayout.setPadding(leftPadding, paddingTop, leftPadding, bottomPadding);
        }
    }

    public void bindVenue(Context context, DealVenue venue, boolean isTop, String highLightKeyWords) {
        // A null venue returns before touching any view, so every view keeps what the previous
        // bind set.
        if (venue == null) {
            return;
        }
        applyImageSize(true);
        // Restoring the text first means a holder reused after bindNearbyVenue shows the layout's
        // label again.
        topTagView.setText(topTagText);
        if (isTop) {
            topTagView.setVisibility(View.VISIBLE);
        } else {
            topTagView.setVisibility(View.GONE);
        }

        // The logo URL is rebuilt for size 320 before loading, and the placeholder shows until the
        // image arrives.
        String url = ImageUrlUtils.buildUrlForSize(venue.getLogo(), 320, 1);
        GlideImageUtils.displayForContext(
                context,
                R.drawable.deal_placeholder,
                itemIcon,
                url
        );

        // Both names are joined by two spaces, so "A" and "B" give "A  B". With one name missing,
        // the other is shown alone; with both empty, the text is cleared so no old name stays.
        if (!TextUtils.isEmpty(venue.getName()) && !TextUtils.isEmpty(venue.getNameEn())) {
            nameView.setText(String.format("%s  %s", venue.getName(), venue.getNameEn()));
        } else if (!TextUtils.isEmpty(venue.getName())) {
            nameView.setText(venue.getName());
        } else if (!TextUtils.isEmpty(venue.getNameEn())) {
            nameView.setText(venue.getNameEn());
        } else {
            nameView.setText("");
        }

        // 代金券
        boolean hasTicket = false;
        // hasTicket becomes true when any of the voucher, package or discount blocks is shown. It
        // later decides how the feature tags wrap and whether the address is shown.
        if (venue.voucherList != null && venue.voucherList.size() > 0) {
            hasTicket = true;
            voucherLayout.setVisibility(View.VISIBLE);
            // Voucher names are joined with a bare comma, so names X and Y display as "X,Y".
            StringBuilder stringBuilder = new StringBuilder();
            boolean isFirst = true;
            for (VoucherProduct voucher: venue.voucherList) {
                if (!isFirst) {
                    stringBuilder.append(",");
                } else {
                    isFirst = false;
                }
                stringBuilder.append(voucher.voucherName);
            }
            voucherPrice.setText(stringBuilder.toString());
        } else {
            voucherLayout.setVisibility(View.GONE);
        }

        // package
        if (venue.packageList != null && venue.packageList.size() > 0) {
            // Package names are joined the same way as voucher names.
            hasTicket = true;
            packageLayout.setVisibility(View.VISIBLE);
            StringBuilder stringBuilder = new StringBuilder();
            boolean isFirst = true;
            for (VoucherProduct voucher: venue.packageList) {
                if (!isFirst) {
                    stringBuilder.append(",");
                } else {
                    isFirst = false;
                }
                stringBuilder.append(voucher.voucherName);
            }
            packagePrice.setText(stringBuilder.toString());
        } else {
            packageLayout.setVisibility(View.GONE);
        }

        // discount
        if (venue.discount != null && !TextUtils.isEmpty(venue.discount.title)) {
            hasTicket = true;
            discountLayout.setVisibility(View.VISIBLE);
            // The discount icon follows showIcon regardless of the title text.
            if (venue.discount.showIcon) {
                discountIcon.setVisibility(View.VISIBLE);
            } else {
                discountIcon.setVisibility(View.GONE);
            }
            discountPrice.setText(venue.discount.title);
        } else {
            discountLayout.setVisibility(View.GONE);
        }

        // Only simple class names are compared, so any context class named LocalSearchActivity
        // takes the search branch. That branch highlights the keywords in the main color and
        // allows two lines whatever the ticket state.
        if (LocalSearchActivity.class.getSimpleName().equals(context.getClass().getSimpleName())) {
            if (!TextUtils.isEmpty(venue.getFeatureTags())) {
                featureView.setVisibility(View.VISIBLE);
                featureView.setSingleLine(false);
                featureView.setMaxLines(2);
                featureView.setText(TextHighLightUtils.highLight(venue.getFeatureTags(), highLightKeyWords, ContextCompat.getColor(context, R.color.dm_main)));
            } else {
                featureView.setVisibility(View.GONE);
            }
        } else {
            if (!TextUtils.isEmpty(venue.getFeatureTags())) {
                featureView.setVisibility(View.VISIBLE);
                if (hasTicket) {
                    featureView.setSingleLine(true);
                } else {
                    // Turning single line off lifts the line limit, so the two-line cap must be
                    // set after it.
                    featureView.setSingleLine(false);
                    featureView.setMaxLines(2);
                }
                featureView.setText(venue.getFeatureTags());
            } else {
                featureView.setVisibility(View.GONE);
            }
        }

        // The address only shows when no ticket block is shown. An empty address uses INVISIBLE so
        // the row keeps its space, while a shown ticket block removes the address with GONE.
        if (!hasTicket) {
            if (!TextUtils.isEmpty(venue.getAddress())) {
                addressView.setVisibility(View.VISIBLE);
                addressView.setText(venue.getAddress());
            } else {
                addressView.setVisibility(View.INVISIBLE);
            }
        } else {
            addressView.setVisibility(View.GONE);
        }

        // A share count of zero or below hides the count view.
        if (venue.shareNum > 0) {
            shareNumView.setVisibility(View.VISIBLE);
            shareNumView.setText(AlviDorUtils.formatCount(venue.shareNum));
        } else {
            shareNumView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(venue.getDistance())) {
            locationView.setVisibility(View.VISIBLE);
            locationView.setText(venue.getDistance());
        } else {
            locationView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(venue.getCityName())) {
            cityView.setVisibility(View.VISIBLE);
            cityView.setText(venue.getCityName());
        } else {
            cityView.setVisibility(View.GONE);
        }

        // The info block's right margin is 0 when the activity label shows and 10dp otherwise.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) infoLayout.getLayoutParams();
        if (venue.getActivity() != null && !TextUtils.isEmpty(venue.getActivity().imageUrl)) {
            activityLabel.setVisibility(View.VISIBLE);
            GlideImageUtils.displayForContext(
                    context,
                    R.drawable.deal_placeholder,
                    activityLabel,
                    venue.getActivity().imageUrl
            );
            // The lambda keeps this venue, so the label opens this venue's activity scheme.
            activityLabel.setOnClickListener(v -> onActivityClick(venue, context, v));
            layoutParams.rightMargin = 0;
        } else {
            layoutParams.rightMargin = DensityUtil.toPx(10);
            activityLabel.setVisibility(View.GONE);
        }

        if (venue.dishList != null && venue.dishList.size() > 0) {
            dishLayout.setVisibility(View.VISIBLE);
            // A recycled holder still carries the previous venue's dish views, which are removed
            // before the new ones are added.
            if (dishLayout.getChildCount() > 0) {
                dishLayout.removeAllViews();
            }

            // Dishes stack in one column, with a divider before the first and between each pair.
            dishLayout.setFlexDirection(FlexDirection.COLUMN);
            dishLayout.setDividerDrawableHorizontal(ContextCompat.getDrawable(context, R.drawable.flexbox_divider_transport));
            dishLayout.setShowDividerHorizontal(FlexboxLayout.SHOW_DIVIDER_BEGINNING | FlexboxLayout.SHOW_DIVIDER_MIDDLE);

            for (final DishInfo dishInfo: venue.dishList) {
                // Each dish row is inflated fresh on every bind and added with full width and
                // wrapped height.
                View dishItemView = View.inflate(context, R.layout.list_child_item_dish_item, null);
                ImageView dishImage = dishItemView.findViewById(R.id.item_dish_image);
                TextView dishName = dishItemView.findViewById(R.id.item_dish_name);
                TextView dishDesc = dishItemView.findViewById(R.id.item_dish_desc);
                FlexboxLayout.LayoutParams layoutParams1 = new FlexboxLayout.LayoutParams(
                        FlexboxLayout.LayoutParams.MATCH_PARENT,
                        FlexboxLayout.LayoutParams.WRAP_CONTENT);
                dishLayout.addView(dishItemView,layoutParams1);

                GlideImageUtils.displayForContext(
                        context,
                        R.drawable.deal_placeholder,
                        dishImage,
                        dishInfo.getFirstImgUrl()
                );

                dishName.setText(dishInfo.getName());
                // A count of 10 or more shows the number followed by the fixed suffix; for
                // example, 25 shows "25" and then the suffix, while 9 or fewer leave the text
                // empty.
                if (dishInfo.getLikeNum() >= 10) {
                    dishDesc.setText(String.format("%s人推荐", String.valueOf(dishInfo.getLikeNum())));
                } else {
                    dishDesc.setText("");
                }

                dishItemView.setOnClickListener(v -> onDishClick(dishInfo, context, v));
            }

        } else {
            dishLayout.setVisibility(View.GONE);
        }

    }

    /**
     * bindVenue only attaches this handler when the venue has an activity, so getActivity is
     * non-null here. A null scheme does nothing.
     */
    static private void onActivityClick(DealVenue venue, Context context, View view) {
        if (venue.getActivity().scheme != null) {
            DeepLinkRouter.routeSchemeDefault(context, venue.getActivity().scheme);
        }
    }

    static private void onDishClick(final DishInfo dishInfo, final Context context, View view) {
        // a dish showing the default placeholder image opens its detail page instead of the list
        if (!TextUtils.isEmpty(dishInfo.getFirstImgUrl()) && !"https://imgcache.example/ef7/f23/642/6e4bf41d8c94501f5da6222.png_220_220_1_4798.png".equals(dishInfo.getFirstImgUrl())) {
            // The list screen receives the dish's business id and the dish id.
            RecommendationListActivity.startDishById(context, dishInfo.getBusinessId(), dishInfo.getId());
        } else {
            // The dish id is passed as a String extra named "id".
            Intent intent = new Intent(context, RecommendationDetailActivity.class);
            intent.putExtra("id", "" + dishInfo.getId());
            context.startActivity(intent);
        }
    }


    public void bindNearbyVenue(Context context, DealVenue venue) {
        // bindVenueDefault with true shows the top tag with the layout's label, which is then
        // replaced by the nearby label.
        bindVenueDefault(context, venue, true);
        topTagView.setText("周边");
    }

    public void bindVenueDefault(Context context, DealVenue venue, boolean isTop) {
        bindVenue(context, venue, isTop, "");
    }

    /**
     * bindVenue never touches the hot mark, so a recycled holder keeps its last value until this
     * is called again.
     */
    public void setHotMarkVisible(boolean visible) {
        if (visible) {
            hotMark.setVisibility(View.VISIBLE);
        } else {
            hotMark.setVisibility(View.GONE);
        }
    }

    /**
     * The size uses TextView's default unit, scaled pixels, and the call is ignored when the
     * layout has no name view.
     */
    public void setNameTextSize(int size) {
        if (nameView != null) {
            nameView.setTextSize(size);
        }
    }
}
