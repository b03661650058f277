/*
 * Carries one DealNoticeDetailInfo plus a success flag as the payload of an ApiResponse.
 * responseData points at a DealDetailData that holds both.
 */
package app.api;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealNoticeDetailInfo;

import java.io.Serializable;

/**
 * 交易详情响应
 */
public class DealDetailResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;

    /**
     * Null until setResponseData runs, so check it before calling getData or isSuccess.
     */
    private DealDetailData responseData;

    public DealDetailData getResponseData() {
        return this.responseData;
    }

    public void setResponseData(DealDetailData responseData) {
        this.responseData = responseData;
    }

    public static class DealDetailData implements Serializable {
        private static final long serialVersionUID = 1L;

        private DealNoticeDetailInfo data;

        /**
         * Java's default of false applies, so a holder whose flag was never set reads as
         * unsuccessful even when data is present.
         */
        private boolean success;

        public DealNoticeDetailInfo getData() {
            return this.data;
        }

        public boolean isSuccess() {
            return this.success;
        }

        public void setData(DealNoticeDetailInfo data) {
            this.data = data;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }
}
