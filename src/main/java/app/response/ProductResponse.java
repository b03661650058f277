/*
 * Carries a code and an AdSlot product, held in a public field that getProduct also returns.
 */
package app.response;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.AdSlot;

public class ProductResponse extends ResponseBase{

    public AdSlot product;

    public ProductResponse(int code, AdSlot product) {
        super(code);
        this.product=product;
    }

    public AdSlot getProduct() {
        return product;
    }
}
