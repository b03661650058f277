package config

import app.glide.FeatureFlags

/**
 * Which optional tabs the search screen shows, by the same switches as SearchTabConfig: the posts
 * tab (key 2), the guides tab (key 3, hidden while the wishlist shows) and the users tab (key 4).
 */
object AppConfig {
    @JvmStatic
    val showUgc: Boolean get() = FeatureFlags.showNotifications

    @JvmStatic
    val hideGuide: Boolean get() = FeatureFlags.showWishlist

    @JvmStatic
    val showUser: Boolean get() = FeatureFlags.showSearch
}
