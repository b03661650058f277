/*
 * Category endpoints that take no parameters: each sends an empty JSONObject under its own command
 * path. BaseAPI parses the reply into a category bean and delivers it, or an error code, with the
 * caller's extra through the ProtocalObserver.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.Category;

import android.content.Context;

import com.CalleTo.Common.ProtocalObserver;
import com.CalleTo.HttpUtil.RequestPkg;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseAPI;

import org.json.JSONObject;

public class APICategory extends BaseAPI {

	public APICategory(Context context) {
		super(context);
	}

	/**
	 * 请求订阅列表数据
	 */
	public void requestSubscriptionCategoryList(ProtocalObserver protocalObserver, Object extra) {
		JSONObject commandInfo = new JSONObject();
		RequestPkg requestPkg = new RequestPkg(mContext, "deal/subscription/categoryList", commandInfo, extra);
		request(protocalObserver, requestPkg, BeanCategory.BeanCategorySubscriptionList.class);
	}

    public void requestDealCategoryList(ProtocalObserver protocalObserver, Object extra) {
        JSONObject commandInfo = new JSONObject();
        RequestPkg requestPkg = new RequestPkg(mContext, "category/list", commandInfo, extra);
        request(protocalObserver, requestPkg, BeanCategory.BeanCategoryList.class);
    }

    /**
     * Unlike the other two methods, this one parses the reply into BeanShoppingGuideCategory
     * itself rather than into a nested list class.
     */
    public void requestShoppingGuideCategory(ProtocalObserver protocalObserver,Object extra){
        JSONObject commandInfo = new JSONObject();
        RequestPkg requestPkg = new RequestPkg(mContext, "ShoppingGuide/category", commandInfo, extra);
        request(protocalObserver, requestPkg, BeanShoppingGuideCategory.class);
    }
}
