/*
 * No-op implementations of six CardActionListener methods, including onRetry, so that subclasses
 * override only the callbacks they need.
 */
package app.payment2;

import androidx.annotation.NonNull;

import com.draleren.expressnews.local.payment.model.PaymentSource;

/**
 * Empty implementation of the {@link CardActionListener} listener interface.
 */
public class PayMethodListener implements CardActionListener {
    @Override
    public void onCancel() {
    }

    /**
     * onRetry is the listener's only method without a default, so this empty body is what makes
     * the class concrete.
     */
    @Override
    public void onRetry() {
    }

    @Override
    public void onPaymentSuccess(@NonNull final PaymentSource paymentSource) {
    }

    @Override
    public void onPaymentFailed(@NonNull final PaymentSource paymentSource) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onPaymentSelected(@NonNull final PaymentSource paymentSource) {
    }
}
