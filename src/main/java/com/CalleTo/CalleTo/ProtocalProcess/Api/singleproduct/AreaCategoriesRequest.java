package com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct;

import android.content.Context;
import android.text.TextUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiRequester;

import org.json.JSONException;
import org.json.JSONObject;

import app.download.ApiRequest;
import callback.ResponseCallback;

/**
 * The single-product area's category tree and the brand tags of one aggregation, for the screens
 * that load them themselves (the hot list's tabs, the brand store's A-Z list).
 */
public class AreaCategoriesRequest extends ApiRequester {

    public AreaCategoriesRequest(Context context) {
        super(context);
    }

    /**
     * Loads the categories ("SingleProductArea/getCategories", an AreaCategoriesResponse). The
     * answer comes to the listener's onResponse with the tag, a failure to its onError with the
     * failure code, both on the UI thread.
     */
    public void send(final ResponseCallback listener, Object tag) {
        ApiRequest request = new ApiRequest(context, "SingleProductArea/getCategories", new JSONObject(), tag);
        send(new ResponseCallback() {
            @Override
            public void onSuccess(Object response, Object t) {
                listener.onResponse(response, t);
            }

            @Override
            public void onResult(Object code, Object t) {
                listener.onError(code, t);
            }
        }, request, AreaCategoriesResponse.class);
    }

    /**
     * Loads the brand tags of the aggregation brandId (the tag aggregation read,
     * "SingleProductArea/getTagAggInfo", as a BrandTagsResponse); the answer comes to onSuccess.
     */
    public void requestBrandTags(String brandId, ResponseCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        try {
            if (!TextUtils.isEmpty(brandId)) {
                params.put("aggId", brandId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(callback, new ApiRequest(context, "SingleProductArea/getTagAggInfo", params, tag), BrandTagsResponse.class);
    }
}
