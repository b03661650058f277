/*
 * Describes one entry of a mixed list. The string type, matched against the TYPE_ constants, tells
 * which of the many nullable payload fields holds the entry's data. Each entry normally fills one
 * payload, and the others stay null. index and subType are carried as given.
 */
package com.renvatec.model.sku

import androidx.annotation.Keep

import com.draleren.expressnews.singleproduct.entry.TagRecommend

import com.renvatec.model.sku.SpAggregation

@Keep
class GradGoods {
    var index: Int = 0
    var type: String? = null
    var subType: String? = null

    var hotCategory: SpAggregation? = null // 最热品类
    var hotBrand: SpAggregation? = null // 最热品牌
    var hotStore: SpAggregation? = null // 最热商家
    var subject: SubjectInfoItem? = null // 专题
    var hotSingleProduct: SubjectInfoItem? = null // 热门单品
    var personalized: SubjectInfoItem? = null // 个性化推荐
    var soaring: SubjectInfoItem? = null // 飙升榜
    var contentAgg: PrefixTags? = null
    var tagAgg: SpAggregation? = null
    var contentPostAgg: PrefixTags? = null
    var tagRecommend: TagRecommend? = null // 标签推荐

    companion object {

        /**
         * Most keys match the name of their payload field, so the type string tells a reader which
         * field to read.
         */
        const val TYPE_HOTCATEGORY = "hotCategory"
        const val TYPE_HOTBRAND = "hotBrand"
        const val TYPE_HOTSTORE = "hotStore"
        const val TYPE_SUBJECT = "subject"
        const val TYPE_HOTSINGLEPRODUCT = "hotSingleProduct"
        const val TYPE_PERSONALIZED = "personalized"
        /**
         * The constant's name differs from its value: the key is "soaring", the same as the
         * soaring field.
         */
        const val TYPE_DEAL_TRENDING = "soaring"
        const val TYPE_CONTENTAGG = "contentAgg"
        const val TYPE_TAGAGG = "tagAgg"
        const val TYPE_CONTENTPOSTAGG = "contentPostAgg"
        /**
         * The key "recommendationTag" does not match the field name tagRecommend, so code that
         * builds keys from field names would miss it.
         */
        const val TYPE_TAGRECOMMEND = "recommendationTag"
        /**
         * "seen" has no payload field of its own in this class.
         */
        const val TYPE_SEEN = "seen"
    }
}
