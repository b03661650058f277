package app.api;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import java.io.Serializable;

/**
 * The answer to selecting all or some goods of the shopping cart: whether the selection was made.
 */
public class SelectAllResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;

    private SelectAllData responseData;

    public SelectAllData getResponseData() {
        return this.responseData;
    }

    public void setResponseData(SelectAllData responseData) {
        this.responseData = responseData;
    }

    public static class SelectAllData implements Serializable {
        private static final long serialVersionUID = 1L;

        private boolean success;

        public boolean isSuccess() {
            return this.success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }
}
