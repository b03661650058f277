/*
 * Holds one row whose nested SlideBackCompatibleRecyclerView is set up once, when the holder is
 * built, with a horizontal LinearLayoutManager and a CustomHItemDecoration built from 15dp and
 * 14dp values; the list is then exposed as a public field.
 */
package com.draleren.expressnews.home.viewholder

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvonor.android.databinding.SearchListItemSpSubjectLayoutBinding
import com.mb.library.ui.slideback.SlideBackCompatibleRecyclerView
import com.mb.library.ui.widget.CustomHItemDecoration
import com.draleren.expressnews.kotlin.utils.dp

class DealListAdSpSubjectAdViewHolder(private val binding: SearchListItemSpSubjectLayoutBinding) :
    RecyclerView.ViewHolder(binding.root) {

    @JvmField
    var recyclerView: SlideBackCompatibleRecyclerView

    init {
        recyclerView = binding.recyclerView.apply {
            val layoutManager = LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
            this.layoutManager = layoutManager
            val start = dp(15)
            val end = dp(14)
            val itemDecoration = CustomHItemDecoration(start, end)
            addItemDecoration(itemDecoration)
        }
    }
}
