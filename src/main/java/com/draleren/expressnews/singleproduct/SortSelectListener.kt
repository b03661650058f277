/*
 * Applies a chosen sort option: sets sortType and sortValue on the activity, passes both to the
 * list fragment, reloads the list, closes popups and shows the option's name on the sort label.
 */
package com.draleren.expressnews.singleproduct

import com.draleren.expressnews.singleproduct.dialog.SortOption
import com.draleren.expressnews.singleproduct.adapter.OnSortSelectListener

class SortSelectListener(private val activity: SPCategorySelectResultActivity) :
    OnSortSelectListener {
    override fun onSelect(obj: Any) {
        val sortValue = obj as SortOption
        activity.sortValue = ""
        // The ids asc and desc both sort by price with the id as the direction, so asc gives price
        // and asc; any other id becomes the sortType, and sortValue stays empty from the reset
        // above.
        when (sortValue.id) {
            "asc" -> {
                activity.sortType = "price"
                activity.sortValue = sortValue.id
            }
            "desc" -> {
                activity.sortType = "price"
                activity.sortValue = sortValue.id
            }
            else -> {
                activity.sortType = sortValue.id
            }
        }
        activity.trackClick("click-dm-spcategory-sort-type", sortValue.name)
        activity.listFragment.setSortType(activity.sortType)
        activity.listFragment.setSortValue(activity.sortValue)
        activity.reloadList()
        activity.dismissPopups()
        activity.binding.layoutFilter.txtSort.text = sortValue.name
    }
}
