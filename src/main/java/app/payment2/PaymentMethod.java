/*
 * Pairs a payment source with a code string. Both fields are public and start as null.
 */
package app.payment2;

import com.draleren.expressnews.local.payment.model.PaymentSource;

public class PaymentMethod {
    public PaymentSource payment;
    public String code;
}
