/*
 * Loads user search results through the inherited load helper and exposes them as LiveData.
 * searchUsers always requests the first page of keyword matches and converts it with
 * toSearchResult. loadUserPage fetches a numbered page of users filtered by the official flag and
 * converts the response into a PageResult. In both methods, a failed response ends the block with
 * an ApiException instead of producing a value.
 */
package com.draleren.expressnews.kotlin.business.search.vm

import androidx.lifecycle.LiveData
import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.NetResult
import com.draleren.expressnews.kotlin.repository.net.api.ApiManager
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import pagination.convert2PageBeanByPair
import pagination.toSearchResult
import paging.PageResult

/**
 * User Search
 *
 */
class SearchOnlyUserViewModel : BaseViewModel() {

    fun searchUsers(keyword: String?): LiveData<NetResult<List<Pair<Int, Any>>?>> {
        return load block@{
            // A null keyword is sent as an empty string, and the page is fixed at 1.
            val map = hashMapOf<String, Any>("keyword" to (keyword ?: ""), "page" to 1)
            val response = ApiManager.getUserApi().searchUser(map)
            if (!response.success()) {
                throw ApiException(response.code(), response.message())
            } else {
                // A null result gives a null list rather than an empty one.
                return@block response.result()?.toSearchResult(10112)
            }
        }
    }

    fun loadUserPage(page: Int, isOfficial: Boolean): LiveData<NetResult<PageResult<Pair<Int, Any>>>> {
        return load block@{
            // The page number is passed through unchanged, and the page size is fixed at 20.
            val map = hashMapOf<String, Any>("isOfficial" to isOfficial, "page" to page, "size" to 20)
            val response = ApiManager.getUserApi().userList(map)
            // convert2PageBeanByPair throws ApiException for a failed response, so a failure never
            // reaches the list as a page.
            @Suppress("UNCHECKED_CAST")
            return@block response.convert2PageBeanByPair(10113, 1) as PageResult<Pair<Int, Any>>
        }
    }
}
