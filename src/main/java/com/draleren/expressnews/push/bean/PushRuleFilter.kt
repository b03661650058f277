/*
 * Describes one filter tab as mutable fields exposed directly as Java fields through @JvmField,
 * plus fixed string identifiers "0" through "-4".
 */
package com.draleren.expressnews.push.bean

import androidx.annotation.Keep

@Keep
class PushRuleFilter {
    @JvmField
    var tabType: String? = null
    @JvmField
    var condId: String? = null
    @JvmField
    var tabName: String? = null
    @JvmField
    var filterLabel: String? = null
    @JvmField
    var isSelected: Boolean = false
    /**
     * Unlike isSelected, this starts true until set otherwise.
     */
    @JvmField
    var hasMatchedDeal: Boolean = true
    @JvmField
    var icon: Int = 0

    companion object {
        const val ID_ALL = "0"
        const val ID_HOT = "-1"
        const val ID_RULE_ADD = "-2"
        const val ID_RULE_MANAGER = "-3"
        const val ID_RULE_PERSONALIZED = "-4"
    }
}
