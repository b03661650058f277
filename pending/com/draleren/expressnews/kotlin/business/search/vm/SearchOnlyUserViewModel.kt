package com.draleren.expressnews.kotlin.business.search.vm

import androidx.lifecycle.LiveData
import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.api.ApiManager
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import ra.toPageResult
import ra.toSearchResult
import paging.PageResult

/**
 * User Search
 *
 */
class SearchOnlyUserViewModel : BaseViewModel() {

    fun searchUsers(keyword: String?): LiveData<List<Pair<*, *>>?> {
        return launch block@{
            // A null keyword is sent as an empty string, and search always asks for page 1.
            val map = hashMapOf("keyword" to (keyword ?: ""), "page" to 1)
            val response = ApiManager.getUserApi().searchUser(map)
            if (!response.success()) {
                throw ApiException(response.code(), response.message())
            } else {
                // A null result gives null, not an empty list.
                return@block response.result()?.toSearchResult(10112)
            }
        }
    }

    fun loadUserPage(page: Int, isOfficial: Boolean): LiveData<PageResult> {
        return launch block@{
            val map = hashMapOf("isOfficial" to isOfficial, "page" to page, "size" to 20)
            val response = ApiManager.getUserApi().userList(map)
            // There is no success check here, so a failed response is passed to toPageResult as
            // is.
            return@block response.toPageResult(10113, 1)
        }
    }
}
