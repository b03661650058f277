/*
 * Turns each call into one request against a server path. A method fills a JSON argument object
 * from its parameters and sometimes adds latitude and longitude in a separate URL-parameter
 * object. It wraps these with the caller's tag in an ApiRequest and hands that to the inherited
 * send, together with the class the reply should be parsed into. Every method returns void and the
 * class declares no fields, so results reach the caller only through its ResponseCallback. A
 * JSONException while filling arguments is only printed, and the request is still sent with the
 * keys set before it.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse3;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiRequester;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.draleren.expressnews.more.set.SharedSettings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import callback.ResponseCallback;
import comment.CommentResponse;
import api.UpdateGoodsResponse;
import app.download.ApiRequest;

public class LocalServiceApi extends ApiRequester {
    /**
     * Every method below reads the inherited context field, both to build each ApiRequest and, in
     * some methods, to look up stored coordinates.
     */
    public LocalServiceApi(Context context) {
        super(context);
    }

    /**
     * Shorthand for fetchLocalNewList with an empty sourceType and both flags false. Its requests
     * therefore never carry sourceType and always send inCooperation and isAllTab as false.
     */
    public void fetchLocalList(String showCateCount,
                               String showCountyCount,
                               String cityId,
                               String type,
                               String orderBy,
                               String categoryId,
                               String subCategoryId,
                               String countyId,
                               String sceneId,
                               String pageNum,
                               String pageSize,
                               String sourceId,
                               ResponseCallback RespCallback,
                               Object requestTag) {
        fetchLocalNewList(showCateCount, showCountyCount, cityId, type, orderBy, categoryId, subCategoryId, countyId, sceneId, pageNum, pageSize, sourceId, "", false, false, RespCallback, requestTag);
    }

    /**
     * cityId, type, pageNum, pageSize and both flags are put on every call. The other filters are
     * added only when they are not null or empty, and pageNum and pageSize stay strings exactly as
     * the caller gave them.
     */
    public void fetchLocalNewList(String showCateCount,
                                  String showCountyCount,
                                  String cityId,
                                  String type,
                                  String orderBy,
                                  String categoryId,
                                  String subCategoryId,
                                  String countyId,
                                  String sceneId,
                                  String pageNum,
                                  String pageSize,
                                  String sourceId,
                                  String sourceType,
                                  boolean isCheckInCooperation,
                                  boolean isCheckSeckill,
                                  ResponseCallback RespCallback,
                                  Object requestTag) {
        JSONObject args = new JSONObject();
        JSONObject urlParams = new JSONObject();
        try {
            if (!TextUtils.isEmpty(showCateCount)) {
                args.put("showCateCount", showCateCount);
            }
            if (!TextUtils.isEmpty(showCountyCount)) {
                args.put("showCountyCount", showCountyCount);
            }
            args.put("cityId", cityId);
            args.put("type", type);
            if (!TextUtils.isEmpty(orderBy)) {
                args.put("orderBy", orderBy);
            }
            if (!TextUtils.isEmpty(categoryId)) {
                args.put("categoryId", categoryId);
            }
            // For these three filters the string "0" also means no filter. For example, countyId
            // "0" produces no countyId key, while countyId "15" sends "15".
            if (!TextUtils.isEmpty(subCategoryId) && !"0".equals(subCategoryId)) {
                args.put("subCategoryId", subCategoryId);
            }
            if (!TextUtils.isEmpty(countyId) && !"0".equals(countyId)) {
                args.put("countyId", countyId);
            }
            if (!TextUtils.isEmpty(sceneId) && (!"0".equals(sceneId))) {
                args.put("sceneId", sceneId);
            }
            args.put("pageNum", pageNum);
            args.put("pageSize", pageSize);

            // sourceType is only sent together with a sourceId
            if (!TextUtils.isEmpty(sourceId)) {
                args.put("sourceId", sourceId);
                if (!TextUtils.isEmpty(sourceType)) {
                    args.put("sourceType", sourceType);
                }
            }

            // The flags go out under the server names inCooperation and isAllTab, so
            // isCheckSeckill is sent as isAllTab.
            args.put("inCooperation", isCheckInCooperation);
            args.put("isAllTab", isCheckSeckill);

            // Coordinates are read through getCoordinates with this object's context. When it
            // returns null, the request carries an empty urlParams object. Here lat and lon are
            // converted to strings first, whereas fetchVenueList puts the raw values.
            Coordinates coordinates = SharedSettings.getCoordinates(context);
            if (coordinates != null) {
                urlParams.put("lat", String.valueOf(coordinates.getLat()));
                urlParams.put("lon", String.valueOf(coordinates.getLon()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This path uses the five-argument ApiRequest form, so args and urlParams are handed over
        // separately, and the reply is parsed as SearchResultResponse.
        ApiRequest request = new ApiRequest(context, "local/newlist", args, urlParams, requestTag);
        send(RespCallback, request, SearchResultResponse.class);
    }

    /**
     * Lists the venues of one deal; the deal id goes out under the key id, and the caller supplies
     * the paging values as strings.
     */
    public void fetchVenueList(String dealId,
                               String businessId,
                               String pageNum,
                               String pageSize,
                               ResponseCallback RespCallback,
                               Object requestTag) {
        JSONObject args = new JSONObject();
        JSONObject urlParams = new JSONObject();
        try {
            args.put("id", dealId);
            args.put("businessId", businessId);
            args.put("pageNum", pageNum);
            args.put("pageSize", pageSize);
            // lat and lon are put as the values getLat and getLon return, not converted with
            // String.valueOf as in fetchLocalNewList.
            Coordinates coordinates = SharedSettings.getCoordinates(context);
            if (coordinates != null) {
                urlParams.put("lat", coordinates.getLat());
                urlParams.put("lon", coordinates.getLon());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, "local/venuelist", args, urlParams, requestTag);
        send(RespCallback, request, VenueListResponse.class);
    }

    /**
     * visibility is optional and is left out when null or empty.
     */
    public void fetchBusinessInfo(String dealId,
                                  String businessId,
                                  ResponseCallback RespCallback,
                                  Object requestTag,
                                  String visibility) {

        JSONObject args = new JSONObject();
        JSONObject urlParams = new JSONObject();
        try {
            args.put("dealId", dealId);
            args.put("businessId", businessId);
            if (!TextUtils.isEmpty(visibility)) {
                args.put("visibility", visibility);
            }

            // Coordinates here come from getUserSetCoordinates, which takes no context, rather
            // than from getCoordinates(context) as in the list calls.
            Coordinates coordinates = SharedSettings.getUserSetCoordinates();
            if (coordinates != null) {
                urlParams.put("lat", coordinates.getLat());
                urlParams.put("lon", coordinates.getLon());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, "business/info", args, urlParams, requestTag);
        send(RespCallback, request, DealVenueResponse.class);
    }

    /**
     * Uses the four-argument ApiRequest form, so no urlParams object is sent. The caller chooses
     * the page, and the page size is fixed at 20.
     */
    public void fetchBusinessNews(String businessId,
                                  String newsId,
                                  int page,
                                  ResponseCallback RespCallback,
                                  Object requestTag) {

        JSONObject args = new JSONObject();
        try {
            args.put("cityId", businessId);
            args.put("type", newsId);
            args.put("page", page);
            args.put("size", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, "localchannel/businessnewslist", args, requestTag);
        send(RespCallback, request, PayloadResponse.class);
    }

    /**
     * Takes no paging. topCategoryId goes out under the key type, and the reply is parsed as
     * ShoppingGuideResponse.
     */
    public void fetchCategoryTags(String cityId,
                                  String topCategoryId,
                                  ResponseCallback RespCallback,
                                  Object requestTag) {

        JSONObject args = new JSONObject();
        try {
            args.put("cityId", cityId);
            args.put("type", topCategoryId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, "localchannel/categorytags", args, requestTag);
        send(RespCallback, request, ShoppingGuideResponse.class);
    }

    /**
     * subCategories is put as a JSONArray value, so it goes out nested inside args. sort is passed
     * through unchanged, and each page holds 20 items.
     */
    public void fetchCategoryBizList(String topCategoryId, String sort, int page, JSONArray subCategories, ResponseCallback RespCallback, Object requestTag) {
        JSONObject args = new JSONObject();
        try {
            args.put("topCategoryId", topCategoryId);
            args.put("sort", sort);
            args.put("subCategories", subCategories);

            args.put("page", page);
            args.put("size", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, "localchannel/categorybizlist", args, requestTag);
        send(RespCallback, request, ObjectListResponse.class);
    }

    /**
     * The caller chooses the page and the size is fixed at 20. The reply is parsed as
     * ReportResponse.
     */
    public void fetchReportList(String dealId,
                                String businessId,
                                int page,
                                ResponseCallback RespCallback,
                                Object requestTag) {
        JSONObject args = new JSONObject();
        try {
            args.put("cityId", dealId);
            args.put("type", businessId);
            args.put("page", page);
            args.put("size", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, "localchannel/reportlist", args, requestTag);
        send(RespCallback, request, ReportResponse.class);
    }

    /**
     * Sends only the two identifiers, with no paging or coordinates, and parses the reply as
     * LocalStatusResponse.
     */
    public void fetchEntranceList(String cityId,
                                  String businessId,
                                  ResponseCallback RespCallback,
                                  Object requestTag) {

        JSONObject args = new JSONObject();
        try {
            args.put("cityId", cityId);
            args.put("type", businessId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, "localchannel/entrancelist", args, requestTag);
        send(RespCallback, request, LocalStatusResponse.class);
    }

    /**
     * Uses the same path and reply class as fetchCurrentCityList, but with the coordinates the
     * caller passes. With null, the request carries an empty urlParams object and empty args.
     */
    public void fetchCityList(ResponseCallback RespCallback, Coordinates coordinates, Object requestTag) {
        JSONObject args = new JSONObject();
        JSONObject urlParams = new JSONObject();

        try {
            if (coordinates != null) {
                urlParams.put("lat", String.valueOf(coordinates.getLat()));
                urlParams.put("lon", String.valueOf(coordinates.getLon()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, "local/citylist", args, urlParams, requestTag);
        send(RespCallback, request, CityListResponse.class);
    }

    /**
     * Same request as fetchCityList, except that the coordinates come from getCoordinates with
     * this object's context.
     */
    public void fetchCurrentCityList(ResponseCallback RespCallback, Object requestTag) {
        JSONObject args = new JSONObject();
        JSONObject urlParams = new JSONObject();

        try {
            Coordinates coordinates = SharedSettings.getCoordinates(context);
            if (coordinates != null) {
                urlParams.put("lat", String.valueOf(coordinates.getLat()));
                urlParams.put("lon", String.valueOf(coordinates.getLon()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, "local/citylist", args, urlParams, requestTag);
        send(RespCallback, request, CityListResponse.class);
    }

    /**
     * Unlike most list calls here, dishes page with the keys pageNum and pageSize, and pageSize is
     * fixed at 20. The reply class's body holds a DishPageResult.
     */
    public void fetchDishList(String businessId,
                              int page,
                              ResponseCallback RespCallback,
                              Object requestTag) {

        JSONObject args = new JSONObject();
        try {
            args.put("businessId", businessId);
            args.put("pageNum", page);
            args.put("pageSize", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, "businessdish/list", args, requestTag);
        send(RespCallback, request, BusinessDishListResponse.class);
    }

    /**
     * Sends the caller's JSONObject unchanged as the whole argument set, so the caller must supply
     * every field the server expects.
     */
    public void commitDish(JSONObject args, ResponseCallback RespCallback, Object requestTag) {
        ApiRequest request = new ApiRequest(context, "businessdish/commit", args, requestTag);

        send(RespCallback, request, CommitResponse.class);
    }

    /**
     * Wraps the array under the single key commitDishs. For example, an array of three dish
     * objects goes out as an object holding one three-element array.
     */
    public void commitDishList(JSONArray args, ResponseCallback RespCallback, Object requestTag) {
        JSONObject topArgs = new JSONObject();
        try {
            topArgs.put("commitDishs", args);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, "businessdish/commitlist", topArgs, requestTag);
        send(RespCallback, request, CommitResponse.class);
    }

    /**
     * Sends an empty argument object and parses the reply only as the generic ApiResponse3.
     */
    public void authCommitDish(ResponseCallback RespCallback, Object requestTag) {
        JSONObject args = new JSONObject();

        ApiRequest request = new ApiRequest(context, "businessdish/authcommit", args, requestTag);
        send(RespCallback, request, ApiResponse3.class);
    }

    /**
     * Adds a like to one dish image. cancelDishImageLike sends the same single argument to the
     * imagelikecancel path.
     */
    public void likeDishImage(String businessDishImageId,
                              ResponseCallback RespCallback,
                              Object requestTag) {

        JSONObject args = new JSONObject();
        try {
            args.put("businessDishImageId", businessDishImageId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, "businessdish/imagelike", args, requestTag);

        send(RespCallback, request, ApiResponse3.class);
    }
    public void cancelDishImageLike(String businessDishImageId,
                              ResponseCallback RespCallback,
                              Object requestTag) {

        JSONObject args = new JSONObject();
        try {
            args.put("businessDishImageId", businessDishImageId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, "businessdish/imagelikecancel", args, requestTag);
        send(RespCallback, request, ApiResponse3.class);
    }
    /**
     * Asks for one dish by id; the reply's body holds a RecommendationPair.
     */
    public void fetchDishDetail(String businessDishId,
                                ResponseCallback RespCallback,
                                Object requestTag) {

        JSONObject args = new JSONObject();
        try {
            args.put("businessDishId", businessDishId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, "businessdish/detail", args, requestTag);
        send(RespCallback, request, BusinessDishDetailResponse.class);
    }

    /**
     * Pages through text entries for one dish, using the keys pageNum and pageSize with pageSize
     * fixed at 20.
     */
    public void fetchDishUserTextList(String businessDishId,
                                      int pageNum,
                                      ResponseCallback RespCallback,
                                      Object requestTag) {

        JSONObject args = new JSONObject();
        try {
            args.put("businessDishId", businessDishId);

            args.put("pageNum", pageNum);
            args.put("pageSize", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, "businessdish/usertextlist", args, requestTag);
        send(RespCallback, request, DishTextListResponse.class);
    }

    /**
     * An empty urlParams object is passed here, so this request never carries coordinates. The
     * business id goes out under the key id.
     */
    public void fetchLocalCouponCount(String businessId,
                                      ResponseCallback RespCallback,
                                      Object requestTag) {

        JSONObject args = new JSONObject();
        JSONObject urlParams = new JSONObject();
        try {
            args.put("id", businessId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, "local/localcouponcount", args, urlParams, requestTag);
        send(RespCallback, request, CodeResponse.class);
    }

    /**
     * The business id goes out under the key id, and the reply is parsed as PayloadStatusResponse.
     */
    public void fetchBusinessMemberDetail(String businessId,
                                          ResponseCallback RespCallback,
                                          Object requestTag) {

        JSONObject args = new JSONObject();
        try {
            args.put("id", businessId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, "localchannel/businessmemberdetail", args, requestTag);
        send(RespCallback, request, PayloadStatusResponse.class);
    }

    /**
     * Takes no arguments at all; the reply is parsed as AllCitiesResponse.
     */
    public void fetchAllCities(ResponseCallback RespCallback, Object requestTag) {
        JSONObject args = new JSONObject();
        ApiRequest request = new ApiRequest(context, "local/allCity", args, requestTag);

        send(RespCallback, request, AllCitiesResponse.class);
    }

    /**
     * Fetches every dish of a business in one unpaged request; the reply's body holds a
     * RecommendationBundle.
     */
    public void fetchAllDishes(String businessId, ResponseCallback RespCallback, Object requestTag) {
        JSONObject args = new JSONObject();
        try {
            args.put("businessId", businessId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, "businessdish/all", args, requestTag);

        send(RespCallback, request, BusinessDishAllResponse.class);
    }

    /**
     * Sends only the business id to business/albumv2 and parses the reply as
     * RecommendationResponse.
     */
    public void fetchAlbum(String businessId, ResponseCallback RespCallback, Object requestTag) {
        JSONObject args = new JSONObject();
        try {
            args.put("businessId", businessId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, "business/albumv2", args, requestTag);
        send(RespCallback, request, RecommendationResponse.class);
    }

    /**
     * ref is sent under the key type. dislikeBusinessImage builds the same arguments for the
     * imagedislike path.
     */
    public void likeBusinessImage(String id, String ref, ResponseCallback RespCallback, Object requestTag) {
        JSONObject args = new JSONObject();
        try {
            args.put("id", id);
            args.put("type", ref);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, "business/imagelike", args, requestTag);
        send(RespCallback, request, ApiResponse3.class);
    }

    public void dislikeBusinessImage(String id, String ref, ResponseCallback RespCallback, Object requestTag) {
        JSONObject args = new JSONObject();
        try {
            args.put("id", id);
            args.put("type", ref);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, "business/imagedislike", args, requestTag);
        send(RespCallback, request, ApiResponse3.class);
    }

    /**
     * commentDispType is always "group". ref is added whenever it is not null, so an empty string
     * is still sent, unlike visibility in fetchBusinessInfo, which is dropped when empty.
     */
    public void fetchDealDetail(String dealId, String providerCode, String ref, ResponseCallback RespCallback, Object requestTag) {
        JSONObject args = new JSONObject();
        JSONObject urlParams = new JSONObject();
        try {
            args.put("dealId", dealId);
            args.put("type", providerCode);
            args.put("commentDispType", "group");

            if (ref != null) {
                args.put("ref", ref);
            }
            // Coordinates come from getCoordinates with this object's context and are put as raw
            // values, without conversion to strings.
            Coordinates coordinates = SharedSettings.getCoordinates(context);
            if (coordinates != null) {
                urlParams.put("lat", coordinates.getLat());
                urlParams.put("lon", coordinates.getLon());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, "deal/deal/detail", args, urlParams, requestTag);
        send(RespCallback, request, SingleModelResponse.class);
    }

    /**
     * The favourite and buy-record calls parse their replies as the base ApiResponse, so only its
     * fields are available to the callback. ref goes under the key type.
     */
    public void addBusinessFavDeal(String dealId, String ref, ResponseCallback RespCallback, Object requestTag) {
        JSONObject args = new JSONObject();
        try {
            args.put("dealId", dealId);
            args.put("type", ref);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, "deal/deal/addFavDeal", args, requestTag);
        send(RespCallback, request, ApiResponse.class);
    }

    /**
     * Mirrors addBusinessFavDeal with the same arguments, but targets the delFavDeal path.
     */
    public void removeBusinessFavDeal(String dealId, String ref, ResponseCallback RespCallback, Object requestTag) {
        JSONObject args = new JSONObject();
        try {
            args.put("dealId", dealId);
            args.put("type", ref);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, "deal/deal/delFavDeal", args, requestTag);
        send(RespCallback, request, ApiResponse.class);
    }

    /**
     * Same argument shape as the favourite calls, sent to deal/deal/addbuyrecord.
     */
    public void addDealBuyRecord(String dealId, String ref, ResponseCallback RespCallback, Object requestTag) {
        JSONObject args = new JSONObject();
        try {
            args.put("dealId", dealId);
            args.put("type", ref);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, "deal/deal/addbuyrecord", args, requestTag);
        send(RespCallback, request, ApiResponse.class);
    }
    

    /**
     * quantity is put as a number, not a string, and the urlParams object stays empty.
     */
    public void addCartGoods(String goodsId, int quantity, ResponseCallback RespCallback, Object requestTag) {
        JSONObject args = new JSONObject();
        JSONObject urlParams = new JSONObject();
        try {
            args.put("goodsId", goodsId);
            args.put("quantity", quantity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, "mall/cartaddgoods", args, urlParams, requestTag);
        send(RespCallback, request, LocalResponse.class);
    }

    /**
     * The one goodsId string goes out under the plural key goodsIds, the same key selectCartGoods
     * uses.
     */
    public void deleteCartGoods(String goodsId, ResponseCallback RespCallback, Object requestTag) {
        JSONObject args = new JSONObject();
        JSONObject urlParams = new JSONObject();
        try {
            args.put("goodsIds", goodsId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, "mall/cartdeletegoods", args, urlParams, requestTag);

        send(RespCallback, request, DeleteGoodsResponse.class);
    }

    /**
     * Same arguments as addCartGoods, but sent to the update path and parsed as
     * UpdateGoodsResponse.
     */
    public void updateCartGoods(String goodsId, int quantity, ResponseCallback RespCallback, Object requestTag) {
        JSONObject args = new JSONObject();
        JSONObject urlParams = new JSONObject();
        try {
            args.put("goodsId", goodsId);
            args.put("quantity", quantity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, "mall/cartupdategoods", args, urlParams, requestTag);

        send(RespCallback, request, UpdateGoodsResponse.class);
    }

    /**
     * LocalDataCache.onSuccess casts its reply to SuccessCountResponse, so changing the reply
     * class here breaks that cast.
     */
    public void fetchCartGoodsNum(ResponseCallback RespCallback, Object requestTag) {
        JSONObject args = new JSONObject();
        JSONObject urlParams = new JSONObject();
        ApiRequest request = new ApiRequest(context, "mall/cartgetgoodsnum", args, urlParams, requestTag);

        send(RespCallback, request, SuccessCountResponse.class);
    }

    /**
     * Takes no arguments and parses the whole cart as LocalDetailResponse.
     */
    public void fetchCartGoods(ResponseCallback RespCallback, Object requestTag) {
        JSONObject args = new JSONObject();
        JSONObject urlParams = new JSONObject();
        ApiRequest request = new ApiRequest(context, "mall/cartgetgoods", args, urlParams, requestTag);

        send(RespCallback, request, LocalDetailResponse.class);
    }

    /**
     * status is passed through as a string, and the reply is parsed as SelectAllResponse, as in
     * selectCartGoods.
     */
    public void selectAllCartGoods(String status, ResponseCallback RespCallback, Object requestTag) {
        JSONObject args = new JSONObject();
        JSONObject urlParams = new JSONObject();
        try {
            args.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, "mall/cartselectallgoods", args, urlParams, requestTag);

        send(RespCallback, request, SelectAllResponse.class);
    }

    /**
     * Sends status together with the caller's goodsIds string, to the same reply class as
     * selectAllCartGoods.
     */
    public void selectCartGoods(String status, String goodsIds, ResponseCallback RespCallback, Object requestTag) {
        JSONObject args = new JSONObject();
        JSONObject urlParams = new JSONObject();
        try {
            args.put("status", status);
            args.put("goodsIds", goodsIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, "mall/cartselectgoods", args, urlParams, requestTag);

        send(RespCallback, request, SelectAllResponse.class);
    }

    /**
     * All three identifiers are put without empty checks. Coordinates come from
     * getUserSetCoordinates, as in fetchBusinessInfo.
     */
    public void fetchVoucherInfo(String businessId, String type, String goodsId, ResponseCallback RespCallback, Object requestTag) {
        JSONObject args = new JSONObject();
        JSONObject urlParams = new JSONObject();
        try {
            args.put("businessId", businessId);
            args.put("goodsId", goodsId);
            args.put("type", type);


            Coordinates coordinates = SharedSettings.getUserSetCoordinates();
            if (coordinates != null) {
                urlParams.put("lat", coordinates.getLat());
                urlParams.put("lon", coordinates.getLon());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, "voucher/info", args, urlParams, requestTag);
        send(RespCallback, request, ObjectResponse.class);
    }

    /**
     * The business id goes under businessId, and the page size is fixed at 20. The reply class is
     * shared with fetchBusinessReportList and fetchCaseList.
     */
    public void fetchGuideList(String id, int page, ResponseCallback RespCallback, Object requestTag) {
        JSONObject args = new JSONObject();
        try {
            args.put("businessId", id);

            args.put("page", page);
            args.put("size", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, "business/guidelist", args, requestTag);
        send(RespCallback, request, ShoppingGuideListResponse.class);
    }

    /**
     * Unlike fetchGuideList and fetchCaseList, which fix the size at 20, the caller chooses the
     * page size here.
     */
    public void fetchBusinessReportList(String id, int page, int pageSize, ResponseCallback RespCallback, Object requestTag) {
        JSONObject args = new JSONObject();
        try {
            args.put("businessId", id);

            args.put("page", page);
            args.put("size", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, "business/reportlist", args, requestTag);
        send(RespCallback, request, ShoppingGuideListResponse.class);
    }

    /**
     * Sends only the business id and parses the reply as DealDetailResponse.
     */
    public void fetchNotice(String businessId, ResponseCallback RespCallback, Object requestTag) {
        JSONObject args = new JSONObject();
        try {
            args.put("businessId", businessId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, "business/notice", args, requestTag);
        send(RespCallback, request, DealDetailResponse.class);
    }

    /**
     * Sends only the business id and parses the reply as DealResponse.
     */
    public void fetchIntroduction(String businessId, ResponseCallback RespCallback, Object requestTag) {
        JSONObject args = new JSONObject();
        try {
            args.put("businessId", businessId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, "business/introduction", args, requestTag);
        send(RespCallback, request, DealResponse.class);
    }

    /**
     * The caller chooses the page and the size is fixed at 20. The reply is parsed as
     * ShoppingGuideListResponse.
     */
    public void fetchCaseList(String businessId, int page, ResponseCallback RespCallback, Object requestTag) {
        JSONObject args = new JSONObject();
        try {
            args.put("businessId", businessId);

            args.put("page", page);
            args.put("size", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, "business/caselist", args, requestTag);
        send(RespCallback, request, ShoppingGuideListResponse.class);
    }

    /**
     * likeDish and unlikeDish send the same single argument and differ only in path. Both parse
     * into BusinessDishLikeResponse, which carries only the ApiResponse fields.
     */
    public void likeDish(String businessDishId, ResponseCallback RespCallback, Object requestTag) {
        JSONObject args = new JSONObject();
        try {
            args.put("businessDishId", businessDishId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, "businessdish/like", args, requestTag);
        send(RespCallback, request, BusinessDishLikeResponse.class);
    }

    public void unlikeDish(String businessDishId, ResponseCallback RespCallback, Object requestTag) {
        JSONObject args = new JSONObject();
        try {
            args.put("businessDishId", businessDishId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, "businessdish/likecancel", args, requestTag);
        send(RespCallback, request, BusinessDishLikeResponse.class);
    }
}
