/*
 * Shows topic tags as one section of a vlayout-based RecyclerView, with an optional header row in
 * front of the tags. Each constructor fixes one of two display modes for the adapter's life. In
 * the list mode rows get type icons, arrows and dividers. In the choice mode the choiceMode flag
 * makes every row either highlighted with a delete icon or plain. getItemCount and getItemViewType
 * put the header at position 0, so onBindViewHolder subtracts one to reach the data index. Row
 * clicks go to the inherited item-click listener and delete clicks go to OnItemDelListener, and
 * the choiceMode flag lets only one of the two fire.
 */
package com.draleren.expressnews.pribenex.compose.post.topicTag;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.crypto.CountFormatter;
import app.ad.model.MenuItem;
import model.TagInfo;

import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.holder.MoreTagViewHolder;

public class TopicTagSubAdapter extends BaseSubAdapter<TagInfo> {
    public interface OnItemDelListener {
        void onItemDel(int position, Object item);
    }
    private OnItemDelListener listener;
    /**
     * Only the value "choice" is tested in onBindViewHolder; any other string, null included,
     * takes the list-mode branch.
     */
    private String mode; //nomal或者choice，在nomal模式下，下不同的topic分类显示不同的item
    private boolean choiceMode; //选择模式，在选中话题的时候用
    private int itemHeight = 0;
    private LayoutInflater inflater;
    /**
     * setHeader does not notify the adapter, so a new or removed header shows only after the
     * caller notifies.
     */
    protected MenuItem header = null;

    /**
     * Read only in the choice-mode branch, so only the choice-mode constructor loads these colors.
     */
    private int normalColor;
    private int selectedColor;

    /**
     * List-mode constructor: choiceMode stays false and the row height is taken from pad50.
     */
    public TopicTagSubAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper helper) {
        super(context, helper);
        choiceMode = false;
        mode = "nomal";
        itemHeight = context.getResources().getDimensionPixelSize(R.dimen.pad50);
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Choice-mode constructor: the flag passed in decides for every row whether it is highlighted
     * with a delete icon or drawn in the normal color.
     */
    public TopicTagSubAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper helper, boolean choiceMode) {
        super(context, helper);
        this.choiceMode = choiceMode;
        mode = "choice";
        itemHeight = context.getResources().getDimensionPixelSize(R.dimen.pad44);
        inflater = LayoutInflater.from(this.context);
        selectedColor = context.getResources().getColor(R.color.color_2092EA);
        normalColor = context.getResources().getColor(R.color.text_color_33);
    }

    public void setHeader(MenuItem header) {
        this.header = header;
    }

    @Override
    public int getItemViewType(int position) {
        // The header takes position 0 only when set; e.g. with a header and 3 tags, positions 0 to
        // 3 give types 24, 59, 59, 59.
        if (header != null && position == 0) {
            return 24;
        } else {
            return 59;
        }
    }

    @Override
    public int getItemCount() {
        // When the inherited hidden flag is set, the section reports no rows at all, header
        // included.
        if (this.hidden) {
            return 0;
        }
        int size = data != null ? data.size() : 0;
        // The header is counted only together with at least one tag, so a null or empty list shows
        // nothing; e.g. 3 tags plus a header gives 4.
        if (size > 0 && header != null) {
            size += 1;
        }
        return size;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        int type = getItemViewType(i);
        if (type == 24) {
            //header
            MoreTagViewHolder tagViewHolder = (MoreTagViewHolder) holder;
            if (header != null) {
                // A resId of 0 or less hides the icon; visibility is set in both branches because
                // holders are recycled.
                if (header.resId > 0) {
                    tagViewHolder.icon.setVisibility(View.VISIBLE);
                    tagViewHolder.icon.setImageResource(header.resId);
                } else {
                    tagViewHolder.icon.setVisibility(View.GONE);
                }
                tagViewHolder.title.setText(header.text);
            } else {
                tagViewHolder.title.setCompoundDrawables(null, null, null, null);
                tagViewHolder.title.setText("");
            }
        } else if (type == 59) {
            //item
            TopicTagViewHolder viewHolder = (TopicTagViewHolder) holder;
            // Shifts past the header: with a header, adapter position 1 reads data index 0. index
            // and item are final so the click lambdas below can capture them.
            final int index = i - (header != null ? 1 : 0);
            final TagInfo item = data.get(index);
            viewHolder.titleView.setText(item.getTitle());
            int viewNum = item.getJoinNum();
            viewHolder.viewCountView.setText(String.format("%s人参与", CountFormatter.formatCount(viewNum)));
            viewHolder.prizeIcon.setVisibility(item.isHasPrize() ? View.VISIBLE : View.GONE);
            // TextUtils.equals also copes with a null mode.
            if (TextUtils.equals(mode, "choice")) {
                //选择模式
                ColorStateList colorStateList;
                if (choiceMode) {
                    colorStateList = ColorStateList.valueOf(selectedColor);
                    viewHolder.titleView.setTextColor(selectedColor);
                } else {
                    colorStateList = ColorStateList.valueOf(normalColor);
                    viewHolder.titleView.setTextColor(normalColor);
                }
                // Tints the title's compound drawables with the same color as the text, so icon
                // and text match.
                viewHolder.titleView.setSupportCompoundDrawablesTintList(colorStateList);
                // In choice mode the participant count shows only on unselected rows whose count
                // is non-zero.
                viewHolder.viewCountView.setVisibility(!choiceMode && viewNum != 0 ? View.VISIBLE : View.GONE);
                viewHolder.deleteIcon.setVisibility(choiceMode ? View.VISIBLE : View.GONE);
                // Delete clicks reach onChoiceClick, which forwards them only while choiceMode is
                // true.
                viewHolder.deleteIcon.setOnClickListener(v -> onChoiceClick(index, item, v));
            } else {
                //调整item高度
                ((LinearLayout.LayoutParams) viewHolder.itemLayout.getLayoutParams()).height = itemHeight;
                // Maps the tag type to an icon, then swaps two of the icons for their alternate
                // variants; any other id is used as returned.
                int titleImageId = TagInfo.getResIconForTag(item.getType());
                if (titleImageId == R.drawable.svg_ic_tag_brand) {
                    titleImageId = R.drawable.svg_ic_tag_brand_crude;
                } else if (titleImageId == R.drawable.svg_ic_tag_topic_crude) {
                    titleImageId = R.drawable.svg_ic_tag_topic_fine;
                }
                // The icon goes on the left; the zeros leave the other three sides empty.
                viewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(titleImageId, 0, 0, 0);
                viewHolder.viewCountView.setVisibility(viewNum == 0 ? View.GONE : View.VISIBLE);
                viewHolder.deleteIcon.setVisibility(View.VISIBLE);
                // In list mode the delete icon view is reused to show an arrow image.
                viewHolder.deleteIcon.setImageResource(R.drawable.ic_arrows_b);
                // Hides the divider under the last adapter row; i is compared with getItemCount,
                // which already counts the header.
                if (i == getItemCount() - 1) {
                    viewHolder.divider.setVisibility(View.GONE);
                } else {
                    viewHolder.divider.setVisibility(View.VISIBLE);
                }
            }
            // Every data row gets this listener, but onItemClick drops the click while choiceMode
            // is true.
            viewHolder.itemView.setOnClickListener(v -> onItemClick(index, item, v));


        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The header holder gets 10dp top and bottom margins and 15dp side margins, scaled by
        // App.density; they apply only when the inflated layout params support margins.
        if (viewType == 24) {
            View view = inflater.inflate(R.layout.listitem_sub_search_tag_title, viewGroup, false);
            RecyclerView.ViewHolder holder = new MoreTagViewHolder(view);
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams)layoutParams).topMargin = (int)(10 * App.density);
                ((ViewGroup.MarginLayoutParams)layoutParams).leftMargin = (int)(15 * App.density);
                ((ViewGroup.MarginLayoutParams)layoutParams).rightMargin = (int)(15 * App.density);
                ((ViewGroup.MarginLayoutParams)layoutParams).bottomMargin = (int)(10 * App.density);
                holder.itemView.setLayoutParams(layoutParams);
            }
            return holder;
        } else if (viewType == 59) {
            View view = inflater.inflate(R.layout.item_topic_tag, viewGroup, false);
            return new TopicTagViewHolder(view);
        }
        // Any other view type is left to BaseSubAdapter.
        return super.onCreateViewHolder(viewGroup, viewType);
    }

    private void onChoiceClick(final int position, final TagInfo item, final View v) {
        if (choiceMode) {
            if (listener != null) {
                listener.onItemDel(position, item);
            }
        }
    }

    private void onItemClick(final int position, final TagInfo item, final View v) {
        if (!choiceMode) {
            // onItemClickListener is inherited from BaseSubAdapter and receives the data index,
            // not the adapter position.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick6(position, item);
            }
        }
    }

    public void setOnItemDelListener(TopicTagSubAdapter.OnItemDelListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the views of item_topic_tag so that binding needs no further lookups.
     */
    public class TopicTagViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView titleView;
        AppCompatTextView viewCountView;
        ImageView prizeIcon;
        ImageView deleteIcon;
        LinearLayout itemLayout;
        View divider;

        public TopicTagViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.ll_item);
            titleView = itemView.findViewById(R.id.txt_title);
            viewCountView = itemView.findViewById(R.id.txt_view_num);
            prizeIcon = itemView.findViewById(R.id.img_topic_prize);
            deleteIcon = itemView.findViewById(R.id.img_topic_del);
            divider = itemView.findViewById(R.id.divider);
        }
    }
}
