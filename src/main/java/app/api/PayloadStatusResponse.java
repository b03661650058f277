/*
 * Carries one BusinessDetail and a success flag as the payload of an ApiResponse, grouped in the
 * nested PayloadStatusData.
 */
package app.api;

import app.model.local.BusinessDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import java.io.Serializable;

/**
 * 得到商家详情
 */
public class PayloadStatusResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;

    /**
     * Null until setResponseData runs, so check it before reading the business detail.
     */
    private PayloadStatusData responseData;

    public PayloadStatusData getResponseData() {
        return this.responseData;
    }

    public void setResponseData(PayloadStatusData responseData) {
        this.responseData = responseData;
    }

    public static class PayloadStatusData implements Serializable {
        private static final long serialVersionUID = 1L;

        private BusinessDetail data;

        /**
         * Defaults to false and is set separately from data, so a detail may be present while the
         * flag still reads false.
         */
        private boolean success;

        public BusinessDetail getData() {
            return this.data;
        }

        public boolean isSuccess() {
            return this.success;
        }

        public void setData(BusinessDetail data) {
            this.data = data;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }
}
