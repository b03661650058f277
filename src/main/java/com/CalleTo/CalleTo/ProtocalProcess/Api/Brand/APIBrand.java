/*
 * Brand endpoints: each method packs its arguments into a JSONObject and wraps it, with a command
 * path and the caller's extra, into a RequestPkg. It sends that through BaseAPI.request with the
 * bean class the reply is parsed into. The filtered brand list and the liked-brand list share
 * BeanBrand.BeanBrandList, while adding and removing a like only parse BaseBean.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.Brand;

import android.content.Context;

import com.CalleTo.Common.ProtocalObserver;
import com.CalleTo.HttpUtil.RequestPkg;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseAPI;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class APIBrand extends BaseAPI {
	
	public APIBrand(Context context){
		super(context);
	}

	/**
	 * 获取品牌列表（品牌列表筛选搜索）
	 */
	public void requestBrandList(String nameStr, ProtocalObserver observer, Object extra) {
		JSONObject commandInfo = new JSONObject();
		try {
			// In org.json, putting a null value removes the key, so a null nameStr sends no "name"
			// field. A JSONException is only logged, and the request still goes out.
			commandInfo.put("name", nameStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestPkg req = new RequestPkg(mContext, "brand/list", commandInfo, extra);

		request(observer, req, BeanBrand.BeanBrandList.class);
	}

	/**
	 * 添加喜欢品牌
	 */
	public void addLikeBrand(String brandId, ProtocalObserver observer, Object extra) {
		JSONObject commandInfo = new JSONObject();
		try {
			commandInfo.put("id", brandId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestPkg requestPkg = new RequestPkg(mContext, "brand/addlike", commandInfo, extra);

		request(observer, requestPkg, BaseBean.class);
	}

	/**
	 * 删除喜欢品牌
	 */
	public void delLikeBrand(String brandId, ProtocalObserver observer, Object extra) {
		JSONObject commandInfo = new JSONObject();
		try {
			commandInfo.put("id", brandId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestPkg requestPkg = new RequestPkg(mContext, "brand/dellike", commandInfo, extra);

		request(observer, requestPkg, BaseBean.class);
	}

	/**
	 * 获取喜欢品牌列表
	 */
	public void getBrandListOfLike(String userId, String pageNum, String pageSize,
								   ProtocalObserver observer, Object extra) {
		JSONObject commandInfo = new JSONObject();
		try {
			commandInfo.put("userId", userId);
			// Page number and page size are sent as JSON strings, not numbers, because they are
			// passed in as String.
			commandInfo.put("pageNum", pageNum);
			commandInfo.put("pageSize", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestPkg requestPkg = new RequestPkg(mContext, "brand/likelist", commandInfo, extra);

		request(observer, requestPkg, BeanBrand.BeanBrandList.class);
	}

}
