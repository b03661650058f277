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
    default void onPaymentSelected(@NonNull final PaymentSource paymentSource) {
    }

    default void onPaymentSuccess(@NonNull final PaymentSource paymentSource) {
    }

    default void onPaymentFailed(@NonNull final PaymentSource paymentSource) {
    }

    default void onCancel() {
    }

    void onRetry();

    default void onComplete() {
    }

    /** The chosen card's row was tapped: open the card list to pick another. */
    default void openCardSelection() {
    }

    /** The "add a card" row was tapped: open the card form. */
    default void openAddCard() {
    }

    /** The address row was tapped: open the address list to pick another. */
    default void openAddressSelection() {
    }

    // The card list's callbacks (SelectCardsFragment and its PaymentCardsAdapter).

    /** A card row was picked. */
    default void onCardSelected(@NonNull PaymentSource source) {
    }

    /** A card row was held down: asks to delete the card. */
    default void onCardLongClick(@NonNull PaymentSource source) {
        onDeleteCard(source);
    }

    default void onDeleteCard(PaymentSource source) {
    }

    /** The card's edit button was tapped, or a card without its billing address was picked. */
    default void onEditCard(@NonNull PaymentSource source) {
    }

    /** The "add a card" row was tapped. */
    default void onAddCard() {
    }

    default void onCancelSelection() {
    }
}
