package com.draleren.expressnews.kotlin.repository.net.api

import com.renvatec.api.BaseBeanV2
import com.renvatec.model.sku.SPListData
import com.renvatec.model.sku.SpSearchResultData
import retrofit2.http.GET
import retrofit2.http.QueryMap

/** The single-product lists of the search pages: the hot list and the keyword search. */
interface HotListApi {

    /** page, size and listType ("hot"): one page of the listed single products. */
    @GET("/api/deal-sp/v2/area/search/hot-spList")
    suspend fun fetchSpList(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): BaseBeanV2<SPListData>

    /**
     * keyword, page, size, sortType, listType, needValid and the filters (price and deposit ranges,
     * store, tag and brand ids): the single products found, with the related tags and where they go.
     */
    @GET("/api/deal-sp/v2/area/search/spList")
    suspend fun fetchSpSearch(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): BaseBeanV2<SpSearchResultData>
}
