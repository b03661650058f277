/*
 * Serializable description of one payment option listed in PayPageInfo: id, name, platform, card
 * list text, active flag and PaymentSource.
 */
package app.mall;

import java.io.Serializable;

import com.draleren.expressnews.local.payment.model.PaymentSource;

public class PayMethod implements Serializable {
    public int id;
    public String name = "";
    public String platform = "";
    public String cardList = "";
    public int active;
    public PaymentSource dmCustomerSource;
}
