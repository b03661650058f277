package com.draleren.expressnews.singleproduct.adapter

/**
 * Taps on the blocks of the single-product home (a block's title or its "more" entry), passed up
 * to the screen that reports them: the tapped item's id (empty for a block), what was tapped
 * ("title" or "more"), the block's title and its 1-based position.
 */
interface ClickEventListener {
    fun onClickEvent(id: String, type: String, title: String?, position: Int)

    /** The same tap as the seen-products and subject blocks report it. */
    fun onItemClick(id: String, type: String, title: String?, position: Int) = onClickEvent(id, type, title, position)
}
