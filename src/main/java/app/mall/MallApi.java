/*
 * Client-side wrappers for the mall and pay endpoints. Each method builds a JSON parameter object
 * and wraps it in an ApiRequest with the endpoint path and the caller's tag. It then passes that
 * request to the inherited send, together with the response class expected for that endpoint and
 * the callback. Bean arguments become parameters by serializing them with fastjson and reparsing
 * the string as an org.json JSONObject. A JSONException is only printed, so the request is still
 * sent with whatever parameters were built, and the methods share no state beyond the inherited
 * context.
 */
package app.mall;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.download.ApiRequest;
import callback.ResponseCallback;
import order.CardInfo;
import order.CheckoutRequest;
import order.ContactInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiRequester;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CartGoods;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.OrderSubmitRequest;

/**
 * 商城接口
 */

public class MallApi extends ApiRequester {

    /**
     * The context goes to ApiRequester and is read back as the inherited context field each time
     * an ApiRequest is built.
     */
    public MallApi(Context context) {
        super(context);
    }

    //获取支付信息
    public void getPayMethods(ResponseCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        send(callback, new ApiRequest(context, "mall/paymethods", params, tag), PayMethodsResponse.class);
    }

    //获取默认收货地址
    public void getDefaultAddress(ResponseCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        send(callback, new ApiRequest(context, "user/getuseraddressisdefault", params, tag), AddressResponse.class);
    }

    //提交订单-单次购买
    public void preOrder(CheckoutRequest checkoutRequest, ResponseCallback callback, Object tag) {
        // params starts as null here, unlike in updateCard and addCard, so if serializing
        // checkoutRequest fails, the request is sent with null parameters.
        JSONObject params = null;
        try {
            params = new JSONObject(JSON.toJSONString(checkoutRequest));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(callback, new ApiRequest(context, "mall/preorder", params, tag), OrderResponse.class);
    }

    //提交订单-单次购买
    public void createOrder(CheckoutRequest checkoutRequest, ResponseCallback callback, Object tag) {
        // Same null start as preOrder; only the endpoint path differs, and both map replies to
        // OrderResponse.
        JSONObject params = null;
        try {
            params = new JSONObject(JSON.toJSONString(checkoutRequest));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(callback, new ApiRequest(context, "mall/order", params, tag), OrderResponse.class);
    }

    //获取商品信息
    public void getGoods(String resId, String resType, ResponseCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        try {
            // Under org.json, putting a null value removes the key, so a null resId or resType is
            // sent as an absent field rather than as JSON null.
            params.put("resId", resId);
            params.put("resType", resType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(callback, new ApiRequest(context, "mall/goods", params, tag), GoodsResponse.class);
    }

    //查看单个订单状态
    public void getOrderState(long id, ResponseCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        try {
            // The id goes in as a JSON number. The reply is parsed as ContactResponse, the same
            // type getCartOrderState uses.
            params.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(callback, new ApiRequest(context, "mall/orderstate", params, tag), ContactResponse.class);
    }

    //更新卡片
    public void updateCard(CardInfo cardInfo, ResponseCallback callback, Object tag) {
        // params starts as an empty object, so if serializing cardInfo fails the request carries
        // {} instead of null; addCard behaves the same way.
        JSONObject params = new JSONObject();
        try {
            params = new JSONObject(JSON.toJSONString(cardInfo));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(callback, new ApiRequest(context, "mall/updatecard", params, tag), CardResponse.class);
    }

    //获取单张卡片信息
    public void getCard(String cardId, ResponseCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        try {
            // As in getGoods, a null cardId leaves the key out of the request.
            params.put("cardId", cardId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(callback, new ApiRequest(context, "mall/getcard", params, tag), CardResponse.class);
    }

    //删除卡片
    public void deleteCard(String cardToken, ResponseCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        try {
            // A null cardToken likewise leaves cardToken out of the request.
            params.put("cardToken", cardToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(callback, new ApiRequest(context, "mall/deletecard", params, tag), CardResponse.class);
    }


    //增加卡
    public void addCard(CardInfo cardInfo, ResponseCallback callback, Object tag) {
        // Same empty-object fallback as updateCard; only the endpoint differs, and all four card
        // calls map replies to CardResponse.
        JSONObject params = new JSONObject();
        try {
            params = new JSONObject(JSON.toJSONString(cardInfo));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(callback, new ApiRequest(context, "mall/addcard", params, tag), CardResponse.class);
    }

    /**
     * Fetches the pay page data for a transaction. The reply's PayPageInfo carries the PayRecord,
     * the address and the list of PayMethod entries.
     */
    public void getPayPageInfo(String transactionId, ResponseCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        try {
            params.put("transactionId", transactionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(callback, new ApiRequest(context, "pay/paypageinfo", params, tag), PayPageResponse.class);
    }

    public void pay(String transactionId, ContactInfo contactInfo, String payMethod, String source, ResponseCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        try {
            params.put("transactionId", transactionId);
            // contactInfo is nested as a JSON object, not a string. The puts run in order inside
            // one try, so a failure stops at that key: if contactInfo cannot be serialized,
            // transactionId is sent but payMethod and source are not.
            params.put("contactInfo", new JSONObject(JSON.toJSONString(contactInfo)));
            params.put("payMethod", payMethod);
            params.put("source", source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(callback, new ApiRequest(context, "pay/pay", params, tag), PayResponse.class);
    }

    //查看购物车订单状态
    public void getCartOrderState(long id, String orderType, ResponseCallback callback, Object tag) {
        // Same reply type as getOrderState, with an orderType string added next to the numeric id.
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
            params.put("orderType", orderType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(callback, new ApiRequest(context, "mall/getcartorderstate", params, tag), ContactResponse.class);
    }

    //购物车立即购买
    public void cartOrder(OrderSubmitRequest request, ResponseCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        // cartOrder and cartPreOrder are the only methods here that use the ApiRequest constructor
        // taking a separate header object, and both pass it empty.
        JSONObject headerParams = new JSONObject();
        try {
            // If serialization fails, params stays the empty object created above.
            params = new JSONObject(JSON.toJSONString(request));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(callback, new ApiRequest(context, "mall/cartorder", params, headerParams, tag), CartOrderResponse.class);
    }

    //查询预订单信息
    public void cartPreOrder(ArrayList<CartGoods> shoppingCarts, ResponseCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        JSONObject headerParams = new JSONObject();
        try {
            JSONArray list = new JSONArray();
            // A null or empty list still sends list as an empty array; for example, null gives
            // {"list":[]}.
            if (shoppingCarts != null && shoppingCarts.size() > 0) {
                for (CartGoods cartGoods : shoppingCarts) {
                    // Each CartGoods is serialized on its own. If one item fails, the loop and the
                    // put of list are both skipped, and params stays an empty object.
                    list.put(new JSONObject(JSON.toJSONString(cartGoods)));
                }
            }
            params.put("list",list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Shares CartOrderResponse with cartOrder, so both calls hand back an OrderSummary.
        send(callback, new ApiRequest(context, "mall/cartpreorder", params, headerParams, tag), CartOrderResponse.class);
    }
}
