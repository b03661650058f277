/*
 * Extends Address with card fields: token, expiry month and year, last four digits, name and
 * number. Two factories seed a new CardInfo from existing data; fillFromAddress copies address
 * fields as they are, while fillFromContactInfo turns blank strings into null and also copies the
 * address name. Neither factory sets any card field, so those stay null until their setters run. A
 * null source yields a CardInfo with every field unset.
 */
package order;

import com.stripe.android.StripeTextUtils;

public class CardInfo extends Address {
    private String cardToken;
    /**
     * These are boxed Integers, so an unset expiry reads as null rather than 0.
     */
    private Integer expMonth;
    private Integer expYear;
    private String lastFourNumber;
    private String name;
    private String number;

    /**
     * Copies phone, email, city, country, id, both address lines, state and zip; addressName is
     * not copied here.
     */
    public static CardInfo fillFromAddress(Address address) {
        CardInfo cardInfo = new CardInfo();
        if (address != null) {
            cardInfo.setPhone(address.getPhone());
            cardInfo.setEmail(address.getEmail());
            cardInfo.setAddressCity(address.getAddressCity());
            cardInfo.setAddressCountry(address.getAddressCountry());
            cardInfo.setAddressId(address.getAddressId());
            cardInfo.setAddressLine1(address.getAddressLine1());
            cardInfo.setAddressLine2(address.getAddressLine2());
            cardInfo.setAddressState(address.getAddressState());
            cardInfo.setAddressZip(address.getAddressZip());
        }
        return cardInfo;
    }

    public static CardInfo fillFromContactInfo(ContactInfo contactInfo) {
        CardInfo cardInfo = new CardInfo();
        if (contactInfo != null) {
            // nullIfBlank maps empty or whitespace-only strings to null and passes other strings
            // through, so a phone of "  " is stored as null.
            cardInfo.setPhone(StripeTextUtils.nullIfBlank(contactInfo.getPhone()));
            cardInfo.setEmail(StripeTextUtils.nullIfBlank(contactInfo.getEmail()));
            cardInfo.setAddressCity(StripeTextUtils.nullIfBlank(contactInfo.getAddressCity()));
            cardInfo.setAddressLine1(StripeTextUtils.nullIfBlank(contactInfo.getAddressLine1()));
            cardInfo.setAddressLine2(StripeTextUtils.nullIfBlank(contactInfo.getAddressLine2()));
            cardInfo.setAddressState(StripeTextUtils.nullIfBlank(contactInfo.getAddressState()));
            cardInfo.setAddressZip(StripeTextUtils.nullIfBlank(contactInfo.getAddressZip()));
            cardInfo.setAddressCountry(StripeTextUtils.nullIfBlank(contactInfo.getAddressCountry()));
            cardInfo.setAddressName(StripeTextUtils.nullIfBlank(contactInfo.getAddressName()));
            // addressId is copied directly, without the blank check applied to the string fields.
            cardInfo.setAddressId(contactInfo.getAddressId());
        }
        return cardInfo;
    }

    public String getCardToken() {
        return cardToken;
    }

    public Integer getExpMonth() {
        return expMonth;
    }

    public Integer getExpYear() {
        return expYear;
    }

    public String getLastFourNumber() {
        return lastFourNumber;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public void setCardToken(String cardToken) {
        this.cardToken = cardToken;
    }

    public void setExpMonth(Integer expMonth) {
        this.expMonth = expMonth;
    }

    public void setExpYear(Integer expYear) {
        this.expYear = expYear;
    }

    public void setLastFourNumber(String lastFourNumber) {
        this.lastFourNumber = lastFourNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
