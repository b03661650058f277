/*
 * Item provider for view type 10102 that inflates a fixed layout; convert binds nothing, so the
 * Pair item's string is never shown.
 */
package app.search.correction

import au.com.belvonor.android.R
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import kotlin.Pair

class AmazonProvider : BaseItemProvider<Pair<Int, String>, DataBindingViewHolder>() {
    /**
     * One of the view types 10101 to 10105 used by the providers in this package.
     */
    override fun viewType(): Int = 10102
    override fun layout(): Int = R.layout.item_search_error_correction_amazon_view

    override fun convert(
        dbvh: DataBindingViewHolder,
        pair: Pair<Int, String>,
        i: Int
    ) {
        // Static layout, nothing to bind.
    }
}
