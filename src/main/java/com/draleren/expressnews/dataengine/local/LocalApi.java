/*
 * Declares the Retrofit endpoints for the local section: home modules, the filtered home list,
 * recommended businesses and two paged feeds. Each method returns an RxJava Observable of a typed
 * response. LocalApiClient creates the implementation and forwards to it with one wrapper per
 * method.
 */
package com.draleren.expressnews.dataengine.local;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalSearchResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.HomePageResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalContentListResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalListResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalHomeResponse;

import io.reactivex.rxjava3.core.Observable;

public interface LocalApi {
    /**
     * Shares its path with getHomeData: the same endpoint is decoded into HomePageResponse here
     * and into LocalHomeResponse there, so a change to the endpoint affects both.
     */
    @GET("/api/local/v1/home/modules/new")
    Observable<HomePageResponse> getHomeModules(@Query("cityId") String cityId);

    /** The same home modules, read as LocalHomeData (its feed categories). */
    @GET("/api/local/v1/home/modules/new")
    Observable<LocalHomeResponse> getHomeData(@Query("cityId") String cityId);

    /**
     * Page and size are sent as strings here, unlike the int paging of getFeed. The two booleans
     * are always sent, as "true" or "false". Under Retrofit's rules, a null String argument leaves
     * its query parameter out.
     */
    @GET("/api/local/v1/home/newList")
    Observable<LocalSearchResponse> getHomeNewList(@Query("cityId") String cityId,
                                                  @Query("type") String type,
                                                  @Query("sort") String sort,
                                                  @Query("topCategoryId") String topCategoryId,
                                                  @Query("subCategoryId") String subCategoryId,
                                                  @Query("countyId") String countyId,
                                                  @Query("sceneId") String sceneId,
                                                  @Query("page") String page,
                                                  @Query("size") String size,
                                                  @Query("sourceId") String sourceId,
                                                  @Query("sourceType") String sourceType,
                                                  @Query("inCooperation") boolean inCooperation,
                                                  @Query("isAllTab") boolean isAllTab);


    /**
     * ugcCategoryIds is passed through as one string; the interface does no joining or splitting
     * of ids.
     */
    @GET("/api/local/v1/ugc/recommend-business/list")
    Observable<LocalListResponse> getRecommendBusinessList(
            @Query("ugcCategoryType") String type, @Query("ugcCategoryIds") String ids);

    @GET("/api/local/v1/home/feed/new")
    Observable<LocalContentListResponse> getFeed(
            @Query("cityId") String cityId,
            @Query("feedId") String feedId,
            @Query("sourceType") String sourceType,
            @Query("adId") String adId,
            @Query("sourceId") String sourceId,
            @Query("page")int page,
            @Query("size")int size
            );

    /**
     * Paged like getFeed, but selects items by a tag string instead of by feed, source and ad ids.
     */
    @GET("/api/local/v1/home/feed/tag")
    Observable<LocalContentListResponse> getFeedByTag(
            @Query("cityId") String cityId,
            @Query("tag") String tag,
            @Query("page")int page,
            @Query("size")int size
    );
}
