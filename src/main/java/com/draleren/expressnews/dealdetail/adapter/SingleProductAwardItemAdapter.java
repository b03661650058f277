/*
 * Lists the products of one award page vertically, each with image, title, rank number, price,
 * optional discount text, rating and vote count. The page adapter calls setRankOffset and then
 * setData. setData copies the given list and notifies, and the rebind reads the offset so
 * numbering continues from earlier pages. Taps on the buy area go to the choice listener's
 * onBuyChoice, while taps on the image or the whole entry both go to onItemChoice.
 */
package com.draleren.expressnews.dealdetail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.model4.ProductDetail2;

import com.makeramen.roundedimageview.RoundedImageView;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.widget.ratingBar.CBRatingBar;

import java.util.ArrayList;
import java.util.List;

import listener.AwardItemChoiceListener;

public class SingleProductAwardItemAdapter extends BaseSubAdapter {

    private LayoutInflater inflater;
    private AwardItemChoiceListener awardChoiceListener;
    /**
     * Index of the page this adapter shows; the default 0 numbers the entries from 1.
     */
    private int rankOffset = 0;

    public SingleProductAwardItemAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void setData(List list) {
        // The list is copied into a fresh ArrayList, so a subList view handed in by the parent is
        // not kept; a null list makes addAll throw NullPointerException.
        this.data = new ArrayList();
        this.data.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_sp_award,parent, false);
        return new AwardItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AwardItemViewHolder viewHolder = (AwardItemViewHolder)holder;
        // This local shadows the data field and is captured by the click lambdas below.
        ProductDetail2 data = (ProductDetail2)this.data.get(position);
        if (data != null) {
            String imgUrl = ImageUrlUtils.buildUrlWithSize(data.imgUrl, 300, 2);
            GlideImageUtils.displayForContext(this.context, R.drawable.deal_placeholder, viewHolder.imageView, imgUrl);
            viewHolder.titleText.setText(data.getDisplayTitle());
            // Rank is page times three plus position plus one; on page 2, the entry at position 1
            // shows 2 * 3 + 1 + 1 = 8.
            viewHolder.rankText.setText(String.valueOf(this.rankOffset * 3 + position + 1));
            StringBuffer price = new StringBuffer();
            // A non-empty discount price wins, prefixed by its currency type when present;
            // otherwise the original price with its currency is used. When both prices are empty
            // the text is set to an empty string, which also clears text left over from a recycled
            // holder.
            if (TextUtils.isEmpty(data.discountPrice)) {
                if (!TextUtils.isEmpty(data.originalPrice)) {
                    price.append(!TextUtils.isEmpty(data.originalCurrencyType) ? data.originalCurrencyType : "");
                    price.append(data.originalPrice);
                }else {
                    price.append("");
                }
            } else {
                price.append(!TextUtils.isEmpty(data.discountCurrencyType) ? data.discountCurrencyType : "");
                price.append(data.discountPrice);
            }
            viewHolder.priceText.setText(price.toString());
            // A null discountDescCn counts as no discount. All spaces are removed before the empty
            // check, so a text of only spaces counts as no discount.
            String discountText = data.discountDescCn == null ? "" : data.discountDescCn.replace(" ", "");
            // With a discount, the title is limited to one line; without one, the title may take
            // two lines and the discount view is hidden. Both branches set both views because
            // holders are reused.
            if (!TextUtils.isEmpty(discountText)) {
                viewHolder.titleText.setMaxLines(1);
                viewHolder.discountText.setText(discountText);
                viewHolder.discountText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.titleText.setMaxLines(2);
                viewHolder.discountText.setVisibility(View.GONE);
            }

            viewHolder.ratingBar.setStarDimensions(this.context.getResources().getDimensionPixelSize(R.dimen.pad10),
                    this.context.getResources().getDimensionPixelSize(R.dimen.pad15));
            // firePercent is scaled by 100 before being passed on, so a value of 0.85 becomes
            // 85.0.
            viewHolder.ratingBar.setFillPercent(data.firePercent * 100.0D);
            viewHolder.percentText.setText("共" + data.voteNum + "票");
            // Listeners are reassigned on each bind with this entry's position and item; the
            // position is within the page, not the displayed rank.
            viewHolder.buyLayout.setOnClickListener((v) -> {
                SingleProductAwardItemAdapter.this.onBuyClick(position, data, v);
            });
            viewHolder.imageView.setOnClickListener((v) -> {
                SingleProductAwardItemAdapter.this.onItemClick(position, data, v);
            });
            viewHolder.itemLayout.setOnClickListener((v) -> {
                SingleProductAwardItemAdapter.this.onVoteClick(position, data, v);
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 124;
    }

    class AwardItemViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView imageView;
        TextView rankText;
        LinearLayout itemLayout;
        TextView titleText;
        TextView discountText;
        TextView priceText;
        CBRatingBar ratingBar;
        TextView percentText;
        LinearLayout buyLayout;

        public AwardItemViewHolder(@NonNull View itemView) {
            super(itemView);
            this.imageView =  (RoundedImageView)itemView.findViewById(R.id.imgSp);
            this.rankText = (TextView)itemView.findViewById(R.id.txt_rank);
            this.itemLayout = (LinearLayout)itemView.findViewById(R.id.llSp);
            this.titleText = (TextView)itemView.findViewById(R.id.txtSpTitle);
            this.discountText = (TextView)itemView.findViewById(R.id.txtSpDiscount);
            this.priceText = (TextView)itemView.findViewById(R.id.txtSpPrice);
            this.ratingBar = (CBRatingBar)itemView.findViewById(R.id.rating_bar);
            this.percentText = (TextView)itemView.findViewById(R.id.txtPercent);
            this.buyLayout = (LinearLayout)itemView.findViewById(R.id.llToBuy);
        }
    }

    private void onBuyClick(int position, ProductDetail2 data, View view) {
        // awardChoiceListener must be set before a tap; the page adapter sets it at every bind.
        this.awardChoiceListener.onBuyChoice(position, data);
    }

    private void onItemClick(int position, ProductDetail2 data, View view) {
        this.awardChoiceListener.onItemChoice(position, data);
    }

    private void onVoteClick(int position, ProductDetail2 data, View view) {
        this.awardChoiceListener.onItemChoice(position, data);
    }

    public void setOnAwardItemChoiceListener(AwardItemChoiceListener awardChoiceListener) {
        this.awardChoiceListener = awardChoiceListener;
    }

    /**
     * Called before setData so that the rebind setData triggers reads the new offset.
     */
    public void setRankOffset(int rankOffset) {
        this.rankOffset = rankOffset;
    }
}
