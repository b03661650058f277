package app.payment2;

/**
 * A single method that takes a message string to be shown.
 */
public interface PaymentSelectionListener {

    void showMessage(String msg);

    /** The payment type the user chose ("card", "alipay", ... or "unknown"). */
    default void onPaymentMethodChanged(String selection) {
    }

    /** The method list reports a chosen type; the same as onPaymentMethodChanged. */
    default void onPaymentTypeSelected(String type) {
        onPaymentMethodChanged(type);
    }
}
