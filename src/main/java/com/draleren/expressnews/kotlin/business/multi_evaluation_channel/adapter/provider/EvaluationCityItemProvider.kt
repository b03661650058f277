/*
 * Binds a row that shows CityInfo entries in a three-column grid drawn with gray lines. convert
 * pads a copy of the list with nulls until it fills whole rows. It then hands that list to a new
 * EvaluationCityAdapter, which therefore receives nullable entries.
 */
package com.draleren.expressnews.kotlin.business.multi_evaluation_channel.adapter.provider

import android.graphics.Color
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.GridLayoutManager
import au.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CityInfo
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.belvonor.android.databinding.ViewEvaluationChildListRadiusItemBinding
import com.draleren.expressnews.kotlin.business.commonui.item_decoration.GridGrayLineItemDecoration
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.business.multi_evaluation_channel.adapter.EvaluationCityAdapter
import com.draleren.expressnews.kotlin.utils.dpToPx

/**
 * 城市
 */
class EvaluationCityItemProvider : BaseItemProvider<Pair<Int, List<CityInfo>>, DataBindingViewHolder>() {

    override fun viewType(): Int = 10304

    override fun layout(): Int = R.layout.view_evaluation_child_list_radius_item

    override fun convert(dbvh: DataBindingViewHolder, pair: Pair<Int, List<CityInfo>>, i: Int) {
        val binding = dbvh.binding as ViewEvaluationChildListRadiusItemBinding?
        binding?.run {

            root.setBackgroundColor(Color.WHITE)
            root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                this.bottomMargin = root.dpToPx(10f)
            }

            rvChildList.layoutManager = GridLayoutManager(mContext, 3)
            // The cities are copied into a nullable ArrayList so the padding below never touches
            // pair.second.
            val cityList = ArrayList<CityInfo?>()
            cityList.addAll(pair.second)
            // Pads the list to a multiple of 3. Four cities leave remainder 1 and get two nulls,
            // for 6 cells. Five cities get one null, also 6 cells. Lists of 0, 3 or 6 get none.
            when (pair.second.size % 3) {
                1 -> {
                    cityList.add(null)
                    cityList.add(null)
                }
                2 -> {
                    cityList.add(null)
                }
            }
            val articleAdapter = EvaluationCityAdapter(cityList)
            rvChildList.adapter = articleAdapter
            // The decoration is added only once per RecyclerView, because a recycled holder would
            // otherwise collect one more line decoration on each bind.
            if (rvChildList.itemDecorationCount == 0)
                rvChildList.addItemDecoration(GridGrayLineItemDecoration(1f))

        }
    }
}
