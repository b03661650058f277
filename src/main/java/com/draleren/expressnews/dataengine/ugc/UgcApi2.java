/*
 * Wraps a Retrofit service in one shared object whose methods turn app-level requests for
 * community content (shows, guides, articles, banners, ads, activities, categories) into service
 * calls. Each public method calls one service endpoint and returns its Observable as is, so
 * subscribing, threading and error handling are left to the caller. Most of the work is adapting
 * arguments: unpacking latitude and longitude or sending null, turning non-positive page sizes or
 * ids into null, choosing an endpoint from which timestamps are set, and building JSON bodies from
 * optional fields. getInstance must run before any other method, because it is what sets the
 * service field.
 */
package com.draleren.expressnews.dataengine.ugc;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResult;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LocationRelation;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.ResourceStatus;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.SimpleProduct;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;

import app.model2.AdListResponse;
import app.model2.AdvertisementConfig;
import app.model2.ContentItemResponse;
import app.model2.DetailResponse;
import app.model2.GoogleAdsConfig;
import app.model2.RegionStatisticsListResponse;
import app.model2.SpListResponse;

import app.norvalix.PribeNexListResponse;
import app.norvalix.ShoppingGuideListResponse;

import model.ArticleDirectory;
import banner.BannerListResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Path;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import network.ApiBase;

public class UgcApi2 extends ApiBase {

    /**
     * Null until the first getInstance call and reassigned on every later one; every method reads
     * it when called.
     */
    private UgcApiService service;

    /**
     * The JVM creates INSTANCE the first time Holder is touched, which is the first getInstance
     * call, and class initialization guarantees it is created only once.
     */
    private static class Holder {
        public static final UgcApi2 INSTANCE = new UgcApi2();
    }

    /**
     * Returns the shared instance, binding a fresh service to it on each call.
     */
    public static UgcApi2 getInstance() {
        UgcApi2 instance = Holder.INSTANCE;
        // All callers share this object, so rebinding here also changes the service seen through
        // references handed out earlier.
        instance.service = instance.getClient().create(UgcApiService.class);
        return instance;
    }

    /**
     * Private so that Holder is the only place an instance is made.
     */
    private UgcApi2() {
    }


    public Observable<ApiResponse2<AdvertisementConfig>> queryNearbyShows(LocationRelation relation, String tag) {
        if (relation != null) {
            return service.getPribeNexList(
                    relation.getLat(),
                    relation.getLon(),
                    tag
            );
        }
        // Without a relation both coordinates are sent as null and only the tag is sent.
        return service.getPribeNexList(null, null, tag);
    }

    public Observable<ShoppingGuideListResponse> queryRelatedShows(LocationRelation relation, @Nullable Integer pageSize, @Nullable String sort, int page, int size) {
        if (relation != null) {
            // Arguments map by position: latitude and longitude go first, the relation's type and
            // id fill the distance and coordinateType slots, pageSize and sort fill plusTime and
            // category, and page and size become page and pageSize.
            return searchShowsByLocation(
                    relation.getLat(),
                    relation.getLon(),
                    relation.getRelationType(),
                    relation.getRelationId(),
                    pageSize, sort, page, size);
        }
        return searchShowsByLocation(
                null,
                null,
                null, null,
                pageSize, sort, page, size
        );
    }

    public Observable<ShoppingGuideListResponse> searchShowsByLocation(
            @Nullable Double latitude,
            @Nullable Double longitude,
            @Nullable Integer distance,
            @Nullable String coordinateType,
            @Nullable Integer plusTime,
            @Nullable String category,
            int page,
            int pageSize
    ) {
        // keywords is always null here; the other eight arguments pass through in the same order.
        return searchShows(null, latitude, longitude, distance, coordinateType, plusTime, category, page, pageSize);
    }

    /**
     * Picks the query by which of the two timestamps are set.
     */
    public Observable<ApiResponse2<ArrayList<LocationRelation>>> listMoonShows(long startTimestamp, long endTimestamp) {
        // Zero or negative counts as unset: start 100 with end 200 uses the range query, start 100
        // with end 0 uses the begin-time query, and start 0 falls back to the unfiltered list
        // whatever end is.
        if (startTimestamp > 0) {
            if (endTimestamp > 0) {
                return service.getHotAddressesInRange(startTimestamp, endTimestamp);
            }
            return service.getHotAddressesByBeginTime(startTimestamp);
        }
        return service.getHotAddresses();
    }


    public Observable<ApiResponse2<ArrayList<LocationRelation>>> listTopShows(int page, int pageSize, String category) {
        return service.searchFacebookGeo(page, pageSize, category);
    }

    public Observable<ApiResponse2<List<Article>>> listEssenceGuides(String category, String tag, String guideType, String coordinateType) {
        // The caller's four strings pass through in order, followed by the fixed values true,
        // "-essenceTime" and "Android".
        return service.getChannelRecommend(category, tag, guideType, coordinateType, true, "-essenceTime", "Android");
    }

    public Observable<ApiResponse2<List<Article>>> listShoppingGuides(String guideType, String tag, int page, int pageSize) {
        return service.getGuessLikeList(guideType, tag, page, pageSize);
    }

    public Observable<ApiResponse2<List<Article>>> searchShoppingGuides(String keywords, boolean sorted, double latitude, double longitude, int lbsEnable, String coordinate, int page, int pageSize) {
        return service.getConvergeContents(keywords, sorted, latitude, longitude, lbsEnable, coordinate, page, pageSize);
    }

    public Observable<ApiResponse2<ArrayList<LocationRelation>>> listShowsNearby(int page, int pageSize, @Nullable Coordinates coordinates, String location) {
        Double latitude;
        Double longitude;
        // A null coordinates sends both latitude and longitude as null; the location string is
        // sent either way.
        if (coordinates != null) {
            latitude = coordinates.getLat();
            longitude = coordinates.getLon();
        } else {
            latitude = null;
            longitude = null;
        }
        return service.getFacebookNearby(page, pageSize, latitude, longitude, location);
    }

    public Observable<ApiResponse2<ArrayList<LocationRelation>>> listNearbyMoonShows(int page, int pageSize, @Nullable Coordinates coordinates) {
        Double latitude;
        Double longitude;
        if (coordinates != null) {
            latitude = coordinates.getLat();
            longitude = coordinates.getLon();
        } else {
            latitude = null;
            longitude = null;
        }
        // A page size of 0 or less is sent as null, so 0 sends null while 20 sends 20.
        return service.getNearbyAddresses(page, pageSize > 0 ? pageSize : null, latitude, longitude);
    }

    /**
     * The keyword is URL-encoded before it is sent.
     */
    public Observable<ApiResponse2<List<Article>>> searchGuides(String keyword, int page, int pageSize) {
        try {
            // Every JVM must support UTF-8, so the catch branch is not expected to run; if it did,
            // the keyword would be sent unencoded.
            keyword = URLEncoder.encode(keyword, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return service.searchOwnContent(keyword, page, pageSize);
    }

    public Observable<ApiResponse2<ArrayList<LocationRelation>>> listShowsFiltered(int page, int pageSize, String category, boolean isMale) {
        // Same page-size rule as listNearbyMoonShows; isMale comes before category in the
        // service's argument order.
        return service.searchGeoAddresses(page, pageSize > 0 ? pageSize : null, isMale, category);
    }

    /** The guide home's banners. */
    public Observable<BannerListResponse> fetchHomeData() {
        return service.getContentBannerList();
    }

    public Observable<ApiResponse2<List<Article>>> listGuidesByTopic(String topic, int page, int pageSize) {
        return service.getClickRankFeed(topic, page, pageSize);
    }

    public Observable<ApiResponse2<List<Article>>> listGuidesByUser(String userId, int page, int pageSize) {
        // Uses the same endpoint as searchGuides, but the user id is sent without URL encoding.
        return service.searchOwnContent(userId, page, pageSize);
    }

    public Observable<SpListResponse> fetchSpList(@Nullable String id, int page, int pageSize) {
        return service.getRecentProducts(id, page, pageSize);
    }

    public Observable<ApiResponse2<List<Article>>> listShoppingGuidesByCity(String city, int page, int pageSize) {
        // Same endpoint as getLatestTimeline, with the city in the slot that method fills with a
        // content type.
        return service.getNewestOriginalContents(city, page, pageSize);
    }

    public Observable<RegionStatisticsListResponse> fetchSettings() {
        // fetchCityList calls this same endpoint.
        return service.getGeoCategoryList();
    }

    public Observable<ApiResponse2<Integer>> getCount(String topicId) {
        return service.resubmitResult(topicId);
    }

    public Observable<ApiResponse2<ArrayList<SimpleProduct>>> listProducts(int page, String category, String tag, int pageSize) {
        // The fixed values 20 and "Android" are appended after the caller's page size.
        return service.getRelationList(page, category, tag, pageSize, 20, "Android");
    }

    /**
     * 获取活动详情
     */
    public Observable<ApiResponse2<PribeNex>> getPribeNexDetail(@Path("id") String showId) {
        return service.getEditorPost(showId);
    }

    public Observable<ApiResponse2<List<Article>>> listShoppingGuidesSince(int page, int pageSize, Long lastId, String coordinateType) {
        // lastId is boxed, so null can be passed through.
        return service.getCooperativeNewestList(page, pageSize, lastId, coordinateType);
    }

    public Observable<ApiResponse2<LocationRelation>> getShowByTitle(String relationType, int relationId, String coordinateType) {
        return service.getGeoInfo(relationType, relationId, coordinateType);
    }

    public Observable<ApiResponse2<LocationRelation>> getLocationRelation(@Nullable String id) {
        return service.getGeoInfoByUser(id);
    }

    public Observable<RegionStatisticsListResponse> fetchCityList() {
        return service.getGeoCategoryList();
    }

    public Observable<activity.ActivityListResponse> fetchRecommendations(int page, int pageSize, Boolean byCount) {
        // byCount is boxed, so callers may pass null.
        return service.getDiscoverActivities(
                page,
                pageSize,
                byCount
        );
    }

    public Observable<DetailResponse> fetchTags(String relationId) {
        return service.getCityByIp(relationId);
    }

    public Observable<BannerListResponse> fetchAdvertisements() {
        return service.getDiscoverBanners();
    }

    public Observable<PribeNexListResponse> listShowsByTime(int page, int pageSize, int days) {
        // Page 0 or less is sent as null in the second slot, the flag is fixed at true and the
        // first slot is null; listShowsByKeyword instead puts page and pageSize in the last two
        // slots, where this method puts pageSize and days.
        return service.getFindContent(
                null,
                page > 0 ? page : null,
                true,
                pageSize,
                days
        );
    }

    public Observable<ContentItemResponse> submitPost(String title, String content) {
        // Null or empty title and content are left out, so two empty strings post "{}".
        JSONObject jsonObj = new JSONObject();
        // Any JSONException is swallowed and the body keeps whatever fields were added before it.
        try {
            if (!TextUtils.isEmpty(title)) {
                jsonObj.put("title", title);
            }
            if (!TextUtils.isEmpty(content)) {
                jsonObj.put("content", content);
            }
        } catch (JSONException e) {
        }
        String jsonRequest = jsonObj.toString();
        return service.checkEmoji(toJsonBody(jsonRequest));
    }

    public Observable<activity.ActivityListResponse> fetchPolicy() {
        // getActivityList calls this same endpoint.
        return service.getHotActivities();
    }

    public Observable<activity.HasPrizeResponse> fetchRankingListData() {
        return service.hasPrize();
    }

    public Observable<AdListResponse> fetchOpenInfo() {
        return service.getUgcCategoryList();
    }

    public Observable<ApiResponse2<ApiResult>> fetchResult(String id) {
        return service.checkDisclosure(id);
    }

    public Observable<PribeNexListResponse> listShowsByKeyword(String tag, int page, int pageSize) {
        // The tag fills the first slot, the second is null, the flag is true, and page and
        // pageSize fill the last two.
        return service.getFindContent(tag, null, true, page, pageSize);
    }

    public Observable<PribeNexListResponse> listShowsByCategory(int categoryId, int before, int after, String keyword) {
        // A category id of 0 or less is sent as null; before, after and keyword pass as given.
        return service.getHotRecommend(
                categoryId > 0 ? categoryId : null,
                before,
                after,
                keyword
        );
    }

    public Observable<PribeNexListResponse> listRecentShows(int page, int postType) {
        return service.getFollowContent(page, postType);
    }

    /**
     * 发布活动
     */
    public Observable<ApiResponse2<String>> submitPribeNex(ResourceStatus resourceStatus) {
        //Create Params
        String postString = new com.google.gson.GsonBuilder().disableHtmlEscaping().create().toJson(resourceStatus);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postString);

        return service.submitResult(body);
    }

    /** The Google ads of a page area of the community (e.g. "find", the explore page). */
    public Observable<ApiResponse2<GoogleAdsConfig>> getAdList(String pageArea) {
        // The first argument is fixed at "moon_show"; getShowComments makes the same call with its
        // id in the page-area slot.
        return service.getGoogleAdList("moon_show", pageArea);
    }

    /** The community's hot activities (the explore page's entrance strip). */
    public Observable<activity.ActivityListResponse> getActivityList() {
        return service.getHotActivities();
    }

    /** The explore page's categories. */
    public Observable<ugcdata.CategoryListResponse> getCategoryList() {
        return service.getDiscoverCategoryList();
    }

    /** A page of the explore feed of a scene (e.g. "moon_show_find"). */
    public Observable<PribeNexListResponse> getFeedList(String scene, int page, int size) {
        // Passes false as the flag, whereas listShowsByTime and listShowsByKeyword pass true.
        return service.getFindContent(scene, null, false, page, size);
    }

    /** The contents most read in the last 24 hours, newest page first. */
    public Observable<ApiResponse2<List<Article>>> getHotTimeline(String contentType, int page, int size) {
        return service.getHot24HoursContents(contentType, page, size);
    }

    /** The newest original contents. */
    public Observable<ApiResponse2<List<Article>>> getLatestTimeline(String contentType, int page, int size) {
        return service.getNewestOriginalContents(contentType, page, size);
    }

    public Observable<ApiResponse2<GoogleAdsConfig>> getShowComments(String commentId) {
        // Same call as getAdList; the comment id is sent where getAdList sends a page area.
        return service.getGoogleAdList("moon_show", commentId);
    }

    public Observable<ShoppingGuideListResponse> searchContent(String contentType, String keyword, String category, ArrayList<String> tagArray, int page, int size) {
        // For contentType "", keyword "a", category null, tags ["x"], page 1 and size 10, the body
        // is {"searchText":"a","hotWords":["x"],"page":1,"size":10}.
        JSONObject jsonObj = new JSONObject();
        try {
            if (!TextUtils.isEmpty(contentType)) {
                jsonObj.put("contentType", contentType);
            }
            // org.json's put with a null value removes the key, so a null keyword leaves
            // searchText out.
            jsonObj.put("searchText", keyword);
            if (category != null && !category.isEmpty()) {
                // The category goes out under the key "sort", and only when it is non-empty.
                jsonObj.put("sort", category);
            }
            if (tagArray != null && !tagArray.isEmpty()) {
                // The JSONArray takes the list's elements at this point, so later changes to
                // tagArray do not reach the request.
                JSONArray jsonArray = new JSONArray(tagArray);
                jsonObj.put("hotWords", jsonArray);
            }
            jsonObj.put("page", page);
            jsonObj.put("size", size);
        } catch (JSONException e) {
        }
        String jsonRequest = jsonObj.toString();
        return service.searchOc(toJsonBody(jsonRequest));
    }

    public Observable<ApiResponse2<ArticleDirectory>> searchHotWords(String contentType, String keyword, ArrayList<String> hotWords) {
        // Builds the same contentType, searchText and hotWords fields as searchContent, but with
        // no page or size, and posts to a different endpoint.
        JSONObject jsonObj = new JSONObject();
        try {
            if (!TextUtils.isEmpty(contentType)) {
                jsonObj.put("contentType", contentType);
            }
            jsonObj.put("searchText", keyword);
            // Unlike searchContent, hotWords is not null-checked, so a null list throws
            // NullPointerException before any request is built.
            if (!hotWords.isEmpty()) {
                JSONArray jsonArray = new JSONArray(hotWords);
                jsonObj.put("hotWords", jsonArray);
            }
        } catch (JSONException e) {
        }
        String jsonRequest = jsonObj.toString();
        return service.filterOcSearch(toJsonBody(jsonRequest));
    }


    public Observable<ShoppingGuideListResponse> searchShows(
            String keywords,
            @Nullable Double latitude,
            @Nullable Double longitude,
            @Nullable Integer distance,
            @Nullable String coordinateType,
            @Nullable Integer plusTime,
            @Nullable String category,
            int page,
            int pageSize
    ) {
        // All nine arguments pass through in the same order, with nulls allowed wherever the
        // parameter is annotated @Nullable.
        return service.getNearbyContents(keywords, latitude, longitude, distance, coordinateType, plusTime, category, page, pageSize);
    }
}
