package order;

/**
 * A saved billing address: the contact and address fields of a ContactInfo, as the payment
 * endpoints return them for a card (CardInfo builds on it).
 */
public class Address extends ContactInfo {
    private static final long serialVersionUID = 1L;
}
