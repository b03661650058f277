/*
 * Response type that MallApi's cartOrder and cartPreOrder map replies to; its payload wraps a
 * single OrderSummary inside CartOrderData.
 */
package app.mall;

import java.io.Serializable;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.OrderSummary;

public class CartOrderResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;

    /**
     * The summary sits one level below the response, so callers read
     * getResponseData().getCartOrder(), and either level is null until it is set.
     */
    public static class CartOrderData implements Serializable{
        private static final long serialVersionUID = 1L;
        private OrderSummary cartOrder;
        public OrderSummary getCartOrder() {
            return cartOrder;
        }

        public void setCartOrder(OrderSummary cartOrder) {
            this.cartOrder = cartOrder;
        }

    }

    private CartOrderData responseData;
    public CartOrderData getResponseData() {
        return responseData;
    }

    public void setResponseData(CartOrderData responseData) {
        this.responseData = responseData;
    }
}
