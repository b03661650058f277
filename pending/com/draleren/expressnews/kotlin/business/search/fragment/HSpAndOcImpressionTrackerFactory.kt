/*
 * Supplies a fresh impression tracker, created with a fixed label, each time it is invoked.
 */
package com.draleren.expressnews.kotlin.business.search.fragment

import com.draleren.expressnews.kotlin.impression.base.ImpressionTracker

private object HSpAndOcImpressionTrackerFactory : () -> ImpressionTracker {
    override fun invoke(): ImpressionTracker = ImpressionTracker("hSpAndOc")
}
