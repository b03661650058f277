/*
 * Shows one zoomable image per page, with a larger placeholder, and passes taps on the image to a
 * listener. setItems replaces the list and redraws every page. onBindViewHolder turns each entry
 * into a path and loads it into the page's zoom view.
 */
package com.draleren.expressnews.album.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import au.com.belvonor.android.R
import listener.ItemClickListener
import com.belvonor.android.databinding.ItemImagePagerBinding
import com.draleren.expressnews.kotlin.utils.setOnDelayClickListener
import com.draleren.expressnews.search.adapter.ViewBindingViewHolder
import com.zhihu.matisse.internal.entity.Item
import image.ImageLoader
import album.SelectableImageItem
import uripath.UriPathUtils

class PhotoWallPagerAdapter<T : Any>( private val context: Context)
    : RecyclerView.Adapter<ViewBindingViewHolder<ItemImagePagerBinding>>() {
    /**
     * A null list counts as an empty pager.
     */
    private var items: MutableList<T>? = null
    var onClickImageListener: ItemClickListener<T>? = null

    fun setItems(items: MutableList<T>?) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewBindingViewHolder<ItemImagePagerBinding> {
        val binding = ItemImagePagerBinding
            .inflate(LayoutInflater.from(context), parent, false)
        return ViewBindingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewBindingViewHolder<ItemImagePagerBinding>, position: Int) {
        // The return skips binding when no list has been set.
        val item = items?.get(position) ?:return
        holder.binding.zoomImageView.run {
            // Unlike the list adapter, Uri entries are not handled here, so they and any other
            // type get an empty path.
            val imagePath = when (item) {
                is SelectableImageItem -> item.imagePath
                is Item -> UriPathUtils.getPath(this@PhotoWallPagerAdapter.context, item.getContentUri())
                else -> ""
            }
            ImageLoader.display(this@PhotoWallPagerAdapter.context, R.drawable.deal_placeholder_big, this, imagePath)
            // The listener gets the position captured at bind time, along with the entry itself.
            setOnDelayClickListener {
                onClickImageListener?.onItemClick(position, item)
            }
        }
    }
}
