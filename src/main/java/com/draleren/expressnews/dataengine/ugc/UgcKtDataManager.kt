/*
 * A view model that loads topic details, topic chat and tab content, tag details and contents,
 * topic search results and a topic's prize user list through one Retrofit service. Each public
 * method wraps a suspend call in load and returns LiveData of NetResult. Single-object calls check
 * success() and throw ApiException with the response's code and message, then return the non-null
 * result. Paged calls convert the response with convert2PageBean(1). The topic detail load runs
 * two requests at once and attaches the tab list to the topic.
 */
package com.draleren.expressnews.dataengine.ugc

import androidx.lifecycle.LiveData
import app.auth.UserProfile
import app.tag2.TagConvergeInfoResponse
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article
import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.NetResult
import com.draleren.expressnews.kotlin.repository.net.BelvonorRetrofitProvider
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import model.TagInfo
import model.TopicDetail
import pagination.convert2PageBean
import paging.PageResult

class UgcKtDataManager : BaseViewModel() {

    /**
     * Built lazily, so the Retrofit service is first created on the first request of any method
     * and then reused by all of them.
     */
    private val mUgcService: TopicTagApi by lazy {
        BelvonorRetrofitProvider.getRetrofit()
            .create(TopicTagApi::class.java)
    }

    // ==================== Topic Detail ====================

    fun getTopicTagDetailEx(topicId: Int): LiveData<NetResult<TopicDetail>> {
        return load {
            withContext(Dispatchers.IO) {
                // Both requests start before either is awaited, so they run concurrently. A
                // failure of this detail request is rethrown by await below, while a tab list
                // failure only leaves the list unset.
                val topicDetailDeferred = async {
                    mUgcService.getTopicInfo(topicId)
                }
                // A failed tab list request must not fail the whole detail load
                val tabListDeferred = async {
                    try {
                        mUgcService.getTopicTabList(topicId)
                    } catch (e: Exception) {
                        null
                    }
                }

                val topicInfo = topicDetailDeferred.await()
                val tabList = tabListDeferred.await()
                // The tab list is attached only when both responses report success. If the topic
                // data is null, the safe call skips the assignment.
                if(topicInfo.isSuccess() && tabList != null && tabList.isSuccess()){
                    topicInfo.data?.tabList = tabList.data
                }
                // This check comes after the merge, so a failed detail response still throws and
                // the merged tab list is never returned.
                if (!topicInfo.success()) throw ApiException(topicInfo.code(), topicInfo.message())
                topicInfo.result()!!
            }
        }
    }

    fun getPublicTestConvergeInfo(activityId: Int): LiveData<NetResult<com.draleren.expressnews.dataengine.ugc.model.PublicTestConvergeInfo>> {
        return load {
            val response = mUgcService.getPublicTestConvergeInfo(activityId)
            if (!response.success()) throw ApiException(response.code(), response.message())
            response.result()!!
        }
    }

    /** A chat topic: the topic's id, name and whether the user follows it. */
    fun getTopicDetail(topicId: Int): LiveData<NetResult<chat.ChatTopic>> {
        return load {
            val response = mUgcService.getTopicInfo(topicId)
            if (!response.success()) throw ApiException(response.code(), response.message())
            val detail = response.result()!!
            chat.ChatTopic().apply {
                // When the response carries no id, the requested id is used as text. For example,
                // topicId 42 gives id "42".
                id = detail.id ?: topicId.toString()
                name = detail.name
                isFollow = detail.isFollow
            }
        }
    }

    fun getTopicChatList(topicId: Int, sort: String, filters: List<Any>?, page: Int, size: Int): LiveData<NetResult<PageResult<com.renvatec.model.guide.GuideItem>>> {
        return load {
            // Null or empty filters send null. Otherwise the list is serialized with fastjson, so
            // a list holding one map is sent as a JSON array string.
            val sourceInfo = if (filters.isNullOrEmpty()) null else com.alibaba.fastjson.JSON.toJSONString(filters)
            mUgcService.getTopicChatList(topicId, sort, sourceInfo, page, size).convert2PageBean(1)
        }
    }

    /**
     * The sort argument defaults to null and, like contentType, is forwarded to the service
     * unchanged.
     */
    fun getTopicConvergeTabContent(
        topicId: Int,
        contentType: String?,
        tabType: String,
        tabId: Int,
        page: Int,
        size: Int,
        sort: String? = null
    ): LiveData<NetResult<PageResult<Article>>> {
        return load {
            mUgcService.getTopicTabContent(topicId, contentType, tabType, tabId, page, size, sort).convert2PageBean(1)
        }
    }

    // ==================== Tag Detail ====================

    fun getTagConvergeDetail(tagName: String?, id: Int?, type: String?): LiveData<NetResult<TagConvergeInfoResponse.TagConvergeInfoData>> {
        // The tag may be identified by name, id or type. Each argument may be null and is passed
        // through as given.
        return load {
            val response = mUgcService.getTagConvergeDetail(tagName, id, type)
            if (!response.success()) throw ApiException(response.code(), response.message())
            response.result()!!
        }
    }

    fun getTagConvergeContents(
        tagName: String?, id: Int?, type: String?,
        recommend: Boolean, contentType: String?, sort: String?,
        page: Int, size: Int
    ): LiveData<NetResult<PageResult<Article>>> {
        return load {
            mUgcService.getTagConvergeContents(tagName, id, type, recommend, contentType, sort, page, size).convert2PageBean(1)
        }
    }

    // ==================== Topic Search ====================

    fun searchHotTopic(size: Int): LiveData<NetResult<PageResult<TagInfo>>> {
        // Only a size is sent here, so hot topics are fetched as a single page with no page
        // number.
        return load {
            mUgcService.getHotTopicTags(size).convert2PageBean(1)
        }
    }

    fun searchTopic(searchText: String, page: Int, size: Int): LiveData<NetResult<PageResult<TagInfo>>> {
        return load {
            mUgcService.searchTopicTags(searchText, page, size).convert2PageBean(1)
        }
    }

    /**
     * This fetches the prize users of one topic page by page and maps them into a PageResult of
     * UserProfile.
     */
    fun getPrizeList(topicId: Int, page: Int, size: Int): LiveData<NetResult<PageResult<UserProfile>>> {
        return load {
            mUgcService.getPrizeUserList(topicId, page, size).convert2PageBean(1)
        }
    }
}
