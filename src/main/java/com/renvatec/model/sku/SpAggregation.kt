package com.renvatec.model.sku

import app.model4.ProductDetail2
import java.io.Serializable

/**
 * An aggregation of single products (a themed list such as a ranking): its id and title and the
 * page of products in it.
 */
class SpAggregation : Serializable {
    var aggId: String? = null
    var title: String? = null
    var type: String? = null
    var spList: ArrayList<ProductDetail2>? = null
    var total: Int = 0
    var hasMore: Boolean = false

    companion object {
        private const val serialVersionUID = 1L
    }
}
