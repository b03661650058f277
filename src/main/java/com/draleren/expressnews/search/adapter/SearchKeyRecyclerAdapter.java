/*
 * Feeds a RecyclerView with TaggedItem search keywords in one of two layouts, chosen by
 * hasHistory, which refreshHistoryState sets from whether the first item is a history item. In the
 * history layout, a title item at index 0 may head the list. getItemCount adds one trailing tip
 * row (show more or clear), and the expanded, limited and visibleLimit fields decide how many rows
 * show. bindItemViewHolder must agree with getItemCount on which position holds that tip row.
 * Otherwise each item binds as a plain keyword or, when it carries an object, as a nearby-place
 * card. Deletions go to SearchKeywordSaver or to the keyword listener depending on mode, and then
 * the shared data list is edited and the adapter notified.
 */
package com.draleren.expressnews.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.google.android.flexbox.FlexboxLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseRecyclerAdapter;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.search.SearchKeywordSaver;

import app.callback.PageChangeListener;

import app.ad.model.TaggedItem;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;

import com.mb.library.ui.widget.ConfirmDialog;

import display.DensityUtil;

import java.util.ArrayList;

public class SearchKeyRecyclerAdapter extends BaseRecyclerAdapter<TaggedItem> {
    /**
     * Number of rows the collapsed history list shows before the tip row takes the next slot. The
     * constructor and refreshHistoryState raise it to 4 when the first item is the "历史搜索" title,
     * and setHistoryEnabled sets it to the list size.
     */
    private int visibleLimit = 3;
    /**
     * 是否已展开显示所有最近搜索条目
     */
    private boolean expanded = false;
    /**
     * Receives the position of any tapped keyword row; every item click handler forwards to it
     * only when it is non-null.
     */
    private PageChangeListener itemClickListener;
    /**
     * Row cap used by getItemCount when expanded and limited are both true; with 10 items and no
     * header the count is 6 + 1 = 7.
     */
    private int collapsedLimit = 6;
    /**
     * When true and expanded, the list is cut to collapsedLimit rows and the title row shows the
     * expand control instead of the delete icon; onCollapseClick sets it back to false.
     */
    private boolean limited = false;
    /**
     * Selects the history layout in bindItemViewHolder and getItemCount. Only refreshHistoryState
     * sets it, so a new adapter renders the plain layout until refresh or refreshHistoryState
     * runs.
     */
    private boolean hasHistory = false;
    /**
     * Keyword store selector: 1 to 5 are passed to SearchKeywordSaver as the store number, 6 and 7
     * route clear and delete through keywordListener, and any other value only changes the
     * in-memory list.
     */
    private int mode = 0;
    /**
     * Starts at -1; 0 marks a list headed by the "最近搜索" title, whose rows use the item delete icon
     * and whose position 0 delete button asks to delete all. It is only ever set to 0, never
     * reset.
     */
    private int historyState = -1;
    /**
     * Display density of the activity, used to turn the 16 dp tag chip size into pixels.
     */
    private float density = 1.0f;
    /**
     * Gates the divider under a title row at position 0.
     */
    private boolean historyEnabled = true;

    /**
     * Needed to inflate tag chips and to own the delete-all dialog; the constructor rejects any
     * other kind of context.
     */
    private Activity activity;

    /**
     * Callback used by modes 6 and 7 and by delete-all: it gets an item id for one deletion, or an
     * empty string for clearing everything.
     */
    public interface OnKeywordSelectedListener {
        void onKeywordSelected(String keyword);
    }

    private OnKeywordSelectedListener keywordListener;

    /**
     * Throws AndroidRuntimeException for a non-Activity context before reading the list. The title
     * checks look only at index 0, so a title anywhere else is an ordinary keyword. A "最近搜索" title
     * also starts the list expanded. A null or empty list skips both checks and leaves the
     * defaults.
     */
    public SearchKeyRecyclerAdapter(Context context, ArrayList<TaggedItem> list, int mode) {
        super(context, list);

        if (context instanceof Activity) {
            activity = (Activity) context;
            density = context.getResources().getDisplayMetrics().density;
        } else {
            throw new AndroidRuntimeException(SearchKeyRecyclerAdapter.class.getSimpleName() + " unsupport non Activity context");
        }

        int size = list != null ? list.size() : 0;
        if (size > 0 && "历史搜索".equals(list.get(0).getStr()) && data.get(0).getHistorylist()) {
            this.visibleLimit = 4;
        }
        if (size > 0 && "最近搜索".equals(list.get(0).getStr()) && data.get(0).getHistorylist()) {
            this.historyState = 0;
            this.expanded = true;
        }
        this.mode = mode;
    }

    /**
     * Makes every item visible: expanded makes getItemCount use the full list plus the tip row,
     * and visibleLimit becomes the current size, or 0 when data is null. No notify is sent, so the
     * change appears on the next notify, for example from refresh.
     */
    public void setHistoryEnabled(boolean enabled) {
        historyEnabled = enabled;
        expanded = true;
        visibleLimit = data != null ? data.size() : 0;
    }

    /**
     * Caches both row layouts of the item resource, the keyword row with its tips row and the
     * nearby-place card; bind code toggles which one is visible.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        RelativeLayout tipsLayout;
        TextView itemName;
        TextView itemMark;
        ImageView itemMore;
        View itemLine;
        View itemMainLine;
        ImageView historyTime;
        ImageView historyDel;
        FlexboxLayout itemTagsLayout;

        View itemLayoutLocal;
        TextView userName;
        FlexboxLayout localTagsLayout;
        TextView addressLocal;
        RoundedImageView logoLocal;

        TextView expandMore;

        public ItemViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.item_layout);
            tipsLayout = view.findViewById(R.id.tips_layout);
            itemName = view.findViewById(R.id.item_name);
            itemMark = view.findViewById(R.id.item_mark);
            historyDel = view.findViewById(R.id.history_del);
            itemMore = view.findViewById(R.id.item_more);
            itemLine = view.findViewById(R.id.item_line);
            itemMainLine = view.findViewById(R.id.item_main_line);
            historyTime = view.findViewById(R.id.history_time);
            itemTagsLayout = view.findViewById(R.id.item_tags_layout);

            itemLayoutLocal = view.findViewById(R.id.item_layout_local);
            userName = view.findViewById(R.id.user_name);
            localTagsLayout = view.findViewById(R.id.item_local_tags_layout);//附近 Tags
            addressLocal = view.findViewById(R.id.text_address_local);
            logoLocal = view.findViewById(R.id.image_logo_local);

            expandMore = view.findViewById(R.id.tv_expand_more);
        }
    }

    /**
     * Fills the keyword text, the tag chips and the delete icon's visibility of a keyword row.
     * bindItemViewHolder calls it first and then overrides icons and padding per branch.
     */
    protected void bindSearchItem(Object holder, Object data) {
        ItemViewHolder h = (ItemViewHolder) holder;
        TaggedItem album = (TaggedItem) data;
        h.itemName.setText(album.getStr());

        if (album.getTags() != null && album.getTags().size() > 0) {
            h.itemTagsLayout.setVisibility(View.VISIBLE);
            // Clears chips left by an earlier item, since holders are recycled between positions.
            h.itemTagsLayout.removeAllViews();
            for (String tag : album.getTags()) {
                View tagView = LayoutInflater.from(activity).inflate(R.layout.local_search_list_tag_item, null);
                // Only a TextView root becomes a chip; any other inflated view is dropped.
                if(tagView instanceof TextView) {
                    TextView tagTextView = (TextView) tagView;
                    tagTextView.setText(tag);
                    // Chips are square, at 16 dp scaled by the activity density; for example 48 px
                    // at density 3.0.
                    int size = (int)(16*density);

                    FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(size, size);
                    h.itemTagsLayout.addView(tagTextView, lp);
                }
            }
        } else {
            h.itemTagsLayout.setVisibility(View.GONE);
        }

        // Shows the delete icon only on history items; later branches in bindItemViewHolder may
        // still hide it.
        if (album.getHistorylist()) {
            h.historyDel.setVisibility(View.VISIBLE);
        } else {
            h.historyDel.setVisibility(View.GONE);
        }
    }

    /**
     * Recomputes hasHistory from the first item, applies the same title rules as the constructor
     * and notifies. Unlike the constructor, it leaves expanded untouched. An empty or null list
     * keeps every flag as it was and only notifies.
     */
    public void refreshHistoryState() {
        if (data != null && data.size() > 0) {
            if (data.get(0).getHistorylist()) {
                this.hasHistory = true;
            } else {
                this.hasHistory = false;
            }

            if (data.size() > 0 && "历史搜索".equals(data.get(0).getStr()) && this.hasHistory) {
                this.visibleLimit = 4;
            }
            if (this.data.size() > 0 && "最近搜索".equals(this.data.get(0).getStr()) && this.hasHistory) {
                this.historyState = 0;
            }
        }
        // RecyclerView throws if notified while it is computing a layout or scrolling; such a
        // failure is only printed here.
        try {
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ItemViewHolder holder = (ItemViewHolder) viewHolder;

        holder.itemLine.setVisibility(View.VISIBLE);
        holder.itemName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        holder.itemName.setTextColor(context.getResources().getColor(R.color.dm_black));
        holder.itemName.getPaint().setFakeBoldText(false);

        // Default delete-button padding is 12 dp. The "最近搜索" title switches it to 10 dp, so it has
        // to be restored on every bind.
        holder.historyDel.setPadding((int) (12 * App.density), (int) (12 * App.density), (int) (12 * App.density), (int) (12 * App.density));
        holder.itemName.setPadding((int) (2 * App.density), 0, 0, 0);

        if (hasHistory) {
            holder.itemLayoutLocal.setVisibility(View.GONE);
            holder.historyTime.setVisibility(View.VISIBLE);
            holder.itemMore.setVisibility(View.GONE);

            // Shows the divider only on row 0 when it is a title. The second test's else-if keeps
            // a "历史搜索" title's divider from being hidden again.
            if (historyEnabled && position == 0 && "历史搜索".equals(data.get(0).getStr())) {
                holder.itemMainLine.setVisibility(View.VISIBLE);
            } else {
                holder.itemMainLine.setVisibility(View.GONE);
            }

            if (historyEnabled && position == 0 && "最近搜索".equals(data.get(0).getStr())) {
                holder.itemMainLine.setVisibility(View.VISIBLE);
            } else if (!(historyEnabled && position == 0 && "历史搜索".equals(data.get(0).getStr()))) {
                holder.itemMainLine.setVisibility(View.GONE);
            }

            /* 展开显示最近搜索所有条目 */
            if (expanded) {
                // offSet counts the header row, so the tip row lands on the last position
                // getItemCount reports.
                int offSet = 0;
                if (headerView != null) {
                    offSet = 1;
                }
                holder.expandMore.setVisibility(View.GONE);
                // A "历史搜索" title is a small gray label with no delete or clock icon.
                if (position == 0 && "历史搜索".equals(data.get(0).getStr())) {
                    holder.itemLine.setVisibility(View.GONE);
                    holder.itemLayout.setVisibility(View.VISIBLE);
                    holder.tipsLayout.setVisibility(View.GONE);
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemLayout.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.topMargin = DensityUtil.dpToPx(10);
                        holder.itemLayout.setLayoutParams(layoutParams);
                    }

                    ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) holder.itemName.getLayoutParams();
                    if (layoutParams1 != null) {
                        layoutParams1.topMargin = DensityUtil.dpToPx(4);
                        layoutParams1.bottomMargin = DensityUtil.dpToPx(4);
                        layoutParams1.leftMargin = DensityUtil.dpToPx(6);
                        holder.itemName.setLayoutParams(layoutParams1);
                    }

                    holder.itemName.setText(data.get(position).getStr());
                    holder.itemName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    holder.itemName.setTextColor(context.getResources().getColor(R.color.dm_gray));
                    holder.historyDel.setVisibility(View.GONE);
                    holder.historyTime.setVisibility(View.GONE);

                } else if (position == 0 && "最近搜索".equals(data.get(0).getStr())) {
                    holder.itemLine.setVisibility(View.GONE);
                    holder.itemLayout.setVisibility(View.VISIBLE);
                    holder.tipsLayout.setVisibility(View.GONE);

                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemLayout.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.topMargin = DensityUtil.dpToPx(10);
                        holder.itemLayout.setLayoutParams(layoutParams);
                    }

                    ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) holder.itemName.getLayoutParams();
                    if (layoutParams1 != null) {
                        layoutParams1.topMargin = DensityUtil.dpToPx(4);
                        layoutParams1.bottomMargin = DensityUtil.dpToPx(4);
                        layoutParams1.leftMargin = DensityUtil.dpToPx(6);
                        holder.itemName.setLayoutParams(layoutParams1);
                    }

                    holder.itemName.setText(data.get(position).getStr());
                    holder.itemName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    holder.itemName.setTextColor(context.getResources().getColor(R.color.dm_black_more));
                    holder.itemName.getPaint().setFakeBoldText(true);
                    holder.itemName.setPadding(0, 0, 0, 0);
                    holder.historyDel.setImageResource(R.drawable.search_history_del);
                    holder.historyDel.setPadding((int) (10 * App.density), (int) (10 * App.density), (int) (10 * App.density), (int) (10 * App.density));
                    holder.historyTime.setImageResource(R.drawable.icon_search_title_history);
                    holder.historyTime.setVisibility(View.VISIBLE);

                    // With limited on and more items than collapsedLimit, the expand control
                    // replaces the delete icon. For example, 8 items with a cap of 6 show expand,
                    // while 6 items show delete.
                    if (limited) {
                        if (collapsedLimit >= data.size()) {
                            holder.historyDel.setVisibility(View.VISIBLE);
                            holder.expandMore.setVisibility(View.GONE);
                        } else {
                            holder.historyDel.setVisibility(View.GONE);
                            holder.expandMore.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.historyDel.setVisibility(View.VISIBLE);
                        holder.expandMore.setVisibility(View.GONE);
                    }

                    // Only the title row can reach onCollapseClick. The holder is passed so its
                    // icons switch at once, ahead of the rebind.
                    holder.expandMore.setOnClickListener(v -> onCollapseClick(holder, v));
                } else if (position == getItemCount() - 1 - offSet) {
                    if (historyState == 0) {
                        holder.historyDel.setImageResource(R.drawable.history_searchitem_delete);
                        holder.historyDel.setPadding((int) (12 * App.density), (int) (12 * App.density), (int) (12 * App.density), (int) (12 * App.density));
                        holder.historyTime.setVisibility(View.GONE);
                        holder.itemMark.setVisibility(View.GONE);
                        holder.itemLine.setVisibility(View.GONE);
                        holder.itemName.setPadding((int) (16 * App.density), 0, 0, 0);

                    }
                    holder.itemLayout.setVisibility(View.GONE);
                    holder.tipsLayout.setVisibility(View.VISIBLE);
                    // Label language follows SharedSettings.isChannelCh.
                    holder.itemMark.setText(SharedSettings.isChannelCh(context) ? "清除历史记录" : "Clear");
                    holder.itemMark.setTextColor(context.getResources().getColor(R.color.pribenex_search_add_text));
                    holder.itemMark.setOnClickListener(v -> onClearClick(v));
                } else {
                    // An ordinary history item. The zero top margin and the 10 dp text margins
                    // undo title spacing that a recycled holder may carry.
                    holder.itemLayout.setVisibility(View.VISIBLE);
                    holder.tipsLayout.setVisibility(View.GONE);
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemLayout.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.topMargin = 0;
                        holder.itemLayout.setLayoutParams(layoutParams);
                    }

                    ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) holder.itemName.getLayoutParams();
                    if (layoutParams1 != null) {
                        layoutParams1.topMargin = DensityUtil.dpToPx(10);
                        layoutParams1.bottomMargin = DensityUtil.dpToPx(10);
                        layoutParams1.leftMargin = DensityUtil.dpToPx(8);
                        holder.itemName.setLayoutParams(layoutParams1);
                    }
                    try {
                        // The data index is the position itself. An out-of-range index throws, the
                        // error is only printed, and the row keeps its reset styling.
                        bindSearchItem(holder, this.data.get(position));
                        if (historyState == 0) {
                            holder.historyDel.setImageResource(R.drawable.history_searchitem_delete);
                            holder.historyDel.setPadding((int) (12 * App.density), (int) (12 * App.density), (int) (12 * App.density), (int) (12 * App.density));
                            holder.historyTime.setVisibility(View.GONE);
                            holder.itemMark.setVisibility(View.GONE);
                            holder.itemLine.setVisibility(View.GONE);
                            holder.itemName.setPadding((int) (12 * App.density), 0, 0, 0);
                        }

                        holder.itemLayout.setOnClickListener(v -> onHistoryItemClick(position, v));
                        // The guard keeps the listener off positions with no data item.
                        if (position < data.size()) {
                            holder.historyDel.setOnClickListener(new HistoryDeleteClickListener(position));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // In the collapsed list, a "历史搜索" title at row 0 gets the gray label only when
                // another row follows it.
                if (position == 0 && getItemCount() > 1 && "历史搜索".equals(data.get(position).getStr())) {
                    holder.itemLine.setVisibility(View.GONE);
                    holder.itemLayout.setVisibility(View.VISIBLE);
                    holder.tipsLayout.setVisibility(View.GONE);
                    holder.itemName.setText(data.get(position).getStr());
                    holder.itemName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    holder.itemName.setTextColor(context.getResources().getColor(R.color.dm_gray));
                    holder.historyDel.setVisibility(View.GONE);
                    holder.historyTime.setVisibility(View.GONE);
                } else if (getItemCount() <= visibleLimit) {
                    holder.itemLayout.setVisibility(View.VISIBLE);
                    holder.tipsLayout.setVisibility(View.GONE);
                    try {
                        bindSearchItem(holder, this.data.get(position));
                        holder.itemLayout.setOnClickListener(v -> onRecentItemClick(position, v));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    int offSet = 0;
                    if (headerView != null) {
                        offSet = 1;
                    }
                    // The second half of the OR already covers the first, so the last row becomes
                    // the show-more tip whenever the list holds more than 4 items. With 6 items,
                    // visibleLimit 4 and no header, the count is 5 and row 4 is the tip, so items
                    // 4 and 5 stay hidden until onShowAllClick. With 4 items and a limit of 3, the
                    // last row binds item 3 as a normal keyword.
                    if ("历史搜索".equals(data.get(0).getStr()) && position == getItemCount() - 1 - offSet && data.size() > 4 || position == getItemCount() - 1 - offSet && data.size() > 4) {
                        holder.itemLayout.setVisibility(View.GONE);
                        holder.tipsLayout.setVisibility(View.VISIBLE);
                        holder.itemMark.setText(SharedSettings.isChannelCh(context) ? "查看更多历史" : "All Data");
                        holder.itemMark.setTextColor(context.getResources().getColor(R.color.color_c7c7cd));
                        holder.itemMark.setOnClickListener(v -> onShowAllClick(v));
                    } else {
                        holder.itemLayout.setVisibility(View.VISIBLE);
                        holder.tipsLayout.setVisibility(View.GONE);
                        try {
                            bindSearchItem(holder, this.data.get(position));
                            holder.itemLayout.setOnClickListener(v -> onSearchItemClick(position, v));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Runs after every history branch. For the tip row of an unlimited expanded list, the
            // position equals data.size() and is skipped.
            if (position < data.size()) {
                holder.historyDel.setOnClickListener(new HistoryDeleteClickListener(position));
            }
        } else {
            // Plain layout: no title, tip row or delete icon, and each position maps straight to
            // data.
            holder.tipsLayout.setVisibility(View.GONE);
            holder.itemMainLine.setVisibility(View.GONE);
            holder.itemLine.setVisibility(View.VISIBLE);
            TaggedItem album = this.data.get(position);

            // An item with an attached object is shown as a nearby-place card with logo, tags and
            // address.
            if (album.getObject() != null) {
                // 附近记录显示
                holder.itemLayoutLocal.setVisibility(View.VISIBLE);
                holder.itemLayout.setVisibility(View.GONE);

                // An empty logo passes a null url, so the placeholder shows; otherwise the url is
                // built through ImageUrlUtils for size 120.
                String imgUrl = !TextUtils.isEmpty(album.getObject().getLogo()) ? ImageUrlUtils.buildUrlForSize(album.getObject().getLogo(), 120, 1) : null;
                int placeHolder = R.drawable.deal_placeholder;
                GlideImageUtils.displayForContext(context, placeHolder, holder.logoLocal, imgUrl);

                holder.userName.setText(album.getStr());

                if (album.getTags() != null && album.getTags().size() > 0) {
                    holder.localTagsLayout.setVisibility(View.VISIBLE);
                    holder.localTagsLayout.removeAllViews();
                    for (String tag : album.getTags()) {
                        View tagView = LayoutInflater.from(activity).inflate(R.layout.local_search_list_tag_item, null);
                        if(tagView instanceof TextView) {
                            TextView tagTextView = (TextView) tagView;
                            tagTextView.setText(tag);
                            int size = (int)(16*density);

                            FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(size, size);
                            holder.localTagsLayout.addView(tagTextView, lp);
                        }
                    }
                } else {
                    holder.localTagsLayout.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(album.getObject().getAddress())) {
                    holder.addressLocal.setVisibility(View.VISIBLE);
                    holder.addressLocal.setText(album.getObject().getAddress());
                } else {
                    holder.addressLocal.setVisibility(View.GONE);
                }

                holder.itemLayoutLocal.setOnClickListener(v -> onLocalItemClick(position, v));

            } else {
                // 附近记录隐藏，显示普通
                holder.itemLayoutLocal.setVisibility(View.GONE);
                holder.historyTime.setVisibility(View.GONE);
                holder.historyDel.setVisibility(View.GONE);
                holder.itemMore.setVisibility(View.GONE);

                holder.itemLayout.setVisibility(View.VISIBLE);
                try {
                    bindSearchItem(holder, this.data.get(position));
                    holder.itemLayout.setOnClickListener(v -> onNoDataItemClick(position, v));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /* 展开最近搜索所有记录 */
    private void onCollapseClick(ItemViewHolder holder, View view) {
        // Turning limited off makes getItemCount return the full list plus the tip row. The icons
        // on this holder switch before the rebind catches up.
        limited = false;
        holder.historyDel.setVisibility(View.VISIBLE);
        holder.expandMore.setVisibility(View.GONE);

        notifyDataSetChanged();
    }

    /**
     * Clears the store for modes 1 to 5, or signals the listener with an empty string for modes 6
     * and 7. It then empties the list, so getItemCount drops to the header slot alone, if there is
     * one.
     */
    private void onClearClick(View view) {
        if (mode == 1) {
            SearchKeywordSaver.clearKeywords(context, 1);
        } else if (mode == 2) {
            SearchKeywordSaver.clearKeywords(context, 2);
        } else if (mode == 3) {
            SearchKeywordSaver.clearKeywords(context, 3);
        } else if (mode == 4) {
            SearchKeywordSaver.clearKeywords(context, 4);
        } else if (mode == 5) {
            SearchKeywordSaver.clearKeywords(context, 5);
        } else if (mode == 6) {
            if (keywordListener != null) {
                keywordListener.onKeywordSelected("");
            }
        } else if (mode == 7) {
            if (keywordListener != null) {
                keywordListener.onKeywordSelected("");
            }
        }
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * Like the other item click handlers below, forwards the bound position unchanged to
     * itemClickListener.
     */
    private void onHistoryItemClick(int position, View view) {
        if (null != itemClickListener) {
            itemClickListener.onPageChanged(position);
        }
    }

    private void onRecentItemClick(int position, View view) {
        if (null != itemClickListener) {
            itemClickListener.onPageChanged(position);
        }
    }

    /**
     * Expands the collapsed list: getItemCount then counts all items plus the Clear row, and
     * binding takes the expanded branch.
     */
    private void onShowAllClick(View view) {
        expanded = true;
        notifyDataSetChanged();
    }

    private void onSearchItemClick(int position, View view) {
        if (null != itemClickListener) {
            itemClickListener.onPageChanged(position);
        }
    }

    private void onLocalItemClick(int position, View view) {
        if (null != itemClickListener) {
            itemClickListener.onPageChanged(position);
        }
    }

    private void onNoDataItemClick(int position, View view) {
        if (null != itemClickListener) {
            itemClickListener.onPageChanged(position);
        }
    }

    @Override
    public int getItemCount() {
        int offSet = 0;
        if (headerView != null) {
            offSet = 1;
        }
        if (data == null || data.size() == 0) {
            return offSet;
        } else if (hasHistory) {
            if (expanded) {
                if (!limited) {
                    return data.size() + 1 + offSet;
                } else if (data.size() <= collapsedLimit) {
                    return data.size() + 1 + offSet;
                }
                return collapsedLimit + 1 + offSet;
            } else if (data.size() > visibleLimit) {
                return visibleLimit + 1 + offSet;
            }
            return data.size() + offSet;
        } else {
            return data.size() + offSet;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && headerView != null) {
            return 0;
        } else if (data.size() > 0) {
            return 1;
        }
        return 3;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            try {
                super.onBindViewHolder(holder, position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            try {
                return super.onCreateViewHolder(parent, viewType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // a failed header creation falls through and tries once more
        if (viewType == 0 || viewType == 1) {
            try {
                return super.onCreateViewHolder(parent, viewType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        View view = new View(context);
        view.setMinimumHeight(0);
        return new DefViewHolder(view);
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.belvonor_search_key_adpter_layout;
    }

    public void refresh() {
        refreshHistoryState();
    }

    /**
     * Captures one row's position at bind time and reads it against the current data list on
     * click. It therefore depends on the rebind that notifyDataSetChanged triggers after every
     * removal.
     */
    class HistoryDeleteClickListener implements View.OnClickListener {
        int position;

        HistoryDeleteClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Position 0 of a "最近搜索" list is the title, so its delete asks to delete everything;
            // without a keywordListener the tap does nothing.
            if (SearchKeyRecyclerAdapter.this.historyState == 0 && this.position == 0) {
                if (keywordListener != null) {
                    ConfirmDialog mDialog = new ConfirmDialog(SearchKeyRecyclerAdapter.this.activity);
                    mDialog.setup();
                    if (SharedSettings.isChannelCh(activity)) {
                        mDialog.setMessage("确定全部删除吗？");
                        mDialog.setCancelText("取消");
                        mDialog.setConfirmText("删除");
                    } else {
                        mDialog.setMessage("Are you sure to delete all of them?");
                        mDialog.setCancelText("Cancel");
                        mDialog.setConfirmText("Delete");
                    }
                    mDialog.show();
                    mDialog.setCancelListener(v -> dismissDialog(mDialog, v));
                    mDialog.setConfirmListener(v -> onConfirmDeleteAll(mDialog, v));
                }

            } else {
                // Modes 1–5 remove the keyword text from the store for that mode. Modes 6 and 7 send
                // the item's id to the listener instead.
                if (mode == 1) {
                    SearchKeywordSaver.removeKeyword(SearchKeyRecyclerAdapter.this.data.get(position).getStr(), SearchKeyRecyclerAdapter.this.context, 1);
                } else if (mode == 2) {
                    SearchKeywordSaver.removeKeyword(SearchKeyRecyclerAdapter.this.data.get(position).getStr(), SearchKeyRecyclerAdapter.this.context, 2);
                } else if (mode == 3) {
                    SearchKeywordSaver.removeKeyword(SearchKeyRecyclerAdapter.this.data.get(position).getStr(), SearchKeyRecyclerAdapter.this.context, 3);
                } else if (mode == 4) {
                    SearchKeywordSaver.removeKeyword(SearchKeyRecyclerAdapter.this.data.get(position).getStr(), SearchKeyRecyclerAdapter.this.context, 4);
                } else if (mode == 5) {
                    SearchKeywordSaver.removeKeyword(SearchKeyRecyclerAdapter.this.data.get(position).getStr(), SearchKeyRecyclerAdapter.this.context, 5);
                } else if (mode == 6) {
                    if (keywordListener != null) {
                        keywordListener.onKeywordSelected(SearchKeyRecyclerAdapter.this.data.get(position).getId());
                    }
                } else if (mode == 7) {
                    if (keywordListener != null) {
                        keywordListener.onKeywordSelected(SearchKeyRecyclerAdapter.this.data.get(position).getId());
                    }
                }
                // After one keyword is removed, a list left holding only a title is cleared so no
                // lone heading remains. For example, deleting the only item under a title leaves
                // an empty list.
                SearchKeyRecyclerAdapter.this.data.remove(position);
                if (SearchKeyRecyclerAdapter.this.data.size() == 1 && "历史搜索".equals(SearchKeyRecyclerAdapter.this.data.get(0).getStr())) {
                    SearchKeyRecyclerAdapter.this.data.clear();
                }
                if (SearchKeyRecyclerAdapter.this.data.size() == 1 && "最近搜索".equals(SearchKeyRecyclerAdapter.this.data.get(0).getStr())) {
                    SearchKeyRecyclerAdapter.this.data.clear();
                }
                SearchKeyRecyclerAdapter.this.notifyDataSetChanged();
            }
        }

        /**
         * Reached only from a dialog built while keywordListener was non-null. It signals
         * clear-all with an empty string and empties the list.
         */
        private void onConfirmDeleteAll(ConfirmDialog mDialog, View view) {
            mDialog.dismiss();
            keywordListener.onKeywordSelected("");
            SearchKeyRecyclerAdapter.this.data.clear();
            SearchKeyRecyclerAdapter.this.notifyDataSetChanged();
        }

        private static void dismissDialog(ConfirmDialog mDialog, View view) {
            mDialog.dismiss();
        }
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    public void setKeywordListener(OnKeywordSelectedListener listener) {
        this.keywordListener = listener;
    }

    public void setOnDmItemClickListener(PageChangeListener listener) {
        itemClickListener = listener;
    }
}
