/*
 * Registers and unregisters the device for push and for hot push, and fetches the activity message
 * list. Each call builds a JSON body, wraps it with the context and the caller's extra, and passes
 * it to the inherited request with the reply bean class. The activity list call also sends a
 * location header.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.Push;

import android.content.Context;

import com.CalleTo.Common.ProtocalObserver;
import com.CalleTo.HttpUtil.RequestPkg;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseAPI;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.draleren.expressnews.more.set.SetUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class APIPush extends BaseAPI {
	
	public APIPush(Context context){
		super(context);
	}

	public void registerPush(String deviceToken, ProtocalObserver observer, Object extra){
		JSONObject bodyJSON = new JSONObject();
		try {
			bodyJSON.put("deviceToken", deviceToken);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		RequestPkg package1 = new RequestPkg(mContext, "deal/push/register", bodyJSON,extra);
		request(observer, package1, BaseBean.class);
	}

    public void unregisterPush(ProtocalObserver observer, Object extra) {
        // Unregister and both hot push calls send an empty body and name only BaseBean for the
        // reply.
        JSONObject bodyJSON = new JSONObject();

        RequestPkg package1 = new RequestPkg(mContext, "deal/push/unregister", bodyJSON,extra);
        request(observer, package1, BaseBean.class);
    }

    public void registerHotPush(ProtocalObserver observer, Object extra) {
        JSONObject bodyJSON = new JSONObject();

        RequestPkg package1 = new RequestPkg(mContext, "deal/push/hotRegister", bodyJSON,extra);
        request(observer, package1, BaseBean.class);
    }

    public void unregisterHotPush(ProtocalObserver observer, Object extra) {
        JSONObject bodyJSON = new JSONObject();

        RequestPkg package1 = new RequestPkg(mContext, "deal/push/hotUnRegister", bodyJSON,extra);
        request(observer, package1, BaseBean.class);
    }

    public void getMessageactivityList(String pageNum, String pageSize,  ProtocalObserver observer, Object extra){
        JSONObject bodyJSON = new JSONObject();
        JSONObject headerJSON = new JSONObject();
        try {
            // Paging values go out as JSON numbers. A non-numeric string throws
            // NumberFormatException past the JSONException catch.
            bodyJSON.put("pageNum",Integer.valueOf(pageNum));
            bodyJSON.put("pageSize",Integer.valueOf(pageSize));

            Coordinates locationData = SetUtils.getCurrentLocation(mContext);
            // The header always carries lat and lon. They hold the current location's values as
            // its getters return them, or fixed fallback coordinates put as strings when no
            // location is known, so the value type can differ between the two cases.
            if(locationData != null){
                headerJSON.put("lat", locationData.getLat());
                headerJSON.put("lon", locationData.getLon());
            }else{
                headerJSON.put("lat", "39.904211");
                headerJSON.put("lon", "116.407395");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestPkg package1 = new RequestPkg(mContext, "Message/activityList", bodyJSON,headerJSON,extra);
        request(observer, package1, BeanPush.BeanMessageActivityList.class);
    }
}
