/*
 * Builds and sends UgcApi requests. Most methods forward their arguments unchanged. The channel
 * content and hot recommendation calls first go through buildQueryBody, which uses toCategoryArray
 * and toSingletonList to produce a JSON body holding only the filters that were given. The two
 * channel save methods wrap their id list as categoryIds. Each body string is turned into a
 * RequestBody by ApiBase's toRequestBody before the call.
 */
package com.draleren.expressnews.dataengine.ugc;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.LoginUrlInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Draft;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.RequestCategory;
import com.draleren.expressnews.dataengine.ugc.model.DynamicInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.norvalix.ShoppingGuideListResponse;
import app.model2.PandemicStatsResponse;

import category.CategoryResult;
import category.ChannelResult;
import category.ChannelsResult;
import category.DestinationTreeResult;
import category.GroupPageResult;
import category.HotDestinationResult;

import network.ApiBase;

public class UgcApiClient extends ApiBase {
    /**
     * Set once in the constructor and only read afterward.
     */
    private UgcApi api;

    /**
     * The context is not used; the proxy comes from ApiBase's getRetrofit.
     */
    public UgcApiClient(Context ctx) {
        api = getRetrofit().create(UgcApi.class);
    }

    /**
     * Turns each RequestCategory into an object that holds only its positive ids. For example,
     * firstId 3, secondId 0 and thirdId 7 becomes {"firstId":3,"thirdId":7}, and an item with no
     * positive id becomes {}. Any exception stops the loop and returns the items converted so far,
     * so a failure yields a shorter array instead of an error.
     */
    private JSONArray toCategoryArray(List<RequestCategory> list) {
        JSONArray array = new JSONArray();
        try {
            for (RequestCategory item : list) {
                JSONObject iObj = new JSONObject();
                if (item.getFirstId() > 0) {
                    iObj.put("firstId", item.getFirstId());
                }
                if (item.getSecondId() > 0) {
                    iObj.put("secondId", item.getSecondId());
                }
                if (item.getThirdId() > 0) {
                    iObj.put("thirdId", item.getThirdId());
                }
                array.put(iObj);
            }
        } catch (Exception ignored) { }
        return array;
    }

    /**
     * Returns null for null or empty input, so buildQueryBody leaves sourceIds out. Otherwise it
     * returns a one-element list, so "12" becomes ["12"].
     */
    private List<String> toSingletonList(String sourceId) {
        if (TextUtils.isEmpty(sourceId)) {
            return null;
        }
        List<String> list = new ArrayList<>();
        list.add(sourceId);
        return list;
    }

    /**
     * page and size are always written; sort, collectionType, sourceIds and both category lists
     * appear only when non-empty. Example: page 1, size 20, sort "hot", one channel category with
     * firstId 5 and source "12" give a body with page, size, sort, sourceIds ["12"] and
     * channelCategories [{"firstId":5}], and no collectionType or destinationCategories. A
     * JSONException is swallowed, and the fields already put are still sent.
     */
    private String buildQueryBody(int page, int size, String sortType, String collectionType,
                                  List<RequestCategory> channelCategory,
                                  List<RequestCategory> destinationCategory,
                                  List<String> sourceIds) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("page", page);
            obj.put("size", size);
            if (!TextUtils.isEmpty(sortType)) {
                obj.put("sort", sortType);
            }
            if (!TextUtils.isEmpty(collectionType)) {
                obj.put("collectionType", collectionType);
            }
            if (sourceIds != null && !sourceIds.isEmpty()) {
                obj.put("sourceIds", new JSONArray(sourceIds));
            }
            if (channelCategory != null && !channelCategory.isEmpty()) {
                obj.put("channelCategories", toCategoryArray(channelCategory));
            }
            if (destinationCategory != null && !destinationCategory.isEmpty()) {
                obj.put("destinationCategories", toCategoryArray(destinationCategory));
            }
        } catch (JSONException e) { }
        return obj.toString();
    }

    public Observable<PandemicStatsResponse> getCoronavirusShare(String articleId, String stateShort) {
        return api.getCoronavirusShare(articleId, stateShort);
    }

    public Observable<PandemicStatsResponse> getCoronavirusRegion(String stateShort) {
        return api.getCoronavirusRegion(stateShort);
    }

    public Observable<DestinationTreeResult> getDestinationTree() {
        return api.getDestinationTree();
    }

    public Observable<ChannelResult> getDestinationAggregation(long categoryId) {
        return api.getDestinationAggregation(categoryId);
    }

    public Observable<ChannelsResult> getSortedChannels() {
        return api.getSortedChannels();
    }

    public Observable<ChannelsResult> getSelectedChannels() {
        return api.getSelectedChannels();
    }

    public Observable<HotDestinationResult> getDestinationHotList(int size) {
        return api.getDestinationHotList(size);
    }

    public Observable<GroupPageResult> getDestinationCategoryIndex(long categoryId, int size, int page, int articleSize) {
        return api.getDestinationCategoryIndex(categoryId, size, page, articleSize);
    }

    /**
     * Fixes collectionType to "and" and wraps the single sourceId in a list; an empty or null
     * sourceId means no source filter.
     */
    public Observable<ShoppingGuideListResponse> getFilteredArticles(
            int page, int size, String sortType, List<RequestCategory> channelCategory, List<RequestCategory> destinationCategory, String sourceId) {
        return getChannelArticles(page, size, sortType, "and", channelCategory, destinationCategory, toSingletonList(sourceId));
    }

    public Observable<ShoppingGuideListResponse> getChannelArticles(int page, int size, String sortType, String collectionType,
                                                                      List<RequestCategory> channelCategory,
                                                                      List<RequestCategory> destinationCategory,
                                                                      List<String> sourceIds) {
        // The body is serialized to a string here, so changes to the lists after this call do not
        // affect the request.
        String body = buildQueryBody(page, size, sortType, collectionType, channelCategory, destinationCategory, sourceIds);
        return api.getChannelContentList(toRequestBody(body));
    }

    /**
     * Sends neither sort nor collectionType, only paging, the categories and the optional source.
     */
    public Observable<ShoppingGuideListResponse> getHotRecommend(
            int page, int size, List<RequestCategory> channelCategory, List<RequestCategory> destinationCategory, String sourceId) {
        String body = buildQueryBody(page, size, null, null, channelCategory, destinationCategory, toSingletonList(sourceId));
        return api.getHotRecommend(toRequestBody(body));
    }

    /**
     * Wraps the ids as {"categoryIds":[...]} in list order and sends them with PUT.
     * saveSelectedChannels builds the same body but sends it with POST.
     */
    public Observable<ApiResponse2> saveSortedChannels(@NonNull List<Long> ids) {
        JSONObject obj = new JSONObject();
        JSONArray array = new JSONArray(ids);
        try {
            obj.put("categoryIds", array);
        }catch (JSONException e){}
        String body = obj.toString();
        return api.saveSortedChannels(toRequestBody(body));
    }

    public Observable<ApiResponse2> saveSelectedChannels(@NonNull List<Long> ids) {
        JSONObject obj = new JSONObject();
        JSONArray array = new JSONArray(ids);
        try {
            obj.put("categoryIds", array);
        }catch (JSONException e){}
        String body = obj.toString();
        return api.saveSelectedChannels(toRequestBody(body));
    }

    public Observable<CategoryResult> getChannelCategory(long id) {
        return api.getChannelCategory(id);
    }

    /**
     * Forwards size before page, matching UgcApi's order.
     */
    public Observable<ShoppingGuideListResponse> getDraftList(int size, int page) {
        return api.getDraftList(size, page);
    }

    public Observable<ApiResponse2<Draft>> getEditorArticle(String articleId) {
        return api.getEditorArticle(articleId);
    }

    /**
     * Like getFilteredArticles, but with no collectionType and no destination categories.
     */
    public Observable<ShoppingGuideListResponse> getCategoryArticles(
            int page,
            int size,
            String sortType,
            List<RequestCategory> channelCategory,
            String sourceId) {
        return getChannelArticles(page, size, sortType, null, channelCategory, null, toSingletonList(sourceId));
    }

    public Observable<ApiResponse2<Article>> saveArticleDraft(Draft article) {
        return api.saveArticle(article);
    }

    public Observable<ApiResponse2<Article>> submitArticle(Draft article) {
        return api.submitArticle(article);
    }

    public Observable<ApiResponse2<Article>> getArticleInfo(String articleId) {
        return api.getArticle(articleId);
    }

    /**
     * A null array is replaced by an empty one, so TextUtils.join never receives null. The ids
     * {"a1","b2"} are sent as "a1,b2".
     */
    public Observable<ApiResponse2<Map<String, Article>>> getArticleInfoMap(String[] articleIds) {
        if (articleIds == null) {
            articleIds = new String[0];
        }
        return api.getArticleInfoMap(TextUtils.join(",", articleIds));
    }

    public Observable<ApiResponse2<DynamicInfo>> getDynamicInfo(String dynamicId) {
        return api.getDynamicInfo(dynamicId);
    }

    public Observable<ApiResponse2<LoginUrlInfo>> getVoteInfo(@NonNull String articleId, int index) {
        return api.getVoteInfo(articleId, index);
    }

    public Observable<ApiResponse2> deleteArticle(@NonNull String articleId) {
        return api.deleteArticle(articleId);
    }

    public Observable<ApiResponse2<List<Article>>> getRelatedArticles(@NonNull String articleId) {
        return api.getRelatedArticles(articleId);
    }

    /**
     * A null sourceId or categoryId drops that filter from the query.
     */
    public Observable<ApiResponse2<List<Article>>> getOverseaArticles(Integer sourceId, Integer categoryId, int page, int size) {
        return api.getOverseaArticles(sourceId, categoryId, page, size);
    }
}
