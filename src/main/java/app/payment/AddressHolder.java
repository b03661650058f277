/*
 * Read-only holder for one ContactInfo address; no method in this class assigns the field.
 */
package app.payment;

import order.ContactInfo;

public class AddressHolder {
    private ContactInfo address;

    public ContactInfo getAddress() {
        return address;
    }
}
