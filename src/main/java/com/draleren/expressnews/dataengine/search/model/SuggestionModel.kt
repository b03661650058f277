/*
 * Holds one search suggestion with its keyword, type, weights and counts.
 */
package com.draleren.expressnews.dataengine.search.model

import androidx.annotation.Keep

@Keep
data class SuggestionModel(
    var keyword: String?,
    var type: String?,
    val weightFloat: Float?,
    val weightLong: Long?,
    val searchNum: Long?,
    val resultNum: Long?,
    val resultNonExpireNum: Long?
) {
    /**
     * A null resultNum gives "" and 1200 gives "1200", recomputed on each read.
     */
    val resultNumStr: String
        get() = resultNum?.toString() ?: ""
}
