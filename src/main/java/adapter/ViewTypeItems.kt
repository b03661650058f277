package adapter

/**
 * The rows of a multi-type list: each item paired with its view type, then whatever [more] appends
 * (a footer row, for example).
 */
fun <T : Any> List<T>.toViewTypeItems(
    viewType: Int,
    more: (MutableList<Pair<Int, Any>>) -> Unit = {}
): MutableList<Pair<Int, Any>> {
    val items: MutableList<Pair<Int, Any>> = map { Pair(viewType, it as Any) }.toMutableList()
    more(items)
    return items
}
