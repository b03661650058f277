/*
 * Turns a paged API response wrapper into a PageResult and throws ApiException when the response
 * is not successful. Both converters get the has-more flag from getHasMore, swap a null or empty
 * result for an empty list, and pass page and total through unchanged.
 */
package pagination

import com.renvatec.api.BaseBeanV2
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import paging.PageResult

/**
 * 统计变量必须以page ,total 命名
 * 如:page = 2 , total = 100
 */
fun <BEAN> BaseBeanV2<List<BEAN>>.convert2PageBean(hasMorePageType: Int): PageResult<BEAN> {
    if (!success()) throw ApiException(code(), this.message()) // 判断响应码
    val more = getHasMore(hasMorePageType) // 判断还有没有下一页
    val pageList = this.result() // 获取到每页的数据
    return if (pageList == null || pageList.isEmpty()) { // 判断数据是否为空
        PageResult(ArrayList(), page, more, total)
    } else PageResult(pageList, page, more, total)
}

fun <BEAN> BaseBeanV2<List<BEAN>>.convert2PageBeanByPair(itemType: Int, hasMorePageType: Int): PageResult<Pair<Int, BEAN>> {
    if (!success()) throw ApiException(code(), this.message())
    val more = getHasMore(hasMorePageType)
    val pageList = this.result()
    return if (pageList == null || pageList.isEmpty()) {
        PageResult(ArrayList(), page, more, total)
    } else {
        val list = ArrayList<Pair<Int, BEAN>>(pageList.size)
        // Each element is paired with the same itemType, so itemType 3 and items a, b give (3, a),
        // (3, b).
        pageList.forEach { list.add(Pair(itemType, it)) }
        PageResult(list, page, more, total)
    }
}


/**
 * Type 2 counts any non-empty data as a sign of another page, type 1 reads hasMore, and any other
 * value throws.
 */
fun <BEAN> BaseBeanV2<List<BEAN>>.getHasMore(type: Int): Boolean = when (type) {
    2 -> !this.data.isNullOrEmpty() // 根据数据是否为空判断
    1 -> this.hasMore // 根据hasMore字段判断
    else -> throw Exception("扩展函数 BaseBeanV2<List<BEAN>>.getHasMore() 参数必须是PAGE_TYPE_HASMORE_FIELD or PAGE_TYPE_DATA_FIELD ")
}
