/*
 * Builds coupon requests, plus one prize-delivery registration, as JSON bodies and passes each to
 * the inherited send with an endpoint path and a response class. Each method makes a fresh
 * JSONObject and fills the keys its endpoint takes. The caller's callback and tag are passed
 * through unchanged. A JSONException while filling is only printed, and the request still goes out
 * with the keys added before it.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.Push;

import android.content.Context;

import app.download.ApiRequest;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiRequester;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import callback.ResponseCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponApi
  extends ApiRequester
{
  public CouponApi(Context context)
  {
    super(context);
  }
  
  /**
   * couponIds must be non-null. The loop runs inside the try, but only JSONException is caught, so
   * a null list throws out of the method and no request is sent. The ids keep list order, so 4, 9
   * and 12 are sent as [4,9,12]. An empty list sends an empty array.
   */
  public void batchDeleteCoupons(ArrayList<Integer> couponIds, ResponseCallback callback, Object tag)
  {
    JSONObject body = new JSONObject();
    try
    {
      JSONArray ids = new JSONArray();
    
      for (Integer couponId : couponIds) {
           ids.put(couponId);
      }
      body.put("couponIds", ids);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    send(callback, new ApiRequest(context, "coupon/batchdel", body, tag), ApiResponse.class);
  }
  
  /**
   * Takes no input, and the body is always an empty object.
   */
  public void clearCoupons(ResponseCallback callback, Object tag)
  {
    send(callback, new ApiRequest(context, "coupon/empty", new JSONObject(), tag), ApiResponse.class);
  }
  
  public void getCouponDetail(int couponId, ResponseCallback callback, Object tag)
  {
    JSONObject body = new JSONObject();
    try
    {
      body.put("id", couponId);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    send(callback, new ApiRequest(context, "coupon/detail", body, tag), CouponDetailResponse.class);
  }
  
  /**
   * page, size and status go in as JSON strings exactly as passed, not as numbers.
   */
  public void getCouponList(String page, String size, String status, ResponseCallback callback, Object tag)
  {
    JSONObject body = new JSONObject();
    try
    {
      body.put("page", page);
      body.put("size", size);
      body.put("status", status);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    send(callback, new ApiRequest(context, "coupon/list", body, tag), CouponListResponse.class);
  }
  
  /**
   * Posts to the same deal/push/register path as PushApi.registerPush, but with delivery fields in
   * place of a push platform and device token.
   */
  public void registerDealPush(String prizeId, String name, String address, String phone, ResponseCallback callback, Object tag)
  {
    JSONObject body = new JSONObject();
    try
    {
      body.put("prizeId", prizeId);
      body.put("name", name);
      body.put("address", address);
      body.put("phone", phone);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    send(callback, new ApiRequest(context, "deal/push/register", body, tag), ApiResponse.class);
  }
}
