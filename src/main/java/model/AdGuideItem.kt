package model

import app.ad.model.AdItem
import com.renvatec.model.guide.GuideItem

/**
 * A slot of a post and article list that the server gave to an advertisement: the list shows it as
 * an ad row while its ad (with the native ad loaded into it) is there, else as a normal row.
 */
class AdGuideItem : GuideItem() {
    var advertisement: AdItem? = null
}
