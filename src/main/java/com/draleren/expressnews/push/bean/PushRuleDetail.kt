/*
 * Pairs one subscription rule with its matching deals and a separately stored match count, all
 * empty by default.
 */
package com.draleren.expressnews.push.bean

import androidx.annotation.Keep

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal

import java.util.ArrayList

import app.message3.RuleItem as SubscriptionRule

@Keep
class PushRuleDetail {
    var subCond: SubscriptionRule? = null
    var matchDeals: ArrayList<Deal>? = null
    var matchDealCount: Int = 0
}
