package com.renvatec.model.sku

import filter.FilterItem
import androidx.annotation.Keep

/**
 * Lists start empty, so absent groups iterate as nothing instead of throwing.
 */
@Keep
class SPFilterConditionsBean {

    var hotStores = arrayListOf<FilterItem>()
    var hotBrands = arrayListOf<FilterItem>()
    var hotTags = arrayListOf<FilterItem>()

}
