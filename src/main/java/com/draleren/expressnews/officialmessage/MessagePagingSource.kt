/*
 * Loads an official account's message thread page by page for the Paging library. Each load sends
 * officialUserId, the page number and, when positive, the load size to MessageApi.fetchMessages.
 * The returned messages become a Page whose keys step the page number by one.
 */
package com.draleren.expressnews.officialmessage

import androidx.paging.PagingSource
import androidx.paging.PagingState
import kotlin.coroutines.cancellation.CancellationException
import app.message.MessageApi
import com.draleren.expressnews.officialmessage.exception.NoMoreDataException
import com.draleren.expressnews.officialmessage.model.MessageInfo
import com.draleren.expressnews.officialmessage.model.MessageList

class MessagePagingSource(
    private val service: MessageApi,
    private val officialUserId: String
) : PagingSource<PageKey, MessageInfo>() {
    /**
     * Null makes every refresh start again from the initial key rather than near the visible
     * items.
     */
    override fun getRefreshKey(state: PagingState<PageKey, MessageInfo>): PageKey? {
        return null
    }

    override suspend fun load(params: LoadParams<PageKey>): LoadResult<PageKey, MessageInfo> {
        // A null key on the initial load falls back to PageKey's defaults.
        val page = params.key ?: PageKey()
        val pageSize = params.loadSize
        try {

            val queries = mutableMapOf<String, Any>("officialUserId" to officialUserId)
            queries["page"] = page.page
            if (pageSize > 0) {
                queries["size"] = pageSize
            }

            val items = service.fetchMessages(queries)

            // A null result gives an empty list; a result of another type throws
            // ClassCastException and becomes an error result below.
            val r = items.result() as MessageList?
            val list = r?.messages ?: mutableListOf()

            if (page.page == 1) {
                // the first page reads the official user and user
                (items.result() as MessageList?)?.officialUser
                (items.result() as MessageList?)?.user
            } else if (list.isEmpty() && page.page > 1) {
                throw NoMoreDataException("No more data.")
            }

            // Page 3 with items gives prev 2 and next 4. An empty first page gives next null,
            // which ends loading without an error.
            return LoadResult.Page(
                data = list,
                prevKey = if (page.page > 1) PageKey(page.page - 1) else null,
                nextKey = if (list.isEmpty()) null else PageKey(page.page + 1)
            )
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation stops the load instead of being reported as
            // an error.
            throw e
        } catch (e: Exception) {
            // Any other failure, including NoMoreDataException for an empty later page, becomes an error
            // result instead of propagating to the pager.
            return LoadResult.Error(e)
        }
    }
}
