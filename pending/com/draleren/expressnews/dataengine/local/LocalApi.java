package com.draleren.expressnews.dataengine.local;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.HomeListResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.HomePageResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalContentListResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalListResponse;

import mm.f_2;
import mm.t_2;

import oh.i_2;

/**
 * Retrofit-style service interface; each annotated path is relative to the base URL configured in
 * ApiBase.
 */
public interface LocalApi {
    @f_2("/api/local/v1/home/modules/new")
    i_2<HomePageResponse> getHomeModules(@t_2("cityId") String cityId);

    /**
     * Page and size go out as strings here, unlike the feed endpoints, which take ints for the
     * same names.
     */
    @f_2("/api/local/v1/home/newList")
    i_2<HomeListResponse> getHomeNewList(@t_2("cityId") String cityId,
                                                  @t_2("type") String type,
                                                  @t_2("sort") String sort,
                                                  @t_2("topCategoryId") String topCategoryId,
                                                  @t_2("subCategoryId") String subCategoryId,
                                                  @t_2("countyId") String countyId,
                                                  @t_2("sceneId") String sceneId,
                                                  @t_2("page") String page,
                                                  @t_2("size") String size,
                                                  @t_2("sourceId") String sourceId,
                                                  @t_2("sourceType") String sourceType,
                                                  @t_2("inCooperation") boolean inCooperation,
                                                  @t_2("isAllTab") boolean isAllTab);


    /**
     * Both category values are sent as plain strings, so any list of ids must already be joined by
     * the caller.
     */
    @f_2("/api/local/v1/ugc/recommend-business/list")
    i_2<LocalListResponse> getRecommendBusinessList(
            @t_2("ugcCategoryType") String type, @t_2("ugcCategoryIds") String ids);

    /**
     * Every String parameter is an optional query value and the two ints are always sent, so zero
     * is transmitted as a real value.
     */
    @f_2("/api/local/v1/home/feed/new")
    i_2<LocalContentListResponse> getFeed(
            @t_2("cityId") String cityId,
            @t_2("feedId") String feedId,
            @t_2("sourceType") String sourceType,
            @t_2("adId") String adId,
            @t_2("sourceId") String sourceId,
            @t_2("page")int page,
            @t_2("size")int size
            );

    @f_2("/api/local/v1/home/feed/tag")
    i_2<LocalContentListResponse> getFeedByTag(
            @t_2("cityId") String cityId,
            @t_2("tag") String tag,
            @t_2("page")int page,
            @t_2("size")int size
    );
}
