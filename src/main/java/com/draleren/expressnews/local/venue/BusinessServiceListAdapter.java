/*
 * Binds a list of service tags, each row showing an icon loaded with Glide and a name, with a
 * divider line under every row except the last. setTags swaps in the data, which
 * BusinessServiceListActivity does before attaching the adapter. A null list counts as empty.
 */
package com.draleren.expressnews.local.venue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.AggInfoResult;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class BusinessServiceListAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<AggInfoResult> tags = new ArrayList<>();
    /**
     * Icons are center-cropped, with a flat placeholder for loading and errors, at normal
     * priority.
     */
    private RequestOptions requestOptions;

    public BusinessServiceListAdapter(Context context) {
        this.context = context;

        requestOptions = new RequestOptions()
                .placeholder(R.drawable.image_placeholder_f6f5f4)
                .error(R.drawable.image_placeholder_f6f5f4)
                .priority(Priority.NORMAL)
                .centerCrop();
    }

    class TagViewHolder2 extends RecyclerView.ViewHolder {

        final ImageView icon;
        final TextView nameView;
        final View lineView;

        TagViewHolder2(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.item_icon);
            nameView = itemView.findViewById(R.id.text_name);
            lineView = itemView.findViewById(R.id.view_line);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only reached for positions below tags.size(), so tags is non-null here.
        AggInfoResult item = this.tags.get(position);
        TagViewHolder2 tagHolder = (TagViewHolder2) holder;

        Glide.with(context).load(item.tagImageUrl).apply(requestOptions).into(tagHolder.icon);
        tagHolder.nameView.setText(item.tagName);

        // Hides the divider on the last row and shows it on the others; both branches are needed
        // because holders are recycled.
        if (position == this.tags.size() - 1) {
            tagHolder.lineView.setVisibility(View.GONE);
        } else {
            tagHolder.lineView.setVisibility(View.VISIBLE);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        View view = LayoutInflater.from(this.context).inflate(this.getItemLayoutId(), parent, false);
        return new TagViewHolder2(view);
    }

    private int getItemLayoutId() {
        return R.layout.view_business_service_list_item;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return null;
    }

    /**
     * Replaces the list without notifying; callers set it before the adapter is attached, or must
     * notify afterwards.
     */
    public void setTags(ArrayList<AggInfoResult> tags) {
        this.tags = tags;
    }

    @Override
    public int getItemCount() {
        return this.tags != null ? this.tags.size() : 0;
    }


}
