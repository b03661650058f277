package com.draleren.expressnews.singleproduct.adapter

import com.renvatec.model.sku.SingleProductCategory

/**
 * What the category list's rows report: a third-level category picked under its second-level
 * parent (a null child is the parent's "all" entry), or a near-scan tile's tag.
 */
interface CategoryClickAction {
    fun onCategoryClick(parent: SingleProductCategory?, child: SingleProductCategory?)

    fun onTagClick(tagKey: String, name: String)
}
