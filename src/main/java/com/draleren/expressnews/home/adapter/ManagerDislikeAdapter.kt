/*
 * Lists tag strings, each with a delete icon. Tapping the icon passes the position and tag to
 * itemClickListener, and removing the entry from tags is left to that listener.
 */
package com.draleren.expressnews.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import listener.ItemClickListener
import com.belvonor.android.databinding.ItemManagerDislikeBinding
import com.draleren.expressnews.kotlin.utils.ViewClickUtils

class ManagerDislikeAdapter(private val context: Context) : RecyclerView.Adapter<ManagerDislikeAdapter.ManagerDislikeViewHolder>() {

    var tags: ArrayList<String>? = null
    var itemClickListener: ItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ManagerDislikeViewHolder {
        return ManagerDislikeViewHolder(ItemManagerDislikeBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    override fun onBindViewHolder(holder: ManagerDislikeViewHolder, position: Int) {
        // A null tag binds nothing, so the holder keeps its earlier text and click handler.
        tags?.get(position)?.let { tag ->
            holder.binding.apply {
                txtName.text = tag
                ViewClickUtils.setOnSingleClick(imgDelete, onSingleClick = {
                    itemClickListener?.onItemClick(position, tag)
                })
            }
        }
    }

    override fun getItemCount(): Int {
        return tags?.size ?: 0
    }

    /**
     * Keeps the inflated binding so that onBindViewHolder can reach txtName and imgDelete.
     */
    inner class ManagerDislikeViewHolder(val binding: ItemManagerDislikeBinding) :
        RecyclerView.ViewHolder(binding.root)
}
