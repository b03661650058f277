/*
 * Shows a list of TagInfo entries as RecyclerView rows, each a text view with the tag's title and
 * a small leading icon chosen by the tag's type. setTags swaps in a new list and redraws all rows.
 * A tap routes the tag's scheme through DeepLinkRouter when one is present, then reports the row
 * position to the listener set by setTrackListener, if any.
 */
package com.draleren.expressnews.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.ad.model.TagInfo;
import static model.TagInfo.getSmallResIconForTag;
import app.callback.PageChangeListener;
import app.router.DeepLinkRouter;

import java.util.ArrayList;

public class AdUgcTagsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference from setTags; it stays null until then, and getItemCount reports zero rows
     * in that case.
     */
    private ArrayList<TagInfo> tags;

    public AdUgcTagsAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    private void onItemClick(TagInfo item, int position, View view){
        // A tag with no scheme is not routed, but the track listener is still called.
        if( item.scheme != null){
            DeepLinkRouter.routeSchemeDefault(context,item.scheme);
        }

        if(trackListener != null){
            trackListener.onPageChanged(position);
        }
    }

    public void setTags(ArrayList<TagInfo> tags){
        this.tags = tags;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same view type, so the type check in onBindViewHolder always passes.
        return 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(getItemLayoutId(),parent,false);
        TagViewHolder2 holder = new TagViewHolder2(view);
        return holder;
    }

    /**
     * A subclass can override this to use another row layout, but that layout must still contain
     * an AppCompatTextView with id tag for TagViewHolder2.
     */
    protected int  getItemLayoutId(){
        return R.layout.item_ugc_detail_tag;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        int type = getItemViewType(position);
        if(type == 1){
            TagViewHolder2 h = (TagViewHolder2) holder;

            TagInfo model = tags.get(position);
            h.tagView.setText(model.title);
            // The icon resource is looked up from the tag's type and placed at the start of the
            // text at its intrinsic size.
            Drawable drawable = context.getResources().getDrawable(getSmallResIconForTag(model.type));
            h.tagView.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
            // The listener captures the model and position from this bind, and a later rebind of
            // the holder replaces it.
            h.itemView.setOnClickListener((View v) -> {
                onItemClick(model,position,v);
            });
        }
    }

    @Override
    public int getItemCount() {
        return tags != null ? tags.size() : 0;
    }

    class TagViewHolder2 extends RecyclerView.ViewHolder{
        AppCompatTextView tagView;
        public TagViewHolder2(@NonNull View itemView) {
            super(itemView);
            tagView = (AppCompatTextView) itemView.findViewById(R.id.tag);
        }
    }

    private PageChangeListener trackListener;

    public void setTrackListener(PageChangeListener listener){
        this.trackListener = listener;
    }

}
