/*
 * Builds and sends the two click-rank requests: each method packs its arguments into a JSON body,
 * wraps it in a RequestPkg with the context, an endpoint path and the caller's param, and hands
 * that to the inherited request method with the observer and the bean class expected back.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.Rank;

import android.content.Context;

import com.CalleTo.Common.ProtocalObserver;
import com.CalleTo.HttpUtil.RequestPkg;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class APIRank extends BaseAPI{

	public APIRank(Context context) {
		super(context);
	}

	public void getRankList( String categoryPath, String time, int page, ProtocalObserver protocalObserver, Object param ){
		JSONObject jsonMain = new JSONObject();
		// If a put fails, the stack trace is printed and the request still goes out with whatever
		// fields were added before the failure.
		try {
			jsonMain.put("categoryPath", categoryPath);
			jsonMain.put("time", time);
			jsonMain.put("page", page);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestPkg requestPkg = new RequestPkg(mContext, "deal/click/getCategroyClickRankList", jsonMain, param);
		request(protocalObserver, requestPkg, BeanRank.BeanRankList.class);
	}

	public void getRankHome( String time, ProtocalObserver protocalObserver, Object param ){
		JSONObject jsonMain = new JSONObject();
		try {
			jsonMain.put("time", time);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestPkg requestPkg = new RequestPkg(mContext, "deal/click/getClickRankIndex", jsonMain, param);
		request(protocalObserver, requestPkg, BeanRank.BeanRankHome.class);
	}

}
