/*
 * Describes one item inside a subject: its products in spList, its product-and-post pairs in
 * posts, and an optional scheme. Every reference field may be null, and nothing keeps spNum in
 * step with the size of spList.
 */
package com.renvatec.model.sku

import androidx.annotation.Keep

import java.util.ArrayList

import app.ad.model.SchemeInfo

import app.model4.ProductDetail2

@Keep
class SubjectInfoItem {

    var id: Int = 0
    var title: String? = null
    var subTitle: String? = null
    var spNum: Int = 0
    var viewNum: Int = 0
    var description: String? = null
    var coverUrl: String? = null
    var state: String? = null
    var lastEditor: String? = null
    var location: Int = 0
    var date: Long = 0
    var spList: ArrayList<ProductDetail2>? = null

    var createTime: Long = 0
    var updateTime: Long = 0
    var isHome: Boolean = false
    var isHomeTime: Long = 0
    var upStateTime: Long = 0
    var endTime: Long = 0

    var sort: Int = 0
    var subjectId: Int = 0
    var type: String? = null
    var stateType: String? = null
    var image: String? = null
    var content: String? = null
    var customImages: ArrayList<String>? = null
    var customTitle: String? = null

    var subjectUrl: String? = null
    var showType: String? = null

    var posts: ArrayList<SubjectPosts>? = null
    var info: ArrayList<String>? = null
    var scheme: SchemeInfo? = null

    /**
     * Reports only id, title, spNum and spList, and a null title or list prints as null, so id 3
     * with nothing else set gives SubjectInfo{id=3, title='null', spNum=0, spList=null}.
     */
    override fun toString(): String {
        return "SubjectInfo{" +
                "id=" + id +
                ", title='" + title + '\''.toString() +
                ", spNum=" + spNum +
                ", spList=" + spList +
                '}'.toString()
    }
}
