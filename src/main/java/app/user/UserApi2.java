/*
 * Declares the Retrofit endpoints for the user center: invite rewards, the block list, reward
 * submission and statistics, fans and follows, profile, albums, collections, likes, published
 * feeds, personal pages, the at-user list, the recommend switch and avatar pendants. Every method
 * returns an RxJava 3 Observable, so no request is sent until something subscribes, and each
 * subscription sends the request again. Every path starts with "/", so Retrofit resolves it from
 * the host root of the base URL and drops any path the base URL carries. Methods that take a
 * RequestBody leave the JSON shape to the caller; typed bodies are written by whatever converter
 * the Retrofit instance was built with.
 */
package app.user;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ObjectResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserInfoListResult;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserInfoResult;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.draleren.expressnews.dataengine.user.model.Album2;
import com.draleren.expressnews.dataengine.user.model.AlbumContentItem;
import com.draleren.expressnews.dataengine.user.model.AlbumListResponse;
import com.draleren.expressnews.dataengine.user.model.AuthorListResponse;
import com.draleren.expressnews.dataengine.user.model.AvatarInfo;
import com.draleren.expressnews.dataengine.user.model.BatchResultResponse;
import com.draleren.expressnews.dataengine.user.model.CollectionKey;
import com.draleren.expressnews.dataengine.user.model.CollectionSyncRequest;
import com.draleren.expressnews.dataengine.user.model.ContentAlbumSelection;
import com.draleren.expressnews.dataengine.user.model.ContentListResponse;
import com.draleren.expressnews.dataengine.user.model.DealBundleResponse;
import com.draleren.expressnews.dataengine.user.model.InviteCenter;
import com.draleren.expressnews.dataengine.user.model.InviteInfo;
import com.draleren.expressnews.dataengine.user.model.PribeNexListResponse;
import com.draleren.expressnews.dataengine.user.model.RecommendResponse;
import com.draleren.expressnews.dataengine.user.model.RewardCardBanner;
import com.draleren.expressnews.dataengine.user.model.RewardCenterInfo;
import com.draleren.expressnews.dataengine.user.model.ShopListResponse;
import com.draleren.expressnews.dataengine.user.model.TargetListResponse;
import com.draleren.expressnews.dataengine.user.model.UserInviteInfo;

import app.norvalix.AtListResponse;

import reward.RewardStatsResponse;
import app.norvalix.RewardResponse;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

public interface UserApi2 {

   @GET("/api/ucenter/v3/user/invited/reward")
   Observable<ApiResponse2<UserInviteInfo>> getInvitedReward();

   @POST("/api/ucenter/v3/user/invited")
   Observable<ApiResponse2<InviteInfo>> listInvitedUsers(@Body RequestBody body);

   @POST("/api/ucenter/v3/user/invited/reward/read")
   Observable<ApiResponse2<Object>> markInvitedRewardRead();

   @GET("/api/ucenter/v3/user/invited/info")
   Observable<ApiResponse2<RewardCenterInfo>> getInvitedInfo();


   /**
    * Adding and removing a blocked user share one path and differ only by HTTP method; removal
    * sends the ID as a blackUserId query parameter instead of a body. Both return the raw
    * ApiResponse2 type with no payload type argument.
    */
   @POST("/api/ucenter/v1/black/user")
   Observable<ApiResponse2> addBlackUser(@Body RequestBody body);

   @DELETE("/api/ucenter/v1/black/user")
   Observable<ApiResponse2> removeBlackUser(@Query("blackUserId") String blackUserId);

   /**
    * userId is a String here, while listFans and listFollowingUsers take an int, so callers
    * holding one form must convert it when switching between these calls.
    */
   @GET("/api/ucenter/v1/black/user/page/list")
   Observable<AuthorListResponse> listBlackUsers(@Query("userId") String userId, @Query("page") int page, @Query("size") int size);


   @POST("/api/user-reward/v1/submit")
   Observable<RewardResponse> submitReward(@Body RequestBody body);

   /**
    * Both values go out as the query parameters resId and resType on a GET, and the response type
    * is not an ApiResponse2 wrapper.
    */
   @GET("/api/user-reward/v1/statistics")
   Observable<RewardStatsResponse> getRewardStatistics(@Query("resId") String resId, @Query("resType") String resType);


   @GET("/api/ucenter/v3/user/invite/info")
   Observable<ApiResponse2<InviteCenter>> getInviteInfo();

   @POST("/api/ucenter/v3/user/invite/link/generate")
   Observable<ApiResponse2<RewardCardBanner>> generateInviteLink();


   @GET("/api/ugc/v1/fans/user/list")
   Observable<AuthorListResponse> listFans(@Query("userId") int userId, @Query("page") int page, @Query("size") int size);

   @GET("/api/ugc/v1/follow/user/list")
   Observable<AuthorListResponse> listFollowingUsers(@Query("userId") int userId, @Query("page") int page, @Query("size") int size);


   /**
    * Retrofit URL-encodes the id before putting it into the path, so an id containing / or spaces
    * cannot change the route.
    */
   @GET("/api/ucenter/v3/user/profile/id/{id}")
   Observable<UserInfoResult> getUserProfile(@Path("id") String id);

   @POST("/api/ucenter/v3/user/profile/userName")
   Observable<UserInfoResult> updateUserName(@Body RequestBody body);


   @GET("/dmsdk/api/album/v1/manage/list")
   Observable<AlbumListResponse> listAlbumManage(@Query("contentId") String contentId, @Query("contentType") String contentType, @Query("contentOptType") String contentOptType, @Query("page") int page, @Query("size") int size);

   @GET("/dmsdk/api/album/v1/my/console/list")
   Observable<AlbumListResponse> listMyConsole(@Query("type") String type, @Query("page") int page, @Query("size") int size);

   @GET("/dmsdk/api/album/v1/info/{id}")
   Observable<ApiResponse2<Album2>> getAlbumInfo(@Path("id") String id);

   /**
    * Typed bodies such as Album2 are serialized by the configured converter. deleteAlbum below
    * differs: it takes a caller-built RequestBody and is sent as a POST rather than a DELETE.
    */
   @POST("/dmsdk/api/album/v1/create")
   Observable<ApiResponse2<Album2>> createAlbum(@Body Album2 album);

   @POST("/dmsdk/api/album/v1/create/then/add/content")
   Observable<ApiResponse2<Album2>> createAlbumWithContent(@Body AlbumContentItem albumContentItem);

   @POST("/dmsdk/api/album/v1/update")
   Observable<ApiResponse2<Album2>> updateAlbum(@Body Album2 album);

   @POST("/dmsdk/api/album/v1/delete")
   Observable<ApiResponse2> deleteAlbum(@Body RequestBody body);


   /**
    * The album ID goes in the path, and the new status goes in the caller-built body.
    */
   @POST("/dmsdk/api/album/v1/update/{id}/show/status")
   Observable<ApiResponse2> updateAlbumShowStatus(@Path("id") String albumId, @Body RequestBody requestBody);

   /**
    * sort is passed through as a free string; if it is null, Retrofit leaves the parameter out of
    * the URL.
    */
   @GET("/dmsdk/api/album/v1/{id}/content/list")
   Observable<TargetListResponse> listAlbumContent(@Path("id") String albumId, @Query("page") int page, @Query("size") int size, @Query("sort") String sort);

   @GET("/dmsdk/api/album/v1/edit/{id}/content/list")
   Observable<TargetListResponse> listEditAlbumContent(@Path("id") String albumId, @Query("page") int page, @Query("size") int size);

   /**
    * sortAlbumContent, removeAlbumContent and batchMoveContent all send a ContentAlbumSelection,
    * so one object type carries the selection for reordering, removing and moving.
    */
   @POST("/dmsdk/api/album/v1/content/list/sort")
   Observable<ApiResponse2> sortAlbumContent(@Body ContentAlbumSelection contentAlbumSelection);

   @POST("/dmsdk/api/album/v1/remove/content")
   Observable<ApiResponse2> removeAlbumContent(@Body ContentAlbumSelection contentAlbumSelection);

   @POST("/dmsdk/api/album/v1/batch/move/content")
   Observable<ApiResponse2> batchMoveContent(@Body ContentAlbumSelection contentAlbumSelection);

   /**
    * Following uses PUT on the album's own path, while unfollowing is a POST to remove/follow with
    * a body, so the two calls are not mirror images.
    */
   @PUT("/dmsdk/api/album/v1/{id}/follow")
   Observable<ApiResponse2> followAlbum(@Path("id") String albumId);

   @POST("/dmsdk/api/album/v1/remove/follow")
   Observable<ApiResponse2> removeFollow(@Body RequestBody body);

   @POST("/dmsdk/api/album/v1/{id}/add/content")
   Observable<ApiResponse2> addAlbumContent(@Path("id") String albumId, @Body CollectionKey collectionKey);

   /**
    * Takes the same contentId and contentType pair as listAlbumManage.
    */
   @GET("/dmsdk/api/album/v1/content/in")
   Observable<ApiResponse2<Album2>> getAlbumsContainingContent(@Query("contentId") String contentId, @Query("contentType") String contentType);


   @POST("/dmsdk/api/my-collection/v1/feed")
   Observable<TargetListResponse> listMyCollectionFeed(@Body RequestBody body);

   /**
    * The only collection call with a typed body; it returns a BatchResultResponse instead of a
    * content list.
    */
   @POST("/dmsdk/api/my-collection/v1/batch-cancel")
   Observable<BatchResultResponse> batchCancelCollections(@Body CollectionSyncRequest collectionSyncRequest);

   @POST("/dmsdk/api/album/v1/fav/content/my-collection")
   Observable<TargetListResponse> listFavoriteContent(@Body RequestBody body);

   @POST("/dmsdk/api/my-like/v1/feed")
   Observable<TargetListResponse> listMyLikeFeed(@Body RequestBody body);

   @POST("/dmsdk/api/my-publish/v1/feed")
   Observable<RecommendResponse> listMyPublishFeed(@Body RequestBody body);

   @POST("/dmsdk/api/my-publish/v1/noState/feed")
   Observable<RecommendResponse> listNoStateFeed(@Body RequestBody body);


   @POST("/dmsdk/api/person-search/v1/personal-page")
   Observable<ContentListResponse> searchPersonalPage(@Body RequestBody requestBody);

   @POST("/dmsdk/api/persnoal-page/v1/feed")
   Observable<ContentListResponse> listPersonalPageFeed(@Body RequestBody body);

   @POST("/dmsdk/api/person-search/v1/my-publish")
   Observable<RecommendResponse> listPersonSearchPublish(@Body RequestBody body);

   @POST("/dmsdk/api/person-search/v1/my-collection")
   Observable<TargetListResponse> listPersonSearchCollection(@Body RequestBody body);

   /**
    * isInterFollow is sent as the text true or false. This call takes only a page, with no size
    * parameter.
    */
   @GET("/api/ucenter/v1/at/user/list")
   Observable<AtListResponse> listAtUsers(@Query("page") int pageIndex, @Query(value = "isInterFollow") boolean isInterFollow);


   @GET("/api/ugc/v1/tag/favorite/list")
   Observable<ShopListResponse> listFavoriteTags(@Query("userId") int userId, @Query("page") int page, @Query("size") int size);

   /**
    * path is sent as a query parameter named path, not as part of the URL.
    */
   @GET("/dmsdk/api/personal-page/v1/click-rank")
   Observable<DealBundleResponse> getClickRank(@Query("path") String path);

   @GET("/dmsdk/api/persnoal-page/v1/background-imgs")
   Observable<PribeNexListResponse> listBackgroundImages(@Query("type") String type,
                                                  @Query("page") int page, @Query("size") int size);

   @POST("/api/ucenter/v3/level-up/noticed")
   Observable<ObjectResponse> markLevelUpNoticed(@Body RequestBody body);

   @GET("/api/kol/v1/kol/top/list")
   Observable<UserInfoListResult> listTopKols(@Query("page") int page, @Query("size") int size);

   @GET("/api/ugc/v1/follow/index/user/search")
   Observable<UserInfoListResult> searchFollowingUsers(@Query("keyword") String keyword,
                                                @Query("page") int page, @Query("size") int size,
                                                @Query(value = "isInterFollow") boolean isInterFollow);

   /**
    * The Java parameter filterBlockedUser is sent under the query name recommend; the server sees
    * only that name.
    */
   @GET("/dmsdk/api/ugc/v1/{userId}/home/content/list")
   Observable<ApiResponse2<List<Article>>> listHomeContent(@Path("userId") String targetUserId,
                                                   @Query("page") int page, @Query("size") int size,
                                                   @Query("contentType") String contentType,
                                                   @Query("recommend") boolean filterBlockedUser);

   /**
    * The switch state travels in the on query parameter of a POST with no body. Reading it back
    * uses the GET on the same path, whose payload is a UserInfo.
    */
   @POST("/api/service-recommend/v1/switch")
   Observable<ApiResponse2> setServiceRecommendSwitch(@Query("on") boolean on);
   @GET("/api/service-recommend/v1/switch")
   Observable<ApiResponse2<UserInfo>> getServiceRecommendSwitch();

   /**
    * The pendant ID is sent as a query parameter on a POST, with no body.
    */
   @POST("/api/ucenter/v3/avatar-pendant/ware")
   Observable<ApiResponse2> purchaseAvatarPendant(@Query("avatarPendantId") String avatarPendantId);
   @GET("/api/ucenter/v3/avatar-pendant/info")
   Observable<ApiResponse2<AvatarInfo>> getAvatarPendantInfo();
}
