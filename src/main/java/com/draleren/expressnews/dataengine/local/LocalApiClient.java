/*
 * Wraps LocalApi behind ApiBase: the constructor builds the Retrofit proxy from ApiBase's
 * getRetrofit, and each public method forwards its arguments unchanged to one endpoint. The
 * location ApiBase works with comes from the getCoordinates override, not from the caller.
 */
package com.draleren.expressnews.dataengine.local;

import android.content.Context;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalSearchResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.HomePageResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalHomeResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalContentListResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalListResponse;
import com.mb.library.app.App;
import com.draleren.expressnews.more.set.SharedSettings;

import io.reactivex.rxjava3.core.Observable;

import network.ApiBase;

public class LocalApiClient extends ApiBase {
    private final LocalApi api;
    /**
     * The context argument is not used; the proxy depends only on what getRetrofit returns.
     */
    public LocalApiClient(Context ctx){
        api = getRetrofit().create(LocalApi.class);
    }

    /**
     * Supplies ApiBase with the coordinates cached in SharedSettings. They are read through the
     * App singleton instead of the constructor's context.
     */
    @Override
    protected Coordinates getCoordinates() {
        return SharedSettings.getCachedCoordinates(App.getInstance());
    }


    public Observable<HomePageResponse> getHomeModules(String cityId) {
        return api.getHomeModules(cityId);
    }

    /** The home's feed categories (LocalHomeNationalFragment's tag row). */
    public Observable<LocalHomeResponse> getHomeData(String cityId) {
        return api.getHomeData(cityId);
    }

    /**
     * Renamed wrapper for getHomeNewList. The thirteen arguments pass through in the same order,
     * so callers must follow the interface's parameter order exactly, with page and size as
     * strings such as "1" and "20".
     */
    public Observable<LocalSearchResponse> getHomeList(String cityId, String type, String sort, String topCategoryId, String subCategoryId, String countyId, String sceneId, String page, String size, String sourceId, String sourceType, boolean inCooperation, boolean isAllTab) {
        return api.getHomeNewList(cityId, type, sort, topCategoryId, subCategoryId, countyId, sceneId, page, size, sourceId, sourceType, inCooperation, isAllTab);
    }

    public Observable<LocalListResponse> getRecommendBusinesses(String ugcCategoryType, String ugcCategoryIds) {
        return api.getRecommendBusinessList(ugcCategoryType, ugcCategoryIds);
    }

    public Observable<LocalContentListResponse> getFeed(String cityId, String feedId, String sourceType, String adId, String sourceId, int page, int size) {
        return api.getFeed(cityId, feedId, sourceType, adId, sourceId, page, size);
    }

    public Observable<LocalContentListResponse> getFeedByTag(String cityId, String tag, int page, int size) {
        return api.getFeedByTag(cityId, tag, page, size);
    }
}
