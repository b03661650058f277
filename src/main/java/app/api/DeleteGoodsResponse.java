package app.api;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import java.io.Serializable;

/**
 * The answer to deleting goods from the shopping cart (or clearing its expired ones): whether they were deleted.
 */
public class DeleteGoodsResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;

    private DeleteGoodsData responseData;

    public DeleteGoodsData getResponseData() {
        return this.responseData;
    }

    public void setResponseData(DeleteGoodsData responseData) {
        this.responseData = responseData;
    }

    public static class DeleteGoodsData implements Serializable {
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
