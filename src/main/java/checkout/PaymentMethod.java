package checkout;

import com.draleren.expressnews.local.payment.model.PaymentSource;

/**
 * The way the user chose to pay: its type ("card" or "alipay") and the saved source it uses.
 */
public class PaymentMethod {
    public String type;
    public PaymentSource source;
}
