/*
 * Holds nullable city, category and store option lists with a required total; the id lists are
 * body properties, so equals, hashCode and copy ignore them.
 */
package evaluation.filter

import com.draleren.expressnews.kotlin.repository.net.bean.common.SimpleItemMode

data class EvaluationLocalFilterModel(
    val totalNum: Int,
    val cityList: List<SimpleItemMode>?,
    val categoryList: List<SimpleItemMode>?,
    val storeList: List<SimpleItemMode>?
) {
    var cityIdList: List<String>? = null

    var storeIdList: List<String>? = null

    var categoryIdList: List<String>? = null
}
