/*
 * Holds one page of search results with paging numbers and related tags.
 */
package com.renvatec.model.sku

import androidx.annotation.Keep

import app.model4.ProductDetail2

@Keep
class SpSearchResultData {

    var total: Int = 0
    var page: Int = 0
    var size: Int = 0
    var spList: List<ProductDetail2>? = null
    var noDataUrl: String? = null
    /**
     * Defaults to -1, while the pair version of this class defaults to 0.
     */
    var tagIndex: Int = -1
    var relatedTags: List<String>? = null
}
