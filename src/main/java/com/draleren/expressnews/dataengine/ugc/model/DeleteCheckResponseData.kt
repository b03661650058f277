/*
 * Carries one mutable flag telling whether an incentive card exists.
 */
package com.draleren.expressnews.dataengine.ugc.model

import androidx.annotation.Keep

@Keep
data class DeleteCheckResponseData(
    var hasIncentiveCard: Boolean
)
