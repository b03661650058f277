/*
 * Holds the child views of one deal row in search results, looked up once when the holder is
 * created so binding code can fill the price, list price, tag, comment and counter widgets
 * directly. The caller supplies an already inflated row, and the holder neither inflates nor binds
 * data. Lookups use the generic findViewById, whose return type is inferred from each field. A
 * view of the wrong type therefore fails at assignment, and a missing id leaves its field null.
 */
package com.draleren.expressnews.viewholder.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.StrikeThroughTextView;

public class DealViewHolder extends RecyclerView.ViewHolder {
    public ImageView itemIcon;
    public TextView itemName;
    public TextView itemSource;
    public TextView itemTime;
    public LinearLayout commentLayout;
    public TextView commentNum;
    public TextView hotIcon;
    public TextView goodNum;
    public TextView lastDay;
    public TextView price;
    public StrikeThroughTextView listPrice;
    public TextView exclusiveTag;
    public TextView topTag;
    public View bottomBar;
    public View termsApplyLayout;
    public TextView termsApplyStoreName;
    public View relatedSkuLayout;
    public TextView relatedSku;

    public DealViewHolder(View itemView) {
        super(itemView);

        itemIcon = itemView.findViewById(R.id.item_icon);
        itemName = itemView.findViewById(R.id.item_name);
        itemSource = itemView.findViewById(R.id.item_source);
        itemTime = itemView.findViewById(R.id.item_time);
        commentLayout = itemView.findViewById(R.id.layout_deal_comment);
        commentNum = itemView.findViewById(R.id.item_comment_num);
        hotIcon = itemView.findViewById(R.id.hot_icon);
        goodNum = itemView.findViewById(R.id.item_good_num);
        lastDay = itemView.findViewById(R.id.item_last_day);
        price = itemView.findViewById(R.id.item_price);
        // listPrice is typed as the library StrikeThroughTextView, so the view under
        // item_list_price must be that widget or a subclass of it.
        listPrice = itemView.findViewById(R.id.item_list_price);
        exclusiveTag = itemView.findViewById(R.id.item_exclusive);
        topTag = itemView.findViewById(R.id.item_top_tag);
        bottomBar = itemView.findViewById(R.id.bottom_bar);

        termsApplyLayout = itemView.findViewById(R.id.layout_terms_apply);
        termsApplyStoreName = itemView.findViewById(R.id.terms_apply_store_name);

        relatedSkuLayout = itemView.findViewById(R.id.layout_search_related_sku);
        relatedSku = itemView.findViewById(R.id.search_related_sku);


    }
}
