/*
 * Declares the search endpoints: one general search whose query parameters come from a free-form
 * map, and correction and suggestion calls that differ by content kind (sp, deal, post, article).
 * Each correction and suggestion call takes the user's keyword.
 */
package com.draleren.expressnews.dataengine.ugc

import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap
import search.SearchResultEvent
import search.SearchSuggestion

/**
 * Search endpoints return Observable rather than suspending, so each request runs only once it
 * is subscribed to.
 */
interface SearchApi {

    @GET("/dmsdk/api/search/v2/mobile/search")
    fun search(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Observable<SearchResultEvent>

    @GET("/dmsdk/api/search/v1/mobile/correction/sp")
    fun getSpCorrection(@Query("keyword") keyword: String): Observable<SearchSuggestion>

    @GET("/dmsdk/api/search/v1/mobile/correction/deal")
    fun getDealCorrection(@Query("keyword") keyword: String): Observable<SearchSuggestion>

    @GET("/dmsdk/api/search/v1/mobile/correction/post")
    fun getPostCorrection(@Query("keyword") keyword: String): Observable<SearchSuggestion>

    @GET("/dmsdk/api/search/v1/mobile/correction/article")
    fun getArticleCorrection(@Query("keyword") keyword: String): Observable<SearchSuggestion>

    /**
     * Suggestion calls send words beside keyword, and only article, sp and deal have one here; the
     * three differ only in path.
     */
    @GET("/dmsdk/api/search/v1/mobile/suggestion/article")
    fun getArticleSuggestions(
        @Query("keyword") keyword: String,
        @Query("words") words: String
    ): Observable<SearchSuggestion>

    @GET("/dmsdk/api/search/v1/mobile/suggestion/sp")
    fun getSpSuggestions(
        @Query("keyword") keyword: String,
        @Query("words") words: String
    ): Observable<SearchSuggestion>

    @GET("/dmsdk/api/search/v1/mobile/suggestion/deal")
    fun getDealSuggestions(
        @Query("keyword") keyword: String,
        @Query("words") words: String
    ): Observable<SearchSuggestion>

}
