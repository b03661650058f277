/*
 * Shows a flat list of recommended disclosures under a title row. setData stores the disclosures,
 * and rebuildListItems turns them into HotListItem rows: a type 0 title first, then one type 2 row
 * for each disclosure except the one whose id matches hostDealId. Because that filtering happens
 * only during the rebuild, setDealId has to be called before setData. bindDealItem fills the
 * shared DealViewHolder differently depending on SharedSettings.isChannelEn(), covering title,
 * price, expiry, time and tags. A tap on a row goes to either the deal page or the disclosure
 * detail page, depending on the disclosure's states.
 */
package com.draleren.expressnews.dealdetail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.home.viewholder.DealViewHolder;
import com.draleren.expressnews.more.set.SharedSettings;

import app.format.DateFormatter;
import com.mb.library.utils.time.DateTimeUtil;
import app.disclosure.DisclosureItem;
import app.glide.FeatureFlags;
import app.hotlist.HotListItem;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.router.DeepLinkRouter;

import java.util.ArrayList;

public class HotDisclosuresAdapter extends BaseSubAdapter {

    private ArrayList<DisclosureItem> dealItems;
    /**
     * Rows built from dealItems. Index 0 is always the title row, so disclosure positions start at
     * 1.
     */
    private ArrayList<HotListItem> listItems;
    private Context context;

    private String title;
    /**
     * Id of the disclosure that hosts this list; matching entries are dropped during the rebuild.
     */
    private String hostDealId;
    private LayoutInflater inflater;

    public HotDisclosuresAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
        initContext(context);
    }

    /**
     * The same list instance is reused. For example, 3 disclosures where one matches hostDealId
     * give 3 rows: the title plus 2 disclosures.
     */
    private void rebuildListItems() {
        if (listItems == null) {
            listItems = new ArrayList<>();
        } else {
            listItems.clear();
        }
        HotListItem titleItem = new HotListItem(0, "热门爆料");
        listItems.add(titleItem);

        if (dealItems != null) {
            int size = dealItems.size();
            for (int i = 0; i < size; i++) {
                // The disclosure open on the detail screen is not listed under itself.
                if (dealItems.get(i) != null && hostDealId != null && hostDealId.equals(dealItems.get(i).dealId)) {
                    continue;
                }
                // Type 2 marks a disclosure row, and the item object itself is kept as the row's
                // data.
                HotListItem item = new HotListItem(2, dealItems.get(i));
                listItems.add(item);
            }
        }
    }

    private void initContext(Context context) {

        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        public TitleViewHolder(View convertView) {
            super(convertView);
            titleView = convertView.findViewById(R.id.tv_title);
        }
    }

    private void openDisclosure(DisclosureItem deal, String dealId, View v) {

        // A published or prepublished disclosure whose disclosureState is "index" opens as a deal
        // by id. Any other combination opens the disclosure detail page.
        if (("published".equals(deal.cnState) || "prepublished".equals(deal.cnState)) && "index".equals(deal.disclosureState)) {
            DeepLinkRouter.openDealByIdDefault(context, dealId, null);
        } else {
            DeepLinkRouter.openDisclosureDetail(context, dealId);
        }
    }

    private void bindDealItem(DealViewHolder viewHolder, int position) {

        DisclosureItem deal = null;
        // Position 0 is the title row, so it never yields a disclosure.
        if (position > 0 && position <= listItems.size()) {
            deal = (DisclosureItem) listItems.get(position).data;
        }


        // A row without a disclosure returns before touching any view.
        if (deal == null) {
            return;
        }

        boolean isChannelEn = SharedSettings.isChannelEn();

        if (isChannelEn) {

            viewHolder.priceView.setVisibility(View.VISIBLE);

            String title = deal.title;

            String isExpired = deal.isExpired;

            // The expired check ignores case. Expired rows get the prefix and are dimmed to 40%
            // opacity; other rows are reset to full opacity, since holders are reused.
            if (isExpired != null && isExpired.equalsIgnoreCase("true")) {
                title = "[已过期] " + title;
                viewHolder.iconView.setAlpha(0.4f);
                viewHolder.nameView.setAlpha(0.4f);
                viewHolder.priceView.setAlpha(0.4f);
                viewHolder.hotIconView.setAlpha(0.4f);
            } else {
                viewHolder.iconView.setAlpha(1.0f);
                viewHolder.nameView.setAlpha(1.0f);
                viewHolder.priceView.setAlpha(1.0f);
                viewHolder.hotIconView.setAlpha(1.0f);
            }
            viewHolder.nameView.setText(title);
            // Both price views are hidden first, then shown again by the rule below. titleEx wins
            // over price. With an empty titleEx, a price, and an empty listPrice, both views are
            // shown and the list price view is blank.
            viewHolder.priceView.setVisibility(View.GONE);
            viewHolder.listPriceView.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(deal.titleEx)) {
                viewHolder.priceView.setVisibility(View.VISIBLE);
                viewHolder.priceView.setText(deal.titleEx);
            } else {
                if (!TextUtils.isEmpty(deal.price)) {
                    viewHolder.priceView.setVisibility(View.VISIBLE);
                    viewHolder.listPriceView.setVisibility(View.VISIBLE);

                    viewHolder.priceView.setText(deal.price);
                    if (!TextUtils.isEmpty(deal.listPrice)) {
                        // The list price is padded with a space on each side.
                        viewHolder.listPriceView.setText(" " + deal.listPrice + " ");
                    } else {
                        viewHolder.listPriceView.setText("");
                    }
                }

            }
        } else {
            // This branch uses fullTitle, greys the title color and disables the hot icon for
            // expired rows. It always hides both price views.
            String fullTitle = deal.fullTitle;
            String isExpired = deal.isExpired;
            if (isExpired != null && isExpired.equalsIgnoreCase("true")) {
                fullTitle = "[Expired] " + fullTitle;

                viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.text_color_99));
                viewHolder.hotIconView.setEnabled(false);
                viewHolder.iconView.setAlpha(0.4f);
                viewHolder.nameView.setAlpha(0.4f);
                viewHolder.priceView.setAlpha(0.4f);
                viewHolder.hotIconView.setAlpha(0.4f);

            } else {
                viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.text_color_33));
                viewHolder.hotIconView.setEnabled(true);
                viewHolder.iconView.setAlpha(1.0f);
                viewHolder.nameView.setAlpha(1.0f);
                viewHolder.priceView.setAlpha(1.0f);
                viewHolder.hotIconView.setAlpha(1.0f);
            }

            viewHolder.nameView.setText(fullTitle);
            viewHolder.listPriceView.setVisibility(View.GONE);
            viewHolder.priceView.setVisibility(View.GONE);
        }

        // When there is no store, the text is blanked so a recycled row does not show the previous
        // source.
        if (deal.getStore() != null) {
            viewHolder.sourceView.setText(deal.getStore().getName());
        } else {
            viewHolder.sourceView.setText("");
        }

        viewHolder.topTagView.setVisibility(View.GONE);

        // 评论
        if (TextUtils.equals("true", deal.commentDisabled) || FeatureFlags.enableAds) {
            // The comment section is hidden when commentDisabled is "true" or when
            // FeatureFlags.enableAds is on.
            viewHolder.commentLayout.setVisibility(View.GONE);
        } else {
            viewHolder.commentLayout.setVisibility(View.VISIBLE);
        }

        // The comment count is set even when its section is hidden.
        viewHolder.commentNumView.setText(deal.nComment + "");

        // image
        String u = deal.imgUrl;
        // Asks for a 320 by 320 variant of the image URL.
        u = ImageUrlUtils.buildSizedUrl(u, 320, 320, 2);
        GlideImageUtils.displayForContext(context,  R.drawable.deal_placeholder, viewHolder.iconView, u);


        if (!TextUtils.isEmpty(deal.time)) {
            viewHolder.timeView.setVisibility(View.VISIBLE);
            // deal.time holds seconds and is multiplied by 1000 to get milliseconds, so "1000"
            // becomes 1000000 ms before relative formatting.
            viewHolder.timeView.setText(DateFormatter.formatRelative(Long.parseLong(deal.time) * 1000, isChannelEn));

        } else {
            viewHolder.timeView.setVisibility(View.GONE);

        }

        // last day
        String expireDays = DateTimeUtil.getInterval(deal.expirationTime);
        // A non-empty remaining-days interval replaces the time label with a days-left label. Its
        // wording depends on isChannelEn.
        if (!TextUtils.isEmpty(expireDays)) {
            viewHolder.lastDayView.setVisibility(View.VISIBLE);
            String content = "仅剩" + expireDays + "天";

            if (!isChannelEn) {
                content = "Last " + expireDays + " Day";
            }
            viewHolder.lastDayView.setText(content);

            viewHolder.timeView.setVisibility(View.GONE);
        } else {
            viewHolder.lastDayView.setVisibility(View.GONE);
        }

        // Rows with a positive collectionId get the collection tag; this overrides the hide done
        // earlier.
        if (deal.collectionId > 0) {
            viewHolder.topTagView.setVisibility(View.VISIBLE);
            viewHolder.topTagView.setText(context.getString(R.string.collection));
        } else {
            viewHolder.topTagView.setVisibility(View.GONE);
        }

        // Tags follow a fixed order of precedence: app-only, then exclusive, then hot. Each of
        // these hides the time and days-left labels. With none set, those two labels stay as
        // decided above.
        if (deal.appOnly != null && deal.appOnly.isEnabled) {
            viewHolder.hotIconView.setVisibility(View.VISIBLE);
            viewHolder.hotIconView.setText(context.getString(R.string.text_app_only));

            viewHolder.exclusiveView.setVisibility(View.GONE);
            viewHolder.timeView.setVisibility(View.GONE);
            viewHolder.lastDayView.setVisibility(View.GONE);
        } else if ("true".equalsIgnoreCase(deal.isExclusive)) {
            viewHolder.exclusiveView.setVisibility(View.VISIBLE);
            // The label wording here comes from isChannelCh(context), a separate check from the
            // isChannelEn flag used above.
            viewHolder.exclusiveView.setText(SharedSettings.isChannelCh(context) ? "独家" : "Exclusive");

            viewHolder.lastDayView.setVisibility(View.GONE);
            viewHolder.hotIconView.setVisibility(View.GONE);
            viewHolder.timeView.setVisibility(View.GONE);

        } else if ("true".equalsIgnoreCase(deal.hot)) {
            viewHolder.hotIconView.setVisibility(View.VISIBLE);
            viewHolder.hotIconView.setText(SharedSettings.isChannelCh(context) ? "热门" : "Hot");
            viewHolder.exclusiveView.setVisibility(View.GONE);
            viewHolder.timeView.setVisibility(View.GONE);
            viewHolder.lastDayView.setVisibility(View.GONE);
        } else {
            viewHolder.exclusiveView.setVisibility(View.GONE);
            viewHolder.hotIconView.setVisibility(View.GONE);
        }

        viewHolder.goodNumView.setText(deal.favNums + "");

        String dealId = deal.dealId;
        // The copy is effectively final, so the click lambda can capture it.
        DisclosureItem finalDeal = deal;
        viewHolder.itemView.setOnClickListener((View v) -> {
            openDisclosure(finalDeal, dealId, v);
        });

    }

    /** The disclosure whose detail screen hosts this list; it is left out of the list. */
    public void setDealId(String dealId) {
        // Takes effect only when setData next rebuilds the rows.
        hostDealId = dealId;
    }

    public void setData(ArrayList<DisclosureItem> data) {
        dealItems = data;
        // Rebuilding before notifying means the list already holds the new rows when RecyclerView
        // asks for counts and types.
        rebuildListItems();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            // Falls back to the default heading when setTitle has not been called.
            titleViewHolder.titleView.setText(title != null ? title : "热门爆料");
        } else if (getItemViewType(position) == 1) {


        } else if (getItemViewType(position) == 2) {
            DealViewHolder dealViewHolder = (DealViewHolder) holder;
            bindDealItem(dealViewHolder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than 0 gets the disclosure row layout.
        if (viewType == 0) {
            View titleView = inflater.inflate(R.layout.item_list_title, parent, false);
            return new TitleViewHolder(titleView);
        } else if (viewType == 2) {
            View dealView = inflater.inflate(R.layout.news_list_adapter_layout, parent, false);
            return new DealViewHolder(dealView);

        }

        View dealView = inflater.inflate(R.layout.news_list_adapter_layout, parent, false);
        return new DealViewHolder(dealView);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getItemCount() {
        // No rows at all before the first setData, not even the title.
        return listItems != null ? listItems.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The type is stored on each row: 0 for the title, 2 for a disclosure.
        return listItems.get(position).type;
    }
}
