/*
 * Builds user, album, collection, reward and invite requests and sends them through a
 * Retrofit-created UserApi2 service, returning its RxJava Observables without subscribing to them.
 * Most methods that take loose values assemble a Gson JsonObject, serialize it with HTML escaping
 * off and wrap it in a UTF-8 JSON RequestBody. Album and collection batch methods fill a
 * ContentAlbumSelection or CollectionSyncRequest model instead, and the remaining methods forward
 * their arguments straight to the service. Callers share one instance from getInstance(), whose
 * service field is bound to the Retrofit returned by getRetrofit() when that instance was built.
 * Several list queries treat Integer.MAX_VALUE in the type filter as type 2 plus an
 * excludeExpireDeal flag.
 */
package app.user;

import android.text.TextUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ObjectResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserInfoListResult;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserInfoResult;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.draleren.expressnews.dataengine.user.model.AlbumContentItem;
import com.draleren.expressnews.dataengine.user.model.Album2;
import com.draleren.expressnews.dataengine.user.model.AlbumListResponse;
import com.draleren.expressnews.dataengine.user.model.AuthorListResponse;
import com.draleren.expressnews.dataengine.user.model.BatchResultResponse;
import com.draleren.expressnews.dataengine.user.model.CollectionKey;
import com.draleren.expressnews.dataengine.user.model.CollectionSyncRequest;
import com.draleren.expressnews.dataengine.user.model.ContentAlbumSelection;
import com.draleren.expressnews.dataengine.user.model.ContentListResponse;
import com.draleren.expressnews.dataengine.user.model.DealBundleResponse;
import com.draleren.expressnews.dataengine.user.model.InviteCenter;
import com.draleren.expressnews.dataengine.user.model.InviteInfo;
import com.draleren.expressnews.dataengine.user.model.PribeNexListResponse;
import com.draleren.expressnews.dataengine.user.model.AvatarInfo;
import com.draleren.expressnews.dataengine.user.model.RecommendResponse;
import com.draleren.expressnews.dataengine.user.model.RewardCardBanner;
import com.draleren.expressnews.dataengine.user.model.RewardCenterInfo;
import com.draleren.expressnews.dataengine.user.model.ShopListResponse;
import com.draleren.expressnews.dataengine.user.model.TargetListResponse;
import com.draleren.expressnews.dataengine.user.model.UserInviteInfo;
import app.norvalix.AtListResponse;
import com.google.gson.reflect.TypeToken;
import app.norvalix.RewardResponse;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import network.ApiBase;

/**
 * Inherits getRetrofit(), toJsonBody() and isOnCurrentServer() from ApiBase; the service field and
 * getInstance() depend on them.
 */
public class UserApi extends ApiBase {

    /**
     * Created during field initialization, so each new UserApi gets a service bound to whatever
     * Retrofit getRetrofit() returns at that moment; this is why getInstance() replaces the whole
     * object rather than this field.
     */
    private final UserApi2 service = getRetrofit().create(UserApi2.class);

    /**
     * Private, so getInstance() is the only way to obtain an instance.
     */
    private UserApi() {}

    /**
     * Lists content inside one album, optionally filtered by types and keywords, and pages by the
     * time, page and size values. All of these are sent in one JSON body to listFavoriteContent.
     */
    public Observable<TargetListResponse> getUserAlbumContents(String userId, ArrayList<Integer> types, String keywords, String albumId, long time, int page, int size)
    {
        JsonObject ob = new JsonObject();
        ob.addProperty("userId", userId);
        ob.addProperty("albumId", albumId);
        // A null list leaves out the "types" key entirely, while an empty list sends "types": [].
        if (types != null) {
            // Integer.MAX_VALUE stands for type 2 with expired deals left out
            if (types.contains(Integer.MAX_VALUE)) {
                // List.remove(Object) drops only the first marker, and the caller's list is
                // changed in place: [1, Integer.MAX_VALUE] becomes [1, 2]. Passing the same list
                // again therefore sends no excludeExpireDeal. A list that already holds 2 ends up
                // with 2 twice, because nothing removes duplicates.
                types.remove(new Integer(Integer.MAX_VALUE));
                types.add(2);
                ob.addProperty("excludeExpireDeal", true);
            }
            // The TypeToken supplies the generic list type so Gson produces a JSON array of
            // numbers, which getAsJsonArray() then reads back as an array.
            JsonElement typesArray = new Gson().toJsonTree(types, new TypeToken<ArrayList<Integer>>(){}.getType());
            ob.add("types", typesArray.getAsJsonArray());
        }
        // TextUtils.isEmpty is true for both null and "", so either value leaves the "keywords"
        // key out.
        if (!TextUtils.isEmpty(keywords)) {
            ob.addProperty("keywords", keywords);
        }
        ob.addProperty("time", time);
        ob.addProperty("page", page);
        ob.addProperty("size", size);
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(ob);
        return service.listFavoriteContent(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));
    }

    /**
     * Single-type variant of getUserCollections. It hits the same listMyCollectionFeed endpoint
     * but sends a scalar "type" instead of a "types" array.
     */
    public Observable<TargetListResponse> getUserNotices(String userId, int key, long time, int page, int size)
    {
        JsonObject ob = new JsonObject();
        ob.addProperty("userId", userId);
        // Integer.MAX_VALUE stands for type 2 with expired deals left out
        if (key == Integer.MAX_VALUE) {
            key = 2;
            ob.addProperty("excludeExpireDeal", true);
        }
        ob.addProperty("type", key);
        ob.addProperty("time", time);
        ob.addProperty("page", page);
        ob.addProperty("size", size);
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(ob);
        return service.listMyCollectionFeed(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));
    }

    /**
     * Same body as getUserAlbumContents minus albumId and keywords, including the in-place rewrite
     * of the Integer.MAX_VALUE marker. The body goes to listMyCollectionFeed.
     */
    public Observable<TargetListResponse> getUserCollections(String userId, ArrayList<Integer> types, long time, int page, int size)
    {
        JsonObject ob = new JsonObject();
        ob.addProperty("userId", userId);
        if (types != null) {
            // Integer.MAX_VALUE stands for type 2 with expired deals left out
            if (types.contains(Integer.MAX_VALUE)) {
                types.remove(new Integer(Integer.MAX_VALUE));
                types.add(2);
                ob.addProperty("excludeExpireDeal", true);
            }
            JsonElement typesArray = new Gson().toJsonTree(types, new TypeToken<ArrayList<Integer>>(){}.getType());
            ob.add("types", typesArray.getAsJsonArray());
        }
        ob.addProperty("time", time);
        ob.addProperty("page", page);
        ob.addProperty("size", size);
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(ob);
        return service.listMyCollectionFeed(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));
    }

    /**
     * The body has no "page" field; paging relies only on time and size. It is sent to
     * listPersonalPageFeed.
     */
    public Observable<ContentListResponse> getUserRecentItems(String userId, int type, long time, int size)
    {
        JsonObject ob = new JsonObject();
        ob.addProperty("userId", userId);
        ob.addProperty("type", type);
        ob.addProperty("time", time);
        ob.addProperty("size", size);
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(ob);
        return service.listPersonalPageFeed(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));
    }

    /**
     * Sends {"name": keywords} to the service's updateUserName call and returns its
     * UserInfoResult.
     */
    public Observable<UserInfoResult> findUserByName(String keywords)
    {
        JsonObject ob = new JsonObject();
        ob.addProperty("name", keywords);
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(ob);
        return service.updateUserName(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));
    }

    /**
     * Types are sent unchanged here, with no marker handling, so Integer.MAX_VALUE goes out as
     * 2147483647. The body goes to listMyLikeFeed.
     */
    public Observable<TargetListResponse> getUserFollowedItems(String userId, ArrayList<Integer> types, long time, int page, int size)
    {
        JsonObject ob = new JsonObject();
        ob.addProperty("userId", userId);
        if (types != null) {
            JsonElement typesArray = new Gson().toJsonTree(types, new TypeToken<ArrayList<Integer>>(){}.getType());
            ob.add("types", typesArray.getAsJsonArray());
        }
        ob.addProperty("time", time);
        ob.addProperty("page", page);
        ob.addProperty("size", size);
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(ob);
        return service.listMyLikeFeed(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));
    }

    /**
     * cellType is written as "type" and keyword as "state"; the body goes to listMyPublishFeed.
     */
    public Observable<RecommendResponse> getUserPublishFeed(String userId, int cellType, String keyword, long time, int page, int size)
    {
        JsonObject ob = new JsonObject();
        ob.addProperty("userId", userId);
        ob.addProperty("type", cellType);
        ob.addProperty("state", keyword);
        ob.addProperty("time", time);
        ob.addProperty("page", page);
        ob.addProperty("size", size);
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(ob);
        return service.listMyPublishFeed(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));
    }

    /**
     * Same body shape as getUserFollowedItems, also without marker handling, but posted to
     * listNoStateFeed and parsed as RecommendResponse.
     */
    public Observable<RecommendResponse> getUserLikedItems(String userId, ArrayList<Integer> types, long time, int page, int size)
    {
        JsonObject ob = new JsonObject();
        ob.addProperty("userId", userId);
        if (types != null) {
            JsonElement typesArray = new Gson().toJsonTree(types, new TypeToken<ArrayList<Integer>>(){}.getType());
            ob.add("types", typesArray.getAsJsonArray());
        }
        ob.addProperty("time", time);
        ob.addProperty("page", page);
        ob.addProperty("size", size);
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(ob);
        return service.listNoStateFeed(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));
    }

    /**
     * Unlike getUserAlbumContents, keywords is always added, with no emptiness check. The body
     * goes to searchPersonalPage.
     */
    public Observable<ContentListResponse> searchUserContents(String userId, int type, long time, int size, String keywords)
    {
        JsonObject ob = new JsonObject();
        ob.addProperty("userId", userId);
        ob.addProperty("type", type);
        ob.addProperty("time", time);
        ob.addProperty("size", size);
        ob.addProperty("keywords", keywords);
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(ob);
        return service.searchPersonalPage(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));
    }

    /**
     * Sends the adgroup, adid, network and campaign strings plus installTime as one JSON body to
     * listInvitedUsers, and yields InviteInfo.
     */
    public Observable<ApiResponse2<InviteInfo>> reportAppInstall(String adgroup, String adid, String network, String campaign, long installTime)
    {
        JsonObject ob = new JsonObject();
        ob.addProperty("adgroup", adgroup);
        ob.addProperty("adid", adid);
        ob.addProperty("network", network);
        ob.addProperty("campaign", campaign);
        ob.addProperty("installTime", installTime);
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(ob);
        return service.listInvitedUsers(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));
    }

    /**
     * The selection object is passed to removeAlbumContent as is rather than as a prebuilt
     * RequestBody, so its JSON form is produced by the Retrofit converter.
     */
    public Observable<ApiResponse2> saveFavoriteList(String albumId, List<CollectionKey> contentKeyList)
    {
        ContentAlbumSelection selection = new ContentAlbumSelection();
        selection.setId(albumId);
        selection.setContentList(contentKeyList);

        return service.removeAlbumContent(selection);
    }

    /**
     * contentKeyList must not be null, because the for-each loop would throw a
     * NullPointerException. An empty list skips the loop and still sends the request.
     */
    public Observable<ApiResponse2> reorderFavoriteList(String albumId, List<CollectionKey> contentKeyList)
    {
        ContentAlbumSelection selection = new ContentAlbumSelection();
        selection.setId(albumId);
        selection.setContentList(contentKeyList);

        // Order numbers follow the list order, starting at 1
        int orderNum = 1;
        // Example: keys [a, b, c] get orderNum 1, 2 and 3. The numbers are written onto the
        // caller's CollectionKey objects themselves.
        for (CollectionKey key : contentKeyList) {
            key.setOrderNum(orderNum);
            orderNum++;
        }

        return service.sortAlbumContent(selection);
    }

    /**
     * Sends resId, resType and goldNum to submitReward and yields the RewardResponse.
     */
    public Observable<RewardResponse> rewardGold(String resId, String resType, int goldNum)
    {
        JsonObject ob = new JsonObject();
        ob.addProperty("resId", resId);
        ob.addProperty("resType", resType);
        ob.addProperty("goldNum", goldNum);
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(ob);
        return service.submitReward(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));
    }

    /**
     * Sends {"blackUserId": ...} to addBlackUser.
     */
    public Observable<ApiResponse2> addToBlacklist(String blackUserId)
    {
        JsonObject ob = new JsonObject();
        ob.addProperty("blackUserId", blackUserId);
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(ob);
        return service.addBlackUser(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));
    }

    /**
     * The album id is handed to updateAlbumShowStatus as its own argument, while the body carries
     * only "isPrivate". This method builds the body with org.json and ApiBase's toJsonBody instead
     * of Gson.
     */
    public Observable<ApiResponse2> setAlbumPrivate(String albumItemId, boolean val) {
        JSONObject json = new JSONObject();
        // A JSONException is printed and the request is still sent with whatever the object holds.
        try {
            json.put("isPrivate", val);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = json.toString();
        return service.updateAlbumShowStatus(albumItemId, toJsonBody(jsonStr));
    }

    /**
     * Same types and marker handling as getUserAlbumContents, but keywords is always added. The
     * body goes to listPersonSearchCollection.
     */
    public Observable<TargetListResponse> searchUserAlbums(String userId, ArrayList<Integer> types, String keywords, long time, int page, int size) {

        JsonObject ob = new JsonObject();
        ob.addProperty("userId", userId);
        if (types != null) {
            // Integer.MAX_VALUE stands for type 2 with expired deals left out
            if (types.contains(Integer.MAX_VALUE)) {
                types.remove(new Integer(Integer.MAX_VALUE));
                types.add(2);
                ob.addProperty("excludeExpireDeal", true);
            }
            JsonElement typesArray = new Gson().toJsonTree(types, new TypeToken<ArrayList<Integer>>(){}.getType());
            ob.add("types", typesArray.getAsJsonArray());
        }
        ob.addProperty("keywords", keywords);
        ob.addProperty("time", time);
        // A page of 0 or below leaves the "page" key out, so page 0 sends no page while page 1
        // sends "page": 1.
        if (page > 0) {
            ob.addProperty("page", page);
        }
        ob.addProperty("size", size);
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(ob);
        return service.listPersonSearchCollection(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));
    }

    /**
     * Bundles the source album id, the content keys and the target album ids into one selection
     * for batchMoveContent.
     */
    public Observable<ApiResponse2> saveAlbumContents(String albumId, List<CollectionKey> contentList, List<String> albumIds)
    {
        ContentAlbumSelection selection = new ContentAlbumSelection();
        selection.setId(albumId);
        selection.setContentList(contentList);
        selection.setTargetAlbumIds(albumIds);

        return service.batchMoveContent(selection);
    }

    /**
     * Sends {"level": level} to markLevelUpNoticed. Any JSONException is swallowed, and the
     * request goes out regardless.
     */
    public Observable<ObjectResponse> getUserLevelConfig(int level) {
        JSONObject json = new JSONObject();
        try {
            json.put("level", level);
        } catch (JSONException ignored) {
        }
        String jsonStr = json.toString();
        return service.markLevelUpNoticed(toJsonBody(jsonStr));
    }

    /**
     * Sends {"id": id} to deleteAlbum.
     */
    public Observable<ApiResponse2> deleteItem(String id)
    {
        JsonObject ob = new JsonObject();
        ob.addProperty("id", id);
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(ob);
        return service.deleteAlbum(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));
    }

    /**
     * Types are sent unchanged, without marker handling. "state" and "keywords" are always
     * included, and "page" follows the same rule as in searchUserAlbums. The body goes to
     * listPersonSearchPublish.
     */
    public Observable<RecommendResponse> searchUserOrders(String userId, ArrayList<Integer> types, String keywords, String state, long time, int page, int size) {

        JsonObject ob = new JsonObject();
        ob.addProperty("userId", userId);
        if (types != null) {
            JsonElement typesArray = new Gson().toJsonTree(types, new TypeToken<ArrayList<Integer>>(){}.getType());
            ob.add("types", typesArray.getAsJsonArray());
        }
        ob.addProperty("keywords", keywords);
        ob.addProperty("state", state);
        ob.addProperty("time", time);
        if (page > 0) {
            ob.addProperty("page", page);
        }
        ob.addProperty("size", size);
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(ob);
        return service.listPersonSearchPublish(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));
    }

    /**
     * Wraps the key list in a CollectionSyncRequest for batchCancelCollections; the per-item
     * outcome comes back in BatchResultResponse.
     */
    public Observable<BatchResultResponse> saveCollections(List<CollectionKey> keyList)
    {
        CollectionSyncRequest request = new CollectionSyncRequest();
        request.setCollectionList(keyList);
        return service.batchCancelCollections(request);
    }

    /**
     * Sends {"id": id} to removeFollow.
     */
    public Observable<ApiResponse2> unlikeItem(String id)
    {
        JsonObject ob = new JsonObject();
        ob.addProperty("id", id);
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(ob);
        return service.removeFollow(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));
    }

    /**
     * Written only inside the synchronized getInstance(), so every read and replacement happens
     * under the class lock.
     */
    private static UserApi instance;

    /** One instance, made again when the app's server setting changes (its service is bound to it). */
    public static synchronized UserApi getInstance() {
        // The cached object is replaced when none exists yet or when isOnCurrentServer() reports
        // false. Callers holding an older reference keep using its old service.
        if (instance == null || !instance.isOnCurrentServer()) {
            instance = new UserApi();
        }
        return instance;
    }

    /**
     * Forwards userId to getClickRank; getAllUsers reuses this method with the literal "all".
     */
    public Observable<DealBundleResponse> getUserProfile(String userId) {
        return this.service.getClickRank(userId);
    }

    /**
     * The response type is named with its package, reward.RewardStatsResponse, because it is not
     * imported. The two ids are forwarded in the same order to getRewardStatistics.
     */
    public Observable<reward.RewardStatsResponse> getFollowState(String userId, String targetUserId) {
        return this.service.getRewardStatistics(userId, targetUserId);
    }

    /**
     * Forwards userId, page and size to listBackgroundImages in that order.
     */
    public Observable<PribeNexListResponse> getUserFollowers(String userId, int page, int size) {
        return this.service.listBackgroundImages(userId, page, size);
    }

    /**
     * Takes the same (status, page, size) arguments as getCouponHistory but calls listFans instead
     * of listFollowingUsers.
     */
    public Observable<AuthorListResponse> getCouponList(int status, int page, int size) {
        return this.service.listFans(status, page, size);
    }

    /**
     * Forwards status, page and size to listFavoriteTags and yields ShopListResponse.
     */
    public Observable<ShopListResponse> getRewardRecords(int status, int page, int size) {
        return this.service.listFavoriteTags(status, page, size);
    }

    /**
     * Forwards status, page and size to listFollowingUsers.
     */
    public Observable<AuthorListResponse> getCouponHistory(int status, int page, int size) {
        return this.service.listFollowingUsers(status, page, size);
    }

    /**
     * Forwards userId to the service's getUserProfile, which yields UserInfoResult, unlike this
     * class's own getUserProfile.
     */
    public Observable<UserInfoResult> getUserByUid(String userId) {
        return this.service.getUserProfile(userId);
    }

    /**
     * Takes no arguments and calls getInviteInfo.
     */
    public Observable<ApiResponse2<InviteCenter>> getTagList() {
        return this.service.getInviteInfo();
    }

    public Observable<ApiResponse2<UserInviteInfo>> getCategoryList() {
        return this.service.getInvitedReward();
    }

    public Observable<ApiResponse2<RewardCenterInfo>> getBannerList() {
        return this.service.getInvitedInfo();
    }

    /**
     * All five arguments, including isRefresh, are forwarded to listHomeContent unchanged.
     */
    public Observable<ApiResponse2<List<Article>>> getShoppingGuideList(String type, int authorType, int pageSize, String tag, boolean isRefresh) {
        return this.service.listHomeContent(type, authorType, pageSize, tag, isRefresh);
    }

    public Observable<ApiResponse2<UserInfo>> getUserLevels() {
        return this.service.getServiceRecommendSwitch();
    }

    /**
     * Passes userId, sortBy, filter, pageSize and pageNo in that order to listAlbumManage.
     */
    public Observable<AlbumListResponse> getAlbumPage(String userId, String sortBy, String filter, int pageSize, int pageNo) {
        return this.service.listAlbumManage(userId, sortBy, filter, pageSize, pageNo);
    }

    /**
     * Calls markInvitedRewardRead; the response payload is typed only as Object.
     */
    public Observable<ApiResponse2<Object>> getConfigList() {
        return this.service.markInvitedRewardRead();
    }

    /**
     * Forwards userId to removeBlackUser.
     */
    public Observable<ApiResponse2> unfollowUser(String userId) {
        return this.service.removeBlackUser(userId);
    }

    /**
     * Forwards sortBy and filter to getAlbumsContainingContent.
     */
    public Observable<ApiResponse2<Album2>> getTopicList(String sortBy, String filter) {
        return this.service.getAlbumsContainingContent(sortBy, filter);
    }

    /**
     * Forwards all four arguments to searchFollowingUsers.
     */
    public Observable<UserInfoListResult> getUserComments(String userId, int status, int pageSize, boolean isRefresh) {
        return this.service.searchFollowingUsers(userId, status, pageSize, isRefresh);
    }

    /**
     * The flag is passed straight to setServiceRecommendSwitch, with no JSON body built here.
     */
    public Observable<ApiResponse2> setPrivacy(boolean isPublic) {
        return this.service.setServiceRecommendSwitch(isPublic);
    }

    /**
     * Sends the given Album2 to updateAlbum and yields the album returned by the service.
     */
    public Observable<ApiResponse2<Album2>> updateUserInfo(Album2 album) {
        return this.service.updateAlbum(album);
    }

    /**
     * Forwards the string and the CollectionKey to addAlbumContent.
     */
    public Observable<ApiResponse2> addItemToAlbum(String sortBy, CollectionKey album) {
        return this.service.addAlbumContent(sortBy, album);
    }

    /**
     * Forwards the provider string to purchaseAvatarPendant.
     */
    public Observable<ApiResponse2> unbindAccount(String provider) {
        return this.service.purchaseAvatarPendant(provider);
    }

    /**
     * Sends the Album2 model to the service's createAlbum.
     */
    public Observable<ApiResponse2<Album2>> createAlbum(Album2 data) {
        return this.service.createAlbum(data);
    }

    /**
     * Sends the AlbumContentItem to createAlbumWithContent.
     */
    public Observable<ApiResponse2<Album2>> createAlbumWithContent(AlbumContentItem settings) {
        return this.service.createAlbumWithContent(settings);
    }

    /**
     * Forwards sortKey to followAlbum.
     */
    public Observable<ApiResponse2> removeFromAlbum(String sortKey) {
        return this.service.followAlbum(sortKey);
    }

    /**
     * Calls generateInviteLink and yields a RewardCardBanner.
     */
    public Observable<ApiResponse2<RewardCardBanner>> getUserRankList() {
        return this.service.generateInviteLink();
    }

    /**
     * Keeps the argument order userId, page, size, keywords when calling listAlbumContent.
     */
    public Observable<TargetListResponse> searchUsers(String userId, int page, int size, String keywords) {
        return this.service.listAlbumContent(userId, page, size, keywords);
    }

    public Observable<ApiResponse2<Album2>> getSuggestedUsers(String type) {
        return this.service.getAlbumInfo(type);
    }

    /**
     * Forwards type, authorType and pageSize to listEditAlbumContent.
     */
    public Observable<TargetListResponse> getNotifications(String type, int authorType, int pageSize) {
        return this.service.listEditAlbumContent(type, authorType, pageSize);
    }

    /**
     * Forwards authorType, pageSize and page to listMyConsole.
     */
    public Observable<AlbumListResponse> getGoodsList(String authorType, int pageSize, int page) {
        return this.service.listMyConsole(authorType, pageSize, page);
    }

    /**
     * Forwards authorType and isScore to listAtUsers.
     */
    public Observable<AtListResponse> getRedeemItems(int authorType, boolean isScore) {
        return this.service.listAtUsers(authorType, isScore);
    }

    /**
     * Calls getAvatarPendantInfo and yields AvatarInfo.
     */
    public Observable<ApiResponse2<AvatarInfo>> getMyOrders() {
        return this.service.getAvatarPendantInfo();
    }

    /**
     * Forwards type, authorType and pageSize to listBlackUsers.
     */
    public Observable<AuthorListResponse> getUserPosts(String type, int authorType, int pageSize) {
        return this.service.listBlackUsers(type, authorType, pageSize);
    }

    /**
     * Forwards status and pageSize to listTopKols.
     */
    public Observable<UserInfoListResult> getTaskList(int status, int pageSize) {
        return this.service.listTopKols(status, pageSize);
    }

    /**
     * Shortcut for getUserProfile("all"), so the request goes to getClickRank with the fixed id
     * "all".
     */
    public Observable<DealBundleResponse> getAllUsers() {
        return this.getUserProfile("all");
    }
}
