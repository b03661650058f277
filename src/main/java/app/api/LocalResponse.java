/*
 * Carries one CartGoodsItem and a success flag as the payload of an ApiResponse, grouped in the
 * nested LocalData.
 */
package app.api;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CartGoodsItem;

import java.io.Serializable;

/**
 * 购物车响应
 */
public class LocalResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;

    /**
     * Null until setResponseData runs, so check it before reading the item.
     */
    private LocalData responseData;

    public LocalData getResponseData() {
        return this.responseData;
    }

    public void setResponseData(LocalData responseData) {
        this.responseData = responseData;
    }

    public static class LocalData implements Serializable {
        private static final long serialVersionUID = 1L;

        private CartGoodsItem data;

        /**
         * Defaults to false and is written apart from data, so an item may be present while the
         * flag still reads false.
         */
        private boolean success;

        public CartGoodsItem getData() {
            return this.data;
        }

        public boolean isSuccess() {
            return this.success;
        }

        public void setData(CartGoodsItem data) {
            this.data = data;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }
}
