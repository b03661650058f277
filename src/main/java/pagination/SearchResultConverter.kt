package pagination

/**
 * A search answer's items as the rows of a multi-type list: each one paired with its row type,
 * e.g. type 10112 and [a, b] give [(10112, a), (10112, b)].
 */
fun <T : Any> List<T>.toSearchResult(itemType: Int): List<Pair<Int, Any>> = map { Pair(itemType, it as Any) }
