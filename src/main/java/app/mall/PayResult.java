/*
 * Outcome of a payment: code, transaction id, contact info, pay method, integer fee and message.
 */
package app.mall;

import java.io.Serializable;

import order.ContactInfo;

public class PayResult implements Serializable {
    public int code;
    public String transId = "";
    public ContactInfo contactInfo;
    public String payMethod = "";
    public int fee;
    public String msg = "";
}
