package listener

/**
 * A list's click on one item, with its position and the item; lists with a "more" entry also call
 * onMoreClick().
 */
fun interface ItemClickListener {
    fun onItemClick(position: Int, item: Any?)

    fun onMoreClick() {}
}
