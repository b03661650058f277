package app.mall;

import java.io.Serializable;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

/**
 * Reply of mall/paymethods: the customer's saved payment cards, as the JSON array text that
 * PaymentCardHelper.parseCardList reads; success says whether the list could be had.
 */
public class PayMethodsResponse extends ApiResponse {
    public static class ResponseData implements Serializable {
        private static final long serialVersionUID = 1L;

        private boolean success;
        private String data;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }

    private ResponseData responseData;

    public ResponseData getResponseData() {
        return responseData;
    }

    public void setResponseData(ResponseData responseData) {
        this.responseData = responseData;
    }
}
