/*
 * Binds ranking rows to a RecyclerView. Each RankItem becomes one row with a rank number taken
 * from its position, an optional star icon, an avatar and name, and the disclosure count, card and
 * gold texts. BaseRecyclerAdapter supplies the data list, the context and the click listener; this
 * class supplies the layout, the holder and the binding. Row clicks are forwarded to the listener
 * with their position.
 */
package com.draleren.expressnews.shoppingguide.disclosure;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.mb.library.ui.adapter.BaseRecyclerAdapter;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;

import java.util.ArrayList;

import app.disclosure.RankItem;

public class DisclosureRankAdapter extends BaseRecyclerAdapter<RankItem> {
    /**
     * Circle-cropped avatar options with account_avatar as placeholder, error and fallback image,
     * built once and reused for every row.
     */
    private RequestOptions avatarOptions;

    public DisclosureRankAdapter(Activity activity, ArrayList<RankItem> datas) {
        super(activity, datas);
        avatarOptions = new RequestOptions()
                .placeholder(R.drawable.account_avatar)
                .error(R.drawable.account_avatar)
                .fallback(R.drawable.account_avatar)
                .transform(new CircleCrop());
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.disclosure_rank_item;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new RankItemViewHolder(view);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RankItemViewHolder holder = (RankItemViewHolder) viewHolder;
        RankItem item = data.get(position);
        // The star icon shows only when type is exactly "star".
        if ("star".equals(item.type)) {
            holder.startIconView.setVisibility(View.VISIBLE);
        } else {
            holder.startIconView.setVisibility(View.GONE);
        }
        // The rank is position + 1, and ranks 1 to 9 get a leading space. Position 0 shows " 1"
        // and position 9 shows "10", so one-digit ranks take up about the width of two digits.
        if (position >= 9) {
            holder.rankTextView.setText(String.valueOf(position + 1));
        } else {
            holder.rankTextView.setText(" " + String.valueOf(position + 1));
        }

        // A row without a user shows an empty name and loads a null URL, so the fallback avatar
        // replaces any picture left from the row this view showed before.
        String avatar = null;
        if(item.user != null){
            holder.nameView.setText(item.user.getName());
            avatar = ImageUrlUtils.buildUrlForSize(item.user.getAvatar(), 240, 1);
        }else{
            holder.nameView.setText("");
        }
        GlideImageUtils.loadWithListener(context, holder.avatarView, avatar, avatarOptions);

        holder.countView.setText(item.disclosure);

        // The card text gets a dollar-sign prefix: a card of "5" shows "$5".
        final String cardText = "$" + item.card;
        holder.cardView.setText(cardText);
        holder.goldView.setText(item.gold);

        // The background and the click listener are set on every bind because holders are reused
        // for other positions.
        holder.userItemView.setBackgroundColor(context.getResources().getColor(R.color.white));
        holder.userItemView.setOnClickListener(v -> onItemClicked(position, v));


        // Only the last row shows the blank spacer.
        if (data != null && position == data.size() - 1) {
            holder.blankView.setVisibility(View.VISIBLE);
        } else {
            holder.blankView.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards the click to the AdapterView-style listener with no parent or view, passing the
     * position as both the position and the id.
     */
    private void onItemClicked(int position, View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(null, null, position, position);
        }
    }

    /**
     * Caches the row's child views so that binding does not look them up again.
     */
    static class RankItemViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        private View userItemView;
        private TextView rankTextView;
        private ImageView startIconView;
        private ImageView avatarView;
        private TextView nameView;
        private TextView countView;
        private TextView cardView;
        private TextView goldView;
        private View blankView;

        public RankItemViewHolder(View view) {
            super(view);
            rootView = view;
            userItemView = view.findViewById(R.id.user_item);
            rankTextView = view.findViewById(R.id.user_top);
            startIconView = view.findViewById(R.id.user_icon_start);
            avatarView = view.findViewById(R.id.user_icon);
            nameView = view.findViewById(R.id.user_name);
            countView = view.findViewById(R.id.disclosure_count);
            cardView = view.findViewById(R.id.disclosure_card);
            goldView = view.findViewById(R.id.disclosure_gold);
            blankView = view.findViewById(R.id.disclosure_blank);

        }
    }
}
