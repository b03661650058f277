/*
 * Binds a row for one store category: a visible title line with the category name above a
 * three-column grid of Store entries with gray lines. convert copies the category's storeList into
 * a nullable list padded to whole rows. It then passes that list to a new EvaluationStoreAdapter.
 */
package com.draleren.expressnews.kotlin.business.multi_evaluation_channel.adapter.provider

import android.graphics.Color
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.GridLayoutManager
import au.com.belvonor.android.R
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.belvonor.android.databinding.ViewEvaluationChildListRadiusItemBinding
import com.draleren.expressnews.kotlin.business.commonui.item_decoration.GridGrayLineItemDecoration
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.business.multi_evaluation_channel.adapter.EvaluationStoreAdapter
import com.draleren.expressnews.kotlin.repository.net.bean.evaluation.EvaluationStoreCategoryModel
import com.draleren.expressnews.kotlin.utils.dpToPx
import com.draleren.expressnews.kotlin.utils.show
import store.Store

/**
 * 店铺
 */
class EvaluationStoreItemProvider : BaseItemProvider<Pair<Int, EvaluationStoreCategoryModel>, DataBindingViewHolder>() {

    override fun viewType(): Int = 10305

    override fun layout(): Int = R.layout.view_evaluation_child_list_radius_item

    override fun convert(dbvh: DataBindingViewHolder, pair: Pair<Int, EvaluationStoreCategoryModel>, i: Int) {
        val binding = dbvh.binding as ViewEvaluationChildListRadiusItemBinding?
        binding?.run {

            root.setBackgroundColor(Color.WHITE)
            root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                this.bottomMargin = root.dpToPx(10f)
            }
            // EvaluationCityItemProvider binds the same radius layout but never calls show on this
            // title block; here it is made visible and filled with the category name.
            llChildListTitle.show()
            tvChildListTitle.text = pair.second.name

            rvChildList.layoutManager = GridLayoutManager(mContext, 3)
            // Stays null when the model has no storeList, and in that case the adapter is built
            // from null rather than from an empty list.
            var storeList: ArrayList<Store?>? = null
            pair.second.storeList?.run {
                storeList = ArrayList()
                storeList?.addAll(this)
                // Inside run, size is the size of the source list. Seven stores leave remainder 1
                // and get two nulls, for 9 cells; eight stores get one null.
                when (size % 3) {
                    1 -> {
                        storeList?.add(null)
                        storeList?.add(null)
                    }
                    2 -> {
                        storeList?.add(null)
                    }
                }
            }


            val articleAdapter = EvaluationStoreAdapter(storeList)
            rvChildList.adapter = articleAdapter
            if (rvChildList.itemDecorationCount == 0)
                rvChildList.addItemDecoration(GridGrayLineItemDecoration(1f))

        }
    }
}
