/*
 * Holds the newer search response: deals, hot items, tags and suggestions as in the older model,
 * plus an sp list of ProductDetail2 and an oc list of Article, each paired with an Int position
 * that defaults to 0. Only oc can be assigned from outside the class.
 */
package com.draleren.expressnews.dataengine.search.model

import androidx.annotation.Keep
import app.ad.model.AdItem
import app.ad.model.SortItem
import app.model4.ProductDetail2
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article

/**
 * Not a data class, so two instances are equal only when they are the same object.
 */
@Keep
class SearchDataResultV2Model {

    var expired: Boolean = false
        private set

    var counts: Int = 0
        private set

    var relationInfos: ArrayList<AdItem>? = null
        private set

    var hots: ArrayList<DealSummary>? = null
        private set

    var recommendsHot: ArrayList<SortItem>? = null
        private set

    var deals: List<DealSummary>? = null
        private set

    var sp: ArrayList<ProductDetail2>? = null
        private set

    var spPosition: Int = 0
        private set

    var oc: List<Article>? = null

    var ocPosition: Int = 0
        private set

    var relatedTags: ArrayList<String>? = null //联想标签
        private set

    var tagPostion: Int = 0
        private set

    var correctWord: String? = null
        private set

    var suggesters: List<SuggestionModel>? = null
        private set

    var amazonUrl: String? = null
        private set
}
