/*
 * Renders ContentItem tags as rows showing the keyword, the description text and the first image,
 * and forwards taps to an AdapterView.OnItemClickListener. Being a ListAdapter, it diffs each
 * submitted list against the current one before updating the rows.
 */
package com.draleren.expressnews.pribenex.tagdetail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.image2.ImageUrlUtils
import au.com.belvonor.android.R
import com.belvonor.android.databinding.TagTagItemBinding
import com.draleren.expressnews.kotlin.utils.loadImage
import com.draleren.expressnews.search.adapter.ViewBindingViewHolder
import model.ContentItem

class TagRVAdapter : ListAdapter<ContentItem, ViewBindingViewHolder<ViewBinding>>(
    object : DiffUtil.ItemCallback<ContentItem>() {
        /**
         * Identity is plain equality, the same test as contents, so an item whose fields change is
         * treated as removed and reinserted, not updated in place.
         */
        override fun areItemsTheSame(oldInfo: ContentItem, newInfo: ContentItem): Boolean {
            return oldInfo == newInfo
        }

        override fun areContentsTheSame(oldInfo: ContentItem, newInfo: ContentItem): Boolean {
            return oldInfo == newInfo
        }
    }
) {

    private var onItemClickListener: AdapterView.OnItemClickListener? = null

    override fun onBindViewHolder(holder: ViewBindingViewHolder<ViewBinding>, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates TagTagItemBinding holders.
        val binding = holder.binding as TagTagItemBinding
        val tag = currentList[position]
        with(binding) {
            itemName.text = tag.keyword
            itemNum.text = tag.description
            // imgUrl is null when images is null or empty, and only the first image is ever used.
            val imgUrl = tag.images?.takeIf { it.isNotEmpty() }?.let {
                ImageUrlUtils.buildUrlForSize(it.first(), 320, 1)
            }
            itemImage.loadImage(imgUrl, R.drawable.deal_placeholder)
            // The position is read at tap time, as rows shift without a rebind when the list changes.
            holder.itemView.setOnClickListener { if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) dispatchItemClick(holder.bindingAdapterPosition, it) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TagTagItemBinding.inflate(LayoutInflater.from(parent.context), parent, false).let {
            ViewBindingViewHolder<ViewBinding>(it)
        }

    private fun dispatchItemClick(position: Int, view: View) {
        // The AdapterView-style listener receives null for both parent and view, and the position
        // doubles as the id.
        onItemClickListener?.onItemClick(null, null, position, position.toLong())
    }

    // Only one listener is kept, so a later call replaces the earlier one.
    fun setOnItemClickListener(pClickListener: AdapterView.OnItemClickListener) {
        onItemClickListener = pClickListener
    }
}
