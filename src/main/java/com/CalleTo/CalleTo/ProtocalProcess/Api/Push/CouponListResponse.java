/*
 * Response type for the coupon list call, handed to send by CouponApi.getCouponList, holding the
 * returned coupons as a list of PrizeCoupon.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.Push;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.message2.PrizeCoupon;

public class CouponListResponse
  extends ApiResponse
{
  private static final long serialVersionUID = 1L;
  private CouponListResponse.CouponListData responseData;
  
  public CouponListResponse.CouponListData getResponseData()
  {
    return responseData;
  }
  
  public void setResponseData(CouponListResponse.CouponListData responseData)
  {
    this.responseData = responseData;
  }
  
  public static class CouponListData
    implements Serializable
  {
    /**
     * Starts as an empty list, so getCoupons returns non-null unless setCoupons is given null.
     */
    private List<PrizeCoupon> coupons = new ArrayList<>();
    
    public List<PrizeCoupon> getCoupons()
    {
      return coupons;
    }
    
    public void setCoupons(List<PrizeCoupon> coupons)
    {
      this.coupons = coupons;
    }
  }
}
