package converter

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2
import paging.PageResult

/**
 * Turns a list answer into a page: its items, whether more follow and how many there are in all.
 * version is the API generation of the answer (1 or 2); both carry total and hasMore here, and a v1
 * answer also counts as having more while total says items remain after this page. A failed
 * answer is not thrown: it gives an empty last page, so a list shows its empty or end state.
 */
object ResponseConverter {
    @JvmStatic
    @JvmOverloads
    fun <T> convert(response: ApiResponse2<out List<T>>, version: Int, page: Int = 1): PageResult<T> {
        if (!response.success()) {
            return PageResult(emptyList(), page, false, 0)
        }
        val items: List<T> = response.result() ?: emptyList()
        var hasMore = response.isHasMore
        if (version == 1 && !hasMore && items.isNotEmpty() && response.total > 0) {
            hasMore = page * items.size < response.total
        }
        return PageResult(items, page, hasMore, response.total)
    }
}

/** The same as ResponseConverter.convert(this, version). */
fun <T> ApiResponse2<out List<T>>.toResult(version: Int): PageResult<T> = ResponseConverter.convert(this, version)
