/*
 * Holds one page of ProductDetail2 results with a total count.
 */
package com.renvatec.model.sku

import androidx.annotation.Keep

import app.model4.ProductDetail2

@Keep
class SPListData {

    /**
     * total is set on its own and need not equal the size of data.
     */
    var total: Int = 0
    var data: ArrayList<ProductDetail2>? = null

    /* 无数据时的headimage */
    var noDataUrl: String? = null
}
