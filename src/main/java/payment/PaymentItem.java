package payment;

import java.io.Serializable;

/**
 * A way to pay, by its name.
 */
public class PaymentItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
