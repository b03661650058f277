package com.renvatec.model.sku

import androidx.annotation.Keep
import java.io.Serializable

/**
 * The filter of a single-product result list (category page, tag page and the brand/store picker
 * they open): chosen categories, tags, brands, stores, subjects (gender), price bounds and whether
 * only products with a valid deal are shown. It travels between the screens as the "mFilterCache"
 * extra and is turned into request parameters by ApiSpDataManagerKt.
 */
@Keep
class FilterCache : Serializable {

    /** Only products that carry a valid deal. */
    var needValid: Boolean = false

    /** First and second level category ids; empty when none is chosen. */
    var category1: String? = ""
    var category2: String? = ""

    /** Third-level categories and other tags (the request sends the first one). */
    var spTagIds: ArrayList<String> = ArrayList()
    var brandIds: ArrayList<String> = ArrayList()
    var storeIds: ArrayList<String> = ArrayList()

    /** Gender/children subjects ("1" male, "2" female, "2222" children). */
    var spSubjectIds: ArrayList<String> = ArrayList()

    /** Price bounds as typed; null or empty for no bound. */
    var minPrice: String? = null
    var maxPrice: String? = null

    /** Tags and pinned products a tag page was opened with. */
    var recommendationTags: ArrayList<String> = ArrayList()
    var topSpIds: ArrayList<String> = ArrayList()

    var keyword: String? = null

    companion object {
        private const val serialVersionUID = 1L
    }
}
