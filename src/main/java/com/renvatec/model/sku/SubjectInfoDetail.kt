/*
 * Holds one subject page as a plain mutable record with no logic: text fields start as empty
 * strings, while every list and nested object starts null until set. Its group and
 * newestSubjectList both hold SubjectInfoItem entries.
 */
package com.renvatec.model.sku

import app.auth.ShareInfo

import androidx.annotation.Keep

import java.util.ArrayList

import model.TrendGiftBanner

import tag.ProductTag

import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserInfo

@Keep
class SubjectInfoDetail {
    var id: Int = 0
    var title: String = ""
    var subTitle: String = ""
    var subjectUrl: String = ""
    var description: String = ""
    var coverUrl: String = ""
    var state: String = ""
    var lastEditor: String = ""
    var createTime: String = ""
    var updateTime: String = ""

    /**
     * These times are strings, whereas SubjectInfoItem keeps its times as Long.
     */
    var isHomeTime: String = ""
    var upStateTime: String = ""
    var subjectType: String = ""
    var group: ArrayList<SubjectInfoItem>? = null

    var banners: ArrayList<TrendGiftBanner>? = null
    var ads: ArrayList<TrendGiftBanner>? = null

    var newestSubjectList: ArrayList<SubjectInfoItem>? = null

    var tags: ArrayList<ProductTag>? = null
    var userInfo: UserInfo? = null
    var adTitle: String = ""
    var referUrl: String = ""

    var share: ShareInfo? = null

}
