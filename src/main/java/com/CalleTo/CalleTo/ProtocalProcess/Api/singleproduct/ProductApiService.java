/*
 * Declares the product-area HTTP calls for Retrofit, whose instance needs an RxJava3 call adapter
 * to return these Observables; with that adapter a request runs only when its Observable is
 * subscribed. Most calls pass their query parameters as one map, spId or aggId fill path segments,
 * two calls add the x-dm-ab-scene header, and the write calls take a ready OkHttp RequestBody.
 * Each reply type is an ApiResponse2 subclass from this package that fixes the payload type, and
 * several endpoints share one.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

/**
 * Retrofit endpoints for the product area; each call returns an Observable of its typed reply.
 * Paths begin with "/", so Retrofit resolves them against the host root and drops any path in the
 * base URL.
 */
public interface ProductApiService {

	//recommend list
	@GET("/api/deal-sp/v2/area/recommend-list")
	Observable<ProductPageResponse> getRecommendList(@Header("x-dm-ab-scene") String scene,
													   @QueryMap Map<String, Object> params);

	//产品详情 details sps
	@GET("/api/deal-sp/v2/area/{spId}/details-sps")
	Observable<DetailsSpsResult> getDetailsSps(@Path("spId") String spId,
                                                 @QueryMap Map<String, Object> params);

	/**
	 * Sends the caller-built body unchanged, so its media type and JSON shape are set wherever the
	 * RequestBody is made; the reply parses as a ProductDetail.
	 */
	@POST("/api/sp/v1/oc/sp/update")
	Observable<ProductDetailResponse> updateSp(@Body RequestBody body);

	//similar
	@GET("/api/deal-sp/v2/area/{spId}/similar")
	Observable<ProductPageResponse> getSimilar(@Path("spId") String spId,
												 @QueryMap Map<String, Object> params);

	//产品详情 details
	@GET("/api/deal-sp/v2/area/{spId}/details")
	Observable<ProductDetailResponse> getDetails(@Path("spId") String spId,
                                                   @QueryMap Map<String, Object> params);

	//user-defined tag info
	@GET("/api/deal-sp/v3/area/tag-info/user-defined")
	Observable<CombineResponse> getTagInfoUserDefined(@QueryMap Map<String, Object> params);

	//入口数据
	@GET("/api/deal-sp/v2/area/entrances")
	Observable<EntranceListResult> getEntrances();


	//conditions-spList-count
	@GET("/api/deal-sp/v2/area/conditions-spList-count")
	Observable<ProductCountResult> getConditionsSpListCount(@QueryMap Map<String, Object> params);

	//replace check
	@GET("/api/sp/v1/oc/sp/replace/check")
	Observable<ProductDetailResponse> checkReplace(@Query("spId") String spId);

	//根据preference 过滤产品
	@GET("/api/deal-sp/v2/area/preference-spList")
	Observable<ProductPageResponse> getPreferenceSpList(@QueryMap Map<String, Object> params);

	//guessLike-spList
	@GET("/api/deal-sp/v2/area/guessLike-spList")
	Observable<ProductPageResponse> getGuessLikeSpList(@QueryMap Map<String, Object> params);

	//aggregation filter list
	@GET("/api/deal-sp/v2/area/agg/filter/list")
	Observable<AggFilterListResult> getAggFilterList(@QueryMap Map<String, Object> params);

	//aggr item info
	@GET("/api/deal-sp/v2/area/{aggId}/aggInfo")
	Observable<AggInfoResult> getAggInfo(@Path("aggId") String aggId);

	//filter conditions
	@GET("/api/deal-sp/v2/area/filter-conditions")
	Observable<FilterConditionsResult> getFilterConditions(@QueryMap Map<String, Object> params);

	//首页看板
	@GET("/api/deal-sp/v2/area/home/order")
	Observable<HomeOrderListResult> getHomeOrder(@Header("x-dm-ab-scene") String scene);

	//api/sp/v1/oc/sp/collect
	@POST("/api/sp/v1/oc/sp/collect")
	Observable<ProductDetailResponse> collect(@Body RequestBody body);

	/**
	 * Retrofit URL-encodes the url value as a query parameter, so callers pass it raw rather than
	 * pre-encoded.
	 */
	@GET("/api/sp/v1/oc/info/by-url")
	Observable<ProductDetailResponse> getInfoByUrl(@Query("url") String url);

	/**
	 * Uses a v3 path; its reply shares AutoTagInfoResult with getTagAggSpInfo, so both parse a
	 * TagGroup.
	 */
	@GET("/api/deal-sp/v3/area/auto-tag/info")
	Observable<AutoTagInfoResult> getAutoTagInfo(@QueryMap Map<String, Object> params);

	@GET("/api/deal-sp/v2/area/history-spList")
	Observable<ProductPageResponse> getHistorySpList(@QueryMap Map<String, Object> params);

	@GET("/api/deal-sp/v2/area/tag/agg/sp/info")
	Observable<AutoTagInfoResult> getTagAggSpInfo(@QueryMap Map<String, Object> params);

	/**
	 * Retrofit rejects a null QueryMap or a null key or value inside it, so absent filters must be
	 * left out of params; getConditionsSpListCount takes the same kind of map against the path
	 * ending in -count.
	 */
	@GET("/api/deal-sp/v2/area/conditions-spList")
	Observable<ProductPageResponse> getConditionsSpList(@QueryMap Map<String, Object> params);

	/**
	 * Uses a v3 path; the payload is a list of ProductGroup rather than a paged product list.
	 */
	@GET("/api/deal-sp/v3/area/category-hot/list")
	Observable<CategoryHotListResult> getCategoryHotList(@QueryMap Map<String, Object> params);

	/**
	 * The reply is declared with the raw ApiResponse2 type, so its payload has no compile-time
	 * type; the PUT carries both the path spId and a body.
	 */
	@PUT("/api/deal-sp/v2/area/add-favorite/{spId}")
	Observable<ApiResponse2> addFavorite(@Path("spId") String spId, @Body RequestBody body);

    //surges 产品
	@GET("/api/deal-sp/v3/area/surges")
	Observable<ProductPageResponse> getSurges(@QueryMap Map<String, Object> params);
}
