/*
 * Carries a deal's fields on top of DmAd and turns them into a Deal through fromDetail. Most
 * fields default to empty strings, and some flags, such as isTop, isExclusive and commentDisabled,
 * are held as the text "false" rather than as Booleans. fromDetail copies fields one by one into a
 * fresh Deal; everything else stays at Deal's own defaults.
 */
package com.draleren.expressnews.dataengine.deal.model

import androidx.annotation.Keep
import com.renvatec.model.category.DealCategory
import com.renvatec.model.deal.AppOnlyInfo
import com.renvatec.model.deal.Deal
import com.renvatec.model.deal.HaitaoDeal
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.RecommendInfo
import com.renvatec.model.deal.SpVoteTitle
import com.renvatec.model.deal.Vote
import com.renvatec.model.local.City
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DmAd

/**
 * Keeps the class and its members from being removed or renamed when the app's code is shrunk.
 */
@Keep
class DealAd : DmAd() {
    var category: ArrayList<String>? = null
    var categories: ArrayList<DealCategory>? = null
    var recInfo: RecommendInfo? = null

    var positionUpValue: Int = 0
    /**
     * Neither this flag nor isSpDeal is copied by fromDetail, so a Deal built from this object
     * keeps its own default for them.
     */
    var isTop: String = "false"

    /**
     * This flag is a real Boolean, unlike the text flags around it.
     */
    var isSpDeal = false
    var vote: Vote? = null
    var voteType: String? = null
    var spVote: SpVoteTitle? = null

    /**
     * These fields default to an empty string, so fromDetail never hands null to Deal for them.
     */
    var dealId: String = ""
    var collectionId: Int = 0
    var fullTitle: String = ""
    var titleEx: String = ""
    var subTitle: String = ""
    var referUrl: String = ""
    var imgUrl: String = ""
    var buyUrl: String = ""
    var price: String = ""

    var listPrice: String = ""

    var isExpired: String = ""
    var expirationTime: String = ""
    var time: String = ""
    /**
     * The default 0 is what reaches Deal when no publish time was set.
     */
    var firstPublishedTime: Long = 0
    var nComment: String = ""
    var isFav: String = ""
    var shareUserCount: Int = 0
    var favNums: String = ""
    var commentDisabled: String = "false"
    var store: String = ""
    var storeId: String = ""
    var hot: String = ""
    var isLike: String = ""
    var clickRankPosition: Int = 0
    var likeNums: String = ""

    //精选爆料
    var isExclusive: String = "false"

    //专享爆料
    var appOnly: AppOnlyInfo? = null

    var deal_haitao: HaitaoDeal? = null

    // 标题前缀
    var titlePrefix: String? = null
    var rateStr: String? = null

    /**
     * City is not copied by fromDetail.
     */
    var city: City? = null

    /**
     * Builds a new Deal on each call and assigns each field by hand. Title and type are inherited
     * from DmAd rather than declared here. A field added to this class reaches the Deal only if a
     * line for it is also added here.
     */
    fun fromDetail(): Deal {
        val deal = Deal()
        deal.dealId = this.dealId
        deal.collectionId = this.collectionId
        deal.spVote = this.spVote
        deal.voteType = this.voteType
        deal.fullTitle = this.fullTitle

        deal.title = this.title
        deal.titleEx = this.titleEx
        deal.subTitle = this.subTitle
        deal.titlePrefix = this.titlePrefix

        deal.referUrl = this.referUrl
        deal.imgUrl = this.imgUrl
        deal.buyUrl = this.buyUrl

        deal.isExpired = this.isExpired
        deal.time = this.time
        deal.firstPublishedTime = this.firstPublishedTime
        deal.nComment = this.nComment
        deal.category = this.category
        deal.categories = this.categories

        deal.isFav = this.isFav
        deal.shareUserCount = this.shareUserCount
        deal.favNums = this.favNums
        deal.commentDisabled = this.commentDisabled
        deal.vote = this.vote

        deal.type = this.type
        deal.store = this.store
        deal.storeId = this.storeId
        deal.hot = this.hot

        deal.isLike = this.isLike
        deal.likeNums = this.likeNums
        deal.expirationTime = this.expirationTime

        deal.price = this.price
        deal.listPrice = this.listPrice

        deal.isExclusive = this.isExclusive
        deal.appOnly = this.appOnly
        deal.deal_haitao = this.deal_haitao
        deal.positionUpValue = this.positionUpValue
        deal.rateStr = this.rateStr
        deal.clickRankPosition = this.clickRankPosition
        deal.recInfo = this.recInfo

        return deal
    }
}
