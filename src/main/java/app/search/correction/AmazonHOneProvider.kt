/*
 * Item provider for view type 10103 that inflates a fixed layout; convert binds nothing, so the
 * Pair item's contents are ignored.
 */
package app.search.correction

import au.com.belvonor.android.R
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import kotlin.Pair

/**
 * Amazon title 01-Type
 */
class AmazonHOneProvider : BaseItemProvider<Pair<Int, Any>, DataBindingViewHolder>() {
    /**
     * Must differ from the sibling providers' view types for the adapter to pick this layout.
     */
    override fun viewType(): Int = 10103
    override fun layout(): Int = R.layout.item_search_error_correction_amazon_h_one_view

    override fun convert(
        dbvh: DataBindingViewHolder,
        pair: Pair<Int, Any>,
        i: Int
    ) {
        // Static layout, nothing to bind.
    }
}
