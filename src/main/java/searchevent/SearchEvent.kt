package searchevent

/**
 * Asks the search screen to search again: for the keyword given, or (posted by a tab of
 * SearchMultiV2Activity) for the keyword in its box; ownerHash names the screen it is meant for.
 */
class SearchEvent @JvmOverloads constructor(val keyword: String? = null, private val ownerHash: Int = 0) {
    fun ownerHash(): Int = ownerHash
}
