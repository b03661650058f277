/*
 * Mutable holder for a subject page: text fields, timestamps kept as raw strings, and nullable
 * lists of tags, banners, ads, grouped and newest subjects, plus author and share data.
 */
package app.model4

import app.ad.model.AdImageInfo
import app.auth.UserProfile
import app.auth.ShareInfo
import model.TagInfo
import java.util.ArrayList

class SubjectDetail {
    var id = 0
    var title: String = ""
    var subTitle: String = ""
    var subjectUrl: String = ""
    var description: String = ""
    var coverUrl: String = ""
    var state: String = ""
    var lastEditor: String = ""
    var createTime: String = ""
    var updateTime: String = ""
    var isHomeTime: String = ""
    var upStateTime: String = ""
    /**
     * Null rather than empty until assigned, as with every list field here, so callers must check
     * for null before iterating.
     */
    var tags:ArrayList<TagInfo>? = null
    var subjectType:String = ""
    var banners:ArrayList<AdImageInfo>? = null
    var userInfo: UserProfile? = null
    /**
     * Nested SubjectInfo entries; the newest-subject list below uses the same type.
     */
    var group:ArrayList<SubjectInfo>? = null
    var adTitle:String = ""
    var referUrl:String = ""
    var ads:ArrayList<AdImageInfo>? = null
    var newestSubjectList:ArrayList<SubjectInfo>? = null
    var share: ShareInfo? = null

}
