package com.renvatec.model.sku

import app.model4.ProductDetail2
import java.io.Serializable

/**
 * A single product with one of its discounts (the one asked for by spDiscountId, else the current
 * best one).
 */
class SpDiscount : Serializable {
    var spId: String? = null
    var spDiscountId: String? = null
    var product: ProductDetail2? = null
    var price: String? = null
    var listPrice: String? = null
    var discount: String? = null
    var expired: Boolean = false

    companion object {
        private const val serialVersionUID = 1L
    }
}
