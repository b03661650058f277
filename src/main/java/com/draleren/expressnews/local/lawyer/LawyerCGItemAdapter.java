/*
 * Shows the content items of one category page in a row, where only items typed "guide" get a real
 * layout and every other item gets an empty placeholder view. getItemViewType picks the type,
 * onCreateViewHolder builds the matching holder, and onBindViewHolder binds guide items whose
 * payload yields an Article. A click opens the item's scheme if it has one, otherwise the article,
 * and then informs the ValueSelectListener set by the owner.
 */
package com.draleren.expressnews.local.lawyer;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.callback.ValueSelectListener;
import app.router.DeepLinkRouter;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalContentItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.draleren.expressnews.viewholder.BaseSubViewHolder;

import java.util.ArrayList;

public class LawyerCGItemAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Replaced by reference in setItems; getItemCount treats null as empty.
     */
    private ArrayList<LocalContentItem> items = new ArrayList<>();

    private ValueSelectListener itemClickListener;

    public LawyerCGItemAdapter(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<LocalContentItem> items) {
        this.items = items;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return null;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 for "guide" items and 0 for everything else; onCreateViewHolder and
        // onBindViewHolder branch on these same two values.
        if (TextUtils.equals(items.get(position).getType(), "guide")) {
            return 1;
        }
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
            return new LawyerMessageHolder(view);
        }
        // Non-guide items get a bare View with no content, and onBindViewHolder never touches it.
        View view = new View(context);
        return new BaseSubViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int vType = getItemViewType(position);
        if (vType == 1) {
            if (holder instanceof LawyerMessageHolder) {
                LawyerMessageHolder messageHolder = (LawyerMessageHolder) holder;
                LocalContentItem contentItem = items.get(position);
                Article article = contentItem.getObj(Article.class);
                // Items whose payload is not an Article are left unbound and hidden, with no click handler.
                if (article != null) {
                    messageHolder.itemView.setVisibility(View.VISIBLE);
                    messageHolder.bindDetail(context, article, position, items.size());
                    messageHolder.itemView.setOnClickListener((v) -> {
                        onItemClicked(contentItem, article, position, v);
                    });
                } else {
                    messageHolder.itemView.setOnClickListener(null);
                    messageHolder.itemView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    private void onItemClicked(LocalContentItem contentItem, Article article, int position, View view) {
        // A non-null scheme takes precedence over opening the article, even when the scheme string
        // is empty.
        if (contentItem.getScheme() != null) {
            DeepLinkRouter.routeSchemeDefault(context, contentItem.getScheme());
        } else {
            DeepLinkRouter.openPribeNexDefault(context, article, null);
        }
        // The listener runs after navigation and receives the position and the Article, not the
        // LocalContentItem.
        if (itemClickListener != null) {
            itemClickListener.onValueSelected(position, article);
        }
    }

    private int getLayoutId() {
        return R.layout.view_lawyer_cg_mes_item;
    }

    public void setOnItemClickListener(ValueSelectListener valueSelectListener) {
        this.itemClickListener = valueSelectListener;
    }
}
