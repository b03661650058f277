/*
 * Holds one push message as mutable properties. String fields default to empty and object or list
 * fields default to null, so a new instance never has a null id, type or time.
 */
package com.draleren.expressnews.push.bean

import androidx.annotation.Keep

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary
import com.renvatec.model.sku.SubjectInfoItem

import java.util.ArrayList

import app.ad.model.SchemeInfo

import app.model4.ProductDetail2

@Keep
class PushMessage {
    var id = ""
    var type: String = ""
    var pushId: String? = null
    /**
     * These flags are held as strings, not Booleans, and start empty.
     */
    var isPromoted: String = ""
    var isSubscribed: String = ""
    var time: String = ""
    var unread: String = ""
    var deal: DealSummary? = null
    var matchedTips: ArrayList<String>? = null
    var matchedSps: ArrayList<ProductDetail2>? = null
    var spSubjectDetail: SubjectInfoItem? = null
    /**
     * Stored apart from matchedSps, so nothing here keeps it equal to that list's size.
     */
    var matchedSpCount: Int = 0
    var matchedTip: String? = null
    var matchedCondId: String? = null
    var impressionResource: String? = null
    var scheme: SchemeInfo? = null
    var contentId = 0
}
