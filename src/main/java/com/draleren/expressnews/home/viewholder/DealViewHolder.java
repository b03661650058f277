/*
 * Caches the views of one deal-list row, so that binding code can set fields directly instead of
 * searching the view tree on every bind. Each field is looked up once by resource id in the
 * constructor, and each cast fixes the view class the row layout must use for that id.
 */
package com.draleren.expressnews.home.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.StrikeThroughTextView;

public class DealViewHolder extends RecyclerView.ViewHolder {

    public ImageView iconView;
    public TextView nameView;
    public TextView sourceView;
    public RelativeLayout endLayout;
    public TextView timeView;
    public LinearLayout commentLayout;
    public TextView commentNumView;
    public TextView hotIconView;
    public TextView goodNumView;
    public TextView lastDayView;
    public TextView priceView;
    /**
     * A StrikeThroughTextView rather than a plain TextView, so the layout under item_list_price
     * has to declare that widget or the constructor's cast fails.
     */
    public StrikeThroughTextView listPriceView;
    public TextView topTagView;
    public TextView exclusiveView;

    public TextView expiredIconView;
    public View bottomLineView;
    public View bottomBarView;

    /**
     * Looked up under img_no_personalized.
     */
    public ImageView personalizedView;

    /**
     * The terms-apply group: a container, its tag text, and the store name shown next to the tag.
     */
    public View termsLayout;
    public TextView termsTagView;
    public TextView termsStoreNameView;

    /** The deal list's row parts: the badge, the sticky/promoted/vote tag (the top tag view), an extra tag, a hint, the store/time info row, the recommendation tags and the price block. */
    public View badgeView;
    /**
     * The same object as topTagView, so anything set through either name affects one view.
     */
    public TextView tagView;
    public TextView extraTagView;
    public TextView hintView;
    public View infoLayout;
    public View recommendTagsView;
    public View dealInfoLayout;

    /**
     * Lookups run against this row's itemView only. An id that the inflated layout lacks leaves
     * its field null rather than failing here.
     */
    public DealViewHolder(View itemView) {
        super(itemView);

        iconView = (ImageView) itemView.findViewById(R.id.item_icon);
        nameView = (TextView) itemView.findViewById(R.id.item_name);
        sourceView = (TextView) itemView.findViewById(R.id.item_source);
        endLayout = (RelativeLayout) itemView.findViewById(R.id.rl_end);
        timeView = (TextView) itemView.findViewById(R.id.item_time);
        commentLayout = (LinearLayout) itemView.findViewById(R.id.layout_deal_comment);
        commentNumView = (TextView) itemView.findViewById(R.id.item_comment_num);
        hotIconView = (TextView) itemView.findViewById(R.id.hot_icon);
        goodNumView = (TextView) itemView.findViewById(R.id.item_good_num);
        lastDayView = (TextView) itemView.findViewById(R.id.item_last_day);
        priceView = (TextView) itemView.findViewById(R.id.item_price);
        listPriceView = (StrikeThroughTextView) itemView.findViewById(R.id.item_list_price);
        exclusiveView = (TextView) itemView.findViewById(R.id.item_exclusive);
        topTagView = (TextView) itemView.findViewById(R.id.item_top_tag);
        bottomLineView = itemView.findViewById(R.id.bottom_line);
        expiredIconView = (TextView) itemView.findViewById(R.id.expired_icon);
        personalizedView = (ImageView)itemView.findViewById(R.id.img_no_personalized);
        bottomBarView = itemView.findViewById(R.id.bottom_bar);

        termsLayout = itemView.findViewById(R.id.layout_terms_apply);
        termsTagView = (TextView) itemView.findViewById(R.id.tag_terms_apply);
        termsStoreNameView = (TextView) itemView.findViewById(R.id.terms_apply_store_name);

        badgeView = itemView.findViewById(R.id.badge_view);
        // Assigned after topTagView has been found, so the alias never holds the field's default
        // null.
        tagView = topTagView;
        extraTagView = (TextView) itemView.findViewById(R.id.deal_extra_tag);
        hintView = (TextView) itemView.findViewById(R.id.deal_hint);
        infoLayout = itemView.findViewById(R.id.info_layout);
        recommendTagsView = itemView.findViewById(R.id.deal_recommend_tags);
        dealInfoLayout = itemView.findViewById(R.id.deal_info);
    }
}
