/*
 * Response type for MallApi.getPayPageInfo; its payload is PayPageData, which holds a success flag
 * and the PayPageInfo.
 */
package app.mall;

import java.io.Serializable;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

public class PayPageResponse extends ApiResponse {
    /**
     * success defaults to false and data to null, so a payload that was never filled reads as
     * unsuccessful with no page info.
     */
    public static class PayPageData implements Serializable{
        private PayPageInfo data;
        private boolean success;

        public PayPageInfo getData() {
            return data;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setData(PayPageInfo data) {
            this.data = data;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

    }

    private PayPageData responseData;

    public PayPageData getResponseData() {
        return responseData;
    }

    public void setResponseData(PayPageData responseData) {
        this.responseData = responseData;
    }
}
