package spdata

import com.renvatec.api.http.ApiHostProvider
import com.renvatec.api.sku.SpApi
import com.renvatec.model.sku.SingleProductCategory
import kotlinx.coroutines.runBlocking

/**
 * The single-product category tree the app holds while it runs: the category screens save what the
 * server sent, and the result screen reads it to resolve the category path it was opened with. A
 * read before anything was saved (the result screen opened by a link) asks the server for the tree
 * first and keeps it.
 */
object SpCategoryCache {
    private var categories: List<SingleProductCategory> = emptyList()

    @JvmStatic
    fun getSpCategories(): List<SingleProductCategory> {
        if (categories.isEmpty()) {
            // No answer (no network) leaves the tree empty, as before anything is saved.
            val response = runCatching { runBlocking { ApiHostProvider.create(SpApi::class.java).getSpCategories() } }.getOrNull()
            if (response != null && response.success()) {
                saveSpCategories(response.result())
            }
        }
        return categories
    }

    @JvmStatic
    fun saveSpCategories(list: List<SingleProductCategory>?) {
        categories = list?.toList() ?: emptyList()
    }
}
