/*
 * Builds JSON request bodies for three endpoints and hands each one to the inherited send,
 * together with the class the reply should become. Optional string arguments are added only when
 * non-empty, so blank filters are left out of the body. Homepage replies and first list pages get
 * category-based cache keys, while filter conditions get none.
 */
package haitao.api;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.download.ApiRequest;
import callback.ResponseCallback;
import deals.HomeResponse;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiRequester;

import org.json.JSONException;
import org.json.JSONObject;

public class HaitaoApi extends ApiRequester{
    public HaitaoApi(Context context) {
        super(context);
    }
    /**
     * 首页
     *
     * @param category
     * @param tag
     */
    public void requestHomepage(String category, ResponseCallback callback , Object tag) {
        JSONObject content = new JSONObject();
        // A JSONException is only printed, and the request is still sent with whatever fields were
        // added before it.
        try {
            if (!TextUtils.isEmpty(category)) content.put("category", category);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, "Haitao/homepage", content, tag);
        // Encoding the category into the key keeps each category's homepage in its own cache
        // entry.
        request.setCacheKey("overseas_purchasing_homepage_" + Uri.encode(category));
        request.setCacheEnabled(true);
        send(callback, request, BannerModel.class);
    }
    public void requestFilterConditions(ResponseCallback callback, Object tag){
        JSONObject content = new JSONObject();
        // Sends an empty body and sets no cache key.
        ApiRequest request = new ApiRequest(context, "deal/deal/haitaoFilterConditions", content, tag);
        send(callback, request, HaitaoConfigResponse.class);
    }
    /**
     * 寻找海淘商品
     *
     * @param category
     * @param tag
     */
    public void requestHaitaoList(String category, String haitaoCountry, String haitaoPayment, String haitaoShipping, String haitaoSitelang, int page, int pageSize, ResponseCallback callback , Object tag) {
        JSONObject content = new JSONObject();
        try {
            if (!TextUtils.isEmpty(category)) content.put("category", category);
            if (!TextUtils.isEmpty(haitaoCountry)) content.put("haitaoCountry", haitaoCountry);
            if (!TextUtils.isEmpty(haitaoPayment)) content.put("haitaoPayment", haitaoPayment);
            if (!TextUtils.isEmpty(haitaoShipping)) content.put("haitaoShipping", haitaoShipping);
            if (!TextUtils.isEmpty(haitaoSitelang)) content.put("haitaoSitelang", haitaoSitelang);
            // Page and page size are always sent, even when zero.
            content.put("page" , page);
            content.put("pageSize" , pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, "deal/deal/haitaolist", content, tag);
        // Only page 1 is cached: page 1 for category "a" uses key
        // overseas_purchasing_haitaolist_a, while page 2 gets no key. The key holds the category
        // alone, not the country, payment, shipping or language values.
        if(page == 1){
            request.setCacheKey("overseas_purchasing_haitaolist_" + Uri.encode(category));
            request.setCacheEnabled(true);
        }
        send(callback, request, HomeResponse.class);
    }
}
