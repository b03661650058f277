package store;

import java.io.Serializable;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

/**
 * Parsed reply of store/info: the store a link belongs to, in responseData.store (null when the
 * link belongs to no known store).
 */
public class StoreInfoResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;

    public static class StoreInfoData implements Serializable {
        private static final long serialVersionUID = 1L;
        private Store store;

        public Store getStore() {
            return store;
        }

        public void setStore(Store store) {
            this.store = store;
        }
    }

    private StoreInfoData responseData;

    public StoreInfoData getResponseData() {
        return responseData;
    }

    public void setResponseData(StoreInfoData responseData) {
        this.responseData = responseData;
    }
}
