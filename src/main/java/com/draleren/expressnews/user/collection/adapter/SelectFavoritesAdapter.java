/*
 * Shows albums in a selectable vlayout list, each with a cover, a title and a private marker.
 * Tapping a row toggles the album's id in a set, updates the select icon and then notifies
 * onItemClickListener. getSelectedIds exposes that set to callers.
 */
package com.draleren.expressnews.user.collection.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.belvonor.android.databinding.ItemSelectFavoritesBinding;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.dataengine.user.model.Album2;

import java.util.Collection;
import java.util.HashSet;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;

public class SelectFavoritesAdapter extends BaseSubAdapter<Album2> {

    /**
     * Selection is stored by album id, not by position, and a set cannot hold the same id twice.
     */
    private final HashSet<String> selectedIds = new HashSet<>();

    public SelectFavoritesAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemSelectFavoritesBinding binding = ItemSelectFavoritesBinding.inflate(LayoutInflater.from(context), parent, false);
        return new BindingViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BindingViewHolder) {
            Album2 item = getData().get(position);
            // A null entry keeps its row but hides it, so positions still line up with the data
            // list.
            if (item == null) {
                holder.itemView.setVisibility(View.GONE);
                return;
            }
            holder.itemView.setVisibility(View.VISIBLE);
            final BindingViewHolder avh = (BindingViewHolder) holder;
            final String imgUrl = ImageUrlUtils.buildSizedUrl(item.getImageUrl(), 480, 0, 3);
            GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, avh.binding.coverImage, imgUrl);
            avh.binding.titleText.setText(item.getTitle());
            // Only Boolean.TRUE shows the private icon; null and false both hide it.
            avh.binding.privateIcon.setVisibility(Boolean.TRUE.equals(item.getPrivate()) ? View.VISIBLE : View.GONE);
            // The icon state is restored from the set on every bind, because recycled holders
            // still show the previous row's state.
            avh.binding.selectIcon.setSelected(selectedIds.contains(item.getId()));
            // The listener captures the position from bind time and passes it on in the click
            // callback.
            avh.itemView.setOnClickListener(v -> toggleSelection(avh, item, position, v));
        }
    }

    private void toggleSelection(BindingViewHolder avh, Album2 item, int position, View v) {
        // The icon state, which bind keeps in step with the set, decides whether this tap adds or
        // removes the id.
        if (avh.binding.selectIcon.isSelected()) {
            selectedIds.remove(item.getId());
            avh.binding.selectIcon.setSelected(false);
        } else {
            selectedIds.add(item.getId());
            avh.binding.selectIcon.setSelected(true);
        }
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick6(position, item);
        }
    }

    /**
     * Returns the live set itself, so callers see later toggles and any change they make alters
     * the selection.
     */
    public Collection<String> getSelectedIds() {
        return selectedIds;
    }

    private static class BindingViewHolder extends RecyclerView.ViewHolder {

        ItemSelectFavoritesBinding binding;

        public BindingViewHolder(ItemSelectFavoritesBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
