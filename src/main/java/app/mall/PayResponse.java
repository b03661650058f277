/*
 * Response type for MallApi.pay, wrapping PayData, which carries a success flag and a PayResult.
 */
package app.mall;

import java.io.Serializable;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

/**
 * Pay Data
 */
public class PayResponse extends ApiResponse {

    /**
     * Same shape as PayPageData: success starts false and data null until they are set.
     */
    public static class PayData implements Serializable{
        private PayResult data;
        private boolean success;

        public PayResult getData() {
            return data;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setData(PayResult data) {
            this.data = data;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

    }

    private PayData responseData;

    public PayData getResponseData() {
        return responseData;
    }

    public void setResponseData(PayData responseData) {
        this.responseData = responseData;
    }
}
