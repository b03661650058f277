/*
 * Holds an id, a content count, a nullable title and a nullable list of tabs, all with defaults.
 */
package com.draleren.expressnews.dataengine.ugc.model

import androidx.annotation.Keep
import app.model4.ProductDetail2

@Keep
class PublicTestConvergeInfo {

    /**
     * A tab may carry no product detail.
     */
    @Keep
    data class TabsInfo(
        var id: Int,
        var name: String,
        var num: Int,
        var sp: ProductDetail2?
    )

    var id: Int = 0
    var contentNum: Int = 0
    var title: String? = null
    var tabs: ArrayList<TabsInfo>? = null
}
