package hotword

/**
 * The hot words a search result brings (its related tags): the words to show, without blanks and
 * repeats, at most [max] of them, in the order the result gives.
 */
class HotWordsHelper(private val max: Int = 10) {

    fun hotWords(tags: List<String>?): List<String> =
        (tags ?: emptyList()).map { it.trim() }.filter { it.isNotEmpty() }.distinct().take(max)
}
