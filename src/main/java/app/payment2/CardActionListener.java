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
}
