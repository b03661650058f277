/*
 * Item provider for view type 10101 that shows a SuggestionModel's keyword through a data-binding
 * variable.
 */
package app.search.correction

import au.com.belvonor.android.R
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.belvonor.android.databinding.ItemSearchErrorCorrectionEntryViewBinding
import com.draleren.expressnews.dataengine.search.model.SuggestionModel
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import kotlin.Pair

/**
 * Binds a search suggestion entry.
 */
class EntryProvider : BaseItemProvider<Pair<Int, SuggestionModel>, DataBindingViewHolder>() {
    override fun viewType(): Int = 10101
    override fun layout(): Int = R.layout.item_search_error_correction_entry_view

    override fun convert(
        dbvh: DataBindingViewHolder,
        pair: Pair<Int, SuggestionModel>,
        i: Int
    ) {
        // Nullable cast: a missing binding skips the bind, while a binding of another class throws
        // ClassCastException.
        val binding = dbvh.binding as ItemSearchErrorCorrectionEntryViewBinding?
        binding?.apply {
            // Only the keyword is passed on; the pair's first value and the position i are unused.
            suggestion = pair.second.keyword

        }
    }

}
