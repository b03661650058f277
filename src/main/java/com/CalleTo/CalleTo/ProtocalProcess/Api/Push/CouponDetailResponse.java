/*
 * Response type for the coupon detail call, handed to send by CouponApi.getCouponDetail. Its
 * responseData has two parts: the coupon itself as a PrizeCoupon, and goodsInfo, a RelatedDealData
 * that wraps the linked DealSummary. Both nested classes are Serializable, so the whole response
 * can be serialized along with its ApiResponse base.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.Push;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;

import java.io.Serializable;

import app.message2.PrizeCoupon;

public class CouponDetailResponse
  extends ApiResponse
{
  private static final long serialVersionUID = 1L;
  private CouponDetailData responseData;
  
  public CouponDetailData getResponseData()
  {
    return responseData;
  }
  
  public void setResponseData(CouponDetailData responseData)
  {
    this.responseData = responseData;
  }
  
  public static class CouponDetailData
    implements Serializable
  {
    private PrizeCoupon couponInfo;
    /**
     * Stays null until set, so callers check it before reaching relationDeal through it.
     */
    private CouponDetailResponse.RelatedDealData goodsInfo;
    
    public PrizeCoupon getCouponInfo()
    {
      return couponInfo;
    }
    
    public CouponDetailResponse.RelatedDealData getGoodsInfo()
    {
      return goodsInfo;
    }
    
    public void setCouponInfo(PrizeCoupon couponInfo)
    {
      this.couponInfo = couponInfo;
    }
    
    public void setGoodsInfo(CouponDetailResponse.RelatedDealData goodsInfo)
    {
      this.goodsInfo = goodsInfo;
    }
  }
  
  public static class RelatedDealData
    implements Serializable
  {
    private DealSummary relationDeal;
    
    public DealSummary getRelationDeal()
    {
      return relationDeal;
    }
    
    public void setRelationDeal(DealSummary relationDeal)
    {
      this.relationDeal = relationDeal;
    }
  }
}
