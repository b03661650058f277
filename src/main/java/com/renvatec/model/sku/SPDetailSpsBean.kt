/*
 * Holds four lists of ProductDetail2 for a product detail page.
 */
package com.renvatec.model.sku

import androidx.annotation.Keep

import app.model4.ProductDetail2

@Keep
class SPDetailSpsBean {

    /**
     * Each list starts as null rather than empty, so a missing list and an empty one stay
     * different.
     */
    var hotList: ArrayList<ProductDetail2>? = null
    var historyList: ArrayList<ProductDetail2>? = null
    var similarList: ArrayList<ProductDetail2>? = null
    var guessLikeList: ArrayList<ProductDetail2>? = null
}
