/*
 * Fills a vlayout sub-list of products for a vote dialog and picks one of three row layouts from
 * displayMode. Mode 1 lets the user pick products while voting is off, or shows the user's own
 * votes while it is on. Mode 2 shows vote counts with the voted mark. Any other value, including
 * the default 0, draws a numbered ranking with a fire rating and a buy button. The owner sets the
 * vote map, the choice limit, the vote flag and the mode, then refreshes the adapter, because the
 * setters redraw nothing. Picks build up in selectedIds, capped at maxChoice by toggleChoice, and
 * taps are reported through VoteItemChoiceListener.
 */
package com.draleren.expressnews.dealdetail.adapter;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.model4.ProductDetail2;
import app.toast.ToastUtils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.SpFollowState;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.widget.ratingBar.CBRatingBar;

import java.util.ArrayList;
import java.util.HashMap;

public class SPVoteDialogAdapter extends BaseSubAdapter<ProductDetail2> {

    /**
     * Callbacks registered through setOnVoteItemChoiceListener; register them before any row can
     * be tapped, because the click handlers call the listener directly.
     */
    public interface VoteItemChoiceListener {
        /**
         * Receives the tapped row and the pick count after a pick is added or removed; it is not
         * called when a pick is refused at the limit.
         */
        void onChoiceCountChanged(int position,int totalChecked);

        void onBuy(int position, ProductDetail2 item);

        void onItemSelected(int position, ProductDetail2 sp);
    }

    private final LayoutInflater inflater;
    /**
     * Per-product vote state keyed by product id; a product missing from the map shows its own
     * voteNum and no voted mark.
     */
    private HashMap<String, SpFollowState.SpGroupInfo.SpVoteItem> voteMap = new HashMap<>();
    /**
     * Ids of products picked in mode 1 with voting off, in pick order; tapping a picked product
     * again removes its id.
     */
    private final ArrayList<String> selectedIds = new ArrayList<>();
    /**
     * Upper bound on picks; while it stays 0, every attempt to add a pick is refused with the
     * limit toast.
     */
    private int maxChoice = 0;
    private boolean voteEnabled;
    private VoteItemChoiceListener choiceListener;
    private int displayMode;


    public SPVoteDialogAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper viewCache) {
        super(context, viewCache);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Adds or removes sp's id, reports the new count to the listener, then redraws all rows so
     * each choice icon matches selectedIds. Example: with maxChoice 3 and three ids picked,
     * tapping a fourth product shows the limit toast and returns early, leaving the list, the
     * listener and the rows untouched. Tapping one of the three picked products removes it and
     * reports 2.
     */
    private void toggleChoice(ProductDetail2 sp, int position, View view) {
        if (selectedIds.contains(sp.id)) {
            selectedIds.remove(sp.id);
        } else {
            if (selectedIds.size() >= maxChoice) {
                ToastUtils.showCustomToastAt("最多可选" + maxChoice + "条", Gravity.CENTER);
                return;
            } else
                selectedIds.add(sp.id);
        }
        choiceListener.onChoiceCountChanged(position, selectedIds.size());
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_sp_vote_dialog, parent, false);
        return new SPVoteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SPVoteViewHolder viewHolder = (SPVoteViewHolder) holder;

        ProductDetail2 sp = data.get(position);
        if (sp != null) {
            // Builds a resized image URL through ImageUrlUtils and shows the placeholder drawable
            // until the image loads.
            String spImageUrl = ImageUrlUtils.buildUrlWithSize(sp.imgUrl, 480, 2);
            GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, viewHolder.spImage, spImageUrl);
            StringBuilder titleBuilder = new StringBuilder();
            // The English brand name and a space come first, then the Chinese title; a missing
            // part is left out, so a product with neither shows an empty name.
            titleBuilder.append(!TextUtils.isEmpty(sp.brandNameEn) ? sp.brandNameEn + " " : "")
                    .append(!TextUtils.isEmpty(sp.titleCn) ? sp.titleCn : "");
            viewHolder.nameText.setText(titleBuilder.toString());

            StringBuilder priceBuilder = new StringBuilder();
            // A discount price wins over the original price, and each takes its own currency
            // prefix when one is set: "$" with "80" gives "$80" even when originalPrice is also
            // set. With neither price both views get empty text, and the same text goes to both
            // price views.
            if (!TextUtils.isEmpty(sp.discountPrice)) {
                priceBuilder.append(!TextUtils.isEmpty(sp.discountCurrencyType) ? sp.discountCurrencyType : "")
                        .append(sp.discountPrice);
            } else if (!TextUtils.isEmpty(sp.originalPrice)) {

                priceBuilder.append(!TextUtils.isEmpty(sp.originalCurrencyType) ? sp.originalCurrencyType : "")
                        .append(sp.originalPrice);
            } else {
                priceBuilder.append("");
            }
            //价格
            viewHolder.priceText.setText(priceBuilder.toString());
            viewHolder.priceText2.setText(priceBuilder.toString());

            SpFollowState.SpGroupInfo.SpVoteItem voteItem = voteMap.get(sp.id);
            //票数
            int initVoteNum = sp.voteNum;
            // The map's count replaces the product's own voteNum only while voting is enabled and
            // the count is positive: voteNum 5 with a map count of 8 shows 8, but a map count of 0
            // keeps 5.
            if (voteEnabled && voteItem != null && voteItem.getVoteNum() > 0) {
                initVoteNum = voteItem.getVoteNum();
            }
            viewHolder.voteNumText.setText("共" + initVoteNum + "票");
            //默认不可勾选
            viewHolder.spImage.setEnabled(false);
            //排行才可能显示，这里默认不显示
            viewHolder.discountText.setVisibility(View.GONE);
            // In mode 1 with voting enabled, the image stays disabled and the icon marks products
            // the user already voted for. With voting off, the image becomes a tap target that
            // toggles a pick, and the icon shows on or off from selectedIds.
            if (1 == displayMode) {
                if (voteEnabled) {
                    viewHolder.voteNumText.setVisibility(View.VISIBLE);
                    if (voteItem != null && voteItem.isIsVoted()) {
                        viewHolder.choiceIcon.setBackgroundResource(R.drawable.svg_ic_only_show_on);
                    } else {
                        // Background resource 0 clears the icon, so products without a vote show
                        // no mark rather than an off mark.
                        viewHolder.choiceIcon.setBackgroundResource(0);
                    }
                } else {
                    viewHolder.spImage.setEnabled(true);
                    viewHolder.voteNumText.setVisibility(View.GONE);
                    if (selectedIds.contains(sp.id)) {
                        viewHolder.choiceIcon.setBackgroundResource(R.drawable.svg_ic_only_show_on);
                    } else {
                        viewHolder.choiceIcon.setBackgroundResource(R.drawable.svg_ic_only_show_off);
                    }
                    viewHolder.voteNumText.setVisibility(View.GONE);
                    viewHolder.spImage.setOnClickListener(v -> toggleChoice(sp, position, v));
                }
                viewHolder.nameText.setOnClickListener(v -> onNameClick(position, sp, v));
                viewHolder.priceLayout.setOnClickListener(v -> onPriceClick(position, sp, v));
            } else if (2 == displayMode) {
                // Mode 2 shows the vote count and the voted mark whatever voteEnabled and
                // selectedIds hold; tapping the name or the price reports the product as selected.
                viewHolder.voteNumText.setVisibility(View.VISIBLE);
                if (voteItem != null && voteItem.isIsVoted()) {
                    viewHolder.choiceIcon.setBackgroundResource(R.drawable.svg_ic_only_show_on);
                } else {
                    viewHolder.choiceIcon.setBackgroundResource(0);
                }
                viewHolder.nameText.setOnClickListener(v -> onRankNameClick(position, sp, v));
                viewHolder.priceLayout.setOnClickListener(v -> onRankPriceClick(position, sp, v));
            } else {
                //排行模式
                viewHolder.priceLayout.setVisibility(View.GONE);
                // The ranking layout swaps the price row for the award row and shows the rank
                // number.
                viewHolder.awardLayout.setVisibility(View.VISIBLE);
                viewHolder.rankText.setVisibility(View.VISIBLE);
                viewHolder.awardIcon.setVisibility(View.GONE);
                //优惠描述
                String discountDes = sp.discountDescCn == null ? "" : sp.discountDescCn.replace(" ", "");
                if (!TextUtils.isEmpty(discountDes)) {
                    viewHolder.nameText.setLines(1);
                    viewHolder.discountText.setText(discountDes);
                    viewHolder.discountText.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.nameText.setLines(2);
                    viewHolder.discountText.setVisibility(View.GONE);
                }
                // The rank is the 1-based adapter position, so row 0 reads 1.
                viewHolder.rankText.setText(String.valueOf(position + 1));
                CBRatingBar ratingBar = viewHolder.ratingBar;
                int heightSize = context.getResources().getDimensionPixelSize(R.dimen.pad10);
                int widthSize = context.getResources().getDimensionPixelSize(R.dimen.pad15);
                ratingBar.setStarDimensions(heightSize, widthSize);
                // firePercent is read as a fraction: 0.42 fills the bar to 42.0.
                ratingBar.setFillPercent(sp.firePercent * 100.0D);
                viewHolder.percentText.setText("共" + initVoteNum + "票");

                // Buy taps go to onBuy, and taps elsewhere on the row report the product as
                // selected.
                viewHolder.buyLayout.setOnClickListener(v -> onBuyClick(position, sp, v));
                viewHolder.itemView.setOnClickListener(v -> onItemClick(position, sp, v));
            }

        }
    }

    private void onNameClick(int position, ProductDetail2 sp, View view) {
        choiceListener.onItemSelected(position, sp);
    }

    private void onPriceClick(int position, ProductDetail2 sp, View view) {
        choiceListener.onItemSelected(position, sp);
    }

    private void onRankNameClick(int position, ProductDetail2 sp, View v) {
        choiceListener.onItemSelected(position, sp);
    }

    private void onRankPriceClick(int position, ProductDetail2 sp, View v) {
        choiceListener.onItemSelected(position, sp);
    }

    private void onBuyClick(int position, ProductDetail2 sp, View v) {
        choiceListener.onBuy(position, sp);
    }

    private void onItemClick(int position, ProductDetail2 sp, View v) {
        choiceListener.onItemSelected(position, sp);
    }

    /**
     * Returns the live list rather than a copy, so callers see later toggles, and any change a
     * caller makes alters which icons show on.
     */
    public ArrayList<String> getSelectedIds() {
        return selectedIds;
    }

    /**
     * This setter and the ones below only store their value; rows reflect it after the owner
     * refreshes the adapter.
     */
    public void setVoteMap(HashMap<String, SpFollowState.SpGroupInfo.SpVoteItem> voteMap) {
        this.voteMap = voteMap;
    }

    public void setMaxChoice(int maxChoice) {
        this.maxChoice = maxChoice;
    }

    public void setVoteEnabled(boolean voteEnabled) {
        this.voteEnabled = voteEnabled;
    }

    public void setDisplayMode(int mode) {
        this.displayMode = mode;
    }

    @Override
    public int getItemViewType(int position) {
        // Each row returns the same constant, so all rows share the one layout inflated in
        // onCreateViewHolder.
        return 69;
    }

    /**
     * Looks up the row's child views once at inflation; the display mode set at bind decides which
     * of them are shown and wired.
     */
    static class SPVoteViewHolder extends RecyclerView.ViewHolder {
        public SPVoteViewHolder(@NonNull View itemView) {
            super(itemView);
            spImage = itemView.findViewById(R.id.imgSp);
            choiceIcon = itemView.findViewById(R.id.imgChoice);
            awardIcon = itemView.findViewById(R.id.imgAward);
            nameText = itemView.findViewById(R.id.txtSpName);
            discountText = itemView.findViewById(R.id.txtSpDiscount);
            priceLayout = itemView.findViewById(R.id.llPrice);
            priceText = itemView.findViewById(R.id.txtSpPrice);
            voteNumText = itemView.findViewById(R.id.txtSpVoteNum);
            awardLayout = itemView.findViewById(R.id.llAward);
            priceText2 = itemView.findViewById(R.id.txtSpPrice2);
            ratingBar = itemView.findViewById(R.id.rating_bar);
            percentText = itemView.findViewById(R.id.txtPercent);
            buyLayout = itemView.findViewById(R.id.llToBuy);
            rankText = itemView.findViewById(R.id.txt_rank);
        }

        RoundedImageView spImage;
        ImageView choiceIcon;
        ImageView awardIcon;
        TextView nameText;
        TextView discountText;
        LinearLayout priceLayout;
        TextView priceText;
        TextView voteNumText;

        LinearLayout awardLayout;
        TextView priceText2;
        CBRatingBar ratingBar;
        TextView percentText;
        LinearLayout buyLayout;
        TextView rankText;
    }

    public void setOnVoteItemChoiceListener(VoteItemChoiceListener choiceListener) {
        this.choiceListener = choiceListener;
    }

}
