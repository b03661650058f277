/*
 * Holds lists of banner and icon items and an openHomeFeed value as text. All three stay null
 * until they are set.
 */
package com.draleren.expressnews.dataengine.deal.model

import androidx.annotation.Keep
import me.BannerItem
import me.IconItem

@Keep
class BannerIconBean {

    var banner: List<BannerItem>? = null

    var icon: List<IconItem>? = null

    var openHomeFeed: String? = null
}
