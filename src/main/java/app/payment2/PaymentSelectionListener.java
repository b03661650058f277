package app.payment2;

/**
 * A single method that takes a message string to be shown.
 */
public interface PaymentSelectionListener {

    void showMessage(String msg);
}
