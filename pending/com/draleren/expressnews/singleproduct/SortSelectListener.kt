package com.draleren.expressnews.singleproduct

import ad.d_2
import com.draleren.expressnews.singleproduct.adapter.OnSortSelectListener

class SortSelectListener(private val activity: SPCategorySelectResultActivity) :
    OnSortSelectListener {
    override fun onItemSelected(obj: Any) {
        val sortValue = obj as d_2
        // Cleared first so non-price sorts never keep an old "asc"/"desc" value.
        activity.sortValue = ""
        // "asc" and "desc" both map to sortType "price" with the direction in sortValue; any other
        // id is itself the sortType.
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
        // The fragment must receive the new sort before reloadList, or the reload uses the old
        // order.
        activity.mFragment.sortType = activity.sortType
        activity.mFragment.sortValue = activity.sortValue
        activity.reloadList()
        activity.dismissPopups()
        activity.binding.sortLayout.sortLabel.text = sortValue.name
    }
}
