/*
 * Item provider for view type 10104 that fills one label from the item's second value.
 */
package app.search.correction

import android.annotation.SuppressLint
import au.com.belvonor.android.R
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.belvonor.android.databinding.ItemSearchErrorCorrectionAmazonHTwoViewBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import kotlin.Pair

/**
 * Amazon title 02-Type
 */
class AmazonHTwoProvider : BaseItemProvider<Pair<Int, String>, DataBindingViewHolder>() {
    override fun viewType(): Int = 10104
    override fun layout(): Int = R.layout.item_search_error_correction_amazon_h_two_view

    @SuppressLint("SetTextI18n")
    override fun convert(
        dbvh: DataBindingViewHolder,
        pair: Pair<Int, String>,
        i: Int
    ) {

        // The cast is to a nullable type, so a missing binding skips the bind; a binding of
        // another class still throws ClassCastException.
        val binding = dbvh.binding as ItemSearchErrorCorrectionAmazonHTwoViewBinding?
        binding?.apply {
            // Shows "no related X," with X the pair's second value, e.g. "shoes" gives 无相关shoes，;
            // the pair's first value is unused.
            labelText.text = "无相关${pair.second}，"
        }
    }
}
