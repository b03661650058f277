/*
 * Lists credit-card deals horizontally, followed by one trailing "more" cell. setCards swaps in a
 * new list and redraws everything. The item count is the list size plus one, and getItemViewType
 * marks indexes inside the list as cards (0) and the extra index as more (1). Card cells show a
 * sized image, a title and optional discount text, and dim expired cards; a tap reports the
 * position and deal to the listener and then routes the card's scheme. The more cell is wired in
 * its constructor to the listener's onSearchSpClick. Both click paths call the listener directly,
 * so setListener is expected before cells are tapped.
 */
package com.draleren.expressnews.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;
import com.belvonor.base.widget.FixedAspectRatioImageView;
import com.draleren.expressnews.home.viewholder.OnDealSpClickListener;

import app.ad.model.FeedItem;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.router.DeepLinkRouter;

import java.util.ArrayList;

//信用卡列表横滑的adapter
public class CreditCardHorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater inflater;
    /**
     * Starts empty. setCards replaces this reference, and a null list yields no cells.
     */
    private ArrayList<FeedItem> cards = new ArrayList<>();
    private Context context = null;
    private OnDealSpClickListener listener = null;

    public CreditCardHorAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setCards(ArrayList<FeedItem> cards) {
        this.cards = cards;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // A result of -1 only arises with no cards, when getItemCount is 0 and nothing is bound.
        if (cards != null && cards.size() > 0)
        {
            if (position < cards.size()) {
                return 0;
            }
            return 1;
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // Only card positions are bound here; the more cell needs no per-position data.
        if (type == 0) {
            FeedItem cardFeedItem = cards.get(position);
            CreditCardViewItemHolder itemHolder = (CreditCardViewItemHolder) holder;
            if (cardFeedItem != null) {
                DealSummary card = cardFeedItem.deal;
                // The lambda captures this bind's position, deal and item, so a recycled holder
                // gets a fresh listener on every bind.
                holder.itemView.setOnClickListener(view->onCardClicked(position,card,cardFeedItem,view));
                String img_url = card.imgUrl;
                // Requests an image URL built for size 320 before loading, with the deal
                // placeholder shown in the meantime.
                img_url = ImageUrlUtils.buildUrlWithSize(img_url, 320, 2);
                GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, itemHolder.image, img_url);
                String cardName = card.title;

                String expired = card.isExpired;
                // Only the string "true", in any letter case, counts as expired; null or any other
                // value draws normally.
                if (expired != null && expired.equalsIgnoreCase("true")) {
                    cardName = "[已过期] " + card.title;
                    itemHolder.image.setAlpha(0.4f);
                    itemHolder.nameView.setAlpha(0.4f);
                    itemHolder.discountView.setAlpha(0.4f);
                } else {
                    // Alpha is reset explicitly because a recycled holder may still carry the 0.4
                    // dimming of an expired card.
                    itemHolder.image.setAlpha(1.0f);
                    itemHolder.nameView.setAlpha(1.0f);
                    itemHolder.discountView.setAlpha(1.0f);
                }
                itemHolder.nameView.setText(cardName);
                // The discount line is removed with GONE when titleEx is null or empty, so it
                // leaves no blank space.
                if (!TextUtils.isEmpty(card.titleEx)) {
                    itemHolder.discountView.setVisibility(View.VISIBLE);
                    itemHolder.discountView.setText(card.titleEx);
                } else {
                    itemHolder.discountView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 gets the more layout; every other type, including -1, gets the card layout.
        if(viewType== 1){
            View itemView = inflater.inflate(R.layout.item_more_layout, parent, false);
            return new CardMoreViewHolder(itemView);
        }else {
            View itemView = inflater.inflate(R.layout.item_credit_card, parent, false);
            return new CreditCardViewItemHolder(itemView);
        }

    }

    @Override
    public int getItemCount() {
        if(cards == null || cards.isEmpty()){
            return 0;
        }else{
            // One extra slot for the more cell: 3 cards give 4 positions, with index 3 being more.
            return cards.size()+1;
        }

    }

    public static class CreditCardViewItemHolder extends RecyclerView.ViewHolder {
        public CreditCardViewItemHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_card);
            discountView = itemView.findViewById(R.id.txt_discount);
            nameView = itemView.findViewById(R.id.txt_name);
        }

        public FixedAspectRatioImageView image;
        public TextView discountView;
        public TextView nameView;
    }
    public class CardMoreViewHolder extends RecyclerView.ViewHolder{

        public CardMoreViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(v->onMoreClicked(v));
        }
        private void onMoreClicked(View v) {
            listener.onSearchSpClick();
        }
    }
    public void setListener(OnDealSpClickListener listener){
        this.listener = listener;
    }

    /**
     * The listener is notified first, and the card's scheme is then routed using the adapter's
     * context.
     */
    private void onCardClicked(int position, DealSummary deal, FeedItem card, View v){
        listener.onSpClick(position,deal);
        DeepLinkRouter.routeSchemeDefault(context,card.scheme);
    }
}
