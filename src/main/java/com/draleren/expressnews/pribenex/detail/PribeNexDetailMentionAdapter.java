/*
 * Shows a titled block of related deals inside a vlayout page, made of a title row, deal rows and
 * an optional footer that counts expired deals. setData keeps the full list in dealList, hands
 * only non-expired deals to the base adapter and counts the rest in expiredCount. While
 * useLocalList is set, rows come from the full list behind a title; otherwise they come from the
 * filtered list, with a footer added when any deal was expired. getItemCount, getItemViewType and
 * getDealAt each derive positions on their own, so they must agree on this layout.
 */
package com.draleren.expressnews.pribenex.detail;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;
import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.ui.adapter.BaseSubAdapter;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import display.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class PribeNexDetailMentionAdapter extends BaseSubAdapter<DealSummary> {

    /**
     * View type ids for the three row kinds; they must match the cases in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int TYPE_TITLE = 316;
    private static final int TYPE_DEAL = 317;
    private static final int TYPE_FOOTER = 318;

    /**
     * Chooses between the full list, with expired deals included, and the filtered list held by
     * the base adapter.
     */
    private boolean useLocalList = true;
    private final List<DealSummary> dealList = new ArrayList<>();

    /**
     * Number of expired deals dropped by setData; a non-zero value adds the footer row in filtered
     * mode.
     */
    private int expiredCount;

    public PribeNexDetailMentionAdapter(Context context, LayoutHelper helper) {
        super(context, helper);

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Rows are separated by 5 dp dividers, with 24 dp above the block, 10 dp below and a white
        // background.
        int gap = DensityUtil.dp2px(5);

        LinearLayoutHelper helper = new LinearLayoutHelper();
        helper.setDividerHeight(gap);
        helper.setMarginTop(DensityUtil.dp2px(24));
        helper.setMarginBottom(DensityUtil.dp2px(10));
        helper.setBgColor(Color.WHITE);
        return helper;
    }

    @Override
    public void setData(List<DealSummary> data) {
        // dealList keeps expired deals for full-list mode, while the base adapter receives only
        // the filtered ones. A null argument empties both and resets the count.
        dealList.clear();
        if (data != null) {
            dealList.addAll(data);
        }
        expiredCount = 0;

        List<DealSummary> newData = new ArrayList<>();
        if (data != null) {
            for (DealSummary d : data) {
                // Only isExpired values that parse as true are dropped; null or any other text
                // keeps the deal.
                if (!Boolean.parseBoolean(d.isExpired)) {
                    newData.add(d);
                } else {
                    expiredCount++;
                }
            }
        }

        super.setData(newData);
    }

    @Override
    public int getItemCount() {
        if (isHidden()) return 0;

        int count = 0;
        if (useLocalList) {
            if (dealList.size() > 0) {
                count = dealList.size() + 1; //item + title
            }
        } else {
            // Example in filtered mode: five deals with two expired leave three in the base list,
            // giving 3 + 2 = 5 rows (title, three deals, footer). If all five are expired, only
            // the footer row remains.
            if (super.getItemCount() == 0) {
                count = expiredCount > 0 ? 1 : 0; //footer
            } else {
                //list + title + footer
                count = super.getItemCount() + (expiredCount > 0 ? 2 : 1);
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHidden()) return 0;

        if (useLocalList) {
            if (position == 0) return TYPE_TITLE;
        } else {
            // The footer check runs before the title check, so when the footer is the only row,
            // position 0 is the footer rather than a title.
            if (position == getItemCount() - 1 && expiredCount > 0) {
                return TYPE_FOOTER;
            }
            if (position == 0) {
                return TYPE_TITLE;
            }
        }

        return TYPE_DEAL;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case TYPE_TITLE:
                bindTitle((TitleViewHolder2) holder);
                break;
            case TYPE_DEAL:
                bindDealItem((DealViewHolder2) holder, position);
                break;
            case TYPE_FOOTER:
                bindFooter((FooterViewHolder2) holder, position);
            default:
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        switch (viewType) {
            case TYPE_TITLE:
                vh = new TitleViewHolder2(context, parent);
                break;
            case TYPE_DEAL:
                vh = new DealViewHolder2(context, parent);
                break;
            case TYPE_FOOTER:
                vh = new FooterViewHolder2(context, parent);
                break;
            default:
                vh = super.onCreateViewHolder(parent, viewType);
        }
        return vh;
    }

    private void bindTitle(TitleViewHolder2 titleHolder) {
        titleHolder.titleView.setText("相关折扣");
    }

    private void bindDealItem(DealViewHolder2 dealHolder, int position) {
        // The title takes position 0 in either mode, so adapter position 1 is the first deal.
        DealSummary deal = this.getDealAt(position);
        if (deal == null) return;

        String imgUrl = ImageUrlUtils.buildUrlForSize(deal.imgUrl, 320, 2);
        GlideImageUtils.loadInto(context, dealHolder.imageView, imgUrl);

        SpannableStringBuilder sb = new SpannableStringBuilder();

        String title = deal.title;
        boolean isExpired = Boolean.parseBoolean(deal.isExpired);
        // Expired deals get a prefix on the title and 40% opacity on title and image. The else
        // branch restores full opacity because holders are reused.
        if (isExpired) {
            title = "[已过期] " + deal.title;
            dealHolder.titleView.setAlpha(0.4f);
            dealHolder.imageView.setAlpha(0.4f);
        } else {
            dealHolder.titleView.setAlpha(1f);
            dealHolder.imageView.setAlpha(1f);
        }

        sb.append(title);

        String titleEx = deal.titleEx;
        // When titleEx is present, it replaces the price pair and is drawn in red after the title.
        // Otherwise the price is appended in red, and the list price, if any, in grey with a
        // strike-through.
        if(!TextUtils.isEmpty(titleEx)){
            if (!TextUtils.isEmpty(titleEx)) {
                SpannableString priceSpan = new SpannableString(titleEx);
                priceSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_red_de2c2c)),
                        0, titleEx.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.append(" ").append(priceSpan);
            }
        }else{
            String price = deal.price;
            SpannableString priceSpan = new SpannableString(price);
            priceSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_red_de2c2c)),
                    0, price.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(" ").append(priceSpan);

            String listPrice = deal.listPrice;
            if (!TextUtils.isEmpty(listPrice)) {
                SpannableString listPriceSpan = new SpannableString(listPrice);
                listPriceSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_b3b3b3)),
                        0, listPrice.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                listPriceSpan.setSpan(new StrikethroughSpan(), 0, listPrice.length()
                        , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.append(" ").append(listPriceSpan);
            }
        }

        dealHolder.titleView.setText(sb);

        dealHolder.itemView.setOnClickListener(v -> {
            onDealItemClick(position, deal, v);
        });

    }

    private void bindFooter(FooterViewHolder2 footerHolder, int position) {
        footerHolder.titleView.setText(context.getString(R.string.post_mention_hidden_deal_msg, expiredCount));
        footerHolder.subtitleView.setOnClickListener(this::onFooterClick);

        // The footer is at position 0 only in filtered mode with no non-expired deals, and in that
        // case the gap above it is set to 4 dp.
        if (position == 0) {
            ViewGroup.LayoutParams lp = footerHolder.gapView.getLayoutParams();
            if (lp != null) {
                lp.height = DensityUtil.dp2px(4);
            }
        }
    }

    private DealSummary getDealAt(int position) {
        // The title occupies position 0, so position 1 maps to index 0 of whichever list is
        // active.
        return useLocalList ? dealList.get(position - 1) : getData().get(position - 1);
    }

    private void onDealItemClick(int position, DealSummary deal, View v) {
        // Without a listener, taps on deal rows do nothing; this adapter has no default
        // navigation.
        if (this.onItemClickListener != null) {
            this.onItemClickListener.onItemClick6(position, deal);
        }
    }

    private void onFooterClick(View view) {
        if (this.onItemClickListener != null) {
            // The footer reports position -1 and a null deal, which lets the listener tell it
            // apart from a tap on a deal.
            this.onItemClickListener.onItemClick6(-1, null);
        }
    }

    private static class TitleViewHolder2 extends RecyclerView.ViewHolder {
        TextView titleView;

        public TitleViewHolder2(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
        }

        public TitleViewHolder2(Context context, @NonNull ViewGroup parent) {
            this(LayoutInflater.from(context).inflate(R.layout.view_post_mention_deal_title,
                    parent, false));
        }
    }

    private static class DealViewHolder2 extends RecyclerView.ViewHolder {

        TextView titleView;
        ImageView imageView;

        public DealViewHolder2(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            imageView = itemView.findViewById(R.id.image);
        }

        public DealViewHolder2(Context context, @NonNull ViewGroup parent) {
            this(LayoutInflater.from(context).inflate(R.layout.view_post_mention_deal_item,
                    parent, false));
        }
    }

    /**
     * Reuses the title lookup and adds the subtitle, which receives the footer click, and the gap
     * view, whose height bindFooter adjusts.
     */
    private static class FooterViewHolder2 extends TitleViewHolder2 {

        TextView subtitleView;
        View gapView;

        public FooterViewHolder2(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            subtitleView = itemView.findViewById(R.id.subtitle);
            gapView = itemView.findViewById(R.id.gap);
        }

        public FooterViewHolder2(Context context, @NonNull ViewGroup parent) {
            this(LayoutInflater.from(context).inflate(R.layout.view_post_mention_deal_footer,
                    parent, false));
        }
    }

}
