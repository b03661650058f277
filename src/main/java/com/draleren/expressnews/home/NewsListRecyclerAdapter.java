package com.draleren.expressnews.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;
import com.belvonor.android.R;

import java.util.List;

import image.ImageLoader;

/**
 * The rows of DealListAct's deal list (a category's or a store's deals), as NewsListAdapter shows
 * them in a ListView: the deal's image, title, its price line (the subtitle, or the price when there
 * is none), the store and the comment count. The list is the caller's, kept by reference; a tap
 * hands the row's position and deal to the item listener.
 */
public class NewsListRecyclerAdapter extends RecyclerView.Adapter<NewsListRecyclerAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, DealSummary deal);
    }

    private final Context context;
    private final List<DealSummary> deals;
    private OnItemClickListener listener;

    public NewsListRecyclerAdapter(Context context, List<DealSummary> deals) {
        this.context = context;
        this.deals = deals;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return deals == null ? 0 : deals.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.news_list_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder h, int position) {
        DealSummary deal = deals.get(position);
        h.title.setText(deal.title);
        String price = !TextUtils.isEmpty(deal.subTitle) ? deal.subTitle : deal.price;
        h.price.setText(price);
        h.price.setVisibility(TextUtils.isEmpty(price) ? View.GONE : View.VISIBLE);
        h.store.setText(deal.store);
        h.store.setVisibility(TextUtils.isEmpty(deal.store) ? View.GONE : View.VISIBLE);
        h.comments.setText(TextUtils.isEmpty(deal.nComment) ? "0" : deal.nComment);
        ImageLoader.loadImage(context, R.drawable.news_list_item_placeholder, h.icon, deal.imgUrl);
        h.itemView.setOnClickListener(v -> {
            int pos = h.getAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onItemClick(pos, deals.get(pos));
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView price;
        final TextView store;
        final TextView comments;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_icon);
            title = itemView.findViewById(R.id.item_title);
            price = itemView.findViewById(R.id.item_price);
            store = itemView.findViewById(R.id.item_store);
            comments = itemView.findViewById(R.id.item_comment_num);
        }
    }
}
