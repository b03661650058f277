/*
 * Binds one row of the evaluation list that shows SimpleItemMode entries as a three-column grid.
 * The multi-type adapter selects this provider by the key returned from viewType and inflates the
 * layout named in layout. It then calls convert with a Pair whose second part is the list to show.
 * convert styles the row and builds a new EvaluationCategoryAdapter for the nested RecyclerView on
 * every bind.
 */
package com.draleren.expressnews.kotlin.business.multi_evaluation_channel.adapter.provider

import android.graphics.Color
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.GridLayoutManager
import au.com.belvonor.android.R
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.belvonor.android.databinding.ViewEvaluationChildListNormalItemBinding
import com.draleren.expressnews.kotlin.business.commonui.item_decoration.GridItemDecoration
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.business.multi_evaluation_channel.adapter.EvaluationCategoryAdapter
import com.draleren.expressnews.kotlin.repository.net.bean.common.SimpleItemMode
import com.draleren.expressnews.kotlin.utils.dpToPx

/**
 * 类目
 */
class EvaluationCategoryItemProvider : BaseItemProvider<Pair<Int, List<SimpleItemMode>>, DataBindingViewHolder>() {

    override fun viewType(): Int = 10303

    override fun layout(): Int = R.layout.view_evaluation_child_list_normal_item

    override fun convert(dbvh: DataBindingViewHolder, pair: Pair<Int, List<SimpleItemMode>>, i: Int) {
        val binding = dbvh.binding as ViewEvaluationChildListNormalItemBinding?
        binding?.run {

            root.setBackgroundColor(Color.WHITE)

            root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                this.bottomMargin = root.dpToPx(10f)
            }

            // A new GridLayoutManager and adapter are set on each bind, so a recycled row never
            // keeps the previous list; with three spans, seven items fill rows of 3, 3 and 1.
            rvChildList.layoutManager = GridLayoutManager(mContext, 3)
            val articleAdapter = EvaluationCategoryAdapter(pair.second)
            rvChildList.adapter = articleAdapter
            // Decorations add up on a RecyclerView, so without this check each rebind of a
            // recycled holder would stack another GridItemDecoration and widen the gaps.
            if (rvChildList.itemDecorationCount == 0)
                rvChildList.addItemDecoration(
                    GridItemDecoration(
                        15f,
                        15f,
                        5f,
                        10f
                    )
                )
        }
    }
}
