/*
 * Handles a tapped category tag by casting the item to SingleProductCategory, so any other type
 * throws, then tracking the click before the activity selects it.
 */
package com.draleren.expressnews.singleproduct

import com.draleren.expressnews.singleproduct.adapter.OnSortSelectListener
import com.renvatec.model.sku.SingleProductCategory

class CategorySelectListener(val activity: SPCategorySelectResultActivity) : OnSortSelectListener {
    override fun onSelect(obj: Any) {
        val category = obj as SingleProductCategory
        activity.trackClick("click-dm-spcategory-filtercategory-categorytag", category.name)
        activity.selectCategory(category)
    }
}
