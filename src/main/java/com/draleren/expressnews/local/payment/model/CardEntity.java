package com.draleren.expressnews.local.payment.model;

import java.io.Serializable;

import com.alibaba.fastjson.JSON;

/**
 * A saved payment card as the payment backend describes it: its id, brand, last digits and
 * expiry, the billing address line, and the numbers the app uses to match it (its card number in
 * the list, its position, the address it bills to).
 */
public class CardEntity implements Serializable {
    private String id;
    private String type;
    private String brand;
    private String last4;
    private int expMonth;
    private int expYear;
    private String billingAddress;
    private Integer addressId;
    private Integer cardId;
    private Integer position;
    /** The card holder and the billing address, as the card form took them. */
    private String name;
    private String addressLine1;
    private String addressLine2;
    private String addressCity;
    private String addressState;
    private String addressCountry;
    private String countryCode;
    private String addressZip;
    private String phone;
    private String email;
    /** False once the billing address it points to was deleted: the card must be edited before use. */
    private boolean valid = true;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getLast4() {
        return last4;
    }

    public void setLast4(String last4) {
        this.last4 = last4;
    }

    public int getExpMonth() {
        return expMonth;
    }

    public void setExpMonth(int expMonth) {
        this.expMonth = expMonth;
    }

    public int getExpYear() {
        return expYear;
    }

    public void setExpYear(int expYear) {
        this.expYear = expYear;
    }

    public String getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(String billingAddress) {
        this.billingAddress = billingAddress;
    }

    public Integer getAddressId() {
        return addressId;
    }

    public void setAddressId(Integer addressId) {
        this.addressId = addressId;
    }

    public Integer getCardId() {
        return cardId;
    }

    public void setCardId(Integer cardId) {
        this.cardId = cardId;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getAddressCountry() {
        return addressCountry;
    }

    public void setAddressCountry(String addressCountry) {
        this.addressCountry = addressCountry;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getAddressZip() {
        return addressZip;
    }

    public void setAddressZip(String addressZip) {
        this.addressZip = addressZip;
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

    public boolean isValid() {
        return valid;
    }

    /** Its billing address was deleted: the card stays listed but can't be paid with as it is. */
    public void markInvalid() {
        valid = false;
    }

    /** Forgets the card (it was deleted): the row shows no card until another is chosen. */
    public void clear() {
        id = null;
        type = null;
        brand = null;
        last4 = null;
        expMonth = 0;
        expYear = 0;
        billingAddress = null;
        addressId = null;
        cardId = null;
        position = null;
        name = null;
        addressLine1 = null;
        addressLine2 = null;
        addressCity = null;
        addressState = null;
        addressCountry = null;
        countryCode = null;
        addressZip = null;
        phone = null;
        email = null;
        valid = true;
    }

    /** Its JSON: the card pages hand a card on as its toString() (PaymentCardHelper.startEditCard) and read it back as JSON. */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    /** A card from its JSON (as the card pages hand it back); null when the text isn't one. */
    public static CardEntity fromJson(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return JSON.parseObject(json, CardEntity.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
