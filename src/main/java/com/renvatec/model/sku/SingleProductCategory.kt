/*
 * Describes a product category as a tree: each node keeps its own fields and a list of child
 * categories of the same class. Serializable lets the whole tree go through Java serialization,
 * because every field type (String, Int, Boolean, ArrayList of this class) is serializable. The
 * companion object holds fixed category names and ids.
 */
package com.renvatec.model.sku

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class SingleProductCategory : Serializable {

    var id: String = ""

    var name: String = ""

    /**
     * level is stored as given; nothing here checks it against the node's depth in subCategories.
     */
    var level: Int = 0

    var type: String? = null

    var imageUrl: String = ""

    var sortNum: String = ""

    /**
     * Starts empty, so a leaf node has an empty list, not null.
     */
    var subCategories = arrayListOf<SingleProductCategory>()

    var showGenderLabel: Boolean = false // 是否显示性别分类

    var scheme: String? = null

    /**
     * Most constants come in pairs: a display name and an id. Ids are compared as exact strings,
     * and their case varies ("allcategory" against "GuessLike"), so a lookup must match the case.
     */
    companion object {

        const val VALUE_CATEGORY_ALLCATEGORY = "全部分类"

        const val VALUE_CATEGORY_ID_ALLCATEGORY = "allcategory"

        const val VALUE_CATEGORY_BRAND = "品牌"

        const val VALUE_CATEGORY_ID_BRAND = "brand"

        const val VALUE_CATEGORY_HOT = "Top榜"

        const val VALUE_CATEGORY_ID_HOT = "hot"

        /**
         * "price" has no matching display name constant here.
         */
        const val VALUE_CATEGORY_ID_PRICE = "price"

        /**
         * Its display name is VALUE_CATEGORY_SP_GUESSLIKE, defined further down, not next to it.
         */
        const val VALUE_CATEGORY_ID_SP_GUESSLIKE = "GuessLike"

        const val VALUE_CATEGORY_ID_SP_TRENDING = "spTrending"

        const val VALUE_CATEGORY_NEW = "最新"

        const val VALUE_CATEGORY_ID_NEW = "new"

        const val VALUE_CATEGORY_GOOD = "精选好货"

        const val VALUE_CATEGORY_ID_GOOD = "Good"

        const val VALUE_CATEGORY_SAME = "相似同款" //相似同款

        const val VALUE_CATEGORY_ID_SAME = "Same" //相似同款

        const val VALUE_CATEGORY_ID_STORE = "store"

        const val VALUE_CATEGORY_STORE = "商家"

        const val VALUE_CATEGORY_SEEN = "我看过的"

        const val VALUE_CATEGORY_ID_SEEN = "Seen"

        const val VALUE_CATEGORY_ID_MYFAV = "myfav"

        const val VALUE_CATEGORY_MYFAV = "单品收藏"

        const val VALUE_CATEGORY_TODAY = "今日推荐"

        const val VALUE_CATEGORY_ID_TODAY = "Today"

        const val VALUE_CATEGORY_RECOMMEND = "推荐好货"

        const val VALUE_CATEGORY_ID_RECOMMEND = "Recommend"

        const val VALUE_CATEGORY_TAGRECOMMEND = "标签推荐"

        const val VALUE_CATEGORY_ID_TAGRECOMMEND = "TagRecommend"

        const val VALUE_CATEGORY_ID_CONTENTAGG = "ContentAgg"

        @Suppress("unused")
        const val VALUE_CATEGORY_ID_UGCCONTENTAGG = "UgcContentAgg"

        /**
         * Pairs with VALUE_CATEGORY_ID_SP_GUESSLIKE, and the next name pairs with
         * VALUE_CATEGORY_ID_SP_TRENDING.
         */
        const val VALUE_CATEGORY_SP_GUESSLIKE = "您可能喜欢的商品"

        const val VALUE_CATEGORY_SP_TRENDING = "飙升榜"
    }
}
