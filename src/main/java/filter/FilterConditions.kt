package filter

/**
 * The deal filters picked in the search screen's filter drawer for one keyword: the categories and
 * the stores (sellers) by id. The deal results page searches with them.
 */
class FilterConditions {

    private var keyword: String = ""

    val selectedCategoryIds: MutableSet<String> = LinkedHashSet()

    val selectedSellerIds: MutableSet<String> = LinkedHashSet()

    fun getKeyword(): String = keyword

    fun setKeyword(keyword: String?) {
        this.keyword = keyword ?: ""
    }

    /** Whether any category or store is picked. */
    fun hasFilters(): Boolean = selectedCategoryIds.isNotEmpty() || selectedSellerIds.isNotEmpty()
}
