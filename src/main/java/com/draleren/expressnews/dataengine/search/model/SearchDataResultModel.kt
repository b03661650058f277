/*
 * Holds one search response split by result kind (deals, articles, users, guides, local goods,
 * subjects) with count, expiry flag, correction and suggestions. Only posts can be assigned from
 * outside the class, and @Keep stops code shrinking from removing or renaming the class.
 */
package com.draleren.expressnews.dataengine.search.model

import androidx.annotation.Keep
import app.ad.model.AdItem
import app.ad.model.SortItem
import app.auth.UserProfile
import com.CalleTo.CalleTo.ProtocalProcess.Model.Subject.Subject
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalGoodsDetail
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article

/**
 * Only type is a constructor property, so equals, hashCode and copy ignore the rest: two results
 * with type "deal" are equal even when their deals differ.
 */
@Keep
data class SearchDataResultModel(var type: String? = "") {

    var lastUpdate: Long = 0L
        private set

    var counts: Int = 0
        private set

    var relationInfos: ArrayList<AdItem>? = null
        private set

    var hots: ArrayList<DealSummary>? = null
        private set

    var recommendsHot: ArrayList<SortItem>? = null
        private set

    var expired: Boolean = false
        private set

    var deals: List<DealSummary>? = null
        private set

    var posts: List<Article>? = null

    var users: List<UserProfile>? = null
        private set

    var guides: List<Article>? = null
        private set

    var locals: List<LocalGoodsDetail>? = null
        private set


    /**
     * 相关话题
     * */
    var subjects: List<Subject>? = null
        private set

    /**
     * 纠错
     * */
    var correctWord: String? = null
        private set

    var suggesters: List<SuggestionModel>? = null
        private set

    var amazonUrl: String? = null
        private set
}
