package com.draleren.expressnews.kotlin.business.search.fragment

import tracking.ImpressionTracker

/**
 * Each call builds a new tracker tagged "hSpAndOc"; no instance is shared.
 */
private object HSpAndOcImpressionTrackerFactory : () -> ImpressionTracker {
    override fun invoke(): ImpressionTracker = ImpressionTracker("hSpAndOc")
}
