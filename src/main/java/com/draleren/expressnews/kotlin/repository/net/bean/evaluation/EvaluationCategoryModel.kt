/*
 * An id and name pair; @Keep stops shrinking from removing or renaming it.
 */
package com.draleren.expressnews.kotlin.repository.net.bean.evaluation

import androidx.annotation.Keep

@Keep
data class EvaluationCategoryModel(
    val id: String,
    val name: String
)
