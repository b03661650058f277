package listener

/**
 * What the deal search result's extra rows report to their screen: a tapped "everyone searches"
 * keyword, and the one-key subscribe row's subscribe (to the keyword) and cancel.
 */
interface DealChildItemClickListener {
    fun onEveryoneItemClick(keyword: String, position: Int) {}

    fun onSubscribe(keyword: String, position: Int) {}

    fun onUnsubscribe() {}
}
