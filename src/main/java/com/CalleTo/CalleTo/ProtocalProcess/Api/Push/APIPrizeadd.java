/*
 * Sends the prize address registration and the coupon list and coupon detail requests. Each one
 * builds a JSON body, wraps it with the context and the caller's extra, and passes it to the
 * inherited request along with the bean class for its reply; results return through the observer.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.Push;

import android.content.Context;

import com.CalleTo.Common.ProtocalObserver;
import com.CalleTo.HttpUtil.RequestPkg;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseAPI;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class APIPrizeadd extends BaseAPI {
	
	public APIPrizeadd(Context context){
		super(context);
	}

    //奖品地址登记
    public void sendPrizeaddAddress(String prizeId, String name, String address,
                                    String phone, ProtocalObserver observer, Object extra){
        JSONObject bodyJSON = new JSONObject();
        try {
            // All four fields are put exactly as given. A null value leaves its key out, because
            // JSONObject.put with null removes the key.
            bodyJSON.put("prizeId", prizeId);
            bodyJSON.put("name", name);
            bodyJSON.put("address", address);
            bodyJSON.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestPkg package1 = new RequestPkg(mContext, "deal/push/register", bodyJSON,extra);
        request(observer, package1, BaseBean.class);
    }

    //优惠券列表
    public void getCouponList(String pageNum, String pageSize, String isExpire, ProtocalObserver observer, Object extra){
        JSONObject bodyJSON = new JSONObject();
        try {
            // Unlike the message paging calls, pageNum and pageSize go out here as JSON strings
            // rather than numbers. isExpire is also passed through unchanged as a string.
            bodyJSON.put("pageNum", pageNum);
            bodyJSON.put("pageSize", pageSize);
            bodyJSON.put("isExpire", isExpire);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestPkg package1 = new RequestPkg(mContext, "coupon/getlist", bodyJSON,extra);
        request(observer, package1, BeanCoupon.BeanCouponList.class);
    }

    //优惠券详情
    public void getCouponInfo(String id, ProtocalObserver observer, Object extra){
        JSONObject bodyJSON = new JSONObject();
        try {
            // Only the coupon id is sent, and the reply is read into BeanCouponInfo.
            bodyJSON.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestPkg package1 = new RequestPkg(mContext, "coupon/getCouponInfo", bodyJSON,extra);
        request(observer, package1, BeanCoupon.BeanCouponInfo.class);
    }

}
