/*
 * Holds one tag group: text fields, a share payload and a list of SpItem.
 */
package com.renvatec.model.sku

import app.auth.ShareInfo
import androidx.annotation.Keep
import app.model4.SpItem

@Keep
class PrefixTags {
    var share: ShareInfo? = null
    var id: String = ""
    var title: String = ""
    var subTitle: String = ""
    var spCount: Int = 0
    var spFromTags: String = ""
    var dealPrefixTags: String = ""
    var aggregateInfo: String = ""
    var referUrl: String = ""
    /**
     * Starts as an empty list, never null, so callers can iterate it without a null check.
     */
    var spList = ArrayList<SpItem>()
}
