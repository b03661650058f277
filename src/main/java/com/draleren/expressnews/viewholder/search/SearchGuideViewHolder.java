/*
 * Holds the views of one guide row in search results: title, image, author avatar and name, tag,
 * type, viewed and favourite counts, and a divider. The Context constructor inflates
 * guide_search_rslt_item without attaching it and delegates to the View constructor, which
 * performs all lookups once.
 */
package com.draleren.expressnews.viewholder.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.user.view.AvatarWidget;

public class SearchGuideViewHolder extends RecyclerView.ViewHolder {

    public TextView title;
    public ImageView guideImage;
    public AvatarWidget userIcon;
    public TextView name;
    public TextView itemTag;
    public TextView guideType;
    public TextView viewedCount;
    public TextView favCount;
    public View divider;

    public SearchGuideViewHolder(Context context, ViewGroup parent) {
        this(LayoutInflater.from(context).inflate(R.layout.guide_search_rslt_item, parent, false));
    }

    /**
     * The fields are not final and are filled by the generic findViewById, so a missing id leaves
     * a field null and a view of mismatched type throws on assignment.
     */
    public SearchGuideViewHolder(View view) {
        super(view);
        title = view.findViewById(R.id.title);
        guideImage = view.findViewById(R.id.guide_img);
        userIcon = view.findViewById(R.id.user_icon);
        name = view.findViewById(R.id.name);
        itemTag = view.findViewById(R.id.item_tag);
        guideType = view.findViewById(R.id.guide_type);
        viewedCount = view.findViewById(R.id.item_viewed);
        favCount = view.findViewById(R.id.item_fav);
        divider = view.findViewById(R.id.divider);
    }
}
