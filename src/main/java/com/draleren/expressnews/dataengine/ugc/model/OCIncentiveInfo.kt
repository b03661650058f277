/*
 * Groups a popup switch with four link strings for rules, questions and a guide.
 */
package com.draleren.expressnews.dataengine.ugc.model

import androidx.annotation.Keep

@Keep
data class OCIncentiveInfo(
    var popupSwitch: Boolean,
    var disclosureRuleLink: String,
    var disclosureQuestionLink: String,
    var incentiveRuleLink: String,
    var ocGuideLink: String
)
