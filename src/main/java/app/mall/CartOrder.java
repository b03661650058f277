/*
 * Serializable cart order model: order groups plus shipping, gross amount and caution text, each
 * text defaulting to empty.
 */
package app.mall;

import java.io.Serializable;
import java.util.ArrayList;

public class CartOrder implements Serializable {
    public ArrayList<CartOrderGroup> detail;
    public String shippingDesc = "";
    public String grossAmountDesc = "";
    public String caution = "";
}
