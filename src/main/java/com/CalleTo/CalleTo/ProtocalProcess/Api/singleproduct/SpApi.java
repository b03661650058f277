/*
 * Builds query maps and JSON bodies for product listing, search, detail, favorite and save
 * requests, and sends them through one ProductApiService proxy. Each outcome goes to a
 * ResponseCallback together with the caller's tag. Every callback-style public method subscribes
 * its Observable on IoSchedulers.io(), observes it on MainSchedulers.mainThread(), and stores the
 * Disposable in one shared CompositeDisposable, so disposeRequests can cancel them all together.
 * Results pass through per-request private handlers into handleResult, and failures into
 * handleError. Many filter methods only assemble a map and delegate to loadSearch, loadWithParams
 * or loadByMap, and loadSearch also records the last keyword it sent.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

import callback.ResponseCallback;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;


import mainthread.MainSchedulers;

import io.reactivex.rxjava3.core.Observable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import schedulers.IoSchedulers;

import network.ApiBase;

/**
 * Keeps no per-request state apart from the keyword record, so one instance can have several
 * requests in flight at once. The tag object is passed through unchanged to every callback, which
 * lets the caller match each reply to the call that started it.
 */
public class SpApi extends ApiBase {

    /**
     * Collects the Disposable of each request started here. Once disposeRequests has run, RxJava's
     * CompositeDisposable disposes anything added to it later right away, so requests made
     * afterwards on this instance are cancelled as soon as they start; a new SpApi is needed to
     * issue further tracked requests.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Assigned once in the constructor from ApiBase's getServiceFactory(); every request method,
     * and also queryPage and queryList, goes through this one proxy.
     */
    private final ProductApiService productApi;
    /**
     * Wall-clock milliseconds from System.currentTimeMillis() of the last loadSearch call whose
     * map held a keyword; stays 0 until the first such call.
     */
    private long lastKeywordTime = 0;
    /**
     * Text of that keyword, taken from the map value with toString(); stays empty until the first
     * keyword search.
     */
    private String lastKeyword = "";

    public SpApi(Context context) {
        super();
        productApi = getServiceFactory().create(ProductApiService.class);
    }

    /**
     * Requests the entrance list with no parameters. The EntranceListResult goes to
     * callback.onSuccess, and any error goes to callback.onResult(2, tag).
     */
    public void fetchConfig(ResponseCallback callback, Object tag) {
        // The chain is subscribed here, so the request starts immediately, and its Disposable is
        // kept for disposeRequests. If callback.onSuccess throws inside the success consumer,
        // RxJava routes that exception to the error consumer, so the caller then also receives
        // onResult(2, tag); the same holds for every request below.
        disposables.add(
                productApi.getEntrances()
                        .subscribeOn(IoSchedulers.io())
                        .observeOn(MainSchedulers.mainThread())
                        .subscribe(result -> onFetchConfigSuccess(callback, tag, result),
                        error -> onFetchConfigError(callback, tag, error))
        );
    }

    /**
     * Pages a recommend list with a fixed page size of 20. type goes to getRecommendList as its
     * own argument, while listType and sortType enter the query map only when non-empty. Example:
     * page 2, listType "hot", sortType null gives {listType=hot, page=2, size=20}.
     */
    public void loadProductPage(int page, String type, String listType, String sortType,
                                ResponseCallback callback, Object tag) {
        Map<String, Object> map = new HashMap<>();
        // TextUtils.isEmpty is true for both null and "", so either one leaves the key out of the
        // request.
        if (!TextUtils.isEmpty(listType)) {
            map.put("listType", listType);
        }
        if (!TextUtils.isEmpty(sortType)) {
            map.put("sortType", sortType);
        }
        map.put("page", page);
        map.put("size", 20);

        disposables.add(productApi.getRecommendList(type, map)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(result -> onProductPageSuccess(callback, tag, result),
                        error -> onProductPageError(callback, tag, error)));
    }

    /**
     * Like every on...Error/on...Success pair in this class, this only forwards to handleError or
     * handleResult; the throws Throwable clause matches RxJava's Consumer.accept, which the
     * subscribe lambdas implement.
     */
    private void onProductPageError(ResponseCallback callback, Object tag, Throwable error) throws Throwable {
        handleError(error, callback, tag);
    }

    private void onProductPageSuccess(ResponseCallback callback, Object tag, ProductPageResponse result) throws Throwable {
        handleResult(result, callback, tag);
    }

    private void onFetchConfigError(ResponseCallback callback, Object tag, Throwable error) throws Throwable {
        handleError(error, callback, tag);
    }

    private void onFetchConfigSuccess(ResponseCallback callback, Object tag, EntranceListResult result) throws Throwable {
        handleResult(result, callback, tag);
    }

    /**
     * Unlike the load methods, this returns the surge Observable without subscribing to it,
     * without choosing schedulers and without adding it to disposables. The caller picks threads
     * and must dispose its own subscription, and disposeRequests cancels it only when loadPage did
     * the subscribing.
     */
    public Observable<ProductPageResponse> queryPage(int page, int size) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("size", size);

        return productApi.getSurges(map);
    }

    /**
     * Sends the same request as queryPage, but subscribes to it here on the usual schedulers and
     * tracks it in disposables.
     */
    public void loadPage(int page, int size, ResponseCallback callback, Object tag) {
        disposables.add(queryPage(page, size)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(result -> onPageSuccess(callback, tag, result),
                        error -> onPageError(callback, tag, error)));
    }

    private void onPageError(ResponseCallback callback, Object tag, Throwable error) throws Throwable {
        handleError(error, callback, tag);
    }

    private void onPageSuccess(ResponseCallback callback, Object tag, ProductPageResponse result) throws Throwable {
        handleResult(result, callback, tag);
    }

    /**
     * Fetches detail for spId through getDetails and narrows by spDiscountId only when that is
     * non-empty. With an empty or null spDiscountId the call is the same as loadDetail(spId, ...).
     */
    public void loadDiscountProducts(String spId, String spDiscountId, ResponseCallback callback, Object tag) {
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(spDiscountId)) {
            map.put("spDiscountId", spDiscountId);
        }

        disposables.add(productApi.getDetails(spId, map)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(result -> onDiscountProductsSuccess(callback, tag, result),
                        error -> onDiscountProductsError(callback, tag, error)));
    }

    private void onDiscountProductsError(ResponseCallback callback, Object tag, Throwable error) throws Throwable {
        handleError(error, callback, tag);
    }

    private void onDiscountProductsSuccess(ResponseCallback callback, Object tag, ProductDetailResponse result) throws Throwable {
        handleResult(result, callback, tag);
    }

    /**
     * Follows the same optional spDiscountId rule as loadDiscountProducts, but spUser is the path
     * argument of getDetailsSps and the result arrives as DetailsSpsResult.
     */
    public void loadDiscountItems(String spUser, String spDiscountId, ResponseCallback callback, Object tag) {
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(spDiscountId)) {
            map.put("spDiscountId", spDiscountId);
        }

        disposables.add(productApi.getDetailsSps(spUser, map)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(result -> onDiscountItemsSuccess(callback, tag, result),
                        error -> onDiscountItemsError(callback, tag, error)));
    }

    private void onDiscountItemsError(ResponseCallback callback, Object tag, Throwable error) throws Throwable {
        handleError(error, callback, tag);
    }

    private void onDiscountItemsSuccess(ResponseCallback callback, Object tag, DetailsSpsResult result) throws Throwable {
        handleResult(result, callback, tag);
    }

    /**
     * The value named spDiscountId is passed as the first argument of getDetails, the slot
     * loadDiscountProducts fills with spId, together with an empty query map.
     */
    public void loadDetail(@NonNull String spDiscountId, ResponseCallback callback, Object tag) {
        disposables.add(productApi.getDetails(spDiscountId, new HashMap<>())
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(result -> onDetailSuccess(callback, tag, result),
                        error -> onDetailError(callback, tag, error)));
    }

    private void onDetailError(ResponseCallback callback, Object tag, Throwable error) throws Throwable {
        handleError(error, callback, tag);
    }

    private void onDetailSuccess(ResponseCallback callback, Object tag, ProductDetailResponse result) throws Throwable {
        handleResult(result, callback, tag);
    }

    /**
     * Turns one id into the filter key chosen by type: "store" gives storeIds, "category" gives
     * spTagIds, "brand" gives brandIds, and any other type, including null, adds no id. listType
     * is always "hot". Example: ("7", 1, 10, "brand") sends {brandIds=7, listType=hot, page=1,
     * size=10} through loadSearch.
     */
    public void loadHotList(String id, int page, int size, String type, ResponseCallback callback, Object tag) {
        Map<String, Object> map = new HashMap<>();
        // equals is called on the literal, so a null type compares false instead of throwing.
        if ("store".equals(type)) {
            map.put("storeIds", id);
        }
        if ("category".equals(type)) {
            map.put("spTagIds", id);
        }
        if ("brand".equals(type)) {
            map.put("brandIds", id);
        }
        map.put("listType", "hot");
        map.put("page", page);
        map.put("size", size);

        loadSearch(map, callback, tag);
    }

    /**
     * Cancels every request still tracked, so results still pending are dropped rather than
     * delivered. The composite stays disposed afterwards, which affects later requests as
     * described on the field.
     */
    public void disposeRequests() {
        if (disposables != null) {
            disposables.dispose();
        }
    }

    /**
     * aggId, page and size are always put in the map, so a null aggId is sent as a null map value.
     * The result arrives as AutoTagInfoResult, the same type that loadByTypePage receives.
     */
    public void loadAggregate(String aggId, int page, int size, ResponseCallback callback, Object tag) {
        Map<String, Object> map = new HashMap<>();
        map.put("aggId", aggId);
        map.put("page", page);
        map.put("size", size);

        disposables.add(productApi.getTagAggSpInfo(map)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(result -> onAggregateSuccess(callback, tag, result), error -> onAggregateError(callback, tag, error)));
    }

    private void onAggregateError(ResponseCallback callback, Object tag, Throwable error) throws Throwable {
        handleError(error, callback, tag);
    }

    private void onAggregateSuccess(ResponseCallback callback, Object tag, AutoTagInfoResult result) throws Throwable {
        handleResult(result, callback, tag);
    }

    /**
     * Sends id, page and size to getCategoryHotList unconditionally; the result arrives as
     * CategoryHotListResult.
     */
    public void loadSpList(String id, int page, int size, ResponseCallback callback, Object tag) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("page", page);
        map.put("size", size);

        disposables.add(productApi.getCategoryHotList(map)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(result -> onSpListSuccess(callback, tag, result), error -> onSpListError(callback, tag, error)));
    }

    private void onSpListError(ResponseCallback callback, Object tag, Throwable error) throws Throwable {
        handleError(error, callback, tag);
    }

    private void onSpListSuccess(ResponseCallback callback, Object tag, CategoryHotListResult result) throws Throwable {
        handleResult(result, callback, tag);
    }

    /**
     * Passes the caller's map unchanged to getAggFilterList; loadAggregateFiltered and
     * loadFilteredAll route here when resultType is 3. Unlike loadSearch, this records no keyword
     * even when the map holds one.
     */
    public void loadByMap(@NonNull Map<String, Object> map, ResponseCallback callback, Object tag) {
        disposables.add(productApi.getAggFilterList(map)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(result -> onByMapSuccess(callback, tag, result), error -> onByMapError(callback, tag, error)));
    }

    private void onByMapError(ResponseCallback callback, Object tag, Throwable error) throws Throwable {
        handleError(error, callback, tag);
    }

    private void onByMapSuccess(ResponseCallback callback, Object tag, AggFilterListResult result) throws Throwable {
        handleResult(result, callback, tag);
    }

    /**
     * Builds a JSON body for updateSp. id, title, imgUrls, contentType and regionType are always
     * passed to put, and org.json drops a key whose value is null, so a null title or contentType
     * is absent from the body. currencyCode, price and contentId are added only when non-empty,
     * and urlChecked only when it is Boolean.TRUE. Example: price "", urlChecked null, regionType
     * 1 gives a body with no price or urlChecked key and "regionType":1.
     */
    public void submitProduct(@NonNull String id, @NonNull String title, @Nullable String currencyCode, @Nullable String price,
                              @NonNull String[] imgUrls, String contentType, @Nullable String contentId, int regionType,
                              Boolean urlChecked, ResponseCallback callback, Object tag) {
        JSONObject json = new JSONObject();
        String jsonParams;
        try {
            json.put("id", id);
            json.put("title", title);
            if (!TextUtils.isEmpty(currencyCode)) {
                json.put("currencyCode", currencyCode);
            }
            if (!TextUtils.isEmpty(price)) {
                json.put("price", price);
            }
            JSONArray arr = new JSONArray();
            // The loop reads imgUrls directly, so a null array throws NullPointerException before
            // any request is sent; saveProduct, by contrast, checks for null. URLs keep the
            // caller's order, and an empty array still yields "imgUrls":[].
            for (String imgUrl : imgUrls) {
                arr.put(imgUrl);
            }
            json.put("imgUrls", arr);
            json.put("contentType", contentType);
            if (!TextUtils.isEmpty(contentId)) {
                json.put("contentId", contentId);
            }
            // Boolean.TRUE.equals accepts a null urlChecked without unboxing it, so false and null
            // both leave the key out.
            if (Boolean.TRUE.equals(urlChecked)) {
                json.put("urlChecked", true);
            }
            json.put("regionType", regionType);
            jsonParams = json.toString();

        } catch (JSONException e) {
            // On a JSON failure the stack trace is printed and the request is still sent, with the
            // empty string as its body text.
            e.printStackTrace();
            jsonParams = "";
        }

        disposables.add(productApi.updateSp(ApiBase.toJsonBody(jsonParams))
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(result -> onSubmitProductSuccess(callback, tag, result),
                        error -> onSubmitProductError(callback, tag, error)));
    }

    private void onSubmitProductError(ResponseCallback callback, Object tag, Throwable error) throws Throwable {
        handleError(error, callback, tag);
    }

    private void onSubmitProductSuccess(ResponseCallback callback, Object tag, ProductDetailResponse result) throws Throwable {
        handleResult(result, callback, tag);
    }

    /**
     * Sends {"addFav":true} or {"addFav":false} to addFavorite for the given id, so the same call
     * carries either state; the reply is the generic ApiResponse2.
     */
    public void setFavorite(String id, boolean favorite, ResponseCallback callback, Object tag) {
        JSONObject json = new JSONObject();
        String jsonParams;
        try {
            json.put("addFav", favorite);
            jsonParams = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            jsonParams = "";
        }
        disposables.add(productApi.addFavorite(id, ApiBase.toJsonBody(jsonParams))
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(result -> onFavoriteSuccess(callback, tag, result),
                        error -> onFavoriteError(callback, tag, error)));
    }

    private void onFavoriteError(ResponseCallback callback, Object tag, Throwable error) throws Throwable {
        handleError(error, callback, tag);
    }

    private void onFavoriteSuccess(ResponseCallback callback, Object tag, ApiResponse2 result) throws Throwable {
        handleResult(result, callback, tag);
    }

    /**
     * customUrl is passed directly as the only argument of getInfoByUrl, with no empty check here;
     * the result arrives as ProductDetailResponse.
     */
    public void loadSingle(String customUrl, ResponseCallback callback, Object tag) {
        disposables.add(productApi.getInfoByUrl(customUrl)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(result -> onSingleSuccess(callback, tag, result),
                        error -> onSingleError(callback, tag, error)));
    }

    private void onSingleError(ResponseCallback callback, Object tag, Throwable error) throws Throwable {
        handleError(error, callback, tag);
    }

    private void onSingleSuccess(ResponseCallback callback, Object tag, ProductDetailResponse result) throws Throwable {
        handleResult(result, callback, tag);
    }

    /**
     * Builds the body for collect. Unlike submitProduct, id is optional and a null imgUrls is
     * accepted and yields an empty array. brand, title and link are always passed to put, so a
     * null value for any of them is left out of the body by org.json.
     */
    public void saveProduct(String id, String brand, String title, String currencyCode,
                            String price, String link, String[] imgUrls, ResponseCallback callback, Object tag) {
        JSONObject json = new JSONObject();
        String jsonParams;
        try {
            if (!TextUtils.isEmpty(id)) {
                json.put("id", id);
            }
            json.put("brand", brand);
            json.put("title", title);
            if (!TextUtils.isEmpty(currencyCode)) {
                json.put("currencyCode", currencyCode);
            }
            if (!TextUtils.isEmpty(price)) {
                json.put("price", price);
            }
            json.put("link", link);
            JSONArray arr = new JSONArray();
            if (imgUrls != null) {
                for (String imgUrl : imgUrls) {
                    arr.put(imgUrl);
                }
            }
            json.put("imgUrls", arr);
            jsonParams = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            jsonParams = "";
        }
        disposables.add(productApi.collect(ApiBase.toJsonBody(jsonParams))
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(result -> onSaveProductSuccess(callback, tag, result),
                        error -> onSaveProductError(callback, tag, error)));
    }

    private void onSaveProductError(ResponseCallback callback, Object tag, Throwable error) throws Throwable {
        handleError(error, callback, tag);
    }

    private void onSaveProductSuccess(ResponseCallback callback, Object tag, ProductDetailResponse result) throws Throwable {
        handleResult(result, callback, tag);
    }

    /**
     * The parameter named type is sent as listType and the one named listType is sent as sortType,
     * each only when non-empty. Example: (1, 20, "new", "price") sends {listType=new,
     * sortType=price, page=1, size=20} to getPreferenceSpList.
     */
    public void loadSortedPage(int page, int size, String type, String listType, ResponseCallback callback, Object tag) {
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(type)) {
            map.put("listType", type);
        }
        if (!TextUtils.isEmpty(listType)) {
            map.put("sortType", listType);
        }
        map.put("page", page);
        map.put("size", size);

        disposables.add(productApi.getPreferenceSpList(map)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(result -> onSortedPageSuccess(callback, tag, result),
                        error -> onSortedPageError(callback, tag, error)));
    }

    private void onSortedPageError(ResponseCallback callback, Object tag, Throwable error) throws Throwable {
        handleError(error, callback, tag);
    }

    private void onSortedPageSuccess(ResponseCallback callback, Object tag, ProductPageResponse result) throws Throwable {
        handleResult(result, callback, tag);
    }

    /**
     * hid is the only argument of getAggInfo; the result arrives as AggInfoResult.
     */
    public void loadSpDetail(String hid, ResponseCallback callback, Object tag) {
        disposables.add(productApi.getAggInfo(hid)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(result -> onSpDetailSuccess(callback, tag, result),
                        error -> onSpDetailError(callback, tag, error)));
    }

    private void onSpDetailError(ResponseCallback callback, Object tag, Throwable error) throws Throwable {
        handleError(error, callback, tag);
    }

    private void onSpDetailSuccess(ResponseCallback callback, Object tag, AggInfoResult result) throws Throwable {
        handleResult(result, callback, tag);
    }

    /**
     * All three keys are put even when their values are null, because HashMap accepts null values;
     * the map goes to getTagInfoUserDefined and the reply arrives as CombineResponse.
     */
    public void updateUserDefined(String hid, String type, String userDefined, ResponseCallback callback, Object tag) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", hid);
        map.put("type", type);
        map.put("userDefined", userDefined);
        disposables.add(productApi.getTagInfoUserDefined(map)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(result -> onUserDefinedSuccess(callback, tag, result),
                        error -> onUserDefinedError(callback, tag, error)));
    }

    private void onUserDefinedError(ResponseCallback callback, Object tag, Throwable error) throws Throwable {
        handleError(error, callback, tag);
    }

    private void onUserDefinedSuccess(ResponseCallback callback, Object tag, CombineResponse result) throws Throwable {
        handleResult(result, callback, tag);
    }

    /**
     * Picks the filter keys from type, then hands the map to loadWithParams. 0 sends titleFilter
     * as keyword when it is non-empty; -1 sends typeValue as spTagIds unless it is empty, "hot" or
     * "new"; 2 and 3 send typeValue as spTagIds with type 1 or 2; any other type sends an empty
     * map. Example: (3, "12", null) sends {spTagIds=12, type=2}.
     */
    public void loadByType(int type, String typeValue, String titleFilter,
                           ResponseCallback callback, Object tag) {
        Map<String, Object> map = new HashMap<>();
        switch (type) {
            case 0:
                if (!TextUtils.isEmpty(titleFilter)) {
                    map.put("keyword", titleFilter);
                }
                break;
            case -1:
                if (!TextUtils.isEmpty(typeValue) && !"hot".equals(typeValue) && !"new".equals(typeValue)) {
                    map.put("spTagIds", typeValue);
                }
                break;
            case 2:
                // Unlike case -1, cases 2 and 3 put typeValue even when it is null or empty.
                map.put("spTagIds", typeValue);
                map.put("type", 1);
                break;
            case 3:
                map.put("spTagIds", typeValue);
                map.put("type", 2);
                break;
        }
        loadWithParams(map, callback, tag);
    }

    /**
     * Sends the map unchanged to getFilterConditions and delivers a FilterConditionsResult;
     * loadByType and loadAggregateTags build their maps for this method. A keyword in the map is
     * not recorded here.
     */
    public void loadWithParams(@NonNull Map<String, Object> map, ResponseCallback callback, Object tag) {
        disposables.add(productApi.getFilterConditions(map)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(result -> onWithParamsSuccess(callback, tag, result),
                        error -> onWithParamsError(callback, tag, error)));
    }

    private void onWithParamsError(ResponseCallback callback, Object tag, Throwable error) throws Throwable {
        handleError(error, callback, tag);
    }

    private void onWithParamsSuccess(ResponseCallback callback, Object tag, FilterConditionsResult result) throws Throwable {
        handleResult(result, callback, tag);
    }

    /**
     * Uses the same aggregate key names as loadFilteredSearch (aggId, spFromTags, dealPrefixTags)
     * but asks for filter conditions instead of products; when all three arguments are empty the
     * map is empty.
     */
    public void loadAggregateTags(String aggId, String spId, String depId, ResponseCallback callback, Object tag) {
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(aggId)) {
            map.put("aggId", aggId);
        }
        if (!TextUtils.isEmpty(spId)) {
            map.put("spFromTags", spId);
        }
        if (!TextUtils.isEmpty(depId)) {
            map.put("dealPrefixTags", depId);
        }

        loadWithParams(map, callback, tag);
    }

    /**
     * Shared endpoint for most list and filter searches. loadHotList, loadFilteredPage,
     * loadTagList, loadListPage, searchAdvanced, and loadAggregateFiltered and loadFilteredAll
     * whenever resultType is not 3, all end here, so they all send their map to
     * getConditionsSpList and receive a ProductPageResponse.
     */
    public void loadSearch(@NonNull Map<String, Object> map, ResponseCallback callback, Object tag) {
        disposables.add(productApi.getConditionsSpList(map)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(result -> onSearchSuccess(callback, tag, result),
                        error -> onSearchError(callback, tag, error)));
        // Remember the last searched keyword and when it was searched.
        if (map.get("keyword") != null) {
            // The record is updated as the request starts, before any response arrives, so it is
            // set even if the request later fails. The map value is read twice, and a non-String
            // keyword is stored through its toString().
            lastKeyword = map.get("keyword").toString();
            lastKeywordTime = System.currentTimeMillis();
        }
    }

    private void onSearchError(ResponseCallback callback, Object tag, Throwable error) throws Throwable {
        handleError(error, callback, tag);
    }

    private void onSearchSuccess(ResponseCallback callback, Object tag, ProductPageResponse result) throws Throwable {
        handleResult(result, callback, tag);
    }

    /**
     * Builds the fullest filter map and sends it to getConditionsSpListCount, which returns a
     * ProductCountResult rather than a product page. No page or size is sent, and because this
     * bypasses loadSearch the keyword is not recorded.
     */
    public void loadFilteredSearch(String aggId, String spId, String depId, String depRatioStart,
                                   String depRatioEnd, String listType, String storeIds, String brandIds,
                                   String priceStart, String priceEnd, String titleFilter, boolean needFullCount,
                                   ResponseCallback callback, Object tag) {
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(aggId)) {
            map.put("aggId", aggId);
        }
        if (!TextUtils.isEmpty(spId)) {
            map.put("spFromTags", spId);
        }
        if (!TextUtils.isEmpty(depId)) {
            map.put("dealPrefixTags", depId);
        }
        if (!TextUtils.isEmpty(depRatioStart)) {
            map.put("minDepositRate", depRatioStart);
        }
        if (!TextUtils.isEmpty(depRatioEnd)) {
            map.put("maxDepositRate", depRatioEnd);
        }
        if (!TextUtils.isEmpty(storeIds)) {
            map.put("storeIds", storeIds);
        }
        if (!TextUtils.isEmpty(listType)) {
            // listType serves two roles: "hot" or "new" are sent as listType, and any other
            // non-empty value is treated as a tag id. Example: listType "34" gives spTagIds=34 and
            // no listType key.
            if ("hot".equals(listType) || "new".equals(listType)) {
                map.put("listType", listType);
            } else {
                map.put("spTagIds", listType);
            }
        }
        if (!TextUtils.isEmpty(brandIds)) {
            map.put("brandIds", brandIds);
        }
        if (!TextUtils.isEmpty(priceStart)) {
            map.put("minPrice", priceStart);
        }
        if (!TextUtils.isEmpty(priceEnd)) {
            map.put("maxPrice", priceEnd);
        }
        if (!TextUtils.isEmpty(titleFilter)) {
            map.put("keyword", titleFilter);
        }
        // needValid is sent on every call, true or false, unlike the optional filters above.
        map.put("needValid", needFullCount);

        disposables.add(productApi.getConditionsSpListCount(map)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(result -> onFilteredSearchSuccess(callback, tag, result),
                        error -> onFilteredSearchError(callback, tag, error)));
    }

    private void onFilteredSearchError(ResponseCallback callback, Object tag, Throwable error) throws Throwable {
        handleError(error, callback, tag);
    }

    private void onFilteredSearchSuccess(ResponseCallback callback, Object tag, ProductCountResult result) throws Throwable {
        handleResult(result, callback, tag);
    }

    /**
     * Always sends spId, page and size to getGuessLikeSpList.
     */
    public void loadSpProducts(String spId, int page, int size, ResponseCallback callback, Object tag) {
        Map<String, Object> map = new HashMap<>();
        map.put("spId", spId);
        map.put("page", page);
        map.put("size", size);

        disposables.add(productApi.getGuessLikeSpList(map)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(result -> onSpProductsSuccess(callback, tag, result),
                        error -> onSpProductsError(callback, tag, error)));
    }

    private void onSpProductsError(ResponseCallback callback, Object tag, Throwable error) throws Throwable {
        handleError(error, callback, tag);
    }

    private void onSpProductsSuccess(ResponseCallback callback, Object tag, ProductPageResponse result) throws Throwable {
        handleResult(result, callback, tag);
    }

    /**
     * Only page varies; size is fixed at 20 and the map goes to getHistorySpList.
     */
    public void loadDefaultPage(int page, ResponseCallback callback, Object tag) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("size", 20);
        disposables.add(productApi.getHistorySpList(map)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(result -> onDefaultPageSuccess(callback, tag, result),
                        error -> onDefaultPageError(callback, tag, error)));
    }

    private void onDefaultPageError(ResponseCallback callback, Object tag, Throwable error) throws Throwable {
        handleError(error, callback, tag);
    }

    private void onDefaultPageSuccess(ResponseCallback callback, Object tag, ProductPageResponse result) throws Throwable {
        handleResult(result, callback, tag);
    }

    /**
     * type is a String here and is put even when null; getAutoTagInfo returns AutoTagInfoResult.
     */
    public void loadByTypePage(int page, int size, String type, ResponseCallback callback, Object tag) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("size", size);
        map.put("type", type);
        disposables.add(productApi.getAutoTagInfo(map)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(result -> onTypePageSuccess(callback, tag, result),
                        error -> onTypePageError(callback, tag, error)));
    }

    private void onTypePageError(ResponseCallback callback, Object tag, Throwable error) throws Throwable {
        handleError(error, callback, tag);
    }

    private void onTypePageSuccess(ResponseCallback callback, Object tag, AutoTagInfoResult result) throws Throwable {
        handleResult(result, callback, tag);
    }

    /**
     * Uses the same filter keys as searchAdvanced, with listType2 sent as sortType, but without
     * needValid or aggregate keys. Size is fixed at 20, and because the map goes through
     * loadSearch, a non-empty titleFilter becomes the recorded keyword.
     */
    public void loadFilteredPage(int page, String depRatioStart, String depRatioEnd,
                                 String storeIds, String tagIds, String brandIds, String titleFilter,
                                 String priceStart, String priceEnd, String listType, String listType2,
                                 ResponseCallback callback, Object tag) {
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(depRatioStart)) {
            map.put("minDepositRate", depRatioStart);
        }
        if (!TextUtils.isEmpty(depRatioEnd)) {
            map.put("maxDepositRate", depRatioEnd);
        }
        if (!TextUtils.isEmpty(storeIds)) {
            map.put("storeIds", storeIds);
        }
        if (!TextUtils.isEmpty(tagIds)) {
            map.put("spTagIds", tagIds);
        }
        if (!TextUtils.isEmpty(brandIds)) {
            map.put("brandIds", brandIds);
        }
        if (!TextUtils.isEmpty(titleFilter)) {
            map.put("keyword", titleFilter);
        }
        if (!TextUtils.isEmpty(priceStart)) {
            map.put("minPrice", priceStart);
        }
        if (!TextUtils.isEmpty(priceEnd)) {
            map.put("maxPrice", priceEnd);
        }
        if (!TextUtils.isEmpty(listType)) {
            map.put("listType", listType);
        }
        if (!TextUtils.isEmpty(listType2)) {
            map.put("sortType", listType2);
        }
        map.put("page", page);
        map.put("size", 20);
        loadSearch(map, callback, tag);
    }

    /**
     * Loads a tag-scoped page of 20 through loadSearch. With tagIds, listType and sortType all
     * empty, it sends the same request as loadListPage with empty types.
     */
    public void loadTagList(int page, String tagIds, String listType, String sortType, ResponseCallback callback, Object tag) {
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(tagIds)) {
            map.put("spTagIds", tagIds);
        }
        if (!TextUtils.isEmpty(listType)) {
            map.put("listType", listType);
        }
        if (!TextUtils.isEmpty(sortType)) {
            map.put("sortType", sortType);
        }
        map.put("page", page);
        map.put("size", 20);
        loadSearch(map, callback, tag);
    }

    /**
     * Builds the same map as loadListPage but returns the getConditionsSpList Observable without
     * subscribing to it. The Observable is not tracked in disposables, gets no schedulers here,
     * and does not update the keyword record.
     */
    public Observable<ProductPageResponse> queryList(int page, String listType, String sortType) {
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(listType)) {
            map.put("listType", listType);
        }
        if (!TextUtils.isEmpty(sortType)) {
            map.put("sortType", sortType);
        }
        map.put("page", page);
        map.put("size", 20);
        return productApi.getConditionsSpList(map);
    }

    public void loadListPage(int page, String listType, String sortType, ResponseCallback callback, Object tag) {
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(listType)) {
            map.put("listType", listType);
        }
        if (!TextUtils.isEmpty(sortType)) {
            map.put("sortType", sortType);
        }
        map.put("page", page);
        map.put("size", 20);
        loadSearch(map, callback, tag);
    }

    /**
     * This is the only loadSearch path that also sends needValid; every other filter is optional,
     * and the page size is fixed at 20.
     */
    public void searchAdvanced(int page, String depRatioStart, String depRatioEnd,
                               String storeIds, String tagIds, String brandIds, String priceStart,
                               String priceEnd, String listType, String sortType, String titleFilter,
                               boolean needFullCount, ResponseCallback callback, Object tag) {
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(depRatioStart)) {
            map.put("minDepositRate", depRatioStart);
        }
        if (!TextUtils.isEmpty(depRatioEnd)) {
            map.put("maxDepositRate", depRatioEnd);
        }
        if (!TextUtils.isEmpty(storeIds)) {
            map.put("storeIds", storeIds);
        }
        if (!TextUtils.isEmpty(tagIds)) {
            map.put("spTagIds", tagIds);
        }
        if (!TextUtils.isEmpty(brandIds)) {
            map.put("brandIds", brandIds);
        }
        if (!TextUtils.isEmpty(priceStart)) {
            map.put("minPrice", priceStart);
        }
        if (!TextUtils.isEmpty(priceEnd)) {
            map.put("maxPrice", priceEnd);
        }
        if (!TextUtils.isEmpty(listType)) {
            map.put("listType", listType);
        }
        if (!TextUtils.isEmpty(sortType)) {
            map.put("sortType", sortType);
        }
        if (!TextUtils.isEmpty(titleFilter)) {
            map.put("keyword", titleFilter);
        }
        map.put("needValid", needFullCount);
        map.put("page", page);
        map.put("size", 20);
        loadSearch(map, callback, tag);
    }

    /**
     * resultType selects both the page size and the endpoint. Example: resultType 1, page 3, aggId
     * "a", everything else empty sends {aggId=a, page=3, size=20} to loadSearch.
     */
    public void loadAggregateFiltered(int resultType, int page, String aggId, String spId, String depId,
                                      String listType, String listType2, ResponseCallback callback, Object tag) {
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(aggId)) {
            map.put("aggId", aggId);
        }
        if (!TextUtils.isEmpty(spId)) {
            map.put("spFromTags", spId);
        }
        if (!TextUtils.isEmpty(depId)) {
            map.put("dealPrefixTags", depId);
        }
        if (!TextUtils.isEmpty(listType)) {
            map.put("listType", listType);
        }
        if (!TextUtils.isEmpty(listType2)) {
            map.put("sortType", listType2);
        }
        map.put("page", page);
        // Result type 3 loads the aggregated filter list with smaller pages.
        map.put("size", resultType == 3 ? 10 : 20);
        // The size line above and this branch test the same value, so size 10 always goes with
        // loadByMap (getAggFilterList) and size 20 with loadSearch (getConditionsSpList).
        if (resultType == 3) {
            loadByMap(map, callback, tag);
        } else {
            loadSearch(map, callback, tag);
        }
    }

    /**
     * Combines the aggregate keys of loadAggregateFiltered with the deposit-rate, store, tag,
     * brand, keyword and price filters of searchAdvanced, without needValid. It uses the same
     * resultType rule: 3 sends a page of 10 to loadByMap, and any other value sends a page of 20
     * to loadSearch. The keyword is recorded only on the loadSearch branch.
     */
    public void loadFilteredAll(int resultType, int page, String aggId, String spId, String depId,
                                String depRatioStart, String depRatioEnd, String storeIds,
                                String tagIds, String brandIds, String titleFilter,
                                String priceStart, String priceEnd, String listType, String sortType,
                                ResponseCallback callback, Object tag) {
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(aggId)) {
            map.put("aggId", aggId);
        }
        if (!TextUtils.isEmpty(spId)) {
            map.put("spFromTags", spId);
        }
        if (!TextUtils.isEmpty(depId)) {
            map.put("dealPrefixTags", depId);
        }
        if (!TextUtils.isEmpty(depRatioStart)) {
            map.put("minDepositRate", depRatioStart);
        }
        if (!TextUtils.isEmpty(depRatioEnd)) {
            map.put("maxDepositRate", depRatioEnd);
        }
        if (!TextUtils.isEmpty(storeIds)) {
            map.put("storeIds", storeIds);
        }
        if (!TextUtils.isEmpty(tagIds)) {
            map.put("spTagIds", tagIds);
        }
        if (!TextUtils.isEmpty(brandIds)) {
            map.put("brandIds", brandIds);
        }
        if (!TextUtils.isEmpty(titleFilter)) {
            map.put("keyword", titleFilter);
        }
        if (!TextUtils.isEmpty(priceStart)) {
            map.put("minPrice", priceStart);
        }
        if (!TextUtils.isEmpty(priceEnd)) {
            map.put("maxPrice", priceEnd);
        }
        if (!TextUtils.isEmpty(listType)) {
            map.put("listType", listType);
        }
        if (!TextUtils.isEmpty(sortType)) {
            map.put("sortType", sortType);
        }
        map.put("page", page);
        map.put("size", resultType == 3 ? 10 : 20);
        if (resultType == 3) {
            loadByMap(map, callback, tag);
        } else {
            loadSearch(map, callback, tag);
        }
    }

    /**
     * spId is the only argument of getHomeOrder; the reply arrives as HomeOrderListResult.
     */
    public void loadSpInfo(String spId, ResponseCallback callback, Object tag) {
        disposables.add(productApi.getHomeOrder(spId)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(result -> onSpInfoSuccess(callback, tag, result),
                        error -> onSpInfoError(callback, tag, error)));
    }

    private void onSpInfoError(ResponseCallback callback, Object tag, Throwable error) throws Throwable {
        handleError(error, callback, tag);
    }

    private void onSpInfoSuccess(ResponseCallback callback, Object tag, HomeOrderListResult result) throws Throwable {
        handleResult(result, callback, tag);
    }

    /**
     * Uses the same getRecommendList endpoint as loadProductPage, with spType as its type argument
     * and ids, when non-empty, in place of listType and sortType; size is fixed at 20.
     */
    public void loadByIds(int page, String ids, String spType, ResponseCallback callback, Object tag) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("size", 20);
        if (!TextUtils.isEmpty(ids)) {
            map.put("ids", ids);
        }
        disposables.add(productApi.getRecommendList(spType, map)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(result -> onIdsSuccess(callback, tag, result),
                        error -> onIdsError(callback, tag, error)));
    }

    private void onIdsError(ResponseCallback callback, Object tag, Throwable error) throws Throwable {
        handleError(error, callback, tag);
    }

    private void onIdsSuccess(ResponseCallback callback, Object tag, ProductPageResponse result) throws Throwable {
        handleResult(result, callback, tag);
    }

    /**
     * Every request failure ends here. The stack trace is printed, and the caller receives
     * onResult(2, tag) without the Throwable itself. callback must be non-null, otherwise this
     * call throws inside the error consumer.
     */
    private void handleError(Throwable error, ResponseCallback callback, Object tag) {
        error.printStackTrace();
        callback.onResult(2, tag);
    }

    /**
     * A non-null result is handed to onSuccess as a plain Object, so the receiver must cast it to
     * the response type of the request that carries this tag. A null result is reported as
     * onResult(3, tag).
     */
    private void handleResult(Object result, ResponseCallback callback, Object tag) {
        if (result != null) {
            callback.onSuccess(result, tag);
        } else {
            callback.onResult(3, tag);
        }
    }
}
