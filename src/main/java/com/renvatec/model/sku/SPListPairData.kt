package com.renvatec.model.sku

import search.HotSearchItem
import androidx.annotation.Keep

/**
 * Same shape as SPListData but holds HotSearchItem entries, so the two are not interchangeable.
 */
@Keep
class SPListPairData {
    var total: Int = 0
    var data: List<HotSearchItem>? = null

    /* 无数据时的headimage */
    var noDataUrl: String? = null
}
