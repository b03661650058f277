/*
 * Carries one CartSummary and a success flag as the payload of an ApiResponse, grouped in the
 * nested LocalDetailData.
 */
package app.api;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CartSummary;

import java.io.Serializable;

/**
 * 购物车明细响应
 */
public class LocalDetailResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;

    /**
     * Null until setResponseData runs, so check it before reading the summary.
     */
    private LocalDetailData responseData;

    public LocalDetailData getResponseData() {
        return this.responseData;
    }

    public void setResponseData(LocalDetailData responseData) {
        this.responseData = responseData;
    }

    public static class LocalDetailData implements Serializable {
        private static final long serialVersionUID = 1L;

        private CartSummary data;

        /**
         * Defaults to false and is set separately from data, so both setters must be called to
         * give a consistent result.
         */
        private boolean success;

        public CartSummary getData() {
            return this.data;
        }

        public boolean isSuccess() {
            return this.success;
        }

        public void setData(CartSummary data) {
            this.data = data;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }
}
