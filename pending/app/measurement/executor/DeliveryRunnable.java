/*
 * Runs in a fixed order: the DeliveryManager dispatches the measurement, each DensityUtil listener
 * of the owning CategoryType gets onDelivered, and then the items receive the measurement. The two
 * m_2 checks sit between notification and item delivery.
 */
package app.measurement.executor;

import android.net.Uri;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Dispatches a measurement, notifies the owner's listeners and then delivers the measurement to its items,
 * at most once per {@link Uri}.
 */
final class DeliveryRunnable implements Runnable {
    final CategoryType owner;
    final Measurement task;

    @Override
    public final void run() {
        Measurement measurement = task;
        DeliveryManager dispatcher = measurement.getDispatcher();
        dispatcher.dispatch(measurement);
        Iterator it = CategoryType.getListeners(owner).iterator();
        while (it.hasNext()) {
            ((DensityUtil) it.next()).onDelivered();
        }
        measurement = task;
        // These calls run only after dispatch and listener notification have already happened, so
        // they guard only the item loop below.
        com.google.android.gms.common.internal.m_2.j("deliver should be called from worker thread");
        com.google.android.gms.common.internal.m_2.b(measurement.isSubmitted(), "Measurement must be submitted");
        List items = measurement.getItems();
        if (!items.isEmpty()) {
            Set hashSet;
            // Records the Uris seen so far. With items at Uris A, B, A in that order, only the
            // first two items get deliver, so list order decides which duplicate wins. An empty
            // list skips the loop.
            hashSet = new HashSet();
            it = items.iterator();
            while (it.hasNext()) {
                DeliveryItem item = (DeliveryItem) it.next();
                Uri uri = item.getUri();
                if (!hashSet.contains(uri)) {
                    hashSet.add(uri);
                    item.deliver(measurement);
                }
            }
        }
    }

    DeliveryRunnable(CategoryType owner, Measurement task) {
        this.owner = owner;
        this.task = task;
    }
}
