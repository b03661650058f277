package searchlog

/**
 * What a search's log event carries besides the keyword: where the search came from (fromObj, the
 * event's id) and the values to log with it.
 */
class SearchLogParams {
    var fromObj: String? = null
    var dataMap: HashMap<String, Any> = HashMap()
}
