/*
 * Shows a single text row when text is non-empty and no row otherwise, with a divider whose
 * visibility is chosen once at construction.
 */
package com.draleren.expressnews.dealdetail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.ui.adapter.BaseSubAdapter;

public class TextAdapter extends BaseSubAdapter {

    private LayoutInflater inflater;
    private String text;
    /**
     * Fixed at construction; there is no setter, so the divider state never changes afterwards.
     */
    private boolean showDivider = false;
    private Context localContext;

    public TextAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper, boolean showDivider) {
        super(context, layoutHelper);
        this.init(context, showDivider);
    }

    private void init(Context context, boolean showDivider) {
        // The inflater is built from the constructor's context, which is also kept in
        // localContext.
        this.localContext = context;
        this.inflater = LayoutInflater.from(localContext);
        this.showDivider = showDivider;
    }

    public void setText(String text) {
        this.text = text;
        // The item count depends on the text, so notifying makes the row appear or disappear.
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View textItemView = inflater.inflate(R.layout.item_deal_collection_text, parent, false);
        return new TextViewHolder(textItemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextViewHolder viewHolder = (TextViewHolder)holder;
        viewHolder.descriptionView.setText(text);

        // Both branches set visibility because a recycled holder may keep the other state.
        if (showDivider) {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.dividerView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // TextUtils.isEmpty treats null and the empty string as empty, giving 0 rows; a text of
        // only spaces still gives 1.
        return !TextUtils.isEmpty(text) ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // One fixed view type for the single row.
        return  100;
    }

    class TextViewHolder extends  RecyclerView.ViewHolder {

        TextView descriptionView;
        View dividerView;

        public TextViewHolder(View itemView) {
            super(itemView);
            this.descriptionView = (TextView) itemView.findViewById(R.id.description);
            this.dividerView = itemView.findViewById(R.id.divider);
        }
    }
}
