package api;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import java.io.Serializable;

/**
 * The answer to changing a shopping-cart entry (its count or selection, LocalServiceApi's
 * "api_update_goods"): whether the change was made.
 */
public class UpdateGoodsResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;

    private UpdateGoodsData responseData;

    public UpdateGoodsData getResponseData() {
        return responseData;
    }

    public void setResponseData(UpdateGoodsData responseData) {
        this.responseData = responseData;
    }

    public static class UpdateGoodsData implements Serializable {
        private static final long serialVersionUID = 1L;

        private boolean success;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }
}
