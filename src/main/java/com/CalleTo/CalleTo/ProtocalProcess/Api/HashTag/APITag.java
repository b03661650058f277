/*
 * Builds one hashTag/hottags request and hands it to BaseAPI.request, which parses the answer as
 * BeanTopic.BeanTopicDatas for the observer.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.HashTag;

import android.content.Context;

import com.CalleTo.Common.ProtocalObserver;
import com.CalleTo.HttpUtil.RequestPkg;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseAPI;
import com.CalleTo.CalleTo.ProtocalProcess.Api.PribeNex.BeanTopic;

import org.json.JSONException;
import org.json.JSONObject;

/** The hot tags / hot activities list (the "/hottags" screen): one page of topics of a type ("tag" or "activity"). */
public class APITag extends BaseAPI {

	public APITag(Context context) {
		super(context);
	}

	/**
	 * type, page and pageSize go into the body unchanged as strings. tag_request comes back as the
	 * extra of the observer's callbacks.
	 */
	public void getListOfHottags(String type, String page, String pageSize, ProtocalObserver observer, Object tag_request) {
		JSONObject commandInfo = new JSONObject();
		try {
			commandInfo.put("type", type);
			commandInfo.put("page", page);
			commandInfo.put("pageSize", pageSize);
		} catch (JSONException e) {
			// put throws only for a null key or a non-finite number, so the keys and string values
			// here do not trigger it.
			e.printStackTrace();
		}
		RequestPkg requestPkg = new RequestPkg(mContext, "hashTag/hottags", commandInfo, tag_request);
		request(observer, requestPkg, BeanTopic.BeanTopicDatas.class);
	}
}
