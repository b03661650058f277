/*
 * Serializable recommendation-tag record holding the tag text, a display label, a count and
 * parallel lists of ids and image URLs. @Keep stops code shrinkers from renaming or removing it.
 * spInfos sits outside the constructor and stays null until it is set.
 */
package com.draleren.expressnews.singleproduct.entry

import androidx.annotation.Keep
import app.model4.SpItem
import java.io.Serializable

@Keep
class TagRecommend(
    var index: Int = 0,
    var recommendationTag: String = "",
    var recommendationTagShow: String = "",
    var spNums: Int = 0,
    var spIds: ArrayList<String> = arrayListOf(),
    var imgUrls: ArrayList<String> = arrayListOf()
) : Serializable {
    var spInfos: ArrayList<SpItem>? = null
}
