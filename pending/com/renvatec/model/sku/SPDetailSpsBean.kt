package com.renvatec.model.sku

import androidx.annotation.Keep

import product.ProductItem

/**
 * Every list may be null when absent, distinct from an empty list.
 */
@Keep
class SPDetailSpsBean {

    var hotList: ArrayList<ProductItem>? = null
    var historyList: ArrayList<ProductItem>? = null
    var similarList: ArrayList<ProductItem>? = null
    var guessLikeList: ArrayList<ProductItem>? = null
}
