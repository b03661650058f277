package com.draleren.expressnews.kotlin.business.search.fragment

import com.draleren.expressnews.kotlin.impression.base.ImpressionTracker

/**
 * Each call builds a new tracker tagged "deals"; nothing is cached here.
 */
private object DealsImpressionTrackerFactory : () -> ImpressionTracker {
    override fun invoke(): ImpressionTracker = ImpressionTracker("deals")
}
