/*
 * Shows a list of images of mixed entry types, marks one position with an indicator and passes
 * taps to a listener. setItems and setSelectedPosition replace their state and redraw every row.
 * onBindViewHolder turns each entry into a path, loads it with a placeholder, sets the masks and
 * wires the tap.
 */
package com.draleren.expressnews.album.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import au.com.belvonor.android.R
import listener.ItemClickListener
import com.belvonor.android.databinding.ItemPhotoWallImageViewBinding
import com.draleren.expressnews.kotlin.utils.setOnDelayClickListener
import com.draleren.expressnews.search.adapter.ViewBindingViewHolder
import com.zhihu.matisse.internal.entity.Item
import image.ImageLoader
import album.SelectableImageItem
import uripath.UriPathUtils

class PhotoWallListAdapter<T>(private val context: Context) :
    RecyclerView.Adapter<ViewBindingViewHolder<ItemPhotoWallImageViewBinding>>() {
    /**
     * A null list counts as empty. The caller's list is kept as given, so later changes to it show
     * only after a notify.
     */
    private var items: MutableList<T>? = null
    /**
     * Starts at 0, so the first row shows the indicator until it is set. The value is not checked
     * against the size, so a position out of range marks no row.
     */
    private var selectedPosition = 0
    var onClickImageListener: ItemClickListener<T>? = null

    fun setItems(items: MutableList<T>?) {
        this.items = items
        notifyDataSetChanged()
    }

    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewBindingViewHolder<ItemPhotoWallImageViewBinding> {
        val binding = ItemPhotoWallImageViewBinding
            .inflate(LayoutInflater.from(context), parent, false)
        return ViewBindingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewBindingViewHolder<ItemPhotoWallImageViewBinding>, position: Int) {
        // The return skips binding when no list has been set.
        val item = items?.get(position) ?:return
        holder.binding.run {
            // SelectableImageItem gives its own path, and Item and Uri are turned into paths
            // through UriPathUtils. Any other type gets an empty path.
            val imagePath = when (item) {
                is SelectableImageItem -> {
                    // The mask covers only entries that are not selected.
                    unselectedMask.isVisible = !item.isSelect
                    item.imagePath
                }
                is Item -> UriPathUtils.getPath(context, item.getContentUri())
                is Uri -> UriPathUtils.getPath(context, item)
                else -> ""
            }
            ImageLoader.display(context, R.drawable.deal_placeholder, imageView, imagePath)
            // This is set on every bind because rows are recycled and may carry an old indicator.
            selectedIndicator.isVisible = position == selectedPosition
            root.setOnDelayClickListener {
                // The position is captured at bind time. Each setter redraws all rows, so the
                // captured value is refreshed after those calls.
                onClickImageListener?.onItemClick(position, item)
            }
        }
    }
}
