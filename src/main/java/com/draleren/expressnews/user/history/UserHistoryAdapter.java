/*
 * Turns a list of ContentItem records into RecyclerView rows of seven content kinds, optionally
 * split into date groups with a label row wherever the calendar day changes. setItems replaces the
 * data and appendItems adds a page. In grouped mode both walk the items in order and build
 * displayEntries, a flat list where header entries carry only a time and item entries carry only
 * the item; the last header time carries over between calls. getItemViewType maps each row's data
 * type string to a view type, onCreateViewHolder inflates a label or a shared item layout for it,
 * and onBindViewHolder dispatches to a per-type bind method. Each bind method fills the shared
 * layout and attaches a click that goes to the registered listener if one is set, and otherwise
 * opens the matching detail screen itself.
 */
package com.draleren.expressnews.user.history;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.crypto.CountFormatter;
import app.model4.ProductDetail2;
import app.router.DeepLinkRouter;
import app.format.DateFormatter;
import app.disclosure.DisclosureItem;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealWithStore;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalGoodsDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.VoucherProduct;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.dataengine.user.model.ContentItem;
import com.draleren.expressnews.local.venue.BusinessDetailActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * 用户历史item，分割item: 根据日期分组
 */
public class UserHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Time of the item that opened the latest date group, used to decide whether the next item
     * starts a new day. It persists across appendItems calls and is reset to 0 only by setItems in
     * grouped mode.
     */
    private long lastDateMillis;
    /**
     * When set, row taps are handed to this listener with the row's model object instead of the
     * adapter opening a screen itself.
     */
    private BaseSubAdapter.OnSubItemClickListener itemClickListener;

    /**
     * Raw items as received. In grouped mode this list is still filled, but the row count and
     * binding read displayEntries instead.
     */
    protected ArrayList<ContentItem> items = new ArrayList<>();

    /**
     * Flat row list used only in grouped mode: header entries (time set, item null) interleaved
     * with item entries (time 0, item set).
     */
    private ArrayList<HistoryEntry> displayEntries = new ArrayList<>();

    private Context context;
    private LayoutInflater inflater;

    /**
     * Both flags are fixed at construction. leadingHeader is read only by setItems, where it drops
     * the header before the first group.
     */
    private boolean groupByDate;
    private boolean leadingHeader;

    /**
     * The inflater is created once from this context and reused for every row; the context is also
     * used for images, string and colour resources, and navigation.
     */
    public UserHistoryAdapter(Context context, boolean groupByDate, boolean leadingHeader) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.groupByDate = groupByDate;
        this.leadingHeader = leadingHeader;
    }

    /**
     * The open methods share one pattern. A registered listener takes priority, receiving
     * onItemClick6 with position 0 and the model, after which the method returns. Only when no
     * listener is set does the adapter navigate itself.
     */
    private void openGuide(Article article, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick6(0, article);
            return;
        }
        DeepLinkRouter.openPribeNexDefault(context, article, "");
    }

    private void openDeal(DealWithStore item, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick6(0, item);
            return;
        }
        // Without a listener, the deal is first converted with DealSummary.fromDetail, because the
        // router takes a summary; null is passed as the last argument.
        DeepLinkRouter.openDealDetailDefault(context, DealSummary.fromDetail(item), null);
    }

    private void openDisclosure(DisclosureItem item, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick6(0, item);
            return;
        }

        // A disclosure whose cnState is exactly "published" is opened by its id as a deal. Any
        // other state, including null, opens the disclosure detail screen instead.
        if (TextUtils.equals(item.cnState, "published")) {
            DeepLinkRouter.openDealByIdDefault(context, item.id, null);
        } else {
            DeepLinkRouter.openDisclosureDetail(context, item.id);
        }
    }

    private void openVenue(DealVenue item, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick6(0, item);
            return;
        }
        // Venues open BusinessDetailActivity directly, passing the venue id under the "businessId"
        // extra.
        Intent tent = new Intent(context, BusinessDetailActivity.class);
        tent.putExtra("businessId", item.getId());
        context.startActivity(tent);
    }

    private void openLocalDeal(LocalGoodsDetail item, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick6(0, item);
            return;
        }
        // Local deals that carry a localEvent open the event detail screen; all others open the
        // local deal screen. Both routes are keyed by dealId.
        if (item.local != null && item.local.localEvent != null) {
            DeepLinkRouter.openEventDetail(context, item.dealId);
            return;
        }
        DeepLinkRouter.openLocalDealById(context, item.dealId);
    }

    private void openPribeNex(PribeNex item, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick6(0, item);
            return;
        }
        // Posts and guide articles both route through openPribeNexDefault with an empty string as
        // the last argument.
        DeepLinkRouter.openPribeNexDefault(context, item, "");
    }

    private void openShopProduct(ProductDetail2 item, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick6(0, item);
            return;
        }
        // Shop products are opened by their spId alone.
        DeepLinkRouter.openSpDetailById(context, item.spId);
    }

    /**
     * Guide row (view type 4). It picks the main image, or else the first entry of the image list,
     * and shows an image count badge, the title, the formatted favorite count and, unless comments
     * are disabled, the comment count. Deal- and venue-specific sections are hidden.
     */
    private void bindGuide(Article article, ItemViewHolder viewHolder) {
        if (article == null) return;
        String imgUrl = "";
        // Example: if image is null and three images are listed, the first image's URL is used and
        // the badge reads "3". If neither source yields a URL, imgUrl stays empty and is passed on
        // together with the placeholder resource.
        if (article.image != null && !TextUtils.isEmpty(article.image.getUrl())) {
            imgUrl = ImageUrlUtils.buildUrlWithSize(article.image.getUrl(), 480, 3);
        } else if (article.getImages()!=null && article.getImages().size() > 0 && article.getImages().get(0) != null) {
            imgUrl = ImageUrlUtils.buildUrlWithSize(article.getImages().get(0).getUrl(), 480, 3);
        }
        GlideImageUtils.displayForContext(context, R.drawable.image_placeholder_f6f5f4,
                viewHolder.image, imgUrl);
        // The badge counts every entry in the image list, null ones included, while the image
        // choice above skips a null first entry.
        if (article.getImages()!=null && article.getImages().size() > 0) {
            viewHolder.imageCount.setVisibility(View.VISIBLE);
            viewHolder.imageCount.setText(String.valueOf(article.getImages().size()));
        } else {
            viewHolder.imageCount.setVisibility(View.GONE);
        }
        viewHolder.tag.setVisibility(View.GONE);
        viewHolder.title.setText(article.getTitle());
        viewHolder.favoriteNum.setText(CountFormatter.formatCount(article.getFavoriteNum()));
        viewHolder.businessName.setVisibility(View.GONE);

        // commentDisabled is a boolean on articles. When it is set, the whole comment layout is
        // hidden rather than showing a zero.
        if (!article.commentDisabled) {
            viewHolder.commentLayout.setVisibility(View.VISIBLE);
            viewHolder.commentCount.setText(CountFormatter.formatCount(article.getCommentNum()));
        } else {
            viewHolder.commentLayout.setVisibility(View.GONE);
        }
        // Subtitle and business info are hidden so that a holder previously used by a deal or
        // venue row shows none of that row's text here.
        viewHolder.subtitle.setVisibility(View.GONE);
        viewHolder.businessInfo.setVisibility(View.GONE);

        viewHolder.itemView.setOnClickListener(v -> openGuide(article, v));
    }

    /**
     * Deal row (view type 1). A deal is expired when isExpired equals "true", ignoring case.
     * Expired deals get the "[已过期] " title prefix and 0.4 alpha on the image, title, subtitle and
     * hot icon. Other deals reset alpha to 1, so a recycled holder does not stay faded.
     */
    private void bindDeal(DealWithStore item, ItemViewHolder viewHolder) {
        if (item == null) return;
        String imgUrl = ImageUrlUtils.buildUrlWithSize(item.imgUrl, 320, 2);
        GlideImageUtils.displayForContext(context, R.drawable.image_placeholder_f6f5f4, viewHolder.image, imgUrl);
        viewHolder.tag.setVisibility(View.GONE);

        String title = item.title;
        String isExpired = item.isExpired;
        if (isExpired != null && isExpired.equalsIgnoreCase("true")) {
            title = "[已过期] " + item.title;
            viewHolder.image.setAlpha(0.4f);
            viewHolder.title.setAlpha(0.4f);
            viewHolder.subtitle.setAlpha(0.4f);
            viewHolder.hotIcon.setAlpha(0.4f);

        } else {
            viewHolder.image.setAlpha(1f);
            viewHolder.title.setAlpha(1f);
            viewHolder.subtitle.setAlpha(1f);
            viewHolder.hotIcon.setAlpha(1f);

        }
        viewHolder.title.setText(title);
        viewHolder.subtitle.setVisibility(View.VISIBLE);

        // The subtitle prefers titleEx. A price line is built from price and listPrice only when
        // titleEx is empty.
        if (!TextUtils.isEmpty(item.titleEx)) {
            viewHolder.subtitle.setText(item.titleEx);
        } else {
            String price_discount = "";
            String price_origin = "";
            if (!TextUtils.isEmpty(item.price)) {
                price_discount = item.price;
            }
            if (!TextUtils.isEmpty(item.listPrice)) {
                price_origin = item.listPrice;
            }

            // With both prices present, the text is discount + separator + original. The grey
            // colour, 0.8 size and strikethrough spans all start at the discount length + 2 and
            // run to the end. Example: "$10" and "$20" give spans from index 5 to the end. When
            // only one price is present, it is shown plain.
            if (!TextUtils.isEmpty(price_discount) && !TextUtils.isEmpty(price_origin)) {
                String style = context.getString(R.string.dm_double_blank_place);
                SpannableString infoString = new SpannableString(price_discount + style + price_origin);
                infoString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_99))
                        , price_discount.length() + 2, infoString.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                //将原价调为 0.8 倍大小
                infoString.setSpan(new RelativeSizeSpan(0.8f), price_discount.length() + 2, infoString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                infoString.setSpan(new StrikethroughSpan(), price_discount.length() + 2, infoString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.subtitle.setText(infoString);
            } else if (!TextUtils.isEmpty(price_discount)) {
                viewHolder.subtitle.setText(price_discount);
            } else if (!TextUtils.isEmpty(price_origin)) {
                viewHolder.subtitle.setText(price_origin);
            }
        }

        // Only the generic bottom bar is shown; the deal and business bottom bars are hidden.
        viewHolder.bottomLayout.setVisibility(View.VISIBLE);
        viewHolder.dealBottomLayout.setVisibility(View.GONE);
        viewHolder.businessBottomLayout.setVisibility(View.GONE);
        viewHolder.favoriteNum.setText(String.valueOf(item.favNums));
        // Here commentDisabled is a string. Comments show unless it equals "true" exactly, which
        // is case-sensitive, unlike the isExpired check.
        if (!TextUtils.equals("true", item.commentDisabled)) {
            viewHolder.commentLayout.setVisibility(View.VISIBLE);
            viewHolder.commentCount.setText(String.valueOf(item.nComment));
        } else {
            viewHolder.commentLayout.setVisibility(View.GONE);
        }
        viewHolder.businessName.setVisibility(View.VISIBLE);
        // The business name line shows the deal's store text.
        viewHolder.businessName.setText(item.getStore());
        viewHolder.businessInfo.setVisibility(View.GONE);
        viewHolder.itemView.setOnClickListener(v -> openDeal(item, v));
    }

    /**
     * Disclosure row (view type 5). It uses the same expiry fading as deals but without the hot
     * icon. The subtitle is always titleEx, and the store name falls back from storeName to the
     * store object's name, then to empty text.
     */
    private void bindPost(DisclosureItem item, ItemViewHolder viewHolder) {
        if (item == null) return;
        String imgUrl = ImageUrlUtils.buildUrlWithSize(item.imgUrl, 320, 2);
        GlideImageUtils.displayForContext(context, R.drawable.image_placeholder_f6f5f4, viewHolder.image, imgUrl);
        String title = item.title;
        String isExpired = item.isExpired;
        if (isExpired != null && isExpired.equalsIgnoreCase("true")) {
            title = "[已过期] " + item.title;
            viewHolder.image.setAlpha(0.4f);
            viewHolder.title.setAlpha(0.4f);
            viewHolder.subtitle.setAlpha(0.4f);
        } else {
            viewHolder.image.setAlpha(1f);
            viewHolder.title.setAlpha(1f);
            viewHolder.subtitle.setAlpha(1f);
        }
        viewHolder.tag.setVisibility(View.GONE);
        viewHolder.title.setText(title);
        viewHolder.subtitle.setVisibility(View.VISIBLE);
        // titleEx is set directly, even when it is empty.
        viewHolder.subtitle.setText(item.titleEx);
        viewHolder.favoriteNum.setText(String.valueOf(item.favNums));
        if (!TextUtils.equals("true", item.commentDisabled)) {
            viewHolder.commentLayout.setVisibility(View.VISIBLE);
            viewHolder.commentCount.setText(String.valueOf(item.nComment));
        } else {
            viewHolder.commentLayout.setVisibility(View.GONE);
        }
        viewHolder.businessName.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(item.storeName)) {
            viewHolder.businessName.setText(item.storeName);
        } else if (item.getStore() != null) {
            viewHolder.businessName.setText(item.getStore().getName());
        } else {
            viewHolder.businessName.setText("");
        }
        viewHolder.businessInfo.setVisibility(View.GONE);

        viewHolder.itemView.setOnClickListener(v -> openDisclosure(item, v));
    }

    /**
     * Venue row (view type 6). The title uses the name, or the English name when the name is
     * empty, and the business info block takes the place of the subtitle.
     */
    private void bindVenue(DealVenue item, ItemViewHolder viewHolder) {
        if (item == null) return;
        String logo = item.getLogo();
        String imgUrl = ImageUrlUtils.buildUrlWithSize(logo, 320, 1);
        GlideImageUtils.displayForContext(context, R.drawable.image_placeholder_f6f5f4, viewHolder.image, imgUrl);
        if (!TextUtils.isEmpty(item.getName())) {
            viewHolder.title.setText(item.getName());
        } else {
            viewHolder.title.setText(item.getNameEn());
        }
        viewHolder.tag.setVisibility(View.GONE);

        viewHolder.subtitle.setVisibility(View.GONE);
        viewHolder.businessInfo.setVisibility(View.VISIBLE);
        // hasFeature records whether a discount, package or voucher line is shown. The address is
        // shown only when none of them is and the address is non-empty.
        boolean hasFeature = false;
        if (item.discount != null && !TextUtils.isEmpty(item.discount.title)) {
            viewHolder.discountLayout.setVisibility(View.VISIBLE);
            viewHolder.discountPrice.setText(item.discount.title);
            if (item.discount.showIcon) {
                viewHolder.discountImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.discountImage.setVisibility(View.GONE);
            }
            hasFeature = true;
        }else{
            viewHolder.discountLayout.setVisibility(View.GONE);
        }

        if (item.packageList!=null && item.packageList.size() > 0) {
            viewHolder.packageLayout.setVisibility(View.VISIBLE);
            // Voucher names are joined with commas and no spaces; for example, packages "A" and
            // "B" give "A,B".
            StringBuilder builder = new StringBuilder();
            boolean first = true;
            for (VoucherProduct voucherProduct : item.packageList) {
                if (!first) builder.append(",");
                builder.append(voucherProduct.voucherName);
                first = false;
            }
            viewHolder.packagePrice.setText(builder);
            hasFeature = true;
        } else {
            viewHolder.packageLayout.setVisibility(View.GONE);
        }

        if (item.voucherList!=null && item.voucherList.size() > 0) {
            viewHolder.voucherLayout.setVisibility(View.VISIBLE);
            // Vouchers are joined the same way as packages and also count as a feature that
            // suppresses the address.
            StringBuilder builder = new StringBuilder();
            boolean first = true;
            for (VoucherProduct voucherProduct : item.voucherList) {
                if (!first) builder.append(",");
                builder.append(voucherProduct.voucherName);
                first = false;
            }
            viewHolder.voucherPrice.setText(builder);
            hasFeature = true;
        } else {
            viewHolder.voucherLayout.setVisibility(View.GONE);
        }

        // The feature line prefers getFeatureStr and falls back to getFeatureTags; it is hidden
        // when both are empty.
        if (!TextUtils.isEmpty(item.getFeatureStr())) {
            viewHolder.feature.setVisibility(View.VISIBLE);
            viewHolder.feature.setText(item.getFeatureStr());
        } else if (!TextUtils.isEmpty(item.getFeatureTags())) {
            viewHolder.feature.setVisibility(View.VISIBLE);
            viewHolder.feature.setText(item.getFeatureTags());
        } else {
            viewHolder.feature.setVisibility(View.GONE);
        }

        if (hasFeature || TextUtils.isEmpty(item.getAddress())) {
            viewHolder.address.setVisibility(View.GONE);
        } else {
            viewHolder.address.setVisibility(View.VISIBLE);
            viewHolder.address.setText(item.getAddress());
        }


        // As with deals, only the generic bottom bar is shown.
        viewHolder.bottomLayout.setVisibility(View.VISIBLE);
        viewHolder.dealBottomLayout.setVisibility(View.GONE);
        viewHolder.businessBottomLayout.setVisibility(View.GONE);

        // Venue counts come from favNum and commentNum, written with String.valueOf and not passed
        // through CountFormatter.
        viewHolder.favoriteNum.setText(String.valueOf(item.favNum));
        viewHolder.commentCount.setText(String.valueOf(item.commentNum));

        viewHolder.businessName.setVisibility(View.GONE);
        viewHolder.itemView.setOnClickListener(v -> openVenue(item, v));
    }

    /**
     * Local deal row (view type 7). An attached localEvent switches the image size argument from 2
     * to 1 and adds an event term line. The fixed tag text "周边" is shown for every local deal.
     */
    private void bindLocalDeal(LocalGoodsDetail item, ItemViewHolder viewHolder) {
        if (item == null || viewHolder == null) {
            return;
        }
        String imgUrl = "";
        if (item.local != null && item.local.localEvent != null) {
            imgUrl = ImageUrlUtils.buildUrlWithSize(item.imgUrl, 320, 1);
        } else {
            imgUrl = ImageUrlUtils.buildUrlWithSize(item.imgUrl, 320, 2);
        }
        GlideImageUtils.displayForContext(context, R.drawable.image_placeholder_f6f5f4, viewHolder.image, imgUrl);

        String title = item.title;
        String isExpired = item.isExpired;
        // Expiry handling matches bindDeal, including the hot icon alpha.
        if (isExpired != null && isExpired.equalsIgnoreCase("true")) {
            title = "[已过期] " + item.title;
            viewHolder.image.setAlpha(0.4f);
            viewHolder.title.setAlpha(0.4f);
            viewHolder.subtitle.setAlpha(0.4f);
            viewHolder.hotIcon.setAlpha(0.4f);

        } else {
            viewHolder.image.setAlpha(1f);
            viewHolder.title.setAlpha(1f);
            viewHolder.subtitle.setAlpha(1f);
            viewHolder.hotIcon.setAlpha(1f);

        }

        viewHolder.tag.setVisibility(View.VISIBLE);
        viewHolder.tag.setText("周边");

        viewHolder.title.setText(title);
        viewHolder.subtitle.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(item.titleEx)) {
            viewHolder.subtitle.setText(item.titleEx);
        } else {
            String price_discount = "";
            String price_origin = "";
            if (!TextUtils.isEmpty(item.price)) {
                price_discount = item.price;
            }
            if (!TextUtils.isEmpty(item.listPrice)) {
                price_origin = item.listPrice;
            }

            // The price line is built and styled exactly as in bindDeal, with the same
            // two-character span offset.
            if (!TextUtils.isEmpty(price_discount) && !TextUtils.isEmpty(price_origin)) {
                String style = context.getString(R.string.dm_double_blank_place);
                SpannableString infoString = new SpannableString(price_discount + style + price_origin);
                infoString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_99))
                        , price_discount.length() + 2, infoString.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                //将原价调为 0.8 倍大小
                infoString.setSpan(new RelativeSizeSpan(0.8f), price_discount.length() + 2, infoString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                infoString.setSpan(new StrikethroughSpan(), price_discount.length() + 2, infoString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.subtitle.setText(infoString);
            } else if (!TextUtils.isEmpty(price_discount)) {
                viewHolder.subtitle.setText(price_discount);
            } else if (!TextUtils.isEmpty(price_origin)) {
                viewHolder.subtitle.setText(price_origin);
            }
        }

        // dateRelation's result picks the format. 1 prints start and end with the year, 2 prints
        // both without the year, and 5 prints the start with month and day but the end as time
        // only. Example: a 14:00 to 16:00 event on 3 May with result 5 yields "05月03日 14:00 -
        // 16:00". Any other result leaves the string empty, while the line is still made visible.
        StringBuffer dateStr = new StringBuffer();
        if (item.local != null && item.local.localEvent != null) {
            int value = DateFormatter.dateRelation(
                    item.local.localEvent.getStartTime(),
                    item.local.localEvent.getEndTime(),
                    item.local.localEvent.getTimezone());
            //根据起止时间的跨度选择日期格式
            SimpleDateFormat format = null;
            if (value == 1) {
                format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                // The event's timezone id is applied when present. Otherwise SimpleDateFormat
                // formats in the device's default zone.
                if (!TextUtils.isEmpty(item.local.localEvent.getTimezone())) {
                    format.setTimeZone(TimeZone.getTimeZone(item.local.localEvent.getTimezone()));
                }

                dateStr.append(format.format(new Date(item.local.localEvent.getStartTime())));
                dateStr.append(" - ");
                dateStr.append(format.format(new Date(item.local.localEvent.getEndTime())));
            } else if (value == 2) {
                format = new SimpleDateFormat("MM月dd日 HH:mm");
                if (!TextUtils.isEmpty(item.local.localEvent.getTimezone())) {
                    format.setTimeZone(TimeZone.getTimeZone(item.local.localEvent.getTimezone()));
                }

                dateStr.append(format.format(new Date(item.local.localEvent.getStartTime())));
                dateStr.append(" - ");
                dateStr.append(format.format(new Date(item.local.localEvent.getEndTime())));
            } else if (value == 5) {
                format = new SimpleDateFormat("MM月dd日 HH:mm");
                if (!TextUtils.isEmpty(item.local.localEvent.getTimezone())) {
                    format.setTimeZone(TimeZone.getTimeZone(item.local.localEvent.getTimezone()));
                }

                dateStr.append(format.format(new Date(item.local.localEvent.getStartTime())));
                dateStr.append(" - ");
                format = new SimpleDateFormat("HH:mm");
                if (!TextUtils.isEmpty(item.local.localEvent.getTimezone())) {
                    format.setTimeZone(TimeZone.getTimeZone(item.local.localEvent.getTimezone()));
                }

                dateStr.append(format.format(new Date(item.local.localEvent.getEndTime())));
            }
            viewHolder.eventTerm.setVisibility(View.VISIBLE);
            viewHolder.eventTerm.setText(dateStr);
        } else {
            viewHolder.eventTerm.setVisibility(View.GONE);
        }

        viewHolder.bottomLayout.setVisibility(View.VISIBLE);
        viewHolder.dealBottomLayout.setVisibility(View.GONE);
        viewHolder.businessBottomLayout.setVisibility(View.GONE);
        // Here favNums and nComment are strings shown as they are, with "0" substituted when they
        // are empty.
        if (!TextUtils.isEmpty(item.favNums)) {
            viewHolder.favoriteNum.setText(item.favNums);
        } else {
            viewHolder.favoriteNum.setText("0");
        }
        if (!TextUtils.equals("true", item.commentDisabled)) {
            viewHolder.commentLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.nComment)) {
                viewHolder.commentCount.setText(item.nComment);
            } else {
                viewHolder.commentCount.setText("0");
            }
        } else {
            viewHolder.commentLayout.setVisibility(View.GONE);
        }
        // Local deals hide the business name and info block.
        viewHolder.businessName.setVisibility(View.GONE);
        viewHolder.businessInfo.setVisibility(View.GONE);

        viewHolder.itemView.setOnClickListener(v -> openLocalDeal(item, v));
    }

    /**
     * Post row (view type 3). The image is the first entry of the list. The title is the trimmed
     * title, or else the trimmed description, and the title view is hidden when both are empty.
     */
    private void bindPribeNex(PribeNex pribeNex, ItemViewHolder viewHolder) {
        if (pribeNex == null) return;
        String imgUrl = "";
        if (pribeNex.getImages() != null && pribeNex.getImages().size() > 0 && pribeNex.getImages().get(0) != null) {
            imgUrl = ImageUrlUtils.buildUrlWithSize(pribeNex.getImages().get(0).getUrl(), 480, 3);
        }
        GlideImageUtils.displayForContext(context, R.drawable.image_placeholder_f6f5f4,
                viewHolder.image, imgUrl);
        if (pribeNex.getImages() != null && pribeNex.getImages().size() > 0) {
            viewHolder.imageCount.setVisibility(View.VISIBLE);
            viewHolder.imageCount.setText(String.valueOf(pribeNex.getImages().size()));
        } else {
            viewHolder.imageCount.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(pribeNex.getTitle())) {
            viewHolder.title.setVisibility(View.VISIBLE);
            viewHolder.title.setText(pribeNex.getTitle().trim());
        } else if (!TextUtils.isEmpty(pribeNex.getDescription())) {
            viewHolder.title.setVisibility(View.VISIBLE);
            viewHolder.title.setText(pribeNex.getDescription().trim());
        } else {
            viewHolder.title.setVisibility(View.GONE);
        }

        viewHolder.tag.setVisibility(View.GONE);

        // Favorite and comment counts go through CountFormatter, as for guides.
        viewHolder.favoriteNum.setText(CountFormatter.formatCount(pribeNex.getFavoriteNum()));
        viewHolder.businessName.setVisibility(View.GONE);

        if (!pribeNex.commentDisabled) {
            viewHolder.commentLayout.setVisibility(View.VISIBLE);
            viewHolder.commentCount.setText(CountFormatter.formatCount(pribeNex.getCommentNum()));
        } else {
            viewHolder.commentLayout.setVisibility(View.GONE);
        }
        viewHolder.subtitle.setVisibility(View.GONE);
        viewHolder.businessInfo.setVisibility(View.GONE);

        viewHolder.itemView.setOnClickListener(v -> openPribeNex(pribeNex, v));
    }

    /**
     * Shop product row (view type 2). Each price is prefixed with its currency type field; for
     * example, discountCurrencyType "$" and discountPrice "9" give "$9". The result is then styled
     * with the same spans as deals.
     */
    private void bindShopProduct(ProductDetail2 item, ItemViewHolder viewHolder) {
        if (item == null) return;
        String imgUrl = ImageUrlUtils.buildUrlWithSize(item.imgUrl, 300, 2);
        GlideImageUtils.displayForContext(context, R.drawable.image_placeholder_f6f5f4, viewHolder.image, imgUrl);

        viewHolder.tag.setVisibility(View.GONE);

        // The title comes from getDisplayTitle, and the business name line shows storeName.
        viewHolder.title.setText(item.getDisplayTitle());
        viewHolder.favoriteNum.setText(String.valueOf(item.favoriteNum));
        viewHolder.businessName.setVisibility(View.VISIBLE);
        viewHolder.businessName.setText(item.storeName);
        // commentDisabled is a boolean here, as it is for guides and posts.
        if (!item.commentDisabled) {
            viewHolder.commentLayout.setVisibility(View.VISIBLE);
            viewHolder.commentCount.setText(String.valueOf(item.commentNum));
        } else {
            viewHolder.commentLayout.setVisibility(View.GONE);
        }
        viewHolder.subtitle.setVisibility(View.VISIBLE);

        String price_discount = "";
        String price_origin = "";
        if (!TextUtils.isEmpty(item.discountPrice)) {
            price_discount = item.discountCurrencyType + item.discountPrice;
        }
        if (!TextUtils.isEmpty(item.originalPrice)) {
            price_origin = item.originalCurrencyType + item.originalPrice;
        }

        if (!TextUtils.isEmpty(price_discount) && !TextUtils.isEmpty(price_origin)) {
            String style = context.getString(R.string.dm_double_blank_place);
            SpannableString infoString = new SpannableString(price_discount + style + price_origin);
            infoString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_99))
                    , price_discount.length() + 2, infoString.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //将原价调为 0.8 倍大小
            infoString.setSpan(new RelativeSizeSpan(0.8f), price_discount.length() + 2, infoString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            infoString.setSpan(new StrikethroughSpan(), price_discount.length() + 2, infoString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.subtitle.setText(infoString);
        } else if (!TextUtils.isEmpty(price_discount)) {
            viewHolder.subtitle.setText(price_discount);
        } else if (!TextUtils.isEmpty(price_origin)) {
            viewHolder.subtitle.setText(price_origin);
        }

        viewHolder.businessInfo.setVisibility(View.GONE);
        viewHolder.itemView.setOnClickListener(v -> openShopProduct(item, v));
    }

    /**
     * Adds a page of items. In grouped mode it continues from lastDateMillis, so a page whose
     * first item falls on the same day as the previous page's last group gets no new header;
     * leadingHeader is not read here. Null or empty input returns without notifying. Null items
     * are kept in items but get no row.
     */
    public void appendItems(ArrayList<ContentItem> items) {
        if (items != null && items.size() > 0) {
            if (groupByDate) {
                this.items.addAll(items);
                for (ContentItem item : items) {
                    if (item == null) continue;
                    String itemDate = DateFormatter.formatDate(item.getTime(), "yyyy-MM-dd");
                    String lastDate = DateFormatter.formatDate(lastDateMillis, "yyyy-MM-dd");
                    // Dates are compared as "yyyy-MM-dd" strings, so all times within one calendar
                    // day share a header. Example: items at 10:00 and 15:00 on one day followed by
                    // one on the next day give header, item, item, header, item, which is five
                    // rows.
                    if (!TextUtils.equals(itemDate, lastDate)) {
                        HistoryEntry entry = new HistoryEntry(item.getTime(), null);
                        displayEntries.add(entry);
                        lastDateMillis = item.getTime();
                    }
                    HistoryEntry entry = new HistoryEntry(0, item);
                    displayEntries.add(entry);
                }
            } else {
                // Ungrouped mode only extends items; no header entries are built.
                this.items.addAll(items);
            }
            // The whole list is refreshed rather than notifying an inserted range.
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the day label for a grouped row, using the header's own time or the item's time. The
     * label is "今天", "昨天" or "前天" when the date matches today, now minus one day or now minus two
     * days, and "yyyy-MM-dd" otherwise. It returns null for out-of-range positions, null entries
     * or a time of 0 or less. Because it reads displayEntries, it yields labels only in grouped
     * mode.
     */
    public String getDateLabel(int position) {
        if (position < 0 || position >= displayEntries.size()) return null;
        HistoryEntry entry = displayEntries.get(position);
        if (entry == null) return null;
        long timeMillis = 0;
        if (entry.getTimeMillis() > 0) {
            timeMillis = entry.getTimeMillis();
        } else if (entry.getItem() != null) {
            timeMillis = entry.getItem().getTime();
        }
        if (timeMillis > 0) {
            String today = DateFormatter.formatDate(timeMillis, "yyyy-MM-dd");
            if (TextUtils.equals(today, DateFormatter.formatDate(System.currentTimeMillis(), "yyyy-MM-dd"))) {
                today = "今天";
            } else if (TextUtils.equals(today, DateFormatter.formatDate(System.currentTimeMillis() - 24 * 60 * 60 * 1000, "yyyy-MM-dd"))) {
                today = "昨天";
            } else if (TextUtils.equals(today, DateFormatter.formatDate(System.currentTimeMillis() - 24 * 60 * 60 * 1000 * 2, "yyyy-MM-dd"))) {
                today = "前天";
            }
            return today;
        }
        return null;
    }

    /**
     * Replaces all data. In grouped mode it clears the rows and resets lastDateMillis to 0 before
     * rebuilding, so the first non-null item starts a group unless its date formats the same as
     * time 0.
     */
    public void setItems(ArrayList<ContentItem> items) {
        if (groupByDate) {
            this.items.clear();
            displayEntries.clear();
            lastDateMillis = 0;
            if (items != null && items.size() > 0) {
                this.items.addAll(items);
                for (ContentItem item : items) {
                    if (item == null) continue;
                    String itemDate = DateFormatter.formatDate(item.getTime(), "yyyy-MM-dd");
                    String lastDate = DateFormatter.formatDate(lastDateMillis, "yyyy-MM-dd");
                    if (!TextUtils.equals(itemDate, lastDate)) {
                        HistoryEntry entry = new HistoryEntry(item.getTime(), null);
                        // With leadingHeader set, the first group's header is dropped while
                        // displayEntries is still empty. lastDateMillis is still advanced, so the
                        // rest of the first group creates no header; later groups get headers
                        // normally.
                        if (!(leadingHeader && displayEntries.size() == 0)) {
                            displayEntries.add(entry);
                        }
                        lastDateMillis = item.getTime();
                    }
                    HistoryEntry entry = new HistoryEntry(0, item);
                    displayEntries.add(entry);
                }
            }
        } else {
            // Ungrouped mode copies the items straight in and leaves displayEntries as it was.
            this.items.clear();
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // In grouped mode the count includes both header rows and item rows.
        if (groupByDate) return displayEntries.size();
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        String dataType = "";
        if (groupByDate) {
            if (position < displayEntries.size()) {
                HistoryEntry entry = displayEntries.get(position);
                if (entry != null && entry.item != null) {
                    dataType = entry.item.getDataType();
                }
            }
        } else {
            if (position < items.size() && items.get(position) != null) {
                dataType = items.get(position).getDataType();
            }
        }
        // Type codes are: deal 1, sp 2, post 3, guide 4, disclosures 5, localBusiness 6, localDeal
        // 7. Header entries, null items, out-of-range positions and any other string give 0, the
        // label type.
        if (TextUtils.equals(dataType, "deal")) {
            return 1;
        } else if (TextUtils.equals(dataType, "sp")) {
            return 2;
        } else if (TextUtils.equals(dataType, "post")) {
            return 3;
        } else if (TextUtils.equals(dataType, "guide")) {
            return 4;
        } else if (TextUtils.equals(dataType, "disclosures")) {
            return 5;
        } else if (TextUtils.equals(dataType, "localBusiness")) {
            return 6;
        } else if (TextUtils.equals(dataType, "localDeal")) {
            return 7;
        }
        return 0;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Type 0 is the date label. Header entries carry a null item, so they resolve to 0 in
        // getItemViewType. Any entry whose data type is not recognised also maps to 0, and the
        // checks below then skip binding it.
        if (getItemViewType(position) == 0) {
            // In ungrouped mode, type 0 rows are still created as label holders but left blank
            // here, since there are no header times to show.
            if (!groupByDate || !(holder instanceof LabelViewHolder)) return;
            // A header entry's stored time is the time of the item that opened its group. The
            // relative-day wording matches getDateLabel.
            String itemDate = DateFormatter.formatDate(displayEntries.get(position).getTimeMillis(), "yyyy-MM-dd");
            if (TextUtils.equals(itemDate, DateFormatter.formatDate(System.currentTimeMillis(), "yyyy-MM-dd"))) {
                itemDate = "今天";
            } else if (TextUtils.equals(itemDate, DateFormatter.formatDate(System.currentTimeMillis() - 24 * 60 * 60 * 1000, "yyyy-MM-dd"))) {
                itemDate = "昨天";
            } else if (TextUtils.equals(itemDate, DateFormatter.formatDate(System.currentTimeMillis() - 24 * 60 * 60 * 1000 * 2, "yyyy-MM-dd"))) {
                itemDate = "前天";
            }
            ((LabelViewHolder) holder).groupTag.setText(itemDate);
        } else {
            // Type 3 passes getPost to bindPribeNex, and type 5 passes getDisclosures to bindPost.
            ContentItem item = groupByDate ? displayEntries.get(position).getItem() : items.get(position);
            // Items are bound only into an ItemViewHolder; a null item is skipped.
            if (item != null && holder instanceof ItemViewHolder) {
                ItemViewHolder itemHolder = (ItemViewHolder) holder;
                if (getItemViewType(position) == 1) {
                    bindDeal(item.getDeal(), itemHolder);
                } else if (getItemViewType(position) == 2) {
                    bindShopProduct(item.getSp(), itemHolder);
                } else if (getItemViewType(position) == 3) {
                    bindPribeNex(item.getPost(), itemHolder);
                } else if (getItemViewType(position) == 4) {
                    bindGuide(item.getGuide(), itemHolder);
                } else if (getItemViewType(position) == 5) {
                    bindPost(item.getDisclosures(), itemHolder);
                } else if (getItemViewType(position) == 6) {
                    bindVenue(item.getLocalBusiness(), itemHolder);
                } else if (getItemViewType(position) == 7) {
                    bindLocalDeal(item.getLocalDeal(), itemHolder);
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 gets the date label layout. Types 1 to 7 all share item_user_collection, and each
        // bind method shows or hides the sections it needs.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_group_label_time, parent, false);
            return new LabelViewHolder(view);
        }
        View view = inflater.inflate(R.layout.item_user_collection, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * May be called at any time. Taps read this field when they happen, so a change also affects
     * rows that are already bound.
     */
    public void setOnItemClickListener(BaseSubAdapter.OnSubItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Holds every view of the shared item layout, looked up once per inflated row and reused when
     * the holder is rebound to another data type.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView tag;
        TextView imageCount;
        TextView title;
        TextView subtitle;

        View businessInfo;
        View discountLayout;
        View discountImage;
        TextView discountPrice;

        //套装的显示
        View packageLayout;
        TextView packagePrice;

        //代金券的显示
        View voucherLayout;
        TextView voucherPrice;

        TextView feature;
        TextView address;

        View dealBottomLayout;
        TextView time;
        TextView lastDay;
        TextView exclusive;
        TextView hotIcon;
        TextView goodNum;
        TextView commentNum;
        TextView source;


        ImageView selectIndicator;

        View businessBottomLayout;
        TextView shareNum;
        TextView location;
        TextView city;

        View bottomLayout;

        TextView favoriteNum;
        View commentLayout;
        TextView commentCount;

        TextView eventTerm;
        TextView businessName;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            selectIndicator = (ImageView) itemView.findViewById(R.id.select_indicator);
            image = (ImageView) itemView.findViewById(R.id.item_image);
            tag = (TextView) itemView.findViewById(R.id.item_tag);
            // tag and eventTerm start hidden. Only bindLocalDeal shows them, and the other six
            // binders hide the tag again.
            tag.setVisibility(View.GONE);

            imageCount = (TextView) itemView.findViewById(R.id.item_image_count);
            title = (TextView) itemView.findViewById(R.id.item_title);
            subtitle = (TextView) itemView.findViewById(R.id.item_subtitle);
            eventTerm = (TextView) itemView.findViewById(R.id.item_event_term);//活动日期
            eventTerm.setVisibility(View.GONE);

            businessInfo = itemView.findViewById(R.id.business_info);
            discountLayout = itemView.findViewById(R.id.discount_layout);
            discountImage = itemView.findViewById(R.id.image_discount);
            discountPrice = (TextView) itemView.findViewById(R.id.discount_price);
            packageLayout = itemView.findViewById(R.id.package_layout);
            packagePrice = (TextView) itemView.findViewById(R.id.package_price);
            voucherLayout = itemView.findViewById(R.id.voucher_layout);
            voucherPrice = (TextView) itemView.findViewById(R.id.voucher_price);
            feature = (TextView) itemView.findViewById(R.id.item_feature);
            address = (TextView) itemView.findViewById(R.id.item_address);

            dealBottomLayout = itemView.findViewById(R.id.deal_bottom_layout);
            time = (TextView) itemView.findViewById(R.id.item_time);
            lastDay = (TextView) itemView.findViewById(R.id.item_last_day);
            exclusive = (TextView) itemView.findViewById(R.id.item_exclusive);
            hotIcon = (TextView) itemView.findViewById(R.id.hot_icon);
            goodNum = (TextView) itemView.findViewById(R.id.item_good_num);
            commentNum = (TextView) itemView.findViewById(R.id.item_comment_num);
            source = (TextView) itemView.findViewById(R.id.item_source);

            businessBottomLayout = itemView.findViewById(R.id.business_bottom_layout);
            shareNum = (TextView) itemView.findViewById(R.id.business_share_num);
            location = (TextView) itemView.findViewById(R.id.business_location);
            city = (TextView) itemView.findViewById(R.id.business_city);

            bottomLayout = itemView.findViewById(R.id.bottom_layout);
            favoriteNum = (TextView) itemView.findViewById(R.id.favorite_num);
            commentLayout = itemView.findViewById(R.id.layout_comment);
            commentCount = (TextView) itemView.findViewById(R.id.comment_num);
            businessName = (TextView) itemView.findViewById(R.id.business_name);

        }
    }

    /**
     * Holds the single text view of a date label row.
     */
    static class LabelViewHolder extends RecyclerView.ViewHolder {
        TextView groupTag;

        public LabelViewHolder(@NonNull View itemView) {
            super(itemView);
            groupTag = itemView.findViewById(R.id.group_tag_time);
        }
    }

    /**
     * One row in grouped mode. A header has a time and a null item; an item row has time 0 and its
     * item. getItemViewType and onBindViewHolder tell the two apart by the null item.
     */
    static class HistoryEntry {
        private long timeMillis;

        private ContentItem item;

        public HistoryEntry(long timeMillis, ContentItem item) {
            this.timeMillis = timeMillis;
            this.item = item;
        }

        public ContentItem getItem() {
            return item;
        }

        public long getTimeMillis() {
            return timeMillis;
        }
    }


}
