/*
 * Holds one feed entry whose payload stays as raw JSON until a caller asks for it as a concrete
 * class. The type string tells the caller which getter to use, and the companion lists the known
 * values. Each getter parses the payload again with a new Gson instance, so nothing is cached
 * between calls.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local

import app.ad.model.AdItem
import app.ad.model.SchemeInfo
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealWithStore
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article
import java.io.Serializable

class LocalModel : Serializable{
    var type: String? = null
    var `object`: JsonElement? = null  //1.本地商家，本地活动，本地达人 ），2.top（置顶），3.ad（广告）

    var scheme:SchemeInfo?=null

    var customImages:ArrayList<String>?=null//增加自定义封面,模特集合
    var customTitle:String?=null//增加自定义标题

    @JvmField
    var isTop=""//顶置与不置顶
    /**
     * Returns null when object is null. Gson ignores JSON fields that the class does not have, so
     * a payload of another shape still parses, with the unmatched fields left at their defaults.
     */
    fun <T> getObj(clazz: Class<T>): T? {
        val gson = Gson()
        return gson.fromJson(`object`, clazz)
    }

    fun getBusiness(): DealVenue { // 本地商家数据类型
        // The !! throws NullPointerException when object is null, unlike getDmAd, which returns
        // null.
        return getObj(DealVenue::class.java)!!
    }

    fun getArticle():Article{//本地攻略数据类型
        return getObj(Article::class.java)!!
    }

    fun getDealDetail(): DealWithStore { // 交易
        return getObj(DealWithStore::class.java)!!
    }

    fun getLocalDeal():LocalGoodsDetail{//本地活动
        return getObj(LocalGoodsDetail::class.java)!!
    }

    fun getDmAd(): AdItem?{
        return getObj(AdItem::class.java)
    }

    companion object {
        const val LOCAL = "local" // 本地数据类型
        const val LOCAL_BUSINESS = "local_business" // 本地商家类型
        const val LOCAL_GUIDE = "local_guide" // 本地攻略类型
        const val LOCAL_ACTIVITY = "local_activity" // 本地活动类型
        const val LOCAL_EVENT="local_event"//本地达人
        const val LOCAL_TOP="top"//本地置顶类型
        const val PUBLIC_TEST="public_test"

        const val LOCAL_AD = "ad" // 本地广告类型
        const val GUIDE = "guide"
        const val DEAL = "deal"
        const val POST = "post"
    }
}
