/*
 * Builds requests for the category/list endpoint and hands each one to the inherited send, with
 * CategoryResponse.class as the expected reply type. One method flags the request as personalized.
 * The other passes a page type and may turn on caching.
 */
package app.category2;

import android.content.Context;
import android.text.TextUtils;

import callback.ResponseCallback;

import app.download.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiRequester;

public class CategoryRequest extends ApiRequester{

	public CategoryRequest(Context ctx) {
		super(ctx);
	}

	/**
	 * 请求列表
	 * @param callback
	 * @param requestTag
	 */
	public void requestPersonalizedCategories(ResponseCallback callback, Object requestTag ){
		JSONObject params = new JSONObject();
		try {
			params.put("isPersonalized", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A JSON error is only logged, so the request is still sent even if params lacks the flag.
		send(callback,new ApiRequest(context, "category/list", params, requestTag),CategoryResponse.class);
	}
	
	/**
	 * 请求列表
	 * @param callback
	 * @param requestTag
	 */
	public void requestCategories(String pageType, String type, ResponseCallback callback, Object requestTag ){
		JSONObject params = new JSONObject();
		try {
			params.put("pageType", pageType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiRequest request = new ApiRequest(context, "category/list", params, requestTag);
		// TextUtils.isEmpty is true for both null and "", so caching stays off unless type has
		// text; that text then serves as the cache key.
		if(!TextUtils.isEmpty(type)){
			request.setCacheKey(type);
			request.setCacheEnabled(true);
		}
		send(callback,request,CategoryResponse.class);
	}
}
