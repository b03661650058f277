package com.renvatec.model.sku

import androidx.annotation.Keep

import product.ProductItem

/**
 * total is a separate field from data, so it can exceed data's size when results are paged.
 */
@Keep
class SPListData {

    var total: Int = 0
    var data: ArrayList<ProductItem>? = null

    /* 无数据时的headimage */
    var noDataUrl: String? = null
}
