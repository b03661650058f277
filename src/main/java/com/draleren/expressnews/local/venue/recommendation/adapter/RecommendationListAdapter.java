/*
 * Shows ranked dish recommendations in a BaseRecyclerAdapter. Each row holds a cover, a name, a
 * first text line, a like count and an optional rank badge. Rows come only from setItems, which
 * copies the given list into the adapter's own list; updateItem replaces one row. Click handling
 * goes through OnItemClickListener, and it is wired up only for rows bound after that listener has
 * been set. Taps on the cover, the row and the like area each turn into a separate listener call,
 * carrying the position, id or item.
 */
package com.draleren.expressnews.local.venue.recommendation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishInfo;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mb.library.ui.adapter.BaseRecyclerAdapter;
import com.draleren.expressnews.more.set.SharedSettings;

import java.util.ArrayList;
import java.util.List;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import display.DensityUtil;

public class RecommendationListAdapter extends BaseRecyclerAdapter<DishInfo> {
    /**
     * The constructor's list reaches only the base class, so this list stays empty until setItems
     * fills it.
     */
    private ArrayList<DishInfo> items = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    public RecommendationListAdapter(Context context, ArrayList<DishInfo> items) {
        super(context, items);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final int pos = position;
        RecommendViewHolder holder = (RecommendViewHolder) viewHolder;
        final DishInfo item = items.get(pos);
        String text;
        holder.titleText.setText(item.getName());
        holder.descText.setText(item.getFirstText());

        // The label shown when there are no likes changes with SharedSettings.isChannelEn, using
        // the escaped string instead of "recommend".
        String defText = "recommend";
        String likeNum;
        if (SharedSettings.isChannelEn()) {
            defText = "\u63a8\u8350";
        }
        // Zero or fewer likes show the default label, above 9999 shows "9999+", and otherwise the
        // number itself: 0 gives the label, 250 gives "250".
        if (item.getLikeNum() > 0) {
            if (item.getLikeNum() > 9999) {
                likeNum = "9999+";
            } else {
                likeNum = String.valueOf(item.getLikeNum());
            }
        } else {
            likeNum = defText;
        }
        int likeImgRes;
        if (item.isCommend()) {
            likeImgRes = R.drawable.ic_like_pre;
        } else {
            likeImgRes = R.drawable.ic_like;
        }
        holder.likeNumText.setText(likeNum);
        holder.likeNumText.setCompoundDrawablesWithIntrinsicBounds(likeImgRes, 0, 0, 0);

        holder.dividerView.setVisibility(View.VISIBLE);
        // Only ranks 1 to 10 show a badge. Rank 10 gets 25dp of left padding instead of 28dp,
        // which leaves room for its second digit.
        if (item.getTopNum() > 0 && item.getTopNum() <= 10) {
            holder.topNumText.setVisibility(View.VISIBLE);
            holder.topNumText.setText(String.valueOf(item.getTopNum()));
            if (item.getTopNum() >= 10) {
                holder.topNumText.setPadding(DensityUtil.dp2px(25.0F), DensityUtil.dp2px(4.0F), 0, 0);
            } else {
                holder.topNumText.setPadding(DensityUtil.dp2px(28.0F), DensityUtil.dp2px(4.0F), 0, 0);
            }

        } else {
            holder.topNumText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getFirstImgUrl())) {
            // Requests a 400 by 300 form of the first image, and falls back to a fixed drawable
            // when there is no image URL.
            text = ImageUrlUtils.buildSizedUrl(item.getFirstImgUrl(), 400, 300, 1);
            GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, holder.coverImage, text);
        } else {
            holder.coverImage.setImageResource(R.drawable.picture_a_s);
        }
        // Hides the divider under the last row; it was made visible above for recycled rows.
        if (pos + 1 == getItemCount()) {
            holder.dividerView.setVisibility(View.GONE);
        }
        // Without a listener at bind time no click handlers are attached, so
        // setOnItemClickListener has to come before binding.
        if (itemClickListener != null) {
            holder.coverImage.setOnClickListener((v) -> {
                onCoverClick(item, pos, v);
            });
            holder.itemView.setOnClickListener((v) -> {
                onItemClick(pos, item, v);
            });
            holder.likeLayout.setOnClickListener((v) -> {
                onLikeButtonClick(pos, item, v);
            });
        }
    }

    /**
     * With a cover image the tap reports the position and the id as a string; without one it
     * reports only the numeric id.
     */
    private void onCoverClick(DishInfo item, int pos, View v) {
        if (!TextUtils.isEmpty(item.getFirstImgUrl())) {
            itemClickListener.onItemIdClick(pos, String.valueOf(item.getId()));
        } else {
            itemClickListener.onNoImageClick(item.getId());
        }
    }


    /**
     * The position has to lie inside the current list, or ArrayList.set throws
     * IndexOutOfBoundsException.
     */
    public void updateItem(int position, DishInfo item) {
        this.items.set(position, item);
        this.notifyItemChanged(position);
    }

    /**
     * Clears first and then copies the given items, so later changes to the caller's list do not
     * reach the adapter; a null argument makes addAll throw.
     */
    public void setItems(List<DishInfo> items) {
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemLayoutRes() {
        return R.layout.view_recommendation_list_item;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new RecommendViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private void onItemClick(int position, DishInfo item, View v) {
        itemClickListener.onItemIdClick(position, String.valueOf(item.getId()));
    }

    private void onLikeButtonClick(int position, DishInfo item, View v) {
        itemClickListener.onLikeClick(position, item);
    }

    public interface OnItemClickListener {
        void onItemIdClick(int position, String id);
        void onNoImageClick(int id);
        void onLikeClick(int position, DishInfo item);
    }

    public class RecommendViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView coverImage;
        TextView titleText;
        TextView descText;
        TextView likeNumText;
        TextView topNumText;
        View dividerView;
        View likeLayout;

        RecommendViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.image_cover);
            titleText = itemView.findViewById(R.id.text_title);
            descText = itemView.findViewById(R.id.text_desc);
            likeNumText = itemView.findViewById(R.id.text_like_num);
            dividerView = itemView.findViewById(R.id.view);
            topNumText = itemView.findViewById(R.id.txt_num);
            likeLayout = itemView.findViewById(R.id.layout_like_num);
        }
    }
}
