/*
 * Supplies a new goods impression tracker, created with a fixed label, each time it is invoked.
 */
package com.draleren.expressnews.kotlin.business.search.fragment

import app.feed.impression.GoodsRelevantImpression as ImpressionTracker

private object DealsImpressionTrackerFactory : () -> ImpressionTracker {
    override fun invoke(): ImpressionTracker = ImpressionTracker("deals")
}
