/*
 * Holds nullable lists of gender and filter tag choices.
 */
package com.renvatec.model.sku

import androidx.annotation.Keep

import spmodel.GenderItem
import spmodel.FilterTag

@Keep
class SPPreferences {

    var gender: ArrayList<GenderItem>? = null
    var categories: ArrayList<FilterTag>? = null
    var labels: ArrayList<FilterTag>? = null

}
