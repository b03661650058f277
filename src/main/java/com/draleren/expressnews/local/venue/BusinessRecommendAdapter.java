/*
 * Shows recommended local items as tiles followed by one trailing tile, so the count is always the
 * item count plus one. With at least two items the trailing tile shows a "more" image; with one
 * item or none it shows a recommend image and a reward line built from RewardRules. Every tap goes
 * to the PageChangeListener as onPageChanged with the tapped position, so a position equal to the
 * item count means the trailing tile. setItems replaces items and reward together without
 * notifying the adapter.
 */
package com.draleren.expressnews.local.venue;

import android.content.Context;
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

import app.callback.PageChangeListener;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.util2.ScreenUtil;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.RewardRules;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mb.library.app.App;

import java.util.ArrayList;

import display.DensityUtil;

public class BusinessRecommendAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Set together with the reward by setItems; it may become null, which getItemCount and the
     * single-item check treat as empty.
     */
    private ArrayList<LocalItem> items = new ArrayList<>();
    private RewardRules reward;
    private PageChangeListener itemClickListener;
    private RequestOptions requestOptions;

    public BusinessRecommendAdapter(Context context) {
        this.context = context;

        final int cornerRadius = ScreenUtil.dp2px(this.context, 4.0F);
        requestOptions = new RequestOptions()
                .placeholder(R.drawable.deal_placeholder)
                .error(R.drawable.deal_placeholder)
                .fallback(R.drawable.deal_placeholder)
                .transform(new RoundedCorners(cornerRadius));
    }

    /**
     * Sends the same callback as onItemClick; the trailing tile is recognisable only because its
     * position equals the item count.
     */
    private void onLastItemClick(int position, View view) {
        if (itemClickListener != null) {
            itemClickListener.onPageChanged(position);
        }
    }

    private void onItemClick(int position, View view) {
        if (itemClickListener != null) {
            itemClickListener.onPageChanged(position);
        }
    }

    public class RecommendViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout container;
        final ImageView icon;
        final TextView titleView;
        final View likeLayout;
        final TextView likeNumView;

        RecommendViewHolder(View view) {
            super(view);

            container = view.findViewById(R.id.item_layout);
            icon = view.findViewById(R.id.item_icon);
            titleView = view.findViewById(R.id.text_title);
            likeLayout = view.findViewById(R.id.layout_like);
            likeNumView = view.findViewById(R.id.text_like_num);
        }
    }

    /**
     * Replaces both values without notifying; the caller must refresh the adapter afterwards.
     */
    public void setItems(ArrayList<LocalItem> items, RewardRules reward) {
        this.items = items;
        this.reward = reward;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecommendViewHolder) {
            RecommendViewHolder viewHolder = (RecommendViewHolder)holder;

            // Margins come in units of 5dp: the first tile gets 15dp on the left, the last gets
            // 15dp on the right, inner tiles get 5dp on each side, and all get 10dp at the bottom.
            // With no items the only tile is position 0, so the first-tile margins win.
            int offset = DensityUtil.dp2px(5.0F); // 上下左右
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.container.getLayoutParams();
            if (position == 0) {
                layoutParams.setMargins(offset * 3, 0, offset, offset * 2);
            } else if (position == getItemCount() - 1) {
                layoutParams.setMargins(offset, 0, offset * 3, offset * 2);
            } else {
                layoutParams.setMargins(offset, 0, offset, offset * 2);
            }

            // at most one recommended item: the trailing tile shows the reward instead of "more"
            boolean singleItem = !(items != null && items.size() > 1);
            if (singleItem) {
                // Half the screen width after subtracting 40dp: on a 1080px screen at density 3
                // this gives (1080 - 120) / 2 = 480px. Otherwise tiles are a fixed 120dp.
                layoutParams.width = (App.screenWidth - DensityUtil.dp2px(40.0F)) / 2;
            } else {
                layoutParams.width = DensityUtil.dp2px(120.0F);
            }

            if (position == getItemCount() - 1) {
                if (singleItem) {
                    viewHolder.icon.setImageResource(R.drawable.pic_recommend_one);
                    viewHolder.likeLayout.setVisibility(View.GONE);

                    // The reward line appears only if at least one of score, gold or card is set;
                    // otherwise the title is INVISIBLE, so the tile keeps its height.
                    if (reward != null && (reward.score > 0 || reward.gold > 0 || !TextUtils.isEmpty(reward.card))) {
                        viewHolder.titleView.setVisibility(View.VISIBLE);
                        viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.dm_main));
                        viewHolder.titleView.setTextSize(12);
                        StringBuilder builder = new StringBuilder();
                        builder.append("赢");
                        int count = 0;
                        // Parts after the first are joined with " + ": for score 50, gold 0 and
                        // card "10" the text is "赢 50积分 + 10礼卡".
                        if (reward.score > 0) {
                            builder.append(" ").append(reward.score).append("积分");
                            count++;
                        }

                        if (reward.gold > 0) {
                            if (count > 0) {
                                builder.append(" + ");
                            } else {
                                builder.append(" ");
                            }
                            builder.append(reward.gold).append("金币");
                            count++;
                        }

                        if (!TextUtils.isEmpty(reward.card)) {
                            if (count > 0) {
                                builder.append(" + ");
                            } else {
                                builder.append(" ");
                            }
                            builder.append(reward.card).append("礼卡");
                        }

                        viewHolder.titleView.setText(builder.toString());
                    } else {
                        viewHolder.titleView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    viewHolder.icon.setImageResource(R.drawable.recommend_more);
                    viewHolder.likeLayout.setVisibility(View.GONE);
                    viewHolder.titleView.setVisibility(View.INVISIBLE);
                }
                // The trailing tile reports position items.size(), one past the last item.
                viewHolder.container.setOnClickListener(v -> onLastItemClick(position, v));
            } else {
                // Positions before the last are always below items.size(), and items is non-null
                // here, because a null list makes position 0 the last tile.
                LocalItem item = items.get(position);
                String url = ImageUrlUtils.buildUrlWithOptions(item.firstImgUrl, 300, 300, 3, true);
                GlideImageUtils.loadWithListener(context, viewHolder.icon, url, requestOptions);

                viewHolder.container.setOnClickListener(v -> onItemClick(position, v));

                // Colour and size are reset because a recycled holder may still carry the reward
                // styling of the trailing tile.
                viewHolder.titleView.setVisibility(View.VISIBLE);
                viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_333333));
                viewHolder.titleView.setTextSize(14);
                viewHolder.titleView.setText(item.name);

                // Counts under 10 hide the badge; counts above 9999 are capped, so 12000 shows
                // "9999+人推荐".
                if (item.likeNum >= 10) {
                    viewHolder.likeLayout.setVisibility(View.VISIBLE);
                    String likeNumString = String.valueOf(item.likeNum);
                    if (item.likeNum > 9999) {
                        likeNumString = "9999+";
                    }
                    viewHolder.likeNumView.setText(String.format("%s人推荐", likeNumString));
                } else {
                    viewHolder.likeLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every tile uses the same layout, so viewType is ignored.
        View view = LayoutInflater.from(this.context).inflate(this.getItemLayoutId(), parent, false);

        return new RecommendViewHolder(view);
    }

    private int getItemLayoutId() {
        return R.layout.business_recommend_item;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return null;
    }


    @Override
    public int getItemCount() {
        int count = this.items != null ? this.items.size() : 0;
        return count + 1; // +1 for the trailing tile
    }

    /**
     * The listener receives every tap, including taps on the trailing tile.
     */
    public void setOnDmItemClickListener(PageChangeListener listener) {
        this.itemClickListener = listener;
    }
}
