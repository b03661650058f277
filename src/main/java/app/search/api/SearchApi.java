/*
 * Builds JSON request bodies for the search and local-search endpoints and passes each to the
 * inherited send, along with the reply class to parse into. Each method fills a JSONObject and
 * wraps it in an ApiRequest with an endpoint path, the inherited context and the caller's tag. The
 * result comes back through the ResponseCallback. A JSONException is only printed, so the request
 * still goes out with whatever fields were added before the failure. requestCompleteSuggest and
 * requestLocalSearchList also send a second object holding latitude and longitude, which stays
 * empty when no coordinates are found.
 */
package app.search.api;

import android.content.Context;
import android.text.TextUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiRequester;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.draleren.expressnews.more.set.SharedSettings;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import callback.ResponseCallback;
import app.download.ApiRequest;

public class SearchApi extends ApiRequester {

    public SearchApi(Context context) {
        super(context);
    }

    /**
     * Asks search/index for recommended keywords, sending only the page size, and parses the reply
     * as RecommendKeyResponse.
     */
    public void requestSearchIndex(int pageSize, ResponseCallback callback, Object tag) {
        JSONObject reqData = new JSONObject();
        try {
            reqData.put("pageSize", pageSize);
        } catch (JSONException e) {
            // The failure is only logged, and the request below is still built and sent with
            // whatever the body holds.
            e.printStackTrace();
        }

        ApiRequest request = new ApiRequest(context, "search/index", reqData, tag);
        send(callback, request, RecommendKeyResponse.class);
    }

    /**
     * Suggestions limited to deals: resType is always the literal deal here, and the reply is
     * parsed as SuggestKeywordResponse.
     */
    public void requestSuggest(String searchKey, ResponseCallback callback, Object tag) {
        JSONObject reqData = new JSONObject();
        try {
            reqData.put("text", searchKey);
            reqData.put("resType", "deal");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest request = new ApiRequest(context, "search/suggest", reqData, tag);
        send(callback, request, SuggestKeywordResponse.class);
    }

    public void requestEditorStoreList(String keyword, boolean sortByPrice, int pageSize, ResponseCallback callback, Object tag) {
        JSONObject reqData = new JSONObject();
        try {
            reqData.put("keyword", keyword);
            reqData.put("pageSize", pageSize);
            // sortByPrice true sends sortType sp and false sends disclosure, so there is no way to
            // omit the key.
            reqData.put("sortType", sortByPrice? "sp": "disclosure");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest request = new ApiRequest(context, "editor/storeList", reqData, tag);
        send(callback, request, StoreListResponse.class);
    }

    /**
     * numPerType goes out under pageSize and suggestionTypes under resType. channelType is added
     * only when fromPos is non-empty, so passing null or "" leaves the key out entirely.
     */
    public void requestCompleteSuggest(String searchKey, String cityId, int numPerType,
                                       String suggestionTypes, String fromPos, ResponseCallback callback, Object tag) {

        JSONObject reqData = new JSONObject();
        JSONObject reqLocalData = new JSONObject();
        try {
            reqData.put("text", searchKey);
            reqData.put("cityId", cityId);
            reqData.put("pageSize", numPerType);
            reqData.put("resType", suggestionTypes);
            if (!TextUtils.isEmpty(fromPos)) {
                reqData.put("channelType", fromPos);
            }

            // Coordinates come from SharedSettings.getCurrentCoordinates and are put as getLat and
            // getLon return them, whereas requestLocalSearchList converts them to strings. With no
            // coordinates the location object is sent empty.
            Coordinates coordinates = SharedSettings.getCurrentCoordinates();
            if (coordinates != null) {
                reqLocalData.put("lat", coordinates.getLat());
                reqLocalData.put("lon", coordinates.getLon());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest request = new ApiRequest(context, "search/completesuggest", reqData, reqLocalData, tag);
        send(callback, request, KeywordSuggestResponse.class);
    }

    /**
     * orderBy goes out under searchType and includeSuggestion under expired. searchTime comes from
     * the caller, unlike the filter requests, which stamp the current time themselves.
     */
    public void requestSearch(String type, String keyword, int pageNum, int pageSize, String orderBy,
                              boolean includeSuggestion, ArrayList<String> categoryId1,
                              ArrayList<String> categoryId2, int searchTime,
                              ResponseCallback callback, Object tag) {
        JSONObject reqData = new JSONObject();
        try {
            reqData.put("type", type);
            reqData.put("keyword", keyword);
            reqData.put("pageNum", pageNum);
            reqData.put("searchType", orderBy);
            reqData.put("pageSize", pageSize);
            reqData.put("expired", includeSuggestion);
            reqData.put("searchTime", searchTime);

            // categoryId1 is sent as categoryIds and categoryId2 as storeIds, each only when the
            // list is non-null and has at least one entry. For example, an empty category list
            // plus ["12"] sends storeIds alone.
            if (categoryId1!=null && categoryId1.size()>0){
                JSONArray ids = new JSONArray(categoryId1);
                reqData.put("categoryIds", ids);
            }

            if (categoryId2!=null && categoryId2.size()>0){
                JSONArray ids = new JSONArray(categoryId2);
                reqData.put("storeIds", ids);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest request = new ApiRequest(context, "search/search", reqData, tag);
        send(callback, request, SearchSuggestResponse.class);
    }

    /**
     * Uses the same type, keyword, expired and id keys as requestSearch but sends no paging or
     * sort, and the reply is parsed as FilterResponse.
     */
    public void requestSearchFilters(String type, String keyword, boolean expired, ArrayList<String> categoryId1, ArrayList<String> categoryId2,
                                     ResponseCallback callback, Object tag) {
        JSONObject reqData = new JSONObject();
        try {
            reqData.put("type", type);
            reqData.put("keyword", keyword);
            reqData.put("expired", expired);
            // Integer division drops the milliseconds, so 12,345 ms becomes 12 seconds, and the
            // value is put as a long.
            reqData.put("searchTime", System.currentTimeMillis()/ 1000);

            if (categoryId1!=null && categoryId1.size()>0){
                JSONArray ids = new JSONArray(categoryId1);
                reqData.put("categoryIds", ids);
            }

            if (categoryId2!=null && categoryId2.size()>0){
                JSONArray ids = new JSONArray(categoryId2);
                reqData.put("storeIds", ids);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest request = new ApiRequest(context, "search/filters", reqData, tag);
        send(callback, request, FilterResponse.class);
    }

    /**
     * Calls requestSearch with orderBy fixed to relevance and both id lists null, so neither
     * categoryIds nor storeIds is sent.
     */
    public void requestRelevantSearch(String type, String keyword, int pageNum, int pageSize, boolean includeSuggestion, int searchTime,
                                      ResponseCallback callback, Object tag) {
        requestSearch(type, keyword, pageNum, pageSize, "relevance", includeSuggestion,
                null, null, searchTime, callback, tag);
    }

    /**
     * Builds the same body as requestSearchFilters, including the current-time searchTime, and
     * posts it to the same endpoint with the same reply type.
     */
    public void requestSearchFilterList(String type, String keyword, boolean expired, ArrayList<String> categoryId1, ArrayList<String> categoryId2,
                                     ResponseCallback callback, Object tag) {
        JSONObject reqData = new JSONObject();
        try {
            reqData.put("type", type);
            reqData.put("keyword", keyword);
            reqData.put("expired", expired);
            reqData.put("searchTime", System.currentTimeMillis()/1000);

            if (categoryId1!=null && categoryId1.size()>0){
                JSONArray ids = new JSONArray(categoryId1);
                reqData.put("categoryIds", ids);
            }

            if (categoryId2!=null && categoryId2.size()>0){
                JSONArray ids = new JSONArray(categoryId2);
                reqData.put("storeIds", ids);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest request = new ApiRequest(context, "search/filters", reqData, tag);
        send(callback, request, FilterResponse.class);
    }

    /**
     * Same body, endpoint and reply type as requestSearch, so either method can fetch a page.
     */
    public void requestSearchPage(String type, String keyword, int pageNum, int pageSize, String orderBy,
                              boolean includeSuggestion, ArrayList<String> categoryId1,
                              ArrayList<String> categoryId2, int searchTime,
                              ResponseCallback callback, Object tag) {
        JSONObject reqData = new JSONObject();
        try {
            reqData.put("type", type);
            reqData.put("keyword", keyword);
            reqData.put("pageNum", pageNum);
            reqData.put("searchType", orderBy);
            reqData.put("pageSize", pageSize);
            reqData.put("expired", includeSuggestion);
            reqData.put("searchTime", searchTime);

            if (categoryId1!=null && categoryId1.size()>0){
                JSONArray ids = new JSONArray(categoryId1);
                reqData.put("categoryIds", ids);
            }

            if (categoryId2!=null && categoryId2.size()>0){
                JSONArray ids = new JSONArray(categoryId2);
                reqData.put("storeIds", ids);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest request = new ApiRequest(context, "search/search", reqData, tag);
        send(callback, request, SearchSuggestResponse.class);
    }

    /**
     * from is sent as pageNum, num as pageSize and sortType under orderBy, while searchType goes
     * out under type.
     */
    public void requestLocalSearchList(String cityId, String keyword, String searchType,
                                       String sortType, String channelType, int from, int num,
                                       ResponseCallback callback,
                                       Object tag) {
        JSONObject reqData = new JSONObject();
        JSONObject reqLocalData = new JSONObject();
        try {
            reqData.put("type", searchType);
            reqData.put("keyword", keyword);
            reqData.put("pageNum", from);
            reqData.put("pageSize", num);
            reqData.put("orderBy", sortType);

            // cityId is left out when it is empty or the string "0". For example, "0" sends no
            // cityId key, while "21" sends cityId 21 as a string.
            if (!TextUtils.isEmpty(cityId) && !"0".equals(cityId)){
                reqData.put("cityId", cityId);
            }
            if (!TextUtils.isEmpty(channelType)) {
                reqData.put("channelType", channelType);
            }

            // Unlike requestCompleteSuggest, this reads coordinates through the context-based
            // lookup and sends them as strings via String.valueOf. The location object stays empty
            // when none are found.
            Coordinates coordinates = SharedSettings.getCoordinatesFromContext(context);
            if (coordinates != null) {
                reqLocalData.put("lat", String.valueOf(coordinates.getLat()));
                reqLocalData.put("lon", String.valueOf(coordinates.getLon()));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest request = new ApiRequest(context, "local/getsearchlist", reqData, reqLocalData, tag);
        send(callback, request, LocalSearchResponse.class);
    }

    /**
     * Sends cityId unchecked, so unlike requestLocalSearchList an empty id or "0" is still passed
     * to put. The reply is parsed as DealKeywordResponse.
     */
    public void requestLocalSearchIndex(String cityId, ResponseCallback callback, Object tag) {
        JSONObject reqData = new JSONObject();

        try {
            reqData.put("cityId", cityId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest request = new ApiRequest(context, "local/searchindex", reqData, tag);
        send(callback, request, DealKeywordResponse.class);
    }
}
