package com.renvatec.model.sku

import androidx.annotation.Keep

/**
 * Same shape as SPListData but holds its rows as (view type, item) pairs, so the two are not interchangeable.
 */
@Keep
class SPListPairData {
    var total: Int = 0
    var data: List<Pair<Int, Any>>? = null

    /* 无数据时的headimage */
    var noDataUrl: String? = null
}
