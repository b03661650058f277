package com.draleren.expressnews.analytics

/**
 * The analytics calls as the Kotlin screens make them (Analytics.trackEvent(...),
 * Analytics.Tracker.trackPage(...)) and the Java ones through Analytics.instance or
 * Analytics.Companion. Each goes out through AnalyticsTracker: a page view with its dimensions, or an
 * action with its category, the page key (or a label) and the dimensions.
 */
class Analytics {
    companion object {
        @JvmField
        val instance: Companion = this

        @JvmField
        val tracker: Companion = this

        @JvmField
        val Tracker: Companion = this

        // Page views

        fun trackPage(screen: String?, params: AnalyticsEvent? = null) {
            AnalyticsTracker.trackScreenWithDimensions(screen, params)
        }

        fun trackPageView(screen: String?, params: AnalyticsEvent?) = trackPage(screen, params)

        fun trackView(screen: String?, params: AnalyticsEvent?) = trackPage(screen, params)

        fun logPageView(screen: String?, params: AnalyticsEvent? = null) = trackPage(screen, params)

        fun logPageViewWithParams(screen: String?, params: AnalyticsEvent?) = trackPage(screen, params)

        fun trackScreen(screen: String?) = trackPage(screen, null)

        fun trackScreenWithDimensions(screen: String?, event: AnalyticsEvent?) = trackPage(screen, event)

        // Actions under a page key

        fun trackEvent(category: String?, action: String?, page: String? = null, params: AnalyticsEvent? = null) {
            AnalyticsTracker.trackEvent(category, action, page, params)
        }

        fun trackClick(category: String?, action: String?, page: String?, params: AnalyticsEvent?) =
            trackEvent(category, action, page, params)

        fun trackClickEvent(category: String?, action: String?, page: String?, params: AnalyticsEvent?) =
            trackEvent(category, action, page, params)

        fun trackActionWithDimensions(category: String?, action: String?, page: String?, event: AnalyticsEvent?) =
            trackEvent(category, action, page, event)

        fun track(category: String?, action: String?, page: String?) = trackEvent(category, action, page, null)

        fun trackAction(category: String?, action: String?, page: String?) = trackEvent(category, action, page, null)

        fun logClick(category: String?, action: String?, page: String?) = trackEvent(category, action, page, null)

        // Actions with a label of their own

        fun logEvent(category: String?, action: String?, label: String? = null, params: AnalyticsEvent? = null) {
            AnalyticsTracker.logEvent(category, action, label, params)
        }

        fun track(category: String?, action: String?, label: String?, params: AnalyticsEvent?) =
            logEvent(category, action, label, params)

        fun onEvent(category: String?, action: String?, label: String?, params: AnalyticsEvent?) =
            logEvent(category, action, label, params)

        /** An action that names no category. */
        fun track(action: String?, params: AnalyticsEvent?) {
            AnalyticsTracker.logAction(action, params)
        }
    }
}
