package com.draleren.expressnews.singleproduct.adapter

/** Told which item (a sort option, a category) was picked in a single-product list or dialog. */
interface OnSortSelectListener {
    fun onSelect(data: Any)
}
