/*
 * A cooperating store count with per-category stores; categoryList is mutable and nullable.
 */
package com.draleren.expressnews.kotlin.repository.net.bean.evaluation

import androidx.annotation.Keep

@Keep
data class EvaluationStoreInfoModel(
    val coopStoreNum: Int,
    val categoryList: MutableList<EvaluationStoreCategoryModel>?
)
