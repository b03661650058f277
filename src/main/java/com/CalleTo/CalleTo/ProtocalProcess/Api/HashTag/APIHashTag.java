/*
 * Builds JSON request bodies for the hashtag and user-profile endpoints and sends them through the
 * inherited request method. Each method puts its arguments into a JSONObject and wraps it in a
 * RequestPkg with the endpoint path and the caller's tag_request object. It then passes that
 * package, the observer and the bean class used for the reply to request. Tag search and
 * recommendations both use the tag-list bean, tag info has its own bean, and both profile lookups
 * share the user-profile bean.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.HashTag;

import android.content.Context;

import com.CalleTo.Common.ProtocalObserver;
import com.CalleTo.HttpUtil.RequestPkg;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class APIHashTag extends BaseAPI {

	public APIHashTag(Context context) {
		super(context);
	}

	public void requestSearchTags(String tag, int tagNum, ProtocalObserver observer, Object tag_request) {

		JSONObject commandInfo = new JSONObject();
		try {
			// The search sends the tag text plus tagNum; the recommendations call below sends only
			// tagNum.
			commandInfo.put("tag", tag);
			commandInfo.put("tagNum", tagNum);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// tag_request is passed into the package unchanged; this class never reads it.
		RequestPkg requestPkg = new RequestPkg(mContext, "hashTag/search", commandInfo, tag_request);

		request(observer, requestPkg, BeanHashTag.BeanHashTagList.class);
	}

	public void requestRecommendsTags(int tagNum, ProtocalObserver observer, Object tag_request) {
		JSONObject commandInfo = new JSONObject();
		try {
			commandInfo.put("tagNum", tagNum);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestPkg requestPkg = new RequestPkg(mContext, "hashTag/recommends", commandInfo, tag_request);

		request(observer, requestPkg, BeanHashTag.BeanHashTagList.class);
	}

	public void requestTagInfo(String sort, String id, String tag, String type, int pageSize, int pageNum,
			ProtocalObserver observer, boolean isRecommended, Object tag_request) {
		JSONObject commandInfo = new JSONObject();
		try {
			commandInfo.put("id", id);
			commandInfo.put("pageNum", pageNum);
			commandInfo.put("tag", tag);
			// The key sent is "isRecommend", not the parameter's name.
			commandInfo.put("isRecommend", isRecommended);
			// When type is null the key is left out of the body entirely, so the endpoint gets no
			// type field at all.
			if (type != null) {
				commandInfo.put("type", type);
			}
			commandInfo.put("pageSize", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// This endpoint is "tag/info", not under the "hashTag/" prefix the first two methods use.
		RequestPkg requestPkg = new RequestPkg(mContext, "tag/info", commandInfo, tag_request);

		request(observer, requestPkg, BeanHashTag.BeanHashTagInfo.class);
	}

	public void requestUserprofile(String sort, String id, int pageSize, int pageNum, ProtocalObserver observer,
			boolean isRecommended, Object tag_request) {
		JSONObject commandInfo = new JSONObject();
		try {
			commandInfo.put("pageNum", pageNum);
			commandInfo.put("id", id);
			commandInfo.put("pageSize", pageSize);
			commandInfo.put("isRecommend", isRecommended);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestPkg requestPkg = new RequestPkg(mContext, "user/profile", commandInfo, tag_request);

		request(observer, requestPkg, BeanHashTag.BeanUserprofile.class);
	}

	public void requestUserprofileByName(String sort, String name, int pageSize, int pageNum, ProtocalObserver observer,
			boolean isRecommended, Object tag_request) {
		JSONObject commandInfo = new JSONObject();
		try {
			commandInfo.put("pageNum", pageNum);
			commandInfo.put("name", name);
			commandInfo.put("pageSize", pageSize);
			commandInfo.put("isRecommend", isRecommended);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Same "user/profile" endpoint and reply bean as requestUserprofile, but the user is
		// identified by "name" instead of "id".
		RequestPkg requestPkg = new RequestPkg(mContext, "user/profile", commandInfo, tag_request);

		request(observer, requestPkg, BeanHashTag.BeanUserprofile.class);
	}

}
