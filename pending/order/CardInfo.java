package order;

import com.stripe.android.n_2;

/**
 * Card details layered on top of an Address, so billing address and card travel as one object.
 */
public class CardInfo extends Address {
    private String cardToken;
    private Integer expMonth;
    private Integer expYear;
    private String lastFourNumber;
    private String name;
    private String number;

    /**
     * A null address yields an empty CardInfo rather than null. Card fields are never filled here.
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

    /**
     * Every field except addressId is passed through n_2.d first. addressId is copied as is. A
     * null contactInfo yields an empty CardInfo.
     */
    public static CardInfo fillFromContactInfo(ContactInfo contactInfo) {
        CardInfo cardInfo = new CardInfo();
        if (contactInfo != null) {
            cardInfo.setPhone(n_2.d(contactInfo.getPhone()));
            cardInfo.setEmail(n_2.d(contactInfo.getEmail()));
            cardInfo.setAddressCity(n_2.d(contactInfo.getAddressCity()));
            cardInfo.setAddressLine1(n_2.d(contactInfo.getAddressLine1()));
            cardInfo.setAddressLine2(n_2.d(contactInfo.getAddressLine2()));
            cardInfo.setAddressState(n_2.d(contactInfo.getAddressState()));
            cardInfo.setAddressZip(n_2.d(contactInfo.getAddressZip()));
            cardInfo.setAddressCountry(n_2.d(contactInfo.getAddressCity()));
            cardInfo.setAddressName(n_2.d(contactInfo.getAddressName()));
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
