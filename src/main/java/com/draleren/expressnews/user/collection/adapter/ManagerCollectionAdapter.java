/*
 * Binds album items into selectable rows that show a cover, a title, a checkbox whose selected
 * state follows the item, and a private marker. onCreateViewHolder inflates one binding per
 * holder. onBindViewHolder fills it from getData() at the position and hides rows whose item is
 * null. Row clicks reach the inherited listener through dispatchItemClick.
 */
package com.draleren.expressnews.user.collection.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;

import com.belvonor.android.databinding.ItemSelectFavoritesBinding;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.dataengine.user.model.Album2;

public class ManagerCollectionAdapter extends BaseSubAdapter<Album2> {

    /**
     * Unlike the favorites list, this calls onItemClick, passing the bound position and item.
     * Nothing happens when no listener is set.
     */
    private void dispatchItemClick(int position, Album2 itemData, View itemView) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(position, itemData);
        }
    }

    public ManagerCollectionAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper agent) {
        super(context, agent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ManagerViewHolder(ItemSelectFavoritesBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ManagerCollectionAdapter.ManagerViewHolder) {
            final Album2 item = getData().get(position);
            if (item == null) {
                holder.itemView.setVisibility(View.GONE);
            } else {
                // This is reset on every bind because holders are reused and a row hidden earlier
                // for a null item must reappear.
                holder.itemView.setVisibility(View.VISIBLE);
                ManagerCollectionAdapter.ManagerViewHolder viewHolder = (ManagerCollectionAdapter.ManagerViewHolder) holder;

                String coverUrl = ImageUrlUtils.buildSizedUrl(item.getImageUrl(), 480, 0, 3);
                GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, viewHolder.binding.coverImage, coverUrl);

                viewHolder.binding.titleText.setText(item.getTitle());
                // The selected state is set from isInAlbum on every bind so that a reused row
                // never keeps the previous item's state.
                viewHolder.binding.selectIcon.setSelected(item.isInAlbum());
                // Only an explicit TRUE shows the marker; null counts as not private.
                viewHolder.binding.privateIcon.setVisibility(Boolean.TRUE.equals(item.getPrivate()) ? View.VISIBLE : View.GONE);
                viewHolder.itemView.setOnClickListener(v -> dispatchItemClick(position, item, v));
            }
        }
    }

    private static class ManagerViewHolder extends RecyclerView.ViewHolder {
        ItemSelectFavoritesBinding binding;

        public ManagerViewHolder(ItemSelectFavoritesBinding b) {
            super(b.getRoot());
            binding = b;
            // The checkbox image is set once when the holder is created, and each bind only
            // toggles its selected state.
            binding.selectIcon.setImageResource(R.drawable.ic_checkbox_pink);
        }
    }
}
