// Stand-in for Paging 3's PagingState (androidx.paging), which the registry does not serve: the
// pages loaded so far and the position last read, from which a refresh key is chosen.
package androidx.paging

class PagingState<Key : Any, Value : Any>(
    val pages: List<PagingSource.LoadResult.Page<Key, Value>>,
    val anchorPosition: Int?
) {
    /** The page that holds the item at anchorPosition, counting items across the pages in order. */
    fun closestPageToPosition(anchorPosition: Int): PagingSource.LoadResult.Page<Key, Value>? {
        var remaining = anchorPosition
        for (page in pages) {
            if (remaining < page.data.size) return page
            remaining -= page.data.size
        }
        return pages.lastOrNull()
    }
}
