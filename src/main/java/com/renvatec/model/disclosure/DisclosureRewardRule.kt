/*
 * Holds a reward rule: a type string matching one of three constants, card and reward counts,
 * display text and its RuleReward list.
 */
package com.renvatec.model.disclosure

import androidx.annotation.Keep

@Keep
class DisclosureRewardRule {
    companion object {
        const val TYPE_BASICRULES = "basicRules"
        const val TYPE_ACTIVITYRULES = "activityRules"
        const val TYPE_TOPRULES = "topRules"
    }

    @JvmField
    var rewardView: String? = null
    @JvmField
    var type: String? = null
    @JvmField
    var cardCount: Int = 0
    @JvmField
    var rewardCount = 0
    @JvmField
    var rewards: List<RuleReward>? = null
}
