/*
 * Holds a ViewBinding so adapters can reach typed row views after casting the holder.
 */
package com.draleren.expressnews.search.adapter

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

class ViewBindingViewHolder<T : ViewBinding> constructor(viewBinding: T) : RecyclerView.ViewHolder(viewBinding.root) {

    val binding: T = viewBinding
}
