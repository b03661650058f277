package com.renvatec.api.sku

/**
 * One chosen preference of the single-product feed, as it is saved: its kind ("gender",
 * "category" or "label"), its id and whether it is chosen.
 */
class SpPreferencesEntry(
    var type: String? = null,
    var id: String? = null,
    var selected: Boolean = true
)
