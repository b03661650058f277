/*
 * Fills the search autocomplete list from TaggedItem suggestions. Each item becomes a business row
 * with a logo, address, distance and tags, or a plain keyword row, and a trailing "search all" row
 * can follow. The query keyword is highlighted in every suggestion title. Every tap goes through
 * one PageChangeListener: suggestion rows send their data index and the search-all row sends -2.
 * Position maths (header offset, data count, trailing row) is repeated in getItemCount,
 * getItemViewType and onBindViewHolder and must agree among them.
 */
package com.draleren.expressnews.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.google.android.flexbox.FlexboxLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mb.library.ui.adapter.BaseRecyclerAdapter;
import com.mb.library.utils.text.TextHighLightUtils;
import com.draleren.expressnews.more.set.SharedSettings;

import app.ad.model.TaggedItem;
import app.callback.PageChangeListener;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;

import java.util.ArrayList;

public class SearchCompleteSuggestAdapter extends BaseRecyclerAdapter<TaggedItem> {
    /**
     * Receives either a data index or -2 for the search-all row.
     */
    private PageChangeListener clickListener;
    /**
     * The text highlighted inside each suggestion title; it is used at bind time, so a change
     * shows after a refresh.
     */
    private String keyword;
    /**
     * Adds the trailing search-all row, but only while at least one suggestion exists.
     */
    private boolean showSearchAll = false;
    /**
     * Cached at construction and used to size the tag chips in pixels.
     */
    private float density = 1.0f;

    public SearchCompleteSuggestAdapter(Context context, ArrayList<TaggedItem> data) {
        super(context, data);
        density = context.getResources().getDisplayMetrics().density;
    }

    private void onSuggestItemClicked(int pos, View view) {
        if (clickListener != null) {
            clickListener.onPageChanged(pos);
        }
    }

    private void onSearchAllClicked(View view) {
        if (clickListener != null) {
            // -2 stands for "search all"
            clickListener.onPageChanged(-2);
        }
    }

    private void onSuggestRowClicked(int pos, View view) {
        if (clickListener != null) {
            clickListener.onPageChanged(pos);
        }
    }

    /**
     * searchAll is true for the row past the last suggestion; it shows the more icon, grey text
     * and a label chosen by the channel setting instead of suggestion data.
     */
    private void bindSuggestRow(SuggestMoreViewHolder holder, int pos, boolean searchAll) {
        if (searchAll) {
            holder.moreIcon.setVisibility(View.VISIBLE);
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.text_color_99));
            String text = SharedSettings.isChannelCh(context) ? "搜索全部结果" : "Search All";
            holder.title.setText(text);
            holder.itemView.setOnClickListener(this::onSearchAllClicked);
        } else {
            // INVISIBLE keeps the icon's space, so keyword rows keep the same layout as the
            // search-all row.
            holder.moreIcon.setVisibility(View.INVISIBLE);
            TaggedItem taggedItem = data.get(pos);
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.text_color_33));
            String title = taggedItem.getStr();
            int highColor = ContextCompat.getColor(context, R.color.dm_main);

            holder.title.setText(TextHighLightUtils.highLight(title, keyword, highColor));
            // The lambda captures pos, the data index, which is what the listener receives.
            holder.itemView.setOnClickListener(view -> onSuggestRowClicked(pos, view));
        }
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // pos is used directly as the index into data for this business row.
        SuggestViewHolder h = (SuggestViewHolder) holder;
        TaggedItem taggedItem = data.get(pos);
        String title = taggedItem.getStr();
        int highColor = ContextCompat.getColor(context, R.color.dm_main);
        h.title.setText(TextHighLightUtils.highLight(title, keyword, highColor));
        // Rows with no object show their text alone, so a recycled view drops the last business's
        // logo, address and distance.
        if (taggedItem.getObject() != null) {
            h.address.setText(taggedItem.getObject().getAddress());
            h.distance.setText(taggedItem.getObject().getDistance());
            // The logo URL is rebuilt through ImageUrlUtils with fixed size arguments before
            // loading.
            String url = ImageUrlUtils.buildUrlForSize(taggedItem.getObject().getLogo(), 100, 1);
            GlideImageUtils.loadInto(context, h.logo, url);
        } else {
            h.address.setText("");
            h.distance.setText("");
            GlideImageUtils.loadInto(context, h.logo, null);
        }
        if (taggedItem.getTags() != null && taggedItem.getTags().size() > 0) {
            h.tagsLayout.setVisibility(View.VISIBLE);
            // Old chips are removed first; otherwise a recycled row would keep adding tags on top
            // of the ones from its last bind.
            h.tagsLayout.removeAllViews();
            for (String tag : taggedItem.getTags()) {
                // Each tag inflates its own view with no parent; a layout whose root is not a
                // TextView is skipped.
                View tagView = LayoutInflater.from(context).inflate(R.layout.local_search_list_tag_item, null);
                if (tagView instanceof TextView) {
                    TextView textView = (TextView) tagView;
                    textView.setText(tag);
                    // Chips are 16dp square; at density 2.75 that is 44 by 44 pixels.
                    FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams((int)(16 *density), (int)(16 * density));
                    h.tagsLayout.addView(textView, lp);
                }
            }
        } else {
            h.tagsLayout.setVisibility(View.GONE);
        }
        h.itemView.setOnClickListener(view -> onSuggestItemClicked(pos, view));
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.belvonor_list_item_search_suggest_1;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View itemView) {
        return new SuggestViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // For example, a header, 5 suggestions and showSearchAll give 7 rows; a header with 0
        // suggestions gives 1 row and no search-all row.
        int count = headerView != null ? 1 : 0;
        if (data != null) {
            int dataCount = data.size();
            if (dataCount > 0) {
                count = count + dataCount + (showSearchAll ? 1 : 0);
            } else {
                count += dataCount;
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header, 1 a business row (also used for any unrecognised type string), 3 a
        // keyword row and 4 the search-all row.
        if (position == 0 && headerView != null) {
            return 0;
        }

        int headerCount = headerView != null ? 1 : 0;
        int dataCount = data != null ? data.size() : 0;
        int pos = position - headerCount;
        if (data != null && pos < dataCount) {
            TaggedItem taggedItem = data.get(pos);
            if ("bizName".equals(taggedItem.getType())) {
                return 1;
            } else if ("keyword".equals(taggedItem.getType())) {
                return 3;
            }
            return 1;
        }
        // A position past the data is reached only as the search-all row, since getItemCount adds
        // that one extra row alone.
        return 4;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            // Business rows are bound by the base adapter, and any exception there is printed and
            // swallowed rather than passed on. Type 0 has no case here, so nothing is bound for
            // the header.
            case 1:
                try {
                    super.onBindViewHolder(holder, position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
            case 4: {
                int headerCount = headerView != null ? 1 : 0;
                int dataCount = data != null ? data.size() : 0;
                int pos = position - headerCount;
                // Keyword rows and the search-all row share a holder; for example, with a header
                // and 5 suggestions, position 6 gives pos 5 >= 5 and binds search-all.
                bindSuggestRow((SuggestMoreViewHolder) holder, pos, pos >= dataCount);
                break;
            }
        }
    }

    @Nullable
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The header and business rows come from the base adapter; types 3 and 4 inflate the same
        // layout and differ only in how they are bound.
        switch (viewType) {
            case 0:
            case 1: {
                try {
                    return super.onCreateViewHolder(parent, viewType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
            case 3: {
                try {
                    View v = layoutInflater.inflate(R.layout.belvonor_list_item_search_suggest_2, parent, false);
                    return new SuggestMoreViewHolder(v);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
            case 4: {
                try {
                    View v = layoutInflater.inflate(R.layout.belvonor_list_item_search_suggest_2, parent, false);
                    return new SuggestMoreViewHolder(v);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
            default:
                break;
        }
        return null;
    }

    /**
     * The holder for business rows; its views are looked up once by id from the suggestion layout.
     */
    static class SuggestViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView logo;
        TextView title;
        FlexboxLayout tagsLayout;
        TextView address;
        TextView distance;
        View bottomDivider;

        public SuggestViewHolder(@NonNull View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.image_logo_local);
            title = itemView.findViewById(R.id.item_title);
            tagsLayout = itemView.findViewById(R.id.item_local_tags_layout);
            address = itemView.findViewById(R.id.item_address_local);
            distance = itemView.findViewById(R.id.item_distance_local);
            bottomDivider = itemView.findViewById(R.id.item_bottom_divider);
        }
    }

    /**
     * The holder shared by keyword rows and the search-all row.
     */
    static class SuggestMoreViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView moreIcon;

        public SuggestMoreViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_text);
            moreIcon = itemView.findViewById(R.id.item_more);
        }
    }

    /**
     * This does not refresh the list; the count changes on the next notify.
     */
    public void setShowSearchAll(boolean showSearchAll) {
        this.showSearchAll = showSearchAll;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setOnDmItemClickListener(PageChangeListener clickListener) {
        this.clickListener = clickListener;
    }
}
