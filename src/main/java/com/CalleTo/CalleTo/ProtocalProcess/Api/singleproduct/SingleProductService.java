/*
 * Sends the callback-style SingleProductArea requests: each method builds a JSONObject body, wraps
 * it with the inherited context, an endpoint path and the caller's tag in an ApiRequest, and hands
 * that to the inherited send with the matching response class from this package. Optional inputs
 * are added only when present, so the server sees missing keys rather than nulls or zeros. A
 * JSONException while filling a body is printed, and the request still goes out with whatever
 * fields were added before it.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct;

import android.content.Context;
import android.text.TextUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiRequester;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import callback.ResponseCallback;

import app.download.ApiRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model4.PreferenceOption;
import app.model4.SearchPreference;

import app.util2.Logger2;

public class SingleProductService extends ApiRequester {

    public SingleProductService(Context context) {
        super(context);
    }

    /**
     * @param pageNum 第几页
     * @param pageSize  页面数量
     */
    public void getAllSubject(int pageNum, int pageSize, ResponseCallback callback, Object tag) {
        // Both paging values are always sent, zero or negative included; with a constant key and
        // an int value put does not throw, so the catch only meets the checked signature.
        JSONObject jsonContent = new JSONObject();
        try {
            jsonContent.put("pageNum", pageNum);
            jsonContent.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest requester = new ApiRequest(context, "SingleProductArea/AllSubject",
                jsonContent, tag);

        send(callback, requester, AllSubjectResponse.class);
    }


	/**
	 * 获取个人喜欢的产品
	 * @param pageNum 第几页
	 * @param pageSize  页面数量
	 */
	public void getFavoriteList(int pageNum, int pageSize, ResponseCallback callback, Object tag) {
		JSONObject jsonContent = new JSONObject();
		try {
			jsonContent.put("pageNum", pageNum);
			jsonContent.put("pageSize", pageSize);
		} catch (Exception e) {
			e.printStackTrace();
		}

		ApiRequest requester = new ApiRequest(context, "SingleProductArea/favoriteList",
				jsonContent, tag);

		send(callback, requester, FavoriteListResponse.class);
	}

    public void getSubjectInfo(int ids, String name, ResponseCallback callback, Object tag) {
        JSONObject jsonContent = new JSONObject();
        try {
            // An id of zero or less is left out and a null or empty name is left out, so
            // getSubjectInfo(0, null, ...) sends {} and getSubjectInfo(7, "", ...) sends {"id":7}.
            if (ids > 0) {
                jsonContent.put("id", ids);
            }
            if (!TextUtils.isEmpty(name)) {
                jsonContent.put("name", name);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Logs the final body once the optional fields are decided.
        Logger2.log(jsonContent.toString());
        ApiRequest requester = new ApiRequest(context, "SingleProductArea/SubjectInfo",
                jsonContent, tag);

        send(callback, requester, SubjectInfoResponse.class);
    }

    public void getAdviseLabels(ResponseCallback callback, Object tag) {
        // No parameters: the body is an empty JSON object.
        JSONObject jsonContent = new JSONObject();

        ApiRequest requester = new ApiRequest(context, "SingleProductArea/getAdviseLabels",
                jsonContent, tag);

        send(callback, requester, AdviseLabelsResponse.class);
    }
    public void getCategories(ResponseCallback callback, Object tag) {
        JSONObject jsonContent = new JSONObject();

        ApiRequest requester = new ApiRequest(context, "SingleProductArea/getCategories",
                jsonContent, tag);

        send(callback, requester, AreaCategoriesResponse.class);
    }

    public void getTagAggInfo(String aggId, ResponseCallback callback, Object tag) {
        JSONObject jsonContent = new JSONObject();

        try {
            // A null or empty aggId leaves the body as {}.
            if (!TextUtils.isEmpty(aggId)) {
                jsonContent.put("aggId", aggId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest requester = new ApiRequest(context, "SingleProductArea/getTagAggInfo",
                jsonContent, tag);

        send(callback, requester, TagAggInfoResponse.class);
    }
    /**
     * labels is declared as PreferenceOption but iterated as SearchPreference, which compiles only
     * because PreferenceOption is assignable to SearchPreference; each entry goes out as an object
     * with id and type.
     */
    public void setAdviseLabels(ArrayList<PreferenceOption> labels, ResponseCallback callback, Object tag) {
        JSONObject jsonContent = new JSONObject();
        // A null list sends {} with no labels key, while an empty list sends {"labels":[]}.
        if(labels!=null){
            JSONArray jArray=new JSONArray();
            try {
                for(SearchPreference pre:labels){
                    JSONObject tempLabel=new JSONObject();
                    // A null element throws NullPointerException here, which the JSONException
                    // catch does not handle.
                    tempLabel.put("id", pre.getId());
                    tempLabel.put("type", pre.getType());
                    jArray.put(tempLabel);
                }
                // Added after the loop, so a JSONException on any entry drops the whole labels
                // array rather than sending a partial one.
                jsonContent.put("labels",jArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ApiRequest requester = new ApiRequest(context, "SingleProductArea/setAdviseLabels",
                jsonContent, tag);

        // The reply class is the base ApiResponse, with no payload type of its own.
        send(callback, requester, ApiResponse.class);
    }
}
