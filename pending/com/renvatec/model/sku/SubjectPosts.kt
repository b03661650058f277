package com.renvatec.model.sku

import androidx.annotation.Keep

import product.ProductItem

@Keep
class SubjectPosts {
    /**
     * Either field may be null independently.
     */
    var sp: ProductItem? = null
    var post: SubjectPost? = null
}
