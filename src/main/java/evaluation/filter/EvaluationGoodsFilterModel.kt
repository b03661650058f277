/*
 * Holds category, store and goods option lists with an optional total; the id lists are body
 * properties, so equals, hashCode and copy ignore them.
 */
package evaluation.filter

import com.draleren.expressnews.kotlin.repository.net.bean.common.SimpleItemMode

data class EvaluationGoodsFilterModel(
    val totalNum: Int?,
    val categoryList: List<SimpleItemMode>,
    val storeList: ArrayList<SimpleItemMode>,
    val goodsList: List<SimpleItemMode>
) {
    var goodsIdList: List<String>? = null

    var storeIdList: List<String>? = null

    var categoryIdList: List<String>? = null
}
