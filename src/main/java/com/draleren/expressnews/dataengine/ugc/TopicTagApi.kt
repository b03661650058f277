/*
 * Declares the topic and tag endpoints: topic details and tabs, hot and searched topic tags, prize
 * user lists, chat lists, public test pages, and tag aggregation detail and contents. Paged calls
 * take page and size as query parameters. Retrofit leaves a @Query out of the URL when its value
 * is null, so the nullable arguments are simply dropped from the query when absent.
 */
package com.draleren.expressnews.dataengine.ugc

import app.auth.UserProfile
import com.renvatec.api.BaseBeanV2
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article
import model.TagInfo
import model.TopicDetail
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import app.tag2.TagConvergeInfoResponse.TagConvergeInfoData

interface TopicTagApi {

    /**
     * The topic id is an Int path segment, unlike the String ids used by PostApi.
     */
    @GET("/api/ugc/v1/topic/info/{topicId}")
    suspend fun getTopicInfo(@Path("topicId") id: Int): BaseBeanV2<TopicDetail>

    @GET("/api/ugc/v1/topic/tag/hot")
    suspend fun getHotTopicTags(@Query("size") size: Int): BaseBeanV2<List<TagInfo>>

    /**
     * Parameters are declared as searchText, page, size, while PostApi.searchBrands declares size
     * before page, so positional callers must match each one.
     */
    @GET("/api/ugc/v1/topic/tag/search")
    suspend fun searchTopicTags(
        @Query("searchText") searchText: String,
        @Query("page") page: Int,
        @Query("size") size: Int,
    ): BaseBeanV2<List<TagInfo>>

    /**
     * The topic id fills the path, and the users it lists come back as UserProfile items, paged by
     * page and size.
     */
    @GET("/api/ugc/v1/topic/activity/prize/{topicId}/user/list")
    suspend fun getPrizeUserList(
        @Path("topicId") id: Int,
        @Query("page") page: Int,
        @Query("size") size: Int,
    ): BaseBeanV2<List<UserProfile>>

    /** A public test's page: its title, report count and tabs (each with its product). */
    @GET("/api/ugc/v1/public-test/converge/info/{id}")
    suspend fun getPublicTestConvergeInfo(@Path("id") id: Int): BaseBeanV2<com.draleren.expressnews.dataengine.ugc.model.PublicTestConvergeInfo>

    /** A chat topic's posts (each with its hot comment); sourceInfo is the preset list as JSON, when given. */
    @GET("/api/ugc/v1/topic/chat/list")
    suspend fun getTopicChatList(
        @Query("topicId") topicId: Int,
        @Query("sort") sort: String,
        @Query("sourceInfo") sourceInfo: String?,
        @Query("page") page: Int,
        @Query("size") size: Int,
    ): BaseBeanV2<List<com.renvatec.model.guide.GuideItem>>

    @GET("/api/ugc/v1/topic/tag/converge/tab/list")
    suspend fun getTopicTabList(@Query("topicId") topicId: Int): BaseBeanV2<List<TagInfo>>

    /**
     * tabType and tabId are required, while contentType and sort may be null and are then left out
     * of the query.
     */
    @GET("/api/ugc/v1/topic/tag/converge/tab/content")
    suspend fun getTopicTabContent(
        @Query("topicId") topicId: Int,
        @Query("contentType") contentType: String?,
        @Query("tabType") tabType: String,
        @Query("tabId") tabId: Int,
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("sort") sort: String?
    ): BaseBeanV2<List<Article>>

    /**
     * tag, id and type are all nullable, so a caller can send any subset of them;
     * getTagConvergeContents takes the same three, letting the detail and its contents be
     * requested with matching arguments.
     */
    @GET("/api/ugc/v1/tag/converge/detail")
    suspend fun getTagConvergeDetail(
        @Query("tag") tagName: String?,
        @Query("id") id: Int?,
        @Query("type") type: String?
    ): BaseBeanV2<TagConvergeInfoData>

    /**
     * recommend is a non-null Boolean, so it is always sent as true or false, unlike the nullable
     * filters around it.
     */
    @GET("/api/ugc/v1/tag/converge/contents")
    suspend fun getTagConvergeContents(
        @Query("tag") tagName: String?,
        @Query("id") id: Int?,
        @Query("type") type: String?,
        @Query("recommend") recommend: Boolean,
        @Query("contentType") contentType: String?,
        @Query("sort") sort: String?,
        @Query("page") page: Int,
        @Query("size") size: Int
    ): BaseBeanV2<List<Article>>

}
