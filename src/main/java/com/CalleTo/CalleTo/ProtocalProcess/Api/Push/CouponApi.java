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

/**
 * Coupon endpoints: each method builds a JSON body and hands it to send() with the response class
 * the reply is parsed into.
 */
public class CouponApi
  extends ApiRequester
{
  public CouponApi(Context paramContext)
  {
    super(paramContext);
  }
  
  /**
   * Sends the ids as a "couponIds" array in list order; duplicates are sent as given and an empty
   * list sends an empty array.
   */
  public void batchDeleteCoupons(ArrayList<Integer> paramArrayList, ResponseCallback callback, Object paramObject)
  {
    JSONObject localJSONObject = new JSONObject();
    try
    {
      JSONArray localJSONArray = new JSONArray();
    
      // A null list throws here before the try can catch it, since the for-each dereferences it.
      for (Integer couponId : paramArrayList) {
           localJSONArray.put(couponId);
      }
      localJSONObject.put("couponIds", localJSONArray);
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
    // A JSONException is only printed, so the request still goes out with whatever keys were
    // added.
    send(callback, new ApiRequest(context, "coupon/batchdel", localJSONObject, paramObject), ApiResponse.class);
  }
  
  /**
   * Sends an empty body; the endpoint path alone selects the operation.
   */
  public void clearCoupons(ResponseCallback callback, Object paramObject)
  {
    JSONObject localJSONObject = new JSONObject();
    send(callback, new ApiRequest(context, "coupon/empty", localJSONObject, paramObject), ApiResponse.class);
  }
  
  public void getCouponDetail(int paramInt, ResponseCallback callback, Object paramObject)
  {
    JSONObject localJSONObject = new JSONObject();
    try
    {
      localJSONObject.put("id", paramInt);
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
    // The reply is parsed as CouponDetailResponse, not the plain ApiResponse.
    send(callback, new ApiRequest(context, "coupon/detail", localJSONObject, paramObject), CouponDetailResponse.class);
  }
  
  /**
   * Page, size and status are sent as strings exactly as passed; nothing here checks their range.
   */
  public void getCouponList(String paramString1, String paramString2, String paramString3, ResponseCallback callback, Object paramObject)
  {
    JSONObject localJSONObject = new JSONObject();
    try
    {
      localJSONObject.put("page", paramString1);
      localJSONObject.put("size", paramString2);
      localJSONObject.put("status", paramString3);
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
    send(callback, new ApiRequest(context, "coupon/list", localJSONObject, paramObject), CouponListResponse.class);
  }
  
  /**
   * Uses the same "deal/push/register" path as PushApi.registerPush but with a prize-claim body
   * instead of a push token.
   */
  public void registerDealPush(String paramString1, String paramString2, String paramString3, String paramString4, ResponseCallback callback, Object paramObject)
  {
    JSONObject localJSONObject = new JSONObject();
    try
    {
      localJSONObject.put("prizeId", paramString1);
      localJSONObject.put("name", paramString2);
      localJSONObject.put("address", paramString3);
      localJSONObject.put("phone", paramString4);
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
    send(callback, new ApiRequest(context, "deal/push/register", localJSONObject, paramObject), ApiResponse.class);
  }
}
