/*
 * Data class grouping a nullable keyword, store id and category id list.
 */
package com.draleren.expressnews.push.bean

import androidx.annotation.Keep

import java.util.ArrayList

@Keep
data class Rule(
    var keyword: String?,
    var storeId: String?,
    var categoryIds: ArrayList<String>?
)
