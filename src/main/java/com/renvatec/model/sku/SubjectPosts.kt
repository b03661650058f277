/*
 * Pairs one product with one post; either side may be null.
 */
package com.renvatec.model.sku

import androidx.annotation.Keep

import app.model4.ProductDetail2

@Keep
class SubjectPosts {
    var sp: ProductDetail2? = null
    var post: SubjectPost? = null
}
