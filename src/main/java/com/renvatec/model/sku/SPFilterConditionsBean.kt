/*
 * Holds three lists of SPTagBrandStore used as filter choices.
 */
package com.renvatec.model.sku

import com.draleren.expressnews.singleproduct.entry.SPTagBrandStore
import androidx.annotation.Keep

@Keep
class SPFilterConditionsBean {

    /**
     * Each list starts empty, not null.
     */
    var hotStores = arrayListOf<SPTagBrandStore>()
    var hotBrands = arrayListOf<SPTagBrandStore>()
    var hotTags = arrayListOf<SPTagBrandStore>()

}
