/*
 * Shows tag entries as header rows in a vlayout list. Each row shows the tag name with an icon
 * chosen from the tag's type, and a tap forwards the position and tag to the base class's click
 * listeners. Setting mHidden makes the adapter report no rows.
 */
package com.draleren.expressnews.pribenex.compose.post.topicTag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.HashTag.PribeNexTag;
import com.mb.library.ui.adapter.BaseSubAdapter;

import model.TagIconHelper;

public class TopicTagListHeaderAdapter extends BaseSubAdapter<PribeNexTag> {

    private LayoutInflater inflater;

    public TopicTagListHeaderAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        // While hidden, the list reports zero rows even if mDataList holds tags.
        if (mHidden) {
            return 0;
        }
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TagViewHolder tagHolder = (TagViewHolder) holder;
        PribeNexTag item = mDataList.get(position);
        // The lambda captures the position and the item as they were at bind time.
        tagHolder.itemView.setOnClickListener(v -> onItemClick(position, item, tagHolder, v));
        tagHolder.titleText.setText(item.getName());
        // TagIconHelper's icon for the type is swapped for a matching variant in four cases; any
        // other result is used unchanged.
        int resIconId = TagIconHelper.getResIconForTag(mContext, item.getType());
        if (resIconId == R.drawable.svg_ic_tag_brand) {
            resIconId = R.drawable.svg_ic_tag_brand_fine;
        } else if (resIconId == R.drawable.svg_ic_tag_address_small) {
            resIconId = R.drawable.svg_ic_tag_location;
        }else if (resIconId == R.drawable.svg_ic_tag_topic_crude) {
            resIconId = R.drawable.svg_ic_tag_topic_fine2;
        }else if (resIconId == R.drawable.svg_ic_tag_store) {
            resIconId = R.drawable.svg_ic_tag_store_fine;
        }
        tagHolder.titleText.setCompoundDrawablesWithIntrinsicBounds(resIconId, 0, 0, 0);

    }

    /**
     * Either listener may be null; when both are set, both fire, the item listener first.
     */
    private void onItemClick(int position, PribeNexTag item, TagViewHolder tagHolder, View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(position, item);
        }
        if (mOnItemViewClickListener != null) {
            mOnItemViewClickListener.onItemViewClick(position, item, tagHolder.itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_topic_tag_header, parent, false);
        return new TagViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the same view type, so onCreateViewHolder ignores viewType and always
        // inflates the same layout.
        return 60;
    }

    class TagViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView titleText;

        public TagViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.txt_tag);

        }
    }


}
