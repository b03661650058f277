package impressions

import com.draleren.expressnews.kotlin.impression.base.BaseImpression

/**
 * A host (a list screen) that tracks its rows' impressions: it hands its tracker to the row holders
 * that hold lists of their own, so that they attach their inner lists to it.
 */
interface Impression {
    fun getBaseImpression(): BaseImpression<*>?
}
