/*
 * A mutable holder of a URL, Int-tagged items, an offset and strings; it is not a data class, so
 * equality is by identity.
 */
package com.draleren.expressnews.kotlin.repository.net.bean.evaluation

import androidx.annotation.Keep

@Keep
class EvaluationWrapDataModel(
    var coopUrl: String?,
    var dataList: List<Pair<Int, Any?>>,
    var storeOffsetIndex: Int,
    var storeCategoryList: ArrayList<String>,
)
