package app.payment2;

import androidx.annotation.NonNull;

import com.draleren.expressnews.local.payment.model.PaymentSource;

/**
 * Listener for payment source actions.
 */
public interface CardActionListener {
    /**
     * Each payment-source callback requires a non-null source. The other three callbacks take no
     * arguments.
     */
    void onPaymentSelected(@NonNull final PaymentSource paymentSource);

    void onPaymentSuccess(@NonNull final PaymentSource paymentSource);

    void onPaymentFailed(@NonNull final PaymentSource paymentSource);

    void onCancel();

    void onRetry();

    void onComplete();

    /** The chosen card's row was tapped: open the card list to pick another. */
    default void openCardSelection() {
    }

    /** The "add a card" row was tapped: open the card form. */
    default void openAddCard() {
    }

    /** The address row was tapped: open the address list to pick another. */
    default void openAddressSelection() {
    }
}
