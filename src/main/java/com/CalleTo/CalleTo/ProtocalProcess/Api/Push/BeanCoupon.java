package com.CalleTo.CalleTo.ProtocalProcess.Api.Push;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

/** Replies of APIPrizeadd's coupon commands, with the same responseData as CouponApi's. */
public class BeanCoupon {

    /** Reply to "coupon/getlist": a page of the user's coupons. */
    public static class BeanCouponList extends BaseBean {
        private static final long serialVersionUID = 1L;
        private CouponListResponse.CouponListData responseData;

        public CouponListResponse.CouponListData getResponseData() { return responseData; }
        public void setResponseData(CouponListResponse.CouponListData responseData) { this.responseData = responseData; }
    }

    /** Reply to "coupon/getCouponInfo": one coupon. */
    public static class BeanCouponInfo extends BaseBean {
        private static final long serialVersionUID = 1L;
        private CouponDetailResponse.CouponDetailData responseData;

        public CouponDetailResponse.CouponDetailData getResponseData() { return responseData; }
        public void setResponseData(CouponDetailResponse.CouponDetailData responseData) { this.responseData = responseData; }
    }
}
