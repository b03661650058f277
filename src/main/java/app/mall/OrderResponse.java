/*
 * Response type shared by MallApi's preOrder and createOrder; its payload pairs the order detail
 * with the ordering user.
 */
package app.mall;

import java.io.Serializable;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import order.OrderDetail;
import order.OrderUser;

public class OrderResponse extends ApiResponse {
    public static class OrderData implements Serializable{
        private static final long serialVersionUID = 1L;

        private OrderDetail order;
        private OrderUser user;

        public OrderDetail getOrder() {
            return order;
        }
        public OrderUser getOrderUser() {
            return user;
        }

        public void setOrder(OrderDetail order) {
            this.order = order;
        }
        /**
         * The setter writes the field named user, though its accessor pair is named for orderUser.
         */
        public void setOrderUser(OrderUser user) {
            this.user = user;
        }

    }

    private OrderData responseData;

    public OrderData getResponseData() {
        return responseData;
    }

    public void setResponseData(OrderData responseData) {
        this.responseData = responseData;
    }
}
