/*
 * Holds one reward entry: a type string matching one of three constants, card and gold amounts, an
 * end time, a title and stores under the RewardStore alias.
 */
package com.renvatec.model.disclosure

import androidx.annotation.Keep
import store.Store as RewardStore

@Keep
class RuleReward {
    companion object {
        const val TYPE_NORMAL = "normal"
        const val TYPE_EXTRA = "extra"
        const val TYPE_EXTRA_BUSINESS = "extra_business"
    }

    /**
     * Every field is nullable and starts as null, so readers must handle absent values.
     */
    var type: String? = null
    var card: Int? = null
    var gold: Int? = null
    var endTime: Long? = null
    var stores: List<RewardStore>? = null
    var title: String? = null
}
