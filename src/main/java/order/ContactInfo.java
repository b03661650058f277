/*
 * Holds the buyer's contact fields as a plain serializable bean. Every field starts null, and each
 * setter stores its argument unchanged, except the text overload of setAddressId, which parses the
 * id first.
 */
package order;

import java.io.Serializable;

/**
 * The buyer's contact and delivery address that a payment is made with.
 */
public class ContactInfo implements Serializable {
    /**
     * Kept fixed so that serialized forms are matched by this value rather than by a computed one
     * that would change with any edit to the class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Integer rather than int, so an address without an id can be held as null.
     */
    private Integer addressId;
    private String addressName;
    private String email;
    private String phone;
    private String addressLine1;
    private String addressLine2;
    private String addressCity;
    private String addressState;
    private String addressZip;
    private String addressCountry;

    public Integer getAddressId() {
        return addressId;
    }

    public void setAddressId(Integer addressId) {
        this.addressId = addressId;
    }

    /** The id as the address replies carry it (a number in text); empty or not a number is no id. */
    public void setAddressId(String addressId) {
        Integer id = null;
        // Surrounding spaces are trimmed before parsing, so " 42 " stores 42. A value outside the
        // int range also throws NumberFormatException and stores null.
        if (addressId != null && !addressId.trim().isEmpty()) {
            try {
                id = Integer.valueOf(addressId.trim());
            } catch (NumberFormatException e) {
                id = null;
            }
        }
        // A bad or empty value clears any id set earlier rather than keeping it.
        this.addressId = id;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public String getAddressCity() {
        return addressCity;
    }

    public void setAddressCity(String addressCity) {
        this.addressCity = addressCity;
    }

    public String getAddressState() {
        return addressState;
    }

    public void setAddressState(String addressState) {
        this.addressState = addressState;
    }

    public String getAddressZip() {
        return addressZip;
    }

    public void setAddressZip(String addressZip) {
        this.addressZip = addressZip;
    }

    public String getAddressCountry() {
        return addressCountry;
    }

    public void setAddressCountry(String addressCountry) {
        this.addressCountry = addressCountry;
    }
}
