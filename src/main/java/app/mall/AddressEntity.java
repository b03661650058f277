/*
 * Holds one delivery address as ten plain string fields, each with a getter and setter. Nothing is
 * validated or derived: every field is null until set and keeps whatever text it is given.
 */
package app.mall;

import java.io.Serializable;

/**
 * A saved delivery address of the user (the default one comes with the pay page and from
 * user/getuseraddressisdefault); the payment screens copy it into the order's ContactInfo.
 */
public class AddressEntity implements Serializable {
    /**
     * Fixing the serial version lets instances serialized before a field change still deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The id is kept as text and never parsed, so any format round-trips unchanged.
     */
    private String id;
    private String userName;
    private String phone;
    private String email;
    private String address;
    private String address2;
    private String city;
    private String state;
    private String country;
    /**
     * zipCode is a String, so leading zeros and letters survive.
     */
    private String zipCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
