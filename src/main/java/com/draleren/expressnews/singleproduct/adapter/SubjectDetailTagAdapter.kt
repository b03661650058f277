/*
 * Shows product tags as a single tag-cloud row and reports a tag click with its index and
 * ProductTag. setTags keeps two lists in the same order: tags holds the ProductTag objects and
 * mData holds their names. The index the cloud view reports for a name therefore also selects the
 * matching tag. The row is absent while hidden or when there are no names.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import listener.ItemClickListener
import com.belvonor.android.databinding.SingleProductTagItemBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import tag.ProductTag
import layout.DefaultItemStore

class SubjectDetailTagAdapter(context: Context) : BaseSubAdapter<String>(context, DefaultItemStore()) {

    private var tagClickListener: ItemClickListener? = null
    private var tags: ArrayList<ProductTag> = ArrayList()

    fun setTags(t: ArrayList<ProductTag>?) {
        // A null or empty list is ignored, so the previous tags stay shown; this method cannot
        // clear them.
        if (t == null || t.isEmpty()) return
        tags = t
        // A null tagName becomes an empty string rather than being skipped, which keeps mData's
        // indices aligned with tags.
        this.mData = ArrayList<String>().apply { t.forEach { add(it.tagName.orEmpty()) } }
        notifyDataSetChanged()
    }

    /**
     * All tags share one row, so the count is at most 1.
     */
    override fun getItemCount() = if (mHidden || mData.isNullOrEmpty()) 0 else 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder2 = holder as SubjectTagViewHolder
        holder2.binding.let {
            it.itemTagCloudView.setTags(mData)
            // The index is used directly on tags, which relies on the order built in setTags.
            it.itemTagCloudView.setOnTagClickListener {index ->
                tagClickListener?.onItemClick(index, tags[index])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = SingleProductTagItemBinding.inflate(LayoutInflater.from(mContext), parent, false)
        return SubjectTagViewHolder(binding)
    }

    fun setOnItemTagClickListener(listener: ItemClickListener?) {
        tagClickListener = listener
    }


    inner class SubjectTagViewHolder(val binding: SingleProductTagItemBinding) : RecyclerView.ViewHolder(binding.root)
}
