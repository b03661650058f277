package app.measurement.executor;

/**
 * Interface that manages notification of delivery of a measurement.
 */
public interface DeliveryListener {

    /**
     * Invoked when the owning task notifies its listeners.
     */
    void onDelivered();
}
