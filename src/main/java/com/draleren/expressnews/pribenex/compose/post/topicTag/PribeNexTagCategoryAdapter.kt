/*
 * Shows tag categories as a row of text items and marks the one equal to the current selection as
 * selected. A tap reports the row's position to a PageChangeListener. Callers set the selection
 * through setSelectedCategory, which rebinds every row.
 */
package com.draleren.expressnews.pribenex.compose.post.topicTag

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.callback.PageChangeListener
import com.belvonor.android.databinding.ItemSubcategoryBinding
import com.draleren.expressnews.search.adapter.ViewBindingViewHolder
import model.TagInfo

class PribeNexTagCategoryAdapter(
    private val context: Context,
    private val categories: List<TagInfo>,
) :
    RecyclerView.Adapter<ViewBindingViewHolder<ItemSubcategoryBinding>>() {
    /**
     * Starts as null, so no row is highlighted until setSelectedCategory is first called.
     */
    private var selectedCategory: TagInfo? = null
    private var onItemClickListener: PageChangeListener? = null


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewBindingViewHolder<ItemSubcategoryBinding> =
        ViewBindingViewHolder(ItemSubcategoryBinding.inflate(LayoutInflater.from(context),parent,false))


    override fun getItemCount(): Int = categories.size

    override fun onBindViewHolder(
        holder: ViewBindingViewHolder<ItemSubcategoryBinding>,
        position: Int
    ) {
        val category = categories[position]
        holder.binding.let {
            // This check uses equals, while setSelectedCategory compares by reference, so an equal
            // but distinct instance still triggers a rebind there.
            it.textView.isSelected = selectedCategory == category
            it.textView.text = category.title
            // The position is captured at bind time and sent as is. With no listener set, the tap
            // does nothing.
            it.textView.setOnClickListener { _ ->
                onItemClickListener?.onPageChanged(position)
            }
        }
    }

    fun setSelectedCategory(category: TagInfo) {
        if (selectedCategory !== category) { // 确保仅当选中项改变时才更新
            selectedCategory = category;
            notifyDataSetChanged() // 通知数据集已更改，更新界面
        }
    }

    fun setOnItemClickListener(listener: PageChangeListener?) {
        onItemClickListener = listener;
    }
}
