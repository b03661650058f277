/*
 * A vlayout sub-adapter that lists brand tags, with an optional header row at the top and an
 * optional "more" row at the bottom. getItemViewType and getItemCount must agree on this shape:
 * position 0 is the header when headerTag is set, the last position is the more row when showMore
 * is set, and the positions in between are data rows shifted by the header. Tag clicks go to the
 * base class item listeners, and the more row goes to a MoreClickListener.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.holder.MoreTagViewHolder;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.holder.TagViewHolder;

import app.ad.model.MenuItem;

import app.crypto.CountFormatter;

import image.ImageLoader;

import app.tip.MoreClickListener;

import model.BrandTag;

public class BrandTagSubAdapter extends BaseSubAdapter<BrandTag> {
    protected boolean showMore = false;

    private LayoutInflater inflater = null;
    protected MenuItem headerTag;
    private MoreClickListener moreClickListener;

    public BrandTagSubAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // 24 is the header type, 56 the more row and 19 a tag row. With 3 tags, a header and
        // showMore, the count is 5: position 0 is the header, positions 1 to 3 are tags and
        // position 4 is more.
        if (headerTag != null && position == 0) {
            return 24;
        } else if (showMore && getItemCount() > 0 && position == getItemCount() - 1) {
            return 56;
        } else {
            return 19;
        }
    }

    @Override
    public int getItemCount() {
        if (hidden) {
            return 0;
        } else {
            int count = data != null ? data.size() : 0;
            // The header and more rows are added only when there is data, so an empty or null list
            // shows no rows at all.
            if (count > 0) {
                if (headerTag != null) {
                    count += 1;
                }
                if (showMore) {
                    count += 1;
                }
            }
            return count;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int parentPosition) {
        int viewType = getItemViewType(parentPosition);
        switch (viewType) {
            case 24:
                final MoreTagViewHolder viewHolder2 = (MoreTagViewHolder) holder;
                if (headerTag != null) {
                    // An icon resource of 0 or less hides the header icon.
                    if (headerTag.resId > 0) {
                        viewHolder2.icon.setVisibility(View.VISIBLE);
                        viewHolder2.icon.setImageResource(headerTag.resId);
                    } else {
                        viewHolder2.icon.setVisibility(View.GONE);
                    }
                    viewHolder2.title.setText(headerTag.text);
                } else {
                    viewHolder2.title.setCompoundDrawables(null, null, null, null);
                    viewHolder2.title.setText("");
                }
                break;
            case 19:
                TagViewHolder childView = (TagViewHolder) holder;
                // The header offset is removed to index the data. For example, with a header,
                // adapter position 1 reads data item 0.
                int position = parentPosition - (headerTag != null ? 1 : 0);
                final BrandTag item = data.get(position);

                childView.itemView.setBackgroundResource(R.color.white);
                // Listeners receive the data index, not the adapter position.
                final int childPos = position;
                childView.itemView.setOnClickListener(view -> {
                    onTagClicked(childPos, item, childView, view);
                });

                String title = item.getTitle();
                String id = item.getId();
                // An id of "-1" marks the create-custom-tag entry. Passing -1 as the count leaves
                // the subtitle as the raw prompt text.
                if ("-1".equals(id)) {
                    bindTagView(item.getLogoUrl(), title, -1, "点击创建自定义标签", R.drawable.search_tag_brands, childView);
                } else {
                    bindTagView(item.getLogoUrl(), title, item.getUseNum(), "%s人参与讨论", R.drawable.search_tag_brands, childView);
                }
                break;
            case 56:
                MoreTagViewHolder moreHolder = (MoreTagViewHolder) holder;
                moreHolder.icon.setImageResource(R.drawable.ic_arrows);
                moreHolder.itemView.setOnClickListener(view -> onMoreClicked(view));
                break;
            default:
                break;
        }
    }

    private void onMoreClicked(View view) {
        if (moreClickListener != null) {
            moreClickListener.onMoreClick();
        }
    }

    private void onTagClicked(int position, BrandTag tag, TagViewHolder holder, View view) {
        if (onItemClickListener != null) {
            // When both listeners are set, both are called, the first one before the second.
            onItemClickListener.onItemClick6(position, tag);
        }
        if (onItemClick2Listener != null) {
            onItemClick2Listener.onItemClick2(position, tag, holder.itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View childView;
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 24:
                childView = inflater.inflate(R.layout.listitem_sub_search_tag_title, parent, false);
                holder = new MoreTagViewHolder(childView);

                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) lp;
                    // Margins are given in dp and converted with App.density: 15dp at the top and
                    // sides of the header, and 4dp below it.
                    marginLayoutParams.topMargin = (int) (App.density * 15.0f);
                    marginLayoutParams.leftMargin = (int) (App.density * 15.0f);
                    marginLayoutParams.rightMargin = (int) (App.density * 15.0f);
                    marginLayoutParams.bottomMargin = (int) (App.density * 4.0f);
                    holder.itemView.setLayoutParams(marginLayoutParams);
                }
                break;
            case 19:
                childView = inflater.inflate(R.layout.listitem_sub_tag_item, parent, false);
                holder = new TagViewHolder(childView);

                ViewGroup.LayoutParams lp2 = holder.itemView.getLayoutParams();
                if (lp2 instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) lp2;

                    // Tag rows get 9dp side margins; their top and bottom margins come from the
                    // layout.
                    marginLayoutParams.leftMargin = (int) (App.density * 9.0f);
                    marginLayoutParams.rightMargin = (int) (App.density * 9.0f);
                    holder.itemView.setLayoutParams(marginLayoutParams);
                }
                break;
            case 56:
                childView = inflater.inflate(R.layout.listitem_sub_search_tag_more, parent, false);
                holder = new MoreTagViewHolder(childView);
                break;
            default:
                // Any other view type is left to the base class.
                holder = super.onCreateViewHolder(parent, viewType);
        }

        return holder;
    }

    private void bindTagView(String logo, String title, int usersNum, String tagsNumFormat, @DrawableRes int iconId, TagViewHolder holder) {
        ImageLoader.displayForContext(context, iconId, holder.image, logo);
        holder.title.setText(title);

        // Counts of 0 and 1 are raised to 2, while -1 is left alone. For example, a useNum of 0 is
        // shown as the format filled with the formatted count 2.
        if (usersNum > -1 && usersNum < 2) {
            usersNum = 2;
        }

        String subTitle = tagsNumFormat;
        // For a count of 0 or below, which here is -1 or less, the format string is shown
        // unformatted.
        if (usersNum > 0) {
            subTitle = String.format(tagsNumFormat, CountFormatter.formatCount(usersNum));
        }

        holder.subtitle.setText(subTitle);

        // The subtitle is hidden only when its text is empty.
        holder.subtitle.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
    }

    /**
     * None of these setters notify the adapter, so item counts and types change only after the
     * caller refreshes.
     */
    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public void setHeaderTag(MenuItem headerTag) {
        this.headerTag = headerTag;
    }

    public void setOnMoreClickListener(MoreClickListener listener) {
        this.moreClickListener = listener;
    }
}
