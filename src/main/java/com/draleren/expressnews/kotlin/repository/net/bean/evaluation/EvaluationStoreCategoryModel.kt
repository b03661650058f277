/*
 * A named store category with its stores; storeList may be null.
 */
package com.draleren.expressnews.kotlin.repository.net.bean.evaluation

import androidx.annotation.Keep
import store.Store

@Keep
data class EvaluationStoreCategoryModel(
    val id: String,
    val name: String,
    val storeList: List<Store>?
)
