/*
 * Shows a mixed RecyclerView list of LocalContentItem entries, choosing one of four row layouts
 * from each item's type string. getItemViewType maps "local" to 0, "guide" or "post" to 2,
 * "local_business" to 3 and anything else to 1. onCreateViewHolder inflates the matching holder,
 * and onBindViewHolder sends each row to bindLocalDeal, bindRelatedDeal,
 * LocalGuideViewHolder.bindNearby or bindVoucher. All methods share the items list, context and
 * inflater, which must be set before the RecyclerView asks for rows. When
 * SharedSettings.isChannelCh is true, Chinese labels replace the English ones.
 */
package com.draleren.expressnews.dealdetail;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.ad.model.SchemeInfo;
import app.router.DeepLinkRouter;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.format.DateFormatter;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealWithStore;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalGoodsDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalContentItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.mb.library.ui.widget.StrikeThroughTextView;
import com.draleren.expressnews.local.main.LocalGuideViewHolder;
import com.draleren.expressnews.local.main.VoucherViewHolder;
import com.draleren.expressnews.local.venue.BusinessDetailActivity;
import com.draleren.expressnews.more.set.SharedSettings;

import java.util.ArrayList;

public class RelatedDealsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backs every position; null is treated as an empty list by getItemCount, and each element's
     * getType() decides its row layout.
     */
    private ArrayList<LocalContentItem> items;
    /**
     * Used for starting activities, deep-link routing, Glide loading, string resources and the
     * channel check, so it must be non-null before binding.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Called from every row tap with the position captured at bind time; it is not null-checked,
     * so setOnItemClickListener must run before any row can be tapped.
     */
    private ItemClickListener itemClickListener;


    /**
     * Binds a "local_business" row. If the item has no DealVenue, the method returns before wiring
     * the click or filling the holder. Otherwise a tap on the row's item layout opens that venue's
     * detail screen.
     */
    private void bindVoucher(VoucherViewHolder viewHolder, LocalContentItem i) {
        DealVenue venue = i.getBusiness();
        if (venue == null) {
            return;
        }
        viewHolder.itemLayout.setOnClickListener(v -> openVenueDetail(venue, v));
        viewHolder.bindNearbyVenue(context, venue);
    }

    /**
     * The numeric venue id goes into the "businessId" extra as a string, e.g. id 42 becomes "42".
     */
    private void openVenueDetail(DealVenue venue, View v) {
        Intent i = new Intent(context, BusinessDetailActivity.class);
        i.putExtra("businessId", String.valueOf(venue.getId()));
        context.startActivity(i);
    }

    /**
     * The position is the one captured when the row was bound; an item with a null scheme is
     * ignored, otherwise DeepLinkRouter handles it.
     */
    private void openItemScheme(int postion, View v) {
        if (items.get(postion).getScheme() != null) {
            DeepLinkRouter.routeSchemeDefault(context, items.get(postion).getScheme());
        }
    }

    /**
     * Wraps the activity URL in a new SchemeInfo so it can go through the same router as item
     * schemes; a null or empty URL does nothing. bindLocalDeal wires this only after checking that
     * getActivity() is non-null.
     */
    private void openActivityScheme(LocalGoodsDetail localGoodsDetail, View v) {
        if (!TextUtils.isEmpty(localGoodsDetail.getActivity().getUrl())) {
            SchemeInfo schemeInfo = new SchemeInfo();
            schemeInfo.scheme = localGoodsDetail.getActivity().getUrl();
            DeepLinkRouter.routeSchemeDefault(context, schemeInfo);
        }
    }

    /**
     * Fills a RelatedDealsHolder from a DealWithStore. The Chinese channel uses the short title
     * and may show a price. Other channels use fullTitle and always hide both price views. Both
     * then share the source, comments, image, time, days-left, collection tag and badge logic
     * below.
     */
    private void bindRelatedDeal(Object holderObj, Object dataBean) {
        RelatedDealsHolder holder = (RelatedDealsHolder) holderObj;
        DealWithStore deal = (DealWithStore) dataBean;

        if (items == null) {
            return;
        }

        if (SharedSettings.isChannelCh(context)) {
            holder.price.setVisibility(View.VISIBLE);

            String title = deal.title;
            String isExpired = deal.isExpired;
            // isExpired is a string compared case-insensitively with "true". The else branch
            // resets alpha to 1 because holders are recycled, and a dimmed row would otherwise
            // stay dimmed when reused for a live deal.
            if (isExpired != null && isExpired.equalsIgnoreCase("true")) {
                title = "[已过期] " + title;
                holder.icon.setAlpha(0.4f);
                holder.name.setAlpha(0.4f);
                holder.price.setAlpha(0.4f);
                holder.listPrice.setAlpha(0.4f);
                holder.hotIcon.setAlpha(0.4f);
            } else {
                holder.icon.setAlpha(1f);
                holder.name.setAlpha(1f);
                holder.price.setAlpha(1f);
                holder.listPrice.setAlpha(1f);
                holder.hotIcon.setAlpha(1f);
            }
            holder.name.setText(title);

            // Both price views are hidden first, then titleEx wins over price. Example: titleEx
            // empty, price "$10", listPrice "$20" shows "$10" next to the struck " $20 ". If
            // neither titleEx nor price is set, both stay hidden.
            holder.price.setVisibility(View.GONE);
            holder.listPrice.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(deal.titleEx)) {
                holder.price.setVisibility(View.VISIBLE);
                holder.price.setText(deal.titleEx);
            } else if (!TextUtils.isEmpty(deal.price)) {
                holder.price.setVisibility(View.VISIBLE);
                holder.listPrice.setVisibility(View.VISIBLE);
                holder.price.setText(deal.price);
                if (!TextUtils.isEmpty(deal.listPrice)) {
                    holder.listPrice.setText(" " + deal.listPrice + " ");
                } else {
                    holder.listPrice.setText("");
                }
            }
        } else {
            // Only icon, name and hotIcon are dimmed here, because the price views are hidden in
            // this branch anyway.
            String title = deal.fullTitle;

            String isExpired = deal.isExpired;
            if (isExpired != null && isExpired.equalsIgnoreCase("true")) {
                title = "[Expired] " + title;
                holder.icon.setAlpha(0.4f);
                holder.name.setAlpha(0.4f);
                holder.hotIcon.setAlpha(0.4f);
            } else {
                holder.icon.setAlpha(1f);
                holder.name.setAlpha(1f);
                holder.hotIcon.setAlpha(1f);
            }

            holder.name.setText(title);

            holder.listPrice.setVisibility(View.GONE);
            holder.price.setVisibility(View.GONE);
        }

        holder.source.setText(deal.getStore());

        holder.commentNum.setText(String.valueOf(deal.nComment));

        String url = ImageUrlUtils.buildUrlWithSize(deal.imgUrl, 320, 2);

        // The placeholder drawable is shown until Glide finishes loading the sized image URL into
        // the icon.
        GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, holder.icon, url);

        // deal.time holds seconds as a decimal string and is multiplied by 1000 for milliseconds,
        // e.g. "1700000000" becomes 1700000000000. A non-numeric value makes Long.parseLong throw
        // NumberFormatException during binding.
        if (!TextUtils.isEmpty(deal.time)) {
            holder.time.setVisibility(View.VISIBLE);
            long time = Long.parseLong(deal.time);
            holder.time.setText(DateFormatter.formatSmart(time * 1000, SharedSettings.isChannelCh(context)));
        } else {
            holder.time.setVisibility(View.GONE);
        }

        // A non-empty day tag replaces the time label, e.g. tag "3" gives "仅剩3天" or "Last 3 Day".
        // An empty tag hides the label and leaves the time as set above.
        String lastDays = DateFormatter.getDayTag(deal.expirationTime);
        if (!TextUtils.isEmpty(lastDays)) {
            holder.lastDay.setVisibility(View.VISIBLE);
            String text;
            if (SharedSettings.isChannelCh(context)) {
                text = "仅剩" + lastDays + "天";
            } else {
                text = "Last " + lastDays + " Day";
            }
            holder.lastDay.setText(text);
            holder.time.setVisibility(View.GONE);
        } else {
            holder.lastDay.setVisibility(View.GONE);
        }

        // Any positive collectionId shows the collection tag; zero or negative hides it so
        // recycled rows lose a stale tag.
        if (deal.collectionId > 0) {
            holder.topTag.setVisibility(View.VISIBLE);
            holder.topTag.setText(context.getString(R.string.collection));
        } else {
            holder.topTag.setVisibility(View.GONE);
        }

        // Badges take precedence in this order: app-only, then exclusive, then hot. Each of these
        // three also hides the time and days-left labels, so only one hint shows. With no badge,
        // the time and days-left labels keep the visibility chosen above.
        if (deal.appOnly != null && deal.appOnly.isEnabled) {
            holder.hotIcon.setVisibility(View.VISIBLE);
            holder.hotIcon.setText(context.getString(R.string.text_app_only));
            holder.exclusiveLabel.setVisibility(View.GONE);
            holder.time.setVisibility(View.GONE);
            holder.lastDay.setVisibility(View.GONE);
        } else if ("true".equalsIgnoreCase(deal.isExclusive)) {
            holder.exclusiveLabel.setVisibility(View.VISIBLE);
            holder.exclusiveLabel.setText(SharedSettings.isChannelCh(context) ? "独家" : "Exclusive");
            holder.lastDay.setVisibility(View.GONE);
            holder.hotIcon.setVisibility(View.GONE);
            holder.time.setVisibility(View.GONE);
        } else if ("true".equalsIgnoreCase(deal.hot)) {
            holder.hotIcon.setVisibility(View.VISIBLE);
            holder.hotIcon.setText(SharedSettings.isChannelCh(context) ? "热门" : "Hot");
            holder.exclusiveLabel.setVisibility(View.GONE);
            holder.time.setVisibility(View.GONE);
            holder.lastDay.setVisibility(View.GONE);
        } else {
            holder.exclusiveLabel.setVisibility(View.GONE);
            holder.hotIcon.setVisibility(View.GONE);
        }

        holder.goodNum.setText(String.valueOf(deal.favNums));
    }

    /**
     * Leaves every field unset; until items is assigned, getItemCount reports 0 and no rows are
     * created.
     */
    public RelatedDealsAdapter() {

    }

    /**
     * 列表项点击回调
     */
    public interface ItemClickListener {
        /**
         * pos is the adapter position captured when the row was last bound.
         */
        void onItemClick(int pos);
    }


    /**
     * Positions at or past the end fall back to type 1 before items.get is reached, avoiding an
     * index error. Unknown type strings also map to 1, e.g. "deal" gives 1 and "post" gives 2.
     * These numbers must stay in step with onCreateViewHolder, because the bind methods cast the
     * holder by type.
     */
    @Override
    public int getItemViewType(int position) {
        if (position >= getItemCount()) {
            return 1;
        }
        if ("local".equals(items.get(position).getType())) {
            return 0;
        }
        if ("guide".equals(items.get(position).getType()) || "post".equals(items.get(position).getType())) {
            return 2;
        }
        if ("local_business".equals(items.get(position).getType())) {
            return 3;
        }
        return 1;
    }

    /**
     * The type is recomputed from the position, so the casts below hold only while this mapping
     * matches the one used to create the holder. Type 1 rows are skipped when getObj returns null.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);

        if (type == 0) {
            bindLocalDeal(holder, items.get(position));
        } else if (type == 1) {
            if (items.size() > position) {
                DealWithStore dataBean = items.get(position).getObj(DealWithStore.class);
                if (dataBean != null) {
                    bindRelatedDeal(holder, dataBean);
                }
            }
        } else if (type == 2) {
            // Guide and post rows need an article. Without one the method returns here, so such
            // rows also miss the row click listener set at the end.
            Article article = items.get(position).getArticle();
            if (article == null) {
                return;
            }
            LocalGuideViewHolder relatedDealsHolder = (LocalGuideViewHolder) holder;
            relatedDealsHolder.itemLayout.setOnClickListener(v -> openItemScheme(position, v));
            relatedDealsHolder.bindNearby(context, article, items.get(position).getType());
        } else if (type == 3) {
            VoucherViewHolder viewHolder = (VoucherViewHolder) holder;
            bindVoucher(viewHolder, items.get(position));
        }
        // Set after the type-specific binding for every row that did not return early, forwarding
        // the bound position to itemClickListener.
        holder.itemView.setOnClickListener(v -> onItemClicked(position, v));
    }

    /**
     * viewType 0 gives DealViewHolder, 2 gives LocalGuideViewHolder, 3 gives VoucherViewHolder,
     * and every other value gives RelatedDealsHolder with the default deal layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        if (viewType == 0) {
            View itemView = inflater.inflate(R.layout.deal_detail_list_related_item_layout, parent, false);
            return new DealViewHolder(itemView);
        }
        if (viewType == 2) {
            View itemView = inflater.inflate(R.layout.deal_detail_list_guide_item_layout, parent, false);
            return new LocalGuideViewHolder(itemView);
        }
        if (viewType == 3) {
            View itemView = inflater.inflate(R.layout.deal_detail_list_voucher_item_layout, parent, false);
            return new VoucherViewHolder(itemView);
        }
        View itemView = inflater.inflate(R.layout.deal_detail_list_deal_item_layout, parent, false);
        return new RelatedDealsHolder(itemView);
    }

    /**
     * Fills a DealViewHolder from a "local" item. getLocalDeal() must be non-null, because its
     * fields are read without a check. isTop is matched with case-sensitive equals, unlike the
     * equalsIgnoreCase checks in bindRelatedDeal.
     */
    protected void bindLocalDeal(Object holderObj, Object dataBean) {
        DealViewHolder holder = (DealViewHolder) holderObj;
        LocalContentItem contentItem = (LocalContentItem) dataBean;

        if ("true".equals(contentItem.isTop)) {
            holder.topTag.setVisibility(View.VISIBLE);
            holder.time.setVisibility(View.GONE);
        } else {
            holder.topTag.setVisibility(View.GONE);
        }
        holder.goodNumLayout.setVisibility(View.VISIBLE);

        LocalGoodsDetail localDeal = contentItem.getLocalDeal();


        //商铺
        holder.address.setVisibility(View.GONE);

        // Distance appears only when the local block exists and its distance string is non-empty.
        if (localDeal.local != null && !TextUtils.isEmpty(localDeal.local.distance)) {
            holder.location.setVisibility(View.VISIBLE);
            holder.location.setText(localDeal.local.distance);
        } else {
            holder.location.setVisibility(View.GONE);
        }
        // The top tag is shown here on every local row with the "周边" or "Local" label, whatever
        // the isTop branch above chose.
        holder.topTag.setVisibility(View.VISIBLE);
        holder.topTag.setText(SharedSettings.isChannelCh(context) ? "周边" : "Local");
        holder.goodNum.setVisibility(View.VISIBLE);
        holder.goodNum.setText(localDeal.favNums);
        holder.commentLayout.setVisibility(View.VISIBLE);
        holder.commentNum.setText(localDeal.nComment);
        // The share row is hidden even though its count is still filled in below.
        holder.shareLayout.setVisibility(View.GONE);


        holder.shareNum.setText(String.valueOf(localDeal.shareUserCount));

        String url = ImageUrlUtils.buildUrlForSize(localDeal.imgUrl, 320, 2);

        GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, holder.icon, url);

        // Fixing the title to two lines keeps local rows the same height whatever the title
        // length.
        holder.name.setLines(2);

        if (!TextUtils.isEmpty(localDeal.title)) {
            holder.name.setVisibility(View.VISIBLE);
            holder.name.setText(localDeal.title);
        } else {
            holder.name.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(localDeal.titleEx)) {
            holder.price.setVisibility(View.VISIBLE);
            holder.price.setText(localDeal.titleEx);
        } else {
            holder.price.setVisibility(View.GONE);
        }

        // The time label is always hidden for local deals, which overrides the isTop branch above.
        holder.time.setVisibility(View.GONE);

        // The activity label appears only for an activity of type 1, and tapping it routes that
        // activity's URL.
        if (localDeal.getActivity() != null && localDeal.getActivity().getType() == 1) {
            holder.activityLabel.setVisibility(View.VISIBLE);
            holder.activityLabel.setOnClickListener(v -> openActivityScheme(localDeal, v));
        } else {
            holder.activityLabel.setVisibility(View.GONE);
        }
    }

    private void onItemClicked(int position, View v) {
        itemClickListener.onItemClick(position);
    }

    /**
     * Caches the default deal layout's views once per holder, so bindRelatedDeal does not search
     * the view tree on every bind. listPrice is the strike-through view for the original price.
     */
    public class RelatedDealsHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name, source, time, commentNum, lastDay, price;
        StrikeThroughTextView listPrice;
        TextView hotIcon, topTag, goodNum;
        TextView exclusiveLabel;

        public RelatedDealsHolder(View itemView) {
            super(itemView);

            icon = (ImageView) itemView.findViewById(R.id.item_icon);
            name = (TextView) itemView.findViewById(R.id.item_name);
            source = (TextView) itemView.findViewById(R.id.item_source);
            time = (TextView) itemView.findViewById(R.id.item_time);
            commentNum = (TextView) itemView.findViewById(R.id.item_comment_num);
            hotIcon = (TextView) itemView.findViewById(R.id.hot_icon);
            topTag = (TextView) itemView.findViewById(R.id.item_top_tag);
            goodNum = (TextView) itemView.findViewById(R.id.item_good_num);
            lastDay = (TextView) itemView.findViewById(R.id.item_last_day);
            price = (TextView) itemView.findViewById(R.id.item_price);
            listPrice = itemView.findViewById(R.id.item_list_price);
            exclusiveLabel = itemView.findViewById(R.id.item_exclusive);
        }
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Holds the views of the local deal layout for bindLocalDeal; its fields are public so the
     * binder can toggle their visibility directly.
     */
    public class DealViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name, time, shareNum, commentNum;
        public LinearLayout shareLayout, commentLayout;
        public TextView goodNum;
        public TextView location, price, topTag;
        public View line;
        public LinearLayout goodNumLayout;
        public TextView address;
        public ImageView activityLabel;


        public DealViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.item_icon);
            name = (TextView) itemView.findViewById(R.id.item_name);
            time = (TextView) itemView.findViewById(R.id.item_time);
            shareNum = (TextView) itemView.findViewById(R.id.item_share_num);
            commentNum = (TextView) itemView.findViewById(R.id.item_comment_num);
            shareLayout = (LinearLayout) itemView.findViewById(R.id.share_layout);
            commentLayout = (LinearLayout) itemView.findViewById(R.id.comm_layout);
            goodNum = (TextView) itemView.findViewById(R.id.item_good_num);
            location = (TextView) itemView.findViewById(R.id.item_location);
            price = (TextView) itemView.findViewById(R.id.item_price);
            topTag = (TextView) itemView.findViewById(R.id.item_top_tag);
            line = itemView.findViewById(R.id.local_list_item_line);
            goodNumLayout = itemView.findViewById(R.id.good_num_layout);
            address = itemView.findViewById(R.id.item_address);
            activityLabel = itemView.findViewById(R.id.label_activity);
        }

    }
}
