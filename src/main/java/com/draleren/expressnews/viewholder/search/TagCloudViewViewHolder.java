/*
 * Holds the views of a row with a title, expand and clear buttons, a clear-submit button, a
 * TagCloudLinkView from an external tag library and a divider. The Context constructor inflates
 * listitem_sub_child_tagcloudview_item without attaching it. The View constructor only caches the
 * children, leaving listeners and tag content to the caller.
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

import com.ns.developer.tagview.widget.TagCloudLinkView;

public class TagCloudViewViewHolder extends RecyclerView.ViewHolder {

    public TextView itemText;
    public TextView expansionButton;
    public ImageView clearButton;
    public TextView clearSubmitButton;
    public TagCloudLinkView tagCloudView;
    public View divider;

    public TagCloudViewViewHolder(Context context, ViewGroup parent) {
        this(LayoutInflater.from(context).inflate(R.layout.listitem_sub_child_tagcloudview_item, parent, false));
    }

    public TagCloudViewViewHolder(View view) {
        super(view);
        itemText = view.findViewById(R.id.item_text);
        expansionButton = view.findViewById(R.id.btn_expansion);
        clearButton = view.findViewById(R.id.btn_clear);
        clearSubmitButton = view.findViewById(R.id.btn_clear_submit);
        // The view under item_tag_cloud_view must be a TagCloudLinkView or a subclass, since the
        // inferred cast fails otherwise.
        tagCloudView = view.findViewById(R.id.item_tag_cloud_view);
        divider = view.findViewById(R.id.divider);
    }
}
