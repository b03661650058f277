/*
 * Holds search results as (Int, Any) pairs, with the same paging fields as SpSearchResultData.
 */
package com.renvatec.model.sku

import androidx.annotation.Keep

@Keep
class SpSearchResultPairData {
    var total: Int = 0
    var page: Int = 0
    var size: Int = 0
    var spList: List<Pair<Int, Any>>? = null
    var noDataUrl: String? = null
    /**
     * Defaults to 0, not -1 as in SpSearchResultData.
     */
    var tagIndex: Int = 0
    var relatedTags: List<String>? = null
}
