/*
 * Wraps a generated view binding so the adapter reaches the row's views through the binding field.
 */
package com.draleren.expressnews.push.MsgViewHolder;

import androidx.recyclerview.widget.RecyclerView;

import com.belvonor.android.databinding.ItemMessageNomalBinding;

public class NomalMessageViewHolder extends RecyclerView.ViewHolder {
    public ItemMessageNomalBinding binding;

    public NomalMessageViewHolder(ItemMessageNomalBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
