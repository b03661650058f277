package spdata

import com.renvatec.model.sku.SingleProductCategory

/**
 * The single-product category tree the app holds while it runs: the category screens save what the
 * server sent, and the result screen reads it to resolve the category path it was opened with. Empty
 * until something is saved.
 */
object SpCategoryCache {
    private var categories: List<SingleProductCategory> = emptyList()

    @JvmStatic
    fun getSpCategories(): List<SingleProductCategory> = categories

    @JvmStatic
    fun saveSpCategories(list: List<SingleProductCategory>?) {
        categories = list?.toList() ?: emptyList()
    }
}
