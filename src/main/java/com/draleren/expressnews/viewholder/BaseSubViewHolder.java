package com.draleren.expressnews.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The plain holder of the vlayout sub-adapters' rows: the row's view and nothing more; holders of
 * rows with views of their own extend it.
 */
public class BaseSubViewHolder extends RecyclerView.ViewHolder {

    public BaseSubViewHolder(View itemView) {
        super(itemView);
    }
}
