package app.message3

import androidx.annotation.Keep
import java.io.Serializable

/**
 * One of the user's push rules as the subscription list answers it: its keyword, the store and
 * the categories it is limited to (empty: all of them).
 */
@Keep
data class RuleItem(
    var id: String = "",
    var keyword: String = "",
    var storeId: String = "",
    var storeName: String = "",
    var categoryIdList: ArrayList<String>? = null,
    var categories: List<RuleCategoryTag>? = null,
    /** Lowest heat ("fire" rate) a deal needs, and the alternative Top-N click rank; null: any. */
    var lowestDealRate: String? = null,
    var dealClickRankTopN: String? = null,
    /** "scheduled" (batched) or immediate notification; isEnabled false: the rule is paused. */
    var notificationMode: String? = null,
    var isEnabled: Boolean = true
) : Serializable

/** A category a push rule is limited to. */
@Keep
data class RuleCategoryTag(
    var categoryId: String = "",
    var categoryName: String = ""
) : Serializable
