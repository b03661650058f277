/*
 * Carries a code, an SpFollowState order and a paid flag, all fixed by the constructor; the order
 * object is stored as passed, not copied.
 */
package app.response;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.SpFollowState;

public class OrderResponse extends ResponseBase{

    private SpFollowState order;

    private boolean paid;

    public OrderResponse(int code,SpFollowState order,boolean paid) {
        super(code);
        this.order=order;
        this.paid=paid;
    }

    public SpFollowState getOrder() {
        return order;
    }

    public boolean isPaid() {
        return paid;
    }
}
