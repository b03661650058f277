/*
 * Sends deal favourite and recommended-ad requests through the inherited ApiRequester.send, each
 * building a small JSON body, naming an endpoint path and the class the reply is parsed into.
 */
package deals;

import android.content.Context;

import app.download.ApiRequest;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiRequester;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import callback.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class DealFavoriteApi extends ApiRequester {
    public DealFavoriteApi(Context context) {
        super(context);
    }

    /**
     * tpye is sent under the key type, beside dealId.
     */
    public void addFavDeal(String dealId, String tpye, ResponseCallback callback, Object tag) {
        JSONObject object = new JSONObject();
        try {
            object.put("dealId", dealId);
            object.put("type", tpye);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(callback, new ApiRequest(context, "deal/deal/addFavDeal", object, tag), ApiResponse.class);
    }

    /**
     * Same body as addFavDeal, sent to the delete path and parsed as a plain ApiResponse.
     */
    public void delFavDeal(String dealId, String tpye, ResponseCallback callback, Object tag) {
        JSONObject object = new JSONObject();
        try {
            object.put("dealId", dealId);
            object.put("type", tpye);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(callback, new ApiRequest(context, "deal/deal/delFavDeal", object, tag), ApiResponse.class);
    }

    //根据dealId and category 获取推荐广告
    public void requestCarefullyChosenAd(String dealId, String category, ResponseCallback callback, Object tag) {
        JSONObject object = new JSONObject();
        try {
            // type is always the literal local here, unlike the favourite calls, where the caller
            // supplies it.
            object.put("type", "local");
            object.put("dealId", dealId);
            object.put("category", category);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Parsed as DealDetailResponse, whose responseData is an AdSlot subtype.
        send(callback, new ApiRequest(context, "Advertisement/carefullyChosenAd", object, tag), DealDetailResponse.class);
    }
}
