/*
 * Binds one feed advertisement row into either a single-picture or a multi-picture layout. The row
 * wraps a post or guide article, a local business or a local deal. bind() first marks pinned
 * items, then bindImages() sets the title and picks the picture area by image count, and finally
 * one type-specific binder fills likes, location and the discount, package and voucher badges. The
 * order matters: bindImages() sets the title's line limit to 2 or 3 first, and a type binder may
 * lower it to 2 when it shows a badge under a single picture. getTargetId() maps the same four
 * type strings to the id of the wrapped object.
 */
package com.draleren.expressnews.local.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalGoodsDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalContentItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.VoucherProduct;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.mb.library.app.App;
import com.mb.library.ui.widget.MNoScrollGridView;
import com.draleren.expressnews.home.AdGridAdapter;

import app.ad.model.AdItem;

import display.DensityUtil;

import app.alvidor.AlviDorUtils;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;

public class LocalFeedADHolder extends RecyclerView.ViewHolder {

    public MNoScrollGridView adGridView;
    private ImageView itemIcon;      //图片

    private TextView voucherPrice; //代金券
    private TextView discountPrice;    //折扣
    private TextView packagePrice;    //套餐

    private TextView topTag;        //置顶
    private TextView title, location;        //标题、地址
    private TextView shareNum;

    public RelativeLayout itemLayout;

    private View contentView;

    /**
     * The same constructor serves both layouts. adGridView, itemIcon, contentView and iconLayout
     * may be null and are checked before use.
     */
    public LocalFeedADHolder(View itemView) {
        super(itemView);
        itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
        itemIcon = (ImageView) itemView.findViewById(R.id.item_icon);
        topTag = (TextView) itemView.findViewById(R.id.item_top_tag);
        title = (TextView) itemView.findViewById(R.id.item_title);
        shareNum = (TextView) itemView.findViewById(R.id.text_share_num);
        location = (TextView) itemView.findViewById(R.id.text_location);
        discountPrice = (TextView) itemView.findViewById(R.id.discount_price);
        packagePrice = (TextView) itemView.findViewById(R.id.package_price);
        voucherPrice = (TextView) itemView.findViewById(R.id.voucher_price);
        adGridView = (MNoScrollGridView) itemView.findViewById(R.id.ad_mn_gridview);
        contentView = itemView.findViewById(R.id.layout_content);

        View iconLayout = itemView.findViewById(R.id.icon_layout);
        if (iconLayout != null) {
            // The thumbnail side is a third of the screen's short side after 38dp of margins. For
            // example, a 1080px short side at density 3 gives (1080 - 114) / 3 = 322px, and the
            // text head is then at least 322 - 69 = 253px tall.
            int size = (App.screenShortSide - DensityUtil.dp2px(38.0F)) / 3;
            ViewGroup.LayoutParams layoutParams = iconLayout.getLayoutParams();
            layoutParams.width = size;
            layoutParams.height = size;

            View layoutText = itemView.findViewById(R.id.layout_text_head);
            layoutText.setMinimumHeight(size - DensityUtil.dp2px(23.0F));
        }
    }

    public static int getOnePicLayoutId() {
        return R.layout.view_local_feed_ad_one_pic_item;
    }

    public static int getMultiPicLayoutId() {
        return R.layout.view_local_feed_ad_mult_pic_item;
    }

    /**
     * Returns the id of the wrapped object for "post", "guide", "local_business" and "local". A
     * null item, an unknown type or a missing inner object all give an empty string.
     */
    public static String getTargetId(AdItem mObj) {
        if (mObj == null)
            return "";
        String type = mObj.getType();

        if (TextUtils.equals(type, "post") || TextUtils.equals(type, "guide")) {
            PribeNex item = "post".equals(type) ? mObj.getPost() : mObj.getGuide();

            if (item != null)
                return item.getId();
        } else if (TextUtils.equals(type, "local_business")) {
            DealVenue venue = mObj.getLocalBusiness();
            if (venue != null)
                return venue.getId();
        } else if (TextUtils.equals(type, "local")) {
            DealSummary deal = mObj.getLocalDeal();
            if (deal != null)
                return deal.dealId;
        }
        return "";
    }

    private void bindVenue(DealVenue venue, boolean isLongTitle) {
        // Likes show as "<count>人喜欢", with the count formatted by AlviDorUtils, and are hidden at
        // zero or below.
        if (venue.likeNum > 0) {
            shareNum.setVisibility(View.VISIBLE);
            shareNum.setText(String.format("%s人喜欢", AlviDorUtils.formatCount(venue.likeNum)));
        } else {
            shareNum.setVisibility(View.GONE);
        }

        // Distance is used before city name, and with neither the location line is hidden.
        if (!TextUtils.isEmpty(venue.getDistance())) {
            location.setVisibility(View.VISIBLE);
            location.setText(venue.getDistance());
        } else if (!TextUtils.isEmpty(venue.getCityName())) {
            location.setVisibility(View.VISIBLE);
            location.setText(venue.getCityName());
        } else {
            location.setVisibility(View.GONE);
        }

        // Package names are joined with commas and no spaces, so packages "A" and "B" give "A,B".
        if (venue.packageList != null && venue.packageList.size() > 0) {
            packagePrice.setVisibility(View.VISIBLE);

            StringBuilder sb = new StringBuilder();

            boolean firstItem = true;
            for (VoucherProduct voucher : venue.packageList) {
                if (!firstItem) {
                    sb.append(",");
                } else {
                    firstItem = false;
                }
                sb.append(voucher.voucherName);
            }
            packagePrice.setText(sb.toString());

            // When isLongTitle is true, each badge that is shown caps the title at 2 lines, so a
            // single badge is enough.
            if (isLongTitle) {
                title.setMaxLines(2);
            }
        } else {
            packagePrice.setVisibility(View.GONE);
        }


        if (venue.discount != null && !TextUtils.isEmpty(venue.discount.title)) {
            discountPrice.setVisibility(View.VISIBLE);
            discountPrice.setText(venue.discount.title);

            if (isLongTitle) {
                title.setMaxLines(2);
            }
        } else {
            discountPrice.setVisibility(View.GONE);
        }

        // Vouchers follow the same comma-joining rule as packages.
        if (venue.voucherList != null && venue.voucherList.size() > 0) {
            voucherPrice.setVisibility(View.VISIBLE);

            StringBuilder sb = new StringBuilder();
            boolean firstItem = true;
            for (VoucherProduct voucher : venue.voucherList) {
                if (!firstItem) {
                    sb.append(",");
                } else {
                    firstItem = false;
                }
                sb.append(voucher.voucherName);
            }
            voucherPrice.setText(sb.toString());

            if (isLongTitle) {
                title.setMaxLines(2);
            }
        } else {
            voucherPrice.setVisibility(View.GONE);
        }
    }

    private void bindDeal(LocalGoodsDetail deal, boolean isLongTitle) {

        // favNums is text. A missing or non-numeric value counts as 0 and hides the likes line:
        // "12" shows 12 likes, while "abc" hides it.
        int favNum = 0;
        try {
            if (!TextUtils.isEmpty(deal.favNums)) {
                favNum = Integer.parseInt(deal.favNums);
            }
        } catch (Exception e) {
            favNum = 0;
        }

        if (favNum > 0) {
            shareNum.setVisibility(View.VISIBLE);
            shareNum.setText(String.format("%s人喜欢", AlviDorUtils.formatCount(favNum)));
        } else {
            shareNum.setVisibility(View.GONE);
        }

        // Deals never show a location, package or voucher badge. Only titleEx can appear, in the
        // discount slot.
        location.setVisibility(View.GONE);

        packagePrice.setVisibility(View.GONE);
        voucherPrice.setVisibility(View.GONE);

        if (TextUtils.isEmpty(deal.titleEx)) {
            discountPrice.setVisibility(View.GONE);
        } else {
            discountPrice.setVisibility(View.VISIBLE);
            discountPrice.setText(deal.titleEx);

            if (isLongTitle) {
                title.setMaxLines(2);
            }
        }
    }

    private void bindGuide(Article mObj, boolean isLongTitle) {

        if (mObj.getLikeNum() > 0) {
            shareNum.setVisibility(View.VISIBLE);
            shareNum.setText(String.format("%s人喜欢", AlviDorUtils.formatCount(mObj.getLikeNum())));
        } else {
            shareNum.setVisibility(View.GONE);
        }

        // Location uses distance first, then county name, and is hidden when the geo info is
        // missing or both values are empty.
        if (mObj.getGeoAddressInfo() != null) {
            if (!TextUtils.isEmpty(mObj.getGeoAddressInfo().getDistance())) {
                location.setVisibility(View.VISIBLE);
                location.setText(mObj.getGeoAddressInfo().getDistance());
            } else if (!TextUtils.isEmpty(mObj.getGeoAddressInfo().getCountyName())) {
                location.setVisibility(View.VISIBLE);
                location.setText(mObj.getGeoAddressInfo().getCountyName());
            } else {
                location.setVisibility(View.GONE);
            }
        } else {
            location.setVisibility(View.GONE);
        }

        packagePrice.setVisibility(View.GONE);
        voucherPrice.setVisibility(View.GONE);

        if (mObj.discount != null && !TextUtils.isEmpty(mObj.discount.title)) {
            if (isLongTitle) {
                title.setMaxLines(2);
            }

            discountPrice.setVisibility(View.VISIBLE);
            discountPrice.setText(mObj.discount.title);
        } else {
            discountPrice.setVisibility(View.GONE);
        }
    }

    private void bindImages(Context context, AdItem mObj, String type) {
        title.setText(mObj.getTitle());

        // Three or more images use the grid, which shows at most three images requested at size
        // 320 with 4dp spacing, and a 2-line title. Fewer images use the single icon with a 3-line
        // title.
        int cntImg = mObj.getImages() != null ? mObj.getImages().size() : 0;
        if (cntImg >= 3) {
            title.setMaxLines(2);

            if (adGridView != null) {
                AdGridAdapter adapter = new AdGridAdapter(context, 0, mObj.getImages());
                adapter.setMaxCount(3);
                adapter.setImageSize(320);
                adGridView.setHorizontalSpacing(DensityUtil.dp2px(4.0F));
                adGridView.setAdapter(adapter);

                adGridView.setOnTouchInvalidPositionListener(position -> {
                    return isInvalidPosition(position);
                });
            }
        } else {
            title.setMaxLines(3);

            if (itemIcon != null) {
                String imgUrl = "";
                // Each type asks ImageUrlUtils for a different size and options for the first
                // image. With no images, the empty URL is passed to the loader.
                if (mObj.getImages() != null && mObj.getImages().size() > 0) {

                    if (TextUtils.equals(type, "local_business")) {
                        imgUrl = ImageUrlUtils.buildUrlForSize(mObj.getImages().get(0), 320, 1);
                    } else if (TextUtils.equals(type, "local")) {
                        imgUrl = ImageUrlUtils.buildUrlWithOptions(mObj.getImages().get(0), 300, 300, 2, true);
                    } else {
                        imgUrl = ImageUrlUtils.buildSizedUrl(mObj.getImages().get(0), 0, 480, 3);
                    }
                }
                GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, itemIcon, imgUrl);
            }
        }
    }

    private static boolean isInvalidPosition(int position) {
        return false;
    }

    /**
     * Horizontal padding is 15dp and bottom padding 14dp. top is applied as given, in pixels,
     * because setPadding takes pixels.
     */
    public void setContentPadding(int top) {
        if (contentView != null) {
            contentView.setPadding(DensityUtil.dp2px(15.0F), top, DensityUtil.dp2px(15.0F), DensityUtil.dp2px(14.0F));
        }
    }

    public void bind(Context context, LocalContentItem localContentItem) {
        if (localContentItem == null)
            return;

        String type = localContentItem.getType();
        boolean isTop = false;
        // An item counts as pinned if its type is "top" or its isTop flag is the string "true".
        if ("top".equals(type) || TextUtils.equals(localContentItem.isTop, "true")) {
            isTop = true;
        }
        if (isTop) {
            topTag.setVisibility(View.VISIBLE);
        } else {
            topTag.setVisibility(View.GONE);
        }

        AdItem mObj = localContentItem.getObj(AdItem.class);
        // When getObj yields null, only the top tag is updated and the rest of the row keeps its
        // previous content.
        if (mObj != null) {
            String mType = mObj.getType();
            // isLongTitle is passed as cntImg < 3. It is true exactly when bindImages chose the
            // single-picture layout with a 3-line title, which the badges may shorten to 2.
            int cntImg = mObj.getImages() != null ? mObj.getImages().size() : 0;

            bindImages(context, mObj, mType);

            if (TextUtils.equals(mType, "post") || TextUtils.equals(mType, "guide")) {
                Article item = "post".equals(mType) ? mObj.getPost() : mObj.getGuide();

                if (item != null)
                    bindGuide(item, cntImg < 3);
            } else if (TextUtils.equals(mType, "local_business")) {
                DealVenue venue = mObj.getLocalBusiness();
                if (venue != null) {

                    bindVenue(venue, cntImg < 3);
                }
            } else if (TextUtils.equals(mType, "local")) {
                LocalGoodsDetail deal = mObj.getLocalDeal();
                if (deal != null) {
                    bindDeal(deal, cntImg < 3);
                }
            }
        }
    }
}
