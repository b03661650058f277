/*
 * Declares the HTTP endpoints for user content, location lookup, discovery pages, ads and content
 * search as a Retrofit interface, so Retrofit generates the implementation and resolves each path
 * against its base URL. Every method returns an RxJava 3 Observable, so with Retrofit's RxJava
 * adapter no request goes out until something subscribes, and each new subscription sends the
 * request again. Callers choose what to send through boxed or nullable parameters: Retrofit leaves
 * out a query parameter or header whose value is null, but always writes primitive parameters.
 * Request bodies are passed as ready-made OkHttp RequestBody objects, so callers set the content
 * type and encoding themselves.
 */
package com.draleren.expressnews.dataengine.ugc;

import androidx.annotation.Nullable;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResult;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LocationRelation;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.SimpleProduct;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;

import activity.ActivityListResponse;
import activity.HasPrizeResponse;

import app.model2.AdListResponse;
import app.model2.AdvertisementConfig;
import app.model2.ContentItemResponse;
import app.model2.DetailResponse;
import app.model2.GoogleAdsConfig;
import app.model2.RegionStatisticsListResponse;
import app.model2.SpListResponse;

import banner.BannerListResponse;

import app.norvalix.PribeNexListResponse;
import app.norvalix.ShoppingGuideListResponse;

import model.ArticleDirectory;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

public interface UgcApiService {
    /**
     * page and size are primitive ints, so both always reach the query string: arguments 1 and 20
     * give page=1&size=20, and neither can be left out.
     */
    @GET("/api/ugc/v1/newest-original/content/list")
    Observable<ApiResponse2<List<Article>>> getNewestOriginalContents(
            @Query("contentType") String contentType,
            @Query("page") int page,
            @Query("size") int size
    );

    /**
     * A null lat and lon are dropped from the query, so a caller without a location fix can still
     * request the list by subPageArea alone.
     */
    @GET("/dmsdk/api/advertisement/v1/mobile/ad/pribenex/list")
    Observable<ApiResponse2<AdvertisementConfig>> getPribeNexList(
            @Nullable @Query("lat") Double lat,
            @Nullable @Query("lon") Double lon,
            @Query("subPageArea") String subPageArea
    );

    /**
     * abScene is sent as the x-dm-ab-scene request header, not as a query parameter. A null
     * abScene or tagId is omitted, while isRank, page and size are always sent.
     */
    @GET("/api/ugc/v1/find/content")
    Observable<PribeNexListResponse> getFindContent(@Header("x-dm-ab-scene") String abScene,
                                                      @Query("tagId") Integer tagId,
                                                      @Query("isRank") boolean isRank,
                                                      @Query("page") int page,
                                                      @Query("size") int size);

    /**
     * This path has no leading slash, so Retrofit appends it to the base URL's own path instead of
     * starting at the host root as the slash-prefixed paths do. A null category id or sort is
     * omitted.
     */
    @GET("api/ugc/v1/find/hot/recommend")
    Observable<PribeNexListResponse> getHotRecommend(@Query("ugcCategoryLevel1Id") Integer ugcCategoryLevel1Id,
                                                       @Query("page") int page,
                                                       @Query("size") int size,
                                                       @Query("sort") String sort);
    /**
     * 发布（提交）
     * POST /dmsdk/api/ugc/v1/result/submit
     */
    @POST("/dmsdk/api/ugc/v1/result/submit")
    Observable<ApiResponse2<String>> submitResult(@Body RequestBody body);

    /**
     * 发布失败重试
     * GET /dmsdk/api/ugc/v1/result/resubmit?uuid=xxx
     */
    @GET("/dmsdk/api/ugc/v1/result/resubmit")
    Observable<ApiResponse2<Integer>> resubmitResult(@Query("uuid") String uuid);


    /**
     * Three methods share this path and differ only in which time bounds they send: this one sends
     * beginTime alone, getHotAddresses sends neither, and getHotAddressesInRange sends both.
     */
    @GET("/api/ugc/v1/geo/hot/addresses")
    Observable<ApiResponse2<ArrayList<LocationRelation>>> getHotAddressesByBeginTime(
            @Query("beginTime") long beginTime
    );
    @GET("/api/ugc/v1/geo/hot/addresses")
    Observable<ApiResponse2<ArrayList<LocationRelation>>> getHotAddresses();

    /**
     * Both bounds are sent exactly as given, and nothing here checks that beginTime comes before
     * endTime, so the caller must order them.
     */
    @GET("/api/ugc/v1/geo/hot/addresses")
    Observable<ApiResponse2<ArrayList<LocationRelation>>> getHotAddressesInRange(
            @Query("beginTime") long beginTime,
            @Query("endTime") long endTime
    );

    /**
     * All four parameters are boxed, so any null one is dropped: page 0, size 20 and null
     * coordinates send only page=0&size=20.
     */
    @GET("/api/ugc/v1/geo/nearby/addresses")
    Observable<ApiResponse2<ArrayList<LocationRelation>>> getNearbyAddresses(
            @Query("page") Integer page,
            @Query("size") Integer size,
            @Query("lat") Double lat,
            @Query("lon") Double lon
    );

    /**
     * The id replaces the {id} placeholder and must not be null, because Retrofit rejects a null
     * path value instead of omitting it.
     */
    @GET("/api/post/v1/editor/post/{id}")
    Observable<ApiResponse2<PribeNex>> getEditorPost(@Path("id") String id);

    /**
     * type is a primitive int and is always sent, while a null language is left out of the query.
     */
    @GET("/api/ugc/v1/geo/info")
    Observable<ApiResponse2<LocationRelation>> getGeoInfo(
            @Query("id") String id,
            @Query("type") int type,
            @Nullable @Query("language") String language
    );

    /**
     * page and size are always sent. A null searchText is omitted, which sends a search with no
     * text.
     */
    @GET("/api/ugc/v1/facebook/geo/search")
    Observable<ApiResponse2<ArrayList<LocationRelation>>> searchFacebookGeo(
            @Query("page") int page,
            @Query("size") int size,
            @Nullable @Query("searchText") String searchText
    );

    @GET("/api/ugc/v1/facebook/geo/near")
    Observable<ApiResponse2<ArrayList<LocationRelation>>> getFacebookNearby(
            @Query("page") int page,
            @Query("size") int size,
            @Query("lat") Double lat,
            @Query("lon") Double lon,
            @Nullable @Query("searchText") String searchText
    );

    /**
     * The result comes back as a ContentItemResponse rather than the ApiResponse2 wrapper used by
     * most calls here, so callers handle it separately.
     */
    @POST("/api/infrastructure/content-safe/v1/hasEmoji")
    Observable<ContentItemResponse> checkEmoji(@Body RequestBody body);

    @GET("/api/ugc/v1/follow/content")
    Observable<PribeNexListResponse> getFollowContent(@Query("page") int page, @Query("size") int size);

    @GET("/api/ugc/v1/app/discover/banners")
    Observable<BannerListResponse> getDiscoverBanners();


    @GET("/api/ugc/v1/app/discover/hot/activities")
    Observable<ActivityListResponse> getHotActivities();

    @GET("/api/ugc/v1/app/discover/activities/has/prize")
    Observable<HasPrizeResponse> hasPrize();

    @GET("/api/ugc/v1/geo/category/list")
    Observable<RegionStatisticsListResponse> getGeoCategoryList();

    /**
     * Only contentType, page and size are unconditional. Each of the six nullable filters is
     * dropped when null, so passing only lat and lon gives a location-only query.
     */
    @GET("/api/ugc/v1/geo/nearby/contents")
    Observable<ShoppingGuideListResponse> getNearbyContents(
            @Query("contentType") String contentType,
            @Nullable @Query("lat") Double lat,
            @Nullable @Query("lon") Double lon,
            @Nullable @Query("relationType") Integer relationType,
            @Nullable @Query("relationId") String relationId,
            @Nullable @Query("geoCategoryId") Integer geoCategoryId,
            @Nullable @Query("sort") String sort,
            @Query("page") int page,
            @Query("size") int size
    );

    @GET("/api/ugc/v1/hot-24-hours/content/list")
    Observable<ApiResponse2<List<Article>>> getHot24HoursContents(
            @Query("contentType") String contentType,
            @Query("page") int page,
            @Query("size") int size
    );

    /**
     * publishedTime is a boxed Long, so passing null leaves it out, while page and size always go.
     */
    @GET("/api/ugc/v1/cooperative/business/content/newest/list")
    Observable<ApiResponse2<List<Article>>> getCooperativeNewestList(
            @Query("page") int page,
            @Query("size") int size,
            @Query("publishedTime") Long publishedTime,
            @Query("resourceType") String resourceType
    );

    /**
     * hasPrize is a Boolean with three outcomes: true or false is sent as a filter, and null omits
     * the filter entirely.
     */
    @GET("/api/ugc/v1/app/discover/activities")
    Observable<ActivityListResponse> getDiscoverActivities(
            @Query("page") int page,
            @Query("size") int size,
            @Query("hasPrize") Boolean hasPrize
    );

    @GET("/api/ugc/v1/app/discover/ugc/category/list")
    Observable<AdListResponse> getUgcCategoryList();

    /**
     * A null userId sends the request with no query string at all.
     */
    @GET("/api/ugc/v1/geo/info/by-user")
    Observable<ApiResponse2<LocationRelation>> getGeoInfoByUser(@Nullable @Query("userId") String userId);

    /**
     * Unlike getPribeNexList, this call carries no location, only the two page-area strings.
     */
    @GET("/dmsdk/api/advertisement/v1/google/ad/list")
    Observable<ApiResponse2<GoogleAdsConfig>> getGoogleAdList(
            @Query("pageArea") String pageArea,
            @Query("subPageArea") String subPageArea
    );

    /**
     * Apart from the two strings, every parameter is primitive and always sent, so coordinates of
     * 0.0 go out as real values instead of being omitted.
     */
    @GET("/api/ugc/v1/geo/converge/contents")
    Observable<ApiResponse2<List<Article>>> getConvergeContents(
            @Query("contentType") String contentType,
            @Query("recommend") boolean recommend,
            @Query("lat") double lat,
            @Query("lon") double lon,
            @Query("relationType") int relationType,
            @Query("relationId") String relationId,
            @Query("page") int page,
            @Query("size") int size
    );

    /**
     * The url travels as a query value, so Retrofit percent-encodes characters such as & and =
     * inside it instead of letting them split the parameter.
     */
    @GET("/api/disclosure/v2/user/dis-check")
    Observable<ApiResponse2<ApiResult>> checkDisclosure(@Query("url") String url);

    /**
     * The Java parameter dmType maps to the server-side name dm_type. id is a primitive int here,
     * so it is always sent.
     */
    @GET("/api/ugc/v1/relation/list")
    Observable<ApiResponse2<ArrayList<SimpleProduct>>> getRelationList(
            @Query("id") int id,
            @Query("resourceType") String resourceType,
            @Query("type") String type,
            @Query("page") int page,
            @Query("size") int size,
            @Query("dm_type") String dmType
    );

    @GET("/dmsdk/api/click-rank/v1/mobile/feed")
    Observable<ApiResponse2<List<Article>>> getClickRankFeed(
            @Query("type") String type,
            @Query("page") int page,
            @Query("size") int size
    );

    @GET("/api/post/v1/own/content/search")
    Observable<ApiResponse2<List<Article>>> searchOwnContent(
            @Query("searchText") String searchText,
            @Query("page") int page,
            @Query("size") int size
    );

    @GET("/api/ugc/v1/app/discover/category/list")
    Observable<ugcdata.CategoryListResponse> getDiscoverCategoryList();

    @GET("/api/ugc/v1/content/banner/list")
    Observable<BannerListResponse> getContentBannerList();

    /**
     * A null ip sends the request with no query string.
     */
    @GET("/api/infrastructure/v1/geoip/city")
    Observable<DetailResponse> getCityByIp(@Nullable @Query("ip") String ip);

    /**
     * page and size are Strings here, so callers format them, for example "1" and "20".
     * ugcCategoryIds goes out as one value, so the caller must combine any list of ids into that
     * single string.
     */
    @GET("/dmsdk/api/ugc/v1/content/channel/recommend")
    Observable<ApiResponse2<List<Article>>> getChannelRecommend(
            @Query("page") String page,
            @Query("size") String size,
            @Query("contentType") String contentType,
            @Query("ugcCategoryIds") String ugcCategoryIds,
            @Query("recommend") boolean recommend,
            @Query("sort") String sort,
            @Query("dm_type") String dmType
    );

    /**
     * All four parameters are boxed, so a null global or searchText is dropped rather than sent as
     * the text "null".
     */
    @GET("/api/ugc/v1/geo/search/addresses")
    Observable<ApiResponse2<ArrayList<LocationRelation>>> searchGeoAddresses(
            @Query("page") Integer page,
            @Query("size") Integer size,
            @Query("global") Boolean global,
            @Query("searchText") String searchText
    );

    @GET("/api/ugc/v1/recommend/guess/like/list")
    Observable<ApiResponse2<List<Article>>> getGuessLikeList(
            @Query("id") String id,
            @Query("type") String type,
            @Query("page") int page,
            @Query("size") int size
    );

    /**
     * A null userId is omitted, while page and size are always sent.
     */
    @GET("/api/ugc/v1/recent/product/list")
    Observable<SpListResponse> getRecentProducts(
            @Nullable @Query("userId") String userId,
            @Query("page") int page,
            @Query("size") int size
    );

    /**
     * The caller builds the whole search body, including its media type. Results come back as a
     * ShoppingGuideListResponse, not inside ApiResponse2.
     */
    @POST("/api/ugc/v1/oc/search")
    Observable<ShoppingGuideListResponse> searchOc(@Body RequestBody body);

    /**
     * This takes the same kind of caller-built body as searchOc, but returns an ArticleDirectory
     * wrapped in ApiResponse2.
     */
    @POST("/api/ugc/v1/oc/search/filter")
    Observable<ApiResponse2<ArticleDirectory>> filterOcSearch(@Body RequestBody body);
}
