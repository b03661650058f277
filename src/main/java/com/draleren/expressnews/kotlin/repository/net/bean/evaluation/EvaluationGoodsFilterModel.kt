/*
 * Holds goods-evaluation filter choices; the three id lists are mutable fields outside the
 * constructor.
 */
package com.draleren.expressnews.kotlin.repository.net.bean.evaluation

import androidx.annotation.Keep
import com.draleren.expressnews.kotlin.repository.net.bean.common.SimpleItemMode

@Keep
data class EvaluationGoodsFilterModel(
    val totalNum: Int?,
    val categoryList: List<SimpleItemMode>,
    val storeList: ArrayList<SimpleItemMode>,
    val goodsList: List<SimpleItemMode>
) {
    /**
     * Declared in the body, so data-class equals, hashCode and copy ignore these id lists.
     */
    var storeIdList: List<String>? = null
    var categoryIdList: List<String>? = null
    var goodsIdList: List<String>? = null
}
