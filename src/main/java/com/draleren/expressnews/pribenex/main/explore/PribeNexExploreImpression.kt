package com.draleren.expressnews.pribenex.main.explore

import com.CalleTo.CalleTo.ProtocalProcess.Api.ExperimentConfig
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealImpLogBean
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexFeedItem
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article
import com.draleren.expressnews.kotlin.impression.base.ImpressionTracker

/**
 * Impressions of the explore page's two-column feed: posts, articles and ad cards seen on screen,
 * logged as moon_show|find. The rows above the feed (activity strip, categories) are skipped by
 * the header count, and nothing is counted while the page is hidden.
 */
class PribeNexExploreImpression : ImpressionTracker<Article>(2, true) {

    private var userVisible = true

    /** Hidden (false) stops counting; shown again (true) counts what is on screen now. */
    fun setUserVisible(visible: Boolean) {
        userVisible = visible
        if (visible) checkVisibleItems()
    }

    /** The feed as the adapter shows it now (ads included). */
    fun submitData(list: List<Article>?) {
        setItems(list)
    }

    /** How many rows sit above the feed in the list. */
    fun setHeaderCount(count: Int) {
        positionOffset = count
    }

    /** The A/B test the feed answer came with, sent with the impressions. */
    fun setAbTest(config: ExperimentConfig?) {
        apiService = config
    }

    fun checkVisibleItems() {
        recyclerView?.let { checkVisibleItems(it) }
    }

    /** Counts the feed rows now on screen in the given list (while the page is shown). */
    fun checkVisibleItems(list: androidx.recyclerview.widget.RecyclerView) {
        if (!userVisible) return
        trackVisibleItems(list)
    }

    override fun getItemId(item: Article): String {
        if (item is PribeNexFeedItem && item.advertisement != null) {
            return item.advertisement.id
        }
        return item.id
    }

    override fun createLogBean(position: Int, item: Article): DealImpLogBean? {
        if (!userVisible) return null
        val type = if (item is PribeNexFeedItem && item.advertisement != null) "ad" else item.contentType
        return DealImpLogBean(
            getItemId(item), type, null, null, null, position,
            position.toString(), false, "moon_show|find", null, null, "explore"
        )
    }
}
